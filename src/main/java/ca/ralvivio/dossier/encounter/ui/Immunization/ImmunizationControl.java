/*
 * Lists the encounter patient's immunizations, copies a selected or blank record into the editor,
 * checks the editor and writes it back to the record. Records are then passed to the base class
 * through save or updated, and doSaveImmunization later runs and clears the status list.
 * isTableVisible tells whether the table or the editor is showing. immunizationDirty tells whether
 * the editor holds changes not yet written. Flagging the list as viewed makes each shown row get a
 * seen entry for this encounter.
 */
package ca.ralvivio.dossier.encounter.ui.Immunization;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Immunization;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImmunizationControl extends BaseImmunizationControl
{

	private final static String AVERTISSEMENT = Messages.getString("ImmunizationControl.AVERTISSEMENT"); //$NON-NLS-1$
	private final static String ENTREZ_NOM_VACCIN = Messages.getString("ImmunizationControl.ENTREZ_NOM_VACCIN"); //$NON-NLS-1$
	private final static String ENTREZ_DATE_VACCIN = Messages.getString("ImmunizationControl.ENTREZ_DATE_VACCIN"); //$NON-NLS-1$
	private final static String SOMMAIRE_IMMUNIZATION = Messages.getString("ImmunizationControl.SOMMAIRE_IMMUNIZATION"); //$NON-NLS-1$
	public final static String NAME_SECTION = Messages.getString("ImmunizationControl.NAME_SECTION"); //$NON-NLS-1$
	public final static String SAISIR_DATE_OU_ANNEE = Messages.getString("SurgeryControl.SAISIR_DATE_OU_ANNEE"); //$NON-NLS-1$
	/**
	 * An edited existing record is appended on every save, so the same record can appear more than
	 * once.
	 */
	public List<Immunization> lstModif = new ArrayList<Immunization>();

	public ImmunizationControl(final Composite pParent, final FormToolkit pToolkit, final EncounterAnchor pEncounterAnchor)
	{
		super(pParent, pToolkit, pEncounterAnchor);
	}

	@Override
	protected void createNewItem()
	{
		currentImmunization = new Immunization();
		immunizationEditorControl.setTxtDateCalendar(null);
		immunizationEditorControl.setVaccineName(""); //$NON-NLS-1$
		immunizationEditorControl.setNote(""); //$NON-NLS-1$
		immunizationEditorControl.setChkShowSummary(true);
		immunizationEditorControl.setFocusOnFirst();
		// The pair (true, true) leaves immunizationDirty true, so a later Save will write the
		// form.
		isNew = true;
		isTableVisible = false;
		setImmunizationDirty(true, true);
	}

	@Override
	protected void editItem(final ListTable.IListTableItem pSelection)
	{
		currentImmunization = (Immunization) pSelection;
		immunizationEditorControl.setVaccineName(currentImmunization.getVaccineName());
		immunizationEditorControl.setTxtDateCalendar(currentImmunization.getVaccinationDateCalendar());
		// With no stored full date, the year field is cleared so that text from a previous entry
		// does not stay.
		if (currentImmunization.getVaccinationDateCalendar() != null)
			immunizationEditorControl.setTxtDateCalendar(currentImmunization.getVaccinationDateCalendar());
		else
			immunizationEditorControl.txtYearDate.setText(""); //$NON-NLS-1$
		immunizationEditorControl.setNote(currentImmunization.getNote());
		// The flag is stored as 1 for checked and 0 for unchecked, matching what btnSaveSelected
		// writes.
		immunizationEditorControl.setChkShowSummary(currentImmunization.getShowSummary().intValue() == 1);
		immunizationEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setImmunizationDirty(true, true);
	}

	@Override
	public void btnCancelSelected()
	{
		// Acts only while the editor is showing. It clears dirty and returns to the table without
		// touching the record.
		if (!isTableVisible)
		{
			setImmunizationDirty(false, true);
			switchFocus();
			isTableVisible = true;
			immunizationEditorControl.setModify(false);
		}
	}

	@Override
	public void btnSaveSelected(final boolean pBoolSwitch)
	{
		// Writes only when the form is both valid and dirty. New records go to save, while
		// existing ones are reported as updated.
		if (validImmunization() && immunizationDirty)
		{
			try
			{
				currentImmunization.setVaccinationDateCalendar(immunizationEditorControl.getTxtDate());
				currentImmunization.setVaccineName(immunizationEditorControl.getVaccineName());
				currentImmunization.setNote(immunizationEditorControl.getNote());
				currentImmunization.setShowSummary(new Integer(immunizationEditorControl.getChkShowSummary() ? 1 : 0));
				currentImmunization.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentImmunization.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentImmunization);
				else
				{
					updated();
					lstModif.add(currentImmunization);
				}
				// The pair (true, false) keeps the base dirty state but clears immunizationDirty,
				// so a second click does not write the same edit again.
				setImmunizationDirty(true, false);
			}
			catch (final Exception e)
			{
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			// Runs even if the write threw, because the exception is only logged.
			if (pBoolSwitch)
			{
				switchFocus();
				isTableVisible = true;
			}
			else
				createNewItem();
		}
		else if (!getErrors().equals("")) //$NON-NLS-1$
		{
			final MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(getErrors());
			msgBox.open();
		}
		immunizationEditorControl.setModify(false);
	}

	@Override
	public String getErrors()
	{
		return szErrors;
	}

	@Override
	protected void setImmunizationDirty(final boolean pState, final boolean pTemp)
	{
		setDirty(pState, pTemp);
		// immunizationDirty ends true only for (true, true). For example, (true, false) after a
		// save gives false, and any false state gives false. setDirty always receives both values
		// unchanged.
		if (pState && !pTemp)
			immunizationDirty = false;
		else
			immunizationDirty = pState;
	}

	@Override
	public boolean validImmunization()
	{
		boolean valid = true;
		// A clean form counts as valid without any checks and keeps its earlier szErrors.
		if (immunizationDirty)
		{
			szErrors = new String();
			if (immunizationEditorControl.getVaccineName().equals("")) //$NON-NLS-1$
			{
				szErrors = szErrors.concat(ENTREZ_NOM_VACCIN + '\r');
				valid = false;
			}
			// Exactly one of the full date and the year must be filled in. Filling both adds the
			// date-or-year message, and filling neither adds the enter-date message. Each message
			// ends with a carriage return, and a summary header goes in front of them.
			if (!immunizationEditorControl.getTxtDateText().equals("") && !immunizationEditorControl.getTxtYearDateText().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				szErrors = szErrors.concat(SAISIR_DATE_OU_ANNEE + '\r');
				valid = false;
			}
			
			if (immunizationEditorControl.getTxtDateText().equals("") && immunizationEditorControl.getTxtYearDateText().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				szErrors = szErrors.concat(ENTREZ_DATE_VACCIN + '\r');
				valid = false;
			}
			if (szErrors.length() > 0)
				szErrors = SOMMAIRE_IMMUNIZATION + '\r' + szErrors;
		}
		return valid;
	}

	@Override
	public boolean doSaveImmunization()
	{
		boolean hasRecords = false;

		// A form left open is flushed first: a dirty one is saved and closed, a clean one is just
		// closed.
		if (!isTableVisible)
		{
			if (immunizationDirty)
				btnSaveSelected(true);
			else
				switchFocus();
		}

		// Runs the pending operations, writes seen entries, then clears the list so each change is
		// applied once.
		hasRecords = getStatusList().doOperations();
		modifySeenList();
		getStatusList().clear();
		return hasRecords;
	}

	@Override
	public boolean fillImmunizationList()
	{
		boolean hasRecords = false;
		try
		{
			clearList();
			// Walks the chain from the patient's first record, adding each one until getNext
			// returns null. hasRecords stays true if a step throws after the first add.
			Immunization immunization = BaseImmunizationDAO.getInstance().findFirstImmunization(currentEncounterAnchor.getEncounter().getPatient());
			if (immunization != null)
			{
				addItem(immunization);
				hasRecords = true;
				while (immunization.getNext() != null)
				{
					immunization = immunization.getNextImmunization();
					addItem(immunization);
					hasRecords = true;
				}
			}
		}
		catch (final Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void setDirtyBecauseItsSeen()
	{
		// isView is what lets modifySeenList write anything.
		setDirty(true, false);
		isView = true;
	}

	public void modifySeenList()
	{
		if (isView)
			for (final TableItem element : getTable().getItems())
			{
				final Object item = element.getData();
				// Each row's data must be an Immunization. An entry is created only when the
				// lookup with type 4 finds none, so repeated calls add no duplicates.
				EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(((Immunization) item).getId(), currentEncounterAnchor, 4);
				if (encounterObjectSeen == null)
				{
					encounterObjectSeen = new EncounterObjectSeen();
					encounterObjectSeen.setEncounterAnchor(currentEncounterAnchor);
					encounterObjectSeen.setIdObjectSeen(((Immunization) element.getData()).getId());
					encounterObjectSeen.setObjectSeenType(new Integer(4));
					encounterObjectSeen.setOperation(new Integer(0));
					encounterObjectSeen.save();
				}
			}
	}

	public void addProposalListener(final IProposalListener pListener)
	{
		immunizationEditorControl.addProposalListener(pListener);
	}

	public boolean isModify()
	{
		return immunizationEditorControl.isModify();
	}

}
