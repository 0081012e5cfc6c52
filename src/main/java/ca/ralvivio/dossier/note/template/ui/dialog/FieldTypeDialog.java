/*
 * Shows a modal window for creating a template field, or editing one passed through setField. The
 * window holds the field's question label, an optional unique control name, a positioning choice,
 * a table of five field types and a table of field names. The names table starts with a row
 * holding a fresh unsaved FieldName that stands for an automatically generated name; the button
 * beside OK opens FieldNameDialog to add a name and then reloads that table. When creating, ok
 * takes the selected type's prototype object; it sets the label and chosen name on the Field, and
 * derives and saves a name if the auto row was picked. open returns the field whether or not OK
 * was pressed, so isOkPressed tells the two apart.
 */
package ca.ralvivio.dossier.note.template.ui.dialog;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldCheck;
import ca.ralvivio.dossier.hibernate.FieldCombo;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.FieldRadio;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.hibernate.base.BaseFieldNameDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.note.template.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Class permeant d'editer le type d'un champ 
 *  
 */
public class FieldTypeDialog {
    private static final String FIELD_CREATION_DIALOG = Messages.getString("FieldTypeDialog.FIELD_CREATION_DIALOG");
    private static final String LIBELLE_DE_LA_QUESTION = Messages.getString("FieldTypeDialog.LIBELLE_DE_LA_QUESTION");
    
    
    private static final String CREATE_NEW_FIELDNAME = Messages.getString("FieldTypeDialog.CREATE_NEW_FIELDNAME");
    private static final String OK = Messages.getString("FieldTypeDialog.OK");
    private static final String AUTO_GENERE = Messages.getString("FieldTypeDialog.AUTO_GENERE");
    private static final String TEXT_FIELD = Messages.getString("FieldTypeDialog.TEXT_FIELD");
    private static final String COMBO_FIELD = Messages.getString("FieldTypeDialog.COMBO_FIELD");
    private static final String RADIO_FIELD = Messages.getString("FieldTypeDialog.RADIO_FIELD");
    private static final String CHECK_FIELD = Messages.getString("FieldTypeDialog.CHECK_FIELD");
    private static final String PICTURE_FIELD = Messages.getString("FieldTypeDialog.PICTURE_FIELD");
    
    private static final String UNIQUE_NAME_OF_CONTROL = Messages.getString("FieldTypeDialog.UNIQUE_NAME_OF_CONTROL");
	
    /**
     * Each row carries a ready-made field object of one type, and when creating, the selected
     * object becomes the result.
     */
    private Table tabField;
    private final Shell dialog;
    private Text txtName;
    private Text txtFieldName;
    /**
     * Null for a new field. When set by setField before open, the dialog prefills the label, locks
     * the type table and preselects the field's name.
     */
    private IFieldType field;
    private Table tabFieldName;
    /**
     * Set only by ok.
     */
    private boolean okPressed = false;
    protected Group grpframeSet;
    protected Button btnPremHor;
    protected Button btnSuiteHor;
    protected Button btnVertical;

    public FieldTypeDialog(Composite parent) {
        dialog = new Shell(parent.getDisplay(), SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE
                | SWT.RESIZE);
        dialog.setText(FIELD_CREATION_DIALOG);
    }

    /**
     * Affiche et attends la fermeture du dialogue
     * 
     * @return Le field creer
     */

