/*
 * Wraps the Sitprinc record from its base class with a shortcut that persists it through the
 * shared DAO, plus a float accessor pair for taux_rmx whose setter rounds the value before storing
 * it.
 */
package ca.ralvivio.dossier.hibernate.valid;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Sitprinc extends ca.ralvivio.dossier.hibernate.valid.base.BaseSitprinc {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitprinc#Sitprinc()
     */
    public Sitprinc() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitprinc#Sitprinc(
     * java.lang.String)
     */
    public Sitprinc(java.lang.String sys2015p) {
        super(sys2015p);
    }

    public ca.ralvivio.ofys.status.MultiStatus save() {
        ca.ralvivio.dossier.hibernate.valid.base.BaseSitprincDAO.getInstance()
            .saveOrUpdate(this);
        // No status is built; callers always get null back.
        return null;
    }

	public float getTauxRmx() {
		return this.getTaux_rmx();
	}

	public void setTauxRmx(float f) {
		// The float is widened to double, and its exact binary value is rounded to four
		// significant digits, ties to even. For example, 12.34567f becomes 12.35, and floatValue
		// then stores the nearest float to that.
		BigDecimal bd = new BigDecimal(f, new MathContext(4, RoundingMode.HALF_EVEN));
		this.setTaux_rmx(bd.floatValue());
	}
}
