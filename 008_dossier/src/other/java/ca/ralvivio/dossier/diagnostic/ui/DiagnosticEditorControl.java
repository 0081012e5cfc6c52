/*
 * Builds and runs an SWT form for editing one Diagnostic: a diagnostic code field with CIM10
 * lookup, a note with content-assist proposals, declared and resolved dates, and two check boxes.
 * createControl lays its widgets out on the parent stored by createPartControl, so that field must
 * be set before the constructor calls it. The Diagnostic passed to setCurrentDiagnostic is shared
 * state: showCurrentDiagnostic copies it into the widgets, while code lookups and partial
 * declared-date edits write back into it, so it must be set before any of these run. User edits
 * raise the dirty flag and notify edition listeners, and validDiagnostic rechecks the code only
 * while that flag is set.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.encounter.control.BaseEditorControl;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10DAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.ISearchTextListener;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.util.ProviderAR;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

/**
 * Concrete editor on top of BaseEditorControl; it fills in that base's hooks for focus, the modify
 * flag, proposal listeners and the completion-proposal editor button.
 */
public class DiagnosticEditorControl extends BaseEditorControl {
	
	/**
	 * Widget captions and message texts, each read once from Messages when the class loads.
	 */
	private static final String EDITION = Messages.getString("DiagnosticEditorControl.EDITION"); 
	private static final String CODE = Messages.getString("DiagnosticEditorControl.Code"); 
	private static final String NOTE = Messages.getString("DiagnosticEditorControl.Note"); 
	private static final String ANNEE = Messages.getString("DiagnosticEditorControl.ANNEE"); 
	private static final String OU_DATE =Messages.getString("DiagnosticEditorControl.OU_DATE"); 
	private static final String DIAG_TJRS_ACTIF = Messages.getString("DiagnosticEditorControl.DiagnosticTjrsActif"); 
	private static final String AFFICHER_SOMMAIRE = Messages.getString("DiagnosticEditorControl.AfficherSommaire"); 
	private static final String DATE_RESOLUTION = Messages.getString("DiagnosticEditorControl.DateResolution"); 
	private static final String AVERTISSEMENT = Messages.getString("DiagnosticEditorControl.Avertissement"); 
	private static final String CODE_DIAG_EXISTE_PAS = Messages.getString("DiagnosticEditorControl.CodeDiagExistePas"); 
	private static final String CODE_DIAG_INVALIDE = Messages.getString("DiagnosticEditorControl.CodeDiagInvalide"); 
	private static final String DIAGNOSTIC = Messages.getString("DiagnosticEditorControl.Diagnostic"); 
	private static final String SOMMAIRE_ALLERGIE = Messages.getString("DiagnosticEditorControl.SommaireAllergie"); 
	private static final String SOMMAIRE_ANT_MED = Messages.getString("DiagnosticEditorControl.SommaireAntecedantMed"); 
	
	public static final String SAISIR_DATE_OU_ANNEE = Messages.getString("DiagnosticEditorControl.SAISIR_DATE_OU_ANNEE"); 
	private MyLabel lblCode;
	protected MySearchText txtCode;
	private MyLabel lblNote;
	protected AssistText txtNote;
	private MyLabel lblDiagnostic;
	protected MyButton chkActif;
	private MyButton chkDiagnosticShowSummary;
	private MyLabel lblDeclaredDate;
	protected MyCalendarText txtDeclaredDate;
	private MyLabel lblSolvedDate;
	protected MyCalendarText txtSolvedDate;
	private MyButton cmdEditCompletionProposal;
	
	/**
	 * True only after an edit made while the widget had focus, or after a temporary dirty call;
	 * validDiagnostic skips its checks while this is false.
	 */
	private boolean diagnosticDirty;
	/**
	 * Package-private and not copied: listeners and lookups change this same object in place.
	 */
	Diagnostic currentDiagnostic;
	protected Composite parent;
	
