/*
 * Shows open tables in a RecyclerView and, when a table row is tapped, runs the server requests
 * that open that table for ordering. Rows whose group is "XXXX" are drawn as headers that show
 * only their description. All other rows show label, amount and description and start a chain of
 * three background requests: SelectStol, then GetOtvStol, then GetArtikli. Each step is started
 * from the previous step's onPostExecute, and only when that step's status is 0. One progress
 * dialog is passed along the whole chain, the session value in Drzac is replaced after each
 * successful step, and the last step stores the loaded lists in Drzac and opens ActivityNarudzba.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterOtvoreniStolovi extends  RecyclerView.Adapter<AdapterOtvoreniStolovi.ViewHolder>{

    /**
     * Held by reference, not copied: the row count and view types are read from this list on every
     * call, so any later change to it is shown only after the adapter is notified.
     */
    private ArrayList<Stol> otvStolovi;
    /**
     * Set in onCreateViewHolder from the parent view; the click listeners and the dialogs they
     * build use it, and clicks can only happen after a holder has been created.
     */
    Context kontekst;

    /**
     * The two view types only need to differ; getItemViewType picks one from the row's group.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Delegates to getItemViewType, so it follows the same "XXXX" rule.
     */
    public boolean isHeader(int position) {
        return getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal is on the left, so a null group counts as an ordinary item instead of
        // throwing.
        if ("XXXX".equals(otvStolovi.get(position).getGrupaStolova()))
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return otvStolovi.size();
    }

    public AdapterOtvoreniStolovi(ArrayList<Stol> otvStolovi) {
        this.otvStolovi = otvStolovi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cached here because the click handlers and the background task need it
        // later to build dialogs and start activities.
        kontekst = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(kontekst);
        // Headers and items share one layout and differ only in what onBindViewHolder shows or
        // hides; attachToRoot is false because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.lyt_botun_stol, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterOtvoreniStolovi.ViewHolder holder, final int position) {
        final Stol stol = otvStolovi.get(position);

        if (getItemViewType(position) == TYPE_ITEM){
            holder.oznakaStola.setText(stol.getOznakaStola());
            // Header rows hide this view and the description with GONE, so item rows explicitly
            // make both visible.
            holder.oznakaStola.setVisibility(View.VISIBLE);

            // Both branches set text and background, so a reused holder never keeps the previous
            // row's state: an amount of 12.5 is formatted by Drzac.moneyFormatter on the green
            // background, while 0 leaves the text empty on the plain background.
            if (stol.getIznOtvStola() != 0) {
                holder.iznos.setText(Drzac.moneyFormatter(stol.getIznOtvStola()));
                holder.drzac.setBackgroundResource(R.drawable.layout_bg_green);
            } else {
                holder.iznos.setText("");
                holder.drzac.setBackgroundResource(R.drawable.layout_bg);
            }

            holder.opisStola.setText(stol.getOpisStola());
            holder.opisStola.setVisibility(View.VISIBLE);

            // The listener captures the final stol of this bind, so a tap always acts on the row
            // that was bound last.
            holder.drzac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tapped table is stored in Drzac before any request runs.
                    Drzac.setTrenutniStol(stol);
                    // The progress dialog uses lyt_progress on a transparent window; it is not
                    // shown here but in the task's onPreExecute.
                    final AlertDialog alertDialog = new AlertDialog.Builder(kontekst).create();
                    LayoutInflater inflater = (LayoutInflater) kontekst.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View alertCustomdialog = inflater.inflate(R.layout.lyt_progress,null);
                    alertDialog.setView(alertCustomdialog);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Parameters are name/value pairs: SessKey carries the current value from
                    // Drzac.getKolacic and StolSfr carries the table label. Drzac.UrlBuilder turns
                    // them into the SelectStol URL.
                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();
                    ArrayList<String> parametar = new ArrayList<>();
                    parametar.add("SessKey");
                    parametar.add(Drzac.getKolacic());
                    parametri.add(parametar);
                    parametar = new ArrayList<>();
                    parametar.add("StolSfr");
                    parametar.add(stol.getOznakaStola());
                    parametri.add(parametar);

                    // First step of the chain; the "SELECT_STOL" tag selects which branch of
                    // onPostExecute handles the reply.
                    new DohvatiPodatke("SELECT_STOL", alertDialog, stol.getOznakaStola(), kontekst).execute(Drzac.UrlBuilder("SelectStol", parametri));
                }
            });
        } else {
            // Header branch: the label and description are removed from layout, and the amount
            // view is reused to show the group's description text. No click listener is set here.
            holder.oznakaStola.setText("");
            holder.oznakaStola.setVisibility(View.GONE);

            holder.iznos.setText(stol.getOpisStola());

            holder.opisStola.setText("");
            holder.opisStola.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the four row views once per holder so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView oznakaStola;
        public TextView iznos;
        public TextView opisStola;
        public ConstraintLayout drzac;

        public ViewHolder (View itemView) {
            super(itemView);
            oznakaStola = itemView.findViewById(R.id.btnStolOznaka);
            iznos = itemView.findViewById(R.id.btnStolIznos);
            opisStola = itemView.findViewById(R.id.btnStolOpis);
            drzac = itemView.findViewById(R.id.btnStolBotun);
        }
    }

    /**
     * Static nested task that keeps only the values passed to it: staSeRadi picks the reply
     * handler, and the dialog, table label and context are handed on to the next task in the
     * chain.
     */
    static class DohvatiPodatke extends AsyncTask<String, Void, String> {

        public String staSeRadi;
        AlertDialog alertDialog;
        String oznStola;
        Context kontekst;

        public DohvatiPodatke (String staSeRadi, AlertDialog alertDialog, String oznStola, Context kontekst) {
            this.staSeRadi = staSeRadi;
            this.alertDialog = alertDialog;
            this.oznStola = oznStola;
            this.kontekst = kontekst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is made non-cancelable so the user cannot close it while a request runs.
            // Later steps receive the same dialog already showing, so it is only shown when it is
            // not visible yet.
            alertDialog.setCancelable(false);

            if (!alertDialog.isShowing())
                alertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the complete URL built by Drzac.UrlBuilder, query parameters included.
            String link = params[0];
            try {
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 5 s and each read up to 10 s; going over either limit
                // throws SocketTimeoutException, which becomes the "timeout" result.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.connect();

                InputStreamReader tmp = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(tmp);
                StringBuilder str = new StringBuilder();
                String line = null;
                // Lines are joined without separators, which leaves a JSON body parseable because
                // line breaks are only whitespace there.
                while ((line = reader.readLine()) != null){
                    str.append(line);
                }

                reader.close();
                tmp.close();
                conn.disconnect();
                return str.toString();
            } catch (SocketTimeoutException ste) {
                Log.d("TAG", "timeout");
                return "timeout";
            } catch (IOException ioe) {
                ioe.printStackTrace();
                Log.d("GREŠKA   AAAAAAAAAAAA", "kriva_adresa");
                return "kriva_adresa";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            JSONObject response;


            if (s != null) {
                // A timeout on the first step shows a notice whose OK opens ActivitySpojiSe with
                // FLAG_ACTIVITY_CLEAR_TOP. A timeout on a later step only shows an error dialog.
                // In both cases the progress dialog is dismissed first.
                if (s.equals("timeout")){

                    if (staSeRadi.equals("SELECT_STOL")) {

                        alertDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);
                        builder.setTitle("Obavijest")
                                .setCancelable(true)
                                .setMessage("Server privremeno nedostupan, za nastavak potrebna ponovna prijava")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent novi_intent = new Intent(kontekst, ActivitySpojiSe.class);
                                        novi_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        kontekst.startActivity(novi_intent);
                                    }
                                });
                        // The field now holds the notice dialog instead of the dismissed progress
                        // dialog.
                        alertDialog = builder.create();
                        alertDialog.show();
                    } else {

                        alertDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);
                        builder.setTitle("Greška spajanja!")
                                .setCancelable(true)
                                .setMessage("Ne mogu se spojiti na server, pre dugo čekanje na odgovor")
                                .setPositiveButton("OK", null);
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (s.equals("kriva_adresa")) {

                    // Connection failures are handled the same way for every step.
                    alertDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);
                    builder.setTitle("Greška spajanja, WiFIi")
                            .setCancelable(true)
                            .setMessage("Ne mogu se spojiti na server, WiFi spojen?")
                            .setPositiveButton("OK", null);
                    alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Each handler expects {"result":[...]} where element 0 is the new session
                    // value and the last element is a status. For example, ["k2", …, 0] stores
                    // "k2" through Drzac.setKolacic and moves on, while a non-zero status
                    // dismisses the progress dialog and shows "Stol zauzet!". Any JSONException
                    // goes to Drzac.NepoznatOdgovor with the context and dialog.
                    switch (staSeRadi) {
                        case "SELECT_STOL":
                            try {
                                response = new JSONObject(s);
                                JSONArray rezultati = response.getJSONArray("result");
                                Log.d("Select stol: ", rezultati.toString());
                                // An empty result array makes getInt(-1) throw JSONException,
                                // which lands in the catch below.
                                if (rezultati.getInt(rezultati.length() - 1) == 0) {
                                    Drzac.setKolacic(rezultati.getString(0));

                                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();
                                    ArrayList<String> parametar = new ArrayList<>();
                                    parametar.add("SessKey");
                                    parametar.add(Drzac.getKolacic());
                                    parametri.add(parametar);
                                    parametar = new ArrayList<>();
                                    parametar.add("StolSfr");
                                    parametar.add(oznStola);
                                    parametri.add(parametar);

                                    // Second step: the same progress dialog, still showing, and
                                    // the same table label are handed to GetOtvStol along with the
                                    // session value just stored.
                                    new DohvatiPodatke("OTV_STOL", alertDialog, oznStola, kontekst).execute(Drzac.UrlBuilder("GetOtvStol", parametri));
                                } else {

                                    Log.d("Ne mogu odabrati stol", rezultati.getInt(rezultati.length()-1)+"");
                                    alertDialog.dismiss();
                                    AlertDialog alertDialog2;
                                    AlertDialog.Builder builder2;

                                    builder2 = new AlertDialog.Builder(kontekst);
                                    builder2.setCancelable(true);
                                    builder2.setTitle("Stol zauzet!");
                                    builder2.setMessage("Stol zauzet!");
                                    builder2.setPositiveButton("OK", null);
                                    alertDialog2 = builder2.create();
                                    alertDialog2.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Drzac.NepoznatOdgovor(kontekst, alertDialog);
                            }
                            break;
                        // Third step: result indices 1 to 7 are read in order, and each loader
                        // replaces its list in Drzac at once. If index 4 is missing, for example,
                        // the articles, groups and ArGrp lists are already replaced when the
                        // exception leaves the branch, and ActivityNarudzba is not opened.
                        case "AR_GR_NAP_POP":
                            try {
                                response = new JSONObject(s);
                                JSONArray rezultati = response.getJSONArray("result");
                                Log.d("onPostExecute: ", s);
                                if (rezultati.getInt(rezultati.length() - 1) == 0) {
                                    Drzac.setKolacic(rezultati.getString(0));

                                    UcitajArtikle(rezultati.getJSONArray(1));
                                    UcitajGrupeArtikala(rezultati.getJSONArray(2));
                                    UcitajArGrp(rezultati.getJSONArray(3));
                                    UcitajNapomene(rezultati.getJSONArray(4));
                                    UcitajNapomeneNaArtiklu(rezultati.getJSONArray(5));
                                    UcitajPopust(rezultati.getJSONArray(6));
                                    UcitajPopustNaArtiklu(rezultati.getJSONArray(7));

                                    // The order screen is started before the progress dialog is
                                    // dismissed, so the dialog stays up until the new activity has
                                    // been requested.
                                    Intent intent = new Intent(kontekst, ActivityNarudzba.class);
                                    kontekst.startActivity(intent);
                                    alertDialog.dismiss();
                                } else {
                                    Log.d("Ne mogu odabrati stol", rezultati.getInt(rezultati.length()-1)+"");
                                    alertDialog.dismiss();
                                    AlertDialog alertDialog2;
                                    AlertDialog.Builder builder2;

                                    builder2 = new AlertDialog.Builder(kontekst);
                                    builder2.setCancelable(true);
                                    builder2.setTitle("Stol zauzet!");
                                    builder2.setMessage("Stol zauzet!");
                                    builder2.setPositiveButton("OK", null);
                                    alertDialog2 = builder2.create();
                                    alertDialog2.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Drzac.NepoznatOdgovor(kontekst, alertDialog);
                            } break;
                        // Second step's handler: only index 2 of the result is read as the table's
                        // open items. It then requests GetArtikli with the session key alone,
                        // since the article lists do not depend on the table.
                        case "OTV_STOL":
                            try {
                                response = new JSONObject(s);
                                JSONArray rezultati = response.getJSONArray("result");
                                if (rezultati.getInt(rezultati.length()-1) == 0) {
                                    Drzac.setKolacic(rezultati.getString(0));

                                    UcitajStavke(rezultati.getJSONArray(2));
                                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();
                                    ArrayList<String> parametar = new ArrayList<>();
                                    parametar.add("SessKey");
                                    parametar.add(Drzac.getKolacic());
                                    parametri.add(parametar);

                                    new DohvatiPodatke("AR_GR_NAP_POP", alertDialog, oznStola, kontekst).execute(Drzac.UrlBuilder("GetArtikli", parametri));
                                } else {
                                    Log.d("Ne mogu odabrati stol", rezultati.getInt(rezultati.length()-1)+"");
                                    alertDialog.dismiss();
                                    AlertDialog alertDialog2;
                                    AlertDialog.Builder builder2;

                                    builder2 = new AlertDialog.Builder(kontekst);
                                    builder2.setCancelable(true);
                                    builder2.setTitle("Stol zauzet!");
                                    builder2.setMessage("Stol zauzet!");
                                    builder2.setPositiveButton("OK", null);
                                    alertDialog2 = builder2.create();
                                    alertDialog2.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Drzac.NepoznatOdgovor(kontekst, alertDialog);
                            } break;
                        // Any tag other than the three handled above closes the progress dialog
                        // and shows a system error dialog.
                        default:
                            alertDialog.dismiss();
                            AlertDialog alertDialog2;
                            AlertDialog.Builder builder2;

                            builder2 = new AlertDialog.Builder(kontekst);
                            builder2.setCancelable(true);
                            builder2.setTitle("Sistemska greška!!");
                            builder2.setMessage("Nepoznat poziv funkcije za preuzimanje podataka! \n Kontaktirati izdavače software-a!");
                            builder2.setPositiveButton("OK", null);
                            alertDialog2 = builder2.create();
                            alertDialog2.show();
                            break;
                    }
                }
            }
        }

        /**
         * Builds the table's items from the reply and replaces the list in Drzac. An element with
         * a missing key or wrong type is skipped by the catch inside the loop while the rest still
         * load, and an empty array stores an empty list.
         */
        private void UcitajStavke(JSONArray otvStavke) {
            ArrayList<Stavka> stavkeStola = new ArrayList<>();
            for(int i = 0; i < otvStavke.length(); i++) {
                Stavka stavka = new Stavka();
                try {
                    JSONObject rs = otvStavke.getJSONObject(i);
                    stavka.setId(rs.getInt("ID"));
                    stavka.setIdStavke(rs.getString("RS_ID"));
                    stavka.setIdArtikla(rs.getString("RS_AID"));
                    stavka.setCijena(rs.getDouble("RS_CIJ"));
                    stavka.setKolicina(rs.getDouble("RS_KOL"));
                    stavka.setIznos(rs.getDouble("RS_IZN"));
                    stavka.setTiskanaNarudzba(rs.getString("RS_TNRB"));
                    stavka.setBrojTiskanjaNarudzbe(rs.getInt("RS_TSCNT"));
                    stavka.setRSXX(rs.getInt("RSXX"));
                    stavka.setIdNapomene1(rs.getString("RS_NID"));
                    stavka.setTekstNapomene1(rs.getString("RS_NAP"));
                    stavka.setIdNapomene2(rs.getString("RS2NID"));
                    stavka.setTekstNapomene2(rs.getString("RS2NAP"));
                    stavka.setIdNapomene3(rs.getString("RS3NID"));
                    stavka.setTekstNapomene3(rs.getString("RS3NAP"));
                    stavka.setIdNapomene4(rs.getString("RS4NID"));
                    stavka.setTekstNapomene4(rs.getString("RS4NAP"));
                    stavka.setTNS(rs.getString("RS_TNS"));
                    stavka.setZadnjaKolicina(rs.getDouble("RS_ZADKOL"));
                    stavkeStola.add(stavka);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setStavke(stavkeStola);
        }

        /**
         * Same per-element pattern: articles that fail to parse are left out, and the resulting
         * list, possibly empty, replaces the one in Drzac.
         */
        private void UcitajArtikle(JSONArray artikli) {
            ArrayList<Artikl> artikliZaRestoran = new ArrayList<>();
            for (int i = 0; i < artikli.length(); i++) {
                try {
                    JSONObject ar = artikli.getJSONObject(i);
                    Artikl artikl = new Artikl();
                    artikl.setId(ar.getInt("ID"));
                    artikl.setIdArtikla(ar.getString("RA_ID"));
                    artikl.setNaziv(ar.getString("RA_NAZ"));
                    artikl.setJedMjera(ar.getString("RA_JMJ"));
                    artikl.setSifra(ar.getString("RA_SFR"));
                    artikl.setPjo(ar.getString("RA_PJO"));
                    artikl.setGrupaArtikla(ar.getString("RA_GRP"));
                    artikl.setCijena(ar.getDouble("RA_CIJ"));
                    artikl.setCijenaPopust(ar.getDouble("RA_PCIJ"));
                    artikl.setPoRedu(ar.getInt("RA_POZIC"));
                    artikliZaRestoran.add(artikl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setArtikli(artikliZaRestoran);
        }

        /**
         * Reads article groups, each with a position and a parent group label, and replaces the
         * Drzac list. Entries that fail to parse are dropped one by one.
         */
        private void UcitajGrupeArtikala (JSONArray grupaArtikala) {
            ArrayList<GrupaArtikala> grupeArtikala = new ArrayList<>();
            for (int i = 0; i < grupaArtikala.length(); i++) {
                try {
                    JSONObject grupa_artikala = grupaArtikala.getJSONObject(i);
                    GrupaArtikala grupaArtikala1 = new GrupaArtikala();
                    grupaArtikala1.setId(grupa_artikala.getInt("ID"));
                    grupaArtikala1.setOznaka(grupa_artikala.getString("RG_OZN"));
                    grupaArtikala1.setNaziv(grupa_artikala.getString("RG_NAZ"));
                    grupaArtikala1.setPoRedu(grupa_artikala.getInt("RG_POREDU"));
                    grupaArtikala1.setParentGrupa(grupa_artikala.getString("RG_PARENT"));
                    grupeArtikala.add(grupaArtikala1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setGrupeArtikala(grupeArtikala);
        }

        /**
         * Reads article-to-group links (article id, group label, position) into Drzac, skipping
         * malformed entries.
         */
        private void UcitajArGrp (JSONArray arGrps) {
            ArrayList<ArGrp> arGrp = new ArrayList<>();
            for (int i = 0; i < arGrps.length(); i++) {
                try {
                    JSONObject ar_grp = arGrps.getJSONObject(i);
                    ArGrp arGrp1 = new ArGrp();
                    arGrp1.setId(ar_grp.getInt("ID"));
                    arGrp1.setIdArtikla(ar_grp.getString("RG_IDART"));
                    arGrp1.setOznakaGrupe(ar_grp.getString("RG_GRUPAOZ"));
                    arGrp1.setPoRedu(ar_grp.getInt("RG_POZIC"));
                    arGrp.add(arGrp1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setArGrps(arGrp);
        }

        /**
         * Reads the note catalogue (id and name) into Drzac, skipping malformed entries.
         */
        private void UcitajNapomene (JSONArray napomene) {
            ArrayList<Napomena> arNapomene = new ArrayList<>();
            for (int i = 0; i < napomene.length(); i++) {
                try {
                    JSONObject napomena = napomene.getJSONObject(i);
                    Napomena napomena1 = new Napomena();
                    napomena1.setId(napomena.getInt("ID"));
                    napomena1.setIdNapomene(napomena.getString("RN_ID"));
                    napomena1.setNazivNapomene(napomena.getString("RN_NAZ"));
                    arNapomene.add(napomena1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setNapomene(arNapomene);
        }

        /**
         * Reads which notes belong to which article, along with the activity flag string, and
         * stores them through Drzac.setNapomeneArtikala. Each parsed entry's note id is logged.
         */
        private void UcitajNapomeneNaArtiklu (JSONArray napomeneNaArtiklu) {
            ArrayList<NapomenaArtikl> narNaArtiklu = new ArrayList<>();
            for (int i = 0; i < napomeneNaArtiklu.length(); i++) {
                try {
                    JSONObject napomena = napomeneNaArtiklu.getJSONObject(i);
                    NapomenaArtikl napomenaArtikl = new NapomenaArtikl();
                    napomenaArtikl.setId(napomena.getInt("ID"));
                    napomenaArtikl.setIdArtikla(napomena.getString("AA_IDART"));
                    napomenaArtikl.setIdNapomene(napomena.getString("AA_IDNAP"));
                    napomenaArtikl.setAktivna(napomena.getString("AA_AKTIVNO"));
                    narNaArtiklu.add(napomenaArtikl);
                    Log.d("UcitajNapomeneNaArt: ", napomenaArtikl.getIdNapomene());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Drzac.setNapomeneArtikala(narNaArtiklu);
        }

        private void UcitajPopust (JSONArray popusti) {

        }

        private void UcitajPopustNaArtiklu(JSONArray popustNaArtiklu) {

        }
    }
}
