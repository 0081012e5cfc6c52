package ca.qc.gouv.ramq.modif;

/**
 * Stand-in for the request setting the representative data type of the RAMQ B2B registration-change service (GLB2
 * ServModifInscr), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bModClient.
 */
public class ModifRepre {

	private String idUtil;
	private CritrSelec critrSelec;
	private ArrayOfquest quest;
	private String namRepreNouv;
	private String nomRepre;
	private String preRepre;
	private String titreTitulRepre;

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

	public String getNamRepreNouv() {
		return namRepreNouv;
	}

	public void setNamRepreNouv(String namRepreNouv) {
		this.namRepreNouv = namRepreNouv;
	}

	public String getNomRepre() {
		return nomRepre;
	}

	public void setNomRepre(String nomRepre) {
		this.nomRepre = nomRepre;
	}

	public String getPreRepre() {
		return preRepre;
	}

	public void setPreRepre(String preRepre) {
		this.preRepre = preRepre;
	}

	public String getTitreTitulRepre() {
		return titreTitulRepre;
	}

	public void setTitreTitulRepre(String titreTitulRepre) {
		this.titreTitulRepre = titreTitulRepre;
	}
}
