/*
 * Leaf node under the billing folder that opens the billing view. It has no children, returns a
 * VIEW:-prefixed id from getEditorClass with a null editor input, and both of its rights depend on
 * the billing right of the global preference, as for its parent folder.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListBillingNBView
  implements ITreeElements
{
  private static final String FACTURATION = Messages.getString("ListBillingNBView.FACTURATION");
  
  private ITreeElements parent;
  
  public static ListBillingNBView getInstance(ITreeElements parent)
  {
    ListBillingNBView listBillingNP = new ListBillingNBView();
    listBillingNP.parent = parent;
    return listBillingNP;
  }
  
  public Object[] getChildren()
  {
    // Null rather than an empty array; hasChildren returns false to match.
    return null;
  }
  
  public Object getParent()
  {
    return this.parent;
  }
  
  public boolean hasChildren()
  {
    return false;
  }
  
  public String getText()
  {
    return FACTURATION;
  }
  
  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(), "facturation.gif");
  }
  
  public String getEditorClass()
  {
    // The VIEW: prefix comes before the view id; getEditorInput supplies no input for it.
    return "VIEW:ca.ralvivio.dossier.ui.billingnb.BillingView";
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
    // Parent hash plus class name, so the parent must be non-null, and this node equals any
    // ListBillingNBView under a parent with the same hash.
    return new String(this.parent.hashCode() + " " + getClass().getName()).hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean res = false;
    if (((obj instanceof ListBillingNBView)) && (obj.hashCode() == hashCode())) {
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
