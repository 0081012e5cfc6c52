/*
 * Builds the shared edit panel that sits on top of a switch table for the drug entries of a
 * protocol. The panel has a base drug search field, a drug name completion combo, a read-only type
 * combo, a dosage group holding a ProtocolEditorControl, three buttons and five table columns.
 * Every widget event is routed to an abstract method, so lookup, saving, validation and list
 * filling all live in a subclass. Drug and type choices reach the dosage editor through
 * IDrugEditionListener callbacks. The type combo hands each selection to every listener in
 * drugListener, which only a subclass fills.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.medication.ui.IDrugEditionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseDrugProtocolControl extends BaseSwitchTable {
	private static final String NOM_GENERIQUE = Messages.getString("BaseDrugProtocolControl.NOM_GENERIQUE"); //$NON-NLS-1$
	private static final String NOM_COMMERCIAL = Messages.getString("BaseDrugProtocolControl.NOM_COMMERCIAL"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BaseDrugProtocolControl.TYPE"); //$NON-NLS-1$
	private static final String FORCE = Messages.getString("BaseDrugProtocolControl.FORCE"); //$NON-NLS-1$
	private static final String FORMAT = Messages.getString("BaseDrugProtocolControl.FORMAT"); //$NON-NLS-1$
	
	private static final String ENREGISTER = Messages.getString("BaseDrugProtocolControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTERSUIVANT = Messages.getString("BaseDrugProtocolControl.ENREGISTERSUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseDrugProtocolControl.ANNULER"); //$NON-NLS-1$


    protected Protocol currentProtocol;
	/**
	 * Starts as an empty string rather than null.
	 */
	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean drugProtocolDirty = false;
	public boolean isTableVisible = true;
	/**
	 * True only when the protocol given to the constructor had no id; otherwise it keeps the
	 * default false.
	 */
	protected boolean isNew;


	protected FormLabel lblBaseDrugName;
	protected FormLabel lblDrugName;
	protected FormLabel lblBaseDrugType;
    
    protected FormSearchText txtBaseDrugName;

    protected CompletionCombo cmbDrugName;
    protected FormCombo cmbBaseDrugType;
    protected FormGroup grpValue;
    protected FormGroup grpPosologie;
    protected Drug currentDrug;
    public static final int STANDARD_TEXT_LIMIT = 100; 
    

	protected DrugProtocol currentDrugProtocol;
	protected BaseDrug currentBaseDrug;

	protected ProtocolEditorControl prescripEditor;
	protected Integer drugType;
	/**
	 * Holds the listeners told about type changes by the type combo. It is never created in this
	 * class, so a subclass must create it before a type is picked.
	 */
	protected java.util.List<IDrugEditionListener> drugListener;

	/**
	 * The protocol must not be null because getId is called on it at once; a null id means it has
	 * not been stored yet.
	 */
	public BaseDrugProtocolControl(Composite parent, FormToolkit toolkit,
			Protocol protocol) {
		super(parent, ListTable.TOP, toolkit);
		this.currentProtocol = protocol;
		if (this.currentProtocol.getId() == null) {
			this.isNew = true;
		}
	}

	/**
	 * Builds every editing widget inside base.cEdit, wires the listeners and then lays the widgets
	 * out. The same FormLayout object, with 5-pixel margins and spacing, is also given to
	 * grpPosologie, so both levels share those settings.
	 */
	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		// grpValue is kept hidden; it only carries the three input widgets under string keys, set
		// further down, so they can be fetched by key with getData.
		this.grpValue = new FormGroup(parent, SWT.NONE, this.toolkit);
		this.grpValue.setVisible(false);
		
		this.lblBaseDrugName = new FormLabel(parent, NOM_GENERIQUE, SWT.NONE, this.toolkit);
		// The mask length of 100 and the combo text limit of 100 cap both name fields at the same
		// length.
		this.txtBaseDrugName = new FormSearchText(parent, this.toolkit, MaskedText.toLength('!', 100), MaskedText.VALID_NOT, 1);
		this.lblDrugName = new FormLabel(parent, NOM_COMMERCIAL, SWT.NONE, this.toolkit);
        this.cmbDrugName =  new CompletionCombo(parent, toolkit); 
        this.cmbDrugName.setTextLimit(100);
        this.lblBaseDrugType = new FormLabel(parent, TYPE, SWT.NONE, this.toolkit);
        this.cmbBaseDrugType = new FormCombo(parent, SWT.READ_ONLY, this.toolkit);
        // The selection index of this combo is what gets sent as the drug type, so the order of
        // BASE_DRUG_TYPE_TEXT defines the type codes.
        this.cmbBaseDrugType.setItems(BaseDrug.BASE_DRUG_TYPE_TEXT);		

		// The order of these calls fixes the column positions: NOM_GENERIQUE, NOM_COMMERCIAL and
		// TYPE at 200 pixels each, then FORCE and FORMAT at 100.
		this.addColumn(200, NOM_GENERIQUE);
		this.addColumn(200, NOM_COMMERCIAL);
		this.addColumn(200, TYPE);
		this.addColumn(100, FORCE);
		this.addColumn(100, FORMAT);
		
		this.grpPosologie = new FormGroup(parent, SWT.NONE, this.toolkit);
		this.toolkit.adapt(this.grpPosologie);
		this.grpPosologie.setLayout(layout);
		this.prescripEditor = new ProtocolEditorControl(this.grpPosologie, this.toolkit);
		// The dosage editor's key-listening controls are merged into this control's list, so
		// whatever is attached through controlToAddKeyListener also reaches the fields inside
		// grpPosologie.
		this.controlToAddKeyListener.addAll(this.prescripEditor. controlToAddKeyListener);
		

		this.btnSave = new FormButton(parent, ENREGISTER, SWT.PUSH, this.toolkit);
		this.btnSaveAndNext = new FormButton(parent, ENREGISTERSUIVANT, SWT.PUSH, this.toolkit);
		this.btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, this.toolkit);

		this.btnSave.setToolTipText(SAVE_TTT);
		this.btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		this.btnCancel.setToolTipText(CANCEL_TTT);

		this.grpValue.setData("txtBaseDrugName", this.txtBaseDrugName); //$NON-NLS-1$
		this.grpValue.setData("cmbDrugName", this.cmbDrugName); //$NON-NLS-1$
		this.grpValue.setData("cmbBaseDrugType", this.cmbBaseDrugType); //$NON-NLS-1$

		this.controlToAddKeyListener.add(this.txtBaseDrugName.getTextControl());
		this.controlToAddKeyListener.add(this.cmbDrugName.getControl());
		this.controlToAddKeyListener.add(this.cmbBaseDrugType.myCombo);
		
		
    	// Save passes true and save-and-next passes false as boolCanClose, letting btnSaveSelected
    	// decide whether the form stays open for the next entry.
    	this.btnSave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnSaveSelected(true);
			}
		});

		this.btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnSaveSelected(false);
			}
		});

		this.btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnCancelSelected();
			}
		});
		

		// Both the search field's selection and Enter in the field (handled below) start the base
		// drug search.
		this.txtBaseDrugName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnSearchBaseDrugSelected();
			}
		});
		
		// Two paths set the current drug: losing focus uses getSelectedDrug, while each text
		// change looks the typed text up with findItem.
		this.cmbDrugName.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setCurrentDrug(getSelectedDrug());

			}
		});
		
		this.cmbDrugName.addModifyListener(new ModifyListener() {
			  public void modifyText(ModifyEvent e) {
				  // Changes made while fromMe is set skip the lookup; any other change casts the
				  // findItem result to Drug and makes it current.
				  if (!cmbDrugName.fromMe)
					  setCurrentDrug((Drug) cmbDrugName.findItem(cmbDrugName.getText()));
			  } 
			});
		
		this.txtBaseDrugName.addModifyListener(new ModifyListener() {
			  public void modifyText(ModifyEvent e) {
				  // Each change looks up the base drug by the full text, so the current base drug
				  // follows typing character by character.
				  setCurrentBaseDrug(findBaseDrug(txtBaseDrugName.getText()));
			  } 
			});
		
		this.txtBaseDrugName.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only letters, digits, whitespace, backspace, delete, the characters ( ) - / . ,
				// and the left and right arrows pass; doit false drops other keys, such as the up
				// arrow, whose character is 0. Enter counts as whitespace, so it passes and
				// reaches the search listener below.
				e.doit = (Character.isLetterOrDigit(e.character) ||
						  e.character == SWT.BS ||
						  e.character == SWT.DEL ||
						  Character.isWhitespace(e.character) ||
						  e.character == '(' ||
						  e.character == ')' ||
						  e.character == '-' ||
						  e.character == '/' ||
						  e.character == '.' ||
						  e.character == ',' ||
						  e.keyCode == SWT.ARROW_LEFT || //-- Fleche de gauche
						  e.keyCode == SWT.ARROW_RIGHT //-- Fleche de droite
						  );
			
			}
		});

		this.txtBaseDrugName.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					btnSearchBaseDrugSelected();
				}
			
			}
		});
		
		// This built-in listener forwards drug and type changes to the dosage editor, so its
		// fields follow the current selection.
		IDrugEditionListener drugModif = new IDrugEditionListener() {
			public void selectedDrugChanged(Drug drug) {
				prescripEditor.setCurrentDrug(drug);
			}
			
			public void selectedDrugTypeChanged(Integer theDrugType) {
				prescripEditor.setDrugType(theDrugType);
			}
		};

		// It goes through the subclass's addDrugEditionListener; the type combo handler below only
		// reaches listeners stored in drugListener.
		this.addDrugEditionListener (drugModif);

		
		this.cmbBaseDrugType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				for (int i = 0; i < drugListener.size(); i++) {
					// Each listener receives the selected index as the type; for example, picking
					// the third item sends 2.
					drugListener.get(i) .selectedDrugTypeChanged(new Integer(cmbBaseDrugType.getSelectionIndex()));
				}
			}
		});		
		
		
		// The combo and the dosage editor are both set to type 0 here, so they start in agreement
		// before any user selection.
		this.cmbBaseDrugType.select(0);
		this.prescripEditor.setDrugType(new Integer(0));
		
		// The left column (0 to 50 percent) holds the search field and then the drug combo. The
		// type label and combo sit at 50 to 80 percent below the search field. The dosage group
		// spans the full width under the drug combo, and the buttons run in a row beneath it.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		this.lblBaseDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblBaseDrugName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		this.txtBaseDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtBaseDrugName);
		data.left = new FormAttachment(50);
		this.lblBaseDrugType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblBaseDrugType);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(80);
		this.cmbBaseDrugType.setLayoutData(data);
		

		data = new FormData();
		data.top = new FormAttachment(this.txtBaseDrugName);
		data.left = new FormAttachment(0);
		this.lblDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDrugName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		this.cmbDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cmbDrugName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.grpPosologie.setLayoutData(data);
		
		data = new FormData();
		
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.right = new FormAttachment(100);
		this.prescripEditor.setLayoutData(data);
		
		
		
		
		// Each button is 150 pixels wide and attached to the right edge of the one before it, in
		// the order save, save-and-next, cancel.
		data = new FormData();
		data.top = new FormAttachment(this.grpPosologie);
		data.left = new FormAttachment(0);
		data.width = 150;
		this.btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.grpPosologie);
		data.left = new FormAttachment(this.btnSave);
		data.width = 150;
		this.btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.grpPosologie);
		data.left = new FormAttachment(this.btnSaveAndNext);
		data.width = 150;
		this.btnCancel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.grpPosologie);
		data.left = new FormAttachment(this.btnSaveAndNext);
		data.width = 100;


	}
    
	
    /**
     * createEditionControl calls this once, with the dosage forwarding listener.
     */
    public abstract void addDrugEditionListener (IDrugEditionListener  drugListenter);
    protected abstract void btnSearchBaseDrugSelected();    
    public abstract void setCurrentDrug(Drug currentDrug);
    public abstract void fillDrugCombo(BaseDrug base);
    protected abstract BaseDrug findBaseDrug(String szBaseName); //--->>> Retourne le BaseDrug correspondant a la chaine passe en parametre
    protected abstract void setCurrentBaseDrug(BaseDrug theBaseDrug);
    protected abstract void btnCancelSelected();
    public abstract Drug getSelectedDrug();
    /**
     * Receives true from the save button and false from save-and-next.
     */
    protected abstract void btnSaveSelected(boolean boolCanClose);
    protected abstract void setDrugProtocolDirty(boolean b, boolean setDirty);
    protected abstract void doSaveDrugProtocol();
    public abstract void fillDrugProtocolList();
    protected abstract boolean validDrugProtocol();
    protected abstract String getErrors();
}
