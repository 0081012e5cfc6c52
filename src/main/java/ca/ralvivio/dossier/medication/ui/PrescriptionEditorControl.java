/*
 * Builds an SWT form for editing one Prescription: a strength combo with saved "model"
 * completions, quantity, duration, format, refill spinner, posology, route, site, frequency and a
 * no-substitution box, plus calculator, dose-change and model-editing buttons outside the dispense
 * summary. Each widget listener writes its value straight into currentPrescription and reports the
 * edit through setPrescriptionDirty to the registered IEditionListeners. setCurrentPrescription
 * must run before any user edit, because every listener dereferences currentPrescription. It fills
 * the drug-specific combos and shows the stored values. setDefaultValues can then copy values from
 * the last prescription for the same drug and professional. The calculator button also needs
 * setCurrentEncounterAnchor first, since it reads the patient from that anchor.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormTextDecimal;
import ca.ralvivio.controls.ui.MyCombo;
import ca.ralvivio.controls.ui.ProviderAR;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.drugprotocol.ui.MyContentProposalAdapter;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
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
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.AdvancedBrowser;
import ca.ralvivio.dossier.medication.ui.window.DoseCalculator;
import ca.ralvivio.medCalc.MedCalc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Call order matters: construct, then setCurrentPrescription (and setCurrentEncounterAnchor when
 * the calculator is shown), then optionally setDefaultValues. Programmatic setters avoid marking
 * the prescription dirty by relying on focus checks and the combos' "from me" flag.
 */
public class PrescriptionEditorControl extends Composite {

	public final static String FORCE = Messages.getString("PrescriptionEditorControl.FORCE"); //$NON-NLS-1$
	private final static String QUANTITE = Messages.getString("PrescriptionEditorControl.QUANTITE"); //$NON-NLS-1$
	private final static String DUREE_JRS = Messages.getString("PrescriptionEditorControl.DUREE_JRS"); //$NON-NLS-1$
	private final static String OU = Messages.getString("PrescriptionEditorControl.OU"); //$NON-NLS-1$
	private final static String FORMAT = Messages.getString("PrescriptionEditorControl.FORMAT"); //$NON-NLS-1$
	protected final static String NOMBRE_DE_REPRESCRIPTIONS = Messages.getString("PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS"); //$NON-NLS-1$
	private final static String POSOLOGIE = Messages.getString("PrescriptionEditorControl.POSOLOGIE"); //$NON-NLS-1$
	private final static String ROUTE = Messages.getString("PrescriptionEditorControl.ROUTE"); //$NON-NLS-1$
	private final static String FREQUENCE = Messages.getString("PrescriptionEditorControl.FREQUENCE"); //$NON-NLS-1$
	private static final String PAS_DE_SUBSTITUTION = Messages.getString("PrescriptionEditorControl.PAS_DE_SUBSTITUTION");
	private static final String PRESCRIPTEUR_ORDONNANCE = Messages.getString("PrescriptionEditorControl.PRESCRIPTEUR_ORDONNANCE");
	static final String NOM_RX = Messages.getString("PrescriptionEditorControl.NOM_RX");
	static final String CALCULATOR_DOSE = Messages.getString("PrescriptionEditorControl.CALCULATOR_DOSE");
	static final String DOSE = Messages.getString("PrescriptionEditorControl.DOSE");
	private static final String EDIT_MODEL = Messages.getString("PrescriptionEditorControl.EDIT_MODEL");
    private static final String CALC_TTT = Messages.getString("PrescriptionEditorControl.CALC_TTT");
    private static final String MOD_DOSE_TTT = Messages.getString("PrescriptionEditorControl.MOD_DOSE_TTT");


	/**
	 * Also used as the length of the posology input mask, so posology entry is capped at 100
	 * characters.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100;

	protected FormLabel lblStrength;
	protected CompletionCombo cmbStrength;

	private FormLabel lblFrequency;
	protected CompletionCombo cmbFrequency;

	private FormLabel lblRoute;
    protected MyCombo<Prescription.MyRouteOfAdministration> cmbRoute;
    protected MyCombo<Prescription.MyHumanSubstanceAdministrationSite> cmbSite;

	private FormLabel lblFormat;

	protected MyCombo<Prescription.MyOrderableDrugForm> cmbFormat;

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
	 * True only after a temporary edit, that is setPrescriptionDirty(true, true) from a widget
	 * listener. A definitive dirty call resets it to false, and validPrescription skips validation
	 * while it is false.
	 */
	private boolean prescriptionDirty;

	/**
	 * The single object every widget listener writes into. It stays null until
	 * setCurrentPrescription, so any user event before that call fails.
	 */
	protected Prescription currentPrescription;

	private EncounterAnchor currentEncounterAnchor;

	protected Patient patient;
	/**
	 * Strength text captured when the proposal popup is opened through myOpenProposalPopup. It is
	 * restored into the combo when a model is cancelled or the combo is disabled.
	 */
	protected String prevForceValue;

	private String szErrors = new String();

	private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();

	/**
	 * Holds the six free-text entry controls: strength, quantity, duration, refills, posology and
	 * frequency. This class only adds to it.
	 */
	protected List<Control> controlToAddKeyListener = new ArrayList<Control>();

	protected Image calc = IconGetter.getIcon(Display.getDefault(), "calc.gif");
	/**
	 * Stays null in dispense-summary mode, so showCurrentPrescription checks it before updating
	 * the dose-change icon.
	 */
	protected Button btnChangeDose = null;
	private Integer drugType;

	/**
	 * When true, setDefaultValues copies nothing from earlier prescriptions.
	 */
	private boolean isProtocol;
    protected ContentAssistCommandAdapter contentAssistCommandAdapter;
	protected SimpleContentProposalProvider simpleContentProposalProvider = null;
	protected MyContentProposalAdapter contentProposalAdapter;
	protected IProposalListener proposalListener;

	private FormButton cmdEditCompletionProposal;

    /**
     * Set once by the constructor before the widgets are built. It decides whether the calculator,
     * dose-change and model-editing buttons exist and how the layout attaches around them.
     */
    private boolean inDispenseSummary = false;

