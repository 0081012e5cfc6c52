/*
 * Wraps a persisted diagnostic record and adds ordering by code, a French display label, and long
 * descriptions that fall back to the base descriptions when no long text is stored. Sorting uses
 * compareTo, toString and getDescFrCap both build on the French description, and the
 * long-description getters override the inherited ones. As in the companion class, the three
 * marker strings are loaded once, when the class initializes.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.ofys.status.IStatus;

import org.apache.commons.lang.StringUtils;

public class DiagnosticCIM9 extends BaseDiagnosticCIM9 implements IDiagnosticList{
	/**
	 * These markers use the same message keys as the other diagnostic class, so both produce
	 * labels cut at the same tails.
	 */
	private static final String __SANS_PRECISION = Messages
			.getString("DiagnosticList.__SANS_PRECISION"); //$NON-NLS-1$
	private static final String SANS_PRECISION = Messages
			.getString("DiagnosticList.SANS_PRECISION"); //$NON-NLS-1$
	private static final String __AUTRES = Messages
			.getString("DiagnosticList.__AUTRES"); //$NON-NLS-1$

	private static final long serialVersionUID = 1;

	public DiagnosticCIM9() {
		super();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9#clone()
	 */
	public DiagnosticCIM9 clone() {
		return null;
	}

	/**
	 * Constructor
	 * @param id
	 * 
	 */
	public DiagnosticCIM9(Integer id) {
		super(id);
	}
	
	/**
	 * Ordering follows the natural order of the codes. The argument must be a DiagnosticCIM9, or
	 * the cast throws ClassCastException, and a null code on this record throws a
	 * NullPointerException.
	 */
	public int compareTo(Object o) {
		DiagnosticCIM9 ad = (DiagnosticCIM9)o;
		return getCode().compareTo(ad.getCode());
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.IDiagnosticList#getDescFrCap()
	 */
	public String getDescFrCap() {
		// Unlike the companion class, the label here starts from the general French description
		// rather than a short one. The same trim, lowercase and capitalize steps are applied,
		// followed by the same three cuts in the same order.
		String s = StringUtils.capitalize(getDescFr().trim().toLowerCase());
		s = StringUtils.substringBeforeLast(s, __SANS_PRECISION);
		s = StringUtils.substringBeforeLast(s, SANS_PRECISION);
		s = StringUtils.substringBeforeLast(s, __AUTRES);
		return s;
	}
	
	/**
	 * The trimmed French description is the text shown wherever this record is printed or listed.
	 */
	public String toString() {
		return getDescFr().trim();
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9#getDescLongFr()
	 */
	public String getDescLongFr() {
		// When the stored long text is null or "", the trimmed French description is returned
		// instead. Stored text of "  " is not empty by isEmpty, so it trims to "" and no fallback
		// happens.
		return StringUtils.isEmpty(super.getDescLongFr()) ? getDescFr().trim() : super.getDescLongFr().trim();
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9#getDescLongEn()
	 */
	public String getDescLongEn() {
		// The English version mirrors the French one, falling back to the trimmed English
		// description.
		return StringUtils.isEmpty(super.getDescLongEn()) ? getDescEn().trim() : super.getDescLongEn().trim();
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
