/*
 * Plain record bundling an article's name, article id, group id, an int position and a double
 * price, each with a getter and setter that store the value without checks.
 */
package hr.rendatec.bitartorderman;

public class ArtiklZaPrikaz {
    private String nazivArtikla;
    private String idArtikla;
    private String idGrupe;
    private int pozicija;
    /**
     * Stored on its own; nothing here copies it from an Artikl or keeps the two in step.
     */
    private double cijena;


    public String getNazivArtikla() {
        return nazivArtikla;
    }

    public void setNazivArtikla(String nazivArtikla) {
        this.nazivArtikla = nazivArtikla;
    }

    public String getIdArtikla() {
        return idArtikla;
    }

    public void setIdArtikla(String idArtikla) {
        this.idArtikla = idArtikla;
    }

    public String getIdGrupe() {
        return idGrupe;
    }

    public void setIdGrupe(String idGrupe) {
        this.idGrupe = idGrupe;
    }

    public int getPozicija() {
        return pozicija;
    }

    public void setPozicija(int pozicija) {
        this.pozicija = pozicija;
    }

    public double getCijena() {
        return cijena;
    }

    public void setCijena(double cijena) {
        this.cijena = cijena;
    }

}