    public IFieldType open(){

        try {
            createDialog(dialog);
            dialog.setSize(500, 500);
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
        lblName.setText(LIBELLE_DE_LA_QUESTION);
        txtName = new Text(parent, SWT.BORDER);
        // The question label may reach 100 characters, but a name derived from it is cut to 30 in
        // ok.
        txtName.setTextLimit(100);
        final Label lblFName = new Label(parent, SWT.NONE);
        lblFName.setText(UNIQUE_NAME_OF_CONTROL);
        txtFieldName = new Text(parent, SWT.BORDER);
        txtFieldName.setTextLimit(100);
        // Only the label is prefilled. The control name box always starts empty and is read only
        // when a name without an id is chosen.
        if (field != null) {
            txtName.setText(field.getField().getLabel());
        }
        
        grpframeSet = new Group(parent, SWT.BORDER);
        grpframeSet.setText("Positionnement");
        grpframeSet.setLayout(new FormLayout());
        btnVertical = new Button(grpframeSet, SWT.RADIO);
        btnVertical.setText("Vertical");
        btnPremHor = new Button(grpframeSet, SWT.RADIO);
        btnPremHor.setText("Premier d'une s\ufffdries hor.");
        btnSuiteHor = new Button(grpframeSet, SWT.RADIO);
        btnSuiteHor.setText("Suite hor.");
        // Vertical is the starting choice; radio buttons in the same group deselect each other.
        btnVertical.setSelection(true);
        
        final Button btnFieldName = new Button(parent, SWT.PUSH);
        btnFieldName.setText(CREATE_NEW_FIELDNAME);
        btnFieldName.addSelectionListener(new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent arg0) {
                selectFieldName();
            }
        });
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
        
        // Both tables get a single 200-pixel column and highlight whole rows.
        tabField = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
        TableColumn column = new TableColumn(tabField, SWT.NONE);
        column.setWidth(200);
        
