/*
 * Plain record that pairs a string article id with a group label, an int id and an int poRedu; its
 * getters and setters store values exactly as given.
 */
package hr.rendatec.bitartorderman;

public class ArGrp {

    private int id;
    private String idArtikla;
    private String oznakaGrupe;
    /**
     * Only stored here; nothing in this class orders records by it.
     */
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

    public String getOznakaGrupe() {
        return oznakaGrupe;
    }

    public void setOznakaGrupe(String oznakaGrupe) {
        this.oznakaGrupe = oznakaGrupe;
    }

    public int getPoRedu() {
        return poRedu;
    }

    public void setPoRedu(int poRedu) {
        this.poRedu = poRedu;
    }

}
