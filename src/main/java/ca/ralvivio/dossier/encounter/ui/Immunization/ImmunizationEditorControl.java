/*
 * Builds and serves an SWT form for one immunization entry: a vaccine name, a year or a full date,
 * a note and a show-summary checkbox. createPartControl creates the widgets and stacks them
 * top-down with FormLayout. It also hooks key and selection listeners that raise the inherited
 * isModify flag, which callers read and reset through isModify and setModify. The year and
 * full-date fields are written together by setTxtDateCalendar, which fills at most one of them,
 * and read together by getTxtDate, which prefers the full date. Completion proposals for the name
 * and note fields are loaded by control ids -27 and -3 in setCompletionProposals, and the same ids
 * route the edit buttons through btnEditCompletionProposalSelected.
 */
package ca.ralvivio.dossier.encounter.ui.Immunization;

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

public class ImmunizationEditorControl extends BaseEditorControl {
	private static final String AFFICHER_SOMMAIRE = Messages.getString("ImmunizationEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("ImmunizationEditorControl.NOM"); //$NON-NLS-1$
	private static final String ANNEE = Messages.getString("SurgeryEditionControl.ANNEE"); //$NON-NLS-1$
	private static final String OU_DATE = Messages.getString("SurgeryEditionControl.OU_DATE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("ImmunizationEditorControl.NOTE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("ImmunizationEditorControl.EDITION"); //$NON-NLS-1$
	/**
	 * Public limit equal to the 50 characters applied to the vaccine name field in
	 * createPartControl.
	 */
	public final static int VACINENAME_TEXT_LIMIT = 50;
	
	private FormLabel lblName;
	private FormLabel lblDate;
	private FormLabel lblNote;
	protected AssistText txtVaccineName;
	private FormButton cmdEditCompletionProposalName;
	protected FormDateText txtDate;
	private FormLabel lblOuAnnee;
	protected FormMaskedText txtYearDate;
	protected AssistText txtNote;
	private FormButton cmdEditCompletionProposalNote;
	private FormButton chkShowSummary;

	public ImmunizationEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
		super(parent, toolkit, currentEncounterAnchor);
	}

	@Override
	protected void createPartControl(Composite parent) {
		FormData data;

		FormLayout formLayout = new FormLayout();
		// Five pixels of space separate each control from the one it is attached to.
		formLayout.spacing = 5;
		this.setLayout(formLayout);

		toolkit.adapt(this);
		
		lblName = new FormLabel(this, NOM, SWT.NONE, toolkit);
		txtVaccineName = new AssistText(this, toolkit);
		txtVaccineName.getStyledText().setTextLimit(50);
		cmdEditCompletionProposalName = new FormButton(this, EDITION, SWT.PUSH, toolkit);
		
		lblOuAnnee = new FormLabel(this, ANNEE, SWT.NONE, toolkit);
		// Four mask placeholders hold the year alternative, which getTxtDate parses when the full
		// date is not valid.
		txtYearDate = new FormMaskedText(this, toolkit, "9999", MaskedText.VALID_NOT, 0, 0);		//$NON-NLS-1$
		lblDate = new FormLabel(this, OU_DATE, SWT.NONE, toolkit);
		txtDate = new FormDateText(this, toolkit);
		
		lblNote = new FormLabel(this, NOTE, SWT.NONE, toolkit);
		txtNote = new AssistText(this, toolkit);
		chkShowSummary = new FormButton(this, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);
		cmdEditCompletionProposalNote = new FormButton(this, EDITION, SWT.PUSH, toolkit);

		// Passes the inner text widgets, not their wrappers, to the inherited list of controls
		// that receive key listeners.
		this.controlToAddKeyListener.add(txtVaccineName.getStyledText());
		this.controlToAddKeyListener.add(txtDate.myText);
		this.controlToAddKeyListener.add(txtYearDate.myText);
		this.controlToAddKeyListener.add(txtNote.getStyledText());
		// Control id -3: immunization note proposals
		this.cmdEditCompletionProposalNote.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-3));
			}
		});

		// Control id -27: vaccine name proposals
		this.cmdEditCompletionProposalName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-27));
			}
		});
		
		// Any key release marks the form modified, including keys such as arrows that leave the
		// text unchanged.
		KeyAdapter klist = new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				isModify = true;
			}
		};
		
		txtVaccineName.getStyledText().addKeyListener(klist);
		txtDate.addKeyListener(klist);
		txtYearDate.addKeyListener(klist);
		txtNote.getStyledText().addKeyListener(klist);
		// Mouse clicks on the checkbox raise no key event, so its selection needs its own listener
		// to set the flag.
		chkShowSummary.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(final SelectionEvent event)
			{
				isModify = true;
			}
		});
		
		// The name label sits at the top, 2% from the left edge, and each later row attaches its
		// top to the control above it.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(2);		
		lblName.setLayoutData(data);
		
		// The name field spans from 2% to 25% of the width, and its 70-pixel edit button sits to
		// its right on the same row.
		data = new FormData();
		data.top = new FormAttachment(lblName);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(25);
		txtVaccineName.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblName);
		data.left = new FormAttachment(txtVaccineName.getControl());
		data.width = 70;
		cmdEditCompletionProposalName.setLayoutData(data);

		// The year label and its 70-pixel field form the left column under the name field.
		data = new FormData();
		data.top = new FormAttachment(txtVaccineName.getControl());
		data.left = new FormAttachment(2);		
		lblOuAnnee.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblOuAnnee);
		data.left = new FormAttachment(2);
		data.width = 70;
		txtYearDate.setLayoutData(data);
		
		// The date label and field share the year row's top attachments and sit 10 pixels right of
		// the year field.
		data = new FormData();
		data.top = new FormAttachment(txtVaccineName.getControl());
		data.left = new FormAttachment(txtYearDate, 10);		
		lblDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDate);
		data.left = new FormAttachment(txtYearDate, 10);		
		data.width = 95;
		txtDate.setLayoutData(data);
		
		// The note row attaches under the date field, which is the lower edge of the year/date
		// row.
		data = new FormData();
		data.top = new FormAttachment(txtDate);
		data.left = new FormAttachment(2);		
		lblNote.setLayoutData(data);
				
		// The note spans from 2% to 80% of the width at a fixed height of 30 pixels, and the
		// checkbox goes under it.
		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(2);		
		data.right = new FormAttachment(80);
		data.height = 30;
		txtNote.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl(), 0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(70, 0);
		chkShowSummary.setLayoutData(data);
		
		// The note edit button's top attaches to the note label, so it lines up with the note
		// field.
		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(txtNote.getControl());
		data.width = 70;
		cmdEditCompletionProposalNote.setLayoutData(data);
	}

	@Override
	public void setFocusOnFirst() {
		txtVaccineName.getStyledText().setFocus();
	}

	public String getVaccineName() {
		return txtVaccineName.getText();
	}

	public Calendar getDate() {
		return txtDate.getDate();
	}
	
	/**
	 * Cuts the note to its first 32671 characters and writes the cut text back into the field, so
	 * the widget and the returned value agree. For example, a 40000-character note loses its last
	 * 7329 characters.
	 */
	public String getNote() {
		if (txtNote.getText().length() > 32671)
			txtNote.setText(txtNote.getText().substring(0, 32671));
		return txtNote.getText();
	}

	public void setVaccineName(String value) {
		txtVaccineName.setText(value);
	}

	public void setDate(Calendar value) {
		txtDate.setDate(value);
	}

	public String getTxtDateText() {
		return this.txtDate.getText();
	}
	
	public String getTxtYearDateText() {
		return this.txtYearDate.getText();
	}
	
	/**
	 * A text that is a valid yyyyMMdd date wins. Otherwise an integer year text gives the first of
	 * January of that year at midnight. For example, "1998" gives 1 January 1998 00:00:00.000 in
	 * the default time zone. The method returns null when neither field holds a usable value.
	 */
	public Calendar getTxtDate() {
		Calendar cal = null;
		if (GenericValidator.isDate(txtDate.getText(), "yyyyMMdd", false)) {
			cal = txtDate.getDate();
		} else if (GenericValidator.isInt(getTxtYearDateText())) {
			// Calendar.getInstance starts from the current moment, so every field below the year
			// is reset to keep today's month, day and time out of the result. MONTH 0 is January.
			cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(getTxtYearDateText()));
			cal.set(Calendar.MONTH, 0);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		}
		return cal;
	}
	
	/**
	 * Keeps the two date fields exclusive. When DateUtil.isNoTime is true, both are cleared. For a
	 * year-only value, only the year is shown. Any other value goes into the full date field.
	 */
	public void setTxtDateCalendar(Calendar value) 
	{
		if (DateUtil.isNoTime(value)) 
		{
			txtDate.setDate(null);
			txtYearDate.setText("");
		} 
		else if (DateUtil.isYearOnly(value)) 
		{
			txtDate.setDate(null);
			txtYearDate.setText(String.valueOf(value.get(Calendar.YEAR)));
		} 
		else
		{
			txtDate.setDate(value);
			txtYearDate.setText("");
		}
	}
	
	/**
	 * Applies the same 32671-character cut as getNote right after the text is set.
	 */
	public void setNote(String value) {
		txtNote.setText(value);
		
		if (txtNote.getText().length() > 32671)
			txtNote.setText(txtNote.getText().substring(0, 32671));
	}
	
	@Override
	public void addProposalListener(IProposalListener listener) {
		proposalListener = listener;				
		this.txtNote.addProposalListener(listener);
	}

	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try
		{
			String text = txtNote.getStyledText().getSelectionText();
			if (type.getControl() != -3)
				text = txtVaccineName.getStyledText().getSelectionText();
			type.setText(text);

			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener()
					{
						public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
						{
							// The control id decides which field gets the new list, with the same
							// -3 test used for the seed text above.
							if (type.getControl() == -3)
							{
								txtNote.clearCompletionProposalList();
								txtNote.addCompletionProposals(lstProposals);
								txtNote.addProposalListener(proposalListener);
							}
							else
							{
								txtVaccineName.clearCompletionProposalList();
								txtVaccineName.addCompletionProposals(lstProposals);
								txtVaccineName.addProposalListener(proposalListener);
							}
						}
					});
		} 
		catch (PartInitException e) {		
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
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

	public boolean getChkShowSummary() {
		return chkShowSummary.getSelection();
	}

	public void setChkShowSummary(boolean isShowSummary) {
		chkShowSummary.setSelection(isShowSummary);
	}

	@Override
	public void setCompletionProposals() {
		User user = DossierHibernatePlugin.getCurrentUser(); 
		try {
			List<ICompletionProposalHibernate> lstCompletions = null;
			if (user.getIdPerson() != null)
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-27),
																								DossierHibernatePlugin.getCurrentUser(),
																								getEncounter().getLanguage(),
																								getEncounter().getPatient().getPerson().getLanguageCode());
			else
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType( BaseCompletionProposalTypeDAO.getInstance().findByControl(-27));

			// Appends the loaded proposals to the vaccine name field's list.
			txtVaccineName.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		
		try {
			List<ICompletionProposalHibernate> lstCompletions = null;
			if (user.getIdPerson() != null)
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-3),
																								DossierHibernatePlugin.getCurrentUser(),
																								getEncounter().getLanguage(),
																								getEncounter().getPatient().getPerson().getLanguageCode());
			else
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType( BaseCompletionProposalTypeDAO.getInstance().findByControl(-3));

			// Appends the loaded proposals to the note field's list.
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
}
