/*
 * Allergy and intolerance editing for one encounter. The table lists the patient's allergies, or
 * intolerances, depending on the mode passed in. Selecting or creating an item opens a linked
 * Diagnostic and Allergy pair in the two inherited editors. btnSaveSelected copies editor values
 * onto those objects and records them in the status list; nothing is written until doSaveAllergy
 * stores the linked chain from its last element back, deletes removed items of this mode, records
 * which items were viewed for the encounter and reloads the table. isTableVisible tells whether
 * the table or the editor is showing, and both save and cancel check it.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ISectionControl;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** Édition des allergies */
public class AllergyControl extends BaseAllergyControl implements ISectionControl {
	private static final String AVERTISEMENT = Messages.getString("AllergyControl.Avertissement"); //$NON-NLS-1$
	public static final String NAME_SECTION_ALLERGY = Messages.getString("AllergyControl.Allergies"); //$NON-NLS-1$
	public static final String NAME_SECTION_INTOLERANCE = "Intolérances";

	/**
	 * Édition des allergies
	 * 
	 * @param parent
	 *            composite Swt auquel nous nous rattachons
	 * @param toolkit
	 *            FormToolkit utilisé pour la gestion dynamique des formulaires Eclipse
	 * @param encounterAnchor
	 * @param isIntolerance
	 *            mode Allergie ou mode Intolérance
	 */
	public AllergyControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor,
			int isIntolerance) {
		// isIntolerance is the mode value that this class compares with Allergy.TYPE_ALLERGY and
		// Allergy.TYPE_INTOLERANCE.
		super(parent, toolkit, encounterAnchor, isIntolerance);
	}

	/**
	 * Prépare un nouveau diagnostic et une nouvelle allergie, et les affiche dans les éditeurs.
	 */
	protected void createNewItem() {
		// A new item starts as a diagnostic that is active, marked as an allergy, shown in the
		// summary and not an encounter diagnostic. It is attached to the current anchor and its
		// patient and uses the diagnostic list whose code is "0000". The editors show these
		// defaults until the user changes them.
		currentDiagnostic = new Diagnostic();
		currentDiagnostic.setNote(""); //$NON-NLS-1$
		currentDiagnostic.setActif(new Integer(1));
		currentDiagnostic.setIsAllergy(new Integer(1));
		currentDiagnostic.setShowSummary(new Integer(1));
		currentDiagnostic.setEncounterAnchor(currentEncounterAnchor);
		currentDiagnostic.setPatient(currentEncounterAnchor.getEncounter().getPatient());
		currentDiagnostic.setIsEncounterDiagnostic(new Integer(0));
		currentDiagnostic.setDiagnosticList(BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode("0000")); //$NON-NLS-1$
		diagnosticEditor.setIsAllergy(true);
		diagnosticEditor.setCurrentDiagnostic(currentDiagnostic);
		diagnosticEditor.showCurrentDiagnostic();

		// The allergy starts with an empty reaction, severity 0 and no drug. It is linked to the
		// diagnostic above and takes this control's mode as its intolerance type.
		currentAllergy = new Allergy();
		currentAllergy.setReaction(""); //$NON-NLS-1$
		currentAllergy.setSeverity(new Integer(0));
		currentAllergy.setPatient(currentEncounterAnchor.getEncounter().getPatient());
		currentAllergy.setDiagnostic(currentDiagnostic);
		currentAllergy.setBaseDrug(null);
		currentAllergy.setIsIntolerance(new Integer(isIntolerance));
		allergyEditor.setCurrentAllergy(currentAllergy);
		allergyEditor.showCurrentAllergy();
		// isNew makes btnSaveSelected call save for this object instead of updated; isTableVisible
		// false records that the editor, not the list, is now showing.
		isNew = true;
		isTableVisible = false;
		setAllergyDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// The selected row's object must be an Allergy. Its own diagnostic becomes the current
		// one, so both editors show the stored pair, and isNew false routes the next save through
		// updated.
		currentAllergy = (Allergy) selection;
		allergyEditor.setCurrentAllergy(currentAllergy);
		currentDiagnostic = currentAllergy.getDiagnostic();
		diagnosticEditor.setCurrentDiagnostic(currentAllergy.getDiagnostic());
		diagnosticEditor.showCurrentDiagnostic();
		allergyEditor.showCurrentAllergy();
		isNew = false;
		isTableVisible = false; // la liste n'est plus affichée.
		setAllergyDirty(true, true);
	}

	protected void setAllergyDirty(boolean value, boolean isTemp) {
		// Applies the same flags to the control and both editors so their dirty states stay in
		// step.
		setDirty(value, isTemp);
		diagnosticEditor.setDiagnosticDirty(value, isTemp);
		allergyEditor.setAllergyDirty(value, isTemp);
	}

	public boolean doSaveAllergy() {
		boolean hasRecords = false;
		// An open editor is flushed first: unsaved changes go through btnSaveSelected with
		// boolSwitch true, which stores them and returns to the table. With no changes the view
		// simply switches back.
		if (isTableVisible == false) {
			if (diagnosticEditor.isDiagnosticDirty() || allergyEditor.isAllergyDirty()) {
				btnSaveSelected(true, false);
			} else
				switchFocus(); // on peut changr de focus sans problème, puisque rien n'a été modifié.
		}
		StatusList modif = getStatusList();
		// The first row's data is the head of the linked chain. An empty table, or a first row
		// without data, skips writing and makes the method return false.
		if (getTable().getItemCount() > 0 && getTable().getItem(0).getData() != null) {
			hasRecords = true;
			saveFromLast((Allergy) getTable().getItem(0).getData(), modif);
		}

		// Effacer les objets supprimés
		for (Iterator iterator = getStatusList().getDeleted().iterator(); iterator.hasNext();) {
			Allergy allergy = (Allergy) iterator.next();
			// Entries whose type differs from this control's mode are skipped, so an allergy
			// control deletes only allergies and an intolerance control only intolerances. Each
			// diagnostic is deleted just before its allergy.
			if (isIntolerance == Allergy.TYPE_ALLERGY && allergy.getIsIntolerance().intValue() == Allergy.TYPE_INTOLERANCE)
				continue;
			if (isIntolerance == Allergy.TYPE_INTOLERANCE && allergy.getIsIntolerance().intValue() == Allergy.TYPE_ALLERGY)
				continue;
			allergy.getDiagnostic().delete();
			allergy.delete();
		}
		// This does work only when the tab was marked as viewed. It runs before the reload, so it
		// sees the rows now in the table.
		modifySeenList(); // objects seen
		// isModified is set by btnSaveSelected; reloading rebuilds the rows from storage and
		// resets the flag.
		if (isModified) {
			fillAllergyList();
			isModified = false;
		}
		// Clearing last means the statuses read by saveFromLast and the deleted entries above are
		// used once per save.
		modif.clear(); // reset dirty list
		return hasRecords;
	}

	/**
	 * Update each allergy. We start from the last allergy in the linked list and move back toward the first one.
	 * 
	 * @param firstAllergy
	 *            The beginning of the allergy linked list.
	 */
	private void saveFromLast(Allergy firstAllergy, StatusList modif) {
		// Save the following allergies first
		if (firstAllergy.getNextAllergy() != null)
			saveFromLast(firstAllergy.getNextAllergy(), modif);

		// The recursion reaches the tail before anything is written, so for a chain A, B, C the
		// writes happen for C, then B, then A, and stack depth equals chain length. New and
		// updated items save the diagnostic and then the allergy. Order-only changes call
		// updateOrder on both, and any other status writes nothing.
		switch (modif.getStatus(firstAllergy)) {
			case STATUS_NEW:
				firstAllergy.getDiagnostic().save();
				firstAllergy.save();
				break;
			case STATUS_UPDATED:
				firstAllergy.getDiagnostic().save();
				firstAllergy.save();
				break;
			case STATUS_UPDATED_ORDER:
				firstAllergy.getDiagnostic().updateOrder();
				firstAllergy.updateOrder();
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("unchecked")
	public void btnSaveSelected(boolean boolSwitch, boolean bCopy) {
		// Nothing is copied or stored unless one of the editors is dirty, but the modify flags at
		// the end are reset in every case.
		if (diagnosticEditor.isDiagnosticDirty() || allergyEditor.isAllergyDirty()) {
			if (validData()) {
				try { // sauvegarde du diagnostic
					// Copies every editor value onto the current objects. The solved date is taken
					// only when the editor is not in encounter-diagnostic mode, and the diagnostic
					// list is looked up again from the editor's code.
					currentDiagnostic.setNote(diagnosticEditor.getNote());
					currentDiagnostic.setActif(new Integer(diagnosticEditor.getActif() ? 1 : 0));
					currentDiagnostic.setIsAllergy(new Integer(1)); // forcément une allergy
					currentDiagnostic.setIsEncounterDiagnostic(new Integer(0));
					currentDiagnostic.setDateCalendar(diagnosticEditor.getTxtDate());
					if (!diagnosticEditor.isEncounterDiagnostic())
						currentDiagnostic.setSolvedDateCalendar(diagnosticEditor.getSolvedDate());
					currentDiagnostic.setShowSummary(new Integer(diagnosticEditor.getDiagnosticShowSummary() ? 1 : 0));
					diagnosticEditor.setCurrentDiagnostic(currentDiagnostic);

					currentAllergy.setReaction(allergyEditor.getReaction());
					currentAllergy.setSeverity(new Integer(allergyEditor.getSeverity()));
					currentAllergy.setBaseDrug(allergyEditor.getCurrentBaseDrug());
					currentDiagnostic.setDiagnosticList(BaseDiagnosticListDAO.getInstance()
							.findDiagnosticListByCode(diagnosticEditor.getCode()));
					currentDiagnostic.setEncounterAnchor(currentEncounterAnchor);
					currentDiagnostic.setPatient(currentEncounterAnchor.getEncounter().getPatient());
					currentAllergy.setDiagnostic(currentDiagnostic);
					// New items go through the inherited save and existing ones through updated.
					// The dirty flag is then set as non-temporary, so doSaveAllergy later writes
					// them.
					if (isNew) {
						save(currentAllergy);
					} else {
						updated();
					}
					setAllergyDirty(true, false);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e); //$NON-NLS-1$
				}
				// boolSwitch true, as doSaveAllergy passes it, returns to the table; false opens a
				// fresh blank item right away for the next entry.
				if (boolSwitch) {
					switchFocus();
					isTableVisible = true;
				} else
					createNewItem();
				isModified = true;
			} else
				// Erreur de validation
			{
				// Invalid input keeps the editor open and shows the diagnostic editor's errors
				// followed by the allergy editor's.
				MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		}

		diagnosticEditor.setModify(false);
		allergyEditor.setModify(false);

	}
	public void btnCancelSelected() {
		// This acts only while the editor is showing. It clears the temporary dirty flags on all
		// three parts and switches back to the list without copying any editor value.
		if (isTableVisible == false) {
			setAllergyDirty(false, true);
			switchFocus();
			isTableVisible = true;

			diagnosticEditor.setModify(false);
			allergyEditor.setModify(false);
		}
	}

	/**
	 * Lorsque nous consultons l'onglet, la liste des allergies consultées doit être enregistrée lors de la prochaine
	 * sauvegarde.
	 */
	public void setDirtyBecauseItsSeen() {
		// The flag is set as non-temporary so a later doSaveAllergy runs and, through isView,
		// calls modifySeenList.
		setDirty(true, false);
		isView = true;
	}

	/**
	 * Enregistre comme consultées toutes les allergies de la liste qui ne le sont pas encore pour cette rencontre.
	 */
	public void modifySeenList() {
		if (isView == true) {
			TableItem[] tableItem = getTable().getItems();
			// Seen records are typed 0 in allergy mode and 7 in any other mode.
			int typeObject = isIntolerance == Allergy.TYPE_ALLERGY ? 0 : 7;
			for (TableItem element : tableItem) {
				Allergy item = (Allergy) element.getData();
				// A record is created only when none exists for this object id, anchor and type,
				// so repeated saves do not add a second one. New records carry operation 0.
				EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance()
						.findByObjectSeenIdAndEncounter(item.getId(), currentEncounterAnchor, typeObject);
				if (encounterObjectSeen == null) {
					encounterObjectSeen = new EncounterObjectSeen();
					encounterObjectSeen.setEncounterAnchor(currentEncounterAnchor);
					encounterObjectSeen.setIdObjectSeen(((Allergy) element.getData()).getId());
					encounterObjectSeen.setObjectSeenType(new Integer(typeObject));
					encounterObjectSeen.setOperation(new Integer(0));
					encounterObjectSeen.save();
				}
			}
		}
	}

	/**
	 * Remplissage de la liste des allergies.
	 * 
	 * @return boolean true if at least one allergy has been found.
	 */
	public boolean fillAllergyList() {
		boolean hasRecords = false;
		try {
			clearList();
			Allergy allergy = null;
			// A mode other than allergy or intolerance leaves allergy null, so the table stays
			// empty and false is returned.
			if (isIntolerance == Allergy.TYPE_ALLERGY)
				allergy = BaseAllergyDAO.getInstance().findFirstAllergy(currentEncounterAnchor.getEncounter().getPatient());
			else if (isIntolerance == Allergy.TYPE_INTOLERANCE)
				allergy = BaseAllergyDAO.getInstance()
						.findFirstIntolerance(currentEncounterAnchor.getEncounter().getPatient());

			if (allergy != null) {
				addItem(allergy);
				hasRecords = true;
				// Each following element is added in chain order, so the table order matches the
				// linked list that saveFromLast walks.
				while (allergy.getNext() != null) {
					allergy = allergy.getNextAllergy();
					addItem(allergy);
					hasRecords = true;
				}
			}
			isModified = false;
		} catch (Exception e) {
			// Errors are only logged; rows added before the failure stay in the table, and
			// hasRecords reflects them.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public boolean validData() {
		// The && short-circuits, so when the diagnostic is invalid the allergy editor's check is
		// not run.
		if (diagnosticEditor.validDiagnostic() && allergyEditor.validAllergy())
			return true;
		else
			return false;
	}

	public String getErrors() {
		return diagnosticEditor.getErrors() + allergyEditor.getErrors();
	}

	public void addProposalListener(IProposalListener listener) {
		// The same listener is registered on both editors.
		diagnosticEditor.addProposalListener(listener);
		allergyEditor.addProposalListener(listener);
	}

	public boolean isModify() {
		// True when either editor reports a modification.
		return !(!diagnosticEditor.isModify() && !allergyEditor.isModify());
	}

}
