/*
 * Tree leaf that opens the recall list editor, holding only its parent, with a fixed label and
 * icon and the BasePatientRecallDAO singleton as editor input. Showing and editing depend only on
 * the user's consult-patient right, with no global preference check, and the node belongs to the
 * Dossier, Appointment and Admin perspectives.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class PatientRecallReportElements implements ITreeElements
{
  private static final String LISTE_DE_RAPPELS = Messages.getString("PatientReportElements.LISTE_DE_RAPPELS"); //$NON-NLS-1$
  private ITreeElements parent;

  /**
   * Factory storing the parent, which hashCode later dereferences.
   */
  public static PatientRecallReportElements getInstance(
      ITreeElements parent)
  {
    PatientRecallReportElements instance = new PatientRecallReportElements();
    instance.parent = parent;
    return instance;
  }


  /** {@inheritDoc} */
  public Object[] getChildren()
  {
    return null;
  }

  /** {@inheritDoc} */
  public Object getParent()
  {
    return parent;
  }

  /** {@inheritDoc} */
  public boolean hasChildren()
  {
    return false;
  }

  /** {@inheritDoc} */
  public String getText()
  {
    return LISTE_DE_RAPPELS;
  }

  /** {@inheritDoc} */
  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(),"reminder_finger.gif"); //$NON-NLS-1$
  }

  /** {@inheritDoc} */
  public String getEditorClass()
  {
    return "ca.ralvivio.dossier.person.ui.patient.RecallListEditor"; //$NON-NLS-1$
  }

  /** {@inheritDoc} */
  public IEditorInput getEditorInput()
  {
    // The DAO singleton itself is passed as the editor input, so every node of this kind opens
    // with the same input.
    return BasePatientRecallDAO.getInstance();
  }

  /** {@inheritDoc} */
  public void decorate(final IDecoration decoration)
  {
  }

  /** {@inheritDoc} */
  public boolean isEditRightOk()
  {
    	// Uses the consult right for editing too, so any user who can see the list can open it for
    	// editing.
    	return DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient();
  }

  /** {@inheritDoc} */
  public boolean isShowRightOk()
  {
    	return DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient();
  }

  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
   */
  public void doKeyListener(final Control control) {
  }
  
  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
   */
  public void showContextMenu(final Control control) {
  }
  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
   */
  public long getDateElement() {
    // No date is attached to this node, so 0 is returned.
    return 0;
  }
  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
   */
  public int showForPerspective() {
  	return DossierPerspective.FLAG | AppointmentPerspective.FLAG |
  			AdminPerspective.FLAG;
  }
  
  @Override
  public int hashCode() {
    // Sum of the parent's hash and the class name's hash; int overflow simply wraps.
    return parent.hashCode()+
        this.getClass().getName().hashCode(); 
  }
  
  @Override
  public boolean equals(Object toCompare) {
    boolean ret = false;
    // Equality compares hash codes only, so any two recall-list nodes whose parents hash alike are
    // equal.
    if ((toCompare instanceof PatientRecallReportElements) && 
        (toCompare.hashCode() == hashCode())) {
      ret =  true;
    }
    return ret;
  }
}
