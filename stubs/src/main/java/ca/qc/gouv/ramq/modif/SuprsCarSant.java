package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the request deleting a health characteristic data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class SuprsCarSant {

	private String idUtil;
	private CritrSelec critrSelec;
	private ArrayOfquest quest;

	public String getIdUtil() {
		return idUtil;
	}

	public void setIdUtil(String idUtil) {
		this.idUtil = idUtil;
	}

	public CritrSelec getCritrSelec() {
		return critrSelec;
	}

	public void setCritrSelec(CritrSelec critrSelec) {
		this.critrSelec = critrSelec;
	}

	public ArrayOfquest getQuest() {
		return quest;
	}

	public void setQuest(ArrayOfquest quest) {
		this.quest = quest;
	}
}
