/*
 * Runs the order screen of one table: it lists the table's items, lets the waiter browse article
 * groups and subgroups, add articles, change or delete items, attach up to four notes, and print
 * then close the table. Data comes from the static holder Drzac, and each server change is a
 * DohvatiPodatke task fed a URL built from name/value pairs. Item changes chain into a GetOtvStol
 * reload that replaces Drzac's items and calls OsvjeziStavke; printing chains into CloseStol and
 * the PIN screen. A countdown, restarted by user actions, warns and then closes the table.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-screen state; most lists are references taken from Drzac in onCreate, so sorting a
 * list here also reorders what Drzac returns for it.
 */
public class ActivityNarudzba extends AppCompatActivity {
    /**
     * Rebuilt on every OsvjeziStavke call from Drzac.getStavke(), so a position in lytStavke is
     * also an index into that list.
     */
    public AdapterStavke mAdapter;
    /**
     * Static so the DohvatiPodatke result handler can read it: each note pick or typed note stores
     * its name here before the request starts, and the matching DODAJ_NAPOMENU_n success branch
     * writes it onto the slot's button.
     */
    static String trenutniNazivOdabraneNapomene;
    Konobar konobarTrenutni= new Konobar();
    /**
     * Replaced in onCreate by the holder's current table; OsvjeziStavke matches its code against
     * the open tables to find the server total.
     */
    Stol stolTrenutni =new Stol();
    ArrayList<Stavka> stavke;
    /**
     * Every article from Drzac; SortirajArtikle filters this list per group and the item adapter
     * receives it as a whole.
     */
    ArrayList<Artikl> artikli= new ArrayList<>();
    /**
     * Articles behind the current lytArtikli adapter; the article click handler indexes it by list
     * position, so it is always replaced together with aAdapter.
     */
    ArrayList<Artikl> artikliUGrupi;
    /**
     * Sorted group list from Drzac; entries with an empty parent code become the top-row buttons,
     * the rest are found as subgroups by parent code.
     */
    ArrayList<GrupaArtikala> grupeArtikala= new ArrayList<>();
    /**
     * Spinner source for the selected top group: index 0 is a synthetic entry meaning the whole
     * top group, the real subgroups follow in sorted order.
     */
    ArrayList<GrupaArtikala> trenutnePodgrupe= new ArrayList<>();
    /**
     * Extra article-to-group links; SortirajArtikle adds the articles listed here for a group on
     * top of those whose own group code matches.
     */
    ArrayList<ArGrp> arGrps=new ArrayList<>();
    ListView lytArtikli;
    AdapterArtikli aAdapter;
    /**
     * Both flags are handed to AdapterStavke on each refresh; prikazaniArtikli is true while the
     * article panel is open, prikazanTotal while the enlarged total view is shown.
     */
    Boolean prikazaniArtikli;
    Boolean prikazanTotal;
    ConstraintLayout trenutnaGrupa;
    ListView lytStavke;
    FloatingActionButton btnZatvoriArtikle;
    View btnZatvoriTotal;
    Stavka trenutnaStavka;
    ConstraintLayout header;
    /**
     * Counts timer ticks since the last start or reset; the warning is skipped while it is 0, so
     * the tick that arrives at start never vibrates.
     */
    int ticker=0;
    /**
     * Static handle to the last item popup, read by DohvatiPodatke when a note request succeeds so
     * it can relabel that popup's buttons; set at the end of the item click handler.
     */
    static View trenutniStavkaPopupView;



    // Nakon prvog intervala upozorava konobara, na kraju automatski zatvara stol
    CountDownTimer countDownTimer = new CountDownTimer(240000, 120000) {
        // CountDownTimer calls onTick at start and then every 120 s, so with 240 s in total the
        // ticks fall near 0 s and 120 s: the first only raises ticker from 0 to 1, the second
        // vibrates for 800 ms and shows a red snackbar, and 240 s after the last start or reset
        // onFinish runs.
        @Override
        public void onTick(long millisUntilFinished) {

            if (ticker>0) {

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(800);

                Snackbar snackbar = Snackbar.make(findViewById(R.id.narudzbaView), "Zatvori stol!", Snackbar.LENGTH_LONG);
                snackbar.setTextColor(getResources().getColor(R.color.botunPozadina));
                snackbar.setBackgroundTint(getResources().getColor(R.color.botunCrveni));

                // The 1000 ms set here replaces the LENGTH_LONG passed to make(), because
                // setDuration is called afterwards.
                snackbar.setDuration(1000);
                snackbar.show();
            }

            ticker++;

        }

        // On expiry the table is closed directly with CloseStol, skipping the TiskajNarudzbe step
        // that the close button sends first; the task shows this progress dialog and swaps it for
        // its result.
        @Override
        public void onFinish() {

            AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


            alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress,null));



            // The transparent window background leaves only the inflated progress layout visible.
            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            // Drzac.UrlBuilder receives the method name and a list of two-element [name, value]
            // lists; as in every request of this screen, the session key comes first.
            ArrayList<ArrayList<String>> parametri = new ArrayList<>();

            ArrayList<String> parSess = new ArrayList<>();
            parSess.add("SessKey");
            parSess.add(Drzac.getKolacic());
            parametri.add(parSess);

            ArrayList<String> parStol = new ArrayList<>();
            parStol.add("StolSfr");
            parStol.add(Drzac.getTrenutniStol().getOznakaStola());
            parametri.add(parStol);


