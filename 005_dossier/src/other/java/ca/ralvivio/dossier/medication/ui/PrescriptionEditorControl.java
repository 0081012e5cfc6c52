/*
 * Builds an SWT form for the fields of one Prescription: strength, quantity or duration, format,
 * renewals, posology, route, frequency and no-substitution. A caller must first call
 * setCurrentPrescription. That stores the prescription, links its drug, fills the strength and
 * frequency combos from the DAOs, and copies the model values into the widgets through
 * showCurrentPrescription. After that, each widget listener writes its edit straight back into the
 * same Prescription and reports the edit state to the registered IEditionListeners.
 * setDefaultValues can then copy values from the professional's last prescription of the drug into
 * fields still at their starting values, and validPrescription defers to Prescription.valid() only
 * once an edit has been recorded.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormTextDecimal;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.window.DoseCalculator;
import ca.ralvivio.medCalc.MedCalc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * All widgets are created and laid out in the constructor, but every listener dereferences
 * currentPrescription, so no edit may happen before setCurrentPrescription.
 */
public class PrescriptionEditorControl extends Composite {


	private final static String FORCE = Messages.getString("PrescriptionEditorControl.FORCE"); //$NON-NLS-1$

	private final static String QUANTITE = Messages.getString("PrescriptionEditorControl.QUANTITE"); //$NON-NLS-1$

	private final static String DUREE_JRS = Messages.getString("PrescriptionEditorControl.DUREE_JRS"); //$NON-NLS-1$

	private final static String OU = Messages.getString("PrescriptionEditorControl.OU"); //$NON-NLS-1$

	private final static String FORMAT = Messages.getString("PrescriptionEditorControl.FORMAT"); //$NON-NLS-1$

	protected final static String NOMBRE_DE_REPRESCRIPTIONS = Messages.getString("PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS");

	private final static String POSOLOGIE = Messages.getString("PrescriptionEditorControl.POSOLOGIE"); //$NON-NLS-1$

	private final static String ROUTE = Messages.getString("PrescriptionEditorControl.ROUTE"); //$NON-NLS-1$

	private final static String FREQUENCE = Messages.getString("PrescriptionEditorControl.FREQUENCE"); //$NON-NLS-1$

	private final static String PAS_DE_SUBSTITUTION = Messages.getString("PrescriptionEditorControl.PAS_DE_SUBSTITUTION"); //$NON-NLS-1$

	private final static String PRESCRIPTEUR_ORDONNANCE = Messages.getString("PrescriptionEditorControl.PRESCRIPTEUR_ORDONNANCE");

	static final String NOM_RX = Messages .getString("PrescriptionEditorControl.NOM_RX");

	static final String CALCULATOR_DOSE = Messages.getString("PrescriptionEditorControl.CALCULATOR_DOSE");

	static final String DOSE = Messages.getString("PrescriptionEditorControl.DOSE");
	
	/**
	 * Length passed to MaskedText.toLength when building the posology mask.
	 */
	public final static int STANDARD_TEXT_LIMIT = 100;

	private FormLabel lblStrength;
	
	protected CompletionCombo cmbStrength;
	
	private FormLabel lblFrequency;
	
	protected CompletionCombo cmbFrequency;
	
	private FormLabel lblRoute;
	
	protected FormCombo  cmbRoute;
	
	private FormLabel lblFormat;
	
	protected FormCombo  cmbFormat;
	
	private FormLabel lblQuantity;
	
	protected FormTextDecimal txtQuantity;
	
	private FormLabel lblTreatmentDuration;
	
	protected FormTextDecimal txtTreatmentDuration;
	
	private FormLabel lblRX;
	
	protected Spinner txtRX;
	
	private FormLabel lblPosology;
	
	protected FormMaskedText txtPosology;
	
	protected FormButton chkNoSubstitution;

	/**
	 * Set through setPrescriptionDirty; while false, validPrescription reports success without
	 * asking the model.
	 */
	private boolean prescriptionDirty;
	
	protected Prescription currentPrescription;

