/*
 * Edits the replacement professionals of the professional open in a person editor, through a table
 * that switches to an edit form. createEditionControl builds the form and the table columns, and
 * showDataObject copies a selected PersonReplacement into the widgets. The widget listeners then
 * write each edit straight back into the current field. validForSave serves as this control's own
 * pre-validator: it checks a replacement before the table accepts it and keeps its message for
 * getError. The list callbacks refresh the editor's dirty state and flag deletions, and
 * doSaveReplacements later writes the changed replacements through the DAO under the current
 * modification entry.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.PersonReplacement;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonReplacementDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.person.ui.BasePersonEditor;
import ca.ralvivio.dossier.person.ui.PersonEditor;
import ca.ralvivio.dossier.person.ui.PersonUiPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPreValidator;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.ui.controls.BaseSectionSwitchTable;
import ca.ralvivio.ofys.ui.controls.ControlDecorator;
import ca.ralvivio.ofys.ui.controls.EditorModifyListener;
import ca.ralvivio.ofys.ui.controls.ListTable;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.util.ProviderAR;
import ca.ralvivio.util1.RangeNotation;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocalDateRange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Acts as its own pre-validator and its own table modification listener, so validation messages
 * and dirty-state refreshes come from the same instance that draws the form.
 */
public class ProfessionnalReplacementsControl extends BaseSectionSwitchTable<PersonReplacement> implements IPreValidator, ListTable.IListTableModificationListener<PersonReplacement>{
	private static final String REMPLACEMENTS = Messages.getString("REMPLACEMENTS"); //$NON-NLS-1$
	private static final String REMPLACANT = Messages.getString("REMPLACANT"); //$NON-NLS-1$
	private static final String DEBUT = Messages.getString("DATE_DEBUT"); //$NON-NLS-1$
	private static final String FIN = Messages.getString("DATE_FIN"); //$NON-NLS-1$

	/**
	 * Replacement shown in the form. The date and combo listeners write into it, so showDataObject
	 * must run before any edit reaches them.
	 */
	protected PersonReplacement current;
	/**
	 * Message of the last failed validForSave check. It is reset to an empty string at the start
	 * of each check and read back through getError.
	 */
	private String error;

	MyCalendarText txtStartDate;
	MyCalendarText txtEndDate;
	ProfessionalCombo cmbProfessional;	

