/*
 * Tree node for one MedicationAlert that expands into two list nodes, one listing patients and one
 * listing patients by professional, both built around the same alert. getChildren rebuilds both on
 * every call and keeps each only if its own show right passes and its perspective flags contain
 * every bit of the current perspective flag, so the result holds zero, one or two entries. The
 * node itself is offered in the dossier and prescription perspectives, and both its show and edit
 * rights follow the global patient-record right. The alert also serves as the input for the
 * patient-list editor.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.list.ListMedicationAlertPatientList;
import ca.ralvivio.dossier.list.ListMedicationAlertPatientListByProf;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class MedicationAlertElements implements ITreeElements {
	private ITreeElements	parent;
	private MedicationAlert medicationAlert;

	public static MedicationAlertElements getInstance(final ITreeElements parent, final MedicationAlert medicationAlert) {
		final MedicationAlertElements instance = new MedicationAlertElements();

		instance.parent = parent;
		instance.medicationAlert = medicationAlert;

		return instance;
	}

	public Object[] getChildren() {
		// Read once per call so both children are tested against the same perspective.
		final int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		final ListMedicationAlertPatientList patient = ListMedicationAlertPatientList.getInstance(this, this.medicationAlert);
		final ListMedicationAlertPatientListByProf prof = ListMedicationAlertPatientListByProf.getInstance(this, this.medicationAlert);

		// A child is kept when ANDing its flags with the current flag gives back the current flag;
		// for example, with the current flag equal to PrescriptionPerspective.FLAG and a child
		// returning DossierPerspective.FLAG | PrescriptionPerspective.FLAG, the AND yields the
		// current flag and the child is added.
		if (patient.isShowRightOk()) if ((patient.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) lstChilds.add(patient);
		if (prof.isShowRightOk()) if ((prof.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) lstChilds.add(prof);

		// Sized to the filtered list, so the returned array has no null slots even when a child is
		// dropped.
		final ITreeElements child[] = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);

		return child;
	}

	public Object getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		// Reports children without running the filter in getChildren, so the tree can expand this
		// node into an empty list.
		return true;
	}

	public String getText() {
		return this.medicationAlert.getText();
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "warningrx_alert.gif");
	}
	public String getEditorClass() {	
		return "ca.ralvivio.dossier.person.ui.patient.PatientListEditor";
	}
	/**
	 * The alert is passed straight to the patient-list editor as its input.
	 */
	public IEditorInput getEditorInput() {
		return  this.medicationAlert;
	}

	public void decorate(final IDecoration decoration) {	
	}

	public boolean isEditRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord();
	}
	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord();
	}

	public void showContextMenu(final Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	@Override
  public int hashCode() {
  // Parent and alert must be non-null; their hashes and the class name are joined with spaces and
  // the string's hash is returned.
  final String str = this.parent.hashCode() +" " + this.medicationAlert.hashCode()+ " " + this.getClass().getName();
  return str.hashCode();
  }

  @Override
  public boolean equals(final Object toCompare) {
    boolean ret = false;
    // Equal only when the other object is of this class and its hashCode matches.
    if ( toCompare instanceof MedicationAlertElements 
        && ((MedicationAlertElements)toCompare).hashCode() == hashCode() ) {
      ret = true;
    } // if 
    return ret;
	}

  public void doKeyListener(final Control control) {
	}
  public long getDateElement() {
    return 0;
  }
}
