package org.tempuri.form_gmf;

/**
 * Stand-in for the form of the RAMQ GMF registration form schema (form_gmf), whose
 * generated (castor) classes cannot be had. A plain bean.
 */
public class Forml_inscr_gmf {

	/**
	 * Castor generates hasNo_gmf and deleteNo_gmf for an int field like this one; this stub has
	 * neither, so an unset value reads as 0.
	 */
	private int no_gmf;
	private org.tempuri.form_gmf.types.Forml_inscr_gmfNo_cla_dispType no_cla_disp;
	private String no_disp;
	private org.exolab.castor.types.Date dat_pris_efet_inscr;
	private String no_doss;
	private Pers_assu pers_assu;
	private Pers_repre pers_repre;

	public int getNo_gmf() {
		return no_gmf;
	}

	public void setNo_gmf(int no_gmf) {
		this.no_gmf = no_gmf;
	}

	public org.tempuri.form_gmf.types.Forml_inscr_gmfNo_cla_dispType getNo_cla_disp() {
		return no_cla_disp;
	}

	public void setNo_cla_disp(org.tempuri.form_gmf.types.Forml_inscr_gmfNo_cla_dispType no_cla_disp) {
		this.no_cla_disp = no_cla_disp;
	}

	public String getNo_disp() {
		return no_disp;
	}

	public void setNo_disp(String no_disp) {
		this.no_disp = no_disp;
	}

	public org.exolab.castor.types.Date getDat_pris_efet_inscr() {
		return dat_pris_efet_inscr;
	}

	public void setDat_pris_efet_inscr(org.exolab.castor.types.Date dat_pris_efet_inscr) {
		this.dat_pris_efet_inscr = dat_pris_efet_inscr;
	}

	public String getNo_doss() {
		return no_doss;
	}

	public void setNo_doss(String no_doss) {
		this.no_doss = no_doss;
	}

	public Pers_assu getPers_assu() {
		return pers_assu;
	}

	public void setPers_assu(Pers_assu pers_assu) {
		this.pers_assu = pers_assu;
	}

	public Pers_repre getPers_repre() {
		return pers_repre;
	}

	public void setPers_repre(Pers_repre pers_repre) {
		this.pers_repre = pers_repre;
	}
}
