/*
 * Tree node whose children are the lab results ResultatsDAO returns for its container, kept when
 * the user's rights and the current perspective allow. Before the query it fills in the
 * container's professional from the logged-in user if it is missing; its label adds a count from a
 * separate DAO query.
 */
package ca.ralvivio.dossier.list.resultats;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLaboContainer;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.ResultatsElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Node listing the results the professional marked to be resolved. The container given carries the status.
 */
public class ListResultatsToResolve extends ListResultats {
	/**
	 * The container is kept by reference, so what getChildren sets on it is visible to the caller.
	 */
	public static  ListResultatsToResolve getInstance(ITreeElements parent,ResultatsTextLaboContainer container) {
		ListResultatsToResolve instance = new ListResultatsToResolve();
		instance.parent = parent;
		instance.currentResultatsTextLaboContainer = container;
		return instance;
	}
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		Professionnal professionnal = currentResultatsTextLaboContainer.getProfessionnal();
		// Without a professional on the container, the current user's professional is used.
		if ((professionnal == null)&& DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
			// Saved on the container so later queries use it; getText run before any getChildren
			// counts without it.
			professionnal =  BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson()); 
			currentResultatsTextLaboContainer.setProfessionnal(professionnal);
		}
		if (professionnal == null) {
			// If no professional can be found, the patient criterion on the container is cleared
			// before querying.
			currentResultatsTextLaboContainer.setPatient(null);
		}
		List<ResultatsLaboTextProfessionnal> lstResultats = ResultatsDAO.getInstance().getResultatsLaboTextProfContainer(currentResultatsTextLaboContainer);
		if (lstResultats != null) {
			for(int i=0;i<lstResultats.size();i++) {
				ResultatsElements element = ResultatsElements.getInstance(this, lstResultats.get(i));
				// Kept only when the element's perspective mask holds every bit of the current
				// flag: flag 2 with mask 3 gives 3 & 2 = 2, kept; mask 1 gives 0, dropped.
				if ((element.isShowRightOk()) && ((element.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)) {
					lstChilds.add(element);
				}
			}
		}
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);
		return child;
	}
	public String getText() {
		int size = ResultatsDAO.getInstance().getNumberByResultatsTextLaboContainer(currentResultatsTextLaboContainer);
		// The count is not filtered like the children and can be larger; below 1 it shows as 0,
		// and 5 gives A_REGLER followed by " (5)".
		return A_REGLER + " (" +(size<1?"0":String.valueOf(size)) + ")";
	}
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"testtube_modified.gif");
	}
}
