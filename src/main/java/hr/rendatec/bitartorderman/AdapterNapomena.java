/*
 * Binds Napomena items to the lyt_spinner_item layout, showing each note's name with 10 px of
 * padding above and below.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterNapomena extends ArrayAdapter<Napomena> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Napomena napomena = getItem(position);
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lyt_spinner_item, parent, false);
        TextView tv = convertView.findViewById(R.id.spnItem);
        tv.setText(napomena.getNazivNapomene());
        // The padding is in pixels and is set on every bind, overriding whatever the layout
        // defines.
        convertView.setPadding(0, 10, 0, 10);
        return convertView;
    }

    public AdapterNapomena(Context context, ArrayList<Napomena> napomene){
        // Resource id 0 is not used by getView, which inflates lyt_spinner_item itself.
        super(context, 0, napomene);
    }
}
