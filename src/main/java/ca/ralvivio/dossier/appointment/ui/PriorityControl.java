/*
 * Shows and edits an appointment's status through two button groups plus arrival and seen times
 * that are stored as minutes since midnight and typed as HHMM text. showCurrentAppointement reads
 * a single status integer to select one button in each group and fills the time fields.
 * doSavePriority writes the status back from the first group and then again from the second, so
 * the second group's choice wins. doSavePriority parses the time fields directly, so it relies on
 * validPriority having accepted them first. Edit-state changes are pushed to the listeners
 * registered through addEditionListener.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.Appointment;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PriorityControl extends BasePriorityControl
{
	private static final String ENTREZ_UNE_HEURE_PATIENT_VU_VALIDE = Messages
			.getString("PriorityControl.ENTREZ_UNE_HEURE_PATIENT_VU_VALIDE"); //$NON-NLS-1$

	private static final String ENTREZ_UNE_HEURE_SEST_PRESENTE_VALIDE = Messages
			.getString("PriorityControl.ENTREZ_UNE_HEURE_SEST_PRESENTE_VALIDE"); //$NON-NLS-1$

	public PriorityControl(final Composite parent, final FormToolkit toolkit,
			final Appointment currentAppointement)
	{
		super(parent, toolkit, currentAppointement);
	}

	/**
	 * All buttons are cleared first, then the same status value selects one button in each group.
	 * For example, status 7 selects only "patient vu" in the second group and nothing in the
	 * first, because the first switch covers 1 to 6. A null appointment falls back to normal and
	 * info, with both time fields empty.
	 */
	@Override
	protected void showCurrentAppointement()
	{
		if (currentAppointment != null)
		{
			btnNormal.setSelection(false);
			btnDispo.setSelection(false);
			btnAutre.setSelection(false);
			btnMess.setSelection(false);
			btnConf.setSelection(false);
			btnDeplacer.setSelection(false);

			btnInfo.setSelection(false);
			btnPresente.setSelection(false);
			btnRetard.setSelection(false);
			btnAnnuler.setSelection(false);
			btnPasVenu.setSelection(false);
			btnDeplacerRendezVous.setSelection(false);
			btnPatientVu.setSelection(false);

			switch (currentAppointment.getStatus())
			{
			case 1:
				btnNormal.setSelection(true);
				break;
			case 2:
				btnDispo.setSelection(true);
				break;
			case 3:
				btnAutre.setSelection(true);
				break;
			case 4:
				btnMess.setSelection(true);
				break;
			case 5:
				btnConf.setSelection(true);
				break;
			case 6:
				btnDeplacer.setSelection(true);
				break;
			}

			switch (currentAppointment.getStatus())
			{
			case 1:
				btnInfo.setSelection(true);
				break;
			case 2:
				btnPresente.setSelection(true);

				// The "0" prefix plus the last two characters pads to two digits. For example, an
				// arrived time of 545 minutes gives hour 545/60=9 as "09" and minute 545%60=5 as
				// "05", so the text becomes "0905".
				String hour = "0" + Integer.toString(currentAppointment //$NON-NLS-1$
						.getArrivedTime().intValue() / 60);
				String minute = "0" + Integer.toString(currentAppointment //$NON-NLS-1$
						.getArrivedTime().intValue() % 60);

				txtHourPresente
						.setText(hour.substring(hour.length() - 2) + minute.substring(minute.length() - 2));
				break;
			case 3:
				btnRetard.setSelection(true);
				break;
			case 4:
				btnAnnuler.setSelection(true);
				break;
			case 5:
				btnPasVenu.setSelection(true);
				break;
			case 6:
				btnDeplacerRendezVous.setSelection(true);
				break;
			case 7:
				btnPatientVu.setSelection(true);

				hour = "0" + Integer.toString(currentAppointment //$NON-NLS-1$
						.getSeenTime().intValue() / 60);
				minute = "0" + Integer.toString(currentAppointment //$NON-NLS-1$
						.getSeenTime().intValue() % 60);

				txtHourPatientVu
						.setText(hour.substring(hour.length() - 2) + minute.substring(minute.length() - 2));
			}

			// The note is trimmed on display, while doSavePriority stores the text exactly as
			// typed.
			txtNote.setText(currentAppointment.getNote().trim());

		}
		else
		{
			btnNormal.setSelection(true);
			btnDispo.setSelection(false);
			btnAutre.setSelection(false);
			btnMess.setSelection(false);
			btnConf.setSelection(false);
			btnDeplacer.setSelection(false);

			btnInfo.setSelection(true);
			btnPresente.setSelection(false);
			btnRetard.setSelection(false);
			btnAnnuler.setSelection(false);
			btnPasVenu.setSelection(false);
			btnDeplacerRendezVous.setSelection(false);
			btnPatientVu.setSelection(false);

			txtHourPatientVu.setText(""); //$NON-NLS-1$
			txtHourPresente.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * The listener list is created on the first registration; setDirty iterates it.
	 */
	public void addEditionListener(final IEditionListener editionListener)
	{
		if (lstListener == null)
			lstListener = new ArrayList();

		lstListener.add(editionListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ca.ralvivio.dossier.appointment.ui.BasePriorityControl#setPriorityDirty
	 * (boolean, boolean)
	 */
	@Override
	protected void setPriorityDirty(boolean value, boolean isTemp)
	{
		// Listeners are notified first, and the flag is recorded afterwards.
		setDirty(value, isTemp);
		priorityDirty = value;
	}

	protected void setDirty(boolean value, boolean isTemp)
	{
		for (int i = 0; i < lstListener.size(); i++)
		{
			((IEditionListener) lstListener.get(i)).editionStateChanged(value,
					isTemp);
		}
	}

	/**
	 * szError is reset on each call, and each failing field appends its message followed by '\r'.
	 * A time is checked only when its button is selected. The length test comes first, so
	 * substring is never reached for text that is not four characters. For example, "2460" is
	 * rejected because the hour is 24, while "0930" passes.
	 */
	public boolean validPriority()
	{
		boolean boolTest = true;

		szError = ""; //$NON-NLS-1$

		// times are entered as HHMM
		if (btnPatientVu.getSelection()
				&& (txtHourPatientVu.getBdText().length() != 4
						|| Integer.parseInt(txtHourPatientVu.getBdText()
								.substring(0, 2)) >= 24 || Integer
						.parseInt(txtHourPatientVu.getBdText().substring(2, 4)) >= 60))
		{
			szError += ENTREZ_UNE_HEURE_PATIENT_VU_VALIDE + '\r';
			boolTest = false;
		}

		if (btnPresente.getSelection()
				&& (txtHourPresente.getBdText().length() != 4
						|| Integer.parseInt(txtHourPresente.getBdText()
								.substring(0, 2)) >= 24 || Integer
						.parseInt(txtHourPresente.getBdText().substring(2, 4)) >= 60))
		{
			szError += ENTREZ_UNE_HEURE_SEST_PRESENTE_VALIDE + '\r';
			boolTest = false;
		}

		return boolTest;
	}

	/**
	 * @return Returns the szError.
	 */
	public String getErrors()
	{
		return szError;
	}

	@Override
	protected void doSavePriority()
	{
		int hourVu = 0;
		int hourArriver = 0;

		// An appointment with a blank record number and blank patient text is forced to status 2
		// and shown as "dispo", whatever button was chosen.
		if (currentAppointment.getPatient().getPatientRecordNumber().trim()
				.length() == 0
				&& currentAppointment.getAppointmentTextPatient().trim()
						.length() == 0)
		{
			currentAppointment.setStatus(new Integer(2));

			btnDispo.setSelection(true);
			btnNormal.setSelection(false);
			btnAutre.setSelection(false);
			btnMess.setSelection(false);
			btnConf.setSelection(false);
			btnDeplacer.setSelection(false);
		}
		else if (btnNormal.getSelection())
			currentAppointment.setStatus(new Integer(1));
		else if (btnDispo.getSelection())
		{
			// A "dispo" selection is saved as 1 when a patient is present, and the buttons switch
			// to "normal" to match.
			currentAppointment.setStatus(new Integer(1));

			btnNormal.setSelection(true);
			btnDispo.setSelection(false);
			btnAutre.setSelection(false);
			btnMess.setSelection(false);
			btnConf.setSelection(false);
			btnDeplacer.setSelection(false);
		}
		else if (btnAutre.getSelection())
			currentAppointment.setStatus(new Integer(3));
		else if (btnMess.getSelection())
			currentAppointment.setStatus(new Integer(4));
		else if (btnConf.getSelection())
			currentAppointment.setStatus(new Integer(5));
		else if (btnDeplacer.getSelection())
			currentAppointment.setStatus(new Integer(6));

		// This second chain overwrites the status set above whenever one of its buttons is
		// selected. For example, "0930" for arrival gives 9*60+30 = 570 minutes.
		if (btnInfo.getSelection())
			currentAppointment.setStatus(new Integer(1));
		else if (btnPresente.getSelection())
		{
			currentAppointment.setStatus(new Integer(2));

			hourArriver = Integer.parseInt(txtHourPresente.getBdText()
					.substring(0, 2)) * 60;
			hourArriver += Integer.parseInt(txtHourPresente.getBdText()
					.substring(2, 4));
		}
		else if (btnRetard.getSelection())
			currentAppointment.setStatus(new Integer(3));
		else if (btnAnnuler.getSelection())
			currentAppointment.setStatus(new Integer(4));
		else if (btnPasVenu.getSelection())
			currentAppointment.setStatus(new Integer(5));
		else if (btnDeplacerRendezVous.getSelection())
			currentAppointment.setStatus(new Integer(6));
		else if (btnPatientVu.getSelection())
		{
			currentAppointment.setStatus(new Integer(7));

			hourVu = Integer.parseInt(txtHourPatientVu.getBdText().substring(0,
					2)) * 60;
			hourVu += Integer.parseInt(txtHourPatientVu.getBdText().substring(
					2, 4));
		}

		// Both times are written on every save, so the time whose button is not selected is reset
		// to 0.
		currentAppointment.setSeenTime(new Integer(hourVu));
		currentAppointment.setArrivedTime(new Integer(hourArriver));

		currentAppointment.setNote(txtNote.getText());

		// Tells listeners that the control is now clean.
		setDirty(false, false);
	}

}
