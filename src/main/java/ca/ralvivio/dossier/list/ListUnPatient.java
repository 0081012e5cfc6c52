/*
 * Builds the tree node for the patient currently open in the dossier, and keeps the list of
 * recently opened patients; both live in static fields, so every caller shares one current
 * patient. The first call to getInstance(parent, pt) creates the single instance and restores the
 * recent-patient list from a serialized file named after the patient-record connection string.
 * That call also promotes the list's first entry to current patient. Switching patient, through
 * getInstance or setPatient, asks the view to save the outgoing patient's data, pushes that
 * patient to the head of the recent list and then hands the new patient to the view. getChildren
 * builds the appointment, recall, encounter and scan sub-nodes, filtered by rights and by the
 * current perspective flag. The context menu offers the recent patients, new encounters by type
 * and storing the patient in DossierHibernatePlugin.PATIENT_COPY.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.DossierView;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.appointment.ListPatientAppointment;
import ca.ralvivio.dossier.list.recall.ListPatientRecall;
import ca.ralvivio.dossier.list.scan.ListScanedPatient;
import ca.ralvivio.dossier.treeelements.EncounterTypeElements;
import ca.ralvivio.intro.IntroPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * Cette classe génère les noeuds correspondant à un patient donnée
 * protected static Patient patient doit être initialiser à null quand il n'y a pas de patients sélectionné
 */
public class ListUnPatient implements ITreeElements, ILstUnPatient {
    /**
     * Both menu labels are looked up once, when the class loads.
     */
    private static final String COPIER_LE_NUMERO_DE_DOSSIER = Messages.getString("PatientElements.COPIER_LE_NUMERO_DE_DOSSIER");
    private static final String PATIENTS_PRECEDANT = Messages.getString("PatientElements.PATIENTS_PRECEDANT");
    /**
     * Static, so setParent on any instance changes the parent that every instance returns.
     */
    private static ITreeElements parent;
    /**
     * The one current patient for the whole session; null means none is selected. A patient whose
     * id is null is treated as a new record by getText, decorate and the rights checks.
     */
    protected static Patient patient;
    private static ListUnPatient instance;
    /**
     * Most recent first; stays null until the first getInstance(parent, pt) call loads or creates
     * it.
     */
    protected static List<Patient> patientsPrecedant = null;
    /**
     * Cascade submenu of the last context menu built; the arm listener fills it lazily.
     */
    protected Menu menuPatientPrecedent;
    /**
     * Receives savePatientData before a switch and setPatientData after it; while it is null those
     * calls are skipped.
     */
    protected static IDossierView view;
    /** What the patient was opened from (a result, an encounter...), for the message sent from the dossier. */
    protected static MessageSecretaire.MessageLink messageLink;
    
    /*
     * @return ListUnPatient return Liste d'élément représentant un patient
     */
    public static ListUnPatient getInstance() {
        // Returns null until getInstance(parent, pt) has run once.
        return instance;
    }
    
    /*
     * @param	ITreeElements parent element parent des noeuds généré
     */
    public static ListUnPatient getInstance(ITreeElements parent, Patient pt) {
        // Only the first call uses parent; later calls keep this parent whatever they pass.
        if(instance == null) {
            instance = new ListUnPatient();
            instance.setParent(parent);
            
            String ptFile = "lstPt_" + 
            					StringUtils.substringBefore(ConnectionFactory.getPtRecConnectionString(), ";")
            					.replace(":", "")
            					.replace("/", "")
            					.replace("\\", "")
            					.replace(".", "");
            
            String ptSerFile = LibPlugin.MEDOFFICE_HOME + "/" + ptFile + ".bin";
            
            try {
            	// A missing file leaves patientsPrecedant null, which the check below handles.
            	if(new File(ptSerFile).exists()) {
            		patientsPrecedant = (ArrayList<Patient>) SerializationUtils.deserialize(new FileInputStream(ptSerFile));
            	}
            } catch (FileNotFoundException e) {
            	// If the file exists but cannot be opened, it is deleted so that later startups
            	// start from an empty list.
            	new File(ptSerFile).delete();
            	e.printStackTrace();
            }
            
            if(patientsPrecedant == null) {
                // Initial capacity 25 matches the cap kept by addPatientToList.
                patientsPrecedant = new ArrayList<Patient>(25);
            }
            else if(patientsPrecedant.size() > 0) {
                // The saved head becomes the current patient and is taken off the list, so it is
                // not also listed as a previous patient.
                patient = patientsPrecedant.get(0);
                patientsPrecedant.remove(0);
            }
        }
        // Switches only for a non-null pt whose id differs from the current one; the same id keeps
        // the current object. The view saves the outgoing patient's data before the field changes,
        // and the outgoing patient goes to the head of the list.
        if(pt != null && (patient == null || !patient.getId().equals(pt.getId()))) {
            if(getView() != null) {
                getView().savePatientData();
            }
            if(patient != null) {
                addPatientToList(patient);
            }
            patient = pt; 
        }
        // Runs on every call, even without a switch, so the view is always handed the current
        // patient, possibly null.
        if(getView() != null) {
            getView().setPatientData(patient);
        }
        return instance;
        
    }
    private static void addPatientToList(Patient pt) {
        // Once the list holds 25 entries, the one at index 24 is dropped before the new one is
        // prepended. With 25 entries: remove gives 24, add gives 25 again, and the oldest is the
        // one lost.
        if(patientsPrecedant.size() > 24) {
            patientsPrecedant.remove(24);
        }
        patientsPrecedant.add(0, pt);
    }
    
