/*
 * Represents a childless tree entry that names FmedxDprmxEditor, with the input from DpRmxEi and
 * the edit_mix.gif icon. Only the constructor's element is kept, and it serves solely to report
 * that element's parent as this node's parent. The show and edit checks are identical, each
 * requiring the right on both the current user and the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.DpRmxEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class MixedRemunerationElements implements ITreeElements {

    private final ITreeElements parent;

    public MixedRemunerationElements(final ITreeElements parent) {

        this.parent = parent;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    /**
     * Reaches past the creator to its parent; a null creator causes a NullPointerException on this
     * call.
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

        return Messages.getString("MixedRemunerationElements.remunMixte"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "edit_mix.gif"); //$NON-NLS-1$

    }

    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxDprmxEditor"; //$NON-NLS-1$
    }

    /**
     * Input is fetched statically, so every instance of this node makes the same call and gets its
     * input from DpRmxEi alone.
     */
    @Override
    public IEditorInput getEditorInput() {

        return DpRmxEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    @Override
    public boolean isEditRightOk() {

        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isEditRightOk; changing one alone would let the node be visible without being
     * editable, or the reverse.
     */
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

    /**
     * Returns 0 as the element date.
     */
    @Override
    public long getDateElement() {
        return 0;
    }

}
