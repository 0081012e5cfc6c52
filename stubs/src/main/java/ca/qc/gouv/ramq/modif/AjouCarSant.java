package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the request adding a health characteristic data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class AjouCarSant {

	private String idUtil;
	private CritrSelec critrSelec;
	private ArrayOfquest quest;
	private int codCarSant;
	private String codProfiSant;
	private javax.xml.datatype.XMLGregorianCalendar datDebSituSant;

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

	public int getCodCarSant() {
		return codCarSant;
	}

	public void setCodCarSant(int codCarSant) {
		this.codCarSant = codCarSant;
	}

	public String getCodProfiSant() {
		return codProfiSant;
	}

	public void setCodProfiSant(String codProfiSant) {
		this.codProfiSant = codProfiSant;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatDebSituSant() {
		return datDebSituSant;
	}

	public void setDatDebSituSant(javax.xml.datatype.XMLGregorianCalendar datDebSituSant) {
		this.datDebSituSant = datDebSituSant;
	}
}
