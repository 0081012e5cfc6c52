/*
 * Represents a leaf node in the navigation tree that opens the statistics editor. The tree asks it
 * for a label, an icon, an editor class name and an editor input. Both right checks depend on the
 * billing right being held by the current user and by the global preference. getParent skips the
 * stored element and reports that element's own parent.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.StatistiqueEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class StatisticsElements  implements ITreeElements {

    /**
     * Element this node was created under; it is read only to reach its parent in getParent.
     */
    private final ITreeElements parent;
    
    /**
     * constructor's
     * 
     * @param theParent
     */
    public StatisticsElements(final ITreeElements theParent) {
        parent = theParent;
    }
    
    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
     */
    public Object[] getChildren() {
        // Returns null rather than an empty array; together with hasChildren returning false, this
        // marks the node as a leaf.
        return null;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
     */
    public Object getParent() {
        // Returns the grandparent, so the tree reports this node at the same level as the element
        // passed to the constructor. It throws NullPointerException if that element was null.
        return parent.getParent();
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
        return Messages.getString("StatisticsElements.statistiques"); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
     */
    public Image getImage() {
        // The icon is looked up through IconGetter on the default display.
        return IconGetter.getIcon(Display.getDefault(), "edit.gif"); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
     */
    public String getEditorClass() {
        // The editor is named by a fully qualified class name string, so renaming that class is
        // not caught at compile time.
        return "ca.ralvivio.fmedx.editor.StatistiqueEditor"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
     */
    public IEditorInput getEditorInput() {
        // The input comes from a static factory on StatistiqueEi, not from any state of this node.
        return StatistiqueEi.getInput();
    }
    
    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration)
     */
    public void decorate(final IDecoration theDecoration) {

    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
     */
    public boolean isEditRightOk() {
        // Both checks must pass. Because && short-circuits, the global preference is not read when
        // the current user lacks the billing right.
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
            return true;
        }
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
     */
    public boolean isShowRightOk() {
        // Same rule as isEditRightOk, so anyone who can see the node can also edit it.
        if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
     */
    public void showContextMenu(final Control theControl) {
        return;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
     */
    public int showForPerspective() {
        // Bitwise OR merges the two perspective flags into one mask.
        return DossierPerspective.FLAG|FmedxPerspective.FLAG;
    }
    
    public void doKeyListener(Control treeViewer)
    {
        
    }
    
    public long getDateElement() {
        // 0 means no date is attached to this node.
        return 0; //default behaviour
    }
}
