/*
 * Builds the tree node listing completion proposal types. getChildren first fetches the types tied
 * to controls, one per entry of CompletionProposal.CONTROL_NAMES, looking them up by ids running
 * from 0 down to one more than minus the count. It then appends every type that the DAO's findAll
 * returns. Each type becomes a child element, kept only if its show right passes and its
 * perspective mask covers the current flag. Both showing and editing the node are refused to the
 * main administrator.
 */
package ca.ralvivio.dossier.list.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.preferences.CompletionProposalTypeElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListCompletionProposalType implements ITreeElements
{
	private ITreeElements parent;
  public static ListCompletionProposalType getInstance(ITreeElements parent)
  {
    ListCompletionProposalType instance = new ListCompletionProposalType();
    instance.parent = parent;
    return instance;
  }

	public Object[] getChildren()
	{
    // Perspective en cours
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// This raw list holds the results of both lookups; its entries are cast back to
		// CompletionProposalType below.
		List lstCompletionTypes = new ArrayList();
  		// Types rattachés aux contrôles (identifiants 0, -1, -2, ...)
  		for (int i = 0; i > -CompletionProposal.CONTROL_NAMES.length; i--)
  		{
	  		// With n control names, the loop runs i = 0, -1, ..., -(n-1). For example, n = 3 asks
	  		// for controls 0, -1 and -2, and each result is added as returned.
	  		lstCompletionTypes.add(BaseCompletionProposalTypeDAO.getInstance().findByControl(i));
  		}
  		// Database types are appended after the control types, so control types always come first
  		// in the child order.
  		lstCompletionTypes.addAll(BaseCompletionProposalTypeDAO.getInstance().findAll());
		for (int i = 0; i < lstCompletionTypes.size(); i++)
		{
			CompletionProposalType type = (CompletionProposalType) lstCompletionTypes.get(i);
			CompletionProposalTypeElements completionProposalTypeElements = CompletionProposalTypeElements.getInstance(this, type);
	    // A child passes only if every bit of the current perspective flag is in its mask.
	    if (completionProposalTypeElements.isShowRightOk() && (completionProposalTypeElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
	    {
	      lstChilds.add(completionProposalTypeElements);
	    }
		}

    ITreeElements[] child = new ITreeElements[lstChilds.size()];
    for (int i = 0; i < child.length; i++)
    {
      child[i] = lstChilds.get(i);
    }
    return child;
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
		return Messages.getString("ListCompletionProposalType.listeAssistantCpmpletion"); //$NON-NLS-1$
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

  /**
   * The node is hidden from the main administrator only. Any other user sees it, and no further
   * right is checked.
   */
  public boolean isShowRightOk()
  {
    // L'administrateur principal ne peut pas avoir les propositions de completion...
    return !DossierHibernatePlugin.getCurrentUser().isMainAdmin();
  }

  /**
   * The edit right follows the same rule as the show right.
   */
  public boolean isEditRightOk()
  {
    // L'administrateur principal ne peut pas avoir les propositions de completion...
    return !DossierHibernatePlugin.getCurrentUser().isMainAdmin();
  }
  
  public void showContextMenu(Control control)
  {
  }
  
  public int showForPerspective()
	{
  	// The mask covers the dossier and admin perspectives.
  	return DossierPerspective.FLAG | AdminPerspective.FLAG;
	}

  public int hashCode()
  {
    // The hash is built from the parent's hash and the class name, so instances under the same
    // parent compare equal.
    return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    if (toCompare instanceof ListCompletionProposalType)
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
