/*
 * Picks a French or English short or long description of the code from an integer language index,
 * reading the base class description getters; save changes nothing and returns null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseCciCode;
import ca.ralvivio.ofys.status.MultiStatus;

public class CciCode extends BaseCciCode {
	private static final long serialVersionUID = 1L;

	/**
	 * An l of 0 gives French and 1 gives English; any other value, such as 2 or -1, also falls
	 * back to French.
	 */
	public String getShortDescription(int l) {
		switch (l) {					
		case 0:
			return getDescrShortFr();
		case 1:
			return getDescrShortEn();
		default:
			return getDescrShortFr();
		}		
	}
	private String getDescrShortEn() {
		return getDescShortEn();
	}
	private String getDescrShortFr() {
		return getDescShortFr();
	}
	/**
	 * Uses the same index rule as getShortDescription: only 1 selects English.
	 */
	public String getLongDescription(int l) {
		switch (l) {	
		case 0:
			return getDescrLongFr();
		case 1:
			return getDescrLongEn();
		default:
			return getDescrLongFr();
		}		
	}
	private String getDescrLongEn() {
		return getDescLongEn();
	}
	private String getDescrLongFr() {
		return getDescLongFr();
	}
	public MultiStatus save() {
		return null;
	}
}
