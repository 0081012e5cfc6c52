/*
 * Declares a leaf tree node whose editor is FmedxValidEditor, over the input MsgErrManuelEi
 * provides. The constructor's element is kept only so getParent can return that element's parent.
 * Visibility and editing follow one shared rule: the current user and the global preference must
 * both report the right. Context menu, keys and decoration are left untouched.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.MsgErrManuelEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ErrorManualElements implements ITreeElements {

    private final ITreeElements parent;

    public ErrorManualElements(final ITreeElements parent) {

        this.parent = parent;
    }

    /**
     * Null instead of an empty array; any caller that skips hasChildren must handle null.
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

        return Messages.getString("ErrorManualElements.erreurManuel"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "data.gif"); //$NON-NLS-1$

    }

    /**
     * ErrorTelecomElements names the same editor class; the two differ in the input passed with
     * it.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxValidEditor"; //$NON-NLS-1$
    }

    /**
     * Static lookup; nothing from this node is passed to the input.
     */
    @Override
    public IEditorInput getEditorInput() {

        return MsgErrManuelEi.getInput();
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
     * The && stops at the first false, so the global preference is not read when the current user
     * lacks the right.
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
