/*
 * Package-private record of one note: an int id, a string note id and a string name, each stored
 * unchecked by its setter.
 */
package hr.rendatec.bitartorderman;

class Napomena {
    private int id;
    private String idNapomene;
    private String nazivNapomene;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdNapomene() {
        return idNapomene;
    }

    public void setIdNapomene(String idNapomene) {
        this.idNapomene = idNapomene;
    }

    public String getNazivNapomene() {
        return nazivNapomene;
    }

    public void setNazivNapomene(String nazivNapomene) {
        this.nazivNapomene = nazivNapomene;
    }
}
