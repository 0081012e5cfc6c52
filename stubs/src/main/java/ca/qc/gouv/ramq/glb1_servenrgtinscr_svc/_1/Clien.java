package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the client (insured person) data type of the RAMQ B2B registration service (GLB1 ServEnrgtInscr),
 * whose generated web-service client cannot be had. A plain bean; the in-process service is
 * ca.ralvivio.ramq.b2b.WSRamqB2bNewClient.
 */
public class Clien {

	private String nam;
	private String nom;
	private String pre;
	private String codLangCorre;
	private String codSexe;
	private javax.xml.datatype.XMLGregorianCalendar datNaiss;
	private String noDoss;
	private NoTel noTelResid;

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPre() {
		return pre;
	}

	public void setPre(String pre) {
		this.pre = pre;
	}

	public String getCodLangCorre() {
		return codLangCorre;
	}

	public void setCodLangCorre(String codLangCorre) {
		this.codLangCorre = codLangCorre;
	}

	public String getCodSexe() {
		return codSexe;
	}

	public void setCodSexe(String codSexe) {
		this.codSexe = codSexe;
	}

	public javax.xml.datatype.XMLGregorianCalendar getDatNaiss() {
		return datNaiss;
	}

	public void setDatNaiss(javax.xml.datatype.XMLGregorianCalendar datNaiss) {
		this.datNaiss = datNaiss;
	}

	public String getNoDoss() {
		return noDoss;
	}

	public void setNoDoss(String noDoss) {
		this.noDoss = noDoss;
	}

	public NoTel getNoTelResid() {
		return noTelResid;
	}

	public void setNoTelResid(NoTel noTelResid) {
		this.noTelResid = noTelResid;
	}
}
