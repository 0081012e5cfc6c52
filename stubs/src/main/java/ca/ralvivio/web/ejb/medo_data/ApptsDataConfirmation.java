/*
 * Stand-in for the appointment to confirm by mail, sent to the confirmation web service: a plain
 * bean (appointment id, patient's mail address).
 */
package ca.ralvivio.web.ejb.medo_data;

public class ApptsDataConfirmation {
	private Integer idAppt;
	private String courrielPatient;

	public Integer getIdAppt() {
		return idAppt;
	}

	public void setIdAppt(Integer idAppt) {
		this.idAppt = idAppt;
	}

	public String getCourrielPatient() {
		return courrielPatient;
	}

	public void setCourrielPatient(String courrielPatient) {
		this.courrielPatient = courrielPatient;
	}
}
