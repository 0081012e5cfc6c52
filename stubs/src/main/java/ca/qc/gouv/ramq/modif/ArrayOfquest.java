package ca.qc.gouv.ramq.modif;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the answer list data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class ArrayOfquest {

	private List<Quest> quest;

	/** The live list: callers add to it. */
	public List<Quest> getQuest() {
		if (quest == null) {
			quest = new ArrayList<Quest>();
		}
		return quest;
	}
}
