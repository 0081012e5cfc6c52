package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the request ending a registration data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class CessInscr {

	private String idUtil;
	private CritrSelec critrSelec;
	private ArrayOfquest quest;
	private String codRaisSta;
	private javax.xml.datatype.XMLGregorianCalendar datFinInscr;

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

	public String getCodRaisSta() {
		return codRaisSta;
	}

	public void setCodRaisSta(String codRaisSta) {
		this.codRaisSta = codRaisSta;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatFinInscr() {
		return datFinInscr;
	}

	public void setDatFinInscr(javax.xml.datatype.XMLGregorianCalendar datFinInscr) {
		this.datFinInscr = datFinInscr;
	}
}
