/*
 * Toggle message dialog extended with an area for entering a new expiration date. createCustomArea
 * adds a label and a masked text field. A PatientExpirationTextListener on that field writes each
 * valid entry into the static Patient.newExpCAM while the user types.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class PatientExpirationDialog extends MessageDialogWithToggle
{
    /**
     * @param parentShell
     * @param dialogTitle
     * @param image
     * @param message
     * @param dialogImageType
     * @param dialogButtonLabels
     * @param defaultIndex
     * @param toggleMessage
     * @param toggleState
     */
    PatientExpirationDialog(Shell parentShell, String dialogTitle, Image image, String message, int dialogImageType, String[] dialogButtonLabels, int defaultIndex, String toggleMessage, boolean toggleState)
    {
        super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, defaultIndex, toggleMessage, toggleState);
        
    }
    
    @Override
    protected Control createCustomArea(Composite parent)
    {
        Composite compDetail = null;
        // The composite fills the width, spans two columns of the parent's grid and uses its own
        // two-column grid with no margins.
        compDetail = new Composite(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 2;
        compDetail.setLayoutData(gd);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        // This second assignment overrides the 0 set above, so columns are 2 pixels apart.
        gl.horizontalSpacing = 2;
        compDetail.setLayout(gl);
        
        Label lblExp = new Label(compDetail, SWT.NULL);
        lblExp.setText(Patient.NOUVELLE_DATE_DEXPIRATION__); 
        // The field is created on parent, not compDetail, so it is a child of the dialog area
        // alongside the composite rather than beside the label. The mask 99/99 yields
        // five-character text, the length the listener checks.
        MyMaskedText txtExpirationCAM = new MyMaskedText(parent, SWT.BORDER, "99/99", MaskedText.VALID_NOT, 16);
        txtExpirationCAM.setText("");
        txtExpirationCAM.addModifyListener(new PatientExpirationTextListener(this));
        return compDetail;
    }
    
    @Override
    protected void buttonPressed(int buttonId)
    {
        super.buttonPressed(buttonId);
    }
}
