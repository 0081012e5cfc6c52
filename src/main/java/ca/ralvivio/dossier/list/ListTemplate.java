/*
 * Provides an admin-perspective branch of the navigation tree whose single child is whatever
 * BaseTemplatePartDAO.getInstance returns. It is shown only when a user is logged in and that user
 * is flagged as an admin. Editing applies the same admin test but has no null guard, so it expects
 * a logged-in user. It has no icon, editor or editor input, and its hashing and equality come from
 * the parent's hash and the class name.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.lib.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

public class ListTemplate implements ITreeElements
{
    private ITreeElements parent;

    public static ListTemplate getInstance(ITreeElements parent)
    {
        ListTemplate p = new ListTemplate();
        p.parent = parent;
        return p;
    }

    public int showForPerspective()
    {
        return (AdminPerspective.FLAG);
    }

    public Object[] getChildren()
    {
        // The cast to Object[] lets the DAO be stored without a static ITreeElements type. The
        // array store is still checked at run time, so a value that does not implement
        // ITreeElements throws ArrayStoreException.
        ITreeElements[] child = new ITreeElements[1];
        ((Object[]) child)[0] = BaseTemplatePartDAO.getInstance();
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
        return Messages.getString("ListTemplate.listTemplates");
    }

    public Image getImage()
    {
        return null;
    }

    public String getEditorClass()
    {
        return null;
    }

    public void decorate(IDecoration decoration)
    {
    }

    public boolean isEditRightOk()
    {
        // Calls the user accessor without a null check, so this throws NullPointerException when
        // nobody is logged in.
        return DossierHibernatePlugin.getCurrentUser().isInfodataAdmin();
    }

    public boolean isShowRightOk()
    {
        boolean bool = true;
        // With no current user the node is hidden instead of failing.
        if (DossierHibernatePlugin.getCurrentUser() == null)
        {
            bool = false;
        }
        else
        {
            bool = DossierHibernatePlugin.getCurrentUser().isInfodataAdmin();
        }
        return bool;
    }

    public IEditorInput getEditorInput()
    {
        return null;
    }

    public void showContextMenu(Control control)
    {
    }
    public int hashCode()
    {
        // Hashes the parent's hash, a space and the class name, so a null parent throws here.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        if (toCompare instanceof ListTemplate && (toCompare.hashCode() == this.hashCode())) ret = true;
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