            // Passes the table code both as a URL parameter and to the task; on status 0 the task
            // starts ActivityPrijavaPin.
            new DohvatiPodatke("CLOSE_STOL",alertDialog,Drzac.getTrenutniStol().getOznakaStola(),ActivityNarudzba.this).execute(Drzac.UrlBuilder("CloseStol",parametri));




        }
    };

    /**
     * Stopping the timer while the screen is hidden keeps it from warning or closing the table in
     * the background; onResume starts a fresh run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // start() runs the full 240 s again, and ticker starts again from 0 so that the immediate
        // first tick after resuming does not warn.
        ticker=0;
        countDownTimer.start();

    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, such as taps on empty
     * space, which is why each button handler below also resets the timer itself; only ACTION_DOWN
     * resets it, so a drag counts once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("Touch",event.getAction() + "");
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            Drzac.ResetCountdown(countDownTimer);
            ticker=0;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Binds the layout, sorts the groups held by Drzac, draws the current items, builds one button
     * per top-level group and wires every list and button handler; nothing is sent to the server
     * until the user acts or the timer expires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_narudzba);

        header=findViewById(R.id.includeHeaderNrdzb);

        // The header shows the waiter's name and the text "Stol " followed by the table code.
        Drzac.setHeader(header,Drzac.getTrenutniKonobar().getIme(),"Stol "+Drzac.getTrenutniStol().getOznakaStola());

        Button btnZatvoriStol=findViewById(R.id.btnZatvoriStol);

        btnZatvoriArtikle=findViewById(R.id.fabZatvoriArtikle);
        TextView txtTotal=findViewById(R.id.txtTotal);

        btnZatvoriTotal =findViewById(R.id.fabZatvoriTotal);


        // Cleared so that NapraviPopupview, which filters notes by trenutnaStavka, sees no item
        // until one is tapped in the item list.
        trenutnaStavka=null;



        prikazaniArtikli=false;
        prikazanTotal=false;


        LinearLayout lytGrupeArtikala=findViewById(R.id.lytGrupeArtikala);
        // Emptying the row before the loop keeps a second pass from adding buttons next to old
        // ones.
        lytGrupeArtikala.removeAllViews();




        konobarTrenutni=Drzac.getTrenutniKonobar();
        stolTrenutni=Drzac.getTrenutniStol();

        artikli=Drzac.getArtikli();



        // SortirajGrupe sorts the list in place and returns it, so Drzac ends up holding the same,
        // now ordered, list that grupeArtikala reads next.
        Drzac.setGrupeArtikala(SortirajGrupe(Drzac.getGrupeArtikala()));

        grupeArtikala=Drzac.getGrupeArtikala();


        arGrps=Drzac.getArGrps();

        lytArtikli=findViewById(R.id.lstArtikli);
        lytStavke=findViewById(R.id.lytStavkeNaStolu);

        // Draws the items already held in Drzac before any handler is attached.
        OsvjeziStavke();



        LayoutInflater inflater = LayoutInflater.from(this);
        for (GrupaArtikala tempGrpArt:grupeArtikala
        ) {

            // Only groups with an empty parent code get a button; the others are reached through
            // the subgroup spinner of their parent.
            if (tempGrpArt.getParentGrupa().equals("")) {

                // Declared final so the click handler can recolour this very button after
                // resetting the whole row.
                final View botun = inflater.inflate(R.layout.lyt_botun,null);

                TextView bTekst=botun.findViewById(R.id.txtBotunTekst);
                bTekst.setText(tempGrpArt.getNaziv());
                botun.setBackgroundResource(R.drawable.layout_bg);


                botun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Click flow: reset the timer, mark the article panel open and redraw the
                        // items, collect subgroups into the spinner, show the panel with the top
                        // group's articles, then highlight this button.
                        Drzac.ResetCountdown(countDownTimer);
                        ticker=0;

                        prikazaniArtikli=true;
                        OsvjeziStavke();

                        //NABAVI PODGRUPE


                        trenutnePodgrupe.clear();


                        int brojPodgrupa=0;
                        boolean imaPodgrupa=false;



                        // A group is a subgroup of this one when its parent code equals this
                        // group's code; the synthetic entry is added only before the first match,
                        // so a group with two subgroups gives a spinner of three entries, the
                        // synthetic one first.
                        for (GrupaArtikala grupa:
                        grupeArtikala) {
                            if(grupa.getParentGrupa().equals(tempGrpArt.getOznaka())){

                                if(brojPodgrupa==0) {
                                    GrupaArtikala defaultGrupa = new GrupaArtikala();
                                    defaultGrupa.setId(99999999);
                                    defaultGrupa.setNaziv("-PODGRUPA-");
                                    defaultGrupa.setPoRedu(1);

                                    trenutnePodgrupe.add(defaultGrupa);
                                }


                                trenutnePodgrupe.add(grupa);
                                Log.d("podgrupa",grupa.getNaziv());
                                brojPodgrupa++;
                                imaPodgrupa=true;



                            }


                        }


                        final Spinner lstDrzacPodgrupa=findViewById(R.id.lstDrzacPodgrupa);

                        // With subgroups the spinner gets a fresh adapter and listener each time a
                        // top button is tapped.
                        if(imaPodgrupa){

                            final AdapterPodgrupe podgrupeAdapter = new AdapterPodgrupe(ActivityNarudzba.this, trenutnePodgrupe);




                            podgrupeAdapter.setDropDownViewResource(R.layout.lyt_spinner_item);

                            final Spinner lstPodgrupe=findViewById(R.id.lstDrzacPodgrupa);

                            lstPodgrupe.setAdapter(podgrupeAdapter);

                            lstPodgrupe.setVisibility(View.VISIBLE);

                            lstPodgrupe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Position 0 is the synthetic entry and reloads the whole top
                                    // group; any other position loads that subgroup alone, e.g.
                                    // position 2 loads the articles of trenutnePodgrupe.get(2).
                                    if(position==0){
                                        artikliUGrupi = SortirajArtikle(tempGrpArt.getOznaka());
                                    }else{
                                        artikliUGrupi = SortirajArtikle(trenutnePodgrupe.get(position).getOznaka());
                                    }

                                    // A new adapter on every selection keeps artikliUGrupi and the
                                    // visible list in step for the article click handler.
                                    aAdapter = new AdapterArtikli(ActivityNarudzba.this, artikliUGrupi);
                                    lytArtikli.setAdapter(aAdapter);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                    // With no selection the panel falls back to the top group's
                                    // articles.
                                    artikliUGrupi = SortirajArtikle(tempGrpArt.getOznaka());
                                    aAdapter = new AdapterArtikli(ActivityNarudzba.this, artikliUGrupi);
                                    lytArtikli.setAdapter(aAdapter);
                                }
                            });


                        }else{

                            // Groups without subgroups hide the spinner and show only their own
                            // articles below.
                            lstDrzacPodgrupa.setVisibility(View.GONE);

                        }


                        ConstraintLayout lytScrlDrzacArtikala=findViewById(R.id.lytScrlDrzacArtikala);

                        lytScrlDrzacArtikala.setVisibility(View.VISIBLE);




                        btnZatvoriArtikle.setVisibility(View.VISIBLE);




                        // The panel is filled with the top group's articles here in both cases; a
                        // later spinner selection replaces them.
                        artikliUGrupi = SortirajArtikle(tempGrpArt.getOznaka());
                        aAdapter = new AdapterArtikli(ActivityNarudzba.this, artikliUGrupi);
                        lytArtikli.setAdapter(aAdapter);


                        // 70 dp converted to pixels for the current screen, e.g. 140 px at a
                        // display density of 2.0; every group button is set to that square.
                        int botunDimenzija = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,70,getResources().getDisplayMetrics());

                        LinearLayout lytGrupeArtikala = findViewById(R.id.lytGrupeArtikala);

                        int i = 0; // children iterator
                        // Every button goes back to the default background first and the tapped
                        // one is made green afterwards, so exactly one button is highlighted.
                        while (i < lytGrupeArtikala.getChildCount()) {
                            View child = lytGrupeArtikala.getChildAt(i);

                            child.setBackgroundResource(R.drawable.layout_bg);
                            child.setLayoutParams(new LinearLayout.LayoutParams(botunDimenzija,botunDimenzija));
                            i++;
                        }


                        botun.setBackgroundResource(R.drawable.layout_bg_green);
                        botun.setLayoutParams(new LinearLayout.LayoutParams(botunDimenzija,botunDimenzija));






                    }
                });

                lytGrupeArtikala.addView(botun);



            }

        }

        // Tapping an article opens an add popup: the quantity starts at 1, the note section is
        // hidden, and OK sends NovaStavka with the article id and the quantity.
        lytArtikli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Drzac.ResetCountdown(countDownTimer);
                ticker=0;

                // The position indexes artikliUGrupi, which is the list behind the current
                // aAdapter.
                final Artikl odabraniArtikl =artikliUGrupi.get(position);



                // NapraviPopupview wires the quantity and note buttons; the note section is hidden
                // right after, because a note request needs the RSXX of an existing item.
                final View popupView = NapraviPopupview(view);






                TextView txtNaziv=popupView.findViewById(R.id.txtPopNaziv);

                final Button btnOk=popupView.findViewById(R.id.btnPopOK);
                final Button btnOdustani=popupView.findViewById(R.id.btnPopOdustani);

                final View lytNapomena=popupView.findViewById(R.id.lytPopDrzacDrzacaNapomena);




                final EditText edtKolicina=popupView.findViewById(R.id.edtPopKolicina);




                lytNapomena.setVisibility(View.GONE);

                txtNaziv.setText(odabraniArtikl.getNaziv());
                edtKolicina.setText(String.format("%1$d", 1));

                btnOk.setText("Dodaj stavku");

                final PopupWindow popupWindow= new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

                popupWindow.setOutsideTouchable(false);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                // Keeps the field parseable: non-empty text that Double.parseDouble rejects, such
                // as "1,5" or "abc", is replaced by "0"; that setText runs the watcher again, "0"
                // parses, and the loop ends.
                edtKolicina.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                        if (!edtKolicina.getText().toString().equals("")) {

                            try {

                                Double.parseDouble(edtKolicina.getText().toString());
                                Log.d("parse", edtKolicina.getText().toString());
                                Log.d("parseDouble", "" + Double.parseDouble((edtKolicina.getText().toString())));


                            } catch (Exception f) {
                                edtKolicina.setText("0");
                            }


                        } else {
                            if (edtKolicina.getText().toString().equals(".") | edtKolicina.getText().toString().equals(","))
                            edtKolicina.setText("");

                        }


                    }
                });


                // Cancelling only closes the popup; nothing is sent.
                btnOdustani.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // OK accepts only a positive number: empty text and values at or below 0
                        // raise the same warning and leave the popup open.
                        if(!edtKolicina.getText().toString().equals("")){

                            if(Double.parseDouble(edtKolicina.getText().toString())<=0){

                                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNarudzba.this);
                                builder.setTitle("Neispravna količina!").setCancelable(true).setMessage("Količina mora biti broj veći od 0.").setPositiveButton("OK",null);
                                AlertDialog alertDialog =builder.create();
                                alertDialog.show();
                            }else {





                                AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress,null));



                                alertDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));

                                ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                ArrayList<String> parSess = new ArrayList<>();
                                parSess.add("SessKey");
                                parSess.add(Drzac.getKolacic());
                                parametri.add(parSess);

                                ArrayList<String> parArt = new ArrayList<>();
                                parArt.add("ArtID");
                                parArt.add(odabraniArtikl.getIdArtikla());
                                parametri.add(parArt);




                                ArrayList<String> parKol = new ArrayList<>();
                                parKol.add("Kolicina");
                                // The quantity is re-printed through String.valueOf(double), so a
                                // typed "2" is sent as "2.0".
                                parKol.add(String.valueOf(Double.parseDouble(edtKolicina.getText().toString())));

                                parametri.add(parKol);




                                // On success the task chains into GetOtvStol for this table, which
                                // reloads the items and redraws the list; the popup closes at
                                // once, not after the reply.
                                new ActivityNarudzba.DohvatiPodatke("NOVA_STAVKA",alertDialog,Drzac.getTrenutniStol().getOznakaStola(),ActivityNarudzba.this).execute(Drzac.UrlBuilder("NovaStavka",parametri));


                                popupWindow.dismiss();


                            }

                        }else{
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNarudzba.this);
                            builder.setTitle("Neispravna količina!").setCancelable(true).setMessage("Količina mora biti broj veći od 0.").setPositiveButton("OK",null);
                            AlertDialog alertDialog =builder.create();
                            alertDialog.show();
                        }




                    }
                });









            }



        });

        // Tapping an item opens its edit popup, but only while the enlarged total view is closed;
        // an open article panel is closed first.
        lytStavke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drzac.ResetCountdown(countDownTimer);
                ticker=0;

                if(btnZatvoriTotal.getVisibility()== View.GONE || btnZatvoriTotal.getVisibility()== View.INVISIBLE) {

                    SakrijArtikle();


                    TextView txtNaziv = view.findViewById(R.id.btnStavkaNaziv);
                    // Positions match Drzac.getStavke() because OsvjeziStavke builds the adapter
                    // from that same list.
                    Stavka odabranaStavka = Drzac.getStavke().get(position);



                    // Must be set before NapraviPopupview, which offers only the notes linked to
                    // this item's article and later sends this item's RSXX with a chosen note.
                    trenutnaStavka = odabranaStavka;

                    final View popupView = NapraviPopupview(view);


                    final Button btnOk = popupView.findViewById(R.id.btnPopOK);
                    final Button btnOdustani = popupView.findViewById(R.id.btnPopOdustani);

                    TextView popupNaziv = popupView.findViewById(R.id.txtPopNaziv);

                    final EditText edtKolicina = popupView.findViewById(R.id.edtPopKolicina);

                    View lytNapomena = popupView.findViewById(R.id.lytPopDrzacDrzacaNapomena);


                    // The note section appears whenever any notes exist; the checks below may hide
                    // it again for a printed item.
                    if (Drzac.getNapomene().size() > 0) {

                        lytNapomena.setVisibility(View.VISIBLE);

                    } else {
                        lytNapomena.setVisibility(View.GONE);
                    }


                    Button spnPopNapomena1 = popupView.findViewById(R.id.spnPopNapomena1);
                    Button spnPopNapomena2 = popupView.findViewById(R.id.spnPopNapomena2);
                    Button spnPopNapomena3 = popupView.findViewById(R.id.spnPopNapomena3);
                    Button spnPopNapomena4 = popupView.findViewById(R.id.spnPopNapomena4);


                    btnOk.setText("U redu");


                    // An item whose RS_TNRB value is "T" gets all four note buttons disabled;
                    // filled slots still show their names while empty ones are hidden below.
                    if (odabranaStavka.getTiskanaNarudzba().equals("T")) {

                        spnPopNapomena1.setEnabled(false);
                        spnPopNapomena2.setEnabled(false);
                        spnPopNapomena3.setEnabled(false);
                        spnPopNapomena4.setEnabled(false);

                    } else {

                        spnPopNapomena1.setEnabled(true);
                        spnPopNapomena2.setEnabled(true);
                        spnPopNapomena3.setEnabled(true);
                        spnPopNapomena4.setEnabled(true);

                    }


                    btnOdustani.setText("Brisi stavku");

                    // Note slots cascade: a filled slot shows its name, looked up by id in
                    // Drzac.getNapomene(), and, for an unprinted item, reveals the next slot; e.g.
                    // an unprinted item with notes 1 and 2 set shows buttons 1 to 3, leaving
                    // button 3 free.
                    if (!odabranaStavka.getIdNapomene1().equals("")) {
                        for (Napomena napomena :
                                Drzac.getNapomene()) {
                            if (odabranaStavka.getIdNapomene1().equals(napomena.getIdNapomene())) {
                                spnPopNapomena1.setText(napomena.getNazivNapomene());
                            }
                        }

                        if (!odabranaStavka.getTiskanaNarudzba().equals("T")) {

                            spnPopNapomena2.setVisibility(View.VISIBLE);
                        }


                    } else {


                        // A printed item without a first note has nothing to show or add, so the
                        // whole note section is hidden.
                        if (odabranaStavka.getTiskanaNarudzba().equals("T")) {
                            lytNapomena.setVisibility(View.GONE);
                        }


                    }


                    // A filled second slot is shown even when the first check did not reveal it,
                    // as for a printed item.
                    if (!odabranaStavka.getIdNapomene2().equals("")) {
                        spnPopNapomena2.setVisibility(View.VISIBLE);
                        for (Napomena napomena :
                                Drzac.getNapomene()) {
                            if (odabranaStavka.getIdNapomene2().equals(napomena.getIdNapomene())) {
                                spnPopNapomena2.setText(napomena.getNazivNapomene());
                            }
                        }


                        if (!odabranaStavka.getTiskanaNarudzba().equals("T")) {

                            spnPopNapomena3.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (odabranaStavka.getTiskanaNarudzba().equals("T")) {
                            spnPopNapomena2.setVisibility(View.GONE);
                        }

                    }

                    if (!odabranaStavka.getIdNapomene3().equals("")) {

                        spnPopNapomena3.setVisibility(View.VISIBLE);

                        for (Napomena napomena :
                                Drzac.getNapomene()) {
                            if (odabranaStavka.getIdNapomene3().equals(napomena.getIdNapomene())) {

                                spnPopNapomena3.setText(napomena.getNazivNapomene());

                            }
                        }


                        if (!odabranaStavka.getTiskanaNarudzba().equals("T")) {
                            spnPopNapomena4.setVisibility(View.VISIBLE);
                        }

                    } else {

                        if (odabranaStavka.getTiskanaNarudzba().equals("T")) {
                            spnPopNapomena3.setVisibility(View.GONE);
                        }

                    }

                    // The fourth slot is the last one and has no successor to reveal.
                    if (!odabranaStavka.getIdNapomene4().equals("")) {

                        spnPopNapomena4.setVisibility(View.VISIBLE);

                        for (Napomena napomena :
                                Drzac.getNapomene()) {
                            if (odabranaStavka.getIdNapomene4().equals(napomena.getIdNapomene())) {
                                spnPopNapomena4.setText(napomena.getNazivNapomene());
                            }
                        }

                    } else {

                        if (odabranaStavka.getTiskanaNarudzba().equals("T")) {
                            spnPopNapomena4.setVisibility(View.GONE);
                        }

                    }


                    // The popup title is copied from the tapped row's text rather than read from
                    // the item.
                    popupNaziv.setText(txtNaziv.getText());
                    // %1$s prints the stored number as Java does, so a quantity of 2 appears as
                    // "2.0".
                    edtKolicina.setText(String.format("%1$s", odabranaStavka.getKolicina()));
                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    edtKolicina.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {


                            if (!edtKolicina.getText().toString().equals("")) {

                                try {

                                    Double.parseDouble(edtKolicina.getText().toString());
                                    Log.d("parse", edtKolicina.getText().toString());
                                    Log.d("parseDouble", "" + Double.parseDouble((edtKolicina.getText().toString())));


                                } catch (Exception f) {
                                    edtKolicina.setText("0");
                                }


                            } else if (edtKolicina.getText().toString().equals(".") | edtKolicina.getText().toString().equals(",")) {
                                edtKolicina.setText("");

                            }


                        }
                    });


                    // OK sends MijenjajStavku with the item's RSXX when the number differs from
                    // the stored quantity; an unchanged number only reloads the table with
                    // GetOtvStol, so the list is refreshed either way.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!edtKolicina.getText().toString().equals("")) {

                                if (Double.parseDouble(edtKolicina.getText().toString()) <= 0) {

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNarudzba.this);
                                    builder.setTitle("Neispravna količina!").setCancelable(true).setMessage("Količina mora biti broj veći od 0.").setPositiveButton("OK", null);
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else {


                                    // Exact double comparison: "2" and "2.0" both parse to 2.0 and
                                    // count as unchanged, while "2.5" against 2.0 is a change.
                                    if (Double.parseDouble(edtKolicina.getText().toString()) != odabranaStavka.getKolicina()) {


                                        AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                        alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                        alertDialog.getWindow().setBackgroundDrawable(
                                                new ColorDrawable(Color.TRANSPARENT));

                                        ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                        ArrayList<String> parSess = new ArrayList<>();
                                        parSess.add("SessKey");
                                        parSess.add(Drzac.getKolacic());
                                        parametri.add(parSess);

                                        ArrayList<String> parRsxx = new ArrayList<>();
                                        parRsxx.add("aRSXX");
                                        parRsxx.add(String.valueOf(odabranaStavka.getRSXX()));
                                        parametri.add(parRsxx);


                                        ArrayList<String> parKol = new ArrayList<>();
                                        parKol.add("Kolicina");
                                        parKol.add(String.valueOf(Double.parseDouble(edtKolicina.getText().toString())));

                                        parametri.add(parKol);


                                        new ActivityNarudzba.DohvatiPodatke("MIJENJAJ_STAVKU", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("MijenjajStavku", parametri));

                                        popupWindow.dismiss();


                                    } else {

                                        AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                        alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                        alertDialog.getWindow().setBackgroundDrawable(
                                                new ColorDrawable(Color.TRANSPARENT));

                                        ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                        ArrayList<String> parSess = new ArrayList<>();
                                        parSess.add("SessKey");
                                        parSess.add(Drzac.getKolacic());
                                        parametri.add(parSess);

                                        ArrayList<String> parStol = new ArrayList<>();
                                        parStol.add("StolSfr");
                                        parStol.add(Drzac.getTrenutniStol().getOznakaStola());
                                        parametri.add(parStol);


                                        new ActivityNarudzba.DohvatiPodatke("OTV_STOL", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("GetOtvStol", parametri));

                                        popupWindow.dismiss();


                                    }

                                }


                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNarudzba.this);
                                builder.setTitle("Neispravna količina!").setCancelable(true).setMessage("Količina mora biti broj veći od 0.").setPositiveButton("OK", null);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }


                        }
                    });

                    // The second button is relabelled for deletion: it sends BrisiStavku for this
                    // item's RSXX without asking, and the success path reloads the table.
                    btnOdustani.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                            alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                            alertDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));

                            ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                            ArrayList<String> parSess = new ArrayList<>();
                            parSess.add("SessKey");
                            parSess.add(Drzac.getKolacic());
                            parametri.add(parSess);

                            ArrayList<String> parRsxx = new ArrayList<>();
                            parRsxx.add("aRSXX");
                            parRsxx.add(String.valueOf(odabranaStavka.getRSXX()));
                            parametri.add(parRsxx);


                            new ActivityNarudzba.DohvatiPodatke("BRISI_STAVKU",alertDialog,Drzac.getTrenutniStol().getOznakaStola(),ActivityNarudzba.this).execute(Drzac.UrlBuilder("BrisiStavku",parametri));


                            popupWindow.dismiss();


                        }
                    });


                    // Stored last, after all wiring, so a later note reply relabels the buttons of
                    // this popup; the next item popup replaces it.
                    trenutniStavkaPopupView = popupView;

                }

            }



        });

        // Closes the enlarged total: font back to 23 sp, button bar, group scroller and header
        // shown again, and items redrawn with prikazanTotal false.
        btnZatvoriTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drzac.ResetCountdown(countDownTimer);
                ticker=0;


                prikazanTotal=false;

                txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);

                ConstraintLayout lytDrzacBotunaNarudzba=findViewById(R.id.lytDrzacBotunaNarudzba);
                ScrollView scrlDrzacGrupa=findViewById(R.id.scrlDrzacGrupa);



                lytDrzacBotunaNarudzba.setVisibility(View.VISIBLE);


                scrlDrzacGrupa.setVisibility(View.VISIBLE);


                header.setVisibility(View.VISIBLE);
                OsvjeziStavke();

                btnZatvoriTotal.setVisibility(View.GONE);

            }
        });


        // Opens the enlarged total only while the article panel is hidden; prikazanTotal is set
        // before redrawing so AdapterStavke receives it, and everything but the list and its close
        // button is hidden.
        txtTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drzac.ResetCountdown(countDownTimer);
                ticker=0;


                ConstraintLayout lytDrzacBotunaNarudzba=findViewById(R.id.lytDrzacBotunaNarudzba);
                ConstraintLayout lytScrlDrzacArtikala=findViewById(R.id.lytScrlDrzacArtikala);
                ScrollView scrlDrzacGrupa=findViewById(R.id.scrlDrzacGrupa);

                if (lytScrlDrzacArtikala.getVisibility()!=View.VISIBLE) {

                    txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    header.setVisibility(View.GONE);


                    prikazanTotal = true;
                    OsvjeziStavke();


                    lytDrzacBotunaNarudzba.setVisibility(View.GONE);
                    lytScrlDrzacArtikala.setVisibility(View.GONE);
                    btnZatvoriArtikle.setVisibility(View.GONE);

                    scrlDrzacGrupa.setVisibility(View.GONE);

                    btnZatvoriTotal.setVisibility(View.VISIBLE);

                }



            }
        });


        // Closes the article panel and restarts the inactivity timer.
        btnZatvoriArtikle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SakrijArtikle();
                Drzac.ResetCountdown(countDownTimer);
                ticker=0;



            }
        });

        // Closing the table takes two server calls: TiskajNarudzbe first, and only when its status
        // is 0 does the result handler send CloseStol and open the PIN screen.
        btnZatvoriStol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                ArrayList<String> parSess = new ArrayList<>();
                parSess.add("SessKey");
                parSess.add(Drzac.getKolacic());
                parametri.add(parSess);


                // The table code is not a URL parameter here; the task keeps it for the chained
                // CloseStol.
                new ActivityNarudzba.DohvatiPodatke("TISKAJ_NARUDZBE", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("TiskajNarudzbe", parametri));


            }
        });


    }

    /**
     * Back presses are ignored, so this screen is left through the result flows that start
     * ActivityPrijavaPin or ActivitySpojiSe.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Hides the article panel and its close button, resets every group button to the plain 70 dp
     * square, and redraws items with prikazaniArtikli false; used by the close button and the item
     * click handler.
     */
    private void SakrijArtikle() {

        int i=0;

        prikazaniArtikli=false;

        OsvjeziStavke();

        ConstraintLayout lytScrlDrzacArtikala=findViewById(R.id.lytScrlDrzacArtikala);

        lytScrlDrzacArtikala.setVisibility(View.GONE);
        btnZatvoriArtikle.setVisibility(View.GONE);

        LinearLayout lytGrupeArtikala=findViewById(R.id.lytGrupeArtikala);
        int botunDimenzija = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,70,getResources().getDisplayMetrics());

        while(i< lytGrupeArtikala.getChildCount()){
            View child =lytGrupeArtikala.getChildAt(i);

            child.setBackgroundResource(R.drawable.layout_bg);
            child.setLayoutParams(new LinearLayout.LayoutParams(botunDimenzija,botunDimenzija));
            i++;
        }


    }

    /**
     * Inflates a fresh popup for both the add and the edit flow and wires its note and quantity
     * buttons; texts and visibility are left to the caller.
     */
    private View NapraviPopupview(View view) {
        LayoutInflater layoutInflater= LayoutInflater.from(this);


        View popupView = layoutInflater.inflate(R.layout.lyt_stavka_popup,null);


        final Button spnPopNapomena1=popupView.findViewById(R.id.spnPopNapomena1);
        final Button spnPopNapomena2=popupView.findViewById(R.id.spnPopNapomena2);
        final Button spnPopNapomena3=popupView.findViewById(R.id.spnPopNapomena3);
        final Button spnPopNapomena4=popupView.findViewById(R.id.spnPopNapomena4);

        final Button btnManjeKol=popupView.findViewById(R.id.btnPopManjeKol);
        final Button btnViseKol=popupView.findViewById(R.id.btnPopViseKol);




        final ConstraintLayout lytNapomena=popupView.findViewById(R.id.lytPopDrzacDrzacaNapomena);

        final EditText kolicina=popupView.findViewById(R.id.edtPopKolicina);

        // Note buttons are wired only when the note catalogue is non-empty; otherwise the note
        // section is hidden.
        if(!Drzac.getNapomene().isEmpty()){


            final ArrayList<Napomena> dozvoljeneNapomene=new ArrayList<>();

            // For the current item, each NapomenaArtikl row with the same article id adds the
            // first catalogue note with that id, in row order; rows with no match add nothing, a
            // repeated row adds its note twice, and with no item set the list stays empty.
            if(trenutnaStavka!=null) {


                for (NapomenaArtikl NA :
                        Drzac.getNapomeneArtikala()) {

                    if (trenutnaStavka.getIdArtikla().equals(NA.getIdArtikla())) {

                        for (Napomena napomena :
                                Drzac.getNapomene()) {

                            if (napomena.getIdNapomene().equals(NA.getIdNapomene())) {

                                dozvoljeneNapomene.add(napomena);

                                break;
                            }


                        }

                    }


                }



            }

            // Ako artikl nema vlastitih napomena, nude se sve napomene
            final AdapterNapomena dataAdapter=(dozvoljeneNapomene.size()>0)?new AdapterNapomena(this,dozvoljeneNapomene):new AdapterNapomena(this,Drzac.getNapomene());








            // All four buttons open the same list; a pick sends DodajNapomemu with the item's
            // RSXX, the note id and name, and the slot number 1 to 4 as iNapInd, under the
            // matching DODAJ_NAPOMENU_n task name.
            spnPopNapomena1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(ActivityNarudzba.this).setTitle("Napomene")
                            .setCancelable(true)
                            .setNegativeButton("Odustani", null)
                            .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // Saved before the request so the success branch can put the
                                    // name on the button.
                                    trenutniNazivOdabraneNapomene = dataAdapter.getItem(which).getNazivNapomene();

                                    //////NOVA NAPOMENA/////////////////
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                    alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                    alertDialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));

                                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                    ArrayList<String> parSess = new ArrayList<>();
                                    parSess.add("SessKey");
                                    parSess.add(Drzac.getKolacic());
                                    parametri.add(parSess);

                                    ArrayList<String> parRsxx = new ArrayList<>();
                                    parRsxx.add("aRSXX");
                                    // Relies on trenutnaStavka set by the item click handler
                                    // before this popup was built.
                                    parRsxx.add(String.valueOf(trenutnaStavka.getRSXX()));
                                    parametri.add(parRsxx);


                                    ArrayList<String> parNapId = new ArrayList<>();
                                    parNapId.add("cNapID");
                                    parNapId.add(String.valueOf(dataAdapter.getItem(which).getIdNapomene()));
                                    parametri.add(parNapId);

                                    ArrayList<String> parNapNaz = new ArrayList<>();
                                    parNapNaz.add("cNapNaz");
                                    parNapNaz.add(String.valueOf(dataAdapter.getItem(which).getNazivNapomene()));
                                    parametri.add(parNapNaz);

                                    ArrayList<String> parNapInd = new ArrayList<>();
                                    parNapInd.add("iNapInd");
                                    parNapInd.add(String.valueOf(1));
                                    parametri.add(parNapInd);


                                    new DohvatiPodatke("DODAJ_NAPOMENU_1", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("DodajNapomemu", parametri));

                                    // The tapped button is disabled as soon as the request is
                                    // sent; the success branch relabels it but does not enable it
                                    // again.
                                    v.setEnabled(false);

                                    dialog.dismiss();

                                }

                            })
                            .create()
                            .show();


                }
            });


            // Dugi pritisak omogucuje upis slobodnog teksta napomene
            spnPopNapomena1.setOnLongClickListener(new View.OnLongClickListener() {
                // Free text always goes to slot 1, with a fixed cNapID and the typed text as both
                // the stored name and cNapNaz.
                @Override
                public boolean onLongClick(final View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNarudzba.this);
                    builder.setTitle("NAPOMENA");

                    final EditText input = new EditText(ActivityNarudzba.this);
                    input.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    builder.setView(input);
                    builder.setPositiveButton("Prihvati",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            InputMethodManager inputManager = (InputMethodManager) ActivityNarudzba.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Both buttons hide the keyboard opened for the input field before the
                            // dialog closes.
                            inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);

                            trenutniNazivOdabraneNapomene = String.valueOf(input.getText());
                            ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                            ArrayList<String> parSess = new ArrayList<>();
                            parSess.add("SessKey");
                            parSess.add(Drzac.getKolacic());
                            parametri.add(parSess);

                            ArrayList<String> parRsxx = new ArrayList<>();
                            parRsxx.add("aRSXX");
                            parRsxx.add(String.valueOf(trenutnaStavka.getRSXX()));
                            parametri.add(parRsxx);


                            ArrayList<String> parNapId = new ArrayList<>();
                            parNapId.add("cNapID");
                            parNapId.add("999999");
                            parametri.add(parNapId);

                            ArrayList<String> parNapNaz = new ArrayList<>();
                            parNapNaz.add("cNapNaz");
                            parNapNaz.add(String.valueOf(input.getText()));
                            parametri.add(parNapNaz);

                            ArrayList<String> parNapInd = new ArrayList<>();
                            parNapInd.add("iNapInd");
                            parNapInd.add(String.valueOf(1));
                            parametri.add(parNapInd);


                            // The input dialog itself is handed over as the task's dialog:
                            // onPreExecute makes it non-cancelable and shows it only if it is not
                            // already showing, and the result branch dismisses it.
                            new DohvatiPodatke("DODAJ_NAPOMENU_1", (AlertDialog) dialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("DodajNapomemu", parametri));

                            v.setEnabled(false);

                        }
                    });
                    builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            InputMethodManager inputManager = (InputMethodManager) ActivityNarudzba.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);

                            dialog.cancel();
                        }
                    });

                    builder.show();






                    // Returning true consumes the long press, so the normal click handler does not
                    // open the note list as well.
                    return true;
                }
            });



            // Same flow as slot 1 with iNapInd 2; on success slot 3 is revealed.
            spnPopNapomena2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(ActivityNarudzba.this).setTitle("Napomene")
                            .setCancelable(true)
                            .setNegativeButton("Odustani", null)
                            .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    trenutniNazivOdabraneNapomene = dataAdapter.getItem(which).getNazivNapomene();

                                    //////NOVA NAPOMENA/////////////////
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                    alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                    alertDialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));

                                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                    ArrayList<String> parSess = new ArrayList<>();
                                    parSess.add("SessKey");
                                    parSess.add(Drzac.getKolacic());
                                    parametri.add(parSess);

                                    ArrayList<String> parRsxx = new ArrayList<>();
                                    parRsxx.add("aRSXX");
                                    parRsxx.add(String.valueOf(trenutnaStavka.getRSXX()));
                                    parametri.add(parRsxx);


                                    ArrayList<String> parNapId = new ArrayList<>();
                                    parNapId.add("cNapID");
                                    parNapId.add(String.valueOf(dataAdapter.getItem(which).getIdNapomene()));
                                    parametri.add(parNapId);

                                    ArrayList<String> parNapNaz = new ArrayList<>();
                                    parNapNaz.add("cNapNaz");
                                    parNapNaz.add(String.valueOf(dataAdapter.getItem(which).getNazivNapomene()));
                                    parametri.add(parNapNaz);

                                    ArrayList<String> parNapInd = new ArrayList<>();
                                    parNapInd.add("iNapInd");
                                    parNapInd.add(String.valueOf(2));
                                    parametri.add(parNapInd);


                                    new DohvatiPodatke("DODAJ_NAPOMENU_2", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("DodajNapomemu", parametri));

                                    v.setEnabled(false);

                                    dialog.dismiss();


                                }

                            })
                            .create()
                            .show();


                }
            });





            // Slot 3 sends iNapInd 3 and reveals slot 4 on success.
            spnPopNapomena3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(ActivityNarudzba.this).setTitle("Napomene")
                            .setCancelable(true)
                            .setNegativeButton("Odustani", null)
                            .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    trenutniNazivOdabraneNapomene = dataAdapter.getItem(which).getNazivNapomene();

                                    //////NOVA NAPOMENA/////////////////
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                    alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                    alertDialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));

                                    ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                    ArrayList<String> parSess = new ArrayList<>();
                                    parSess.add("SessKey");
                                    parSess.add(Drzac.getKolacic());
                                    parametri.add(parSess);

                                    ArrayList<String> parRsxx = new ArrayList<>();
                                    parRsxx.add("aRSXX");
                                    parRsxx.add(String.valueOf(trenutnaStavka.getRSXX()));
                                    parametri.add(parRsxx);


                                    ArrayList<String> parNapId = new ArrayList<>();
                                    parNapId.add("cNapID");
                                    parNapId.add(String.valueOf(dataAdapter.getItem(which).getIdNapomene()));
                                    parametri.add(parNapId);

                                    ArrayList<String> parNapNaz = new ArrayList<>();
                                    parNapNaz.add("cNapNaz");
                                    parNapNaz.add(String.valueOf(dataAdapter.getItem(which).getNazivNapomene()));
                                    parametri.add(parNapNaz);

                                    ArrayList<String> parNapInd = new ArrayList<>();
                                    parNapInd.add("iNapInd");
                                    parNapInd.add(String.valueOf(3));
                                    parametri.add(parNapInd);


                                    new DohvatiPodatke("DODAJ_NAPOMENU_3", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("DodajNapomemu", parametri));

                                    v.setEnabled(false);

                                    dialog.dismiss();

                                }

                            })
                            .create()
                            .show();


                }
            });




                    // Slot 4 is the last one; its success branch only relabels the button.
                    spnPopNapomena4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new AlertDialog.Builder(ActivityNarudzba.this).setTitle("Napomene")
                                    .setCancelable(true)
                                    .setNegativeButton("Odustani", null)
                                    .setAdapter(dataAdapter, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                            trenutniNazivOdabraneNapomene = dataAdapter.getItem(which).getNazivNapomene();

                                            //////NOVA NAPOMENA/////////////////
                                            AlertDialog alertDialog = new AlertDialog.Builder(ActivityNarudzba.this).create();


                                            alertDialog.setView(getLayoutInflater().inflate(R.layout.lyt_progress, null));


                                            alertDialog.getWindow().setBackgroundDrawable(
                                                    new ColorDrawable(Color.TRANSPARENT));

                                            ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                            ArrayList<String> parSess = new ArrayList<>();
                                            parSess.add("SessKey");
                                            parSess.add(Drzac.getKolacic());
                                            parametri.add(parSess);

                                            ArrayList<String> parRsxx = new ArrayList<>();
                                            parRsxx.add("aRSXX");
                                            parRsxx.add(String.valueOf(trenutnaStavka.getRSXX()));
                                            parametri.add(parRsxx);


                                            ArrayList<String> parNapId = new ArrayList<>();
                                            parNapId.add("cNapID");
                                            parNapId.add(String.valueOf(dataAdapter.getItem(which).getIdNapomene()));
                                            parametri.add(parNapId);

                                            ArrayList<String> parNapNaz = new ArrayList<>();
                                            parNapNaz.add("cNapNaz");
                                            parNapNaz.add(String.valueOf(dataAdapter.getItem(which).getNazivNapomene()));
                                            parametri.add(parNapNaz);

                                            ArrayList<String> parNapInd = new ArrayList<>();
                                            parNapInd.add("iNapInd");
                                            parNapInd.add(String.valueOf(4));
                                            parametri.add(parNapInd);


                                            new DohvatiPodatke("DODAJ_NAPOMENU_4", alertDialog, Drzac.getTrenutniStol().getOznakaStola(), ActivityNarudzba.this).execute(Drzac.UrlBuilder("DodajNapomemu", parametri));

                                            v.setEnabled(false);

                                            dialog.dismiss();

                                        }

                                    })
                                    .create()
                                    .show();


                        }
                    });

                    }else{
            lytNapomena.setVisibility(View.GONE);
        }



        // Minus lowers the value by 1 only when the result stays above 0: 3 becomes 2 and 1.5
        // becomes 0.5, but 1 stays 1 because 0 is not above 0; an empty field counts as 0.
        btnManjeKol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BigDecimal br = new BigDecimal(kolicina.getText().toString().equals("") ? "0" : kolicina.getText().toString());

                if(br.subtract(BigDecimal.ONE ).compareTo(BigDecimal.ZERO)>0) {
                    kolicina.setText(br.subtract(BigDecimal.ONE).toString());

                }

            }
        });

        // Plus always adds 1; BigDecimal keeps decimal input exact, so 0.1 becomes 1.1 rather than
        // a rounded double.
        btnViseKol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BigDecimal br = new BigDecimal(kolicina.getText().toString().equals("") ? "0" : kolicina.getText().toString());
                kolicina.setText(br.add(BigDecimal.ONE).toString());

            }
        });




        return popupView;
    }

    /**
     * Rebuilds the item list and both totals: the second line holds the sum of item amounts, the
     * main line the server's total for this table from Drzac.getOtvoreniStolovi().
     */
    public void OsvjeziStavke() {

        mAdapter=new AdapterStavke(ActivityNarudzba.this, Drzac.getStavke(),artikli,prikazaniArtikli,prikazanTotal);


        lytStavke.setAdapter(mAdapter);
        BigDecimal ukupnoStavki = new BigDecimal(BigInteger.ZERO);

        for (Stavka stavka :
                Drzac.getStavke()) {


            // BigDecimal.valueOf uses the double's shortest decimal form, so amounts 12.5 and 7.5
            // add to exactly 20.0.
            ukupnoStavki=ukupnoStavki.add(BigDecimal.valueOf(stavka.getIznos()));


        }

        BigDecimal totalStola = new BigDecimal(BigInteger.ZERO);

        // Only the first open table with the same code counts; when none matches, the main total
        // stays 0.
        for (Stol stol :
                Drzac.getOtvoreniStolovi()) {
            if(Objects.equals(stol.getOznakaStola(), stolTrenutni.getOznakaStola())){

                    totalStola = totalStola.add(BigDecimal.valueOf(stol.getIznOtvStola()));

                break;
            }

        }

        final TextView txtTotal2=findViewById(R.id.txtTotal2);

        txtTotal2.setText(Drzac.moneyFormatter(ukupnoStavki.doubleValue()));

        final TextView txtTotal=findViewById(R.id.txtTotal);


        txtTotal.setText("Total: " + Drzac.moneyFormatter(totalStola.doubleValue()));

        // compareTo ignores scale, so 5.0 and 5.00 count as equal. The second line is shown only
        // when the sums differ in value.
        if(ukupnoStavki.compareTo(totalStola)==0) {
            txtTotal2.setVisibility(View.GONE);
        }else{
            txtTotal2.setVisibility(View.VISIBLE);
        }





    }

    /**
     * Builds one group's article list: articles whose own group code matches, then articles linked
     * to the group through arGrps, then the two sorts below.
     */
    private ArrayList<Artikl> SortirajArtikle(String oznGrupe){

        ArrayList<Artikl> filtriraniArtikli=new ArrayList<>();


        for (Artikl artikl :
                artikli) {

            if (artikl.getGrupaArtikla().equals(oznGrupe)) {

                filtriraniArtikli.add(artikl);

            }
        }

        // An article that has this group code and is also linked through arGrps is added twice, as
        // is one linked by two ArGrp rows of the group.
        for (ArGrp tmpArGrp:
                arGrps) {

            if(tmpArGrp.getOznakaGrupe().equals(oznGrupe)){

                for (Artikl artikl :
                        artikli) {

                    if (artikl.getIdArtikla().equals(tmpArGrp.getIdArtikla()))
                    filtriraniArtikli.add(artikl);

                }

            }


        }


        // Two stable sorts, first by name, then by poRedu; Collections.sort keeps equal elements
        // in order, so articles sharing a poRedu stay alphabetical. E.g. poRedu 2 "Pivo", 0
        // "Cola", 1 "Voda" end as Voda, Pivo, Cola, since 0 counts as 9999.
        Collections.sort(filtriraniArtikli, new Comparator<Artikl>() {

            public int compare(Artikl a, Artikl b) {

                if (a.getNaziv() == null)
                    return -1;
                if (b.getNaziv() == null)
                    return 1;

                if(a.getNaziv().equals(b.getNaziv()))
                    return 0;

                Collator hrvatskiCollator = Collator.getInstance(new Locale("hr", "HR"));
                // At PRIMARY strength letter case does not count, so "kava" and "Kava" compare
                // equal.
                hrvatskiCollator.setStrength(Collator.PRIMARY);

                return hrvatskiCollator.compare(a.getNaziv(),b.getNaziv());


            }
        });

        // Stavke bez zadanog redoslijeda (0) idu na kraj
        Collections.sort(filtriraniArtikli, new Comparator<Artikl>() {

            public int compare(Artikl a, Artikl b) {

                return (a.getPoRedu()==0? 9999 : a.getPoRedu())-(b.getPoRedu()==0? 9999 : b.getPoRedu());




            }
        });



        return filtriraniArtikli;

    }

    /**
     * Sorts the given list in place, by name and then by poRedu with 0 last, and returns that same
     * list.
     */
    private ArrayList<GrupaArtikala> SortirajGrupe(ArrayList<GrupaArtikala> grupeArtikala){



        Collections.sort(grupeArtikala, new Comparator<GrupaArtikala>() {

            public int compare(GrupaArtikala a, GrupaArtikala b) {

                if (a.getNaziv() == null)
                    return -1;
                if (b.getNaziv() == null)
                    return 1;

                if(a.getNaziv().equals(b.getNaziv()))
                    return 0;

                Collator hrvatskiCollator = Collator.getInstance(new Locale("hr", "HR"));
                hrvatskiCollator.setStrength(Collator.PRIMARY);

                return hrvatskiCollator.compare(a.getNaziv(),b.getNaziv());


            }
        });


        Collections.sort(grupeArtikala, new Comparator<GrupaArtikala>() {

            public int compare(GrupaArtikala a, GrupaArtikala b) {

                return (a.getPoRedu()==0? 9999 : a.getPoRedu())-(b.getPoRedu()==0? 9999 : b.getPoRedu());




            }
        });

        return grupeArtikala;


    }


    private void PrikaziArtikle(){



    }


    /**
     * One server request per instance: the task shows the passed dialog as a blocking progress
     * indicator, fetches one URL in the background, and onPostExecute picks the handling by
     * staSeRadi; success branches may start a new task sharing the same dialog.
     */
    static class DohvatiPodatke extends AsyncTask<String, Void, String> {

        /**
         * Reassigned to message dialogs in the error branches, so after an error it refers to the
         * message dialog, not the progress one.
         */
        AlertDialog alertDialog;
        public String staSeRadi;
        /**
         * Table code used when an item change chains into GetOtvStol.
         */
        String oznStola;
        Context kontekst;
        ActivityNarudzba activity;



        public DohvatiPodatke(String staSeRadi, AlertDialog alertDialog, String oznStola,Context kontekst){

            this.staSeRadi = staSeRadi;
            this.alertDialog=alertDialog;
            this.oznStola=oznStola;
            this.kontekst=kontekst;

            // The context has to be an ActivityNarudzba, because the OTV_STOL branch calls
            // OsvjeziStavke on it.
            this.activity= (ActivityNarudzba) kontekst;

        }




        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Nema odustajanja za vrijeme preuzimanja

            alertDialog.setCancelable(false);
            // A chained task receives a dialog that is already showing, so show is called only
            // when needed.
            if(!alertDialog.isShowing()){
                alertDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {


            // Returns the response body, or one of two sentinel strings, "timeout" and
            // "kriva_adresa", that onPostExecute checks before parsing JSON.
            String result = "";
            String url = urls[0];

            ///Timeout u msec
            final int TIMEOUT_VEZA = 5000;
            final int TIMEOUT_DOHVAT = 10000;



            try {
                URL adresa = new URL(url);
                // HttpURLConnection issues a GET by default, with every parameter already inside
                // the URL.
                HttpURLConnection konekcija = (HttpURLConnection) adresa.openConnection();
                konekcija.setConnectTimeout(TIMEOUT_VEZA);
                konekcija.setReadTimeout(TIMEOUT_DOHVAT);

                konekcija.connect();

                InputStreamReader streamReader = new InputStreamReader(konekcija.getInputStream());

                // Load the results into a StringBuilder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder responseBuilder = new StringBuilder();
                String  readLine = null;



                // readLine drops line breaks, so a multi-line body is joined into one line; JSON
                // parsing is unaffected.
                while ((readLine = reader.readLine()) != null) {
                    responseBuilder.append(readLine);
                }


                reader.close();
                streamReader.close();

                konekcija.disconnect();

                result = responseBuilder.toString();




            } catch (SocketTimeoutException e) {

                // SocketTimeoutException is a subclass of IOException, so its catch has to come
                // first to be reported apart from other failures.
                result="timeout";



                Log.d("TAG", result);
            } catch (IOException e) {

                e.printStackTrace();





                // Every other IOException, including an HTTP status of 400 or above, which makes
                // getInputStream throw, is reported as an unreachable server.
                result = "kriva_adresa";

               Log.d("GREŠKA   AAAAAAAAAAAA",result);

            }

            return result;

        }

        /**
         * Replies are JSON objects whose "result" array ends with a status code, 0 meaning
         * success; element 0 holds the session key for the next call, and on failure the element
         * before the status holds the message, e.g. [key, "text", 5] shows "Greška: 5" and "text".
         */
        @Override
        protected void onPostExecute(String result) {



            if(result!=null){

                if(result.equals("timeout"))  {

                    // A timeout while printing or closing leads to ActivitySpojiSe after OK; for
                    // item changes and any other task only an error dialog is shown.
                    switch (staSeRadi) {

                        case "TISKAJ_NARUDZBE":
                        case "CLOSE_STOL":

                            alertDialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);
                            builder.setTitle("Obavijest").setCancelable(true).setMessage("Server privremeno nedostupan, za nastavak potrebna ponovna prijava").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
                                    // ActivitySpojiSe when it is already on the back stack.
                                    Intent intent = new Intent(kontekst, ActivitySpojiSe.class);
                                    // To clean up all activities.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    kontekst.startActivity(intent);

                                }
                            });
                            alertDialog = builder.create();
                            alertDialog.show();


                            break;

                        case "NOVA_STAVKA":

                        case "BRISI_STAVKU":

                        case "MIJENJAJ_STAVKU":
                        default:

                            alertDialog.dismiss();

                            // builder is declared in the first case group; Java's switch scope
                            // lets this later group assign and reuse it.
                            builder = new AlertDialog.Builder(kontekst);
                            builder.setTitle("Greška spajanja!").setCancelable(true).setMessage("Ne mogu se spojiti na server, predugo čekanje na odgovor").setPositiveButton("OK", null);
                            alertDialog = builder.create();
                            alertDialog.show();


                            break;
                    }

                }else if(result.equals("kriva_adresa")){

                    // Any other network failure gets the same dialog, whatever the task was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);
                    alertDialog.dismiss();

                    builder.setTitle("Greška spajanja, WiFIi").setCancelable(true).setMessage("Ne mogu se spojiti na server, WiFi spojen?").setPositiveButton("OK", null);
                    alertDialog = builder.create();
                    alertDialog.show();



                }else{
                    JSONObject response = null;
                    JSONArray responseArray=null;

                        switch (staSeRadi){

                            case "TISKAJ_NARUDZBE":
                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");
                                    Log.d("onPostExecute: ",responseArray.toString());

                                    // Printing succeeded: the new session key is kept and
                                    // CloseStol is chained with the same progress dialog.
                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));


                                        ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                        ArrayList<String> parSess = new ArrayList<>();
                                        parSess.add("SessKey");
                                        parSess.add(Drzac.getKolacic());
                                        parametri.add(parSess);

                                        ArrayList<String> parStol = new ArrayList<>();
                                        parStol.add("StolSfr");
                                        parStol.add(Drzac.getTrenutniStol().getOznakaStola());
                                        parametri.add(parStol);


                                        new DohvatiPodatke("CLOSE_STOL",alertDialog,Drzac.getTrenutniStol().getOznakaStola(),kontekst).execute(Drzac.UrlBuilder("CloseStol",parametri));





                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Narudžbe nisu tiskane").setMessage("Nije moguće tiskati narudžbe, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not the expected JSON goes to
                                    // Drzac.NepoznatOdgovor together with the current dialog.
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }

                                break;



                            case "MIJENJAJ_STAVKU":
                            case "BRISI_STAVKU":



                            case "NOVA_STAVKA":

                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");
                                    Log.d("onPostExecute: ",responseArray.toString());

                                    // All three item changes end the same way: with the new key,
                                    // GetOtvStol reloads the table named by oznStola.
                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));


                                        ArrayList<ArrayList<String>> parametri = new ArrayList<>();

                                        ArrayList<String> parSess = new ArrayList<>();
                                        parSess.add("SessKey");
                                        parSess.add(Drzac.getKolacic());
                                        parametri.add(parSess);

                                        ArrayList<String> parStol = new ArrayList<>();
                                        parStol.add("StolSfr");
                                        parStol.add(oznStola);
                                        parametri.add(parStol);


                                        new DohvatiPodatke("OTV_STOL",alertDialog,oznStola,kontekst).execute(Drzac.UrlBuilder("GetOtvStol",parametri));





                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Greška izmjene na stavkama").setMessage("Nije moguće izmijeniti stavke, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }

                                break;

                            case "CLOSE_STOL":


                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");
                                    Log.d("onPostExecute: ",responseArray.toString());

                                    // Table closed: the dialog is dismissed and ActivityPrijavaPin
                                    // is started with CLEAR_TOP.
                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));

                                        alertDialog.dismiss();

                                        Intent intent = new Intent(kontekst, ActivityPrijavaPin.class);
                                        // To clean up all activities.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        kontekst.startActivity(intent);





                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stol nije zatvoren!").setMessage("Nije moguće zatvoriti stol, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }

                                break;


                            case "OTV_STOL":


                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");


                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));


                                        // Index 2 of the result array holds the item rows;
                                        // UcitajStavke replaces Drzac's list before OsvjeziStavke
                                        // redraws from it.
                                        UcitajStavke(responseArray.getJSONArray(2));

                                        alertDialog.dismiss();

                                        activity.OsvjeziStavke();

                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stavke").setMessage("Nije moguće učitati stavke, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }

                                break;


                            case "DODAJ_NAPOMENU_1":

                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");

                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));

                                        // Uses the static popup and note name set by the click
                                        // handlers: slot 1 shows the name and slot 2 is revealed.
                                        Button tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena1);
                                        tmpBtn.setText(trenutniNazivOdabraneNapomene);


                                        tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena2);
                                        tmpBtn.setVisibility(View.VISIBLE);


                                        alertDialog.dismiss();







                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stavke").setMessage("Nije moguće dodati napomenu, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }
                                break;

                            case "DODAJ_NAPOMENU_2":

                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");

                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));

                                        // Slot 2 gets the name and slot 3 is revealed.
                                        Button tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena2);
                                        tmpBtn.setText(trenutniNazivOdabraneNapomene);


                                        tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena3);
                                        tmpBtn.setVisibility(View.VISIBLE);



                                        alertDialog.dismiss();







                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stavke").setMessage("Nije moguće dodati napomenu, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }
                                break;

                            case "DODAJ_NAPOMENU_3":

                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");

                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));

                                        // Slot 3 gets the name and slot 4 is revealed.
                                        Button tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena3);
                                        tmpBtn.setText(trenutniNazivOdabraneNapomene);


                                        tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena4);
                                        tmpBtn.setVisibility(View.VISIBLE);

                                        alertDialog.dismiss();







                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stavke").setMessage("Nije moguće dodati napomenu, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }
                                break;

                            case "DODAJ_NAPOMENU_4":

                                try {

                                    response = new JSONObject(result);

                                    responseArray  = response.getJSONArray("result");

                                    if(responseArray.getInt(responseArray.length()-1)==0){

                                        Drzac.setKolacic(responseArray.getString(0));

                                        // Slot 4 only gets the name, since no further slot exists.
                                        Button tmpBtn=trenutniStavkaPopupView.findViewById(R.id.spnPopNapomena4);
                                        tmpBtn.setText(trenutniNazivOdabraneNapomene);


                                        alertDialog.dismiss();







                                    }else{

                                        alertDialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(kontekst);

                                        builder.setTitle("Stavke").setMessage("Nije moguće dodati napomenu, pokušati ponovno\n\nGreška: "+ responseArray.getInt(responseArray.length()-1) + "\n" +  responseArray.getString(responseArray.length()-2)).setCancelable(true).setPositiveButton("OK", null);
                                        alertDialog = builder.create();
                                        alertDialog.show();



                                    }




                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Drzac.NepoznatOdgovor(kontekst, alertDialog);
                                }
                                break;

                            // Unknown task names reuse the progress dialog to show a system error.
                            default:
                                alertDialog.dismiss();
                                alertDialog.setTitle("Sistemska greška!!");
                                alertDialog.setMessage("Nepoznat poziv funkcije za preuzimanje podataka! \nKontaktirati izdavače software-a!");
                                alertDialog.show();
                                break;
                        }

                }



            }



        }



        /**
         * Turns the JSON rows into Stavka objects and replaces Drzac's list in one step; rows with
         * RS_KOL of 0 are dropped, and a row missing any field is skipped by the inner catch while
         * the rest still load, so rows with quantities 2, 0 and 1 give two items.
         */
        private void UcitajStavke(JSONArray resultArray){






            ArrayList<Stavka> tmpStavke = new ArrayList<>();



            for(int i=0;i<resultArray.length() ; i++ ){


                try {

                    if(resultArray.getJSONObject(i).getDouble("RS_KOL")!=0){



                        Stavka tempStavka= new Stavka();



                        try {

                            JSONObject stavka= resultArray.getJSONObject(i);

                            tempStavka.setId(stavka.getInt("ID"));
                            tempStavka.setIdStavke(stavka.getString("RS_ID"));
                            tempStavka.setIdArtikla(stavka.getString("RS_AID"));
                            tempStavka.setCijena(stavka.getDouble("RS_CIJ"));
                            tempStavka.setKolicina(stavka.getDouble("RS_KOL"));
                            tempStavka.setIznos(stavka.getDouble("RS_IZN"));
                            tempStavka.setTiskanaNarudzba(stavka.getString("RS_TNRB"));
                            tempStavka.setBrojTiskanjaNarudzbe(stavka.getInt("RS_TSCNT"));
                            tempStavka.setRSXX(stavka.getInt("RSXX"));
                            tempStavka.setIdNapomene1(stavka.getString("RS_NID"));
                            tempStavka.setTekstNapomene1(stavka.getString("RS_NAP"));
                            tempStavka.setIdNapomene2(stavka.getString("RS2NID"));
                            tempStavka.setTekstNapomene2(stavka.getString("RS2NAP"));
                            tempStavka.setIdNapomene3(stavka.getString("RS3NID"));
                            tempStavka.setTekstNapomene3(stavka.getString("RS3NAP"));
                            tempStavka.setIdNapomene4(stavka.getString("RS4NID"));
                            tempStavka.setTekstNapomene4(stavka.getString("RS4NAP"));
                            tempStavka.setTNS(stavka.getString("RS_TNS"));
                            tempStavka.setZadnjaKolicina(stavka.getDouble("RS_ZADKOL"));






                            tmpStavke.add(tempStavka);



                        } catch (JSONException e) {

                            e.printStackTrace();

                        }






                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }







            }

            // The whole list is replaced, so positions in lytStavke follow the server's row order
            // after OsvjeziStavke.
            Drzac.setStavke(tmpStavke);


        }






    }



}