	/**
	 * The calculator button reads the patient from this anchor's encounter, so it has to be set
	 * before that button is pressed.
	 */
	private EncounterAnchor currentEncounterAnchor;

	protected Patient patient;

	/**
	 * Rebuilt from scratch on every validPrescription call and returned by getErrors.
	 */
	private String szErrors = new String();
	
	/**
	 * Each entry is notified in insertion order by setDirty; a listener added twice is called
	 * twice.
	 */
	private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>(); 
	
	/**
	 * Filled in createMyControl with the eight input controls and exposed to subclasses.
	 */
	protected List<Control> controlToAddKeyListener = new ArrayList<Control>(); 

	protected Image calc = IconGetter.getIcon(Display.getDefault(), "calc.gif"); //$NON-NLS-1$

	/**
	 * Its data slot holds the current Medication.CHANGE_DOSE value and its image shows that value;
	 * both are refreshed together in showCurrentPrescription and in its own click handler.
	 */
	protected Button btnChangeDose = null;
	
	private Integer drugType;

	/**
	 * When true, setDefaultValues leaves every field untouched.
	 */
	private boolean isProtocol;
	
	public PrescriptionEditorControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		createMyControl(this, toolkit);
	}


	/**
	 * Creates the widgets, wires every listener to the current prescription, then attaches each
	 * widget with FormData to neighbours or to percentages of the width.
	 */
	protected void createMyControl(final Composite parent, FormToolkit toolkit) {

		FormLayout layout = new FormLayout();
		layout.marginHeight = 3;
		layout.marginWidth = 3;
		layout.spacing = 5;
		parent.setLayout(layout);

		FormData data;

		Button btnCalc = new Button(parent, SWT.PUSH);
		btnCalc.setImage(calc);

		// Starts with no image and the NO_INFO state until showCurrentPrescription loads the
		// medication's real dosage change.
		btnChangeDose = new Button(parent, SWT.PUSH);
		btnChangeDose.setImage(null);
		btnChangeDose.setData(Medication.CHANGE_DOSE.NO_INFO);
		
		lblStrength = new FormLabel(parent, FORCE, SWT.NONE, toolkit);
		cmbStrength = new CompletionCombo(parent, toolkit);

		lblQuantity = new FormLabel(parent, QUANTITE, SWT.NONE, toolkit);
		txtQuantity = new FormTextDecimal(parent, toolkit);

		lblTreatmentDuration = new FormLabel(parent, DUREE_JRS, SWT.NONE, toolkit);
		txtTreatmentDuration = new FormTextDecimal(parent, toolkit);
		
		FormLabel lblOU = new FormLabel(parent, OU, SWT.NONE, toolkit);

		lblFormat = new FormLabel(parent, FORMAT, SWT.NONE, toolkit);
		cmbFormat = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// The selected index in this list is the value stored as the prescription's format, and
		// the same holds for cmbRoute with ROUTE_TEXT.
		cmbFormat.setItems(Prescription.FORMAT_TEXT);

		lblRX = new FormLabel(parent, NOMBRE_DE_REPRESCRIPTIONS, SWT.NONE, toolkit);
		// The number of renewals is limited to 0 through 24 by the spinner's range.
		txtRX = new Spinner(parent, SWT.BORDER);
		txtRX.setMinimum(0);
		txtRX.setMaximum(24);
		
		lblPosology = new FormLabel(parent, POSOLOGIE, SWT.NONE, toolkit);
		txtPosology = new FormMaskedText(parent, toolkit, MaskedText
				.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT_FIELD_EMPTY
				| MaskedText.VALID_WITH_COLOR, SWT.NONE);

		lblRoute = new FormLabel(parent, ROUTE, SWT.NONE, toolkit);
		cmbRoute = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbRoute.setItems(Prescription.ROUTE_TEXT);

		lblFrequency = new FormLabel(parent, FREQUENCE, SWT.NONE, toolkit);
		cmbFrequency = new CompletionCombo(parent, toolkit);

		chkNoSubstitution = new FormButton(parent, PAS_DE_SUBSTITUTION, SWT.CHECK, toolkit);

		// These eight controls include only the input widgets, not the labels, the check box or
		// the buttons.
		controlToAddKeyListener.add(cmbStrength.getControl());
		controlToAddKeyListener.add(txtQuantity.myText);
		controlToAddKeyListener.add(txtTreatmentDuration.myText);
		controlToAddKeyListener.add(cmbFormat.myCombo);
		controlToAddKeyListener.add(txtRX);
		controlToAddKeyListener.add(txtPosology.myText);			
		controlToAddKeyListener.add(cmbRoute.myCombo);
		controlToAddKeyListener.add(cmbFrequency.getControl());

		// The focus test keeps programmatic setText calls, such as those from
		// showCurrentPrescription or setDefaultValues, from marking the prescription dirty; only
		// typing in the focused widget does.
		ModifyListener modif = new ModifyListener () {
			public void modifyText(ModifyEvent e) {
				if (((Control)e.widget).isFocusControl()) {
					setPrescriptionDirty(true, true);
				}
			}
		};		

		// Selections always count as edits, with isTemp true, so prescriptionDirty becomes true
		// and listeners receive (true, true).
		SelectionListener modifSelect = new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				setPrescriptionDirty(true, true);			
			}
		};			

		// Builds the dose calculator input from the prescribed drug's base drug and the patient of
		// the current encounter anchor. Measurements are passed only when the patient has some,
		// with gender "M" mapped to 0 and anything else to 1 for the lean-weight formula.
		// Creatinine clearance is passed only when a creatinine value exists.
		btnCalc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BaseDrug baseDrug = currentPrescription.getMedication()
						.getDrug().getBaseDrug();

				DoseCalculator calcul = new DoseCalculator(parent.getShell(), CALCULATOR_DOSE, NOM_RX + baseDrug.getName()
						, null);

				// Overwrites the patient field each time the calculator opens.
				patient = getCurrentEncounterAnchor().getEncounter().getPatient();

				calcul.setAge(patient.getPerson().getAge());

				calcul.setBaseDrug(baseDrug);

				if (patient.getMeasurement() != null) {
					calcul.setHt(patient.getMeasurement().getHeight().intValue());
					calcul.setWt(patient.getMeasurement().getWeight().intValue());
					calcul.setWtMaigre(MedCalc.poidsMaigre(patient.getPerson().getGender().equals("M")?0:1, 
							patient.getMeasurement().getHeight().intValue()).intValue());
					calcul.setBsa(patient.getBsa());
				}
				if (patient.getCreatinine() != null) {
					calcul.setCr(patient.getClCrMord());
				}

				int rep = calcul.open();
				if (rep == IDialogConstants.OK_ID) {
					// The returned map carries the dose under DOSE, plus "unit" and "freq"; a dose
					// of 5 with unit mg yields the posology text "5 mg".
					Map<String, String> result = (HashMap<String, String>)calcul.getReturnedValue();
					// The posology text reaches the model through txtPosology's own modify
					// listener.
					txtPosology.setText(result.get(DOSE) + " " + result.get("unit")); //$NON-NLS-1$ //$NON-NLS-2$
					// The frequency is set as free text, so getCurrentFrequency may turn it into a
					// new unsaved DrugFrequency if it matches no item.
					cmbFrequency.setText(result.get("freq")); //$NON-NLS-1$
				}
				
			}
		});

		// Each click advances the state with getNext, updates the image and writes the numeric
		// value into the medication's dosage change.
		btnChangeDose.addSelectionListener(new SelectionAdapter () {

			public void widgetSelected(SelectionEvent arg0) {
				Medication.CHANGE_DOSE nextOne = ((Medication.CHANGE_DOSE) (btnChangeDose.getData())).getNext();
				btnChangeDose.setData(nextOne);
				btnChangeDose.setImage(nextOne.getImage());
				currentPrescription.getMedication().setDosageChange(nextOne.getValue());
			}

		});
		
		// The shared listener marks the form dirty; this one writes the frequency into the model
		// unless setFrequency raised fromMe, which keeps programmatic text changes from being
		// written back.
		cmbFrequency.addModifyListener(modif);
		cmbFrequency.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (! cmbFrequency.fromMe) {
					currentPrescription.setFrequency(getCurrentFrequency());	
				}
			}
			
		});
		cmbFrequency.addSelectionListener(modifSelect);
		cmbFrequency.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (! cmbFrequency.fromMe) {
					currentPrescription.setFrequency(getCurrentFrequency());
				}
			}
		});
		
		cmbStrength.addModifyListener(modif);
		cmbStrength.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (! cmbStrength.fromMe) {
					currentPrescription.setStrength(getCurrentStrength());
				}
			}
			
		});
		// Selection and modify both write back, because a pick from the list and typed text are
		// separate event kinds.
		cmbStrength.addSelectionListener(modifSelect);
		cmbStrength.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (! cmbStrength.fromMe) {
					currentPrescription.setStrength(getCurrentStrength());
				}
			}
		});
		
		cmbFormat.addSelectionListener(modifSelect);
		cmbFormat.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Stores the selected index as the format code.
				currentPrescription.setFormat(new Integer(getFormat()));
			}
		});		

		cmbRoute.addSelectionListener(modifSelect);
		cmbRoute.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				currentPrescription.setRoute(new Integer(getRoute()));
			}
		});		

		txtPosology.addModifyListener(modif);
		txtPosology.addModifyListener (new ModifyListener () {

			public void modifyText(ModifyEvent e) {
				// Unlike the combos, posology is written back on every change, programmatic ones
				// included.
				currentPrescription.setPosology(getPosology());
			}

		});
		

		txtQuantity.addModifyListener(modif);
		// Quantity and treatment duration exclude each other: typing 30 in the focused quantity
		// resets duration to "0". That reset fires the duration listener, which stores 0 as the
		// duration but leaves the quantity alone because the duration field is not focused.
		txtQuantity.addModifyListener(new ModifyListener () {

			public void modifyText(ModifyEvent e) {
				currentPrescription.setQuantity(new Integer(getQuantity()));
				if (txtQuantity.myText.isFocusControl()) {
					txtTreatmentDuration.setText("0"); //$NON-NLS-1$
				}
			}
			
		});
		
		txtTreatmentDuration.addModifyListener(modif);
		txtTreatmentDuration.addModifyListener(new ModifyListener () {

			public void modifyText(ModifyEvent e) {
				currentPrescription.setTreatmentDuration(new Integer(getTreatmentDuration()));
				// Mirror of the quantity rule: typing a duration resets the quantity to 0 in both
				// the widget and the model.
				if (txtTreatmentDuration.myText.isFocusControl()) {
					txtQuantity.setText("0");//$NON-NLS-1$
				}
			}
			
		});
		
		txtRX.addModifyListener(modif);
		txtRX.addModifyListener(new ModifyListener () {

			@Override
			public void modifyText(ModifyEvent arg0) {
				// getRX parses the spinner's text, so the model follows what the spinner currently
				// displays.
				currentPrescription.setRx(new Integer(getRX()));
			}
		});

		chkNoSubstitution.addSelectionListener(modifSelect);
		chkNoSubstitution.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The check state is stored as the Integer 1 or 0.
				currentPrescription.setNoSubstitution(new Integer(chkNoSubstitution.getSelection()?1:0));
			}
		});

		// The two square icon buttons are 35 pixels on Mac and 30 elsewhere.
		int iBtn = LibPlugin.ON_MAC?35:30;
		
		// The first row holds the calculator and change-dose buttons, strength up to 34%, quantity
		// up to 46%, the "or" label, duration from 54% to 66%, format up to 86% and renewals up to
		// 98%.
		data = new FormData();
		data.top = new FormAttachment(lblStrength, LibPlugin.getAjustedPosition() - 2);
		data.left = new FormAttachment(0);
		data.height = iBtn;
		data.width = iBtn;
		btnCalc.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStrength, LibPlugin.getAjustedPosition() - 2);
		data.left = new FormAttachment(btnCalc);
		data.height = iBtn;
		data.width = iBtn;
		btnChangeDose.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnChangeDose);
		lblStrength.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStrength,  LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(btnChangeDose);
		data.right = new FormAttachment(34);
		cmbStrength.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cmbStrength, 2);
		lblQuantity.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(cmbStrength, 2);
		data.right = new FormAttachment(46); 
		txtQuantity.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(txtQuantity, 2);
		// The "or" label stretches between the end of quantity and the start of duration, filling
		// the 46% to 54% gap.
		data.right = new FormAttachment(txtTreatmentDuration, 2);
		lblOU.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(54);
		lblTreatmentDuration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTreatmentDuration);
		data.left = new FormAttachment(54);
		data.right = new FormAttachment(66); 
		txtTreatmentDuration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtTreatmentDuration, 2);
		lblFormat.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFormat, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtTreatmentDuration, 2);
		data.right = new FormAttachment(86);
		cmbFormat.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cmbFormat, 2);
		lblRX.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRX, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmbFormat, 2);
		data.right = new FormAttachment(98);
		txtRX.setLayoutData(data);

		// The second row sits under the quantity field: posology from 0% to 28%, route from 30% to
		// 53%, frequency from 55% to 78%, and the no-substitution box from 78%.
		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(0);
		lblPosology.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPosology);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(28);
		txtPosology.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(30);
		lblRoute.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRoute,  LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(53); 
		cmbRoute.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(55);
		lblFrequency.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFrequency,  LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(55);
		data.right = new FormAttachment(78); 
		cmbFrequency.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPosology);
		data.left = new FormAttachment(78);
		chkNoSubstitution.setLayoutData(data);

		toolkit.adapt(this);
	}

	/**
	 * Looks the name up through the DAO; if nothing matches, returns a new unsaved BaseDrug
	 * carrying that name. If the lookup throws, the error is logged and null is returned.
	 */
	protected BaseDrug findBaseDrug(String name) {
		BaseDrug baseDrug = null;
		try {
			baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(name);
			if (baseDrug == null){
				baseDrug = new BaseDrug();
				baseDrug.setName(name);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return baseDrug;
	}
    
	public String getErrors() {
		return szErrors;
	}

	/**
	 * Pushes every model value into the widgets, refilling both combos first so the stored
	 * strength and frequency are set against the current drug's items. Strength and frequency are
	 * set only when non-blank, and route, format, quantity, duration, renewals and no-substitution
	 * must be non-null because they are unboxed with intValue.
	 */
	public void showCurrentPrescription() {
		fillFrequencyCombo (getCurrentDrug ());
		fillStrengthCombo (getCurrentDrug ());
		setRoute(currentPrescription.getRoute().intValue());
		setFormat(currentPrescription.getFormat().intValue());
		if (currentPrescription.getStrength() != null && currentPrescription.getStrength().getStrength().trim().length() > 0) {
			setStrength(currentPrescription.getStrength().getStrength());
		}
		// The medication's stored dosage change selects the CHANGE_DOSE value, whose image then
		// shows on the button.
		Medication.CHANGE_DOSE change = Medication.CHANGE_DOSE.getChangeDose(currentPrescription.getMedication().getDosageChange());
		btnChangeDose.setData(change);
		btnChangeDose.setImage(change.getImage());
		if (currentPrescription.getFrequency() != null && currentPrescription.getFrequency().getFrequency().trim().length() > 0) {
			setFrequency(currentPrescription.getFrequency().getFrequency());
		}
		setQuantity(currentPrescription.getQuantity().intValue());	
		setTreatmentDuration(currentPrescription.getTreatmentDuration().intValue());
		setRX(currentPrescription.getRx().intValue());
		setNoSubstitution(currentPrescription.getNoSubstitution().intValue()==1);
		setPosology(currentPrescription.getPosology());
	}   

	public void setFirstFocus() {
		cmbStrength.setFocus();		
	}
    
	/**
	 * Returns true without checking when nothing was edited; otherwise the model's own errors are
	 * collected and, on failure, prefixed with the PRESCRIPTEUR_ORDONNANCE heading and a carriage
	 * return.
	 */
	public boolean validPrescription() {
		boolean valid = true;
		szErrors = new String();
		if (prescriptionDirty) {
			if (! currentPrescription.valid()) {
				szErrors = szErrors.concat(currentPrescription.getErrors());	
				valid = false;
			}
			if (! valid) {
				szErrors = PRESCRIPTEUR_ORDONNANCE + '\r' + szErrors;
			}
		} 
		return valid;
	}

	/**
	 * Listeners always receive both arguments unchanged, but the local flag follows its own rule:
	 * (true, true) sets it, while (true, false) and any false value clear it.
	 */
	public void setPrescriptionDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
		if (value && !isTemp) {
			prescriptionDirty = false;
		} else {
			prescriptionDirty = value;
		}
	}

	protected void setDirty (boolean value, boolean isTemp) {
		for (int i = 0; i < lstListener.size(); i++ ) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}

	public void addEditionListener (IEditionListener listener) {
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}

	/**
	 * Replaces the items only when the list is non-empty, so an empty list keeps the previous
	 * items; inactive strengths are skipped in both overloads.
	 */
	public void fillStrengthCombo(List<DrugStrength> lst) {
		  try {

			  if (lst.size () > 0) {
				  cmbStrength.clearCombo ();
				  for (DrugStrength drugStrength : lst) {
					  if (drugStrength.isActive()) {
						  cmbStrength.addItem(drugStrength);
					  }
				  }

			  }
			  // A saved prescription, or one with non-blank strength text, keeps its own strength.
			  // Otherwise the first item is selected and written into the model as the default.
			  if (currentPrescription.getStrength() != null && (currentPrescription.getId() != null || currentPrescription.getStrength().getStrength().trim().length() > 0)) {
				  setStrength(currentPrescription.getStrength().getStrength());
			  } else {
				  cmbStrength.select(0);
				  currentPrescription.setStrength(getCurrentStrength());
			  }

		  } catch (Exception e) {
			  LibPlugin.log("Erreur", e); //$NON-NLS-1$
		  }
	}
	
	/**
	 * Always clears the combo and loads strengths only for a drug that has an id, so an unsaved
	 * drug leaves the list empty and the strength comes from typed text.
	 */
	public void fillStrengthCombo (Drug drug) {
		try {
			cmbStrength.clearCombo ();
			if (drug != null && drug.getId() != null) {
				List<DrugStrength> lst = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug);
				for (DrugStrength drugStrength : lst) {
					if (drugStrength.isActive()) {
						cmbStrength.addItem(drugStrength);
					}
				}
			}
			if (currentPrescription.getStrength() != null && (currentPrescription.getId() != null || currentPrescription.getStrength().getStrength().trim().length() > 0)) {
				setStrength(currentPrescription.getStrength().getStrength());
			} else {
				cmbStrength.select(0);
				currentPrescription.setStrength(getCurrentStrength());
			}

		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}




	/**
	 * Follows the same rules as fillStrengthCombo(Drug): clears, loads active frequencies for a
	 * persisted drug, then keeps the prescription's own frequency or adopts the first item.
	 */
	public void fillFrequencyCombo (Drug drug) {
		try {
			cmbFrequency.clearCombo ();
			if (drug != null && drug.getId() != null) {
				List<DrugFrequency> lst = BaseDrugFrequencyDAO.getInstance().findFrequenciesByDrug(drug);
				for (DrugFrequency drugFrequency : lst) {
					if (drugFrequency.isActive()) {
						cmbFrequency.addItem (drugFrequency);
					}
				}
			} 
			if (currentPrescription.getFrequency() != null && (currentPrescription.getId() != null || currentPrescription.getFrequency().getFrequency().trim().length() > 0)) {
				setFrequency(currentPrescription.getFrequency().getFrequency());
			} else {
				cmbFrequency.select(0);
				currentPrescription.setFrequency(getCurrentFrequency());
			}

		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public Prescription getCurrentPrescription() {
		return currentPrescription;
	}
	
    /**
     * The field is assigned before setCurrentDrug because that method and everything it calls read
     * currentPrescription.
     */
    public void setCurrentPrescription(Prescription prescription, boolean isNew) {
    	this.currentPrescription = prescription;
    	setCurrentDrug (currentPrescription.getMedication().getDrug(), isNew);
    }
    
	/**
	 * Returns the list item when one is selected; otherwise builds an unsaved DrugFrequency for
	 * the current drug from the trimmed typed text, so free text is accepted as a frequency.
	 */
	public DrugFrequency getCurrentFrequency() {
		DrugFrequency drugFrequency = (DrugFrequency)cmbFrequency.getSelectedItem();
		if (drugFrequency == null) {
			drugFrequency = new DrugFrequency();
			drugFrequency.setDrug(currentPrescription.getMedication().getDrug());
			drugFrequency.setFrequency(cmbFrequency.getText().trim());
		}
		return drugFrequency;
	}

	
	public String getFrequency() {
		return cmbFrequency.getText().trim();
	}
	
	/**
	 * fromMe is raised only around setText so the combo's own listeners skip writing this value
	 * back into the model.
	 */
	public void setFrequency(String frequency) {
		cmbFrequency.fromMe = true;
		cmbFrequency.setText(frequency);
		cmbFrequency.fromMe  = false;		
	}


	/**
	 * Uses the same fallback as getCurrentFrequency: a selected item, or a new unsaved
	 * DrugStrength holding the trimmed typed text.
	 */
	protected DrugStrength getCurrentStrength () {
		DrugStrength drugStrength = (DrugStrength)cmbStrength.getSelectedItem();
		if (drugStrength == null) {
			drugStrength = new DrugStrength();
			drugStrength.setDrug(currentPrescription.getMedication()
					.getDrug());
			drugStrength.setStrength(cmbStrength.getText().trim());		
		}
		return drugStrength;
	}

	public String getStrength () {
		return cmbStrength.getText().trim();
	}

	public void setStrength(String strength) {
		cmbStrength.fromMe = true;
		cmbStrength.setText(strength);
		cmbStrength.fromMe = false;
	}

	public boolean isPrescriptionDirty() {
		return prescriptionDirty;
	}

	public boolean getNoSubstitution() {

		return chkNoSubstitution.getSelection();
	}

	public void setNoSubstitution(boolean noSubstitution) {
		chkNoSubstitution.setSelection(noSubstitution);
	}

	public int getFormat() {

		return cmbFormat.getSelectionIndex();
	}

	public void setFormat(int format) {
		cmbFormat.select(format);
	}

	public DrugFrequency getSelectedFrequency() {
		
		return (DrugFrequency)cmbFrequency.getSelectedItem();
	}
	
	public  int getRoute () {
		return cmbRoute.getSelectionIndex();
	}

	public void setRoute(int route) {
		cmbRoute.select(route);
	}

	public DrugStrength getSelectedStrength() {
		return (DrugStrength)cmbStrength.getSelectedItem();
	}

	public String getPosology() {
		return txtPosology.getText().trim();
	}

	public void setPosology(String posology) {
		txtPosology.setText(posology);
	}

	public int getQuantity() {
		return NbUtils.toInt(txtQuantity.getText().trim());
	}

	public void setQuantity(int quantity) {
		txtQuantity.setText(Integer.toString(quantity));		
	}

	public int getTreatmentDuration() {
		return NbUtils.toInt(txtTreatmentDuration.getText().trim());
	}

	public void setTreatmentDuration(int treatmentDuration) {
		txtTreatmentDuration.setText(Integer.toString(treatmentDuration));	
	}

	public int getRX() {
		return NbUtils.toInt(txtRX.getText().trim());		
	}

	public void setRX(int RX) {
		txtRX.setSelection(RX);		
	}

	/**
	 * Attaches the drug to the prescription's medication, fills both combos for it, then shows the
	 * whole prescription.
	 */
	public void setCurrentDrug(Drug drug, boolean isNew) {
		currentPrescription.getMedication().setDrug(drug);

		fillStrengthCombo(drug);
		fillFrequencyCombo(drug);
		
		showCurrentPrescription();
	}





	/**
	 * Fills only fields still at their starting values from the last prescription found for this
	 * drug and professional. Those values are route or format index 0, strength or frequency blank
	 * or equal to the first combo item, quantity 1, duration 0 with quantity 0, no renewals,
	 * substitution allowed, and posology "1". For example, a quantity of 1 becomes the previous
	 * 30, so the duration test then sees 30 and leaves duration alone.
	 */
	public void setDefaultValues(Drug drug) {

		Prescription prescription = null;
		if (!isProtocol) {
			prescription = getDefaultValues(drug);
		} 

		if (prescription != null) {

			if (getRoute() == 0 && !isProtocol) {
				setRoute(prescription.getRoute().intValue());	
			}
			if (getFormat() == 0 && !isProtocol) {
				setFormat(prescription.getFormat().intValue());
			}
			if (
					(
							currentPrescription.getStrength() == null ||
							currentPrescription.getStrength().getStrength().trim().length() == 0 ||
							cmbStrength.getItem(0).getText().equals(currentPrescription.getStrength().getStrength())
					) && !isProtocol
				) {

				// The model is updated before the text, and setStrength raises fromMe, so the
				// combo listener does not replace this strength with getCurrentStrength.
				currentPrescription.setStrength(prescription.getStrength());
				setStrength(prescription.getStrength().getStrength());
				
			}
			if (
					(
							currentPrescription.getFrequency() == null ||
							currentPrescription.getFrequency().getFrequency().trim().length() == 0 ||
							cmbFrequency.getItem(0).getText().equals(currentPrescription.getFrequency().getFrequency())
					) && !isProtocol
			) {
				// Frequency follows the same order as strength: model first, then display text
				// under fromMe.
				currentPrescription.setFrequency(prescription.getFrequency());			
				setFrequency(currentPrescription.getFrequency().getFrequency());	
			}	
			if (getQuantity() == 1 && !isProtocol) {
				setQuantity(prescription.getQuantity().intValue());
			}	
			if (getTreatmentDuration() == 0 && getQuantity() == 0 && !isProtocol) {				
				setTreatmentDuration(prescription.getTreatmentDuration().intValue());	
			}
			if (getRX() == 0 && !isProtocol) {				
				setRX(prescription.getRx());
			}
            if (! getNoSubstitution() && !isProtocol) {
				setNoSubstitution(prescription.getNoSubstitution().intValue() == 1);
			}
            if (getPosology().equals("1") && !isProtocol) { //$NON-NLS-1$
				setPosology(prescription.getPosology());
			}						
		}

	}

	public Drug getCurrentDrug () {
		return currentPrescription.getMedication().getDrug();
	}

	
	/**
	 * Works only for a drug that has an id. The professional comes from the encounter of the
	 * current medication's anchor, else from the record of the logged-in user's person id, and the
	 * DAO's last prescription for that pair is returned, or null when no professional is found.
	 */
	private Prescription getDefaultValues(Drug drug) {
		Prescription prescription = null;
		Professionnal professionnal = null;
		if (drug != null && drug.getId() != null) {
			
			if (currentPrescription != null && currentPrescription.getMedication().getEncounterAnchor().getEncounter() != null) {
				professionnal = currentPrescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal();
			}
			
			if (professionnal == null) {
				professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
			}
			
			if (professionnal != null) {
				prescription = BasePrescriptionDAO.getInstance().findLastPrescriptionByDrugProfessionnal(drug, professionnal);			
			}
		}
		return prescription;
	}

	
	public Integer getDrugType() {
		return drugType;
	}

	/**
	 * Stored and returned here only; nothing else in this class reads it.
	 */
	public void setDrugType(Integer drugType) {
		this.drugType = drugType;
	}

	public void setIsProtocol(boolean protocol) {
		this.isProtocol = protocol;
	}
	
	public boolean getIsProtocol () {
		return this.isProtocol;
	}

	public EncounterAnchor getCurrentEncounterAnchor() {
		return currentEncounterAnchor;
	}

	public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) {
		this.currentEncounterAnchor = currentEncounterAnchor;
	}

}
