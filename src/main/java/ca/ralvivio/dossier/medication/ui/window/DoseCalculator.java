/*
 * Shows a dose calculator dialog that turns one dosage and a patient measurement into a rounded
 * dose per intake, and hands the result back to the calling dialog code. The caller sets weight,
 * lean weight, height, body surface, the `cr` value and age through the setters before the dialog
 * area is built. createPersonnalArea then builds the widgets, wires listeners and calls
 * setTextValue, which copies those values into the fields and picks default options. Every later
 * edit or radio change reruns setRsultatText, which rebuilds the shared result map that btnPressed
 * returns when button 0 is pressed.
 */
package ca.ralvivio.dossier.medication.ui.window;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.medCalc.MedCalc;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DoseCalculator extends MsgBox
{
	private static final String POIDS = Messages.getString("PrescriptionEditorControl.POIDS");
	private static final String POIDS_MAIGRE = Messages.getString("DoseCalculator.POIDS_MAIGRE");
	private static final String SURFACE = Messages.getString("DoseCalculator.SURFACE");
	private static final String PARAMETRE_CALCUL = Messages.getString("DoseCalculator.PARAMETRE_CALCUL");
	private static final String DOSER_SUR_BASE = Messages.getString("DoseCalculator.DOSER_SUR_BASE");
	private static final String QUOTIDIENNE = Messages.getString("DoseCalculator.QUOTIDIENNE");
	private static final String PAR_DOSE = Messages.getString("DoseCalculator.PAR_DOSE");
	private static final String FREQ = Messages.getString("DoseCalculator.FREQ");
	private static final String TAILLE = Messages.getString("PrescriptionEditorControl.TAILLE");
	private static final String FONCTION_RENALE = Messages.getString("DoseCalculator.FONCTION_RENALE");
	private static final String INCONNUE = Messages.getString("DoseCalculator.INCONNUE");
	private static final String NORMAL = Messages.getString("DoseCalculator.NORMAL");
	private static final String ABAISSE = Messages.getString("DoseCalculator.ABAISSE");
	private static final String IR_LEGERE = Messages.getString("DoseCalculator.IR_LEGERE");
	private static final String IR_MOD = Messages.getString("DoseCalculator.IR_MOD");
	private static final String IR_SEVERE = Messages.getString("DoseCalculator.IR_SEVERE");
	private static final String UNITES = Messages.getString("DoseCalculator.UNITES");
	private static final String POSOLOGIE_CALCULE = Messages.getString("DoseCalculator.POSOLOGIE_CALCULE");
	private static final String POSOLOGIE = Messages.getString("DoseCalculator.POSOLOGIE");
	private static final String DOSE_MAX = Messages.getString("DoseCalculator.DOSE_MAX");
	private static final String AGE_DU_PT = Messages.getString("DoseCalculator.AGE_DU_PT");
	private static final String ENFANT = Messages.getString("DoseCalculator.ENFANT");
	private static final String ADULTE = Messages.getString("DoseCalculator.ADULTE");
	private static final String PAR_JR = Messages.getString("DoseCalculator.PAR_JR");
	private static final String PAR__DOSE = Messages.getString("DoseCalculator.PAR__DOSE");
	private static final String FIVE_X_JR = Messages.getString("DoseCalculator.FIVE_X_JR");

    
    /**
     * The patient values below are read only by setTextValue and the getters. Edits typed into the
     * matching text fields are never written back, so the getters return what the caller set, not
     * what the user entered.
     */
    private int wt = 0;
    private int wtMaigre = 0;
    private int ht = 0;
    private double bsa = 0.0;
    /**
     * Only setTextValue reads this value. It compares it against fixed thresholds to preselect one
     * renal-function radio, and 0.0 selects the unknown option.
     */
    private double cr = 0.0;
    /**
     * Any value below 12, including the default 0, preselects the child radio; all other values
     * select adult.
     */
    private int age = 0;
    /**
     * This is stored and returned by its accessors; no other code in this class reads it.
     */
    private BaseDrug baseDrug = null;
    
    private MaskedText txtWt;
    private MaskedText txtWtMaigre;
    private MaskedText txtHt;
    private MaskedText txtBsa;
    private Button opgAgeEnfant;
    private Button opgAgeAdulte;
    private Button opgPoids;
    private Button opgPoidsMaigre;
    private Button opgBsa;
    private Button opgIRInc;
    private Button opgIRN;
    private Button opgIRA;
    private Button opgIRL;
    private Button opgIRM;
    private Button opgIRS;
    private Button opgQuotidienne;
    private Button opgParDose;
    /**
     * setRsultatText casts every child of this group to Button, so only radio buttons may be added
     * to it or the cast will throw.
     */
    protected Group grpFreq;
    private Button opgId;
    private Button opgBid;
    private Button opgTid;
    private Button opgQid;
    private Button opg5X_j;
    private MaskedText txtUnites;
    private Label lblUnitesSelection;
    /**
     * The delayed timer task in createPersonnalArea moves focus to this field one second after the
     * area is built.
     */
    MaskedText txtPosologie;
    private Label lblDoseMax;
    private MaskedText txtDoseMax;
    private MaskedText txtResultat;
    /**
     * The same map instance is cleared and refilled with the keys "unit", "freq" and "dose" on
     * each recalculation, and btnPressed passes this instance to setReturnedValue.
     */
    private final Map<String, String> result = new HashMap<String, String>();

//
//-----------------------------------------------------------------------------
//
    public DoseCalculator()
    {
	// The patient values keep their zero defaults until the setters are called, which must happen
	// before the dialog area is built.
	super();
    }

//
//-----------------------------------------------------------------------------
//
    public DoseCalculator(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex, String messageDetail)
    {
	super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
		defaultIndex, messageDetail);
    }

