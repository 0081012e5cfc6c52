/*
 * Tree node whose children are the lab results ResultatsDAO finds for its container, filtered by
 * the user's rights and the current perspective; its label is the container's year and it has no
 * icon.
 */
package ca.ralvivio.dossier.list.resultats;

import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLaboContainer;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.treeelements.ResultatsElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Node of one year of a patient's lab results: the container given carries the patient and the
 * year, and lists the results of that year.
 */
public class ListResultatsYear extends ListResultats {
	/**
	 * The container reference is kept as is, so later changes to it alter what the node lists.
	 */
	public static ListResultatsYear getInstance(ITreeElements parent, ResultatsTextLaboContainer container) {
		ListResultatsYear instance = new ListResultatsYear();
		instance.parent = parent;
		instance.currentResultatsTextLaboContainer = container;
		return instance;
	}
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// A null list from the DAO gives a node with no children.
		List<ResultatsLaboTextProfessionnal> lstResultats = ResultatsDAO.getInstance().getResultatsLaboTextProfContainer(currentResultatsTextLaboContainer);
		if (lstResultats != null) {
			for (int i = 0; i < lstResultats.size(); i++) {
				ResultatsElements element = ResultatsElements.getInstance(this, lstResultats.get(i));
				// Kept only if the element's perspective mask covers all bits of the current flag,
				// e.g. mask 6 with flag 4 keeps it, mask 1 does not.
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
		return String.valueOf(currentResultatsTextLaboContainer.getYear());
	}
	public Image getImage() {
		return null;
	}
}
