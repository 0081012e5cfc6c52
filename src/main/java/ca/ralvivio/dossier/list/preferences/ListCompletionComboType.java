/*
 * Builds the tree node listing completion combo types, with one child per entry of
 * CompletionCombo.COMBO_NAMES. Each child wraps a CompletionComboType built from the entry's
 * index. The children are not filtered by rights or perspective here. The node itself is shown
 * only to an administrator, and only when the global patient record right is on.
 */
package ca.ralvivio.dossier.list.preferences;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.preferences.CompletionComboTypeElements;
import ca.ralvivio.preferences.ui.completioncombo.CompletionComboType;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListCompletionComboType implements ITreeElements
{
  private ITreeElements parent;

  public static ListCompletionComboType getInstance(ITreeElements parent)
  {
    ListCompletionComboType instance = new ListCompletionComboType();
    instance.parent = parent;
    return instance;
  }

	public Object[] getChildren()
	{
		// The array length follows COMBO_NAMES, so adding a name adds a child. For example, three
		// names give children for indexes 0, 1 and 2.
		Object[] listeCompletionCombo = new Object[CompletionCombo.COMBO_NAMES.length];
		for (int i = 0; i < CompletionCombo.COMBO_NAMES.length; i++)
		{
			listeCompletionCombo[i] = CompletionComboTypeElements.getInstance(this, new CompletionComboType(i));
		}
		return listeCompletionCombo;
	}

	public Object getParent()
	{
		return parent;
	}
	public boolean hasChildren()
	{
		return true;
	}

	public String getText()
	{
		return Messages.getString("ListCompletionComboType.listeCompletionCombo"); //$NON-NLS-1$
	}

	public Image getImage()
	{
		return IconGetter.getIcon(Display.getDefault(), "preferences.gif"); //$NON-NLS-1$
	}

  public String getEditorClass()
  {
  	return null;
  }
  public IEditorInput getEditorInput()
  {
		return null;
  }
  public void decorate(IDecoration decoration)
	{
	}
  public void setParent(ITreeElements parent)
  {
    this.parent = parent;
  }
  public boolean isEditRightOk()
  {
    // Editing requires the current user to be an administrator and the global patient record right
    // to be set.
    if (DossierHibernatePlugin.getCurrentUser().isAdmin() &&
        DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
    {
      return true;
    }
    return false;
    
  }
  public boolean isShowRightOk()
  {
  	boolean bool = true;
  	// When there is no current user, the node is hidden instead of isAdmin being called on
  	// nothing.
  	if (DossierHibernatePlugin.getCurrentUser() == null)
  	{
  	  bool = false;
  	}
  	else
  	{
  	  bool = DossierHibernatePlugin.getCurrentUser().isAdmin() &&
  	    DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord();
  	}
    return bool;
  }
  public int showForPerspective()
	{
		// The mask covers the dossier and admin perspectives.
		return DossierPerspective.FLAG | AdminPerspective.FLAG;
	}

  public void showContextMenu(Control control)
	{
	}

  public int hashCode()
  {
    // Any two instances under the same parent get equal hashes and are therefore equal nodes.
    return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    if (toCompare instanceof ListCompletionComboType)
    {
      if (toCompare.hashCode() == this.hashCode())
      {
      	ret = true;
      }
    }
    return ret;
  }

  public void doKeyListener(Control control)
	{
	}

  public long getDateElement()
  {
    return 0;
  }
}
