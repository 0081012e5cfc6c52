/*
 * Leaf tree entry whose label key is NonWorkingVacationElements.dateConges, shown with the
 * edit.gif icon. Unlike entries that use FmedxValidEditor, it names FmedxFormLayoutEditor and
 * takes its input from Conge_dateEi.getInput(). Showing and editing are both allowed only when the
 * current user and the global preference each have the billing right. The stored parent answers
 * getParent by returning its own parent. Children, decorators, date and user status are fixed
 * empty values.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.Conge_dateEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class NonWorkingVacationElements implements ITreeElements
{

    private final ITreeElements parent;


    public NonWorkingVacationElements(ITreeElements parent)
    {
        super();
        this.parent = parent;
    }

    /**
     * Null here stands for no children; hasChildren returns false so a viewer should not need this
     * array.
     */
    public Object[] getChildren()
    {
        return null;
    }


    /**
     * Skips the stored element and returns its parent, so a null constructor argument fails here
     * with NullPointerException.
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
        return Messages.getString("NonWorkingVacationElements.dateConges");
    }


    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "edit.gif");
    }


    public void decorate(IDecoration decoration)
    {
    }


    /**
     * Fully qualified class name given as a string; it must match the editor's real name, since
     * nothing checks it at compile time.
     */
    public String getEditorClass()
    {
        return "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor";
    }


    public IEditorInput getEditorInput()
    {
        return Conge_dateEi.getInput();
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
        // Same two-part condition as isEditRightOk, so an element that can be shown can also be
        // edited.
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
        // Zero is returned as a constant, not read from any data.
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
