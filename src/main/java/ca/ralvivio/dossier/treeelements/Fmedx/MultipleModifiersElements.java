/*
 * Leaf tree entry whose label key is MultipleModifiersElements.modifMultiple and which opens
 * FmedxValidEditor on the input from ModifMultiplEi.getInput(). Access is gated twice, for editing
 * and for showing, by the same check on the current user's and the global preference's billing
 * right. The stored parent only serves getParent, which returns that parent's parent. The element
 * has no children, no decorators, no date and no user status.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ModifMultiplEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class MultipleModifiersElements implements ITreeElements
{

    /**
     * Held only so getParent can ask it for its own parent; it is never changed after
     * construction.
     */
    private final ITreeElements parent;


    public MultipleModifiersElements(ITreeElements parent)
    {
        super();
        this.parent = parent;
    }

    public Object[] getChildren()
    {
        return null;
    }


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
        return Messages.getString("MultipleModifiersElements.modifMultiple");
    }


    public Image getImage()
    {
        // Display.getDefault() returns the default display, creating it if none exists, and the
        // icon is fetched again on every call.
        return IconGetter.getIcon(Display.getDefault(), "data.gif");
    }


    public void decorate(IDecoration decoration)
    {
    }


    public String getEditorClass()
    {
        return "ca.ralvivio.fmedx.editor.FmedxValidEditor";
    }


    public IEditorInput getEditorInput()
    {
        return ModifMultiplEi.getInput();
    }


    public boolean isEditRightOk()
    {
        // True only when both the user and the global preference grant the billing right; a false
        // user right skips the preference lookup.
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
        // The result is the bitwise OR of both perspective flags, so each bit set in either flag
        // is set in the mask.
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
     * No state is kept, so a later getUserStatus still answers 0.
     */
    public void setUserStatus(int status)
    {
    }

    public XImageDecorator getDecorators()
    {
        return null;
    }

}
