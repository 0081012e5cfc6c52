package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.preferences.ui.completioncombo.CompletionComboType;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Tree leaf for one completion combo type, shown only in the admin perspective.
 */
public class CompletionComboTypeElements implements ITreeElements {
    private ITreeElements parent;
    private CompletionComboType completionComboType;
    /**
     * Renvoie une instance
     *
     */
    public static CompletionComboTypeElements getInstance (ITreeElements parent, CompletionComboType completionComboType) {
        CompletionComboTypeElements instance = new CompletionComboTypeElements();
        instance.parent = parent;
        instance.completionComboType = completionComboType;
        return instance;
    }
    /**
     * Renvoie un tableau d'objet correspondant aux enfants de cet objet
     *
     */
    public Object[] getChildren() {
        return null;
    }
    /**
     * Renvoie un objet parent à cet objet
     *
     */
    public Object getParent() {
        return this.parent;
    }
    /**
     * Renvoie true si cet objet a des enfants
     *
     */
    public boolean hasChildren() {
        return false;
    }
    /**
     * Renvoie le texte associé
     *
     */
    public String getText() {
        // getType() is used as an index into COMBO_NAMES. It must be between 0 and
        // COMBO_NAMES.length - 1, or an ArrayIndexOutOfBoundsException is thrown.
        return CompletionCombo.COMBO_NAMES[this.completionComboType.getType()];
    }
    /**
     * Renvoie l'icône associée
     *
     */
    public Image getImage() {
        return IconGetter.getIcon (Display.getDefault(), "preferences.gif");
    }
    /**
     * Renvoie le nom de l'éditeur
     *
     */
    public String getEditorClass() {
        return "ca.ralvivio.preferences.ui.completioncombo.CompletionComboEditor";
    }
    /**
     * Renvoie l'élément à éditer
     *
     */
    public IEditorInput getEditorInput() {
        // The editor receives the held type object itself; nothing is reloaded.
        return this.completionComboType;
    }

    /**
     * Decore l'instance
     *
     */
    public void decorate(IDecoration decoration) {

    }
    /**
     * Verifie si c'est permis d'editer l'element du TreeView
     * 
     */
	public boolean isEditRightOk() {
		// This assumes a current user exists; only isShowRightOk checks for null.
		return DossierHibernatePlugin.getCurrentUser().isAdmin();
	}
	
	/**
     * Verifie si c'est permis d'afficher l'element du TreeView
     * 
     */
	public boolean isShowRightOk() {
		boolean bool = true;
		
		// With no current user the element is hidden; otherwise only admins see it.
		if (DossierHibernatePlugin.getCurrentUser() == null){
			bool = false;
		} else{
			bool = DossierHibernatePlugin.getCurrentUser().isAdmin();
		}
		return bool;
	}
	/**
     * Affiche un context Menu
     *
     */
    public void showContextMenu (Control control){
    	
    }
    
    /**
     *
     * Dans quelle perspective cet objet est-il visible
     *
     */
    public int showForPerspective() {
        return AdminPerspective.FLAG;
    }
    
	public int hashCode () {
    	// The hash comes from "parentHash typeHash className". parent and completionComboType must
    	// not be null.
    	String toHash = (new StringBuilder (String.valueOf(this.parent.hashCode())).append (" ").append (this.completionComboType.hashCode()).append (" ").append (this.getClass().getName())).toString();
		return toHash.hashCode();
    }
    public boolean equals (Object toCompare) {
        boolean ret = false;
        // Equality is decided only by the hash value built above.
        if (toCompare instanceof CompletionComboTypeElements && (toCompare.hashCode() == this.hashCode())) {
            ret = true;
        }
        return ret;
    }
	
	
	public void doKeyListener(Control control) {
		// Pour l'instant il n'y a rien
	}
	public long getDateElement() {
		return 0;
	}

}
