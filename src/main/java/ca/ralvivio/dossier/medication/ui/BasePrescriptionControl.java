/*
 * Abstract base for the prescription list-and-edit table. Its edit panel shows the patient's
 * measurements, the last creatinine result, allergies and intolerances, then the shared
 * MedicationEditorControl, and below that a row of Save, Save-and-next and Cancel buttons with
 * option checkboxes. Clicks and the Alt+S, Alt+N and Alt+Z shortcuts all end in the abstract
 * btnSaveSelected or btnCancelSelected, so subclasses own saving, validation and what the
 * information labels show. The editor's list of key-listened controls is shared by reference, so
 * the shortcut listener reaches every control the editor registered before addKeyListener runs.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePrescriptionControl extends BasePrescriptionSwitchTable {
	private static final String ALLERGIES = Messages.getString("BasePrescriptionControl.ALLERGIES"); //$NON-NLS-1$
	private static final String INTOLERANCES = Messages.getString("BasePrescriptionControl.INTOLERANCES"); //$NON-NLS-1$
	private static final String ANALYSER = Messages.getString("BasePrescriptionControl.ANALYSER"); //$NON-NLS-1$
	private static final String DERNIER_RESULTAT_DE_CREATININE__ = Messages.getString("BasePrescriptionControl.DERNIER_RESULTAT_DE_CREATININE__"); //$NON-NLS-1$
	private static final String AUCUN = Messages.getString("BasePrescriptionControl.AUCUN"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BasePrescriptionControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTERSUIVANT = Messages.getString("BasePrescriptionControl.ENREGISTERSUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BasePrescriptionControl.ANNULER"); //$NON-NLS-1$
	private static final String GARDER_COMME_MODELE = Messages.getString("BasePrescriptionControl.GARDER_COMME_MODELE"); //$NON-NLS-1$
	private static final String ATTENTION_REPRESCRIPTION_ORDONNANCE_CESSERA_CELLECI = Messages.getString("BasePrescriptionControl.ATTENTION_REPRESCRIPTION_ORDONNANCE_CESSERA_CELLECI"); //$NON-NLS-1$
	private static final String POIDS_HEIGHT_BMI_SURF = Messages.getString("BasePrescriptionControl.POIDS_HEIGHT_BMI_SURF"); //$NON-NLS-1$

  /**
   * Both colors are allocated on the default display when the control is constructed, before any
   * edit controls exist.
   */
  protected Color redColor = new Color(Display.getDefault(), 255, 0, 0);
  protected Color blackColor = new Color(Display.getDefault(), 0, 0, 0);
	
	protected FormLabel lblCreatinine;
	protected FormLabel lblMensuration;
	protected Button btnNewCreatinine;
	protected Button btnNewPoids;
	protected Image addInfoImg;
	protected Patient patient;
  protected MedicationEditorControl medicationEditor;

  protected FormButton btnSave;
  protected FormButton btnSaveAndNext;
  protected FormButton btnCancel;
  
  protected FormLabel lblReprescription;
  protected FormButton chkCheckInteractions;
  /** whether the prescription saved is kept among the models proposed for the next ones */
  protected FormButton chkKeepAsModel;
  
  protected boolean isNew = false;
  protected boolean isTableVisible = true;
  protected boolean isModified = false;
  protected Prescription currentPrescription;
  
  public boolean isView = false;
  protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();
  
	protected FormLabel lblAllergy;
	protected FormLabel lblIntolerence;
	protected TreeItem[] lstItems;
	protected int indexRX;
	protected boolean isReprescription = false;
	
	protected ArrayList<IPrescriptionListener> lstPrescriptionListeners = new ArrayList<IPrescriptionListener>();
	protected String szErrors = ""; //$NON-NLS-1$

	protected KeyListener keyListenSaveNew;
	protected List<Control> controlToAddKeyListener = new ArrayList<Control>();
	 
	/**
	 * @param parent de la table
	 */
	public BasePrescriptionControl(Composite parent, FormToolkit toolkit) {
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
	}
  
	@Override
	protected void createEditionControl(Composite parent) {
	    FormLayout layout = new FormLayout();
	    layout.marginBottom = 5;
	    layout.marginHeight = 5;
	    layout.spacing = 5;
	    parent.setLayout(layout);
			
	    FormLabel lblMensurationLabel = new FormLabel(parent, POIDS_HEIGHT_BMI_SURF, SWT.NONE, toolkit);
	    // Value labels start with the AUCUN text until something replaces it; only the allergy and
	    // intolerance values are created with SWT.WRAP.
	    lblMensuration = new FormLabel(parent, AUCUN, SWT.NONE, toolkit);
	    btnNewPoids = new Button(parent, SWT.PUSH);
	    FormLabel lblCreatinineLabel = new FormLabel(parent, DERNIER_RESULTAT_DE_CREATININE__, SWT.NONE, toolkit);
	    lblCreatinine = new FormLabel(parent, AUCUN, SWT.NONE, toolkit);
	    btnNewCreatinine = new Button(parent, SWT.PUSH);
	    
	    FormLabel lblAllergyLabel = new FormLabel(parent, ALLERGIES, SWT.NONE, toolkit);
	    lblAllergy = new FormLabel(parent, AUCUN, SWT.WRAP, toolkit);
	    FormLabel lblIntolerenceLabel = new FormLabel(parent, INTOLERANCES, SWT.NONE, toolkit);
	    lblIntolerence = new FormLabel(parent, AUCUN, SWT.WRAP, toolkit);
			
	    // Read once here. hasRightTherapeuticAdvisor then decides below whether the interaction
	    // checkbox is placed and shown, and what chkKeepAsModel attaches to.
	    GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
	    
	    // setData stores this control on the editor under the PrescriptionControl key, so code
	    // holding only the editor can reach it.
	    medicationEditor = new MedicationEditorControl(parent, toolkit, true);
	    medicationEditor.setData("PrescriptionControl", this); //$NON-NLS-1$
	    // Assigns the editor's list itself, not a copy, so addKeyListener below walks exactly the
	    // controls the editor holds at that moment.
	    controlToAddKeyListener = medicationEditor.controlToAddKeyListener;

	    btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
	    btnSaveAndNext = new FormButton(parent, ENREGISTERSUIVANT, SWT.PUSH, toolkit);
	    btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
	    
	    btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
	    btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
	    btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
	    
	    chkCheckInteractions = new FormButton(parent, ANALYSER, SWT.CHECK, toolkit);
	    // Checked only when the advisor preference equals 1; any other value leaves the box
	    // unchecked.
	    chkCheckInteractions.setSelection(DossierHibernatePlugin.getUserPreferences().getIsAdvisorActivated().intValue() == 1);
	    
	    chkKeepAsModel = new FormButton(parent, GARDER_COMME_MODELE, SWT.CHECK, toolkit);
			lblReprescription = new FormLabel(parent, ATTENTION_REPRESCRIPTION_ORDONNANCE_CESSERA_CELLECI, SWT.NONE, toolkit);
			// Starts hidden. Nothing in this class shows it, so subclasses decide when the
			// represcription warning appears.
			lblReprescription.setVisible(false);
	    
			// Two untitled columns, 110 and 330 wide.
			addColumn(110);
	    addColumn(330);
	
	    // Raccourcis clavier Alt+S, Alt+N et Alt+Z pour enregistrer, enregistrer et suivant, annuler
	    keyListenSaveNew = new KeyListener() {
				public void keyPressed(KeyEvent e) {
					
				}
				public void keyReleased(KeyEvent e) {
					// stateMask is compared for equality, so a shortcut fires only when Alt is the
					// sole modifier; for example Alt+Shift+S does nothing. Firing SWT.Selection on
					// a button runs the same listeners a click does, so each shortcut follows the
					// click path.
					if (e.stateMask == SWT.ALT) {
						if (e.character == 's' || e.character == 'S') {
								if (btnSave != null) {
									btnSave.notifyListeners(SWT.Selection, new Event());
								}
						} else if (e.character == 'n' || e.character == 'N') {
								if (btnSaveAndNext != null) {
									btnSaveAndNext.notifyListeners(SWT.Selection, new Event());
								}
						} else if (e.character == 'z' || e.character == 'Z') {
								if (btnCancel != null) {
									btnCancel.notifyListeners(SWT.Selection, new Event());
								}
						}
					}
				}};
				// Attaching the key listener before the selection listeners below is harmless,
				// because notifyListeners looks them up when the key is released.
				addKeyListener();

	    btnSave.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent event) {
	        btnSaveSelected(true);
	      }
	    });
	    btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent event) {
	        btnSaveSelected(false);
	      }
	    });
	    btnCancel.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent event) {
	        btnCancelSelected();
	      }
	    }); 
	
	    // Side length of the two square add buttons: 38 on Mac and 28 elsewhere, used for both
	    // width and height.
	    int iBtn = LibPlugin.ON_MAC ? 38 : 28;
	    
	    FormData data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0);
	    lblMensurationLabel.setLayoutData(data);
	    data = new FormData();
	    data.top = new FormAttachment(0, LibPlugin.getAjustedPosition() - 4);
	    // Both add buttons attach to the right of the creatinine caption with a -2 offset, so they
	    // line up in one column that starts 2 pixels before that caption's right edge.
	    data.left = new FormAttachment(lblCreatinineLabel, -2);
	    data.width = iBtn;
	    data.height = iBtn;
	    btnNewPoids.setLayoutData(data);	    
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(btnNewPoids);
	    data.right = new FormAttachment(100);
	    lblMensuration.setLayoutData(data);
	    data = new FormData();
	    // 3 + 3 leaves a 6 pixel gap below the measurement value. The creatinine button adds the
	    // adjusted position minus 2 to the same 6, while the weight button at the top uses the
	    // adjusted position minus 4.
	    data.top = new FormAttachment(lblMensuration,  3 + 3);
	    data.left = new FormAttachment(0);
	    lblCreatinineLabel.setLayoutData(data);

	    data = new FormData();
	    data.top = new FormAttachment(lblMensuration,  3 + 3 + LibPlugin.getAjustedPosition() - 2);
	    data.left = new FormAttachment(lblCreatinineLabel, -2);
	    data.width = iBtn;
	    data.height = iBtn;
	    btnNewCreatinine.setLayoutData(data);	    
	    data = new FormData();
	    data.top = new FormAttachment(lblMensuration,  3 + 3);
	    data.left = new FormAttachment(btnNewCreatinine);
	    data.right = new FormAttachment(100);
	    
	    lblCreatinine.setLayoutData(data);

	    data = new FormData();
	    // Each following row attaches to the value label of the row above. The allergy and
	    // intolerance values span to the right edge and wrap, so long text makes them taller and
	    // pushes later rows down.
	    data.top = new FormAttachment(lblCreatinine);
	    data.left = new FormAttachment(0);
	    lblAllergyLabel.setLayoutData(data);
	    data = new FormData();
	    data.top = new FormAttachment(lblCreatinine);
	    data.left = new FormAttachment(lblAllergyLabel);
	    data.right = new FormAttachment(100);
	    lblAllergy.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(lblAllergy);
	    data.left = new FormAttachment(0);
	    lblIntolerenceLabel.setLayoutData(data);
	    data = new FormData();
	    data.top = new FormAttachment(lblAllergy);
	    data.left = new FormAttachment(lblIntolerenceLabel);
	    data.right = new FormAttachment(100);
	    lblIntolerence.setLayoutData(data);
	    
	    
	    data = new FormData();
	    data.top = new FormAttachment(lblIntolerence);
	    data.left = new FormAttachment(0);
	    data.right = new FormAttachment(100);
	    // The editor spans the full width below the intolerances, and the button row below uses
	    // the same adjusted offset as the medication table.
	    medicationEditor.setLayoutData(data);
	    data = new FormData();
	    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(0);
	    data.width = 150;
	    btnSave.setLayoutData(data);

	    data = new FormData();
	    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(btnSave);
	    data.width = 150;
	    btnSaveAndNext.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(btnSaveAndNext);
	    data.width = 150;
	    btnCancel.setLayoutData(data);
	    
	    // Without the advisor right the checkbox gets no layout data and is only hidden.
	    // chkKeepAsModel then attaches to Cancel instead and takes the checkbox's place.
	    if (global.hasRightTherapeuticAdvisor()) {
		    data = new FormData();
		    data.top = new FormAttachment(medicationEditor);
		    data.left = new FormAttachment(btnCancel);
		    chkCheckInteractions.setLayoutData(data);
			  chkCheckInteractions.setVisible(true);
	    } else {
			  chkCheckInteractions.setVisible(false);
	    }
	    
	    data = new FormData();
	    data.top = new FormAttachment(medicationEditor);
	    data.left = new FormAttachment(global.hasRightTherapeuticAdvisor() ? (Control) chkCheckInteractions : btnCancel);
	    chkKeepAsModel.setLayoutData(data);

	    data = new FormData();
	    // The warning label sits below the interaction checkbox and to the right of Cancel, the
	    // same column where the checkboxes start.
	    data.top = new FormAttachment(chkCheckInteractions);
	    data.left = new FormAttachment(btnCancel);
	    lblReprescription.setLayoutData(data);
	  }
	
	/**
	 * Adds the Alt shortcut listener to each control in controlToAddKeyListener. keyListenSaveNew
	 * must be assigned first, as createEditionControl does before calling this.
	 */
	protected void addKeyListener() {
		Iterator iter = this.controlToAddKeyListener.iterator();
		while (iter.hasNext()) {
			Control cc = (Control) iter.next();
			cc.addKeyListener(this.keyListenSaveNew);
		}
	}
	protected abstract void setPrescriptionDirty(boolean b, boolean isTemp);

	
	protected abstract boolean doSavePrescription();

	/**
	 * Receives true from Save, from Alt+S, and from the prescription editor when its section
	 * collapses with no errors; receives false from Save-and-next and Alt+N.
	 */
	protected abstract void btnSaveSelected(boolean b);
	
	protected abstract void btnCancelSelected();

	protected abstract void showLastCreatinineResult();

	protected abstract void showAllergyAndIntolerence();

	/**
	 * The prescription editor calls this when its section collapses. When it returns false, the
	 * editor shows getErrors in a warning box and keeps the section open.
	 */
	protected abstract boolean validPrescription();
	
	protected abstract String getErrors();

}
