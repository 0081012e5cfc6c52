package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

/**
 * Stand-in for the registration data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
 */
public class Inscr {

	private Clien client;

	public Clien getClient() {
		return client;
	}

	public void setClient(Clien client) {
		this.client = client;
	}
}
