/*
 * Drives the order screen of table S1 by clicks and popups, then checks both what it shows and,
 * through poziv and GetOtvStol, what the server stored. otvoriStol logs waiter 1234 in through
 * OsnovaTesta's chain, taps a row of the open tables and keeps the resulting ActivityNarudzba in
 * narudzba, which lista, redak and tapni all read, so each test must call it first. Row taps go
 * through tapni, which idles the main looper before and after, so the list is laid out and the
 * popup Robolectric recorded last is the one it returns. The last tests cover closing the table,
 * print and reply errors, and the inactivity timers that leave the screen.
 */
package hr.rendatec.bitartorderman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The order screen of table S1 (2 x Espresso printed, 1 x Sok od naranče not). */
public class NarudzbaTest extends OsnovaTesta {

    /**
     * Null until otvoriStol runs; every helper below reads the screen from here.
     */
    private ActivityNarudzba narudzba;

    private ActivityNarudzba otvoriStol() {
        RecyclerView stolovi = prijaviKonobara().findViewById(R.id.lstPregledOtvStolova);
        // Taps the second child of the open-tables list; the server queries below all use
        // StolSfr=S1, so this row must be the one that opens S1.
        stolovi.getChildAt(1).performClick();
        narudzba = sljedeci(ActivityNarudzba.class);
        return narudzba;
    }

    private ListView lista(int id) {
        return narudzba.findViewById(id);
    }

    /**
     * Idles first so the adapter has laid out its rows; getChildAt counts visible child views,
     * which equals the item position only while the list is not scrolled.
     */
    private String redak(int id, int pozicija) {
        pricekaj();
        return sviTekstovi(lista(id).getChildAt(pozicija));
    }

