/*
 * Provides a leaf node of the navigation tree that opens the billing special considerations list
 * editor. Each call to getEditorInput returns a new SpecialConsiderationContainer. The node has no
 * children and borrows the billing icon. Showing and editing both hinge on the global
 * billing-right preference, and the node declares only the dossier perspective flag. Hashing and
 * equality come from the parent's hash and the class name, so two instances under the same parent
 * compare equal.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.SpecialConsiderationContainer;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListSpecialConsiderationsNB implements ITreeElements
{
    /**
     * The label is loaded once from the message bundle when the class loads.
     */
    private static final String CONSIDERATIONS_SPECIALES = Messages.getString("ListSpecialConsiderationsNB.CONSIDERATIONS_SPECIALES");
    private ITreeElements parent;

    /**
     * The parent has to be non-null, because hashCode reads its hash.
     */
    public static ListSpecialConsiderationsNB getInstance(ITreeElements parent)
    {
        ListSpecialConsiderationsNB p = new ListSpecialConsiderationsNB();
        p.parent = parent;
        return p;
    }

    public Object[] getChildren()
    {
        // This returns null rather than an empty array, consistent with hasChildren returning
        // false.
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
        return CONSIDERATIONS_SPECIALES;
    }

    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "facturation.gif");
    }

    public String getEditorClass()
    {
        // This string names the editor class by its full name, so the compiler cannot check it.
        return "ca.ralvivio.dossier.ui.billingnb.SpecialConsiderationsListEditor";
    }

    public IEditorInput getEditorInput()
    {
        // A fresh container is built for every call.
        return new SpecialConsiderationContainer();
    }

    public boolean isEditRightOk()
    {
        // Both rights checks depend on the same global preference, so showing and editing are
        // always allowed or refused together.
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
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        // Matches any instance of this class with the same hash, which in practice means the same
        // parent.
        if (toCompare instanceof ListSpecialConsiderationsNB && (toCompare.hashCode() == this.hashCode()))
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
