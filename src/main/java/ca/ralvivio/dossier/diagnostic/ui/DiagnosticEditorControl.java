/*
 * Builds an SWT form for editing one diagnostic: a four-character code that is checked against the
 * diagnostic list, a note with completion proposals, a year or a full date, "active" and "show
 * summary" check boxes, and a resolution date when the form is not in encounter mode. The caller
 * stores a Diagnostic with setCurrentDiagnostic and then calls showCurrentDiagnostic to fill the
 * widgets, and reads values back through the getters. User edits go through the modify and
 * selection listeners into setDiagnosticDirty, which notifies the registered IEditionListeners.
 * validDiagnostic checks the code only while dirty and leaves the message text for getErrors.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DiagnosticEditorControl extends Composite
{
	/**
	 * Localized labels and messages, loaded once from Messages when the class is initialized and
	 * shared by all instances.
	 */
	private final static String EDITION = Messages.getString("DiagnosticEditorControl.EDITION"); //$NON-NLS-1$
	private final static String CODE = Messages.getString("DiagnosticEditorControl.Code"); //$NON-NLS-1$
	private final static String NOTE = Messages.getString("DiagnosticEditorControl.Note"); //$NON-NLS-1$
	private final static String ANNEE = Messages.getString("DiagnosticEditorControl.ANNEE"); //$NON-NLS-1$
	private final static String OU_DATE = Messages.getString("DiagnosticEditorControl.OU_DATE"); //$NON-NLS-1$
	private final static String DIAG_TJRS_ACTIF = Messages.getString("DiagnosticEditorControl.DiagnosticTjrsActif"); //$NON-NLS-1$
	private final static String AFFICHER_SOMMAIRE = Messages.getString("DiagnosticEditorControl.AfficherSommaire"); //$NON-NLS-1$
	private final static String DATE_RESOLUTION = Messages.getString("DiagnosticEditorControl.DateResolution"); //$NON-NLS-1$
	private final static String AVERTISSEMENT = Messages.getString("DiagnosticEditorControl.Avertissement"); //$NON-NLS-1$
	private final static String CODE_DIAG_EXISTE_PAS = Messages.getString("DiagnosticEditorControl.CodeDiagExistePas"); //$NON-NLS-1$	
	private final static String CODE_DIAG_INVALIDE = Messages.getString("DiagnosticEditorControl.CodeDiagInvalide"); //$NON-NLS-1$
	private final static String DIAGNOSTIC = Messages.getString("DiagnosticEditorControl.Diagnostic"); //$NON-NLS-1$
	private final static String SOMMAIRE_ALLERGIE = Messages.getString("DiagnosticEditorControl.SommaireAllergie"); //$NON-NLS-1$
	private final static String SOMMAIRE_ANT_MED = Messages.getString("DiagnosticEditorControl.SommaireAntecedantMed"); //$NON-NLS-1$
	/**
	 * Saisir une date ou une année
	 */
	public static final String SAISIR_DATE_OU_ANNEE = Messages.getString("DiagnosticEditorControl.SAISIR_DATE_OU_ANNEE");

	/**
	 * lblCode - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblCode;
	/**
	 * txtCode - {@link ca.ralvivio.controls.form.FormSearchText} - Widget.
	 */
	protected FormSearchText txtCode;
	/**
	 * lblNote - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblNote;
	/**
	 * txtNote - {@link ca.ralvivio.controls.AssistText} - Widget.
	 */
	protected AssistText txtNote;
	/**
	 * lblDiagnostic - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblDiagnostic;
	/**
	 * chkActif - {@link ca.ralvivio.controls.form.FormButton} - Widget.
	 */
	protected FormButton chkActif;
	/**
	 * chkDiagnosticShowSummary - {@link ca.ralvivio.controls.form.FormButton} - Widget.
	 */
	private FormButton chkDiagnosticShowSummary;
	/**
	 * lblDeclaredDate - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblDeclaredDate;
	/**
	 * txtDeclaredDate - {@link ca.ralvivio.controls.form.FormDateText} - Widget.
	 */
	protected FormDateText txtDeclaredDate;
	/**
	 * lblOuAnnee - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblOuAnnee;
	/**
	 * txtYearDate - {@link ca.ralvivio.controls.form.FormMaskedText} - Widget.
	 */
	private FormMaskedText txtYearDate;
	/**
	 * lblSolvedDate - {@link ca.ralvivio.controls.form.FormLabel} - Widget.
	 */
	private FormLabel lblSolvedDate;
	/**
	 * txtSolvedDate - {@link ca.ralvivio.controls.form.FormDateText} - Widget.
	 */
	protected FormDateText txtSolvedDate;
	/**
	 * cmdEditCompletionProposal - {@link ca.ralvivio.controls.form.FormButton} - Widget.
	 */
	private FormButton cmdEditCompletionProposal;
	
	/**
	 * Inner text controls collected by createMyControl: code, note, year and declared date, plus
	 * the resolution date text in non-encounter mode.
	 */
	protected List<Control> controlToAddKeyListener = new ArrayList<Control>();
	/**
	 * Gates validDiagnostic: while false, validation is skipped and returns true. Written only
	 * through setDiagnosticDirty.
	 */
	private boolean diagnosticDirty;
	/**
	 * Assigned by the constructor before createMyControl runs, so it decides whether the
	 * resolution-date widgets exist and which proposal type, -1 or -21, is used.
	 */
	protected boolean isEncounterDiagnostic;
	/**
	 * Starts with the constructor value and is overwritten from the diagnostic by
	 * showCurrentDiagnostic; validDiagnostic uses it to choose the error section title.
	 */
	protected boolean isAllergy;
	private Diagnostic currentDiagnostic;
	private EncounterAnchor currentEncounterAnchor;
	/**
	 * Rebuilt by validDiagnostic only when the diagnostic is dirty; otherwise it keeps the text
	 * from the previous run.
	 */
	private String szErrors = new String();
    private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
    /**
     * Kept so the listener can be attached again after btnEditCompletionProposalSelected reloads
     * the note's proposal list.
     */
    protected IProposalListener proposalListener;	
    /**
     * Set to true on any key release in the main inputs; only setModify sets it back.
     */
    protected boolean isModify = false;    
	
	/**
	 * The fields are assigned before createMyControl because building the form reads
	 * isEncounterDiagnostic.
	 */
	public DiagnosticEditorControl(Composite parent, FormToolkit toolkit, boolean isEncounterDiagnostic, boolean isAllergy, EncounterAnchor encounterAnchor)
	{
		super(parent, SWT.NONE);
		this.currentEncounterAnchor = encounterAnchor;
		this.isEncounterDiagnostic = isEncounterDiagnostic;
		this.isAllergy = isAllergy;
		createMyControl(this, toolkit);
	}
	
	protected void createMyControl(Composite parent, FormToolkit toolkit)
	{
		FormData data;
		FormLayout layout = new FormLayout();
		layout.spacing = 5;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		parent.setLayout(layout);

		lblCode = new FormLabel(parent, CODE, SWT.NONE, toolkit);
		// The code mask comes from MaskedText.toLength('#', 4), matching the four characters that
		// getCode pads or cuts the code to.
		txtCode = new FormSearchText(parent, toolkit, MaskedText.toLength('#', 4), MaskedText.VALID_NOT, 1);

		lblDiagnostic = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		lblNote = new FormLabel(parent, NOTE, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);
		cmdEditCompletionProposal = new FormButton(parent, EDITION, SWT.PUSH, toolkit);

		// These two widgets are created on this instead of parent; the constructor passes this as
		// parent, so every widget shares one composite.
		lblOuAnnee = new FormLabel(this, ANNEE, SWT.NONE, toolkit);
		// The "9999" mask limits the year field to four characters, which getTxtDate parses as a
		// year.
		txtYearDate = new FormMaskedText(this, toolkit, "9999", MaskedText.VALID_NOT, SWT.NONE, SWT.NONE); //$NON-NLS-1$

		lblDeclaredDate = new FormLabel(parent, OU_DATE, SWT.NONE, toolkit);
		txtDeclaredDate = new FormDateText(parent, toolkit);

		chkActif = new FormButton(parent, DIAG_TJRS_ACTIF, SWT.CHECK, toolkit);

		chkDiagnosticShowSummary = new FormButton(parent, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);

		controlToAddKeyListener.add(txtCode.getTextControl());
		controlToAddKeyListener.add(txtNote.getStyledText());
		controlToAddKeyListener.add(txtYearDate.myText);
		controlToAddKeyListener.add(txtDeclaredDate.myText);
		
		// Only user edits (focused widget) mark the diagnostic as dirty
		final ModifyListener modif = new ModifyListener()
		{
			
			// Passes isTemp true, so setDiagnosticDirty stores true and listeners get (true,
			// true).
			public void modifyText(ModifyEvent e)
			{
				if(((Control)e.widget).isFocusControl())
					setDiagnosticDirty(true, true);
			}
		};

		// Check boxes mark the form dirty without a focus test; setSelection from setActif or
		// setDiagnosticShowSummary does not send SWT selection events, so loading a diagnostic
		// does not trigger it.
		final SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDiagnosticDirty(true, true);
			}
		};
		
		txtCode.addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(modif);
		chkActif.addSelectionListener(modifSelect);
		txtDeclaredDate.addModifyListener(modif);
		txtYearDate.addModifyListener(modif);
		chkDiagnosticShowSummary.addSelectionListener(modifSelect);
		
		txtCode.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				btnSearchCodeSelected();		
			}
		});

		// A second modify listener on the code field validates silently (showMsg false), so the
		// description label shows the matching text or goes blank, without a dialog.
		txtCode.addModifyListener(new ModifyListener()
		{

			public void modifyText(ModifyEvent e)
			{
				if (txtCode.getFromMe())
				{
					validDiagnosticCode(getCode(), false);
				}
			}
		});

		// Pressing Enter in the code field opens the search view, the same as the field's
		// selection event.
		txtCode.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.character == SWT.CR)
				{
					btnSearchCodeSelected();
				}
			}
		});

		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Looks up the proposal type with -1 in encounter mode and -21 otherwise, the same
				// choice made in setCompletionProposals.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(isEncounterDiagnostic ? -1 : -21));		
			}
		});
		
		// Registered on code, note, active box, year and declared date; the show-summary box and
		// the resolution date do not set isModify.
		KeyAdapter klist = new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				isModify = true;
			}
        	
        };
		txtCode.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);
		chkActif.addKeyListener(klist);
		txtYearDate.addKeyListener(klist);
		txtDeclaredDate.addKeyListener(klist);

		// Rows from top: code label; code field at 20% width with the description label to the
		// right edge; note label; note at 80% width with the edit button beside it; then year,
		// date and the check boxes.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode);
		data.left = new FormAttachment(txtCode);
		data.right = new FormAttachment(100);
		lblDiagnostic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(80);
		txtNote.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblNote, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtNote.getControl());
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(0);
		lblOuAnnee.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(lblOuAnnee);
		data.left = new FormAttachment(0);
		data.width = 70;		
		txtYearDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(txtYearDate, 10);
		lblDeclaredDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate);
		data.left = new FormAttachment(txtYearDate, 10);
		data.width = 95;
		txtDeclaredDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtDeclaredDate);
		chkActif.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(chkActif);
		chkDiagnosticShowSummary.setLayoutData(data);
		
		// In encounter mode lblSolvedDate and txtSolvedDate stay null, so getSolvedDate and
		// setSolvedDate may only be called when isEncounterDiagnostic is false.
		if(!isEncounterDiagnostic)
		{
			lblSolvedDate = new FormLabel(parent, DATE_RESOLUTION, SWT.NONE, toolkit);
			txtSolvedDate = new FormDateText(parent, toolkit);

			data = new FormData();
			data.top = new FormAttachment(txtNote.getControl());
			data.left = new FormAttachment(chkDiagnosticShowSummary);
			lblSolvedDate.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(lblSolvedDate);
			data.left = new FormAttachment(chkDiagnosticShowSummary);
			data.width = 130;
			txtSolvedDate.setLayoutData(data);	
			controlToAddKeyListener.add(txtSolvedDate.myText);
		}

		toolkit.adapt(this);
	}

	/**
	 * Returns null with no query when the diagnostic has no id yet; a DAO exception is logged and
	 * also gives null, so a null result does not tell these cases apart.
	 */
	protected static Allergy getAllergy(Diagnostic diagnostic)
	{
		if (diagnostic.getId() != null)
		{
			try
			{
				return BaseAllergyDAO.getInstance().findByDiagnostic(diagnostic);
			}
			catch (Exception e)
			{
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
				return null;
			}
		}
		return null;
	}

	protected void btnSearchCodeSelected()
	{
		BaseSearchView.openView(DiagnosticSearchView.class, txtCode);
	}

	/**
	 * Returns false only when the lookup finds no entry, and then blanks the description. If the
	 * lookup throws, the error is logged, the label is left as it was and true is returned.
	 */
	protected boolean validDiagnosticCode(String text, boolean showMsg)
	{
		boolean valid = true;
		DiagnosticList diagList;
		try
		{
			diagList = BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode(text);
			if (diagList != null)
				lblDiagnostic.setText(diagList.getDescFrCap());
			else
			{
				if (showMsg)
				{
					// The warning dialog appears only with showMsg true; every call inside this
					// class passes false.
					MessageBox msgBox = new MessageBox(getParent().getShell(), SWT.ICON_WARNING | SWT.OK);
					msgBox.setText(AVERTISSEMENT);
					msgBox.setMessage(CODE_DIAG_EXISTE_PAS);
					msgBox.open();
				}
				valid = false;
				lblDiagnostic.setText(""); //$NON-NLS-1$
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return valid;
	}

	protected String getErrors()
	{
		return this.szErrors;
	}

	/**
	 * Needs setCurrentDiagnostic first, with non-null actif, isAllergy and showSummary values; a
	 * value of 1 means true and anything else means false. Setting the code field here can start
	 * the code-field modify listeners, but the focus test keeps an unfocused field from marking
	 * the form dirty.
	 */
	public void showCurrentDiagnostic()
	{
		if (currentDiagnostic.getNote() != null)
			setNote(currentDiagnostic.getNote());
		else
			setNote(""); //$NON-NLS-1$

		// Without a diagnostic-list entry the description label is cleared directly, because
		// validation does not run on an empty code.
		if (currentDiagnostic.getDiagnosticList() != null)
			setCode(currentDiagnostic.getDiagnosticList().getCode());
		else
		{
			setCode(""); //$NON-NLS-1$
			this.lblDiagnostic.setText(""); //$NON-NLS-1$
		}
		
		setActif(currentDiagnostic.getActif().intValue() == 1);

		// No date empties both date fields.
		setTxtDateCalendar(currentDiagnostic.getDateCalendar());
		// Overwrites the constructor's allergy flag, which changes the section title
		// validDiagnostic uses afterward.
		setIsAllergy(currentDiagnostic.getIsAllergy().intValue() == 1);		
		setDiagnosticShowSummary(currentDiagnostic.getShowSummary().intValue() == 1);
		
		// The resolution date is touched only outside encounter mode, where its widget exists.
		if (!isEncounterDiagnostic())
		{		
			if (currentDiagnostic.getSolvedDateCalendar() != null)
				setSolvedDate(currentDiagnostic.getSolvedDateCalendar());
			else
				txtSolvedDate.setText(""); //$NON-NLS-1$			
		}
		// Focus goes to the code field after all values are set.
		setFirstFocus();
	}
	
	/**
	 * Returns true without checking anything when the form is not dirty. Both halves of the
	 * condition reduce to "code entered and not found in the list". Example in encounter mode with
	 * an unknown code: szErrors becomes DIAGNOSTIC, '\r', CODE_DIAG_INVALIDE, '\r', and false is
	 * returned.
	 */
	protected boolean validDiagnostic()
	{
		boolean valid = true;
		if (this.diagnosticDirty)
		{
			String szSection;

			szErrors = new String();
			if ((!this.txtCode.getText().equals("") && !this.getIsAllergy() && !validDiagnosticCode(getCode(), false)) || (!this.txtCode.getText().equals("") && this.getIsAllergy() && !validDiagnosticCode(getCode(), false))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				szErrors = szErrors.concat(CODE_DIAG_INVALIDE + '\r');
				valid = false;
			}
			
			if (szErrors.length() > 0)
			{
				// Section title order: encounter mode comes first, then allergy, then the
				// medical-history summary.
				if (this.isEncounterDiagnostic)
					szSection = DIAGNOSTIC;
				else if (isAllergy)
					szSection = SOMMAIRE_ALLERGIE;
				else
					szSection = SOMMAIRE_ANT_MED;
				
				szErrors = szSection + '\r' + szErrors;
			}
			
		}
		return valid;
	}
	
	/**
	 * Notifies listeners in the order they were added and does not change diagnosticDirty itself.
	 */
	protected void setDirty(boolean value, boolean isTemp)
	{
		for(int i=0; i<this.lstListener.size(); i++)
		{
			this.lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}
	
	/**
	 * The same listener can be added twice and is then notified twice.
	 */
	public void addEditionListener(IEditionListener listener)
	{
		if(this.lstListener == null)
			this.lstListener = new ArrayList<IEditionListener>();
		this.lstListener.add(listener);
	}
	
	/**
	 * Cuts the widget's own text to 32671 characters, so the screen and the returned value stay
	 * the same.
	 */
	public String getNote()
	{
		if(this.txtNote.getText().length()>32671)
			this.txtNote.setText(this.txtNote.getText().substring(0, 32671));
		return this.txtNote.getText();
	}

	/**
	 * A longer text is cut to 32671 characters right after it is set.
	 */
	public void setNote(String text)
	{
		this.txtNote.setText(text);
		if(this.txtNote.getText().length()>32671)
			this.txtNote.setText(this.txtNote.getText().substring(0, 32671));
	}

	/**
	 * Keeps the last four characters and zero-pads shorter input: "7" gives " 00007", then "0007";
	 * "12345" gives "2345". An empty field yields "0000", not an empty string.
	 */
	public String getCode()
	{
		// Left-pad with zeros to 4 characters
		String text = " 0000" + this.txtCode.getText(); //$NON-NLS-1$
		text = text.substring(text.length() - 4, text.length());
		return text.trim();
	}

	public void setCode(String text)
	{
		this.txtCode.setText(text);
	}

	public boolean getActif()
	{
		return this.chkActif.getSelection();
	}

	public void setActif(boolean value)
	{
		this.chkActif.setSelection(value);
	}

	public boolean getDiagnosticShowSummary()
	{
		return this.chkDiagnosticShowSummary.getSelection();
	}
	
	public void setDiagnosticShowSummary(boolean value)
	{
		this.chkDiagnosticShowSummary.setSelection(value);
	}

	public boolean getIsAllergy()
	{
		return this.isAllergy;
	}
	
	public void setIsAllergy(boolean value)
	{
		this.isAllergy = value;
	}
	
	public Diagnostic getCurrentDiagnostic()
	{
		return currentDiagnostic;
	}
	
	public void setCurrentDiagnostic(Diagnostic diagnostic)
	{
		currentDiagnostic = diagnostic;
	}

	public boolean isDiagnosticDirty()
	{
		return diagnosticDirty;
	}
	
	public boolean isEncounterDiagnostic()
	{
		return this.isEncounterDiagnostic;
	}

	/**
	 * Listeners always get the arguments unchanged, but the stored flag differs: (true, true)
	 * stores true, (false, either) stores false, and (true, false) stores false.
	 */
	public void setDiagnosticDirty(boolean value, boolean isTemp)
	{
		setDirty(value, isTemp);
		if(value == true && isTemp == false)
			this.diagnosticDirty = false;
		else
			this.diagnosticDirty = value;

	}

	public boolean getDiagnosticDirty()
	{
		return this.diagnosticDirty;
	}
	
	public String getDiagnosticLabel()
	{
		return this.lblDiagnostic.getText();
	}
	
	public void setDiagnosticLabel(String note)
	{
		this.lblDiagnostic.setText(note);
	}

	public Calendar getSolvedDate()
	{
		return txtSolvedDate.getDate();
	}

	public void setSolvedDate(Calendar date)
	{
		txtSolvedDate.setDate(date);
	}

	public Calendar getDeclaredDate()
	{
		return txtDeclaredDate.getDate();
	}

	public void setDeclaredDate(Calendar date)
	{
		txtDeclaredDate.setDate(date);
	}
	
    public String getTxtDateText()
    {
        return this.txtDeclaredDate.getText();
    }

    public String getTxtYearDateText()
    {
        return this.txtYearDate.getText();
    }
    
    /**
     * Order of checks: both fields empty gives DateUtil.getTimeZero(); a strict yyyyMMdd declared
     * date wins over the year; otherwise an integer year gives January 1 of that year at midnight
     * in the default time zone, for example "1998" gives 1998-01-01 00:00:00.000. Anything else
     * returns null.
     */
    public Calendar getTxtDate()
    {
        Calendar cal = null;
        if (getTxtDateText().equals("") && getTxtYearDateText().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            cal = DateUtil.getTimeZero();
        }
        else if (GenericValidator.isDate(txtDeclaredDate.getText(), "yyyyMMdd", false)) //$NON-NLS-1$
        {
            cal = txtDeclaredDate.getDate();
        }
        else if (GenericValidator.isInt(getTxtYearDateText()))
        {
            cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, Integer.parseInt(getTxtYearDateText()));
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            // Milliseconds are cleared as well, so two calls for the same year give equal
            // Calendars.
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal;
    }
    
	/**
	 * Fills at most one of the two fields: a year-only value goes to the year field, for example
	 * 1998 gives "1998" with the date cleared; any other timed value goes to the date field with
	 * the year cleared.
	 */
	public void setTxtDateCalendar(Calendar value)
	{
		if (DateUtil.isNoTime(value))
		{
			this.txtDeclaredDate.setDate(null);
			this.txtYearDate.setText(""); //$NON-NLS-1$
		}
		else if (DateUtil.isYearOnly(value))
		{
			this.txtDeclaredDate.setDate(null);
			this.txtYearDate.setText(String.valueOf(value.get(Calendar.YEAR)));
		}
		else
		{
			this.txtDeclaredDate.setDate(value);
			this.txtYearDate.setText(""); //$NON-NLS-1$
		}
	}
	
	public void setCurrentEncounterAnchor(EncounterAnchor encounterAnchor)
	{
		this.currentEncounterAnchor = encounterAnchor;
	}
	
	public EncounterAnchor getCurrentEncounterAnchor()
	{
		return this.currentEncounterAnchor;
	}	
	
	/**
	 * Copies the note's selected text into the type before opening the proposal editor. The result
	 * is cast to ICompletionEditor, and only PartInitException is caught. When the editor reports
	 * a new list, the note's proposals are replaced and the stored proposalListener is attached
	 * again.
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type)
	{
		try
		{
			final String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor =  (ICompletionEditor)LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener()
			{
				public void proposalListChanged( List<ICompletionProposalHibernate> lstProposals)
				{
					txtNote.clearCompletionProposalList();					
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}	
			});	
		}
		catch (PartInitException e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}		
	}	
	
	public boolean isModify()
	{
		return this.isModify;
	}
	
	public void setModify(boolean isModify)
	{
		this.isModify = isModify;
	}
	
	public void setFocusOnFirst()
	{
		txtCode.setFocus();
	}

	/**
	 * Only the latest listener is kept in the field for that later reattachment, though each call
	 * also adds the listener to the note.
	 */
	public void addProposalListener(IProposalListener listener)
	{
		this.proposalListener = listener;
		this.txtNote.addProposalListener(listener);
	}
	
	/**
	 * When the user has a person id, proposals are filtered by user, encounter language and the
	 * patient's language code, which needs an encounter anchor with an encounter and patient. Any
	 * exception is logged and no proposals are added. Proposals are appended without clearing the
	 * existing list first.
	 */
	public void setCompletionProposals()
	{
		try
		{
			List<ICompletionProposalHibernate> lstCompletions = null;
			User user = DossierHibernatePlugin.getCurrentUser();
			int typeCompletionProposal = isEncounterDiagnostic ? -1 : -21;		
			if(user.getIdPerson() != null)
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(typeCompletionProposal), DossierHibernatePlugin.getCurrentUser(), getCurrentEncounterAnchor().getEncounter().getLanguage(), getCurrentEncounterAnchor().getEncounter().getPatient().getPerson().getLanguageCode());				
			}
			else
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(typeCompletionProposal));
				
			}	
			txtNote.addCompletionProposals(lstCompletions);
		}
		catch(Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Same effect as setFocusOnFirst; showCurrentDiagnostic calls this one.
	 */
	public void setFirstFocus()
	{
		txtCode.setFocus();
	}
}
