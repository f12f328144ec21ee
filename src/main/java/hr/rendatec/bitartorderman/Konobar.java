package hr.rendatec.bitartorderman;

/**
 * Plain holder for one waiter from GetKonobari: server id, the code typed on the PIN screen
 * (sifra), the name shown in the headers (ime) and the password (lozinka).
 */
public class Konobar {

    private int id;
    private String sifra;
    private String ime;
    private String lozinka;

    public void setId(int id) {
        this.id = id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public void setLozinka(String lozinka) {
        this.lozinka = lozinka;
    }
}
