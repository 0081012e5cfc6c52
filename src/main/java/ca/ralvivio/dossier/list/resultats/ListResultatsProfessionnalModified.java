/*
 * Lab-result list node for results that were modified and not yet seen. getChildren fetches them
 * through ResultatsDAO and wraps each one in a ResultatsElements child. getText labels the node
 * with the matching count, and both methods read the inherited container, which getChildren may
 * update first.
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

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ListResultatsProfessionnalModified extends ListResultats {
	public static  ListResultatsProfessionnalModified getInstance(ITreeElements parent,ResultatsTextLaboContainer container) {
		ListResultatsProfessionnalModified instance = new ListResultatsProfessionnalModified();
		instance.parent = parent;
		instance.currentResultatsTextLaboContainer = container;
		return instance;
	}
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		Professionnal professionnal = currentResultatsTextLaboContainer.getProfessionnal();
		// A missing professional is filled in from the current user's person id and written back
		// to the shared container, so later getText counts use it too. If none is found, the
		// patient criterion is cleared instead.
		if ((professionnal == null)&& DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
			professionnal =  BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson()); 
			currentResultatsTextLaboContainer.setProfessionnal(professionnal);
		}
		if (professionnal == null) {
			currentResultatsTextLaboContainer.setPatient(null);
		}
		List<ResultatsLaboTextProfessionnal> lstResultatsToSeen = ResultatsDAO.getInstance().getResultatsLaboTextProfContainerModifiedNotSeen(currentResultatsTextLaboContainer);
		// A null list from the DAO yields no children.
		if (lstResultatsToSeen != null) {
			for(int i=0;i<lstResultatsToSeen.size();i++) {
				ResultatsLaboTextProfessionnal info = lstResultatsToSeen.get(i);
				ResultatsElements element = ResultatsElements.getInstance(this, info);
				// An element is kept only if its rights check passes and its perspective mask
				// contains every bit of the current flag. For example, with current flag 4, mask 5
				// gives 5 & 4 = 4 and is kept, while mask 3 gives 0 and is dropped.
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
		ResultatsTextLaboContainer c = this.currentResultatsTextLaboContainer;
		int size = ResultatsDAO.getInstance().getNumberProfContainerModifiedNotSeen(c);
		// Counts below 1 show as 0, so -1 gives "(0)" and 3 gives "(3)" after MODIFIER.
		return MODIFIER + " (" +(size<1?"0":String.valueOf(size)) + ")";
	}
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"testtube_modified.gif");
	}
	public void decorate(IDecoration decoration) {
	}

}
