/*
 * Property panel for a text field: a type combo, maximum and minimum length inputs, a mask input
 * and a not-null checkbox, each bound to the FieldText it edits. Every change is written to the
 * field at once and, if a listener is set, reported as a non-temporary edit. The chosen type
 * decides which inputs are active: the masked type enables only the mask, any other type only the
 * two lengths. A FormLayout stacks the controls top to bottom, with the inputs spanning the left
 * half of the panel.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TextPropertyControl extends Composite implements IPropertyControl {

	private static final String ASSISTANT_COMPLETION = Messages.getString("TextPropertyControl.ASSISTANT_COMPLETION"); //$NON-NLS-1$

	private static final String TYPE_DE_VALEUR = Messages.getString("TextPropertyControl.TYPE_DE_VALEUR"); //$NON-NLS-1$

	private static final String LONGUEUR_MAXIMALE = Messages.getString("TextPropertyControl.LONGUEUR_MAXIMALE"); //$NON-NLS-1$

	private static final String LONGUEUR_MINIMALE = Messages.getString("TextPropertyControl.LONGUEUR_MINIMALE"); //$NON-NLS-1$

	private static final String MASQUE = Messages.getString("TextPropertyControl.MASQUE"); //$NON-NLS-1$

	private static final String NUMERIQUE = Messages.getString("TextPropertyControl.NUMERIQUE"); //$NON-NLS-1$

	private static final String ALPHANUMERIQUE = Messages.getString("TextPropertyControl.ALPHANUMERIQUE"); //$NON-NLS-1$

	private static final String ALPHABETIQUE = Messages.getString("TextPropertyControl.ALPHABETIQUE"); //$NON-NLS-1$

	private static final String DECIMAL = Messages.getString("TextPropertyControl.DECIMAL"); //$NON-NLS-1$

	private static final String AVEC_MASQUE = Messages.getString("TextPropertyControl.AVEC_MASQUE"); //$NON-NLS-1$

	private static final String DATE = Messages.getString("TextPropertyControl.DATE"); //$NON-NLS-1$

	private static final String NE_PEUT_ETRE_NULL = Messages.getString("TextPropertyControl.NE_PEUT_ETRE_NULL"); //$NON-NLS-1$

	/**
	 * May be null until the owner sets it, which is why every listener call below is guarded.
	 */
	protected IEditionListener editionListener;

	@Override
	public void setEditionListener(IEditionListener listener) {
		editionListener = listener;
	}

	/**
	 * The value type and not-null flag are always read, and either the lengths or the mask
	 * depending on the type, with no null check on any of them.
	 */
	public TextPropertyControl(Composite parent, final FieldText hibObj, FormToolkit toolkit) {
		super(parent, SWT.NONE);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		this.setLayout(layout);

		MyLabel lblType = new MyLabel(this, TYPE_DE_VALEUR, SWT.NONE, toolkit);

		MyLabel lblLengthMax = new MyLabel(this, LONGUEUR_MAXIMALE, SWT.NONE, toolkit);

		MyLabel lblLengthMin = new MyLabel(this, LONGUEUR_MINIMALE, SWT.NONE, toolkit);

		MyLabel lblMask = new MyLabel(this, MASQUE, SWT.NONE, toolkit);

		final FormCombo cmbType = new FormCombo(this, SWT.READ_ONLY, toolkit);
		// The combo index is stored as the field's value type, so this order fixes the stored
		// numbers: DECIMAL is 3, AVEC_MASQUE 4 and "Template Part" 7.
		cmbType.setItems(new String[]{NUMERIQUE, ALPHANUMERIQUE,
				ALPHABETIQUE, DECIMAL, AVEC_MASQUE, DATE, ASSISTANT_COMPLETION, "Template Part"});
		cmbType.select(hibObj.getValueType().intValue());

		// Index 4 of the type list is the masked type
		final MyMaskedText txtLengthMax = new FormMaskedText(this, toolkit, "99999", MaskedText.VALID_WITH_COLOR, 8); //$NON-NLS-1$
		// For the masked type the length inputs stay empty and disabled; the mask input is filled
		// only in that case.
		if (hibObj.getValueType().intValue() != 4) {
			txtLengthMax.setText(hibObj.getLengthMax().toString());
		} else {
			txtLengthMax.setEnabled(false);
		}
		txtLengthMax.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An emptied input is set back to 0, so the Integer built below always gets digits
				// and the field never keeps a blank length.
				if (txtLengthMax.getText().length() == 0) {
					txtLengthMax.setText("0"); //$NON-NLS-1$
				}
				hibObj.setLengthMax(new Integer(txtLengthMax.getText()));
				if (editionListener != null) {
					editionListener.editionStateChanged(true, false);
				}
			}
		});

		final MyMaskedText txtLengthMin = new FormMaskedText(this, toolkit, "99999", MaskedText.VALID_WITH_COLOR, 8); //$NON-NLS-1$
		if (hibObj.getValueType().intValue() != 4) {
			txtLengthMin.setText(hibObj.getLengthMin().toString());
		} else {
			txtLengthMin.setEnabled(false);
		}
		txtLengthMin.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (txtLengthMin.getText().length() == 0) {
					txtLengthMin.setText("0"); //$NON-NLS-1$
				}
				hibObj.setLengthMin(new Integer(txtLengthMin.getText()));
				if (editionListener != null) {
					editionListener.editionStateChanged(true, false);
				}
			}
		});

		final MyText txtMask = new MyText(this, toolkit);
		if (hibObj.getValueType().intValue() == 4) {
			txtMask.setText(hibObj.getMask());
		} else {
			txtMask.setEnabled(false);
		}
		txtMask.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				hibObj.setMask(txtMask.getText());
				if (editionListener != null) {
					editionListener.editionStateChanged(true, false);
				}
			}
		});

		cmbType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				// The new type is stored before the inputs are switched; values already typed into
				// inputs that become disabled stay on the field.
				hibObj.setValueType(new Integer(cmbType.getSelectionIndex()));
				if (editionListener != null) {
					editionListener.editionStateChanged(true, false);
				}
				txtLengthMax.setEnabled(cmbType.getSelectionIndex() != 4);
				txtLengthMin.setEnabled(cmbType.getSelectionIndex() != 4);
				txtMask.setEnabled(cmbType.getSelectionIndex() == 4);
			}
		});
		
		final Button chkNotNull = toolkit.createButton(this, NE_PEUT_ETRE_NULL, SWT.CHECK);
		// The flag is kept as an Integer: 1 when checked, 0 when not.
		chkNotNull.setSelection(hibObj.getNotNull().intValue() == 1);
		chkNotNull.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				hibObj.setNotNull(chkNotNull.getSelection() ? new Integer(1) : new Integer(0));
				if (editionListener != null) {
					editionListener.editionStateChanged(true, false);
				}
			}
		});
		
		// Each label is attached to the control above it and each input to its own label. Controls
		// placed under an input add a 5-pixel offset on top of the layout spacing, and the inputs
		// reach to the middle of the panel (50 percent).
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblType.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		cmbType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbType, 5);
		data.left = new FormAttachment(0);
		lblLengthMax.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblLengthMax.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		txtLengthMax.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtLengthMax.getControl(), 5);
		data.left = new FormAttachment(0);
		lblLengthMin.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblLengthMin.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		txtLengthMin.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtLengthMin.getControl(), 5);
		data.left = new FormAttachment(0);
		lblMask.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMask.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		txtMask.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtMask.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		chkNotNull.setLayoutData(data);
	}
}
