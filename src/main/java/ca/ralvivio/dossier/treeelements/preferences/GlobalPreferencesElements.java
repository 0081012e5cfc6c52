package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Single tree leaf for the global preferences. It holds no domain object of its own and does not
 * override equals or hashCode.
 */
public class GlobalPreferencesElements implements ITreeElements {
    private ITreeElements parent;
    
    
    /**
	 * Renvoie une instance
	 * 
	 */
	public static GlobalPreferencesElements getInstance(ITreeElements parent) {

		GlobalPreferencesElements instance = new GlobalPreferencesElements();
		instance.parent = parent;
		return instance;
	}

	/**
	 * Dans quelle perspective cet objet est-il visible?
	 * 
	 */
	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}

	/**
     * Renvoie un tableau d'objet correspondant aux 
     * enfants de cet objet
     *
     */
    public Object [] getChildren () {
        return null;
    }

    /**
     * Renvoie un objet parent à cet objet
     *
     */
    public Object getParent () {
        return this.parent;
    }

    /**
     * Renvoie true si cet objet a des enfants
     *
     */
    public boolean hasChildren () {
        return false;
    }

    /**
     * Renvoie le texte associé
     *
     */
    public String getText () {
        return Messages.getString("GlobalPreferencesElements.globalePreferences");
    }

    /**
     * Renvoie l'icône associée
     *
     */
    public Image getImage () {
        return IconGetter.getIcon(Display.getDefault(), "preferences.gif");
    }

    /**
     * Renvoie le nom de l'éditeur
     *
     */
    public String getEditorClass () {
        return "ca.ralvivio.preferences.ui.global.GlobalPreferencesEditor";
    }

    /**
     * Renvoie l'élément à éditer
     *
     */
    public IEditorInput getEditorInput () {
        // The preference is fetched from the plugin on each call, so the editor always gets the
        // one the plugin currently holds.
        return DossierHibernatePlugin.getGlobalPreference();
    }

    /**
     * Decore l'instance
     *
     */
    public void decorate (IDecoration decoration) {
        
    }
    
    /**
     * Lets the same instance be attached under another parent after creation.
     */
    public void setParent (ITreeElements parent) {
    	this.parent = parent;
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
    
    
	public void doKeyListener(Control control) {
		// Pour l'instant il n'y a rien
	}
	public long getDateElement() {
		return 0;
	}
}
