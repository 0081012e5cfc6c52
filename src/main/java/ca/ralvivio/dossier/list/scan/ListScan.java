/*
 * Provides a leaf tree node that opens the document scanning editor in the dossier perspective. It
 * has no children and labels itself with a message resolved once when the class initializes. Each
 * request for editor input gets a new empty ScanImageContainer. Show and edit rights both require
 * the scanning right on the current user and in the global preferences.
 */
package ca.ralvivio.dossier.list.scan;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListScan implements ITreeElements {

    /**
     * Resolved once during class initialization; getText returns this same string from then on.
     */
    private static final String NUMERISER_DES_DOCUMENTS = Messages
            .getString("ListScan.NUMERISER_DES_DOCUMENTS"); //$NON-NLS-1$

    private ITreeElements parent;

    public static ListScan getInstance(ITreeElements parent) {
        ListScan instance = new ListScan();
        instance.setParent(parent);
        return instance;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
     */
    public Object[] getChildren() {
        // Returns null rather than an empty array, consistent with hasChildren returning false.
        return null;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
     */
    public Object getParent() {
        return this.parent;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
     */
    public boolean hasChildren() {
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
     */
    public String getText() {
        return NUMERISER_DES_DOCUMENTS;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
     */
    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "scanner.gif"); //$NON-NLS-1$
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
     */
    public String getEditorClass() {
        // Fully qualified name of the editor class to open for this node, paired with the input
        // from getEditorInput.
        return "ca.ralvivio.scan.ui.scan.ScanEditor"; //$NON-NLS-1$
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
     */
    public IEditorInput getEditorInput() {
        // A new empty container on each call, so editor openings share no input state.
        return new ScanImageContainer();
    }

    public void decorate(IDecoration decoration) {

    }

    /**
     * 
     * @param parent
     *            Lui indique quel est le parent.
     */
    public void setParent(ITreeElements parent) {
        this.parent = parent;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
     */
    public boolean isEditRightOk() {
        // Both the user's scanning right and the global scanning right must hold; if either is
        // missing the result is false.
        if (DossierHibernatePlugin.getCurrentUser().hasRightScanning()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightScanning()) {
            return true;
        }
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
     */
    public boolean isShowRightOk() {
        if (DossierHibernatePlugin.getCurrentUser().hasRightScanning()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightScanning()) {
            return true;
        }
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
     */
    public void showContextMenu(Control control) {

    }

    public int showForPerspective() {
        return DossierPerspective.FLAG;
    }

    public int hashCode() {
        // Hash from the parent's hash and the class name; the parent must be set before hashing,
        // and equals relies on this value.
        return (new String(parent.hashCode() + " " + this.getClass().getName())) //$NON-NLS-1$
                .hashCode();
    }

    public boolean equals(Object toCompare) {
        boolean ret = false;
        if (toCompare instanceof ListScan) {
            if (toCompare.hashCode() == this.hashCode()) {
                ret = true;
            }
        }
        return ret;
    }

    public void doKeyListener(Control control) {
        // NOTHING
    }

    public long getDateElement() {
        return 0;
    }
}
