/*
 * Package-private record that links a string article id to a string note id, with an int id and a
 * string aktivna, all set and read unchecked.
 */
package hr.rendatec.bitartorderman;

class NapomenaArtikl {
    private int id;
    private String idArtikla;
    private String idNapomene;
    /**
     * Kept as a String, not a boolean; this class does not enforce any particular values.
     */
    private String aktivna;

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

    public String getIdNapomene() {
        return idNapomene;
    }

    public void setIdNapomene(String idNapomene) {
        this.idNapomene = idNapomene;
    }

    public String getAktivna() {
        return aktivna;
    }

    public void setAktivna(String aktivna) {
        this.aktivna = aktivna;
    }
}