//
//-----------------------------------------------------------------------------
//
    public DoseCalculator(Shell parentShell, String dialogTitle, String dialogMessage, String messageDetail)
    {
	super(parentShell, dialogTitle, dialogMessage, messageDetail);
    }

//
//-----------------------------------------------------------------------------
//
    protected Control createPersonnalArea(Composite parent)
    {
	// All widgets must exist before setTextValue runs at the end, because it sets text and radio
	// selections on them. Layout uses FormAttachment percentages of the parent's width, or offsets
	// from sibling controls.
	FormData data;
	Composite comp = new Composite(parent, SWT.NONE);
	comp.setLayout(new FormLayout());

	// In SWT, radio buttons that share a parent Group act as one exclusive choice, so each Group
	// here holds a single option set.
	Group grpAge = new Group(comp, SWT.NONE);
	grpAge.setText(AGE_DU_PT);
	grpAge.setLayout(new FormLayout());
	this.opgAgeEnfant = new Button(grpAge, SWT.RADIO);
	this.opgAgeEnfant.setText(ENFANT);
	this.opgAgeAdulte = new Button(grpAge, SWT.RADIO);
	this.opgAgeAdulte.setText(ADULTE);

	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(0);
	this.opgAgeEnfant.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(0);
	// The adult radio's left edge sits at 36% of the group's width.
	data.left = new FormAttachment(36);
	this.opgAgeAdulte.setLayoutData(data);

	Group grpFonctRenale = new Group(comp, SWT.NONE);
	grpFonctRenale.setText(FONCTION_RENALE);
	grpFonctRenale.setLayout(new FormLayout());
	this.opgIRInc = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRInc.setText(INCONNUE);
	this.opgIRN = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRN.setText(NORMAL);
	this.opgIRA = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRA.setText(ABAISSE);
	this.opgIRL = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRL.setText(IR_LEGERE);
	this.opgIRM = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRM.setText(IR_MOD);
	this.opgIRS = new Button(grpFonctRenale, SWT.RADIO);
	this.opgIRS.setText(IR_SEVERE);

	// The six renal radios are spaced 18% apart, from 0% to 90% of the group's width.
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(0);
	this.opgIRInc.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(18);
	this.opgIRN.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(36);
	this.opgIRA.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(54);
	this.opgIRL.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(72);
	this.opgIRM.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(90);
	this.opgIRS.setLayoutData(data);

	Label lblHeight = new Label(comp, SWT.NONE);
	lblHeight.setText(TAILLE);
	this.txtHt = new MaskedText(comp, SWT.BORDER, "999", MaskedText.VALID_NOT, 4);

	Label lblPods = new Label(comp, SWT.NONE);
	lblPods.setText(POIDS);
	this.txtWt = new MaskedText(comp, SWT.BORDER, "999", MaskedText.VALID_NOT, 4);

	Label lblPoidsMaigre = new Label(comp, SWT.NONE);
	lblPoidsMaigre.setText(POIDS_MAIGRE);
	this.txtWtMaigre = new MaskedText(comp, SWT.BORDER, "999", MaskedText.VALID_NOT, 4);

	Label lbLSurface = new Label(comp, SWT.NONE);
	lbLSurface.setText(SURFACE);
	this.txtBsa = new MaskedText(comp, SWT.BORDER, "999", MaskedText.VALID_NOT, 4);

	// This group's choice decides which measurement field setRsultatText multiplies by, and
	// whether setLblUniteSelection shows "/kg" or "/m2".
	Group grpCalculDose = new Group(comp, SWT.NONE);
	grpCalculDose.setText(PARAMETRE_CALCUL);
	grpCalculDose.setLayout(new FormLayout());
	this.opgPoids = new Button(grpCalculDose, SWT.RADIO);
	this.opgPoids.setText(POIDS);
	this.opgPoidsMaigre = new Button(grpCalculDose, SWT.RADIO);
	this.opgPoidsMaigre.setText(POIDS_MAIGRE);
	this.opgBsa = new Button(grpCalculDose, SWT.RADIO);
	this.opgBsa.setText(SURFACE);

	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(18);
	this.opgPoids.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(40);
	this.opgPoidsMaigre.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(63);
	this.opgBsa.setLayoutData(data);

	// The daily choice makes setRsultatText divide the total by the selected frequency; the
	// per-dose choice leaves the total undivided.
	Group grpQte = new Group(comp, SWT.NONE);
	grpQte.setText(DOSER_SUR_BASE);
	grpQte.setLayout(new FormLayout());
	this.opgQuotidienne = new Button(grpQte, SWT.RADIO);
	this.opgQuotidienne.setText(QUOTIDIENNE);
	this.opgParDose = new Button(grpQte, SWT.RADIO);
	this.opgParDose.setText(PAR_DOSE);

	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(0);
	this.opgQuotidienne.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(30);
	this.opgParDose.setLayoutData(data);

	// The group is kept in a field because setRsultatText walks its children to find the selected
	// frequency label.
	this.grpFreq = new Group(comp, SWT.NONE);
	this.grpFreq.setText(FREQ);
	this.grpFreq.setLayout(new FormLayout());
	this.opgId = new Button(this.grpFreq, SWT.RADIO);
	// These labels are literal, not localized, and the selected label's text is copied as is into
	// the "freq" result entry.
	this.opgId.setText("ID");
	this.opgBid = new Button(this.grpFreq, SWT.RADIO);
	this.opgBid.setText("BID");
	this.opgTid = new Button(this.grpFreq, SWT.RADIO);
	this.opgTid.setText("TID");
	this.opgQid = new Button(this.grpFreq, SWT.RADIO);
	this.opgQid.setText("QID");
	this.opg5X_j = new Button(this.grpFreq, SWT.RADIO);
	this.opg5X_j.setText(FIVE_X_JR);

	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(0);
	this.opgId.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(15);
	this.opgBid.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(30);
	this.opgTid.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(45);
	this.opgQid.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(60);
	this.opg5X_j.setLayoutData(data);

	Label lblPosologie = new Label(comp, SWT.NONE);
	lblPosologie.setText(POSOLOGIE);
	this.txtPosologie = new MaskedText(comp, SWT.BORDER, "9999999999", MaskedText.VALID_NOT, 0);

	Label lblUnites = new Label(comp, SWT.NONE);
	lblUnites.setText(UNITES);
	this.txtUnites = new MaskedText(comp, SWT.BORDER, "AAAAAAAAAA", MaskedText.VALID_NOT, 3);

	this.lblUnitesSelection = new Label(comp, SWT.NONE);

	this.lblDoseMax = new Label(comp, SWT.NONE);
	this.lblDoseMax.setText(DOSE_MAX);
	this.txtDoseMax = new MaskedText(comp, SWT.BORDER, "9999999999", MaskedText.VALID_NOT, 0);
	
	Label lblResultat = new Label(comp, SWT.NONE);
	lblResultat.setText(POSOLOGIE_CALCULE);
	this.txtResultat = new MaskedText(comp, SWT.BORDER, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", MaskedText.VALID_NOT, 0);
	// The result field only shows the output of setRsultatText, so direct typing is turned off.
	this.txtResultat.myText.setEditable(false);
	
	// Weight and height listeners call setTxtBsa before setRsultatText so the body surface field
	// is refreshed before the result reads it when BSA is the chosen basis.
	this.txtWt.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setTxtBsa();
		    DoseCalculator.this.setRsultatText();
		}
	});
	this.txtWtMaigre.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setRsultatText();
		}
	});

	this.txtBsa.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setRsultatText();
		}
	});

	this.txtHt.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setTxtBsa();
		    DoseCalculator.this.setRsultatText();
		}
	});

	this.txtPosologie.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setRsultatText();
		}
	});

	this.txtDoseMax.addModifyListener(new ModifyListener()
	{	public void modifyText(ModifyEvent arg0)
		{
		    DoseCalculator.this.setRsultatText();
		}
	});

	// SWT sends widgetSelected both to the radio being selected and to the one being deselected,
	// so a switch triggers two recalculations. Both give the same output, because each rebuilds
	// from current widget state.
	this.opgPoids.addSelectionListener(new SelectionAdapter()
	{

	    // This override does nothing, same as the SelectionAdapter default it replaces.
	    public void widgetDefaultSelected(SelectionEvent arg0)
	    {
	    }

	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setLblUniteSelection();
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgPoidsMaigre.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setLblUniteSelection();
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgBsa.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setLblUniteSelection();
		DoseCalculator.this.setRsultatText();
	    }
	});

	// Switching between daily and per-dose changes both the unit suffix and the dose-max label, so
	// the label is refreshed before the result.
	this.opgQuotidienne.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setLblUniteSelection();
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgParDose.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setLblUniteSelection();
		DoseCalculator.this.setRsultatText();
	    }
	});
	
	// Frequency changes only affect the division in setRsultatText and the "freq" text, so the
	// unit label is not refreshed here.
	this.opgId.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgBid.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgTid.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opgQid.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setRsultatText();
	    }
	});
	this.opg5X_j.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		DoseCalculator.this.setRsultatText();
	    }
	});

	// The groups stack vertically: each is attached 8 pixels below the previous one and spans 5%
	// to 95% of the width.
	data = new FormData();
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(5);
	data.right = new FormAttachment(95);
	grpAge.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpAge, 8);
	data.left = new FormAttachment(5);
	data.right = new FormAttachment(95);
	grpFonctRenale.setLayoutData(data);

	// Height, weight, lean weight and surface form one row at 5%, 20%, 40% and 60%, each text
	// field hanging under its label.
	data = new FormData();
	data.top = new FormAttachment(grpFonctRenale, 8);
	data.left = new FormAttachment(5);
	lblHeight.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(lblHeight);
	data.left = new FormAttachment(5);
	data.width = 80;
	this.txtHt.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpFonctRenale, 8);
	data.left = new FormAttachment(20);
	lblPods.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(lblPods);
	data.left = new FormAttachment(20);
	data.width = 80;
	this.txtWt.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpFonctRenale, 8);
	data.left = new FormAttachment(40);
	lblPoidsMaigre.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(lblPoidsMaigre);
	data.left = new FormAttachment(40);
	data.width = 80;
	this.txtWtMaigre.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpFonctRenale, 8);
	data.left = new FormAttachment(60);
	lbLSurface.setLayoutData(data);
	data = new FormData();
	data.top = new FormAttachment(lbLSurface);
	data.left = new FormAttachment(60);
	data.width = 80;
	this.txtBsa.setLayoutData(data);

	data = new FormData();
	// The calculation-basis group is placed below the height field, which stands for the whole
	// measurement row.
	data.top = new FormAttachment(this.txtHt, 8);
	data.left = new FormAttachment(5);
	data.right = new FormAttachment(95);
	grpCalculDose.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpCalculDose, 18);
	data.left = new FormAttachment(5);
	data.right = new FormAttachment(95);
	grpQte.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(grpQte, 8);
	data.left = new FormAttachment(5);
	data.right = new FormAttachment(95);
	this.grpFreq.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(this.grpFreq, 8);
	data.left = new FormAttachment(5);
	lblPosologie.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lblPosologie);
	data.left = new FormAttachment(5);
	data.width = 80;
	this.txtPosologie.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(this.grpFreq, 8);
	// The units label and field are attached to the right edge of the dosage field rather than to
	// a percentage, so they follow its width of 80.
	data.left = new FormAttachment(this.txtPosologie, 10);
	lblUnites.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lblUnites);
	data.left = new FormAttachment(this.txtPosologie);
	data.width = 80;
	this.txtUnites.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lblUnites, 8);
	data.left = new FormAttachment(this.txtUnites, 10);
	data.width = 100;
	this.lblUnitesSelection.setLayoutData(data);

	// The dose-max label starts 10 pixels right of the unit-suffix label, whose width is fixed at
	// 100 so this column does not shift when the suffix text changes.
	data = new FormData();
	data.top = new FormAttachment(this.grpFreq, 8);
	data.left = new FormAttachment(this.lblUnitesSelection, 10);
	data.right = new FormAttachment(95);
	this.lblDoseMax.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(this.lblDoseMax);
	data.left = new FormAttachment(this.lblUnitesSelection, 10);
	data.width = 80;
	this.txtDoseMax.setLayoutData(data);

	// The result label is offset 13 pixels below the units field and the result field 8, which
	// sets the label 5 pixels lower than the field beside it.
	data = new FormData();
	data.top = new FormAttachment(this.txtUnites, 13);
	data.left = new FormAttachment(5);
	lblResultat.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(this.txtUnites, 8);
	data.left = new FormAttachment(lblResultat);
	data.right = new FormAttachment(95);
	this.txtResultat.setLayoutData(data);
	

	// This runs only after every listener is attached. It ends by calling setLblUniteSelection and
	// setRsultatText itself, so the first display is computed even without any user event.
	setTextValue();

	// Give the focus to postologie field after 1 sec
	TimerTask task = new TimerTask() {
	    @Override
	    public void run()
	    {
		Display.getDefault().asyncExec(new Runnable() {
		    public void run()
		    {
			if (!DoseCalculator.this.txtPosologie.myText.isDisposed())
			{
			    DoseCalculator.this.txtPosologie.setFocus();
			}
		    }
		});
		
	    }
	};

	Timer time = new Timer();
	// The focus move is a one-shot, 1000 ms after the area is built.
	time.schedule(task, 1000);
	
	// The composite returned here holds every control built above.
	return comp;
    }

