package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

/**
 * Stand-in for the reply (registration list and messages) data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
 */
public class ListeInscrDisp {

	private ArrayOfinscr inscr;
	private ArrayOfmsgTrait msgTrait;

	public ArrayOfinscr getInscr() {
		return inscr;
	}

	public void setInscr(ArrayOfinscr inscr) {
		this.inscr = inscr;
	}

	public ArrayOfmsgTrait getMsgTrait() {
		return msgTrait;
	}

	public void setMsgTrait(ArrayOfmsgTrait msgTrait) {
		this.msgTrait = msgTrait;
	}
}
