/*
 * Builds an SWT tab folder of examination tabs that always ends with a "+" placeholder tab;
 * selecting that last tab calls the abstract addExamination hook. Each call to addTabItem turns
 * the current "+" tab into a titled tab, fills it, and appends a new "+" tab. The inner
 * TabExamination switches between a table of ExaminationRequestExamination rows and an edit form.
 * In that form, a typed code is looked up as an Examination, its question controls are rebuilt
 * with default responses, and the note field offers completion proposals. Saving validates the
 * row, rejecting a missing or duplicate examination, then saves or updates it and returns to the
 * table or opens a blank row. Subclasses supply the dirty-state, validation, save and display
 * hooks.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.encounter.ui.search.ExaminationSearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract base: subclasses implement addExamination, the dirty-state hooks and the save and
 * validation hooks declared below.
 */
public abstract class BaseExaminationControl extends Composite {

	/**
	 * Localized labels and messages, read once when the class loads; the last three are used to
	 * build validation errors.
	 */
	static final String		EXAMEN	= Messages.getString("BaseExaminationRequestControl.EXAMEN");
	static final String		NOTE	= Messages.getString("BaseExaminationRequestControl.NOTE");
	static final String		EDIT	= Messages.getString("BaseExaminationRequestControl.EDIT");
	static final String		__SELECTIONNEZ_UN_EXAMEN=Messages.getString("ExaminationRequestControl.__SELECTIONNEZ_UN_EXAMEN");
	static final String		__CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE=Messages.getString("ExaminationRequestControl.__CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE");
	static final String		DEMANDE_DEXAMENS=Messages.getString("ExaminationRequestControl.DEMANDE_DEXAMENS");
	
	protected ArrayList<IEditionListener>	lstListener			= new ArrayList<IEditionListener>();

	protected boolean				examinationDirty;

	protected FormToolkit											toolkit;

	protected TabFolder												folder;

	/**
	 * Receives one entry each time addTabItem fills a tab; setTabExaminationList replaces the list
	 * object itself.
	 */
	protected List<TabExamination>									tabExaminationList = new ArrayList<TabExamination>();

	/**
	 * Replaced as a reference by setCurrentExamination, so the caller's list is shared rather than
	 * copied.
	 */
	protected List<Examination> currentExaminations = new ArrayList<Examination>();

	/**
	 * Reacts only when the selected index is the last tab, which after addTabItem is always the
	 * "+" placeholder, so selecting an ordinary tab does nothing.
	 */
	protected SelectionListener										selectionAddTab	= new SelectionAdapter()
																					{
																						@Override
																						public void widgetSelected(SelectionEvent e)
																						{
																							int selected = folder.getSelectionIndex();
																							if (selected == folder.getItemCount() - 1)
																								addExamination();
																						}

																					};

	protected String szErrors = new String();

	/**
	 * Sizes the tab list from the consultation count, so a null array throws here; the layout and
	 * folder must exist before any tab is added.
	 */
	public BaseExaminationControl(Composite parent, FormToolkit toolkit, Consultation[] currentConsultations)
	{
		super(parent, SWT.NONE);

		// The consultation count is used only as the initial capacity; the list still starts
		// empty.
		tabExaminationList = new ArrayList<TabExamination>( currentConsultations.length);
		createMyControl(this, toolkit);
		
		int i = 0;
		for( Examination exam: currentExaminations)
		{
			currentExaminations.add( exam);
			// Pre-increment numbers the titles from one: the first examination gets "Exam-1", the
			// second "Exam-2".
			addTabItem( new StringBuilder( "Exam-").append( ++i).toString(), exam);
		}
	}

