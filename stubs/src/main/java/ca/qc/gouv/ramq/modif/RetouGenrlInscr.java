package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the general reply data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class RetouGenrlInscr {

	private String indReustTrx;
	private ArrayOfmsgTrait msgTrait;

	public String getIndReustTrx() {
		return indReustTrx;
	}

	public void setIndReustTrx(String indReustTrx) {
		this.indReustTrx = indReustTrx;
	}

	public ArrayOfmsgTrait getMsgTrait() {
		return msgTrait;
	}

	public void setMsgTrait(ArrayOfmsgTrait msgTrait) {
		this.msgTrait = msgTrait;
	}
}
