/*
 * Represents one patient as a node in the dossier navigation tree, built either from a patient
 * list entry or from a Patient wrapped into one, with a null entry meaning a patient not yet
 * created. getChildren assembles the patient's sub-lists (appointments, recalls, encounters,
 * scanned documents), keeping each only if the user may see it and, for the first three, if it
 * belongs to the current perspective. hasChildren separately decides whether the node can expand,
 * from user rights, global preferences and the perspective. decorate adds icon overlays for new
 * patients, user password state and deleted persons, running on the display thread. The context
 * menu and the key listener both put this patient into the shared
 * DossierHibernatePlugin.PATIENT_COPY slot, and the menu also opens editors for a new encounter or
 * encounter type.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListEncounterType;
import ca.ralvivio.dossier.list.ListPatientEncounter;
import ca.ralvivio.dossier.list.appointment.ListPatientAppointment;
import ca.ralvivio.dossier.list.recall.ListPatientRecall;
import ca.ralvivio.dossier.list.scan.ListScanedPatient;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public class PatientElements implements ITreeElements {
	private static final String NOUVEAU_PATIENT = Messages.getString("PatientElements.NOUVEAU_PATIENT"); //$NON-NLS-1$
	private static final String COPIER_LE_NUMERO_DE_DOSSIER = Messages.getString("PatientElements.COPIER_LE_NUMERO_DE_DOSSIER"); //$NON-NLS-1$
	private ITreeElements parent;
	/**
	 * Null stands for a new, unsaved patient: getText then shows the new-patient label and
	 * getEditorInput builds a blank Patient.
	 */
	AppointmentLists.PatientListText patientListText;

	/**
	 * Factory used in place of a constructor; it stores the parent and list entry exactly as
	 * given, so a null entry yields a new-patient node.
	 */
	public static PatientElements getInstance(ITreeElements parent, AppointmentLists.PatientListText patientText) {
		PatientElements instance = new PatientElements();
		instance.parent = parent;
		instance.patientListText = patientText;
		return instance;
	}

	public static PatientElements getInstance(ITreeElements parent, Patient patient) {
		PatientElements instance = new PatientElements();
		instance.parent = parent;
		// Wraps the patient in a list entry so the rest of the class works from one kind of
		// source.
		instance.patientListText = AppointmentLists.PatientListText.getInstance(patient); 
		return instance;
	}

	/** {@inheritDoc} */
	public Object[] getChildren() {
		// The perspective flag is a bit mask; a child is kept only when all bits of the current
		// flag are also set in its showForPerspective mask. Example: current flag
		// EncounterPerspective.FLAG against a child mask
		// DossierPerspective.FLAG|EncounterPerspective.FLAG gives an AND equal to the current
		// flag, so the child is added.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		ListPatientAppointment pistPatientAppointment = 
			ListPatientAppointment.getInstance(this, getPatient());
		if (pistPatientAppointment.isShowRightOk() &&
			((pistPatientAppointment.showForPerspective() & currentPerspectiveflag) ==
				currentPerspectiveflag)) {
			lstChilds.add(pistPatientAppointment);			
		}
		ListPatientRecall pistPatientRecall = 
			ListPatientRecall.getInstance(this, getPatient());
		if (pistPatientRecall.isShowRightOk() &&
			((pistPatientRecall.showForPerspective() & currentPerspectiveflag) ==
				currentPerspectiveflag)) {
			lstChilds.add(pistPatientRecall);			
		}
		ListPatientEncounter listPatientEncounter = ListPatientEncounter.getInstance(this, getPatient());
		if (listPatientEncounter.isShowRightOk() &&
			((listPatientEncounter.showForPerspective() & currentPerspectiveflag) ==
				currentPerspectiveflag)) {
			lstChilds.add(listPatientEncounter);
		}
		// The scanned-document list reaches the patient through a fresh ScanImageContainer, and it
		// is filtered by show rights only, with no perspective test.
		ScanImageContainer imageContainer = new ScanImageContainer();
		imageContainer.setPatient(getPatient());
		ListScanedPatient lstScaned = ListScanedPatient.getInstance(this, imageContainer);
		if (lstScaned.isShowRightOk()) {
			lstChilds.add(lstScaned);
		}
		// Copies into a typed array; the array is empty when no list passes its checks.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);
		return child;
	}

	/** {@inheritDoc} */
	public Object getParent() {
		return parent;
	}

	/** {@inheritDoc} */
	public boolean hasChildren() {
		// Expansion needs a saved patient (non-null id) plus either encounter rights (user
		// create/modify, global patient record and encounter) or appointment rights (user and
		// global), and the current flag must contain neither the PersonPerspective nor the
		// AdminPerspective bits.
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if ((patientListText != null) && (patientListText.getIdPatient() != null) &&
			(((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() &&
				 global.hasRightPatientRecord() && global.hasRightEncounter())) || 
				(DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && 
					global.hasRightAppointment())) && ((IntroPlugin.getCurrentPerspectiveflag() & 
							PersonPerspective.FLAG) != PersonPerspective.FLAG) &&
		   ((IntroPlugin.getCurrentPerspectiveflag() & 
				   AdminPerspective.FLAG) != AdminPerspective.FLAG)) {
		    return true;
		}
		return false;
	}
	/** {@inheritDoc} */
	public String getText() {
		// Any exception from the list entry is logged and null is returned instead of a label.
		try {
			String text = ""; //$NON-NLS-1$
			if (patientListText == null) {
				text = NOUVEAU_PATIENT;
			} else {
				text = patientListText.getText();
			}
			return text;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return null;
		}
	}
	
	/** {@inheritDoc} */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"patient.gif"); //$NON-NLS-1$
	}
	/** {@inheritDoc} */
	public String getEditorClass() {
		return "ca.ralvivio.dossier.person.ui.PatientMultiEditor"; //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public IEditorInput getEditorInput() {
		Patient newPatient;
		// A new Patient gets an empty Person so the editor has a person record to fill; otherwise
		// the existing Patient itself serves as the editor input.
		if ((patientListText == null) || (patientListText.getPatient() == null)) {
			newPatient = new Patient();
			newPatient.setPerson(new Person());
		} else {
			newPatient = getPatient();
		}
		return newPatient;
	}
	/** {@inheritDoc} */
	public void decorate(final IDecoration decoration) {
		final IDecoration decorationForThread = decoration;
		// syncExec runs the block on the display thread and blocks the caller until the overlays
		// are added.
		Display.getDefault().syncExec(new Runnable () {
			public void run() {
        // A node without a saved patient gets the add overlay at the bottom right, and the
        // password checks are skipped.
        if ((patientListText == null) ||
          (patientListText.getIdPatient() == null)) {
          decorationForThread.addOverlay(ImageDescriptor.createFromImage(
              IconGetter.getIcon(Display.getDefault(),"ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        } else {
          // Only admins see the top-right password overlay, and only for a patient whose person is
          // flagged as a user (value 1).
          if ((patientListText != null) && DossierHibernatePlugin.
              getCurrentUser().isAdmin() && 
    				getPatient().getPerson().getIsUser().intValue() == 1) {
    					String decorator = "password_decorator.gif"; //$NON-NLS-1$
    			try {
    				int passwordChangeFrequency = DossierHibernatePlugin.getGlobalPreference().
    				getPasswordChangeFrequency();

    				User user = BaseUserDAO.getInstance().findUserByPerson(
    						patientListText.getPatient().getPerson().getId());

    				// The expiry test runs when a change frequency is set or the user is deleted;
    				// the creation date is cloned so adding days does not alter the stored
    				// Calendar. Example: created on day 100 with a frequency of 90 gives a
    				// deadline of day 190, so viewing on day 200 picks the expired overlay.
    				if (passwordChangeFrequency > 0 || (user != null && 
    						user.getIsDeleted().booleanValue())) {
    					Calendar calendar = (Calendar) BaseUserDAO.getInstance().findUserByPerson(
    							getPatient().getPerson().getId()).getPasswordCreationDate().clone();
    					calendar.add(Calendar.DAY_OF_YEAR, passwordChangeFrequency);

    					if (calendar.before(Calendar.getInstance()))
    						decorator = "password_ended_decorator.gif"; //$NON-NLS-1$
    				}
    				
    				decorationForThread.addOverlay(ImageDescriptor.createFromImage(
    						IconGetter.getIcon(Display.getDefault(), decorator)), IDecoration.TOP_RIGHT);

    			} catch (Exception e) {
    				LibPlugin.log("Erreur", e); //$NON-NLS-1$
    			}
    		}
        }
        // The deleted overlay is added on its own, after and regardless of the branches above, so
        // an admin can see it alongside the password overlay.
        if (DossierHibernatePlugin.getCurrentUser().isAdmin() &&
          (patientListText != null) && (getPatient().getPerson().getIsDeleted().intValue() == 1)) {
          decorationForThread.addOverlay(ImageDescriptor.createFromImage(
              IconGetter.getIcon(Display.getDefault(),"noenter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        }
			}
		});
	}
	/** {@inheritDoc} */
	public boolean isEditRightOk() {
		// Editing requires both the user's create/modify-patient right and the global
		// patient-record right.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() &&
				DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}
	/** {@inheritDoc} */
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient() &&
				DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Null when the node has no list entry.
	 */
	public Patient getPatient() {
		return patientListText != null ? patientListText.getPatient() : null;
	}

	/**
	 * Same guard as the context menu, except copying happens directly; the perspective test here
	 * is plain equality with AdminPerspective.FLAG, not a bit test.
	 */
	public void doKeyListener(final Control control) {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && 
				global.hasRightPatientRecord() && global.hasRightEncounter() &&
			(patientListText != null) && (patientListText.getIdPatient() != null) &&
			! DossierHibernatePlugin.getCurrentUser().isMainAdmin() && (IntroPlugin.getCurrentPerspectiveflag() != 
					AdminPerspective.FLAG)) {
    		DossierHibernatePlugin.PATIENT_COPY = getPatient();
		}
	}
	public void showContextMenu(final Control control) {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// The menu appears only for a saved patient, a user with encounter rights who is not the
		// main admin, and a perspective flag other than exactly AdminPerspective.FLAG.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && 
				global.hasRightPatientRecord() && global.hasRightEncounter() &&
			(patientListText != null) && (patientListText.getIdPatient() != null) &&
			! DossierHibernatePlugin.getCurrentUser().isMainAdmin() && (IntroPlugin.getCurrentPerspectiveflag() != 
						AdminPerspective.FLAG)) {

			Menu menu = new Menu(control);
			menu.setVisible(true);
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(Messages.getString("PatientElements.newRencontre")); //$NON-NLS-1$
			Menu menu2 = new Menu(menu);
			menu2.setVisible(true);
			item.setMenu(menu2);
			// Each child of ListEncounterType is cast to EncounterTypeElements below, so the menu
			// relies on that list returning only such nodes.
			ITreeElements[] child = (ITreeElements[]) ListEncounterType.getInstance(this, getPatient()).getChildren();
			SelectionAdapter selection = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
				// The flag stored under "NewEncounterType" decides the action: an unsaved
				// encounter type opens the type editor, a saved one starts a new encounter of that
				// type.
				if ((Boolean)(e.widget.getData("NewEncounterType"))) { //$NON-NLS-1$
						createNewEncounterType((EncounterType)(e.widget.getData()));				
					} else {
						createNewEncounter((EncounterType)(e.widget.getData()));
					}
				}
			};
			for (ITreeElements element : child) {
				item = new MenuItem(menu2, SWT.CHECK);
				item.setText(((EncounterTypeElements)(element)).getEncounterType().getName());
				item.setData(((EncounterTypeElements)(element)).getEncounterType());
				// True when the encounter type has no id yet, that is, it has not been saved.
				item.setData("NewEncounterType", ((EncounterTypeElements)(element)).getEncounterType().getId() == null); //$NON-NLS-1$
				item.addSelectionListener(selection);
			}
			// The copy item stores this patient in the shared PATIENT_COPY slot, as doKeyListener
			// does.
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText(COPIER_LE_NUMERO_DE_DOSSIER);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					DossierHibernatePlugin.PATIENT_COPY = getPatient();
				}
			});
		}
	}


	/**
	 * Failure to open the editor is logged and otherwise ignored.
	 */
	protected void createNewEncounterType(EncounterType encounterType) {
		try {
			LibPlugin.getDefault().openEditor(encounterType, 
					"ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor"); //$NON-NLS-1$
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		} 		
	}
	/**
	 * Builds an anchor holding a new encounter for this patient, with the type's content flags;
	 * the type's default reason is copied only when it is non-null and non-empty.
	 */
	protected void createNewEncounter(EncounterType encounterType) {
		try {
			EncounterAnchor encounterAnchor = new EncounterAnchor();
			encounterAnchor.setEncounter(new Encounter());
			encounterAnchor.getEncounter().setPatient(getPatient());
			encounterAnchor.getEncounter().setEncounterType(encounterType);
			encounterAnchor.setContentFlags(encounterType.getContentFlags());
			if ((encounterType.getDefaultEncounterReason() != null) &&
					(encounterType.getDefaultEncounterReason().length() > 0)) {
				encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
			}
			IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterAnchor, 
					"ca.ralvivio.dossier.encounter.ui.EncounterEditor"); //$NON-NLS-1$
			// When the opened editor is an IBaseEditor, this node is handed to it through
			// setElementToRefresh.
			if (theEditor instanceof IBaseEditor) {
				IBaseEditor editor = (IBaseEditor) theEditor;
				editor.setElementToRefresh(this);
			}
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		} 		
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
	 */
	public long getDateElement() {
		// Patient nodes carry no date, so 0 is returned.
		return 0;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		// The patient node is allowed in all six perspectives listed.
		return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG
				| PrescriptionPerspective.FLAG |	AppointmentPerspective.FLAG
				| AdminPerspective.FLAG;
	}
	
	@Override
	public int hashCode() {
		// Hash of the string "parentHash entryHash className", with an empty middle part when
		// there is no entry; parent must be non-null here.
		return (parent.hashCode() + " " + (patientListText == null ? "" : //$NON-NLS-1$ //$NON-NLS-2$
				new Integer(patientListText.hashCode())) + " " + //$NON-NLS-1$
				this.getClass().getName()).hashCode();
	}
	
	@Override
	public boolean equals(Object toCompare) {
		boolean ret = false;
		// Equality compares hash codes only, so two patient nodes with the same parent and equally
		// hashed entries are equal.
		if ((toCompare instanceof PatientElements) && 
				(toCompare.hashCode() == hashCode())) {
			ret =  true;
		}
		return ret;
	}
}