//
//-----------------------------------------------------------------------------
//
    protected void btnPressed(int buttonId)
    {
	// Only button index 0 publishes the result map; any other button leaves the returned value
	// untouched here.
	if (buttonId == 0)
	{
	    this.setReturnedValue(result);
	}
    }


//
//-----------------------------------------------------------------------------
//
    protected void setRsultatText()
    {
	// The map is rebuilt from the current widgets on every call, so no value from an earlier
	// calculation survives.
	result.clear();
	result.put("unit", this.txtUnites.getText().trim());
	
	String freq = "";
	// Only one radio in the group can be selected, so freq ends up as one label, or as an empty
	// string when none is selected.
	for (int i = 0; i < this.grpFreq.getChildren().length; i++)
	{
	    if (((Button) this.grpFreq.getChildren()[i]).getSelection())
	    {
		freq += ((Button)this.grpFreq.getChildren()[i]).getText();
	    }
	}
	result.put("freq", freq);

	// The factor stays 0.0 when no basis is selected or its field does not parse, which makes the
	// dose 0.
	double doseTotale = 0.0;
	double fctrSelonPt=0.0;
	if (this.opgPoids.getSelection())
	{
	    // GenericValidator.isInt rejects blank or non-integer text, so parseInt is never reached
	    // with input it would refuse.
	    if (GenericValidator.isInt(txtWt.getText()))
	    {
		fctrSelonPt = Integer.parseInt(txtWt.getText());
	    }
	}
	else if (this.opgPoidsMaigre.getSelection())
	{
	    if (GenericValidator.isInt(txtWtMaigre.getText()))
	    {
		fctrSelonPt = Integer.parseInt(txtWtMaigre.getText());
	    }
	}
	else if (this.opgBsa.getSelection())
	{
	    // BSA is parsed as a double because setTxtBsa and setTextValue write decimal text into
	    // this field.
	    if (GenericValidator.isDouble(txtBsa.getText()))
	    {
		fctrSelonPt = Double.parseDouble(txtBsa.getText());
	    }
	}
	
	if (GenericValidator.isInt(txtPosologie.getText()))
	{
	    int doseParUnit = Integer.parseInt(txtPosologie.getText());
	    // Example: a dosage of 10 with a weight of 20 gives a total of 200.0.
	    doseTotale = doseParUnit * fctrSelonPt;
	}
	    
	// The cap is applied to the total before any split per dose. With a maximum of 150, the total
	// of 200.0 above becomes 150.0.
	if (GenericValidator.isInt(txtDoseMax.getText()))
	{
	    int doseMax = Integer.parseInt(txtDoseMax.getText());
	    if (doseTotale > doseMax)
	    {
		doseTotale = doseMax;
	    }
	}

	// On a daily basis the capped total is divided by the number of doses per day: 150.0 with BID
	// gives 75.0. ID, or no frequency selected, divides by 1, and the per-dose basis skips this
	// step.
	if (opgQuotidienne.getSelection())
	{
	    int div = 1;
	    if (this.opgBid.getSelection()) div = 2;
	    else if (this.opgTid.getSelection()) div = 3;
	    else if (this.opgQid.getSelection()) div = 4;
	    else if (this.opg5X_j.getSelection()) div = 5;
	    
	    doseTotale = doseTotale / div;
	}
	
	// The stored dose is the total passed through MedCalc.Round with argument 1 and turned into a
	// string.
	result.put("dose", MedCalc.Round(new Double(doseTotale),1).toString());
	// The shown text joins the dose, unit and frequency with single spaces, reading them back from
	// the map just filled.
	this.txtResultat.setText(result.get("dose") + " " + result.get("unit")+ " " + result.get("freq"));
    }

