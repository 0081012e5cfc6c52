/*
 * Represents one prescription as a leaf in the tree, labelled by its encounter's date, patient
 * name and reason, and opening the encounter editor on the encounter anchor reached through the
 * prescription's medication. Almost every method walks the same chain prescription, medication,
 * encounter anchor, encounter, so each link must be non-null for the label, rights checks and
 * decoration to work. An anchor with a null id is treated as not yet stored: editing gets a new
 * empty anchor and decoration shows the add overlay. showForPerspective reports only the Dossier
 * perspective flag.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class PrescriptionElements implements ITreeElements {

	
	
	private ITreeElements parent;
	/**
	 * Package-visible field holding the prescription this node shows; set by getInstance and read
	 * by the label, rights, editor-input and decoration methods.
	 */
	Prescription prescription;
	
	public static PrescriptionElements getInstance(ITreeElements parent,Prescription prescription){
		PrescriptionElements instance = new PrescriptionElements();
		instance.parent = parent;
		instance.prescription = prescription;
		return instance;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		
		return null;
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
		
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		// Builds "date : patient name : reason"; e.g. a date that dtoc formats as D, patient name
		// P and reason R give "D : P : R".
		return DateUtil.dtoc(prescription.getMedication().getEncounterAnchor().getEncounter().getDate())  + " : " +prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().getPerson().getName()+ " : "+prescription.getMedication().getEncounterAnchor().getEncounter().getReason(); 
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rencontre.gif");
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		
		return "ca.ralvivio.dossier.encounter.ui.EncounterEditor";
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		
		EncounterAnchor newEncounterAnchor;
		// A null id means the anchor was never stored, so there is nothing to load and a new empty
		// anchor goes to the editor instead.
		if(prescription.getMedication().getEncounterAnchor().getId() ==  null){
			newEncounterAnchor = new EncounterAnchor();
		}else{
			// Otherwise the anchor is reloaded by id through the DAO rather than taken from the
			// prescription's object graph.
			newEncounterAnchor = BaseEncounterAnchorDAO.getInstance().load(prescription.getMedication().getEncounterAnchor().getId());
		}
		return newEncounterAnchor;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(final IDecoration decoration) {
		final IDecoration decorationForThread = decoration;
		// syncExec runs the overlay work on the SWT UI thread and blocks the caller until it
		// finishes, so the icon lookups happen on the UI thread whatever thread calls decorate.
		Display.getDefault().syncExec(new Runnable(){
			public void run(){
				// Overlays are exclusive: an unsaved anchor gets the add overlay, a saved but
				// unsigned encounter gets the unsigned overlay, and a signed one gets none.
				if(prescription.getMedication().getEncounterAnchor().getId() == null){
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")),IDecoration.BOTTOM_RIGHT);
				}else if(!prescription.getMedication().getEncounterAnchor().getEncounter().getIsSigned()){
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee_decorat.gif")),IDecoration.BOTTOM_RIGHT);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		
		// Editing needs the user's encounter create/modify right plus the global patient-record
		// and encounter rights, and then at least one of: the encounter is unsigned, the anchor
		// has medication, or the global patient-summary right is on. E.g. a signed encounter whose
		// anchor has no medication is editable only when patient summary is enabled.
		if( DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && global.hasRightPatientRecord() &&  global.hasRightEncounter() &&
				(!prescription.getMedication().getEncounterAnchor().getEncounter().getIsSigned()  ||  prescription.getMedication().getEncounterAnchor().hasMedication() || global.hasRightPatientSummary())){
			return true;
		}
		return false;		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		boolean show = DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter() && global.hasRightPatientRecord() && global.hasRightEncounter();
		// When the Prescription perspective bit is set in the current flags, the node is also
		// hidden if the anchor has no medication; in other perspectives only the base rights
		// count.
		if(show && (IntroPlugin.getCurrentPerspectiveflag() & PrescriptionPerspective.FLAG) == PrescriptionPerspective.FLAG) {
			if(!prescription.getMedication().getEncounterAnchor().hasMedication()) {
				show = false;
			}
		}
		return show;

	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {
		

	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		return DossierPerspective.FLAG;
	}

	/**
	 * @return the prescription
	 */
	public Prescription getPrescription() {
		return prescription;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hashCode()
	 */
	public int hashCode() {
		// Hashes the string "parentHash prescriptionHash className". For example, parent 12 and
		// prescription 34 hash "12 34 ca.ralvivio.dossier.treeelements.PrescriptionElements".
		return new String(parent.hashCode() + " "+prescription.hashCode() + " " +this.getClass().getName()).hashCode();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if(toCompare instanceof PrescriptionElements){
			// Equality among PrescriptionElements rests on matching hash codes, which combine the
			// parent and prescription hashes.
			if(toCompare.hashCode() == this.hashCode()){
				ret = true;
			}
		}
		return ret;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
	 */
	public void doKeyListener(Control control) {
		

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
	 */
	public long getDateElement() {
		// No date is tied to this node, so 0 is returned.
		return 0;
	}
}
