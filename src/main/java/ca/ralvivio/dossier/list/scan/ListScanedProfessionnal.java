/*
 * Builds the tree node for scanned documents belonging to a professional and, optionally, a
 * patient. Its children are a to-see list and a last-used list. Both children are shown only when
 * the current user and the global preference allow scanning. The last-used list must also match
 * the current perspective. getChildren gives the children a fresh ScanImageContainer copied from
 * the stored one, while getEditorInput hands the editor the stored container itself.
 */
package ca.ralvivio.dossier.list.scan;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Cette classe représente une entrée dans l'arbre des documents numérisés.
 */
public class ListScanedProfessionnal implements ITreeElements{
  
  // ==================== PRIVATE =============================
  
  /** Noeud parent */
  private ITreeElements parent;
  /** Permet de conserver le professionnal pour l'éditeur */
  private ScanImageContainer currentImageContainer;
  
  // ==================== PUBLIC ===============================
  
  public static ListScanedProfessionnal getInstance(ITreeElements parent, ScanImageContainer imageContainer) {
    // Fields are set directly with no checks. getImageContainer and equals dereference
    // currentImageContainer, and hashCode dereferences parent, so both must be non-null.
    ListScanedProfessionnal instance = new ListScanedProfessionnal( );
    instance.parent = parent;
    instance.currentImageContainer = imageContainer;
    return instance;
  }   
  @Override
 public Object[] getChildren( ) {
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
    
    ScanImageContainer imageContainer = getImageContainer();
    ListScannedToSeen lstScanedToSeen = ListScannedToSeen.getInstance(this,imageContainer);
    // The to-see child is filtered only by rights. Unlike the last-used child, it gets no
    // perspective test here.
    if(lstScanedToSeen.isShowRightOk()) {
      lstChilds.add(lstScanedToSeen);
    }
    
    ScanImageContainer imageContainer2 = getImageContainer();
    imageContainer2.setStatus(new Integer(1));
    ListScannedLastUsed lstLastUsed = ListScannedLastUsed.getInstance(this,imageContainer);
    // The mask test keeps the child only when every bit of the current flag is in its mask. For
    // example, a current flag of 4 against a mask of 1|2|4 gives 4 == 4 and the child is shown,
    // while a mask of 1|2 gives 0 and the child is hidden.
    if(lstLastUsed.isShowRightOk() && (lstLastUsed.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
      lstChilds.add(lstLastUsed);
    }
    
    // An array of exactly the list's size is filled in place. With no child allowed, the result is
    // a zero-length array even though hasChildren says true.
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
    // No query is made here, so the tree always offers to expand this node even when getChildren
    // returns nothing.
    return true;
  }
  @Override
 public String getText( ) {
    return "Documents numérisés";
  }
  @Override
 public Image getImage( ) {
    return IconGetter.getIcon(Display.getDefault(), "scanner.gif");
  }
  @Override
 public String getEditorClass( ) {
    return "ca.ralvivio.scan.ui.multiview.ScanMultiViewEditor";
  }
  
  /**
   * Copies only the professional and patient, resets status to 0 and clears the result. The stored
   * container is left untouched.
   */
  private ScanImageContainer getImageContainer( ) {
    ScanImageContainer imageContainer = new ScanImageContainer();
    imageContainer.setProfessionnal(currentImageContainer.getProfessionnal());
    imageContainer.setPatient(currentImageContainer.getPatient());
    imageContainer.setStatus(new Integer(0));
    imageContainer.setResult(null);
    
    return imageContainer;

  }

  @Override
 public IEditorInput getEditorInput( ) {
    // Returns the stored container, not a copy as getChildren uses.
    return currentImageContainer;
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
    // Scanning must be allowed both for the user and in the global preference; either one alone is
    // not enough.
    if(DossierHibernatePlugin.getCurrentUser().hasRightScanning() && DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
      return true;
    return false;
  }
  @Override
 public void showContextMenu(Control control) {
  }
  @Override
 public int showForPerspective( ) {
    return DossierPerspective.FLAG;
  }
  @Override
 public int hashCode( ) {
    // The hash joins the parent's hash code and the class name with a space. A parent hash of 42
    // gives the hash of the string "42 " followed by this class name, so every node of this class
    // under one parent hashes alike.
    return new String(parent.hashCode()+" "+this.getClass().getName()).hashCode();
  }
  @Override
 public boolean equals(Object toCompare) {
    boolean ret = false; 
    if(toCompare instanceof ListScanedProfessionnal) {
        // Equality depends only on the stored containers and ScanImageContainer.equals. The other
        // node's container must be non-null.
        if(((ListScanedProfessionnal)toCompare).currentImageContainer.equals(currentImageContainer)){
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
    // No date is attached to this node, so 0 is returned.
    return 0;
  }
}
