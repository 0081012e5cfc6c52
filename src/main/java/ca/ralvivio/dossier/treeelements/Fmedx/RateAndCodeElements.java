/*
 * Leaf tree entry whose label key is RateAndCodeElements.codeTarifs, with the data.gif icon. It
 * points the workbench at FmedxValidEditor and builds the editor input by calling
 * ActariEi.getInput(). Visibility and editing share one rule: the current user and the global
 * preference must each grant the billing right. The stored parent supports only getParent, and
 * every other hook is a constant or a no-op.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ActariEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class RateAndCodeElements implements ITreeElements
{

    /**
     * Final and set once in the constructor; its own parent is what getParent reports.
     */
    private final ITreeElements parent;


    public RateAndCodeElements(ITreeElements parent)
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
        // The result sits two levels above this element: the stored parent's parent.
        return parent.getParent();
    }


    public boolean hasChildren()
    {
        return false;
    }


    public String getText()
    {
        return Messages.getString("RateAndCodeElements.codeTarifs");
    }


    public Image getImage()
    {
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
        // A new input is requested from ActariEi on each call; this class keeps no reference to
        // it.
        return ActariEi.getInput();
    }


    public boolean isEditRightOk()
    {
        // With the user lacking billing the preference is never queried; with both true the
        // element is editable.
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
        // Any bit set in either perspective flag is set in the returned mask.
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

    public void setUserStatus(int status)
    {
    }

    /**
     * Null means no extra image decorators, and decorate above adds nothing either.
     */
    public XImageDecorator getDecorators()
    {
        return null;
    }

}
