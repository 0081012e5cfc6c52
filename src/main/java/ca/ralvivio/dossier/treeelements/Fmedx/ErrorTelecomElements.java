/*
 * Supplies a fixed, childless tree node that names FmedxValidEditor, with the input
 * MsgErrTelecomEi returns. It stores the element that created it and reports that element's parent
 * as its own. The node is shown and editable under the same condition: a right granted both to the
 * current user and in the global preference. Decoration, context menu and key handling add
 * nothing.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.MsgErrTelecomEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ErrorTelecomElements implements ITreeElements {

    private final ITreeElements parent;

    public ErrorTelecomElements(final ITreeElements parent) {

        this.parent = parent;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    /**
     * One level above the creator, so this node and its creator share a parent; a null creator
     * throws here.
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

        return Messages.getString("ErrorTelecomElements.erreurTelecom"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "data.gif"); //$NON-NLS-1$

    }

    /**
     * Shared with ErrorManualElements; only the editor input differs between the two.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxValidEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return MsgErrTelecomEi.getInput();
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
     * Mirrors isEditRightOk exactly; changing one alone would let a node be visible but not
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

    @Override
    public long getDateElement() {
        return 0;
    }

}
