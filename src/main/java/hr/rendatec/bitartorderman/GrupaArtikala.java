package hr.rendatec.bitartorderman;

/**
 * Plain holder for one article group from GetArtikli. oznaka is the mark that articles (RA_GRP)
 * and ArGrp links point at; parentGrupa is "" for a top group, else the parent's oznaka.
 */
public class GrupaArtikala {

    private int id;
    private String oznaka;
    private String naziv;
    private int poRedu;
    private String parentGrupa;

    public void setId(int id) {
        this.id = id;
    }

    public String getOznaka() {
        return oznaka;
    }

    public void setOznaka(String oznaka) {
        this.oznaka = oznaka;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public int getPoRedu() {
        return poRedu;
    }

    public void setPoRedu(int poRedu) {
        this.poRedu = poRedu;
    }

    public String getParentGrupa() {
        return parentGrupa;
    }

    public void setParentGrupa(String parentGrupa) {
        this.parentGrupa = parentGrupa;
    }
}
