/*
 * Supplies BaseRecordEditor with the record class, the list and the save step. The input must be a
 * DrugList, and an exception from Drug.save() passes to the base editor.
 */
package ca.ralvivio.dossier.medication.ui.documentation;

import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.List;

/**
 * Editor of the drugs of a DrugList (the drugs found by the drug search in documentation mode):
 * their data, which the user can change; a save writes each changed drug.
 */
public class DrugInfoEditor extends BaseRecordEditor {

	protected Class<?> getRecordClass() {
		return Drug.class;
	}

	protected boolean newRecordAllowed() {
		return false;
	}

	protected List<?> loadRecords() {
		return ((DrugList) getEditorInput()).getDrugList();
	}

	protected void saveRecord(Object record) throws Exception {
		((Drug) record).save();
	}
}
