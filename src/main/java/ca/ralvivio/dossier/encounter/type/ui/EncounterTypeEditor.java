/*
 * Plugs EncounterType into BaseRecordFormEditor through three hooks: the record class, how the
 * record is loaded and how it is saved. The held encounterType decides whether a load takes the
 * editor input or reads the stored row.
 */
package ca.ralvivio.dossier.encounter.type.ui;

import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;
import ca.ralvivio.fmedx.editor.BaseRecordFormEditor;

/**
 * Editor of an encounter type (the EncounterType given as input, new or stored): its name, its
 * default reason and its settings. A save writes it and lets the list of types be read again.
 */
public class EncounterTypeEditor extends BaseRecordFormEditor {

	private EncounterType encounterType;

	protected Class<?> getRecordClass() {
		return EncounterType.class;
	}

	protected Object loadRecord() {
		// The input first, the stored type again on a cancel.
		if (encounterType == null || encounterType.getId() == null) {
			encounterType = (EncounterType) getEditorInput();
		} else {
			encounterType = (EncounterType) BaseEncounterTypeDAO.getInstance().get(EncounterType.class, encounterType.getId());
		}
		return encounterType;
	}

	protected void saveRecord(Object record) throws Exception {
		BaseEncounterTypeDAO.getInstance().saveOrUpdate((EncounterType) record);
		// Runs only after saveOrUpdate returns; if the write throws, the cached list is kept.
		EncounterTypeDAO.setLstEncounterType(null);
	}
}
