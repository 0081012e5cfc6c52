/*
 * Plain get/set bean for a request on an existing pre-registration; no setter checks its value,
 * and getQuest gives null until setQuest is called.
 */
package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the request confirming or destroying an existing pre-registration data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class TrnsmPreinExist {

	private String catgRelClien;
	private String namClien;
	private String preClien;
	private String namRepreClien;
	private String idUtil;
	private String noClaDisp;
	private String noDisp;
	private String noGmf;
	private String typTrx;
	private ArrayOfquest quest;

	public String getCatgRelClien() {
		return catgRelClien;
	}

	public void setCatgRelClien(String catgRelClien) {
		this.catgRelClien = catgRelClien;
	}

	public String getNamClien() {
		return namClien;
	}

	public void setNamClien(String namClien) {
		this.namClien = namClien;
	}

	public String getPreClien() {
		return preClien;
	}

	public void setPreClien(String preClien) {
		this.preClien = preClien;
	}

	public String getNamRepreClien() {
		return namRepreClien;
	}

	public void setNamRepreClien(String namRepreClien) {
		this.namRepreClien = namRepreClien;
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

	public String getTypTrx() {
		return typTrx;
	}

	public void setTypTrx(String typTrx) {
		this.typTrx = typTrx;
	}

	public ArrayOfquest getQuest() {
		return quest;
	}

	public void setQuest(ArrayOfquest quest) {
		this.quest = quest;
	}
}
