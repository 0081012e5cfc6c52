/*
 * Admin-perspective leaf labeled Sql that opens the database modification editor with
 * BaseWebLinksDAO's instance as input. It is shown only when the current user passes
 * isInfodataAdmin, while isEditRightOk returns true unconditionally, so any user who sees the node
 * also has edit rights.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListDataBaseModif
  implements ITreeElements
{
  private ITreeElements parent;
  
  public static ListDataBaseModif getInstance(ITreeElements parent)
  {
    ListDataBaseModif res = new ListDataBaseModif();
    // Goes through setParent, which is public, so the parent, and with it hashCode, can change
    // after creation.
    res.setParent(parent);
    return res;
  }
  
  public Object[] getChildren()
  {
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
    return "Sql";
  }
  
  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(), "earth.gif");
  }
  
  public String getEditorClass()
  {
    return "ca.ralvivio.dossier.databasemodif.ui.DataBaseModifEditor";
  }
  
  /**
   * The DAO instance itself serves as the editor input.
   */
  public IEditorInput getEditorInput()
  {
    return BaseWebLinksDAO.getInstance();
  }
  
  public void decorate(IDecoration decoration) {}
  
  public void setParent(ITreeElements parent)
  {
    this.parent = parent;
  }
  
  public boolean isEditRightOk()
  {
    return true;
  }
  
  public boolean isShowRightOk()
  {
    return DossierHibernatePlugin.getCurrentUser().isInfodataAdmin();
  }
  
  public void showContextMenu(Control tree) {}
  
  public int showForPerspective()
  {
    return AdminPerspective.FLAG;
  }
  
  public int hashCode()
  {
    // Needs a non-null parent; two instances under parents with equal hashes compare equal.
    return new String(this.parent.hashCode() + " " + getClass().getName()).hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean res = false;
    if (((obj instanceof ListDataBaseModif)) && (obj.hashCode() == hashCode())) {
      res = true;
    }
    return res;
  }
  
  public void doKeyListener(Control control) {}
  
  public long getDateElement()
  {
    return 0L;
  }
}
