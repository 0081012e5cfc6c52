/*
 * Exposes the professional and the Calendar of an appointment list.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.dossier.hibernate.Professionnal;

import java.util.Calendar;

public interface IAppointmentList {

	public abstract Professionnal getProfessionnal();
	/**
	 * @return Calendar
	 */
	public abstract Calendar getCalendar();
	
}
