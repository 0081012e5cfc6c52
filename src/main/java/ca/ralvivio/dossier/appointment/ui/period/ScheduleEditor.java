/*
 * Edits one professional's work schedule, using a ProfessionnalScheduleContainer as editor input
 * that holds the professional, the displayed month and the pending status of each AppointmentDate.
 * Installing a container sets the professional, moves the month calendar to the container's date
 * and calls showCurrent. showCurrent cancels open forms in the week and day controls, reloads
 * their lists and loads the month's working days into lstAppointmentDate, keyed by the
 * DateUtil.dtoc text of each day. doSave validates both controls. saveControls then flushes their
 * forms, saves the container, reloads the affected appointment editors and views, and reinstalls
 * the container so everything reloads from the database.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.util1.date.LocalDate;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Cadre appt professionnal
 */
public class ScheduleEditor extends BaseScheduleEditor {

	private static final String AVERTISSEMENT = Messages
			.getString("ScheduleEditor.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS = Messages
			.getString("ScheduleEditor.IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS"); //$NON-NLS-1$

	protected void dirtyChanged(boolean dirty) {
	}

	/**
	 * @see ca.ralvivio.dossier.appointment.ui.period.BaseScheduleEditor#showCurrent()
	 */
	protected void showCurrent() {
		// si on n'est pas actuellement une liste alors on annule
		if (!weekPeriodControl.isTableVisible)
			weekPeriodControl.btnCancelSelected();

		// Both controls reload their lists only after any open form was cancelled above.
		weekPeriodControl
				.setCurrentProfessionnal(getCurrentProfessionnal());

		// si on n'est pas actuellement une liste alors on annule
		if (!dayPeriodControl.isTableVisible)
			dayPeriodControl.btnCancelSelected();

		dayPeriodControl.setCurrentProfessionnal(getCurrentProfessionnal());

		// Montre le courant
		// Affiche les dates
		refreshAll();

		// The freshly loaded state counts as unchanged.
		setDirty(false);
		setToolBarStatus();
	}

	/**
	 * Activation des outils de la barre d'outils.
	 */
	public void setToolBarStatus() {
		super.setToolBarStatus();
	}

	/**
	 * Sauvegarde du casier
	 */
	public boolean doSave() {
		boolean valid;

		// Validation runs first; on failure nothing is saved, and getErrorMessage returns the
		// combined text.
		valid = validControls();

		if (valid) {
			// Sauvegarde les dates
			saveControls();
			setDirty(false);
		}

		// Views are refreshed and the toolbar updated whether or not the save went through.
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());

		// Activation de la barre d'outils
		setToolBarStatus();

		return valid;
	}

	/**
	 * @see ca.ralvivio.dossier.appointment.ui.period.BaseScheduleEditor#saveControls()
	 */
	protected void saveControls() {
		// Rafraichits les éditeurs de rendezvous
		List lstAppointmentDateToRefreshEdition = getCurrentProfessionnalScheduleContainer()
				.getStatusAppointmentDate().getNewOrUpdate();

		// Rafraichits les éditeurs de rendezvous
		List lstAppointmentDateToRemove = getCurrentProfessionnalScheduleContainer()
				.getStatusAppointmentDate().getDeleted();

		// The two status lists above are read before the forms are flushed and the container is
		// saved, so they name the dates this save writes.
		dayPeriodControl.doSaveDate();
		weekPeriodControl.doSaveWeek();

		getCurrentProfessionnalScheduleContainer().save();

		for (int i = 0; i < lstAppointmentDateToRefreshEdition.size(); i++)

			IntroPlugin.getDefault().reloadAppointmentsEditors(
					(AppointmentDate) lstAppointmentDateToRefreshEdition.get(i));

		// Each deleted date has its id cleared before its editors are reloaded with it.
		for (int i = 0; i < lstAppointmentDateToRemove.size(); i++) {
			((AppointmentDate) lstAppointmentDateToRemove.get(i)).setId(null);
			IntroPlugin.getDefault().reloadAppointmentsEditors(
					(AppointmentDate) lstAppointmentDateToRemove.get(i));
		}

		// Views reload once, from the first new or updated date, or else from the first deleted
		// one; with no changes they are left alone.
		if (lstAppointmentDateToRefreshEdition.size() > 0)
			IntroPlugin
					.getDefault()
					.reloadAppointmentsViews(
							(AppointmentDate) lstAppointmentDateToRefreshEdition
									.get(0));
		else if (lstAppointmentDateToRemove.size() > 0)
			IntroPlugin
					.getDefault()
					.reloadAppointmentsViews(
							(AppointmentDate) lstAppointmentDateToRemove.get(0));

		// The container's date becomes the first of the month shown in the calendar, whose months
		// start at 1 while Calendar's start at 0: calendar month 4 becomes 3, which is
		// Calendar.APRIL.
		Calendar calendar = Calendar.getInstance();
		calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
		calendar.set(java.util.Calendar.MONTH, calendarControl.getMonth() - 1);
		calendar.set(java.util.Calendar.YEAR, calendarControl.getYear());

		getCurrentProfessionnalScheduleContainer().setDate(calendar);
		// Reinstalling the same container clears pending statuses and the date map, then reloads
		// everything from the database.
		setCurrentProfessionnalScheduleContainer(getCurrentProfessionnalScheduleContainer());
	}