	/**
	 * Create the control
	 * @param toolkit
	 *
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit)
	{
		// The toolkit is kept because addPlusItem and the tab contents adapt their composites with
		// it later, so this method must run before addTabItem.
		this.toolkit = toolkit;
		FormLayout layout;
		FormData data;

		layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		parent.setBackground(LibPlugin.white);

		// The folder is attached at the top, left and right only, so its height follows its
		// preferred size rather than filling the parent.
		folder = new TabFolder(parent, SWT.NONE);
		folder.setBackground(LibPlugin.white);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		folder.setLayoutData(data);
		folder.setLayout(new FillLayout());

	}

	protected abstract void addExamination();

	protected abstract void delConsultation();

	/**
	 * Appends a tab labelled "+" whose white composite, with a FormLayout and 2-pixel margins,
	 * becomes the content area of a real tab on the next addTabItem call.
	 */
	private void addPlusItem()
	{
		FormLayout layout;
		final TabItem tab = new TabItem(folder, SWT.NONE);
		tab.setText("+");
		Composite compTab = new Composite(folder, SWT.NONE);
		layout = new FormLayout();
		layout.marginTop = 2;
		layout.marginBottom = 2;
		layout.marginLeft = 2;
		layout.marginRight = 2;
		compTab.setLayout(layout);
		compTab.setBackground(LibPlugin.white);
		tab.setControl(compTab);
		toolkit.adapt(compTab);
	}

	/**
	 * On an empty folder the placeholder is created first and no listener is removed; on later
	 * calls the listener is removed and re-added at the end, so it stays registered exactly once.
	 */
	protected Composite addTabItem(String title, Examination exam)
	{
		if (folder.getItemCount() == 0)
			addPlusItem();
		else
			folder.removeSelectionListener(selectionAddTab);

		// At this point the last item is always the "+" placeholder, which is renamed and filled
		// in place rather than being replaced.
		TabItem tab = folder.getItem(folder.getItemCount() - 1);
		tab.setText(title);
		Composite compTab = (Composite) tab.getControl();
		TabExamination	tabConsult = addControlsToCompTab( compTab, exam);
		// Shrinking the width by one pixel and then restoring it changes the size twice, which
		// forces the new children to be laid out even when the final size is unchanged.
		Point p = compTab.getSize();
		compTab.setSize(new Point(p.x - 1, p.y));
		compTab.setSize(p);
		tabExaminationList.add( tabConsult);
		/*
		 * Ajout de l'item +
		 */
		addPlusItem();
		// The listener is re-added only after the new "+" tab exists, so a later selection of the
		// last tab reaches the placeholder.
		folder.addSelectionListener(selectionAddTab);
		return compTab;
	}

	/**
	 * Creates a white "EXAMEN" group with 5-pixel margins and spacing inside the tab composite,
	 * records the tab entry and asks the subclass to display it.
	 */
	protected TabExamination addControlsToCompTab(Composite parent, Examination exam)
	{
		FormGroup grpProfessionnel = new FormGroup(parent, SWT.NONE, toolkit);
		grpProfessionnel.setText(EXAMEN);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		grpProfessionnel.setLayout(layout);
		grpProfessionnel.setBackground(LibPlugin.white);
		toolkit.adapt(grpProfessionnel);

		TabExamination tabExam = null;

		tabExaminationList.add(tabExam);
		toolkit.adapt(parent);
		this.showCurrentExamination( tabExam);
		return tabExam;
	}

	
	protected abstract void btnEditCompletionProposalNote(TabExamination tabExam);

	protected abstract void btnEditCompletionProposalDestinataire(TabExamination tabExam);
	
	protected abstract void btnSearchReferingProfessionnalSelected(TabExamination tabExam);
	
	protected abstract void validReferingProfessionnalCode(TabExamination tabExam, String value);
	
	protected abstract void setExaminationDirty(boolean dirty, boolean set);
	
	/**
	 * TabExamination.setExaminationRequestDirty forwards both of its arguments here, so the second
	 * flag carries its isTemp meaning.
	 */
	protected abstract void setDirty(boolean dirty, boolean set);
	
	public abstract void showCurrentExamination(TabExamination tabExam);
	
	protected abstract void doSaveExamination(TabExamination tabExam); 
	
	protected abstract boolean validExamination(TabExamination tabExam);
	
	protected abstract String getErrors();
	
	/**
	 * Stores the list itself, so the caller's later changes are visible here.
	 */
	protected void setCurrentExamination( List<Examination> consultations)
	{
		this.currentExaminations = consultations;
	}

	
	
	public List<TabExamination> getTabExaminationList() {
		return tabExaminationList;
	}

	public void setTabExaminationList(List<TabExamination> tabConsultationList) {
		this.tabExaminationList = tabConsultationList;
	}

	/**
	 * A switchable table whose rows are ExaminationRequestExamination objects of one examination
	 * request, with an edit form built by createEditionControl.
	 */
	protected class TabExamination extends BaseSwitchTable
	{