    /** Taps a row of the list, as the waiter does; returns the popup that it opens. */
    private View tapni(int id, int pozicija) {
        pricekaj();
        // Goes through the ListView's item-click path, so the screen's OnItemClickListener runs
        // exactly as on a real tap.
        shadowOf(lista(id)).performItemClick(pozicija);
        pricekaj();
        // getLatestPopupWindow returns the popup recorded last, so a tap that opens nothing would
        // hand back an earlier popup.
        return popup().getContentView();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JSONArray stavkeNaServeru() throws Exception {
        // Element 2 of the GetOtvStol result is the item array; index 0 is the printed Espresso, 1
        // Sok od naranče, and items added in a test follow from index 2.
        return poziv("GetOtvStol", "StolSfr=S1&SessKey=" + Drzac.getKolacic()).getJSONArray(2);
    }

    @Test
    public void grupeArtikalaPodgrupeIArtikli() {
        otvoriStol();
        ViewGroup grupe = narudzba.findViewById(R.id.lytGrupeArtikala);
        // sviTekstovi joins every visible text with "|", so this reads as exactly two top groups.
        assertEquals("Pića|Hrana|", sviTekstovi(grupe));

        grupe.getChildAt(0).performClick();
        pricekaj();
        assertEquals(View.VISIBLE, narudzba.findViewById(R.id.lytScrlDrzacArtikala).getVisibility());
        // A selected group gets the green background, checked by the drawable resource it was
        // inflated from.
        assertEquals(R.drawable.layout_bg_green, shadowOf(grupe.getChildAt(0).getBackground()).getCreatedFromResId());
        Spinner podgrupe = narudzba.findViewById(R.id.lstDrzacPodgrupa);
        assertEquals(View.VISIBLE, podgrupe.getVisibility());
        // Pića has three subgroups; the first is selected by default and shows only Voda.
        assertEquals(3, podgrupe.getCount());
        assertEquals("Voda|1.20 EUR|", sviTekstovi(lista(R.id.lstArtikli)));

        podgrupe.setSelection(1);
        // The spinner's selection callback is posted to the main looper, so the list is read only
        // after idling.
        pricekaj();
        // by position, those without one (Čaj) last
        assertEquals("Espresso|1.50 EUR|Kava s mlijekom|1.80 EUR|Čaj|1.60 EUR|", sviTekstovi(lista(R.id.lstArtikli)));

        grupe.getChildAt(1).performClick();
        pricekaj();
        // Hrana has no subgroups, so the spinner is hidden rather than left showing Pića's.
        assertEquals(View.GONE, podgrupe.getVisibility());
        // Voda is in Hrana through an ArGrp link
        assertEquals("Sendvič|4.50 EUR|Pizza|9.00 EUR|Voda|1.20 EUR|", sviTekstovi(lista(R.id.lstArtikli)));

        klikni(narudzba, R.id.fabZatvoriArtikle);
        assertEquals(View.GONE, narudzba.findViewById(R.id.lytScrlDrzacArtikala).getVisibility());
    }

    @Test
    public void dodavanjeStavkeSKolicinomIzPopupa() throws Exception {
        otvoriStol();
        ((ViewGroup) narudzba.findViewById(R.id.lytGrupeArtikala)).getChildAt(1).performClick();
        // Position 1 in Hrana's list is Pizza, as the previous test showed.
        View popup = tapni(R.id.lstArtikli, 1);
        assertEquals("Pizza", tekst(popup, R.id.txtPopNaziv));
        assertEquals("Dodaj stavku", tekst(popup, R.id.btnPopOK));
        // A popup for a new article has no note area.
        assertEquals(View.GONE, popup.findViewById(R.id.lytPopDrzacDrzacaNapomena).getVisibility());
        // an emptied quantity counts as 0
        ((EditText) popup.findViewById(R.id.edtPopKolicina)).setText("");
        // From the emptied field, read as 0: three plus-taps give 3 and one minus-tap gives 2.
        klikni(popup, R.id.btnPopViseKol);
        klikni(popup, R.id.btnPopViseKol);
        klikni(popup, R.id.btnPopViseKol);
        klikni(popup, R.id.btnPopManjeKol);
        assertEquals("2", tekst(popup, R.id.edtPopKolicina));

        klikni(popup, R.id.btnPopOK);
        assertFalse(popup().isShowing());
        // The new item is the third server row (index 2), and the quantity arrives as a decimal,
        // 2.0.
        assertEquals("2.0", stavkeNaServeru().getJSONObject(2).get("RS_KOL").toString());
        klikni(narudzba, R.id.fabZatvoriArtikle);
        // Row 2 shows 2 × 9.00 = 18.00 EUR.
        assertEquals("Pizza|Količina: 2.0|9.00 EUR|Iznos: 18.00 EUR|", redak(R.id.lytStavkeNaStolu, 2));
        // 5.50 EUR already on the table (2 × 1.50 + 2.50) plus 18.00 gives 23.50.
        assertEquals("23.50 EUR", tekst(narudzba.getWindow().getDecorView(), R.id.txtTotal2));
        assertEquals(View.VISIBLE, narudzba.findViewById(R.id.txtTotal2).getVisibility());
    }

    @Test
    public void neispravnaKolicinaSeNeSalje() throws Exception {
        otvoriStol();
        ((ViewGroup) narudzba.findViewById(R.id.lytGrupeArtikala)).getChildAt(1).performClick();
        View popup = tapni(R.id.lstArtikli, 0);
        // Both an empty field and 0 are refused with the same dialog, and the popup stays for
        // another try.
        for (String kolicina : new String[] {"", "0"}) {
            ((EditText) popup.findViewById(R.id.edtPopKolicina)).setText(kolicina);
            klikni(popup, R.id.btnPopOK);
            assertEquals("Neispravna količina!", naslovDijaloga());
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((EditText) popup.findViewById(R.id.edtPopKolicina)).setText("x");
        // Text that is not a number is replaced with 0 as soon as it is set.
        assertEquals("0", tekst(popup, R.id.edtPopKolicina));
        assertTrue(popup().isShowing());
        // Neither refused attempt reached the server: it still holds only the two starting items.
        assertEquals(2, stavkeNaServeru().length());
    }

    @Test
    public void promjenaKolicineIBrisanjeStavke() throws Exception {
        otvoriStol();
        assertEquals("Sok od naranče|Količina: 1.0|2.50 EUR|Iznos: 2.50 EUR|", redak(R.id.lytStavkeNaStolu, 1));
        // Tapping a table item reopens the popup with that item's quantity, shown as a decimal.
        View popup = tapni(R.id.lytStavkeNaStolu, 1);
        assertEquals("1.0", tekst(popup, R.id.edtPopKolicina));
        ((EditText) popup.findViewById(R.id.edtPopKolicina)).setText("3");
        klikni(popup, R.id.btnPopOK);
        // 3 × 2.50 = 7.50 EUR, recalculated after the change.
        assertEquals("Sok od naranče|Količina: 3.0|2.50 EUR|Iznos: 7.50 EUR|", redak(R.id.lytStavkeNaStolu, 1));

        popup = tapni(R.id.lytStavkeNaStolu, 1);
        // On an existing item the cancel button becomes a delete button.
        assertEquals("Brisi stavku", tekst(popup, R.id.btnPopOdustani));
        klikni(popup, R.id.btnPopOdustani);
        assertEquals(1, lista(R.id.lytStavkeNaStolu).getAdapter().getCount());
        // The delete reaches the server as well as the list.
        assertEquals(1, stavkeNaServeru().length());
    }

    private void odaberiNapomenu(View popup, int slot, String naziv) {
        klikni(popup, slot);
        // The note slot opens an AlertDialog list; idling lets its rows lay out before
        // clickFirstItemContainingText searches them.
        ListView ponuda = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        pricekaj();
        shadowOf(ponuda).clickFirstItemContainingText(naziv);
        pricekaj();
    }

    @Test
    public void napomeneNaStavciIUListi() throws Exception {
        otvoriStol();
        View popup = tapni(R.id.lytStavkeNaStolu, 1);
        // The second note slot stays hidden until the first one holds a note.
        assertEquals(View.GONE, popup.findViewById(R.id.spnPopNapomena2).getVisibility());
        // no note is linked to Sok od naranče, so all four are offered
        klikni(popup, R.id.spnPopNapomena1);
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        odaberiNapomenu(popup, R.id.spnPopNapomena1, "S ledom");
        assertEquals("S ledom", tekst(popup, R.id.spnPopNapomena1));
        // Choosing the first note reveals the second slot.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.spnPopNapomena2).getVisibility());
        odaberiNapomenu(popup, R.id.spnPopNapomena2, "Hitno");
        assertEquals("Hitno", tekst(popup, R.id.spnPopNapomena2));

        klikni(popup, R.id.btnPopOK);
        assertEquals("Sok od naranče|Količina: 1.0|2.50 EUR|Iznos: 2.50 EUR|S ledom|Hitno|", redak(R.id.lytStavkeNaStolu, 1));
        // The second slot's note is stored on the server under RS2NID, here with id 4.
        assertEquals("4", stavkeNaServeru().getJSONObject(1).getString("RS2NID"));

        // a printed item takes no notes
        popup = tapni(R.id.lytStavkeNaStolu, 0);
        assertEquals(View.GONE, popup.findViewById(R.id.lytPopDrzacDrzacaNapomena).getVisibility());
        // Besides hiding the note area, the first slot is disabled, so the printed item cannot get
        // notes.
        assertFalse(popup.findViewById(R.id.spnPopNapomena1).isEnabled());
    }

    @Test
    public void napomeneArtiklaISlobodanTekst() throws Exception {
        otvoriStol();
        ((ViewGroup) narudzba.findViewById(R.id.lytGrupeArtikala)).getChildAt(1).performClick();
        // Adds Pizza with the popup's default quantity, then closes the article list so its row
        // can be tapped.
        klikni(tapni(R.id.lstArtikli, 1), R.id.btnPopOK);
        klikni(narudzba, R.id.fabZatvoriArtikle);

        View popup = tapni(R.id.lytStavkeNaStolu, 2);
        klikni(popup, R.id.spnPopNapomena1);
        ListView ponuda = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        pricekaj();
        // Pizza has notes linked to it, so only those two are offered instead of all four.
        assertEquals("Dobro pečeno|Hitno|", sviTekstovi(ponuda));
        ShadowDialog.getLatestDialog().dismiss();

        // A long press opens a dialog for typing a note by hand.
        popup.findViewById(R.id.spnPopNapomena1).performLongClick();
        pricekaj();
        AlertDialog unos = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input is found among the dialog's touchable views and the text set on each EditText
        // there.
        for (View pogled : unos.getWindow().getDecorView().getTouchables()) {
            if (pogled instanceof EditText) ((EditText) pogled).setText("Bez luka");
        }
        unos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pricekaj();
        assertEquals("Bez luka", tekst(popup, R.id.spnPopNapomena1));
        // A typed note goes to the server as RS_NID 999999 with the text in RS_NAP.
        assertEquals("999999", stavkeNaServeru().getJSONObject(2).getString("RS_NID"));
        assertEquals("Bez luka", stavkeNaServeru().getJSONObject(2).getString("RS_NAP"));
    }

    @Test
    public void uvecaniTotalIPovratak() {
        otvoriStol();
        TextView total = narudzba.findViewById(R.id.txtTotal);
        // 2 × 1.50 for Espresso plus 2.50 for the juice.
        assertEquals("Total: 5.50 EUR", total.getText().toString());
        float obicno = total.getTextSize();
        // Tapping the total enlarges it and hides the header, the buttons and the group strip,
        // leaving a button to close it.
        klikni(narudzba, R.id.txtTotal);
        assertTrue(total.getTextSize() > obicno);
        assertEquals(View.GONE, narudzba.findViewById(R.id.includeHeaderNrdzb).getVisibility());
        assertEquals(View.GONE, narudzba.findViewById(R.id.lytDrzacBotunaNarudzba).getVisibility());
        assertEquals(View.GONE, narudzba.findViewById(R.id.scrlDrzacGrupa).getVisibility());
        assertEquals(View.VISIBLE, narudzba.findViewById(R.id.fabZatvoriTotal).getVisibility());

        klikni(narudzba, R.id.fabZatvoriTotal);
        // The size is a float, so it is compared within 0.01.
        assertEquals(obicno, total.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, narudzba.findViewById(R.id.includeHeaderNrdzb).getVisibility());
        assertEquals(View.VISIBLE, narudzba.findViewById(R.id.lytDrzacBotunaNarudzba).getVisibility());
        assertEquals(View.GONE, narudzba.findViewById(R.id.fabZatvoriTotal).getVisibility());
    }

    @Test
    public void zatvaranjeStolaTiskaNarudzbeIVracaNaPin() throws Exception {
        otvoriStol();
        // The session key read now is used for the server query after the screen has gone back to
        // PIN.
        String kljuc = Drzac.getKolacic();
        klikni(narudzba, R.id.btnZatvoriStol);
        sljedeci(ActivityPrijavaPin.class);
        JSONArray stavke = poziv("GetOtvStol", "StolSfr=S1&SessKey=" + kljuc).getJSONArray(2);
        // After closing, the previously unprinted juice (index 1) carries RS_TNRB "T".
        assertEquals("T", stavke.getJSONObject(1).getString("RS_TNRB"));
        // the table is free again for another waiter
        String drugi = poziv("ConnectDevice", "termid=" + Drzac.getPodaciZaSpajanje().getUUID()).getString(0);
        poziv("SelectKonobar", "KonSfr=5678&SessKey=" + drugi);
        // A new session for waiter 5678 gets 0 in element 1 of SelectStol, which this test reads
        // as S1 being free.
        assertEquals(0, poziv("SelectStol", "StolSfr=S1&SessKey=" + drugi).getInt(1));
    }

    @Test
    public void greskaTiskanjaOstajeNaStolu() throws Exception {
        otvoriStol();
        // the same waiter takes the table on another device
        String drugi = poziv("ConnectDevice", "termid=" + Drzac.getPodaciZaSpajanje().getUUID()).getString(0);
        poziv("SelectKonobar", "KonSfr=1234&SessKey=" + drugi);
        // This second session takes S1, so the app's own session no longer has the table when it
        // asks to print.
        poziv("SelectStol", "StolSfr=S1&SessKey=" + drugi);
        klikni(narudzba, R.id.btnZatvoriStol);
        assertEquals("Narudžbe nisu tiskane", naslovDijaloga());
        assertTrue(porukaDijaloga().endsWith("Greška: 8\nStol nije odabran"));
        // The failed print leaves the app on the order screen: no new screen was started.
        assertEquals(null, sljedeciIntent());
    }

    @Test
    public void neispravanOdgovorPriZatvaranjuOstajeNaStolu() throws Exception {
        otvoriStol();
        for (String poziv : new String[] {"TiskajNarudzbe", "CloseStol"}) {
            // pokvari builds a new go-between each time, so on the second pass TiskajNarudzbe
            // answers normally and only CloseStol is broken.
            pokvari(poziv, "{\"result\":[]}");
            klikni(narudzba, R.id.btnZatvoriStol);
            nepoznatOdgovor();
        }
        assertEquals(null, sljedeciIntent());
    }

    @Test
    public void neaktivnostUpozoravaPaZatvaraStol() throws Exception {
        otvoriStol();
        // After two idle minutes the screen shows a warning and vibrates for 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(sviTekstovi(narudzba.getWindow().getDecorView()).contains("Zatvori stol!"));
        assertEquals(800, shadowOf((android.os.Vibrator) narudzba.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Two more minutes, four in all, close the table and return to PIN; another waiter can
        // then select S1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        sljedeci(ActivityPrijavaPin.class);
        String drugi = poziv("ConnectDevice", "termid=" + Drzac.getPodaciZaSpajanje().getUUID()).getString(0);
        poziv("SelectKonobar", "KonSfr=5678&SessKey=" + drugi);
        assertEquals(0, poziv("SelectStol", "StolSfr=S1&SessKey=" + drugi).getInt(1));
    }

    @Test
    public void ostaliEkraniSeNakonCetiriMinuteVracajuNaSpajanje() {
        // Each screen below, left idle for four minutes, starts the connect screen.
        ActivityPrijavaPin pin = spojiSe();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        klikni(sljedeci(ActivitySpojiSe.class), R.id.btnSpojiSe);
        upisiPin(sljedeci(ActivityPrijavaPin.class), "1234");
        ActivityOtvoreniStolovi otvoreni = sljedeci(ActivityOtvoreniStolovi.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        sljedeci(ActivitySpojiSe.class);
        // The earlier screen object is still clicked after the timeout, because pokreni only
        // pauses and stops the previous controller.
        klikni(otvoreni, R.id.btnGrupeStolova);
        ActivityGrupeStolova grupe = sljedeci(ActivityGrupeStolova.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        sljedeci(ActivitySpojiSe.class);
        ((ViewGroup) grupe.findViewById(R.id.lytGrupeStolova)).getChildAt(0).findViewById(R.id.btnTriBtnLijevi).performClick();
        sljedeci(ActivityStoloviUGrupi.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        sljedeci(ActivitySpojiSe.class);
    }
}