	/**
	 * Crée un contrôle permettant d'ajouter des remplacements
	 * au professionnel. 
	 *
	 * @param parent composite parent
	 * @param baseMultiEditor l'éditeur
	 * @param toolkit le toolkit utilisé pour les widgets
	 */
	public ProfessionnalReplacementsControl(Composite parent,
			BasePersonEditor baseMultiEditor, FormToolkit toolkit) {
		super(parent, baseMultiEditor, ListTable.HIDE_UP_DOWN | ListTable.TOP, toolkit);
		// Registers itself so that the saved, updated, orderUpdated and deleted callbacks below
		// run on table changes.
		addTableModificationListener(this);
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.ui.controls.BaseSectionSwitchTable#createEditionControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createEditionControl(Composite parent) {
		MyLabel lblReplacement = new MyLabel(parent, REMPLACANT, SWT.NONE, toolkit);
        cmbProfessional = new ProfessionalCombo(parent, SWT.READ_ONLY, toolkit);
        ControlDecorator.decorateWithRequiredField(cmbProfessional.getControl());		
		
		MyLabel lblStartDate = new MyLabel(parent, DEBUT, SWT.NONE, toolkit);
		txtStartDate = new MyCalendarText(parent, SWT.NONE, toolkit, true);
        ControlDecorator.decorateWithRequiredField(txtStartDate);
        
        MyLabel lblEndDate = new MyLabel(parent, FIN, SWT.NONE, toolkit);
        txtEndDate = new MyCalendarText(parent, SWT.NONE, toolkit, true);
        ControlDecorator.decorateWithRequiredField(txtEndDate);
        
        // Table
        getTable().setHeaderVisible(true);
        getTable().setLinesVisible(true);

		addColumn(120, REMPLACANT);	
		addColumn(120, DEBUT);	
		addColumn(120, FIN);
		
		// Each row shows the replacing professional's name and both dates in hyphen format, and a
		// missing date gives an empty cell. When no professional matches the replacement person's
		// id, the row gets an empty array.
		setLabelProvider(new ProviderAR<PersonReplacement, String[]>(){
			@Override
			public String[] get(PersonReplacement personReplacement) {
				IProfessionnal replacement = PersonUiPlugin.getDefault().getProfessionnalByIdPerson(personReplacement.getReplacementPerson().getId());
				if (replacement == null){
					 return new String [0];
				}
                String sreplacement = replacement.getName();
                String startdate = personReplacement.getStartDate() == null ? "" : personReplacement.getStartDate().formatHyphen(); //$NON-NLS-1$
                String enddate = personReplacement.getEndDate() == null ? "" : personReplacement.getEndDate().formatHyphen(); //$NON-NLS-1$
                
                return new String[] {sreplacement, startdate, enddate};
			}
			
		});
		
		// Each date edit is copied into current at once, so the object already holds the form
		// values when validForSave reads it.
		txtStartDate.addDateListener(new EditorModifyListener(getParentEditor(), 16384) {			
			@Override
			public void edited(Event e) {
                   current.setStartDate(txtStartDate.getDate());				
			}
		});
		
		txtEndDate.addDateListener(new EditorModifyListener(getParentEditor(), 16384) {			
			@Override
			public void edited(Event e) {
                   current.setEndDate(txtEndDate.getDate());				
			}
		});
        
        // A cleared selection sets the replacement person to null, which the first check in
        // validForSave then rejects.
        cmbProfessional.addListener(SWT.Selection, new EditorModifyListener(getParentEditor()) {
            public void edited(Event event) {
                 IProfessionnal selection = cmbProfessional.getSelection();
                 current.setReplacementPerson(selection == null ? null : (Person) selection.getPerson());
            }
        });
        
        // Lays out three columns side by side. Each label sits at the top with its field right
        // under it, and each column starts 20 pixels right of the previous field.
        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        parent.setLayout(layout);
        
        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        lblReplacement.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblReplacement.getControl());
        data.left = new FormAttachment(0);
        cmbProfessional.getControl().setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(cmbProfessional.getControl(), 20);
        lblStartDate.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblStartDate.getControl());
        data.left = new FormAttachment(cmbProfessional.getControl(), 20);
        txtStartDate.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(txtStartDate.getControl(), 20);
        lblEndDate.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblEndDate.getControl());
        data.left = new FormAttachment(txtStartDate.getControl(), 20);
        txtEndDate.setLayoutData(data);
	}


	@Override
	protected void showDataObject(PersonReplacement personReplacement) {
		this.current = personReplacement;
		// A new replacement has no replacement person yet, so it takes this branch and the form is
		// cleared rather than left showing the previous row.
		if (personReplacement == null || personReplacement.getReplacementPerson() == null){
			cmbProfessional.selectNone();
			txtStartDate.setDate((IPartialDate)null);
			txtEndDate.setDate((IPartialDate)null);
		}else{
			 // The combo holds IProfessionnal items, so the stored Person is mapped back to its
			 // professional by id before selecting.
			 IProfessionnal replacement = PersonUiPlugin.getDefault().getProfessionnalByIdPerson(personReplacement.getReplacementPerson().getId());
		     cmbProfessional.select(replacement);
		     txtStartDate.setDate(personReplacement.getStartDate());
		     txtEndDate.setDate(personReplacement.getEndDate());
		}		
	}

	@Override
	protected PersonReplacement initializeNewDataObject() {
		return new PersonReplacement();
	}

	@Override
	protected String getTitle() {
		return REMPLACEMENTS;
	}

	@Override
	protected void setFirstFocus() {
		cmbProfessional.setFocus();
	}

	@Override
	protected IPreValidator getPreValidatorNewInstance() {
		// Returns this same instance, so every validation writes the one shared error field.
		return this;
	}

	@Override
	public boolean validForSave(IEditableDataObject dataObject,
			IEditableDataObject editorInput) {
		PersonReplacement r = (PersonReplacement)dataObject;
		error = ""; //$NON-NLS-1$
		// The null checks come first because the date comparisons below call methods on both
		// dates.
		if (r.getReplacementPerson() == null){
			error = Messages.getString("SELECTIONNEZ_LE_PROFESSIONNEL_REMPLACANT"); //$NON-NLS-1$
			return false;
		}
		if (r.getStartDate() == null){
			error = Messages.getString("ENTREZ_UNE_DATE_DE_DEBUT"); //$NON-NLS-1$
			return false;
		}
		if (r.getEndDate() == null){
			error = Messages.getString("ENTREZ_UNE_DATE_DE_FIN"); //$NON-NLS-1$
			return false;
		}
		// On vérifie dans un premier lieu que la date de début
		// est avant la date de fin...
		if (r.getStartDate().after(r.getEndDate())){
			// For example, a start of 10 June with an end of 5 June is stopped here.
			error = Messages.getString("LA_DATE_DE_DEBUT_NE_PEUT_ETRE_APRES_LA_DATE_DE_FIN"); //$NON-NLS-1$
			return false;
		}
		// On vérifie que les dates ne sont pas dans le passé
		if (r.getStartDate().before(LocalDate.today()) || r.getEndDate().before(LocalDate.today())){
			// Either date earlier than today fails, so a replacement that has already begun cannot
			// pass this check.
			error = Messages.getString("VOUS_NE_POUVEZ_ENTREZ_UNE_DATE_DANS_LE_PASSE"); //$NON-NLS-1$
			return false;
		}
		
		// A replacement that already has a database id and carries the deleted flag set by the
		// deleted callback is refused, so existing rows cannot be removed through this form.
		if (r.getId() != null && Boolean.TRUE.equals(r.getIsDeleted())){
			error = Messages.getString("VOUS_NE_POUVEZ_SUPPRIMER_UN_REMPLACEMENTS_DEJA_EXISTANT");			 //$NON-NLS-1$
			return false;
		}
		
		// Every replacement in the professional's list becomes a range, and each new range is
		// compared with all earlier ones, so any intersecting pair fails. For example, 1–10 March
		// and 5–20 March share 5–10 March and are refused.
		List<PersonReplacement> listReplacements = getProfessionnal().getListReplacements();
		List<LocalDateRange> ranges = new ArrayList<LocalDateRange>(listReplacements.size());
		// On va s'assurer qu'aucun remplacement ne chevauche
		// l'intervalle de dates d'un autre remplacement
		for (PersonReplacement rep : listReplacements){
			// Ranges are built with CLOSED notation, with their start and end taken from the
			// stored dates.
			LocalDateRange range = new LocalDateRange(null, null, RangeNotation.CLOSED);
			range.start = rep.getStartDate();
			range.end = rep.getEndDate();
			for (LocalDateRange existingRange : ranges){
				if (existingRange.intersect(range)){
					error = Messages.getString("VOUS_NE_POUVEZ_ENTREZ_UN_INTERVAL_DE_DATE_QUI_EN_CHEVAUCHE_UN_AUTRE"); //$NON-NLS-1$
					return false;
				}
			}
			ranges.add(range);
		}
		// The replaced person is set only after all checks pass, so a rejected object keeps its
		// fields as they were.
		r.setReplacedPerson(getProfessionnal().getPerson());
		return true;
	}


	@Override
	public String getError() {
		return error;
	}

	@Override
	public void saved(List<PersonReplacement> lstBefore,
			List<PersonReplacement> lstAfter, PersonReplacement dataObject) {
		// Each list change only asks the editor to recompute its dirty state. The data itself is
		// written later by doSaveReplacements.
		getParentEditor().checkDirty();
	}

	@Override
	public void updated(List<PersonReplacement> lstBefore,
			List<PersonReplacement> lstAfter, PersonReplacement dataObject) {
		getParentEditor().checkDirty();
	}

	@Override
	public void orderUpdated(PersonReplacement dataObject) {
		getParentEditor().checkDirty();
	}

	@Override
	public void deleted(List<PersonReplacement> lstBefore,
			List<PersonReplacement> lstAfter, PersonReplacement r) {
		// Deletion is recorded as a flag on the object rather than removed from storage here.
		// doSaveReplacements then saves the flagged object and resets the list.
		if (r!=null){
			r.setIsDeleted(true);
		}
		getParentEditor().checkDirty();
	}

    /**
     * Permet d'avoir le professionnel courant où sont 
     * édités les remplacements.
     * 
     * @return le professionnel
     */
    public Professionnal getProfessionnal() {
		// Assumes the parent editor is a PersonEditor whose input is a Professionnal; any other
		// type throws ClassCastException.
		return ((Professionnal)((PersonEditor)getParentEditor()).getEditorInput());
	}

	public void doSaveReplacements() {
		boolean b = true;
		// A replacement still open in the form is saved first, and nothing is persisted if that
		// save fails.
		if (getSwitchTable().isInEdition()){
			b = getSwitchTable().save();
		}
		if (b){
			// Only replacements whose modification status is not neutral are written, so untouched
			// rows cause no DAO call.
			List<PersonReplacement> listReplacements = getProfessionnal().getListReplacements().getObject_NOT_WithStatus(ModificationStatusManager.ModificationStatus.STATUS_NEUTRAL);
		    boolean hasDeletedSomeRecord = false;
		    for (PersonReplacement rep : listReplacements){
		    	System.out.println(rep.toString() + ":"+ rep.getModificationStatus().name()); //$NON-NLS-1$
		    	if (!hasDeletedSomeRecord && rep.getIsDeleted() != null && rep.getIsDeleted()){
		    		hasDeletedSomeRecord = true;
		    	}
		    	// Replacements whose replaced person has no id are pointed at the edited
		    	// professional's person before saving.
		    	if (rep.getReplacedPerson().getId() == null){
		    		// Il faut s'assurer que le id est rempli pour chaque remplacement!
		    		rep.setReplacedPerson(getProfessionnal().getPerson());		    		
		    	}
		    	// Each save is tied to the current modification entry, and a new one is created
		    	// when none is current.
		    	IModificationEntry currentModificationEntry = ModificationEntryDAO.getCurrentModificationEntry();
		    	if (currentModificationEntry == null){
		    		currentModificationEntry = BaseModificationEntryDAO.getInstance().createNewModificationEntry();
		    	}
		    	rep.setModificationEntry(currentModificationEntry);
		    	BasePersonReplacementDAO.getInstance().saveOrUpdate(rep);		    	
		    }
		    // After a deletion, the professional's list is set to null and the table's status list
		    // is rebuilt from what getListReplacements returns next.
		    if (hasDeletedSomeRecord){
		    	getProfessionnal().setListReplacements(null);
		    	setStatusList(getProfessionnal().getListReplacements());
		    }
		}
	}

	@Override
	public boolean validForDelete(IEditableDataObject dataObject,
			IEditableDataObject editorInput) {
		// Deletion is always allowed here. Refusing to remove an existing replacement is left to
		// validForSave, through the deleted flag.
		return true;
	}
    
	@Override
	public boolean validForEdition(IEditableDataObject dataObject,
			IEditableDataObject editorInput) {
		return true;
	}
}
