package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

/**
 * Stand-in for the processing message (severity Q, E or I) data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
 */
public class MsgTrait {

	private String noSeq;
	private String codAppli;
	private String codSever;
	private String txtFran;
	private String txtAngl;

	public String getNoSeq() {
		return noSeq;
	}

	public void setNoSeq(String noSeq) {
		this.noSeq = noSeq;
	}

	public String getCodAppli() {
		return codAppli;
	}

	public void setCodAppli(String codAppli) {
		this.codAppli = codAppli;
	}

	public String getCodSever() {
		return codSever;
	}

	public void setCodSever(String codSever) {
		this.codSever = codSever;
	}

	public String getTxtFran() {
		return txtFran;
	}

	public void setTxtFran(String txtFran) {
		this.txtFran = txtFran;
	}

	public String getTxtAngl() {
		return txtAngl;
	}

	public void setTxtAngl(String txtAngl) {
		this.txtAngl = txtAngl;
	}
}