		/**
		 * The row currently in the edit form; createNewItem and editItem replace it, and the code
		 * and note listeners write the examination and the note into it.
		 */
		protected ExaminationRequestExamination	examinationRequestExamination;

		/**
		 * The request that every new row is attached to; fillExaminationRequestList reloads rows
		 * from it only once it has an id.
		 */
		protected ExaminationRequest	examinationRequest;

		private FormButton		cmdEditCompletionProposal;
		protected ScrolledComposite	scrolledComp;
		protected Composite		compInScroll;
		protected Composite		compositeExaminationRequest;
		protected FormLabel		lblExamination;
		protected FormSearchText txtExamination;
		protected FormLabel	lblExaminationName;
		protected FormLabel		lblNote;
		protected AssistText		txtNote;
		
		protected IProposalListener proposalListener;

		

		/**
		 * Loads the note field's completion proposals; any exception is logged and the tab is
		 * still built, just without proposals.
		 */
		public TabExamination(Composite parent, FormToolkit toolkit, ExaminationRequest examinationRequest, Examination c)
		{
			super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
			this.examinationRequest = examinationRequest;
			currenExamination = c;
			
			try {
				User user = DossierHibernatePlugin.getCurrentUser();
				List<ICompletionProposalHibernate> lstCompletions = null;
				// -30: completion proposal control of the note field
				if (user.getIdPerson() != null) {
					// With a user person id, proposals are filtered by that user, the encounter's
					// language and the patient person's language code; otherwise all proposals of
					// the type are loaded.
					Encounter enc = examinationRequest.getEncounterAnchor().getEncounter();
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO
							.getInstance().findByControl(-30),
							DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(), enc.getPatient().getPerson().getLanguageCode());
				} else {
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-30));
				}
				txtNote.addCompletionProposals(lstCompletions);
			} catch (Exception e) {
				LibPlugin.log( "Erreur", e);
			}
			
			
		}

		/**
		 * Rebuilt by validExaminationRequest and shown by btnSaveSelected when validation fails.
		 */
		protected String						szErrors = new String();

		/**
		 * True while the edit form holds unsaved changes; only setExaminationRequestDirty and its
		 * callers change it.
		 */
		protected boolean						examinationRequestDirty = false;

		/**
		 * The question controls currently shown under the note; clearQuestions disposes them
		 * before a rebuild.
		 */
		protected List<ExaminationQuestionControl>	lstQuestions = new ArrayList<ExaminationQuestionControl>();

		protected Composite						parent;

		/**
		 * The control the next question attaches below; it is reset to the note field whenever the
		 * questions are cleared.
		 */
		protected Control lastControl;

		protected Examination currenExamination;

		/**
		 * @return the btnSave
		 */
		protected FormButton getBtnSave()
		{
			return btnSave;
		}

		/**
		 * @return the btnSaveAndNext
		 */
		protected FormButton getBtnSaveAndNext()
		{
			return btnSaveAndNext;
		}

		/**
		 * Create the edition control
		 */
		protected void createEditionControl(BaseSwitchTable base)
		{
			// Builds the form inside base.cEdit: a vertically scrolling composite holds
			// compInScroll, which contains the fields composite and, below it, the Save,
			// Save-and-next and Cancel buttons.
			FormLayout layout;
			FormData data;
			Composite parent = base.cEdit;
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

			compositeExaminationRequest = new Composite(compInScroll, SWT.NONE);
			compositeExaminationRequest.setBackground(LibPlugin.white);
			layout = new FormLayout();
			layout.marginBottom = 0;
			layout.marginHeight = 5;
			layout.spacing = 5;
			layout.marginLeft = 5;
			layout.marginRight = 5;
			compositeExaminationRequest.setLayout(layout);

			scrolledComp.setContent(compInScroll);
			scrolledComp.setExpandHorizontal(true);
			scrolledComp.setExpandVertical(true);

			lblExamination = new FormLabel(compositeExaminationRequest, EXAMEN, SWT.NONE, toolkit);
			txtExamination = new FormSearchText(compositeExaminationRequest, toolkit,"!!!!!!!!!!", MaskedText.VALID_WITH_COLOR, 0, SWT.NONE);
			lblExaminationName = new FormLabel(compositeExaminationRequest, "", SWT.WRAP, toolkit);
			lblNote = new FormLabel(compositeExaminationRequest, NOTE, SWT.NONE, toolkit);
			txtNote = new AssistText(compositeExaminationRequest, toolkit);
			cmdEditCompletionProposal = new FormButton(compositeExaminationRequest, EDIT, SWT.PUSH, toolkit);
	
			btnSave = new FormButton(compInScroll, SAVE, SWT.PUSH, toolkit);
			btnSave.setToolTipText(SAVE_TTT);
	
			btnSaveAndNext = new FormButton(compInScroll, SAVE_NEW, SWT.PUSH, toolkit);
			btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
	
			btnCancel = new FormButton(compInScroll, CANCEL, SWT.PUSH, toolkit);
			btnCancel.setToolTipText(CANCEL_TTT);
	
			// Two table columns are created, 300 and 200 pixels wide.
			addColumn( 300, EXAMEN);
			addColumn( 200, NOTE);
			setIsEditable(true);
			
			// Marks the form dirty only when the changed widget has focus, so text that code sets
			// while another control has focus does not count as an edit.
			ModifyListener modif = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if ((((Control)e.widget).isFocusControl()))
						setExaminationRequestDirty( true, true);
				};
			};
			
			// Pressing Enter in the code field opens the examination search view, like the field's
			// selection event below.
			txtExamination.addKeyListener( new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if( e.character == SWT.CR)
						btnSearchExaminationSelected();
				}
			});
			
			txtExamination.addModifyListener( modif);
			// Looks the code up only when the trimmed text differs from the last text seen; for
			// example "ABC " after "ABC" is skipped.
			txtExamination.addModifyListener( new ModifyListener() {
				private String oldText = new String();
				@Override
				public void modifyText(ModifyEvent e) {
					if( ! oldText.equals( txtExamination.getText().trim()))
					{
						oldText = txtExamination.getText().trim();
						Examination ex = null;
						boolean examinationChanged = false;
						// Empty text skips the lookup, so ex stays null and the row's examination
						// is cleared.
						if( txtExamination.getText().length() > 0)
						{
							ex = BaseExaminationDAO.getInstance().findByCode(txtExamination.getText().trim());
						}
						if( ex != null)
						{
							// The label reads "Type / SubType / Name", leaving out any subtype or
							// name that starts with "-": type "Radio", subtype "-" and name
							// "Chest" give "Radio / Chest".
							String exam_name = new StringBuilder( String.valueOf( ex.getExaminationType().getName()))
								.append( ex.getExaminationSubType().getName().startsWith( "-") ? "" : new StringBuilder( " / ").append( ex.getExaminationSubType().getName()).toString())
								.append( ex.getName().startsWith( "-") ? "" : new StringBuilder( " / ").append( ex.getName()).toString())
								.toString();
							lblExaminationName.setText( exam_name);
						} else
							lblExaminationName.setText( new String());
						// A null result always counts as a change, so clearing the code always
						// calls examinationChanged(null), which marks the row's responses deleted.
						examinationChanged = ex == null || ! ex.equals( examinationRequestExamination.getExamination());
						examinationRequestExamination.setExamination( ex);
						if( examinationChanged)
							examinationChanged( ex);
					}
					// When the field carries an "items" array of TableItems, each examination not
					// already in the list becomes a new row through addNewItem.
					if( txtExamination.getData( "items") != null)
					{
						TableItem[] oItems = (TableItem[]) txtExamination.getData( "items");
						for( TableItem tableItem: oItems)
						{
							Examination examination = (Examination) tableItem.getData();
							if( ! containsExamination(examination))
							{
								ExaminationRequestExamination examinationRequestExamination = new ExaminationRequestExamination();
								examinationRequestExamination.setNew();
								examinationRequestExamination.setExaminationRequest( examinationRequest);
								examinationRequestExamination.setExamination( examination);
								addNewItem(examinationRequestExamination);
							}
						}
						// Clicking Cancel in code leaves the edit form; clearing "items"
						// afterwards keeps the same selection from being added again on the next
						// modify event.
						btnCancel.notifyListeners( SWT.Selection, new Event());
						txtExamination.setData( "items", null);
					}
				}});
			
			txtExamination.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent arg0)
				{
					btnSearchExaminationSelected();
				}
			});
			
			txtNote.getStyledText().addModifyListener(modif);
			txtNote.getStyledText().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Text longer than 32635 characters is trimmed and cut to that length; the
					// setText call fires this listener again with the shorter text.
					if( txtNote.getText().length() > 32635)
						txtNote.setText( txtNote.getText().trim().substring( 0, 32635));
					// The row always receives the trimmed note, so leading and trailing blanks are
					// not kept on the row.
					examinationRequestExamination.setNote( txtNote.getText().trim());
				}});
			btnSave.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent arg0)
				{
					btnSaveSelected(true);
				}
			});

			btnSaveAndNext.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent arg0)
				{
					btnSaveSelected(false);
				}
			});

			btnCancel.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent arg0)
				{
					btnCancelSelected();
				}
			});
	
	
			cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent arg0)
				{
					// Opens the proposal editor for the same proposal type that the constructor
					// loaded for the note field.
					btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-30));
				}
			});
			
			// The scroll area fills cEdit, with its bottom edge offset 5 pixels past the bottom.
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

			// The fields composite stops 30 pixels above the bottom; the three buttons attach
			// below it in that space.
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			data.bottom = new FormAttachment(100,-30);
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

			// The examination name sits at the top, right of the code field, with a fixed width of
			// 350 so long names wrap.
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment( txtExamination);
			data.width = 350;
			lblExaminationName.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(txtExamination);
			data.left = new FormAttachment(0);
			lblNote.setLayoutData(data);

			// The note spans from the left edge to the edit button on the right and is 50 pixels
			// high.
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
			
			// Question controls added by examinationChanged stack below this control.
			lastControl = txtNote.getControl();
			
			data = new FormData();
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
		 * Starts a blank row bound to the request; clearing the code fires the lookup listener,
		 * which sets the new row's examination to null when the previous text was not empty.
		 */
		protected void createNewItem()
		{
			examinationRequestExamination = new ExaminationRequestExamination();
			examinationRequestExamination.setExaminationRequest(examinationRequest);
			
			txtNote.setText(examinationRequestExamination.getNote());
			txtExamination.setText( new String());

			clearQuestions();
			setExaminationRequestDirty(true, true);
			txtExamination.setFocus();
		}

		/**
		 * Setting the code may not fire the lookup when the text is unchanged, so
		 * examinationChanged is called explicitly to rebuild the questions for the selected row.
		 */
		protected void editItem(ListTable.IListTableItem selection)
		{
			examinationRequestExamination = (ExaminationRequestExamination) selection;
			txtExamination.setText( examinationRequestExamination.getExamination().getCode());
			txtNote.setText(examinationRequestExamination.getNote());
			examinationChanged( examinationRequestExamination.getExamination());
			setExaminationRequestDirty(true, true);
		}

		/**
		 * Acts only while the edit form is showing: it drops the dirty state and switches back to
		 * the table.
		 */
		public void btnCancelSelected()
		{
			if (!isTableVisible())
			{
				setExaminationRequestDirty(false, true);
				switchFocus();
			}
		}

		/**
		 * @param boolSwitch
		 */
		public void btnSaveSelected(boolean boolSwitch)
		{
			// Does nothing unless the form is dirty; a valid row is saved, then the tab returns to
			// the table when boolSwitch is true or starts a new blank row when it is false.
			if (examinationRequestDirty)
			{
				if (validExaminationRequest())
				{
					try
					{
						// Responses whose text is blank after trimming are marked deleted before
						// the row is saved or updated.
						for( StatusList.IStatusListItem item: examinationRequestExamination.getResponses().getNotDeleted())
						{
							if( ((Response)item).getResponse().trim().length() == 0)
								item.setDeleted();
						}
						if (isNew())
							save(examinationRequestExamination);
						else
							updated();
						// Per setExaminationRequestDirty, (true, false) clears the local flag
						// while passing true with isTemp false to setDirty.
						setExaminationRequestDirty(true, false);
					}
					catch (Exception e)
					{
						// A save failure is only logged; the switch to the table or to a new row
						// below still happens.
						LibPlugin.log( "Erreur", e);
					}
					if (boolSwitch)
						switchFocus();
					else
						createNewItem();
				}
				else
				{
					// getErrors here resolves to this tab's own method, so the box shows the text
					// from the last validExaminationRequest call and appears only when that text
					// is not empty.
					if (getErrors().length() > 0)
					{
						MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
						msgBox.setText("Erreur");
						msgBox.setMessage(getErrors());
						msgBox.open();
					}
				}
			}
		}

		public String getErrors()
		{
			return szErrors;
		}

		/**
		 * @param value
		 */
		protected void setExaminationRequestDirty(boolean value, boolean isTemp)
		{
			// Local flag results: (true, true) gives true, (false, either) gives false, and (true,
			// false) gives false after setDirty has been told true.
			setDirty( value, isTemp);
			if (value && !isTemp)
				examinationRequestDirty = false;
			else
				examinationRequestDirty = value;
		}

		public boolean validExaminationRequest()
		{
			// A form that is not dirty is reported valid without any checks, and szErrors keeps
			// its previous text.
			boolean valid = true;
			if (examinationRequestDirty)
			{
				szErrors = new String();
				
				// The null check comes first, so containsExamination never receives a null
				// examination.
				if (examinationRequestExamination.getExamination() == null)
				{
					szErrors = szErrors.concat( new StringBuilder( String.valueOf( __SELECTIONNEZ_UN_EXAMEN)).append( '\r').toString());
					valid = false;
				} else if( containsExamination( examinationRequestExamination.getExamination())) 
				{
					szErrors = szErrors.concat( new StringBuilder( String.valueOf( __CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE)).append( '\r').toString());
					valid = false;
				}
				// On failure the header comes first and every line ends with '\r': a missing
				// examination gives DEMANDE_DEXAMENS, '\r', __SELECTIONNEZ_UN_EXAMEN, '\r'.
				if( ! valid)
					szErrors =  new StringBuilder( String.valueOf( DEMANDE_DEXAMENS)).append( '\r').append( szErrors).toString();
			}
			return valid;
		}

		/**
		 * @param newExamination
		 * @return
		 */
		public boolean containsExamination(Examination newExamination) 
		{
			// Compares examination ids by int value against the rows that are not deleted; when an
			// existing row is being edited with exactly one table row selected, the first entry
			// matching that selected row's examination is removed from the list first, so the
			// edited row is not counted as its own duplicate.
			boolean contains = false;
			List<StatusList.IStatusListItem> lstExaminations = getStatusList().getNotDeleted();
			if( ! isNew() && getTable().getItemCount() > 0 && getTable().getSelection().length == 1)
			{
				Object currentObject = getTable().getSelection()[0].getData(); 
				for( int i = 0; i < lstExaminations.size(); i++)
				{
					Examination exam = ((ExaminationRequestExamination)lstExaminations.get( i)).getExamination();
					if( exam.getId().intValue() == ((ExaminationRequestExamination)currentObject).getExamination().getId().intValue())
					{
						lstExaminations.remove( i);
						break;
					}
				}
			}
			// The first id match stops the loop; an empty list gives false.
			for( Object item: lstExaminations)
			{
				Examination exam = ((ExaminationRequestExamination)item).getExamination();
				if( exam.getId().intValue() == newExamination.getId().intValue())
				{
					contains = true;
					break;
				}
			}
			return contains;
		}

		/**
		 * A form still open is saved when dirty or otherwise closed; then the pending status-list
		 * operations run, the list is cleared and reloaded from the database.
		 */
		public boolean doSaveExaminationRequest()
		{
			boolean hasRecords = false;
			if (!isTableVisible())
				if (examinationRequestDirty)
					btnSaveSelected(true);
				else
					switchFocus();
			// The returned flag comes from the status-list operations, not from the reload below.
			hasRecords = getStatusList().doOperations();
			getStatusList().clear();
			fillExaminationRequestList( );
			return hasRecords;
		}

		public boolean fillExaminationRequestList( )
		{
			boolean hasRecords = false;
			try {
				// The table is always cleared first, so a request without an id shows no rows and
				// returns false.
				clearList();
				if (examinationRequest.getId() != null)
				{
					List<ExaminationRequestExamination> lstExaminationRequestExamination = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(examinationRequest);
					for (ExaminationRequestExamination examination : lstExaminationRequestExamination) {
						addItem(examination);
						hasRecords = true;
					}
				}
			} catch (Exception e) {
				LibPlugin.log( "Erreur", e);
			}
			return hasRecords;
		}

		public void setDirtyBecauseItsSeen()
		{
			// Passes isTemp false, the same combination that btnSaveSelected uses after a save.
			setDirty( true, false);
		}

		public void addProposalListener(IProposalListener listener) 
		{
			// Only one listener is kept; a later call replaces it, and it is attached to the note
			// field each time the proposal list changes.
			this.proposalListener = listener;
		}
		
		
		protected void btnEditCompletionProposalSelected( CompletionProposalType type)
		{
			try
			{
				// The note's selected text is copied into the proposal type before the editor
				// opens, so the editor starts from that selection.
				String text = txtNote.getStyledText().getSelectionText();
				{
					type.setText( text);
					ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor( type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
					// When the editor reports a new proposal list, the note's proposals are
					// replaced and the stored proposal listener is attached again.
					theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
						public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
							txtNote.clearCompletionProposalList();
							txtNote.addCompletionProposals( lstProposals);
							txtNote.addProposalListener( proposalListener);
						}
					});
				}
			}
			catch (PartInitException e)
			{
				LibPlugin.log("Erreur", e);
			}
		}
		protected void btnSearchExaminationSelected()
		{
			// Opens the examination search view bound to the code field.
			BaseSearchView.openView(ExaminationSearchView.class, txtExamination); 
		}

		private void clearQuestions() 
		{
			for( ExaminationQuestionControl question: lstQuestions)
				question.dispose();
			lstQuestions.clear();
			lastControl = txtNote.getControl();
			// Shrinking the inner composite to 1x1 before computing its preferred size lets the
			// scroll area shrink to what remains after the questions are removed.
			compInScroll.setSize( 1, 1);
			scrolledComp.setMinSize( compInScroll.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}

		/**
		 * @param examination 
		 * 
		 */
		protected void examinationChanged(Examination examination)
		{
			// A null examination marks every not-deleted response deleted and builds no questions.
			clearQuestions( );
			FormData data;
			if( examination == null)
			{
				List<StatusList.IStatusListItem> lstItems = examinationRequestExamination.getResponses().getNotDeleted();
				for( StatusList.IStatusListItem item: lstItems)
					item.setDeleted(); 
				return;
			}
			List<Question> lst = BaseQuestionDAO.getInstance().findByExamination( examination);
			for( Question question: lst)
			{
				// A missing response is created for every question except type 6 questions whose
				// French text starts with "-"; those controls receive a null response, and types
				// other than 0 and 6 get a new response with no answer set.
				Response response = null;
				response = examinationRequestExamination.getResponse( question);
				// missing responses get a default answer: "no" for type 0, "yes" for type 6
				if( response == null && question.getQuestionType().intValue() != 6 || response == null && question.getQuestionType().intValue() == 6 && ! question.getQuestionFr().startsWith( "-"))
				{
					response = new Response();
					response.setNew();
					response.setQuestion( question);
					if( question.getQuestionType().intValue() == 0)
						response.setResponse( Question.ANSWER_NO);
					else if( question.getQuestionType().intValue() == 6)
						response.setResponse( Question.ANSWER_YES);
					response.setExaminationRequestExamination( examinationRequestExamination);
					examinationRequestExamination.getResponses().add(response);
				}
				// Each question control spans the full width below the previous one, so the
				// questions keep the order returned by findByExamination.
				ExaminationQuestionControl control = new ExaminationQuestionControl( compositeExaminationRequest, SWT.NONE, toolkit, question, response, examinationRequest); 
				lstQuestions.add( control);
				data = new FormData();
				data.top = new FormAttachment(lastControl);
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(100);
				control.setLayoutData(data);

				lastControl = control;
			}
			// Relayout and a fresh minimum size make the scroll area cover all the new questions.
			compositeExaminationRequest.layout( true);
			scrolledComp.setMinSize( compInScroll.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}

		/**
		 * @param examinationRequestExamination
		 */
		public void addNewItem(ExaminationRequestExamination examinationRequestExamination) 
		{
			// Saves the row directly; the code field's "items" handling uses it for each newly
			// picked examination.
			save( examinationRequestExamination);
		}
	}

}
