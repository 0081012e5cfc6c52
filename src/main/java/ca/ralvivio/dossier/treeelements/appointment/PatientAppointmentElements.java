/*
 * Models one patient appointment as a leaf in the navigation tree and builds its right-click menu.
 * Instances are made through getInstance, which fills the parent and appointment fields, and the
 * appointment itself serves as the editor input. showContextMenu adds appointment actions
 * (arrival, seen, patient record, delete, cut, copy, details) only for an appointment with an id.
 * It then adds an encounter submenu when user and global rights allow, and that submenu's listener
 * calls back into createNewEncounterType or createNewEncounter. Equality is decided by a hash of
 * the parent and appointment hashes plus the class name.
 */
package ca.ralvivio.dossier.treeelements.appointment;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor;
import ca.ralvivio.dossier.appointment.ui.view.RVDateControl;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListEncounterType;
import ca.ralvivio.dossier.treeelements.EncounterTypeElements;
import ca.ralvivio.intro.IntroPlugin;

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

/**
 * The Class PatientAppointmentElements.
 */
public class PatientAppointmentElements implements ITreeElements {
    
    /**
     * Menu labels and dialog texts are resolved from Messages once, when the class loads. The
     * three constants without private are also visible to the rest of the package.
     */
    private static final String OUVRIR_FICHE_PATIENT = Messages.getString("PatientAppointmentElements.OUVRIR_FICHE_PATIENT"); //$NON-NLS-1$

    private static final String SUPPRIMER_LE_RENDEZVOUS = Messages.getString("PatientAppointmentElements.SUPPRIMER_LE_RENDEZVOUS"); //$NON-NLS-1$
    
    static final String CONFIRMATION = Messages.getString("PatientAppointmentElements.CONFIRMATION"); //$NON-NLS-1$
    
    static final String VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("PatientAppointmentElements.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT"); //$NON-NLS-1$
    
    static final String VOULEZVOUS_VRAIMENT_DEPLACER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("PatientAppointmentElements.VOULEZVOUS_VRAIMENT_DEPLACER_LE_RENDEZVOUS_DE_CE_PATIENT"); //$NON-NLS-1$
    
    private static final String COUPER_RDVS = Messages.getString("PatientAppointmentElements.COUPER_RDVS"); //$NON-NLS-1$

    private static final String COPIER_RDVS = Messages.getString("PatientAppointmentElements.COPIER_RDVS"); //$NON-NLS-1$

    private static final String VOIR_DETAILS_RENDEZVOUS = Messages.getString("PatientAppointmentElements.VOIR_DETAILS_RENDEZVOUS"); //$NON-NLS-1$
    
    /**
     * Node this element was created under; it is returned by getParent and refreshed in the tree
     * after a delete or cut.
     */
    private ITreeElements parent;
    
    /**
     * Current appointment. The details action replaces it with a freshly loaded object, so menu
     * actions run after that work on the reloaded one.
     */
    protected Appointment appointment;
    
