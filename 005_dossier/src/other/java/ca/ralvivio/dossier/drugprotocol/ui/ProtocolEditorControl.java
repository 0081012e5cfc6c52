/*
 * Builds an SWT form composite for editing one drug's prescription protocol and validates what the
 * user entered. createMyControl lays out the strength, quantity, duration, format, refill,
 * posology, route and frequency fields, plus a no-substitution checkbox, and wires listeners that
 * raise the dirty state through setPrescriptionDirty. Callers load a drug with setCurrentDrug,
 * which fills the strength and frequency combos from the DAOs. Before validProtocol they must call
 * setDrugType, and then they read the values back through the getters. Registered
 * IEditionListeners hear every dirty-state change.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormTextDecimal;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A Composite that owns every input widget and acts as the gateway between those widgets and the
 * Hibernate entities used to fill them.
 */
public class ProtocolEditorControl extends Composite {
	private static final String FORCE = Messages.getString("PrescriptionEditorControl.FORCE");
	private static final String QUANTITE = Messages.getString("PrescriptionEditorControl.QUANTITE");
	private static final String DUREE_JRS = Messages.getString("PrescriptionEditorControl.DUREE_JRS");
	private static final String OU = Messages.getString("PrescriptionEditorControl.OU");
	private static final String FORMAT = Messages.getString("PrescriptionEditorControl.FORMAT");
	private static final String NOMBRE_DE_REPRESCRIPTIONS = Messages.getString("PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS");
	private static final String POSOLOGIE = Messages.getString("PrescriptionEditorControl.POSOLOGIE");
	private static final String ROUTE = Messages.getString("PrescriptionEditorControl.ROUTE");
	private static final String FREQUENCE = Messages.getString("PrescriptionEditorControl.FREQUENCE");
	private static final String PAS_DE_SUBSTITUTION = Messages.getString("PrescriptionEditorControl.PAS_DE_SUBSTITUTION");
	
	private static final String ENTREZ_FORCE = Messages.getString("PrescriptionEditorControl.ENTREZ_FORCE");
	private static final String ENTREZ_FREQUENCE = Messages.getString("PrescriptionEditorControl.ENTREZ_FREQUENCE");
	private static final String SELECTIONNEZ_FORMAT = Messages.getString("PrescriptionEditorControl.SELECTIONNEZ_FORMAT");
	private static final String SELECTIONNEZ_ROUTE = Messages.getString("PrescriptionEditorControl.SELECTIONNEZ_ROUTE");
	private static final String ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT = Messages.getString("PrescriptionEditorControl.ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT");
	private static final String ENTREZ_POSOLOGIE = Messages.getString("PrescriptionEditorControl.ENTREZ_POSOLOGIE");
	private static final String ENTREZ_NOMBRE_REPRESCRIPTIONS = Messages.getString("PrescriptionEditorControl.ENTREZ_NOMBRE_REPRESCRIPTIONS");
	private static final String MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS = Messages.getString("PrescriptionEditorControl.MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS");
	private static final String PRESCRIPTEUR_ORDONNANCE = Messages.getString("PrescriptionEditorControl.PRESCRIPTEUR_ORDONNANCE");
	/**
	 * Used as the maximum length of the posology mask.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100;
	private FormLabel lblStrength;
	private CompletionCombo cmbStrength;
	private FormLabel lblFrequency;
	private CompletionCombo cmbFrequency;
	private FormLabel lblRoute;
	private FormCombo cmbRoute;
	private FormLabel lblFormat;
	private FormCombo cmbFormat;
	private FormLabel lblQuantity;
	/**
	 * Package-visible, unlike the other widgets, so the quantity/duration pair can be reached from
	 * the same package.
	 */
	FormTextDecimal txtQuantity;
	private FormLabel lblTreatmentDuration;
	FormTextDecimal txtTreatmentDuration;
	private FormLabel lblRX;
	private FormTextDecimal txtRX;
	private FormLabel lblPosology;
	private FormMaskedText txtPosology;
	private FormButton chkSubstitution;
	
