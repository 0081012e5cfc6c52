/*
 * Edits one frequency reading through a masked frequency field, a masked time field and a note
 * with content-assist proposals, plus a button that opens the proposal editor. createPartControl
 * builds and lays out the widgets and marks the control modified on any key release. The getters
 * turn the text into an Integer, a Calendar for today at the typed hour and minute, and a note
 * capped at 32671 characters. setCompletionProposals fills the note's proposals from the database,
 * and the edit button opens them in an editor whose changes refresh the note.
 */
package ca.ralvivio.dossier.examination.ui.frequency;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.examination.ui.BaseEditorControl;
import ca.ralvivio.dossier.examination.ui.Messages;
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

public class FrequencyEditorControl extends BaseEditorControl {


	private static final String FREQUENCE = Messages.getString("FrequencyEditorControl.FREQUENCE"); //$NON-NLS-1$
	private static final String HEURE = Messages.getString("FrequencyEditorControl.HEURE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("FrequencyEditorControl.NOTE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("FrequencyEditorControl.EDITION"); //$NON-NLS-1$
	// Widgets
	private FormLabel lblRepiration;
	private FormLabel lblTimeStamp;
	private FormLabel lblNote;
	private FormMaskedText mskRepiration;
	private FormMaskedText mskTimeStamp;
	protected AssistText txtNote;
	private FormButton cmdEditCompletionProposal;


	public FrequencyEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
		super(parent,toolkit,currentEncounterAnchor);
	}
	/**
	 * Empty text gives 0 and "72" gives 72; other non-numeric text throws NumberFormatException,
	 * and null throws at length().
	 */
	public Integer returnInteger(String str_to_convert)
{
		final Integer returnInteger;
	if(str_to_convert.length()==0)
	{
		 returnInteger = new Integer(0);
	}
	else
	{
		 returnInteger = new Integer(str_to_convert);

	}
	return returnInteger;
}
	@Override
	public void setFocusOnFirst() {
		mskRepiration.setFocus();
	}

	/**
	 * An empty field reads as 0 through returnInteger.
	 */
	public Integer getMskRepiration() {
		return returnInteger((mskRepiration.getText()));
	}

	/**
	 * The date comes from the current time; only hour and minute are replaced and seconds set to
	 * zero.
	 */
	public Calendar getMskTimeStamp() {

		final Calendar date = Calendar.getInstance();
		date.set(Calendar.SECOND, 0);
		// Expects at least four digits without the separator, hour first: "1430" gives 14:30.
		// Shorter text throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		date.set(Calendar.HOUR_OF_DAY,Integer.parseInt(mskTimeStamp.getText().substring(0,2)));
		date.set(Calendar.MINUTE, Integer.parseInt(mskTimeStamp.getText().substring(2,4)));
		return date;
	}

	public String getTxtNote() {
		// An over-long note is cut to 32671 characters in the widget as well, so the text shown
		// matches the text returned.
		if (txtNote.getText().length() > 32671)
			txtNote.setText(txtNote.getText().substring(0, 32671));
		return txtNote.getText();
	}

	public void setMskRepiration(Integer value) {
		// A null value throws NullPointerException.
		mskRepiration.setText(value.toString());
	}

	public void setMskTimeStamp(String value) {
		mskTimeStamp.setText(value);;
	}

	public void setTxtNote(String value) {
		txtNote.setText(value);
		// Truncating after setting keeps the widget at no more than 32671 characters on this path.
		if (txtNote.getText().length() > 32671)
			txtNote.setText(txtNote.getText().substring(0, 32671));
	}

	public String getMskTimeStampText()
	{
		return mskTimeStamp.getText();
	}

	public void addProposalListener(IProposalListener listener) {
		// The listener is kept so the proposal-editor callback can attach it again after
		// rebuilding the list.
		proposalListener = listener;
		txtNote.addProposalListener(listener);
	}

