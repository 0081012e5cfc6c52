/*
 * Persisted record holding a calendar date and a description. initialize gives it a default
 * Num_etabl, copyAll makes a detached copy with no key, and toString prints the date as
 * year/month/day followed by the description, using addZero to pad the month and the day.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConge_date;

import java.util.Calendar;

public class Conge_date extends BaseConge_date {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor de la classe
	 */
	public Conge_date() {		super();	}

	/**
	 * Constructor de la classe
	 */
	public Conge_date(String pkidc) {		super(pkidc);	}

	protected void initialize() {
		setNum_etabl("00000");
	}
	
	/**
	 * Copie la rcc en memoire.
	 * @return Conge_date
	 */
	public static Conge_date copyAll(final Object copyFrom, final int copyWhat) {
		// The serialization clone is a deep copy, so changing the copy never touches the source.
		// The key is cleared so that the copy carries no key of its source. The copyWhat argument
		// is not read.
		final Conge_date copyTo = (Conge_date) SerializationUtils.clone((Conge_date) copyFrom);
		copyTo.setPkidc(null);
		return copyTo;
	}

	public String toString() {
		final StringBuffer s = new StringBuffer(52);
		// Calendar.MONTH counts from zero, hence the +1: month index 0 becomes "1", and then "01"
		// after addZero.
		final String date = new StringBuilder(String.valueOf(getDatefer().get(Calendar.YEAR))).append("/")
				.append(addZero(String.valueOf(getDatefer().get(Calendar.MONTH) + 1))).append("/")
				.append(addZero(String.valueOf(getDatefer().get(Calendar.DATE)))).toString();
		return s.append(date).append(": ").append(getDescrip()).toString();
	}
	
	/**
	 * Only strings shorter than two characters are padded: "7" becomes "07" and "12" is returned
	 * unchanged.
	 */
	protected String addZero(String jour) {
		if (jour.length() < 2) {
			jour = new StringBuilder("0").append(jour).toString();
		}
		return jour;
	}
}