//
//-----------------------------------------------------------------------------
//
    protected void setTxtBsa()
    {
	// A weight or height that fails to parse is passed as 0 rather than skipped. When BodySurfArea
	// returns null, the surface field keeps its previous text.
	int pds = 0;
	// This local shadows the height field, so the stored height is never changed here.
	int ht = 0;
	if (GenericValidator.isInt(this.txtWt.getText()))
	{
	    pds = Integer.parseInt(this.txtWt.getText());
	}
	if (GenericValidator.isInt(this.txtHt.getText()))
	{
	    ht = Integer.parseInt(this.txtHt.getText());
	}
	Double d = MedCalc.BodySurfArea(pds, ht);
	if (d != null)
	{
	    this.txtBsa.setText(d.toString());
	}
    }

//
//-----------------------------------------------------------------------------
//
    protected void setLblUniteSelection()
    {
	// The suffix is built as basis then period. Weight or lean weight gives "/kg", anything else
	// including no selection gives "/m2". A daily basis then appends PAR_JR, so lean weight with
	// daily yields "/kg" followed by PAR_JR.
	String unit="";
	
	if (this.opgPoids.getSelection() || this.opgPoidsMaigre.getSelection())
	{
	    unit += "/kg";
	}
	else
	{
	    unit += "/m2";
	}
	if (this.opgQuotidienne.getSelection())
	{
	    // The dose-max label is rewritten only when one of the two basis radios is selected; with
	    // neither selected it keeps its current text.
	    this.lblDoseMax.setText(DOSE_MAX + " (" + PAR_JR + ")");
	    unit += PAR_JR;
	}
	else if (this.opgParDose.getSelection())
	{
	    this.lblDoseMax.setText(DOSE_MAX + " (" + PAR__DOSE + ")");
	    unit += PAR__DOSE;
	}
	
	this.lblUnitesSelection.setText(unit);
    }

