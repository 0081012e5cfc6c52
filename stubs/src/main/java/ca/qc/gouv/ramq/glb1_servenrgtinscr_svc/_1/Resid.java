package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the resident physician data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class Resid {

	private String noClaDisp;
	private String noDisp;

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
}
