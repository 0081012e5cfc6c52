/*
 * Shows pharmacy search results as a tree node. A search fills the static facility list through
 * clear and addHealthCareFacility. getChildren wraps each stored facility in an element, filters
 * by show right and perspective, and caches the resulting array on the instance.
 * getHealthCareFacility rebuilds that cache and returns the element whose facility matches.
 * Because the list is static, results survive across the new instances that getInstance creates,
 * and any instance can read or clear them.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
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

public class ListDrugStoreFacilitySearched implements ITreeElements, IHealthCareFacilityList {
	private ITreeElements parent;
	/**
	 * The list is static, so every instance shares it: clear on one empties the results seen by
	 * all.
	 */
	private static List <HealthCareFacility> lstFacility = new ArrayList <HealthCareFacility> ();
	/**
	 * This per-instance cache holds the last getChildren result. It is null until getChildren has
	 * run on this instance.
	 */
	private Object [] listeFacility;
	public static ListDrugStoreFacilitySearched getInstance (ITreeElements parent) {
		ListDrugStoreFacilitySearched instance;
		instance = new ListDrugStoreFacilitySearched ();
		instance.parent = parent;
		return instance;
	}
	@Override
	public void decorate(IDecoration decoration) {
	}
	@Override
	public Object[] getChildren() {
		HealthCareFacilityElements healthCareFacilityElement;
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements> ();
		// Elements are rebuilt from the shared list on each call, in the order facilities were
		// added.
		for (int i = 0; i < lstFacility.size(); i++) {
			healthCareFacilityElement = HealthCareFacilityElements.getInstance (this, lstFacility.get(i));
			if (healthCareFacilityElement.isShowRightOk() && 
				(healthCareFacilityElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) 
				lstChilds.add (healthCareFacilityElement);
		}
		ITreeElements [] child = new ITreeElements [lstChilds.size()];
		for (int i = 0;i<child.length; i++) {
			child[i] = lstChilds.get (i);
		}
		// Caching the array lets getHealthCareFacility search exactly what the tree was last
		// given.
		listeFacility = child;
		return listeFacility;
	}
	@Override
	public long getDateElement() {
		return 0;
	}
	
	@Override
	public Object getParent() {
		return (parent);
	}
	@Override
	public boolean hasChildren() {
		return true;
	}
	@Override
	public String getText() {
		return (Messages.getString("ListDrugStoreFacilitySearched.searchPharmacy")); //$NON-NLS-1$
	}
	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "etablissement.gif"); //$NON-NLS-1$
	}
	@Override
	public String getEditorClass() {
		// The returned string carries a "VIEW:" prefix in front of the search view id, rather than
		// an editor class name.
		return ("VIEW:ca.ralvivio.dossier.facility.ui.search.FacilitySearchView");
	}
	@Override
	public IEditorInput getEditorInput() {
		return (null);
	}
	@Override
	public boolean isEditRightOk() {
		// Editing needs both the user's create/modify facility right and the global patient-record
		// preference. If either is false, the result is false.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyFacility() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) return true;
		return false;
	}
	@Override
	public boolean isShowRightOk() {
		// Showing uses the weaker consult right, still combined with the patient-record
		// preference.
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultFacility() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) return true;
			return false;
	}
	@Override
	public void clear() {
		// This clears the shared list only. The cached array keeps its old elements until
		// getChildren runs again.
		lstFacility.clear();
	}
	@Override
	public void addHealthCareFacility(HealthCareFacility facility) {
		// Duplicates are not checked, so adding the same facility twice yields two child elements.
		lstFacility.add (facility);
	}
	@Override
	public ITreeElements getElementToRefresh() {
		return (this);
	}
	@Override
	public ITreeElements getHealthCareFacility(HealthCareFacility facility) {
		ITreeElements element = null;
		// Refreshing first means the cache is non-null and matches the current shared list.
		// Without it, the loop would fail on a fresh instance.
		this.getChildren();
		for (Object item: listeFacility) {
			if (item instanceof HealthCareFacilityElements) {
				// Matching uses HealthCareFacility.equals. A facility whose element was filtered
				// out by rights or perspective is not found, and null is returned.
				if (((HealthCareFacilityElements)item).getHealthCareFacility().equals (facility)) {
					element = (ITreeElements) item;
					break;
				}
			}
		}
		return element;
	}
	@Override
	public void showContextMenu(Control control) {
	}
	/**
	 * Always true: this list holds drugstores.
	 */
	@Override
	public boolean isDrugStore() {
		return (true);
	}
	@Override
	public int showForPerspective() {
		return AdminPerspective.FLAG | DossierPerspective.FLAG | PersonPerspective.FLAG;
	}	
	@Override
	public int hashCode () {
		// The hash is derived from the parent's hash and the class name, so all instances with the
		// same parent share one hash.
		String s = new String (parent.hashCode() + " " + this.getClass().getName());
		return (s.hashCode ());
	}
	@Override
	public boolean equals (Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListDrugStoreFacilitySearched) {
			// Equality rests only on matching hash codes, not on the shared facility list.
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		return ret;
	}
	@Override
	public void doKeyListener(Control control) {
	}
}
