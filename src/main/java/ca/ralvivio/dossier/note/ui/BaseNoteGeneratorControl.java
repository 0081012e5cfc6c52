/*
 * Builds, inside a note editor, a form of SWT sections and input controls from a template's
 * fields, and binds each control to a NoteValue of the note so that every edit is written back,
 * marked updated and reported through setDirty to the registered IEditionListeners. Two
 * collapsible sections at the top load earlier visits' notes the first time they are opened: one
 * for the current patient, one for notes with no patient. Double-clicking a visit copies its
 * values into the controls, matched by field name. Picking a radio, combo or check item whose
 * FieldItem carries a TemplatePart nests a NoteGeneratorControl for that template under the item's
 * container through createSubGeneratorControlMain. The static removingSection flag tells the
 * dispose listeners whether a disposal comes from replacing such a nested section, in which case
 * the control's value is marked deleted.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.HibFonctions;
import ca.ralvivio.ISortOnNextItems;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.AssistTextHistory;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MyStyledControl;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldCheck;
import ca.ralvivio.dossier.hibernate.FieldCombo;
import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.FieldRadio;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.dao.NoteValueDAO;
import ca.ralvivio.dossier.interfaces.IEncounterEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dx.client.DXRespondAccessorClient;
import ca.ralvivio.dx.client.DxRespond;
import ca.ralvivio.dossier.GlobalInstances;
import ca.ralvivio.ofys.data.middle.dataobjects.encounter.XCode;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.data.server.hibernate.mapping.PartialDateLong;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.FormTextDecimal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;
import ca.ralvivio.ofys.util.date.LocaleProvider;
import ca.ralvivio.util1.IPair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.compare.CompareStringItem;
import org.eclipse.compare.EditionSelectionDialog;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Classe-mère des controles pour la saisie des notes dans un editeur de note. La
 * note est rafraichie ou dessinée en fonction du template qui s'y trouve.
 */

public abstract class BaseNoteGeneratorControl extends Composite {

	/**
	 * Localized captions are read once, when the class loads, from the Messages bundle. They serve
	 * as section titles, button captions and tooltips; the two diagnostic messages are looked up
	 * by bare keys without the class prefix.
	 */
	private static final String EDITION = Messages.getString("BaseNoteGeneratorControl.EDITION"); //$NON-NLS-1$
	private static final String TEXT = Messages.getString("BaseNoteGeneratorControl.TEXT"); //$NON-NLS-1$
	private static final String NOTE_PRECEDENTES = Messages.getString("BaseNoteGeneratorControl.NOTE_PRECEDENTES"); //$NON-NLS-1$
	private static final String AUTRES_PT = Messages.getString("BaseNoteGeneratorControl.AUTRES_PT"); //$NON-NLS-1$
	private static final String CLICK_TWICE_TO_COPY = Messages.getString("BaseNoteGeneratorControl.CLICK_TWICE_TO_COPY"); //$NON-NLS-1$
	private static final String ANALYSER_LA_NOTE_RECHERCHE_DE_DIAGNOSTIQUES = Messages.getString("ANALYSER_LA_NOTE_RECHERCHE_DE_DIAGNOSTIQUES");
	private static final String ANALYSER_DIAGNOSTIQUES_REFERENCE = Messages.getString("ANALYSER_DIAGNOSTIQUES_REFERENCE");

	/**
	 * Edition listeners notified by setDirty. The same listeners are also handed to each nested
	 * generator created later by createSubGeneratorControlMain.
	 */
	protected ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	protected NoteEditor editor;
	protected IProposalListener proposalListener;
	/**
	 * Read from the editor at construction; used to choose completion languages and to fill the
	 * encounter and patient of diagnostics built from the analysis dialog.
	 */
	protected EncounterAnchor currentEncounterAnchor;
	/**
	 * Sections that hold a nested NoteGeneratorControl as their client, added and removed by
	 * createSubGeneratorControlMain. addEditionListener casts each client to NoteGeneratorControl,
	 * so only such sections may be put here.
	 */
	protected List<Section> lstSection = new ArrayList<Section>();
	protected Note note = new Note();
	protected TemplatePart template;
	/**
	 * Static, so it is shared by every generator. It is true only while
	 * createSubGeneratorControlMain disposes a nested section, which lets dispose listeners mark
	 * their NoteValue deleted then and leave values alone on any other disposal.
	 */
	static boolean removingSection = false;
	protected Object[] creatinine = null;
	/**
	 * Every input created, in creation order. Entries are SWT Controls or wrappers such as
	 * MyMaskedText, MyButton and FormCombo, hence Object; the list drives the initial focus and
	 * setValuesInControls.
	 */
	protected List<Object> lstControl = new ArrayList<Object>();
	protected Control previousLabel = null;
	protected Control previousControl = null;

	protected TabFolder folder;
	protected List<NoteGeneratorControl> tabNoteList = new ArrayList<NoteGeneratorControl>();
	/**
	 * Found lazily from the active workbench editor in createFieldText and cached for later fields
	 * of this generator.
	 */
	IEncounterEditor encounterMultiEditor = null;

	/**
	 * The last tab of the folder acts as an "add" tab: selecting it asks the subclass to add a
	 * consultation, and selecting any other tab does nothing here.
	 */
	protected SelectionListener selectionAddTab = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			int selected = folder.getSelectionIndex();

