/*
 * Tree node for one entry of a professional's appointment list, built from an
 * AppointmentLists.PatientListText row rather than from a loaded Appointment. The label and the
 * appointment id come from that row, and the Appointment is fetched through BaseAppointmentDAO
 * only when getEditorInput or showContextMenu needs it. The loaded appointment is cached in a
 * field that the context-menu listeners read when an item is clicked. showContextMenu builds
 * actions to mark the patient arrived or seen, open the patient, delete the appointment, show
 * details and start a new encounter; the encounter action hands off to createNewEncounterType or
 * createNewEncounter.
 */
package ca.ralvivio.dossier.treeelements.appointment;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListEncounterType;
import ca.ralvivio.dossier.treeelements.EncounterTypeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class ProfessionnalAppointmentElements implements ITreeElements {
    /**
     * Menu labels are read once, when the class loads, from message keys with the
     * PatientAppointmentElements prefix.
     */
    private static final String OUVRIR_FICHE_PATIENT = Messages.getString("PatientAppointmentElements.OUVRIR_FICHE_PATIENT");
    private static final String SUPPRIMER_LE_RENDEZVOUS = Messages.getString("PatientAppointmentElements.SUPPRIMER_LE_RENDEZVOUS");
    /**
     * Package-private rather than private; the delete confirmation dialog below uses this title
     * and the following message.
     */
    static final String CONFIRMATION = Messages.getString("PatientAppointmentElements.CONFIRMATION");
    static final String VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("PatientAppointmentElements.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT");
    private static final String VOIR_DETAILS_RENDEZVOUS = Messages.getString("PatientAppointmentElements.VOIR_DETAILS_RENDEZVOUS");


    private ITreeElements parent;
    /**
     * Stays null until getEditorInput or showContextMenu loads it by the row's appointment id.
     * Listeners read this field at click time, so a reload replaces the instance they act on.
     */
    protected Appointment appointment;
	/**
	 * Supplies the display text, the note and the appointment id; getText, getEditorInput and
	 * hashCode all dereference it, so it must not be null.
	 */
	protected AppointmentLists.PatientListText patientListText;
	
    
    /**
     * Renvoie une instance
     *
     */
    public static ProfessionnalAppointmentElements getInstance (ITreeElements parent, AppointmentLists.PatientListText pt) {
        
    	// The new node has no appointment loaded yet; only the parent and the list row are set.
    	ProfessionnalAppointmentElements instance = new ProfessionnalAppointmentElements();
    	instance.parent = parent;
        instance.patientListText = pt;
    	return instance;
    }
    /**
     * Renvoie un tableau d'objet correspondant aux enfants de cet objet
     *
     */
    public Object[] getChildren() {
        return null;
    }
    /**
     * Renvoie un objet parent à cet objet
     *
     */
    public Object getParent() {
        return this.parent;
    }
    /**
     * Renvoie true si cet objet a des enfants
     *
     */
    public boolean hasChildren() {
        return false;
    }
    /**
     * Renvoie le texte associé
     *
     */
    public String getText() {
        // Row text, then a space, then the appointment note; for example "A" and "B" give "A B".
        return this.patientListText.getText() + " " + this.patientListText.getApptNote();
    }
    /**
     * Renvoie l'icône associée
     *
     */
    public Image getImage() {
        return IconGetter.getIcon (Display.getDefault(), "rendez-vous.gif");
    }
    /**
     * Renvoie le nom de l'éditeur
     *
     */
    public String getEditorClass() {
        // Editor id string that names the AppointementMultiEditor class, which the caller uses to
        // open the editor for getEditorInput.
        return "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor";
    }
    /**
     * Renvoie l'élément à éditer
     *
     */
    public IEditorInput getEditorInput() {
    	// Each call re-reads the appointment by id and overwrites the cached field, so
    	// getAppointment returns whatever the last load produced.
    	this.appointment = BaseAppointmentDAO.getInstance().get(this.patientListText.getIdAppt());
        return this.appointment;
    }

    
    /**
     * Decore l'instance
     *
     */
    public void decorate(IDecoration decoration) {
    	
    }
    
    /**
     * Verifie si c'est permis d'editer l'element du TreeView
     * 
     */
	public boolean isEditRightOk() {
		// The appointment right must be granted both globally and to the current user;
		// isShowRightOk applies the identical test.
		if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()){
			return true;
		}
		return false;
	}
	
	/**
     * Verifie si c'est permis d'afficher l'element du TreeView
     * 
     */
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()){
			return true;
		}
		return false;
	}

    /**
     * Renvoie l'appointment associé a cet élément de l'arbre 
     *
     */
    public Appointment getAppointment() {
        // Returns null if neither getEditorInput nor showContextMenu has loaded the appointment
        // yet.
        return this.appointment;
    }
	/**
     * Affiche un context Menu
     *
     */
    public void showContextMenu (Control control){
        Menu menu;
    	
    	// The menu is made visible before its items are added; if the checks below fail, it shows
    	// with no items.
    	menu = new Menu(control);
    	menu.setVisible(true);
    	// Inside the anonymous listeners, this refers to the adapter, so the node is captured here
    	// for showDetailsAppointment.
    	final ProfessionnalAppointmentElements thisForMenu = this;
        
        // Verifier s'il faut charger le rendez_vous
        if (this.appointment == null) {
        	// Loaded only on the first menu request; later menus reuse the cached appointment
        	// until another method reloads it.
        	this.appointment = BaseAppointmentDAO.getInstance().get(this.patientListText.getIdAppt());
        }
        
        // A null result from the DAO, or an appointment without an id, leaves the menu empty.
        if (this.appointment != null &&
        		this.appointment.getId() != null) {
        	
        	
        	MenuItem Arrive = new MenuItem(menu, SWT.CASCADE);
        	Arrive.setText(Messages.getString("PatientAppointmentElements.ptArrive"));
        	Arrive.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e){
                	appointment.setPatientArrived();
                }
            });
        	
        	MenuItem PVu = new MenuItem(menu, SWT.CASCADE);
        	PVu.setText(Messages.getString("PatientAppointmentElements.ptVu"));
        	PVu.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e){
        	       	// Passes the list row, whereas the encounter-type listener below calls
        	       	// setPatientSeen with no argument.
        	       	appointment.setPatientSeen(patientListText);
                }
            });    
        	
        	MenuItem item = new MenuItem(menu, SWT.CASCADE);
        	item.setText(OUVRIR_FICHE_PATIENT);
        	item.addSelectionListener(new SelectionAdapter(){
        		public void widgetSelected(SelectionEvent e){
        			try {
        				// Opens the patient editor on the appointment's patient; any exception is
        				// logged and not rethrown.
        				LibPlugin.getDefault().openEditor(appointment.getPatient(),
						"ca.ralvivio.dossier.person.ui.PatientMultiEditor");
        			} catch (Exception ex) {
        				LibPlugin.log("Erreur",ex);
        			}
        		}
        	});	
        	
        	item = new MenuItem(menu, SWT.CASCADE);
        	item.setText(SUPPRIMER_LE_RENDEZVOUS);
        	item.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e){
                    MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(),
                            SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                    msgBox.setText(CONFIRMATION);
                    msgBox.setMessage(VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT);
                    // Deletion happens only on YES; afterwards AppointementMultiEditor is given
                    // the appointment so its editor can be deleted or refreshed.
                    if (msgBox.open() == SWT.YES){
                        
                        // on supprime le rendez vous
                        appointment.delete(false); 
                        AppointementMultiEditor.deleteorRefreshAppointmentEditor(appointment);
                    }
                }
            });
        	
        	item = new MenuItem(menu, SWT.CASCADE);
        	item.setText(VOIR_DETAILS_RENDEZVOUS);
        	item.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e){
                    // Reloads the appointment by id into the shared field before the check;
                    // details are shown only when no editor is already open for it.
                    appointment = BaseAppointmentDAO.getInstance().load(appointment.getId());
                     if(!AppointementMultiEditor.isEditorAlreadyOpen(appointment)){
                        appointment.showDetailsAppointment(thisForMenu);
                    }
                } 
            });
        	
        	GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

        	// The encounter submenu needs the user's create/modify-encounter right, the global
        	// patient-record and encounter rights, and a patient with an id.
        	if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() &&
        			global.hasRightPatientRecord() && global.hasRightEncounter() &&
        			appointment.getPatient().getId () != null){
        		
        		MenuItem newEncounterItem = new MenuItem(menu, SWT.CASCADE);
        		newEncounterItem.setText(Messages.getString("PatientAppointmentElements.newRencontre"));
        		
        		Menu encounterTypeMenu = new Menu(menu);
        		encounterTypeMenu.setVisible(true);

        		newEncounterItem.setMenu(encounterTypeMenu);
        			
        		// The children of the encounter-type list are cast to ITreeElements[], and each
        		// one is treated below as an EncounterTypeElements.
        		ITreeElements[] encounterTypes = (ITreeElements[]) (ListEncounterType.getInstance (this, this.appointment.getPatient()).getChildren());
        		// A single listener serves every type item. It first marks the patient seen, then
        		// uses the item's stored flag to choose between editing a new type and creating an
        		// encounter.
        		SelectionAdapter selection = new SelectionAdapter() {
    				public void widgetSelected(SelectionEvent e) {
    					appointment.setPatientSeen();
    					if (((Boolean)e.widget.getData("NewEncounterType")).booleanValue()) {
    						createNewEncounterType((EncounterType)e.widget.getData());
    					} else {
    						createNewEncounter((EncounterType)e.widget.getData());
    					}
    				}
    			};
        			
        			
        		// Each item stores its EncounterType as data and, under the "NewEncounterType"
        		// key, a Boolean that is true when the type has no id, meaning it is not saved
        		// yet.
        		for (ITreeElements element: encounterTypes) {
        			MenuItem encounterTypeItem = new MenuItem(encounterTypeMenu, SWT.CHECK);
        			encounterTypeItem.setText(((EncounterTypeElements)element).getEncounterType().getName());
        			encounterTypeItem.setData(((EncounterTypeElements)element).getEncounterType());
        			encounterTypeItem.setData("NewEncounterType", new Boolean (((EncounterTypeElements)element).getEncounterType().getId() == null));
        			encounterTypeItem.addSelectionListener(selection);
        		}
        	}
        }
    }
    
    protected void createNewEncounterType (EncounterType encounterType) {
    	try{
    		LibPlugin.getDefault().openEditor(encounterType,
    		"ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor");
    	} catch (Exception e) {
    		LibPlugin.log ("Erreur", e);
    	}
    }
    
    /**
     * Builds an EncounterAnchor around a new Encounter for the appointment's patient, with the
     * chosen type and that type's content flags, then opens it in the encounter editor.
     */
    protected void createNewEncounter (EncounterType encounterType) {
    	try{
    		EncounterAnchor encounterAnchor = new EncounterAnchor();
            encounterAnchor.setEncounter (new Encounter());
            encounterAnchor.getEncounter().setPatient(this.appointment.getPatient());
            encounterAnchor.getEncounter().setEncounterType(encounterType);
            encounterAnchor.setContentFlags (encounterType.getContentFlags());
            	
            // The type's default reason is copied only when it is non-empty; the call requires
            // getDefaultEncounterReason to return a non-null value.
            if (encounterType.getDefaultEncounterReason().length() > 0) {
            	encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
            }
               
            IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterAnchor,
            "ca.ralvivio.dossier.encounter.ui.EncounterEditor");
            
            // When the opened editor is an IBaseEditor, this node is registered with it as the
            // element to refresh.
            if (theEditor instanceof IBaseEditor) {
            		IBaseEditor editor = (IBaseEditor)theEditor;
            		editor.setElementToRefresh(this);
            }

    	} catch (Exception e) {
    		LibPlugin.log("Erreur",e);
    	}
    }

    
    
    /**
     *
     * Dans quelle perspective cet objet est-il visible
     *
     */
    public int showForPerspective() {
        // The flags are ORed into one bit mask, so the node is visible in any of these six
        // perspectives.
        return DossierPerspective.FLAG | 
        	PersonPerspective.FLAG | 
        	EncounterPerspective.FLAG | 
        	FmedxPerspective.FLAG | 
        	AppointmentPerspective.FLAG |
        	PrescriptionPerspective.FLAG;
    }
    
    public int hashCode () {
    	// The hash comes from the text "parentHash listTextHash className", e.g. "17 42
    	// ca.ralvivio...ProfessionnalAppointmentElements". parent and patientListText must not be
    	// null.
    	String toHash = (new StringBuilder (String.valueOf(this.parent.hashCode())).append (" ").append (this.patientListText.hashCode()).append (" ").append (this.getClass().getName())).toString();
		return toHash.hashCode();
    }
    public boolean equals (Object toCompare) {
        boolean ret = false;
        // Two nodes are equal when their hashes match, that is, when the parent hash, the row hash
        // and the class name produce the same string hash.
        if (toCompare instanceof ProfessionnalAppointmentElements && (toCompare.hashCode() == this.hashCode())) {
            ret = true;
        }
        return ret;
    }
	
	
	public void doKeyListener(Control control) {
		// Pour l'instant il n'y a rien
	}
	public long getDateElement() {
		return 0;
	}
}
