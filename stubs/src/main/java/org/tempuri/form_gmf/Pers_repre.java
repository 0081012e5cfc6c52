package org.tempuri.form_gmf;

/**
 * Stand-in for the representative of the RAMQ GMF registration form schema (form_gmf), whose
 * generated (castor) classes cannot be had. A plain bean.
 */
public class Pers_repre {

	private String pre;
	private String nom;
	private org.tempuri.form_gmf.types.Pers_repreCod_sta_repreType cod_sta_repre;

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

	public org.tempuri.form_gmf.types.Pers_repreCod_sta_repreType getCod_sta_repre() {
		return cod_sta_repre;
	}

	public void setCod_sta_repre(org.tempuri.form_gmf.types.Pers_repreCod_sta_repreType cod_sta_repre) {
		this.cod_sta_repre = cod_sta_repre;
	}
}
