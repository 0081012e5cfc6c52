/*
 * Archive line entity that keeps an int sum of its payment status set beside the set, and saves
 * itself, drawing a new key first when it has none.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.DemForListeStatPmt;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.EnumSet;

public class Archive_dpacte extends BaseArchive_dpacte {
	private static final long serialVersionUID = 1L;

	private String codes;
	/**
	 * Derived from statPmt in setStatPmt: the sum of the id of each status, so a null or empty set
	 * gives 0 and ids 1 and 4 give 5.
	 */
	public int statPmtInt;

	@Override
	public void setStatPmt(EnumSet<DemForListeStatPmt> statPmt) {
		super.setStatPmt(statPmt);
		// Reset before summing so values from an earlier set do not carry over.
		statPmtInt = 0;
		if(getStatPmt()!=null)
			for (DemForListeStatPmt dflsp : getStatPmt()) {
				statPmtInt+=dflsp.id;
			}
	}

	public Archive_dpacte() {
		super();
	}
	
	public Archive_dpacte(java.lang.String pkidc) {
		super(pkidc);
	}

	public MultiStatus save() {
		// A new archive line gets the next key of its table, as the fmedx editor gives it.
		if (getPkidc() == null) {
			setPkidc(FmedxBaseDAO.getInstance().getNewId("ARCHIVE_DPACTE", 10));
		}
		BaseArchive_dpacteDAO.getInstance().saveOrUpdate(this);
		// Always returns null; the method reports no status.
		return null;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}
}
