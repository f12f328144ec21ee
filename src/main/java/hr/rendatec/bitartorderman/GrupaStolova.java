package hr.rendatec.bitartorderman;

/**
 * Plain holder for one table group from GetStolovi. idGrpStola (RN_ID) is the key that a table's
 * group (RL_GRP) is matched against; id is a separate int.
 */
public class GrupaStolova {

    private int id;
    private String idGrpStola;
    private String naziv;

    public void setId(int id) {
        this.id = id;
    }

    public String getIdGrpStola() {
        return idGrpStola;
    }

    public void setIdGrpStola(String idGrpStola) {
        this.idGrpStola = idGrpStola;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }
}
