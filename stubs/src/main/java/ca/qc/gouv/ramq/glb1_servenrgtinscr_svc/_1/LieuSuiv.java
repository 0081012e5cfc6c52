package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the usual follow-up location data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class LieuSuiv {

	private int cod;
	private javax.xml.datatype.XMLGregorianCalendar datDeb;

	public int getCod() {
		return cod;
	}

	public void setCod(int cod) {
		this.cod = cod;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatDeb() {
		return datDeb;
	}

	public void setDatDeb(javax.xml.datatype.XMLGregorianCalendar datDeb) {
		this.datDeb = datDeb;
	}
}
