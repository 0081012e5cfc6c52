package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the health situation (vulnerability) data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class SituSant {

	private javax.xml.datatype.XMLGregorianCalendar datDebSituSant;
	private int codCarSant;
	private String codProfiSant;

	public javax.xml.datatype.XMLGregorianCalendar getDatDebSituSant() {
		return datDebSituSant;
	}

	public void setDatDebSituSant(javax.xml.datatype.XMLGregorianCalendar datDebSituSant) {
		this.datDebSituSant = datDebSituSant;
	}

	public int getCodCarSant() {
		return codCarSant;
	}

	public void setCodCarSant(int codCarSant) {
		this.codCarSant = codCarSant;
	}

	public String getCodProfiSant() {
		return codProfiSant;
	}

	public void setCodProfiSant(String codProfiSant) {
		this.codProfiSant = codProfiSant;
	}
}
