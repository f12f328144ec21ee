/*
 * Checks the first start and its settings file, connecting to ServerNarudzbi, and the PIN login
 * with its special codes. procitajPostavke deserialises postavke.ini from the app's files
 * directory, so the tests check what was written to disk as well as what Drzac holds. Failures are
 * provoked by stopping the server, by pokvari answering one named call with a fixed body, or by a
 * socket that never replies; each case expects a dialog and, where checked, no new screen.
 */
package hr.rendatec.bitartorderman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Settings, connecting and the PIN login. */
public class PrijavaTest extends OsnovaTesta {

    /**
     * The settings are stored by Java serialisation, so reading them back needs an
     * ObjectInputStream and a cast.
     */
    private PodaciZaSpajanje procitajPostavke() throws Exception {
        File datoteka = new File(RuntimeEnvironment.getApplication().getFilesDir(), "postavke.ini");
        try (ObjectInputStream ulaz = new ObjectInputStream(new FileInputStream(datoteka))) {
            return (PodaciZaSpajanje) ulaz.readObject();
        }
    }

    @Test
    public void prvoPokretanjeOtvaraPostavkeKojeSeSpremajuIPonovnoCitaju() throws Exception {
        ActivitySpojiSe prvi = pokreni(ActivitySpojiSe.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySpojiSe.class));
        // With no settings file yet, a toast names the missing file's full path.
        assertEquals("nema " + new File(prvi.getFilesDir(), "postavke.ini"), ShadowToast.getTextOfLatestToast());
        ActivityPostavke postavke = sljedeci(ActivityPostavke.class);
        // The settings screen is started with PRAZNO set to true on this first start.
        assertTrue(postavke.getIntent().getBooleanExtra("PRAZNO", false));

        upisi(postavke, R.id.edtAdresaServera, "127.0.0.1");
        upisi(postavke, R.id.edtPortServera, "8081");
        klikni(postavke, R.id.btnSpremiAdresu);
        PodaciZaSpajanje spremljeno = procitajPostavke();
        assertEquals("127.0.0.1", spremljeno.getAdresaServera());
        assertEquals("8081", spremljeno.getPortServera());
        // A UUID is generated on saving; 36 characters is the standard text form of a UUID.
        assertEquals(36, spremljeno.getUUID().length());

