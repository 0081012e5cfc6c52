/*
 * A coded entry whose short and long descriptions come back trimmed in the current locale: English
 * when LocaleProvider reports English, French otherwise. The string constants name code families,
 * and save changes nothing and returns null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseCode;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.util.date.LocaleProvider;

public class Code extends BaseCode {
	private static final long serialVersionUID = 6695583295087644263L;

	public static final String CIM9 			= "cim9";
	public static final String CIM10 			= "cim10";
	public static final String CCI 				= "cci";
	public static final String SERVICE_NB 		= "service_nb";
	public static final String SPECIAL_CONSID_NB= "special_consid_nd";
	
	/**
	 * trim is called on the chosen description, so a null one throws. Any locale that is neither
	 * English nor French falls through to the French text.
	 */
	public String getLocalizedLongDesc() {
		if (LocaleProvider.isEnglish()) {
			return getDescLongEn().trim();
		} else if (LocaleProvider.isFrench()) {
			return getDescLongFr().trim();
		} else {
			return getDescLongFr().trim();
		}
	}
	public String getLocalizedShortDesc() {
		if (LocaleProvider.isEnglish()) {
			return getDescShortEn().trim();
		} else if (LocaleProvider.isFrench()) {
			return getDescShortFr().trim();
		} else {
			return getDescShortFr().trim();
		}
	}
	public String getDescriptionShort() {
		return getLocalizedShortDesc();
	}
	public String getDescriptionLong() {
		return getLocalizedLongDesc();
	}

	public MultiStatus save() {
		return null;
	}
	
}
