/*
 * Wraps a persisted diagnostic record, adding description lookup by language index and a French
 * display label on top of the inherited fields. The descriptions themselves come from the
 * inherited getters; this class only chooses between them or reshapes them. The three marker
 * strings are loaded once, when the class initializes, and are read only by getDescFrCap.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.ofys.status.IStatus;

import org.apache.commons.lang.StringUtils;

public class DiagnosticCIM10 extends BaseDiagnosticCIM10 implements IDiagnosticList {
	/**
	 * These three markers are resolved through Messages when the class loads. Each is a tail that
	 * getDescFrCap cuts off the French label.
	 */
	private static final String __SANS_PRECISION = Messages.getString("DiagnosticList.__SANS_PRECISION"); //$NON-NLS-1$
	private static final String SANS_PRECISION = Messages.getString("DiagnosticList.SANS_PRECISION"); //$NON-NLS-1$
	private static final String __AUTRES = Messages.getString("DiagnosticList.__AUTRES"); //$NON-NLS-1$

	private static final long serialVersionUID = 1;

	public DiagnosticCIM10() {
		super();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10#clone()
	 */
	public DiagnosticCIM10 clone() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.IDiagnosticList#getShortDescription(int)
	 */
	public String getShortDescription(int l) {
		// Index 0 selects French and 1 selects English. Any other value, negative ones included,
		// falls back to French, so callers always get one of the two short texts.
		switch(l) {
		case 0: return getDescShortFr();
		case 1: return getDescShortEn();
		default: return getDescShortFr();
		}
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.IDiagnosticList#getLongDescription(int)
	 */
	public String getLongDescription(int l) {
		// The same index rule applies as in getShortDescription: 1 gives English, and every other
		// value gives French.
		switch(l) {
		case 0: return getDescLongFr();
		case 1: return getDescLongEn();
		default: return getDescLongFr();
		}
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.IDiagnosticList#getDescFrCap()
	 */
	public String getDescFrCap() {
		// Trim and lowercase turn "  FRACTURE DU BRAS " into "fracture du bras", and capitalize
		// raises only the first letter to give "Fracture du bras". A null short description fails
		// at trim before any cut is made.
		String s = StringUtils.capitalize(getDescShortFr().trim().toLowerCase());
		// Each cut keeps only the text before the last occurrence of its marker, and the text is
		// unchanged if the marker is absent. The markers are matched against the lowercased,
		// capitalized text, and each cut works on the previous result, so an earlier marker can
		// remove text that a later one would have matched.
		s = StringUtils.substringBeforeLast(s, __SANS_PRECISION);
		s = StringUtils.substringBeforeLast(s, SANS_PRECISION);
		s = StringUtils.substringBeforeLast(s, __AUTRES);
		return s;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.IValidable#valid()
	 */
	public IStatus valid() {
		return null;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.IValidable#validQuestion()
	 */
	public IStatus validQuestion() {
		return null;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.ITag#getTag()
	 */
	public Integer getTag() {
		return null;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.ITag#setTag(java.lang.Integer)
	 */
	public void setTag(Integer tag) {

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.IDirty#initialize()
	 */
	public void initialize() {

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.status.IDirty#isDirty()
	 */
	public boolean isDirty() {
		return false;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.data.server.hibernate.IHaveAModificationEntry#setModificationEntry(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry)
	 */
	public void setModificationEntry(IModificationEntry modificationEntry) {

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.data.server.hibernate.IHaveAModificationEntry#getModificationEntry()
	 */
	public IModificationEntry getModificationEntry() {
		return null;
	}
}