    /**
     * Does nothing without a view, with a null or id-less patient, or when pt equals the current
     * patient. Unlike getInstance, which compares ids, this comparison uses equals. Redraw stays
     * off while the tree is rebuilt.
     */
    public void setPatient(Object pt) {
        if(getView() != null && pt != null) {
            if(((Patient)pt).getId() != null && (patient == null || !patient.equals(pt))) {
                getView().savePatientData();
                TreeViewer treeViewer = IntroPlugin.getDefault().getTreeViewer();
                treeViewer.getControl().setRedraw(false);
                // Collects every recent entry with the incoming id and then removes them with
                // removeAll, since removing inside the for-each would throw
                // ConcurrentModificationException. The patient being opened is therefore not left
                // among the previous ones.
                List<Patient> toRemove = new ArrayList<Patient>();
                for (Patient p : patientsPrecedant) {
					if(p.getId().intValue() == ((Patient)pt).getId().intValue()) {
						toRemove.add(p);
					}
				}
                patientsPrecedant.removeAll(toRemove);
                if(patient != null) {
                    addPatientToList(patient);
                }
                Tree tree = treeViewer.getTree();
                // The expanded elements are captured only the first time and kept on DossierView;
                // later switches reopen that same snapshot.
                if(DossierView.expendedElements == null) {
                    DossierView.expendedElements = treeViewer.getVisibleExpandedElements();
                }
                // Empties the root item's children and grandchildren so the refresh below rebuilds
                // them for the new patient.
                for(TreeItem element : tree.getItem(0).getItems()) {
                    
                    element.removeAll();
                    
                }
                tree.getItem(0).removeAll();
                
                
                // Must be set before refresh, because getChildren and getText read this static
                // field.
                patient = (Patient)pt;
                
                // The true argument also updates labels, so the root text shows the new patient.
                treeViewer.refresh(instance, true);
                
                treeViewer.setExpandedElements(DossierView.expendedElements);
                
                if(LibPlugin.ON_MAC) {
                    // On Mac the root item's text is set directly from the new patient.
                    tree.getItem(0).setText(patient.getListText());
                }
                getView().setPatientData(patient);
                treeViewer.getControl().setRedraw(true);
            }
        }
    }
    
    public void setPatient(Object pt, Object me) {
        // messageLink is replaced even when setPatient made no switch; me must be a MessageLink or
        // null, or the cast throws.
        setPatient(pt);
        messageLink = (MessageSecretaire.MessageLink) me;
    }

    /**
     * @param editable true when the caller changed the patient's data: the view shows it again even
     * when it is already the current patient
     */
    public void setPatient(Object pt, Object me, boolean editable) {
        setPatient(pt, me);
        if (editable && getView() != null && pt != null) {
            // Calls setPatientData a second time, so edited data reaches the view even when no
            // switch happened.
            getView().setPatientData(pt);
        }
    }

    public MessageSecretaire.MessageLink getMessageLink() {
        return messageLink;
    }

