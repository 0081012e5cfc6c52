/*
 * Builds the encounters branch of a patient's tree. Its children are an encounter-type node, one
 * node per encounter anchor found for the patient, and one node per patient image returned by the
 * image DAO. Each child is kept only if its own show right passes and its perspective flags cover
 * the current perspective. The kept children are sorted by getDateElement, newest first, and
 * returned as an array. The context menu lists the encounter types from ListEncounterType and, on
 * selection, opens either the encounter-type editor or the encounter editor on a new, unsaved
 * encounter for the patient.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.EncounterElements;
import ca.ralvivio.dossier.treeelements.EncounterTypeElements;
import ca.ralvivio.dossier.treeelements.PatientImageElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

public class ListPatientEncounter implements ITreeElements {
	
	/**
	 * Label returned by getText, resolved once from the message bundle when the class is loaded.
	 */
	private static final String RENCONTRES = Messages.getString("ListPatientEncounter.RENCONTRES"); //$NON-NLS-1$

	private ITreeElements parent;
	private Patient patient;
	
	/**
	 * Factory used instead of a constructor. A null patient is allowed: getChildren then returns
	 * null and hashCode uses 0 for the patient part.
	 */
	public static ListPatientEncounter getInstance(ITreeElements parent, Patient patient) {
		ListPatientEncounter instance = new ListPatientEncounter();
		instance.parent = parent;
		instance.patient = patient;
		return instance;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		// Stays null when there is no patient, so callers get null rather than an empty array in
		// that case.
		ITreeElements[] child = null;

		// Read once per call and tested against every candidate child below.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		
		if (patient != null) {
			List lstEncounters = BaseEncounterAnchorDAO.getInstance().findEncountersByPatient(patient);
			
			ListEncounterType lstEncounterType = ListEncounterType.getInstance(this, patient);
			// A child passes only if its flag set contains every bit of the current flag: with the
			// current flag equal to EncounterPerspective.FLAG, a child returning
			// DossierPerspective.FLAG | EncounterPerspective.FLAG passes, while one returning
			// DossierPerspective.FLAG alone does not.
			if (lstEncounterType.isShowRightOk() && (lstEncounterType.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(lstEncounterType);
			}
			
			for(int i = 0; i < lstEncounters.size(); i++) {
				// The DAO list is raw, so each entry is cast to EncounterAnchor; an entry of any
				// other type throws ClassCastException here.
				EncounterElements encounterElements = EncounterElements.getInstance(this, (EncounterAnchor)lstEncounters.get(i));
				if (encounterElements.isShowRightOk() && (encounterElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
					lstChilds.add(encounterElements);
				}
			}
			

			// The container is never stored; it only carries the patient and the type value 10
			// into findNameByScanImageContainer.
			ScanImageContainer imageContainer = new ScanImageContainer();
			imageContainer.setPatient(patient);
			imageContainer.setType(new Integer(10));

			List<PatientImageInfo> lstPatientImageInfo = BasePatientImageInfoDAO.getInstance().findNameByScanImageContainer(imageContainer);

			PatientImageInfo patientImageInfo;		
			// The image lookup may return null, in which case no image nodes are added.
			if (lstPatientImageInfo != null) {
				for (int i = 0; i < lstPatientImageInfo.size(); i++) {
					patientImageInfo = lstPatientImageInfo.get(i);
					PatientImageElements patientImageElements = PatientImageElements.getInstance(this, patientImageInfo);
					if (patientImageElements.isShowRightOk() && (patientImageElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
						lstChilds.add(patientImageElements);
					}
				}		
			}

			// Orders children by getDateElement descending: for dates 200 and 100, compare returns
			// -1, so 200 comes first; equal dates return 0.
			Comparator<ITreeElements> compareDate = new Comparator<ITreeElements>(){
				public int compare(ITreeElements o1, ITreeElements o2) {
					 return (o1.getDateElement() == o2.getDateElement() ? 0 : (o1.getDateElement() > o2.getDateElement() ? -1 : 1));
				}
			};
			
			// Collections.sort is stable, so children with equal dates keep the order they were
			// added in: the encounter-type node, then encounters in DAO order, then images.
			Collections.sort(lstChilds, compareDate);			

			// Copied into an ITreeElements array, which the method returns as Object[].
			child = new ITreeElements[lstChilds.size()];
			for (int i=0; i<child.length; i++) {
				child[i] = lstChilds.get(i);
			}
		}

		return child;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
	 */
	public Object getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
	 */
	public boolean hasChildren() {
		// Reports children even for a null patient or an empty result, so the viewer offers
		// expansion before getChildren is ever called.
		return true;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		return RENCONTRES;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"rencontre.gif"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// Editing is never allowed on this grouping node; new encounters are started from the
		// context menu instead.
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		
		// Visible only when the current user may consult encounters and the global preferences
		// enable both patient records and encounters.
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter() 
		   	  &&
		   		global.hasRightPatientRecord() && global.hasRightEncounter()) {
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {
		
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

		// The menu appears only if the user may create or modify encounters, both global features
		// are on, the patient already has an id, the user is not the main administrator and the
		// current perspective is not the admin one; otherwise the method does nothing. patient
		// must be non-null here, since getId is called on it.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() 
		   	  &&
		   		global.hasRightPatientRecord() && global.hasRightEncounter()
		   	  &&
		   		patient.getId() != null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin() 
		   	  &&
		   		IntroPlugin.getCurrentPerspectiveflag() != AdminPerspective.FLAG
		   	) {
			
			Menu menu = new Menu(control);
			menu.setVisible(true);
			MenuItem item = new MenuItem(menu,SWT.CASCADE);
			item.setText(Messages.getString("PatientElements.newRencontre"));  //$NON-NLS-1$

			Menu subMenu = new Menu(menu);
			subMenu.setVisible(true);
			item.setMenu(subMenu);

			// Each child of the encounter-type list is cast to EncounterTypeElements below, so
			// that list must hold only such nodes.
			ITreeElements[] child = (ITreeElements[])ListEncounterType.getInstance(this, patient).getChildren();
			// A single listener serves every item and reads the clicked item's data to choose the
			// action.
			SelectionAdapter selection = new SelectionAdapter()  {
				public void widgetSelected(SelectionEvent e) {
					// The Boolean stored under NewEncounterType at item creation is true for types
					// with a null id: those open the type editor, while types with an id start a
					// new encounter of that type.
					if ((Boolean)e.widget.getData("NewEncounterType")) {
						createNewEncounterType((EncounterType)e.widget.getData());
					}
					else {
						createNewEncounter((EncounterType)e.widget.getData());
					}
				}
			};
			for(ITreeElements element : child) {
				// Each type becomes a check-style item whose default data is the EncounterType
				// itself.
				MenuItem typeItem = new MenuItem(subMenu,SWT.CHECK);
				typeItem.setText(((EncounterTypeElements)element).getEncounterType().getName());
				typeItem.setData((((EncounterTypeElements)element)).getEncounterType());
				typeItem.setData("NewEncounterType", new Boolean(((EncounterTypeElements)element).getEncounterType().getId() == null));
				typeItem.addSelectionListener(selection);
			}
		}		
	}

	/**
	 * Opens the encounter-type editor on the given type; a failure to start the editor is logged
	 * and swallowed.
	 */
	protected void createNewEncounterType(EncounterType encounterType) {
		try {
			LibPlugin.getDefault().openEditor(encounterType, "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor");
		} catch (PartInitException e) {
			LibPlugin.log("Erreur",e);
		}
	}
	
	/**
	 * Crée une nouvelle rencontre
	 * @param encounterType
	 */
	protected void createNewEncounter(EncounterType encounterType) {
		try {
			// Builds a new anchor and encounter in memory only; nothing is persisted here, they
			// are just handed to the editor.
			EncounterAnchor encounterAnchor = new EncounterAnchor();
			encounterAnchor.setEncounter(new Encounter());
			encounterAnchor.getEncounter().setPatient(patient);
			encounterAnchor.getEncounter().setEncounterType(encounterType);
			// The anchor takes its content flags from the chosen type.
			encounterAnchor.setContentFlags(encounterType.getContentFlags());
			// The type's default reason is copied only when it is non-null and non-empty, so an
			// empty default leaves the encounter's reason unset.
			if (encounterType.getDefaultEncounterReason() != null && encounterType.getDefaultEncounterReason().length() > 0) {
				encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
			}
			IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterAnchor, "ca.ralvivio.dossier.encounter.ui.EncounterEditor");
			// Only an IBaseEditor receives this node through setElementToRefresh; any other editor
			// part is left as is.
			if (theEditor instanceof IBaseEditor) {
				IBaseEditor editor = (IBaseEditor)theEditor;
				editor.setElementToRefresh(this);
			}
		} catch (PartInitException e) {
			// If the editor cannot be opened, the error is logged and the new encounter is
			// dropped.
			LibPlugin.log("Erreur",e);
		}
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		return DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG; 
	}

	public int hashCode() {
		// Hashes a string such as "123 0 ca.ralvivio.dossier.list.ListPatientEncounter" for parent
		// hash 123 and no patient. The parent must be non-null.
		return new String(parent.hashCode() + " " + (patient == null ? 0 : patient.hashCode()) + " " + this.getClass().getName()).hashCode();
	}
	
	/**
	 * Two nodes are equal when their hash codes match, that is, when their parents hash the same
	 * and their patients hash the same.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		
		if (toCompare instanceof ListPatientEncounter) {
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * @return the patient
	 */
	public Patient getPatient() {
		return patient;
	}

	@Override
	public void doKeyListener(Control control) {
	}

	/**
	 * This grouping node carries no date of its own, so it always reports 0.
	 */
	public long getDateElement() {
		return 0;
	}
	
}
