/*
 * Shows a modal window for editing one choice item of a combo or radio field. The window has a
 * label box and a table that lists the stored template parts after a leading "none" row. A caller
 * may pass an existing item with setFieldItem before calling open; open builds the widgets,
 * prefills them from that item and waits for the window to close. ok can be reached by the button
 * or by Enter in the label box. It writes the label and the selected part into the item, creates
 * the item when none was given, and marks the dialog as confirmed. open returns the item in every
 * case, so only isOkPressed tells a confirmation from a plain close.
 */
package ca.ralvivio.dossier.note.template.ui.dialog;

import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.note.template.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Class permeant d'éditer les items d'un combo ou d'un radio.
 *  
 */
public class FieldItemDialog {
    
    private static final String FIELD_CREATION_DIALOG = Messages.getString("FieldItemDialog.FIELD_CREATION_DIALOG");
    private static final String LIBELLE_DU_CONTROLE = Messages.getString("FieldItemDialog.LIBELLE_DU_CONTROLE");
    private static final String OK = Messages.getString("FieldItemDialog.OK");
    private static final String AUCUN = Messages.getString("FieldItemDialog.AUCUN");
    
    private Table tabTemplate;
    /**
     * Created in the constructor, but its widgets exist only once open has called createDialog.
     */
    private final Shell dialog;
    private Text txtName;
    /**
     * Null until setFieldItem or ok sets it. createDialog and fillListeTemplatePart read it to
     * prefill the label and preselect a row, so setFieldItem must be called before open.
     */
    private FieldItem field;
    private final IFieldType fieldType;
    /**
     * Set only by ok, so it stays false when the window is closed with its close box.
     */
    private boolean okPressed = false;

    public FieldItemDialog(Composite parent, IFieldType field) {
        // APPLICATION_MODAL blocks input to the application's other windows while this one is
        // open.
        dialog = new Shell(parent.getDisplay(), SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE
                | SWT.RESIZE);
        dialog.setText(FIELD_CREATION_DIALOG);
        fieldType = field;
    }

    /**
     * Affiche et attends la fermeture du dialogue
     * 
     * @return L'item du champ
     */

    public FieldItem open(){

        try {
            createDialog(dialog);
            dialog.setSize(250, 400);
            UI.centerComposite(dialog, dialog.getParent());
            dialog.open();
            UI.waitForWindowToClose(dialog);
        }
        catch (final RuntimeException e) {
            LibPlugin.log("Erreur", e);
        }
        // Without confirmation this is the item given to setFieldItem, unchanged, or null if none
        // was given.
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
        lblName.setText(LIBELLE_DU_CONTROLE);
        txtName = new Text(parent, SWT.BORDER);
        // Labels are cut off at 30 characters as they are typed.
        txtName.setTextLimit(30);
        if (field != null) {
            txtName.setText(field.getLabel());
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

        txtName.addKeyListener(new KeyListener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                // Both the main Enter key and the keypad Enter confirm, so the user can submit
                // from the label box without the button.
                final boolean hasDoneCR = e.character == SWT.KEYPAD_CR || e.character == '\r';
                if (hasDoneCR) {
                    ok();
                }
            }

            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
             */
            public void keyReleased(KeyEvent event) {
                // Ne fait rien
            }
        });
        
        // A single 200-pixel column shows each row's text, and FULL_SELECTION highlights the whole
        // row.
        tabTemplate = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
        TableColumn column = new TableColumn(tabTemplate, SWT.NONE);
        column.setWidth(200);
        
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
        data.bottom = new FormAttachment(100);
        data.right = new FormAttachment(100);
        data.width = MyButton.STANDARD_BUTTON_WIDTH;
        btnOk.setLayoutData(data);
        
        // The table is stretched between the label box and the OK button, so it is the widget that
        // grows when the window is resized.
        data = new FormData();
        data.top = new FormAttachment(txtName);
        data.bottom = new FormAttachment(btnOk);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        tabTemplate.setLayoutData(data);
        
        // Must run after field is known, because the starting selection is picked from the item's
        // current part.
        fillListeTemplatePart();
    }

    /**
     * A new item is created only when none was given, bound to the field of the type passed to the
     * constructor. The label is taken as typed, empty included. The template part comes from the
     * first selected row, if any, and the "none" row carries null, so choosing it clears the part.
     */
    protected void ok() {
        if (field == null) {
            field = new FieldItem();
            field.setField(fieldType.getField());
        }
        field.setLabel(txtName.getText());
        // With no row selected, the item keeps the part it already had.
        if (tabTemplate.getSelectionCount() > 0) {
            field.setTemplatePart((TemplatePart)tabTemplate.getSelection()[0].getData());
        }
        
        okPressed  = true;
        dialog.close();
    }

    private void fillListeTemplatePart(){
        TableItem item = new TableItem(tabTemplate, SWT.NONE);
        item.setText(AUCUN);
        // Row 0 is always this row, so stored parts start at index 1.
        item.setData(null);
        // Preselected only when there is no part to match; otherwise a matching row further down
        // gets the selection.
        if(field == null || field.getTemplatePart() == null) {
            tabTemplate.select(0);
        }
        
        Iterator i = BaseTemplatePartDAO.getInstance().findTemplatePart().iterator();
        while (i.hasNext()) {
            TemplatePart template = (TemplatePart) i.next();
            item = new TableItem(tabTemplate, SWT.NONE);
            item.setText(template.getDescription());
            item.setData(template);
            if (field != null && field.getTemplatePart() != null) {
                // Rows are matched by description text, not by object identity. If several parts
                // share a description, the last one listed ends up selected, because this
                // single-selection table replaces its selection. If none matches, no row is
                // selected.
                if(field.getTemplatePart().getDescription().equals(template.getDescription())){
                    tabTemplate.setSelection(new TableItem[] { item });
                }
            }
        }
    }
    
    /**
     * Call before open; leaving it null makes ok create a new item.
     */
    public void setFieldItem(FieldItem field){
        this.field = field;
    }
    
    public boolean isOkPressed() {
        return okPressed;
    }
}
