/*
 * Provides a leaf node of the navigation tree that opens the billing service list editor. It has
 * no children, and each call to getEditorInput hands over a new ServiceContainer. Visibility and
 * editing both depend on the same global billing-right preference rather than on the current user,
 * and only the dossier perspective flag is declared. Hashing and equality come from the parent's
 * hash and the class name, so instances under the same parent are equal.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ServiceContainer;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListServiceNB implements ITreeElements
{
    private static final String SERVICES = Messages.getString("ListServiceNB.SERVICES");
    private ITreeElements parent;

    /**
     * The parent is assigned directly and must not be null, since hashCode dereferences it.
     */
    public static ListServiceNB getInstance(ITreeElements parent)
    {
        ListServiceNB p = new ListServiceNB();
        p.parent = parent;
        return p;
    }

    public Object[] getChildren()
    {
        // This returns null rather than an empty array, matching hasChildren returning false.
        return null;
    }

    public Object getParent()
    {
        return parent;
    }

    public boolean hasChildren()
    {
        return false;
    }

    public String getText()
    {
        return SERVICES;
    }

    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "facturation.gif");
    }

    public String getEditorClass()
    {
        // The editor is named by its fully qualified class name as text, so renaming that class is
        // not caught at compile time.
        return "ca.ralvivio.dossier.ui.billingnb.ServiceListEditor";
    }

    public IEditorInput getEditorInput()
    {
        // A new input object is created on each call.
        return new ServiceContainer();
    }

    public boolean isEditRightOk()
    {
        // Both rights checks read the same global preference, so showing and editing are always
        // allowed or refused together.
        return DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB();
    }

    public boolean isShowRightOk()
    {
        return DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB();
    }

    public void showContextMenu(Control control)
    {

    }

    public int showForPerspective()
    {
        return (DossierPerspective.FLAG);
    }

    public int hashCode()
    {
        // Hashes the parent's hash, a space and the class name.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        if (toCompare instanceof ListServiceNB && (toCompare.hashCode() == this.hashCode()))
            ret = true;
        return ret;
    }

    public void doKeyListener(Control control)
    {

    }

    public void decorate(IDecoration decoration)
    {

    }

    public long getDateElement()
    {
        return 0;
    }
}
