/*
 * Single callback taking an appointment as a plain Object to display.
 */
package ca.ralvivio.dossier.lib;

/**
 * The appointment view: the search views and the day control show an appointment in it.
 */
public interface IAppointmentView {
	public void setAppointmentDate(Object appt);
}