    /**
     * constructor's.
     * 
     * @param theParent the parent tree element
     * @param theAppointment the appointment
     * 
     * @return the patient rv elements
     */
    public static PatientAppointmentElements getInstance(final ITreeElements theParent, final Appointment theAppointment) {
        // Builds through the implicit no-argument constructor and sets both fields directly.
        // Neither argument is checked, and getText and showContextMenu dereference the
        // appointment.
        final PatientAppointmentElements patientRvElements = new PatientAppointmentElements();
        patientRvElements.appointment = theAppointment;
        patientRvElements.parent = theParent;
        return patientRvElements;
    }
    
    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
     */
    public Object[] getChildren() {
        return null;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
     */
    public Object getParent() {
        // Returns the stored parent itself, which is also the node refreshed after a delete or
        // cut.
        return parent;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
     */
    public boolean hasChildren() {
        return false;
    }

    /**
     * Return the appointment text shown for the patient.
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
     */
    public String getText() {
        // The label text comes entirely from the appointment.
        return appointment.getAppointmentTextPatient();
    }

    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif"); //$NON-NLS-1$
    }
    
    public String getEditorClass() {
        return "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor"; //$NON-NLS-1$
    }

    public IEditorInput getEditorInput() {
        // The appointment object is the editor input handed to AppointementMultiEditor.
        return appointment;
    }
    
    public void decorate(final IDecoration theDecoration) {
    }
    
    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
     */
    public boolean isEditRightOk() {
        // Requires the appointment right in the global preference and on the current user. The
        // global check runs first and short-circuits.
        if(DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment())
            return true;
        else {
            return false;
        }
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
     */
    public boolean isShowRightOk() {
        // Same rule as isEditRightOk.
        if(DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment())
            return true;
        else {
            return false;
        }
    }
    
    public Appointment getAppointment() {
        return appointment;
    }

    public void showContextMenu(final Control theControl) {
        // The menu is created on the given control and made visible before any items are added.
        // Every item is a CASCADE item.
        final Menu menu = new Menu(theControl);
        menu.setVisible(true);
        // Captured so the anonymous listeners can pass this element to other code and refresh its
        // parent.
        final PatientAppointmentElements thisForMenu = this;
        
        // Appointment actions are added only when the appointment exists and has an id. Otherwise
        // the menu can hold at most the encounter submenu.
        if(appointment != null && appointment.getId() != null ) { // si un identifie
            MenuItem item = new MenuItem(menu, SWT.CASCADE);
            item.setText(Messages.getString("PatientAppointmentElements.ptArrive")); //$NON-NLS-1$
            item.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(final SelectionEvent e){
                    appointment.setPatientArrived();
                }
            });
            
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(Messages.getString("PatientAppointmentElements.ptVu")); //$NON-NLS-1$
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    appointment.setPatientSeen();
                }
            });
            
            // Ouvrir la fiche du patient.
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(OUVRIR_FICHE_PATIENT);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    try {
                        // Opens the appointment's patient in the patient editor. Any failure is
                        // logged and not shown to the user.
                        LibPlugin.getDefault().openEditor(appointment.getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");  //$NON-NLS-1$
                    } catch (Exception exception) {
                        LibPlugin.log("Erreur", exception); //$NON-NLS-1$
                    }
                }
            });
            
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(SUPPRIMER_LE_RENDEZVOUS);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    // Asks for confirmation; any answer other than Yes leaves the appointment
                    // untouched.
                    MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                    msgBox.setText(CONFIRMATION);
                    msgBox.setMessage(VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT);
                    
                    if(msgBox.open() == SWT.YES) {
                        // Order matters: delete the appointment, then let AppointementMultiEditor
                        // close or refresh its editor, then refresh the parent node with labels so
                        // the tree is re-read.
                        appointment.delete(false);
                        AppointementMultiEditor.deleteorRefreshAppointmentEditor(appointment); 
                        //refresh the parent tree item
                        IntroPlugin.getDefault().getTreeViewer().refresh(thisForMenu.getParent(), true);
                    }
                }
            });
            
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(COUPER_RDVS);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                    msgBox.setText(CONFIRMATION);
                    msgBox.setMessage(VOULEZVOUS_VRAIMENT_DEPLACER_LE_RENDEZVOUS_DE_CE_PATIENT);
                    if(msgBox.open() == SWT.YES) {
                        // The clone is taken before delete, so the RVDateControl slot holds a
                        // separate object built from the appointment while it still existed. The
                        // remaining steps repeat the delete sequence.
                        RVDateControl.setCopiedAppointment(appointment.clone());
                        appointment.delete(false);
                        AppointementMultiEditor.deleteorRefreshAppointmentEditor(appointment);
                        //refresh the parent tree item
                        IntroPlugin.getDefault().getTreeViewer().refresh(thisForMenu.getParent(), true);
                    }
                }
            });
            
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(COPIER_RDVS);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    // Unlike cut, this stores the appointment object itself rather than a clone
                    // and does not delete it.
                    RVDateControl.setCopiedAppointment(appointment);
                }
            });
            
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(VOIR_DETAILS_RENDEZVOUS);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    // Reloads the appointment by id through the DAO and keeps the result in the
                    // field. Details are then shown only when no AppointementMultiEditor is
                    // already open for it.
                    appointment = BaseAppointmentDAO.getInstance().load(appointment.getId());
                    if(!AppointementMultiEditor.isEditorAlreadyOpen(appointment)) {
                        appointment.showDetailsAppointment(thisForMenu);
                    }
                }
            });
        }

        // The encounter submenu requires the user's create/modify encounter right, the global
        // patient record and encounter rights, and a patient with an id. Unlike the items above,
        // it does not depend on the appointment's id.
        final GlobalPreference globalPref = DossierHibernatePlugin.getGlobalPreference();
        if(
                (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter())&&
                (globalPref.hasRightPatientRecord())&&
                (globalPref.hasRightEncounter())&&
                (appointment.getPatient().getId() != null)
        )
        {
            final MenuItem item = new MenuItem(menu, SWT.CASCADE);
            item.setText(Messages.getString("PatientAppointmentElements.newRencontre")); //$NON-NLS-1$
            // Submenu holding one entry per encounter type listed for this element and patient.
            final Menu menu2 = new Menu(menu);
            menu2.setVisible(true);
            item.setMenu(menu2);
            
            // Children from ListEncounterType; each one is cast to EncounterTypeElements below, so
            // any other element type would raise ClassCastException.
            final ITreeElements[] child = 
                (ITreeElements[]) ListEncounterType.getInstance(this,appointment.getPatient()).getChildren();
            // One listener is shared by all entries. It marks the patient seen, then reads the
            // Boolean stored under NewEncounterType to choose between the type editor and a new
            // encounter.
            final SelectionAdapter selection = new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    appointment.setPatientSeen();
                    if(((Boolean)e.widget.getData("NewEncounterType")).booleanValue()) { //$NON-NLS-1$
                        createNewEncounterType((EncounterType)e.widget.getData());
                    }else {
                        createNewEncounter((EncounterType)e.widget.getData());
                    }
                }
            };
            for(ITreeElements element : child) {
                // Each entry carries its EncounterType as default data, plus, under
                // NewEncounterType, whether that type has no id. For example, a type whose id is
                // null makes the listener open the type editor instead of creating an encounter.
                final MenuItem item2 = new MenuItem(menu2,SWT.CHECK);
                item2.setText((((EncounterTypeElements)element).getEncounterType()).getName());
                item2.setData((((EncounterTypeElements)element).getEncounterType()));                
                item2.setData("NewEncounterType",new Boolean((((EncounterTypeElements)element).getEncounterType()).getId() == null)); //$NON-NLS-1$
                item2.addSelectionListener(selection);
            }
        }
    }
    
    /**
     * @param encounterType
     */
    protected void createNewEncounterType(final EncounterType encounterType) {
        try {
            // Opens the given type in the encounter type editor; any failure is logged.
            LibPlugin.getDefault().openEditor(encounterType, "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor"); //$NON-NLS-1$
        } catch (Exception exception) {
            LibPlugin.log("Erreur", exception); //$NON-NLS-1$
        }
    }

    protected void createNewEncounter(EncounterType encounterType) {
        try {
            // Builds a new encounter wrapped in an anchor, tied to the appointment's patient and
            // the chosen type. The type's content flags are copied onto the anchor.
            EncounterAnchor encounterAnchor = new EncounterAnchor();
            encounterAnchor.setEncounter(new Encounter());
            encounterAnchor.getEncounter().setPatient(appointment.getPatient());
            encounterAnchor.getEncounter().setEncounterType(encounterType);
            encounterAnchor.setContentFlags(encounterType.getContentFlags());
            // The default reason is applied only when it is non-empty; an empty one leaves the
            // reason as the new Encounter set it.
            if (encounterType.getDefaultEncounterReason().length() > 0) {
                encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
            }
            
            // When the opened editor is an IBaseEditor, this element is registered with it as the
            // element to refresh. Any exception along the way is logged.
            final IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterAnchor, "ca.ralvivio.dossier.encounter.ui.EncounterEditor"); //$NON-NLS-1$
            if (theEditor instanceof IBaseEditor) {
                IBaseEditor editor = (IBaseEditor)theEditor;
                editor.setElementToRefresh(this);
            }
        }
        catch(Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
     */
    public int showForPerspective() {
        // Bitwise OR of five perspective flags, so the node is offered in each of those
        // perspectives.
        return DossierPerspective.FLAG|PersonPerspective.FLAG|EncounterPerspective.FLAG|FmedxPerspective.FLAG|AppointmentPerspective.FLAG;
    }
    
    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes a string built from the parent hash, the appointment hash and the class name. For
        // example, hashes 17 and 42 give "17 42 ca.ralvivio...PatientAppointmentElements". It
        // throws NullPointerException if parent or appointment is null.
        return (parent.hashCode()+" "+appointment.hashCode()+" "+getClass().getName()).hashCode(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    /**
     * Equal when the other object is a PatientAppointmentElements with the same hashCode. For
     * example, two instances from getInstance with the same parent and appointment objects build
     * the same hash string and compare equal. Because equals relies on hashCode, it inherits
     * hashCode's NullPointerException cases.
     */
    public boolean equals(final Object toCompare) {
        boolean ret = false;
        if (((toCompare instanceof PatientAppointmentElements))&&
            (toCompare.hashCode() == this.hashCode())) {
            ret = true;
        }
        return ret;
    }
        
    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
     */
    public void doKeyListener(final Control treeViewer)
    {
    }
    
    public long getDateElement() {
        // 0 means no date is associated with this node.
        return 0; //default behaviour
    }
}
