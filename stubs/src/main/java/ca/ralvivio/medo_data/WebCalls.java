/*
 * Stand-in for the appointment confirmation web service: instead of the service mailing the
 * patients, it mails them itself, through the clinic's SMTP server (global preferences) with
 * ca.ralvivio.lib.axis.Mail, giving each patient the day and time of the appointment. True only if
 * every mail went out; a bad address is not sent.
 */
package ca.ralvivio.medo_data;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.lib.axis.Mail;
import ca.ralvivio.web.ejb.medo_data.ApptsDataConfirmation;

import java.util.List;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

public class WebCalls {

	public static Boolean sendApptMailConfirmation(String clientCode, List<ApptsDataConfirmation> appointments) {
		if (clientCode == null || clientCode.trim().length() == 0)
			return Boolean.FALSE;
		GlobalPreference gp = DossierHibernatePlugin.getGlobalPreference();
		boolean all = true;
		for (ApptsDataConfirmation a : appointments) {
			try {
				new InternetAddress(a.getCourrielPatient(), true).validate();
			} catch (AddressException e) {
				all = false;
				continue;
			}
			Mail mail = new Mail();
			boolean withUser = gp.getUseSmtpUser() != null && gp.getUseSmtpUser().intValue() == 1;
			mail.setMailServer(gp.getSmtpHost(), gp.getSmtpPort(), withUser ? gp.getSmtpUser() : "", withUser ? gp.getSmtpPswd() : "");
			// from the clinic's account when its server takes one, else from the program's no-reply sender
			mail.setFrom(withUser ? gp.getSmtpUser() : "nepasrepondre@reports.example");
			mail.setRecipients(a.getCourrielPatient());
			mail.setSubject("Confirmation de rendez-vous / Appointment confirmation");
			Appointment appointment = BaseAppointmentDAO.getInstance().get(a.getIdAppt());
			String when = DateUtil.dtoc(appointment.getDate().getDateCalendar()) + " " + DateUtil.convertTimeToString(appointment.getStartTime(), true);
			mail.setMessage("Votre rendez-vous du " + when + " est confirmé.\nYour appointment of " + when + " is confirmed.");
			all &= mail.postMail();
		}
		return Boolean.valueOf(all);
	}
}
