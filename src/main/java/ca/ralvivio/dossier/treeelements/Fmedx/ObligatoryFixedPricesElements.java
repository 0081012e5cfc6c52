/*
 * Leaf tree entry whose label key is ObligatoryFixedPricesElements.forfaitObligatolires, using
 * data.gif as its icon. A double click or open action is expected to start FmedxValidEditor with
 * the input from ForfObligEi.getInput(). Edit and show both depend on the billing right of the
 * current user and of the global preference together. The parent element is used only inside
 * getParent, and the other tree hooks return constants or do nothing.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ForfObligEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ObligatoryFixedPricesElements implements ITreeElements
{

    /**
     * The constructor does not check this for null; only getParent dereferences it.
     */
    private final ITreeElements parent;


    public ObligatoryFixedPricesElements(ITreeElements parent)
    {
        super();
        this.parent = parent;
    }

    /**
     * A leaf: null children paired with hasChildren returning false.
     */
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
        // The key is looked up in the message bundle, so the shown text changes with the bundle,
        // not with this code.
        return Messages.getString("ObligatoryFixedPricesElements.forfaitObligatolires");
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
        return ForfObligEi.getInput();
    }


    public boolean isEditRightOk()
    {
        // Both rights must hold; if either the user or the global preference lacks billing,
        // editing is refused.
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
        // Bitwise OR of the two flags yields one mask that carries every bit of both.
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
     * Empty, so any status set here is lost.
     */
    public void setUserStatus(int status)
    {
    }

    public XImageDecorator getDecorators()
    {
        return null;
    }

}
