/*
 * Plain mutable data holder whose getters and setters use names that differ from the field names;
 * no setter checks its input, so nulls and any double are stored as given.
 */
package hr.rendatec.bitartorderman;

public class Stol {

	/**
	 * This int is separate from the String RL_ID: getIDStola returns this value, while
	 * getIdOtvStola returns RL_ID.
	 */
	private int ID;
	private String RL_OZN;
	private String RL_OPIS;
	private String RL_GRP;
	private String RL_ID;
	/**
	 * Date and time are kept as raw Strings, with no parsing or format check.
	 */
	private String RL_DAT;
	private String RL_SAT;
	/**
	 * Stays 0.0 until setIznOtvStola is called.
	 */
	private double RL_UIZN;	
	
	// Sets the table's label and description together
	public void setOznakaIOpis(String oz, String op){
		// Same effect as calling setOznakaStola and then setOpisStola.
		RL_OZN = oz;
		RL_OPIS = op;
	}
	
	public int getIDStola(){
		return ID;}
	
	public void setID(int ID) {this.ID = ID;}
	
	public String getOznakaStola(){
		return RL_OZN;}
	public void setOznakaStola(String RL_OZN) {this.RL_OZN = RL_OZN;}
	
	public String getOpisStola() {return RL_OPIS;}
	public void setOpisStola(String RL_OPIS) {this.RL_OPIS = RL_OPIS;}
	
	public String getGrupaStolova() {return RL_GRP;}
	public void setGrupaStolova(String RL_GRP) {this.RL_GRP = RL_GRP;}
	
	public String getIdOtvStola() {return RL_ID;}
	public void setIdOtvStola(String RL_ID) {this.RL_ID = RL_ID;}
	
	public String getDatOtvStola() {return RL_DAT;}
	public void setDatOtvStola(String RL_DAT) {this.RL_DAT = RL_DAT;}
	
	public String getSatOtvStola() {return RL_SAT;}
	public void setSatOtvStola(String RL_SAT) {	this.RL_SAT = RL_SAT;}
	
	public double getIznOtvStola() { return RL_UIZN; }
	public void setIznOtvStola(double RL_UIZN) {this.RL_UIZN = RL_UIZN;}

}
