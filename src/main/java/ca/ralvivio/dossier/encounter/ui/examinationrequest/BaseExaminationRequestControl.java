/*
 * Builds the edit side of a switch table for examination requests: a scrolling form with an
 * examination code field, a label showing the resolved examination name, a note field with
 * completion proposals, and Save, Save-and-next and Cancel buttons, shown over a list with
 * examination and note columns. Typing in the code field looks up an Examination by code and
 * stores it in the shared examinationRequestExamination row. The note field writes its trimmed
 * text into that same row. Subclasses supply the list handling, saving, validation and dirty-state
 * tracking through the abstract methods, which the widget listeners call.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseExaminationRequestControl extends BaseSwitchTable
{
	/**
	 * Each of these strings serves as both a form label and a list column header, so the label and
	 * the header always show the same text.
	 */
	private final static String EXAMEN = Messages.getString("BaseExaminationRequestControl.EXAMEN");
	private final static String NOTE = Messages.getString("BaseExaminationRequestControl.NOTE");
	private final static String EDIT = Messages.getString("BaseExaminationRequestControl.EDIT");

	/**
	 * The row currently being edited. The code and note listeners write straight into it, so it
	 * must be set before the user types.
	 */
	protected ExaminationRequestExamination examinationRequestExamination;
	protected ExaminationRequest examinationRequest;
	
	private FormButton cmdEditCompletionProposal;
	
	protected ScrolledComposite			scrolledComp;
	protected Composite					compInScroll;
	protected Composite					compositeExaminationRequest;
	protected FormLabel					lblExamination;
	protected FormSearchText 			txtExamination;
	protected FormLabel					lblExaminationName;
	protected FormLabel					lblNote;
	protected AssistText		 		txtNote;
	protected IProposalListener proposalListener;	
	
	protected String szErrors = new String();
	
	protected boolean examinationRequestDirty = false;
	protected List<ExaminationQuestionControl> lstQuestions = new ArrayList<ExaminationQuestionControl>();;
	protected Composite					parent;
	protected Control					lastControl;	

	/**
	 * Orders examinations by ascending id, using the id type's own compareTo.
	 */
	protected Comparator<Examination> compareExamination = new Comparator<Examination>()
	{
		public int compare(Examination o1, Examination o2)
		{
			return o1.getId().compareTo(o2.getId());
		}
	};	

	public BaseExaminationRequestControl(Composite parent, FormToolkit toolkit,
			final ExaminationRequest examinationRequest)
	{
		// Places the list at the top of the table and hides its up/down buttons.
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
		this.examinationRequest = examinationRequest;

		try
		{
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// When the current user is linked to a person, proposals are narrowed to that user and
			// to the encounter's language and the patient's language code. Otherwise every
			// proposal of the type is loaded. Both branches use the type found for control code
			// -30.
			if(user.getIdPerson() != null)
			{
				Encounter enc = examinationRequest.getEncounterAnchor().getEncounter();
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-30), DossierHibernatePlugin.getCurrentUser(),
						enc.getLanguage(), enc.getPatient().getPerson().getLanguageCode());
			}
			else
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-30));
			
			txtNote.addCompletionProposals(lstCompletions);
		}
		catch(Exception e)
		{
			// A failure is only logged. The control is still built, just without note proposals.
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Nests three composites: the scrolled composite fills base.cEdit, compInScroll is its
	 * content, and compositeExaminationRequest holds the fields. The buttons sit in compInScroll
	 * below the fields.
	 */
	protected void createEditionControl(BaseSwitchTable base)
	{
		Composite					parent = base.cEdit;		
		FormLayout					layout;
		FormData					data;


		// Layout du child parent
		this.parent = parent;
		layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		scrolledComp = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL);
		scrolledComp.setBackground(LibPlugin.white);

		layout = new FormLayout();
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.spacing = 0;
		scrolledComp.setLayout(layout);

		compInScroll = new Composite(scrolledComp, SWT.NONE);
		compInScroll.setBackground(LibPlugin.white);
		layout = new FormLayout();
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.spacing = 0;
		compInScroll.setLayout(layout);

		{
			compositeExaminationRequest = new Composite(compInScroll, SWT.NONE);
			compositeExaminationRequest.setBackground(LibPlugin.white);
			layout = new FormLayout();
			layout.marginBottom = 0;
			layout.marginHeight = 5;
			layout.spacing = 5;
			layout.marginLeft = 5;
			layout.marginRight = 5;
			compositeExaminationRequest.setLayout(layout);
		}

		// Expanding both ways stretches compInScroll to fill the visible area instead of leaving
		// it at its preferred size.
		scrolledComp.setContent(compInScroll);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);

		// Les questions
		{
			lblExamination = new FormLabel(compositeExaminationRequest, EXAMEN, SWT.NONE, toolkit);
			txtExamination = new FormSearchText(compositeExaminationRequest, toolkit, "!!!!!!!!!!", MaskedText.VALID_WITH_COLOR, SWT.NONE, 0);
			lblExaminationName = new FormLabel(compositeExaminationRequest, "", SWT.WRAP, toolkit); //$NON-NLS-1$

			lblNote = new FormLabel(compositeExaminationRequest, NOTE, SWT.NONE, toolkit);
			txtNote = new AssistText(compositeExaminationRequest, toolkit);
			cmdEditCompletionProposal = new FormButton(compositeExaminationRequest, EDIT, SWT.PUSH, toolkit);
		}

		// Les boutons
		{
			// The buttons belong to compInScroll rather than to the field composite. This lets
			// them sit in the 30-pixel strip that the field composite leaves free at the bottom.
			btnSave = new FormButton(compInScroll, SAVE, SWT.PUSH, toolkit);
			btnSave.setToolTipText(SAVE_TTT);
			btnSaveAndNext = new FormButton(compInScroll, SAVE_NEW, SWT.PUSH, toolkit);
			btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
			btnCancel = new FormButton(compInScroll, CANCEL, SWT.PUSH, toolkit);
			btnCancel.setToolTipText(CANCEL_TTT);
		}

		// List columns are 300 and 200 pixels wide.
		addColumn(300, EXAMEN);
		addColumn(200, NOTE);
		setIsEditable(true);
	
		// Both fields share this listener. It marks the request dirty (isTemp true) only when the
		// changed widget has focus, so text that code sets into an unfocused field does not count
		// as a user edit.
		ModifyListener modif = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (((Control) e.widget).isFocusControl())
					setExaminationRequestDirty(true, true);
			}
		};
		
		// Assignation des events
		txtExamination.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Pressing Enter runs the same search as a selection event on the field.
				if(e.character == SWT.CR)
					btnSearchExaminationSelected();
			}
		});
		txtExamination.addModifyListener(modif);
		txtExamination.addModifyListener(new ModifyListener()
		{
			// Holds the last trimmed code that was handled. Edits that only add or remove
			// surrounding spaces therefore trigger no new lookup.
			private String oldText = new String();
			
			public void modifyText(ModifyEvent e)
			{
				if(oldText.equals(txtExamination.getText().trim()) == false)
				{
					oldText = txtExamination.getText().trim();
					Examination ex = null;
					boolean examinationChanged = false;
					// Empty text skips the lookup: ex stays null and the name label is cleared.
					if(txtExamination.getText().length() > 0)
						ex = BaseExaminationDAO.getInstance().findByCode(txtExamination.getText().trim());
					if(ex != null)
					{
						String exam_name;
						// Joins type, subtype and name with " / ", leaving out any part that
						// starts with "-". For example, type "A", subtype "-" and name "C" give "A
						// / C".
						exam_name = ex.getExaminationType().getName()
							+ (ex.getExaminationSubType().getName().startsWith("-") ? ""
								: " / " + ex.getExaminationSubType().getName())
							+ (ex.getName().startsWith("-") ? "" : " / " + ex.getName());
						lblExaminationName.setText(exam_name);
					}
					else
						lblExaminationName.setText(new String());
					
					// A failed lookup always counts as a change, even if the row had no
					// examination before. In that case examinationChanged receives null.
					examinationChanged = ex == null || !ex.equals(examinationRequestExamination.getExamination());
					examinationRequestExamination.setExamination(ex);
					
					if(examinationChanged)
						examinationChanged(ex);
				}
				// Batch path: when a TableItem array is stored under "items" on the code field,
				// the next modify event adds a new row for each examination that
				// containsExamination does not already report. Each new row is marked new and
				// linked to the current request.
				if(txtExamination.getData("items") != null)
				{
					TableItem[] oItems = (TableItem[]) txtExamination.getData("items");
					for(TableItem tableItem : oItems)
					{
						Examination examination = (Examination) tableItem.getData();
						if(containsExamination(examination) == false)
						{
							ExaminationRequestExamination examinationRequestExamination = new ExaminationRequestExamination();
							examinationRequestExamination.setNew();
							examinationRequestExamination.setExaminationRequest(examinationRequest);
							examinationRequestExamination.setExamination(examination);
							
							addNewItem(examinationRequestExamination);
						}
					}
					// Cancel is fired programmatically to leave the edit form after the batch.
					// Clearing "items" stops the next modify event from adding the same rows
					// again.
					btnCancel.notifyListeners(SWT.Selection, new Event());
					txtExamination.setData("items", null);
				}
			}
		});
		txtExamination.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				btnSearchExaminationSelected();
			}
		});
		txtNote.getStyledText().addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(new ModifyListener()
		{

			public void modifyText(ModifyEvent e)
			{
				// Caps the note length. For example, a 32700-character note with 10 trailing
				// spaces trims to 32690 characters, then is cut to 32635.
				if(txtNote.getText().length() > 32635) {
					String szTrimmed = txtNote.getText().trim();
					txtNote.setText(szTrimmed.substring(0, Math.min(szTrimmed.length(), 32635)));
				}
				// The trimmed note is written into the row on every change, so the row matches the
				// field without waiting for a save.
				examinationRequestExamination.setNote(txtNote.getText().trim());
			}
		});
		btnSave.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Save passes true and Save-and-next passes false as the close flag.
				btnSaveSelected(true);
			}
		});

		btnSaveAndNext.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				btnSaveSelected(false);
			}
		});

		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				btnCancelSelected();
			}
		});
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Edits proposals of the same type the constructor loaded (control code -30).
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-30));
			}
		});		
		
		// The scrolled composite fills the parent. Its bottom edge is offset 5 pixels.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100, 5);
		scrolledComp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		compInScroll.setLayoutData(data);

		// The field composite stops 30 pixels above the bottom of compInScroll. The button row is
		// attached to its bottom edge in that space.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100, -30);
		compositeExaminationRequest.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblExamination.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblExamination);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtExamination.setLayoutData(data);

		// The name label sits to the right of the code field at a fixed 350-pixel width. SWT.WRAP
		// lets long names wrap onto extra lines.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtExamination);
		data.width = 350;
		lblExaminationName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtExamination);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		// The note field stretches from the left edge up to the Edit button and is 50 pixels high.
		// The button is pinned 70 pixels wide at the right edge.
		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(cmdEditCompletionProposal);
		data.height = 50;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.right = new FormAttachment(100);
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);
		// Records the note control as the lowest field placed in the form.
		lastControl = txtNote.getControl();

		// Boutons
		data = new FormData();
		// The three buttons are each 150 pixels wide and line up left to right from the left edge.
		data.top = new FormAttachment(compositeExaminationRequest);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(compositeExaminationRequest);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(compositeExaminationRequest);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	
	/**
	 * The code field's batch path uses both methods: containsExamination filters out duplicates
	 * and addNewItem receives each new row.
	 */
	public abstract void addNewItem(ExaminationRequestExamination request);
	public abstract boolean containsExamination(Examination exam);
	
	/**
	 * Called after the row's examination has been replaced; receives null when the lookup found
	 * nothing.
	 */
	protected abstract void examinationChanged(Examination exam);
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);
	protected abstract void btnSearchExaminationSelected();
	protected abstract void btnCancelSelected();
	protected abstract void btnSaveSelected(boolean close);
	/**
	 * The shared modify listener calls this with both arguments true.
	 */
	protected abstract void setExaminationRequestDirty(boolean value, boolean isTemp);
	protected abstract boolean doSaveExaminationRequest();
	public abstract boolean fillExaminationRequestList();
	protected abstract boolean validExaminationRequest();
	protected abstract String getErrors();	
}
