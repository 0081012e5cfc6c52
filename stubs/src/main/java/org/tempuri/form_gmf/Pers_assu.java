/*
 * Holds the insured person's form fields as a plain bean, where each getter returns exactly what
 * its setter last stored, with no checks or conversion.
 */
package org.tempuri.form_gmf;

/**
 * Stand-in for the insured person of the RAMQ GMF registration form schema (form_gmf), whose
 * generated (castor) classes cannot be had. A plain bean.
 */
public class Pers_assu {

	private org.tempuri.form_gmf.types.Pers_assuCod_langType cod_lang;
	private String nam;
	private String nam_paren;
	private String pre;
	private String nom;
	private org.exolab.castor.types.Date dat_naiss;
	private org.tempuri.form_gmf.types.Pers_assuCod_sexeType cod_sexe;
	private Profi_cod_situ_vuln_ben[] profi_cod_situ_vuln_ben;
	private Lieu_suivi_habtl lieu_suivi_habtl;

	public org.tempuri.form_gmf.types.Pers_assuCod_langType getCod_lang() {
		return cod_lang;
	}

	public void setCod_lang(org.tempuri.form_gmf.types.Pers_assuCod_langType cod_lang) {
		this.cod_lang = cod_lang;
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public String getNam_paren() {
		return nam_paren;
	}

	public void setNam_paren(String nam_paren) {
		this.nam_paren = nam_paren;
	}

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

	public org.exolab.castor.types.Date getDat_naiss() {
		return dat_naiss;
	}

	public void setDat_naiss(org.exolab.castor.types.Date dat_naiss) {
		this.dat_naiss = dat_naiss;
	}

	public org.tempuri.form_gmf.types.Pers_assuCod_sexeType getCod_sexe() {
		return cod_sexe;
	}

	public void setCod_sexe(org.tempuri.form_gmf.types.Pers_assuCod_sexeType cod_sexe) {
		this.cod_sexe = cod_sexe;
	}

	public Profi_cod_situ_vuln_ben[] getProfi_cod_situ_vuln_ben() {
		return profi_cod_situ_vuln_ben;
	}

	public void setProfi_cod_situ_vuln_ben(Profi_cod_situ_vuln_ben[] profi_cod_situ_vuln_ben) {
		this.profi_cod_situ_vuln_ben = profi_cod_situ_vuln_ben;
	}

	public Lieu_suivi_habtl getLieu_suivi_habtl() {
		return lieu_suivi_habtl;
	}

	public void setLieu_suivi_habtl(Lieu_suivi_habtl lieu_suivi_habtl) {
		this.lieu_suivi_habtl = lieu_suivi_habtl;
	}
}
