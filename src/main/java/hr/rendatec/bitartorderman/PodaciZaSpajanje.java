/*
 * Holds the server address, port and a UUID as Strings, and implements Serializable so that Java
 * serialization can write the whole object. Drzac.UrlBuilder joins address and port as
 * address:port in the URL authority.
 */
package hr.rendatec.bitartorderman;

import java.io.Serializable;

public class PodaciZaSpajanje implements Serializable {
    private String adresaServera;
    /**
     * A String, so the port is inserted verbatim and is never range-checked.
     */
    private String portServera;
    private String UUID;

    public PodaciZaSpajanje(String adresaServera, String portServera, String UUID) {
        this.adresaServera = adresaServera;
        this.portServera = portServera;
        this.UUID = UUID;
    }

    public String getAdresaServera() {
        return adresaServera;
    }

    public void setAdresaServera(String adresaServera) {
        this.adresaServera = adresaServera;
    }

    public String getPortServera() {
        return portServera;
    }

    public void setPortServera(String portServera) {
        this.portServera = portServera;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

}
