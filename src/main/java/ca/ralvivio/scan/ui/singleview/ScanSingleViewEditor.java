/*
 * Shows one PatientImage as a form, with its picture drawn in a label beside the fields, and saves
 * edits through the DAO's saveOrUpdate. The picture is decoded once while the controls are built,
 * from the record that super.createMyControl must already have loaded. The SWT Image made from it
 * belongs to this editor until dispose.
 */
package ca.ralvivio.scan.ui.singleview;

import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.BaseRecordFormEditor;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Editor of one scanned document (the PatientImage given as input): its picture and its
 * description (name, document type, result, dates).
 */
public class ScanSingleViewEditor extends BaseRecordFormEditor {

	/**
	 * Also read by createMyControl for the picture bytes, so it must be non-null by then.
	 */
	private PatientImage patientImage;

	/**
	 * Created only when the bytes decode; it holds an operating system resource, so it has to be
	 * disposed explicitly.
	 */
	private Image image;

	protected Class<?> getRecordClass() {
		return PatientImage.class;
	}

	protected Object loadRecord() {
		// The input first, the stored document again on a cancel.
		if (patientImage == null || patientImage.getId() == null) {
			patientImage = (PatientImage) getEditorInput();
		} else {
			patientImage = BasePatientImageDAO.getInstance().get(patientImage.getId());
		}
		return patientImage;
	}

	protected void saveRecord(Object record) throws Exception {
		BasePatientImageDAO.getInstance().saveOrUpdate((PatientImage) record);
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		Label picture = toolkit.createLabel(parent, ""); //$NON-NLS-1$
		picture.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		byte[] bytes = patientImage.getPicture();
		// Null or empty bytes leave the label blank.
		if (bytes != null && bytes.length > 0) {
			try {
				// SWT detects the format from the bytes themselves; the document's name plays no
				// part.
				ImageData data = new ImageData(new ByteArrayInputStream(bytes));
				image = new Image(parent.getDisplay(), data);
				picture.setImage(image);
			} catch (SWTException e) {
				// A format SWT cannot draw: the document is shown by its description only.
				LibPlugin.log(String.valueOf(patientImage.getName()), e);
			}
		}
	}

	public void dispose() {
		super.dispose();
		// A Label does not dispose an image set on it, so it is freed here; the isDisposed check
		// avoids disposing it twice.
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}
}
