/*
 * Shows a modal window where the user types a new field name, forced to upper case, and its
 * description. When both are filled in, ok saves them as a new FieldName. open builds the widgets,
 * waits for the window to close and returns the saved name. A caller can therefore tell from a
 * non-null result that something was created.
 */
package ca.ralvivio.dossier.note.template.ui.dialog;

import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.note.template.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Class permeant d'editer un nom de champ
 *  
 */
public class FieldNameDialog {
    
    private static final String FIELDNAME = Messages.getString("FieldNameDialog.FIELDNAME");
    private static final String NOM = Messages.getString("FieldNameDialog.NOM");
    private static final String DESCRIPTION = Messages.getString("FieldNameDialog.DESCRIPTION");
    private static final String OK = Messages.getString("FieldNameDialog.OK");
    
    private final Shell dialog;
    /**
     * Read by the modify listener below and by ok.
     */
    Text txtName;
    private Text txtDescription;
    /**
     * Assigned only in ok, just before saving, so it stays null when the window is closed without
     * both boxes filled.
     */
    private FieldName field;

    public FieldNameDialog(Composite parent) {
        dialog = new Shell(parent.getDisplay(), SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE
                | SWT.RESIZE);
        dialog.setText(FIELDNAME);
    }

    /**
     * Affiche et attends la fermeture du dialogue
     * 
     * @return Le nom et la description du champ. Null si cancel
     */

    public FieldName open(){

        try {
            createDialog(dialog);
            dialog.setSize(250, 250);
            UI.centerComposite(dialog, dialog.getParent());
            dialog.open();
            UI.waitForWindowToClose(dialog);
        }
        catch (final RuntimeException e) {
            LibPlugin.log("Erreur", e);
        }
        return field;
    }

    /**
     * Crée l'interface graphique
     * 
     * @param parent
     */
    private void createDialog(Composite parent) {
        final FormLayout layout = new FormLayout();
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.spacing = 5;
        parent.setLayout(layout);
        
        final Label lblName = new Label(parent, SWT.NONE);
        lblName.setText(NOM);
        txtName = new Text(parent, SWT.BORDER);
        // Names are limited to 30 characters while typing; the description box further down allows
        // 100.
        txtName.setTextLimit(30);
        txtName.addModifyListener(new ModifyListener() {
            // Guards against re-entry: the setText call below fires another modify event, and
            // without this flag the listener would call itself again.
            boolean fromMe = false;
            
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
             */
            public void modifyText(ModifyEvent e) {
                if (!fromMe) {
                    fromMe = true;
                    // The selection is saved and restored because replacing the whole text would
                    // otherwise reset the caret. For example, typing "ab" shows "AB" with the
                    // caret still after the B.
                    final Point select = txtName.getSelection();
                    txtName.setText(txtName.getText().toUpperCase());
                    txtName.setSelection(select);
                    fromMe = false;
                }
            }
        });
        if (field != null) {
            txtName.setText(field.getName());
        }
        
        final Label lblDescription = new Label(parent, SWT.NONE);
        lblDescription.setText(DESCRIPTION);
        txtDescription = new Text(parent, SWT.BORDER);
        txtDescription.setTextLimit(100);
        if (field != null) {
            txtDescription.setText(field.getDescription());
        }
        final Button btnOk = new Button(parent, SWT.PUSH);
        btnOk.setText(OK);
        btnOk.addSelectionListener(new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent arg0) {
                ok();
            }
        });

        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        lblName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        txtName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtName);
        data.left = new FormAttachment(0);
        lblDescription.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblDescription);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        txtDescription.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtDescription);
        data.right = new FormAttachment(100);
        data.width = MyButton.STANDARD_BUTTON_WIDTH;
        btnOk.setLayoutData(data);
    }

    void ok() {
        // Both boxes must hold at least one character, and spaces count. Otherwise the click does
        // nothing and the window stays open with no message.
        if(txtName.getText().length() > 0 && txtDescription.getText().length() > 0){
            // The name arrives already upper-cased by the listener. save runs before close, so by
            // the time open returns the name has been saved.
            this.field = new FieldName(null,txtName.getText(),txtDescription.getText());
            field.save();
            dialog.close();
        }
    }
}
