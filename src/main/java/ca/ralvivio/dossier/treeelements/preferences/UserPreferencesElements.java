/*
 * Leaf tree node that opens UserPreferenceEditor on the current user, which is read from
 * DossierHibernatePlugin on every call rather than stored. Both showing and editing depend on that
 * user, and the node is hidden and locked for the main administrator. getInstance and setParent
 * set the parent that getParent returns. There are no children, decoration, menu or key handling,
 * and the node is tagged only for the dossier perspective.
 */
package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class UserPreferencesElements implements ITreeElements {

    private ITreeElements parent;

    /**
     * Get an instance of a UserPreferencesElements
     * 
     * @param parent
     * @return an instance of a UserPreferencesElements
     */
    public static UserPreferencesElements getInstance(ITreeElements parent) {
        UserPreferencesElements instance = new UserPreferencesElements();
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
        return Messages.getString("UserPreferencesElements.preferencesUser");
    }

    @Override
    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "preferences.gif");
    }

    @Override
    public String getEditorClass() {
        return "ca.ralvivio.preferences.ui.user.UserPreferenceEditor";
    }

    @Override
    public IEditorInput getEditorInput() {
        // Passes the current user object itself as the editor input, so the editor works on
        // whatever user the plugin holds at the moment of the call.
        return DossierHibernatePlugin.getCurrentUser();
    }

    @Override
    public void decorate(IDecoration decoration) {

    }

    public void setParent(ITreeElements parent) {
        this.parent = parent;
    }

    @Override
    public boolean isEditRightOk() {
        // Grants editing to every current user except the main administrator.
        return !DossierHibernatePlugin.getCurrentUser().isMainAdmin();
    }

    @Override
    public boolean isShowRightOk() {
        // Starts true, but both branches overwrite it: with no current user the node is not shown,
        // and otherwise it is shown unless that user is the main administrator.
        boolean ret = true;
        if (DossierHibernatePlugin.getCurrentUser() == null) {
            ret = false;
        } else {
            ret = !DossierHibernatePlugin.getCurrentUser().isMainAdmin();
        }
        return ret;
    }

    @Override
    public void showContextMenu(Control tree) {

    }

    @Override
    public int showForPerspective() {

        return DossierPerspective.FLAG;
    }

    @Override
    public void doKeyListener(Control tree) {

    }

    @Override
    public long getDateElement() {
        return 0;
    }
}
