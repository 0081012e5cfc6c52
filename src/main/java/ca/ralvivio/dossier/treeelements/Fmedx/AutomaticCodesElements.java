/*
 * Defines a childless tree node that names the form layout editor, with the input CodeAutoEi
 * supplies. The node holds only the element that built it and answers parent queries by reaching
 * one level past it. Label, icon and editor are fixed, and showing and editing share one rights
 * test on the current user and the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.CodeAutoEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class AutomaticCodesElements implements ITreeElements {

    private final ITreeElements parent;

    public AutomaticCodesElements(final ITreeElements parent) {

        this.parent = parent;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    /**
     * Skips a level: returns the creator's parent rather than the creator, and throws a
     * NullPointerException if the constructor got null.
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

        return Messages.getString("AutomaticCodesElements.codeAutoNonActe"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "edit.gif"); //$NON-NLS-1$

    }

    /**
     * The editor is given as a string, so renaming that editor class is not caught at compile
     * time; GroupElements names the same editor.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor"; //$NON-NLS-1$
    }

    @Override
    public IEditorInput getEditorInput() {

        return CodeAutoEi.getInput();
    }

    @Override
    public void decorate(final IDecoration decoration) {

    }

    /**
     * Both rights must be granted; the && short-circuits, so the global preference is read only
     * when the current user passes.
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
