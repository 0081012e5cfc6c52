package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the answer to a question of the service data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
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
