/*
 * Tests recalls made from the appointment book and the closing of hours on a day. The default zone
 * and the program zone are switched to America/Toronto before the databases open, and both are
 * restored after the class. Every blocking dialog is answered ahead of time by a task queued on
 * the display, which finds the open dialog and presses its yes button. The closing tests give a
 * day a template with a morning period from 480 to 720 minutes. They call closeOrOpenDay and then
 * read back the template's pieces that are not deleted. scheduledDay and appointment are
 * package-visible so the confirmation test builds its data the same way.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTypeAppointmentDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.login.LogInView;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.TimeZoneProvider;

import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An appointment put back in the recall list from the appointment book ("Supprimer le rappel"):
 * the recall is made on the date its dialog proposes, or on the one typed there, and the recall
 * search finds it on that date, in Eastern time as the clinics run it. Also the hours of a day
 * closed from the calendar ("Fermer/ouvrir").
 */
public class RVDateControlRecallTest extends SwtTestSupport {

	/**
	 * Both zones are captured at class initialization, before openDatabases changes them, so
	 * restoreZone can put back the values it found.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault(), PROGRAM_ZONE = TimeZoneProvider.getTimeZone();

	@BeforeClass
	public static void openDatabases() throws Exception {
		// the program run with -Duser.timezone=America/Toronto
		TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto")); //$NON-NLS-1$
		// Keeps the program's zone provider and the JVM default on the same zone, so dates saved
		// and dates searched agree.
		TimeZoneProvider.setTimeZone(TimeZone.getDefault());
		TestDatabases.openWithPlugins();
		LibPlugin.getFontNormal("Sans");
		// the current user as the login sets it
		LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
	}

	@AfterClass
	public static void restoreZone() {
		TimeZone.setDefault(ZONE);
		TimeZoneProvider.setTimeZone(PROGRAM_ZONE);
	}

	@Test
	public void theRecallIsMadeOnTheProposedOrTheTypedDate() {
		RVDateControl control = new RVDateControl(shell, SWT.NONE, false);
		LocalDate day = LocalDate.from(16, 12, 2026);
		control.setDate(scheduledDay(day));
		Appointment proposed = appointment(control.getDate(), "Gagnon"); //$NON-NLS-1$
		// Must be queued before createRecall, which blocks on the dialog. The queued task runs
		// from that dialog's event loop.
		answer(null);
		control.createRecall(proposed);
		Appointment typed = appointment(control.getDate(), "Tremblay"); //$NON-NLS-1$
		// Typed over the proposed date; the assertion below expects it read as 15 January 2027.
		answer("20270115"); //$NON-NLS-1$
		control.createRecall(typed);

		// With no date typed, the recall lands on the appointment's own day, 16 December 2026.
		assertEquals(proposed.getPatient().getId(), recallOn(day).getPatient().getId());
		assertEquals(typed.getPatient().getId(), recallOn(LocalDate.from(15, 1, 2027)).getPatient().getId());
	}

	@Test
	public void closingHoursOfAnotherDayClosesThatDayAndItsPiecesKeepThePeriod() {
		RVDateControl control = new RVDateControl(shell, SWT.NONE, false);
		AppointmentDate shown = scheduledDay(LocalDate.from(24, 12, 2026));
		// one template for both days: "MATIN" from 8:00 to 12:00
		AppointmentPeriod morning = morning();
		morning.setNomPeriod("MATIN"); //$NON-NLS-1$
		morning.setNew();
		AppointmentDateTemplate template = templateOf(morning);
		// The shown day (24th) and the closed day (23rd) share one template. Closing hours on one
		// day must therefore not edit that template in place, as the first assertion checks.
		shown.setDateTemplate(template);
		BaseAppointmentDateDAO.getInstance().update(shown);
		AppointmentDate closed = new AppointmentDate();
		closed.initialize();
		closed.setDateCalendar(LocalDate.from(23, 12, 2026));
		closed.setProfessionnal(shown.getProfessionnal());
		closed.setDateTemplate(template);
		BaseAppointmentDateDAO.getInstance().save(closed);
		control.showRendezVous(shown, -1);
		answer(null);
		// Closes minutes 600 to 629 of the 23rd while the 24th is the day displayed.
		control.closeOrOpenDay(shown.getProfessionnal(), new LocalDate[] { closed.getDateCalendar() }, new Integer[] { Integer.valueOf(600), Integer.valueOf(629) }, 0);

		assertEquals(template.getId(), BaseAppointmentDateDAO.getInstance().get(shown.getId()).getDateTemplate().getId());
		// The closed day now has its own template. The morning 480–720 is split into three pieces:
		// before 10:00, the closed piece from 600, and the rest. Only the piece starting at 600
		// has canHaveAppointment 0.
		AppointmentDateTemplate closedTemplate = BaseAppointmentDateDAO.getInstance().get(closed.getId()).getDateTemplate();
		List<AppointmentPeriod> pieces = closedTemplate.getPeriods().getNotDeleted();
		assertEquals(3, pieces.size());
		for (AppointmentPeriod piece : pieces) {
			assertEquals("MATIN", piece.getNomPeriod()); //$NON-NLS-1$
			assertEquals(morning.getNbJrsToConsider(), piece.getNbJrsToConsider());
			assertEquals(piece.getStartTime().intValue() == 600 ? 0 : 1, piece.getCanHaveAppointment().intValue());
		}
	}

	@Test
	public void closingHoursOffThePeriodsSlotsClosesUpToTheNextSlot() {
		RVDateControl control = new RVDateControl(shell, SWT.NONE, false);
		AppointmentDate day = scheduledDay(LocalDate.from(22, 12, 2026));
		// the morning, from 8:00 to 12:00 in slots of 20 minutes
		AppointmentPeriod morning = morning();
		// With 20-minute slots from 480, the slots around 10:00 are 600–620 and 620–640.
		morning.setDefaultLength(Integer.valueOf(20));
		morning.setNew();
		AppointmentDateTemplate template = templateOf(morning);
		day.setDateTemplate(template);
		BaseAppointmentDateDAO.getInstance().update(day);
		control.showRendezVous(day, -1);
		answer(null);
		// 10:00 to 10:25, which ends inside the slot 10:20-10:40
		control.closeOrOpenDay(day.getProfessionnal(), new LocalDate[] { day.getDateCalendar() }, new Integer[] { Integer.valueOf(600), Integer.valueOf(624) }, 0);

		// Read back through the DAO, so the test sees what was saved, not the objects it holds.
		List<AppointmentPeriod> pieces = BaseAppointmentDateDAO.getInstance().get(day.getId()).getDateTemplate().getPeriods().getNotDeleted();
		StringBuilder closed = new StringBuilder();
		for (AppointmentPeriod piece : pieces) {
			if (piece.getCanHaveAppointment().intValue() == 0) {
				closed.append(piece.getStartTime()).append('-').append(piece.getEndTime());
			}
		}
		assertEquals("600-640", closed.toString()); //$NON-NLS-1$
	}

	/** The one recall that the recall search finds on the day. */
	private static PatientRecall recallOn(LocalDate day) {
		// The date is the only filter set. Exactly one result is expected because each recall of
		// this class is made on a different day.
		List<PatientRecall> found = BasePatientRecallDAO.getInstance().findFromViewInfo(null, null, day.toCalendar(), null, null, 0, 0, 0, "", false); //$NON-NLS-1$
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** A period of the morning, from 8:00 to 12:00. */
	private static AppointmentPeriod morning() {
		AppointmentPeriod morning = new AppointmentPeriod();
		morning.initialize();
		// 480 = 8 × 60 and 720 = 12 × 60 minutes after midnight.
		morning.setStartTime(Integer.valueOf(480));
		morning.setEndTime(Integer.valueOf(720));
		return morning;
	}

	/** A saved template that holds the period. */
	private static AppointmentDateTemplate templateOf(AppointmentPeriod period) {
		AppointmentDateTemplate template = new AppointmentDateTemplate();
		template.initialize();
		template.addPeriod(period);
		template.save();
		return template;
	}

	/** The day of a new professional's schedule, as the schedule generator saves it. */
	static AppointmentDate scheduledDay(LocalDate day) {
		// Each call saves a new person and professional, so days from different tests never share
		// a schedule even when their dates match.
		Person doctor = new Person();
		doctor.setFirstName("Luc"); //$NON-NLS-1$
		doctor.setLastName("Bouchard"); //$NON-NLS-1$
		doctor.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(doctor);
		professionnal.setCode("67890"); //$NON-NLS-1$
		professionnal.save();
		AppointmentDate date = new AppointmentDate();
		date.setDateCalendar(day);
		date.setProfessionnal(professionnal);
		// The template is saved with no periods and bound to the professional.
		AppointmentDateTemplate template = new AppointmentDateTemplate();
		template.initialize();
		template.setProfessionnal(professionnal);
		template.save();
		date.setDateTemplate(template);
		BaseAppointmentDateDAO.getInstance().save(date);
		return date;
	}

	/** A saved appointment at 9:00 of a new patient. */
	static Appointment appointment(AppointmentDate date, String lastName) {
		// The last name also serves as the patient record number.
		Patient patient = TestDatabases.newPatient("Marie", lastName, null, null, lastName); //$NON-NLS-1$
		Appointment appointment = new Appointment();
		appointment.initialize();
		appointment.setDate(date);
		appointment.setPatient(patient);
		// the type "SO" that every new appointment starts with
		appointment.setTypeAppointment(BaseTypeAppointmentDAO.getInstance().get(Integer.valueOf(1)));
		// 540 to 555 minutes is 9:00 to 9:15.
		appointment.setStartTime(Integer.valueOf(540));
		appointment.setEndTime(Integer.valueOf(555));
		appointment.setIsDeleted(Integer.valueOf(0));
		appointment.save();
		return appointment;
	}

	/**
	 * Answers the next recall dialog as the user would: the date typed over the one proposed
	 * (null keeps it), then "Oui" (or a question's "Yes").
	 */
	private void answer(final String typed) {
		// Deferred with asyncExec because the caller blocks right after in the dialog. The task
		// runs inside that dialog's event loop. The get on the stream fails if no visible shell
		// has a yes button.
		display.asyncExec(() -> {
			// the dialog: the last shell shown that asks "Oui" (other tests' shells stay open)
			Shell dialog = java.util.Arrays.stream(display.getShells()).filter(s -> s.isVisible() && find(s, YES) != null)
					.reduce((a, b) -> b).get();
			if (typed != null) {
				DateText date = (DateText) find(dialog, c -> c instanceof DateText);
				// Cleared first so the typed digits replace the proposed date instead of adding to
				// it.
				date.setText(""); //$NON-NLS-1$
				type(date.myText, typed);
			}
			// Fires the button's selection listeners directly, as a click would.
			find(dialog, YES).notifyListeners(SWT.Selection, new Event());
		});
	}

	/**
	 * Matches the French "Oui" of the recall dialog or JFace's yes label of a question dialog.
	 */
	private static final Predicate<Control> YES = c -> c instanceof Button
			&& ("Oui".equals(((Button) c).getText()) || IDialogConstants.YES_LABEL.equals(((Button) c).getText())); //$NON-NLS-1$

	/**
	 * Depth-first search in child order. Each child is tested before its own children are
	 * searched, the first match wins, and null is returned when nothing matches.
	 */
	private static Control find(Composite parent, Predicate<Control> wanted) {
		for (Control child : parent.getChildren()) {
			Control found = wanted.test(child) ? child : child instanceof Composite ? find((Composite) child, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
