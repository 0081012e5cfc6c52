package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the answer to a question of the service data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class Quest {

	private int noSeqMsgTraitQuest;
	private String txtRep;

	public int getNoSeqMsgTraitQuest() {
		return noSeqMsgTraitQuest;
	}

	public void setNoSeqMsgTraitQuest(int noSeqMsgTraitQuest) {
		this.noSeqMsgTraitQuest = noSeqMsgTraitQuest;
	}

	public String getTxtRep() {
		return txtRep;
	}

	public void setTxtRep(String txtRep) {
		this.txtRep = txtRep;
	}
}
