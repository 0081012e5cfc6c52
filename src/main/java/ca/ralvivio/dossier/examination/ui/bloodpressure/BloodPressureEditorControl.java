/*
 * An input panel for one blood-pressure reading, with masked fields for systolic, diastolic, pulse
 * and time, and a note box with content assist. The base control builds it through
 * createPartControl, and callers then read and write the fields through the typed getters and
 * setters, where empty numeric fields come back as 0. The note's completion proposals are loaded
 * by setCompletionProposals and are reloaded through a proposal editor opened from the Edit
 * button, and a stored proposal listener is attached again after every reload. Any key release in
 * a field sets the inherited isModify flag.
 */
package ca.ralvivio.dossier.examination.ui.bloodpressure;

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

public class BloodPressureEditorControl extends BaseEditorControl {
	private static final String DIASTOLIQUE = Messages.getString("BloodPressureEditorControl.DIASTOLIQUE");
	private static final String SYSTOLIQUE = Messages.getString("BloodPressureEditorControl.SYSTOLIQUE");
	private static final String PULSATION = Messages.getString("BloodPressureEditorControl.PULSATION");
	private static final String HEURE = Messages.getString("BloodPressureEditorControl.HEURE");
	private static final String NOTE = Messages.getString("BloodPressureEditorControl.NOTE");
	private static final String EDITION = Messages.getString("BloodPressureEditorControl.EDITION");
	private FormLabel lblPressureDiastolic;

	private FormLabel lblTimeStamp;

	private FormLabel lblNote;
	private FormLabel lblPressureSystolic;
	private FormLabel lblPulse;
	private FormMaskedText mskPressureDiastolic;
	private FormMaskedText mskPressureSystolic;
	private FormMaskedText mskTimeStamp;
	private FormMaskedText mskPulse;
	

	protected AssistText txtNote;
	private FormButton cmdEditCompletionProposal;

