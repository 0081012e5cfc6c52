/*
 * Provides a leaf entry in the tree that names the conciliation editor and the input
 * ConciliationEi hands out. Its only state is the element given to the constructor, which serves
 * solely to find a parent. Every answer is fixed except the two rights checks, which ask the
 * current user and the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ConciliationEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ConciliationElements implements ITreeElements {

    /**
     * Read only by getParent and never changed after construction.
     */
    private final ITreeElements parent;

    public ConciliationElements(final ITreeElements parent) {

        this.parent = parent;

    }

    /**
     * Returns null rather than an empty array, in step with hasChildren answering false.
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

        return Messages.getString("ConciliationElements.conciliation"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "concil.gif"); //$NON-NLS-1$

    }

    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.ConciliationEditor"; //$NON-NLS-1$
    }

    /**
     * The input comes from a static call, so it carries nothing about this node or its parent.
     */
    @Override
    public IEditorInput getEditorInput() {

        return ConciliationEi.getInput();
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
     * Same test as isEditRightOk, so the node is visible exactly when it is editable; changing one
     * without the other splits those cases.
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

    @Override
    public long getDateElement() {
        return 0;
    }
}
