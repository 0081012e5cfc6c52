package org.tempuri.modif_inscr_gmf;

/**
 * Stand-in for the change form of the RAMQ GMF registration change schema (modif_inscr_gmf),
 * whose generated (castor) classes cannot be had. A plain bean.
 */
public class Modif_inscr_gmf {

	private Pers_repre pers_repre;
	private Profi_cod_situ_vuln_ben[] profi_cod_situ_vuln_ben;
	private Lieu_suivi_habtl lieu_suivi_habtl;
	private Dat_pris_efet_inscr dat_pris_efet_inscr;

	public Pers_repre getPers_repre() {
		return pers_repre;
	}

	public void setPers_repre(Pers_repre pers_repre) {
		this.pers_repre = pers_repre;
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

	public Dat_pris_efet_inscr getDat_pris_efet_inscr() {
		return dat_pris_efet_inscr;
	}

	public void setDat_pris_efet_inscr(Dat_pris_efet_inscr dat_pris_efet_inscr) {
		this.dat_pris_efet_inscr = dat_pris_efet_inscr;
	}
}
