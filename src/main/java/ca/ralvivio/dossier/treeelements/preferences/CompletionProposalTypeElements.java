package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Tree leaf for one completion proposal type, shown only in the dossier perspective and edited in
 * the content assist preferences editor.
 */
public class CompletionProposalTypeElements implements ITreeElements {
    private ITreeElements parent;
    private CompletionProposalType completionProposalType;
    /**
     * Renvoie une instance
     *
     */
    public static CompletionProposalTypeElements getInstance (ITreeElements parent, CompletionProposalType completionProposalType) {
        CompletionProposalTypeElements instance = new CompletionProposalTypeElements();
        instance.parent = parent;
        instance.completionProposalType = completionProposalType;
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
        return this.completionProposalType.getCompletionProposalTypeName();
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
        return "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor";
    }
    /**
     * Renvoie l'élément à éditer
     *
     */
    public IEditorInput getEditorInput() {
        // The editor receives the held type object itself; nothing is reloaded.
        return this.completionProposalType;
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
		// No right is checked: every user may edit and see this element.
		return true;
	}
	
	/**
     * Verifie si c'est permis d'afficher l'element du TreeView
     * 
     */
	public boolean isShowRightOk() {
		return true;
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
        return DossierPerspective.FLAG;
    }
    
	public int hashCode () {
    	// The hash comes from "parentHash typeHash className". parent and completionProposalType
    	// must not be null.
    	String toHash = (new StringBuilder (String.valueOf(this.parent.hashCode())).append (" ").append (this.completionProposalType.hashCode()).append (" ").append (this.getClass().getName())).toString();
		return toHash.hashCode();
    }
    public boolean equals (Object toCompare) {
        boolean ret = false;
        // Equality is decided only by the hash value built above.
        if (toCompare instanceof CompletionProposalTypeElements && (toCompare.hashCode() == this.hashCode())) {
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
