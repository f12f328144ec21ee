/*
 * Keeps process-wide state in static fields and offers a few UI and networking helpers. Each
 * setter stores the reference it is given and each getter returns that same object, so lists are
 * shared, not copied, and every field stays null until it is set. UrlBuilder builds request URLs
 * from the stored PodaciZaSpajanje, so setPodaciZaSpajanje must run first. moneyFormatter formats
 * the amounts AdapterStavke displays; the other helpers fill a two-line header, restart a timer
 * and show an error dialog.
 */
package hr.rendatec.bitartorderman;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Drzac {
    private static PodaciZaSpajanje podaciZaSpajanje;
    private static ArrayList<Konobar> konobari;
    private static ArrayList<Stol> stolovi;
    private static ArrayList<GrupaStolova> grupeStolova;
    private static ArrayList<GrupaArtikala> grupeArtikala;
    private static ArrayList<Artikl> artikli;
    private static ArrayList<ArGrp> arGrps;
    private static ArrayList<Napomena> napomene;
    private static ArrayList<NapomenaArtikl> napomeneArtikala;
    private static ArrayList<Stavka> stavke;
    /**
     * dodajOtvoreniStol and dodajGrupuOtvorenihStolova add to these two lists, so
     * setOtvoreniStolovi and setGrupeOtvorenihStolova must supply non-null lists before either one
     * is called.
     */
    private static ArrayList<Stol> otvoreniStolovi;
    private static ArrayList<GrupaStolova> grupeOtvorenihStolova;
    private static Konobar trenutniKonobar;
    private static Stol trenutniStol;
    private static GrupaStolova trenutnaGrupaStolova;
    private static String kolacic;
    private static Context context;
    private static String androidId;
    private static View parentView;

    public static ArrayList<Konobar> getKonobari() {
        return konobari;
    }

    /**
     * Like every setter here, it keeps the caller's list itself; later changes through either
     * reference are seen by every reader of getKonobari.
     */
    public static void setKonobari(ArrayList<Konobar> konobari) {
        Drzac.konobari = konobari;
    }

    public static ArrayList<Stol> getStolovi() {
        return stolovi;
    }

    public static void setStolovi(ArrayList<Stol> stolovi) {
        Drzac.stolovi = stolovi;
    }

    public static ArrayList<GrupaStolova> getGrupeStolova() {
        return grupeStolova;
    }

    public static void setGrupeStolova(ArrayList<GrupaStolova> grupeStolova) {
        Drzac.grupeStolova = grupeStolova;
    }

    public static ArrayList<GrupaArtikala> getGrupeArtikala() {
        return grupeArtikala;
    }

    public static void setGrupeArtikala(ArrayList<GrupaArtikala> grupeArtikala) {
        Drzac.grupeArtikala = grupeArtikala;
    }

    public static ArrayList<Artikl> getArtikli() {
        return artikli;
    }

    public static void setArtikli(ArrayList<Artikl> artikli) {
        Drzac.artikli = artikli;
    }

    public static ArrayList<ArGrp> getArGrps() {
        return arGrps;
    }

    public static void setArGrps(ArrayList<ArGrp> arGrps) {
        Drzac.arGrps = arGrps;
    }

    public static ArrayList<Napomena> getNapomene() {
        return napomene;
    }

    public static void setNapomene(ArrayList<Napomena> napomene) {
        Drzac.napomene = napomene;
    }

    public static ArrayList<NapomenaArtikl> getNapomeneArtikala() {
        return napomeneArtikala;
    }

    public static void setNapomeneArtikala(ArrayList<NapomenaArtikl> napomeneArtikala) {
        Drzac.napomeneArtikala = napomeneArtikala;
    }

    public static ArrayList<Stavka> getStavke() {
        return stavke;
    }

    public static void setStavke(ArrayList<Stavka> stavke) {
        Drzac.stavke = stavke;
    }

    public static Konobar getTrenutniKonobar() {
        return trenutniKonobar;
    }

    public static void setTrenutniKonobar(Konobar trenutniKonobar) {
        Drzac.trenutniKonobar = trenutniKonobar;
    }

    public static Stol getTrenutniStol() {
        return trenutniStol;
    }

    public static void setTrenutniStol(Stol trenutniStol) {
        Drzac.trenutniStol = trenutniStol;
    }

    public static GrupaStolova getTrenutnaGrupaStolova() {
        return trenutnaGrupaStolova;
    }

    public static void setTrenutnaGrupaStolova(GrupaStolova trenutnaGrupaStolova) {
        Drzac.trenutnaGrupaStolova = trenutnaGrupaStolova;
    }

    public static ArrayList<Stol> getOtvoreniStolovi() {
        return otvoreniStolovi;
    }

    public static void setOtvoreniStolovi(ArrayList<Stol> otvoreniStolovi) {
        Drzac.otvoreniStolovi = otvoreniStolovi;
    }

    /**
     * Appends to the list last given to setOtvoreniStolovi, so a caller still holding that list
     * sees the new entry; duplicates are not checked.
     */
    public static void dodajOtvoreniStol(Stol stol){
        otvoreniStolovi.add(stol);
    }

    public static ArrayList<GrupaStolova> getGrupeOtvorenihStolova() {
        return grupeOtvorenihStolova;
    }

    public static void setGrupeOtvorenihStolova(ArrayList<GrupaStolova> grupeOtvorenihStolova) {
        Drzac.grupeOtvorenihStolova = grupeOtvorenihStolova;
    }

    public static void dodajGrupuOtvorenihStolova(GrupaStolova grupa){
        grupeOtvorenihStolova.add(grupa);
    }

    public static void setContext(Context _context) { context = _context; }

    public static View getParentView() { return parentView; }

    public static void setParentView(View view) { parentView = view; }

    public static String getAndroidId() {
        return androidId;
    }

    public static void setAndroidId(String androidIdi) {
        androidId = androidIdi;
    }

    public static PodaciZaSpajanje getPodaciZaSpajanje() {
        return podaciZaSpajanje;
    }

    public static void setPodaciZaSpajanje(PodaciZaSpajanje _podaciZaSpajanje) {
        podaciZaSpajanje = _podaciZaSpajanje;
    }

    /**
     * Builds an http URL. The authority is the stored address and port, the path is root followed
     * by a fixed prefix joined to id with a dot, and the query comes from lista in order. For
     * address host, port 8080 and lista [[a, 1], [b, x y]], the query is ?a=1&b=x%20y.
     */
    public static String UrlBuilder(String id, ArrayList<ArrayList<String>> lista){
        Uri.Builder gBuilder = new Uri.Builder();
        // This local shadows the static field and holds the same value; a NullPointerException
        // follows if the connection data was never set.
        PodaciZaSpajanje podaciZaSpajanje = getPodaciZaSpajanje();

        // encodedAuthority inserts address and port as written, with no percent-encoding, while
        // appendPath encodes each path segment.
        gBuilder.scheme("http")
                .encodedAuthority(podaciZaSpajanje.getAdresaServera() + ":" + podaciZaSpajanje.getPortServera())
                .appendPath("root")
                .appendPath("BitUgoNarudzba." + id);

        // Each inner list gives the name at index 0 and the value at index 1. Extra entries are
        // ignored, fewer than two throw IndexOutOfBoundsException, and repeated names become
        // repeated parameters.
        for (ArrayList<String> i : lista){
            gBuilder.appendQueryParameter(i.get(0), i.get(1));
        }
        String url = gBuilder.build().toString();
        // The full URL, query values included, goes to the debug log.
        Log.d("UrlBuilder: ", url);

        return url;
    }

    public static String getKolacic() { return kolacic; }

    public static void setKolacic(String  kole) { kolacic = kole; }

    /**
     * Looks up both header TextViews inside layout, so the layout must contain both ids.
     */
    public static void setHeader(ConstraintLayout layout, String naziv1, String naziv2){
        TextView txtHeaderDrzacNazivTekstGore = layout.findViewById(R.id.txtHeaderDrzacNazivTekstGore);
        TextView txtHeaderDrzacNazivTekstDole = layout.findViewById(R.id.txtHeaderDrzacNazivTekstDole);
        txtHeaderDrzacNazivTekstGore.setText(naziv1);
        txtHeaderDrzacNazivTekstDole.setText(naziv2);

        // naziv2 must be non-null; an empty lower line is hidden with GONE so it takes no space.
        if (!naziv2.isEmpty()){
            txtHeaderDrzacNazivTekstDole.setVisibility(View.VISIBLE);
        } else {
            txtHeaderDrzacNazivTekstDole.setVisibility(View.GONE);
        }
    }

    public static String moneyFormatter(Double broj){
        // Groups the integer part in threes, always prints two decimals rounded half-even, and
        // appends the literal EUR suffix. Separators follow the default locale, so 1234.5 becomes
        // 1,234.50 EUR in an English locale and 1.234,50 EUR in a Croatian one.
        DecimalFormat df = new DecimalFormat("#,###,###,##0.00 EUR");
        return df.format(broj);
    }

    public static void ResetCountdown(CountDownTimer countDownTimer){
        // Cancel followed by start restarts the countdown from its full initial length; the timer
        // must be non-null.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * A reply that cannot be read ends the wait: the progress dialog closes and the waiter is told.
     */
    public static void NepoznatOdgovor(Context kontekst, AlertDialog cekanje){
        // The progress dialog closes before the error dialog opens; the OK button has no listener,
        // so tapping it only dismisses the error dialog.
        cekanje.dismiss();
        new AlertDialog.Builder(kontekst).setTitle("Greška spajanja!").setCancelable(true).setMessage("Nepoznat odgovor").setPositiveButton("OK", null).show();
    }
}
