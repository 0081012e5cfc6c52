package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the processing message list data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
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
