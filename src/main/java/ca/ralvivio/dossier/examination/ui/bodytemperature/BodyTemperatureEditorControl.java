/*
 * Edit form for one body temperature reading, with a decimal temperature field, a read-only type
 * combo, an HH:MM masked time field, and a note field that offers completion proposals, plus a
 * button that opens the proposal editor. createPartControl creates and places every widget, and it
 * is the only place the widget fields are assigned. The getters turn widget text into values
 * (Double, Calendar, selection index), and the setters write text back. Key releases in the text
 * fields and selections in the combo set the inherited isModify flag, which isModify and setModify
 * expose. setCompletionProposals fills the note field's proposal list.
 */
package ca.ralvivio.dossier.examination.ui.bodytemperature;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormTextDecimal;
import ca.ralvivio.dossier.examination.ui.BaseEditorControl;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.BodyTemperature;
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

/**
 * BodyTemperatureEditor control.
 */
public class BodyTemperatureEditorControl extends BaseEditorControl {

	/**
	 * Label texts come from the Messages bundle and are read once, when the class loads.
	 */
	private static final String TEMPERATURE = Messages.getString("BodyTemperatureEditorControl.TEMPERATURE"); //$NON-NLS-1$
	private static final String TYPE_TEMPERATURE = Messages.getString("BodyTemperatureEditorControl.TYPE_TEMPERATURE"); //$NON-NLS-1$
	private static final String HEURE = Messages.getString("BodyTemperatureEditorControl.HEURE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BodyTemperatureEditorControl.NOTE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("BodyTemperatureEditorControl.EDITION"); //$NON-NLS-1$


	private FormLabel lblTemperature;
	private FormLabel lblTimeStamp;
	private FormLabel lblNote;
	private FormLabel lblTemperatureType;

	/**
	 * Assigned only in createPartControl, so every getter and setter below needs that method to
	 * have run first.
	 */
	private FormTextDecimal txtTemperature;
	private FormCombo cboBodyTemperatureType;
	private FormMaskedText mskTimeStamp;
	protected AssistText txtNote;
	
	private FormButton cmdEditCompletionProposal;

	/**
	 * Allow to return an object according to the value
	 * 
	 * @param sValue
	 *            the value.
	 * @return the object.
	 */
	public Double returnDouble(String sValue) {
		Double pReturnValue;

		// Empty text maps to 0 rather than null, so a blank temperature field reads as 0.0. Other
		// text goes to the Double(String) constructor, so "36.8" gives 36.8, and text it cannot
		// parse throws NumberFormatException to the caller.
		if (sValue.length() == 0) {
			pReturnValue = new Double(0);
		} else {
			pReturnValue = new Double(sValue);
		}
		return pReturnValue;
	}

	/**
	 * Allow to set the focus on the first component.
	 * 
	 */
	public void setFocusOnFirst() {
		txtTemperature.setFocus();
	}

	/**
	 * Get the temperature.
	 * 
	 */
	public Double getTxtTemperature() {
		return returnDouble(txtTemperature.getText());
	}

	/**
	 * Get the text of the time stamp field.
	 * 
	 */
	public String getMskTimeStampText() {
		return mskTimeStamp.getText();
	}

	/**
	 * Get the msk time.
	 * 
	 */
	public Calendar getMskTimeStamp() {
		// The date, and the milliseconds, come from the current time. Only the hour and minute are
		// replaced and the seconds are zeroed.
		Calendar inTime = Calendar.getInstance();
		inTime.set(Calendar.SECOND, 0);
		// The hour comes from the first two characters and the minute from the next two, so text
		// "0930" gives 09:30 today. Text shorter than four characters or holding non-digits
		// throws.
		inTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mskTimeStamp.getText().substring(0, 2)));
		inTime.set(Calendar.MINUTE, Integer.parseInt(mskTimeStamp.getText().substring(2, 4)));
		return inTime;
	}

	/**
	 * Get the text field of the note.
	 * 
	 */
	public String getTxtNote() {
		// Text over 32671 characters is cut in the widget itself before it is returned, so reading
		// the note can change the field.
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
		return txtNote.getText();
	}

	/**
	 * Set the text field of the temperature.
	 * 
	 */
	public void setMskTemperature(String sValue) {
		txtTemperature.setText(sValue);
	}

	/**
	 * Set the text field of the time stamp.
	 * 
	 */
	public void setMskTimeStamp(String sValue) {
		mskTimeStamp.setText(sValue);
	}

	/**
	 * Set the text field of the note.
	 * 
	 */
	public void setTxtNote(String sValue) {
		txtNote.setText(sValue);
		// The same 32671-character cap as in getTxtNote is applied after the new text is set.
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
	}

	/**
	 * Get the selection index of the cboBodyTemperatureType.
	 * 
	 */
	public Integer getCboBodyTemperatureType() {
		// The value is the position in BodyTemperature.BODY_TEMPERATURE_TYPE, in the order
		// createPartControl loaded the items.
		return new Integer(cboBodyTemperatureType.getSelectionIndex());
	}

	/**
	 * Set the selection index of the cboBodyTemperatureType.
	 * 
	 */
	public void setCboBodyTemperatureType(Integer pValue) {
		// pValue is unboxed, so it must not be null.
		cboBodyTemperatureType.select(pValue.intValue());
	}

	/**
	 * Allow to add a proposal listener.
	 * 
	 * @param pListener
	 */
	public void addProposalListener(IProposalListener pListener) {
		// The listener is kept in proposalListener so it can be attached again each time the
		// proposal editor replaces the note's proposal list.
		proposalListener = pListener;
		txtNote.addProposalListener(pListener);
	}

	/**
	 * Allow to edit the completion proposals.
	 * 
	 * @param type
	 *            completionProposalType
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			String selectedText = txtNote.getStyledText().getSelectionText();
			// The text selected in the note is handed to the type, so the editor opens with it.
			type.setText(selectedText);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {

				// Each change in the editor clears the note's proposals, reloads the new list, and
				// then re-attaches the stored proposal listener.
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});
		} catch (PartInitException e1) {
			// If the editor fails to open, the error is only logged and the note field is left
			// unchanged.
			LibPlugin.log("Erreur", (e1)); //$NON-NLS-1$
		}
	}

	/**
	 * Allow to know if the data have been modified.
	 * 
	 * @return true or false.
	 */
	public boolean isModify() {
		// Set to true by the key and combo listeners; only setModify clears it.
		return isModify;
	}

	/**
	 * Allow to set the modify state.
	 * 
	 */
	public void setModify(boolean bIsModify) {
		isModify = bIsModify;
	}

	/**
	 * Creation of the part controls.
	 * 
	 * @param parent
	 *            the parent.
	 */
	protected void createPartControl(Composite parent) {
		// On cree le layout
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		this.setLayout(formLayout);
		toolkit.adapt(this);

		// On cree les labels
		lblTemperature = new FormLabel(this, TEMPERATURE, 0, toolkit); //$NON-NLS-1$
		lblTemperatureType = new FormLabel(this, TYPE_TEMPERATURE, 0, toolkit); //$NON-NLS-1$
		lblTimeStamp = new FormLabel(this, HEURE, 0, toolkit); //$NON-NLS-1$
		lblNote = new FormLabel(this, NOTE, 0, toolkit); //$NON-NLS-1$

		// On cree les autre controles
		txtTemperature = new FormTextDecimal(this, toolkit);
		// Five characters are enough for a value such as "37.25".
		txtTemperature.setTextLimit(5);
		cboBodyTemperatureType = new FormCombo(this, SWT.READ_ONLY, toolkit);
		mskTimeStamp = new FormMaskedText(this, toolkit, "99:99", MaskedText.VALID_NOT, 1); //$NON-NLS-1$
		txtNote = new AssistText(this, toolkit);
		txtNote.getStyledText().setTextLimit(100);

		cmdEditCompletionProposal = new FormButton(this, EDITION, 8, toolkit);
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				// The proposal type is looked up on each click, using the same control key as
				// setCompletionProposals, so the editor and the note field work on one proposal
				// type.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-7));
			}
		});

		cboBodyTemperatureType.setItems(BodyTemperature.BODY_TEMPERATURE_TYPE);
		// Index 0 is preselected, so a new reading starts with the first temperature type.
		cboBodyTemperatureType.select(0);

		// BaseBodyTemperatureControl takes this same list as its own controlToAddKeyListener, so
		// the inner widgets must be added here.
		controlToAddKeyListener.add(txtTemperature.myText);
		controlToAddKeyListener.add(cboBodyTemperatureType.myCombo);
		controlToAddKeyListener.add(mskTimeStamp.myText);
		controlToAddKeyListener.add(txtNote.getStyledText());

		KeyAdapter klist = new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Any key release counts as a change, including keys that do not edit the text.
				isModify = true;
			}
		};
		txtTemperature.addKeyListener(klist);
		mskTimeStamp.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);

		// The combo is read-only, so a change there comes through selection and not through keys.
		cboBodyTemperatureType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				isModify = true;
			}
		});

		// On les poistionne
		FormData data = new FormData();
		// Two columns: the temperature and time sit at the left edge, and the type sits at 50% of
		// the width. The note spans to 80%, and the edit button sits to its right.
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblTemperature.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTemperature, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(18, 0);
		txtTemperature.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(50, 0);
		lblTemperatureType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTemperatureType, 0);
		data.left = new FormAttachment(50, 0);
		data.right = new FormAttachment(80, 0);
		cboBodyTemperatureType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtTemperature, 0);
		data.left = new FormAttachment(0, 0);
		lblTimeStamp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTimeStamp, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(15, 0);
		mskTimeStamp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(mskTimeStamp, 0);
		data.left = new FormAttachment(0, 0);
		lblNote.setLayoutData(data);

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

	/**
	 * Allow to set the completion proposals.
	 *
	 */
	public void setCompletionProposals() {
		try {
			User user = DossierHibernatePlugin.getCurrentUser();			
			List<ICompletionProposalHibernate> lstCompletions = null;			
			// A user with a person id gets proposals filtered by user and by both the encounter
			// language and the patient's language code. Otherwise every proposal of the type is
			// loaded.
			if (user.getIdPerson() != null){
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-7), 
						DossierHibernatePlugin.getCurrentUser(),
						getEncounter().getLanguage(), getEncounter().getPatient().getPerson().getLanguageCode());
			}
			else{						
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-7));
			}
			// Proposals are added to the note field's existing list without clearing it first.
			txtNote.addCompletionProposals(lstCompletions);


		} catch (Exception e) {
			// Any failure, such as a missing user, encounter or patient, is logged, and the note
			// field is left without the new proposals.
			LibPlugin.log("Erreur", (e)); //$NON-NLS-1$
		}
	}

	/**
	 * Allow to build the control.
	 * 
	 */
	public BodyTemperatureEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor _encounterAnchor) {
		// BaseBodyTemperatureControl later passes the encounter again through
		// setCurrentEncounterAnchor and then calls setCompletionProposals, so the proposals depend
		// on that encounter.
		super(parent, toolkit, _encounterAnchor);
	}
}
