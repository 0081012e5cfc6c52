/*
 * Supplies a leaf tree node that names RegieLogEditor, with the input RegieLogEi provides. The
 * element passed to the constructor is stored only so getParent can return its parent. Label, icon
 * and editor are constants; access is granted only when the current user and the global preference
 * both have the right, for viewing and editing alike.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.RegieLogEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class LogElements implements ITreeElements {

    /**
     * Creator element; final, and read only by getParent.
     */
    private final ITreeElements parent;

    public LogElements(final ITreeElements parent) {

        this.parent = parent;
    }

    /**
     * Null rather than an empty array, matching hasChildren returning false.
     */
    @Override
    public Object[] getChildren() {
        return null;
    }

    @Override
    public Object getParent() {
        return this.parent.getParent();
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public String getText() {

        return Messages.getString("LogElements.journal"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        // Same icon as ErrorFileElements.
        return IconGetter.getIcon(Display.getDefault(), "log.gif"); //$NON-NLS-1$

    }

    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.RegieLogEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return RegieLogEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    /**
     * Short-circuit &&: the global preference is skipped whenever the current user lacks the
     * right, and the result is false in that case.
     */
    @Override
    public boolean isEditRightOk() {

        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowRightOk() {
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
            return true;
        }
        return false;
    }

    @Override
    public void showContextMenu(final Control composite) {

    }

    /**
     * Bitwise OR gives one mask with both perspective flags set.
     */
    @Override
    public int showForPerspective() {
        return DossierPerspective.FLAG | FmedxPerspective.FLAG;
    }

    @Override
    public void doKeyListener(final Control control) {
    }

    /**
     * No date for this node; the value is fixed at 0.
     */
    @Override
    public long getDateElement() {
        return 0;
    }

}
