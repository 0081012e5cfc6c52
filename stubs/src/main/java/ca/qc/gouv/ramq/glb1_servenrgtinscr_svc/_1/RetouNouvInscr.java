package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the reply to a new (pre-)registration, with the generated form (PDF) data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class RetouNouvInscr extends RetouGenrlInscr {

	private byte[] txtFormlGener;

	public byte[] getTxtFormlGener() {
		return txtFormlGener;
	}

	public void setTxtFormlGener(byte[] txtFormlGener) {
		this.txtFormlGener = txtFormlGener;
	}
}
