/*
 * Plain record of one order item: string ids, a double price, quantity and amount, the fields
 * tiskanaNarudzba, TNS, brojTiskanjaNarudzbe and RSXX, four note id and text pairs, and
 * zadnjaKolicina. Each field sits behind a getter and setter that store the value unchecked.
 * AdapterStavke reads one instance per row, picking the background from tiskanaNarudzba and
 * showing the non-empty note texts; nothing here derives one field from another.
 */
package hr.rendatec.bitartorderman;

public class Stavka {
    private int id;
    private String idStavke;
    /**
     * Matched with equals against Artikl.getIdArtikla() to find the row name, so it must be
     * non-null when the item is displayed.
     */
    private String idArtikla;
    private double cijena;
    /**
     * AdapterStavke shows it through string concatenation, so a whole quantity appears with a
     * trailing .0.
     */
    private double kolicina;
    /**
     * Stored as given and never recomputed from cijena and kolicina, so callers must keep the
     * three consistent.
     */
    private double iznos;
    /**
     * AdapterStavke treats exactly "T" as one case and every other value, including lowercase "t",
     * as the other, which picks a separate row background; a null value throws
     * NullPointerException there.
     */
    private String tiskanaNarudzba;
    private String TNS;
    private int brojTiskanjaNarudzbe;
    private int RSXX;
    /**
     * AdapterStavke logs it next to the article id; the row displays the note text, not this id.
     */
    private String idNapomene1;
    /**
     * Each tekstNapomene field must be non-null when the item is displayed, since the adapter
     * calls equals on it; an empty string hides that note.
     */
    private String tekstNapomene1;
    private String idNapomene2;
    private String tekstNapomene2;
    private String idNapomene3;
    private String tekstNapomene3;
    private String idNapomene4;
    private String tekstNapomene4;
    private double zadnjaKolicina;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdStavke() {
        return idStavke;
    }

    public void setIdStavke(String idStavke) {
        this.idStavke = idStavke;
    }

    public String getIdArtikla() {
        return idArtikla;
    }

    public void setIdArtikla(String idArtikla) {
        this.idArtikla = idArtikla;
    }

    public double getCijena() {
        return cijena;
    }

    public void setCijena(double cijena) {
        this.cijena = cijena;
    }

    public double getKolicina() {
        return kolicina;
    }

    public void setKolicina(double kolicina) {
        this.kolicina = kolicina;
    }

    public double getIznos() {
        return iznos;
    }

    public void setIznos(double iznos) {
        this.iznos = iznos;
    }

    public String getTiskanaNarudzba() {
        return tiskanaNarudzba;
    }

    public void setTiskanaNarudzba(String tiskanaNarudzba) {
        this.tiskanaNarudzba = tiskanaNarudzba;
    }

    public int getBrojTiskanjaNarudzbe() {
        return brojTiskanjaNarudzbe;
    }

    public void setBrojTiskanjaNarudzbe(int brojTiskanjaNarudzbe) {
        this.brojTiskanjaNarudzbe = brojTiskanjaNarudzbe;
    }

    public int getRSXX() {
        return RSXX;
    }

    public void setRSXX(int RSXX) {
        this.RSXX = RSXX;
    }

    public String getIdNapomene1() {
        return idNapomene1;
    }

    public void setIdNapomene1(String idNapomene1) {
        this.idNapomene1 = idNapomene1;
    }

    public String getTekstNapomene1() {
        return tekstNapomene1;
    }

    public void setTekstNapomene1(String tekstNapomene1) {
        this.tekstNapomene1 = tekstNapomene1;
    }

    public String getIdNapomene2() {
        return idNapomene2;
    }

    public void setIdNapomene2(String idNapomene2) {
        this.idNapomene2 = idNapomene2;
    }

    public String getTekstNapomene2() {
        return tekstNapomene2;
    }

    public void setTekstNapomene2(String tekstNapomene2) {
        this.tekstNapomene2 = tekstNapomene2;
    }

    public String getIdNapomene3() {
        return idNapomene3;
    }

    public void setIdNapomene3(String idNapomene3) {
        this.idNapomene3 = idNapomene3;
    }

    public String getTekstNapomene3() {
        return tekstNapomene3;
    }

    public void setTekstNapomene3(String tekstNapomene3) {
        this.tekstNapomene3 = tekstNapomene3;
    }

    public String getIdNapomene4() {
        return idNapomene4;
    }

    public void setIdNapomene4(String idNapomene4) {
        this.idNapomene4 = idNapomene4;
    }

    public String getTekstNapomene4() {
        return tekstNapomene4;
    }

    public void setTekstNapomene4(String tekstNapomene4) {
        this.tekstNapomene4 = tekstNapomene4;
    }

    public double getZadnjaKolicina() {
        return zadnjaKolicina;
    }

    public void setZadnjaKolicina(double zadnjaKolicina) { this.zadnjaKolicina = zadnjaKolicina; }

    public String getTNS() {
        return TNS;
    }

    public void setTNS(String TNS) {
        this.TNS = TNS;
    }

}
