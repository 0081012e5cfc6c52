/*
 * Lot record keyed by noattest that reads and writes the base class's hre_total and hrepaye values
 * under a second pair of names, hon_hre_total and mont_hre_paye, with no conversion.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsmixold;

public class Lotsmixold extends BaseLotsmixold  implements ILotOld {

	private static final long serialVersionUID = 1L;

/*[CONSTRUCTOR MARKER BEGIN]*/
	public Lotsmixold () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Lotsmixold (java.lang.String noattest) {
		super(noattest);
	}

	/**
	 * Both names reach the same stored value, so a set through one is seen through the other.
	 */
	public Double getHon_hre_total() {
		return super.getHre_total();
	}
	
	public void setHon_hre_total(Double hon_total) {
		super.setHre_total(hon_total);
	}
	
	public Double getMont_hre_paye() {
		return super.getHrepaye();
	}
	
	public void setMont_hre_paye(Double montpaye) {
		super.setHrepaye(montpaye);
	}

/*[CONSTRUCTOR MARKER END]*/

}