			if (selected == folder.getItemCount() - 1) {
				// ajout d'une consultation
				addConsultation();
			}
		}
	};

	/**
     * La section des consultations précédentes du patient.
     */
	protected Section visitesPrecedentes;

	/**
     * Le constructeur utilisant le template de tête de la note.
     * 
     * @param parent
     *            le composite parent.
     * @param note
     *            la note.
     * @param editor
     *            l'editeur.
     * @param proposalListener
     *            la classe de proposition
     */
	public BaseNoteGeneratorControl(Composite parent, Note note, NoteEditor editor, IProposalListener proposalListener) {
		// Delegates to the full constructor with the note's head template as the template to
		// render.
		this(parent, note, note.getTemplateHead(), editor, proposalListener);
	}

	/**
     * Le constructeur.
     * 
     * @param parent
     *            le composite parent.
     * @param note
     *            la note.
     * @param template
     *            le template servant à assembler la note.
     * @param editor
     *            l'editeur.
     * @param proposalListener
     *            la classe de proposition
     */
	public BaseNoteGeneratorControl(Composite parent, Note note, TemplatePart template, NoteEditor editor,
			IProposalListener proposalListener) {
		super(parent, SWT.NONE);
		this.editor = editor;
		this.note = note;
		// The anchor must be read before createControls runs, because the assist-text fields use
		// its encounter to pick completion languages.
		this.currentEncounterAnchor = editor.getCurrentEncounterAnchor();
		this.template = template;
		this.proposalListener = proposalListener;
		// This runs inside the superclass constructor, so a subclass's own field initializers have
		// not run yet when an overriding createControls is called.
		createControls();
	}

	/**
     * Avons nous obtenu une liste des consultations précédentes.
     */
	protected boolean hasGotPreviousVisits = false;

	/**
     * Le tableau contenant les informations sur les consultations précédentes.
     */
	protected Table tblPreviousVisites;

	/**
     * Le texte contenant les données des consultations précédentes.
     */
	protected StyledText txtDataVisites;

	/**
     * La section pour le tableau des visites précédentes (autres).
     */
	protected Section visitesPrecedentesOther;

	/**
     * Avons obtenu des notes de visites précédentes sans patient (autres).
     */
	protected boolean hasGotPreviousVisitsOther = false;

	/**
     * Le tableau contenant les visites précédentes dont il n'y a pas de patient
     * associé (autre(s)).
     */
	protected Table tblPreviousVisitesOther;
	/**
     * Le tableau contenant les données des visites précédentes (autres).
     */
	protected Table tblDataVisitesOther;

	/**
     * Le texte contenant les données de la note des autres visites.
     */
	protected StyledText txtDataVisitesOther;

	protected MultiValueMap mvmNotesPart;

	/**
     * Le comparateur qui place l'item de tête en premier.
     */
	Comparator<FieldItem> compFieldItemFirst = new Comparator<FieldItem>() {
		@Override
        public int compare(FieldItem o1, FieldItem o2) {
			if (o1.getIsFirst().intValue() == 1) {
				return -1;
			} else {
				return 1;
			}
		}
	};

	/**
     * Le comparateur sur l'Id.
     */
	Comparator<FieldItem> compFieldItem = new Comparator<FieldItem>() {
		@Override
        public int compare(FieldItem o1, FieldItem o2) {

			if (o1.getId() == null && o2.getId() == null) {
				return 0;
			} else if (o1.getId() != null && o2.getId() == null) {
				return -1;
			} else if (o1.getId() == null && o2.getId() != null) {
				return 1;
			} else {
				return o1.getId().compareTo(o2.getId());
			}

		}
	};

	/**
     * Les liste des complétions.
     */
	private List<ICompletionProposalHibernate> lstCompletions;

	/**
     * La création des contrôles.
     */
	protected void createControls() {

		FormLayout layoutThis = new FormLayout();
		this.setLayout(layoutThis);
		FormData formData;

		Control controlPrecedent = null;

		// suggestions d'après les visites précédentes
		visitesPrecedentes = editor.getToolkit().createSection(this, Section.TWISTIE | Section.COMPACT);
		visitesPrecedentes.setText(NOTE_PRECEDENTES);
		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(0, 5);
		formData.right = new FormAttachment(100);
		visitesPrecedentes.setLayoutData(formData);

		// Each history section's client holds a table of visit dates on the left fifth and a
		// read-only text with the chosen visit's values on the rest.
		Composite compositePreviousVisites = editor.getToolkit().createComposite(visitesPrecedentes);
		visitesPrecedentes.setClient(compositePreviousVisites);
		layoutThis = new FormLayout();
		layoutThis.marginWidth = 5;
		layoutThis.spacing = 5;
		compositePreviousVisites.setLayout(layoutThis);

		tblPreviousVisites = editor.getToolkit().createTable(compositePreviousVisites, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(20);
		formData.height = 250;
		tblPreviousVisites.setLayoutData(formData);

		txtDataVisites = new StyledText(compositePreviousVisites, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL
				| SWT.READ_ONLY | SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(0);
		// The text's bottom follows the table's bottom, so both stay 250 pixels tall.
		formData.bottom = new FormAttachment(tblPreviousVisites, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(tblPreviousVisites);
		formData.right = new FormAttachment(100);
		txtDataVisites.setLayoutData(formData);

		// The second history section, stacked 5 pixels below the first, lists notes that have no
		// patient.
		visitesPrecedentesOther = editor.getToolkit().createSection(this, Section.TWISTIE | Section.COMPACT);
		visitesPrecedentesOther.setText(AUTRES_PT);
		formData = new FormData();
		formData.top = new FormAttachment(visitesPrecedentes, 5);
		formData.left = new FormAttachment(0, 5);
		formData.right = new FormAttachment(100);
		visitesPrecedentesOther.setLayoutData(formData);

		Composite compositePreviousVisitesOther = editor.getToolkit().createComposite(visitesPrecedentesOther);
		visitesPrecedentesOther.setClient(compositePreviousVisitesOther);
		layoutThis = new FormLayout();
		layoutThis.marginWidth = 5;
		layoutThis.spacing = 5;
		compositePreviousVisitesOther.setLayout(layoutThis);

		tblPreviousVisitesOther = editor.getToolkit().createTable(compositePreviousVisitesOther, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(20);
		formData.height = 250;
		tblPreviousVisitesOther.setLayoutData(formData);

		txtDataVisitesOther = new StyledText(compositePreviousVisitesOther, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL
				| SWT.READ_ONLY | SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.bottom = new FormAttachment(tblPreviousVisitesOther, 0, SWT.BOTTOM);
		formData.left = new FormAttachment(tblPreviousVisitesOther);
		formData.right = new FormAttachment(100);
		txtDataVisitesOther.setLayoutData(formData);

		visitesPrecedentes.addExpansionListener(new IExpansionListener() {

			@Override
            public void expansionStateChanging(ExpansionEvent e) {

			}

			@Override
            public void expansionStateChanged(ExpansionEvent e) {
				// Opening one history section collapses the other, so at most one is expanded at a
				// time.
				boolean open = e.getState();
				if (open) {
					visitesPrecedentesOther.setExpanded(false);
					// charge les précédents juste une fois
					if (!hasGotPreviousVisits) {
						// The flag is set before the query, so the history is never queried twice
						// for this control, even if the query fails.
						hasGotPreviousVisits = true;
						// The result is keyed by NoteTrie (one key per earlier note, with its
						// visit date), and each key holds that note's NoteValueDescription
						// entries.
						MultiValueMap previousNotes = BaseNoteValueDAO.getInstance().getPreviousNotes(
								note.getEncounter().getPatient(), template);
						setMapInDataOfTblControl(tblPreviousVisites, previousNotes);
					}
				}
			}
		});

		visitesPrecedentesOther.addExpansionListener(new IExpansionListener() {

			@Override
            public void expansionStateChanging(ExpansionEvent e) {

			}

			@Override
            public void expansionStateChanged(ExpansionEvent e) {
				boolean open = e.getState();
				if (open) {
					visitesPrecedentes.setExpanded(false);
					// charge les précédents juste une fois
					if (!hasGotPreviousVisitsOther) {
						hasGotPreviousVisitsOther = true;
						// A null patient asks for the notes that have no patient, limited to the
						// same template.
						MultiValueMap previousNotes = BaseNoteValueDAO.getInstance().getPreviousNotes(null, template);
						setMapInDataOfTblControl(tblPreviousVisitesOther, previousNotes);
					}
				}
			}
		});

		tblPreviousVisites.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				// The table's data stays null until setMapInDataOfTblControl has filled it on the
				// first expansion.
				if (tblPreviousVisites.getData() != null) {
					TableItem item = (TableItem) e.item;
					// Each row's data is its NoteTrie key, which selects that visit's values in
					// the stored map.
					NoteValueDAO.NoteTrie nt = (NoteValueDAO.NoteTrie) item.getData();
					@SuppressWarnings("unchecked")
					Collection<ISortOnNextItems> coll = ((MultiValueMap) tblPreviousVisites.getData()).getCollection(nt);
					setStyledStringFromCollection(txtDataVisites, coll);
					setStyledStringFromCollection(txtDataVisites, coll);
				}
			};

		});

		tblPreviousVisites.addMouseListener(new MouseListener() {
			@Override
            public void mouseDoubleClick(MouseEvent e) {
				// A double-click copies the visit's values into this form. They are keyed by field
				// name, so when a name repeats the last entry wins, and fields absent from the
				// visit keep their current value.
				if (tblPreviousVisites.getSelectionCount() > 0) {
					NoteValueDAO.NoteTrie nt = (NoteValueDAO.NoteTrie) tblPreviousVisites.getSelection()[0].getData();
					@SuppressWarnings("unchecked")
					Collection<ISortOnNextItems> coll = ((MultiValueMap) tblPreviousVisites.getData()).getCollection(nt);
					Map<String, NoteValueDAO.NoteValueDescription> mv = new HashMap<String, NoteValueDAO.NoteValueDescription>();
					for (ISortOnNextItems oo : coll) {
						NoteValueDAO.NoteValueDescription nv = (NoteValueDAO.NoteValueDescription) oo;
						mv.put(nv.getFieldName(), nv);
					}
					setValuesInControls(mv);
				}
			}

			@Override
            public void mouseDown(MouseEvent e) {
			}

			@Override
            public void mouseUp(MouseEvent e) {
			}
		});

		tblPreviousVisitesOther.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				// Same display logic as the patient history, applied to the table of notes without
				// a patient.
				if (tblPreviousVisitesOther.getData() != null) {
					TableItem item = (TableItem) e.item;
					NoteValueDAO.NoteTrie nt = (NoteValueDAO.NoteTrie) item.getData();
					@SuppressWarnings("unchecked")
					Collection<ISortOnNextItems> coll = ((MultiValueMap) tblPreviousVisitesOther.getData())
							.getCollection(nt);
					setStyledStringFromCollection(txtDataVisitesOther, coll);
					setStyledStringFromCollection(txtDataVisitesOther, coll);
				}
			};

		});

		tblPreviousVisitesOther.addMouseListener(new MouseListener() {
			@Override
            public void mouseDoubleClick(MouseEvent e) {
				// Same copy logic as the patient history, using the selected note without a
				// patient.
				if (tblPreviousVisitesOther.getSelectionCount() > 0) {
					NoteValueDAO.NoteTrie nt = (NoteValueDAO.NoteTrie) tblPreviousVisitesOther.getSelection()[0].getData();
					@SuppressWarnings("unchecked")
					Collection<ISortOnNextItems> coll = ((MultiValueMap) tblPreviousVisitesOther.getData())
							.getCollection(nt);
					Map<String, NoteValueDAO.NoteValueDescription> mv = new HashMap<String, NoteValueDAO.NoteValueDescription>();
					for (ISortOnNextItems oo : coll) {
						NoteValueDAO.NoteValueDescription nv = (NoteValueDAO.NoteValueDescription) oo;
						mv.put(nv.getFieldName(), nv);
					}
					setValuesInControls(mv);
				}
			}

			@Override
            public void mouseDown(MouseEvent e) {
			}

			@Override
            public void mouseUp(MouseEvent e) {
			}
		});

		// The first field section is attached below the second history section; later ones chain
		// below the previous field section.
		controlPrecedent = visitesPrecedentesOther;
		Section secQuestion = null;
		Composite cContenor = null;

		List<Field> lstField;
		LibPlugin.showTime("1"); //$NON-NLS-1$

		// Fields are fetched for this template, then all of their items in one query, keyed by
		// field id, for getSortedListFromThisFieldId.
		lstField = BaseFieldDAO.getInstance().findField(template);

		MultiValueMap mvmFieldItems = BaseFieldItemDAO.getInstance().findFieldItem(lstField);

		// secQuestionPrecedente chains sections vertically. questionPrecedente is the last control
		// on the current row, to which the next control on the row attaches horizontally.
		Section secQuestionPrecedente = null;
		Control questionPrecedente = null;

		// Field position decides the layout. Position 0 opens a section titled by the field label,
		// position 1 opens a section titled by the template part with a 100-pixel label starting a
		// row, and position 2 adds a label to the right of the previous control in the current
		// container. Any other position adds the control to the current container with no label.
		for (Field theField : lstField) {
			IFieldType theFieldType = theField.getFieldType();
			MyLabel label = null;
			boolean manyOnSameRow = false;
			
			if (theField.getPosition() == 0) {

				secQuestion = editor.getToolkit().createSection(this, Section.TWISTIE | Section.COMPACT);

				// A label that parses as a number is replaced by the generic TEXT caption.
				if (MyNumberUtils.isNumber(theField.getLabel())) {
					secQuestion.setText(TEXT);
				} else {
					secQuestion.setText(theField.getLabel());
				}

				// permet d'ouvrir la section avec la tabulation
				secQuestion.addFocusListener(new FocusListener() {

					// Focusing a section sends it a synthetic Traverse event whose keyCode 9 is
					// the Tab character, so the section reacts as if tabbed into.
					public void focusGained(FocusEvent e) {
						Event ev = new Event();
						ev.keyCode = 9;
						((Section) e.getSource()).notifyListeners(SWT.Traverse, ev);
					}

					public void focusLost(FocusEvent e) {
					}
				});

				// contenor

				cContenor = editor.getToolkit().createComposite(secQuestion);

				// createSubGeneratorControlMain reads "parentSection" from the container to redraw
				// the enclosing section after nesting a template.
				cContenor.setData("parentSection", secQuestion); //$NON-NLS-1$
				formData = new FormData();
				formData.left = new FormAttachment(0, 5);
				formData.right = new FormAttachment(100, -5);
				// The first field section goes below the history sections, and each later one 5
				// pixels below the previous field section.
				if (secQuestionPrecedente == null) {
					if (controlPrecedent == null) {
						formData.top = new FormAttachment(0, 5);
					} else {
						formData.top = new FormAttachment(controlPrecedent, 5);
					}
				} else {
					formData.top = new FormAttachment(secQuestionPrecedente, 5);
				}

				secQuestion.setLayoutData(formData);
				secQuestionPrecedente = secQuestion;

				secQuestion.setClient(cContenor);
				editor.getToolkit().createCompositeSeparator(secQuestion);

				cContenor.setLayout(new FormLayout());

				// Reapplies the toolkit's look to this composite after each section is added.
				editor.getToolkit().adapt(this);

			} else if (theField.getPosition() == 1) {

				manyOnSameRow = true;

				secQuestion = editor.getToolkit().createSection(this, Section.TWISTIE | Section.COMPACT);

				// For position 1 the section takes the template part's description as its title,
				// and the field's own label goes inside the row.
				secQuestion.setText(theField.getTemplatePart().getDescription());

				// permet d'ouvrir la section avec la tabulation
				secQuestion.addFocusListener(new FocusListener() {

					public void focusGained(FocusEvent e) {
						Event ev = new Event();
						ev.keyCode = 9;
						((Section) e.getSource()).notifyListeners(SWT.Traverse, ev);
					}

					public void focusLost(FocusEvent e) {
					}
				});

				// contenor

				cContenor = editor.getToolkit().createComposite(secQuestion);

				cContenor.setData("parentSection", secQuestion); //$NON-NLS-1$

				formData = new FormData();
				formData.left = new FormAttachment(0, 5);
				formData.right = new FormAttachment(100, -5);
				if (secQuestionPrecedente == null) {
					if (controlPrecedent == null) {
						formData.top = new FormAttachment(0, 5);
					} else {
						formData.top = new FormAttachment(controlPrecedent, 5);
					}
				} else {
					formData.top = new FormAttachment(secQuestionPrecedente, 5);
				}

				secQuestion.setLayoutData(formData);
				secQuestionPrecedente = secQuestion;

				secQuestion.setClient(cContenor);
				editor.getToolkit().createCompositeSeparator(secQuestion);

				FormLayout formLayout = new FormLayout();
				formLayout.marginBottom = 0;
				formLayout.marginTop = 0;
				formLayout.marginLeft = 0;
				formLayout.marginRight = 0;
				cContenor.setLayout(formLayout);

				editor.getToolkit().adapt(this);

				// A slash in a label becomes a line break; for example "A/B" shows as two lines.
				String theLabel = theField.getLabel().replace('/', '\n');
				if (MyNumberUtils.isNumber(theField.getLabel())) {
					theLabel = TEXT;
				}
				label = new MyLabel(cContenor, theLabel, SWT.NONE, editor.getToolkit());
				formData = new FormData();
				formData.left = new FormAttachment(0);
				formData.top = new FormAttachment(0);
				formData.width = 100;
				label.setLayoutData(formData);
			} else if (theField.getPosition() == 2) {
				manyOnSameRow = true;
				String theLabel = theField.getLabel().replace('/', '\n');
				if (MyNumberUtils.isNumber(theField.getLabel())) {
					theLabel = TEXT;
				}
				// This label goes into the container of the most recent position 0 or 1 section,
				// so such a field must come earlier in the list.
				label = new MyLabel(cContenor, theLabel, SWT.NONE, editor.getToolkit());
				formData = new FormData();
				formData.top = new FormAttachment(0);
				// With no earlier control on the row the label starts at the left edge; otherwise
				// it sits 5 pixels to the right of that control.
				if (questionPrecedente == null) {
					formData.left = new FormAttachment(0);
				} else {
					formData.left = new FormAttachment(questionPrecedente, 5);
				}
				formData.width = 100;
				label.setLayoutData(formData);
			}

			// Creation des controles
			if (theFieldType instanceof FieldText) {
				// les valueType > 6 désignent un template à inclure
				if (((FieldText) theFieldType).getValueType() != null
						&& ((FieldText) theFieldType).getValueType() > 6) {
					// lancer un notegeneratorcontrol ici
					TemplatePart temp = BaseTemplatePartDAO.getInstance().get(((FieldText) theFieldType).getValueType());
					// The embedded template is fetched by using the valueType as the TemplatePart
					// id, and its generator is added to the current container without a label or
					// layout data.
					System.out.println(temp.getDescription());
					new NoteGeneratorControl(cContenor, note, temp, editor, proposalListener);
				} else {
					// The returned control becomes the anchor to which the next control on the
					// same row attaches.
					questionPrecedente = createFieldText(cContenor, (FieldText) theFieldType,
							label == null ? null : label.getControl(), questionPrecedente);
				}
			} else if (theFieldType instanceof FieldPicture) {
				// Picture, combo and check fields do not update questionPrecedente, so a following
				// field on the row still attaches to the control before them.
				createFieldPicture(cContenor, (FieldPicture) theFieldType);
			} else if (theFieldType instanceof FieldRadio) {
				questionPrecedente = createFieldRadio(cContenor, (FieldRadio) theFieldType, label == null ? null
						: label.getControl(), questionPrecedente, manyOnSameRow, mvmFieldItems);
			} else if (theFieldType instanceof FieldCombo) {
				createFieldCombo(cContenor, (FieldCombo) theFieldType, mvmFieldItems);
			} else if (theFieldType instanceof FieldCheck) {
				createFieldCheck(cContenor, (FieldCheck) theFieldType, mvmFieldItems);
			}

			// Each field's section is expanded so its controls are visible at once; repeating this
			// for the same section changes nothing.
			if (secQuestion != null) {
				secQuestion.setExpanded(true);
			}
		}

		LibPlugin.showTime("BaseNoteGenerator"); //$NON-NLS-1$
		// Focus goes to the first entry that is a non-disposed Control, or a MyMaskedText whose
		// control is not disposed; entries of other types are skipped.
		for (Object control : lstControl) {
			if (control instanceof Control && !((Control) control).isDisposed()) {
				((Control) control).setFocus();
				break;
			}

			if (control instanceof MyMaskedText && !((MyMaskedText) control).getControl().isDisposed()) {
				((MyMaskedText) control).getControl().setFocus();
				break;
			}
		}

	}

	/**
	 * Créée le composant Checkbox.
	 * 
	 * @param parent
	 * @param theFieldType
	 * @param mvmFieldItems
	 */
	private void createFieldCheck(final Composite parent, final FieldCheck theFieldType, MultiValueMap mvmFieldItems) {
		// findValueField returns the note's existing value for this field, or a new empty one
		// added to the note.
		NoteValue noteValue = findValueField(theFieldType.getField());
		String fieldName = theFieldType.getField().getFieldName().getName();

		// The stored value is a comma-separated list of checked labels; for example "A,C" checks
		// the boxes labelled A and C.
		String[] strNoteValue = noteValue.getValue().split(",");
		MyButton btnChk = null;

		// Items come in the order of their next-item chain, which is the order in which the boxes
		// are stacked.
		List<FieldItem> fieldsSortedWithNext = getSortedListFromThisFieldId(theFieldType, mvmFieldItems);

		MyButton btnChkPrec = null;
		for (final FieldItem fldItem : fieldsSortedWithNext) {

			btnChk = new MyButton(parent, fldItem.getLabel(), SWT.CHECK, editor.getToolkit());
			lstControl.add(btnChk);

			btnChk.setData("NoteValue", noteValue); //$NON-NLS-1$
			btnChk.setData("fieldName", fieldName); //$NON-NLS-1$
			btnChk.setData("label", fldItem.getLabel()); //$NON-NLS-1$

			FormData formData = new FormData();
			// The first box sits at the top of the container, and each later one 5 pixels below
			// the previous one.
			if (btnChkPrec == null) {
				formData.top = new FormAttachment(0);
			} else {
				formData.top = new FormAttachment(btnChkPrec.getControl(), 5);
			}

			btnChk.setLayoutData(formData);
			btnChkPrec = btnChk;
			// A box is checked only when a stored element equals its label exactly.
			for (String element : strNoteValue) {
				if (fldItem.getLabel().equals(element)) {
					btnChk.setSelection(true);
				}
			}

			final FieldItem theFieldItem = fldItem;

			btnChk.addSelectionListener(new SelectionAdapter() {
				@Override
                public void widgetSelected(SelectionEvent e) {
					Button btnCheck = (Button) e.widget;

					NoteValue noteValue = (NoteValue) btnCheck.getData("NoteValue"); //$NON-NLS-1$

					// Unchecking rebuilds the list without entries equal to the box text; for
					// example "A,B,C" becomes "A,C" when B is unchecked. Checking appends with a
					// comma unless the value is empty, so "" becomes "B" and "A" becomes "A,B".
					if (!btnCheck.getSelection()) {
						String[] strValue = noteValue.getValue().split(",");
						StringBuffer buffer = new StringBuffer();
						for (int i = 0; i < strValue.length; i++) {
							if (!strValue[i].equals(btnCheck.getText())) {
								buffer.append((buffer.length() == 0 ? "" : ",") + strValue[i]);
							}
						}
						noteValue.setValue(buffer.toString());
					} else {
						noteValue.setValue(noteValue.getValue() + (noteValue.getValue().length() > 0 ? "," : "")
								+ btnCheck.getText());
					}

					// indexOf tests for a substring, so the toggled item's template is shown
					// whenever its label occurs anywhere in the value, and the nested section is
					// removed otherwise. The container holds one nested section, so the last
					// decision wins.
					if (noteValue.getValue().indexOf(theFieldItem.getLabel()) > -1) {
						createSubGeneratorControlMain(parent, theFieldItem.getTemplatePart());
					} else {
						createSubGeneratorControlMain(parent, null);
					}

					// The value is marked updated before listeners are told the note is dirty.
					noteValue.setUpdated();
					setDirty(true, false);

				}
			});
			btnChk.addDisposeListener(new DisposeListener() {
				@Override
                public void widgetDisposed(DisposeEvent e) {
					// Only a disposal inside createSubGeneratorControlMain marks the value
					// deleted; closing the editor leaves it as it is.
					if (removingSection) {
						NoteValue noteValue = (NoteValue) ((Button) e.widget).getData("NoteValue"); //$NON-NLS-1$
						noteValue.setDeleted();
					}
				}
			});

			// "LastItem" is where createSubGeneratorControlMain attaches a nested section, so here
			// it follows the lowest box.
			parent.setData("LastItem", btnChkPrec); //$NON-NLS-1$
			// At build time every item whose label occurs in the stored value requests its
			// template. Because a container keeps one nested section, a later item with a
			// different template replaces an earlier one.
			if (noteValue.getValue().indexOf(fldItem.getLabel()) > -1) {
				createSubGeneratorControlMain(parent, fldItem.getTemplatePart());
			}
		}
	}

	/**
	 * Créée le composant Picture.
	 * 
	 * @param parent
	 * @param theFieldType
	 */
	private void createFieldPicture(final Composite parent, FieldPicture theFieldType) {
		NoteValue noteValue = findValueField(theFieldType.getField());
		String fieldName = theFieldType.getField().getFieldName().getName();

		final IPictureDrawer pictureDrawer;

		// Il faudra peut-etre regarder pour un attribut pour distinguer si on peut effacer
		// ou pas le contenu de l'image lorsqu'on recharge la note parce que la ca efface
		// la valeur encoded dans la note(par exemple lorsqu'on change de Drawer ou de template)

		if (theFieldType.getField().getTypeField() == 4) {
			pictureDrawer = new PictureDrawer(parent, SWT.NONE, editor.getToolkit(), noteValue.getValue(), note
					.getEncounter(), theFieldType.getEncounterImage());
		} else {
			pictureDrawer = new WriteOnlyDrawer(parent, SWT.NONE, editor.getToolkit(), noteValue.getValue(),
					note.getEncounter(), theFieldType.getEncounterImage());
		}
		// The drawer is pinned to the top, left and bottom of its container.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		pictureDrawer.setLayoutData(data);
		pictureDrawer.setData("NoteValue", noteValue); //$NON-NLS-1$
		pictureDrawer.setData("fieldName", fieldName); //$NON-NLS-1$

		lstControl.add(pictureDrawer);
		// An empty stored value is filled with the drawer's own initial data without marking it
		// updated or the note dirty.
		if (noteValue.getValue().trim().length() == 0) {
			noteValue.setValue(pictureDrawer.getDataForSave());
		}
		// Each drawing change serialises the drawer into the value, marks it updated and flags the
		// note dirty.
		pictureDrawer.addEditionListener(new IPictureDrawEditionListener() {
			public void pictureDrawEditionStateChanged(boolean val, IPictureDrawer pd) {
				((NoteValue) pd.getData("NoteValue")).setValue(pd.getDataForSave()); //$NON-NLS-1$
				((NoteValue) pd.getData("NoteValue")).setUpdated(); //$NON-NLS-1$
				setDirty(true, false);
			}
		});

		pictureDrawer.addDisposeListener(new DisposeListener() {
			@Override
            public void widgetDisposed(DisposeEvent e) {
				if (removingSection) {
					NoteValue noteValue = (NoteValue) pictureDrawer.getData("NoteValue"); //$NON-NLS-1$
					noteValue.setDeleted();
				}
			}
		});

	}

	/**
	 * Créée le composant Combo.
	 * 
	 * @param parent
	 * @param theFieldType
	 * @param mvmFieldItems
	 */
	private void createFieldCombo(final Composite parent, FieldCombo theFieldType, MultiValueMap mvmFieldItems) {
		NoteValue noteValue = findValueField(theFieldType.getField());
		String fieldName = theFieldType.getField().getFieldName().getName();

		// compteur is the combo index of the item being added. selectionToPut stays -1 unless an
		// item's label equals the stored value.
		int compteur = 0;
		int selectionToPut = -1;

		List<FieldItem> fieldsSortedWithNext = getSortedListFromThisFieldId(theFieldType, mvmFieldItems);

		FormData formData;
		// Ne pas oublier de considerer shortproposal qui devrait aller
		// a ce niveau
		final FormCombo cboCreation = new FormCombo(parent, SWT.READ_ONLY, editor.getToolkit());
		lstControl.add(cboCreation);

		formData = new FormData();
		cboCreation.setLayoutData(formData);
		// A nested section for the chosen item is attached below the combo.
		parent.setData("LastItem", cboCreation); //$NON-NLS-1$
		for (FieldItem fldItem : fieldsSortedWithNext) {

			cboCreation.setData(String.valueOf(compteur), fldItem);
			// Items are added in chain order, so combo index i matches the FieldItem stored under
			// key "i".
			cboCreation.add(fldItem.getLabel());
			// An exact label match selects that item and builds its template at once. The listener
			// is not attached yet, so loading does not mark the note dirty.
			if (noteValue.getValue().equals(fldItem.getLabel())) {
				// On retient que selectionToPut a change.
				selectionToPut = compteur;

				// On doit creer les notes qui doivent etre avec
				// le composite passe (parent)
				createSubGeneratorControlMain(parent, fldItem.getTemplatePart());
			}
			compteur++;
		}
		cboCreation.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				
				((NoteValue) cboCreation.getData("NoteValue")).setValue(cboCreation.getText()); //$NON-NLS-1$
				((NoteValue) cboCreation.getData("NoteValue")).setUpdated(); //$NON-NLS-1$
				// The combo index is mapped to its FieldItem through the combo's data keys "0",
				// "1", ... set in the loop above.
				FieldItem fld = (FieldItem) cboCreation.getData(String.valueOf(cboCreation.getSelectionIndex()));
				// An item without a template yields null, which removes any nested section from
				// the container.
				TemplatePart template = fld.getTemplatePart();
				BaseNoteGeneratorControl.this.createSubGeneratorControlMain(parent, template);
				setDirty(true, false);
			}
		});

		// The NoteValue is attached before the forced notification below, whose listener reads it.
		cboCreation.setData("NoteValue", noteValue); //$NON-NLS-1$
		cboCreation.setData("fieldName", fieldName); //$NON-NLS-1$
		// When nothing matches, item 0 is selected and a synthetic Selection is fired. The stored
		// value therefore becomes item 0's label, its template is built and the note is flagged
		// dirty; for example an empty value with items "X","Y" becomes "X".
		if (selectionToPut == -1) {
			cboCreation.select(0);
			cboCreation.myCombo.notifyListeners(SWT.Selection, new Event());
		} else {
			cboCreation.select(selectionToPut);
		}

		cboCreation.addDisposeListener(new DisposeListener() {
			@Override
            public void widgetDisposed(DisposeEvent e) {
				if (removingSection) {
					NoteValue noteValue = (NoteValue) e.widget.getData("NoteValue"); //$NON-NLS-1$
					noteValue.setDeleted();
				}
			}
		});

	}

	/**
	 * Créée le composant Textfield.
	 * 
	 * @param parent
	 * @param theFieldType
	 * @param label
	 * @param previousControl
	 * @return
	 */
	private Control createFieldText(Composite parent, FieldText theFieldType, Control label, Control previousControl) {
		NoteValue noteValue = findValueField(theFieldType.getField());
		String fieldName = theFieldType.getField().getFieldName().getName();

		Object o = null;

		FormData formData;

		String strMask = ""; //$NON-NLS-1$

		// valueType 0, 1 and 2 build a mask from a mask character and lengthMax, 3 builds a
		// decimal field entirely inside its case, and 4 takes the field's own mask. Types 5 and 6
		// are handled after the switch, and values above 6 never reach here from createControls.
		switch (theFieldType.getValueType()) {
			case 0:
				// numérique
				strMask = MyMaskedText.toLength('9', theFieldType.getLengthMax());
				break;
			case 1:
				// Alphanumérique
				strMask = MyMaskedText.toLength('#', theFieldType.getLengthMax());
				break;
			case 2:
				// Alphabetic
				strMask = MyMaskedText.toLength('A', theFieldType.getLengthMax());
				break;
			case 3:
				// Decimal
				formData = new FormData();
				// setTextFormData sets the width and height from lengthMax and returns the
				// multi-line style for long fields.
				int style = setTextFormData(formData, theFieldType);
				FormTextDecimal txtDecimal = new FormTextDecimal(parent, editor.getToolkit(), style);
				o = txtDecimal;
				if (label == null) {
					formData.top = new FormAttachment(0);
				} else {
					// The control sits below its label when there is one, and to the right of the
					// previous control on the row when there is one.
					formData.top = new FormAttachment(label);
				}

				if (previousControl == null) {
					formData.left = new FormAttachment(0);
				} else {
					formData.left = new FormAttachment(previousControl, 5);
				}

				txtDecimal.setLayoutData(formData);
				lstControl.add(txtDecimal);
				// The stored text is set before the modify listener is attached, so loading does
				// not mark the value updated.
				txtDecimal.setText(noteValue.getValue());
				txtDecimal.setTextLimit(theFieldType.getLengthMax());
				txtDecimal.setData("NoteValue", noteValue); //$NON-NLS-1$
				txtDecimal.setData("fieldName", fieldName); //$NON-NLS-1$
				txtDecimal.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						((NoteValue) txtDecimal.getData("NoteValue")).setValue(txtDecimal.getText()); //$NON-NLS-1$
						((NoteValue) txtDecimal.getData("NoteValue")).setUpdated(); //$NON-NLS-1$
						setDirty(true, false);
					}
				});
				
				txtDecimal.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						if (removingSection) {
							NoteValue noteValue = (NoteValue) txtDecimal.getData("NoteValue"); //$NON-NLS-1$
							noteValue.setDeleted();
						}
					} 
				}); 
				break;
			case 4:
				// Masked
				strMask = theFieldType.getMask();
				break;
		}
		// The remaining types start from fresh layout data; the decimal case has already placed
		// its control.
		formData = new FormData();

		if (theFieldType.getValueType() == 6) {

			final AssistTextHistory mskText = new AssistTextHistory(parent, editor.getToolkit()) {
				// Returns the versions newest first. The current text, stamped now, is followed by
				// earlier versions fetched one by one: each result's idValue feeds the next query
				// until the DAO returns null.
				public Object getCompareStringItems() {

					List<CompareStringItem> lstCSI = new ArrayList<CompareStringItem>();

					Integer idValue = ((NoteValue) getData("NoteValue")).getId();

					CompareStringItem c = new CompareStringItem("", getText(), "", Calendar.getInstance().getTimeInMillis(), idValue);
					lstCSI.add(c);

					while ((c = BaseNoteValueDAO.getInstance().getPreviousNoteForComparison(idValue)) != null) {
						lstCSI.add(c);
						idValue = c.getIdValue();
					}

					CompareStringItem[] csArr = new CompareStringItem[lstCSI.size()];

					for (int i = 0; i < lstCSI.size(); i++) {
						csArr[i] = lstCSI.get(i);
					}

					return csArr;
				}

				public void showHistory() {
					CompareStringItem[] compares = (CompareStringItem[]) getCompareStringItems();
					// The comparison dialog opens only when at least one earlier version exists
					// besides the current text.
					if (compares != null && compares.length > 1) {
						EditionSelectionDialog selDialog = new EditionSelectionDialog(LibPlugin.getDefault().getShell(),
								CompareUIPlugin.getDefault().getResourceBundle());
						selDialog.selectEdition(compares[0], compares, Boolean.FALSE);
					}	
				}
			};
			// The StyledText rather than the wrapper is listed, so the StyledText branch of
			// setValueInControl and the focus step apply to it.
			lstControl.add(mskText.getStyledText());
			try {
				List<ICompletionProposalHibernate> lstCompletions = null;
				// A user linked to a person gets completions filtered by user, encounter language
				// and patient language; otherwise completions are chosen by type only. Any failure
				// is logged and the field is built without completions.
				if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(
						theFieldType.getCompletionProposal(), DossierHibernatePlugin.getCurrentUser(),
						currentEncounterAnchor.getEncounter().getLanguage(),
						currentEncounterAnchor.getEncounter().getPatient().getPerson().getLanguageCode());
				} else {
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
						theFieldType.getCompletionProposal());
				}

				mskText.addCompletionProposals(lstCompletions);
			} catch (Exception e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}

			// This text is limited to 70% of the width to leave room for the buttons to its right.
			setTextFormDataForAssitProposal(formData, theFieldType);
			if (label == null) {
				formData.top = new FormAttachment(0);
			} else {
				formData.top = new FormAttachment(label);
			}

			// The first control, or one at position 0 or 1, starts 2 pixels from the left edge. A
			// later control on a row attaches to the previous control and has no right attachment.
			if (previousControl == null || theFieldType.getField().getPosition() < 2) {
				formData.left = new FormAttachment(0, 2);
			} else {
				formData.right = null;
				formData.left = new FormAttachment(previousControl, 5);
			}

			
			mskText.getControl().setLayoutData(formData);
			mskText.setData("lenghtMin", theFieldType.getLengthMin()); //$NON-NLS-1$
			mskText.setData("NoteValue", noteValue); //$NON-NLS-1$
			mskText.setData("FieldText", theFieldType); //$NON-NLS-1$
			// fieldName goes on the StyledText because that is the object listed in lstControl and
			// matched by setValuesInControls.
			mskText.getStyledText().setData("fieldName", fieldName); //$NON-NLS-1$
			
			// Text and note id are set before the modify listener is attached, so loading does not
			// mark the note dirty.
			mskText.setText(noteValue.getValue());
			mskText.setIdNote(noteValue.getId());
									
			// The Edit button sits to the right of the text. Clicking it passes the FieldText and
			// the assist text to the subclass through btnEditCompletionProposalSelected.
			final MyButton cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.PUSH,
					editor.getToolkit());
			formData = new FormData();
			formData.left = new FormAttachment(mskText.getControl());
			formData.width = MyButton.STANDARD_BUTTON_WIDTH;
			cmdEditCompletionProposal.setLayoutData(formData);
			cmdEditCompletionProposal.getControl();

			cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent arg0) {
					
					FieldText ft = (FieldText) mskText.getData("FieldText");
					btnEditCompletionProposalSelected(ft, mskText);
				}
			});

			// analyse des diagnostics pour les longs textes et les champs de diagnostic ou d'opinion
			if (theFieldType.getLengthMax() > 1000 || theFieldType.getLengthMax() >= 250
					&& (theFieldType.getField().getLabel().toUpperCase().startsWith("DIAGN")
					|| theFieldType.getField().getLabel().toUpperCase().startsWith("OPINI"))) {
				// The encounter editor is looked up only when none is cached; without one the
				// analysis buttons are not created.
				if (encounterMultiEditor == null) {
					IWorkbenchPage page = ControlsPlugin.getActivePage();
					if (page != null) {
						IEditorPart activeEditor = page.getActiveEditor();
						if (activeEditor != null && activeEditor instanceof IEncounterEditor) {
							encounterMultiEditor = (IEncounterEditor) activeEditor;
						}
					}
				}
				if (encounterMultiEditor != null) {

					// The button caption is the first word of the analysis message, and the whole
					// message serves as its tooltip.
					final MyButton btnAnalyseNote = new MyButton(parent,
							ANALYSER_LA_NOTE_RECHERCHE_DE_DIAGNOSTIQUES.split(" ")[0], SWT.PUSH, editor.getToolkit());
							btnAnalyseNote.setToolTipText(ANALYSER_LA_NOTE_RECHERCHE_DE_DIAGNOSTIQUES);

							final MyButton btnDiagReference = new MyButton(parent, "Aide", SWT.PUSH, editor.getToolkit());
							btnDiagReference.setToolTipText(ANALYSER_DIAGNOSTIQUES_REFERENCE);
							
							
							// The analysis button sits under the Edit button and the help button
							// under the analysis button, all right of the text.
							formData = new FormData();
							formData.left = new FormAttachment(mskText.getControl());
							formData.top = new FormAttachment(cmdEditCompletionProposal.getControl());
							formData.width = MyButton.STANDARD_BUTTON_WIDTH;
							btnAnalyseNote.setLayoutData(formData);

							formData = new FormData();
							formData.left = new FormAttachment(mskText.getControl());
							formData.top = new FormAttachment(btnAnalyseNote.getControl());
							formData.width = MyButton.STANDARD_BUTTON_WIDTH;
							btnDiagReference.setLayoutData(formData);
							
					
					 btnAnalyseNote.addSelectionListener(new SelectionAdapter()
					  {
					     @Override
					      public void widgetSelected(final SelectionEvent event) {

						 String text = mskText.getText();
						 
						 // Blank text triggers no request.
						 if(StringUtils.isBlank(text))
						     return;

						 // The request sends the text, the session's client code and the locale
						 // language. The reply pairs HTML with the list of responses, and nothing
						 // is shown when the reply or its list is null or empty.
						 IPair<String, List<DxRespond>> r = DXRespondAccessorClient.getInstance().listAsHtml(
							 "medo",
							 GlobalInstances.getSession().getClient().getClientCode(),
							 text,
							 LocaleProvider.getLocale().getLanguage()
						 );
						 
						 if(r == null || r.getSecond() == null || r.getSecond().size() <= 0)
						     return;
						 			 
						 
					    
				         final AutoDiagnosticDialog dialog = new AutoDiagnosticDialog(LibPlugin.getDefault().getShell(), SWT.CLOSE | SWT.RESIZE);
				         
				         dialog.setHtml(r.getFirst());
					
						 UI.centerComposite(dialog.getShell(), LibPlugin.getDefault().getShell());
						 dialog.getShell().open();
						 // waitForWindowToClose blocks until the dialog shell closes, so the
						 // selected codes are read only after the user is done.
						 UI.waitForWindowToClose(dialog.getShell());	
						 
					     List<XCode> codes = dialog.getSelectedCodes();
					     
					     List<Diagnostic> lstDiag = new ArrayList<Diagnostic>(codes.size());
					     for(XCode code : codes)
					     {
						 System.out.println("dx = "+code.getCode()+":"+code.getDescriptionShort());
						 // Each selected code becomes an active encounter diagnostic classified as
						 // "cim10" for the current anchor and patient, shown in summary, not an
						 // allergy, and dated from the encounter's signed date.
						 Diagnostic dx = new Diagnostic();
						 
						 dx = new Diagnostic();
						 dx.setDiagnosticCodeClassification("cim10");
						 dx.setDiagnosticCodeId(code.getId());
						 dx.setNote("");
						 dx.setActif(new Integer(1));
						 dx.setIsAllergy(new Integer(0));
						 dx.setShowSummary(new Integer(1));
						 dx.setEncounterAnchor(currentEncounterAnchor);
						 dx.setPatient(currentEncounterAnchor.getEncounter().getPatient());
						 dx.setIsEncounterDiagnostic(new Integer(1));
						 dx.setSinceDate(PartialDateLong.fromLong(currentEncounterAnchor.getEncounter().getSignedDate()));
						 lstDiag.add(dx);						 
					     }
					    }
					  });		
					  
					 btnDiagReference.addSelectionListener(new SelectionAdapter()
					 {
					  @Override
					  public void widgetSelected(final SelectionEvent event)
					  {
					   // The help opens a new top-level shell whose browser fills it at a
					   // preferred 800 by 600 pixels and shows a fixed help page.
					   Shell sh = new Shell(Display.getDefault());
					   FormLayout layout = new FormLayout();
					   layout.marginHeight = 0;
					   layout.marginBottom = 0;
					   layout.spacing = 0;
					   layout.marginLeft = 0;
					   layout.marginRight = 0;
					   sh.setLayout(layout); 
					   Browser browser = new Browser(sh, SWT.NONE);
					   browser.setUrl("http://aide.example/aide/dx_abbr.html");
					   
					   FormData fd = new FormData();
					   fd = new FormData();
					   fd.top = new FormAttachment(0);
					   fd.height = 600;
					   fd.left = new FormAttachment(0);
					   fd.width = 800;
					   fd.bottom = new FormAttachment(100);
					   fd.right = new FormAttachment(100);
					   browser.setLayoutData(fd);
					   
					   sh.pack();
					   sh.open();
					  }
					 });			  
				}
			}

			// For this type the Edit button is returned, so the next control on the row attaches
			// to the right of the button rather than the text.
			o = cmdEditCompletionProposal.getControl();
			mskText.addProposalListener(proposalListener);
			mskText.getStyledText().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					((NoteValue) mskText.getData("NoteValue")).setValue(mskText.getText()); //$NON-NLS-1$
					((NoteValue) mskText.getData("NoteValue")).setUpdated(); //$NON-NLS-1$

					// Utilisé pour le cas où il y a des mots-monitors spécifiés.
					if (mskText.getData("LISTRANGE") != null) {
						// The style ranges are recomputed from the whole text on every change.
						StyleRange[] sr = MyStyledControl.getStyleRangesList(mskText.getText(),
								(List) mskText.getData("LISTRANGE"));
						mskText.getStyledText().setStyleRanges(sr);
					}
					setDirty(true, false);
				}
			});
			
			mskText.getStyledText().addDisposeListener(new DisposeListener() { 
				public void widgetDisposed(DisposeEvent e) {
					if (removingSection) {
						NoteValue noteValue = (NoteValue) mskText.getData("NoteValue"); //$NON-NLS-1$
						noteValue.setDeleted();
					}
				}
			});
			
		} else if (theFieldType.getValueType() != 3) {
			// Decimal traité plus haut...
			formData = new FormData();

			// Type 5 is a date field, fixed at 100 pixels wide, with a minimum length of 10 stored
			// under "lenghtMin".
			if (theFieldType.getValueType() == 5) {

				final MyCalendarText mskTextDate = new MyCalendarText(parent, editor.getToolkit());

				o = mskTextDate;
				lstControl.add(mskTextDate);
				if (label == null) {
					formData.top = new FormAttachment(0);
				} else {
					formData.top = new FormAttachment(label);
				}
				if (previousControl == null || theFieldType.getField().getPosition() < 2) {
					formData.left = new FormAttachment(0);
				} else {
					formData.left = new FormAttachment(previousControl, 5);
				}
				formData.width = 100;
				mskTextDate.setLayoutData(formData);
				mskTextDate.setData("lenghtMin", new Integer(10)); //$NON-NLS-1$
				mskTextDate.setData("NoteValue", noteValue); //$NON-NLS-1$
				mskTextDate.setData("fieldName", fieldName); //$NON-NLS-1$
				mskTextDate.setText(noteValue.getValue());
				mskTextDate.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						((NoteValue) mskTextDate.getData("NoteValue")).setValue(mskTextDate.getText()); //$NON-NLS-1$
						((NoteValue) mskTextDate.getData("NoteValue")).setUpdated(); //$NON-NLS-1$
						setDirty(true, false);
					}
				});
				mskTextDate.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						if (removingSection) {
							NoteValue noteValue = (NoteValue) mskTextDate.getData("NoteValue"); //$NON-NLS-1$
							noteValue.setDeleted();
						}
					}
				});
			} else {
				// Any other type gets a masked text. setTextFormData sets its style and size; on a
				// shared row it is narrowed to 100 pixels and attached right of the previous
				// control.
				final FormMaskedText mskText = new FormMaskedText(parent, editor.getToolkit(), strMask,
						setTextFormData(formData, theFieldType));
				// The underlying control, not the wrapper, is returned for row chaining, while the
				// wrapper goes into lstControl.
				o = mskText.getControl();
				lstControl.add(mskText);
				if (label == null) {
					formData.top = new FormAttachment(0);
				} else {
					formData.top = new FormAttachment(label);
				}
				if (previousControl == null || theFieldType.getField().getPosition() < 2) {
					formData.left = new FormAttachment(0);
				} else {
					formData.width = 100;
					formData.right = null;
					formData.left = new FormAttachment(previousControl, 5);
				}
				mskText.setLayoutData(formData);

				mskText.setData("lenghtMin", theFieldType.getLengthMin()); //$NON-NLS-1$
				mskText.setData("NoteValue", noteValue); //$NON-NLS-1$
				mskText.setData("fieldName", fieldName); //$NON-NLS-1$
				mskText.setText(noteValue.getValue());
				mskText.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						((NoteValue) mskText.getData("NoteValue")).setValue(mskText.getText()); //$NON-NLS-1$
						((NoteValue) mskText.getData("NoteValue")).setUpdated(); //$NON-NLS-1$
						setDirty(true, false);
					}
				});
				mskText.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						if (removingSection) {
							NoteValue noteValue = (NoteValue) mskText.getData("NoteValue"); //$NON-NLS-1$
							noteValue.setDeleted();
						}
					}
				});
			}
		}
		return (Control) o;
	}

	/**
	 * Manage field radio.
	 * 
	 * @param parent
	 *            the parent
	 * @param theFieldType
	 *            the field radio
	 * @param label
	 *            the label
	 * @param previousControl
	 *            the previous control on the row
	 * @param manyOnSameRow
	 *            the many on same row field
	 * @param mvmFieldItems
	 *            the all field items
	 * @return the control
	 */
	private Control createFieldRadio(final Composite parent, FieldRadio theFieldType, Control label,
			Control previousControl, boolean manyOnSameRow, MultiValueMap mvmFieldItems) {

		// valeur courante du field

		final NoteValue noteValue = findValueField(theFieldType.getField());
		String fieldName = theFieldType.getField().getFieldName().getName();

		Control control = null;

		TemplatePart partToCreate = null;

		FormData formData;

		List<FieldItem> fieldsSortedWithNext = getSortedListFromThisFieldId(theFieldType, mvmFieldItems);

		/**
		 * Just a reminder; the radio buttons are created sequentially so the previous one is
		 * just the one just previous to the one created so all I need is to keep the
		 * last one in memory.
		 */
		FormRadio previousRadio = null;
		// The container's "NoteValue" is set for this field, and the dispose listener below
		// captures this field's value directly.
		parent.setData("NoteValue", noteValue);
		parent.addDisposeListener(new DisposeListener() {
			@Override
            public void widgetDisposed(DisposeEvent e) {
				if (removingSection) {
					// This field's own value: a later radio field in the same container replaces
					// the container's "NoteValue".
					noteValue.setDeleted();
				}
			}
		});

		FormRadio selectedRadio = null;
		FormRadio firstRadio = null;
		// The group sits below the label and after any earlier control. It is 100 pixels wide on a
		// shared row and stretches to the right edge otherwise.
		FormGroup group = new FormGroup(parent, SWT.SHADOW_ETCHED_IN, editor.getToolkit());
		formData = new FormData();
		if (label == null) {
			formData.top = new FormAttachment(0);
		} else {
			formData.top = new FormAttachment(label, 0);
		}
		if (previousControl == null) {
			formData.left = new FormAttachment(0);
		} else {
			formData.left = new FormAttachment(previousControl, 5);
		}
		if (manyOnSameRow) {
			formData.width = 100;
		} else {
			formData.right = new FormAttachment(100);
		}
		group.setLayoutData(formData);
		group.setLayout(new FormLayout());
		
		control = group;		
		
		for (final FieldItem fldItem : fieldsSortedWithNext) {
			FormRadio radioItem = new FormRadio(group, fldItem.getLabel(), SWT.RADIO, editor.getToolkit());
			formData = new FormData();
			lstControl.add(radioItem);
			// Radios are stacked inside the group, each 5 pixels below the previous one.
			if (previousRadio == null) {
				formData.top = new FormAttachment(0);
				firstRadio = radioItem;
			} else {
				formData.top = new FormAttachment(previousRadio, 5);
			}

			radioItem.setLayoutData(formData);
			previousRadio = radioItem;

			radioItem.setData("FieldItem", fldItem);
			radioItem.setData("fieldName", fieldName);
			radioItem.setData("label", fldItem.getLabel());

			// Selecting a radio stores its text as the value and builds its item's template, or
			// removes the nested section when the item has none.
			radioItem.addSelectionListener(new SelectionAdapter() {
				@Override
                public void widgetSelected(SelectionEvent e) {
					((NoteValue) e.widget.getData("NoteValue")).setValue(((Button) e.widget).getText());
					((NoteValue) e.widget.getData("NoteValue")).setUpdated();
					FieldItem fld = (FieldItem) e.widget.getData("FieldItem");
					TemplatePart template = fld.getTemplatePart();
					createSubGeneratorControlMain(parent, template);
					setDirty(true, false);
				}
			});
			radioItem.setData("NoteValue", noteValue);

			// An exact label match selects the radio without firing it. Its template is built
			// once, after the loop.
			if (noteValue.getValue().equals(fldItem.getLabel())) {
				radioItem.setSelection(true);
				selectedRadio = radioItem;
				partToCreate = ((FieldItem) radioItem.getData("FieldItem")).getTemplatePart();
			}

			parent.setData("LastItem", radioItem);
		}

		// When no label matched, the first radio is selected and a synthetic Selection is fired.
		// The value becomes the first label, its template is built and the note is flagged dirty.
		if (selectedRadio == null && firstRadio != null) {
			firstRadio.setSelection(true);
			firstRadio.notifyListeners(SWT.Selection, new Event());
		}

		if (partToCreate != null) {
			createSubGeneratorControlMain(parent, partToCreate);
		}

		return control;	
	}

	/**
	 * Gets the sorted list from this field id.
	 * 
	 * @param theFieldItem
	 *            the the field item
	 * @param mvmFieldItems
	 *            the mvm field items
	 * @return the sorted list from this field id
	 */
	private List<FieldItem> getSortedListFromThisFieldId(IFieldType theFieldItem, MultiValueMap mvmFieldItems) {
		// Adds all items with the same theField.id in a temporary
		// list.
		Collection col = mvmFieldItems.getCollection(theFieldItem.getField().getId());
		// The field must have at least one item; with none, get(0) below throws
		// IndexOutOfBoundsException.
		List<FieldItem> lstFieldItemsTemp = new ArrayList<FieldItem>(col.size());
		for (Object o : col) {
			lstFieldItemsTemp.add((FieldItem) o);
		}

		/*
		 * on doit le trier pour aller chercher celui qui est le debut de radio. Le TRI ET LE FIND UTILISE
		 * DEUX COMPARATOR DIFFERENT
		 */
		Collections.sort(lstFieldItemsTemp, compFieldItemFirst);
		// After the first sort the item flagged isFirst is at index 0 and heads the chain.
		FieldItem fi = lstFieldItemsTemp.get(0);

		/*
		 * on reset le tri pour utiliser le binary search
		 */
		Collections.sort(lstFieldItemsTemp, compFieldItem);

		List<FieldItem> fieldsSortedWithNext = new ArrayList<FieldItem>();

		// The walk follows nextItem ids. For example id 3 (next 7), 7 (next 5) and 5 (next null)
		// give 3, 7, 5. A null next id, or one not among this field's items, ends the walk.
		while (fi != null) {
			fieldsSortedWithNext.add(fi);
			// si le champ suivant est nul,
			// id_n est null,
			// sinon c'est l'id du champ suivant
			Integer id_n = (fi.getNextItem() == null ? null : fi.getNextItem().getId());
			int pos = Collections.binarySearch(lstFieldItemsTemp, new FieldItem(id_n), compFieldItem);
			if (pos <= -1) {
				// l'item suivant n'est pas trouvé (ou il n'y en a pas),
				// binarySearch retourne alors une valeur <= -1
				break;
			} else {
				FieldItem nf = lstFieldItemsTemp.get(pos);
				// nextItem is reset to the listed instance, so the chain links the same objects
				// that are returned.
				fi.setNextItem(nf);
				fi = nf;
			}
		}
		return fieldsSortedWithNext;
	}

	/**
	 * Gère les dimensions
	 * 
	 * @param formData
	 * @param theFieldType
	 * @return
	 */
	private int setTextFormData(FormData formData, FieldText theFieldType) {
		// lengthMax up to 25, 50 and 100 gives a single line ending at 25%, 50% and 95%. Below
		// 2100 the field becomes multi-line with a height of (len/100+1)*15 up to 500 and
		// (len/100)*15 above; for example 250 gives 45 and 1000 gives 150. Values from 2100 up get
		// 300.
		int styleSWT = 0;
		int intLength = theFieldType.getLengthMax();
		formData.left = new FormAttachment(0);
		if (intLength <= 25) {
			formData.right = new FormAttachment(25);
		} else if (intLength <= 50) {
			formData.right = new FormAttachment(50);
		} else if (intLength <= 100) {
			formData.right = new FormAttachment(95);
		} else if (intLength < 2100) {
			formData.right = new FormAttachment(95);
			if (intLength <= 500) {
				formData.height = (intLength / 100 + 1) * 15;
			} else {
				formData.height = (intLength / 100) * 15;
			}
			styleSWT = SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
		} else {
			formData.right = new FormAttachment(95);
			formData.height = 300;
			styleSWT = SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
		}
		return styleSWT;
	}

	/**
	 * Gère les dimensions
	 * 
	 * @param formData
	 * @param theFieldType
	 */
	private void setTextFormDataForAssitProposal(FormData formData, FieldText theFieldType) {
		// Same thresholds as setTextFormData but ending at 70% for long fields. Heights reach 300
		// below 5000 and 500 from 5000 up, and no style is returned.
		int intLength = theFieldType.getLengthMax();
		formData.left = new FormAttachment(0);
		if (intLength <= 25) {
			formData.right = new FormAttachment(25);
		} else if (intLength <= 50) {
			formData.right = new FormAttachment(50);
		} else if (intLength <= 100) {
			formData.right = new FormAttachment(70);
		} else if (intLength < 2100) {
			formData.right = new FormAttachment(70);
			if (intLength <= 500) {
				formData.height = (intLength / 100 + 1) * 15;
			} else {
				formData.height = (intLength / 100) * 15;
			}
		} else if (intLength < 5000) {
			formData.right = new FormAttachment(70);
			formData.height = 300;
		} else {
			formData.right = new FormAttachment(70);
			formData.height = 500;
		}

	}

	/**
	 * A container holds at most one nested section, stored under "Section" with its template under
	 * "TemplatePart". A different template replaces it and null removes it.
	 */
	void createSubGeneratorControlMain(Composite parent, TemplatePart templatePart) {

		boolean shouldReload = false;
		// The editor's scroll position is kept as a fraction so it can be restored after the
		// layout changes. For example 300 out of a 0 to 1200 range is 0.25, which becomes 400 if
		// the range grows to 1600.
		ScrollBar scroll = editor.getMainComposite().getParent().getParent().getParent().getVerticalBar();
		double position = (double) scroll.getSelection() / (scroll.getMaximum() - scroll.getMinimum());
		
		// Templates are compared by reference, so a different instance of the same template part
		// still rebuilds the section.
		if ((parent.getData("TemplatePart") != templatePart) && (parent.getData("Section") != null)) {
			// The flag is raised around the disposal so that every bound control inside marks its
			// NoteValue deleted.
			removingSection = true;
			((Section) parent.getData("Section")).dispose();
			removingSection = false;
			lstSection.remove(parent.getData("Section")); //$NON-NLS-1$
			parent.setData("Section", null); //$NON-NLS-1$
			shouldReload = true;
		}

		// A new section is built after a removal or when none existed. The same template with an
		// existing section changes nothing.
		if ((parent.getData("Section") == null) && (templatePart != null)) { //$NON-NLS-1$
			
			Section secPlus = editor.getToolkit().createSection(parent, Section.TWISTIE | Section.EXPANDED);
			
			parent.setData("Section", secPlus); //$NON-NLS-1$
			lstSection.add(secPlus);
			parent.setData("TemplatePart", templatePart); //$NON-NLS-1$

			

			editor.getToolkit().createCompositeSeparator(secPlus);

			secPlus.setText(templatePart.getDescription());

			// The nested generator works on the same note, so its values join this note's value
			// list.
			NoteGeneratorControl generatorControl = new NoteGeneratorControl(secPlus, note, templatePart, editor,
					proposalListener);
			secPlus.setClient(generatorControl);
			FormData formData = new FormData();
			// The section is placed 5 pixels below the container's "LastItem".
			formData.top = new FormAttachment((Control) parent.getData("LastItem"), 5); //$NON-NLS-1$
			formData.left = new FormAttachment(0);
			formData.right = new FormAttachment(100);

			// Listeners registered so far are copied to the new generator; later ones reach it
			// through addEditionListener.
			for (int i = 0; i < lstListener.size(); i++) {
				generatorControl.addEditionListener(lstListener.get(i));
			}

			secPlus.setLayoutData(formData);
			shouldReload = true;
		}

		// The refresh reads "parentSection" from the container, which createControls sets on each
		// field container.
		if (shouldReload) {
			// On ne sait pas pourquoi, il faut effacer puis afficher si on veut le rafraichir
			((Section) parent.getData("parentSection")).setVisible(false);
			((Section) parent.getData("parentSection")).setExpanded(false);
			((Section) parent.getData("parentSection")).setExpanded(true);
			((Section) parent.getData("parentSection")).setVisible(true);
			editor.redrawControls();
			scroll.setSelection((int)(position * (scroll.getMaximum() - scroll.getMinimum())));
		}
	}

	/**
	 * Informe le listener qu'un changement d'état est survenu.
	 * 
	 * @param value
	 *            la valeur représentant l'état de la note.
	 * @param isTemp
	 *            indique si le changement est temporaire.
	 */
	void setDirty(boolean value, boolean isTemp) {
		// Listeners are called in registration order with the same two flags.
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}

	public void addEditionListener(IEditionListener listener) {
		// A listener added twice is called twice. It is also passed down to every nested generator
		// that already exists.
		this.lstListener.add(listener);

		for (int i = 0; i < lstSection.size(); i++) {
			((NoteGeneratorControl) lstSection.get(i).getClient()).addEditionListener(listener);
		}
	}

	@Override
    public void dispose() {
	super.dispose();
	}

	/**
	 * Retrieves the NoteValue corresponding to the field given in argument.
	 * 
	 * @param theField
	 *            the field of the NoteValue.
	 * 
	 * @return NoteValue the NoteValue associated with the field.
	 */
	private NoteValue findValueField(Field theField) {
		// Returns the first not-deleted value whose field-name id equals the field's.
		NoteValue noteValue = null;
		// seules les valeurs non effacées de la note sont parcourues
		List<NoteValue>
		lstDonneNote = note.getNoteValuesList().getNotDeleted();
		for(int i = 0 ; noteValue == null && i < lstDonneNote.size(); i++) {
			if(lstDonneNote.get(i).getFieldName().getId().intValue() == theField.getFieldName().getId().intValue()) {
			noteValue = lstDonneNote.get(i);
			// If the value list's status manager still reports the match as deleted, it is
			// switched back to updated.
			if(note.getNoteValuesList().getStatus(noteValue).equals(ModificationStatusManager.ModificationStatus.STATUS_DELETED)) {
				noteValue.setUpdated();
			}
			break;
			}
		}
			
		
		// With no match, a new empty value is created for this field and this generator's
		// template, stamped now, added to the note and marked new. Every rendered field therefore
		// owns a value even if left untouched.
		if (noteValue == null) {
			noteValue = new NoteValue();
			noteValue.setIsDeleted(new Integer(0));
			noteValue.setFieldName(theField.getFieldName());
			noteValue.setNote(note);
			noteValue.setValue(""); //$NON-NLS-1$
			noteValue.setTemplatePart(template);
			noteValue.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			note.getNoteValuesList().add(noteValue);
			noteValue.setNew();
		}

		return noteValue;
	}

	/**
	 * Sets the current encounter anchor.
	 * 
	 * @param encounterAnchor
	 *            the encounter anchor
	 */
	public void setCurrentEncounterAnchor(EncounterAnchor encounterAnchor) {
		this.currentEncounterAnchor = encounterAnchor;
	}

	@SuppressWarnings("unchecked")
	protected void setValuesInControls(Map<String, NoteValueDAO.NoteValueDescription> mv) {
		// Each listed control carrying "fieldName" receives the value of that name. Boxes and
		// radios of one field share the name, so each receives the whole value, and names missing
		// from the map are left unchanged.
		for (Object o : lstControl) {
			String fn = null;

			if (o instanceof Control) {
				fn = (String) ((Control) o).getData("fieldName"); //$NON-NLS-1$
			} else if (o instanceof MyMaskedText) {
				fn = (String) ((MyMaskedText) o).getData("fieldName"); //$NON-NLS-1$
			}

			if (fn != null) {
				NoteValueDAO.NoteValueDescription nvd = mv.get(fn);
				if (nvd != null) {
					setValueInControl(o, nvd.getValue_note());
				}
			}
		}
	}

	/**
	 * Inscrit la valeur dans le contrôle.
	 * 
	 * @param c
	 *            le contrôle.
	 * @param v
	 *            la valeur.
	 */
	@SuppressWarnings("unchecked")
	protected void setValueInControl(Object c, String v) {
		System.out.println(c.getClass().getName());
		// Branch order decides which type wins for wrappers. Setting text fires the controls'
		// modify listeners, so the copied values are stored and the note is flagged dirty.
		if (c instanceof MyMaskedText) {
			((MyMaskedText) c).setText(v);
		} else if (c instanceof FormTextDecimal) {
			((FormTextDecimal) c).setText(v);
		} else if (c instanceof StyledText) {
			((StyledText) c).setText(v);
		} else if (c instanceof FormCombo) {
			((FormCombo) c).setText(v);
			((FormCombo) c).notifyListeners(SWT.Selection, new Event());
		} else if (c instanceof FormRadio) {
			// A radio is selected and fired only on an exact label match; the others are
			// deselected without firing.
			if ( ((String) ((FormRadio) c).getData("label")).equals(v)) {
				((FormRadio) c).setSelection(true);
				((FormRadio) c).notifyListeners(SWT.Selection, new Event());
				
			} else {
				((FormRadio) c).setSelection(false);
			}
		} else if (c instanceof MyButton) {

			// A box is checked when its label occurs in the value, for example label "C" in "A,C",
			// and it fires only when its state actually changes.
			boolean checked = v.indexOf((String) ((MyButton) c).getData("label")) != -1;
			if (((MyButton) c).myButton.getSelection() != checked) {
				((MyButton) c).setSelection(checked);
				((MyButton) c).myButton.notifyListeners(SWT.Selection, new Event());
			}

		} else if (c instanceof IPictureDrawer) {
			((IPictureDrawer) c).eraseAllItems();
			((IPictureDrawer) c).setDataFromSave(v);

		}
	}

	@SuppressWarnings("unchecked")
	protected void setMapInDataOfTblControl(Table t, MultiValueMap previousNotes) {

		// The map is stored as the table's data for the selection and double-click listeners. Rows
		// are added without clearing, which the one-time load flags allow.
		t.setData(previousNotes);
		Set<NoteValueDAO.NoteTrie> set = previousNotes.keySet();

		List<NoteValueDAO.NoteTrie> lstNote = new ArrayList<NoteValueDAO.NoteTrie>();
		for (NoteValueDAO.NoteTrie nt : set) {
			lstNote.add(nt);
		}

		// Rows are sorted by visit date, newest first, each showing the date from DateUtil.dtoc
		// and keeping its key.
		Collections.sort(lstNote, new Comparator<NoteValueDAO.NoteTrie>() {
			@Override
            public int compare(NoteValueDAO.NoteTrie o1, NoteValueDAO.NoteTrie o2) {
				return o2.getDate_visite().compareTo(o1.getDate_visite());
			}
		});

		for (NoteValueDAO.NoteTrie nt : lstNote) {
			TableItem item = new TableItem(t, SWT.NONE);
			Calendar dv = Calendar.getInstance();
			dv.setTimeInMillis(nt.getDate_visite());
			String dateVisite = DateUtil.dtoc(dv);
			item.setText(dateVisite);
			item.setData(nt);
		}

	}

	@SuppressWarnings("unchecked")
	protected void setStyledStringFromCollection(StyledText t, Collection<ISortOnNextItems> c) {
		t.setText(""); //$NON-NLS-1$
		// Entries are ordered by HibFonctions.triOnNext. The style array has one slot per entry
		// plus one for the header.
		List<NoteValueDAO.NoteValueDescription> lColl = HibFonctions.triOnNext(c);
		StringBuffer sb = new StringBuffer();
		StyleRange[] styles = new StyleRange[lColl.size() + 1];
		int i = 0;
		int pos = 0;
		sb.append(CLICK_TWICE_TO_COPY).append('\r').append('\r');
		pos = sb.toString().length();
		styles[i] = new StyleRange();
		styles[i].start = 0;
		// The bold header excludes its two trailing returns. For example a 10-character header
		// makes pos 12 and bolds characters 0 to 10.
		styles[i].length = pos - 2;
		styles[i].fontStyle = SWT.BOLD;
		i++;
		for (NoteValueDAO.NoteValueDescription nv : lColl) {
			styles[i] = new StyleRange();
			styles[i].start = pos;
			// Each description is underlined from pos. For example "Poids" at 12 with value "70"
			// adds 5+1+2+2 = 10 characters, so the next entry starts at 22.
			styles[i].length = nv.getDescription().length();
			styles[i].underline = true;
			// Field type 4 is shown as "..." instead of its raw value, and strict yyyyMMdd dates
			// are reformatted by DateUtil.stoc.
			String val = (nv.getType_field() == 4 ? "..." : nv.getValue_note()); //$NON-NLS-1$
			if (GenericValidator.isDate(val, "yyyyMMdd", true)) { //$NON-NLS-1$
				val = DateUtil.stoc(val);
			}
			String s = new StringBuffer().append(nv.getDescription()).append('\r')
					.append(val).append('\r').append('\r').toString();
			pos += s.length();
			sb.append(s);
			i++;
		}
		t.setText(sb.toString());
		t.setStyleRanges(styles);
	}

	/**
	 * Called when the last tab of the folder is selected.
	 */
	protected abstract void addConsultation();
	/**
	 * Called by the Edit button beside an assist text, with that field's FieldText and control.
	 */
	protected abstract void btnEditCompletionProposalSelected(FieldText fieldText, AssistText mskText);
}
