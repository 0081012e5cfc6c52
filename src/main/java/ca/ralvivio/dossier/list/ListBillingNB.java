/*
 * Billing folder node for the dossier perspective. On each call, getChildren builds fresh children
 * in a fixed order (billing view, diagnostics, services, special considerations) and keeps each
 * one only if its show right passes and its perspective mask covers the current perspective flag.
 * The folder's own show and edit rights come from the global preference, not from the current
 * user.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListBillingNB
  implements ITreeElements
{
  private static final String FACTURATION_NB = Messages.getString("ListBillingNB.FACTURATION_NB");
  
  private ITreeElements parent;
  
  public static ListBillingNB getInstance(ITreeElements parent)
  {
    ListBillingNB listBillingNP = new ListBillingNB();
    listBillingNP.parent = parent;
    return listBillingNP;
  }
  
  public Object[] getChildren()
  {
    ITreeElements[] res = null;
    
    int flags = IntroPlugin.getCurrentPerspectiveflag();
    
    ArrayList<ITreeElements> lst = new ArrayList<ITreeElements>();
    ListBillingNBView billingView = ListBillingNBView.getInstance(this);
    // A child whose right check fails, or whose mask lacks any bit of the current flag, is left
    // out; when none is kept the result is an empty array.
    if ((billingView.isShowRightOk()) && ((billingView.showForPerspective() & flags) == flags)) {
      lst.add(billingView);
    }
    ListDiagnosticNB listDiagnostic = ListDiagnosticNB.getInstance(this);
    if ((listDiagnostic.isShowRightOk()) && ((listDiagnostic.showForPerspective() & flags) == flags)) {
      lst.add(listDiagnostic);
    }
    ListServiceNB serviceNB = ListServiceNB.getInstance(this);
    if ((serviceNB.isShowRightOk()) && ((serviceNB.showForPerspective() & flags) == flags)) {
      lst.add(serviceNB);
    }
    ListSpecialConsiderationsNB considerations = ListSpecialConsiderationsNB.getInstance(this);
    if ((considerations.isShowRightOk()) && ((considerations.showForPerspective() & flags) == flags)) {
      lst.add(considerations);
    }
    // toArray fills the pre-sized array in list order.
    res = new ITreeElements[lst.size()];
    lst.toArray(res);
    
    return res;
  }
  
  public Object getParent()
  {
    return this.parent;
  }
  
  public boolean hasChildren()
  {
    return true;
  }
  
  public String getText()
  {
    return FACTURATION_NB;
  }
  
  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(), "facturation.gif");
  }
  
  public String getEditorClass()
  {
    // No editor or view of its own; the node only groups its children.
    return null;
  }
  
  public IEditorInput getEditorInput()
  {
    return null;
  }
  
  public boolean isEditRightOk()
  {
    return DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB();
  }
  
  public boolean isShowRightOk()
  {
    return DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB();
  }
  
  public void showContextMenu(Control tree) {}
  
  public int showForPerspective()
  {
    return DossierPerspective.FLAG;
  }
  
  public int hashCode()
  {
    // Mixes the parent's hash with the class name, so a non-null parent is needed; equals treats
    // two ListBillingNB nodes with equal hashes as the same node.
    return new String(this.parent.hashCode() + " " + getClass().getName()).hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean res = false;
    if (((obj instanceof ListBillingNB)) && (obj.hashCode() == hashCode())) {
      res = true;
    }
    return res;
  }
  
  public void doKeyListener(Control control) {}
  
  public void decorate(IDecoration decoration) {}
  
  public long getDateElement()
  {
    return 0L;
  }
}
