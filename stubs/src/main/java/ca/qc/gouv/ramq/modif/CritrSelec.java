package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the criteria selecting the registration to change data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class CritrSelec {

	private String namClien;
	private String preBebe;
	private String namRepre;
	private String datRechr;
	private String noGmf;
	private String typInscr;
	private String noClaDisp;
	private String noDisp;
	private String codProfiSant;
	private String catgRelClien;
	private String codCarSant;
	private String datDebCarSant;

	public String getNamClien() {
		return namClien;
	}

	public void setNamClien(String namClien) {
		this.namClien = namClien;
	}

	public String getPreBebe() {
		return preBebe;
	}

	public void setPreBebe(String preBebe) {
		this.preBebe = preBebe;
	}

	public String getNamRepre() {
		return namRepre;
	}

	public void setNamRepre(String namRepre) {
		this.namRepre = namRepre;
	}

	public String getDatRechr() {
		return datRechr;
	}

	public void setDatRechr(String datRechr) {
		this.datRechr = datRechr;
	}

	public String getNoGmf() {
		return noGmf;
	}

	public void setNoGmf(String noGmf) {
		this.noGmf = noGmf;
	}

	public String getTypInscr() {
		return typInscr;
	}

	public void setTypInscr(String typInscr) {
		this.typInscr = typInscr;
	}

	public String getNoClaDisp() {
		return noClaDisp;
	}

	public void setNoClaDisp(String noClaDisp) {
		this.noClaDisp = noClaDisp;
	}

	public String getNoDisp() {
		return noDisp;
	}

	public void setNoDisp(String noDisp) {
		this.noDisp = noDisp;
	}

	public String getCodProfiSant() {
		return codProfiSant;
	}

	public void setCodProfiSant(String codProfiSant) {
		this.codProfiSant = codProfiSant;
	}

	public String getCatgRelClien() {
		return catgRelClien;
	}

	public void setCatgRelClien(String catgRelClien) {
		this.catgRelClien = catgRelClien;
	}

	public String getCodCarSant() {
		return codCarSant;
	}

	public void setCodCarSant(String codCarSant) {
		this.codCarSant = codCarSant;
	}

	public String getDatDebCarSant() {
		return datDebCarSant;
	}

	public void setDatDebCarSant(String datDebCarSant) {
		this.datDebCarSant = datDebCarSant;
	}
}