        tabFieldName = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
        column = new TableColumn(tabFieldName, SWT.NONE);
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
        data.top = new FormAttachment(txtName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        lblFName.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(lblFName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        txtFieldName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtFieldName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        grpframeSet.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        btnVertical.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(btnVertical);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        btnPremHor.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(btnPremHor);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        btnSuiteHor.setLayoutData(data);


        data = new FormData();
        data.bottom = new FormAttachment(100);
        data.right = new FormAttachment(100);
        data.width = MyButton.STANDARD_BUTTON_WIDTH;
        btnOk.setLayoutData(data);
        
        // The create-name button sits at the bottom, immediately left of OK.
        data = new FormData();
        data.bottom = new FormAttachment(100);
        data.right = new FormAttachment(btnOk);
        btnFieldName.setLayoutData(data);
        
        
        
        // The two tables share the space below the positioning group and above the buttons: types
        // take the left half and names the rest.
        data = new FormData();
        data.top = new FormAttachment(grpframeSet);
        data.bottom = new FormAttachment(btnOk);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(50);
        tabField.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(grpframeSet);
        data.bottom = new FormAttachment(btnOk);
        data.left = new FormAttachment(tabField);
        data.right = new FormAttachment(100);
        tabFieldName.setLayoutData(data);
        
        // Both fills read field, so setField must be called before open for edit mode to show.
        fillListeFieldType();
        fillListeFieldName();
    }

    void selectFieldName() {
        final FieldNameDialog fieldNameDialog = new FieldNameDialog(dialog.getShell());
        // FieldNameDialog.open returns a non-null name only when its OK saved one, and only then
        // is the list reloaded.
        if(fieldNameDialog.open() != null){
            // Reloading resets the selection. A new field goes back to the auto row rather than
            // the name just created, while an edited field reselects its own name.
            fillListeFieldName();
        }
    }

    void ok() {
        // Requires a non-empty question label and a selected name; otherwise nothing happens and
        // the window stays open.
        if(txtName.getText().length() > 0 && tabFieldName.getSelectionCount() > 0){
            // The auto row yields a FieldName with no id, which the branch below fills in and
            // saves.
            final FieldName fieldName = (FieldName)tabFieldName.getSelection()[0].getData();
            
            if(field == null){
                // The row's prototype object itself becomes the result. It gets a new Field whose
                // type code is taken from that prototype.
                field = (IFieldType) tabField.getSelection()[0].getData();
                field.setField(new Field());
                field.getField().setTypeField(new Integer(field.getFieldType()));
            }
            // In edit mode this overwrites the existing field's label and name, while its type
            // stays as it was.
            field.getField().setLabel(txtName.getText());
            field.getField().setFieldName(fieldName);
            // Only a FieldName without an id, such as the auto row's object, gets a derived name
            // and is saved; a stored name is attached as is.
            if(fieldName.getId() == null){
                // The description shown in the names table becomes the question label, not the
                // control name.
                fieldName.setDescription(txtName.getText());
                String name;
                if(txtFieldName.getText().trim().length() > 0) {
                    // The text is upper-cased, then each character other than an ASCII letter,
                    // digit or underscore becomes an underscore. For example, "Âge du patient?"
                    // gives "_GE_DU_PATIENT_". The control name is not trimmed here, so " nom"
                    // gives "_NOM".
                    name = txtFieldName.getText().toUpperCase().replaceAll("\\W", "_");
                } else {
                    // A blank control name falls back to the question label, which is converted
                    // the same way.
                    name = txtName.getText().toUpperCase().replaceAll("\\W", "_");
                }
                // Cut to 30 characters, the same limit the name dialog applies; a 42-character
                // label keeps only its first 30.
                if(name.length()>30){
                    name = name.substring(0,30);
                }
                
                fieldName.setName(name);
                fieldName.save();
            }
            // Set before closing so that isOkPressed reports true once open returns.
            okPressed  = true;
            dialog.close();
        }
    }

    private void fillListeFieldName(){
        // Clearing first lets selectFieldName call this again without duplicating rows.
        tabFieldName.removeAll();
        TableItem item = new TableItem(tabFieldName, SWT.NONE);
        item.setText(AUTO_GENERE);
        // Each fill puts a fresh empty FieldName here, and ok fills in and saves this object when
        // the row is chosen.
        item.setData(new FieldName());
        final List fields = BaseFieldNameDAO.getInstance().findAll();
        
        // In edit mode, the stored name whose id matches the field's current name is selected,
        // compared as int values rather than as Integer objects.
        for (int i = 0; i < fields.size(); i++) {
            item = new TableItem(tabFieldName, SWT.NONE);
            item.setText(((FieldName)fields.get(i)).getDescription());
            item.setData(fields.get(i));
            
            // la ligne 0 est occupée par l'item auto-généré
            if (field != null && ((FieldName)fields.get(i)).getId().intValue() == field.getField().getFieldName().getId().intValue()) {
                tabFieldName.select(i + 1);
            }
        }
        // A new field starts on the auto row, and the count here is at least one because of that
        // row.
        if(field == null && tabFieldName.getItemCount() > 0) {
            tabFieldName.setSelection(0);
        }
    }
    
    private void fillListeFieldType(){
        // Rows keep a fixed order: text, combo, radio, check, picture. The selection indices below
        // depend on that order.
        TableItem item = new TableItem(tabField, SWT.NONE);
        item.setText(TEXT_FIELD);
        item.setData(new FieldText());
        
        item = new TableItem(tabField, SWT.NONE);
        item.setText(COMBO_FIELD);
        item.setData(new FieldCombo());
        
        item = new TableItem(tabField, SWT.NONE);
        item.setText(RADIO_FIELD);
        item.setData(new FieldRadio());
        
        item = new TableItem(tabField, SWT.NONE);
        item.setText(CHECK_FIELD);
        item.setData(new FieldCheck());
        
        item = new TableItem(tabField, SWT.NONE);
        item.setText(PICTURE_FIELD);
        item.setData(new FieldPicture());
        
        // on figigeras la liste A RADIO si nous creons !
        if (field != null) {
            // An existing field's type cannot be changed: the table is disabled, and ok reads it
            // only when creating.
            tabField.setEnabled(false);
            // The row is chosen by the field's class. A field of none of these classes leaves no
            // row selected, which ok does not need in edit mode.
            if(field instanceof FieldText) {
                tabField.setSelection(0);
            } else if(field instanceof FieldCombo) {
                tabField.setSelection(1);
            } else if(field instanceof FieldRadio) {
                tabField.setSelection(2);
            } else if(field instanceof FieldCheck) {
                tabField.setSelection(3);
            } else if(field instanceof FieldPicture) {
                tabField.setSelection(4);
            }
        } else {
            // A new field starts on index 2.
            tabField.setSelection(2);
        }
    }
    
    /**
     * Call before open; null means a new field is created.
     */
    public void setField(IFieldType field){
        this.field = field;
    }
    
    public boolean isOkPressed() {
        return okPressed;
    }
}
