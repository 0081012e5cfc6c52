/*
 * Represents a childless tree node that names RegieErreurEditor, with input from RegieErreurEi. It
 * keeps a reference to the element that created it and uses it only to answer parent queries one
 * level up. Text, icon and editor are constants, while the show and edit checks both combine a
 * right on the current user with the same right in the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.RegieErreurEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ErrorFileElements implements ITreeElements {

    /**
     * Creator node, set once; a null value surfaces only later, when getParent dereferences it.
     */
    private final ITreeElements parent;

    public ErrorFileElements(final ITreeElements parent) {

        this.parent = parent;

    }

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

        return Messages.getString("ErrorFileElements.fichierErreur"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        // Same icon file as LogElements.
        return IconGetter.getIcon(Display.getDefault(), "log.gif"); //$NON-NLS-1$

    }

    /**
     * Given as a class name string rather than a class literal, so a rename of RegieErreurEditor
     * will not break compilation here.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.RegieErreurEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return RegieErreurEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    /**
     * Returns true only when both the user-level and the global right are granted; any other
     * combination gives false.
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

    @Override
    public int showForPerspective() {
        return DossierPerspective.FLAG | FmedxPerspective.FLAG;
    }

    @Override
    public void doKeyListener(final Control control) {
    }

    @Override
    public long getDateElement() {
        return 0;
    }

}
