/*
 * Leaf node of a tree view that opens FmedxValidEditor on the input from ModifEi.getInput(). Its
 * label comes from the message bundle and its icon from IconGetter. Both edit and show need the
 * billing right on the current user and on the global preference. The parent passed in is read
 * only by getParent, and the status, date, decoration, key and menu hooks return fixed values or
 * do nothing.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ModifEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ModifiersElements implements ITreeElements
{

    private final ITreeElements parent;


    public ModifiersElements(ITreeElements parent)
    {
        super();
        this.parent = parent;
    }

    /**
     * Returns null rather than an empty array, so callers must check hasChildren, which is always
     * false here, before iterating.
     */
    public Object[] getChildren()
    {
        return null;
    }


    /**
     * Reports the stored element's own parent, one level above it, and throws NullPointerException
     * if the constructor was given null.
     */
    public Object getParent()
    {
        return parent.getParent();
    }


    public boolean hasChildren()
    {
        return false;
    }


    public String getText()
    {
        return Messages.getString("ModifiersElements.modificateurs");
    }


    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "data.gif");
    }


    public void decorate(IDecoration decoration)
    {
    }


    /**
     * The editor is named by a string, so the compiler does not catch a renamed or moved editor
     * class.
     */
    public String getEditorClass()
    {
        return "ca.ralvivio.fmedx.editor.FmedxValidEditor";
    }


    public IEditorInput getEditorInput()
    {
        return ModifEi.getInput();
    }


    public boolean isEditRightOk()
    {
        // Short-circuit AND: the global preference is read only when the user has the right, and
        // isShowRightOk repeats the same test.
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation()
                && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
        {
            return true;
        }
        return false;
    }


    public boolean isShowRightOk()
    {
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation()
                && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
        {
            return true;
        }
        return false;
    }


    public void showContextMenu(Control control)
    {
    }


    public int showForPerspective()
    {
        return DossierPerspective.FLAG | FmedxPerspective.FLAG;
    }


    public void doKeyListener(Control control, KeyEvent ke)
    {
    }

    public long getDateElement()
    {
        return 0l;
    }

    public int getUserStatus()
    {
        return 0;
    }

    /**
     * The value is discarded, so getUserStatus keeps returning 0.
     */
    public void setUserStatus(int status)
    {
    }

    public XImageDecorator getDecorators()
    {
        return null;
    }

}
