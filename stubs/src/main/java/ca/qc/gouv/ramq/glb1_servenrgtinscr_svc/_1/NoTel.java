package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the telephone number data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class NoTel {

	private String codIndRegn;
	private String noTelPremChifr;
	private String noTelDernChifr;

	public String getCodIndRegn() {
		return codIndRegn;
	}

	public void setCodIndRegn(String codIndRegn) {
		this.codIndRegn = codIndRegn;
	}

	public String getNoTelPremChifr() {
		return noTelPremChifr;
	}

	public void setNoTelPremChifr(String noTelPremChifr) {
		this.noTelPremChifr = noTelPremChifr;
	}

	public String getNoTelDernChifr() {
		return noTelDernChifr;
	}

	public void setNoTelDernChifr(String noTelDernChifr) {
		this.noTelDernChifr = noTelDernChifr;
	}
}
