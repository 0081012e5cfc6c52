/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * a notice published about some drugs.
 */
package ca.ralvivio.web.ejb.sxapi;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class MedicationAlertItem {
	private XMLGregorianCalendar alertDate;
	private String message;
	private List<DrugItem> drugs = new java.util.ArrayList<DrugItem>();

	public XMLGregorianCalendar getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(XMLGregorianCalendar alertDate) {
		this.alertDate = alertDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<DrugItem> getDrugs() {
		return drugs;
	}
}
