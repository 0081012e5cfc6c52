package ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1;

/**
 * Stand-in for the registered client data type of the RAMQ B2B available-registrations service (GLB3
 * ServObtnInscrDisp), whose generated web-service client cannot be had. A plain bean; the
 * in-process service is ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp.
 */
public class Clien {

	private String nam;
	private String nom;
	private String pre;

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
}
