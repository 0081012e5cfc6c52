/*
 * Stored caption for an appointment period type in French, English and Spanish, with getNom
 * choosing the column that matches the platform locale.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodTypeCaption;

public class AppointmentPeriodTypeCaption extends BaseAppointmentPeriodTypeCaption {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once at class load from the osgi.nl property and lowercased, so "fr_CA" becomes "fr_ca"
	 * and matches the fr branch by prefix.
	 */
	private static final String langue = System.getProperty("osgi.nl").toLowerCase();

	
	public AppointmentPeriodTypeCaption() {
			super();
	}
	
	public AppointmentPeriodTypeCaption(Integer id) {
		super(id);
	}
	
	public AppointmentPeriodTypeCaption(
		java.lang.Integer id,
		java.lang.String nomFr,
		java.lang.String nomEn,
		java.lang.String nomEs) {
		super(	id, 
				nomFr, 
				nomEn,
				nomEs);
	}

	/**
	 * Permet d'avoir le nom dans la bonne langue
	 */
	public String getNom() {
       
		// Locales other than en, es or fr leave this empty.
		String nom="";

		if (langue.startsWith("en"))
		{
			nom = getNomEn();
		}

		else if (langue.startsWith("es"))
		{
			nom = getNomEs();
		}

		else if (langue.startsWith("fr"))
		{
			nom = getNomFr();
		}

        return nom;

	}
	
	

}
