/*
 * Describes one fixed node of the tree: a label, an icon, and the diagnostic editor it names for
 * DiagnosticEi's input. The node never has children and reports its creator's parent as its own
 * parent. Access hinges on two conditions that must both be true, one on the current user and one
 * on the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.DiagnosticEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class DiagnosesElements implements ITreeElements {

    private final ITreeElements parent;

    public DiagnosesElements(final ITreeElements parent) {

        this.parent = parent;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    /**
     * Returns the constructor argument's parent, so this node and its creator report the same
     * parent.
     */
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

        return Messages.getString("DiagnosesElements.dx"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "edit.gif"); //$NON-NLS-1$

    }

    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.DiagnosticEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return DiagnosticEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    /**
     * If the current user lacks the right, the global preference is never consulted; the result is
     * true only when both grant it.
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
     * Bitwise OR sets the bits of both perspective flags in one mask.
     */
    @Override
    public int showForPerspective() {
        return DossierPerspective.FLAG | FmedxPerspective.FLAG;
    }

    @Override
    public void doKeyListener(final Control control) {
    }

    /**
     * No element date; 0 is returned every time.
     */
    @Override
    public long getDateElement() {
        return 0;
    }

}
