/*
 * Shows one patient label as the single record row and its non-deleted columns as lines, and
 * allows no new records. doSave does all the writing itself: it commits both tables, aligns the
 * columns with the column count, marks edited columns as updated, validates, then saves the label,
 * which is why saveRecord and saveLine write nothing.
 */
package ca.ralvivio.preferences.ui.patientlabel;

import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.GenericReportColumn;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a patient label (the GenericReport given as input) and of its columns. A save checks
 * the label (GenericReport.valid) and writes it with its changed columns.
 */
public class PatientLabelEditor extends BaseRecordEditor {

	/**
	 * Null before the first load and kept between loads, so a later load can fetch the label again
	 * by its id.
	 */
	private GenericReport report;

	protected Class<?> getRecordClass() {
		return GenericReport.class;
	}

	protected boolean newRecordAllowed() {
		return false;
	}

	protected List<?> loadRecords() {
		// The input first, the stored label again on a cancel.
		if (report == null || report.getId() == null) {
			report = (GenericReport) getEditorInput();
		} else {
			report = BaseGenericReportDAO.getInstance().get(report.getId());
		}
		// A one-item list: the record table always holds exactly this label.
		List<Object> list = new ArrayList<Object>();
		list.add(report);
		return list;
	}

	protected void saveRecord(Object record) throws Exception {
	}

	protected Class<?> getLineClass() {
		return GenericReportColumn.class;
	}

	protected List<?> loadLines(Object record) {
		return ((GenericReport) record).getColumns().getNotDeleted();
	}

	/**
	 * A line more: the label has one column more, linked after its last one, as printing reads
	 * them (GenericReport.refreshNbColumn).
	 */
	protected Object newLine(Object record) throws Exception {
		GenericReport report = (GenericReport) record;
		// Example: 3 non-deleted columns set the count to 4, and after refreshNbColumn the new
		// line is the last non-deleted column.
		report.setNbColumns(Integer.valueOf(report.getColumns().getNotDeleted().size() + 1));
		report.refreshNbColumn();
		List<?> columns = report.getColumns().getNotDeleted();
		return columns.get(columns.size() - 1);
	}

	protected void saveLine(Object line) throws Exception {
	}

	public boolean doSave() {
		// Commits first, so values still in an open cell editor reach the objects before the
		// refresh and validation.
		recordTable.commitEdit();
		lineTable.commitEdit();
		// the columns follow the column count typed in
		report.refreshNbColumn();
		for (Object line : lineTable.getModified()) {
			// A new column stays new (StatusList.modifyStatus).
			((GenericReportColumn) line).setUpdated();
		}
		// Nothing is written when validation fails; the editor stays dirty and getErrors becomes
		// the message.
		if (!report.valid()) {
			errorMessage = report.getErrors();
			return false;
		}
		try {
			report.save();
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" rather than a
			// null error message.
			errorMessage = String.valueOf(e.getMessage());
			LibPlugin.log(errorMessage, e);
			return false;
		}
		// The modified marks are cleared only after a successful save, so a failed save can be
		// retried with the same changes.
		recordTable.clearModified();
		lineTable.clearModified();
		setDirty(false);
		return true;
	}
}
