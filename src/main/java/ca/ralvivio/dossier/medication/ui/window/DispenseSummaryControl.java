package ca.ralvivio.dossier.medication.ui.window;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.PrescriptionEditorControl;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.Ingredient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.axis.utils.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class DispenseSummaryControl extends Composite {

    private static final String NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR = Messages.getString("MedicationEditorControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR"); //$NON-NLS-1$

    private static final String DETAILS = Messages.getString("MedicationEditorControl.DETAILS"); //$NON-NLS-1$

    private static final String DATES_ET_NOTES = Messages.getString("MedicationEditorControl.DATES_ET_NOTES"); //$NON-NLS-1$

    private static final String NOM_GENERIQUE = Messages.getString("MedicationEditorControl.NOM_GENERIQUE"); //$NON-NLS-1$

    private static final String RECHERCHE = Messages.getString("MedicationEditorControl.RECHERCHE"); //$NON-NLS-1$

    private static final String NOM_COMMERCIAL = Messages.getString("MedicationEditorControl.NOM_COMMERCIAL"); //$NON-NLS-1$

    private static final String DATE_DE_DEBUT = Messages.getString("MedicationEditorControl.DATE_DE_DEBUT"); //$NON-NLS-1$

    private static final String DATE_DARRET = Messages.getString("MedicationEditorControl.DATE_DARRET"); //$NON-NLS-1$

    private static final String AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE = Messages.getString("MedicationEditorControl.AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE"); //$NON-NLS-1$

    private static final String AFFICHER_SOMMAIRE = Messages.getString("MedicationEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$

    private static final String DOIT_CONTINUER = Messages.getString("MedicationEditorControl.DOIT_CONTINUER"); //$NON-NLS-1$

    private static final String TYPE = Messages.getString("DrugSearchView.TYPE"); //$NON-NLS-1$

    public final static int STANDARD_TEXT_LIMIT = 100;

    protected boolean isReprescription = false;

    private FormGroup grpDrug;

    private FormLabel lblBaseDrugName;

    protected FormSearchText txtBaseDrugName;

    private FormLabel lblBaseDrugType;

    private FormCombo cmbBaseDrugType;

    private FormLabel lblDrugName;

    protected CompletionCombo cmbDrugName;

    private Section sectionMedicationDetails;

    private Composite compositeMedicationDetails;

    private FormLabel lblStartDate;

    protected FormDateText txtStartDate;

    protected FormDateText txtStopDate;

    private FormLabel lblNote;

    protected AssistText txtNote;

    protected FormButton chkShowSummary;

    private FormLabel lblStopDate;

    protected FormButton chkToReprescribe;

    private Section sectionPrescription;

    protected PrescriptionEditorControl prescriptionEditor;

    protected BaseDrug currentBaseDrug;

    protected Medication currentMedication;

    protected List<Control> controlToAddKeyListener = new ArrayList<Control>();

    protected IProposalListener proposalListener;

    private final boolean doQuickFill = true;

    private final DispenseSummary ds;

    final FormToolkit toolkit;

    public DispenseSummaryControl(Composite parent, int style, FormToolkit t, DispenseSummary d) {
        super(parent, style);
        this.ds = d;
        this.toolkit = t;
        createMyControl(parent, t);
    }

    protected void createMyControl(Composite parent, FormToolkit toolkit) {

        FormLayout layout = new FormLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        layout.spacing = 5;
        this.grpDrug = new FormGroup(this, SWT.NONE, toolkit);
        toolkit.adapt(this.grpDrug);
        this.grpDrug.setLayout(layout);

        // Le text du trouve medicament
        this.lblBaseDrugName = new FormLabel(this.grpDrug, DispenseSummaryControl.NOM_GENERIQUE + " / "
                + DispenseSummaryControl.RECHERCHE, SWT.NONE, toolkit); //$NON-NLS-1$
        this.txtBaseDrugName = new FormSearchText(this.grpDrug, toolkit,
                MaskedText.toLength('!', DispenseSummaryControl.STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT, 1);
        this.txtBaseDrugName.getTextControl().setToolTipText(DispenseSummaryControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR);

        this.lblDrugName = new FormLabel(this.grpDrug, DispenseSummaryControl.NOM_COMMERCIAL, SWT.NONE, toolkit);
        this.cmbDrugName = new CompletionCombo(this.grpDrug, toolkit);
        this.cmbDrugName.setTextLimit(DispenseSummaryControl.STANDARD_TEXT_LIMIT);

        this.lblBaseDrugType = new FormLabel(this.grpDrug, DispenseSummaryControl.TYPE, SWT.NONE, toolkit);
        this.cmbBaseDrugType = new FormCombo(this.grpDrug, SWT.READ_ONLY, toolkit);
        this.cmbBaseDrugType.setItems(BaseDrug.BASE_DRUG_TYPE_TEXT);

        this.sectionPrescription = toolkit.createSection(this, Section.TWISTIE | Section.EXPANDED);
        this.sectionPrescription.setText(DispenseSummaryControl.DETAILS);
        toolkit.createCompositeSeparator(this.sectionPrescription);
        this.prescriptionEditor = new PrescriptionEditorControl(this.sectionPrescription, toolkit, true);
        this.sectionPrescription.setClient(this.prescriptionEditor);

        this.sectionMedicationDetails = toolkit.createSection(this, Section.TWISTIE | Section.EXPANDED);
        this.sectionMedicationDetails.setText(DispenseSummaryControl.DATES_ET_NOTES);
        toolkit.createCompositeSeparator(this.sectionMedicationDetails);
        this.compositeMedicationDetails = toolkit.createComposite(this.sectionMedicationDetails);
        this.sectionMedicationDetails.setClient(this.compositeMedicationDetails);

        layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        this.compositeMedicationDetails.setLayout(layout);

        this.lblStartDate = new FormLabel(this.compositeMedicationDetails, DispenseSummaryControl.DATE_DE_DEBUT, SWT.NONE,
                toolkit);
        this.txtStartDate = new FormDateText(this.compositeMedicationDetails, toolkit);

        this.lblStopDate = new FormLabel(this.compositeMedicationDetails, DispenseSummaryControl.DATE_DARRET, SWT.NONE,
                toolkit);
        this.txtStopDate = new FormDateText(this.compositeMedicationDetails, toolkit);

        this.chkToReprescribe = new FormButton(this.compositeMedicationDetails, DispenseSummaryControl.DOIT_CONTINUER,
                SWT.CHECK, toolkit);

        this.chkShowSummary = new FormButton(this.compositeMedicationDetails, DispenseSummaryControl.AFFICHER_SOMMAIRE,
                SWT.CHECK, toolkit);

        this.lblNote = new FormLabel(this.compositeMedicationDetails, DispenseSummaryControl.AUTRES_INFO_INCLUANT_LINTENTION_THERAPEUTIQUE,
                SWT.NONE, toolkit);
        this.txtNote = new AssistText(this.compositeMedicationDetails, toolkit);

        try {
            User user = DossierHibernatePlugin.getCurrentUser();
            List<ICompletionProposalHibernate> lstCompletions = null;

            if (user.getIdPerson() != null) {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-16),
                    user.getIdPerson());
            } else {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
                    BaseCompletionProposalTypeDAO.getInstance().findByControl(-16));
            }
            this.txtNote.addCompletionProposals(lstCompletions);
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

        this.grpDrug.setData("txtBaseDrugName", this.txtBaseDrugName);
        this.grpDrug.setData("cmbDrugName", this.cmbDrugName);
        if (this.prescriptionEditor != null) {
            this.grpDrug.setData("prescriptionEditor", this.prescriptionEditor);
        }
        this.grpDrug.setData("cmbBaseDrugType", this.cmbBaseDrugType);

        this.controlToAddKeyListener.add(this.txtBaseDrugName.getTextControl());
        this.controlToAddKeyListener.add(this.cmbDrugName.getControl());
        this.controlToAddKeyListener.add(this.txtStartDate.myText);
        this.controlToAddKeyListener.add(this.txtStopDate.myText);
        this.controlToAddKeyListener.add(this.txtNote.getStyledText());

        this.txtNote.getStyledText().addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                DispenseSummaryControl.this.currentMedication.setNote(DispenseSummaryControl.this.txtNote.getText().trim());
            }

        });

        this.txtStartDate.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                DispenseSummaryControl.this.currentMedication.setStartDateCalendar(DispenseSummaryControl.this.txtStartDate.getDate());
            }
        });

        this.txtStopDate.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                DispenseSummaryControl.this.currentMedication.setStopDateCalendar(DispenseSummaryControl.this.txtStopDate.getDate());
            }
        });

        this.chkToReprescribe.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DispenseSummaryControl.this.prescriptionEditor.getCurrentPrescription().setToReprescribe(
                    new Integer(DispenseSummaryControl.this.chkToReprescribe.getSelection() ? 1 : 0));
            }
        });

        // Le text du trouve medicament
        this.txtBaseDrugName.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
            }
        });

        this.txtBaseDrugName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {

                e.doit =
                        (java.lang.Character.isLetterOrDigit(e.character)
                                || (e.character == '\u0008')
                                || (e.character == '\u007F')
                                || (java.lang.Character.isWhitespace(e.character))
                                || (e.character == '(')
                                || (e.character == ')')
                                || (e.character == '-')
                                || (e.character == '/')
                                || (e.character == '.')
                                || (e.character == ',')

                        || (e.keyCode == SWT.ARROW_LEFT) || (e.keyCode == SWT.ARROW_RIGHT));
            }
        });

        this.cmbDrugName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                if (!DispenseSummaryControl.this.cmbDrugName.isFromMe() && !DispenseSummaryControl.this.isReprescription) {
                    Drug drug = (Drug) DispenseSummaryControl.this.cmbDrugName.findItem(DispenseSummaryControl.this.cmbDrugName.getText().trim());
                    if (drug == null) {
                        drug = new Drug();
                        drug.setName(DispenseSummaryControl.this.cmbDrugName.getText().trim());
                        drug.setBaseDrug(DispenseSummaryControl.this.currentBaseDrug);
                    }
                }
            }
        });

        this.cmbDrugName.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (!DispenseSummaryControl.this.cmbDrugName.isFromMe()) {
                    Drug drug = (Drug) DispenseSummaryControl.this.cmbDrugName.findItem(DispenseSummaryControl.this.cmbDrugName.getText().trim());
                    if (drug == null) {
                        drug = new Drug();
                        drug.setName(DispenseSummaryControl.this.cmbDrugName.getText().trim());
                        drug.setBaseDrug(DispenseSummaryControl.this.currentBaseDrug);
                    }
                }
            }
        });

        this.txtBaseDrugName.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                char character = e.character;
            }
        });

        this.chkShowSummary.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            }
        });

        // Completes the base drug name from the typed prefix
        KeyAdapter quickFill = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.character != '\r' && java.lang.Character.isLetterOrDigit(e.character)) {
                    Text drugNameEntered = (Text) e.widget;
                    int caretPos = drugNameEntered.getCaretPosition();
                    if (caretPos > 0) {
                        String ss = drugNameEntered.getText(0, caretPos - 1);

                        BaseDrug baseDrug = null;
                        try {

                            baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByStartingName(ss);
                        } catch (Exception e1) {
                            LibPlugin.log("Erreur", e1);
                        }
                        if (baseDrug != null) {
                            DispenseSummaryControl.this.txtBaseDrugName.setText(baseDrug.getName());
                            DispenseSummaryControl.this.txtBaseDrugName.setSelection(caretPos, baseDrug.getName().trim().length());
                        }
                    }
                }
            }
        };
        this.txtBaseDrugName.addKeyListener(quickFill);

        FormData data;

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        parent.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.grpDrug.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        this.lblBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblBaseDrugName);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(32);
        this.txtBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(this.txtBaseDrugName);
        this.lblDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblDrugName, LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(this.txtBaseDrugName, 3);
        data.right = new FormAttachment(82);
        this.cmbDrugName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(this.cmbDrugName);
        this.lblBaseDrugType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblBaseDrugType);
        data.left = new FormAttachment(this.cmbDrugName);
        data.right = new FormAttachment(100);
        this.cmbBaseDrugType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.grpDrug);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.sectionPrescription.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.sectionPrescription);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.sectionMedicationDetails.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        this.lblStartDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblStartDate);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(16);
        this.txtStartDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(16, 3);
        this.lblStopDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblStopDate);
        data.left = new FormAttachment(16, 3);
        data.right = new FormAttachment(36);
        this.txtStopDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(36, 3);
        this.chkShowSummary.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.chkShowSummary);
        data.left = new FormAttachment(36, 3);
        this.chkToReprescribe.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.txtStartDate);
        data.left = new FormAttachment(0);
        this.lblNote.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.lblNote);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(90);
        data.height = 90;
        this.txtNote.getControl().setLayoutData(data);

        setDataFromDispenseSummary(ds);
        toolkit.adapt(parent);

    }

    static Pattern pat09 = Pattern.compile("[0-9]");

    private void setDataFromDispenseSummary(DispenseSummary d) {
        Prescription prescription = getPrescriptionFromDispenseSummary(d);
        setCurrentPrescription(prescription, true);
    }

    public Prescription getPrescriptionFromDispenseSummary(DispenseSummary d) {

        String dgName = "";
        String dcName = "";
        Integer iFormat = null;
        String strngth = "";
        String format = "";

        String t[] = d.drugName == null ? new String[0] : StringUtils.split(d.drugName, ' ');
        int ii;
        for (ii = 0; ii < t.length; ++ii) {
            String s = t[ii];
            if ((s.length() == 0) || (DispenseSummaryControl.pat09.matcher(s.substring(0, 1)).matches())) {
                break;
            }
            dcName += " " + s;
        }

        dcName = dcName.trim();

        for (; ii < t.length; ++ii) {
            String s = t[ii];
            if (s.length() == 0) {
                break;
            }

            if (DispenseSummaryControl.pat09.matcher(s.substring(0, 1)).matches()) {
                strngth = s;
            } else {
                format += " " + s;
            }
        }
        iFormat = getFormat(format.trim());

        if ((d.drugDescription != null) && (d.drugDescription.length() > 0)) {
            t = StringUtils.split(d.drugDescription, ' ');
            int ii0;
            for (ii0 = 0; ii0 < t.length; ++ii0) {
                String s = t[ii0];
                if ((s.length() == 0) || (DispenseSummaryControl.pat09.matcher(s.substring(0, 1)).matches())) {
                    break;
                }
                dgName += " " + s;
            }

            dgName = dgName.trim();
            if ((iFormat == null) || (format.trim().length() == 0)) {
                for (ii = ii0; ii < t.length; ++ii) {
                    String s = t[ii];
                    if (s.length() == 0) {
                        break;
                    }

                    if (DispenseSummaryControl.pat09.matcher(s.substring(0, 1)).matches()) {
                        strngth = s;
                    } else {
                        format += " " + s;
                    }
                }
                iFormat = getFormat(format.trim());
            }
        } else {
            dgName = dcName;
        }

        Calendar debut = DateUtil.getDateFromLong(d.prescriptionDate);
        Calendar fin = (Calendar) debut.clone();
        fin.add(Calendar.YEAR, 1);

        String detail = d.drugName == null ? "drugName null...!" : d.drugName;

        try {
            detail = d.drugName + " " + d.dosageInstructions.split(":::")[1];
            if ((d.drugIngredients != null) && (d.drugIngredients.size() > 0)) {
                String ingr = "";
                for (Ingredient ig : d.drugIngredients) {
                    ingr += "\n" + ig.toString();
                }
                detail += ingr;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        Prescription prescription = new Prescription();
        prescription.setNoSubstitution(new Integer(0));
        prescription.setPrevPrescriptionNiu(d.prescriptionId);

        // Existe-t-il ?
        Integer din = null;
        if (NumberUtils.isNumber(d.drugDINCode)) {
            din = new Integer(d.drugDINCode);
        }

        Drug drug =
                BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(din, dcName, dgName, strngth, format.trim());

        if (drug == null) {
            BaseDrug baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(dgName);
            if (baseDrug == null) {
                baseDrug = new BaseDrug();
                baseDrug.setDrugType(new Integer(BaseDrug.DRUG_TYPE_REGULAR));
                baseDrug.setKeyWords("");
                baseDrug.setName(dgName);
                baseDrug.setSearchName(AsciiUtils.convertNonAscii(dgName.toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
            }

            drug = new Drug();
            drug.setBaseDrug(baseDrug);
            drug.setName(dcName);
            drug.setSearchName(AsciiUtils.convertNonAscii(dcName.toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
            drug.save();
        }

        prescription.setMedication(new Medication());
        prescription.getMedication().setDrug(drug);
        prescription.getMedication().setIsPrescription(new Integer(1));
        prescription.setFormat(new Integer(Prescription.getNewFormatId(iFormat.intValue())));
        prescription.setRoute(new Integer(Prescription.getNewRouteId(getRoute(iFormat.intValue()).intValue())));
        prescription.setQuantity(new Integer(d.quantity.value.intValue()));

        List<DrugFrequency> frequencies = null;
        try {
            frequencies = BaseDrugFrequencyDAO.getInstance().findFrequenciesByDrug(drug);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String[] dosageInstructions = d.dosageInstructions.split(":::");
            String[] renew = dosageInstructions[0].split("/");
            prescription.setRx(new Integer(Integer.parseInt(renew[1])));

            String[] dosages = StringUtils.split(dosageInstructions[1], ' ');

            String dsg = "";
            int k;
            for (k = 0; k < dosages.length; ++k) {
                String s = dosages[k];
                if (s.length() == 0) {
                    break;
                }

                if (DispenseSummaryControl.pat09.matcher(s.substring(0, 1)).matches()) {
                    dsg += " " + s + " ";
                    String s1;
                    if (k + 1 < dosages.length) {
                        s1 = dosages[++k];
                    } else {
                        s1 = "";
                    }
                    dsg += s1;
                    break;
                }
                dsg += " " + s;
            }

            ++k;
            prescription.setPosology(dsg.trim());

            String freq = "";
            for (; k < dosages.length; ++k) {
                String s = dosages[k];
                if (s.length() == 0) {
                    break;
                }

                freq += " " + s;
            }

            freq = getFrequency(freq);
            for (int jj = 0; jj < frequencies.size(); ++jj) {
                DrugFrequency frequency = frequencies.get(jj);

                if (frequency.getFrequency().equals(freq)) {
                    prescription.setFrequency(frequency);
                    break;
                }
            }
            if (prescription.getFrequency() == null) {
                DrugFrequency frequency = new DrugFrequency();
                frequency.setDrug(drug);
                frequency.setFrequency(freq);
                frequency.setNew();
                prescription.setFrequency(frequency);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (drug.getActiveDinDrugStrength() == null) {
            try {
                List<DrugStrength> strengths = null;
                strengths = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug);
                for (int j = 0; j < strengths.size(); ++j) {
                    DrugStrength strength = strengths.get(j);

                    if (strength.getStrength().startsWith(strngth)) {
                        prescription.setStrength(strength);
                        break;
                    }
                }
                if (prescription.getStrength() == null) {
                    DrugStrength strength = new DrugStrength();
                    strength.setDrug(drug);
                    strength.setStrength(strngth);
                    strength.setNew();
                    prescription.setStrength(strength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            prescription.setStrength(drug.getActiveDinDrugStrength());
        }

        if (prescription.getStrength() == null) {
            DrugStrength strength = new DrugStrength();
            strength.setDrug(drug);
            strength.setStrength(strngth);
            strength.setNew();
            prescription.setStrength(strength);
        }

        prescription.getMedication().setNote(detail);
        prescription.getMedication().setStartDateCalendar(debut);
        prescription.getMedication().setStopDateCalendar(fin);

        return prescription;
    }

    public void setCurrentPrescription(Prescription prescription, boolean isNew) {
        this.prescriptionEditor.setCurrentPrescription(prescription, isNew);
        setCurrentMedication(prescription.getMedication());
    }

    public void setCurrentMedication(Medication currentMedication) {
        this.currentMedication = currentMedication;
        showCurrentMedication();
    }

    public void setCurrentDrug(Drug drug) {
        if (drug.getId() != null) {
            this.cmbDrugName.setFromMe(true);
            this.cmbDrugName.setText(drug.getName());
            this.cmbDrugName.setFromMe(false);
        }

        if ((this.currentMedication.getDrug() == null) || (!drug.getName().equals(this.currentMedication.getDrug().getName()))
                || ((this.prescriptionEditor != null) && ((this.prescriptionEditor.getSelectedStrength() == null) || (this.prescriptionEditor.getSelectedFrequency() == null)))) {
            this.currentMedication.setDrug(drug);

            if (this.prescriptionEditor.getCurrentPrescription().getStrength() != null && !drug.equals(this.prescriptionEditor.getCurrentPrescription().getStrength().getDrug())) {
                this.prescriptionEditor.getCurrentPrescription().setStrength(null);
            }

            if (this.prescriptionEditor.getCurrentPrescription().getFrequency() != null && !drug.equals(this.prescriptionEditor.getCurrentPrescription().getFrequency().getDrug())) {
                this.prescriptionEditor.getCurrentPrescription().setFrequency(null);
            }

            this.prescriptionEditor.setCurrentDrug(drug, false);
        }
    }

    protected void setCurrentBaseDrug(BaseDrug baseDrug) {

        if (this.currentMedication.getDrug() == null) {
            Drug drug = new Drug();
            drug.setName(baseDrug.getName());
            drug.setBaseDrug(baseDrug);
            this.currentMedication.setDrug(drug);
        } else if (this.currentMedication.getDrug().getId() == null) {
            this.currentMedication.getDrug().setBaseDrug(baseDrug);
        }
        if (baseDrug.getId() == null) {
            Drug drug = new Drug();
            drug.setName(baseDrug.getName());
            drug.setBaseDrug(baseDrug);
            setCurrentDrug(drug);

        }

        if ((baseDrug.getName().trim().length() > 1) && (!baseDrug.equals(this.currentBaseDrug))) {
            fillDrugCombo(baseDrug);
        }
        this.currentBaseDrug = baseDrug;
    }

    public BaseDrug getCurrentBaseDrug() {
        return this.currentBaseDrug;
    }

    public String getDrugName() {
        return this.cmbDrugName.getText();
    }

    public void setDrugName(String drugName) {
        this.cmbDrugName.setFromMe(true);
        this.cmbDrugName.setText(drugName);
        this.cmbDrugName.setFromMe(false);
    }

    public int getBaseDrugType() {
        return this.cmbBaseDrugType.getSelectionIndex();
    }

    public void setBaseDrugType(int baseDrugType) {
        this.cmbBaseDrugType.select(baseDrugType);
    }

    public String getBaseDrugName() {
        return this.txtBaseDrugName.getText();
    }

    public void setBaseDrugName(String baseDrugName) {

        this.cmbDrugName.setFromMe(true);
        this.txtBaseDrugName.setText(baseDrugName);
        this.cmbDrugName.setFromMe(false);

    }

    public Drug getSelectedDrug() {
        return (Drug) this.cmbDrugName.getSelectedItem();
    }

    public String getNote() {
        return this.txtNote.getText();
    }

    public void setNote(String note) {
        this.txtNote.setText(note);
    }

    public Calendar getStartDate() {
        return this.txtStartDate.getDate();
    }

    public void setStartDate(Calendar startDate) {
        this.txtStartDate.setDate(startDate);
    }

    public Calendar getStopDate() {
        return this.txtStopDate.getDate();
    }

    public void setStopDate(Calendar stopDate) {
        this.txtStopDate.setDate(stopDate);
    }

    public boolean getToReprescribe() {
        return this.chkToReprescribe.getSelection();
    }

    public void setToReprescribe(boolean toReprescribe) {
        this.chkToReprescribe.setSelection(toReprescribe);
    }

    public boolean getShowSummary() {
        return this.chkShowSummary.getSelection();
    }

    public void setShowSummary(boolean showSummary) {
        this.chkShowSummary.setSelection(showSummary);
    }

    public PrescriptionEditorControl getPrescriptionEditor() {
        return this.prescriptionEditor;
    }

    public void showCurrentMedication() {
        setStartDate(this.currentMedication.getStartDateCalendar());
        if (this.currentMedication.getStopDateCalendar() != null) {
            setStopDate(this.currentMedication.getStopDateCalendar());
        } else {
            this.txtStopDate.setText("");
        }

        setNote(this.currentMedication.getNote());
        setShowSummary(this.currentMedication.getShowSumary().intValue() == 1);
        setToReprescribe(this.prescriptionEditor.getCurrentPrescription().getToReprescribe().intValue() == 1);

        Drug drug = this.currentMedication.getDrug();
        BaseDrug baseDrug = null;
        if (drug != null) {
            baseDrug = drug.getBaseDrug();
            setBaseDrugName(baseDrug.getName());
            setBaseDrugType(baseDrug.getDrugType());

            setCurrentBaseDrug(baseDrug);
            setDrugName(drug.getName());
            setCurrentDrug(drug);
        } else {
            baseDrug = new BaseDrug();
            drug = new Drug();
            drug.setBaseDrug(baseDrug);
            setCurrentBaseDrug(baseDrug);
            setCurrentDrug(drug);
            setDrugName("");
            setBaseDrugName("");
            setBaseDrugType(0);
        }
    }

    public void fillDrugCombo(BaseDrug baseDrug) {
        try {
            List<Drug> lst = new ArrayList<Drug>();
            int select = this.cmbDrugName.getSelectionIndex();
            this.cmbDrugName.clearCombo();

            if ((baseDrug != null) && (baseDrug.getId() != null)) {
                lst = BaseDrugDAO.getInstance().findDrugsByBaseDrug(baseDrug);
                for (int i = 0; i < lst.size(); i++) {
                    Drug drug = lst.get(i);
                    if (drug.isActive()) {
                        this.cmbDrugName.addItem(drug);
                    }
                }
            }

            if ((lst.size() == 0) && (baseDrug != null) && (!baseDrug.getName().equals(""))) {
                Drug drug = new Drug();
                drug.setBaseDrug(baseDrug);
                drug.setName(baseDrug.getName());
                this.currentMedication.setDrug(drug);
                this.cmbDrugName.addItem(drug);
            }

            if (this.currentMedication.getDrug() != null) {
                setDrugName(this.currentMedication.getDrug().getName());
            } else {
                setDrugName("");
            }

            if (select != -1) {
                this.cmbDrugName.select(select);
            } else {
                this.cmbDrugName.select(0);
            }

        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }
    }

    // Maps the format text of the dispensed drug to a format code
    private Integer getFormat(String s) {
        int f;

        if (s.startsWith("COM") || s.startsWith("PILL")) {
            f = 0;
        } else if (s.startsWith("CAPL") || s.startsWith("CAPS")) {
            f = 8;
        } else if (s.contains("AER") || s.contains("INH")) {
            f = 19;
        } else if (s.contains("CREA") || s.contains("CREM")) {
            f = 14;
        } else if (s.contains("ONGU") || s.contains("OINT")) {
            f = 15;
        } else if (s.contains("SUSP")) {
            f = 12;
        } else if (s.contains("DERM") || s.contains("PATC")) {
            f = 18;
        } else if (s.contains("INJE") || s.contains("INJE")) {
            f = 13;
        } else if (s.contains("DROP") || s.contains("GOUT")) {
            f = 13;
        } else if (s.contains("SUPPO")) {
            f = 11;
        } else if (s.contains("LIQUI") && s.contains("ORA")) {
            f = 12;
        } else {
            f = 24;
        }

        return new Integer(f);
    }

    private Integer getRoute(int f) {
        int r = 14;

        if (f == 0) {
            r = 0;
        } else if (f == 8) {
            r = 0;
        } else if (f == 19) {
            r = 3;
        } else if (f == 14) {
            r = 3;
        } else if (f == 15) {
            r = 3;
        } else if (f == 18) {
            r = 3;
        } else if (f == 13) {
            r = 3;
        } else if (f == 11) {
            r = 1;
        } else if (f == 12) {
            r = 0;
        } else if (f == 24) {
            r = 14;
        }

        return new Integer(r);
    }

    private String getFrequency(String f) {

        f = f.toUpperCase();
        String s = "VOIR DETAILS";
        String p = "";
        String h = "";
        if (f.contains("BESOIN") || f.contains("NEEDED") || f.contains("PRN")) {
            p = "PRN";
        }
        if (f.contains("COUCHER") || f.contains("BEDTIME")) {
            h = "HS";
        }

        f = f.replaceAll("\\bUN\\b|\\bUNE\\b|\\bONE\\b", "1");
        f = f.replaceAll("\\bDEUX\\b|\\bTWO\\b", "2");
        f = f.replaceAll("\\bTROIS\\b|\\bTHREE\\b", "3");
        f = f.replaceAll("\\bQUATRE\\b|\\bFOUR\\b", "4");
        f = f.replaceAll("\\bCINQ\\b|\\bFIVE\\b", "5");
        f = f.replaceAll("\\bSIX\\b|\\bSIX\\b", "6");
        f = f.replaceAll("\\bSEPT\\b|\\bSEVEN\\b", "7");
        f = f.replaceAll("\\bHUIT\\b|\\bEIGHT\\b", "8");
        f = f.replaceAll("\\bNEUF\\b|\\bNINE\\b", "9");
        f = f.replaceAll("\\bDIX\\b|\\bTEN\\b", "10");
        f = f.replaceAll("\\bONZE\\b|\\bELEVEN\\b", "11");
        f = f.replaceAll("\\bDOUZE\\b|\\bTWELVE\\b", "12");

        if (f.contains("1 FOIS PAR JOUR") || f.contains("ONCE A DAY")) {
            s = "ID";
        } else if (f.contains("2 FOIS PAR JOUR") || f.contains("TWICE A DAY")) {
            s = "BID";
        } else if (f.contains("AUX 12 HEURES") || f.contains("EVERY 12 HOURS")) {
            s = "q 12 H";
        } else if (f.contains("3 FOIS PAR JOUR") || f.contains("3 TIMES A DAY")) {
            s = "TID";
        } else if (f.contains("4 FOIS PAR JOUR") || f.contains("4 TIMES A DAY")) {
            s = "QID";
        } else if (f.contains("3") && f.contains("4") && (f.contains("HEURES") || f.contains("HOURS"))) {
            s = "q 3-4 H";
        } else if (f.contains("4") && f.contains("6") && (f.contains("HEURES") || f.contains("HOURS"))) {
            s = "q 4-6 H";
        } else if (f.contains("6") && f.contains("8") && (f.contains("HEURES") || f.contains("HOURS"))) {
            s = "q 6-8 H";
        } else if (f.contains("4 HEURES") || f.contains("4 HOURS")) {
            s = "q 4 H";
        } else if (f.contains("6 HEURES") || f.contains("6 HOURS")) {
            s = "q 6 H";
        } else if (f.contains("8 HEURES") || f.contains("8 HOURS")) {
            s = "q 8 H";
        } else if (((f.contains("AVANT") && f.contains("REPAS")) || (f.contains("BEFORE") && f.contains("MEAL")))) {
            s = "AC";
        } else if (((f.contains("APRES") && f.contains("REPAS")) || (f.contains("AFTER") && f.contains("MEAL")))) {
            s = "PC";
        } else if ((f.contains("PAR JOUR") || f.contains("PER DAY"))) {
            s = "ID";
        }

        if (p.length() > 0) {
            if (s.length() > 0) {
                s += " " + p;
            } else {
                s = p;
            }
        }

        if (h.length() > 0) {
            if (s.length() > 0) {
                s += " " + h;
            } else {
                s = h;
            }
        }

        return s;
    }

}
