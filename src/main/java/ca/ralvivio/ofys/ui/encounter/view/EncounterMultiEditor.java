/*
 * A record editor listing a patient's encounters, loaded through their anchors, with buttons to
 * open the selected encounter or start a new one in the encounter editor. loadRecords fills both
 * the table's record list and the anchors map. The Open button later uses that map to get from the
 * selected Encounter back to its anchor. The editor input must be a Patient, and the table cannot
 * add records; new encounters come only from newEncounter.
 */
package ca.ralvivio.ofys.ui.encounter.view;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The encounters of a patient (the Patient given as input): their main data, which the user can
 * change here, and buttons that open one in the encounter editor or start a new one of the user's
 * encounter type.
 */
public class EncounterMultiEditor extends BaseRecordEditor {

	private static final String ENCOUNTER_EDITOR = "ca.ralvivio.dossier.encounter.ui.EncounterEditor"; //$NON-NLS-1$

	/** the anchor of each encounter shown */
	private final Map<Object, EncounterAnchor> anchors = new IdentityHashMap<Object, EncounterAnchor>();

	private Patient getPatient() {
		return (Patient) getEditorInput();
	}

	protected Class<?> getRecordClass() {
		return Encounter.class;
	}

	protected boolean newRecordAllowed() {
		return false;
	}

	protected List<?> loadRecords() {
		// Cleared first so anchors of encounters no longer loaded do not linger. Keys are compared
		// by identity, so only the Encounter instances returned here find their anchor.
		anchors.clear();
		List<Encounter> encounters = new ArrayList<Encounter>();
		List<EncounterAnchor> list = BaseEncounterAnchorDAO.getInstance().findEncountersByPatient(getPatient());
		// A null result from the DAO is treated as no encounters.
		if (list != null) {
			for (EncounterAnchor anchor : list) {
				encounters.add(anchor.getEncounter());
				anchors.put(anchor.getEncounter(), anchor);
			}
		}
		return encounters;
	}

	protected void saveRecord(Object record) throws Exception {
		BaseEncounterDAO.getInstance().saveOrUpdate((Encounter) record);
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		Composite buttons = toolkit.createComposite(parent);
		buttons.setLayout(new org.eclipse.swt.layout.RowLayout());
		// Moving above null puts the button row first among the parent's children, above the
		// record table built by super.createMyControl.
		buttons.moveAbove(null);
		Button open = toolkit.createButton(buttons, Messages.getString("EncounterMultiEditor.OUVRIR"), SWT.PUSH); //$NON-NLS-1$
		open.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				EncounterAnchor anchor = anchors.get(recordTable.getSelected());
				// No anchor means no row is selected or the record is not one returned by
				// loadRecords, so nothing opens.
				if (anchor != null) {
					openEncounter(anchor);
				}
			}
		});
		Button create = toolkit.createButton(buttons, Messages.getString("EncounterMultiEditor.NOUVELLE_RENCONTRE"), SWT.PUSH); //$NON-NLS-1$
		create.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openEncounter(newEncounter());
			}
		});
		// Lays the parent out again so the button row added after the table gets its place.
		parent.layout(true);
	}

	/**
	 * A new encounter of the patient, of the user's encounter type when one is chosen.
	 */
	public EncounterAnchor newEncounter() {
		// The anchor and encounter are only built in memory here; nothing is saved before the
		// editor opens.
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(new Encounter());
		anchor.getEncounter().setPatient(getPatient());
		Integer typeId = DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId();
		if (typeId != null) {
			EncounterType type = BaseEncounterTypeDAO.getInstance().get(typeId);
			if (type != null) {
				anchor.getEncounter().setEncounterType(type);
				anchor.setContentFlags(type.getContentFlags());
				// The type's default reason is copied only when it is non-empty; otherwise the new
				// encounter's reason stays unset.
				if (type.getDefaultEncounterReason() != null && type.getDefaultEncounterReason().length() > 0) {
					anchor.getEncounter().setReason(type.getDefaultEncounterReason());
				}
			}
		}
		return anchor;
	}

	private void openEncounter(EncounterAnchor anchor) {
		try {
			LibPlugin.getDefault().openEditor(anchor, ENCOUNTER_EDITOR);
		} catch (Exception e) {
			LibPlugin.log(ENCOUNTER_EDITOR, e);
		}
	}
}
