/*
 * Plain record for one article, held as string, double and int fields behind getters and setters
 * that store values unchecked; nothing is derived. AdapterStavke matches idArtikla against each
 * order item's article id and shows naziv as the row's name.
 */
package hr.rendatec.bitartorderman;

public class Artikl {

    private int id;
    /**
     * The comparison calls equals on the Stavka side, so an article whose idArtikla is null never
     * matches.
     */
    private String idArtikla;
    private String naziv;
    private String jedMjera;
    private String sifra;
    private String pjo;
    private String grupaArtikla;
    /**
     * cijena and cijenaPopust are independent stored values; this class does not compute either
     * one from the other.
     */
    private double cijena;
    private double cijenaPopust;
    private int poRedu;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdArtikla() {
        return idArtikla;
    }

    public void setIdArtikla(String idArtikla) {
        this.idArtikla = idArtikla;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getJedMjera() {
        return jedMjera;
    }

    public void setJedMjera(String jedMjera) {
        this.jedMjera = jedMjera;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getPjo() {
        return pjo;
    }

    public void setPjo(String pjo) {
        this.pjo = pjo;
    }

    public String getGrupaArtikla() {
        return grupaArtikla;
    }

    public void setGrupaArtikla(String grupaArtikla) {
        this.grupaArtikla = grupaArtikla;
    }

    public double getCijena() {
        return cijena;
    }

    public void setCijena(double cijena) {
        this.cijena = cijena;
    }


    public double getCijenaPopust() {
        return cijenaPopust;
    }

    public void setCijenaPopust(double cijenaPopust) {
        this.cijenaPopust = cijenaPopust;
    }

    public int getPoRedu() {
        return poRedu;
    }

    public void setPoRedu(int poRedu) {
        this.poRedu = poRedu;
    }

}
