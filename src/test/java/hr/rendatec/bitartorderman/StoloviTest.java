package hr.rendatec.bitartorderman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Open tables, table groups and taking a table. */
public class StoloviTest extends OsnovaTesta {

    private static int pozadina(View botun) {
        return shadowOf(botun.getBackground()).getCreatedFromResId();
    }

    @Test
    public void otvoreniStoloviSuPoGrupamaSaZaglavljima() {
        ActivityOtvoreniStolovi otvoreni = prijaviKonobara();
        assertEquals("Ana Kovač|OTVORENI STOLOVI|", sviTekstovi(otvoreni.findViewById(R.id.includeHeaderOtvStl)));
        RecyclerView lista = otvoreni.findViewById(R.id.lstPregledOtvStolova);
        assertEquals(4, lista.getChildCount());
        // the stand-in lists T1 before S1; the screen sorts by group, a full-width header first
        assertEquals("Sala|", sviTekstovi(lista.getChildAt(0)));
        assertEquals(3, ((GridLayoutManager) lista.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals("S1|Sala 1|5.50 EUR|", sviTekstovi(lista.getChildAt(1)));
        assertEquals(R.drawable.layout_bg_green, pozadina(lista.getChildAt(1)));
        assertEquals(1, ((GridLayoutManager) lista.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        assertEquals("Terasa|", sviTekstovi(lista.getChildAt(2)));
        assertEquals("T1|Terasa 1|5.60 EUR|", sviTekstovi(lista.getChildAt(3)));

        klikni(otvoreni, R.id.btnGrupeStolova);
        sljedeci(ActivityGrupeStolova.class);
        klikni(otvoreni, R.id.btnBackOtvoreniStolovi);
        assertTrue(otvoreni.isFinishing());
    }

    @Test
    public void grupeStolovaPoTriUReduOtvarajuSvojeStolove() {
        klikni(prijaviKonobara(), R.id.btnGrupeStolova);
        ActivityGrupeStolova grupe = sljedeci(ActivityGrupeStolova.class);
        ViewGroup redovi = grupe.findViewById(R.id.lytGrupeStolova);
        assertEquals(2, redovi.getChildCount());
        assertEquals("Sala|Terasa|Šank|", sviTekstovi(redovi.getChildAt(0)));
        assertEquals("Vrt|", sviTekstovi(redovi.getChildAt(1)));
        assertEquals(View.INVISIBLE, redovi.getChildAt(1).findViewById(R.id.btnTriBtnSrednji).getVisibility());

        redovi.getChildAt(0).findViewById(R.id.btnTriBtnSrednji).performClick();
        ActivityStoloviUGrupi stolovi = sljedeci(ActivityStoloviUGrupi.class);
        assertEquals("Ana Kovač|Terasa|", sviTekstovi(stolovi.findViewById(R.id.includeHeaderStlUGrp)));
        RecyclerView lista = stolovi.findViewById(R.id.lstPregledStolova);
        assertEquals("T1|Terasa 1|5.60 EUR|", sviTekstovi(lista.getChildAt(0)));
        assertEquals("T2|Terasa 2||", sviTekstovi(lista.getChildAt(1)));
        assertEquals(R.drawable.layout_bg, pozadina(lista.getChildAt(1)));

        lista.getChildAt(1).performClick();
        ActivityNarudzba narudzba = sljedeci(ActivityNarudzba.class);
        assertEquals("Ana Kovač|Stol T2|", sviTekstovi(narudzba.findViewById(R.id.includeHeaderNrdzb)));
        assertTrue(Drzac.getStavke().isEmpty());
    }

    @Test
    public void odabirStolaUcitavaStavkeIArtikle() {
        RecyclerView lista = prijaviKonobara().findViewById(R.id.lstPregledOtvStolova);
        lista.getChildAt(1).performClick();
        ActivityNarudzba narudzba = sljedeci(ActivityNarudzba.class);
        assertEquals("Ana Kovač|Stol S1|", sviTekstovi(narudzba.findViewById(R.id.includeHeaderNrdzb)));
        assertEquals(2, Drzac.getStavke().size());
        assertEquals(8, Drzac.getArtikli().size());
        assertEquals(4, Drzac.getGrupeArtikala().size());
    }

    @Test
    public void neispravanOdgovorPriOdabiruStolaNeZakljucavaEkran() throws Exception {
        RecyclerView lista = prijaviKonobara().findViewById(R.id.lstPregledOtvStolova);
        for (String poziv : new String[] {"SelectStol", "GetOtvStol", "GetArtikli"}) {
            pokvari(poziv, "{\"result\":[]}");
            lista.getChildAt(1).performClick();
            pricekaj();
            nepoznatOdgovor();
        }
        assertNull(sljedeciIntent());
    }

    @Test
    public void stolKojiDrziDrugiKonobarJeZauzet() throws Exception {
        RecyclerView lista = prijaviKonobara().findViewById(R.id.lstPregledOtvStolova);
        String kljuc = poziv("ConnectDevice", "termid=" + Drzac.getPodaciZaSpajanje().getUUID()).getString(0);
        poziv("SelectKonobar", "KonSfr=5678&SessKey=" + kljuc);
        assertEquals(0, poziv("SelectStol", "StolSfr=S1&SessKey=" + kljuc).getInt(1));

        lista.getChildAt(1).performClick();
        pricekaj();
        assertEquals("Stol zauzet!", naslovDijaloga());
        assertNull(sljedeciIntent());
    }
}