	/**
	 * Gates validProtocol: while false, validation is skipped and succeeds.
	 */
	private boolean prescriptionDirty;
	private Encounter currentEncounter;
	private Drug currentDrug;
	/**
	 * Remembered values that fillFrequencyCombo and fillStrengthCombo reapply after reloading.
	 * They are separate from what the combos currently show.
	 */
	private DrugFrequency currentFrequency;
	private DrugStrength currentStrength;
	/**
	 * Messages from the last validProtocol run, separated by '\r'. The string is empty when that
	 * run found nothing.
	 */
	private String szErrors = new String();
	private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	/**
	 * Inner input controls gathered at build time. This class only fills the list, so that other
	 * code can attach key handling to them.
	 */
	protected List<Control> controlToAddKeyListener = new ArrayList<Control>();
	/**
	 * Read through intValue in validProtocol, so it must be set before a dirty protocol is
	 * validated.
	 */
	private Integer drugType;
	

	public ProtocolEditorControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NULL);
		// Widgets are created directly on this composite, and the toolkit styles them.
		createMyControl(this, toolkit);
	}
	
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		
		// FormLayout lets each field be placed by percentage of the composite's width, so both
		// rows scale together.
		FormLayout layout = new FormLayout();
		layout.marginHeight = 3;
		layout.marginWidth = 3;
		layout.spacing = 5;
		parent.setLayout(layout);
		
		lblStrength = new FormLabel(parent, FORCE, SWT.NONE, toolkit);
		cmbStrength = new CompletionCombo(parent, toolkit);
		lblQuantity = new FormLabel(parent, QUANTITE, SWT.NONE, toolkit);
		txtQuantity = new FormTextDecimal(parent, toolkit);
		lblTreatmentDuration = new FormLabel(parent, DUREE_JRS, SWT.NONE, toolkit);
		txtTreatmentDuration = new FormTextDecimal(parent, toolkit);
		FormLabel lblOU = new FormLabel(parent, OU, SWT.NONE, toolkit);
		lblFormat = new FormLabel(parent, FORMAT, SWT.NONE, toolkit);
		cmbFormat = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Format and route combos are read-only and indexed into Prescription's text arrays.
		// getFormat/getRoute therefore return positions in those arrays.
		cmbFormat.setItems(Prescription.FORMAT_TEXT);
		lblRX = new FormLabel(parent, NOMBRE_DE_REPRESCRIPTIONS, SWT.NONE, toolkit);
		txtRX = new FormTextDecimal(parent, toolkit);
		// Starts the refill count at "0", which getRX can parse and which passes the narcotic
		// rule.
		txtRX.setText("0");
		lblPosology = new FormLabel(parent, POSOLOGIE, SWT.NONE, toolkit);
		// Posology uses a masked field of STANDARD_TEXT_LIMIT characters, flagged so that an empty
		// field counts as invalid and is colored.
		txtPosology = new FormMaskedText(parent, toolkit, MaskedText.toLength('!',STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, SWT.NONE);
		lblRoute = new FormLabel(parent, ROUTE, SWT.NONE, toolkit);
		cmbRoute = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbRoute.setItems(Prescription.ROUTE_TEXT);
		lblFrequency = new FormLabel(parent, FREQUENCE, SWT.NONE, toolkit);
		cmbFrequency = new CompletionCombo(parent, toolkit);
		chkSubstitution = new FormButton(parent, PAS_DE_SUBSTITUTION, SWT.CHECK, toolkit);
		// Gathers the raw inner widgets rather than the wrappers.
		controlToAddKeyListener.add(cmbStrength.getControl());
		controlToAddKeyListener.add(txtQuantity.myText);
		controlToAddKeyListener.add(txtTreatmentDuration.myText);
		controlToAddKeyListener.add(cmbFormat.myCombo);
		controlToAddKeyListener.add(txtRX.myText);
		controlToAddKeyListener.add(txtPosology.myText);
		controlToAddKeyListener.add(cmbRoute.myCombo);
		controlToAddKeyListener.add(cmbFrequency.getControl());
		// Ajoute un listener sur les contrôles afin de les invalider lors d'une modification
		ModifyListener modif = new ModifyListener() {	
			// Only edits made while the widget has focus mark the protocol dirty. A programmatic
			// setText (e.g. setPosology while focus is elsewhere) fires this listener but leaves
			// the dirty state alone.
			public void modifyText(ModifyEvent e) {
				if(((Control)e.widget).isFocusControl()) {
					setPrescriptionDirty(true, true);
				}
			}
		};
		// Selections mark the protocol dirty whatever the focus, so choosing a combo item always
		// counts as an edit.
		SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPrescriptionDirty(true, true);
			}
		};
		
		// Text fields and editable combos use both listeners. Read-only format and route only
		// change by selection.
		cmbFrequency.addModifyListener(modif);
		cmbFrequency.addSelectionListener(modifSelect);
		cmbStrength.addModifyListener(modif);
		cmbStrength.addSelectionListener(modifSelect);
		cmbFormat.addSelectionListener(modifSelect);
		cmbRoute.addSelectionListener(modifSelect);
		txtPosology.addModifyListener(modif);
		txtQuantity.addModifyListener(modif);
		txtTreatmentDuration.addModifyListener(modif);
		txtRX.addModifyListener(modif);
		
		// Keeps quantity and duration mutually exclusive. Any quantity text other than "0",
		// including empty, zeroes the duration. That reset fires the duration listener with "0",
		// so nothing bounces back. This listener is not focus-gated, so setQuantity(5) also sets
		// the duration to "0".
		txtQuantity.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				if(!txtQuantity.getText().equals("0"))
					txtTreatmentDuration.setText("0");
			}
		});
		
		// Mirror of the quantity rule. Typing "7" days sets quantity to "0", which validProtocol
		// then accepts as duration-only.
		txtTreatmentDuration.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				if(!txtTreatmentDuration.getText().equals("0"))
					txtQuantity.setText("0");
			}
		});
		// ---------------------------------------------------------- Configuration des layouts ----------------------------------------------------------		
		// Première ligne 
		FormData data = new FormData();
		// First row: each label sits at the top edge, and its field hangs under it. Left and right
		// edges are percentages of the composite's width.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblStrength.setLayoutData(data);
		
		data = new FormData();
		// Combos are offset from their label by LibPlugin.getAjustedPosition(), while text fields
		// attach with no offset.
		data.top = new FormAttachment(lblStrength, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(16);
		cmbStrength.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(18);
		lblQuantity.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(18);
		data.right = new FormAttachment(30);
		txtQuantity.setLayoutData(data);
		
		// The "or" label sits between quantity and duration, attached to both widgets rather than
		// to percentages.
		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(txtQuantity, 5);
		data.right = new FormAttachment(txtTreatmentDuration, 5);
		lblOU.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(38);
		lblTreatmentDuration.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblTreatmentDuration);
		data.left = new FormAttachment(38);
		data.right = new FormAttachment(48);
		txtTreatmentDuration.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(54);
		lblFormat.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblFormat, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(54);
		data.right = new FormAttachment(73);
		cmbFormat.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(75);
		lblRX.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblRX);
		data.left = new FormAttachment(75);
		data.right = new FormAttachment(88);
		txtRX.setLayoutData(data);
		
		// Deuxième ligne
		data = new FormData();
		// Second row: labels attach below txtQuantity, so this row moves with the first row's
		// height.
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
		data.top = new FormAttachment(lblRoute, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(53);
		cmbRoute.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(55);
		lblFrequency.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblFrequency, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(55);
		data.right = new FormAttachment(78);
		cmbFrequency.setLayoutData(data);
		
		// The checkbox aligns with the posology field by attaching under its label, at 78% from
		// the left.
		data = new FormData();
		data.top =   new FormAttachment(lblPosology);
		data.left =  new FormAttachment(78);
		chkSubstitution.setLayoutData(data);
		
		// Adapts this composite itself to the toolkit after its children are built.
		toolkit.adapt(this);
	}

	///////////////////////////////////////////////////////////////////////
	///
	///	 Medication model initializer
	/// 
	/// //////////////////////////////////////////////////////////////////

	protected BaseDrug findBaseDrug(String name) {
		// Returns the stored BaseDrug with that name, or a new unsaved one named after it when
		// none exists. Returns null only if the lookup throws, which is logged.
		BaseDrug baseDrug = null;
		try {
			baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(name);
			if(baseDrug==null){
				baseDrug = new BaseDrug();
				baseDrug.setName(name);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return baseDrug;
	}
	
	/**
	 * Meaningful only after validProtocol has run.
	 */
	public String getErrors() {
		return this.szErrors;
	}
	
	/**
	 * Checks each required field only when prescriptionDirty is true, and collects every failure
	 * instead of stopping at the first.
	 */
	public boolean validProtocol() {
		boolean valid = true;
		// Cleared on each call, so getErrors never shows messages from an earlier run.
		this.szErrors = new String();
		if (this.prescriptionDirty) {
			if(this.getStrength().equals("")) {
				this.szErrors = this.szErrors.concat(ENTREZ_FORCE + '\r');
				valid = false;
			}
			if(this.getFrequency().equals("")) {
				this.szErrors = this.szErrors.concat(ENTREZ_FREQUENCE + '\r');
				valid = false;
			}
			if(this.getFormat()==-1) {
				this.szErrors = this.szErrors.concat(SELECTIONNEZ_FORMAT + '\r');
				valid = false;
			}
			if(this.getRoute()==-1) {
				this.szErrors = this.szErrors.concat(SELECTIONNEZ_ROUTE + '\r');
				valid = false;
			}
			// Exactly one of quantity and duration must be non-zero. Quantity 30 with duration 0
			// passes. Both 0 fail, and so do 30 and 10. Non-numeric text in either field throws
			// NumberFormatException out of this method.
			if((this.getQuantity() == 0 && this.getTreatmentDuration() == 0) || (this.getQuantity() != 0 && this.getTreatmentDuration() != 0)) {
				this.szErrors = this.szErrors.concat(ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT + '\r');
				valid = false;
			}
			if(this.getPosology().equals("")) {
				this.szErrors = this.szErrors.concat(ENTREZ_POSOLOGIE + '\r');
				valid = false;
			}
			
			// Type 1 : narcotique, aucune represcription permise
			if(this.getDrugType().intValue() != 1) {
				// For non-narcotic types, any refill count of zero or more is accepted.
				if(this.getRX() < 0) { 
					this.szErrors = this.szErrors.concat(ENTREZ_NOMBRE_REPRESCRIPTIONS + '\r');
					valid = false;
				}
			} else {
				// Type 1 allows only a refill count of exactly 0. Both positive and negative
				// counts add the narcotic message.
				if(this.getRX() > 0 || this.getRX() < 0) {
					this.szErrors = this.szErrors.concat(MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS + '\r');
					valid = false;
				}
			}
			// Prefixes the section title once, and only when at least one message was added. A
			// protocol with only a missing posology yields the title, '\r', the posology message
			// and '\r'.
			if(this.szErrors.length()>0) {
				String szSection = PRESCRIPTEUR_ORDONNANCE;
				this.szErrors = szSection + '\r' + this.szErrors;
			}
		}
		return valid;
	}

	/** Indique si une prescription est Dirty
	 */
	public void setPrescriptionDirty(boolean bPrescriptionDirty, boolean isTemp) {
		// Listeners always get the raw flags, before the internal flag is adjusted.
		this.setDirty(bPrescriptionDirty, isTemp);
		// Resulting internal flag: (true, true) sets it true, (true, false) sets it false, and
		// (false, any) sets it false. Only temporary dirtiness, as sent by the field listeners,
		// turns validation on.
		if(bPrescriptionDirty && !isTemp) {
				this.prescriptionDirty = false;
		} else {
			this.prescriptionDirty = bPrescriptionDirty;
		}
	}
	
	/**
	 * Notifies listeners in the order they were added, with the same two flags.
	 */
	protected void setDirty(boolean bDirty, boolean isTemp) {
		for(int i=0; i<this.lstListener.size(); i++) {
			this.lstListener.get(i).editionStateChanged(bDirty, isTemp);
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void addEditionListener(IEditionListener listener) {
		if(this.lstListener==null)
			this.lstListener = new ArrayList<IEditionListener>();
		this.lstListener.add(listener);
	}
	
	/**
	 * Rebuilds the strength list from the DAO and keeps only active entries. For a null or unsaved
	 * drug the combo is just cleared.
	 */
	public void fillStrengthCombo(Drug drug) {
		try {
			this.cmbStrength.clearCombo();
			if(drug!=null && drug.getId()!=null) {
				List lst = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug);
				for(int i=0;i<lst.size();i++) {
					DrugStrength drugStrength = (DrugStrength)lst.get(i);
					if(drugStrength.isActive())
						cmbStrength.addItem(drugStrength);
				}
			}
			// Reapplies the remembered strength as text, which setCurrentStrength must supply
			// before this runs. Otherwise the first entry is selected.
			if(this.currentStrength!=null) {
				this.setStrength(this.currentStrength.getStrength());
			} else {
				this.cmbStrength.select(0);
			}
					
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	/**
	 * Same sequence as fillStrengthCombo, applied to frequencies. A DAO failure is logged, and the
	 * combo stays cleared or partly filled.
	 */
	public void fillFrequencyCombo(Drug drug) {
		try {
			this.cmbFrequency.clearCombo();
			if(drug!=null && drug.getId()!=null) {
				List lst = BaseDrugFrequencyDAO.getInstance().findFrequenciesByDrug(drug);
				for(int i=0;i<lst.size();i++) {
					DrugFrequency drugFrequency = (DrugFrequency)lst.get(i);
					if(drugFrequency.isActive())
						cmbFrequency.addItem(drugFrequency);
				}
			} 
			if(this.currentFrequency!=null) {
				this.setFrequency(this.currentFrequency.getFrequency());
			} else {
				this.cmbFrequency.select(0);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Stored only so getDefaultValues can take the professional from the encounter.
	 */
	public void setCurrentEncounter(Encounter currentEncounter) {
		this.currentEncounter = currentEncounter;
	}

	public Encounter getCurrentEncounter() {
		return currentEncounter;
	}

	/**
	 * Reads the combo's selection, not the currentFrequency field set by setCurrentFrequency.
	 */
	public DrugFrequency getCurrentFrequency() {
		return (DrugFrequency)this.cmbFrequency.getSelectedItem();
	}
	
	/**
	 * Takes effect on the next fillFrequencyCombo, so call it before setCurrentDrug.
	 */
	public void setCurrentFrequency(DrugFrequency frequency) {
		this.currentFrequency = frequency;
	}
	
	public String getFrequency() {
		return this.cmbFrequency.getText();
	}
	
	public void setFrequency(String frequency) {
		this.cmbFrequency.setText(frequency);
	}
	
	/**
	 * Reads the combo's selection. The remembered currentStrength is only applied on refill.
	 */
	public DrugStrength getCurrentStrength() {
		return (DrugStrength)this.cmbStrength.getSelectedItem();
	}
	
	/**
	 * Must precede setCurrentDrug for the strength to be restored.
	 */
	protected void setCurrentStrength(DrugStrength strength) {
		this.currentStrength = strength;
	}
	
	public String getStrength() {
		return this.cmbStrength.getText();
	}
	
	public void setStrength(String strength) {
		this.cmbStrength.setText(strength);
	}

	public boolean isPrescriptionDirty() {
		return this.prescriptionDirty;
	}

	/** Retourne si la prescription permet les substitutions
	 */
	public boolean getSubstitution() {
		return this.chkSubstitution.getSelection();
	}
	public void setSubstitution(boolean substitution) {
		this.chkSubstitution.setSelection(substitution);
	}
	/**
	 * Position in Prescription.FORMAT_TEXT. validProtocol treats -1 as no selection.
	 */
	public int getFormat() {
		return this.cmbFormat.getSelectionIndex();
	}
	public void setFormat(int format) {
		this.cmbFormat.select(format);
	}
	/**
	 * Returns the same combo selection as getCurrentFrequency.
	 */
	public DrugFrequency getSelectedFrequency() {
		return (DrugFrequency)this.cmbFrequency.getSelectedItem();
	}
	/**
	 * Position in Prescription.ROUTE_TEXT. -1 fails validation.
	 */
	public int getRoute() {
		return this.cmbRoute.getSelectionIndex();
	}
	
	public void setRoute(int route) {
		this.cmbRoute.select(route);
	}
	
	public DrugStrength getSelectedStrength() {
		return (DrugStrength)this.cmbStrength.getSelectedItem();
	}

	public String getPosology() {
		return this.txtPosology.getText();
	}
	
	public void setPosology(String posology) {
		this.txtPosology.setText(posology);
	}
	
	/**
	 * Empty text counts as 0. Any other text must parse as an int, otherwise
	 * NumberFormatException reaches the caller, validProtocol included.
	 */
	public int getQuantity() {
		// Duration goes through the same parseOrZero rule.
		return parseOrZero(this.txtQuantity.getText());
	}
	
	/**
	 * Writing a non-zero value here zeroes the duration field through its listener.
	 */
	public void setQuantity(int quantity) {
		this.txtQuantity.setText(Integer.toString(quantity));
	}
	
	/**
	 * Parsed with the same rule, and it throws the same exception for non-numeric text.
	 */
	public int getTreatmentDuration() {
		return parseOrZero(this.txtTreatmentDuration.getText());
	}
	
	/**
	 * Only the empty string maps to 0. " 3" or "2.5" throws NumberFormatException.
	 */
	private static int parseOrZero(String text) {
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}
	
	public void setTreatmentDuration(int treatmentDuration) {
		this.txtTreatmentDuration.setText(Integer.toString(treatmentDuration));
	}
	
	/**
	 * Parses with no empty-text fallback. The field starts at "0", but emptied text throws
	 * NumberFormatException, including inside validProtocol.
	 */
	public int getRX() {
		return Integer.parseInt(this.txtRX.getText());
	}
	
	public void setRX(int RX) {
		this.txtRX.setText(Integer.toString(RX));
	}

	/**
	 * Stores the drug, then refills both combos. The remembered strength and frequency must
	 * already be set to be restored.
	 */
	public void setCurrentDrug(Drug drug) {
		this.currentDrug = drug;
		this.fillStrengthCombo(drug);
		this.fillFrequencyCombo(drug);
	}
	
	public Drug getCurrentDrug() {
		return currentDrug;
	}
	
	/**
	 * Looks up the professional's last prescription of this drug to use as defaults. Returns null
	 * for a null or unsaved drug, or when no professional is found.
	 */
	protected Prescription getDefaultValues(Drug drug) {
		Prescription prescription = null;
		Professionnal professionnal = null;
		if(drug!=null && drug.getId()!=null) {
			if(currentEncounter!=null)
				professionnal = currentEncounter.getProfessionnal();
			// Falls back to the professional linked to the current user's person id when there is
			// no encounter or it has none.
			if(professionnal==null)
				professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
			if(professionnal!=null)
			prescription = BasePrescriptionDAO.getInstance().findLastPrescriptionByDrugProfessionnal(drug, professionnal);
		}
		return prescription;
	}

	/**
	 * May be null until setDrugType is called.
	 */
	public Integer getDrugType() {
		return this.drugType;
	}
	
	public void setDrugType(Integer type) {
		this.drugType=type;
	}
	/**
	 * Only stored and returned by this class, and none of the validation or loading here reads it.
	 */
	private boolean isProtocol;
	
	public void setIsProtocol(boolean value) {
		this.isProtocol=value;
	}
	public boolean getIsProtocol() {
		return this.isProtocol;
	}
}
