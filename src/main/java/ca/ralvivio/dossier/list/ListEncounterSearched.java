/*
 * Holds a static list of encounter anchors and shows them as a tree node whose children are built
 * on demand from that list. Callers fill the list through addEncounterAnchor and empty it with
 * clear. getChildren wraps each anchor in an EncounterElements, keeps only those the user may see
 * in the current perspective, and caches the resulting array. getEncounterAnchor rebuilds that
 * cache before searching it. Equality and hashing depend only on the parent node and the class.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IEncounterList;
import ca.ralvivio.dossier.treeelements.EncounterElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListEncounterSearched implements ITreeElements, IEncounterList {
    private ITreeElements parent;
    /**
     * Static, so every instance reads and writes the same anchors; clearing through one instance
     * empties the children of all of them.
     */
    private static List<EncounterAnchor> lstEncounterAnchor = new ArrayList<EncounterAnchor>();
    /**
     * Last array built by getChildren; it stays null until getChildren has run once.
     */
    private Object[] listeEncounter;

    /**
     * 
     * Static building for ListEncounterSearched
     * 
     * @return a new list attached to the given parent
     */
    public static ListEncounterSearched getInstance(final ITreeElements parent)
    {
        ListEncounterSearched instance = new ListEncounterSearched();
        instance.parent = parent;
        return instance;
    }

    public Object[] getChildren() {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        for (int i = 0; i < lstEncounterAnchor.size(); i++) {
            EncounterElements encounterElements = EncounterElements.getInstance(this, lstEncounterAnchor.get(i));
            // A child is kept only if its show right holds and its perspective flags contain every
            // bit of the current flag: with EncounterPerspective.FLAG current, a child returning
            // DossierPerspective.FLAG | EncounterPerspective.FLAG passes, while one returning only
            // DossierPerspective.FLAG is dropped.
            if((encounterElements.isShowRightOk())&&((encounterElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
            lstChilds.add(encounterElements);
        }
        ITreeElements[] child = new ITreeElements[lstChilds.size()];

        for (int i = 0; i < child.length; i++) {
            child[i] = lstChilds.get(i);
        }
        // Cached so that getEncounterAnchor searches exactly the elements just built.
        this.listeEncounter = child;
        return listeEncounter;
    }

    public Object getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return true;
    }

    public String getText() {
    	return Messages.getString("ListEncounterSearched.searchRencontre"); //$NON-NLS-1$
    }

    public Image getImage() {
        Image image = IconGetter.getIcon(Display.getDefault(), "search_rencontre.gif"); //$NON-NLS-1$
        return image;
    }

    public String getEditorClass()
    {
        return "VIEW:ca.ralvivio.dossier.encounter.ui.search.EncounterSearchView";
    }

    public void decorate(IDecoration decoration) {
    }

    public IEditorInput getEditorInput() {
        return null;
    }

    /**
     * Set the parent of the encounter list 
     * 
     * @param element
     */
    public void setParent(ITreeElements element)
    {
        this.parent = element;
    }
    public boolean isEditRightOk()
    {
    	// Returns true only when the user may create or modify encounters and the global
    	// preference grants both the patient-record and the encounter rights.
    	GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter())&&(global.hasRightPatientRecord())&&(global.hasRightEncounter()))
    		return true;
    	else
    		return false;
    }
    public boolean isShowRightOk()
    {
    	GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
    	if((DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter())&&(global.hasRightPatientRecord())&&(global.hasRightEncounter()))
    		return true;
    	else
    		return false;
    }

    public void showContextMenu(Control control)
    {
        
    }

    public int showForPerspective()
    {
        return DossierPerspective.FLAG
        | EncounterPerspective.FLAG;
    }
    public void addEncounterAnchor(EncounterAnchor encounterAnchor)
    {
    	lstEncounterAnchor.add(encounterAnchor);
    }

    public ITreeElements getElementToRefresh() {
        return this;
    }
    public void clear()
    {
    	lstEncounterAnchor.clear();
    }
    public ITreeElements getEncounterAnchor(EncounterAnchor encounterAnchor)
    {
    	ITreeElements element=null;
    	// Rebuilds listeEncounter from the current static list; without this call the loop would
    	// read a stale or still-null array.
    	getChildren();
    	for(Object o:listeEncounter)
    	{
    		// Anchors dropped by the filters in getChildren are never found here, so null comes
    		// back for them as well as for anchors not in the list.
    		if(o instanceof EncounterElements &&((EncounterElements)o).getEncounterAnchor().equals(encounterAnchor))
    		{
    			element=(ITreeElements)o;
    			break;
    		}
    	}
    	return element;
    }
    public int hashCode() {
        // Combines the parent's hash with the class name, so parent must be set before hashing,
        // and instances under parents with equal hashes hash alike.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        // Only the type and the hash are compared, so any two ListEncounterSearched under parents
        // with the same hash are equal, whatever anchors they show.
        if ((toCompare instanceof ListEncounterSearched)&&(toCompare.hashCode() == this.hashCode()))
            ret = true;

        return ret;
    }
    public void doKeyListener(Control control) {
        
    }

    public long getDateElement()
    {        
        return 0;
    }

}
