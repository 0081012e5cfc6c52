/*
 * Builds a two-section SWT form for a professional's billing settings, one for Quebec and one for
 * New Brunswick, and links each widget to the billing model objects it edits. The constructor lays
 * out all widgets, has the subclass fill the combo lists, and attaches listeners. Each listener
 * writes the widget's value straight into currentProfessionnalFacturation or
 * billingNoProfessionnalSeq and reports a change through setProfessionnalFacturationDirty.
 * Subclasses supply loading, validation, saving and dirty tracking through the abstract methods.
 * Both model fields must hold objects before the user edits any field, because every listener
 * writes into them without a null check.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.BillingNoProfessionnalSeq;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.FormTextDecimal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;

import org.apache.commons.validator.GenericValidator;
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
 * Abstract base that owns only widget creation, layout and model binding; concrete subclasses
 * decide where the model objects come from and how they are displayed, validated and saved.
 */
public abstract class BaseProfessionnalFacturationControl extends Composite {

	private static final String NUMERO_DE_FACTURATION_HORSPROVINCE = Messages.getString("BaseProfessionnalFacturationControl.NUMERO_DE_FACTURATION_HORSPROVINCE");
	private static final String PROCHAIN_NUMERO_DE_SEQUENCE = Messages.getString("BaseProfessionnalFacturationControl.PROCHAIN_NUMERO_DE_SEQUENCE");
	private static final String PROCHAIN_NUMERO_DE_SEQUENCE_HORSPROVINCE = Messages.getString("BaseProfessionnalFacturationControl.PROCHAIN_NUMERO_DE_SEQUENCE_HORSPROVINCE");
	private static final String FACTEUR_DE_MULTIPLICATION = Messages.getString("BaseProfessionnalFacturationControl.FACTEUR_DE_MULTIPLICATION");
	private static final String TYPE_REMUNERATION = Messages.getString("BaseProfessionnalFacturationControl.TYPE_REMUNERATION");
	private static final String TRAITEMENT_SPECIAL = Messages.getString("BaseProfessionnalFacturationControl.TRAITEMENT_SPECIAL");
	private static final String SITUATION_PARTICULIERE_137 = Messages.getString("BaseProfessionnalFacturationControl.SITUATION_PARTICULIERE_137");
	private static final String CHARGE_PROFESSIONNELLE = Messages.getString("BaseProfessionnalFacturationControl.CHARGE_PROFESSIONNELLE");
	private static final String SUPPLEMENTAIRE_DE_CHARGE = Messages.getString("BaseProfessionnalFacturationControl.SUPPLEMENTAIRE_DE_CHARGE");
	private static final String CODE_AUTOMATIQUE = Messages.getString("BaseProfessionnalFacturationControl.CODE_AUTOMATIQUE");
	private static final String MODIFICATEUR_AUTOMATIQUE = Messages.getString("BaseProfessionnalFacturationControl.MODIFICATEUR_AUTOMATIQUE");
	private static final String SAISIE_AUTOMATIQUE_MODIFICATEUR_FIN_DE_SEMAINE = Messages.getString("BaseProfessionnalFacturationControl.SAISIE_AUTOMATIQUE_MODIFICATEUR_FIN_DE_SEMAINE");
	private static final String DIAGNOSTIC_OBLIGATOIRE = Messages.getString("BaseProfessionnalFacturationControl.DIAGNOSTIC_OBLIGATOIRE");
	private static final String NO_GROUPE = Messages.getString("BaseProfessionnalFacturationControl.NO_GROUPE");
	private static final String TOUJOURS_UTILISER_GROUPE = Messages.getString("BaseProfessionnalFacturationControl.TOUJOURS_UTILISER_GROUPE");

	/**
	 * Returns the message text from the last validation; subclasses can build it in szErrors while
	 * validProfessionnalFacturation runs.
	 */
	public abstract String getErrors();

	//===========================================
	// Limits size of text fields
	//===========================================
	public static final int STANDARD_TEXT_LIMIT = 100;