	/**
	 * inDS must be passed here rather than set later, because createMyControl reads
	 * inDispenseSummary while building and laying out the widgets.
	 */
	public PrescriptionEditorControl(Composite parent, FormToolkit toolkit, boolean inDS) {
		super(parent, SWT.NONE);
		inDispenseSummary = inDS;
		createMyControl(this, toolkit);
	}

	/**
	 * Creates the widgets, loads the completion models, wires the listeners, then lays out two
	 * rows with FormLayout percentage attachments. The parent is this control itself, as the
	 * constructor passes it.
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 3;
		layout.marginWidth = 3;
		layout.spacing = 5;
		parent.setLayout(layout);

		Button btnCalc = null;
		// In dispense-summary mode btnCalc stays null, and every later use of it is guarded by the
		// same condition.
		if (!inDispenseSummary) {
			btnCalc = new Button(parent, SWT.PUSH);
			btnCalc.setImage(calc);
			btnCalc.setToolTipText(CALC_TTT);
			btnChangeDose = new Button(parent, SWT.PUSH);
			btnChangeDose.setImage(null);
			// The dose-change button holds its current Medication.CHANGE_DOSE state in its widget
			// data, starting from NO_INFO and without an image until a prescription is shown.
			btnChangeDose.setData(Medication.CHANGE_DOSE.NO_INFO);
			btnChangeDose.setToolTipText(MOD_DOSE_TTT);

		}

		lblStrength = new FormLabel(parent, FORCE, SWT.NONE, toolkit);
		cmbStrength = new CompletionCombo(parent, toolkit);

		// Any failure while loading the models or building the proposal adapter is logged. The
		// strength combo is then still created, but without completion support.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// Users linked to a person get only their own models of this proposal type. Users
			// without a person id get every model of the type.
			if (user.getIdPerson() != null) {
				lstCompletions =  BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-38), user.getIdPerson());
			}
			else {
				lstCompletions =  BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-38));
			}
			ICompletionProposalHibernate completionProposal;
			// Each entry becomes "title:content" from the first two proposal strings. Example:
			// title "amox" and content "500mg,30,10,3,0,1 co,2,TID" give "amox:500mg,30,10,3,0,1
			// co,2,TID".
			String[] arrProposals = new String[lstCompletions.size()];
			for (int i = 0; i < lstCompletions.size(); i++) {
				completionProposal = lstCompletions.get(i);
				arrProposals[i] =completionProposal.getCompletionProposalStrings()[0] + ":" + completionProposal.getCompletionProposalStrings()[1];
			}
			char[] autoActivationCharacters = new char[1];
			KeyStroke keyStroke;
			// Ctrl+Space opens the proposal popup on the strength combo.
			keyStroke = KeyStroke.getInstance("Ctrl+Space");
			simpleContentProposalProvider = new SimpleContentProposalProvider(arrProposals);
			contentProposalAdapter = new MyContentProposalAdapter(
					cmbStrength.getMyCombo(),
					new ComboContentAdapter(),
					simpleContentProposalProvider,
					keyStroke,
					autoActivationCharacters) {

				// Overridden so the strength text is saved in prevForceValue before the popup
				// opens, giving the acceptance code something to restore.
				@Override
				public void myOpenProposalPopup() {
					prevForceValue = cmbStrength.getMyCombo().getText();
					openProposalPopup();
				}

		    };

			// Shapes the popup rows. HTML content shows only "title ...". Eight comma fields show
			// labelled values. Any other content shows "title -> content" unchanged.
			ILabelProvider labelProvider = new LabelProvider() {
				@Override
				public String getText(Object e) {
					IContentProposal c = (IContentProposal) e;
					String s = c.getContent();
					// The split is at the first colon, so a title cannot contain ':' but the
					// content can.
					String titre = s.substring(0, s.indexOf(":"));
					String resultat = s.substring(s.indexOf(":") + 1);
					if (resultat.startsWith("<html>")) {
						s = titre + " ...";
					}
					else {
						String[] t = resultat.split(",");
						String r = resultat.substring(1);
						// The fields are strength, quantity, duration, format id, refills,
						// posology, route id and frequency, in the order
						// btnEditCompletionProposalSelected writes them. The format and route ids
						// are shown through their localized descriptions.
						if (t.length == 8) {
							r = "Qt " + t[1] + ", ";
							r += "Jr/Dy " + t[2] + ", ";
							r += "Fmt " + Prescription.getOnlyDrugForm(Integer.valueOf(t[3])).description(LibPlugin.language) + ", ";
							r += "Rx " + Integer.valueOf(t[4]) + ", ";
							r += "Pos " + t[5] + ", ";
							r += "Rte " + Prescription.getOnlyRoute(Integer.valueOf(t[6])).description(LibPlugin.language) + ", ";
							r += "Frq " + t[7];
							resultat = r;

						}

						s = titre + " -> " + resultat;
					}
					return s;
				}
			};
			contentProposalAdapter.setLabelProvider(labelProvider);

			// Applying a model fills the whole prescription from its eight fields and replaces the
			// matched title in the strength text with the model's strength.
			contentProposalAdapter.addContentProposalListener(new IContentProposalListener() {

				public void proposalAccepted(IContentProposal c) {

					Combo combo = cmbStrength.getMyCombo();
					// Redraw is suspended while several widgets change, and re-enabled before
					// focus returns to the combo.
					combo.setRedraw(false);
					String text = c.getContent();
					String[] tt = {
							text.substring(0, text.indexOf(":")),
							text.substring(text.indexOf(":") + 1)
					};

					String contents = combo.getText();

					// Keeps only the text typed before the proposal title, compared
					// case-insensitively. With "Xamo" typed and title "amox", contents becomes
					// "X", and the chosen strength is appended after it. When the title is not
					// found in the text, nothing is kept.
					int iTitle = contents.toUpperCase().indexOf(tt[0].toUpperCase());
					contents = contents.substring(0, iTitle < 0 ? 0 : iTitle);

					int cursorPosition = contents.length();
					Point selection = null;
					// A disabled combo (for example a DIN-locked strength) gets its saved text
					// back and a null selection. The strength text is then not rewritten, yet the
					// other fields are still filled from the model.
					if (! combo.isEnabled()) {
						combo.setText(prevForceValue);
					}
					else {
						selection = combo.getSelection();
					}
	                StringBuffer sb=new StringBuffer();
	                sb.append(contents.substring(0, cursorPosition));

	                boolean hasCancelled = false;
	                boolean modelOk = false;
	                if (tt.length == 2) {
	                	// HTML content goes through a browser dialog where it can be edited.
	                	// Cancelling it sets hasCancelled, which restores the old strength and
	                	// suppresses the error dialog.
	                	String detailPosol = null;
	                	if (tt[1].startsWith("<html>")) {
							AdvancedBrowser adbr = new AdvancedBrowser(LibPlugin.getDefault().getShell(), tt[1]);
							adbr.open();
		                	if (adbr.isOkPressed()) {
		                		detailPosol = adbr.getHtml();
		                	}
		                	else {
		                		hasCancelled = true;
		                	}
	                	}
	                	else {
	                		detailPosol = tt[1];
	                	}
	                	if (detailPosol != null) {
	                		// A leading "about:", matched without regard to case, is removed by
	                		// its six characters before the fields are split. Example:
	                		// "about:5mg,1,..." becomes "5mg,1,...".
	                		int iAbout = detailPosol.toLowerCase().indexOf("about:");
	                		if (iAbout==0) {
	                			detailPosol = detailPosol.substring(6);
	                		}
		                	String[] t = detailPosol.split(",");
		                	// Only exactly eight fields are applied. Any other count leaves
		                	// modelOk false, so the error dialog appears and the widgets keep
		                	// their text.
		                	if (t.length == 8) {
								sb.append(t[0]);
			                	// Text after the user's selection end is appended, so only the
			                	// selected span and the title are replaced by the model's
			                	// strength.
			                	if (selection != null && selection.y < contents.length()) {
			                		sb.append(contents.substring(selection.y, contents.length()));
			                	}

								try {
				                	if (selection != null) {
				                		combo.setText(sb.toString());
				                		// The caret is moved to the old selection start plus the
				                		// length of the kept prefix. Example: prefix "X " (2
				                		// characters) and selection start 4 put the caret at 6.
				                		selection.x += cursorPosition;
				                		selection.y = selection.x;
				                		combo.setSelection(selection);
				                	}

									// Quantity, duration, format
				                	txtQuantity.setText(t[1]);
			                		txtTreatmentDuration.setText(t[2]);
			                	    cmbFormat.select(Prescription.getOnlyDrugForm(Integer.valueOf(t[3])));
			                		// The model stores the older format id, so it is converted
			                		// with Prescription.getNewFormatId before being written to the
			                		// prescription.
			                		currentPrescription.setFormat(new Integer(Prescription.getNewFormatId(Integer.valueOf(t[3]))));
									// RX
									txtRX.setSelection(Integer.valueOf(t[4]));
									// Pos
									txtPosology.setText(t[5]);

									// Route
			                	    cmbRoute.select(Prescription.getOnlyRoute(Integer.valueOf(t[6])));
			                	    // Route and site are both decoded from the one route field,
			                	    // and getNewRouteId converts it for the prescription.
			                	    cmbSite.select(Prescription.getOnlySite(Integer.valueOf(t[6])));
			                		currentPrescription.setRoute(new Integer(Prescription.getNewRouteId(Integer.valueOf(t[6]))));

			                		// Freq
									cmbFrequency.setText(t[7]);
			                		modelOk = true;
								} catch (NumberFormatException e) {
									combo.setText(contents);
								}
		                	}
	                	}
	                	else {
							// Reached when the HTML dialog was cancelled: the strength text
							// captured at popup time is put back.
							combo.setText(prevForceValue);
	                	}
	                }
	                else {
						combo.setText(prevForceValue);
	                }
	                // on remet le redraw
					combo.setRedraw(true);
					combo.setFocus();

					// Shown on a bad field count, a number parse failure, or a non-cancelled
					// failure.
					if (! modelOk && ! hasCancelled) {
						MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR", "Erreur dans le modele.");
	                }
				}

			});
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		// The standard content-proposal decoration marks the strength combo. Clicking it opens the
		// popup the same way as showContentProposalPopup.
		Image fieldDecorationWarningImage = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();
		ControlDecoration controlDecoration = new ControlDecoration(cmbStrength, SWT.LEFT | SWT.CENTER);
		controlDecoration.setMarginWidth(2);
		controlDecoration.setImage(fieldDecorationWarningImage);
		controlDecoration.setDescriptionText("Menu d'autocomplétion!");

		controlDecoration.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			public void widgetSelected(SelectionEvent arg0) {
				showContentProposalPopup();
			}

		});

		lblQuantity = new FormLabel(parent,QUANTITE, SWT.NONE, toolkit);
		txtQuantity = new FormTextDecimal(parent, toolkit);

		lblTreatmentDuration = new FormLabel(parent, DUREE_JRS, SWT.NONE, toolkit);
		txtTreatmentDuration = new FormTextDecimal(parent, toolkit);
		FormLabel lblOU = new FormLabel(parent, OU, SWT.NONE, toolkit);

		lblFormat = new FormLabel(parent, FORMAT, SWT.NONE, toolkit);

		// Arrays.asList writes through to a fresh copy of the values() array, so sorting by
		// localized description changes only this list, not the enum order.
		final List<Prescription.MyOrderableDrugForm> lstDrugForms = Arrays.asList(Prescription.MyOrderableDrugForm.values());
		Collections.sort(lstDrugForms, new Comparator<Prescription.MyOrderableDrugForm>() {
			@Override
			public int compare(Prescription.MyOrderableDrugForm a, Prescription.MyOrderableDrugForm b) {
				return a.description(LibPlugin.language).compareTo(b.description(LibPlugin.language));
			}
		});

		cmbFormat = new MyCombo<Prescription.MyOrderableDrugForm>(parent, SWT.NONE);
		cmbFormat.setLabelProvider(new ProviderAR<Prescription.MyOrderableDrugForm, String>() {
			@Override
			public String get(Prescription.MyOrderableDrugForm o) {
				return o.description(LibPlugin.language);
			}
		});
		// Typed text matches an item when it is part of the localized description (case-sensitive)
		// or equals the enum constant name ignoring case.
		cmbFormat.setSearchPredicate(new MyCombo.SearchPredicate<Prescription.MyOrderableDrugForm>() {
			@Override
			public boolean evaluate(String text, Prescription.MyOrderableDrugForm i) {
				if (i.description(LibPlugin.language).contains(text) || text.equalsIgnoreCase(i.name())) {
					return true;
				}
				return false;
			}

			public boolean doit(String text) {
				return true;
			}
		});
		cmbFormat.setItems(lstDrugForms);
		// New prescriptions start on PILL until a stored format or a model replaces it.
		cmbFormat.select(Prescription.MyOrderableDrugForm.PILL);
		cmbFormat.setAutoComplete(false);

		lblRX = new FormLabel(parent,NOMBRE_DE_REPRESCRIPTIONS, SWT.NONE, toolkit);
		// Refill count is limited to 0 through 24 by the spinner.
		txtRX = new Spinner(parent, SWT.BORDER);
		txtRX.setMinimum(0);
		txtRX.setMaximum(24);

		lblPosology = new FormLabel(parent,POSOLOGIE, SWT.NONE, toolkit);

		// Entry is limited to STANDARD_TEXT_LIMIT characters, and an empty field is flagged by
		// colour.
		txtPosology = new FormMaskedText(parent, toolkit,
				MaskedText.toLength('!', STANDARD_TEXT_LIMIT),
				MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, SWT.NONE);

		lblRoute = new FormLabel(parent,ROUTE, SWT.NONE, toolkit);

		final List<Prescription.MyRouteOfAdministration> lstRoute = Arrays.asList(Prescription.MyRouteOfAdministration.values());
		Collections.sort(lstRoute, new Comparator<Prescription.MyRouteOfAdministration>() {
			@Override
			public int compare(Prescription.MyRouteOfAdministration a, Prescription.MyRouteOfAdministration b) {
				return a.description(LibPlugin.language).compareTo(b.description(LibPlugin.language));
			}
		});

		cmbRoute = new MyCombo<Prescription.MyRouteOfAdministration>(parent, SWT.NONE);
		cmbRoute.setLabelProvider(new ProviderAR<Prescription.MyRouteOfAdministration, String>() {
			@Override
			public String get(Prescription.MyRouteOfAdministration o) {
				return o.description(LibPlugin.language);
			}
		});
		cmbRoute.setSearchPredicate(new MyCombo.SearchPredicate<Prescription.MyRouteOfAdministration>() {
			@Override
			public boolean evaluate(String text, Prescription.MyRouteOfAdministration i) {
				if (i.description(LibPlugin.language).contains(text) || text.equalsIgnoreCase(i.name())) {
					return true;
				}
				return false;
			}

			public boolean doit(String text) {
				return true;
			}
		});
		cmbRoute.setItems(lstRoute);
		// Route and site start on SO_NA. getRoute adds the route and site ids to form the stored
		// route value.
		cmbRoute.select(Prescription.MyRouteOfAdministration.SO_NA);
		cmbRoute.setAutoComplete(false);

		final List<Prescription.MyHumanSubstanceAdministrationSite> lstSite = Arrays.asList(Prescription.MyHumanSubstanceAdministrationSite.values());
		Collections.sort(lstSite, new Comparator<Prescription.MyHumanSubstanceAdministrationSite>() {
			@Override
			public int compare(Prescription.MyHumanSubstanceAdministrationSite a, Prescription.MyHumanSubstanceAdministrationSite b) {
				return a.description(LibPlugin.language).compareTo(b.description(LibPlugin.language));
			}
		});

		cmbSite = new MyCombo<Prescription.MyHumanSubstanceAdministrationSite>(parent, SWT.NONE);
		cmbSite.setLabelProvider(new ProviderAR<Prescription.MyHumanSubstanceAdministrationSite, String>() {

			@Override
			public String get(Prescription.MyHumanSubstanceAdministrationSite o) {
				return o.description(LibPlugin.language);
			}

		});
		cmbSite.setSearchPredicate(new MyCombo.SearchPredicate<Prescription.MyHumanSubstanceAdministrationSite>() {

			@Override
			public boolean evaluate(String text, Prescription.MyHumanSubstanceAdministrationSite i) {
				if (i.description(LibPlugin.language).contains(text) || text.equalsIgnoreCase(i.name())) {
					return true;
				}
				return false;
			}

			public boolean doit(String text) {
				return true;
			}
		});
		cmbSite.setItems(lstSite);
		cmbSite.select(Prescription.MyHumanSubstanceAdministrationSite.SO_NA);
		cmbSite.setAutoComplete(false);

		lblFrequency = new FormLabel(parent,FREQUENCE, SWT.NONE, toolkit);
		cmbFrequency = new CompletionCombo(parent, toolkit);

		chkNoSubstitution = new FormButton(parent, PAS_DE_SUBSTITUTION, SWT.CHECK, toolkit);

		if (!inDispenseSummary) {
			cmdEditCompletionProposal = new FormButton(parent, EDIT_MODEL, SWT.PUSH, toolkit);
		}

		controlToAddKeyListener.add(cmbStrength.getControl());
		controlToAddKeyListener.add(txtQuantity.myText);
		controlToAddKeyListener.add(txtTreatmentDuration.myText);
		controlToAddKeyListener.add(txtRX);
		controlToAddKeyListener.add(txtPosology.myText);
		controlToAddKeyListener.add(cmbFrequency.getControl());

		// add listeners
		ModifyListener modif = new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					setPrescriptionDirty(true, true);
				}
			}

		};
		// Selections mark the prescription dirty with no focus check, unlike typing.
		SelectionListener modifSelect = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPrescriptionDirty(true, true);
			}
		};

		Listener modifSelectHandler = new Listener() {

			public void handleEvent(Event arg0) {
				setPrescriptionDirty(true, true);

			}

		};
		if (!inDispenseSummary) {
			// Opens the dose calculator for the current base drug, filled with the patient's age,
			// measurements and creatinine clearance when recorded.
			btnCalc.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	            	BaseDrug baseDrug = currentPrescription.getMedication().getDrug().getBaseDrug();
	            	DoseCalculator calcul = new DoseCalculator(parent.getShell(), CALCULATOR_DOSE, NOM_RX + baseDrug.getName(), null);
	            	PrescriptionEditorControl.this.patient = getCurrentEncounterAnchor().getEncounter().getPatient();
	            	calcul.setAge(patient.getPerson().getAge());
	            	calcul.setBaseDrug(baseDrug);
	            	if (PrescriptionEditorControl.this.patient.getMeasurement() != null) {
		            	calcul.setHt(PrescriptionEditorControl.this.patient.getMeasurement().getHeight().intValue());
		            	calcul.setWt(PrescriptionEditorControl.this.patient.getMeasurement().getWeight().intValue());
		            	// The lean-weight formula receives 0 for gender "M" and 1 for any other
		            	// value, together with the height in whole units.
		            	calcul.setWtMaigre(MedCalc.poidsMaigre( PrescriptionEditorControl.this.patient.getPerson().getGender().equals("M") ? 0 : 1, PrescriptionEditorControl.this.patient.getMeasurement().getHeight().intValue()).intValue());
		            	calcul.setBsa(PrescriptionEditorControl.this.patient.getBsa());
	            	}
	            	if (PrescriptionEditorControl.this.patient.getClCrMord() != null) {
	            		calcul.setCr(PrescriptionEditorControl.this.patient.getClCrMord());
	            	}
	            	int rep = calcul.open();
	            	if (rep == Dialog.OK) {
	            		@SuppressWarnings("unchecked")
						Map<String, String> result = (HashMap<String, String>) calcul.getReturnedValue();
	            		// The returned map supplies the dose, unit and frequency. Example: dose
	            		// "5" and unit "mg" set posology to "5 mg".
	            		txtPosology.setText(result.get(DOSE) + " " + result.get("unit"));
	            		cmbFrequency.setText(result.get("freq"));
	            	}

	            }

	        });

			btnChangeDose.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	            	// Each click advances to the next CHANGE_DOSE state and stores its value on
	            	// the medication, so the button cycles through the states in getNext order.
	            	Medication.CHANGE_DOSE nextOne= ((Medication.CHANGE_DOSE) btnChangeDose.getData()).getNext();
	            	btnChangeDose.setData(nextOne);
	            	btnChangeDose.setImage(nextOne.getImage());

		    		currentPrescription.getMedication().setDosageChange(nextOne.getValue());
	            }
	        });
		}

		cmbFrequency.addModifyListener(modif);
		cmbFrequency.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// setFrequency raises the from-me flag around its setText, so values loaded from
				// the prescription are not written back as new DrugFrequency objects.
				if (!cmbFrequency.isFromMe()) {
					currentPrescription.setFrequency(getCurrentFrequency());
				}
			}

		});

		cmbFrequency.addSelectionListener(modifSelect);
		cmbFrequency.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!cmbFrequency.isFromMe()) {
					currentPrescription.setFrequency(getCurrentFrequency());
				}
			}
		});

		cmbStrength.addModifyListener(modif);
		cmbStrength.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Same guard as for frequency: only user changes replace the prescription's
				// strength with getCurrentStrength.
				if (!cmbStrength.isFromMe()) {
					currentPrescription.setStrength(getCurrentStrength());
				}
			}

		});

		cmbStrength.addSelectionListener(modifSelect);
		cmbStrength.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!cmbStrength.isFromMe()) {
					currentPrescription.setStrength(getCurrentStrength());
				}
			}
		});

		// The dirty listener runs before the one that copies the selected format id into the
		// prescription.
		cmbFormat.addListener(SWT.Selection, modifSelectHandler);
		cmbFormat.addListener(SWT.Selection, new Listener(){

			public void handleEvent(Event arg0) {
				currentPrescription.setFormat(new Integer(getFormat()));
			}
		});

		cmbRoute.addListener(SWT.Selection, modifSelectHandler);
		cmbRoute.addListener(SWT.Selection, new Listener(){

			public void handleEvent(Event arg0) {
				currentPrescription.setRoute(new Integer(getRoute()));
			}
		});

		cmbSite.addListener(SWT.Selection, modifSelectHandler);
		// The site has no field of its own: changing it rewrites the combined route value.
		cmbSite.addListener(SWT.Selection, new Listener(){

			public void handleEvent(Event arg0) {
				currentPrescription.setRoute(new Integer(getRoute()));
			}
		});


		txtPosology.addModifyListener(modif);
		txtPosology.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				currentPrescription.setPosology(getPosology());
			}
		});

		txtQuantity.addModifyListener(modif);
		txtQuantity.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				// Quantity and duration exclude each other: typing in one resets the other to "0".
				// The focus test stops the reset from bouncing back, because the field receiving
				// "0" has no focus.
				currentPrescription.setQuantity(new Integer(getQuantity()));
				if (txtQuantity.myText.isFocusControl()) {
					txtTreatmentDuration.setText("0");
				}
			}
		});

		txtTreatmentDuration.addModifyListener(modif);
		txtTreatmentDuration.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				currentPrescription.setTreatmentDuration(new Integer(getTreatmentDuration()));
				if (txtTreatmentDuration.myText.isFocusControl()) {
					txtQuantity.setText("0");
				}
			}
		});

		txtRX.addModifyListener(modif);
		txtRX.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				currentPrescription.setRx(new Integer(getRX()));
			}
		});

		chkNoSubstitution.addSelectionListener(modifSelect);
		chkNoSubstitution.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stored as 1 when checked and 0 otherwise. showCurrentPrescription reads 1 back
				// as checked.
				currentPrescription.setNoSubstitution(new Integer(chkNoSubstitution.getSelection() ? 1 : 0));
			}

		});

		if (!inDispenseSummary) {
			cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					// Uses the same proposal type as the strength models, so edits appear in the
					// popup through the listener added in btnEditCompletionProposalSelected.
					PrescriptionEditorControl.this.btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-38));
				}
			});
		}
		// Square size of the calculator and dose-change buttons: 35 pixels on Mac, 30 elsewhere.
		int iBtn = LibPlugin.ON_MAC ? 35 : 30;
		FormData data;
		if (!inDispenseSummary) {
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
		}

		data = new FormData();
		data.top = new FormAttachment(0);
		if (!inDispenseSummary) {
			data.left = new FormAttachment(btnChangeDose);
		} else {
			data.left = new FormAttachment(0);
		}
		// Row one spans 0 to 34% for strength, to 43% for quantity, then the "or" label, to 60%
		// for duration, to 86% for format and to 98% for refills.
		data.right = new FormAttachment(34);
		lblStrength.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStrength, LibPlugin.getAjustedPosition());
		if (!inDispenseSummary) {
			data.left = new FormAttachment(btnChangeDose, 7);
		} else {
			data.left = new FormAttachment(0);
		}
		data.right = new FormAttachment(34);
		cmbStrength.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cmbStrength, 3);
		lblQuantity.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(cmbStrength, 3);
		data.right = new FormAttachment(43);
		txtQuantity.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblQuantity);
		data.left = new FormAttachment(txtQuantity, 2);
		lblOU.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(lblOU, 2);
		lblTreatmentDuration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTreatmentDuration);
		data.left = new FormAttachment(lblOU, 2);
		data.right = new FormAttachment(60);
		txtTreatmentDuration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtTreatmentDuration, 3);
		lblFormat.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFormat, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtTreatmentDuration, 3);
		data.right = new FormAttachment(86);
		cmbFormat.getControl().setLayoutData(data);


		// RX
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cmbFormat.getControl(), 3);
		lblRX.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblRX, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmbFormat.getControl(), 3);
		data.right = new FormAttachment(98);
		txtRX.setLayoutData(data);

		// LIGNE 2

		data = new FormData();
		// Row two hangs below the quantity field: posology to 24%, route 24 to 42%, site 42 to
		// 58%, frequency 58 to 80%, and the check box and model button from 80%.
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(0);
		lblPosology.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPosology);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(24);
		txtPosology.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(24, 3);
		lblRoute.setLayoutData(data);

        //	Route
		data = new FormData();
		data.top = new FormAttachment(lblRoute, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(24, 3);
		data.right = new FormAttachment(42);
		cmbRoute.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRoute, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(42, 3);
		data.right = new FormAttachment(58);
		cmbSite.getControl().setLayoutData(data);

        // Frequency

		data = new FormData();
		data.top = new FormAttachment(txtQuantity);
		data.left = new FormAttachment(58, 3);
		lblFrequency.setLayoutData(data);


		data = new FormData();
		data.top = new FormAttachment(lblFrequency, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(58, 3);
		data.right = new FormAttachment(80);
		cmbFrequency.setLayoutData(data);


		data = new FormData();
		// Without the model button, the check box lines up with the frequency combo instead of the
		// row-two labels.
		if (!inDispenseSummary) {
			data.top = new FormAttachment(txtQuantity);
		} else {
			data.top = new FormAttachment(lblFrequency);
		}
		data.left = new FormAttachment(80, 3);
		chkNoSubstitution.setLayoutData(data);

		if (!inDispenseSummary) {
			data = new FormData();
			data.top = new FormAttachment(chkNoSubstitution, LibPlugin.getAjustedPosition());
			data.left = new FormAttachment(80, 3);
			data.right = new FormAttachment(100, -5);
			cmdEditCompletionProposal.setLayoutData(data);
		}

		toolkit.adapt(this);
	}

	/**
	 * Returns the stored base drug with this name, or a new unsaved one carrying the name when
	 * none exists. It returns null only when the lookup throws.
	 */
	protected BaseDrug findBaseDrug(String name) {
		BaseDrug baseDrug = null;
		try {
			baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(name);
			if (baseDrug == null) {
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
	 * Loads the combos for the current drug and then copies every stored value into the widgets.
	 * The setters trigger the modify listeners, but focus and from-me checks keep them from
	 * marking the prescription dirty or clearing fields.
	 */
	public void showCurrentPrescription() {

		fillFrequencyCombo(getCurrentDrug());
		fillStrengthCombo(getCurrentDrug());
		setFormat(currentPrescription.getFormat());

		setRoute(currentPrescription.getRoute());
		setSite(currentPrescription.getRoute());
		if (currentPrescription.getMedication() != null && currentPrescription.getMedication().getDrug() != null && currentPrescription.getMedication().getDrug().getBaseDrug() != null) {
			setDrugType(currentPrescription.getMedication().getDrug().getBaseDrug().getDrugType());
		}

		if ( (currentPrescription.getStrength() != null) && (currentPrescription.getStrength().getStrength().trim().length() > 0) ) {
			setStrength(currentPrescription.getStrength().getStrength());
		}

		// A strength with a DIN locks both strength and format, and the strength label says so.
		boolean hasDIN = currentPrescription.getStrength() != null && currentPrescription.getStrength().getDin() != null;
		cmbStrength.setEnabled(! hasDIN);
		cmbFormat.setEnabled(! hasDIN);

		lblStrength.setText(FORCE + (hasDIN ? " - non modifiable *DIN*" : ""));

		if (btnChangeDose != null) {
			// The button state and icon come from the medication's stored dose-change value.
			Medication.CHANGE_DOSE change = Medication.CHANGE_DOSE.getChangeDose(currentPrescription.getMedication().getDosageChange());
			btnChangeDose.setData(change);
			btnChangeDose.setImage(change.getImage());
		}

		if ( (currentPrescription.getFrequency() != null) && (currentPrescription.getFrequency().getFrequency().trim().length() > 0) ) {
			setFrequency(currentPrescription.getFrequency().getFrequency());
		}


		setQuantity(currentPrescription.getQuantity());
		setTreatmentDuration(currentPrescription.getTreatmentDuration());
		setRX(currentPrescription.getRx());
		// getNoSubstitution must not be null here, because intValue is called on it directly.
		setNoSubstitution(currentPrescription.getNoSubstitution().intValue() == 1);
		setPosology(currentPrescription.getPosology());

	}

	public void setFirstFocus() {
		cmbStrength.setFocus();
	}

	/**
	 * Validation runs only while the prescription is temporarily dirty. Otherwise it returns true
	 * with an empty error text. Failures are prefixed with the prescriber label and a carriage
	 * return.
	 */
	public boolean validPrescription()	{
		boolean valid = true;
		szErrors = new String();
		if (prescriptionDirty) {
			if (!currentPrescription.valid()) {
				szErrors = szErrors.concat(currentPrescription.getErrors());
				valid = false;
			}
			if (!valid) {
				szErrors = PRESCRIPTEUR_ORDONNANCE + '\r' + szErrors;
			}
		}
		return valid;
	}

	/**
	 * Changes the dirty state of the complete medication, not only the
	 * prescription
	 *
	 * @param value
	 */
	public void setPrescriptionDirty(boolean value, boolean isTemp) {
		// Listeners are always notified. The stored flag follows the value, except that a
		// definitive (non-temporary) true clears it. (true,true) gives true, (true,false) gives
		// false, and (false, either) gives false.
		setDirty(value, isTemp);
		if (value && !isTemp) {
			prescriptionDirty = false;
		}
		else {
			prescriptionDirty = value;
		}
	}

	protected void setDirty(boolean value, boolean isTemp) {
		// Listeners are called in registration order with the same arguments.
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}

	public void addEditionListener(IEditionListener listener) {
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}

	/**
	 * On ajoute d'abord la liste des drugStrengths d'un drug,
	 * ensuite on y ajoute la force du traitement en cours
	 * (qui n'est pas forcement inclus dans le drugStrength)
	 *
	 * @param lst
	 */
	public void fillStrengthCombo(List<DrugStrength> lst) {
		try {
			if (lst.size() > 0) {
				cmbStrength.clearCombo();
				for (DrugStrength drugStrength : lst) {
					if (drugStrength.isActive()) {
						cmbStrength.addItem(drugStrength);
					}
				}
			}
			if ( currentPrescription.getStrength() != null &&	(currentPrescription.getId() != null || currentPrescription.getStrength().getStrength().trim().length() > 0)) {
				setStrength(currentPrescription.getStrength().getStrength());
			}
			else {
				// sélectionner ce qui se prend en premier en défaut
				cmbStrength.select(0);
				// With no items the selection is empty, so getCurrentStrength builds an unsaved
				// DrugStrength from the combo text.
				currentPrescription.setStrength(getCurrentStrength());
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Always clears the combo. Only active strengths of a saved drug (non-null id) are loaded. An
	 * unsaved drug leaves the list empty and free typing only.
	 */
	public void fillStrengthCombo(Drug drug) {
		try {
			cmbStrength.clearCombo();
			if (drug != null && drug.getId() != null) {
				List<DrugStrength> lst = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug);
				for (DrugStrength drugStrength : lst) {
					if (drugStrength.isActive()) {
						cmbStrength.addItem(drugStrength);
					}
				}
			}
			if (currentPrescription.getStrength() != null &&	(currentPrescription.getId() != null || currentPrescription.getStrength().getStrength().trim().length() > 0)) {
				setStrength(currentPrescription.getStrength().getStrength());
			}
			else {
				// sélectionner ce qui se prend en premier en défaut
				cmbStrength.select(0);
				currentPrescription.setStrength(getCurrentStrength());
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Same rules as fillStrengthCombo(Drug), applied to frequencies. The default pick is the first
	 * active frequency when nothing is kept.
	 */
	public void fillFrequencyCombo(Drug drug) {
		try {
			cmbFrequency.clearCombo();
			if (drug != null && drug.getId() != null) {
				List<DrugFrequency> lst = BaseDrugFrequencyDAO.getInstance().findFrequenciesByDrug(drug);

				for (DrugFrequency drugFrequency : lst) {
					if (drugFrequency.isActive()) {
						cmbFrequency.addItem(drugFrequency);
					}
				}

			}
			if ( currentPrescription.getFrequency() != null &&	(currentPrescription.getId() != null || currentPrescription.getFrequency().getFrequency().trim().length() > 0)) {
				setFrequency(currentPrescription.getFrequency().getFrequency());
			}
			else {
				// sélectionner ce qui se prend en premier en défaut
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
	 * Entry point for showing a prescription. The drug is re-applied through setCurrentDrug, which
	 * refills both combos and shows all values. isNew is not used there.
	 */
	public void setCurrentPrescription(Prescription prescription, boolean isNew) {
		currentPrescription = prescription;
		setCurrentDrug(currentPrescription.getMedication().getDrug(), isNew);
	}

	public DrugFrequency getCurrentFrequency() {
		// Free text that matches no list item becomes a new unsaved DrugFrequency tied to the
		// current drug, holding the trimmed text.
		DrugFrequency drugFrequency = (DrugFrequency) cmbFrequency.getSelectedItem();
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

	public void setFrequency(String frequency) {
		// Raising the flag makes the two frequency listeners skip writing to currentPrescription
		// during this programmatic change.
		cmbFrequency.setFromMe(true);
		cmbFrequency.setText(frequency);
		cmbFrequency.setFromMe(false);
	}

	protected DrugStrength getCurrentStrength() {
		DrugStrength drugStrength = (DrugStrength) cmbStrength.getSelectedItem();
		if (drugStrength == null) {
			drugStrength = new DrugStrength();
			drugStrength.setDrug(currentPrescription.getMedication().getDrug());
			drugStrength.setStrength(cmbStrength.getText().trim());
		}
		return drugStrength;
	}

	public String getStrength() {
		return cmbStrength.getText().trim();
	}

	public void setStrength(String strength) {
		cmbStrength.setFromMe(true);
		cmbStrength.setText(strength);
		cmbStrength.setFromMe(false);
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

	/**
	 * Returns -1 when nothing is selected, otherwise the selected form's id.
	 */
	public int getFormat() {
        return cmbFormat.getSelection() == null ? -1 : cmbFormat.getSelection().getId();
	}

	public void setFormat(int format) {
		cmbFormat.select(Prescription.getOnlyDrugForm(format));
	}

	public DrugFrequency getSelectedFrequency() {
		return (DrugFrequency) cmbFrequency.getSelectedItem();
	}

	public void setRoute(int route) {
		cmbRoute.select(Prescription.getOnlyRoute(route));
	}

	public int getRoute() {
        // Combined value: route id plus site id, or -1 with no route. The same combined value is
        // passed back to both setRoute and setSite when loading.
        return cmbRoute.getSelection() == null ? -1 : cmbRoute.getSelection().getId() + cmbSite.getSelection().getId();
	}

	public void setSite(int i) {
		cmbSite.select(Prescription.getOnlySite(i));
	}

	public int getSite() {
        // Same sum as getRoute, but it also returns -1 when the site selection is missing.
        return cmbRoute.getSelection() == null || cmbSite.getSelection() == null ? -1 : cmbRoute.getSelection().getId() + cmbSite.getSelection().getId();
	}


	public DrugStrength getSelectedStrength() {
		return (DrugStrength) cmbStrength.getSelectedItem();
	}

	public String getPosology() {
		return txtPosology.getText().trim();
	}

	public void setPosology(String posology) {
		txtPosology.setText(posology);
	}

	public int getQuantity() {
		// Parsed from the trimmed field text with NbUtils.toInt.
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
		// Reads the spinner's text rather than its selection, parsed with NbUtils.toInt.
		return NbUtils.toInt(txtRX.getText().trim());
	}

	public void setRX(int RX) {
		txtRX.setSelection(RX);
	}

	public void setCurrentDrug(Drug drug, boolean isNew) {
		// The drug is set on the medication first, because the fill methods and
		// showCurrentPrescription all read it from there.
		currentPrescription.getMedication().setDrug(drug);
		fillStrengthCombo(drug);
		fillFrequencyCombo(drug);
		showCurrentPrescription();
	}

	/**
	 * Copies values from the last prescription only into fields still at their initial markers:
	 * route 0, format 0, blank or first-item strength and frequency, quantity 1, duration 0 with
	 * quantity 0, refills 0, unchecked substitution box and posology "1". Protocols and drugs with
	 * no earlier prescription get nothing.
	 */
	public void setDefaultValues(Drug drug) {
		// pour les protocoles, on ne remplit pas de valeurs par défaut.
		Prescription prescription = null;
		if (! isProtocol) {
			prescription = getDefaultValues(drug);
		}
		if (prescription != null) {
			if (getRoute() == 0 && ! isProtocol) {
				setRoute(prescription.getRoute());
			}
			if (getFormat() == 0 && ! isProtocol) {
				setFormat(prescription.getFormat());
			}
			// The strength counts as default when it is missing, blank or equal to the combo's
			// first item, which the fill methods select automatically.
			if ( (currentPrescription.getStrength() == null
					|| currentPrescription.getStrength().getStrength().trim().length() == 0
					|| cmbStrength.getItem(0).getText().equals(currentPrescription.getStrength().getStrength()))
					&& ! isProtocol) {
				currentPrescription.setStrength(prescription.getStrength());
				setStrength(prescription.getStrength().getStrength());
			}
			if (( currentPrescription.getFrequency() == null
					|| currentPrescription.getFrequency().getFrequency().trim().length() == 0
					|| cmbFrequency.getItem(0).getText().equals(currentPrescription.getFrequency().getFrequency()))
					&& ! isProtocol) {
				currentPrescription.setFrequency(prescription.getFrequency());
				setFrequency(currentPrescription.getFrequency().getFrequency());
			}
			if (getQuantity() == 1 && ! isProtocol) {
				setQuantity(prescription.getQuantity());
			}
			// The duration is filled only when the quantity is still 0 after the quantity step,
			// which keeps the two fields exclusive.
			if (getTreatmentDuration() == 0 && getQuantity() == 0 && ! isProtocol) {
				setTreatmentDuration(prescription.getTreatmentDuration());
			}
			if (getRX() == 0 && ! isProtocol) {
				setRX(prescription.getRx());
			}
			if (! getNoSubstitution() && ! isProtocol) {
				setNoSubstitution(prescription.getNoSubstitution().intValue() == 1);
			}
			if (getPosology().equals("1") && ! isProtocol) {
				setPosology(prescription.getPosology());
			}
		}
	}

	public Drug getCurrentDrug() {
		return currentPrescription.getMedication().getDrug();
	}

	/**
	 * The professional is the current encounter's, or the current user's when the encounter has
	 * none. Returns null for an unsaved drug or when no professional is found.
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

	public void setDrugType(Integer drugType) {
		this.drugType = drugType;
	}

	public void setIsProtocol(boolean protocol) {
		isProtocol = protocol;
	}

	public boolean getIsProtocol() {
		return isProtocol;
	}

	public EncounterAnchor getCurrentEncounterAnchor() {
		return currentEncounterAnchor;
	}

	public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) {
		this.currentEncounterAnchor = currentEncounterAnchor;
	}


	/**
	 * Serialises the current widgets into the eight-field model format read by the proposal
	 * acceptance code. It then opens the content-assist preferences editor on the proposal type
	 * with that text.
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {

			StringBuffer sb=new StringBuffer();
            sb.append(cmbStrength.getText()).append(",");
            sb.append(txtQuantity.getText()).append(",");
            sb.append(txtTreatmentDuration.getText()).append(",");
            sb.append(cmbFormat.getSelection().getId()).append(",");
            sb.append(txtRX.getText()).append(",");
            sb.append(txtPosology.getText()).append(",");
            sb.append(cmbRoute.getSelection().getId()).append(",");
            sb.append(cmbFrequency.getText());

	        String text = sb.toString();
	        type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {

				public void proposalListChanged(List lstProposals) {
					ICompletionProposalHibernate completionProposal;
					String[] arrProposals = new String[lstProposals.size()];
					for (int i = 0; i < lstProposals.size(); i++) {
						completionProposal = (ICompletionProposalHibernate) lstProposals.get(i);
						arrProposals[i] =completionProposal.getCompletionProposalStrings()[0] + ":" + completionProposal.getCompletionProposalStrings()[1];
					}
					// The popup's provider is refreshed in place, so new or changed models are
					// offered without rebuilding the adapter.
					simpleContentProposalProvider.setProposals(arrProposals);

				}

			});

		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}


	/**
	 * Moves the caret to the end of the strength text before opening the popup through
	 * myOpenProposalPopup, so prevForceValue is captured as well.
	 */
	public void showContentProposalPopup() {

		Combo combo = cmbStrength.getMyCombo();

		Point sel = combo.getSelection();
		// toujours la fin
		sel.x = combo.getText().length();
		sel.y = sel.x;
		// au cas ou
		combo.setSelection(sel);

		contentProposalAdapter.myOpenProposalPopup();

	}
}
