/*
 * Builds the SWT form for entering one medication and, in prescription mode, its prescription. It
 * keeps the widgets and a current Medication in step. Widget listeners write edits straight into
 * currentMedication, while showCurrentMedication pushes the model back into the widgets. The drug
 * name fields resolve BaseDrug and Drug records through the DAOs and refill the commercial-name
 * combo. Prescription mode adds a lazily loaded table of recent prescriptions that can be copied
 * into the PrescriptionEditorControl. Callers must call setCurrentEncounterAnchor and
 * setCurrentMedication or setCurrentPrescription before the user edits, because the listeners
 * dereference currentMedication and the anchor.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.AssistText.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.OrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The isPrescription flag fixed at construction decides which widgets exist: prescriptionEditor,
 * sectionLastPrescription, tableLastPrescription and chkToReprescribe are created only when it is
 * true and stay null otherwise.
 */
public class MedicationEditorControl extends Composite {
	/**
	 * Each label below is loaded once from the message bundle when the class loads. Section titles
	 * among them also serve as keys in the saved section-state file.
	 */
	private static final String NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR = Messages.getString("MedicationEditorControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR"); //$NON-NLS-1$
	private static final String DERNIERES_ORDONNANCES = Messages.getString("MedicationEditorControl.DERNIERES_ORDONNANCES"); //$NON-NLS-1$
	private static final String DETAILS = Messages.getString("MedicationEditorControl.DETAILS"); //$NON-NLS-1$
	private static final String DATES_ET_NOTES = Messages.getString("MedicationEditorControl.DATES_ET_NOTES"); //$NON-NLS-1$
	private static final String NOM_GENERIQUE = Messages.getString("MedicationEditorControl.NOM_GENERIQUE"); //$NON-NLS-1$
	private static final String RECHERCHE = Messages.getString("MedicationEditorControl.RECHERCHE"); //$NON-NLS-1$
	private static final String NOM_COMMERCIAL = Messages.getString("MedicationEditorControl.NOM_COMMERCIAL"); //$NON-NLS-1$
	private static final String DATE_DE_DEBUT = Messages.getString("MedicationEditorControl.DATE_DE_DEBUT"); //$NON-NLS-1$
	private static final String DATE_DARRET = Messages.getString("MedicationEditorControl.DATE_DARRET"); //$NON-NLS-1$
	private static final String ARRET_DE_MEDICATION = Messages.getString("MedicationEditorControl.ARRET_DE_MEDICATION"); //$NON-NLS-1$
	private static final String AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE = Messages.getString("MedicationEditorControl.AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE"); //$NON-NLS-1$
	private static final String AUTRES_INFO_INCLUANT_LA_POSOLOGIE = Messages.getString("MedicationEditorControl.AUTRES_INFO_INCLUANT_LA_POSOLOGIE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("MedicationEditorControl.EDITION"); //$NON-NLS-1$
	private static final String AFFICHER_SOMMAIRE = Messages.getString("MedicationEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
	private static final String PRESCRIPTEUR_MEDICATION = Messages.getString("MedicationEditorControl.PRESCRIPTEUR_MEDICATION"); //$NON-NLS-1$
	private static final String SOMMAIRE_MEDICATION = Messages.getString("MedicationEditorControl.SOMMAIRE_MEDICATION"); //$NON-NLS-1$
	private static final String TTT_TABLE_LAST_RX = Messages.getString("MedicationEditorControl.TTT_TABLE_LAST_RX"); //$NON-NLS-1$
	private static final String DOIT_CONTINUER= Messages.getString("MedicationEditorControl.DOIT_CONTINUER"); //$NON-NLS-1$
	private static final String DOSE_TOTALE= Messages.getString("MedicationEditorControl.DOSE_TOTALE"); //$NON-NLS-1$
	private static final String DOSE_TOTALE_NON_CALCULE= Messages.getString("MedicationEditorControl.DOSE_TOTALE_NON_CALCULE"); //$NON-NLS-1$

	//Length max du texte pour les champs de saisie
	public static final int STANDARD_TEXT_LIMIT = 100;
	/**
	 * When true, typing in the commercial-name combo no longer replaces the current drug. Combo
	 * selection events still do.
	 */
	protected boolean isReprescription = false;

	//Medication pour ecran de creation d'ordonnance
	private FormGroup grpDrug;

	// medication ***********************************
	private FormLabel lblBaseDrugName;
	/**
	 * Free-text generic name. Its modify listener resolves the text to a BaseDrug on every change,
	 * and Enter either opens recent prescriptions or starts a search.
	 */
	protected FormSearchText txtBaseDrugName;

	private FormLabel lblDrugName;
	/**
	 * Its fromMe flag is raised around programmatic text changes so that the combo's own listeners
	 * skip rebuilding the current drug.
	 */
	protected CompletionCombo cmbDrugName;

	//Dernieres prescription, visible seulement lorsque l'on cree des ordonnances
	protected Section sectionLastPrescription;

	/**
	 * Client of sectionLastPrescription that holds the recent-prescriptions table.
	 */
	private Composite compositeLastPrescription;
	/**
	 * Each row carries its Prescription as item data and its normal background Color under the
	 * "color" key. The listeners use that key to undo the manual selection highlight.
	 */
	protected Table tableLastPrescription;

	//Chargement de la liste des dernieres prescriptions
	protected boolean loadLastPrescriptions = true;

	//prescription details
	private Section sectionMedicationDetails;
	/**
	 * Client of the dates-and-notes section that holds the start and stop dates, checkboxes,
	 * buttons and note field.
	 */
	private Composite compositeMedicationDetails;

	private FormLabel lblStartDate;
	protected FormDateText txtStartDate;

	protected FormDateText txtStopDate;

	private FormLabel lblNote;
	protected AssistText txtNote;
	protected FormButton cmdEditCompletionProposal;
	protected FormButton chkShowSummary;
	protected FormButton cmdStopMedication;
	/**
	 * Appends a computed total dose line to the note.
	 */
	protected FormButton cmdCalculTotalDose;

	private FormLabel lblStopDate;

	/**
	 * Created only in prescription mode and mirrored into the prescription's toReprescribe value
	 * as 1 or 0.
	 */
	protected FormButton chkToReprescribe;
	//Section Prescription details: drug, strength...

	private Section sectionPrescription;
	/**
	 * Owns the strength, frequency and quantity fields. It is present only when isPrescription is
	 * true.
	 */
	protected PrescriptionEditorControl prescriptionEditor;

	/**
	 * Read by validMedication to decide whether the medication itself must be validated.
	 * setMedicationDirty controls it.
	 */
	private boolean medicationDirty;

	protected final boolean isPrescription;

	// donnees ***********************************
	protected BaseDrug currentBaseDrug;
	protected Medication currentMedication;
	/**
	 * Compared against each recent prescription's professional to choose its row colour.
	 * fillListLastPrescription therefore needs it set first.
	 */
	private EncounterAnchor currentEncounterAnchor;

	/**
	 * Text controls gathered, including the prescription editor's own list, so a key listener can
	 * be attached to all of them together. This class only fills the list.
	 */
	protected java.util.List<Control> controlToAddKeyListener = new ArrayList<Control>();
	/**
	 * Error text from the last validMedication call, returned by getErrors.
	 */
	private String szErrors = new String();
	/**
	 * Receivers of editionStateChanged calls made by setDirty.
	 */
	private java.util.ArrayList<IEditionListener> lstListener = new java.util.ArrayList<IEditionListener>();

	/**
	 * Kept so it can be re-attached to the note field after its completion proposals are reloaded.
	 */
	protected AssistText.IProposalListener proposalListener;
	/**
	 * Raised by any key release in the medication fields. Only setModify lowers it.
	 */
	protected boolean isModify = false;
	private final boolean doQuickFill = true;

	/**
	 * Kept for building the deactivation dialog after construction.
	 */
	private final FormToolkit toolkit;

	/**
	 * Builds every widget immediately, so the isPrescription flag must be set before
	 * createMyControl runs.
	 */
	public MedicationEditorControl(Composite parent, FormToolkit toolkit, boolean isPrescription) {
		super(parent, SWT.NONE);
		this.isPrescription = isPrescription;
		this.toolkit = toolkit;
		createMyControl(this, toolkit);
	}

	/**
	 * Creates the widgets, wires their listeners and attaches FormData. Layout data is set only
	 * after all listeners are added, and each FormAttachment refers to a widget created earlier in
	 * this method.
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormData data = null;

		{ //Ordonnances
			// The same FormLayout instance is given to both this composite and grpDrug. The
			// variable is later reassigned so the sections get their own layouts.
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			layout.spacing = 5;
			parent.setLayout(layout);

			grpDrug = new FormGroup(parent, SWT.NONE, toolkit);
			toolkit.adapt(grpDrug);
			grpDrug.setLayout(layout);

			{ //Identification medicament: composent de nom, recherche, prescripteur, nom commercial generique
				//nom generique, recherche
				lblBaseDrugName = new FormLabel(grpDrug, NOM_GENERIQUE + " / " + RECHERCHE, SWT.NONE, toolkit); //$NON-NLS-1$

				// The mask is 100 '!' characters, matching STANDARD_TEXT_LIMIT.
				txtBaseDrugName = new FormSearchText(grpDrug, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT, 1);
				txtBaseDrugName.getTextControl().setToolTipText(NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR);
				//nom commercial
				lblDrugName = new FormLabel(grpDrug, NOM_COMMERCIAL, SWT.NONE, toolkit);
				cmbDrugName = new CompletionCombo(grpDrug, toolkit);
				cmbDrugName.setTextLimit(STANDARD_TEXT_LIMIT);
				// Prescription mode inserts two sections between the drug group and the dates
				// section: recent prescriptions and prescription details.
				if (isPrescription) {
					//Composant derniere prescription
					sectionLastPrescription = toolkit.createSection(parent, Section.TWISTIE);
					sectionLastPrescription.setText(DERNIERES_ORDONNANCES);
					toolkit.createCompositeSeparator(sectionLastPrescription);

					compositeLastPrescription = toolkit.createComposite(sectionLastPrescription);
					sectionLastPrescription.setClient(compositeLastPrescription);
					// The expanded state is restored from the settings file, keyed by the section
					// title.
					sectionLastPrescription.setExpanded(getSectionState(DERNIERES_ORDONNANCES));
					layout = new FormLayout();
					layout.marginBottom = 5;
					layout.marginHeight = 5;
					layout.spacing = 5;
					compositeLastPrescription.setLayout(layout);

					tableLastPrescription = toolkit.createTable(compositeLastPrescription, SWT.BORDER);

					// Two headerless columns, 300 and 400 pixels wide, take the two halves of each
					// recent-prescription key.
					TableColumn tblCol = new TableColumn(tableLastPrescription, SWT.NONE);
					tblCol.setWidth(300);

					tblCol = new TableColumn(tableLastPrescription, SWT.NONE);
					tblCol.setWidth(400);

					tableLastPrescription.setHeaderVisible(false);

					sectionPrescription = toolkit.createSection(parent, Section.TWISTIE | Section.EXPANDED);
					sectionPrescription.setText(DETAILS);
					toolkit.createCompositeSeparator(sectionPrescription);
					//this is the main part of the prescription
					prescriptionEditor = new PrescriptionEditorControl(sectionPrescription, toolkit);
					sectionPrescription.setClient(prescriptionEditor);
					// Merges the prescription editor's controls so callers see one combined list.
					this.controlToAddKeyListener.addAll(this.prescriptionEditor.controlToAddKeyListener);
					sectionPrescription.setExpanded(getSectionState(DETAILS));
				}
			}
			{ //details de la prescription
				// Present in both modes. The layout below attaches it under the prescription
				// section or under the drug group.
				sectionMedicationDetails = toolkit.createSection(parent, Section.TWISTIE);
				sectionMedicationDetails.setText(DATES_ET_NOTES);
				toolkit.createCompositeSeparator(sectionMedicationDetails);

				compositeMedicationDetails = toolkit.createComposite(sectionMedicationDetails);
				sectionMedicationDetails.setClient(compositeMedicationDetails);

				sectionMedicationDetails.setExpanded(getSectionState(DATES_ET_NOTES));

				layout = new FormLayout();
				layout.marginBottom = 5;
				layout.marginHeight = 5;
				layout.spacing = 5;
				compositeMedicationDetails.setLayout(layout);

				//date de debut
				lblStartDate = new FormLabel(compositeMedicationDetails, DATE_DE_DEBUT, SWT.NONE, toolkit);
				txtStartDate = new FormDateText(compositeMedicationDetails, toolkit);

				//date de fin
				lblStopDate = new FormLabel(compositeMedicationDetails, DATE_DARRET, SWT.NONE, toolkit);
				txtStopDate = new FormDateText(compositeMedicationDetails, toolkit);

				//Pour savoir si la medication doit etre prescrite a la prochaine occasion.
				if (isPrescription) {
					chkToReprescribe = new FormButton(compositeMedicationDetails, DOIT_CONTINUER, SWT.CHECK, toolkit);
				}
				cmdStopMedication = new FormButton(compositeMedicationDetails, ARRET_DE_MEDICATION, SWT.PUSH, toolkit);
				cmdCalculTotalDose = new FormButton(compositeMedicationDetails, DOSE_TOTALE, SWT.PUSH, toolkit);

				//chkShowSummary
				chkShowSummary = new FormButton(compositeMedicationDetails, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);

				//notes diverses
				if (isPrescription) {
					// The note label asks for the therapeutic intention when prescribing and for
					// the posology otherwise.
					lblNote = new FormLabel(compositeMedicationDetails, AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE, SWT.NONE, toolkit);
				} else {
					lblNote = new FormLabel(compositeMedicationDetails, AUTRES_INFO_INCLUANT_LA_POSOLOGIE, SWT.NONE, toolkit);
				}
				txtNote = new AssistText(compositeMedicationDetails, toolkit);
				// A user with a person id gets only their own proposals of this completion type;
				// otherwise all proposals of the type load. A failure is logged and the note field
				// works without proposals.
				try {
					User user = DossierHibernatePlugin.getCurrentUser();
					List<ICompletionProposalHibernate> lstCompletions = null;

					if (user.getIdPerson() != null) {
						lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-16), user.getIdPerson());
					} else {
						lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-16));
					}
					this.txtNote.addCompletionProposals(lstCompletions);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e); //$NON-NLS-1$
				}
				cmdEditCompletionProposal = new FormButton(compositeMedicationDetails, EDITION, SWT.PUSH, toolkit);

				//Pour acces a certains controls de la part d'un dialog externe
				grpDrug.setData("txtBaseDrugName", txtBaseDrugName); //$NON-NLS-1$
				grpDrug.setData("cmbDrugName", cmbDrugName); //$NON-NLS-1$
				if (this.prescriptionEditor != null) {
					grpDrug.setData("prescriptionEditor", this.prescriptionEditor); //$NON-NLS-1$
				}

				//list des controles auquels ajouter un key listener
				//Medication
				controlToAddKeyListener.add(txtBaseDrugName.getTextControl());
				controlToAddKeyListener.add(cmbDrugName.getControl());
				controlToAddKeyListener.add(txtStartDate.myText);
				controlToAddKeyListener.add(txtStopDate.myText);
				controlToAddKeyListener.add(txtNote.getStyledText());

				// Marks the medication dirty only when the changed widget has focus. Programmatic
				// setText calls from showCurrentMedication therefore do not make a freshly loaded
				// record dirty.
				ModifyListener modif = new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						if (((Control) e.widget).isFocusControl()) {
							setMedicationDirty(true, true);
						}
					}
				};

				// A checkbox or combo selection always counts as a user edit and marks the record
				// dirty as a temporary change.
				SelectionListener modifSelect = new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						setMedicationDirty(true, true);
					}
				};

				txtNote.getStyledText().addModifyListener(modif);
				// The field listeners copy every change straight into currentMedication, so a
				// medication must be set before any text changes.
				txtNote.getStyledText().addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						currentMedication.setNote(txtNote.getText().trim());
					}
				});
				txtStartDate.addModifyListener(modif);
				txtStartDate.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent arg0) {
						currentMedication.setStartDateCalendar(txtStartDate.getDate());
					}
				});
				txtStopDate.addModifyListener(modif);
				txtStopDate.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent arg0) {
						currentMedication.setStopDateCalendar(txtStopDate.getDate());
					}
				});

				// Only prescription mode has the represcribe checkbox. It stores 1 or 0 on the
				// current prescription.
				if (isPrescription) {
					chkToReprescribe.addSelectionListener(modifSelect);
					chkToReprescribe.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							prescriptionEditor.getCurrentPrescription().setToReprescribe(new Integer(chkToReprescribe.getSelection() ? 1 : 0));
						}
					});
				}

				// The search widget's selection event, such as its search button, opens the drug
				// search view.
				txtBaseDrugName.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent arg0) {
						btnSearchBaseDrugSelected();
					}
				});

				txtBaseDrugName.addModifyListener(modif);
				// Each change resolves the typed name to a stored BaseDrug, or a new unsaved one,
				// and refreshes the recent-prescriptions table only when it is visible.
				txtBaseDrugName.addModifyListener(new ModifyListener() {
					boolean fromMe = false;

					public void modifyText(ModifyEvent e) {
						if (!fromMe) {
							fromMe = true;
							fromMe = false;
							setCurrentBaseDrug(findBaseDrug(txtBaseDrugName.getText().trim()));

							if (isPrescription && sectionLastPrescription.isExpanded()) {
								fillListLastPrescription(txtBaseDrugName.getText().trim());
							}
						}
					}
				});

				// Keystroke filter for the generic name: letters, digits, backspace, delete,
				// whitespace, parentheses, dash, slash, dot, comma and the left and right arrows
				// pass. Any other key is cancelled by setting doit to false.
				txtBaseDrugName.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						e.doit = Character.isLetterOrDigit(e.character) //lettre
								|| e.character == 8 || e.character == SWT.DEL || Character.isWhitespace(e.character)
								|| e.character == '(' || e.character == ')'
								|| e.character == '-'
								|| e.character == '/'
								|| e.character == '.'
								|| e.character == ','
								|| e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.ARROW_RIGHT;
					}
				});

				cmbDrugName.addModifyListener(modif);
				cmbDrugName.addSelectionListener(modifSelect);
				// When the typed commercial name matches no combo item, a new Drug with that name
				// is built under the current base drug, so free text still gives the medication a
				// drug.
				cmbDrugName.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent arg0) {
						if (!cmbDrugName.fromMe && !isReprescription) {
							Drug drug = (Drug) cmbDrugName.findItem(cmbDrugName.getText().trim());
							if (drug == null) {
								drug = new Drug();
								drug.setName(cmbDrugName.getText().trim());
								drug.setBaseDrug(currentBaseDrug);
							}
							setCurrentDrug(drug);
						}
					}
				});
				// Same resolution as the modify listener, but a selection is honoured even while
				// isReprescription is true.
				cmbDrugName.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (!cmbDrugName.fromMe) {
							Drug drug = (Drug) cmbDrugName.findItem(cmbDrugName.getText().trim());
							if (drug == null) {
								drug = new Drug();
								drug.setName(cmbDrugName.getText().trim());
								drug.setBaseDrug(currentBaseDrug);
							}
							setCurrentDrug(drug);
						}
					}
				});
				
				// In prescription mode, Enter toggles the recent list. An open list is closed.
				// Otherwise the list is loaded; if it has rows, the first row is focused, selected
				// and painted, and if it is empty the drug search view opens instead.
				txtBaseDrugName.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.character == SWT.CR && isPrescription) {
							if (sectionLastPrescription.isExpanded()) {
								sectionLastPrescription.setExpanded(false);
							} else {
								fillListLastPrescription(txtBaseDrugName.getText().trim());
								// Clearing the flag stops the expansion listener from reloading
								// the table that was just filled.
								loadLastPrescriptions = false;
								boolean hasItem = tableLastPrescription.getItemCount() > 0;
								if (hasItem) {
									sectionLastPrescription.setExpanded(true);
									sectionLastPrescription.forceFocus();									
									tableLastPrescription.forceFocus();
									tableLastPrescription.select(0);
									TableItem item = tableLastPrescription.getItem(0);
									// The colours are painted by hand because the table's
									// selection listener and mouseDown handler manage highlighting
									// themselves.
									item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
									item.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
								} else {
									btnSearchBaseDrugSelected();
								}
							}
						}
					}
				});

				cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent arg0) {
						// The same completion-proposal type used to load the note proposals is
						// passed to the editor.
						btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-16));
					}
				});

				cmdStopMedication.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent arg0) {
						btnStopMedicationSelected();
					}
				});
				cmdCalculTotalDose.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent arg0) {
						btnTotalDoseSelected();
					}
				});

				chkShowSummary.addSelectionListener(modifSelect);
				chkShowSummary.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						currentMedication.setShowSumary(new Integer(getShowSummary() ? 1 : 0));
					}
				});

				// Autocompletion of the generic name, wired only outside prescription mode. After
				// each letter or digit, it looks up the first base drug whose name starts with the
				// text up to the caret. It fills in the full name and selects the added suffix so
				// further typing overwrites it. For example, typing "amo" with the caret at 3
				// reads getText(0, 2) = "amo", and a match "amoxicilline" is shown with characters
				// 3 to 12 selected.
				KeyAdapter quickFill = new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						if (e.character != SWT.CR && Character.isLetterOrDigit(e.character)) {
							Text drugNameEntered = (Text) e.widget;
							int caretPos = drugNameEntered.getCaretPosition();

							// A caret at 0 has no prefix to match, so nothing is looked up.
							if (caretPos > 0) { //pas juste le 1er car.
								String ss = drugNameEntered.getText(0, caretPos - 1);
								BaseDrug baseDrug = null;
								try {
									baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByStartingName(ss);
								} catch (Exception e1) {
									LibPlugin.log("Erreur", e1); //$NON-NLS-1$
								}
								if (baseDrug != null) {
									txtBaseDrugName.setText(baseDrug.getName());
									txtBaseDrugName.setSelection(caretPos, baseDrug.getName().trim().length());
								}
							}
						}
					}
				};

				// Flags any key release as a modification, separately from the dirty state.
				KeyAdapter klist = new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						isModify = true;
					}
				};

				txtNote.getStyledText().addKeyListener(klist);
				txtStartDate.addKeyListener(klist);
				txtStopDate.addKeyListener(klist);
				txtBaseDrugName.addKeyListener(klist);
				if (!isPrescription && doQuickFill) {
					txtBaseDrugName.addKeyListener(quickFill);
				}
				cmbDrugName.addKeyListener(klist);
				// Saves the new expanded state under the section's own title, the same key
				// getSectionState read when the section was built.
				ExpansionAdapter expansionAdapter = new ExpansionAdapter() {
					public void expansionStateChanged(ExpansionEvent e) {
						saveSectionState(((Section) e.getSource()).getText(), e.getState());
					}
				};

				if (isPrescription) {
					sectionPrescription.addExpansionListener(expansionAdapter);
					sectionLastPrescription.addExpansionListener(expansionAdapter);
					// The recent list loads lazily: only when the section is about to open and
					// loadLastPrescriptions is still true, which setCurrentMedication resets for
					// each new medication.
					sectionLastPrescription.addExpansionListener(new ExpansionAdapter() {
						public void expansionStateChanging(ExpansionEvent e) {
							if (e.getState() && loadLastPrescriptions) {
								fillListLastPrescription(txtBaseDrugName.getText().trim());
								loadLastPrescriptions = false;
							}
						}
					});
					// Keyboard handling in the recent list. Enter copies the selected prescription
					// into the editor and moves focus there. Escape closes the list and returns to
					// the name field. Delete or backspace removes the selected prescription from
					// the last-used store and from the table.
					tableLastPrescription.addKeyListener(new KeyAdapter() {
						public void keyPressed(KeyEvent e) {
							if (e.character == SWT.CR) {
								if (tableLastPrescription.getSelection().length > 0) {
									Prescription px = (Prescription) tableLastPrescription.getSelection()[0].getData();
									sectionLastPrescription.setExpanded(false);
									fillPrescriptionData(px);
									prescriptionEditor.setFirstFocus();
								}
							} else if (e.character == SWT.ESC) {
								sectionLastPrescription.setExpanded(false);
								txtBaseDrugName.setFocus();
							} else if ((e.character == SWT.DEL || e.character == 8) && tableLastPrescription.getSelectionCount() > 0) {
								BasePrescriptionDAO.getInstance().removeFromLastUsed((Prescription) tableLastPrescription.getSelection()[0].getData());
								tableLastPrescription.remove(tableLastPrescription.getSelectionIndex());
							}
						}
					});

					// Repaints the highlight when a selection arrives on a row that is not already
					// painted with the selection colour, such as arrow-key movement; mouseDown has
					// already painted rows selected by mouse. All rows get their stored colour
					// back before the new row is painted.
					tableLastPrescription.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							boolean useClavier = false;

							if (tableLastPrescription.getSelection().length > 0) {
								if (tableLastPrescription.getSelection()[0] != null) {
									TableItem item = (TableItem) e.item;

									if (!item.getBackground().equals(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION))) {
										useClavier = true;
									}
								}
							}

							if (useClavier) {
								for (TableItem item : tableLastPrescription.getItems()) {
									item.setBackground((Color) item.getData("color")); //$NON-NLS-1$
									item.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
								}

								((TableItem) e.item).setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
								((TableItem) e.item).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
							}
						}

						public void widgetDefaultSelected(SelectionEvent e) {
						}
					});
					// A double-click copies the selected prescription like Enter does, but leaves
					// focus in the table.
					tableLastPrescription.addMouseListener(new MouseAdapter() {
						public void mouseDoubleClick(MouseEvent e) {
							if (tableLastPrescription.getSelectionCount() > 0) {
								Prescription px = (Prescription) tableLastPrescription.getSelection()[0].getData();
								sectionLastPrescription.setExpanded(false);
								fillPrescriptionData(px);
							}
						}

						// Clears the selection, restores every row's stored colour, then selects
						// and paints the row under the click, probed 5 pixels in from the left
						// edge at the click's height.
						public void mouseDown(MouseEvent e) {
							tableLastPrescription.deselectAll();

							for (TableItem item : tableLastPrescription.getItems()) {
								item.setBackground((Color) item.getData("color")); //$NON-NLS-1$
								item.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
							}

							TableItem item = tableLastPrescription.getItem(new Point(5, e.y));

							if (item != null) {
								tableLastPrescription.setSelection(new TableItem[] { item });

								item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
								item.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
							}
						}

						public void mouseUp(MouseEvent e) {
						}
					});
				}

				sectionMedicationDetails.addExpansionListener(expansionAdapter);

				// FormAttachment numbers below are percentages of the parent's width.
				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(100);
				grpDrug.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(0);
				lblBaseDrugName.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblBaseDrugName);
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(35);
				// The generic name takes the left 35% of the width. The commercial-name combo runs
				// from its right edge to 90%.
				txtBaseDrugName.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(txtBaseDrugName);
				lblDrugName.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblDrugName, LibPlugin.getAjustedPosition());
				data.left = new FormAttachment(txtBaseDrugName);
				data.right = new FormAttachment(90);
				cmbDrugName.setLayoutData(data);

				//layout pour prescription
				if (isPrescription) {
					// The recent-prescriptions section sits under the drug group, and the
					// prescription details section under it. The table is fixed at 100 pixels
					// high.
					data = new FormData();
					data.top = new FormAttachment(grpDrug);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					sectionLastPrescription.setLayoutData(data);

					data = new FormData();
					data.top = new FormAttachment(0);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					data.height = 100;
					tableLastPrescription.setLayoutData(data);

					data = new FormData();
					data.top = new FormAttachment(sectionLastPrescription);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					sectionPrescription.setLayoutData(data);
				}

				//TEXT DETAILS
				data = new FormData();
				// The dates-and-notes section follows whichever section is last for the mode.
				if (!isPrescription) {
					data.top = new FormAttachment(grpDrug);
				} else {
					data.top = new FormAttachment(sectionPrescription);
				}
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(100);
				sectionMedicationDetails.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(0);
				lblStartDate.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblStartDate);
				data.left = new FormAttachment(0);
				// The start date spans 0 to 16% and the stop date 20 to 36%. The checkboxes start
				// at 38%, with the two buttons to their right at 160 pixels wide.
				data.right = new FormAttachment(16);
				txtStartDate.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(20);
				lblStopDate.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblStopDate);
				data.left = new FormAttachment(20);
				data.right = new FormAttachment(36);
				txtStopDate.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(38);
				chkShowSummary.setLayoutData(data);
				if (isPrescription) {
					data = new FormData();
					data.top = new FormAttachment(chkShowSummary);
					data.left = new FormAttachment(38);
					chkToReprescribe.setLayoutData(data);
				}

				data = new FormData();
				data.top = new FormAttachment(0);
				data.top = new FormAttachment(0, LibPlugin.getAjustedPosition());
				data.left = new FormAttachment(chkShowSummary, 3);
				data.width = 160;
				cmdStopMedication.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(cmdStopMedication, LibPlugin.getAjustedPosition() - 4);
				data.left = new FormAttachment(chkShowSummary, 3);
				data.width = 160;
				cmdCalculTotalDose.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(txtStartDate);
				data.left = new FormAttachment(0);
				lblNote.setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblNote);
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(90);
				data.height = 90;
				// The note spans 0 to 90% of the width and is 90 pixels high. The edit button sits
				// to its right.
				txtNote.getControl().setLayoutData(data);

				data = new FormData();
				data.top = new FormAttachment(lblNote);
				data.left = new FormAttachment(txtNote.getControl());
				data.width = 70;
				cmdEditCompletionProposal.setLayoutData(data);
			}
		}
		// Adapting the composite last gives it the toolkit's colours once its children exist.
		toolkit.adapt(this);
	}

	/**
	 * Each call reloads the whole settings file if it exists, stores one key and writes the file
	 * back, so entries for other sections are kept. Failures are only logged.
	 */
	protected void saveSectionState(String text, boolean state) {
		try {
			DialogSettings ds = new DialogSettings("prescriptionSections");

			if ((new File(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml")).exists()) { //$NON-NLS-1$
				ds.load(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
			}
			ds.put(text, state);

			ds.save(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$			
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	/**
	 * Returns the saved expanded state for a section title. When the file does not exist, it
	 * writes a file holding this title as false and returns false. A title missing from an
	 * existing file also reads as false. Any error leaves the result false.
	 */
	private boolean getSectionState(String text) {
		boolean state = false;
		try {
			DialogSettings ds = new DialogSettings("prescriptionSections");

			if ((new File(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml")).exists()) { //$NON-NLS-1$
				ds.load(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
				state = ds.getBoolean(text);
			} else {
				ds.put(text, false);
				ds.save(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return state;
	}
	/**
	 * Copies a past prescription's drug, dosage fields, represcribe flag and note into the current
	 * prescription, then refreshes both the medication and prescription widgets from the model.
	 * The base drug is looked up again by name so the one that is set is the stored record when it
	 * exists.
	 */
	protected void fillPrescriptionData(Prescription prescription) {
		Prescription currentPrescription = this.prescriptionEditor.getCurrentPrescription();
		setCurrentBaseDrug(findBaseDrug(prescription.getMedication().getDrug().getBaseDrug().getName()));
		this.currentMedication.setDrug(prescription.getMedication().getDrug());
		currentPrescription.setStrength(prescription.getStrength());
		currentPrescription.setFrequency(prescription.getFrequency());
		currentPrescription.setQuantity(prescription.getQuantity());
		currentPrescription.setTreatmentDuration(prescription.getTreatmentDuration());
		currentPrescription.setFormat(prescription.getFormat());
		currentPrescription.setRx(prescription.getRx());
		currentPrescription.setPosology(prescription.getPosology());
		currentPrescription.setRoute(prescription.getRoute());
		currentPrescription.setFrequency(prescription.getFrequency());
		currentPrescription.setNoSubstitution(prescription.getNoSubstitution());
		currentPrescription.setToReprescribe(prescription.getToReprescribe());
		currentPrescription.getMedication().setNote(prescription.getMedication().getNote());
		showCurrentMedication();
		this.prescriptionEditor.showCurrentPrescription();
	}
	/**
	 * Works only for a saved medication, one with an id. A non-null stop reason from the dialog is
	 * taken as confirmation. The reason, allergy, severity, an end time one minute before now and
	 * the current encounter anchor are then recorded on the medication.
	 */
	protected void btnStopMedicationSelected() {
		if (currentMedication.getId() != null) {
			DeactivationDialog dialog = new DeactivationDialog(this.getShell(), toolkit, currentMedication.getDrug().getBaseDrug().getName() + ", " + currentMedication.getDrug().getName(), this.proposalListener); //$NON-NLS-1$
			if (dialog.getStopReason() != null) {
				currentMedication.setStopReason(dialog.getStopReason());
				currentMedication.setAllergy(new Integer(dialog.getAllergy()));
				currentMedication.setSeverity(new Integer(dialog.getSeverity()));
				Calendar date = Calendar.getInstance();
				date.add(Calendar.MINUTE, -1);
				currentMedication.setEndDateCalendar(date);
				currentMedication.setStopEncounterAnchor(currentEncounterAnchor);

			}
		}
	}
	/**
	 * Appends a total-dose line to the note from the current prescription's numbers. For example,
	 * strength "500mg", posology "1", frequency "bid", quantity 0 and 10 days give 500 * 1 * 2 *
	 * 10 = 10000.0 mg. With a quantity of 30, the dose is 500 * 30 instead.
	 */
	protected void btnTotalDoseSelected() {
		Prescription rx = this.prescriptionEditor.getCurrentPrescription();
		double force= 0;
		double poso= 0;
		double freq= 0;
		int qte= rx.getQuantity();
		int jrs= rx.getTreatmentDuration();
				
		//Force
		String sForce= rx.getStrength().getStrength();
		String sPoso= rx.getPosology();
		String sFreq= rx.getFrequency().getFrequency().trim().toLowerCase();
		String newForce= "";
		String unites= "";
		// Splits the strength text into a number, keeping digits, dots and commas with commas
		// turned into dots, and a unit made of everything else. "2,5 mg" gives 2.5 and the unit "
		// mg".
		for (char d : sForce.toCharArray()) {
			if (NumberUtils.isDigits(String.valueOf(d)) || d == '.' || d == ',') {
				if (d == ',') d= '.';
				newForce += d;
			} else {
				unites += d;
			}
		}
		if (newForce.length() > 0) { 
			force= Double.valueOf(newForce);
		}		
		//Posologie
		String newPoso= "";
		// Posology keeps only its numeric characters, so "1,5 co" gives 1.5.
		for (char d : sPoso.toCharArray()) {
			if (NumberUtils.isDigits(String.valueOf(d)) || d == '.' || d == ',') {
				if (d == ',') d= '.';
				newPoso += d;
			}
		}
		if (newPoso.length() > 0) {
			poso= Double.valueOf(newPoso);
		}		
		
		//Frequence
		if (sFreq.equals("id") || sFreq.equals("die")) freq= 1;
		else if (sFreq.equals("bid")) freq= 2;
		else if (sFreq.equals("tid")) freq= 3;
		else if (sFreq.equals("qid")) freq= 4;
		else { //Frequence ex: q00h
			String newFreq= "";
			for (char d : sFreq.toCharArray()) {
				if (NumberUtils.isDigits(String.valueOf(d))) {
					newFreq += d;
				}
			}
			if (newFreq.length() > 0) {
				freq= 24 / Double.valueOf(newFreq);
			}
		}
		
		double doseTotale= 0;
		//Calcul de la dose totale
		//S'il n'y a pas de quantite fournie on calcule la dose en fonction de la duree du traitement
		if (qte == 0 && jrs > 0) {
			doseTotale= force * poso * freq * jrs;
		} else {
			doseTotale= force * qte;
		}
		
		String textDoseTotale= "";
		if (doseTotale == 0) {
			//On a pas assez de donnees pour calculer une dose totale adequate
			textDoseTotale= DOSE_TOTALE_NON_CALCULE;
		} else {			
			textDoseTotale= DOSE_TOTALE + " = " + String.valueOf(doseTotale) + " " + unites;
		}
		// With a positive rx count, the dose times (rx + 1) is added. For example, 10000.0 mg with
		// rx 2 appends "( X 2 = 30000.0 mg)".
		if (rx.getRx().intValue() > 0) {
			if (doseTotale > 0) {
				textDoseTotale += " ( X " + rx.getRx().intValue() + " = " + String.valueOf(doseTotale * (rx.getRx().intValue() + 1)) + " " + unites + ")";
			}
		}
		
		//Ajout de la ligne a la prescription
		txtNote.setText(((txtNote.getText().trim().length() == 0) ? textDoseTotale : txtNote.getText().trim() + "\n" + textDoseTotale));
	}
	/**
	 * Returns the stored base drug with exactly this name, or a new unsaved BaseDrug with that
	 * name and a null id. The result is null only if the lookup throws.
	 */
	protected BaseDrug findBaseDrug(String name) {
		BaseDrug baseDrug = null;
		try {
			baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(name);
			if (baseDrug == null) {
				baseDrug = new BaseDrug();
				baseDrug.setName(name);
			}
		} catch (Exception e1) {
			LibPlugin.log("Erreur", e1); //$NON-NLS-1$
		}
		return baseDrug;
	}
	/**
	 * When part of the name is selected, such as a quick-fill suffix, only the text before the
	 * selection start seeds the search. For example, "amox" followed by a selected completion
	 * searches for "amox".
	 */
	protected void btnSearchBaseDrugSelected() {
		String text = this.txtBaseDrugName.getText();
		if (this.txtBaseDrugName.getSelection().x != this.txtBaseDrugName.getSelection().y) {
			text = this.txtBaseDrugName.getText().substring(0, this.txtBaseDrugName.getSelection().x);
		}

		BaseSearchView.setDefaultText(text);
		BaseSearchView.openView(DrugSearchView.class, grpDrug);
	}
	protected String getErrors() {
		return szErrors;
	}
	/**
	 * Pushes currentMedication into the widgets. It expects non-null showSumary and, in
	 * prescription mode, a non-null toReprescribe. A medication with no drug gets a new empty
	 * BaseDrug and Drug, and its name fields are blanked.
	 */
	public void showCurrentMedication() {
		setStartDate(this.currentMedication.getStartDateCalendar());
		if (this.currentMedication.getStopDateCalendar() != null) {
			setStopDate(this.currentMedication.getStopDateCalendar());
		} else {
			this.txtStopDate.setText(""); //$NON-NLS-1$
		}
		setNote(this.currentMedication.getNote());
		setShowSummary(this.currentMedication.getShowSumary().intValue() == 1);
		if (isPrescription) {
			setToReprescribe(this.prescriptionEditor.getCurrentPrescription().getToReprescribe().intValue() == 1);
		}

		Drug drug = currentMedication.getDrug();
		BaseDrug baseDrug = null;
		if (drug != null) {
			baseDrug = drug.getBaseDrug();
			// Widget text is set alongside the matching current-drug setter, so the fields and the
			// model name the same drug.
			setBaseDrugName(baseDrug.getName());
			setCurrentBaseDrug(baseDrug);
			setDrugName(drug.getName());
			setCurrentDrug(drug);
		} else {
			baseDrug = new BaseDrug();
			drug = new Drug();
			drug.setBaseDrug(baseDrug);
			setCurrentBaseDrug(baseDrug);
			setCurrentDrug(drug);
			setDrugName(""); //$NON-NLS-1$
			setBaseDrugName(""); //$NON-NLS-1$
		}
	}

	//Remplir la liste des dernieres prescriptions en fonction de la medication courante
	public void fillListLastPrescription(String text) {
		// The table is always cleared first, so blank text leaves it empty.
		this.tableLastPrescription.removeAll();
		if (text != null && text.trim().length() > 0) {
			OrderedMap listMap = BasePrescriptionDAO.getInstance().findLastUsedPrescriptions(DossierHibernatePlugin.getCurrentUser(), text);

			if (listMap != null && !listMap.isEmpty()) {
				String key;
				String[] keys;
				Prescription prescription;
				MapIterator it = listMap.mapIterator();
				TableItem item;
				while (it.hasNext()) {
					key = (String) it.next();
					// Each map key holds the two column texts joined by the "«»" separator, which
					// is split into the two columns.
					keys = new String[] { StringUtils.substringBefore(key, "«»"), StringUtils.substringAfter(key, "«»") }; //$NON-NLS-1$ //$NON-NLS-2$
					prescription = (Prescription) it.getValue();
					item = new TableItem(tableLastPrescription, SWT.NONE);
					item.setData(prescription);

					// Rows are coloured by professional: a prescription from the same professional
					// as the current encounter gets the normal widget background, and any other
					// gets the light shadow colour. The colour is also stored under "color" so
					// highlighting can be undone.
					if (currentEncounterAnchor.getEncounter().getProfessionnal() != null && prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal() != null && prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getId().intValue() == currentEncounterAnchor.getEncounter().getProfessionnal().getId().intValue()) {
						item.setData("color", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND)); //$NON-NLS-1$
						item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					} else {
						item.setData("color", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW)); //$NON-NLS-1$
						item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
					}
					item.setText(keys);
					this.tableLastPrescription.setToolTipText(TTT_TABLE_LAST_RX);
				}
			}
		}
	}
	/**
	 * The medication is validated only when medicationDirty is set. Its errors are then prefixed
	 * by the section title and a carriage return. In prescription mode the prescription is always
	 * validated and its errors are appended. szErrors is reset on every call.
	 */
	protected boolean validMedication() {
		boolean valid = true;
		szErrors = new String();

		if (this.medicationDirty) { //Juste si necessaire
			if (!currentMedication.valid()) {
				szErrors = szErrors.concat(currentMedication.getErrors());
				valid = false;
			}

			if (!valid) {
				String szSection;
				if (currentMedication.getIsPrescription().intValue() == 1) {
					szSection = PRESCRIPTEUR_MEDICATION;
				} else {
					szSection = SOMMAIRE_MEDICATION;
				}
				szErrors = szSection + '\r' + szErrors;
			}
		}
		if (isPrescription && !prescriptionEditor.validPrescription()) {
			szErrors = szErrors.concat(prescriptionEditor.getErrors());
			valid = false;
		}

		return valid;
	}
	/**
	 * Notifies the listeners with both arguments, then stores the flag. (true, true) sets
	 * medicationDirty; (true, false) and any false value clear it. The prescription editor is
	 * given the same pair.
	 */
	public void setMedicationDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
		if (value && !isTemp) {
			this.medicationDirty = false;
		} else {
			this.medicationDirty = value;
		}
		if (isPrescription) this.prescriptionEditor.setPrescriptionDirty(value, isTemp);
	}
	/**
	 * Listeners are called in the order they were added.
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		for (int i = 0; i < lstListener.size(); i++) {
			((IEditionListener) lstListener.get(i)).editionStateChanged(value, isTemp);
		}
	}
	public void addEditionListener(IEditionListener listener) {
		if (this.lstListener == null) {
			this.lstListener = new ArrayList<IEditionListener>();
		}
		this.lstListener.add(listener);
	}
	/**
	 * Rebuilds the commercial-name combo for a base drug. Only a stored base drug loads drugs, and
	 * only active ones are shown. When no drugs are found and the base name is not empty, one
	 * placeholder drug named after the base drug is created, assigned to the medication and
	 * listed. The earlier selection index is restored, or else the first item is selected.
	 */
	public void fillDrugCombo(BaseDrug baseDrug) {
		try {
			List<Drug> lst = new ArrayList<Drug>();
			int select = cmbDrugName.getSelectionIndex();
			cmbDrugName.clearCombo();
			if (baseDrug != null && baseDrug.getId() != null) {
				lst = BaseDrugDAO.getInstance().findDrugsByBaseDrug(baseDrug);
				Drug drug;
				for (int i = 0; i < lst.size(); i++) {
					drug = (Drug) lst.get(i);
					if (drug.isActive()) cmbDrugName.addItem(drug);
				}
			}
			// The count includes inactive drugs, so a base drug whose drugs are all inactive gets
			// no placeholder.
			if (lst.size() == 0 && baseDrug != null && !baseDrug.getName().equals("")) { //$NON-NLS-1$
				Drug drug = new Drug();

				drug.setBaseDrug(baseDrug);
				drug.setName(baseDrug.getName());
				currentMedication.setDrug(drug);
				cmbDrugName.addItem(drug);
			}
			if (currentMedication.getDrug() != null) {
				setDrugName(currentMedication.getDrug().getName());
			} else {
				setDrugName(""); //$NON-NLS-1$
			}
			if (select != -1) {
				cmbDrugName.select(select);
			} else {
				cmbDrugName.select(0);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * The anchor is passed on to the prescription editor when one exists, so both use the same
	 * encounter.
	 */
	public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) {
		this.currentEncounterAnchor = currentEncounterAnchor;
		if (this.prescriptionEditor != null) {
			this.prescriptionEditor.setCurrentEncounterAnchor(currentEncounterAnchor);
		}
	}
	public EncounterAnchor getCurrentEncounterAnchor() {
		return this.currentEncounterAnchor;
	}
	public Medication getCurrentMedication() {
		return currentMedication;
	}
	/**
	 * Resetting loadLastPrescriptions makes the recent list reload for the new medication the next
	 * time it opens.
	 */
	public void setCurrentMedication(Medication currentMedication) {
		this.currentMedication = currentMedication;
		loadLastPrescriptions = true;
		showCurrentMedication();
	}
	/**
	 * Takes a non-null drug. The combo text is set only for a stored drug, one with an id, with
	 * fromMe raised so the combo's listeners do not call back into this method.
	 */
	public void setCurrentDrug(Drug drug) {
		if (drug.getId() != null) {
			cmbDrugName.fromMe = true;
			cmbDrugName.setText(drug.getName());
			cmbDrugName.fromMe = false;
		}

		// The medication's drug is replaced when it has none, when the name differs, or when the
		// prescription editor still lacks a strength or frequency. A strength or frequency that
		// belongs to another drug is then cleared before the editor is updated.
		if (currentMedication.getDrug() == null || !drug.getName().equals(currentMedication.getDrug().getName()) || (this.prescriptionEditor != null && (this.prescriptionEditor.getSelectedStrength() == null || this.prescriptionEditor.getSelectedFrequency() == null))) {
			currentMedication.setDrug(drug);

			//on remet a zero  si le drug est change							
			if (this.isPrescription) {
				if (this.prescriptionEditor.getCurrentPrescription().getStrength() != null && !drug.equals(this.prescriptionEditor.getCurrentPrescription().getStrength().getDrug())) {
					this.prescriptionEditor.getCurrentPrescription().setStrength(null);
				}
				if (this.prescriptionEditor.getCurrentPrescription().getFrequency() != null && !drug.equals(this.prescriptionEditor.getCurrentPrescription().getFrequency().getDrug())) {
					this.prescriptionEditor.getCurrentPrescription().setFrequency(null);
				}
				this.prescriptionEditor.setCurrentDrug(drug, false);
			}
		}
	}
	/**
	 * Attaches the base drug to the medication. A missing drug is created, and an unsaved drug is
	 * re-parented. A stored drug keeps its own base.
	 */
	protected void setCurrentBaseDrug(BaseDrug baseDrug) {
		if (currentMedication.getDrug() == null) {
			Drug drug = new Drug();
			drug.setName(baseDrug.getName());
			drug.setBaseDrug(baseDrug);
			currentMedication.setDrug(drug);
		} else if (currentMedication.getDrug().getId() == null) {
			currentMedication.getDrug().setBaseDrug(baseDrug);
		}

		// An unsaved base drug also becomes the current drug under the same name, so free text
		// yields a usable drug.
		if (baseDrug.getId() == null) {
			Drug drug = new Drug();
			drug.setName(baseDrug.getName());
			drug.setBaseDrug(baseDrug);
			setCurrentDrug(drug);
		}
		// The combo is refilled only for names longer than one character that differ from the
		// current base drug. currentBaseDrug is updated last so this comparison sees the previous
		// value.
		if (baseDrug.getName().trim().length() > 1 && !baseDrug.equals(currentBaseDrug)) {
			fillDrugCombo(baseDrug);
		}
		currentBaseDrug = baseDrug;
	}
	public BaseDrug getCurrentBaseDrug() {
		return currentBaseDrug;
	}
	public String getDrugName() {
		return cmbDrugName.getText();
	}
	/**
	 * Raising fromMe stops the combo's modify listener from turning this programmatic text into a
	 * new current drug.
	 */
	public void setDrugName(String drugName) {
		cmbDrugName.fromMe = true;
		cmbDrugName.setText(drugName);
		cmbDrugName.fromMe = false;
	}

	public String getBaseDrugName() {
		return txtBaseDrugName.getText();
	}

	/**
	 * The generic-name modify listeners still run on this setText and resolve the base drug again.
	 */
	public void setBaseDrugName(String baseDrugName) {
		cmbDrugName.fromMe = true;
		txtBaseDrugName.setText(baseDrugName);
		cmbDrugName.fromMe = false;
	}

	public Drug getSelectedDrug() {
		return (Drug) cmbDrugName.getSelectedItem();
	}
	public String getNote() {
		return txtNote.getText();
	}
	public void setNote(String note) {
		txtNote.setText(note);
	}
	public Calendar getStartDate() {
		return txtStartDate.getDate();
	}
	public void setStartDate(Calendar startDate) {
		txtStartDate.setDate(startDate);
	}
	public Calendar getStopDate() {
		return txtStopDate.getDate();
	}
	public void setStopDate(Calendar stopDate) {
		txtStopDate.setDate(stopDate);
	}
	/**
	 * In prescription mode the record is dirty if either the medication or the prescription editor
	 * is dirty.
	 */
	public boolean isMedicationDirty() {
		if (isPrescription) {
			if (this.prescriptionEditor.isPrescriptionDirty() || this.medicationDirty) {
				return true;
			}
			return false;
		}
		return medicationDirty;
	}
	public void setFirstFocus() {
		this.txtBaseDrugName.setFocus();
	}

	public boolean getShowSummary() {
		return chkShowSummary.getSelection();
	}

	public void setShowSummary(boolean showSummary) {
		chkShowSummary.setSelection(showSummary);
	}

	/**
	 * Seeds the completion type with the note's selected text and opens the content-assist
	 * preferences editor for it. When that editor reports a changed list for this completion type,
	 * the note's proposals are replaced and the stored proposalListener is added again.
	 */
	protected void btnEditCompletionProposalSelected(final CompletionProposalType type) {
		try {
			String text = this.txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					if (type.getControl() == -16) {
						txtNote.clearCompletionProposalList();
						txtNote.addCompletionProposals(lstProposals);
						txtNote.addProposalListener(proposalListener);
					}
				}
			});
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	/**
	 * Stores only the latest listener, so the proposal reload can re-attach it.
	 */
	public void addProposalListener(AssistText.IProposalListener listener) {
		this.proposalListener = listener;
		this.txtNote.addProposalListener(listener);
	}

	/**
	 * Delegates to the prescription editor, which exists only in prescription mode.
	 */
	public int getTreatmentDuration() {
		return this.prescriptionEditor.getTreatmentDuration();
	}

	/**
	 * The prescription goes to the editor before the medication is shown, because
	 * showCurrentMedication reads the editor's current prescription for the represcribe checkbox.
	 * The recent list is refreshed only if it is open.
	 */
	public void setCurrentPrescription(Prescription prescription, boolean isNew) {
		this.prescriptionEditor.setCurrentPrescription(prescription, isNew);
		setCurrentMedication(prescription.getMedication());
		if (this.isPrescription && this.sectionLastPrescription.isExpanded()) {
			fillListLastPrescription(this.txtBaseDrugName.getText().trim());
		}
	}
	/**
	 * Prescription mode only, since it needs prescriptionEditor.
	 */
	public void setIsProtocol(boolean protocol) {
		this.prescriptionEditor.setIsProtocol(protocol);
	}
	/**
	 * While true, typing in the commercial-name combo does not change the current drug.
	 */
	public boolean isReprescription() {
		return this.isReprescription;
	}
	public void setReprescription(boolean isReprescription) {
		this.isReprescription = isReprescription;
	}
	/**
	 * The represcribe checkbox and this accessor exist only in prescription mode.
	 */
	public boolean getToReprescribe() {
		return this.chkToReprescribe.getSelection();
	}
	public void setToReprescribe(boolean toReprescribe) {
		this.chkToReprescribe.setSelection(toReprescribe);
	}

}
