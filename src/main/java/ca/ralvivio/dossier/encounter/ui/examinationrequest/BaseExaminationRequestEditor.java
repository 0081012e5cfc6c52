/*
 * Builds the examination-request section of an encounter editor: a severity choice, a free-text
 * note with completion proposals, extra questions, the table of requested examinations and a side
 * panel of saved examination groups. All of these are bound to one ExaminationRequest, loaded for
 * the encounter anchor or created for it. Widget listeners write straight into that request and
 * flag the editor dirty, while subclasses supply the anchor and the group operations through the
 * abstract methods. Selecting a group highlights its examinations in the request table, and a
 * right-click menu offers group actions that depend on whether the group is shared or owned by the
 * encounter's professional. addDisposeListener must be called before createMyControl for its
 * listener to be attached.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormRadio;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses must fill tblGroups with rows whose data is an ExaminationGroup, because the key,
 * selection and menu code cast each selected row's data to that type.
 */
public abstract class BaseExaminationRequestEditor extends BaseSubEditor {

	private static final String DEMANDE_EXAMEN = Messages.getString("BaseExaminationRequestEditor.DEMANDE_EXAMEN"); //$NON-NLS-1$
	private static final String SEVERITY = Messages.getString("BaseExaminationRequestEditor.SEVERITY"); //$NON-NLS-1$

