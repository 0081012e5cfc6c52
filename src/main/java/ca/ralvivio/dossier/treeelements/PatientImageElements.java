/*
 * Tree leaf for one scanned patient document described by a PatientImageInfo. The label, icon and
 * overlay come from the info's document date, name, document type and result code, while opening
 * it loads the full image record by id through BasePatientImageDAO for the single-view scan
 * editor. Its context menu prints the document. Both showing and editing need the scanning right
 * at user and global level.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.list.scan.ListScannedToSeen;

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

public class PatientImageElements implements ITreeElements
{
  private static final String IMPRIMER_LE_DOCUMENT = Messages.getString("PatientImageElements.IMPRIMER_LE_DOCUMENT"); //$NON-NLS-1$
  private ITreeElements parent;
  /**
   * Package-private info object; equals and hashCode depend on it, so it must be set before the
   * node is compared.
   */
  PatientImageInfo patientImageInfo;

  public static PatientImageElements getInstance(
      ITreeElements parent, PatientImageInfo patientImageInfo)
  {
    PatientImageElements instance = new PatientImageElements();
    instance.parent = parent;
    instance.patientImageInfo = patientImageInfo;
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
	  String text;
    // Under a ListScannedToSeen whose container is tied to a patient, the patient's name is left
    // out; otherwise it sits between the date and the document name. Example: "date : name" versus
    // "date patientName : name", with the date formatted by DateUtil.dtoc.
    if((parent instanceof ListScannedToSeen) && (((ListScannedToSeen)parent).getImageContainer().getPatient() != null))
    {
      text = DateUtil.dtoc(patientImageInfo .getDocumentDateCalendar())
      + " : " + patientImageInfo.getName(); //$NON-NLS-1$
    }
    else
    {
      text = DateUtil.dtoc(patientImageInfo.getDocumentDateCalendar())
          + " " + patientImageInfo.getPatient().getName() + " : " + patientImageInfo.getName(); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return text;
  }

  /** {@inheritDoc} */
  public Image getImage()
  {
    String image = ""; //$NON-NLS-1$
    // Document types 0 to 7 and 9 each have their own icon; any other value, 8 included, falls to
    // the scanner icon.
    switch (patientImageInfo.getDocumentType())
    {
      case 0:
        image = "para_med.gif"; //$NON-NLS-1$
        break;
      case 1:
        image = "medecinTraitant.gif"; //$NON-NLS-1$
        break;
      case 2:
        image = "petri.gif"; //$NON-NLS-1$
        break;
      case 3:
        image = "hemato.gif"; //$NON-NLS-1$
        break;
      case 4:
        image = "xray.gif"; //$NON-NLS-1$
        break;
      case 5:
        image = "heart.gif"; //$NON-NLS-1$
        break;  
      case 6:
        image = "lung.gif"; //$NON-NLS-1$
        break;   
        case 7:
            image = "patho.gif"; //$NON-NLS-1$
            break;   
      case 9:
        image = "archive.gif"; //$NON-NLS-1$
        break;
      default:
        image = "scanner.gif"; //$NON-NLS-1$
        break;
    }
    return IconGetter.getIcon(Display.getDefault(), image);
  }

  /** {@inheritDoc} */
  public String getEditorClass()
  {
    return "ca.ralvivio.scan.ui.singleview.ScanSingleViewEditor"; //$NON-NLS-1$
  }

  /** {@inheritDoc} */
  public IEditorInput getEditorInput()
  {
    // The editor input is fetched fresh from the DAO by id rather than built from the info object.
    return BasePatientImageDAO.getInstance().get(patientImageInfo.getId());
  }

  /** {@inheritDoc} */
  public void decorate(final IDecoration decoration)
  {
    // Only result codes 1, 2 and 3 add a bottom-right overlay; any other value leaves the icon
    // undecorated.
    switch (patientImageInfo.getResult())
    {
      case 1 :
        decoration.addOverlay(ImageDescriptor.createFromImage(
            IconGetter.getIcon(Display.getDefault(),
                "checked_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        break;
      case 2 :
        decoration.addOverlay(ImageDescriptor.createFromImage(
            IconGetter.getIcon(Display.getDefault(),
                "anormal_result_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        break;
      case 3 :
        decoration.addOverlay(ImageDescriptor.createFromImage(
            IconGetter.getIcon(Display.getDefault(),
                "tresan_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        break;              
    }
  }

  /** {@inheritDoc} */
  public boolean isEditRightOk()
  {
    // Edit and show rights use the same test, so a user who can see a document can also edit it.
    if (DossierHibernatePlugin.getCurrentUser().hasRightScanning() &&
    		DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
    {
      return true;
    }
    return false;
  }

  /** {@inheritDoc} */
  public boolean isShowRightOk()
  {
    if (DossierHibernatePlugin.getCurrentUser().hasRightScanning() &&
    		DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
    {
      return true;
    }
    return false;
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
    Menu menu = new Menu(control);
    menu.setVisible(true);
    MenuItem item = new MenuItem(menu,SWT.CASCADE);
    item.setText(IMPRIMER_LE_DOCUMENT);
    item.addSelectionListener(
    new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Each click builds a new Print holding this node's patient image and prints it at once.
        Print printObj = new Print();
        printObj.addPatientImage(PatientImageElements.this.patientImageInfo.getPatientImage());
        printObj.printPatientImage();
      }});
  }
  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
   */
  public long getDateElement() {
    // The document date is used as this node's date value.
    return patientImageInfo.getDocumentDate();
  }
  /* (non-Javadoc)
   * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
   */
  public int showForPerspective() {
	// Unlike the patient node, AdminPerspective is not in this mask, while FmedxPerspective is.
	return DossierPerspective.FLAG | PersonPerspective.FLAG | 
			EncounterPerspective.FLAG | FmedxPerspective.FLAG | 
			AppointmentPerspective.FLAG | PrescriptionPerspective.FLAG;
  }
  
  @Override
  public int hashCode() {
    // Hash of the string "infoHash className". The parent plays no part, matching equals.
    return ((new String(patientImageInfo.hashCode() + " " + //$NON-NLS-1$
        this.getClass().getName()))).hashCode();
  }
  
  @Override
  public boolean equals(Object toCompare) {
    boolean ret = false;
    // Equality rests on the info objects alone, so the same document under two parents counts as
    // one node.
    if ((toCompare instanceof PatientImageElements) && 
        (((PatientImageElements)(toCompare)).patientImageInfo.equals(patientImageInfo))) {
      ret =  true;
    }
    return ret;
  }
}