    /**
     * Each sub-node comes from its getInstance with this node and the current patient. It is added
     * only if its show right holds and its flags contain every bit of the current perspective
     * flag. For example, with current flag F and a node returning F|G, (F|G)&F equals F, so the
     * node is shown.
     */
    public Object[] getChildren() {
        TreeViewer treeViewer = IntroPlugin.getDefault().getTreeViewer();
        treeViewer.getControl().setRedraw(false);
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        List<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        
        ListPatientAppointment pistPatientAppointment = ListPatientAppointment.getInstance(this, patient);
        if(pistPatientAppointment.isShowRightOk()) {
            if((pistPatientAppointment.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                lstChilds.add(pistPatientAppointment);
            }
        }
        
        ListPatientRecall pistPatientRecall = ListPatientRecall.getInstance(this, patient);
        if(pistPatientRecall.isShowRightOk()) {
            if((pistPatientRecall.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                lstChilds.add(pistPatientRecall);
            }
        }
        
        ListPatientEncounter listPatientEncounter = ListPatientEncounter.getInstance(this, patient);
        if(listPatientEncounter.isShowRightOk()) {
            if((listPatientEncounter.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                lstChilds.add(listPatientEncounter);
            }
        }
        
        // The scan list takes a container wrapping the patient and is filtered only by rights, not
        // by perspective.
        ScanImageContainer imageContainer = new ScanImageContainer();
        imageContainer.setPatient(patient);
        ListScanedPatient lstScaned = ListScanedPatient.getInstance(this, imageContainer);
        if(lstScaned.isShowRightOk()) {
            lstChilds.add(lstScaned);
        }
        
        ITreeElements[] child = new ITreeElements [lstChilds.size()];
        lstChilds.toArray(child);
        
        treeViewer.getControl().setRedraw(true);
        return child;
    }
    
    public Object getParent()
    {
        return parent;
    }
    public boolean hasChildren()
    {
        // With no global preference there are no children. Otherwise the patient must be saved
        // with an id other than -1, and the perspective must be neither Person nor Admin. Because
        // && binds tighter than ||, either the encounter rights or the appointment rights are
        // enough.
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        if(global != null) {
            if(patient != null && patient.getId() != null && patient.getId().intValue() != -1 && (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && global.hasRightPatientRecord() && global.hasRightEncounter() || DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && global.hasRightAppointment())
                    && (IntroPlugin.getCurrentPerspectiveflag() & PersonPerspective.FLAG) != PersonPerspective.FLAG
                    && (IntroPlugin.getCurrentPerspectiveflag() & AdminPerspective.FLAG) != AdminPerspective.FLAG) {
                
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }
    public String getText()
    {
        // Shows "..." when no saved patient is current; any exception is logged and null is
        // returned.
        try {
            String text = "";
            
            if(patient != null && patient.getId() !=  null) { 
                text = patient.getListText();
            }
            else {
                text  = "...";
            }
            
            return text;
        }
        catch(Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        
        return null;
    }
    
    
    /**
     * Returns the field itself, so callers' changes show up in the menu and in the cap count.
     */
    public static List<Patient> getPatientsPrecedant() {
        return patientsPrecedant;
    }
    
    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "patient.gif");
    }
    
    public String getEditorClass()
    {
        return "ca.ralvivio.dossier.person.ui.PatientMultiEditor";
    }
    
    /**
     * Reloads the patient by id through BasePatientDAO instead of passing the static object, so
     * the editor gets the stored state; null when no saved patient is current.
     */
    public IEditorInput getEditorInput()
    {
        Patient newPatient = null;
        if(patient != null && patient.getId() != null) {
            newPatient = BasePatientDAO.getInstance().get(patient.getId());
        }
        
        return newPatient;
    }
    
    public void decorate(IDecoration decoration)
    {
        final IDecoration decorationForThread = decoration;
        // syncExec runs the body on the UI thread and blocks the calling thread until it finishes.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                if(patient != null && patient.getId() != null) {
                    // Lock si usager pour contrôler le changement de mot de passe
                    if(patient.getPerson().getIsUser().intValue() == 1) {
                        try {
                            // Frequency is in days; 0 or less means passwords never expire and the
                            // plain password overlay is used.
                            int passwordChangeFrequency = DossierHibernatePlugin.getGlobalPreference().getPasswordChangeFrequency();
                            String decorator = "password_decorator.gif";
                            if(passwordChangeFrequency > 0) {
                                // La date de création ou la date du dernier changement de mot de passe; on y ajoute le nombre de jours pour le changement
                                Calendar calendar = (Calendar) BaseUserDAO.getInstance().findUserByPerson(patient.getPerson().getId()).getPasswordCreationDate().clone();
                                calendar.add(Calendar.DAY_OF_YEAR,passwordChangeFrequency); // Date où le change le mot de passe est échu
                                if(calendar.before(Calendar.getInstance())) {
                                    decorator = "password_ended_decorator.gif";
                                }
                            }
                            decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), decorator)), IDecoration.TOP_RIGHT);
                        } catch (Exception e) {
                            LibPlugin.log("Erreur", e);
                        }
                    }
                }
                // Sinon c'est un ajout de dossier
                else {
                    decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT);
                }
                // Lock pour Patient supprimé
                if(patient != null && patient.getPerson().getIsDeleted().intValue() == 1) {
                    // Applies to new and saved patients alike, in the same bottom-right position
                    // as the new-record overlay.
                    decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "noenter_decorator.gif")), IDecoration.BOTTOM_RIGHT);
                }
            }
        });
    }
    
    public void setParent(ITreeElements p)
    {
        parent = p;
    }
    
    public boolean isEditRightOk() {
        
        // Needs the create/modify patient right, the global patient-record right and a saved
        // patient.
        if(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord() && patient != null && patient.getId() != null) {
            return true;
        }
        else
            return false;
    }
    public boolean isShowRightOk() {
        
        // Depends only on rights, not on whether a patient is selected.
        if(!DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient() || !DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
            return false;
        }
        else
            return true;
    }
    
    public Object getPatient()
    {
        return patient;
    }
    
    public int showForPerspective()
    {
        // The flags are OR-ed; the Admin perspective is left out.
        return DossierPerspective.FLAG | PersonPerspective.FLAG | AppointmentPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG;
    }
    
    
    /**
    * @see java.lang.Object#hashCode()
    */
    public int hashCode() 
    {
        // Uses the patient's hash when one is current, otherwise the parent's, plus the class
        // name. All state is static, so every instance hashes alike at any moment.
        String hash = "" + parent.hashCode() + " " + getClass().getName();
        if(patient != null) {
            hash = "" + patient.hashCode() + " " + getClass().getName();
        }
        return new String(hash).hashCode();
    }
    
    /**
    * @see java.lang.Object#equals(java.lang.Object)
    */
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        
        // Compares hashes only, so any two ListUnPatient objects compare equal at a given moment.
        if(toCompare != null && toCompare instanceof ListUnPatient) {
            if(toCompare.hashCode() == hashCode()) {
                ret = true;
            }
        }
        
        return ret;
    }
    
    public void doKeyListener(Control control) {
        
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

        // Same conditions as the context menu: global patient-record right, a saved patient, a
        // user who is not the main admin, and a perspective flag not equal to
        // AdminPerspective.FLAG.
        if(global.hasRightPatientRecord() && patient != null && patient.getId() != null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin() && IntroPlugin.getCurrentPerspectiveflag() != AdminPerspective.FLAG) {
            DossierHibernatePlugin.PATIENT_COPY = patient;
        }
    }
    
    public void showContextMenu(Control control) {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        
        // When these conditions fail, no menu is built at all.
        if(global.hasRightPatientRecord() && patient != null && patient.getId() != null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin() && IntroPlugin.getCurrentPerspectiveflag() != AdminPerspective.FLAG) {
            MenuItem item;
            
            Menu menu = new Menu(control);
            menu.setVisible(true);
            
            
            MenuItem itemPtCascade = new MenuItem(menu, SWT.CASCADE);
            itemPtCascade.setText(PATIENTS_PRECEDANT);
            menuPatientPrecedent = new Menu(menu);
            menuPatientPrecedent.setVisible(true);
            itemPtCascade.setMenu(menuPatientPrecedent);
            // Filled only when the submenu is still empty, so arming it again adds no duplicates;
            // the loop stops at the first null entry.
            itemPtCascade.addArmListener(new ArmListener() {
                
                public void widgetArmed(ArmEvent arg0) {
                    if(menuPatientPrecedent.getItemCount() == 0) {
                        
                        for(int i=0; i < patientsPrecedant.size(); i++) {
                            
                            if(patientsPrecedant.get(i) != null) {
                                
                                MenuItem itemPt = new MenuItem(menuPatientPrecedent, SWT.CHECK);
                                Patient pt = patientsPrecedant.get(i);
                                itemPt.setText(pt.getName());
                                itemPt.setData(pt);
                                itemPt.addSelectionListener(new SelectionAdapter() {
                                    public void widgetSelected(SelectionEvent e)
                                    {
                                        // The Patient stored as item data is opened through
                                        // setPatient, which updates the recent list.
                                        setPatient(e.widget.getData());
                                    }
                                });
                            }
                            else
                                
                                break;
                        }
                    }
                    
                }
            });
            
            MenuItem item2;
            SelectionAdapter selection;
            
            // The submenu of encounter types is attached only when the user has encounter rights.
            item = new MenuItem(menu, SWT.CASCADE);
            if(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && global.hasRightPatientRecord() && global.hasRightEncounter()) {
                item.setText(Messages.getString("PatientElements.newRencontre")); //$NON-NLS-1$
                Menu menu2 = new Menu(menu);
                menu2.setVisible(true);
                item.setMenu(menu2);
                // Each child is cast to EncounterTypeElements to read its EncounterType.
                ITreeElements[] child = (ITreeElements[])ListEncounterType.getInstance(this, patient).getChildren();
                selection = new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // One shared listener reads the "NewEncounterType" flag to choose between
                        // the type editor and a new encounter.
                        if(((Boolean)e.widget.getData("NewEncounterType")).booleanValue()) {
                            createNewEncounterType((EncounterType)e.widget.getData());
                        }
                        else {
                            createNewEncounter((EncounterType)e.widget.getData());
                        }
                    }
				};
				for(ITreeElements element : child) {
					item2 = new MenuItem(menu2, SWT.CHECK);
					item2.setText(((EncounterTypeElements)element).getEncounterType().getName());
					item2.setData(((EncounterTypeElements)element).getEncounterType());
					// True for a type with a null id, which opens the type editor instead of a new
					// encounter.
					item2.setData("NewEncounterType", new Boolean(((EncounterTypeElements)element).getEncounterType().getId() == null));
					item2.addSelectionListener(selection);
				}
			}
			
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(COPIER_LE_NUMERO_DE_DOSSIER);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Stores the patient object itself, the same as doKeyListener.
					DossierHibernatePlugin.PATIENT_COPY = patient;
				}
			});
		}
	}
	
	protected void createNewEncounterType(EncounterType encounterType) {
		try {
			// A PartInitException from opening the editor is logged and nothing else happens.
			LibPlugin.getDefault().openEditor(encounterType, "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor");
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	protected void createNewEncounter(EncounterType encounterType) {
		try {
			// Builds an unsaved Encounter for the current patient and type, copies the type's
			// content flags, and uses the type's default reason when it is non-empty.
			EncounterAnchor encounterAnchor = new EncounterAnchor();
			encounterAnchor.setEncounter(new Encounter());
			encounterAnchor.getEncounter().setPatient(patient);
			encounterAnchor.getEncounter().setEncounterType(encounterType);
			encounterAnchor.setContentFlags(encounterType.getContentFlags());
			if(encounterType.getDefaultEncounterReason() != null && encounterType.getDefaultEncounterReason().length() > 0) {
				encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
			}
			
			IEditorPart theEditor = LibPlugin.getDefault().
				openEditor(encounterAnchor,"ca.ralvivio.dossier.encounter.ui.EncounterEditor");
			if(theEditor instanceof IBaseEditor) {
				IBaseEditor editor = (IBaseEditor)theEditor;
				// Registers this node with the editor as the element to refresh.
				editor.setElementToRefresh(this);
			}
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	public long getDateElement() 
	{
		// This node carries no date, so 0 is returned.
		return 0;
	}
	public static IDossierView getView() {
		return view;
	}
	/**
	 * Static, so one view serves every instance.
	 */
	public static void setView(IDossierView view) {
		ListUnPatient.view = view;
	}
}