	private static final String NON_URGENT = Messages.getString("BaseExaminationRequestEditor.NON_URGENT"); //$NON-NLS-1$
	private static final String SEMI_URGENT = Messages.getString("BaseExaminationRequestEditor.SEMI_URGENT"); //$NON-NLS-1$
	private static final String URGENT = Messages.getString("BaseExaminationRequestEditor.URGENT"); //$NON-NLS-1$
	private static final String EDIT = Messages.getString("BaseExaminationRequestControl.EDIT"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseExaminationRequestControl.NOTE"); //$NON-NLS-1$
	private static final String NEW_GROUP = Messages.getString("BaseExaminationRequestEditor.NEW_GROUP"); //$NON-NLS-1$
	private static final String SAVE_GROUP = Messages.getString("BaseExaminationRequestEditor.SAVE_GROUP"); //$NON-NLS-1$
	private static final String REQUESTS_GROUPING = Messages.getString("BaseExaminationRequestEditor.REQUESTS_GROUPING"); //$NON-NLS-1$
	private static final String GROUPS_ACTIVE_PROF = Messages.getString("ExaminationRequestEditor.GROUPS_ACTIVE_PROF"); //$NON-NLS-1$
	private static final String GROUPS_OTHER_PROF = Messages.getString("ExaminationRequestEditor.GROUPS_OTHER_PROF"); //$NON-NLS-1$
	private static final String GROUPS_WITHOUT_PROF = Messages.getString("ExaminationRequestEditor.GROUPS_WITHOUT_PROF"); //$NON-NLS-1$
	/**
	 * Package-visible suffix appended to the source group's name when a group is duplicated or
	 * copied as a shared group.
	 */
	static final String COPY = Messages.getString("ExaminationRequestEditor.COPY"); //$NON-NLS-1$
	private static final String DUPLIQUER_CE_GROUPE = Messages.getString("ExaminationRequestEditor.DUPLIQUER_CE_GROUPE"); //$NON-NLS-1$
	private static final String MOVE_GROUP_IN_GROUPS_OF = Messages.getString("ExaminationRequestEditor.MOVE_GROUP_IN_GROUPS_OF"); //$NON-NLS-1$
	private static final String RENAME_GROUP = Messages.getString("ExaminationRequestEditor.RENAME_GROUP"); //$NON-NLS-1$
	private static final String DELETE_GROUP = Messages.getString("ExaminationRequestEditor.DELETE_GROUP"); //$NON-NLS-1$
	private static final String MAKE_GROUP_AVAILABLE_TO_ALL = Messages.getString("ExaminationRequestEditor.MAKE_GROUP_AVAILABLE_TO_ALL"); //$NON-NLS-1$
	private static final String CUT_PASTE_GROUP_FOR_ALL = Messages.getString("ExaminationRequestEditor.CUT_PASTE_GROUP_FOR_ALL"); //$NON-NLS-1$



	private Section sectionExaminationRequest;
	protected Composite compositeExaminationRequest;


	private FormGroup grpSeverity;
	protected Button optNonUrgent;
	protected Button optSemiUrgent;
	protected Button optUrgent;

	protected FormLabel lblNote;
	protected AssistText txtNote;

	private FormButton cmdEditCompletionProposal;

	protected ExaminationRequestExtraQuestion examinationRequestExtraQuestion;

	protected ExaminationRequestControl examinationRequestControl;

	private FormButton 	cmdCreateGroup;
	private FormButton 	cmdSaveGroup;

	private FormLabel lblGroups;
	protected Table tblGroups;
	protected FormButton chkActiveProf;
	protected FormButton chkOtherProf;
	protected FormButton chkWithoutProf;

	
	/**
	 * The single request edited by this section. The same instance is handed to
	 * ExaminationRequestExtraQuestion and ExaminationRequestControl, so their edits and the
	 * listeners here all act on one object.
	 */
	protected ExaminationRequest currentExaminationRequest;

	/**
	 * Held until createMyControl runs, which attaches it to compMain; a listener set after that
	 * call is stored but never attached.
	 */
	private DisposeListener disposeListener;

	protected boolean examinationRequestDirty;

	protected String szErrors = new String();


	protected List<ExaminationRequestExamination> lstExaminations = new ArrayList<ExaminationRequestExamination>();
	protected ExaminationRequestExamination examinationRequestExamination;


	/**
	 * Orders examinations by id only. The group-selection listener sorts with it and
	 * binary-searches with an id-only probe, so every examination compared must have a non-null
	 * id.
	 */
	protected Comparator<Examination> compareExamination = new Comparator<Examination>() {
		public int compare(Examination o1, Examination o2) {
			return o1.getId().compareTo(o2.getId());
		}
	};

	@Override
	public void createMyControl(final Composite parent) {
		// An anchor without an id has never been saved, so no request can exist for it and the
		// lookup is skipped.
		if (getEncounterAnchor().getId() != null) {
			currentExaminationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(getEncounterAnchor());
		}
		// Covers both an unsaved anchor and a saved anchor that has no request yet; the new
		// request is linked to the anchor but is not saved here.
		if (currentExaminationRequest == null) {
			currentExaminationRequest = new ExaminationRequest();
			currentExaminationRequest.setEncounterAnchor(getEncounterAnchor());
		}

		// compMain comes from BaseSubEditor; the listener is attached only if addDisposeListener
		// was called earlier.
		if (disposeListener != null) {
			compMain.addDisposeListener(disposeListener);
		}

		{
			FormLayout layout = new FormLayout();
			layout.marginWidth = 5;
			layout.marginHeight = 5;
			layout.spacing = 5;
			parent.setLayout(layout);
		}



		{
			// The section is created expanded, and its inner composite set as client below carries
			// every other control of this editor.
			sectionExaminationRequest = toolkit.createSection(parent, Section.EXPANDED);
			sectionExaminationRequest.setText(DEMANDE_EXAMEN);
			toolkit.createCompositeSeparator(sectionExaminationRequest);
		}

		{
			compositeExaminationRequest = toolkit.createComposite(sectionExaminationRequest);

			sectionExaminationRequest.setClient(compositeExaminationRequest);
			FormLayout layout = new FormLayout();
			layout.marginWidth = 5;
			layout.marginHeight = 5;
			layout.spacing = 5;
			compositeExaminationRequest.setLayout(layout);
		}

		{
			grpSeverity = new FormGroup(compositeExaminationRequest, SWT.NONE, toolkit);
			grpSeverity.setText(SEVERITY);
			grpSeverity.setBackground(LibPlugin.white);
			grpSeverity.setForeground(LibPlugin.white);
			grpSeverity.setLayout(new FormLayout());
		}
		{
			optNonUrgent = new FormRadio(grpSeverity, NON_URGENT, SWT.RADIO, toolkit);
		}
		{
			optSemiUrgent = new FormRadio(grpSeverity, SEMI_URGENT, SWT.RADIO, toolkit);
		}
		{
			optUrgent = new FormRadio(grpSeverity, URGENT, SWT.RADIO, toolkit);
		}
		{
			lblNote = new FormLabel(compositeExaminationRequest, NOTE, SWT.NONE, toolkit);
		}
		{
			txtNote = new AssistText(compositeExaminationRequest, toolkit);
			try {
				// When the user is linked to a person, proposals are narrowed to that user, the
				// encounter language and the patient's language code; otherwise every proposal of
				// the type is offered. Both branches use the type found for control code -29, the
				// same one the edit button passes on.
				User user = DossierHibernatePlugin.getCurrentUser();
				List<ICompletionProposalHibernate> lstCompletions = null;
				if (user.getIdPerson() != null) {
					Encounter enc = currentExaminationRequest.getEncounterAnchor().getEncounter();
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(
							BaseCompletionProposalTypeDAO.getInstance().findByControl(-29),
							DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(), enc.getPatient().getPerson().getLanguageCode());
				} else {
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-29));
				}
				txtNote.addCompletionProposals(lstCompletions);
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
		}
		{
			cmdEditCompletionProposal = new FormButton(compositeExaminationRequest, EDIT, SWT.PUSH, toolkit);
			
		}

		{
			examinationRequestExtraQuestion = new ExaminationRequestExtraQuestion(compositeExaminationRequest, toolkit, currentExaminationRequest);
			
		}

		{
			examinationRequestControl = new ExaminationRequestControl(compositeExaminationRequest, toolkit, currentExaminationRequest);
			
		}
		{
			cmdCreateGroup = new FormButton(compositeExaminationRequest, NEW_GROUP, SWT.PUSH, toolkit);
			
		}
		{
			cmdSaveGroup = new FormButton(compositeExaminationRequest, SAVE_GROUP, SWT.PUSH, toolkit);
			
		}
		{
			lblGroups = new FormLabel(compositeExaminationRequest, REQUESTS_GROUPING, SWT.NONE, toolkit);			
		}
		{
			chkActiveProf = new FormButton(compositeExaminationRequest, GROUPS_ACTIVE_PROF, SWT.CHECK, toolkit);
		}
		{
			chkOtherProf = new FormButton(compositeExaminationRequest, GROUPS_OTHER_PROF, SWT.CHECK, toolkit);		
		}
		{
			chkWithoutProf = new FormButton(compositeExaminationRequest, GROUPS_WITHOUT_PROF, SWT.CHECK, toolkit);
		}
		{
			tblGroups = toolkit.createTable(compositeExaminationRequest, SWT.BORDER | SWT.FULL_SELECTION);			
		}

		// Receives edition changes from the request table. Temporary edits go to setTempDirty, the
		// others to setDirty, and in both cases the editor is marked as having records.
		IEditionListener editionListener = new IEditionListener() {
			
			public void editionStateChanged(boolean edition, boolean isTemp) {
				if (isTemp) {
					setTempDirty(edition);
				} else {
					setDirty(edition);
				}
				setHasRecords(true);
			}
		};
		// Only text typed while the widget has focus counts as a change, so filling fields from
		// code does not make the editor dirty.
		ModifyListener modif = new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				if (((Control)e.widget).isFocusControl()) {
					setDirty(true);
					setHasRecords(true);
				}
			}
		};

		// Shared by the radios and the extra questions; any selection marks the editor dirty
		// without checking focus.
		SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDirty(true);
			};
		};

		// Each radio carries two listeners: the shared one marks the editor dirty and the second
		// stores the severity code, 0 for non-urgent, 1 for semi-urgent and 2 for urgent.
		optNonUrgent.addSelectionListener(modifSelect);
		optNonUrgent.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				currentExaminationRequest.setSeverity(new Integer(0));
			}
		});
		optSemiUrgent.addSelectionListener(modifSelect);
		optSemiUrgent.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				currentExaminationRequest.setSeverity(new Integer(1));
			}
		});
		optUrgent.addSelectionListener(modifSelect);
		optUrgent.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				currentExaminationRequest.setSeverity(new Integer(2));
			}
		});

		txtNote.getStyledText().addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				// On limite la note à 32671 caractères
				if (txtNote.getText().length() > 32671) {
					txtNote.setText(txtNote.getText().substring(0, 32671).trim());
				}
				currentExaminationRequest.setNote(txtNote.getText().trim());
			}
		});
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Opens the edit action for the same completion-proposal type that fed the note's
				// proposals.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-29));
			}
		});
		cmdCreateGroup.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				createGroup();
			}
		});
		cmdSaveGroup.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				saveGroup();
			}
		});

		examinationRequestControl.addEditionListener(editionListener);
		examinationRequestExtraQuestion.addEditionListener(modif, modifSelect);
		examinationRequestExtraQuestion.addExpansionListener(new IExpansionListener() {
			
			public void expansionStateChanging(ExpansionEvent e) {
			}
			
			public void expansionStateChanged(ExpansionEvent e) {
				// Re-lays out the request table when the extra-question section opens or closes,
				// so it takes up or gives back the space.
				examinationRequestControl.layout(true);
				e.getState();
			}
		});
		// Each filter checkbox reloads the group list, then stores its state as 1 or 0 under its
		// own key in the dialog settings. These values are read back at the end of
		// createMyControl.
		chkActiveProf.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fillGroupList();
				int value = chkActiveProf.getSelection( ) ? 1 : 0;

				dsinfo.put("activeProf", value);
				setDialogSettingFile(dsinfo, null);
			};
		});
		chkOtherProf.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fillGroupList();
				int value = chkOtherProf.getSelection( ) ? 1 : 0;
				dsinfo.put("otherProf", value);
				setDialogSettingFile(dsinfo, null);
			};
		});
		chkWithoutProf.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fillGroupList();
				int value = chkWithoutProf.getSelection( ) ? 1 : 0;
				dsinfo.put("withoutProf", value);
				setDialogSettingFile(dsinfo, null);
			};
		});

		tblGroups.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				// Selecting the first row when the table gains focus with nothing selected gives
				// Enter and Delete a target for keyboard users.
				if(tblGroups.getSelectionCount() == 0 && tblGroups.getItemCount() > 0){
					tblGroups.select(0);
				}
			}
		});
		tblGroups.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent event) {
				if(tblGroups.getSelectionCount() > 0){
					groupClicked();
				}
			}
		});
		tblGroups.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter opens the selected group. Delete or Backspace removes it only when the
				// group is shared or belongs to the encounter's professional, the same rule
				// showMenu uses for its delete item.
				if (e.character == '\r') {
					if(tblGroups.getSelectionCount() > 0){
						groupClicked();
					}
				} else if((e.keyCode == SWT.DEL || e.keyCode == SWT.BS) && tblGroups.getSelectionCount() > 0) {
					ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();

					Professionnal prof = getEncounterAnchor().getEncounter().getProfessionnal();
					if (g.getProfessionnal() == null || (g.getProfessionnal().getId().intValue() == prof.getId().intValue())) {
						groupDelete(); 
					}
				}
			};
		});
		// Highlights in the request table every examination that belongs to the selected group,
		// after clearing the previous highlight.
		tblGroups.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(tblGroups.getSelectionCount() > 0){
					TableItem[] items = examinationRequestControl.getTable().getItems();
					ExaminationGroup group = (ExaminationGroup) tblGroups.getSelection()[0].getData();
					List<ExaminationGroupExamination> lstExaminationGroup = BaseExaminationGroupExaminationDAO.getInstance().findByExaminationGroup(group);
					// This local list shadows the field of the same name and holds the group's
					// examinations, sorted by id so they can be binary-searched.
					List<Examination> lstExaminations = new ArrayList<Examination>();
					for(ExaminationGroupExamination examination : lstExaminationGroup){
						lstExaminations.add(examination.getExamination());
					}
					Collections.sort(lstExaminations,compareExamination);
					examinationRequestControl.getTable().deselectAll();
					for(int i=0;i<items.length;i++){
						TableItem tableItem = items[i];
						System.out.println(((ExaminationRequestExamination)tableItem.getData()).getExamination().getName());
						Integer exId = ((ExaminationRequestExamination)tableItem.getData()).getExamination().getId();
						// A probe carrying only the row's examination id is enough, because
						// compareExamination looks at nothing else.
						Examination ex = new Examination();
						ex.setId(exId);
						// binarySearch gives a non-negative index only on a match. Example: group
						// ids 3, 7 and 12 with a row of id 7 give index 1, so row i is selected; a
						// row of id 5 gives -2 and stays unselected.
						if(Collections.binarySearch(lstExaminations, ex, compareExamination) > -1){
							examinationRequestControl.getTable().select(i);
						}
					}
				}
			}
		});

		tblGroups.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// A right-button release opens the menu only when exactly one group is selected,
				// since showMenu and its items act on the first selected row.
				if (tblGroups.getSelectionCount() == 1 && e.button == 3) {
					showMenu();
				}
			}
		});
		

		// The section fills the parent and the inner composite fills the section.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		sectionExaminationRequest.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		compositeExaminationRequest.setLayoutData(data);

		// The severity group sits in the top-left corner with its three radios stacked inside it.
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		grpSeverity.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		optNonUrgent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(optNonUrgent, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		optSemiUrgent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(optSemiUrgent, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		optUrgent.setLayoutData(data);

		// The note label and field sit to the right of the severity group; the field is 50 high
		// and stops at the edit button, which is pinned to the right edge with width 70.
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(grpSeverity, 0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(grpSeverity, 0);
		data.right = new FormAttachment(cmdEditCompletionProposal, 0);
		data.height = 50;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.right = new FormAttachment(100, 0);
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl(), 5);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		examinationRequestExtraQuestion.setLayoutData(data);

		// The request table takes the left 80 percent, from below the extra questions down to the
		// group buttons; the group label, the three filters and the group table fill the space to
		// its right.
		data = new FormData();
		data.top = new FormAttachment(examinationRequestExtraQuestion, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(80, 0);
		data.bottom = new FormAttachment(cmdCreateGroup, 0);
		examinationRequestControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(examinationRequestExtraQuestion, 0);
		data.left = new FormAttachment(examinationRequestControl, 0);
		lblGroups.setLayoutData(data); 

		data = new FormData();
		data.top = new FormAttachment(lblGroups, 0);
		data.left = new FormAttachment(examinationRequestControl, 0);
		data.right = new FormAttachment(100, 0);
		chkActiveProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkActiveProf, 0);
		data.left = new FormAttachment(examinationRequestControl, 0);
		data.right = new FormAttachment(100, 0);
		chkOtherProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkOtherProf, 0);
		data.left = new FormAttachment(examinationRequestControl, 0);
		data.right = new FormAttachment(100, 0);
		chkWithoutProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkWithoutProf, 6);
		data.left = new FormAttachment(examinationRequestControl, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(cmdCreateGroup, 0);
		tblGroups.setLayoutData(data);

		// The two group buttons sit side by side on the bottom edge, 150 wide each, and both
		// tables end above them.
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		data.width = 150;
		cmdCreateGroup.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(cmdCreateGroup, 5);
		data.bottom = new FormAttachment(100, 0);
		data.width = 150;
		cmdSaveGroup.setLayoutData(data);

		// Filter states are restored only for keys already saved; a missing key leaves that
		// checkbox at its default.
		dsinfo = getDialogSettingFile(null);
		if (dsinfo.get("activeProf") != null) {

			int value = dsinfo.getInt("activeProf");
			chkActiveProf.setSelection((value == 1));
		}
		if (dsinfo.get("otherProf") != null) {
			int value = dsinfo.getInt("otherProf");
			chkOtherProf.setSelection((value == 1));
		}
		if (dsinfo.get("withoutProf") != null) {
			int value = dsinfo.getInt("withoutProf");
			chkWithoutProf.setSelection((value == 1));
		}

	}

	protected abstract void fillGroupList();

	protected abstract void createGroup();

	protected abstract void saveGroup();

	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType completionProposalType);

	protected abstract ExaminationRequest getCurrentExaminationRequest();

	protected abstract void saveControls();

	/**
	 * @param listener the disposeListener to set
	 */
	public void addDisposeListener(DisposeListener listener) {
		this.disposeListener = listener;
	}

	protected abstract EncounterAnchor getEncounterAnchor();

	protected abstract void groupClicked();

	protected abstract void groupDelete();
	
	
	/**
	 * Returns the request rows selected in the table or, when none is selected, the status list's
	 * rows that are not deleted. The rename dialog in showMenu receives this list.
	 */
	public List<ExaminationRequestExamination> getLstExaminations() {
		List<ExaminationRequestExamination> lst = new ArrayList<ExaminationRequestExamination>();
		TableItem[] items = examinationRequestControl.getTable().getSelection();
		if (items.length > 0) {
			for (TableItem tableItem : items) {
				lst.add((ExaminationRequestExamination) (tableItem.getData()));
			}
			return lst;
		}
		lst = (List<ExaminationRequestExamination>) examinationRequestControl.getStatusList().getNotDeleted();
		return lst;
	}
	/**
	 * Builds the context menu for the selected group. Duplicate is always offered; rename and
	 * delete only for a shared group or one owned by the encounter's professional; moving into
	 * that professional's groups only for a shared group; making it shared or adding a shared copy
	 * only for an owned group.
	 */
	protected void showMenu() {
		ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();

		Professionnal prof = getEncounterAnchor().getEncounter().getProfessionnal();
		Menu menu = new Menu(tblGroups);
		menu.setVisible(true);
		MenuItem item = new MenuItem(menu, SWT.CASCADE);
		item.setText(DUPLIQUER_CE_GROUPE);
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each handler reads the selection again when clicked instead of using the group
				// captured when the menu was built.
				ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
				// Name clashes are resolved by appending a growing counter to the previous
				// attempt. Example: with the name plus COPY taken and that name plus 1 also taken,
				// the next attempt is that name plus 12, then plus 123.
				String newGroupName = g.getName() + COPY;
				ExaminationGroup groupFound= BaseExaminationGroupDAO.getInstance().findByName(newGroupName);
				int itemNo = 0;
				while(groupFound != null) {
					newGroupName = newGroupName + ++itemNo;		
					groupFound= BaseExaminationGroupDAO.getInstance().findByName(newGroupName);
				}
				ExaminationGroup group = new ExaminationGroup();
				group.setName(newGroupName);
				// A copy of a shared group stays shared; a copy of any owned group, even one of
				// another professional, goes to the encounter's professional.
				if (g.getProfessionnal() != null) {
					group.setProfessionnal(prof);
				}
				// The group is saved before its links so each ExaminationGroupExamination points
				// to a stored group. A failure while copying links is logged and leaves the copy
				// with the links saved so far.
				group.save();
				try {
					List<ExaminationGroupExamination> lstExaminations = BaseExaminationGroupExaminationDAO.getInstance().findByExaminationGroup(g);
					for(ExaminationGroupExamination examination : lstExaminations){
						ExaminationGroupExamination examinationGroup = new ExaminationGroupExamination();
						examinationGroup.setExamination(examination.getExamination());
						examinationGroup.setExaminationGroup(group);
						examinationGroup.save();
					}

				} catch (Exception e1) {
					LibPlugin.log("erreur", e1);
				}
				fillGroupList();
			}
		});
		// Rename and delete are limited to groups the encounter's professional may change: shared
		// ones or their own.
		if (g.getProfessionnal() == null || g.getProfessionnal().getId().intValue() == prof.getId().intValue()) {
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(RENAME_GROUP);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
					// The dialog is opened on the existing group; when it returns a group only the
					// selected row's text is refreshed, without reloading the list.
					ExaminationGroup group = new ExaminationCreateGroupDialog(LibPlugin.getDefault().getShell(), getLstExaminations(), getEncounterAnchor().getEncounter().getProfessionnal(), g, toolkit).getExaminationGroup();
					if(group != null){
						tblGroups.getSelection()[0].setText(group.getName());
					}	
				}
			});

			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(DELETE_GROUP);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					groupDelete(); 
				}
			});
		}

		item = new MenuItem(menu, SWT.SEPARATOR);
		if (g.getProfessionnal() == null) {
			item = new MenuItem(menu, SWT.CASCADE);
			// The label ends with the encounter professional's name. Choosing it assigns the
			// shared group to that professional and reloads the list so the filters apply to its
			// new owner.
			item.setText(MOVE_GROUP_IN_GROUPS_OF + prof.getName());
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
					g.setProfessionnal(prof);
					g.save();
					fillGroupList();	
				}
			});
		}

		if (g.getProfessionnal() != null && g.getProfessionnal().getId().intValue() == prof.getId().intValue()) {
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(MAKE_GROUP_AVAILABLE_TO_ALL);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
					// Clearing the professional makes the group itself shared; nothing is copied.
					g.setProfessionnal(null);
					g.save();
					fillGroupList();	
				}
			});
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(CUT_PASTE_GROUP_FOR_ALL);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
					// Leaves the owned group in place and adds a shared copy with the same
					// examinations, named by the same clash rule as duplicate.
					String newGroupName = g.getName() + COPY;
					ExaminationGroup groupFound = BaseExaminationGroupDAO.getInstance().findByName(newGroupName);
					int itemNo = 0;
					while (groupFound != null) {
						newGroupName = newGroupName + ++itemNo;
						groupFound = BaseExaminationGroupDAO.getInstance().findByName(newGroupName);
					}
					ExaminationGroup group = new ExaminationGroup();
					group.setName(newGroupName);
					group.setProfessionnal(null);
					group.save();
					try {
						List<ExaminationGroupExamination> lstExaminations = BaseExaminationGroupExaminationDAO.getInstance().findByExaminationGroup(g);
						for (ExaminationGroupExamination examination : lstExaminations) {
							ExaminationGroupExamination examinationGroup = new ExaminationGroupExamination();
							examinationGroup.setExamination(examination.getExamination());
							examinationGroup.setExaminationGroup(group);
							examinationGroup.save();
						}

					} catch (Exception e1) {
						LibPlugin.log("erreur", e1);
					}
				}
			});
		}
	}
	
}
