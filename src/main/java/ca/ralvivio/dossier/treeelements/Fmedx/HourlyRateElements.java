/*
 * Defines a tree node without children that names FmedxDpvacatEditor, with the input DpVacEi
 * returns and its own edit_vac.gif icon. It keeps the element that created it only to answer
 * parent queries one level past it. Showing and editing are both allowed only when the current
 * user and the global preference each grant the same right.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.DpVacEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class HourlyRateElements implements ITreeElements {

    private final ITreeElements parent;

    public HourlyRateElements(final ITreeElements parent) {

        this.parent = parent;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    /**
     * Returns the constructor argument's parent, so this node and its creator answer with the same
     * parent; a null passed at construction fails here.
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

        return Messages.getString("HourlyRateElements.tarifHoraire"); //$NON-NLS-1$

    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "edit_vac.gif"); //$NON-NLS-1$

    }

    /**
     * Plain string, so the compiler does not check that FmedxDpvacatEditor exists under this name.
     */
    @Override
    public String getEditorClass() {

        return "ca.ralvivio.fmedx.editor.FmedxDpvacatEditor"; //$NON-NLS-1$
    }

    /**
     * Static call with no arguments; the input does not depend on this node.
     */
    @Override
    public IEditorInput getEditorInput() {

        return DpVacEi.getInput();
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
     * Both perspective flag bits are set via bitwise OR.
     */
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
