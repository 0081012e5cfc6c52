/*
 * Builds the preferences folder of the tree, shown in the dossier and admin perspectives. Each
 * getChildren call creates five candidate nodes in a fixed order: messages, preferences,
 * completion proposal types, completion combo types and patient label types. Each candidate is
 * kept only when its own show right passes and its perspective mask covers the current perspective
 * flag. The folder itself imposes no right on showing or editing and leaves access checks to its
 * children.
 */
package ca.ralvivio.dossier.list.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.preferences.MessageElements;
import ca.ralvivio.dossier.treeelements.preferences.PreferencesElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListAllPreferences implements ITreeElements
{
	private ITreeElements parent;

  /**
   * The parent is set through setParent. hashCode reads it, so it must be set before the node is
   * hashed or compared.
   */
  public static ListAllPreferences getInstance(ITreeElements parent)
  {
    ListAllPreferences instance = new ListAllPreferences();
    instance.setParent(parent);
    return instance;
  }

	public Object[] getChildren()
	{
    // Perspective en cours
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

    // The current flag is read once and applied to all five candidates. A candidate passes only
    // when (mask & current) == current, meaning every bit of the current flag appears in the
    // candidate's mask.
    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

    MessageElements listeCommunicationItem = MessageElements.getInstance(this);
    if (listeCommunicationItem.isShowRightOk() && (listeCommunicationItem.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(listeCommunicationItem);
    }
    PreferencesElements lstPreferences = PreferencesElements.getInstance(this);
    if (lstPreferences.isShowRightOk() && (lstPreferences.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstPreferences);
    }
    ListCompletionProposalType lstCompletionProposalType = ListCompletionProposalType.getInstance(this);
    if (lstCompletionProposalType.isShowRightOk() && (lstCompletionProposalType.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstCompletionProposalType);
    }
    ListCompletionComboType lstCompletionComboType = ListCompletionComboType.getInstance(this);
    if (lstCompletionComboType.isShowRightOk() && (lstCompletionComboType.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstCompletionComboType);
    }
    ListPatientLabelType lstPatientLabelType = ListPatientLabelType.getInstance(this); 
    if (lstPatientLabelType.isShowRightOk() && (lstPatientLabelType.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstPatientLabelType);
    }
    
    // The array keeps the order of the checks above.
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
		// This always returns true, even when every candidate was filtered out and getChildren
		// returns an empty array.
		return true;
	}

	public String getText()
	{
		return Messages.getString("ListAllPreferences.preferences"); //$NON-NLS-1$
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
    // The folder requires no right for itself; each child applies its own.
    return true;
  }

  public boolean isShowRightOk()
  {
    return true;
  }

  public void showContextMenu(Control control)
	{
  }

  public int showForPerspective()
	{
		// The mask holds the dossier and admin perspective flags only.
		return DossierPerspective.FLAG | AdminPerspective.FLAG;
	}

  public int hashCode()
  {
    // This uses the same parent-hash-plus-class-name scheme as the other list nodes, so instances
    // under the same parent are equal.
    return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    if (toCompare instanceof ListAllPreferences)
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
