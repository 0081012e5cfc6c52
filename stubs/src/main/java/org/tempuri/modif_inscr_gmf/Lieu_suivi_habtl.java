package org.tempuri.modif_inscr_gmf;

/**
 * Stand-in for the usual follow-up location of the RAMQ GMF registration change schema (modif_inscr_gmf),
 * whose generated (castor) classes cannot be had. A plain bean.
 */
public class Lieu_suivi_habtl {

	/**
	 * Castor adds has and delete methods for this int; this stub has none, so an unset value reads
	 * as 0.
	 */
	private int cod_lieu_suivi_habtl;
	private org.exolab.castor.types.Date dd_cod_lieu_suivi_habtl;

	public int getCod_lieu_suivi_habtl() {
		return cod_lieu_suivi_habtl;
	}

	public void setCod_lieu_suivi_habtl(int cod_lieu_suivi_habtl) {
		this.cod_lieu_suivi_habtl = cod_lieu_suivi_habtl;
	}

	public org.exolab.castor.types.Date getDd_cod_lieu_suivi_habtl() {
		return dd_cod_lieu_suivi_habtl;
	}

	public void setDd_cod_lieu_suivi_habtl(org.exolab.castor.types.Date dd_cod_lieu_suivi_habtl) {
		this.dd_cod_lieu_suivi_habtl = dd_cod_lieu_suivi_habtl;
	}
}
