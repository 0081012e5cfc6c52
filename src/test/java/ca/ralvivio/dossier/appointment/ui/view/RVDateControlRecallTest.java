package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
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
 * search finds it on that date, in Eastern time as the clinics run it.
 */
public class RVDateControlRecallTest extends SwtTestSupport {

	private static final TimeZone ZONE = TimeZone.getDefault(), PROGRAM_ZONE = TimeZoneProvider.getTimeZone();

	@BeforeClass
	public static void openDatabases() throws Exception {
		// the program run with -Duser.timezone=America/Toronto
		TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto")); //$NON-NLS-1$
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
		answer(null);
		control.createRecall(proposed);
		Appointment typed = appointment(control.getDate(), "Tremblay"); //$NON-NLS-1$
		answer("20270115"); //$NON-NLS-1$
		control.createRecall(typed);

		assertEquals(proposed.getPatient().getId(), recallOn(day).getPatient().getId());
		assertEquals(typed.getPatient().getId(), recallOn(LocalDate.from(15, 1, 2027)).getPatient().getId());
	}

	/** The one recall that the recall search finds on the day. */
	private static PatientRecall recallOn(LocalDate day) {
		List<PatientRecall> found = BasePatientRecallDAO.getInstance().findFromViewInfo(null, null, day.toCalendar(), null, null, 0, 0, 0, "", false); //$NON-NLS-1$
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** The day of a new professional's schedule, as the schedule generator saves it. */
	static AppointmentDate scheduledDay(LocalDate day) {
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
		BaseAppointmentDateDAO.getInstance().save(date);
		return date;
	}

	/** A saved appointment at 9:00 of a new patient. */
	static Appointment appointment(AppointmentDate date, String lastName) {
		Person person = new Person();
		person.setFirstName("Marie"); //$NON-NLS-1$
		person.setLastName(lastName);
		person.save();
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber(lastName);
		patient.save();
		Appointment appointment = new Appointment();
		appointment.initialize();
		appointment.setDate(date);
		appointment.setPatient(patient);
		// the type "SO" that every new appointment starts with
		appointment.setTypeAppointment(BaseTypeAppointmentDAO.getInstance().get(Integer.valueOf(1)));
		appointment.setStartTime(Integer.valueOf(540));
		appointment.setEndTime(Integer.valueOf(555));
		appointment.setIsDeleted(Integer.valueOf(0));
		appointment.save();
		return appointment;
	}

	/**
	 * Answers the next recall dialog as the user would: the date typed over the one proposed
	 * (null keeps it), then "Oui".
	 */
	private void answer(final String typed) {
		display.asyncExec(() -> {
			// the dialog: the last shell shown that asks "Oui" (other tests' shells stay open)
			Shell dialog = java.util.Arrays.stream(display.getShells()).filter(s -> s.isVisible() && find(s, YES) != null)
					.reduce((a, b) -> b).get();
			if (typed != null) {
				DateText date = (DateText) find(dialog, c -> c instanceof DateText);
				date.setText(""); //$NON-NLS-1$
				type(date.myText, typed);
			}
			find(dialog, YES).notifyListeners(SWT.Selection, new Event());
		});
	}

	private static final Predicate<Control> YES = c -> c instanceof Button && "Oui".equals(((Button) c).getText()); //$NON-NLS-1$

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