	public BloodPressureEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
		super(parent, toolkit, currentEncounterAnchor);
	}
	
	/**
	 * An empty string gives 0, so a blank field reads as zero; any other text goes to the Integer
	 * constructor, which throws NumberFormatException if it is not a whole number.
	 */
	public Integer returnInteger(String value) {
		Integer returnInteger;
		if (0 == value.length()) {
			returnInteger = new Integer(0);
		} else {
			returnInteger = new Integer(value);
		}
		return returnInteger;
	}

	@Override
	public void setFocusOnFirst() {
		mskPressureSystolic.setFocus();
	}

	public Integer getMskPressureDiastolic() {
		return returnInteger(mskPressureDiastolic.getText());
	}
	
	public Integer getMskPulse() {
		return returnInteger(mskPulse.getText());
	}

	public Integer getMskPressureSystolic() {
		return returnInteger(mskPressureSystolic.getText());
	}

	/**
	 * Notes longer than 32671 characters are cut to that length, and the cut text is written back
	 * into the widget, so reading the note also changes what is shown.
	 */
	public String getTxtNote() {
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
		return txtNote.getText();
	}

	public String getMskTimeStampText() {
		return mskTimeStamp.getText();
	}

	/**
	 * Keeps today's date from Calendar.getInstance, sets seconds to 0 and takes the hour from
	 * characters 0–1 and the minute from characters 2–3, so the text must be four digits with no
	 * separator: "0930" gives 09:30 today, while shorter or non-digit text throws.
	 */
	public Calendar getMskTimeStamp() {
		Calendar date = Calendar.getInstance();
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(mskTimeStamp.getText().substring(0, 2)));
	    date.set(Calendar.MINUTE , Integer.parseInt(mskTimeStamp.getText().substring(2, 4)));
		return date;
	}
	
	
	/**
	 * These Integer setters call toString, so a null value throws NullPointerException.
	 */
	public void setMskPulse(Integer value) {
		mskPulse.setText(value.toString());
	}
	public void setMskTimeStamp(String value) {
		mskTimeStamp.setText(value);
	}
	/**
	 * Uses the same 32671-character cap as getTxtNote, applied after the text is set.
	 */
	public void setTxtNote(String value) {
		txtNote.setText(value);
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
	}

	public void setMskPressureDiastolic(Integer value) {
		mskPressureDiastolic.setText(value.toString());
	}

	public void setMskPressureSystolic(Integer value) {
		mskPressureSystolic.setText(value.toString());
	}

	@Override
	public void addProposalListener(IProposalListener listener) {
		// The listener is kept in the inherited field so the proposal editor's callback can attach
		// it again after it replaces the note's proposals.
		proposalListener = listener;
		txtNote.addProposalListener(listener);
	}

	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			// The note's selected text is placed on the proposal type before the editor opens, so
			// the editor starts from that selection.
			String t = txtNote.getStyledText().getSelectionText();
			type.setText(t);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			// When the editor reports a changed list, the note's proposals are cleared and
			// replaced, and the saved proposal listener is attached again to the refreshed box.
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});

		} catch (PartInitException e) {
			// A failure to open the editor is only logged, and the note keeps its current
			// proposals.
			LibPlugin.log("Erreur", e);
		}
	}

	protected void createPartControl(Composite parent) {
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		setLayout(formLayout);

		toolkit.adapt(this);

		FormData data;
		lblPressureDiastolic = new FormLabel(this, DIASTOLIQUE, SWT.NONE, toolkit);
		lblPressureSystolic = new FormLabel(this, SYSTOLIQUE, SWT.NONE, toolkit);
		lblPulse = new FormLabel(this, PULSATION, SWT.NONE, toolkit);
		lblTimeStamp = new FormLabel(this, HEURE, SWT.NONE, toolkit);
		lblNote = new FormLabel(this, NOTE, SWT.NONE, toolkit);
		mskPressureSystolic = new FormMaskedText(this, toolkit, MaskedText.toLength('9', 3), MaskedText.VALID_NOT, 1);
		mskPressureDiastolic = new FormMaskedText(this, toolkit, MaskedText.toLength('9', 3), MaskedText.VALID_NOT, 1);
		mskPulse = new FormMaskedText(this, toolkit,MaskedText.toLength('9', 3), MaskedText.VALID_NOT, 1);
		mskTimeStamp = new FormMaskedText(this, toolkit, "99:99", MaskedText.VALID_NOT, 1);

		txtNote = new AssistText(this, toolkit);
		

		// Typing in the note is limited to 100 characters, which is well under the 32671 cap used
		// by the getter and setter.
		txtNote.getStyledText().setTextLimit(100);

		// Every input control goes into this shared list; BaseBloodPressureControl copies the list
		// so that its own key handling covers these fields.
		controlToAddKeyListener.add(mskPressureSystolic.myText);
		controlToAddKeyListener.add(mskPressureDiastolic.myText);
		controlToAddKeyListener.add(mskPulse.myText);
		controlToAddKeyListener.add(mskTimeStamp.myText);
		controlToAddKeyListener.add(txtNote.getStyledText());
		
		// One listener is shared by all five fields; it sets isModify on every key release,
		// navigation keys included, and nothing in this class clears it.
		KeyAdapter klist = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				isModify = true;
			}
		};
		mskPressureSystolic.addKeyListener(klist);
		mskPressureDiastolic.addKeyListener(klist);
		mskPulse.addKeyListener(klist);
		mskTimeStamp.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);
		
		
		cmdEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH, toolkit);
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Looks up the proposal type with the same control id that setCompletionProposals
				// uses, so the editor and the note work with one set of proposals.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-6));
			}
		});
		
		// Two columns: left fields span 0–15% of the width, and right fields start at 50% and end
		// at 65%; each label sits above its field.
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblPressureSystolic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPressureSystolic, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(15, 0);
		mskPressureSystolic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(50, 0);
		lblPressureDiastolic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPressureDiastolic, 0);
		data.left = new FormAttachment(50, 0);
		data.right = new FormAttachment(65, 0);
		mskPressureDiastolic.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(mskPressureSystolic, 0);
		data.left = new FormAttachment(0, 0);
		lblPulse.setLayoutData(data);

		// The pulse field hangs from the time label and the time field from the pulse label; both
		// labels share one top edge, so the two fields still line up.
		data = new FormData();
		data.top = new FormAttachment(lblTimeStamp, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(15, 0);
		mskPulse.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(mskPressureSystolic, 0);
		data.left = new FormAttachment(50, 0);
		lblTimeStamp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPulse, 0);
		data.left = new FormAttachment(50, 0);
		data.right = new FormAttachment(65, 0);
		mskTimeStamp.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(mskTimeStamp, 0);
		data.left = new FormAttachment(0, 0);
		lblNote.setLayoutData(data);
		
		// The note takes the left 80% at a fixed height of 30, and the 70-pixel Edit button sits
		// just to its right.
		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(80, 0);
		data.height = 30;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(txtNote.getControl(), 0);
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);

	}
	@Override
	public void setCompletionProposals() {
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// A user linked to a person gets proposals filtered by user, encounter language and
			// the patient's language code; any other user gets every proposal of the type.
			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-6),
						DossierHibernatePlugin.getCurrentUser(), getEncounter().getLanguage(), getEncounter().getPatient().getPerson().getLanguageCode());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-6));
			}
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}

}
