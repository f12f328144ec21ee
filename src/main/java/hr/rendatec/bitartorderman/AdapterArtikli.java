/*
 * Binds Artikl items to rows of the lyt_botun_artikl layout, showing each item's name and its
 * price formatted by Drzac.moneyFormatter.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterArtikli extends ArrayAdapter<Artikl> {
    AdapterArtikli(Context context, ArrayList<Artikl> artikli){
        // Resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, artikli);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        Artikl artikl = getItem(position);
        // A recycled view is reused as it is, and both of its text fields are overwritten for the
        // new position.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lyt_botun_artikl, null);
        }
        TextView nazivA=convertView.findViewById(R.id.btnArtiklNaziv);
        TextView cijenaA=convertView.findViewById(R.id.btnArtiklIznos);
        nazivA.setText(artikl.getNaziv());
        cijenaA.setText(Drzac.moneyFormatter(artikl.getCijena()));
        return convertView;
    }
}
