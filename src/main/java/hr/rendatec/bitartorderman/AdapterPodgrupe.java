/*
 * Supplies article groups to a spinner and shows each group's getNaziv text instead of the item's
 * toString. The closed spinner view is inflated from lyt_spinner_item with 18 sp text on a yellow
 * background. Drop-down rows come from the default ArrayAdapter view with new text and height.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterPodgrupe extends ArrayAdapter<GrupaArtikala> {

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        GrupaArtikala podgrupa = getItem(position);
        // The cast needs the inherited drop-down view to be a TextView. setHeight(80) is in
        // pixels, not dp.
        TextView spinnerText = (TextView) super.getDropDownView(position, convertView, parent);
        spinnerText.setText(podgrupa.getNaziv());
        spinnerText.setHeight(80);
        return spinnerText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrupaArtikala podgrupa = getItem(position);
        // The recycled view is reused when one is given; only a null convertView inflates a new
        // row.
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lyt_spinner_item, parent, false);
        }

        TextView txtNaziv = convertView.findViewById(R.id.spnItem);
        txtNaziv.setTextSize(18f);
        txtNaziv.setBackgroundResource(R.drawable.layout_bg_yellow);
        txtNaziv.setText(podgrupa.getNaziv());
        txtNaziv.setHeight(80);
        return convertView;
    }

    /**
     * Resource 0 is passed to the superclass, but getView inflates its own layout and never calls
     * super.
     */
    public AdapterPodgrupe(Context context, ArrayList<GrupaArtikala> podgrupe) {
        super(context, 0, podgrupe);
    }
}