	/**
	 * Holds the error text built by the last validDiagnostic run that found the form dirty, one
	 * message per line ending in '\r'.
	 */
	private String szErrors = new String();
	/**
	 * Every registered listener is told of each dirty change through setDirty, in the order it was
	 * added.
	 */
	private List<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	
	/**
	 * Kept so the same listener can be attached again after the note's proposal list is rebuilt in
	 * btnEditCompletionProposalSelected.
	 */
	protected IProposalListener proposalListener;
	/**
	 * Set by any key release in the code, note, active box or declared date; it is reset only
	 * through setModify.
	 */
	protected boolean isModify = false;
	
	
	
	
	/**
	 * createControl runs right after the base constructor and uses the parent field, so that field
	 * has to be set by then.
	 */
	public DiagnosticEditorControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
		createControl();
	}
	
	
	@Override
	protected void createPartControl(Composite parent) {
		this.parent = parent;
	}
	
	/**
	 * Creates every widget, wires the listeners, then attaches each widget by FormLayout to the
	 * one above or to its left.
	 */
	private void createControl() {
		FormData data;		
		FormLayout layout = new FormLayout();
		layout.spacing = 5;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		parent.setLayout(layout);		
		
		lblCode = new MyLabel(parent, CODE, SWT.NONE, toolkit);
		txtCode = new MySearchText(parent, toolkit, MyMaskedText.toLength('!', 10), 16, 16);
		// Search results list under their getDescFrCap text; objects that are not DiagnosticCIM10
		// get a null label.
		txtCode.setLabelProvider(new ProviderAR<IDataObject, String>(){
			public String get(IDataObject o) {
				if (o instanceof DiagnosticCIM10)
					return ((DiagnosticCIM10)o).getDescFrCap ();
				return null;
			}
		});
		// Choosing a search result puts its code, not its description, into the code field.
		txtCode.setTextProvider(new ProviderAR<IDataObject, String>(){
			public String get(IDataObject o) {
				if (o instanceof DiagnosticCIM10)
					return ((DiagnosticCIM10)o).getCode ();
				return null;
			}
		});
		
		// Starts empty and shows the description of the last code found by validDiagnosticCode.
		lblDiagnostic = new MyLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		lblNote = new MyLabel(parent, NOTE, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);
		cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.PUSH, toolkit);
		lblDeclaredDate = new MyLabel(parent, OU_DATE, SWT.NONE, toolkit);
		txtDeclaredDate = new MyCalendarText(parent, toolkit);
		// Partial dates are allowed, and each partial change goes straight into currentDiagnostic
		// as its since date, so a diagnostic must be set before the user types here.
		txtDeclaredDate.getTextControl ().setAllowPartial (true);
		txtDeclaredDate.addDateListener ( new DateText.DateAdapter() {

			public void partialChanged(IPartialDate date) {
				currentDiagnostic.setSinceDate (date);
			}
			
		});
		chkActif = new MyButton(parent, DIAG_TJRS_ACTIF, SWT.CHECK, toolkit);
		chkDiagnosticShowSummary = new MyButton(parent, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);
		lblSolvedDate = new MyLabel(parent, DATE_RESOLUTION, SWT.NONE, toolkit);
		txtSolvedDate = new MyCalendarText(parent, toolkit);

		// These text widgets are added to the inherited controlToAddKeyListener list, which the
		// base class uses for key handling.
		controlToAddKeyListener.add(txtCode.getTextControl());
		controlToAddKeyListener.add(txtNote.getStyledText());
		controlToAddKeyListener.add(txtDeclaredDate.getMyText());
		controlToAddKeyListener.add(txtSolvedDate.getMyText());
		
		// Only a change in the widget holding focus counts, so setText calls made while another
		// widget has focus do not mark the diagnostic dirty.
		ModifyListener modif = new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				if (((Control)e.widget).isFocusControl()) {
					setDiagnosticDirty(true, true);
				}
			}
		};
		
		// Check boxes mark the form dirty on any selection, with no focus test.
		SelectionListener modifSelect = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
					setDiagnosticDirty(true, true);
			}
		};
		
		txtCode.addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(modif);
		chkActif.addSelectionListener(modifSelect);
		txtDeclaredDate.addModifyListener(modif);
		chkDiagnosticShowSummary.addSelectionListener(modifSelect);
		
		
		// A selection event on the search field opens the search view, the same as pressing Enter
		// below.
		txtCode.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnSearchCodeSelected();
			}
		});
		// Only typed changes trigger a lookup, and it is silent (showMsg false), so each keystroke
		// refreshes the description label without a dialog.
		txtCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (txtCode.getMyText().isEventFromKey()){
					validDiagnosticCode(getCode(), false);
				}
			}
		});
		txtCode.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					btnSearchCodeSelected();
				}
			}
		});
		
		// A record picked in the search view is looked up again by its code, which fills the label
		// and the diagnostic's code id.
		txtCode.addSearchTextListener(new ISearchTextListener(){
			
			public void objectReceived(IDataObject dataObject) {
				validDiagnosticCode(((DiagnosticCIM10)dataObject).getCode(), false);
			}
			
		});
		
		// The proposal type comes from the same findByControl(-1) lookup used by
		// setCompletionProposals.
		cmdEditCompletionProposal.addSelectionListener(
				new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-1));		
				}
		});	
		
		// Sets the modify flag on every key release, whether or not the text changed.
		KeyAdapter klist = new KeyAdapter() {
			
			public void keyReleased(KeyEvent e) {
				isModify = true;
			}
		};
		txtCode.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);
		chkActif.addKeyListener(klist);
		txtDeclaredDate.addKeyListener(klist);
		
		// layout
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblCode.setLayoutData (data);

		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(0);
		// The code field takes the left 20 percent of the width and the description label fills
		// the rest of that row.
		data.right = new FormAttachment(20);
		txtCode.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(txtCode);
		data.right = new FormAttachment(100);
		lblDiagnostic.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCode);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(0);
		// The note takes 80 percent of the width, leaving room for the edit button to its right.
		data.right = new FormAttachment(80);
		txtNote.getControl().setLayoutData (data);
		
		data = new FormData();
		// The button is offset by LibPlugin.getAjustedPosition() below the note label so it lines
		// up with the note field rather than its caption.
		data.top = new FormAttachment(lblNote.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtNote.getControl());
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl ());
		data.left = new FormAttachment(0);
		lblDeclaredDate.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate.getControl ());
		data.left = new FormAttachment(0);
		data.width = 105;
		txtDeclaredDate.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtDeclaredDate);
		chkActif.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDeclaredDate.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(chkActif.getControl ());
		chkDiagnosticShowSummary.setLayoutData (data);
		
		// The resolution date column starts to the right of the summary check box, on the same
		// rows as the declared date.
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl ());
		data.left = new FormAttachment(chkDiagnosticShowSummary.getControl ());
		lblSolvedDate.setLayoutData (data);
		
		data = new FormData();
		data.top = new FormAttachment(lblSolvedDate.getControl ());
		data.left = new FormAttachment(chkDiagnosticShowSummary.getControl ());
		data.width = 105;
		txtSolvedDate.setLayoutData (data);
		
	}
	
	/**
	 * The view is bound to txtCode, so a choice made there comes back through the search text
	 * listener.
	 */
	protected void btnSearchCodeSelected() {
		BaseSearchView.openView(DiagnosticSearchView.class, txtCode);
	}
	

	
	/**
	 * Looks the code up through BaseDiagnosticCIM10DAO. On a hit it shows the description and
	 * stores "cim10" as classification plus the record id on currentDiagnostic; on a miss it
	 * optionally shows a warning, clears the label and returns false. For example, an unknown code
	 * with showMsg false just empties the label and yields false. Exceptions are logged.
	 */
	protected boolean validDiagnosticCode(String text, boolean showMsg) {
		boolean valid = true;
		try {
			DiagnosticCIM10 diagList = BaseDiagnosticCIM10DAO.getInstance().findByCode(text);
			if (diagList != null) {
				lblDiagnostic.setText(diagList.getDescFrCap());
				currentDiagnostic.setDiagnosticCodeClassification("cim10");
				currentDiagnostic.setDiagnosticCodeId(diagList.getId());
			} else {
				if (showMsg) {
					MessageBox msgBox = new MessageBox(getParent().getShell(), SWT.ICON_WARNING | SWT.OK);
					msgBox.setText(AVERTISSEMENT);
					msgBox.setMessage(CODE_DIAG_EXISTE_PAS);
					msgBox.open();
				}
				valid = false;
				lblDiagnostic.setText("");
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return valid;
	}
	
	
	
	protected String getErrors() {
		return szErrors;
	}
	
	
	/**
	 * Copies currentDiagnostic into the widgets: a null note becomes an empty note, a missing
	 * diagnostic list blanks the code and label, and actif and showSummary check their boxes only
	 * when their value is 1. Focus ends on the code field.
	 */
	public void showCurrentDiagnostic() {
		
		if (currentDiagnostic.getNote() != null) {
			setNote(currentDiagnostic.getNote());
		} else setNote("");
		if (currentDiagnostic.getDiagnosticList() != null)
			setCode(currentDiagnostic.getDiagnosticList().getCode());
		else {
			setCode("");
			lblDiagnostic.setText("");
		}
		setActif((currentDiagnostic.getActif().intValue() == 1)? true : false);
		// A null since date clears the declared date field.
		if (currentDiagnostic.getSinceDate () != null) {
			setTxtDateCalendar (LocalDate.from(currentDiagnostic.getSinceDate ()).toCalendar());
		} else {
			this.txtDeclaredDate.setText("");
		}
		setDiagnosticShowSummary((currentDiagnostic.getShowSummary().intValue() == 1)? true : false);
		// A null solved date empties the resolution field, the same way the declared date is
		// handled above.
		if (currentDiagnostic.getSolvedDate () != null) {
			setSolvedDate(LocalDate.from(currentDiagnostic.getSolvedDate()).toCalendar());
		} else {
			this.txtSolvedDate.setText("");
		}
		setFocusOnFirst();
	}
	
	/**
	 * Runs the code check only while the form is dirty; it then resets szErrors first. A blank
	 * code passes, while a nonblank code the lookup rejects adds CODE_DIAG_INVALIDE and makes the
	 * result false.
	 */
	protected boolean validDiagnostic() {
		boolean valid = true;
		if (diagnosticDirty) {
			szErrors = new String();
			if ((!getCode().equals("") && !validDiagnosticCode(getCode(),false))
					|| (!getCode().equals("") && !validDiagnosticCode(getCode(), false))) {
				szErrors = szErrors.concat(CODE_DIAG_INVALIDE + '\r');
				valid = false;
			}
		}
		return valid;
	}
	
	/**
	 * Only notifies listeners; the stored flag is changed by setDiagnosticDirty.
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		for (int i=0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}
	
	/**
	 * The same listener can be added more than once and is then notified once per entry.
	 */
	public void addEditionListener(IEditionListener listener) {
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}
	
	/**
	 * Caps the note at 32671 characters and writes the cut text back to the widget, so a
	 * 40000-character note comes back, and stays on screen, as its first 32671 characters.
	 */
	public String getNote() {
		if (txtNote.getText().length() > 32671) txtNote.setText(txtNote.getText().substring(0, 32671));
		return txtNote.getText();
	}
	
	/**
	 * The same 32671-character cap is applied after the text is set.
	 */
	public void setNote(String text) {
		txtNote.setText(text);
		if (txtNote.getText().length() > 32671) txtNote.setText(txtNote.getText().substring(0, 32671));
	}
	
	/**
	 * Surrounding spaces are trimmed, so " A01 " is looked up as "A01".
	 */
	public String getCode() {
		String text = txtCode.getText();
		return text.trim();
	}
	
	public void setCode(String text) {
		txtCode.setText(text);
	}
	
	public boolean getActif() {
		return chkActif.getSelection();
	}
	
	public void setActif(boolean value) {
		chkActif.setSelection(value);
	}
	
	public boolean getDiagnosticShowSummary() {
		return chkDiagnosticShowSummary.getSelection();
	}
	
	public void setDiagnosticShowSummary(boolean value) {
		chkDiagnosticShowSummary.setSelection(value);
	}
	
	public Diagnostic getCurrentDiagnostic() {
		return currentDiagnostic;
	}
	
	public void setCurrentDiagnostic(Diagnostic diagnostic) {
		this.currentDiagnostic = diagnostic;
	}
	
	public boolean isDiagnosticDirty() {
		return diagnosticDirty;
	}
	
	/**
	 * Listeners always receive both arguments unchanged. The stored flag becomes true only for
	 * (true, true); (true, false) and any false value leave it false.
	 */
	public void setDiagnosticDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
		if (value == true && isTemp == false) {
			diagnosticDirty = false;
		} else {
			diagnosticDirty = value;
		}
	}
	
	public boolean getDiagnosticDirty() {
		return diagnosticDirty;
	}
	
	public String getDiagnosticLabel() {
		return lblDiagnostic.getText();
	}
	
	public void setDiagnosticLabel(String note) {
		lblDiagnostic.setText(note);
	}
	
	public Calendar getSolvedDate() {
		return txtSolvedDate.getDateCalendar();
	}
	public void setSolvedDate(Calendar date) {
		txtSolvedDate.setDate (LocalDate.fromCalendar(date));
	}
	
	public Calendar getDeclaredDate () {
		return txtDeclaredDate.getDateCalendar();
	}
	
	public void setDeclaredDate (Calendar date) {
		txtDeclaredDate.setDate (LocalDate.fromCalendar(date));
	}
	
	public String getTxtDateText() {
		return txtDeclaredDate.getText();
	}
	
	public Calendar getTxtDate() {
		return txtDeclaredDate.getDateCalendar();
	}
	
	/**
	 * Nothing is written when DateUtil.isNoTime reports the calendar, so the field keeps whatever
	 * text it already held.
	 */
	public void setTxtDateCalendar(Calendar value) {
		if (!DateUtil.isNoTime(value)) {
			txtDeclaredDate.setDate (LocalDate.fromCalendar(value));
		}
	}
	
	
	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");  //$NON-NLS-1$
			theEditor.addCompletionProposalListener (new ICompletionProposalListener(){
				
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}


	@Override
	public boolean isModify() {
		return isModify;
	}


	@Override
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	/**
	 * Only the last listener is kept in the field, though each call also adds its listener to the
	 * note.
	 */
	@Override
	public void addProposalListener(IProposalListener listener) {
		proposalListener = listener;
		txtNote.addProposalListener(listener);
	}


	/**
	 * A user with a person id gets proposals filtered by type, user and language; otherwise every
	 * proposal of the type is used. The list is added to the note's existing proposals, and any
	 * failure is logged.
	 */
	@Override
	public void setCompletionProposals() {
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			if (user.getIdPerson () != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance ().findByTypeAndUserAndLangue (BaseCompletionProposalTypeDAO.getInstance().findByControl(-1), DossierHibernatePlugin.getCurrentUser());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance ().findByType (BaseCompletionProposalTypeDAO.getInstance().findByControl(-1));
			}
			
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		
	}


	/**
	 * The code field is treated as the first field and receives focus.
	 */
	@Override
	public void setFocusOnFirst() {
		txtCode.setFocus();
	}
}
