package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the processing message list data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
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
