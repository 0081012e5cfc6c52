package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

/**
 * Stand-in for the selection criteria data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
 */
public class SelecInscrDisp {

	private String idUtil;
	private String noClaDisp;
	private String noDisp;
	private String noGmf;
	private String typInscr;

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

	public String getTypInscr() {
		return typInscr;
	}

	public void setTypInscr(String typInscr) {
		this.typInscr = typInscr;
	}
}