        // Clearing Drzac forces the next connect screen to read the settings back from the file.
        Drzac.setPodaciZaSpajanje(null);
        sljedeci(ActivitySpojiSe.class);
        assertEquals(spremljeno.getUUID(), Drzac.getPodaciZaSpajanje().getUUID());
        assertEquals("8081", Drzac.getPodaciZaSpajanje().getPortServera());
    }

    @Test
    public void nedostupanServerNudiPostavkeKojeZadrzavajuUuid() throws Exception {
        ActivitySpojiSe spojiSe = spremiPostavke();
        String uuid = Drzac.getPodaciZaSpajanje().getUUID();
        // The settings button stays hidden until a connection fails.
        assertEquals(View.GONE, spojiSe.findViewById(R.id.btnSpojiSePostavke).getVisibility());
        server.zaustavi();

        klikni(spojiSe, R.id.btnSpojiSe);
        assertEquals("Ne mogu se spojiti na server, WiFi spojen?", porukaDijaloga());
        assertEquals(View.VISIBLE, spojiSe.findViewById(R.id.btnSpojiSePostavke).getVisibility());

        klikni(spojiSe, R.id.btnSpojiSePostavke);
        ActivityPostavke postavke = sljedeci(ActivityPostavke.class);
        assertEquals("127.0.0.1", tekst(postavke.getWindow().getDecorView(), R.id.edtAdresaServera));
        assertEquals(String.valueOf(server.port()), tekst(postavke.getWindow().getDecorView(), R.id.edtPortServera));
        // Reopened settings show the saved address, port and the same UUID.
        assertEquals(uuid, tekst(postavke.getWindow().getDecorView(), R.id.txtUUID));

        upisi(postavke, R.id.edtPortServera, "9090");
        klikni(postavke, R.id.btnSpremiAdresu);
        // Saving a changed port keeps the device's UUID.
        assertEquals(uuid, procitajPostavke().getUUID());
        assertEquals("9090", procitajPostavke().getPortServera());
    }

    @Test
    public void spajanjeUcitavaKonobareIOtvaraPin() {
        ActivityPrijavaPin pin = spojiSe();
        assertEquals(2, Drzac.getKonobari().size());
        assertEquals("Ana Kovač", Drzac.getKonobari().get(0).getIme());
        assertFalse(pin.isFinishing());
        // the waiters' passwords are not written to the log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(zapis -> String.valueOf(zapis.msg).contains("RK_LOZ")));
    }

    @Test
    public void nepoznatUredjajDobivaSvojUuid() {
        // No registrirajUredjaj here, so the server does not know this device.
        ActivitySpojiSe spojiSe = spremiPostavke();
        klikni(spojiSe, R.id.btnSpojiSe);
        assertEquals("Nepoznat uređaj", naslovDijaloga());
        // The dialog gives the UUID to enter on the server, and no screen follows.
        assertEquals("Upisati id u server:\n" + Drzac.getPodaciZaSpajanje().getUUID(), porukaDijaloga());
        assertNull(sljedeciIntent());
    }

    @Test
    public void drugaGreskaSpajanjaPokazujeKodIOpis() throws Exception {
        ActivitySpojiSe spojiSe = spremiPostavke();
        // The broken reply carries a description and an error code, both shown in the message.
        pokvari("ConnectDevice", "{\"result\":[\"Licenca istekla\",3]}");
        klikni(spojiSe, R.id.btnSpojiSe);
        assertTrue(porukaDijaloga().endsWith("GREŠKA: 3\nOPIS: Licenca istekla"));
    }

    @Test
    public void neispravanOdgovorNeZakljucavaEkran() throws Exception {
        ActivitySpojiSe spojiSe = spremiPostavke();
        server.registrirajUredjaj(Drzac.getPodaciZaSpajanje().getUUID());
        // pokvari points the app at its go-between; the saved port is put back later to reach the
        // server directly.
        String port = Drzac.getPodaciZaSpajanje().getPortServera();
        for (String poziv : new String[] {"ConnectDevice", "GetKonobari"}) {
            pokvari(poziv, "{\"result\":[]}");
            klikni(spojiSe, R.id.btnSpojiSe);
            nepoznatOdgovor();
        }
        Drzac.getPodaciZaSpajanje().setPortServera(port);
        klikni(spojiSe, R.id.btnSpojiSe);
        ActivityPrijavaPin pin = sljedeci(ActivityPrijavaPin.class);
        for (String poziv : new String[] {"SelectKonobar", "GetStolovi"}) {
            pokvari(poziv, "{\"result\":[]}");
            // X clears the entry before each try, so the digits of a failed try do not add to the
            // next one.
            klikni(pin, R.id.loginBtnX);
            upisiPin(pin, "1234");
            nepoznatOdgovor();
        }
        assertNull(sljedeciIntent());
    }

    @Test
    public void presporServerPokazujeIstekVremena() throws Exception {
        // A socket with a backlog of 5 accepts connections but never answers, so the app waits
        // until its timeout.
        try (ServerSocket nijemi = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            ActivitySpojiSe spojiSe = spremiPostavke();
            Drzac.getPodaciZaSpajanje().setPortServera(String.valueOf(nijemi.getLocalPort()));
            klikni(spojiSe, R.id.btnSpojiSe);
            assertEquals("Ne mogu se spojiti na server, pre dugo čekanje na odgovor", porukaDijaloga());
            assertEquals(View.VISIBLE, spojiSe.findViewById(R.id.btnSpojiSePostavke).getVisibility());
        }
    }

    @Test
    public void pinSeUpisujeBriseIPrijavljujeKonobara() {
        ActivityPrijavaPin pin = spojiSe();
        klikni(pin, R.id.loginBtn1);
        klikni(pin, R.id.loginBtn9);
        klikni(pin, R.id.loginBtnC);
        // 1 and 9 are typed and C removes the last digit, leaving "1"; X below clears everything.
        assertEquals("1", tekst(pin.getWindow().getDecorView(), R.id.loginTxtZnakovi));
        klikni(pin, R.id.loginBtnX);
        assertEquals("", tekst(pin.getWindow().getDecorView(), R.id.loginTxtZnakovi));

        upisiPin(pin, "1234");
        sljedeci(ActivityOtvoreniStolovi.class);
        assertEquals("Ana Kovač", Drzac.getTrenutniKonobar().getIme());
        // After a successful login the PIN field is emptied.
        assertEquals("", tekst(pin.getWindow().getDecorView(), R.id.loginTxtZnakovi));
    }

    @Test
    public void bezOtvorenihStolovaPrijavaVodiNaGrupeStolova() throws Exception {
        // The server restarts without stavka lines, so no table is open and login leads to the
        // table groups.
        bezOtvorenihStolova();
        upisiPin(spojiSe(), "5678");
        sljedeci(ActivityGrupeStolova.class);
        assertTrue(Drzac.getOtvoreniStolovi().isEmpty());
    }

    @Test
    public void nepoznataSifraVibriraIBriseUnos() {
        ActivityPrijavaPin pin = spojiSe();
        // 999 matches no waiter: the phone vibrates, a message shows, the entry is cleared and no
        // screen opens.
        upisiPin(pin, "999");
        Vibrator vibrator = (Vibrator) pin.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(sviTekstovi(pin.getWindow().getDecorView()).contains("Ne postoji konobar s tom šifrom!"));
        assertEquals("", tekst(pin.getWindow().getDecorView(), R.id.loginTxtZnakovi));
        assertNull(sljedeciIntent());
    }

    @Test
    public void posebneSifreOtvarajuPostavkeIZatvarajuAplikaciju() {
        ActivityPrijavaPin pin = spojiSe();
        String uuid = Drzac.getPodaciZaSpajanje().getUUID();
        // This code opens the settings for the current device instead of logging a waiter in.
        upisiPin(pin, "3103990");
        ActivityPostavke postavke = sljedeci(ActivityPostavke.class);
        assertEquals(uuid, tekst(postavke.getWindow().getDecorView(), R.id.txtUUID));
        klikni(postavke, R.id.btnSpremiAdresu);
        klikni(sljedeci(ActivitySpojiSe.class), R.id.btnSpojiSe);

        pin = sljedeci(ActivityPrijavaPin.class);
        // This code finishes the PIN screen and starts the connect screen with "Exit me", which
        // finishes itself too.
        upisiPin(pin, "11337799");
        assertTrue(pin.isFinishing());
        ActivitySpojiSe izlaz = sljedeci(ActivitySpojiSe.class);
        assertTrue(izlaz.getIntent().getBooleanExtra("Exit me", false));
        assertTrue(izlaz.isFinishing());
    }
}
