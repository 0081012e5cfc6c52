/*
 * Edits a professional's reusable day templates, switching between a list table and a form made of
 * a note field, a "for me" checkbox and a period control. createNewItem and editItem load a
 * template through setCurrentAppointmentDateTemplate, which fills the form, hides the table and
 * marks the control dirty. btnSaveSelected or doSaveDate then validates the template, saves or
 * updates it, and either goes back to the list or starts a fresh template. The flags isNew,
 * isTableVisible and dateDirty, together with currentDateTemplate and szErrors, carry the state
 * between these calls. fillDateList reloads the list from the data layer.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DatePeriodControl extends BaseDatePeriodControl {
	private static final String AVERTISSEMENT = Messages
			.getString("DatePeriodControl.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String JOUR = Messages.getString("DatePeriodControl.JOUR"); //$NON-NLS-1$

	private static final String CETTE_JOURNEE_SERA_RETIREE_DES_SEMAINES_MODELES_DANS_LESQUELLES_ELLE_SE_TROUVE = Messages
			.getString("DatePeriodControl.CETTE_JOURNEE_SERA_RETIREE_DES_SEMAINES_MODELES_DANS_LESQUELLES_ELLE_SE_TROUVE"); //$NON-NLS-1$

	private static final String ETESVOUS_SUR_DE_VOULOIR_CONTINUER = Messages
			.getString("DatePeriodControl.ETESVOUS_SUR_DE_VOULOIR_CONTINUER"); //$NON-NLS-1$

	public DatePeriodControl(Composite parent, FormToolkit toolkit,
			StatusList statusList, IProfessionnal professionnal) {
		super(parent, toolkit, statusList, professionnal);
	}

	protected void createNewItem() {
		// isNew later decides whether btnSaveSelected calls save or updated.
		isNew = true;
		AppointmentDateTemplate appointmentDateTemplate = new AppointmentDateTemplate();
		appointmentDateTemplate.setNew();
		// Because a professional is set here, the "for me" checkbox starts checked:
		// showCurrentAppointmentDateTemplate checks it whenever the template has a professional.
		appointmentDateTemplate.setProfessionnal(professionnal);
		setCurrentAppointmentDateTemplate(appointmentDateTemplate);
		// The period control's time scale comes from the global preference's base appointment
		// time.
		dateControl.setAppointmentTimeScale(DossierHibernatePlugin
				.getGlobalPreference().getAppointmentBaseTime().intValue());
	}

	protected void editItem(ListTable.IListTableItem selection) {
		isNew = false;
		AppointmentDateTemplate appointmentDateTemplate = (AppointmentDateTemplate) selection;
		setCurrentAppointmentDateTemplate(appointmentDateTemplate);
	}

	private void setCurrentAppointmentDateTemplate(
			AppointmentDateTemplate appointmentDateTemplate) {
		currentDateTemplate = appointmentDateTemplate;
		showCurrentAppointmentDateTemplate();
		setFirstFocus();
	}

	private void showCurrentAppointmentDateTemplate() {
		txtNote.setText(currentDateTemplate.getNote());
		cmdForMe.setSelection(currentDateTemplate.getProfessionnal() != null);
		dateControl.showPeriods(currentDateTemplate);
		// The form now shows in place of the list; btnCancelSelected and doSaveDate act only in
		// this state.
		isTableVisible = false;
		// Marks the control dirty as temporary, which sets dateDirty to true, so a save runs even
		// before the user changes anything.
		setDateDirty(true, true);
	}

	public void btnCancelSelected() {
		// Does nothing when the list is already shown.
		if (!isTableVisible) {
			setDateDirty(false, true);
			switchFocus();
			isTableVisible = true;
		}
	}

	public void btnSaveSelected(boolean boolSwitch, boolean bCopy) {
		// Nothing happens unless dateDirty is set; after a save, setDateDirty(true, false) clears
		// it, so a repeated call does nothing.
		if (dateDirty) {
			if (validDate()) {
				try {
					if (isNew) {
						save(currentDateTemplate);
					} else
						updated();
					// Reached only when save or updated returned without throwing; a failure is
					// logged and the form still switches as below.
					setDateDirty(true, false);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e); //$NON-NLS-1$
				}
				// When boolSwitch is true the control returns to the list; when false the form
				// stays open on a new blank template.
				if (boolSwitch) {
					switchFocus();
					isTableVisible = true;
				} else {
					createNewItem();
				}
			} else {
				// Invalid input leaves the form open and shows the text that validDate built.
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
						AVERTISSEMENT, getErrors());
			}
		}
	}

	public void fillDateList() {
		try {
			// The list is cleared first so a reload does not duplicate rows; an exception is
			// logged and ends the loop, keeping any rows already added.
			clearList();

			List lstDateTemplate = BaseAppointmentDateTemplateDAO
					.getInstance().findAllReusable(professionnal);

			for (int i = 0; i < lstDateTemplate.size(); i++) {
				AppointmentDateTemplate appointmentDateTemplate = (AppointmentDateTemplate) lstDateTemplate
						.get(i);
				addItem(appointmentDateTemplate);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public void doSaveDate() {
		if (!isTableVisible) {
			if (dateDirty)
				btnSaveSelected(true, false);
			else
				switchFocus();
		}
	}

	/**
	 * dateDirty follows value except for a permanent true, which clears it: (true, true) sets it,
	 * while (true, false) and (false, either) clear it. The parent always receives the raw pair.
	 */
	protected void setDateDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);

		if (value && !isTemp) {
			dateDirty = false;
		} else {
			dateDirty = value;
		}
	}

	public boolean validDate() {
		boolean valid = true;
		// A clean control counts as valid and keeps the previous szErrors.
		if (dateDirty) {
			szErrors = new String();
			if (!currentDateTemplate.valid()) {
				szErrors = szErrors.concat(currentDateTemplate.getErrors());
				valid = false;
			}

			if (!valid) {
				// Errors get the JOUR heading and a carriage return in front, so in a combined
				// message they appear under that heading.
				szErrors = new StringBuilder(String.valueOf(JOUR)).append('\r')
						.append(szErrors).toString();
			}
		}
		return valid;
	}

	public String getErrors() {
		return szErrors;
	}

	public void setFirstFocus() {
		txtNote.setFocus();
	}

	public void setCurrentProfessionnal(IProfessionnal currentProfessionnal) {
		// Reloads the list through fillDateList, which queries with this control's professionnal
		// field.
		fillDateList();
	}

	public AppointmentDateTemplate getSelectedItem() {
		AppointmentDateTemplate currentAppointmentDateTemplate = null;

		Integer selected = (Integer) getTable().getData("selected"); //$NON-NLS-1$

		// Returns null while the form is shown, or when the table's "selected" data is missing or
		// below zero.
		if (isTableVisible && selected != null && selected.intValue() > -1) {
			currentAppointmentDateTemplate = (AppointmentDateTemplate) getTable()
					.getItem(selected).getData();
		}
		return currentAppointmentDateTemplate;
	}

	protected boolean deleteItem(ListTable.IListTableItem obj) {
		boolean canDelete = true;
		AppointmentDateTemplate template = (AppointmentDateTemplate) obj;
		// A template with no id was never saved, so it can always be removed.
		if (template.getId() != null) {
			if (BaseAppointmentDateTemplateDAO.getInstance()
					.isDateTemplateUsedInWeeks(template)) {
				// If the saved template is used in model weeks, the user must confirm; answering
				// no keeps it.
				if (!MessageDialog
						.openQuestion(
								LibPlugin.getDefault().getShell(),
								AVERTISSEMENT,
								new StringBuilder(
										String.valueOf(CETTE_JOURNEE_SERA_RETIREE_DES_SEMAINES_MODELES_DANS_LESQUELLES_ELLE_SE_TROUVE))
										.append('\r').append(
												ETESVOUS_SUR_DE_VOULOIR_CONTINUER)
										.toString()))
					canDelete = false;

			}

		}
		return canDelete;
	}
}
