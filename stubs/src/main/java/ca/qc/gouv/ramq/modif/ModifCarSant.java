package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the request replacing a health characteristic data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class ModifCarSant {

	private String idUtil;
	private CritrSelec critrSelec;
	private ArrayOfquest quest;
	private int codCarSantNouv;
	private String codProfiSantNouv;
	private javax.xml.datatype.XMLGregorianCalendar datDebSituSantNouv;
	private javax.xml.datatype.XMLGregorianCalendar datFinSituSant;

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

	public int getCodCarSantNouv() {
		return codCarSantNouv;
	}

	public void setCodCarSantNouv(int codCarSantNouv) {
		this.codCarSantNouv = codCarSantNouv;
	}

	public String getCodProfiSantNouv() {
		return codProfiSantNouv;
	}

	public void setCodProfiSantNouv(String codProfiSantNouv) {
		this.codProfiSantNouv = codProfiSantNouv;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatDebSituSantNouv() {
		return datDebSituSantNouv;
	}

	public void setDatDebSituSantNouv(javax.xml.datatype.XMLGregorianCalendar datDebSituSantNouv) {
		this.datDebSituSantNouv = datDebSituSantNouv;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatFinSituSant() {
		return datFinSituSant;
	}

	public void setDatFinSituSant(javax.xml.datatype.XMLGregorianCalendar datFinSituSant) {
		this.datFinSituSant = datFinSituSant;
	}
}
