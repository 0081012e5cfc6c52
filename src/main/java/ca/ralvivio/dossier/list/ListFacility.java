/*
 * Builds the facilities node of the tree. Its children are a placeholder for a new facility,
 * followed by the hospital search list and then the drugstore search list. All three are created
 * anew on every getChildren call. Each is kept only if its own show right holds and its
 * perspective flags cover the current perspective flag. The node itself is shown only with the
 * consult-facility right plus the global patient-record right.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.HealthCareFacilityElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListFacility implements ITreeElements {
    private ITreeElements parent;

    /**
     * 
     * Static building for ListFacility
     * 
     * @return a new list attached to the given parent
     */
    public static ListFacility getInstance(final ITreeElements parent)
    {
        ListFacility instance = new ListFacility();
        instance.parent = parent;
        return instance;
    }

    public Object[] getChildren() {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        ITreeElements[] child;
        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        
        // A new, empty facility wrapped as the first child; it is rebuilt on each call, so nothing
        // carries over between calls.
        HealthCareFacility newFacility=new HealthCareFacility();
        HealthCareFacilityElements healthCareFacilityElements = HealthCareFacilityElements.getInstance(this, newFacility);
        // Kept only when its flags include every bit of the current perspective flag: with
        // PersonPerspective.FLAG current, a child returning AdminPerspective.FLAG |
        // PersonPerspective.FLAG passes.
        if((healthCareFacilityElements.isShowRightOk())&&((healthCareFacilityElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
        lstChilds.add(healthCareFacilityElements);

        // ListHospitalFacilitySearched keeps its facilities in a static list, so this fresh
        // instance still shows results added earlier.
        ListHospitalFacilitySearched listHospitalFacilitySearched=ListHospitalFacilitySearched.getInstance(this);
        if((listHospitalFacilitySearched.isShowRightOk())&&((listHospitalFacilitySearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
        lstChilds.add(listHospitalFacilitySearched);
        
        ListDrugStoreFacilitySearched listDrugStoreFacilitySearched=ListDrugStoreFacilitySearched.getInstance(this);
        if((listDrugStoreFacilitySearched.isShowRightOk())&&((listDrugStoreFacilitySearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
        lstChilds.add(listDrugStoreFacilitySearched);

        child = new ITreeElements[lstChilds.size()];
        // The array already has the exact size, so toArray fills it in the order placeholder,
        // hospitals, drugstores, leaving out any child that was filtered away.
        lstChilds.toArray(child);
        return child;
    }

    public Object getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return true;
    }

    public String getText() {
        return Messages.getString("ListFacility.Etabl"); //$NON-NLS-1$
    }

    public Image getImage() {
        Image image = IconGetter.getIcon(Display.getDefault(), "etablissement.gif"); //$NON-NLS-1$
        return image;
    }

    public String getEditorClass()
    {
        return null;
    }

    public void decorate(IDecoration decoration) {
    }

    public IEditorInput getEditorInput() {
        return null;
    }

    public boolean isEditRightOk()
    {
    	// Editing needs the create-or-modify facility right and the global patient-record right;
    	// unlike the encounter lists, no encounter right is checked.
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyFacility())&&(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()))
    		return true;
    	else
    		return false;
    }
    
    public boolean isShowRightOk()
    {
    	if((DossierHibernatePlugin.getCurrentUser().hasRightConsultFacility())&&(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()))
    		return true;
    	else
    		return false;
    }
    public void showContextMenu(Control control)
    {
    }

    public int showForPerspective()
    {
        return AdminPerspective.FLAG
        |DossierPerspective.FLAG
        |PersonPerspective.FLAG
        |FmedxPerspective.FLAG;
    }
    public int hashCode() {
        // Depends only on the parent's hash and the class name, so parent must be set; equals
        // compares this hash and the type.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        if ((toCompare instanceof ListFacility)&&(toCompare.hashCode() == this.hashCode()))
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
