/*
 * Builds the tree node for scanned images still to be seen for a professional, optionally narrowed
 * to one patient. getChildren first fills a missing professional from the logged-in user's person
 * and writes it back into the stored container. It clears the patient if no professional is found,
 * then lists the matching image infos through the DAO. The right-click menu counts images for each
 * result value from 0 to 3 and opens the scan multi-view editor filtered on the chosen result,
 * registering this node for refresh. A last menu entry prints the listed images. getText and
 * getEditorInput work on fresh copies with status 0 and no result or type.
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
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.PatientImageElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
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

public class ListScannedToSeen implements ITreeElements{
  // ==================== STATIC ======================
  /** Traduction des textes */
  private static final String A_VOIR = Messages.getString("ListScannedToSeen.A_VOIR");
  /**
   * These labels are read once, when the class is initialised. The four result labels are appended
   * after a count in the context menu.
   */
  private static final String DOCUMENTS_NUMERISES_A_VOIR = Messages.getString("ListScannedToSeen.DOCUMENTS_NUMERISES_A_VOIR");
  private static final String _RESULTATS_SO = Messages.getString("ListScannedToSeen._RESULTATS_SO");
  private static final String _RESULTATS_NORMAUX = Messages.getString("ListScannedToSeen._RESULTATS_NORMAUX");
  private static final String _RESULTATS_ANORMAUX = Messages.getString("ListScannedToSeen._RESULTATS_ANORMAUX");
  private static final String _RESULTATS_TRES_ANORMAUX = Messages.getString("ListScannedToSeen._RESULTATS_TRES_ANORMAUX");
  private static final String IMPRIMER_LA_LISTE = Messages.getString("ListScannedToSeen.IMPRIMER_LA_LISTE");
  
  // ==================== PRIVATE =============================
  
  /** Noeud parent */
  private ITreeElements parent;
  /** Permet de conserver le professionnal pour l'éditeur */
  private ScanImageContainer currentImageContainer;
  
  // ==================== PUBLIC ===============================
  
  public static ListScannedToSeen getInstance(ITreeElements parent, ScanImageContainer imageContainer) {
    // The stored container is changed later by getChildren, so its state depends on whether
    // getChildren has run.
    ListScannedToSeen instance = new ListScannedToSeen( );
    instance.parent = parent;
    instance.currentImageContainer = imageContainer;
    return instance;
  }   
  
  @Override
 public Object[] getChildren( ) {
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
    
    Professionnal professionnal = currentImageContainer.getProfessionnal();
    
    // Si le pro est nul alors on voit si le user est professionnel
    if(professionnal == null && DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
      // The professional found is stored back into the container. Later calls to getText, the
      // menu, the editor input and openScanEditor then see it through their copies.
      professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
      currentImageContainer.setProfessionnal(professionnal);
    }
    
    // Si le professionnal est nul alors on ajuste le patient à null
    if(professionnal == null ) {
      // With no professional at all, the patient is dropped too. The container sent to the query
      // below then carries neither.
      currentImageContainer.setPatient(null);
    }
    
    // The query is driven by the container's fields. A null list means no children.
    List lstPatientImageInfo = BasePatientImageInfoDAO.getInstance().findNameByScanImageContainer(currentImageContainer);
    if(lstPatientImageInfo != null) {
      for(int i = 0;i < lstPatientImageInfo.size();i++) {
        PatientImageInfo  patientImageInfo = (PatientImageInfo)lstPatientImageInfo.get(i);
        PatientImageElements patientImageElements = PatientImageElements.getInstance(this, patientImageInfo);
        // A child is kept only if its show right passes and every bit of the current perspective
        // flag is in its mask.
        if(patientImageElements.isShowRightOk() && (patientImageElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
          lstChilds.add(patientImageElements);
        }
      }
    }
    // Fills a correctly sized array in place. No match gives a zero-length array.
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
    // Always true without querying, so the node can expand to an empty list.
    return true;
  }

  @Override
 public String getText( ) {
    String text = null;
    // Builds a copy only to read the patient. With a patient set the short A_VOIR label is used;
    // without one, DOCUMENTS_NUMERISES_A_VOIR.
    if(getImageContainer().getPatient() != null) 
       text = A_VOIR;
    else
      text = DOCUMENTS_NUMERISES_A_VOIR;
    
    return text;
  }

  @Override
 public Image getImage( ) {
    return IconGetter.getIcon(Display.getDefault(), "scanner.gif"); //$NON-NLS-1$ 
  }

  @Override
 public String getEditorClass( ) {
    return "ca.ralvivio.scan.ui.multiview.ScanMultiViewEditor";
  }

  /**
   * Each call returns a new object. It copies professional and patient, resets status to 0 and
   * clears result and type, so callers may change it freely without touching the stored container.
   */
  public  ScanImageContainer getImageContainer( ) {
    ScanImageContainer imageContainer = new ScanImageContainer();
    imageContainer.setProfessionnal(currentImageContainer.getProfessionnal());
    imageContainer.setPatient(currentImageContainer.getPatient());
    imageContainer.setStatus(new Integer(0));
    imageContainer.setResult(null);
    imageContainer.setType(null);
    
    return imageContainer;
  }

  @Override
 public IEditorInput getEditorInput( ) {
    
    // Returns a fresh copy each time, so an editor never holds the node's stored container through
    // this input.
    return getImageContainer();
  }
  @Override
 public void decorate(IDecoration decoration) {
  }
  
  @Override
 public boolean isEditRightOk( ) {
    // The edit right uses the same test as the show right.
    if(DossierHibernatePlugin.getCurrentUser().hasRightScanning() && DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
      return true;
    return false;
  }
  @Override
 public boolean isShowRightOk( ) {
    if(DossierHibernatePlugin.getCurrentUser().hasRightScanning() && DossierHibernatePlugin.getGlobalPreference().hasRightScanning())
      return true;
    return false;
  }
  /** Cette méthode est appelée quand l'utilisateur fait un clic droit
   * 
   */
  @SuppressWarnings( "deprecation")
@Override
 public void showContextMenu(Control control) {
    final Menu menu = new Menu(control);
    menu.setVisible(true);
    
    // The counting container takes patient, professional and status from getImageContainer copies,
    // so its status is always 0. Its type is never set.
    ScanImageContainer counterContainer = new ScanImageContainer();
    counterContainer.setPatient(getImageContainer().getPatient());
    counterContainer.setProfessionnal(getImageContainer().getProfessionnal());
    counterContainer.setStatus(getImageContainer().getStatus());
    
    int count;
    MenuItem item;
    
    //Sans objet
    item = new MenuItem(menu, SWT.CASCADE);
    // The shared counting container has its result overwritten before each count, so every count
    // must follow its own setResult. For example, 5 images with result 0 give the label "5"
    // followed by _RESULTATS_SO. A count of 0 disables the item.
    counterContainer.setResult(new Integer(0));
    count = BasePatientImageInfoDAO.getInstance().getNumberByScanImageContainer(counterContainer);
    item.setText(new StringBuilder().append(count).append(_RESULTATS_SO).toString());
    item.setEnabled(count > 0);
    item.addSelectionListener(new SelectionAdapter( ) {     
      public void widgetSelected(SelectionEvent e) {
        // The listener opens the editor with the same result value that was just counted.
        openScanEditor(0);
      }
    });
    
    //Normaux
    item = new MenuItem(menu, SWT.CASCADE);
    // Same pattern as above, for result value 1.
    counterContainer.setResult(new Integer(1));
    count = BasePatientImageInfoDAO.getInstance().getNumberByScanImageContainer(counterContainer);
    item.setText(new StringBuilder().append(count).append(_RESULTATS_NORMAUX).toString());
    item.setEnabled(count > 0);
    item.addSelectionListener(new SelectionAdapter( ) {     
      public void widgetSelected(SelectionEvent e) {
        openScanEditor(1);
      }
    });
    
    //Anormaux
    item = new MenuItem(menu, SWT.CASCADE);
    // Same pattern again, for result value 2.
    counterContainer.setResult(new Integer(2));
    count = BasePatientImageInfoDAO.getInstance().getNumberByScanImageContainer(counterContainer);
    item.setText(new StringBuilder().append(count).append(_RESULTATS_ANORMAUX).toString());
    item.setEnabled(count > 0);
    item.addSelectionListener(new SelectionAdapter( ) {     
      public void widgetSelected(SelectionEvent e) {
        openScanEditor(2);
      }
    });
    
    //Tres anormaux
    item = new MenuItem(menu, SWT.CASCADE);
    // Same pattern again, for result value 3.
    counterContainer.setResult(new Integer(3));
    count = BasePatientImageInfoDAO.getInstance().getNumberByScanImageContainer(counterContainer);
    item.setText(new StringBuilder().append(count).append(_RESULTATS_TRES_ANORMAUX).toString());
    item.setEnabled(count > 0);
    item.addSelectionListener(new SelectionAdapter( ) {     
      public void widgetSelected(SelectionEvent e) {
        openScanEditor(3);
      }
    });

    // A separator splits the four result items from the print item.
    new MenuItem(menu, SWT.SEPARATOR);
    item = new MenuItem(menu, SWT.CASCADE);
    item.setText(IMPRIMER_LA_LISTE);
    // This count uses a copy with result and type null rather than one result value. It decides
    // whether printing is enabled.
    count = BasePatientImageInfoDAO.getInstance().getNumberByScanImageContainer(getImageContainer());
    item.setEnabled(count > 0);
    item.addSelectionListener(new SelectionAdapter( ) {     
      public void widgetSelected(SelectionEvent e) {
        // The list is fetched again when the item is clicked, not when the menu is built. Every
        // image is added to one Print object, which is printed once after the loop.
        List lstPatientInfo = BasePatientImageInfoDAO.getInstance().findNameByScanImageContainer(getImageContainer());
        Print printObj = new Print();
        for(int i = 0;i < lstPatientInfo.size();i++) {
          printObj.addPatientImage(((PatientImageInfo)lstPatientInfo.get(i)).getPatientImage());
        }
        printObj.printPatientImage();
      }
    });

  }
  
  /** Le resultat que l'on veut voir.
   * 
   * @param result
   */
  protected void openScanEditor(int result) {
    // The container for the editor copies professional and patient, uses status 0 and the chosen
    // result, and leaves type unset.
    try {
      ScanImageContainer imageContainer = new ScanImageContainer();
      imageContainer.setProfessionnal(currentImageContainer.getProfessionnal());
      imageContainer.setPatient(currentImageContainer.getPatient());
      imageContainer.setStatus(new Integer(0));
      imageContainer.setResult(new Integer(result));
      //Une fois que l'éditeur est trouvé on essaye de l'ouvrir
      IEditorPart theEditor = LibPlugin.getDefault().openEditor(imageContainer, getEditorClass());
      
      // Ici on va vérifier si l'editeur implémente IBaseEditor, si c'est ça
      // on lui passe l'élément concerné pour le rafraichissement
      if(theEditor instanceof IBaseEditor) {
        // An editor that implements IBaseEditor gets this node so it can refresh it. Other editors
        // are opened without that link.
        IBaseEditor editor = (IBaseEditor)theEditor;
        editor.setElementToRefresh(this);
        // A null parent is only reported on standard error and does not stop the call.
        if(getParent() == null) {
          System.err.println("PARENT NULL !!!");
        }
      }
    }catch(Exception e) {
      // Any exception while opening is logged rather than thrown, so the menu listener that called
      // this method returns normally.
      LibPlugin.log("Erreur",e);
    }
  }

  
  @Override
 public int showForPerspective( ) {
    // The mask has six perspective flags, so the node passes the parent's perspective test in any
    // one of them.
    return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG | FmedxPerspective.FLAG | AppointmentPerspective.FLAG | PrescriptionPerspective.FLAG;
  }
  @Override
 public int hashCode( ) {
    // The hash is built from the parent's hash joined with the class name. A null parent would
    // throw here.
    return new String(parent.hashCode()+" "+this.getClass().getName()).hashCode();
  }
  @Override
 public boolean equals(Object toCompare) {
    boolean ret = false; 
    if(toCompare instanceof ListScannedToSeen) {
        // Equality compares only the stored containers, which getChildren may have changed. The
        // other node's container must be non-null.
        if(((ListScannedToSeen)toCompare).currentImageContainer.equals(currentImageContainer)){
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
    // No date applies to this node, so 0 is returned.
    return 0;
  }
}
