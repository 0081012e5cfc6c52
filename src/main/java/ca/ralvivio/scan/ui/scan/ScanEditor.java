/*
 * Starts with an empty table and fills it only through the add button: each chosen file is read
 * whole into a new PatientImage, described from the ScanImageContainer input, and added to the
 * table unsaved. On save each row is linked to the patient's treating professional and then
 * written.
 */
package ca.ralvivio.scan.ui.scan;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

/**
 * Editor that adds scanned documents: the user picks image files, each becomes a PatientImage of
 * the input's patient (else of the patient opened in the dossier view), of the input's type and
 * result if it has them, whose description can be changed before the save writes them.
 */
public class ScanEditor extends BaseRecordEditor {

	protected Class<?> getRecordClass() {
		return PatientImage.class;
	}

	protected boolean newRecordAllowed() {
		return false;
	}

	protected List<?> loadRecords() {
		// Nothing is loaded, so each load gives an empty table; rows come only from addImage.
		return new ArrayList<Object>();
	}

	/**
	 * Saves the image with its link to the patient's treating professional, who has it to see
	 * (status 0) under the patient's scanned documents.
	 */
	protected void saveRecord(Object record) throws Exception {
		PatientImage image = (PatientImage) record;
		image.createTreatingProfessionalImageBridge(false, 0);
		image.save();
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		setPartName(Messages.getString("ScanEditor.TITRE")); //$NON-NLS-1$
		Button add = toolkit.createButton(parent, Messages.getString("ScanEditor.AJOUTER_FICHIERS"), SWT.PUSH); //$NON-NLS-1$
		// moveAbove(null) puts the button first among the parent's children, above the controls
		// the base created.
		add.moveAbove(null);
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getSite().getShell(), SWT.OPEN | SWT.MULTI);
				// The first filter shows the usual image types; the second lets any file be
				// chosen.
				dialog.setFilterExtensions(new String[] { "*.jpg;*.jpeg;*.png;*.gif;*.bmp;*.tif;*.tiff", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				// open returns null when the dialog is cancelled, so nothing is added.
				if (dialog.open() != null) {
					for (String name : dialog.getFileNames()) {
						try {
							// getFileNames gives bare names, so each is joined to the folder from
							// getFilterPath to get a full path.
							addImage(new File(dialog.getFilterPath(), name));
						} catch (Exception ex) {
							LibPlugin.log(name, ex);
						}
					}
				}
			}
		});
		// Lays the parent out again so the button created after the base controls gets its place.
		parent.layout(true);
	}

	/**
	 * Adds the image of this file as a new document.
	 */
	public PatientImage addImage(File file) throws Exception {
		ScanImageContainer container = (ScanImageContainer) getEditorInput();
		PatientImage image = new PatientImage();
		// The whole file is read into memory at once, so a large file takes that much memory
		// before anything is saved.
		image.setPicture(Files.readAllBytes(file.toPath()));
		image.setName(file.getName());
		// The input's patient comes first; without one the dossier view's patient is used, which
		// may also be null.
		image.setPatient(container.getPatient() != null ? container.getPatient() : getOpenPatient());
		// a new document keeps its type "others" and no result unless the input names its own
		image.setDocumentType(container.getType() != null ? container.getType() : image.getDocumentType());
		image.setResult(container.getResult() != null ? container.getResult() : image.getResult());
		// One timestamp serves both dates, so a document without an input date has equal scan and
		// document dates.
		long now = System.currentTimeMillis();
		image.setDateScanned(Long.valueOf(now));
		image.setDocumentDate(Long.valueOf(container.getDate() != null ? container.getDate().getTimeInMillis() : now));
		// Only added to the table; nothing is written until the editor is saved.
		recordTable.addRecord(image);
		return image;
	}

	/**
	 * The patient opened in the dossier view, or null.
	 */
	private Patient getOpenPatient() {
		Patient patient = null;
		// Every dossier view found overwrites the result, so with several open the last in the
		// page's order wins; getView(false) creates no view, so one not yet created gives null and
		// is skipped.
		for (IViewReference reference : getSite().getPage().getViewReferences()) {
			IViewPart part = reference.getView(false);
			if (part instanceof IDossierView) {
				// A dossier view without a list leaves the previous result unchanged.
				ILstUnPatient list = ((IDossierView) part).getLstUnPatient();
				if (list != null) {
					patient = (Patient) list.getPatient();
				}
			}
		}
		return patient;
	}
}
