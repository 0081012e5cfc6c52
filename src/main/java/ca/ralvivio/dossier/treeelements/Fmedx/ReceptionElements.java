/*
 * Leaf tree entry whose label key is ReceptionElements.receptionInternet, drawn with browser.gif.
 * It is the only element here naming InternetEditor, whose input comes from InternetEi.getInput().
 * Edit and show are allowed only when both the current user and the global preference hold the
 * billing right. The stored parent answers getParent through its own parent, and the remaining
 * hooks return constants or do nothing.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.InternetEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ReceptionElements implements ITreeElements
{

    /**
     * Never reassigned; getParent is its only reader.
     */
    private final ITreeElements parent;


    public ReceptionElements(ITreeElements parent)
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
        // Throws NullPointerException when the constructor received null, because the parent is
        // dereferenced here.
        return parent.getParent();
    }


    public boolean hasChildren()
    {
        return false;
    }


    public String getText()
    {
        return Messages.getString("ReceptionElements.receptionInternet");
    }


    public Image getImage()
    {
        // The icon name is resolved against the default display on every call, creating that
        // display if none exists.
        return IconGetter.getIcon(Display.getDefault(), "browser.gif");
    }


    public void decorate(IDecoration decoration)
    {
    }


    public String getEditorClass()
    {
        // Must equal the editor's fully qualified class name; a typo only shows up when the editor
        // is opened.
        return "ca.ralvivio.fmedx.editor.InternetEditor";
    }


    public IEditorInput getEditorInput()
    {
        return InternetEi.getInput();
    }


    public boolean isEditRightOk()
    {
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation()
                && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
        {
            return true;
        }
        return false;
    }


    public boolean isShowRightOk()
    {
        // Identical to isEditRightOk: both rights must be true, checked left to right.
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
        // Constant zero; the element carries no date.
        return 0l;
    }

    public int getUserStatus()
    {
        return 0;
    }

    public void setUserStatus(int status)
    {
    }

    public XImageDecorator getDecorators()
    {
        return null;
    }

}
