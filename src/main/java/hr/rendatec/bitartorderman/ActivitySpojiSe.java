/*
 * Runs the app's startup connection. On creation it reads the saved server settings from private
 * storage into Drzac, or opens ActivityPostavke when no settings file exists. Pressing connect
 * shows a progress dialog and runs DohvatiPodatke, which fetches a URL off the UI thread and hands
 * PoslijeTaska either the response text or a "timeout" or "kriva_adresa" marker. PoslijeTaska
 * routes on the tag passed with the task: a successful "CONNECTION" reply stores a session key and
 * starts a "KONOBARI" request with the same dialog, and that reply fills the waiter list and opens
 * ActivityPrijavaPin. The settings button is hidden while connecting and shown again after a
 * network failure.
 */
package hr.rendatec.bitartorderman;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySpojiSe extends AppCompatActivity{

    /**
     * Name of the private file that holds the serialized PodaciZaSpajanje;
     * ucitajIzFilePodatkeServera reads it on creation.
     */
    String filePostavke = "postavke.ini";
    String fileUUID = "UUID.txt";
    Button btnPostavke;
    /**
     * Number of back presses still to be swallowed before the activity really closes. onCreate
     * sets it to 5, so the sixth press exits.
     */
    int kolikoPutaIzlaz;

    /***** backpress*****/
    @Override
    public void onBackPressed() {
        // Each press lowers the counter, and only a press made when it is already zero is passed
        // to the default handling.
        if (kolikoPutaIzlaz == 0)
            super.onBackPressed();
        else
            kolikoPutaIzlaz--;
    }

    /**
     * SLIJED POZIVA
     * <p>
     * Učitava se file s podacima za spajanje, ako ga nema otvaraju se postavke.
     * <p>
     * Spojiti se se na Connection do ključa, dohvatiti
     * GetKonobari.
     * <p>
     * Otvaranje KonobariPIN i rad.
     * <p>
     * Ako se UUID ne nađe zakucati aplikaciju.
     * <p>
     * Postavke.
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoji_se);

        // Another screen can launch this activity with the "Exit me" extra set to true. The
        // activity then finishes at once, without loading settings or wiring the buttons.
        boolean exit = getIntent().getBooleanExtra("Exit me", false);
        if (exit) {
            finish();
            return;

        }

        ConstraintLayout header = findViewById(R.id.includeHeaderSpojiSe);
        Drzac.setHeader(header, "", "");

        /* **** INIT ***** */
        kolikoPutaIzlaz = 5;
        // This must run before any connect click, because the click reads the UUID from the
        // settings this call puts into Drzac. If the file is missing, the settings screen opens
        // instead.
        ucitajIzFilePodatkeServera(filePostavke);
        Button btnSpojiSe = findViewById(R.id.btnSpojiSe);
        btnPostavke = findViewById(R.id.btnSpojiSePostavke);

        btnSpojiSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //spoji se
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySpojiSe.this);
                // Each click creates one dialog, which shows the progress layout on a transparent
                // background. The dialog is passed through both requests, so the second request
                // reuses it while it is still showing.
                AlertDialog alertDialog = builder.create();
                alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Query parameters are a list of [name, value] pairs. Here a single pair sends the
                // device UUID as "termid" to the ConnectDevice call.
                ArrayList<ArrayList<String>> parametri = new ArrayList<>();
                ArrayList<String> uuid = new ArrayList<>();
                uuid.add("termid");
                uuid.add(Drzac.getPodaciZaSpajanje().getUUID());
                parametri.add(uuid);
                String urlAdresa = Drzac.UrlBuilder("ConnectDevice", parametri);
                // The "CONNECTION" tag tells PoslijeTaska how to read the reply.
                new DohvatiPodatke(ActivitySpojiSe.this, "CONNECTION", alertDialog).execute(urlAdresa);


            }
        });

        btnPostavke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySpojiSe.this, ActivityPostavke.class);
                startActivity(intent);
                // The button stays hidden after use and comes back only when a connection attempt
                // ends in a timeout or a bad address.
                btnPostavke.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called on the UI thread from DohvatiPodatke.onPostExecute with the response text, the
     * progress dialog and the request tag. The network markers are checked before the text is
     * parsed as JSON, whose "result" array ends with a status code. Example:
     * {"result":["k","desc",3]} under "CONNECTION" is neither 0 nor 5, so it reaches the last
     * branch and shows GREŠKA: 3 and OPIS: desc.
     */
    public void PoslijeTaska(String rez, AlertDialog pr, String staSeRadi) {
        if (rez != null) {
            if (rez.equals("timeout")) {
                // After a failure the settings button returns, so the server address can be
                // corrected before retrying.
                btnPostavke.setVisibility(View.VISIBLE);
                pr.dismiss();
                AlertDialog.Builder alertDijalog = new AlertDialog.Builder(ActivitySpojiSe.this);
                alertDijalog.setTitle("Greška spajanja!")
                        .setCancelable(true)
                        .setMessage("Ne mogu se spojiti na server, pre dugo čekanje na odgovor")
                        .setPositiveButton("OK", null);
                alertDijalog.create().show();
            } else if (rez.equals("kriva_adresa")) {
                btnPostavke.setVisibility(View.VISIBLE);
                pr.dismiss();
                AlertDialog.Builder alertDijalog = new AlertDialog.Builder(ActivitySpojiSe.this);
                alertDijalog.setTitle("Greška spajanja, WiFIi")
                        .setCancelable(true)
                        .setMessage("Ne mogu se spojiti na server, WiFi spojen?")
                        .setPositiveButton("OK", null);
                alertDijalog.create().show();
            } else {
                if (staSeRadi.equals("CONNECTION")) {
                    btnPostavke.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(rez);
                        JSONArray niz = jsonObject.getJSONArray("result");

                        // Status 0 means the device was accepted. Element 0 is then the session
                        // key, which the next request sends as "SessKey".
                        if (niz.getInt(niz.length() - 1) == 0) {
                            Drzac.setKolacic(niz.getString(0));

                            ArrayList<ArrayList<String>> parametri = new ArrayList<>();
                            ArrayList<String> kolacic = new ArrayList<>();
                            kolacic.add("SessKey");
                            kolacic.add(Drzac.getKolacic());
                            parametri.add(kolacic);
                            String urlAdresa = Drzac.UrlBuilder("GetKonobari", parametri);
                            // The same dialog pr goes on to the waiter request. onPreExecute sees
                            // that it is still showing and does not show it again, so it stays up
                            // until the "KONOBARI" reply is handled.
                            new DohvatiPodatke(ActivitySpojiSe.this, "KONOBARI", pr).execute(urlAdresa);

                        } else {
                            // Status 5 means the server does not know this UUID. The message shows
                            // the UUID so it can be registered. The dialog cannot be cancelled, so
                            // the only way out is OK, which ends the process.
                            if (niz.getInt(niz.length() - 1) == 5) {
                                pr.dismiss();
                                //ZATVORI APLIKACIJU
                                AlertDialog.Builder ad = new AlertDialog.Builder(ActivitySpojiSe.this);
                                ad.setCancelable(false);
                                ad.setTitle("Nepoznat uređaj");
                                ad.setMessage("Upisati id u server:\n" + Drzac.getPodaciZaSpajanje().getUUID());
                                ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        System.exit(0);
                                    }
                                });
                                ad.create().show();


                            } else {
                                Log.d("Nepoznata greska", "" + niz.getInt(niz.length() - 1));
                                pr.dismiss();
                                AlertDialog.Builder alertDijalog = new AlertDialog.Builder(ActivitySpojiSe.this);
                                alertDijalog.setCancelable(true);
                                alertDijalog.setTitle("Greška spajanja");
                                alertDijalog.setMessage("Nepoznata greška spajanja, kontaktirati BITART!! \n\n" +
                                        "GREŠKA: " + niz.getInt(niz.length() - 1) + "\n" +
                                        "OPIS: " + niz.getString(niz.length() - 2));
                                alertDijalog.setPositiveButton("OK", null);
                                alertDijalog.create().show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Drzac.NepoznatOdgovor(ActivitySpojiSe.this, pr);
                    }

                } else if (staSeRadi.equals("KONOBARI")) {
                    try {
                        JSONObject jsonObject = new JSONObject(rez);
                        JSONArray niz = jsonObject.getJSONArray("result");
                        // On success, element 0 is a fresh session key that replaces the one from
                        // ConnectDevice, and element 1 is the array of waiter objects.
                        if (niz.getInt(niz.length() - 1) == 0) {
                            Drzac.setKolacic(niz.getString(0));

                            JSONArray konobari = niz.getJSONArray(1);
                            UcitajKonobare(konobari);
                            Log.d("Rezultat vani: ", "" + konobari.length());
                            // The waiter list is stored in Drzac before the PIN screen starts, and
                            // the dialog is dismissed only after that.
                            Intent intent = new Intent(ActivitySpojiSe.this, ActivityPrijavaPin.class);
                            startActivity(intent);
                            pr.dismiss();
                        } else {
                            Log.d("Konobari", "" + niz.getInt(niz.length() - 1));
                            pr.dismiss();
                            AlertDialog.Builder alertDijalog = new AlertDialog.Builder(ActivitySpojiSe.this);
                            alertDijalog.setCancelable(true);
                            alertDijalog.setTitle("Greška spajanja");
                            alertDijalog.setMessage("Ne mogu se spojiti na server, pokušati ponovno");
                            alertDijalog.setPositiveButton("OK", null);
                            alertDijalog.create().show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Drzac.NepoznatOdgovor(ActivitySpojiSe.this, pr);
                    }

                } else {
                    //Greska kad nije ni CONNECTION ni KONOBARI
                    pr.dismiss();
                    AlertDialog.Builder alertDijalog = new AlertDialog.Builder(ActivitySpojiSe.this);
                    alertDijalog.setTitle("Greška spajanja!")
                            .setCancelable(true)
                            .setMessage("Nepoznat odgovor")
                            .setPositiveButton("OK", null);
                    alertDijalog.create().show();
                }
            }
        }
    }


    /**
     * Converts each JSON object into a Konobar from the fields ID, RK_SFR, RK_IME and RK_LOZ. An
     * object that lacks any of these or has a non-integer ID is logged and skipped, because add
     * runs only after every setter has succeeded. The resulting list, which may be empty, replaces
     * the one in Drzac.
     */
    private void UcitajKonobare(JSONArray konobari) {
        ArrayList<Konobar> listK = new ArrayList<>();
        for (int i = 0; i < konobari.length(); i++) {
            Konobar konobar = new Konobar();
            try {
                konobar.setId(konobari.getJSONObject(i).getInt("ID"));
                konobar.setSifra(konobari.getJSONObject(i).getString("RK_SFR"));
                konobar.setIme(konobari.getJSONObject(i).getString("RK_IME"));
                konobar.setLozinka(konobari.getJSONObject(i).getString("RK_LOZ"));
                listK.add(konobar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Drzac.setKonobari(listK);
    }

    /**
     * Reads one serialized PodaciZaSpajanje object from the app-private file of the given name and
     * stores it in Drzac. Only a missing file opens the settings screen, with "PRAZNO" set. A read
     * error or a class error just shows a toast and leaves Drzac unchanged. The File object serves
     * only to name the path in the toast.
     */
    public void ucitajIzFilePodatkeServera(String naziv) {

        File file = new File(getFilesDir(), naziv);

        try {
            FileInputStream fis = openFileInput(naziv);
            ObjectInputStream ois = new ObjectInputStream(fis);


            PodaciZaSpajanje podaciZaSpajanje = (PodaciZaSpajanje) ois.readObject();
            ois.close();
            fis.close();
            Log.d("TAG", podaciZaSpajanje.getAdresaServera());
            Drzac.setPodaciZaSpajanje(podaciZaSpajanje);
        } catch (FileNotFoundException e) {
            Toast.makeText(ActivitySpojiSe.this, "nema " + file.toString(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ActivitySpojiSe.this, ActivityPostavke.class);
            intent.putExtra("PRAZNO", true);
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(ActivitySpojiSe.this, "IOExcObjekti", Toast.LENGTH_LONG).show();
            Log.d("IOExcObjekti  ", "" + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ActivitySpojiSe.this, "Nema klase", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Because this class is static, it reaches the activity only through the activity field, which
     * receives the result. Each instance runs a single request.
     */
    static class DohvatiPodatke extends AsyncTask<String, Void, String> {


        public ActivitySpojiSe activity;

        /**
         * The request tag, "CONNECTION" or "KONOBARI", is passed back unchanged so PoslijeTaska
         * knows how to parse the reply.
         */
        public String staSeRadi;
        /**
         * The caller creates this progress dialog. The task only shows it, and PoslijeTaska
         * dismisses it.
         */
        AlertDialog alertDialog;


        public DohvatiPodatke(ActivitySpojiSe context, String staSeRadi, AlertDialog dialog) {
            this.activity = context;
            this.staSeRadi = staSeRadi;
            this.alertDialog = dialog;

        }


        protected void onPreExecute() {
            super.onPreExecute();

            // Made non-cancellable so the user cannot dismiss it while the request runs.
            alertDialog.setCancelable(false);
            if (!alertDialog.isShowing())
                alertDialog.show();


        }


        @Override
        protected String doInBackground(String... strings) {
            String data = "";

            URL url = null;
            String adresa = strings[0];


            try {

                url = new URL(adresa);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Waits up to 5 s to connect and up to 10 s between reads. Exceeding either limit
                // throws SocketTimeoutException.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(10000);
                InputStream inputStream;
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String vrijednost = null;


                // Lines are joined without separators, which is enough for the single JSON object
                // the caller parses.
                while ((vrijednost = bufferedReader.readLine()) != null) {
                    stringBuilder.append(vrijednost);
                }
                bufferedReader.close();
                inputStreamReader.close();
                httpURLConnection.disconnect();


                data = stringBuilder.toString();
            } catch (SocketTimeoutException s) {
                data = "timeout";
                Log.d("TAG", "timeout");
            } catch (IOException e) {
                e.printStackTrace();
                data = "kriva_adresa";
                Log.d("GREŠKA   AAAAAAAAAAAA", "kriva_adresa");
            }

            return data;
        }


        @Override
        protected void onPostExecute(String odgovor) {
            // Runs on the UI thread, so PoslijeTaska can work with views and dialogs directly.
            activity.PoslijeTaska(odgovor, alertDialog, staSeRadi);
        }

    }


}
