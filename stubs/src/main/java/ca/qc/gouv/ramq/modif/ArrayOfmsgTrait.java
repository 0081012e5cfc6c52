package ca.qc.gouv.ramq.modif;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the processing message list data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class ArrayOfmsgTrait {

	private List<MsgTrait> msgTrait;

	/** The live list: callers add to it. */
	public List<MsgTrait> getMsgTrait() {
		if (msgTrait == null) {
			msgTrait = new ArrayList<MsgTrait>();
		}
		return msgTrait;
	}
}
