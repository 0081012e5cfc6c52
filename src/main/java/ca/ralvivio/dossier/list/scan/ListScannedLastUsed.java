/*
 * Builds the tree node listing the images a professional has recently used. getChildren finds the
 * login user from the container's professional's person id. It then asks the last-used DAO for up
 * to the global return-list-length entries of reference type 19 for that user. Each entry's
 * reference is loaded as a professional image, and its image info becomes a child if the user may
 * see it in the current perspective. Editor class and editor input are both null, so the node
 * itself opens nothing.
 */
package ca.ralvivio.dossier.list.scan;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.PatientImageProfessionnal;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.PatientImageElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListScannedLastUsed implements ITreeElements{
  // ==================== STATIC ======================
  /** Traduction des textes */
  private static final String DERNIERS_VUS = Messages.getString("ListScannedLastUsed.DERNIERS_VUS");

  
  // ==================== PRIVATE =============================
  
  /** Noeud parent */
  private ITreeElements parent;

  /** Permet de conserver le professionnal pour l'éditeur */
  private ScanImageContainer currentImageContainer;
  
  // ==================== PUBLIC ===============================
  
  public static ListScannedLastUsed getInstance(ITreeElements parent, ScanImageContainer imageContainer) {
    // The container is used only to reach the professional in getChildren and to compare nodes in
    // equals.
    ListScannedLastUsed instance = new ListScannedLastUsed( );
    instance.parent = parent;
    instance.currentImageContainer = imageContainer;
    return instance;
  }   
  
  @Override
 public Object[] getChildren( ) {
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
    
    User user = null;
    try {
      // The chain reads professional, then person, then id. Any exception along it, a null
      // professional included, is printed and caught, so user stays null and no children are
      // built.
      user = BaseUserDAO.getInstance().findUserByPerson(currentImageContainer.getProfessionnal().getPerson().getId());
    }catch(Exception e) {
      e.printStackTrace();
    }
    // Without a matching user, no last-used query is made and the result is an empty array.
    if(user != null) {
      // 19 : type des images dans la liste des derniers utilisés
      List lstLastUsed = BaseLastUsedDAO.getInstance().findFirstX(19,
                                                                   DossierHibernatePlugin.getGlobalPreference().getReturnListLength(),
                                                                   user);
      // A null list from the DAO counts as no entries.
      if(lstLastUsed != null) {
        for(int i = 0;i < lstLastUsed.size();i++) {
          // Each last-used entry's reference id is read as the id of a PatientImageProfessionnal.
          // That record's image info is what the child element wraps.
          PatientImageProfessionnal imageProfessionnal = BasePatientImageProfessionnalDAO.getInstance().get(((LastUsed)lstLastUsed.get(i)).getIdReference());
          PatientImageInfo  patientImageInfo = imageProfessionnal.getPatientImageInfo();
          PatientImageElements patientImageElements = PatientImageElements.getInstance(this, patientImageInfo);
          // Same filter as the sibling nodes: the show right must pass, and every bit of the
          // current perspective flag must be in the element's mask.
          if(patientImageElements.isShowRightOk() && (patientImageElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
            lstChilds.add(patientImageElements);
          }
        }
      }
    }
    
    // Fills a correctly sized array in place. An empty list gives a zero-length array.
    ITreeElements[] child = new ITreeElements[lstChilds.size()];
    lstChilds.toArray(child);
    
    return child;        
  }
  
  @Override
 public Object getParent( ) {
    return parent;
  }
  @Override
 public boolean hasChildren( ) {
    // Always true without querying, so the node can expand and then show nothing.
    return true;
  }
  @Override
 public String getText( ) {
    // The label is read from the message bundle once, when the class is initialised.
    return DERNIERS_VUS;
  }
  @Override
 public Image getImage( ) {
    return IconGetter.getIcon(Display.getDefault(), "scanner.gif"); 
  }

  @Override
 public String getEditorClass( ) {
    // With no editor class and a null editor input, this node has nothing to open.
    return null;
  }
  
  public ScanImageContainer getImageContainer( ) {
    // Always null, which getEditorInput passes on.
    return null;
  }

  @Override
 public IEditorInput getEditorInput( ) {
    return getImageContainer();
  }
  @Override
 public void decorate(IDecoration decoration) {
  }
  
  @Override
 public boolean isEditRightOk( ) {
    return false;
  }
  @Override
 public boolean isShowRightOk( ) {
    // The user and the global preference must both allow scanning.
    if(DossierHibernatePlugin.getCurrentUser().hasRightScanning() && DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
      return true;
    return false;
  }
  @Override
 public void showContextMenu(Control control) {

  }
  @Override
 public int showForPerspective( ) {
    // The mask has six perspective flags, so the node passes the parent's perspective test in any
    // one of them.
    return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG | FmedxPerspective.FLAG | AppointmentPerspective.FLAG | PrescriptionPerspective.FLAG;
  }
  @Override
 public int hashCode( ) {
    // The hash is built from the parent's hash and the class name. Two nodes of this class under
    // the same parent hash alike.
    return new String(parent.hashCode()+" "+this.getClass().getName()).hashCode();
  }
  @Override
 public boolean equals(Object toCompare) {
    boolean ret = false; 
    if(toCompare instanceof ListScannedLastUsed) {
        // The comparison uses only the stored containers, and the other node's container must be
        // non-null.
        if(((ListScannedLastUsed)toCompare).currentImageContainer.equals(currentImageContainer)){
          ret = true;
        }
    }
    return ret;
  }
  @Override
 public void doKeyListener(Control control) {
    
  }
  @Override
 public long getDateElement( ) {
    // No date applies to this node.
    return 0;
  }
}
