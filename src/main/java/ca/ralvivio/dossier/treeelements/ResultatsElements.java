/*
 * Wraps one professional's copy of a lab result as a childless tree node under a given parent. The
 * text, icon, abnormal overlay, entry date and editor input all come from the result reached
 * through laboProf, and the editor input is that result itself. Identity rests on the parent and
 * the result's id, so two wrappers for the same result under the same parent compare equal.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.list.resultats.ListResultats;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Leaf node for one lab result given to a professional; it opens the result editor on the
 * result.
 */
public class ResultatsElements implements ITreeElements
{
  private ITreeElements parent;
  private ResultatsLaboTextProfessionnal laboProf;

  public static ResultatsElements getInstance(ITreeElements parent, ResultatsLaboTextProfessionnal laboProf)
  {
    // Both fields are set here and never change afterwards. Most methods dereference both of them.
    ResultatsElements instance = new ResultatsElements();
    instance.parent = parent;
    instance.laboProf = laboProf;
    return instance;
  }

  public Object[] getChildren()
  {
    // Always a leaf: there is no children array, and hasChildren agrees.
    return null;
  }

  public Object getParent()
  {
    return parent;
  }

  public boolean hasChildren()
  {
    return false;
  }

  /**
   * "date: requests", after the patient's name when the list asks for it.
   */
  public String getText()
  {
    ResultatsTextLabo labo = laboProf.getResultatsTextLabo();
    // The patient's name goes in front only when all three hold: the parent is a result list, that
    // list's container asks for names, and the result has a patient. Any other parent gets the
    // bare name.
    if ((parent instanceof ListResultats)
        && ((ListResultats) parent).getCurrentResultatsTextLaboContainer().isShowPatientName()
        && labo.getPatient() != null)
    {
      return labo.getPatient().getName() + " " + labo.getName(); //$NON-NLS-1$
    }
    return labo.getName();
  }

  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(), "testtube_modified.gif"); //$NON-NLS-1$
  }

  public String getEditorClass()
  {
    return "ca.ralvivio.dossier.encounter.ui.resultat.ResultatEditor"; //$NON-NLS-1$
  }

  public IEditorInput getEditorInput()
  {
    // The result object itself is the editor input for the editor class named above.
    return laboProf.getResultatsTextLabo();
  }

  /**
   * An abnormal result gets the abnormal overlay.
   */
  public void decorate(IDecoration decoration)
  {
    // Only the ANORMAL flag adds the overlay; any other value leaves the icon plain.
    if (laboProf.getResultatsTextLabo().getFlagNormal() == ResultatsTextLabo.FLAG.ANORMAL)
    {
      decoration.addOverlay(ImageDescriptor.createFromImage(
          IconGetter.getIcon(Display.getDefault(), "anormal_result_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
    }
  }

  /**
   * Same rule as the result lists: the consult-encounter right and the lab-result preference.
   */
  public boolean isEditRightOk()
  {
    return DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter()
        && DossierHibernatePlugin.getGlobalPreference().hasRightLaboResult();
  }

  public boolean isShowRightOk()
  {
    // Showing follows exactly the same test as editing.
    return isEditRightOk();
  }

  public void showContextMenu(Control control)
  {
  }

  public int showForPerspective()
  {
    // Bit flags OR-ed together, so the node appears in each of these six perspectives.
    return DossierPerspective.FLAG
        | PersonPerspective.FLAG
        | EncounterPerspective.FLAG
        | FmedxPerspective.FLAG
        | AppointmentPerspective.FLAG
        | PrescriptionPerspective.FLAG;
  }

  public long getDateElement()
  {
    Long date = laboProf.getResultatsTextLabo().getEntryDate();
    // A result with no entry date gets 0 as its date.
    return date == null ? 0 : date.longValue();
  }

  public int hashCode()
  {
    // Hashes the text "parentHash id". For example, a parent whose hash is 42 and a result id of 7
    // give the hash of "42 7". This matches equals, which compares the same two parts.
    return (parent.hashCode() + " " + laboProf.getResultatsTextLabo().getId()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    if (!(toCompare instanceof ResultatsElements))
      return false;
    ResultatsElements other = (ResultatsElements) toCompare;
    // Which professional's copy is wrapped plays no part in equality; only the parent and the
    // result id count.
    return parent.equals(other.parent)
        && laboProf.getResultatsTextLabo().getId().equals(other.laboProf.getResultatsTextLabo().getId());
  }
}
