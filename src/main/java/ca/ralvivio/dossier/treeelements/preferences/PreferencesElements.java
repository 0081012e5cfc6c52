/*
 * Leaf tree node for the global preferences, opened in PreferencesMultiEditor on a new
 * PreferencesContainer and shown with the preferences icon. Its label is read once into a static
 * constant. getInstance stores the parent, setParent can replace it later, and getParent returns
 * it as is. Both rights checks return true, and there are no children, decoration, menu or key
 * handling.
 */
package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.login.PreferencesContainer;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class PreferencesElements implements ITreeElements {
    /**
     * Looked up once when the class is initialized and then shared by every instance's getText.
     */
    private static final String PREFERENCES = Messages.getString("PreferencesElements.PREFERENCES"); //$NON-NLS-1$
    private ITreeElements parent;

    /**
     * Get an instance of a PreferencesElements
     * 
     * @param parent
     * @return an instance of a PreferencesElements
     */
    public static PreferencesElements getInstance(ITreeElements parent) {
        PreferencesElements instance = new PreferencesElements();
        instance.parent = parent;
        return instance;
    }

    @Override
    public Object[] getChildren() {
        return null;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public String getText() {
        return PREFERENCES;
    }

    @Override
    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "preferences.gif"); //$NON-NLS-1$
    }

    @Override
    public String getEditorClass() {
        return "ca.ralvivio.preferences.ui.PreferencesMultiEditor";
    }

    @Override
    public IEditorInput getEditorInput() {
        // Builds a fresh PreferencesContainer on each call instead of caching one, so each call
        // returns a distinct input object.
        return new PreferencesContainer();
    }

    @Override
    public void decorate(IDecoration decoration) {
    }

    public void setParent(ITreeElements parent) {
        this.parent = parent;
    }

    @Override
    public boolean isEditRightOk() {
        return true;
    }

    @Override
    public boolean isShowRightOk() {
        return true;
    }

    @Override
    public void showContextMenu(Control tree) {
    }

    @Override
    public int showForPerspective() {
        // Bitwise OR of the two perspective flags, so the node is tagged for both the dossier and
        // the admin perspective.
        return DossierPerspective.FLAG | AdminPerspective.FLAG;
    }

    @Override
    public void doKeyListener(Control tree) {
    }

    @Override
    public long getDateElement() {
        return 0;
    }
}
