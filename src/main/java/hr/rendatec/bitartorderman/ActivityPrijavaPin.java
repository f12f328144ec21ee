/*
 * Lets a user type a numeric code on an on-screen keypad and matches it against the Konobar list
 * held by Drzac. On a match it runs two chained HTTP requests: SelectKonobar with the code and the
 * session key, then GetStolovi with the session key returned by the first. Each request runs in
 * DohvatiPodatke, whose onPostExecute calls PoslijeTaska with the body or a sentinel string and a
 * tag naming the step, so PoslijeTaska both handles errors and starts the next step. The
 * GetStolovi reply is parsed into table groups and tables, stored in Drzac, and decides whether
 * ActivityOtvoreniStolovi or ActivityGrupeStolova opens. A 240-second CountDownTimer returns to
 * ActivitySpojiSe when it runs out; keypad presses and stray touches pass it to
 * Drzac.ResetCountdown.
 */
package hr.rendatec.bitartorderman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the typed code in user and mirrors it into ispis; the code is cleared after a failed match
 * and before leaving for a tables screen, but is left as typed after a server error.
 */
public class ActivityPrijavaPin extends AppCompatActivity {
    TextView ispis;
    /**
     * The entered code, built by appending button labels; only the C and X buttons, a failed match
     * and a successful table load shorten or clear it.
     */
    String user = "";
    /**
     * Created in onCreate, and onResume always runs after onCreate, so start() is never called on
     * a null timer.
     */
    CountDownTimer countDownTimer ;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("Touch", "onTouchEvent: "+event.toString());
        // Activity.onTouchEvent only sees touches that no child view consumed, so this catches
        // taps on empty parts of the screen; checking ACTION_DOWN calls Drzac.ResetCountdown once
        // per gesture rather than on every move event.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Drzac.ResetCountdown(countDownTimer);
        }

        return super.onTouchEvent(event);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps onFinish from navigating while the screen is not in front;
        // onResume then starts the countdown again from the full 240 seconds.
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prijava_pin);
        // Runs for 240000 ms (four minutes); the tick interval of 300000 ms is longer than that,
        // and onTick only logs a counter, so the timer's real effect is onFinish.
        countDownTimer = new CountDownTimer(240000, 300000) {
            int i = 1;
            public void onTick(long millisUntilFinished) {
                Log.d("tick",""+i);
                i++;
            }

            public void onFinish() {
                Intent intent = new Intent(ActivityPrijavaPin.this, ActivitySpojiSe.class);
                // If ActivitySpojiSe is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
                // activities above it, so the user lands back on it instead of a new copy being
                // stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };

        ConstraintLayout cl = findViewById(R.id.includeHeaderPin);
        Drzac.setHeader(cl,"","");

        ispis = findViewById(R.id.loginTxtZnakovi);

        Button loginButton_OK = findViewById(R.id.loginBtnOK);
        Button loginButton_c = findViewById(R.id.loginBtnC);
        Button loginButton_x = findViewById(R.id.loginBtnX);

        // Buttons are listed 0 to 9, but each listener appends the button's own label, not its
        // position, so the list order has no effect on what is typed.
        List<Button> dugmici = new ArrayList<>();
        dugmici.add(findViewById(R.id.loginBtn0));
        dugmici.add(findViewById(R.id.loginBtn1));
        dugmici.add(findViewById(R.id.loginBtn2));
        dugmici.add(findViewById(R.id.loginBtn3));
        dugmici.add(findViewById(R.id.loginBtn4));
        dugmici.add(findViewById(R.id.loginBtn5));
        dugmici.add(findViewById(R.id.loginBtn6));
        dugmici.add(findViewById(R.id.loginBtn7));
        dugmici.add(findViewById(R.id.loginBtn8));
        dugmici.add(findViewById(R.id.loginBtn9));
        for (final Button dugmic : dugmici) {
            dugmic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drzac.ResetCountdown(countDownTimer);
                    user += dugmic.getText();
                    ispis.setText(user);
                }
            });

        }

        loginButton_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drzac.ResetCountdown(countDownTimer);
                // The empty check keeps substring(0, -1) from throwing
                // StringIndexOutOfBoundsException when C is pressed with nothing entered; for
                // "123" it leaves "12".
                if (!user.equals("")) { user = user.substring(0, user.length() - 1); ispis.setText(user); }
            }
        });

        loginButton_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drzac.ResetCountdown(countDownTimer);
                user = "";
                ispis.setText("");
            }
        });


        loginButton_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two fixed codes are checked before the Konobar list: one opens ActivityPostavke
                // and keeps this screen in the back stack, the other goes to ActivitySpojiSe with
                // the extra "Exit me" set and finishes this activity.
                if ("3103990".equals(user)) {
                    Intent intent2 = new Intent(ActivityPrijavaPin.this, ActivityPostavke.class);
                    startActivity(intent2);
                }
                else if ("11337799".equals(user)) {

                    Intent intent = new Intent(ActivityPrijavaPin.this, ActivitySpojiSe.class);
                    // setFlags replaces any existing flags rather than adding to them, leaving
                    // only CLEAR_TOP; finish() then removes this screen even if ActivitySpojiSe
                    // was not below it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Exit me", true);
                    startActivity(intent);
                    finish();

                }
                else {
                    boolean jesteLiu_Listi=false;
                    Konobar ja = null;

                    // Uzima zadnjeg konobara s unesenom sifrom
                    for (Konobar k : Drzac.getKonobari()){

                        if (k.getSifra().equals(user)){
                            jesteLiu_Listi = true;
                            ja = k;
                        }
                    }

                    // An empty code reaches the server only if some Konobar has an empty code;
                    // otherwise it falls to the vibrate branch.
                    if (jesteLiu_Listi) {

                        // The chosen Konobar is stored before the request, so it stays set even if
                        // SelectKonobar later fails.
                        Drzac.setTrenutniKonobar(ja);

                        // The dialog is created here but shown by DohvatiPodatke.onPreExecute, and
                        // the same instance is handed on to the GetStolovi request, so one spinner
                        // covers both steps until PoslijeTaska dismisses it.
                        AlertDialog progressBar = new AlertDialog.Builder(ActivityPrijavaPin.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        progressBar.setView(inflater.inflate(R.layout.lyt_progress, null));
                        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Each inner list is a name/value pair, here KonSfr with the code and
                        // SessKey with the current session key; the value Drzac.UrlBuilder returns
                        // is used as the request URL.
                        ArrayList<ArrayList<String>> args = new ArrayList<>();
                        ArrayList<String> x = new ArrayList<>();
                        x.add("KonSfr");
                        x.add(ja.getSifra());
                        args.add(x);
                        x = new ArrayList<>();
                        x.add("SessKey");
                        x.add(Drzac.getKolacic());
                        args.add(x);


                        new DohvatiPodatke(ActivityPrijavaPin.this, "SELECT_KONOBAR", progressBar).execute(Drzac.UrlBuilder("SelectKonobar", args));
                    }
                    else
                    {
                        // On no match the phone vibrates for 500 ms and a red snackbar appears;
                        // setDuration(500) overrides LENGTH_SHORT, so the message stays up half a
                        // second, and the code is cleared for a new try.
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.prijava_pin_view), "Ne postoji konobar s tom šifrom!", Snackbar.LENGTH_SHORT);
                        snackbar.setTextColor(getResources().getColor(R.color.botunPozadina));
                        snackbar.setBackgroundTint(getResources().getColor(R.color.botunCrveni));
                        snackbar.setDuration(500);
                        snackbar.show();
                        user = "";
                        ispis.setText("");

                    }
                }
            }
        });

    }

    /**
     * Sorts the open tables by group ID, ignoring case, and inserts a placeholder Stol before each
     * run of equal groups, with group "XXXX", ID 999 plus its index among headers, and the
     * matching GrupaStolova name as description; the result replaces the open table list in Drzac.
     */
    private void SortirajOtvStoloveIDodajHeader()
    {
        ArrayList<Stol> oStolovi = Drzac.getOtvoreniStolovi();
        Collections.sort(oStolovi, new Comparator<Stol>() {
            @Override
            public int compare(Stol a1, Stol a2) {
                //Ascending
                return a1.getGrupaStolova().compareToIgnoreCase(a2.getGrupaStolova());

            }
        });
        // Provjera starts empty, so tables with an empty group, which UcitajStolove gives to open
        // tables missing from the full list, sort to the front and get no header.
        String Provjera = "";
        // Keys are the positions in the sorted list where a new group starts; LinkedHashMap keeps
        // them in ascending insertion order, which the offset used below relies on.
        LinkedHashMap <Integer, String> mapa = new LinkedHashMap<>();
        for (int i = 0; i < oStolovi.size(); i++) {
            String grupaStola = oStolovi.get(i).getGrupaStolova();
            if (!grupaStola.equals(Provjera)) {
                mapa.put(i, grupaStola);
                Provjera = grupaStola;
            }
        }
        int j = 0;
        for (Map.Entry me : mapa.entrySet()) {
            Stol s = new Stol();
            s.setOznakaStola("");
            s.setIznOtvStola(0);
            s.setIdOtvStola("");
            s.setDatOtvStola("");
            s.setSatOtvStola("");
            s.setGrupaStolova("XXXX");
            s.setID(999 + j);

            // If no GrupaStolova ID equals the group, the header's description is never set here.
            ArrayList<GrupaStolova> g = Drzac.getGrupeStolova();
            for (int i = 0; i < g.size(); i++) {
                if (me.getValue().equals(g.get(i).getIdGrpStola()))
                {
                    s.setOpisStola(g.get(i).getNaziv());
                    Log.d("Tggggggggggggggggggg: ",me.getValue() + " "+g.get(i).getNaziv());
                    break;
                }
            }
            // Each earlier header shifts later items one place right, so the stored index is
            // offset by j; sorted groups A, A, B give {0: A, 2: B}, so A's header goes in at 0 and
            // B's at 2 + 1 = 3, giving header A, A, A, header B, B.
            oStolovi.add((Integer)me.getKey()+j,s);
            j++;
        }
        for (Stol stol: oStolovi) {
            Log.d("Stolovii",stol.getGrupaStolova()+" "+stol.getOpisStola());
        }
        Drzac.setOtvoreniStolovi(oStolovi);
    }

    /**
     * Handles the result of each DohvatiPodatke run: staSeRadi names the request that finished,
     * and odgovor is the response body or one of the strings "timeout" and "kriva_adresa" set by
     * doInBackground. The error branches here dismiss alertDialog before showing a message; the
     * successful SelectKonobar branch keeps it up for the next request.
     */
    public void PoslijeTaska(String odgovor, AlertDialog alertDialog,String staSeRadi) {

        if (odgovor != null) {

            if (odgovor.equals("timeout"))
            {
                // A timeout on SelectKonobar shows a dialog whose OK goes back to ActivitySpojiSe;
                // a timeout on any other step only reports the error and stays on this screen.
                if (staSeRadi.equals("SELECT_KONOBAR")) {
                    alertDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                    alertDialogBuilderTO.setTitle("Obavijest")
                            .setCancelable(true)
                            .setMessage("Server privremeno nedostupan, za nastavak potrebna ponovna prijava")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(ActivityPrijavaPin.this, ActivitySpojiSe.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }
                            });
                    AlertDialog alertDialog1 = alertDialogBuilderTO.create();
                    alertDialog1.show();
                }
                else {
                    alertDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                    alertDialogBuilderTO.setTitle("Greška spajanja!")
                            .setCancelable(true)
                            .setMessage("Ne mogu se spojiti na server, pre dugo čekanje na odgovor")
                            .setPositiveButton("OK", null);
                    AlertDialog alertDialog1 = alertDialogBuilderTO.create();
                    alertDialog1.show();
                }
            }
            else if(odgovor.equals("kriva_adresa"))
            {
                    // kriva_adresa stands for any IOException other than a timeout, so it also
                    // covers an HTTP error status that makes getInputStream throw, not only a
                    // missing network.
                    alertDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                    alertDialogBuilderTO.setTitle("Greška spajanja, WiFi")
                            .setCancelable(true)
                            .setMessage("Ne mogu se spojiti na server, WiFi spojen?")
                            .setPositiveButton("OK", null);
                    AlertDialog alertDialog1 = alertDialogBuilderTO.create();
                    alertDialog1.show();
            }
            else {
            //*****************************************************************************************************************//
            //                                          ODABRAN KONOBAR, DOHVACA STOLOVE                                       //
            //*****************************************************************************************************************//
            if (staSeRadi.equals("SELECT_KONOBAR")) {
                try {

                    JSONObject jsonObj = new JSONObject(odgovor);
                    JSONArray rezultati = jsonObj.getJSONArray("result");
                    // The result array ends with a status code; 0 means success, and element 0
                    // then holds the new session key. An empty array makes getInt(-1) throw
                    // JSONException, which lands in NepoznatOdgovor.
                    int status = rezultati.getInt(rezultati.length() - 1);

                    if (status == 0) {
                        // The session key is replaced before the next call, so GetStolovi sends
                        // the key from this reply, not the one sent with SelectKonobar.
                        Drzac.setKolacic(rezultati.getString(0));

                        ArrayList<ArrayList<String>> args = new ArrayList<>();
                        ArrayList<String> x = new ArrayList<>();
                        x.add("SessKey");
                        x.add(Drzac.getKolacic());
                        args.add(x);


                        // Passing the same alertDialog on means onPreExecute finds it already
                        // showing and does not show it a second time.
                        new DohvatiPodatke(ActivityPrijavaPin.this, "STOLOVI", alertDialog).execute(Drzac.UrlBuilder("GetStolovi", args));
                    } else {
                        Log.d("Konobari", "" + rezultati.getInt(rezultati.length() - 1));
                        alertDialog.dismiss();
                        AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                        alertDialogBuilderTO.setCancelable(true);
                        alertDialogBuilderTO.setTitle("Greška spajanja");
                        alertDialogBuilderTO.setMessage("Ne mogu se spojiti na server, pokušati ponovno");

                        alertDialogBuilderTO.setPositiveButton("OK", null);
                        AlertDialog alertDialog2 = alertDialogBuilderTO.create();
                        alertDialog2.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Drzac.NepoznatOdgovor(ActivityPrijavaPin.this, alertDialog);
                }
            } else if (staSeRadi.equals("STOLOVI")) {
                try {

                    JSONObject jsonObj = new JSONObject(odgovor);
                    JSONArray rezultati = jsonObj.getJSONArray("result");
                    int status = rezultati.getInt(rezultati.length() - 1);
                    if (status == 0) {
                        Drzac.setKolacic(rezultati.getString(0));
                        // For GetStolovi, element 1 holds the table groups, 2 the full table list
                        // and 3 the open tables; groups are loaded first because the header step
                        // reads them.
                        UcitajGrupeStolova(rezultati.getJSONArray(1));
                        UcitajStolove(rezultati.getJSONArray(2), rezultati.getJSONArray(3));


                        Log.d("Rezultat vani: ", odgovor);
                        //*****************************************************************************************************************//
                        //               PREUZIMA PODATKE O OTVORENIM STOLOVIMA
                        //*****************************************************************************************************************//
                        Log.d("Pokrenuo otv.stolove", "onClick: ");
                        ArrayList<Stol> otvoreniStolovi = new ArrayList<>();
                        boolean imaOtvorenih=false;
                        // Tables with a null opening ID are skipped; UcitajStolove sets that ID
                        // only for entries from the open-table array, and imaOtvorenih then picks
                        // the next screen.
                        if (Drzac.getStolovi().size() > 0) {
                            for (Stol s : Drzac.getStolovi() ) {

                                if (s.getIdOtvStola() == null) {
                                    continue;
                                } else {
                                    otvoreniStolovi.add(s);
                                    imaOtvorenih=true;
                                }
                            }
                        }

                        Drzac.setOtvoreniStolovi(otvoreniStolovi);

                        //*****************************************************************************************************************//
                        //                 PRIKAZUJE PAGE S OTVORENIM STOLOVIMA, INACE GRUPE STOLOVA
                        //*****************************************************************************************************************//
                        if(imaOtvorenih) {
                            // Sorting and header insertion finish before startActivity, so the
                            // list in Drzac is complete when ActivityOtvoreniStolovi starts.
                            SortirajOtvStoloveIDodajHeader();

                            Log.d("Zavrsio otv.stolove", "onClick: ");

                            Intent intent_IdeNaOtvoreneStolove = new Intent(ActivityPrijavaPin.this, ActivityOtvoreniStolovi.class);
                            // The code is cleared before leaving, so coming back to this screen
                            // shows an empty entry.
                            user = "";
                            ispis.setText("");
                            startActivity(intent_IdeNaOtvoreneStolove);

                            alertDialog.dismiss();
                        }
                        else
                        {
                            Intent intent_IdeNaGrupeStolova = new Intent(ActivityPrijavaPin.this, ActivityGrupeStolova.class);
                            user = "";
                            ispis.setText("");
                            startActivity(intent_IdeNaGrupeStolova);
                            alertDialog.dismiss();
                        }

                    } else {
                        Log.d("Stolovi", "" + rezultati.getInt(rezultati.length() - 1));

                        alertDialog.dismiss();
                        AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                        alertDialogBuilderTO.setCancelable(true);
                        alertDialogBuilderTO.setTitle("Greška spajanja");
                        alertDialogBuilderTO.setMessage("Ne mogu se spojiti na server, pokušati ponovno");

                        alertDialogBuilderTO.setPositiveButton("OK", null);
                        AlertDialog alertDialog2 = alertDialogBuilderTO.create();
                        alertDialog2.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Drzac.NepoznatOdgovor(ActivityPrijavaPin.this, alertDialog);
                }
            }
            else
            {
                // Reached only for a tag other than SELECT_KONOBAR and STOLOVI, the two this class
                // sends.
                alertDialog.dismiss();
                AlertDialog.Builder alertDialogBuilderTO = new AlertDialog.Builder(ActivityPrijavaPin.this);
                alertDialogBuilderTO.setTitle("Greška spajanja!")
                        .setCancelable(true)
                        .setMessage("Nepoznat odgovor")
                        .setPositiveButton("OK", null);
                AlertDialog alertDialog1 = alertDialogBuilderTO.create();
                alertDialog1.show();
            }
        }
        }
    }

    /**
     * Builds a new GrupaStolova list from objects with ID, RN_ID and RN_NAZ and replaces the one
     * in Drzac; an element missing a field is skipped, because add runs after all three setters
     * inside the try.
     */
    private void UcitajGrupeStolova(JSONArray grupe)
    {

        ArrayList<GrupaStolova> grupeStolova = new ArrayList<>();

        for (int i = 0; i < grupe.length(); i++) {
            final GrupaStolova grupaStolova = new GrupaStolova();

            try {

                grupaStolova.setId(grupe.getJSONObject(i).getInt("ID"));

                grupaStolova.setIdGrpStola(grupe.getJSONObject(i).getString("RN_ID"));

                grupaStolova.setNaziv(grupe.getJSONObject(i).getString("RN_NAZ"));

                grupeStolova.add(grupaStolova);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Drzac.setGrupeStolova(grupeStolova);
    }

    /**
     * sviStolovi is the full table list (RL_*), otvoreniStolovi the open tables (RZ_*). The result
     * has open tables first, then the remaining free tables in sviStolovi order.
     */
    private void UcitajStolove(JSONArray sviStolovi, JSONArray otvoreniStolovi) {
        ArrayList<Stol> stolovi = new ArrayList<>();


        //**************************************
        //   OVAJ IF AKO IMA OTVORENIH STOLOVA

        if (otvoreniStolovi.length() > 0){

            //**************************************
            //          POPUNJAVA  LISTU, UZIMA PODATKE O OTVORENOM STOLU

            for (int i = 0; i < otvoreniStolovi.length(); i++) {

                Stol stol = new Stol();

                try {

                    // Open tables start with marker and description both from RZ_STOL and an empty
                    // group; these stay if no entry in sviStolovi has an equal RL_OZN.
                    stol.setID(otvoreniStolovi.getJSONObject(i).getInt("ID"));

                    stol.setOznakaStola(otvoreniStolovi.getJSONObject(i).getString("RZ_STOL"));

                    stol.setOpisStola(otvoreniStolovi.getJSONObject(i).getString("RZ_STOL"));

                    stol.setGrupaStolova("");

                    stol.setIdOtvStola(otvoreniStolovi.getJSONObject(i).getString("RZ_ID"));

                    stol.setDatOtvStola(otvoreniStolovi.getJSONObject(i).getString("RZ_DAT"));

                    stol.setSatOtvStola(otvoreniStolovi.getJSONObject(i).getString("RZ_SAT"));

                    stol.setIznOtvStola(otvoreniStolovi.getJSONObject(i).getDouble("RZ_UIZN"));



                    //**********************************************************************************************
                    //   UZIMA PODATKE O STOLU GDJE JE RL_OZN JEDNAK RZ_STOL, UZE BITNE SAMO GRUPE STOLOVA


                    for (int j = 0; j < sviStolovi.length(); j++) {
                        // A JSONException while reading sviStolovi here drops this open table
                        // entirely.
                        if (!stol.getOznakaStola().equals(sviStolovi.getJSONObject(j).getString("RL_OZN"))){
                            continue;
                        }

                        else {

                            // A match replaces the ID with the sviStolovi ID, but the opening ID,
                            // date, time and amount stay.
                            stol.setID(sviStolovi.getJSONObject(j).getInt("ID"));

                            stol.setOznakaStola(sviStolovi.getJSONObject(j).getString("RL_OZN"));

                            stol.setOpisStola(sviStolovi.getJSONObject(j).getString("RL_OPIS"));

                            stol.setGrupaStolova(sviStolovi.getJSONObject(j).getString("RL_GRP"));




                            // The break makes the first matching RL_OZN win when several entries
                            // share the marker.
                            break;
                        }

                    }
                    // Any failed read of this entry's RZ fields also skips it, since add is the
                    // last step in the try.
                    stolovi.add(stol);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }



        //**********************************************************************************************
        //   UCITAVA SLOBODNE STOLOVE

        for (int i = 0; i < sviStolovi.length(); i++) {

            final Stol stol = new Stol();

            try {
                stol.setID(sviStolovi.getJSONObject(i).getInt("ID"));

                stol.setOznakaStola(sviStolovi.getJSONObject(i).getString("RL_OZN"));

                stol.setOpisStola(sviStolovi.getJSONObject(i).getString("RL_OPIS"));

                stol.setGrupaStolova(sviStolovi.getJSONObject(i).getString("RL_GRP"));

                boolean jeLi = false;

                // The search runs over stolovi as it grows, so a marker is added once even if
                // sviStolovi lists it twice; with open table 5 and full list 4, 5, 6 the result is
                // 5 (open), 4, 6.
                for (int j = 0; j < stolovi.size(); j++) {
                    if (!stol.getOznakaStola().equals(stolovi.get(j).getOznakaStola())) continue;
                    else {

                        jeLi = true;

                        break;
                    }
                }

                // Dodaje samo stolove koji vec nisu medu otvorenima
                if(!jeLi) stolovi.add(stol);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Drzac.setStolovi(stolovi);
    }

    /**
     * Being static, it reaches the activity only through the activity field set in the
     * constructor; each instance fetches one URL and reports back under its staSeRadi tag.
     */
    static class DohvatiPodatke extends AsyncTask<String, Void, String> {

        public ActivityPrijavaPin activity;
        public String staSeRadi;
        AlertDialog alertDialog;


        public DohvatiPodatke(ActivityPrijavaPin activity, String staSeRadi, AlertDialog alertDialog) {
            this.activity = activity;
            this.staSeRadi = staSeRadi;
            this.alertDialog = alertDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Making the dialog non-cancelable keeps back presses and outside taps from closing it
            // while a request runs; the isShowing check lets one dialog be reused across the
            // chained requests.
            alertDialog.setCancelable(false);
            if (!alertDialog.isShowing()) alertDialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {

            String url = strings[0];
            String rezultat = "";

            try {

                URL urlp = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlp.openConnection();
                // Connect waits up to 5 s and each read up to 10 s; either limit raises
                // SocketTimeoutException.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();

                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());

                BufferedReader br = new BufferedReader(in);
                StringBuilder sb = new StringBuilder();
                String line;

                // readLine drops line breaks, so the body is joined into one string without them.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                in.close();
                urlConnection.disconnect();

                rezultat =  sb.toString();

            }

            catch (SocketTimeoutException ex)
            {
                rezultat =  "timeout";
                Log.d("TAG", "timeout");
            }

            catch(IOException e) {
                e.printStackTrace();
                rezultat =  "kriva_adresa";
                Log.d("GREŠKA   AAAAAAAAAAAA", "kriva_adresa");
            }

            return rezultat;
        }

        @Override
        protected void onPostExecute(String s) {
                // Runs on the main thread, so PoslijeTaska can show dialogs and start activities
                // directly.
                activity.PoslijeTaska(s, alertDialog, staSeRadi);
            }
        }


    /**
     * Not calling super leaves the back key without effect on this screen.
     */
    @Override
    public void onBackPressed() {



    }

}
