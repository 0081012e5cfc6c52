package org.tempuri.modif_inscr_gmf;

/**
 * Stand-in for the representative of the RAMQ GMF registration change schema (modif_inscr_gmf),
 * whose generated (castor) classes cannot be had. A plain bean.
 */
public class Pers_repre {

	private String pre;
	private String nom;
	private org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType cod_sta_repre;

	public String getPre() {
		return pre;
	}

	public void setPre(String pre) {
		this.pre = pre;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType getCod_sta_repre() {
		return cod_sta_repre;
	}

	public void setCod_sta_repre(org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType cod_sta_repre) {
		this.cod_sta_repre = cod_sta_repre;
	}
}
