/*
 * Builds and runs the edit form for one surgery entry. The form holds a six-character code, a date
 * entered either as a full date or as a year only, a free-text surgery description with completion
 * proposals, and a summary checkbox. createPartControl creates and lays out the widgets and wires
 * listeners that set the inherited isModify flag. Callers move values in and out through getters
 * and setters. getTxtDate merges the two date fields into one Calendar, and setTxtDateCalendar
 * splits a Calendar back into them. setCompletionProposals fills the surgery field's proposals
 * from the DAO, and the edit button opens a proposal editor whose changes replace that list.
 */
package ca.ralvivio.dossier.encounter.ui.surgery;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.encounter.ui.BaseEditorControl;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Depends on state inherited from BaseEditorControl: toolkit, controlToAddKeyListener, isModify
 * and proposalListener.
 */
public class SurgeryEditionControl extends BaseEditorControl {
	/**
	 * These labels are looked up in the Messages bundle once, when the class loads, not for each
	 * form instance.
	 */
	private static final String AFFICHER_SOMMAIRE = Messages.getString("SurgeryEditionControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
	private static final String CODE = Messages.getString("SurgeryEditionControl.CODE"); //$NON-NLS-1$
	private static final String ANNEE = Messages.getString("SurgeryEditionControl.ANNEE"); //$NON-NLS-1$
	private static final String OU_DATE = Messages.getString("SurgeryEditionControl.OU_DATE"); //$NON-NLS-1$
	private static final String CHIRURGIE = Messages.getString("SurgeryEditionControl.CHIRURGIE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("SurgeryEditionControl.EDITION"); //$NON-NLS-1$
	private FormLabel lblDate;
	private FormLabel lblSurgery;
	private FormLabel lblCode;
	public FormLabel lblCodeName;
	private FormDateText txtDate;
	private FormLabel lblOuAnnee;
	private FormMaskedText txtYearDate;
	protected AssistText txtSurgery;
	public FormSearchText txtCode;
	private FormButton cmdEditCompletionProposal;
	private FormButton chkShowSummary;

	public SurgeryEditionControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor currentEncounterAnchor) {
		super(parent, toolkit, currentEncounterAnchor);
	}

	@Override
	protected void createPartControl(Composite parent) {
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		this.setLayout(formLayout);
		toolkit.adapt(this);
		lblCode = new FormLabel(this, CODE, SWT.NONE, toolkit);
		lblDate = new FormLabel(this, OU_DATE, SWT.NONE, toolkit);
		lblSurgery = new FormLabel(this, CHIRURGIE, SWT.NONE, toolkit);
		// Created with empty text and placed to the right of the code field.
		lblCodeName = new FormLabel(this, "", SWT.NONE, toolkit); //$NON-NLS-1$
		// The mask is built as six '#' characters by MaskedText.toLength.
		txtCode = new FormSearchText(this, toolkit, MaskedText
				.toLength('#', 6), MaskedText.VALID_NOT, 1);
		lblOuAnnee = new FormLabel(this, ANNEE, SWT.NONE, toolkit);
		txtYearDate = new FormMaskedText(this, toolkit, "9999", MaskedText.VALID_NOT, 0, SWT.NONE); //$NON-NLS-1$
		txtDate = new FormDateText(this, toolkit);
		txtSurgery = new AssistText(this, toolkit);
		// Caps typing in the surgery description at 100 characters.
		txtSurgery.getStyledText().setTextLimit(100);
		cmdEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH,
				toolkit);
		chkShowSummary = new FormButton(this, AFFICHER_SOMMAIRE, SWT.CHECK,
				toolkit);
		
		// -5 identifies the surgery completion proposal control
		cmdEditCompletionProposal
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO
								.getInstance().findByControl(-5));
					}
				});
		
		controlToAddKeyListener.add(txtCode.getTextControl());
		controlToAddKeyListener.add( txtDate.myText );
		controlToAddKeyListener.add( txtYearDate.myText );
		controlToAddKeyListener.add( txtSurgery.getStyledText() );
		
		// One adapter instance is shared by all four text fields. Releasing any key marks the form
		// modified; only setModify clears the flag again.
		KeyAdapter klist = new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				isModify = true;
			}
		};
		
		chkShowSummary.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected( SelectionEvent item ) {
				isModify = true;
			}
		});
		
		txtDate.addKeyListener( klist );
		txtYearDate.addKeyListener( klist );
		txtSurgery.getStyledText().addKeyListener( klist );
		txtCode.addKeyListener( klist );
		
		// The FormLayout stacks rows top to bottom. Percentages are fractions of the form width,
		// so txtCode spans from 0 to 20 percent and lblCodeName runs from txtCode's right edge to
		// 80 percent.
		FormData data = new FormData();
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
		data.right = new FormAttachment(80);
		lblCodeName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode);
		data.left = new FormAttachment(0);
		lblOuAnnee.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblOuAnnee);
		data.left = new FormAttachment(0);
		data.width = 70;
		txtYearDate.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCode);
		// The 10-pixel offset from the 70-pixel-wide year field places the date label and date
		// field beside the year on the same row.
		data.left = new FormAttachment(txtYearDate, 10);
		lblDate.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDate);
		data.left = new FormAttachment(txtYearDate, 10);
		data.width = 95;
		txtDate.setLayoutData(data);
		data = new FormData();
		// Attaching to txtYearDate starts the surgery row below the year and date row.
		data.top = new FormAttachment(txtYearDate);
		data.left = new FormAttachment(0);
		lblSurgery.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblSurgery);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(80);
		data.height = 30;
		txtSurgery.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtSurgery.getControl(), 0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(70, 0);
		chkShowSummary.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblSurgery);
		// The edit button sits to the right of the surgery text, which ends at 80 percent of the
		// width.
		data.left = new FormAttachment(txtSurgery.getControl());
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);
	}
	
	/**
	 * Text longer than 100 characters is cut to its first 99 characters before it is returned, so
	 * a 120-character text comes back as 99 characters.
	 */
	public String getTxtSurgery() {
		if( txtSurgery.getText().length() > 100 )
			txtSurgery.setText(txtSurgery.getText().substring(0, 99));
		return txtSurgery.getText();
	}

	public void setTxtSurgery(String value) {
		// The length check runs on the current text before it is replaced, so the incoming value
		// is stored as given.
		if( txtSurgery.getText().length() > 100 )
			txtSurgery.setText(txtSurgery.getText().substring(0, 99));
		txtSurgery.setText(value);
	}
	
	/**
	 * Replaces the widget reference, so getTxtDateText and getTxtDate read from the passed widget
	 * afterwards.
	 */
	public void setTxtDate( FormDateText txtDate ) {
		this.txtDate = txtDate;
	}
	
	public String getTxtDateText() {
		return txtDate.getText();
	}
	
	public String getTxtYearDateText() {
		return txtYearDate.getText();
	}
	
	/**
	 * Checks run in order. If both fields are empty, the result is DateUtil.getTimeZero().
	 * Otherwise a full date valid as yyyyMMdd (non-strict) wins. Otherwise an integer year gives
	 * January 1 of that year at midnight, so "1998" becomes 1998-01-01 00:00:00.000. If none of
	 * these match, for example an invalid date with an empty year field, the result is null.
	 */
	public Calendar getTxtDate() {
		Calendar cal = null;
		if( this.getTxtDateText().equals("") && this.getTxtYearDateText().equals("") ) //$NON-NLS-1$ //$NON-NLS-2$
			cal = DateUtil.getTimeZero();
		else if( GenericValidator.isDate(txtDate.getText(), "yyyyMMdd", false) ) { //$NON-NLS-1$
			cal = this.txtDate.getDate();
		} else if( GenericValidator.isInt( this.getTxtYearDateText()) ) {
			// Calendar.getInstance starts from the current time. Every field below is reset so
			// that only the year survives.
			cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(this.getTxtYearDateText()));
			cal.set(Calendar.MONTH, Calendar.JANUARY );
			cal.set(Calendar.DAY_OF_MONTH, 1 );
			cal.set(Calendar.HOUR_OF_DAY, 0 );
			cal.set(Calendar.MINUTE, 0 );
			cal.set(Calendar.SECOND, 0 );
			cal.set(Calendar.MILLISECOND, 0 );
		}
		return cal;
	}
	
	/**
	 * This is the inverse of getTxtDate. isNoTime is tested before isYearOnly, and each branch
	 * clears the field it does not fill, so the two fields are never both populated.
	 */
	public void setTxtDateCalendar( Calendar value ) {
		if( DateUtil.isNoTime(value) ) {
			this.txtDate.setDate(null);
			this.txtYearDate.setText(""); //$NON-NLS-1$
		} else if( DateUtil.isYearOnly(value) ) {
			this.txtDate.setDate(null);
			this.txtYearDate.setText(String.valueOf( value.get(Calendar.YEAR)));
		} else {
			this.txtDate.setDate(value);
			this.txtYearDate.setText(""); //$NON-NLS-1$
		}
	}
	
	public String getTxtCode() {
		return txtCode.getText();
	}

	public void setTxtCode(String value) {
		txtCode.setText(value);
	}
	
	@Override
	public void setFocusOnFirst() {
		txtCode.setFocus();
	}
	
	@Override
	public void addProposalListener(IProposalListener listener) {
		// The listener is kept so that the proposal-editor callback can register it again after it
		// rebuilds the proposal list.
		this.proposalListener = listener;
		this.txtSurgery.addProposalListener(listener);
	}
	
	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			// The selected part of the surgery text becomes the type's text before the editor
			// opens. When nothing is selected, StyledText returns an empty string.
			String text = this.txtSurgery.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor)LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor" ); //$NON-NLS-1$
			// On each proposal change, the old list is cleared before the new proposals are added,
			// and the saved proposalListener is attached again to the surgery field.
			theEditor.addCompletionProposalListener( new ICompletionProposalListener() {
				public void proposalListChanged(
						List<ICompletionProposalHibernate> lstProposals) {
					txtSurgery.clearCompletionProposalList();
					txtSurgery.addCompletionProposals(lstProposals);
					txtSurgery.addProposalListener(proposalListener);
				}
			});
			
			
		} catch (PartInitException e) {
			// If the editor fails to open, the error is logged and no change listener is
			// registered.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
	@Override
	public boolean isModify() {
		return this.isModify;
	}
	
	@Override
	public void setModify( boolean isModify ) {
		this.isModify = isModify;
	}
	
	/**
	 * Returns the checkbox selection state, which is true when checked.
	 */
	public boolean getChkShowSummary() {
		return this.chkShowSummary.getSelection();
	}
	
	public void setChkShowSummary( boolean isShowSummary ) {
		this.chkShowSummary.setSelection(isShowSummary);
	}

	@Override
	public void setCompletionProposals() {
		try {
			// A user with a person id gets proposals filtered by user, by encounter language and
			// by the patient's language code. Any other user gets every proposal of the surgery
			// type.
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			if( user.getIdPerson() != null ) {
				lstCompletions = BaseCompletionProposalDAO.getInstance()
				.findByTypeAndUserAndLangue(
						BaseCompletionProposalTypeDAO.getInstance()
								.findByControl(-5),
						DossierHibernatePlugin
								.getCurrentUser(), this.getEncounter().getLanguage(), this
								.getEncounter().getPatient().getPerson().getLanguageCode());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance()
				.findByType(
						BaseCompletionProposalTypeDAO.getInstance()
								.findByControl(-5));				
			}
			// Proposals are appended without clearing first, unlike the editor callback. Calling
			// this twice therefore adds the list twice.
			this.txtSurgery.addCompletionProposals(lstCompletions);
		} catch(Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
}