	protected void btnEditCompletionProposalSelected(CompletionProposalType proposalType) {
		try {
			// The selected note text is stored on the proposal type before the editor opens; the
			// passed object is changed in place.
			final String szText = txtNote.getStyledText().getSelectionText();
			proposalType.setText(szText);
			// The editor opened under this id must implement ICompletionEditor, or the cast throws
			// ClassCastException.
			final ICompletionEditor theEditor = (ICompletionEditor)
			LibPlugin.getDefault().openEditor(proposalType,
					"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(
					new ICompletionProposalListener() {
						public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {

							// Clearing first replaces the list instead of adding to it, and the
							// kept listener is attached again after the rebuild.
							txtNote.clearCompletionProposalList();
							txtNote.addCompletionProposals(lstProposals);
							txtNote.addProposalListener(proposalListener);
						}
					});
		} catch (PartInitException e) {
			// A failure to open the editor is only logged, and the note keeps its current
			// proposals.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	/**
	 * Set true by any key release in the three inputs; within this class only setModify clears it.
	 */
	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	@Override
	protected void createPartControl(Composite parent) {

		 FormLayout  formLayout = new FormLayout ();
		 formLayout.spacing=5;
		 this.setLayout(formLayout);
		// Adapts this composite to the form toolkit so it matches the surrounding form.
		toolkit.adapt(this);

		lblRepiration = new FormLabel(this, FREQUENCE,SWT.NONE,toolkit);
		lblTimeStamp = new FormLabel(this, HEURE,SWT.NONE,toolkit);
		lblNote = new FormLabel(this, NOTE,SWT.NONE,toolkit);
		mskRepiration = new FormMaskedText(this,toolkit,MaskedText.toLength('9', 3), MaskedText.VALID_NOT, 1);
		mskTimeStamp = new FormMaskedText(this,toolkit,"99:99", MaskedText.VALID_NOT, 1); //$NON-NLS-1$
		txtNote = new AssistText(this,toolkit);
		// Typing stops at 100 characters, while the note getter and setter allow up to 32671.
		txtNote.getStyledText().setTextLimit(100);
		cmdEditCompletionProposal = new FormButton(this, EDITION,SWT.PUSH, toolkit);
		cmdEditCompletionProposal.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Uses the same proposal type lookup as setCompletionProposals, so edits apply
					// to the proposals the note offers.
					btnEditCompletionProposalSelected(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-8));
				}
			});

		// These widgets go into the list that BaseFrequencyControl takes over as its own
		// controlToAddKeyListener.
		controlToAddKeyListener.add(mskRepiration.myText);
		controlToAddKeyListener.add(mskTimeStamp.myText);
		controlToAddKeyListener.add(txtNote.getStyledText());
		KeyAdapter klist =  new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Any key release, including navigation keys, counts as a change.
				isModify = true;
			}
		};

		//add a specific keyListener
		mskRepiration.addKeyListener(klist);
		mskTimeStamp.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);
		// Position components on composite
		FormData data = new FormData();
		// The frequency label and field sit at the left, the field spanning 0 to 15 percent of the
		// width; the time label and field start at 50 percent and end at 65.
		data.top = new FormAttachment(0, 0);
	 	data.left = new FormAttachment(0, 0);
		lblRepiration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepiration,0);
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(15,0);
		mskRepiration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(50,0);
		lblTimeStamp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepiration,0);
		data.left = new FormAttachment(50,0);
		data.right = new FormAttachment(65,0);
		mskTimeStamp.setLayoutData(data);

		data = new FormData();
		// The note row goes below the time field; the note box spans 0 to 80 percent at 30 pixels
		// high, with the 70-pixel edit button to its right.
		data.top = new FormAttachment(mskTimeStamp,0);
		data.left= new FormAttachment(0,0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote,0);
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(80,0);
		data.height = 30;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(txtNote.getControl(),0);
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);
	}

	public void setCompletionProposals() {
		try {
		final User user = DossierHibernatePlugin.getCurrentUser();
		List<ICompletionProposalHibernate> lstCompletions = null;
		// A user linked to a person gets proposals filtered by that user, the encounter language
		// and the patient's language code; otherwise every proposal of the type is used.
		if (user.getIdPerson() != null)
			lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(
				BaseCompletionProposalTypeDAO.getInstance().findByControl(-8),
				DossierHibernatePlugin.getCurrentUser(),
				getEncounter().getLanguage(),
				getEncounter().getPatient().getPerson().getLanguageCode());
		else
			lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
				BaseCompletionProposalTypeDAO.getInstance().findByControl(-8));
		txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
	}
	}
}