	//===========================================================
	// Listeners that manages when the professional is dirty
	//===========================================================
	protected ArrayList<IEditionListener> lstListener = new ArrayList<>();

	//=========================================
	// Lists of selectable elements in combos
	//=========================================
	protected ArrayList<Cod_oto_p> lstAutomaticCodes = new ArrayList<>();
	/**
	 * These lists are read by position: a combo's selection index is used directly as an index
	 * into the matching list. fillCombos must therefore add items to each list and to its combo in
	 * the same order and with the same count, or the stored pkidc will belong to a different row.
	 */
	protected ArrayList<Modif_oto_p> lstAutomaticModifiers = new ArrayList<>();
	protected ArrayList<Groupe> lstNoGroup = new ArrayList<>();

	//=======================================================
	// Components that contains Quebec billing informations
	//=======================================================
	protected MyLabel lblMultiplicationFactor;
	protected FormTextDecimal txtMultiplicationFactor;
	protected MyLabel lblRemunerationType;
	protected FormCombo cmbRemunerationType;
	protected MyLabel lblSpecialTreatment;
	protected FormMaskedText txtSpecialTreatment;
	protected MyLabel lblParticularSituation;
	protected FormMaskedText txtParticularSituation;
	protected MyLabel lblProfessionnalCharge;
	protected FormTextDecimal txtProfessionnalCharge;
	protected MyLabel lblAdditionnalCharge;
	protected FormTextDecimal txtAdditionnalCharge;
	protected MyLabel lblAutomaticCode;
	protected FormCombo cmbAutomaticCode;
	protected MyLabel lblAutomaticModifier;
	protected FormCombo cmbAutomaticModifier;
	protected MyButton chkAutomaticWeekendModifier;
	protected MyButton chkMandatoryDiagnostic;
	protected MyLabel lblNoGroup;
	protected MyLabel lblNoAgenceRamq;
	protected FormMaskedText txtNoAgenceRamq;
	public MyButton cmdExportCodModAuto;
	protected FormCombo cmbNoGroup;
	protected MyButton chkAlwaysUseGroup;

	//===========================================================
	// Components that contains New Brunswick billing informations
	//===========================================================
	protected MyLabel lblNoGroupNB;
	protected FormMaskedText txtNoGroupNB;
	protected MyLabel lblNoBillingNB;
	protected FormMaskedText txtNoBillingNB;
	protected MyLabel lblNoBillingNBOutOfProvince;
	protected FormMaskedText txtNoBillingNBOutOfProvince;
	protected MyLabel lblNoBillingNBSeq;
	protected FormMaskedText txtNoBillingNBSeq;
	protected MyLabel lblNoBillingNBOutOfProvinceSeq;
	protected FormMaskedText txtNoBillingNBOutOfProvinceSeq;

	/**
	 * Target of every Quebec and New Brunswick listener except the two sequence fields, so all
	 * edits go into this object as they are typed.
	 */
	protected ProfessionnalFacturation currentProfessionnalFacturation;
	/**
	 * Separate model for the two "next sequence number" fields; it must be set alongside
	 * currentProfessionnalFacturation, or typing in those fields has nowhere to write.
	 */
	protected BillingNoProfessionnalSeq billingNoProfessionnalSeq;
	protected Professionnal currentProfessionnal;

	/**
	 * Holds the validation message that getErrors can return.
	 */
	protected String szErrors;

	// ================================
	// Main Constructor
	// ================================
	public BaseProfessionnalFacturationControl(Composite parent, FormToolkit toolkit) {
		// createMyControl runs inside this superclass constructor, so the abstract fillCombos it
		// calls runs before the subclass's own field initializers and constructor body. An
		// override can rely only on fields declared in this class, whose initializers have already
		// run.
		super(parent, SWT.NONE);
		createMyControl((Composite)this, toolkit);
	}


