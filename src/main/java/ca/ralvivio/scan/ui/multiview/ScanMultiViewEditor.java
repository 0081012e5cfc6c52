/*
 * Shows one row for each PatientImageInfo description the ScanImageContainer input already holds,
 * lets them be edited and saved through the info DAO, and allows no new rows. A double click
 * reloads the full PatientImage by the selected row's id and opens it in the single-document
 * editor.
 */
package ca.ralvivio.scan.ui.multiview;

import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor of the scanned documents a ScanImageContainer selects (by patient, professional, type,
 * result): their descriptions, which the user can change. A double click opens the document
 * itself.
 */
public class ScanMultiViewEditor extends BaseRecordEditor {

	protected Class<?> getRecordClass() {
		return PatientImageInfo.class;
	}

	protected boolean newRecordAllowed() {
		return false;
	}

	protected List<?> loadRecords() {
		// The list is taken from the input as it is; no query runs here, so the rows are whatever
		// the container holds.
		return ((ScanImageContainer) getEditorInput()).getListPatientImage();
	}

	protected void saveRecord(Object record) throws Exception {
		BasePatientImageInfoDAO.getInstance().saveOrUpdate((PatientImageInfo) record);
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		// Must follow super.createMyControl, which builds the table this listener is attached to.
		recordTable.getTable().addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				PatientImageInfo info = (PatientImageInfo) recordTable.getSelected();
				// With no selected row, a double click opens nothing.
				if (info != null) {
					try {
						// The info row is only a description; the full PatientImage is fetched by
						// the same id for the single-view editor.
						LibPlugin.getDefault().openEditor(BasePatientImageDAO.getInstance().get(info.getId()),
								"ca.ralvivio.scan.ui.singleview.ScanSingleViewEditor"); //$NON-NLS-1$
					} catch (Exception e) {
						// A failure to load or open is logged under the editor's name, and the
						// table is left as it is.
						LibPlugin.log("ScanSingleViewEditor", e); //$NON-NLS-1$
					}
				}
			}
		});
	}
}
