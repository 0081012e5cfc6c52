/*
 * Builds a single leaf entry in the tree that names the form layout editor, with GroupeEi's input.
 * The element given to the constructor is held only so parent lookups can go one level beyond it.
 * Rights for showing and for editing are the same test, combining a per-user right with the global
 * preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.GroupeEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class GroupElements implements ITreeElements {

    private final ITreeElements parent;

    public GroupElements(final ITreeElements parent) {

        this.parent = parent;

    }

    /**
     * No children: returns null, and hasChildren returns false to match.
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

        return Messages.getString("GroupElements.groupe"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "edit.gif"); //$NON-NLS-1$

    }

    /**
     * Same editor class string as AutomaticCodesElements; only the input differs.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return GroupeEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    /**
     * True only if the current user and the global preference both have the right; the second is
     * evaluated only when the first is true.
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
     * Combines both perspective flags with bitwise OR.
     */
    @Override
    public int showForPerspective() {
        return DossierPerspective.FLAG | FmedxPerspective.FLAG;
    }

    @Override
    public void doKeyListener(final Control control) {
    }

    /**
     * Always 0; this node carries no date.
     */
    @Override
    public long getDateElement() {
        return 0;
    }

}
