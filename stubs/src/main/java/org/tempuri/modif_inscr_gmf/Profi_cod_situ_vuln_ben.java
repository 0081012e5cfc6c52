package org.tempuri.modif_inscr_gmf;

/**
 * Stand-in for the vulnerability code of the RAMQ GMF registration change schema (modif_inscr_gmf),
 * whose generated (castor) classes cannot be had. A plain bean.
 */
public class Profi_cod_situ_vuln_ben {

	private String cod_situ_vuln_ben;
	private org.exolab.castor.types.Date dd_situ_vuln_ben;

	public String getCod_situ_vuln_ben() {
		return cod_situ_vuln_ben;
	}

	public void setCod_situ_vuln_ben(String cod_situ_vuln_ben) {
		this.cod_situ_vuln_ben = cod_situ_vuln_ben;
	}

	public org.exolab.castor.types.Date getDd_situ_vuln_ben() {
		return dd_situ_vuln_ben;
	}

	public void setDd_situ_vuln_ben(org.exolab.castor.types.Date dd_situ_vuln_ben) {
		this.dd_situ_vuln_ben = dd_situ_vuln_ben;
	}
}
