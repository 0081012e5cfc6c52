/*
 * Keeps hospital search results in a static list shared by every instance and shows them as tree
 * children. A caller empties the list with clear and adds each found facility with
 * addHealthCareFacility. When the tree then calls getChildren, each facility is wrapped in a
 * HealthCareFacilityElements, those the user may not see in the current perspective are dropped,
 * and the array is cached. getHealthCareFacility rebuilds that cache before searching it.
 * isDrugStore answers false for this list.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.facility.ui.IHealthCareFacilityList;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.HealthCareFacilityElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListHospitalFacilitySearched implements ITreeElements, IHealthCareFacilityList {
    private ITreeElements parent;
    /**
     * Static: results added through any instance appear under every instance, and clear empties
     * them for all.
     */
    private static List<HealthCareFacility> lstFacility = new ArrayList<HealthCareFacility>();
    /**
     * Cache of the last getChildren result; it stays null before the first call.
     */
    private Object[] listeFacility;

    /**
     * 
     * Static building for ListHospitalFacilitySearched
     * 
     * @return a new list attached to the given parent
     */
    public static ListHospitalFacilitySearched getInstance(final ITreeElements parent)
    {
        ListHospitalFacilitySearched instance = new ListHospitalFacilitySearched();
        instance.parent = parent;
        return instance;
    }

    public Object[] getChildren() {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        for (int i = 0; i < lstFacility.size(); i++) {
            HealthCareFacilityElements healthCareFacilityElement = HealthCareFacilityElements.getInstance(this, lstFacility.get(i));
            // Keeps a facility only if its show right holds and its perspective flags include
            // every bit of the current flag.
            if((healthCareFacilityElement.isShowRightOk())&&((healthCareFacilityElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
            	lstChilds.add(healthCareFacilityElement);
        }
        ITreeElements[] child = new ITreeElements[lstChilds.size()];

        for (int i = 0; i < child.length; i++) {
            child[i] = lstChilds.get(i);
        }
        // Stored so that getHealthCareFacility searches the same filtered elements that were just
        // built.
        this.listeFacility = child;
        return listeFacility;
    }

    public Object getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return true;
    }

    public String getText() {
        return Messages.getString("ListHospitalFacilitySearched.searchHopital"); //$NON-NLS-1$
    }

    public Image getImage() {
        Image image = IconGetter.getIcon(Display.getDefault(), "etablissement.gif"); //$NON-NLS-1$
        return image;
    }

    public String getEditorClass()
    {
        return "VIEW:ca.ralvivio.dossier.facility.ui.search.FacilitySearchView";
    }

    public void decorate(IDecoration decoration) {
    }

    public IEditorInput getEditorInput() {
        return null;
    }

    public boolean isEditRightOk()
    {
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyFacility())&&(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()))
    		return true;
    	else
    		return false;
    }
    
    public boolean isShowRightOk()
    {
    	// Showing needs the consult-facility right and the global patient-record right; editing
    	// needs the create-or-modify right instead.
    	if((DossierHibernatePlugin.getCurrentUser().hasRightConsultFacility())&&(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()))
    		return true;
    	else
    		return false;
    }
    public void clear()
    {
    	lstFacility.clear();
    }
    public void addHealthCareFacility(final HealthCareFacility facility)
    {
    	lstFacility.add(facility);
    }

    public ITreeElements getElementToRefresh() {
        return this;
    }
    public ITreeElements getHealthCareFacility(final HealthCareFacility facility)
    {
    	ITreeElements element=null;
    	// Refreshes listeFacility from the static list first; without it the loop could read a
    	// null or outdated array.
    	getChildren();
    	for(Object o:listeFacility)
    	{
    		// Yields null when the facility is absent or was filtered out by rights or
    		// perspective; the match relies on HealthCareFacility.equals.
    		if(o instanceof HealthCareFacilityElements &&((HealthCareFacilityElements)o).getHealthCareFacility().equals(facility))
    		{
    			element=(ITreeElements)o;
    			break;
    		}
    	}
    	return element;
    }
    public void showContextMenu(Control control)
    {
    }
    public boolean isDrugStore()
    {
    	return false;
    }
    public int showForPerspective()
    {
        return AdminPerspective.FLAG
        |DossierPerspective.FLAG
        |PersonPerspective.FLAG
        |FmedxPerspective.FLAG;
    }
    public int hashCode() {
        // The hash uses only the parent's hash and the class name, so parent must be non-null, and
        // equals treats any two instances with the same hash as equal regardless of their
        // contents.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        if ((toCompare instanceof ListHospitalFacilitySearched)&&(toCompare.hashCode() == this.hashCode()))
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