	/**
	 * Validation du casier avant la sauvegarde
	 */
	public boolean validControls() {
		boolean valid = true;

		// Both controls are always checked, so one message can carry week errors followed by day
		// errors.
		szErrors = new String();
		if (!weekPeriodControl.validWeek()) {
			szErrors = szErrors + weekPeriodControl.getErrors();
			valid = false;
		}
		if (!dayPeriodControl.validDate()) {
			szErrors = szErrors + dayPeriodControl.getErrors();
			valid = false;
		}
		return valid;
	}

	public void doCancel() {
		// Reinstalling the current input drops pending date statuses and the date map, cancels
		// open forms and reloads from the database, which discards unsaved edits.
		setCurrentProfessionnalScheduleContainer(getCurrentProfessionnalScheduleContainer());
	}

	public String getErrorMessage() {
		return szErrors;
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	public void doLog(String action) {
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		// The logged text has the form "Editeur d'horaire: PROF name(id) action".
		editorLog.setValue(new StringBuilder("Editeur d'horaire: PROF ") //$NON-NLS-1$
				.append(getCurrentProfessionnalScheduleContainer()
						.getProfessionnal().getName()).append("(") //$NON-NLS-1$
				.append(getCurrentProfessionnalScheduleContainer()
						.getProfessionnal().getId()).append(") ") //$NON-NLS-1$
				.append(action).toString());
		editorLog.save();
	}

	/**
	 * Spécifie le professionnel courant.
	 */
	protected void setCurrentProfessionnal(IProfessionnal professionnal) {
		getCurrentProfessionnalScheduleContainer().setProfessionnal(
				professionnal);
		// Pending statuses and the date map are emptied before showCurrent, so refreshAll fills
		// them only from the database.
		getCurrentProfessionnalScheduleContainer()
				.getStatusAppointmentDate().clear();
		lstAppointmentDate.clear();
		showCurrent();
	}

	protected IProfessionnal getCurrentProfessionnal() {
		return getCurrentProfessionnalScheduleContainer().getProfessionnal();
	}

	protected void setCurrentProfessionnalScheduleContainer(
			ProfessionnalScheduleContainer professionnalScheduleContainer) {
		setInput(professionnalScheduleContainer);
		setCurrentProfessionnal(getCurrentProfessionnalScheduleContainer()
				.getProfessionnal());
		// The calendar month is set only after setCurrentProfessionnal has already run
		// showCurrent, so the showCurrent below is the one that reloads with this month; the +1
		// converts Calendar's 0-based month.
		calendarControl.setMonth(professionnalScheduleContainer.getDate().get(
				java.util.Calendar.MONTH) + 1);
		calendarControl.setYear(professionnalScheduleContainer.getDate().get(
				java.util.Calendar.YEAR));
		scheduleGenerator
				.setProfessionnalScheduleContainer(professionnalScheduleContainer);
		showCurrent();
	}

	protected ProfessionnalScheduleContainer getCurrentProfessionnalScheduleContainer() {
		return (ProfessionnalScheduleContainer) getEditorInput();
	}

	public void refreshAll() {
		int month = calendarControl.getMonth();
		int year = calendarControl.getYear();
		List<AppointmentDate> appointmentDates = BaseAppointmentDateDAO
				.getInstance().findByProfessionnal(
						getCurrentProfessionnal(), month, year);
		for (int i = 0; i < appointmentDates.size(); i++) {
			AppointmentDate date = appointmentDates.get(i);
			// A day already in the map keeps its current object, so pending local changes are not
			// replaced by the database copy; only unseen days are added to the map and to the
			// container's status list.
			if (lstAppointmentDate.get(DateUtil.dtoc(date.getDateCalendar())) == null) {
				getCurrentProfessionnalScheduleContainer()
						.getStatusAppointmentDate().add(date);
				lstAppointmentDate.put(DateUtil.dtoc(date.getDateCalendar()),
						date);
			}
		}
		calendarControl.refresh();
	}

	/**
	 * Supprimer les journeés de travail selectionnées.
	 */
	protected void deleteAppointmentDate(LocalDate[] dates) {

		for (LocalDate selectedDate : dates) {
			AppointmentDate date = lstAppointmentDate
					.get(DateUtil.dtoc(selectedDate));
			if (date != null) {
				// 3 : déjà marquée pour suppression
				if (date.getModifiedStatus() != 3) {
					// A day never stored (null id) is dropped from the map and marked deleted.
					if (date.getId() == null) {
						lstAppointmentDate.remove(DateUtil
								.dtoc(selectedDate));
						date.setDeleted();
					} else if (!date.hasAppointment()) {
						// A stored day without appointments stays in the map, marked deleted, so
						// the status check above skips it next time; a day with appointments is
						// left untouched and a warning is shown.
						date.setDeleted();
					} else {

						MessageDialog
								.openWarning(
										LibPlugin.getDefault().getShell(),
										AVERTISSEMENT,
										IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS);
					}
				}
			}
		}
		// The selection is cleared and the editor marked dirty even when no day was deleted.
		calendarControl.setSelectedDate(new LocalDate[0]);
		setDirty(true);
	}

}
