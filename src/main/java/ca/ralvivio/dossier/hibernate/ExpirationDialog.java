/*
 * A toggle message dialog that adds a custom area with a label and a masked "99/99" text field for
 * a new expiration date. Each edit to that field goes to an ExpirationModifyListener, which may
 * record the value in the static Patient.newExpCAM, so the dialog itself keeps no date state.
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

final class ExpirationDialog extends MessageDialogWithToggle {

	 /**
	  * All arguments are passed unchanged to the superclass.
	  */
	 ExpirationDialog(Shell parentShell, String dialogTitle, Image image, String message, int dialogImageType, String[] buttonLabels,
            int defaultIndex, String toggleMessage, boolean toggleState) {
		super(parentShell, dialogTitle, image, message, dialogImageType, buttonLabels, defaultIndex,   toggleMessage, toggleState);
		

	}
/**
     * Adds the field for the new expiration date.
     */
    protected Control createCustomArea(Composite parent) {
        Composite compDetail = null;
        compDetail = new Composite(parent, SWT.NONE);
        // The composite stretches across two columns of the parent's grid and takes any extra
        // width.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 2;
        compDetail.setLayoutData(gd);
        // Two columns with no margins; horizontalSpacing ends at 2 because the later assignment
        // overrides the 0.
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.horizontalSpacing = 2;
        compDetail.setLayout(gl);
  
        
        
        Label lblExp = new Label(compDetail,  SWT.NONE);
        lblExp.setText(Patient.NOUVELLE_DATE_DEXPIRATION__);

        // The field is created on parent rather than compDetail, and the listener gets a reference
        // to this dialog.
        MaskedText txtExpirationCAM = new MaskedText(parent, SWT.BORDER, "99/99", MaskedText.VALID_NOT, 1); 
        txtExpirationCAM.setText("");
        txtExpirationCAM.addModifyListener(new ExpirationModifyListener(this));
       
        // Only the label composite is returned as the custom area.
        return compDetail;
    }
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
		}

}
