/*
 * Admin-perspective tree node that shows access-log entries gathered by a search. Search code
 * fills a static list through clear and addAccessLog. getChildren wraps each entry in an
 * AccessLogElements, keeps those the user may see in the current perspective, and caches the
 * result, which getAccessLog then scans. Because the list is static, every instance shows the same
 * entries.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IAccessList;
import ca.ralvivio.dossier.treeelements.AccessLogElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListAccessLogSearched
  implements ITreeElements, IAccessList
{
  private static final String JOURNAL_DES_ACCES = Messages.getString("ListAccessLogSearched.JOURNAL_DES_ACCES");
  
  private ITreeElements parent;
  
  /**
   * Static, so entries added through one instance appear in all; insertion order is the display
   * order.
   */
  private static List<AccessLog> lstAccessLog = new ArrayList<AccessLog>();
  
  /**
   * Last result of getChildren; getAccessLog refreshes it before reading.
   */
  private Object[] listeAccessLog;
  
  public static ListAccessLogSearched getInstance(ITreeElements parent)
  {
    ListAccessLogSearched res = new ListAccessLogSearched();
    res.parent = parent;
    return res;
  }
  
  public Object[] getChildren()
  {
    int flags = IntroPlugin.getCurrentPerspectiveflag();
    
    ArrayList<ITreeElements> elements = new ArrayList<ITreeElements>();
    for (int i = 0; i < lstAccessLog.size(); i++)
    {
      AccessLogElements log = AccessLogElements.getInstance(this, lstAccessLog.get(i));
      // The element's perspective mask must contain every bit of the current flag: with flags 2, a
      // mask of 3 gives 3 & 2 = 2 and the log is kept, while a mask of 1 gives 0 and it is
      // dropped.
      if ((log.isShowRightOk()) && ((log.showForPerspective() & flags) == flags)) {
        elements.add(log);
      }
    }
    ITreeElements[] elementArray = new ITreeElements[elements.size()];
    for (int i = 0; i < elementArray.length; i++) {
      elementArray[i] = elements.get(i);
    }
    this.listeAccessLog = elementArray;
    
    return this.listeAccessLog;
  }
  
  public Object getParent()
  {
    return this.parent;
  }
  
  public boolean hasChildren()
  {
    // Returns true even when the list is empty; getChildren then returns an empty array.
    return true;
  }
  
  public String getText()
  {
    return JOURNAL_DES_ACCES;
  }
  
  public Image getImage()
  {
    return IconGetter.getIcon(Display.getDefault(), "log.gif");
  }
  
  public String getEditorClass()
  {
    return "VIEW:ca.ralvivio.dossier.log.ui.AccessLogSearchView";
  }
  
  public IEditorInput getEditorInput()
  {
    return null;
  }
  
  public void decorate(IDecoration decoration) {}
  
  public boolean isEditRightOk()
  {
    return DossierHibernatePlugin.getCurrentUser().isAdmin();
  }
  
  public boolean isShowRightOk()
  {
    return DossierHibernatePlugin.getCurrentUser().isAdmin();
  }
  
  public void clear()
  {
    lstAccessLog.clear();
  }
  
  public void addAccessLog(AccessLog log)
  {
    lstAccessLog.add(log);
  }
  
  public ITreeElements getElementToRefresh()
  {
    return this;
  }
  
  /**
   * Returns the tree element whose AccessLog equals log, or null when no entry both passes the
   * filters and matches.
   */
  public ITreeElements getAccessLog(AccessLog log)
  {
    ITreeElements res = null;
    
    getChildren();
    for (Object logElement : this.listeAccessLog) {
      if (((logElement instanceof AccessLogElements)) && 
        (((AccessLogElements)logElement).getAccessLog().equals(log)))
      {
        res = (ITreeElements)logElement;
        break;
      }
    }
    return res;
  }
  
  public void showContextMenu(Control tree) {}
  
  public int showForPerspective()
  {
    return AdminPerspective.FLAG;
  }
  
  /**
   * Built from the parent's hash and the class name, so a non-null parent is required and two
   * instances under parents with the same hash hash alike; equals relies on this.
   */
  public int hashCode()
  {
    return new String(this.parent.hashCode() + " " + getClass().getName()).hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean res = false;
    if (((obj instanceof ListAccessLogSearched)) && (obj.hashCode() == hashCode())) {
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
