package org.tempuri.modif_inscr_gmf;

/**
 * Stand-in for the effective date of the RAMQ GMF registration change schema (modif_inscr_gmf),
 * whose generated (castor) classes cannot be had. A plain bean.
 */
public class Dat_pris_efet_inscr {

	private org.exolab.castor.types.Date dat_pris_efet_inscr;

	public org.exolab.castor.types.Date getDat_pris_efet_inscr() {
		return dat_pris_efet_inscr;
	}

	public void setDat_pris_efet_inscr(org.exolab.castor.types.Date dat_pris_efet_inscr) {
		this.dat_pris_efet_inscr = dat_pris_efet_inscr;
	}
}