//
//-----------------------------------------------------------------------------
//
    private void setTextValue()
    {
	// The stored values are copied into the fields once; bsa goes through String.valueOf, so the
	// default shows as "0.0".
	this.txtWt.setText(String.valueOf(this.wt));
	this.txtWtMaigre.setText(String.valueOf(this.wtMaigre));
	this.txtHt.setText(String.valueOf(this.ht));
	this.txtBsa.setText(String.valueOf(this.bsa));

	// Age uses a single threshold: 11 selects child and 12 selects adult.
	if (this.age < 12) this.opgAgeEnfant.setSelection(true);
	else this.opgAgeAdulte.setSelection(true);

	
	// The thresholds are checked in ascending order, so the first one matched wins. Example: 0.5
	// fails 0.169 and 0.337 but is below 0.841, selecting IR_LEGERE. Exactly 0.0 selects the
	// unknown option, while a negative value falls to severe.
	if (this.cr == 0.0) this.opgIRInc.setSelection(true);
	else if (this.cr < 0.169) this.opgIRS.setSelection(true);
	else if (this.cr < 0.337) this.opgIRM.setSelection(true);
	else if (this.cr < 0.841) this.opgIRL.setSelection(true);
	else if (this.cr < 1.25) this.opgIRA.setSelection(true);
	else this.opgIRN.setSelection(true);

	// The defaults are lean weight, daily, BID and unit "MG", so the first result divides the
	// lean-weight total by 2.
	this.opgPoidsMaigre.setSelection(true);
	this.opgQuotidienne.setSelection(true);
	this.opgBid.setSelection(true);
	this.txtUnites.setText("MG");
	
	// The unit label is set before the first result, matching the order the selection listeners
	// use.
	this.setLblUniteSelection();
	this.setRsultatText();
    }

