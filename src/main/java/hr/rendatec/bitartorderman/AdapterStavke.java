/*
 * Binds each Stavka in the backing list to a row inflated from lyt_stavka. getView reuses or
 * inflates the row and picks its background from the item's tiskanaNarudzba value and its
 * position. It then takes the row's name from the artikli list by article id and fills in
 * quantity, price, amount and up to four notes. The two constructor flags control what is shown:
 * prikazaniArtikli true hides price, amount and every note, and prikazanTotal true hides the
 * notes.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AdapterStavke extends ArrayAdapter<Stavka> {

    private Context kontekst;
    /**
     * Both flags are Boolean objects tested with == false, which unboxes them, so each must be
     * non-null before getView runs.
     */
    private Boolean prikazaniArtikli;
    private Boolean prikazanTotal;
    /**
     * Only read here; the constructor keeps the caller's list reference, so edits to that list
     * show up in rows drawn later.
     */
    private ArrayList<Artikl> artikli;

    AdapterStavke(Context kontekst, ArrayList<Stavka> stavke, ArrayList<Artikl> artikli, Boolean prikazaniArtikli, Boolean prikazanTotal){
        // getView inflates lyt_stavka itself and never uses the resource id 0; the stavke list
        // becomes the adapter's backing list.
        super(kontekst, 0, stavke);
        this.kontekst = kontekst;
        this.artikli = artikli;
        this.prikazaniArtikli = prikazaniArtikli;
        this.prikazanTotal = prikazanTotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        /* Get the data item for this position */
        Stavka stavka = getItem(position);

        /* Check if a existing view is being reused, otherwise inflate the view */
        if (convertView == null){
            // Inflating with the parent but attachToRoot false gives the root layout params from
            // the parent, and the height change near the end of getView reads them.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lyt_stavka, parent, false);
        } else {
            // A recycled row hides all four note views first; each one is set again below from the
            // current item.
            TextView btnStavkaNapomena1 = convertView.findViewById(R.id.btnStavkaNapomena1);
            TextView btnStavkaNapomena2 = convertView.findViewById(R.id.btnStavkaNapomena2);
            TextView btnStavkaNapomena3 = convertView.findViewById(R.id.btnStavkaNapomena3);
            TextView btnStavkaNapomena4 = convertView.findViewById(R.id.btnStavkaNapomena4);

            btnStavkaNapomena1.setVisibility(View.GONE);
            btnStavkaNapomena2.setVisibility(View.GONE);
            btnStavkaNapomena3.setVisibility(View.GONE);
            btnStavkaNapomena4.setVisibility(View.GONE);
        }

        // Any value other than exactly "T" selects layout_stavka_nije_tiskana whatever the
        // position; "T" items alternate, so position 4 gets layout_stavka and position 5 gets
        // layout_stavka_neparni. The value must be non-null.
        if (!stavka.getTiskanaNarudzba().equals("T")) {
            convertView.setBackground(ContextCompat.getDrawable(kontekst, R.drawable.layout_stavka_nije_tiskana));
        } else if (position % 2 == 0) {
            convertView.setBackground(ContextCompat.getDrawable(kontekst, R.drawable.layout_stavka));
        } else {
            convertView.setBackgroundResource(R.drawable.layout_stavka_neparni);
        }

        TextView btnStavkaNaziv = convertView.findViewById(R.id.btnStavkaNaziv);
        TextView btnStavkaCijena = convertView.findViewById(R.id.btnStavkaCijena);
        TextView btnStavkaKolicina = convertView.findViewById(R.id.btnStavkaKolicina);
        TextView btnStavkaIznos = convertView.findViewById(R.id.btnStavkaIznos);
        TextView btnStavkaNapomena1 = convertView.findViewById(R.id.btnStavkaNapomena1);
        TextView btnStavkaNapomena2 = convertView.findViewById(R.id.btnStavkaNapomena2);
        TextView btnStavkaNapomena3 = convertView.findViewById(R.id.btnStavkaNapomena3);
        TextView btnStavkaNapomena4 = convertView.findViewById(R.id.btnStavkaNapomena4);

        // Linear scan for the first article whose id equals the item's. With no match the name
        // view is not written, so a recycled row keeps the text it had.
        for (Artikl a : artikli){
            if (stavka.getIdArtikla().equals(a.getIdArtikla())){
                btnStavkaNaziv.setText(a.getNaziv());
                break;
            }
        }

        // prikazaniArtikli true hides price and amount with GONE so they take no space; false
        // shows both and writes their formatted values.
        if (prikazaniArtikli == false) {
            btnStavkaCijena.setVisibility(View.VISIBLE);
            btnStavkaIznos.setVisibility(View.VISIBLE);

            btnStavkaCijena.setText(Drzac.moneyFormatter(stavka.getCijena()));
            btnStavkaIznos.setText("Iznos: " + Drzac.moneyFormatter(stavka.getIznos()));
        } else {
            btnStavkaCijena.setVisibility(View.GONE);
            btnStavkaIznos.setVisibility(View.GONE);
        }
        // Quantity is always shown and is appended as a double, so 2 is displayed as Količina:
        // 2.0.
        btnStavkaKolicina.setText("Količina: " + stavka.getKolicina());

        // A note is shown only when its text is non-empty and both flags are false; the text must
        // be non-null because equals is called on it.
        if (!stavka.getTekstNapomene1().equals("") && prikazaniArtikli == false && prikazanTotal == false){
            btnStavkaNapomena1.setVisibility(View.VISIBLE);
            btnStavkaNapomena1.setText(stavka.getTekstNapomene1());

            // Height is reset to WRAP_CONTENT and a layout is requested, so the view sizes itself
            // to its text.
            ViewGroup.LayoutParams layoutParams = btnStavkaNapomena1.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnStavkaNapomena1.setLayoutParams(layoutParams);
            btnStavkaNapomena1.requestLayout();
        } else {
            // When the text is empty or either flag is true, both branches hide the note in the
            // same way.
            if (prikazaniArtikli == false && prikazanTotal == false){
                btnStavkaNapomena1.setVisibility(View.GONE);
            } else {
                btnStavkaNapomena1.setVisibility(View.GONE);
            }
        }

        // Second note slot, same rule as the first.
        if (!stavka.getTekstNapomene2().equals("") && prikazaniArtikli == false && prikazanTotal == false){
            btnStavkaNapomena2.setVisibility(View.VISIBLE);
            btnStavkaNapomena2.setText(stavka.getTekstNapomene2());

            ViewGroup.LayoutParams layoutParams = btnStavkaNapomena2.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnStavkaNapomena2.setLayoutParams(layoutParams);
            btnStavkaNapomena2.requestLayout();
        } else {
            if (prikazaniArtikli == false && prikazanTotal == false){
                btnStavkaNapomena2.setVisibility(View.GONE);
            } else {
                btnStavkaNapomena2.setVisibility(View.GONE);
            }
        }

        // Third note slot, same rule.
        if (!stavka.getTekstNapomene3().equals("") && prikazaniArtikli == false && prikazanTotal == false){
            btnStavkaNapomena3.setVisibility(View.VISIBLE);
            btnStavkaNapomena3.setText(stavka.getTekstNapomene3());

            ViewGroup.LayoutParams layoutParams = btnStavkaNapomena3.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnStavkaNapomena3.setLayoutParams(layoutParams);
            btnStavkaNapomena3.requestLayout();
        } else {
            if (prikazaniArtikli == false && prikazanTotal == false){
                btnStavkaNapomena3.setVisibility(View.GONE);
            } else {
                btnStavkaNapomena3.setVisibility(View.GONE);
            }
        }

        // Fourth note slot, same rule.
        if (!stavka.getTekstNapomene4().equals("") && prikazaniArtikli == false && prikazanTotal == false){
            btnStavkaNapomena4.setVisibility(View.VISIBLE);
            btnStavkaNapomena4.setText(stavka.getTekstNapomene4());

            ViewGroup.LayoutParams layoutParams = btnStavkaNapomena4.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnStavkaNapomena4.setLayoutParams(layoutParams);
            btnStavkaNapomena4.requestLayout();
        } else {
            if (prikazaniArtikli == false && prikazanTotal == false){
                btnStavkaNapomena4.setVisibility(View.GONE);
            } else {
                btnStavkaNapomena4.setVisibility(View.GONE);
            }
        }

        // The whole row is also set to WRAP_CONTENT, so its height follows the notes just shown or
        // hidden.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(layoutParams);
        convertView.requestLayout();

        // Debug log of the article id joined directly to the first note id, with no separator.
        Log.d("sTAVKA NAPOMENA", stavka.getIdArtikla() + stavka.getIdNapomene1());

        return convertView;
    }
}
