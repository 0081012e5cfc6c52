/*
 * Plain get/set bean for a new pre-registration or registration request holding client,
 * representative, resident and list objects; setters neither check nor copy values, and each
 * object getter gives null until set.
 */
package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the request for a new pre-registration or registration data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class TrnsmPreinInscr {

	private String catgRelClien;
	private Clien clien;
	private Repre repre;
	private Resid resid;
	private ArrayOflieuSuiv lieuSuiv;
	private javax.xml.datatype.XMLGregorianCalendar datPrisEfet;
	private String idUtil;
	private String noClaDisp;
	private String noDisp;
	private String noGmf;
	private String codContxUtil;
	private ArrayOfsituSant situSant;
	private ArrayOfquest quest;

	public String getCatgRelClien() {
		return catgRelClien;
	}

	public void setCatgRelClien(String catgRelClien) {
		this.catgRelClien = catgRelClien;
	}

	public Clien getClien() {
		return clien;
	}

	public void setClien(Clien clien) {
		this.clien = clien;
	}

	public Repre getRepre() {
		return repre;
	}

	public void setRepre(Repre repre) {
		this.repre = repre;
	}

	public Resid getResid() {
		return resid;
	}

	public void setResid(Resid resid) {
		this.resid = resid;
	}

	public ArrayOflieuSuiv getLieuSuiv() {
		return lieuSuiv;
	}

	public void setLieuSuiv(ArrayOflieuSuiv lieuSuiv) {
		this.lieuSuiv = lieuSuiv;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatPrisEfet() {
		return datPrisEfet;
	}

	public void setDatPrisEfet(javax.xml.datatype.XMLGregorianCalendar datPrisEfet) {
		this.datPrisEfet = datPrisEfet;
	}

	public String getIdUtil() {
		return idUtil;
	}

	public void setIdUtil(String idUtil) {
		this.idUtil = idUtil;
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

	public String getNoGmf() {
		return noGmf;
	}

	public void setNoGmf(String noGmf) {
		this.noGmf = noGmf;
	}

	public String getCodContxUtil() {
		return codContxUtil;
	}

	public void setCodContxUtil(String codContxUtil) {
		this.codContxUtil = codContxUtil;
	}

	public ArrayOfsituSant getSituSant() {
		return situSant;
	}

	public void setSituSant(ArrayOfsituSant situSant) {
		this.situSant = situSant;
	}

	public ArrayOfquest getQuest() {
		return quest;
	}

	public void setQuest(ArrayOfquest quest) {
		this.quest = quest;
	}
}