	/**
	 * Component creation
	 * @param parent
	 * @param toolkit
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout;
		FormData data;

		// The outer FormLayout stacks the Quebec composite on top and the New Brunswick composite
		// below it.
		layout = new FormLayout();
		parent.setLayout(layout);

		// Composite that will contains the Quebec informations
		Composite compQuebec = toolkit.createComposite(parent);
		// The Quebec section is shown only when the global preference grants Quebec billing
		// rights; its height is also forced to zero further down when hidden.
		compQuebec.setVisible(DossierHibernatePlugin.getGlobalPreference().hasRightFacturation());
		layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		compQuebec.setLayout(layout);

		lblMultiplicationFactor = new MyLabel(compQuebec, FACTEUR_DE_MULTIPLICATION, SWT.NONE, toolkit);
		txtMultiplicationFactor = new FormTextDecimal(compQuebec, toolkit);
		lblRemunerationType = new MyLabel(compQuebec, TYPE_REMUNERATION, SWT.NONE, toolkit);
		cmbRemunerationType = new FormCombo(compQuebec, SWT.READ_ONLY, toolkit);
		// The combo's items come from ProfessionnalFacturation.REMUNATION_TYPE_TEXT, and the
		// selected position is what gets stored (see the selection listener below), so the array's
		// order defines the stored values.
		cmbRemunerationType.setItems(ProfessionnalFacturation.REMUNATION_TYPE_TEXT);
		lblSpecialTreatment = new MyLabel(compQuebec, TRAITEMENT_SPECIAL, SWT.NONE, toolkit);
		txtSpecialTreatment = new FormMaskedText(compQuebec, toolkit, "!!!!!!!!!!", 16, 80);
		lblParticularSituation = new MyLabel(compQuebec, SITUATION_PARTICULIERE_137, SWT.NONE, toolkit);
		txtParticularSituation = new FormMaskedText(compQuebec, toolkit, "!!!!!!!!!!", 16, 80);
		lblProfessionnalCharge = new MyLabel(compQuebec, CHARGE_PROFESSIONNELLE, SWT.NONE, toolkit);
		txtProfessionnalCharge = new FormTextDecimal(compQuebec, toolkit);
		lblAdditionnalCharge = new MyLabel(compQuebec, SUPPLEMENTAIRE_DE_CHARGE, SWT.NONE, toolkit);
		txtAdditionnalCharge = new FormTextDecimal(compQuebec, toolkit);
		lblAutomaticCode = new MyLabel(compQuebec, CODE_AUTOMATIQUE, SWT.NONE, toolkit);
		cmbAutomaticCode = new FormCombo(compQuebec, SWT.READ_ONLY, toolkit);
		lblAutomaticModifier = new MyLabel(compQuebec, MODIFICATEUR_AUTOMATIQUE, SWT.NONE, toolkit);
		cmbAutomaticModifier = new FormCombo(compQuebec, SWT.READ_ONLY, toolkit);
		chkAutomaticWeekendModifier = new MyButton(compQuebec, SAISIE_AUTOMATIQUE_MODIFICATEUR_FIN_DE_SEMAINE, SWT.CHECK, toolkit);
		chkMandatoryDiagnostic = new MyButton(compQuebec, DIAGNOSTIC_OBLIGATOIRE, SWT.CHECK, toolkit);
		lblNoAgenceRamq = new MyLabel(compQuebec, "No Agence RAMQ", SWT.NONE, toolkit);
		// The RAMQ agency number and the New Brunswick numeric fields get their masks from
		// MyMaskedText.toLength with a length argument; the trailing two numbers passed to
		// FormMaskedText are the same for each of these fields.
		txtNoAgenceRamq = new FormMaskedText(compQuebec, toolkit, MyMaskedText.toLength('9', 5), 16, 16);
		// No selection listener is attached to this button here; the field is public, so code
		// outside the class can reach it.
		cmdExportCodModAuto = new MyButton(compQuebec, "Exporter...", SWT.PUSH, toolkit);
		lblNoGroup = new MyLabel(compQuebec, NO_GROUPE, SWT.NONE, toolkit);
		cmbNoGroup = new FormCombo(compQuebec, SWT.READ_ONLY, toolkit);
		chkAlwaysUseGroup = new MyButton(compQuebec, TOUJOURS_UTILISER_GROUPE, SWT.CHECK, toolkit);

		// New Brunswick
		Composite compNewBrunswick = toolkit.createComposite(parent);
		// Same visibility rule as the Quebec section, driven by the New Brunswick billing right
		// instead.
		compNewBrunswick.setVisible(DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB());
		layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		compNewBrunswick.setLayout(layout);

		lblNoGroupNB = new MyLabel(compNewBrunswick, Messages.getString("BaseProfessionnalFacturationControl.0"), SWT.NONE, toolkit);
		txtNoGroupNB = new FormMaskedText(compNewBrunswick, toolkit, MyMaskedText.toLength('9', 9), 16, 16);

		lblNoBillingNB = new MyLabel(compNewBrunswick, Messages.getString("BaseProfessionnalFacturationControl.1"), SWT.NONE, toolkit);
		txtNoBillingNB = new FormMaskedText(compNewBrunswick, toolkit, MyMaskedText.toLength('9', 5), 16, 16);

		lblNoBillingNBOutOfProvince = new MyLabel(compNewBrunswick, NUMERO_DE_FACTURATION_HORSPROVINCE, SWT.NONE, toolkit);
		txtNoBillingNBOutOfProvince = new FormMaskedText(compNewBrunswick, toolkit, MyMaskedText.toLength('9', 5), 16, 16);

		lblNoBillingNBSeq = new MyLabel(compNewBrunswick, PROCHAIN_NUMERO_DE_SEQUENCE, SWT.NONE, toolkit);
		txtNoBillingNBSeq = new FormMaskedText(compNewBrunswick, toolkit, MyMaskedText.toLength('9', 5), 16, 16);

		lblNoBillingNBOutOfProvinceSeq = new MyLabel(compNewBrunswick, PROCHAIN_NUMERO_DE_SEQUENCE_HORSPROVINCE, SWT.NONE, toolkit);
		txtNoBillingNBOutOfProvinceSeq = new FormMaskedText(compNewBrunswick, toolkit, MyMaskedText.toLength('9', 5), 16, 16);

		// ===========================
		// Fill the required combos
		// ===========================
		fillCombos();

		// ==============================================================================
		// Listeners for when data changes in Quebec or New Brunswick billing screens
		// ==============================================================================
		ModifyListener modif = new ModifyListener() {

			// Shared text listener for every text field in both sections.
			@Override
			public void modifyText(ModifyEvent e) {
				// Only edits made while the widget has keyboard focus mark the billing as dirty.
				// Text set by code, for example while showing a professional, does not raise the
				// dirty flag. The model-writing listeners added next still run in that case.
				if (((Control)e.widget).isFocusControl()) {
					setProfessionnalFacturationDirty(true, false);
				}
			}
		};

		// Shared listener for combos and check boxes; unlike the text listener, it does not check
		// focus.
		SelectionListener modifCombo = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every listener in this method passes bDirty true and bSaveImmediate false, so a
				// change is only flagged and never saved on the spot.
				setProfessionnalFacturationDirty(true, false);
			}
		};

		// Each field gets the shared dirty listener first and its own model-writing listener
		// second; SWT notifies listeners in the order they were added.
		txtMultiplicationFactor.addModifyListener(modif);
		txtMultiplicationFactor.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Text that does not parse as a double, such as an empty field or a lone "-",
				// leaves the previous model value in place instead of clearing it. "1.5" stores
				// 1.5. Unlike the two charge fields below, this text is tested without trim.
				if (GenericValidator.isDouble(txtMultiplicationFactor.getText())) {
					currentProfessionnalFacturation.setMultiplicationFactor(Double.valueOf(txtMultiplicationFactor.getText()));
				}
			}
		});

		txtSpecialTreatment.addModifyListener(modif);
		txtSpecialTreatment.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Free-text fields are stored trimmed on each keystroke, so trailing blanks never
				// reach the model.
				currentProfessionnalFacturation.setSpecialTreatment(txtSpecialTreatment.getText().trim());
			}

		});

		txtProfessionnalCharge.addModifyListener(modif);
		txtProfessionnalCharge.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Same parse-or-keep rule as the multiplication factor, applied to the trimmed
				// text: " 12.50 " stores 12.5, while "12,50" is left unstored if it fails
				// GenericValidator.isDouble.
				if (GenericValidator.isDouble(txtProfessionnalCharge.getText().trim())) {
					currentProfessionnalFacturation.setProfessionnalCharge(Double.valueOf(txtProfessionnalCharge.getText().trim()));
				}
			}
		});

		txtAdditionnalCharge.addModifyListener(modif);
		txtAdditionnalCharge.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (GenericValidator.isDouble(txtAdditionnalCharge.getText().trim())) {
					currentProfessionnalFacturation.setAdditionnalCharge(Double.valueOf(txtAdditionnalCharge.getText().trim()));
				}
			}
		});

		txtParticularSituation.addModifyListener(modif);
		txtParticularSituation.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				currentProfessionnalFacturation.setParticularSituation(txtParticularSituation.getText().trim());
			}
		});

		cmbAutomaticCode.addSelectionListener(modifCombo);
		cmbAutomaticCode.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Looks up the Cod_oto_p at the combo's selected position and stores its pkidc,
				// not the label shown to the user.
				currentProfessionnalFacturation.setAutomaticCode(lstAutomaticCodes.get(cmbAutomaticCode.getSelectionIndex()).getPkidc());
			}
		});

		cmbRemunerationType.addSelectionListener(modifCombo);
		cmbRemunerationType.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The stored remuneration type is the zero-based combo position: choosing the
				// third entry of REMUNATION_TYPE_TEXT stores 2.
				currentProfessionnalFacturation.setRemunerationType(new Integer(cmbRemunerationType.getSelectionIndex()));
			}
		});

		cmbAutomaticModifier.addSelectionListener(modifCombo);
		cmbAutomaticModifier.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same index-to-pkidc lookup as the automatic code, using lstAutomaticModifiers.
				currentProfessionnalFacturation.setAutomaticModifier(lstAutomaticModifiers.get(cmbAutomaticModifier.getSelectionIndex()).getPkidc());
			}
		});

		chkAutomaticWeekendModifier.addSelectionListener(modifCombo);
		chkAutomaticWeekendModifier.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Check boxes are stored as Integer flags: checked stores 1, unchecked stores 0.
				currentProfessionnalFacturation.setAutomaticInputWeekendModifier(new Integer(chkAutomaticWeekendModifier.getSelection() ? 1 : 0));
			}
		});

		chkMandatoryDiagnostic.addSelectionListener(modifCombo);
		chkMandatoryDiagnostic.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same 1/0 flag encoding as the weekend modifier.
				currentProfessionnalFacturation.setMandatoryDiagnostic(new Integer(chkMandatoryDiagnostic.getSelection() ? 1 : 0));
			}

		});

		txtNoAgenceRamq.addModifyListener(modif);
		txtNoAgenceRamq.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// The RAMQ agency number is stored as trimmed text, not converted to a number.
				currentProfessionnalFacturation.setNoAgenceRamq(txtNoAgenceRamq.getText().trim());
			}
		});

		cmbNoGroup.addSelectionListener(modifCombo);
		cmbNoGroup.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stores the pkidc of the Groupe at the selected position of lstNoGroup.
				currentProfessionnalFacturation.setNoGroup(lstNoGroup.get(cmbNoGroup.getSelectionIndex()).getPkidc());
			}
		});

		chkAlwaysUseGroup.addSelectionListener(modifCombo);
		chkAlwaysUseGroup.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same 1/0 flag encoding for the "always use group" option.
				currentProfessionnalFacturation.setAlwaysUseGroup(new Integer(chkAlwaysUseGroup.getSelection() ? 1 : 0));
			}
		});

		txtNoBillingNB.addModifyListener(modif);
		txtNoBillingNB.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// New Brunswick numbers are kept as trimmed strings in the billing model.
				currentProfessionnalFacturation.setNoBillingNB(txtNoBillingNB.getText().trim());
			}
		});

		txtNoBillingNBOutOfProvince.addModifyListener(modif);
		txtNoBillingNBOutOfProvince.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				currentProfessionnalFacturation.setNoBillingNBOutOfProvince(txtNoBillingNBOutOfProvince.getText().trim());
			}
		});

		txtNoGroupNB.addModifyListener(modif);
		txtNoGroupNB.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				currentProfessionnalFacturation.setNoGroupNB(txtNoGroupNB.getText().trim());
			}
		});

		txtNoBillingNBSeq.addModifyListener(modif);
		txtNoBillingNBSeq.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// The two sequence fields write to billingNoProfessionnalSeq rather than to the
				// billing model. Only text that passes GenericValidator.isInt is stored, so
				// clearing the field keeps the last stored number.
				if (GenericValidator.isInt(txtNoBillingNBSeq.getText().trim())) {
					billingNoProfessionnalSeq.setNoBilling(Integer.valueOf(txtNoBillingNBSeq.getText().trim()));
				}
			}
		});

		txtNoBillingNBOutOfProvinceSeq.addModifyListener(modif);
		txtNoBillingNBOutOfProvinceSeq.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (GenericValidator.isInt(txtNoBillingNBOutOfProvinceSeq.getText().trim())) {

					// Out-of-province counterpart of the sequence above, with the same integer
					// check.
					billingNoProfessionnalSeq.setNoBillingOutOfProvince(Integer.valueOf(txtNoBillingNBOutOfProvinceSeq.getText().trim()));
				}
			}
		});



		// ======================
		// FORM DATA DEFINITIONS
		// ======================

		// Quebec Composite - The top one
		data = new FormData();
		// Percentage attachments place edges relative to the parent: 0 is the top or left edge and
		// 100 the right edge, so this section spans the full width.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// A hidden composite would still take vertical space under FormLayout; a zero height lets
		// the New Brunswick section, attached below it, rise to the top.
		if (!compQuebec.getVisible()) {
			data.height = 0;
		}
		compQuebec.setLayoutData(data);

		// First line **************************************************
		// LblMultiplicationFactor
		data = new FormData();
		// Quebec rows use four columns starting at 0, 25, 50 and 75 percent. Each input ends two
		// points before the next column, at 23, 48, 73 and 98 percent, leaving a gap.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblMultiplicationFactor.setLayoutData(data);

		// txtMultiplicationFactor
		data = new FormData();
		// Attaching top to a control places this widget directly under that control's bottom edge,
		// so each input sits under its label.
		data.top = new FormAttachment(lblMultiplicationFactor.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(23);
		txtMultiplicationFactor.setLayoutData(data);

		// lblRemunerationType
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(25);
		lblRemunerationType.setLayoutData(data);

		// cmbRemunerationType
		data = new FormData();
		// Combos sit under their label with the offset from LibPlugin.getAjustedPosition(), while
		// the plain text inputs in the same row attach with no offset.
		data.top = new FormAttachment(lblRemunerationType.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(25);
		data.right = new FormAttachment(48);
		cmbRemunerationType.setLayoutData(data);

		// lblSpecialTreatment
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(50);
		lblSpecialTreatment.setLayoutData(data);

		// txtSpecialTreatment
		data = new FormData();
		data.top = new FormAttachment(lblSpecialTreatment.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(73);
		txtSpecialTreatment.getControl().setLayoutData(data);

		// lblParticularSituation
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(75);
		lblParticularSituation.setLayoutData(data);

		// txtParticularSituation
		data = new FormData();
		data.top = new FormAttachment(lblParticularSituation.getControl());
		data.left = new FormAttachment(75);
		data.right = new FormAttachment(98);
		txtParticularSituation.getControl().setLayoutData(data);

		// Second line **************************************************
		// lblProfessionnalCharge
		data = new FormData();
		// Second-row labels hang from the bottom of txtMultiplicationFactor, so the whole row
		// moves if the first row's height changes.
		data.top = new FormAttachment(txtMultiplicationFactor);
		data.left = new FormAttachment(0);
		lblProfessionnalCharge.setLayoutData(data);

		// txtProfessionnalCharge
		data = new FormData();
		data.top = new FormAttachment(lblProfessionnalCharge.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(23);
		txtProfessionnalCharge.setLayoutData(data);

		// lblAdditionnalCharge
		data = new FormData();
		data.top = new FormAttachment(txtMultiplicationFactor);
		data.left = new FormAttachment(25);
		lblAdditionnalCharge.setLayoutData(data);

		// txtAdditionnalCharge
		data = new FormData();
		data.top = new FormAttachment(lblAdditionnalCharge.getControl());
		data.left = new FormAttachment(25);
		data.right = new FormAttachment(48);
		txtAdditionnalCharge.setLayoutData(data);

		// lblAutomaticCode
		data = new FormData();
		data.top = new FormAttachment(txtMultiplicationFactor);
		data.left = new FormAttachment(50);
		lblAutomaticCode.setLayoutData(data);

		// cmbAutomaticCode
		data = new FormData();
		data.top = new FormAttachment(lblAutomaticCode.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(73);
		cmbAutomaticCode.setLayoutData(data);

		// lblAutomaticModifier
		data = new FormData();
		data.top = new FormAttachment(txtMultiplicationFactor);
		data.left = new FormAttachment(75);
		lblAutomaticModifier.setLayoutData(data);

		// cmbAutomaticModifier
		data = new FormData();
		data.top = new FormAttachment(lblAutomaticModifier.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(75);
		data.right = new FormAttachment(98);
		cmbAutomaticModifier.setLayoutData(data);

		// Third line *******************************************************

		// chkAutomaticWeekendModifier
		data = new FormData();
		// Third row: the two check boxes hang from the second row's first input and sit side by
		// side.
		data.top = new FormAttachment(txtProfessionnalCharge, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		chkAutomaticWeekendModifier.setLayoutData(data);

		// chkMandatoryDiagnostic
		data = new FormData();
		data.top = new FormAttachment(txtProfessionnalCharge, LibPlugin.getAjustedPosition());
		// A left attachment to a control starts this box at the right edge of the weekend check
		// box instead of at a percentage column.
		data.left = new FormAttachment(chkAutomaticWeekendModifier.getControl());
		chkMandatoryDiagnostic.setLayoutData(data);

		// Fourth line ****************************************************

		// lblNoAgenceRamq
		data = new FormData();
		// Fourth-row labels hang from the mandatory-diagnostic check box.
		data.top = new FormAttachment(chkMandatoryDiagnostic.getControl());
		data.left = new FormAttachment(0);
		lblNoAgenceRamq.setLayoutData(data);

		// txtNoAgenceRamq
		data = new FormData();
		data.top = new FormAttachment(lblNoAgenceRamq.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtNoAgenceRamq.getControl().setLayoutData(data);

		// cmdExportCodModAuto
		data = new FormData();
		data.top = new FormAttachment(lblNoAgenceRamq.getControl(), LibPlugin.getAjustedPosition());
		// The export button starts 5 pixels right of the RAMQ field and stretches to 40 percent of
		// the width.
		data.left = new FormAttachment(txtNoAgenceRamq.getControl(), 5);
		data.right = new FormAttachment(40);
		cmdExportCodModAuto.setLayoutData(data);

		// lblNoGroup
		data = new FormData();
		data.top = new FormAttachment(chkMandatoryDiagnostic.getControl());
		// The group label and combo start at the right edge of the export button, so resizing the
		// button shifts them too.
		data.left = new FormAttachment(cmdExportCodModAuto.getControl());
		lblNoGroup.setLayoutData(data);

		// cmbNoGroup
		data = new FormData();
		data.top = new FormAttachment(lblNoGroup.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdExportCodModAuto.getControl());
		data.right = new FormAttachment(60);
		cmbNoGroup.setLayoutData(data);

		// chkAlwaysUseGroup
		data = new FormData();
		data.top = new FormAttachment(lblNoGroup.getControl(), LibPlugin.getAjustedPosition());
		// The check box starts 2 pixels right of the 60 percent line where cmbNoGroup ends.
		data.left = new FormAttachment(60, 2);
		chkAlwaysUseGroup.setLayoutData(data);


		// New Brunswick composite
		data = new FormData();
		// Places the New Brunswick section under the Quebec section; with the Quebec height forced
		// to zero, it appears at the top.
		data.top = new FormAttachment(compQuebec);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// Same zero-height rule as the Quebec section, so a hidden section leaves no gap.
		if (!compNewBrunswick.getVisible()) {
			data.height = 0;
		}
		compNewBrunswick.setLayoutData(data);

		// lblNoGroupNB
		data = new FormData();
		// New Brunswick first row has three columns at 0, 30 and 60 percent; each input sits under
		// its label with the adjusted offset.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblNoGroupNB.setLayoutData(data);

		// txtNoGroupNB
		data = new FormData();
		data.top = new FormAttachment(lblNoGroupNB.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(26);
		txtNoGroupNB.getControl().setLayoutData(data);

		// lblNoBillingNB
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(30);
		lblNoBillingNB.setLayoutData(data);

		// txtNoBillingNB
		data = new FormData();
		data.top = new FormAttachment(lblNoBillingNB.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(56);
		txtNoBillingNB.getControl().setLayoutData(data);

		// lblNoBillingNBOutOfProvince
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(60);
		lblNoBillingNBOutOfProvince.setLayoutData(data);

		// txtNoBillingNBOutOfProvince
		data = new FormData();
		data.top = new FormAttachment(lblNoBillingNBOutOfProvince.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(60);
		data.right = new FormAttachment(96);
		txtNoBillingNBOutOfProvince.getControl().setLayoutData(data);

		// lblNoBillingNBSeq
		data = new FormData();
		// The second row, holding the two sequence fields, hangs from the bottom of the group
		// number field.
		data.top = new FormAttachment(txtNoGroupNB.getControl());
		data.left = new FormAttachment(0);
		lblNoBillingNBSeq.setLayoutData(data);

		// txtNoBillingNBSeq
		data = new FormData();
		data.top = new FormAttachment(lblNoBillingNBSeq.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		// The sequence inputs are narrow, spanning 0–10 and 30–40 percent.
		data.right = new FormAttachment(10);
		txtNoBillingNBSeq.getControl().setLayoutData(data);

		// lblNoBillingNBOutOfProvinceSeq
		data = new FormData();
		data.top = new FormAttachment(txtNoGroupNB.getControl());
		data.left = new FormAttachment(30);
		lblNoBillingNBOutOfProvinceSeq.setLayoutData(data);

		// txtNoBillingNBOutOfProvinceSeq
		data = new FormData();
		data.top = new FormAttachment(lblNoBillingNBOutOfProvinceSeq.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(40);
		txtNoBillingNBOutOfProvinceSeq.getControl().setLayoutData(data);

		// Applies the toolkit's form styling to this composite once all children exist.
		toolkit.adapt(this);
	}

	/**
	 * Must fill lstAutomaticCodes, lstAutomaticModifiers and lstNoGroup together with their
	 * combos, keeping each list in the same order as its combo items. It is called from the
	 * superclass constructor.
	 */
	protected abstract void fillCombos();

	/**
	 * Receives every change reported by the listeners above, with bDirty true and bSaveImmediate
	 * false from all of them; the implementation decides how lstListener is told.
	 */
	protected abstract void setProfessionnalFacturationDirty(boolean bDirty, boolean bSaveImmediate);

	/**
	 * Displays all billing informations of the current professional
	 */
	public abstract void showCurrentProfessionnalFacturation();

	/**
	 * Persists the edited billing state; the listeners have already copied every valid field value
	 * into the model objects, so no widget reading is done here.
	 */
	public abstract void doSaveProfessionnalFacturation();

	/**
	 * Checks the edited billing data; szErrors and getErrors are available to carry the resulting
	 * messages.
	 */
	public abstract boolean validProfessionnalFacturation();
}
