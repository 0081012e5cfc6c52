/*
 * Builds a form for editing one Medication and, in prescription mode, its Prescription through a
 * nested PrescriptionEditorControl; the constructor creates every widget and listener at once. The
 * user types a drug name and searches the RxDrugRef reference with Enter or Ctrl+Space. An
 * accepted proposal is matched to a local Drug through BaseDrugDAO and pushed into the medication
 * and the prescription editor. Field listeners write each edit straight into currentMedication and
 * raise a dirty state, which setMedicationDirty forwards to IEditionListener instances and the
 * prescription editor. setCurrentMedication or setCurrentPrescription must run before the user
 * edits, because those listeners write into currentMedication.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.drugprotocol.ui.MyContentProposalAdapter;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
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
import ca.ralvivio.dossier.medication.actions.RxUtil;
import ca.ralvivio.rxdrugref.RxDrugRef;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.OrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MedicationEditorControl extends Composite
{
    /**
     * These labels are looked up once, when the class loads, from the drug-protocol Messages
     * bundle; TYPE borrows a DrugSearchView key from the same bundle. The section titles
     * DERNIERES_ORDONNANCES, DETAILS and DATES_ET_NOTES also serve as keys in the section-state
     * file, so renaming their translations drops the remembered expansion state.
     */
    private static final String NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR =
            Messages.getString("MedicationEditorControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR"); //$NON-NLS-1$
    private static final String DERNIERES_ORDONNANCES =
            Messages.getString("MedicationEditorControl.DERNIERES_ORDONNANCES"); //$NON-NLS-1$
    private static final String DETAILS = Messages.getString("MedicationEditorControl.DETAILS"); //$NON-NLS-1$
    private static final String DATES_ET_NOTES = Messages.getString("MedicationEditorControl.DATES_ET_NOTES"); //$NON-NLS-1$
    private static final String RECHERCHE = Messages.getString("MedicationEditorControl.RECHERCHE"); //$NON-NLS-1$
    private static final String RECHERCHE_CLASS_THER =
            Messages.getString("MedicationEditorControl.RECHERCHE_CLASS_THER"); //$NON-NLS-1$
    private static final String NOM_COMMERCIAL = Messages.getString("MedicationEditorControl.NOM_COMMERCIAL"); //$NON-NLS-1$
    private static final String DATE_DE_DEBUT = Messages.getString("MedicationEditorControl.DATE_DE_DEBUT"); //$NON-NLS-1$
    private static final String DATE_DARRET = Messages.getString("MedicationEditorControl.DATE_DARRET"); //$NON-NLS-1$
    private static final String ARRET_DE_MEDICATION =
            Messages.getString("MedicationEditorControl.ARRET_DE_MEDICATION"); //$NON-NLS-1$
    private static final String AUTRES_INFO = Messages.getString("MedicationEditorControl.AUTRES_INFO"); //$NON-NLS-1$
    private static final String INTENTION_THERAPEUTIQUE =
            Messages.getString("MedicationEditorControl.INTENTION_THERAPEUTIQUE"); //$NON-NLS-1$
    private static final String PRIORITE = Messages.getString("MedicationEditorControl.PRIORITE"); //$NON-NLS-1$
    private static final String CONTENU_ASSIST =
            Messages.getString("MedicationEditorControl.CONTENU_ASSIST"); //$NON-NLS-1$
    private static final String AUTRES_INFO_INCLUANT_LA_POSOLOGIE =
            Messages.getString("MedicationEditorControl.AUTRES_INFO_INCLUANT_LA_POSOLOGIE"); //$NON-NLS-1$
    private static final String EDITION = Messages.getString("MedicationEditorControl.EDITION"); //$NON-NLS-1$
    private static final String AFFICHER_SOMMAIRE =
            Messages.getString("MedicationEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
    private static final String PRESCRIPTEUR_MEDICATION =
            Messages.getString("MedicationEditorControl.PRESCRIPTEUR_MEDICATION"); //$NON-NLS-1$
    private static final String SOMMAIRE_MEDICATION =
            Messages.getString("MedicationEditorControl.SOMMAIRE_MEDICATION"); //$NON-NLS-1$
    private static final String TTT_TABLE_LAST_RX =
            Messages.getString("MedicationEditorControl.TTT_TABLE_LAST_RX"); //$NON-NLS-1$
    private static final String DOIT_CONTINUER =
            Messages.getString("MedicationEditorControl.DOIT_CONTINUER"); //$NON-NLS-1$
    private static final String DOSE_TOTALE =
            Messages.getString("MedicationEditorControl.DOSE_TOTALE"); //$NON-NLS-1$
    private static final String DOSE_TOTALE_NON_CALCULE =
            Messages.getString("MedicationEditorControl.DOSE_TOTALE_NON_CALCULE"); //$NON-NLS-1$

    private static final String TYPE = Messages.getString("DrugSearchView.TYPE"); //$NON-NLS-1$

    /**
     * Shared cap: it sizes the search field's input mask and truncates the joined multi-component
     * name built in proposalAccepted, so a name placed in the field cannot exceed what the mask
     * accepts.
     */
    public static final int STANDARD_TEXT_LIMIT = 100;
    protected boolean isReprescription = false;

    private FormGroup grpDrug;
    private FormLabel lblBaseDrugName;
    protected FormSearchText txtBaseDrugName;
    private FormLabel lblBaseDrugType;
    protected FormCombo cmbBaseDrugType;
    private FormLabel lblDrugName;
    protected Label cmbDrugName;

    protected Section sectionLastPrescription;
    private Composite compositeLastPrescription;
    protected Table tableLastPrescription;
    /**
     * Lazy-load flag for the last-prescriptions table. setCurrentMedication sets it back to true;
     * expanding the section or pressing Enter fills the table and clears it, so a later expansion
     * for the same medication does not query the history again.
     */
    protected boolean loadLastPrescriptions = true;

    private Section sectionMedicationDetails;
    private Composite compositeMedicationDetails;
    private FormLabel lblStartDate;
    protected FormDateText txtStartDate;
    protected FormDateText txtStopDate;
    private FormLabel lblNote;
    protected AssistText txtNote;

    protected AssistText txtDsqIt1;
    protected AssistText txtDsqIt2;
    protected AssistText txtDsqIt3;
    protected AssistText txtDsqIt4;
    protected AssistText txtDsqIt5;

    protected FormButton cmdEditCompletionProposal;
    protected FormButton cmdEditCompletionProposalDsqIt;
    protected FormButton chkShowSummary;
    protected FormButton cmdStopMedication;
    protected FormButton cmdCalculTotalDose;
    private FormLabel lblStopDate;

    protected FormButton chkToReprescribe;

    private Section sectionPrescription;
    protected PrescriptionEditorControl prescriptionEditor;
    /**
     * Holds the pending-edit state computed by setMedicationDirty; validMedication checks the
     * medication's own fields only while this is true.
     */
    private boolean medicationDirty;
    /**
     * Fixed at construction. When false, the last-prescription section and table, the prescription
     * editor, the five DSQ fields and their edit button, the stop and total-dose buttons and the
     * represcribe check box are never created and stay null, so every use of them is guarded by
     * this flag or by a null check on prescriptionEditor.
     */
    protected final boolean isPrescription;
    /**
     * Base drug last passed to setCurrentBaseDrug; that method compares the new one with it
     * through equals to decide whether the drug-name label must be refreshed.
     */
    protected BaseDrug currentBaseDrug;
    protected Medication currentMedication;
    private EncounterAnchor currentEncounterAnchor;
    protected List<Control> controlToAddKeyListener = new ArrayList<Control>();
    /**
     * Rebuilt from empty by each validMedication call and read back through getErrors.
     */
    private String szErrors = new String();
    private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
    /**
     * Whichever listener was passed last to addProposalListener or addProposalListenerDsq; both
     * overwrite it. It is reattached to the refreshed fields after the completion-proposal editor
     * changes a list, and handed to DeactivationDialog.
     */
    protected IProposalListener proposalListener;
    /**
     * Set by any key release in the note, date, search and DSQ fields and cleared only through
     * setModify.
     */
    protected boolean isModify = false;
    private final boolean doQuickFill = true;

    private final FormToolkit toolkit;
    protected MyDrugRefContentProposalProvider myDrugRefContentProposalProvider;
    protected MyContentProposalAdapter contentProposalAdapter;
    protected KeyAdapter keyAdapterTxtBaseDrug;
    /**
     * Reference client used for proposal details in proposalAccepted, name and therapeutic-class
     * searches in searchDrugReference, and strength matching in fillPrescriptionData.
     */
    RxDrugRef rxDrugRef = new RxDrugRef();
    /**
     * The DSQ field that last gained focus, starting as txtDsqIt1, so the single EDITION button of
     * the DSQ section edits the proposals of that field.
     */
    protected AssistText actifDsqIt;

    /**
     * isPrescription and toolkit are assigned before createMyControl because that method branches
     * on the flag. A subclass that overrides createMyControl runs its override before its own
     * field initializers, as Java calls it from this constructor.
     */
    public MedicationEditorControl(Composite parent, FormToolkit toolkit, boolean isPrescription)
    {
        super(parent, SWT.NONE);
        this.isPrescription = isPrescription;
        this.toolkit = toolkit;
        createMyControl(this, toolkit);
    }
    /**
     * Three phases in a fixed order: create the widgets, attach listeners that refer to several
     * widgets at once, then set FormData attachments that point at sibling widgets. Each phase
     * relies on the widgets of the earlier ones already existing.
     */
    protected void createMyControl(Composite parent, FormToolkit toolkit)
    {
        // entete
        FormLayout layout = new FormLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        layout.spacing = 5;
        parent.setLayout(layout);

        // The drug group reuses the parent's FormLayout instance; the later sections each get a
        // fresh FormLayout through the reassigned local, so their margins do not alter this one.
        grpDrug = new FormGroup(parent, SWT.NONE, toolkit);
        toolkit.adapt(grpDrug);
        grpDrug.setLayout(layout);
        lblBaseDrugName =
                new FormLabel(grpDrug, RECHERCHE + " / " + RECHERCHE_CLASS_THER, SWT.NONE,
                        toolkit); //$NON-NLS-1$
        // The mask limits input to STANDARD_TEXT_LIMIT characters.
        txtBaseDrugName =
                new FormSearchText(grpDrug, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT),
                        MaskedText.VALID_NOT, 1);
        // Pins the search field's own button to the right edge, 22 pixels high and 0 wide, so it
        // takes no horizontal space.
        FormData data0 = new FormData();
        data0.right = new FormAttachment(100);
        data0.top = new FormAttachment(0);
        data0.bottom = new FormAttachment(100);
        data0.height = 22;
        data0.width = 0;
        txtBaseDrugName.myButton.setLayoutData(data0);
        // controle plus specifique
        txtBaseDrugName.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // The test requires the exact state mask SWT.CTRL with key code 32, so the same key
                // with any additional modifier is not treated as this shortcut.
                boolean didCtrlSpc = ((e.keyCode == 32) && (e.stateMask == SWT.CTRL));
                // Any key outside this list is swallowed. Enter passes because
                // Character.isWhitespace is true for '\r', which is what lets
                // keyAdapterTxtBaseDrug, registered later on the same field, still see e.doit as
                // true. The arrow keys are tested by keyCode since they carry no character.
                e.doit =
                        !didCtrlSpc
                                && (Character.isLetterOrDigit(e.character)
                                        || (e.character == SWT.BS)
                                        || (e.character == SWT.DEL)
                                        || Character.isWhitespace(e.character)
                                        || (e.character == '+') || (e.character == '(')
                                        || (e.character == ')') || (e.character == '-')
                                        || (e.character == '/') || (e.character == '.')
                                        || (e.character == ',')
                                        || (e.keyCode == SWT.ARROW_LEFT) || (e.keyCode == SWT.ARROW_RIGHT));
                // Ctrl+Space puts the caret at the length of the trimmed text and runs a reference
                // search on it, bypassing the Enter path and the last-prescription history.
                if (didCtrlSpc)
                {
                    e.doit = false;
                    String tt = txtBaseDrugName.getText().trim();
                    txtBaseDrugName.getTextControl().setSelection(tt.length());
                    searchDrugReference(tt);
                }
            }
        });
        // A failure while wiring the proposal adapter, for example a parse error from
        // KeyStroke.getInstance, is logged and the field keeps working without reference
        // proposals.
        try
        {
            KeyStroke keyStroke;
            char[] autoActivationCharacters = new char[1];
            keyStroke = KeyStroke.getInstance("Ctrl+Space");
            // Starts with an empty proposal list; searchDrugReference installs a new provider for
            // each search.
            myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(new Vector<>());
            // The anonymous subclass exposes the adapter's protected openProposalPopup through
            // myOpenProposalPopup, so searchDrugReference and the mouse listener can open the
            // popup on demand.
            contentProposalAdapter =
                    new MyContentProposalAdapter(txtBaseDrugName.getTextControl(),
                            new TextContentAdapter(), myDrugRefContentProposalProvider, keyStroke,
                            autoActivationCharacters)
                    {
                        @Override
                        public void myOpenProposalPopup()
                        {
                            openProposalPopup();
                        }
                    };
            txtBaseDrugName.getTextControl().addMouseListener(new MouseListener()
            {
                @Override
                public void mouseUp(MouseEvent e)
                {
                    // Ctrl-click or button 3 reopens the popup with the proposals of the last
                    // search, without searching again.
                    if (((e.stateMask & SWT.CONTROL) == SWT.CONTROL) || (e.button == 3))
                    {
                        contentProposalAdapter.myOpenProposalPopup();
                    }
                }

                @Override
                public void mouseDoubleClick(MouseEvent arg0)
                {

                }

                @Override
                public void mouseDown(MouseEvent e)
                {

                }
            });
            // Keys typed while the popup is open are not propagated to the text field.
            contentProposalAdapter.setPropagateKeys(false);
            contentProposalAdapter.addContentProposalListener(new IContentProposalListener2()
            {
                @Override
                public void proposalPopupClosed(ContentProposalAdapter adapter)
                {
                }

                @Override
                public void proposalPopupOpened(ContentProposalAdapter c)
                {
                }
            });
            // A null proposal or one without a hashtable shows "-". Otherwise the label is the
            // proposal's name, prefixed with "*" when its CodeStatusAssur entry equals "AS": a
            // hashtable with name X and CodeStatusAssur AS is shown as "*X".
            ILabelProvider labelProvider = new LabelProvider()
            {
                @Override
                public String getText(Object e)
                {
                    IDrugRefContentProposal c = (IDrugRefContentProposal) e;
                    String s = "-";
                    if ((c != null) && (c.getHashtable() != null))
                    {
                        String oo = (String) c.getHashtable().get("CodeStatusAssur");
                        s =
                                (StringUtils.isNotEmpty(oo) && oo.equals("AS") ? "*" : "")
                                        + (String) c.getHashtable().get("name");
                    }
                    return s;
                }
            };
            contentProposalAdapter.setLabelProvider(labelProvider);
            contentProposalAdapter.addContentProposalListener(new IContentProposalListener()
            {
                @Override
                public void proposalAccepted(IContentProposal c)
                {
                    // Fetches the full reference record of the accepted proposal, builds a
                    // strength string from its components, looks up the matching local Drug, then
                    // fills the search field, the drug label and, in prescription mode, the
                    // editor's route, strength, format and frequency.
                    IDrugRefContentProposal rep = (IDrugRefContentProposal) c;

                    // The id entry must be an Integer. Only ids of two or more digits are
                    // processed: 7 gives "7" of length 1 and is ignored, 42 is fetched.
                    String pkey = (((Integer) rep.getHashtable().get("id")).toString());
                    if ((pkey != null) && (pkey.trim().length() > 1))
                    {
                        Map<String, Object> drug = rxDrugRef.getDrug(pkey);
                        System.out.println("drug=" + drug.toString() + //
                                ", act=" + drug.get("atc") + ", product=" + drug.get("product")
                                + ", DIN=" + drug.get("regional_identifier"));
                        Vector<Map<String, Object>> component =
                                (Vector<Map<String, Object>>) drug.get("components");
                        System.out.println("component=" + component);

                        String name = (String) drug.get("name");
                        String product = (String) drug.get("product");
                        Integer din = null;
                        // The DIN is kept only when regional_identifier parses as an int;
                        // otherwise null goes to the DAO lookup.
                        String dinS = (String) drug.get("regional_identifier");
                        if (StringUtils.isNotEmpty(dinS) && GenericValidator.isInt(dinS))
                            din = new Integer(Integer.parseInt(dinS));

                        // Only the first entry of drugRoute is used; an empty or missing vector
                        // leaves route blank.
                        Vector<String> routeVector = (Vector<String>) drug.get("drugRoute");
                        String route = "";
                        if (routeVector != null && !routeVector.isEmpty())
                        {
                            Iterator iterator = routeVector.iterator();
                            if (iterator.hasNext())
                            {
                                String sr = (String) iterator.next();
                                route = sr;
                            }
                        }
                        String format = (String) drug.get("drugForm");
                        String strength = "";
                        Drug drugFound = null;
                        if (component != null)
                        {
                            // Single-component case: the strength is the component's value plus
                            // its unit, and the DAO lookup uses the reference name unchanged.
                            if (component.size() == 1)
                            {
                                for (Map<String, Object> map : component)
                                {
                                    System.out.print("Component:" + map.toString() + " --> ");

                                    // Whole values drop the decimal part: 500.0 gives "500", 2.5
                                    // gives "2.5". With unit MG these become "500MG" and "2.5MG".
                                    Double fStrength = (Double) map.get("strength");
                                    double fl = fStrength.doubleValue();
                                    int fi = fStrength.intValue();
                                    if (fl == fi)
                                        strength = String.valueOf(fi);
                                    else
                                        strength = String.valueOf(fl);
                                    strength += map.get("unit");
                                }
                                drugFound =
                                        BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(
                                                din, product, name, strength, format);
                            }
                            else
                            {
                                // trouver une strenght plus compacte
                                name = "";
                                // Multi-component case: strengths are joined with "-" and names
                                // with " / ". Components (X, 500, MG) and (Y, 125, MG) give
                                // totalStr "500MG-125MG" and name "X / Y"; removeEnd then drops
                                // the trailing separator added by the last pass.
                                String totalStr = "";
                                for (Map<String, Object> map : component)
                                {
                                    System.out.print("Component:" + map.toString() + " --> ");
                                    System.out.println(map.get("name") + ", " + map.get("strength")
                                            + ", " + map.get("unit"));
                                    Double fStrength = (Double) map.get("strength");
                                    double fl = fStrength.doubleValue();
                                    int fi = fStrength.intValue();
                                    if (fl == fi)
                                        strength = String.valueOf(fi);
                                    else
                                        strength = String.valueOf(fl);
                                    totalStr += strength + map.get("unit") + "-";
                                    name += (String) map.get("name") + " / ";
                                }
                                totalStr = StringUtils.removeEnd(totalStr, "-");
                                name = StringUtils.removeEnd(name, " / ");
                                // Truncation happens before the DAO lookup, so the lookup and the
                                // search field both use the shortened name.
                                if (name.length() > STANDARD_TEXT_LIMIT)
                                    name = name.substring(0, STANDARD_TEXT_LIMIT);
                                drugFound =
                                        BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(
                                                din, product, name, totalStr, format);
                            }
                            // Route resolution tries the drugRoute text first, then falls back to
                            // the drugForm text; when neither maps to a MyRouteOfAdministration
                            // the editor's route is left unchanged.
                            if (isPrescription && (drugFound != null))
                            {
                                Prescription.MyRouteOfAdministration routeAdmin = null;
                                if (StringUtils.isNotEmpty(route))
                                {
                                    routeAdmin = Prescription.MyRouteOfAdministration.getRoute(route);
                                }
                                if (routeAdmin == null)
                                    routeAdmin = Prescription.MyRouteOfAdministration.getRoute(format);
                                if (routeAdmin != null)
                                {
                                    prescriptionEditor.cmbRoute.select(routeAdmin);
                                }
                            }
                        }
                        // Each setText here also fires the search field's modify listeners, which
                        // for more than three characters resolve a base drug by name; when a local
                        // drug is found, its base drug name then replaces the reference name.
                        txtBaseDrugName.setText(name);
                        if (drugFound != null)
                        {
                            cmbDrugName.setText(drugFound.getName());
                            txtBaseDrugName.setText(drugFound.getBaseDrug().getName());
                            setCurrentDrug(drugFound);
                            setCurrentBaseDrug(drugFound.getBaseDrug());
                            // With an active DIN strength the editor gets that strength, its
                            // format and the frequency "ID". Strength and format are disabled when
                            // a DIN is present, and focus moves to the quantity field for the next
                            // entry.
                            if (isPrescription
                                    && (drugFound.getActiveDinDrugStrength() != null))
                            {
                                prescriptionEditor.cmbStrength.setText(drugFound
                                        .getActiveDinDrugStrength().getStrength());
                                prescriptionEditor.cmbFormat.select(Prescription.MyOrderableDrugForm
                                        .getDrugForm(drugFound.getActiveDinDrugStrength()
                                                .getFormat()));
                                prescriptionEditor.cmbFrequency.setText("ID");
                                boolean hasDIN =
                                        drugFound.getActiveDinDrugStrength().getDin() != null;
                                prescriptionEditor.cmbStrength.setEnabled(!hasDIN);
                                prescriptionEditor.lblStrength
                                        .setText(PrescriptionEditorControl.FORCE
                                                + " - non modifiable *DIN");
                                prescriptionEditor.cmbFormat.setEnabled(!hasDIN);
                                prescriptionEditor.txtQuantity.myText.setFocus();
                                prescriptionEditor.lblStrength
                                        .setText(PrescriptionEditorControl.FORCE);
                            }
                            // au besoin valider l'interraction
                            if ((getData("PrescriptionControl") != null)
                                    && (drugFound.getBaseDrug().getDrugType().intValue() != 3))
                            {
                                // The PrescriptionControl is found through the
                                // "PrescriptionControl" data key set on this composite elsewhere;
                                // the interaction check runs only when that key is present, its
                                // check box is ticked and the drug type is not 3.
                                PrescriptionControl pc =
                                        (PrescriptionControl) getData("PrescriptionControl");
                                if (pc.chkCheckInteractions.getSelection())
                                {
                                    pc.analyseCurrentPrescription(true, drugFound);
                                }
                            }
                        }
                        else
                        {
                            // No local match: focus returns to the search field so the name can be
                            // refined.
                            txtBaseDrugName.getTextControl().setFocus();
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
        txtBaseDrugName
                .getTextControl()
                .setToolTipText(NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR);

        // Despite its name, cmbDrugName is a plain Label that shows the current drug name
        // read-only.
        lblDrugName = new FormLabel(grpDrug, NOM_COMMERCIAL, SWT.NONE, toolkit);
        cmbDrugName = new Label(grpDrug, SWT.NONE);
        lblBaseDrugType = new FormLabel(grpDrug, TYPE, SWT.NONE, toolkit);
        lblBaseDrugType.setVisible(true);
        cmbBaseDrugType = new FormCombo(grpDrug, SWT.READ_ONLY, toolkit);
        // The combo's item index is the drug type number itself, so select(type) and
        // getSelectionIndex map directly to BaseDrug.getDrugType; index 3 is the value this class
        // handles as the non-drug case.
        cmbBaseDrugType.setItems(BaseDrug.BASE_DRUG_TYPE_TEXT);
        cmbBaseDrugType.setVisible(true);
        if (isPrescription)
        {
            // Les dernieres ordonnances
            sectionLastPrescription = toolkit.createSection(parent, Section.TWISTIE);
            sectionLastPrescription.setText(DERNIERES_ORDONNANCES);
            toolkit.createCompositeSeparator(sectionLastPrescription);
            compositeLastPrescription = toolkit.createComposite(sectionLastPrescription);
            sectionLastPrescription.setClient(compositeLastPrescription);
            // Expansion is restored from the section-state file, keyed by the section's title.
            sectionLastPrescription.setExpanded(this.getSectionState(DERNIERES_ORDONNANCES));
            layout = new FormLayout();
            layout.marginBottom = 5;
            layout.marginHeight = 5;
            layout.spacing = 5;
            compositeLastPrescription.setLayout(layout);
            // Two columns, 300 and 400 pixels wide, hold the two halves of each last-used key
            // split in fillListLastPrescription; the header row is hidden.
            tableLastPrescription = toolkit.createTable(compositeLastPrescription, SWT.BORDER);
            TableColumn tblCol = new TableColumn(tableLastPrescription, SWT.NONE);
            tblCol.setWidth(300);
            tblCol = new TableColumn(tableLastPrescription, SWT.NONE);
            tblCol.setWidth(400);
            tableLastPrescription.setHeaderVisible(false);
            tableLastPrescription.setLinesVisible(true);

            // Les details de la prescription
            sectionPrescription = toolkit.createSection(parent, Section.EXPANDED | Section.TWISTIE);
            sectionPrescription.setText(DETAILS);
            toolkit.createCompositeSeparator(sectionPrescription);

            // The nested editor's own input controls are merged into controlToAddKeyListener ahead
            // of this control's.
            prescriptionEditor = new PrescriptionEditorControl(sectionPrescription, toolkit, false);
            sectionPrescription.setClient(prescriptionEditor);
            controlToAddKeyListener.addAll(prescriptionEditor.controlToAddKeyListener);
            sectionPrescription.setExpanded(this.getSectionState(DETAILS));
        }
        sectionMedicationDetails = toolkit.createSection(parent, Section.TWISTIE);
        sectionMedicationDetails.setText(DATES_ET_NOTES);
        toolkit.createCompositeSeparator(sectionMedicationDetails);
        compositeMedicationDetails = toolkit.createComposite(sectionMedicationDetails);
        sectionMedicationDetails.setClient(compositeMedicationDetails);
        sectionMedicationDetails.setExpanded(this.getSectionState(DATES_ET_NOTES));
        layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        compositeMedicationDetails.setLayout(layout);

        lblStartDate = new FormLabel(compositeMedicationDetails, DATE_DE_DEBUT, SWT.NONE, toolkit);
        txtStartDate = new FormDateText(compositeMedicationDetails, toolkit);
        lblStopDate = new FormLabel(compositeMedicationDetails, DATE_DARRET, SWT.NONE, toolkit);
        txtStopDate = new FormDateText(compositeMedicationDetails, toolkit);
        if (isPrescription)
        {
            chkToReprescribe =
                    new FormButton(compositeMedicationDetails, DOIT_CONTINUER, SWT.CHECK, toolkit);
        }
        if (isPrescription)
        {
            cmdStopMedication =
                    new FormButton(compositeMedicationDetails, ARRET_DE_MEDICATION, SWT.PUSH,
                            toolkit); //$NON-NLS-1$
            cmdCalculTotalDose =
                    new FormButton(compositeMedicationDetails, DOSE_TOTALE, SWT.PUSH, toolkit); //$NON-NLS-1$
            cmdStopMedication.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    btnStopMedicationSelected();
                }
            });
            cmdCalculTotalDose.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    btnTotalDoseSelected();
                }
            });

        }
        chkShowSummary =
                new FormButton(compositeMedicationDetails, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit); //$NON-NLS-1$
        if (isPrescription)
        {
            lblNote = new FormLabel(compositeMedicationDetails, AUTRES_INFO, SWT.NONE, toolkit); //$NON-NLS-1$
        }
        else
        {
            lblNote =
                    new FormLabel(compositeMedicationDetails, AUTRES_INFO_INCLUANT_LA_POSOLOGIE,
                            SWT.NONE, toolkit); //$NON-NLS-1$
        }
        txtNote = new AssistText(compositeMedicationDetails, toolkit);

        // Note proposals of control key -16: with a person id, those stored for that person,
        // otherwise every proposal of the type.
        try
        {
            User user = DossierHibernatePlugin.getCurrentUser();
            List<ICompletionProposalHibernate> lstCompletions = null;
            if (user.getIdPerson() != null)
            {
                lstCompletions =
                        BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                BaseCompletionProposalTypeDAO.getInstance().findByControl(-16),
                                user.getIdPerson());
            }
            else
            {
                lstCompletions =
                        BaseCompletionProposalDAO.getInstance().findByType(
                                BaseCompletionProposalTypeDAO.getInstance().findByControl(-16));
            }
            txtNote.addCompletionProposals(lstCompletions);
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
        cmdEditCompletionProposal =
                new FormButton(compositeMedicationDetails, EDITION, SWT.PUSH, toolkit);

        // Declared outside the branch because the layout phase below attaches it, again only in
        // prescription mode.
        Section sctDsqIt = null;
        if (isPrescription)
        {
            sctDsqIt = toolkit.createSection(compositeMedicationDetails, Section.TWISTIE);
            sctDsqIt.setText(INTENTION_THERAPEUTIQUE);
            toolkit.createCompositeSeparator(sctDsqIt);
            Composite compDsqIt = toolkit.createComposite(sctDsqIt);
            sctDsqIt.setClient(compDsqIt);
            layout = new FormLayout();
            layout.marginBottom = 5;
            layout.marginHeight = 5;
            layout.spacing = 5;
            compDsqIt.setLayout(layout);

            // Each of the five DSQ fields gets the proposals of control key -40 for the user's
            // person id, or a null list when the user has none, followed by two decorations
            // labelled with its priority 1 to 5.
            txtDsqIt1 = new AssistText(compDsqIt, toolkit);
            try
            {
                User user = DossierHibernatePlugin.getCurrentUser();
                List<ICompletionProposalHibernate> lstCompletions = null;
                if (user.getIdPerson() != null)
                {
                    lstCompletions =
                            BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-40),
                                    user.getIdPerson());
                }
                txtDsqIt1.addCompletionProposals(lstCompletions);
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e);
            }
            this.showDecoratorDsqIt(txtDsqIt1, 1);

            txtDsqIt2 = new AssistText(compDsqIt, toolkit);
            try
            {
                User user = DossierHibernatePlugin.getCurrentUser();
                List<ICompletionProposalHibernate> lstCompletions = null;
                if (user.getIdPerson() != null)
                {
                    lstCompletions =
                            BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-40),
                                    user.getIdPerson());
                }
                txtDsqIt2.addCompletionProposals(lstCompletions);
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e);
            }
            this.showDecoratorDsqIt(txtDsqIt2, 2);

            txtDsqIt3 = new AssistText(compDsqIt, toolkit);
            try
            {
                User user = DossierHibernatePlugin.getCurrentUser();
                List<ICompletionProposalHibernate> lstCompletions = null;
                if (user.getIdPerson() != null)
                {
                    lstCompletions =
                            BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-40),
                                    user.getIdPerson());
                }
                txtDsqIt3.addCompletionProposals(lstCompletions);
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e);
            }
            this.showDecoratorDsqIt(txtDsqIt3, 3);

            txtDsqIt4 = new AssistText(compDsqIt, toolkit);
            try
            {
                User user = DossierHibernatePlugin.getCurrentUser();
                List<ICompletionProposalHibernate> lstCompletions = null;
                if (user.getIdPerson() != null)
                {
                    lstCompletions =
                            BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-40),
                                    user.getIdPerson());
                }
                txtDsqIt4.addCompletionProposals(lstCompletions);
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e);
            }
            this.showDecoratorDsqIt(txtDsqIt4, 4);

            txtDsqIt5 = new AssistText(compDsqIt, toolkit);
            try
            {
                User user = DossierHibernatePlugin.getCurrentUser();
                List<ICompletionProposalHibernate> lstCompletions = null;
                if (user.getIdPerson() != null)
                {
                    lstCompletions =
                            BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-40),
                                    user.getIdPerson());
                }
                txtDsqIt5.addCompletionProposals(lstCompletions);
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e);
            }
            this.showDecoratorDsqIt(txtDsqIt5, 5);

            cmdEditCompletionProposalDsqIt =
                    new FormButton(compDsqIt, EDITION, SWT.PUSH, toolkit);

            controlToAddKeyListener.add(txtDsqIt1.getStyledText());
            controlToAddKeyListener.add(txtDsqIt2.getStyledText());
            controlToAddKeyListener.add(txtDsqIt3.getStyledText());
            controlToAddKeyListener.add(txtDsqIt4.getStyledText());
            controlToAddKeyListener.add(txtDsqIt5.getStyledText());
        }
        // ajouter les listeneurs
        grpDrug.setData("txtBaseDrugName", txtBaseDrugName);
        grpDrug.setData("cmbDrugName", cmbDrugName);
        if (prescriptionEditor != null)
        {
            grpDrug.setData("prescriptionEditor", prescriptionEditor);
        }
        // Main fields are appended after the DSQ and prescription-editor controls, keeping
        // creation order within each.
        controlToAddKeyListener.add(txtBaseDrugName.getTextControl());
        controlToAddKeyListener.add(cmbBaseDrugType);
        controlToAddKeyListener.add(txtStartDate.myText);
        controlToAddKeyListener.add(txtStopDate.myText);
        controlToAddKeyListener.add(txtNote.getStyledText());

        // Marks a temporary edit only when the changed widget has focus, so text set by code, as
        // in showCurrentMedication while focus is elsewhere, does not count as a user edit.
        ModifyListener modif = new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent e)
            {
                if (((Control) e.widget).isFocusControl())
                {
                    setMedicationDirty(true, true);
                }
            }
        };
        // SWT sends selection events only for user actions, not for setSelection or select called
        // from code, so this listener marks user choices only.
        SelectionListener modifSelect = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                setMedicationDirty(true, true);
            }
        };

        txtNote.getStyledText().addModifyListener(modif);
        // Caps the note at 200 characters: a longer text is cut to 200 and the caret placed at its
        // end. The cutting pass does not store the note; the stored value comes from a pass where
        // the text is within the limit.
        txtNote.getStyledText().addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent e)
            {
                if (txtNote.getText().length() > 200)
                {
                    txtNote.setText(txtNote.getText().substring(0, 200));
                    txtNote.getStyledText().setSelection(200);
                }
                else
                    currentMedication.setNote(txtNote.getText().trim());
            }
        });
        if (isPrescription)
        {
            txtDsqIt1.getStyledText().addModifyListener(modif);
            txtDsqIt1.getStyledText().addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    actifDsqIt = txtDsqIt1;
                }
            });
            // Default target for the DSQ edit button until one of the fields gains focus.
            actifDsqIt = txtDsqIt1;
            txtDsqIt1.getStyledText().addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    // Each DSQ field writes its trimmed text into the matching medication field on
                    // every change.
                    currentMedication.setDsqIt1(txtDsqIt1.getText().trim());
                }
            });
            txtDsqIt2.getStyledText().addModifyListener(modif);
            txtDsqIt2.getStyledText().addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    actifDsqIt = txtDsqIt2;
                }
            });
            txtDsqIt2.getStyledText().addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    currentMedication.setDsqIt2(txtDsqIt2.getText().trim());
                }
            });
            txtDsqIt3.getStyledText().addModifyListener(modif);
            txtDsqIt3.getStyledText().addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    actifDsqIt = txtDsqIt3;
                }
            });
            txtDsqIt3.getStyledText().addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    currentMedication.setDsqIt3(txtDsqIt3.getText().trim());
                }
            });
            txtDsqIt4.getStyledText().addModifyListener(modif);
            txtDsqIt4.getStyledText().addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    actifDsqIt = txtDsqIt4;
                }
            });
            txtDsqIt4.getStyledText().addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    currentMedication.setDsqIt4(txtDsqIt4.getText().trim());
                }
            });
            txtDsqIt5.getStyledText().addModifyListener(modif);
            txtDsqIt5.getStyledText().addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    actifDsqIt = txtDsqIt5;
                }
            });
            txtDsqIt5.getStyledText().addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    currentMedication.setDsqIt5(txtDsqIt5.getText().trim());
                }
            });
            cmdEditCompletionProposalDsqIt.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    btnEditCompletionProposalSelected(
                            actifDsqIt,
                            BaseCompletionProposalTypeDAO.getInstance().findByControl(-40));
                }
            });
        }

        txtStartDate.addModifyListener(modif);
        txtStartDate.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent event)
            {
                // Start and stop dates are copied into the medication on every change of their
                // text.
                currentMedication.setStartDateCalendar(txtStartDate.getDate());
            }
        });
        txtStopDate.addModifyListener(modif);
        txtStopDate.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent event)
            {
                currentMedication.setStopDateCalendar(txtStopDate.getDate());
            }
        });
        if (isPrescription)
        {
            // The check box writes 1 or 0 into the prescription editor's current prescription, not
            // into the medication.
            chkToReprescribe.addSelectionListener(modifSelect);
            chkToReprescribe.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    prescriptionEditor.getCurrentPrescription().setToReprescribe(
                            new Integer(chkToReprescribe.getSelection() ? 1 : 0));
                }
            });
        }
        txtBaseDrugName.addModifyListener(modif);
        txtBaseDrugName.addModifyListener(new ModifyListener()
        {
            // Re-entry guard: if code reached from this listener changes the same field again, the
            // nested event is ignored instead of resolving the base drug recursively.
            boolean fromMe = false;

            @Override
            public void modifyText(ModifyEvent e)
            {
                if (!fromMe)
                {
                    fromMe = true;
                    String t = ((Text) e.getSource()).getText().trim();
                    // Only names of four or more characters are resolved: "amo" is ignored, "amox"
                    // is looked up. findBaseDrug returns the stored base drug or a new unsaved one
                    // carrying the typed name.
                    if (t.length() > 3)
                    {
                        if (isPrescription && sectionLastPrescription.isExpanded()
                                && t.length() > 3)
                            fillListLastPrescription(t);
                        BaseDrug b = findBaseDrug(t);
                        setCurrentBaseDrug(b);
                    }
                    fromMe = false;
                }
            }
        });
        // Enter toggles between the history and the reference: with the last-prescriptions section
        // open it closes it; otherwise it fills the table for the typed name and either shows it
        // with the first row selected or, when empty, runs a reference search.
        keyAdapterTxtBaseDrug = new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if ((e.character == '\r') && (e.doit))
                {
                    if (isPrescription)
                    {
                        if (sectionLastPrescription.isExpanded())
                        {
                            sectionLastPrescription.setExpanded(false);
                        }
                        else
                        {
                            fillListLastPrescription(txtBaseDrugName.getText().trim());
                            // Cleared here so the expansion listener does not fill the table a
                            // second time when the section opens just below.
                            loadLastPrescriptions = false;
                            boolean hasItem = tableLastPrescription.getItemCount() > 0;
                            if (hasItem)
                            {
                                sectionLastPrescription.setExpanded(true);
                                sectionLastPrescription.forceFocus();
                                tableLastPrescription.forceFocus();
                                tableLastPrescription.select(0);
                                TableItem item = tableLastPrescription.getItem(0);
                                // The selected row is painted by hand because the table's
                                // selection colours are managed manually; the selection listener
                                // treats a row already painted in the selection colour as a mouse
                                // pick.
                                item.setBackground(Display.getDefault().getSystemColor(
                                        SWT.COLOR_LIST_SELECTION));
                                item.setForeground(Display.getDefault().getSystemColor(
                                        SWT.COLOR_LIST_SELECTION_TEXT));
                            }
                            else
                            {
                                searchDrugReference(txtBaseDrugName.getText().trim());
                            }
                        }
                    }
                }
            }
        };
        txtBaseDrugName.addKeyListener(keyAdapterTxtBaseDrug);
        cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // The note's EDITION button opens the proposal editor for control key -16 with the
                // note field as target.
                btnEditCompletionProposalSelected(txtNote, BaseCompletionProposalTypeDAO
                        .getInstance().findByControl(-16));
            }
        });

        cmbBaseDrugType.addSelectionListener(modifSelect);
        cmbBaseDrugType.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Changing the type writes the combo index into the medication drug's base drug
                // and sets its forceUpdate flag, then enables or disables the type-dependent
                // controls; the medication must already have a drug with a base drug.
                Drug drug = currentMedication.getDrug();
                drug.getBaseDrug().forceUpdate = true;
                drug.getBaseDrug().setDrugType(new Integer(cmbBaseDrugType.getSelectionIndex()));
                enableControlForDrugType(drug.getBaseDrug().getDrugType().intValue() != 3);
            }
        });
        chkShowSummary.addSelectionListener(modifSelect);
        chkShowSummary.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Stored as 1 or 0 in the medication.
                currentMedication.setShowSumary(new Integer(getShowSummary() ? 1 : 0));
            }
        });

        // Type-ahead on the search field: after a letter or digit is released, the first base drug
        // whose name starts with the typed prefix replaces the text, and the completed tail is
        // selected so further typing overwrites it.
        KeyAdapter quickFill = new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if ((e.character != '\r') && Character.isLetterOrDigit(e.character))
                {
                    Text drugNameEntered = ((Text) e.widget);
                    int caretPos = drugNameEntered.getCaretPosition();
                    if (caretPos > 0)
                    {
                        // Text.getText's end index is inclusive, so this takes the first caretPos
                        // characters: caret 3 in "amo" gives getText(0, 2) = "amo".
                        String ss = drugNameEntered.getText(0, caretPos - 1);
                        BaseDrug baseDrug = null;
                        try
                        {
                            baseDrug =
                                    BaseBaseDrugDAO.getInstance().findBaseDrugByStartingName(ss);
                        }
                        catch (Exception ex)
                        {
                            LibPlugin.log("Erreur", ex);
                        }
                        if (baseDrug != null)
                        {
                            // With a match on "Amoxicilline" the text becomes that name and
                            // characters 3 to 12 are selected.
                            txtBaseDrugName.setText(baseDrug.getName());
                            txtBaseDrugName.setSelection(caretPos, baseDrug.getName().trim()
                                    .length());
                        }
                    }
                }
            }
        };

        KeyAdapter klist = new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                isModify = true;
            }
        };
        txtNote.getStyledText().addKeyListener(klist);
        txtStartDate.addKeyListener(klist);
        txtStopDate.addKeyListener(klist);
        txtBaseDrugName.addKeyListener(klist);
        // Type-ahead is attached only outside prescription mode.
        if (!isPrescription && doQuickFill)
            txtBaseDrugName.addKeyListener(quickFill);
        // Shared by the sections below: it saves the new expansion state under the section's
        // title.
        ExpansionAdapter expansionAdapter = new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                saveSectionState(((Section) e.getSource()).getText(), e.getState());
            }
        };
        if (isPrescription)
        {
            txtDsqIt1.getStyledText().addKeyListener(klist);
            txtDsqIt2.getStyledText().addKeyListener(klist);
            txtDsqIt3.getStyledText().addKeyListener(klist);
            txtDsqIt4.getStyledText().addKeyListener(klist);
            txtDsqIt5.getStyledText().addKeyListener(klist);
            sectionPrescription.addExpansionListener(expansionAdapter);

            sectionLastPrescription.addExpansionListener(expansionAdapter);
            // Fills the table the first time the section opens for the current medication, before
            // it becomes visible.
            sectionLastPrescription.addExpansionListener(new ExpansionAdapter()
            {
                @Override
                public void expansionStateChanging(ExpansionEvent e)
                {
                    if (e.getState() && loadLastPrescriptions)
                    {
                        fillListLastPrescription(txtBaseDrugName.getText().trim());
                        loadLastPrescriptions = false;
                    }
                }
            });
            tableLastPrescription.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    // Enter loads the selected prescription and moves focus into the editor;
                    // Escape closes the section and returns to the search field; Delete or
                    // Backspace on a single selected row removes that prescription from the
                    // last-used and most-used stores and then from the table.
                    if (e.character == '\r')
                    {
                        if (tableLastPrescription.getSelection().length > 0)
                        {
                            Prescription px =
                                    (Prescription) tableLastPrescription.getSelection()[0]
                                            .getData();
                            sectionLastPrescription.setExpanded(false);
                            fillPrescriptionData(px);
                            prescriptionEditor.setFirstFocus();
                        }
                    }
                    else if (e.character == SWT.ESC)
                    {
                        sectionLastPrescription.setExpanded(false);
                        txtBaseDrugName.setFocus();

                    }
                    else if (((e.character == SWT.DEL) || (e.character == SWT.BS))
                            && (tableLastPrescription.getSelection().length == 1))
                    {
                        BasePrescriptionDAO.getInstance().removeFromLastUsed(
                                (Prescription) tableLastPrescription.getSelection()[0].getData());
                        BasePrescriptionDAO.getInstance().removeFromMostUsed(
                                (Prescription) tableLastPrescription.getSelection()[0].getData());
                        tableLastPrescription.remove(tableLastPrescription.getSelectionIndex());
                    }
                }
            });
            tableLastPrescription.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    // Tells keyboard moves from mouse picks: mouseDown has already painted the
                    // picked row, so a newly selected row not yet painted came from the keyboard.
                    // Keyboard moves reset every row to its stored colour and paint the new one.
                    boolean useClavier = false;
                    if ((tableLastPrescription.getSelection().length > 0)
                            && (tableLastPrescription.getSelection()[0] != null))
                    {
                        TableItem item = (TableItem) e.item;
                        if (!item.getBackground().equals(
                                Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION)))
                        {
                            useClavier = true;
                        }
                    }
                    if (useClavier)
                    {
                        for (TableItem item : tableLastPrescription.getItems())
                        {
                            item.setBackground((Color) item.getData("color"));
                            item.setForeground(Display.getDefault().getSystemColor(
                                    SWT.COLOR_LIST_FOREGROUND));
                        }
                        ((TableItem) e.item).setBackground(Display.getDefault().getSystemColor(
                                SWT.COLOR_LIST_SELECTION));
                        ((TableItem) e.item).setForeground(Display.getDefault().getSystemColor(
                                SWT.COLOR_LIST_SELECTION_TEXT));
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e)
                {

                }
            });
            tableLastPrescription.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseDoubleClick(MouseEvent e)
                {
                    // Double-click loads the selected prescription but, unlike Enter, leaves focus
                    // where it is.
                    if (tableLastPrescription.getSelectionCount() > 0)
                    {
                        Prescription px = (Prescription) tableLastPrescription.getSelection()[0].getData();
                        sectionLastPrescription.setExpanded(false);
                        fillPrescriptionData(px);
                    }
                }
                @Override
                public void mouseDown(MouseEvent e)
                {
                    // Every row is reset to the colour stored under "color" before the clicked row
                    // is painted.
                    tableLastPrescription.deselectAll();
                    for (TableItem item : tableLastPrescription.getItems())
                    {
                        item.setBackground((Color) item.getData("color"));
                        item.setForeground(Display.getDefault().getSystemColor(
                                SWT.COLOR_LIST_FOREGROUND));
                    }
                    // The hit test uses x = 5, inside the first column, with the click's y, so a
                    // click anywhere along a row resolves to that row.
                    TableItem item = tableLastPrescription.getItem(new Point(5, e.y));
                    if (item != null)
                    {
                        tableLastPrescription.setSelection(new TableItem[] { item });
                        item.setBackground(Display.getDefault().getSystemColor(
                                SWT.COLOR_LIST_SELECTION));
                        item.setForeground(Display.getDefault().getSystemColor(
                                SWT.COLOR_LIST_SELECTION_TEXT));

                    }
                }
                @Override
                public void mouseUp(MouseEvent e)
                {
                }
            });
        }
        sectionMedicationDetails.addExpansionListener(expansionAdapter);
        // layouts
        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        grpDrug.setLayoutData(data);

        // The drug group is a single row: search field from 0 to 55 percent, drug label from the
        // search field's right edge to 85 percent, type combo from there to 100 percent, each
        // under its label.
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        lblBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblBaseDrugName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(55);
        txtBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(txtBaseDrugName);
        lblDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblDrugName);
        data.left = new FormAttachment(txtBaseDrugName);
        data.right = new FormAttachment(85);
        cmbDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(cmbDrugName);
        lblBaseDrugType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblBaseDrugType);
        data.left = new FormAttachment(cmbDrugName);
        data.right = new FormAttachment(100);
        cmbBaseDrugType.setLayoutData(data);
        if (isPrescription)
        {
            // dernieres ordonnances
            data = new FormData();
            data.top = new FormAttachment(grpDrug);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            sectionLastPrescription.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(0);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            data.height = 140;
            tableLastPrescription.setLayoutData(data);

            // Details

            data = new FormData();
            data.top = new FormAttachment(sectionLastPrescription);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            sectionPrescription.setLayoutData(data);
        }
        data = new FormData();
        // Outside prescription mode the dates-and-notes section sits directly under the drug
        // group; otherwise it follows the prescription-details section.
        if (!isPrescription)
            data.top = new FormAttachment(grpDrug);
        else
            data.top = new FormAttachment(sectionPrescription);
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
        // Start date from 0 to 16 percent, stop date from 16 percent plus 3 pixels to 36 percent,
        // check boxes and buttons from 36 percent plus 3 pixels.
        data.right = new FormAttachment(16);
        txtStartDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(16, 3);
        lblStopDate.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(lblStopDate);
        data.left = new FormAttachment(16, 3);
        data.right = new FormAttachment(36);
        txtStopDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(36, 3);
        chkShowSummary.setLayoutData(data);

        if (isPrescription)
        {
            data = new FormData();
            data.top = new FormAttachment(chkShowSummary);
            data.left = new FormAttachment(36, 3);
            chkToReprescribe.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(0);
            data.top = new FormAttachment(0, LibPlugin.getAjustedPosition());
            data.left = new FormAttachment(chkShowSummary, 3);
            data.width = 160;
            cmdStopMedication.setLayoutData(data);
            data = new FormData();
            // The total-dose button stacks under the stop button with the offset from
            // LibPlugin.getAjustedPosition minus 4 pixels, both 160 pixels wide.
            data.top =
                    new FormAttachment(cmdStopMedication, LibPlugin.getAjustedPosition() - 4);
            data.left = new FormAttachment(chkShowSummary, 3);
            data.width = 160;
            cmdCalculTotalDose.setLayoutData(data);
        }

        data = new FormData();
        data.top = new FormAttachment(txtStartDate);
        data.left = new FormAttachment(0);
        lblNote.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(lblNote);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(90);
        data.height = 60;
        txtNote.getControl().setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblNote);
        data.left = new FormAttachment(txtNote.getControl());
        data.width = 70;
        cmdEditCompletionProposal.setLayoutData(data);
        if (isPrescription)
        {
            data = new FormData();
            data.top = new FormAttachment(txtNote.getControl());
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            sctDsqIt.setLayoutData(data);

            // Each DSQ row is 20 pixels high and attached 6 pixels above the bottom of the
            // previous one, so the five fields overlap slightly and stack tightly.
            int dsqItHeight = 20;
            int dsqTop = -6;

            data = new FormData();
            data.top = new FormAttachment(0);
            data.left = new FormAttachment(0, 2);
            data.right = new FormAttachment(90);
            data.height = dsqItHeight;
            txtDsqIt1.getControl().setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtDsqIt1.getControl(), dsqTop);
            data.left = new FormAttachment(0, 2);
            data.right = new FormAttachment(90);
            data.height = dsqItHeight;
            txtDsqIt2.getControl().setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtDsqIt2.getControl(), dsqTop);
            data.left = new FormAttachment(0, 2);
            data.right = new FormAttachment(90);
            data.height = dsqItHeight;
            txtDsqIt3.getControl().setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtDsqIt3.getControl(), dsqTop);
            data.left = new FormAttachment(0, 2);
            data.right = new FormAttachment(90);
            data.height = dsqItHeight;
            txtDsqIt4.getControl().setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtDsqIt4.getControl(), dsqTop);
            data.left = new FormAttachment(0, 2);
            data.right = new FormAttachment(90);
            data.height = dsqItHeight;
            txtDsqIt5.getControl().setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(0);
            data.left = new FormAttachment(txtDsqIt1.getControl());
            data.width = 70;
            cmdEditCompletionProposalDsqIt.setLayoutData(data);

        }

        toolkit.adapt(this);
    }

    /**
     * Adds two decorations to a DSQ field: an information icon at the left centre whose tooltip is
     * PRIORITE followed by the priority number, such as PRIORITE + 3, and a content-assist icon at
     * the top left that opens the field's completion list when clicked.
     */
    private void showDecoratorDsqIt(final AssistText assist, int priority)
    {
        Image imageInfo =
                FieldDecorationRegistry.getDefault()
                        .getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION).getImage();
        ControlDecoration decoreInfo =
                new ControlDecoration(assist.getControl(), SWT.LEFT | SWT.CENTER);
        decoreInfo.setMarginWidth(1);
        decoreInfo.setImage(imageInfo);
        decoreInfo.setDescriptionText(PRIORITE + priority);

        Image imageAssist =
                FieldDecorationRegistry.getDefault()
                        .getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();
        ControlDecoration decoreAssist =
                new ControlDecoration(assist.getControl(), SWT.LEFT | SWT.TOP);
        decoreAssist.setMarginWidth(1);
        decoreAssist.setImage(imageAssist);
        decoreAssist.setDescriptionText(CONTENU_ASSIST);
        decoreAssist.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetDefaultSelected(SelectionEvent event)
            {

            }

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                assist.showPossibleCompletions();
            }
        });
    }

    /**
     * Load, change, save: the settings object is new on each call, so the existing file is loaded
     * first to keep the other sections' states, then this title's state is written back. Errors
     * are logged and the state is not saved.
     */
    protected void saveSectionState(String text, boolean state)
    {
        try
        {
            DialogSettings ds = new DialogSettings("prescriptionSections"); //$NON-NLS-1$
            if (new File(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml").exists()) //$NON-NLS-1$
            {
                ds.load(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
            }
            ds.put(text, state);
            ds.save(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
    }

    /**
     * Reads one section's state by title. With no file yet it writes one holding false for this
     * title and returns false; JFace DialogSettings.getBoolean also returns false for a title
     * missing from an existing file, and any error is logged with false returned.
     */
    private boolean getSectionState(String text)
    {
        boolean state = false;
        try
        {
            DialogSettings ds = new DialogSettings("prescriptionSections"); //$NON-NLS-1$
            if (new File(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml").exists()) //$NON-NLS-1$
            {
                ds.load(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
                state = ds.getBoolean(text);
            }
            else
            {
                ds.put(text, false);
                ds.save(LibPlugin.MEDOFFICE_HOME + ".prescriptionSections.xml"); //$NON-NLS-1$
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
        return state;
    }
    /**
     * Loads a past prescription as a template into the editor's current prescription. When the
     * template's strength has no DIN, the reference is searched for a drug whose strength matches
     * the template's strength text, and the match replaces strength, format and drug on the
     * template object itself before the fields are copied across.
     */
    protected void fillPrescriptionData(Prescription prescription)
    {
        final Prescription currentPrescription = prescriptionEditor.getCurrentPrescription();
        // The base drug is resolved again by name, giving the stored one when it exists.
        BaseDrug b = findBaseDrug(prescription.getMedication().getDrug().getBaseDrug().getName());
        setCurrentBaseDrug(b);
        currentMedication.setDrug(prescription.getMedication().getDrug());
        // idModele records which prescription served as the template.
        currentPrescription.idModele = prescription.getId();

        DrugStrength drugStrength = prescription.getStrength();
        // qui est drug ou devicte
        boolean isDrug = prescription.getMedication().getDrug().getBaseDrug().getDrugType()
                .intValue() != 3;
        if (isDrug)
        {
            // The drug-type check is the same one used everywhere: type 3 skips reference matching
            // and the interaction check.
            if (drugStrength.getDin() == null)
            {
                String rx = prescription.getMedication().getDrug().getName();
                String med = MaskedText.removeAccent(rx.toUpperCase());
                System.out.println("chercher " + med);
                Vector<Map<String, Object>> arrProposals;
                arrProposals = rxDrugRef.searchDrugs(med);
                Drug drugFound = null;
                for (Map<String, Object> mm : arrProposals)
                {
                    System.out.println("TESTING: " + mm.toString());
                    // Same id rule as proposalAccepted: single-digit ids are skipped.
                    String pkey = ((Integer) mm.get("id")).toString();

                    if ((pkey != null) && (pkey.trim().length() > 1))
                    {
                        Map<String, Object> drug = rxDrugRef.getDrug(pkey);
                        System.out.println("drug=" + drug.toString() + //
                                ", act=" + drug.get("atc") + ", product=" + drug.get("product")
                                + ", DIN=" + drug.get("regional_identifier"));
                        Vector<Map<String, Object>> component =
                                (Vector<Map<String, Object>>) drug.get("components");
                        System.out.println("component=" + component);
                        String name = (String) drug.get("name");
                        String product = (String) drug.get("product");
                        Integer din = null;
                        String dinS = (String) drug.get("regional_identifier");
                        if (StringUtils.isNotEmpty(dinS) && GenericValidator.isInt(dinS))
                            din = new Integer(Integer.parseInt(dinS));

                        String format = (String) drug.get("drugForm");
                        String strength = "";
                        // The template's strength text is compared without spaces and without a
                        // final dot: "500 MG." becomes "500MG".
                        String forceOrdonnanceModele =
                                drugStrength.getText().replaceAll(" ", ""); // ca commence par la
                                                                            // meme chose
                        if (forceOrdonnanceModele.endsWith("."))
                            forceOrdonnanceModele = StringUtils.removeEnd(forceOrdonnanceModele, ".");
                        if (component != null)
                        {
                            if (component.size() == 1)
                            {
                                for (Map<String, Object> map : component)
                                {
                                    System.out.print("Component:" + map.toString() + " --> ");

                                    Double fStrength = (Double) map.get("strength");
                                    double fl = fStrength.doubleValue();
                                    int fi = fStrength.intValue();
                                    if (fl == fi)
                                        strength = String.valueOf(fi);
                                    else
                                        strength = String.valueOf(fl);
                                    strength += map.get("unit");
                                }
                                // A prefix match is accepted first: "500MG/5ML" starts with
                                // "500MG". Otherwise uppercase letters are stripped from both
                                // sides and the remaining texts must be equal, so "500MCG" and
                                // "500MG" both reduce to "500" and match.
                                if (forceOrdonnanceModele.startsWith(strength))
                                {
                                    drugFound =
                                            BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(
                                                    din, product, name, strength, format);
                                }
                                else
                                {
                                    String s1 = forceOrdonnanceModele.replaceAll("[A-Z]", "");
                                    String s2 = strength.replaceAll("[A-Z]", "");
                                    if (s1.equals(s2))
                                    {
                                        drugFound =
                                                BaseDrugDAO.getInstance()
                                                        .findDrugByDinNameStrengthFormat(din,
                                                                product, name, strength, format);
                                    }
                                }
                            }
                            else
                            {
                                // trouver une strenght plus compacte
                                name = "";
                                // The multi-component name here keeps each strength, as "X 500MG /
                                // Y 125MG", unlike proposalAccepted, and is passed to the DAO
                                // lookup in that form.
                                String totalStr = "";
                                for (Map<String, Object> map : component)
                                {
                                    System.out.print("Component:" + map.toString() + " --> ");
                                    System.out.println(map.get("name") + ", " + map.get("strength")
                                            + ", " + map.get("unit"));
                                    Double fStrength = (Double) map.get("strength");
                                    double fl = fStrength.doubleValue();
                                    int fi = fStrength.intValue();
                                    if (fl == fi)
                                        strength = String.valueOf(fi);
                                    else
                                        strength = String.valueOf(fl);

                                    totalStr += strength + map.get("unit") + "-";
                                    name += (String) map.get("name") + " " + strength
                                            + map.get("unit") + " / ";
                                }
                                totalStr = StringUtils.removeEnd(totalStr, "-");
                                name = StringUtils.removeEnd(name, " / ");
                                if (forceOrdonnanceModele.startsWith(totalStr))
                                {
                                    drugFound =
                                            BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(
                                                    din, product, name, totalStr, format);
                                }
                                else
                                {
                                    String s1 = forceOrdonnanceModele.replaceAll("[A-Z]", "");
                                    String s2 = strength.replaceAll("[A-Z]", "");
                                    if (s1.equals(s2))
                                    {
                                        drugFound =
                                                BaseDrugDAO.getInstance()
                                                        .findDrugByDinNameStrengthFormat(din,
                                                                product, name, totalStr, format);
                                    }
                                }

                            }
                            // Stops at the first reference result whose local drug has an active
                            // DIN strength; a match without one lets the loop continue.
                            if ((drugFound != null)
                                    && (drugFound.getActiveDinDrugStrength() != null))
                            {
                                break;
                            }
                        }

                    }
                }
                // The template prescription and its frequency are repointed to the matched drug so
                // the copy below carries the DIN strength.
                if ((drugFound != null) && (drugFound.getActiveDinDrugStrength() != null))
                {
                    prescription.setStrength(drugFound.getActiveDinDrugStrength());
                    prescription.setFormat(drugFound.getActiveDinDrugStrength().getFormat());
                    prescription.getMedication().setDrug(drugFound);
                    prescription.getFrequency().setDrug(drugFound);
                    System.out.println("Found id!");
                }

            }
            else
            {
                // With a DIN already on the template, its strength becomes the drug's active DIN
                // strength.
                prescription.getMedication().getDrug().setActiveDinDrugStrength(drugStrength);
            }
        }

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
        currentPrescription.getMedication().setDrug(prescription.getMedication().getDrug());
        // The medication shown becomes the editor prescription's own medication, then both views
        // are redrawn from the copied values before the optional interaction check.
        prescriptionEditor.currentPrescription = currentPrescription;
        currentMedication = prescriptionEditor.currentPrescription.getMedication();
        showCurrentMedication();
        prescriptionEditor.showCurrentPrescription();

        // au besoin valider l'interraction
        if ((getData("PrescriptionControl") != null) && isDrug)
        {
            PrescriptionControl pc = (PrescriptionControl) getData("PrescriptionControl");
            if (pc.chkCheckInteractions.getSelection())
                pc.analyseCurrentPrescription(true, currentPrescription.getMedication().getDrug());
        }
    }
    /**
     * Only a saved medication (non-null id) can be stopped. When the dialog yields a stop reason,
     * the reason, allergy and severity are stored, the end date is set to one minute before now,
     * and the current encounter anchor is recorded as the stopping encounter.
     */
    protected void btnStopMedicationSelected()
    {
        if (currentMedication.getId() != null)
        {
            DeactivationDialog dialog =
                    new DeactivationDialog(getShell(), toolkit,
                            currentMedication.getDrug().getBaseDrug().getName() + ", "
                                    + currentMedication.getDrug().getName(), proposalListener);
            if (dialog.getStopReason() != null)
            {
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
     * Computes a total dose from the editor's prescription and appends it as a line to the note.
     */
    protected void btnTotalDoseSelected()
    {
        Prescription rx = prescriptionEditor.getCurrentPrescription();
        double force = 0.0;
        double poso = 0.0;
        double freq = 0.0;
        int qte = rx.getQuantity();
        int jrs = rx.getTreatmentDuration();
        String sForce = rx.getStrength().getStrength();
        String sPoso = rx.getPosology();
        String sFreq = rx.getFrequency().getFrequency().trim().toLowerCase();

        String newForce = "";
        String unites = "";
        // Digits, dots and commas form the number, with commas turned into dots; every other
        // character, spaces included, goes into the unit. "2,5 mg" gives force 2.5 and unit " mg".
        for (char d : sForce.toCharArray())
        {
            if (NumberUtils.isDigits(String.valueOf(d)) || (d == '.') || (d == ','))
            {
                if (d == ',')
                    d = '.';
                newForce += d;
            }
            else
                unites += d;
        }
        if (newForce.length() > 0)
            force = Double.valueOf(newForce);

        poso = RxUtil.getDoubleQuantityFromQuantityText(sPoso);
        freq = RxUtil.findNPerDay(sFreq, false);
        double doseTotale = 0.0;
        // With no quantity and a positive duration the dose is strength × posology × daily
        // frequency × days; with posology 1, frequency 3 and 10 days, 2.5 gives 75.0. Otherwise it
        // is strength × quantity: 2.5 × 30 = 75.0.
        if ((qte == 0) && (jrs > 0))
        {
            doseTotale = force * poso * freq * jrs;
        }
        else
        {
            doseTotale = force * qte;
        }
        String textDoseTotale = "";
        // A zero result, for example from a strength without digits, shows the "not calculated"
        // text instead.
        if (doseTotale == 0.0)
        {
            textDoseTotale = DOSE_TOTALE_NON_CALCULE;
        }
        else
        {
            textDoseTotale = DOSE_TOTALE + " = " + String.valueOf(doseTotale) + " " + unites;
        }
        // With renewals, a second figure multiplies by renewals plus one: 75.0 with 2 renewals
        // adds " ( X 2 = 225.0 mg)".
        if ((rx.getRx().intValue() > 0) && (doseTotale > 0.0))
        {
            textDoseTotale +=
                    " ( X " + rx.getRx().intValue() + " = "
                            + String.valueOf(doseTotale * (rx.getRx().intValue() + 1)) + " " + unites
                            + ")";
        }
        // Appended on a new line after the trimmed note, or used alone when the note is blank; the
        // note's 200-character cap still applies.
        txtNote.setText(txtNote.getText().trim().length() == 0 ? textDoseTotale : txtNote.getText()
                .trim()
                + "\n" + textDoseTotale);
    }

    /**
     * Returns the stored base drug with this exact name, or a new unsaved one carrying the name.
     * If the lookup throws, the error is logged and null is returned.
     */
    protected BaseDrug findBaseDrug(String name)
    {
        BaseDrug baseDrug = null;
        try
        {
            baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(name);
            if (baseDrug == null)
            {
                baseDrug = new BaseDrug();
                baseDrug.setName(name);
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
        return baseDrug;
    }

    /**
     * Texts of three or more characters are uppercased, stripped of accents and searched: a
     * leading "+" searches the therapeutic class named by the rest with ";fr" appended, so "+abc"
     * queries "ABC;fr"; anything else searches by drug name. The results become a new proposal
     * provider and the popup opens. Shorter texts only install an empty provider.
     */
    protected void searchDrugReference(String rx)
    {
        Vector<Map<String, Object>> arrProposals = new Vector<>();
        if (rx.length() > 2)
        {
            String med = MaskedText.removeAccent(rx.toUpperCase());
            System.out.println("chercher " + med);

            if (med.charAt(0) == '+')
            {
                arrProposals =
                        rxDrugRef.getDrugsFromTherapeuticClass(med.substring(1) + ";fr");
            }
            else
            {
                arrProposals = rxDrugRef.searchDrugs(med);
            }
            myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
            this.contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);
            this.contentProposalAdapter.myOpenProposalPopup();
        }
        else
        {
            myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
            this.contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);

        }
    }

    protected String getErrors()
    {
        return szErrors;
    }

    /**
     * Copies the medication into the widgets. In prescription mode it also reads the represcribe
     * flag of the editor's current prescription, so that prescription must be set first, as
     * setCurrentPrescription does.
     */
    public void showCurrentMedication()
    {

        setStartDate(currentMedication.getStartDateCalendar());
        if (currentMedication.getStopDateCalendar() != null)
        {
            setStopDate(currentMedication.getStopDateCalendar());
        }
        else
        {
            txtStopDate.setText("");
        }
        setNote(currentMedication.getNote());
        setShowSummary(currentMedication.getShowSumary().intValue() == 1);
        if (isPrescription)
        {
            txtDsqIt1.setText(currentMedication.getDsqIt1());
            txtDsqIt2.setText(currentMedication.getDsqIt2());
            txtDsqIt3.setText(currentMedication.getDsqIt3());
            txtDsqIt4.setText(currentMedication.getDsqIt4());
            txtDsqIt5.setText(currentMedication.getDsqIt5());
            setToReprescribe(prescriptionEditor.getCurrentPrescription().getToReprescribe()
                    .intValue() == 1);
        }

        Drug drug = currentMedication.getDrug();
        BaseDrug baseDrug = null;
        if (drug != null)
        {
            baseDrug = drug.getBaseDrug();
            setBaseDrugName(baseDrug.getName());
            setCurrentBaseDrug(baseDrug);
            setBaseDrugType(baseDrug.getDrugType().intValue());
            setDrugName(drug.getName());
            setCurrentDrug(drug);
        }
        else
        {
            // For a medication without a drug, setCurrentBaseDrug attaches a new Drug itself,
            // since the medication has none yet; setCurrentDrug then decides whether the second
            // blank Drug replaces it. The fields are blanked and the type is reset to 0.
            baseDrug = new BaseDrug();
            drug = new Drug();
            drug.setBaseDrug(baseDrug);
            setCurrentBaseDrug(baseDrug);
            setCurrentDrug(drug);
            setDrugName("");
            setBaseDrugName("");
            setBaseDrugType(0);
        }
        // Reads the drug type back from the medication, so it reflects whatever the calls above
        // left attached.
        this.enableControlForDrugType(currentMedication.getDrug().getBaseDrug().getDrugType()
                .intValue() != 3);
    }

    /**
     * Rebuilds the history table for the current user and the given text. Each row carries its
     * Prescription as data and its background colour under the "color" key, which the selection
     * and mouse listeners use to restore rows. An empty or null result leaves the table empty.
     */
    public void fillListLastPrescription(String text)
    {
        tableLastPrescription.removeAll();
        OrderedMap listMap =
                BasePrescriptionDAO.getInstance().findLastUsedPrescriptions(
                        DossierHibernatePlugin.getCurrentUser(), text);
        if ((listMap == null) || listMap.isEmpty())
        {
            return;
        }
        TableItem item;
        for (MapIterator it = listMap.mapIterator(); it.hasNext();)
        {
            String key = (String) it.next();
            // Each key is split on the « » pair into the two columns, then one leading "[dsq]" or
            // "[magistr]" tag is dropped: "[dsq]X 500MG«»1 TID" shows "X 500MG" and "1 TID". A key
            // without the pair fills the first column only.
            String[] keys =
                    { StringUtils.substringBefore(key, "\u00ab\u00bb"),
                            StringUtils.substringAfter(key, "\u00ab\u00bb") };
            keys[0] = keys[0].startsWith("[dsq]") ? keys[0].substring(5) : keys[0];
            keys[0] = keys[0].startsWith("[magistr]") ? keys[0].substring(9) : keys[0];
            Prescription prescription = (Prescription) it.getValue();
            item = new TableItem(tableLastPrescription, SWT.NONE);
            item.setData(prescription);
            // Si la meme personne a prescrit, on colore la ligne
            if ((currentEncounterAnchor.getEncounter().getProfessionnal() != null)
                    && (prescription.getMedication().getEncounterAnchor().getEncounter()
                            .getProfessionnal() != null)
                    && (prescription.getMedication().getEncounterAnchor().getEncounter()
                            .getProfessionnal().getId().intValue() == currentEncounterAnchor
                            .getEncounter().getProfessionnal().getId().intValue()))
            {
                // Rows prescribed by the same professional as the current encounter get the widget
                // background; all others get the light shadow. currentEncounterAnchor must be set
                // with an encounter before this runs.
                item.setData("color", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
                item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            }
            else
            {
                item.setData("color", Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
                item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
            }

            item.setText(keys);
            tableLastPrescription.setToolTipText(TTT_TABLE_LAST_RX);
        }
    }

    /**
     * Validates the medication only while medicationDirty is set, and the prescription editor for
     * every non-type-3 prescription, whether dirty or not. Errors accumulate in szErrors for
     * getErrors.
     */
    protected boolean validMedication()
    {
        boolean valid = true;
        szErrors = new String();
        // The type is taken from the combo, not from the stored drug, so an unsaved type change
        // still counts.
        boolean isDevice = cmbBaseDrugType.getSelectionIndex() == 3;

        if (medicationDirty && (currentMedication != null))
        {
            if (isDevice)
            {
                if (currentMedication.getDrug() == null
                        || currentMedication.getDrug().getId() == null
                        || currentMedication.getDrug().getBaseDrug() == null
                        || currentMedication.getDrug().getBaseDrug().getId() == null)
                {
                    // For type 3 with an unsaved drug or base drug, a base drug is resolved from
                    // the typed name and forced to type 3; blank strength, posology and frequency
                    // get "-" so the editor has values to build from, and the medication's own
                    // valid check is not run for this type.
                    BaseDrug bd = findBaseDrug(txtBaseDrugName.getText());
                    bd.setDrugType(new Integer(3));
                    setCurrentBaseDrug(bd);

                    // valider que c'est vide
                    if (isPrescription)
                    {
                        if (prescriptionEditor.cmbStrength.getText().trim().length() == 0)
                        {
                            prescriptionEditor.cmbStrength.setText("-");
                            prescriptionEditor.getCurrentStrength();
                        }
                        if (prescriptionEditor.txtPosology.getText().trim().length() == 0)
                        {
                            prescriptionEditor.txtPosology.setText("-");
                        }
                        if (prescriptionEditor.cmbFrequency.getText().trim().length() == 0)
                        {
                            prescriptionEditor.cmbFrequency.setText("-");
                            prescriptionEditor.getCurrentFrequency();
                        }

                    }
                }
            }
            else
            {
                if (currentMedication.getDrug() == null
                        || currentMedication.getDrug().getId() == null
                        || currentMedication.getDrug().getBaseDrug() == null
                        || currentMedication.getDrug().getBaseDrug().getId() == null)
                {
                    // The base drug is resolved from the typed name with the combo's type when the
                    // drug or base drug is still unsaved, before the medication is validated.
                    BaseDrug bd = findBaseDrug(txtBaseDrugName.getText());
                    bd.setDrugType(new Integer(cmbBaseDrugType.getSelectionIndex()));
                    setCurrentBaseDrug(bd);
                }
                if (!currentMedication.valid())
                {
                    szErrors = szErrors.concat(currentMedication.getErrors());
                    valid = false;
                }
            }
            if (!valid)
            {
                String szSection;
                if (currentMedication.getIsPrescription().intValue() == 1)
                {
                    szSection = PRESCRIPTEUR_MEDICATION;
                }
                else
                {
                    szSection = SOMMAIRE_MEDICATION;
                }
                // The section heading and a carriage return precede the messages; the heading
                // follows the medication's own isPrescription value, not this control's flag.
                szErrors = szSection + '\r' + szErrors;
            }
        }
        if (isPrescription && !isDevice)
        {
            if (!prescriptionEditor.validPrescription())
            {
                szErrors = szErrors.concat(prescriptionEditor.getErrors());
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Marks or clears the pending edit. The medication's flag ends true only for a temporary edit:
     * (true, true) gives true, (true, false) gives false, and (false, either) gives false.
     * Listeners and the prescription editor receive the original pair unchanged.
     */
    public void setMedicationDirty(boolean value, boolean isTemp)
    {
        setDirty(value, isTemp);
        if (value && !isTemp)
            medicationDirty = false;
        else
            medicationDirty = value;
        if (isPrescription)
            prescriptionEditor.setPrescriptionDirty(value, isTemp);
    }
    /**
     * Listeners are notified in the order they were added.
     */
    protected void setDirty(boolean value, boolean isTemp)
    {
        for (int i = 0; i < lstListener.size(); i++)
            lstListener.get(i).editionStateChanged(value, isTemp);
    }
    public void addEditionListener(IEditionListener listener)
    {
        if (lstListener == null)
            lstListener = new ArrayList<IEditionListener>();
        lstListener.add(listener);
    }
    /**
     * Shows the name of the medication's current drug, or blank when it has none.
     */
    public void fillDrugCombo(BaseDrug baseDrug)
    {
        if (currentMedication.getDrug() != null)
            setDrugName(currentMedication.getDrug().getName());
        else
            setDrugName("");
    }

    /**
     * The anchor is also used to colour history rows and to record the stopping encounter.
     */
    public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor)
    {
        this.currentEncounterAnchor = currentEncounterAnchor;
        if (prescriptionEditor != null)
            prescriptionEditor.setCurrentEncounterAnchor(currentEncounterAnchor);
    }

    public EncounterAnchor getCurrentEncounterAnchor()
    {
        return currentEncounterAnchor;
    }

    public Medication getCurrentMedication()
    {
        return currentMedication;
    }

    /**
     * Resets the history flag so the table reloads on its next expansion, then redraws every field
     * from the new medication.
     */
    public void setCurrentMedication(Medication currentMedication)
    {
        this.currentMedication = currentMedication;
        loadLastPrescriptions = true;
        showCurrentMedication();
    }
    /**
     * The label changes only for a saved drug. The medication's drug is replaced when it has none,
     * when the names differ, or, in prescription mode, while the editor lacks a selected strength
     * or frequency. If both the prescription's strength and the drug's active strength carry DINs
     * and those DINs differ, the prescription takes the drug's active strength before the editor
     * is updated.
     */
    public void setCurrentDrug(Drug drug)
    {
        if (drug.getId() != null)
        {
            cmbDrugName.setText(drug.getName());
        }
        Drug drug2 = currentMedication.getDrug();
        if ((drug2 == null)
                || (!drug.getName().equals(drug2.getName()))
                || (prescriptionEditor != null && ((prescriptionEditor.getSelectedStrength() == null) || (prescriptionEditor
                        .getSelectedFrequency() == null))))
        {
            currentMedication.setDrug(drug);
            if (isPrescription)
            {
                Prescription prescription = prescriptionEditor.getCurrentPrescription();
                if ((prescription.getStrength() != null)
                        && (prescription.getStrength().getDin() != null)
                        && (drug.getActiveDinDrugStrength() != null)
                        && (drug.getActiveDinDrugStrength().getDin() != null)
                        && (prescription.getStrength().getDin().intValue() != drug
                                .getActiveDinDrugStrength().getDin().intValue()))
                {
                    prescription.setStrength(drug.getActiveDinDrugStrength());

                }
                prescriptionEditor.setCurrentDrug(drug, false);
            }
        }
    }

    /**
     * If the medication's drug has no base drug or one with the same name, an unsaved drug just
     * receives this base drug; otherwise a new Drug named after the base drug replaces it through
     * setCurrentDrug. The base drug and its name must be non-null.
     */
    protected void setCurrentBaseDrug(BaseDrug baseDrug)
    {
        if ((currentMedication.getDrug() != null)
                && ((currentMedication.getDrug().getBaseDrug() == null) || currentMedication
                        .getDrug().getBaseDrug().getName().equals(baseDrug.getName())))
        {
            if (currentMedication.getDrug().getId() == null)
                currentMedication.getDrug().setBaseDrug(baseDrug);
        }
        else
        {
            Drug drug = new Drug();
            drug.setName(baseDrug.getName());
            drug.setBaseDrug(baseDrug);
            currentMedication.setDrug(drug);
            setCurrentDrug(drug);
        }
        // Type combo and control states follow only a stored base drug; for a new one the user's
        // choice in the combo is kept.
        if (baseDrug.getId() != null)
        {
            cmbBaseDrugType.select(baseDrug.getDrugType().intValue());
            enableControlForDrugType(baseDrug.getDrugType().intValue() != 3);
        }
        // The label refreshes only for names longer than one character that differ from the
        // previous base drug.
        if ((baseDrug.getName().trim().length() > 1) && !baseDrug.equals(currentBaseDrug))
            fillDrugCombo(baseDrug);
        currentBaseDrug = baseDrug;
    }
    public BaseDrug getCurrentBaseDrug()
    {
        return currentBaseDrug;
    }
    public String getDrugName()
    {
        return cmbDrugName.getText();
    }
    public void setDrugName(String drugName)
    {
        cmbDrugName.setText(drugName);
    }
    public int getBaseDrugType()
    {
        return cmbBaseDrugType.getSelectionIndex();
    }
    public void setBaseDrugType(int baseDrugType)
    {
        cmbBaseDrugType.select(baseDrugType);
    }
    public String getBaseDrugName()
    {
        return txtBaseDrugName.getText();
    }
    public void setBaseDrugName(String baseDrugName)
    {
        txtBaseDrugName.setText(baseDrugName);
    }
    public String getNote()
    {
        return txtNote.getText();
    }
    public void setNote(String note)
    {
        txtNote.setText(note);
    }
    public Calendar getStartDate()
    {
        return txtStartDate.getDate();
    }
    public void setStartDate(Calendar startDate)
    {
        txtStartDate.setDate(startDate);
    }

    public Calendar getStopDate()
    {
        return txtStopDate.getDate();
    }
    public void setStopDate(Calendar stopDate)
    {
        txtStopDate.setDate(stopDate);
    }

    /**
     * In prescription mode the result is true when either the medication or the prescription
     * editor has pending edits.
     */
    public boolean isMedicationDirty()
    {
        if (isPrescription)
        {
            if (prescriptionEditor.isPrescriptionDirty() || medicationDirty)
                return true;
            else
                return false;
        }
        else
        {
            return medicationDirty;
        }
    }

    public void setFirstFocus()
    {
        txtBaseDrugName.setFocus();
    }
    public boolean getShowSummary()
    {
        return chkShowSummary.getSelection();
    }
    public void setShowSummary(boolean showSummary)
    {
        chkShowSummary.setSelection(showSummary);
    }
    /**
     * Opens the content-assist preferences editor for the given proposal type, seeded with the
     * selected text of the field. When the editor reports a changed list, the fields of that type
     * are reloaded: control key -40 refreshes all five DSQ fields, -16 refreshes the note,
     * matching the keys used at creation. Only PartInitException is caught and logged.
     */
    protected void btnEditCompletionProposalSelected(AssistText assisText,
            final CompletionProposalType type)
    {
        try
        {
            String text = assisText.getStyledText().getSelectionText();
            type.setText(text);
            ICompletionEditor theEditor =
                    (ICompletionEditor) LibPlugin
                            .getDefault()
                            .openEditor(type,
                                    "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
            theEditor.addCompletionProposalListener(new ICompletionProposalListener()
            {
                @Override
                public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
                {
                    if (type.getControl() == -40)
                    {
                        txtDsqIt1.clearCompletionProposalList();
                        txtDsqIt1.addCompletionProposals(lstProposals);
                        txtDsqIt1.addProposalListener(proposalListener);
                        txtDsqIt2.clearCompletionProposalList();
                        txtDsqIt2.addCompletionProposals(lstProposals);
                        txtDsqIt2.addProposalListener(proposalListener);
                        txtDsqIt3.clearCompletionProposalList();
                        txtDsqIt3.addCompletionProposals(lstProposals);
                        txtDsqIt3.addProposalListener(proposalListener);
                        txtDsqIt4.clearCompletionProposalList();
                        txtDsqIt4.addCompletionProposals(lstProposals);
                        txtDsqIt4.addProposalListener(proposalListener);
                        txtDsqIt5.clearCompletionProposalList();
                        txtDsqIt5.addCompletionProposals(lstProposals);
                        txtDsqIt5.addProposalListener(proposalListener);

                    }
                    else
                        if (type.getControl() == -16)
                        {
                            txtNote.clearCompletionProposalList();
                            txtNote.addCompletionProposals(lstProposals);
                            txtNote.addProposalListener(proposalListener);

                        }
                }
            });
        }
        catch (PartInitException e)
        {
            LibPlugin.log("Erreur", e);
        }
    }
    /**
     * DSQ fields are enabled only for drugs. For a non-drug the editor's format is cleared, route
     * and site are set to SO_NA and frequency to "-"; for a drug without a format, TAB is
     * selected. Format, route and site are then enabled only for drugs.
     */
    protected void enableControlForDrugType(boolean isDrug)
    {
        if (isPrescription)
        {
            txtDsqIt1.getStyledText().setEnabled(isDrug);
            txtDsqIt2.getStyledText().setEnabled(isDrug);
            txtDsqIt3.getStyledText().setEnabled(isDrug);
            txtDsqIt4.getStyledText().setEnabled(isDrug);
            txtDsqIt5.getStyledText().setEnabled(isDrug);
        }
        // pas d'editeur de prescription hors du mode prescription
        if (!isDrug && prescriptionEditor != null)
        {
            prescriptionEditor.cmbFormat.select(null);
            prescriptionEditor.cmbRoute.select(Prescription.MyRouteOfAdministration.SO_NA);
            prescriptionEditor.cmbSite.select(Prescription.MyHumanSubstanceAdministrationSite.SO_NA);
            prescriptionEditor.cmbFrequency.setText("-");
            prescriptionEditor.getCurrentFrequency();
        }
        if (prescriptionEditor != null)
        {
            if (isDrug && (prescriptionEditor.cmbFormat.getSelection() == null))
            {
                prescriptionEditor.cmbFormat.select(Prescription.MyOrderableDrugForm.TAB);
            }
            prescriptionEditor.cmbFormat.setEnabled(isDrug);
            prescriptionEditor.cmbRoute.setEnabled(isDrug);
            prescriptionEditor.cmbSite.setEnabled(isDrug);
        }
    }

    public boolean isModify()
    {
        return isModify;
    }

    public void setModify(boolean isModify)
    {
        this.isModify = isModify;
    }

    /**
     * Replaces the stored proposal listener and adds it to the note field.
     */
    public void addProposalListener(IProposalListener listener)
    {
        proposalListener = listener;
        txtNote.addProposalListener(listener);
    }
    /**
     * Replaces the stored proposal listener and adds it to the five DSQ fields; the control must
     * be in prescription mode.
     */
    public void addProposalListenerDsq(IProposalListener listener)
    {
        proposalListener = listener;
        txtDsqIt1.addProposalListener(listener);
        txtDsqIt2.addProposalListener(listener);
        txtDsqIt3.addProposalListener(listener);
        txtDsqIt4.addProposalListener(listener);
        txtDsqIt5.addProposalListener(listener);
    }

    /**
     * Prescription mode only; the value comes from the nested editor.
     */
    public int getTreatmentDuration()
    {
        return prescriptionEditor.getTreatmentDuration();

    }
    /**
     * The editor's prescription is set before the medication because showCurrentMedication reads
     * its represcribe flag; the history then refreshes if its section is open.
     */
    public void setCurrentPrescription(Prescription prescription, boolean isNew)
    {
        prescriptionEditor.setCurrentPrescription(prescription, isNew);
        setCurrentMedication(prescription.getMedication());
        if (isPrescription && sectionLastPrescription.isExpanded())
            fillListLastPrescription(txtBaseDrugName.getText().trim());
    }
    public void setIsProtocol(boolean b)
    {
        prescriptionEditor.setIsProtocol(b);
    }
    public boolean isReprescription()
    {
        return this.isReprescription;
    }
    public void setReprescription(boolean isReprescription)
    {
        this.isReprescription = isReprescription;
    }
    /**
     * Prescription mode only, since the check box exists only there.
     */
    public boolean getToReprescribe()
    {
        return chkToReprescribe.getSelection();
    }
    public void setToReprescribe(boolean b)
    {
        chkToReprescribe.setSelection(b);
    }

}
