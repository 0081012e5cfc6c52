/*
 * Toggle dialog that asks for a new expiration date in a masked text field. createCustomArea
 * builds a two-column composite holding the label and wires the field to a
 * NewExpirationTextListener. That listener copies each change into the static Patient.newExpCAM,
 * so the typed date is still available after the dialog's widgets are gone. Everything else,
 * including button handling, is MessageDialogWithToggle's own behaviour.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.MaskedText;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog with a toggle whose custom area shows a label and a "99/99" masked text field for a new
 * expiration date. All constructor arguments go straight to MessageDialogWithToggle.
 */
class NewExpirationDialog extends MessageDialogWithToggle {
    NewExpirationDialog(final Shell parentShell, final String dialogTitle, final Image image, final String message, final int dialogImageType, final String[] dialogButtonLabels, final int defaultIndex, final String toggleMessage, final boolean toggleState) {
        super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, defaultIndex, toggleMessage, toggleState);
    }

    protected Control createCustomArea(final Composite parent) {
        Composite compDetail = null;
        compDetail = new Composite(parent, SWT.NONE);
        final GridData gd = new GridData();
        // The detail area stretches across both columns.
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 2;
        compDetail.setLayoutData(gd);
        // Two columns with no margins and no vertical spacing, so the composite adds no padding of
        // its own around its content.
        final GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        // This later assignment is the one that applies: 2 pixels between label and field.
        gl.horizontalSpacing = 2;
        compDetail.setLayout(gl);
        // The label text is the Patient.NOUVELLE_DATE_DEXPIRATION__ constant, placed in the first
        // cell of compDetail.
        final Label lblExp = new Label(compDetail, SWT.NONE);
        lblExp.setText(Patient.NOUVELLE_DATE_DEXPIRATION__);
        final MaskedText txtExpirationCAM = new MaskedText(parent, SWT.BORDER, "99/99", MaskedText.VALID_NOT, 1);
        txtExpirationCAM.setText("");
        // Each modification overwrites the static Patient.newExpCAM, so the text last typed in any
        // dialog of this kind is the one kept.
        txtExpirationCAM.addModifyListener(new NewExpirationTextListener(this));
        // The detail composite is returned, not the text field.
        return compDetail;
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        super.buttonPressed(buttonId);
    }
}