//
//-----------------------------------------------------------------------------
//
    public int getWt()
    {
	// This returns the value set by the caller, not the text currently in the weight field.
	return wt;
    }

//
//-----------------------------------------------------------------------------
//
    public void setWt(int wt)
    {
	this.wt = wt;
    }


//
//-----------------------------------------------------------------------------
//
    public int getWtMaigre()
    {
	// Like the other patient getters, this ignores later edits made in the dialog.
	return wtMaigre;
    }


//
//-----------------------------------------------------------------------------
//
    public void setWtMaigre(int wtMaigre)
    {
	this.wtMaigre = wtMaigre;
    }


//
//-----------------------------------------------------------------------------
//
    public int getHt()
    {
	return ht;
    }

//
//-----------------------------------------------------------------------------
//
    public void setHt(int ht)
    {
	this.ht = ht;
    }

//
//-----------------------------------------------------------------------------
//
    public double getBsa()
    {
	// This stays at the caller's value even after setTxtBsa recomputes the surface field.
	return bsa;
    }

//
//-----------------------------------------------------------------------------
//
    public void setBsa(double bsa)
    {
	this.bsa = bsa;
    }

//
//-----------------------------------------------------------------------------
//
    public double getCr()
    {
	// This returns the value that chose the initial renal radio; changing the radio afterwards
	// does not alter it.
	return cr;
    }

//
//-----------------------------------------------------------------------------
//
    public void setCr(double cr)
    {
	this.cr = cr;
    }

//
//-----------------------------------------------------------------------------
//
    public int getAge()
    {
	return age;
    }

//
//-----------------------------------------------------------------------------
//
    public void setAge(int age)
    {
	this.age = age;
    }


//
//-----------------------------------------------------------------------------
//
    public BaseDrug getBaseDrug()
    {
	return baseDrug;
    }


//
//-----------------------------------------------------------------------------
//
    public void setBaseDrug(BaseDrug baseDrug)
    {
	// The drug is only held here for the caller; no calculation in this class uses it.
	this.baseDrug = baseDrug;
    }
 
}
