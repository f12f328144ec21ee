package hr.rendatec.bitartorderman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import server.ServerNarudzbi;

/**
 * Runs the app's own screens under Robolectric against the order-server stand-in: each test starts
 * a fresh server, and sljedeci() opens the screen that the app itself started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OsnovaTesta {
    protected ServerNarudzbi server;
    private HttpServer posrednik;
    private ActivityController<? extends Activity> trenutni;

    @Before
    public void pokreniServer() throws Exception {
        server = ServerNarudzbi.pokreni(0, Paths.get("stubs/podaci.txt"));
        // the app's requests run as they come, so a test reads their results right after the click
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void zaustaviServer() {
        server.zaustavi();
        if (posrednik != null) posrednik.stop(0);
    }

    /** Points the app at a go-between that hands every call on to the stand-in but answers the named one with odgovor. */
    protected void pokvari(String naziv, String odgovor) throws IOException {
        if (posrednik != null) posrednik.stop(0);
        posrednik = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        posrednik.createContext("/", razmjena -> {
            URI upit = razmjena.getRequestURI();
            byte[] tijelo = upit.getPath().endsWith("." + naziv) ? odgovor.getBytes(StandardCharsets.UTF_8)
                    : new URL("http://127.0.0.1:" + server.port() + upit).openStream().readAllBytes();
            razmjena.sendResponseHeaders(200, tijelo.length);
            razmjena.getResponseBody().write(tijelo);
            razmjena.close();
        });
        posrednik.start();
        Drzac.getPodaciZaSpajanje().setPortServera(String.valueOf(posrednik.getAddress().getPort()));
    }

    /** After a reply with an empty result the wait ends in a message, the only dialog left showing. */
    protected void nepoznatOdgovor() {
        assertEquals("Nepoznat odgovor", porukaDijaloga());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Restarts the stand-in with no table open (its data less the stavka lines). */
    protected void bezOtvorenihStolova() throws IOException {
        server.zaustavi();
        Path podaci = Files.createTempFile("podaci", ".txt");
        Files.write(podaci, Files.readAllLines(Paths.get("stubs/podaci.txt")).stream()
                .filter(redak -> !redak.startsWith("stavka|")).collect(Collectors.toList()));
        server = ServerNarudzbi.pokreni(0, podaci);
    }

    /** One call to the stand-in as another device makes it; returns its result array. */
    protected JSONArray poziv(String naziv, String upit) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/root/BitUgoNarudzba." + naziv + "?" + upit);
        try (InputStream odgovor = url.openStream()) {
            return new JSONObject(new String(odgovor.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
        }
    }

    protected void pricekaj() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T pokreni(Class<T> klasa, Intent intent) {
        if (trenutni != null) trenutni.pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(klasa, intent).setup();
        trenutni = controller;
        pricekaj();
        return controller.get();
    }

    /** Opens the screen that the app started last; fails when it started none. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T sljedeci(Class<T> ocekivani) {
        pricekaj();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(ocekivani.getName(), intent.getComponent().getClassName());
        return pokreni(ocekivani, intent);
    }

    protected Intent sljedeciIntent() {
        pricekaj();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected void klikni(Activity ekran, int id) {
        klikni(ekran.getWindow().getDecorView(), id);
    }

    protected void klikni(View korijen, int id) {
        korijen.findViewById(id).performClick();
        pricekaj();
    }

    protected void upisi(Activity ekran, int id, String tekst) {
        ((EditText) ekran.findViewById(id)).setText(tekst);
    }

    protected String tekst(View korijen, int id) {
        return ((TextView) korijen.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last (AppCompat's AlertDialog). */
    protected String porukaDijaloga() {
        Dialog dijalog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dijalog);
        return tekst(dijalog.getWindow().getDecorView(), android.R.id.message);
    }

    protected String naslovDijaloga() {
        return tekst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    /** Every shown text below korijen, in order, joined by "|". */
    protected static String sviTekstovi(View korijen) {
        StringBuilder tekstovi = new StringBuilder();
        if (korijen.getVisibility() != View.VISIBLE) return "";
        if (korijen instanceof TextView) tekstovi.append(((TextView) korijen).getText()).append('|');
        if (korijen instanceof ViewGroup) {
            ViewGroup grupa = (ViewGroup) korijen;
            for (int i = 0; i < grupa.getChildCount(); i++) tekstovi.append(sviTekstovi(grupa.getChildAt(i)));
        }
        return tekstovi.toString();
    }

    // ----- the app's own start: settings, connecting and login, for the tests that follow them -----

    /** The first start opens the settings, which are saved with the stand-in's address. */
    protected ActivitySpojiSe spremiPostavke() {
        pokreni(ActivitySpojiSe.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySpojiSe.class));
        ActivityPostavke postavke = sljedeci(ActivityPostavke.class);
        upisi(postavke, R.id.edtAdresaServera, "127.0.0.1");
        upisi(postavke, R.id.edtPortServera, String.valueOf(server.port()));
        klikni(postavke, R.id.btnSpremiAdresu);
        return sljedeci(ActivitySpojiSe.class);
    }

    /** A registered device connects and gets the PIN screen. */
    protected ActivityPrijavaPin spojiSe() {
        ActivitySpojiSe spojiSe = spremiPostavke();
        server.registrirajUredjaj(Drzac.getPodaciZaSpajanje().getUUID());
        klikni(spojiSe, R.id.btnSpojiSe);
        return sljedeci(ActivityPrijavaPin.class);
    }

    /** Types the code on the PIN screen's own digit buttons, then OK. */
    protected void upisiPin(ActivityPrijavaPin pin, String sifra) {
        int[] znamenke = {R.id.loginBtn0, R.id.loginBtn1, R.id.loginBtn2, R.id.loginBtn3, R.id.loginBtn4,
                R.id.loginBtn5, R.id.loginBtn6, R.id.loginBtn7, R.id.loginBtn8, R.id.loginBtn9};
        for (char znamenka : sifra.toCharArray()) klikni(pin, znamenke[znamenka - '0']);
        klikni(pin, R.id.loginBtnOK);
    }

    /** Waiter 1234 logs in; the stand-in starts with table S1 open. */
    protected ActivityOtvoreniStolovi prijaviKonobara() {
        ActivityPrijavaPin pin = spojiSe();
        upisiPin(pin, "1234");
        return sljedeci(ActivityOtvoreniStolovi.class);
    }
}
