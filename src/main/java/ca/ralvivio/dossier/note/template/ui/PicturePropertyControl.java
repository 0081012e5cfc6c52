/*
 * Property panel for a picture field: a read-only combo of stored images that have no patient,
 * buttons to add an image from disk or clear the choice, and a checkbox that switches the field's
 * type. Combo entry i matches row i of lstNameImageWithoutPatient, so fillComboChoix refills both
 * together. Each user action reports an edit through editionListener, then changes hibObj
 * directly, so setEditionListener must be called before the user can act.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.note.ui.PictureDrawerImageDialog;
import ca.ralvivio.ofys.ui.controls.form.MyButton;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PicturePropertyControl extends Composite implements IPropertyControl {
	private static final String AJOUTER_IMAGE = Messages.getString("PicturePropertyControl.AJOUTER_IMAGE"); //$NON-NLS-1$
	private static final String AUCUNE_IMAGE = Messages.getString("PicturePropertyControl.AUCUNE_IMAGE"); //$NON-NLS-1$
	private static final String TOUTES_LES_IMAGES = Messages.getString("PicturePropertyControl.TOUTES_LES_IMAGES"); //$NON-NLS-1$
	private static final String AVERTISSEMENT = Messages.getString("PicturePropertyControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String CECI_NEST_PAS_UNE_IMAGE_VALIDE = Messages.getString("PicturePropertyControl.CECI_NEST_PAS_UNE_IMAGE_VALIDE"); //$NON-NLS-1$

	/**
	 * Holds a single listener; each setEditionListener call replaces the previous one.
	 */
	protected IEditionListener editionListener;

	public void setEditionListener(IEditionListener listener) {
		this.editionListener = listener;
	}

	/**
	 * Entry i of the combo corresponds to row i of lstNameImageWithoutPatient.
	 */
	final FormCombo cbmChoix;
	/**
	 * Each row is an Object array, with the Integer image id at index 0 and the name String at
	 * index 1.
	 */
	List<Object[]> lstNameImageWithoutPatient;

	/**
	 * Every listener below writes straight to this object as the user acts.
	 */
	private final FieldPicture hibObj;

	public PicturePropertyControl(Composite parent, FieldPicture hibObj, FormToolkit toolkit) {
		super(parent, 0);
		this.hibObj = hibObj;

		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		this.setLayout (layout);

		MyButton btnImagePath = new MyButton(this, PicturePropertyControl.AJOUTER_IMAGE, SWT.NONE, toolkit);
		MyButton btnCleanImagePath = new MyButton(this, PicturePropertyControl.AUCUNE_IMAGE, SWT.NONE, toolkit);

		final MyButton chkHandWritingControl = new MyButton(this, "Page pour texte manuscrit", SWT.CHECK, toolkit);
		//inserer liste déroulante


		this.cbmChoix = new FormCombo(this, SWT.READ_ONLY, toolkit);


		btnImagePath.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				PicturePropertyControl.this.onBtnAjouterSelected();
			}

		});

		btnCleanImagePath.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing marks the panel edited, drops the image and blanks the combo text; the
				// combo entries stay.
				PicturePropertyControl.this.editionListener.editionStateChanged(true, false);
				hibObj.setEncounterImage(null);
				PicturePropertyControl.this.cbmChoix.setText("");
			}

		});
		chkHandWritingControl.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checked clears the image and sets type 14. Unchecked only sets type 4 and leaves
				// any image as it is. Both report the edit first.
				if (chkHandWritingControl.getSelection()) {
					PicturePropertyControl.this.editionListener.editionStateChanged(true, false);
					hibObj.setEncounterImage(null);
					PicturePropertyControl.this.cbmChoix.setText("");
					hibObj.getField().setTypeField(new Integer(14));
				}else {
					PicturePropertyControl.this.editionListener.editionStateChanged(true, false);
					hibObj.getField().setTypeField(new Integer(4));
				}
			}

		});
		cbmChoix.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {

				PicturePropertyControl.this.editionListener.editionStateChanged(true, false);

				// The selected index picks the list row, and the id at index 0 is loaded through
				// the DAO and attached to hibObj.
				hibObj.setEncounterImage(
						ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO.getInstance().
						get((Integer) PicturePropertyControl.this.lstNameImageWithoutPatient.get(
								PicturePropertyControl.this.cbmChoix.getSelectionIndex())[0]));

			}

		});
		// The combo takes the left 40 percent, the add button runs to 70 percent, the clear button
		// to the right edge, and the checkbox sits under the combo.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment (40);
		cbmChoix.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cbmChoix);
		data.right = new FormAttachment (70);
		btnImagePath.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnImagePath.getControl());
		data.right = new FormAttachment (100);
		btnCleanImagePath.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(cbmChoix);	
		data.left = new FormAttachment(0);
		chkHandWritingControl.setLayoutData(data);
		// A programmatic setSelection sends no SWT selection event, so setting the initial state
		// reports no edit.
		chkHandWritingControl.setSelection(hibObj.getField().getTypeField().intValue() == 14);

		// Filled last, once hibObj is set, so the current image can be preselected.
		this.fillComboChoix();	

	}

	void onBtnAjouterSelected() {
		String strPath = "";

		FileDialog fl = new FileDialog(getShell());

		// The first filter combines all four extensions; the others narrow to one format.
		fl.setFilterNames(new String[] {PicturePropertyControl.TOUTES_LES_IMAGES, "JPEG", "BMP", "GIF"});
		fl.setFilterExtensions(new String[] {"*.jpg;*.bmp;*.gif;*.jpeg", "*.jpg;*.jpeg", "*.bmp", "*.gif"});
		// open returns the full path, or null when cancelled; getFileName gives only the name
		// part.
		if ((strPath = fl.open()) != null) {
			String fileName = fl.getFileName();
			// The name is lower-cased, and any occurrence of the four extensions passes:
			// "scan.JPG" is accepted, while "notes.txt" triggers the warning.
			if (fileName.toLowerCase().indexOf(".jpg") == -1 && fileName.toLowerCase().indexOf(".gif") == -1
					&& fileName.toLowerCase().indexOf(".bmp") == -1 && fileName.toLowerCase().indexOf(".jpeg") == -1) {
				MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
				msgBox.setText(PicturePropertyControl.AVERTISSEMENT);
				msgBox.setMessage(PicturePropertyControl.CECI_NEST_PAS_UNE_IMAGE_VALIDE);
				msgBox.open();
			} else {
				// The dialog is built with the chosen path and a fresh EncounterAnchor, then the
				// combo is reloaded from the DAO.
				new PictureDrawerImageDialog(getShell(), strPath, new EncounterAnchor());
				this.fillComboChoix();
			}
		}
	}

	/**
	 * Reloads the list and rebuilds the combo, selecting the row whose id equals the current
	 * image's id. -1 means there is no image, and then no row is selected.
	 */
	private void fillComboChoix() {
		this.cbmChoix.removeAll();
		this.lstNameImageWithoutPatient = BaseEncounterImageDAO.getInstance().findNameImageWithoutPatient();
		int idImage = -1;
		if (this.hibObj.getEncounterImage() != null) {
			idImage = this.hibObj.getEncounterImage().getId().intValue();
		}

		for (int i = 0; i < this.lstNameImageWithoutPatient.size(); i++) {
			this.cbmChoix.add((String) (this.lstNameImageWithoutPatient.get(i))[1]);
			if (idImage != -1 && idImage == ((Integer) (this.lstNameImageWithoutPatient.get(i))[0]).intValue()) {
				this.cbmChoix.select(i);
			}

		}

	}


}
