/*
 * Top-level lab-results node for one patient. When the container names a professional, getChildren
 * first adds a to-resolve list and a to-see list. When years are shown and a patient is set, it
 * then adds one year node per year that has lab results. getText queries two counts through
 * ResultatsDAO to build its label, and openScanEditor opens a scan editor that refreshes this
 * node.
 */
package ca.ralvivio.dossier.list.resultats;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLaboContainer;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class ListResultatsPatient implements ITreeElements {
	private static final String _a_REGLER = Messages.getString("ListResultatsToSeen._a_REGLER");	 //$NON-NLS-1$
	private static final String TO_SEE = Messages.getString("ListScaned.TO_SEE"); //$NON-NLS-1$
	private static final String RESULTAT_LABO_SIZE = Messages.getString("ListResultatsToSeen.RESULTAT_LABO_SIZE"); //$NON-NLS-1$
	private ITreeElements parent;
	/**
	 * Package-visible criteria set by getInstance; getChildren and getText apply their status
	 * changes to other containers, not to this field.
	 */
	ResultatsTextLaboContainer currentResultatsTextLaboContainer;
	public static ListResultatsPatient  getInstance(ITreeElements parent,ResultatsTextLaboContainer c) {
		ListResultatsPatient instance = new ListResultatsPatient();
		instance.currentResultatsTextLaboContainer = c;
		instance.parent = parent;
		return instance;
	}
	public Object[] getChildren() {
		List<ITreeElements> childs = new ArrayList<ITreeElements>();
		if (currentResultatsTextLaboContainer.getProfessionnal() != null) {
			// The to-resolve child gets a new container that carries only status, patient and
			// professional, with year listing and patient names turned off.
			ResultatsTextLaboContainer resultatsContainerARegler = new ResultatsTextLaboContainer();
			resultatsContainerARegler.setStatus(ResultatsLaboTextProfessionnal.STATUS.STATUS_TO_SOLVE);
			resultatsContainerARegler.setPatient(currentResultatsTextLaboContainer.getPatient());
			resultatsContainerARegler.setProfessionnal(currentResultatsTextLaboContainer.getProfessionnal());
			resultatsContainerARegler.setShowYears(false);
			resultatsContainerARegler.setShowPatientName(false);
			ListResultatsToResolve lstToResolve = ListResultatsToResolve.getInstance(this, resultatsContainerARegler);
			// Each child is added only when its own isShowRightOk returns true.
			if (lstToResolve .isShowRightOk()) {
				childs.add(lstToResolve);
			}
			// The to-see child takes copy() of the field, with its status switched to unseen.
			ResultatsTextLaboContainer resultatsTextLaboContainer = currentResultatsTextLaboContainer.copy();
			resultatsTextLaboContainer.setStatus(ResultatsLaboTextProfessionnal.STATUS.STATUS_UNSEEN);
			ListResultatsToSeen lstResultatsToSeen = ListResultatsToSeen.getInstance(this, resultatsTextLaboContainer);
			if (lstResultatsToSeen .isShowRightOk()) {
				childs.add(lstResultatsToSeen);
			}
		}
		if (currentResultatsTextLaboContainer.isShowYears()) {
			if (currentResultatsTextLaboContainer.getPatient() != null) {
				LibPlugin.showTime("1");
				// Years are looked up by patient id, which is why a patient is required here; for
				// each year, copy() is called, given that year and a null status, and wrapped in a
				// ListResultatsYear.
				List<Integer> lstYear = ResultatsDAO.getInstance().getYearsOfLaboResults(currentResultatsTextLaboContainer.getPatient().getId());
				LibPlugin.showTime("Post lstYear");
				Iterator<Integer> iter = lstYear.iterator();
				for(;iter.hasNext();) {
					LibPlugin.showTime("1");
					Integer iYear = iter.next();
					ResultatsTextLaboContainer c = 
						 currentResultatsTextLaboContainer.copy();
					c.setYear(iYear);
					c.setStatus(null);
					childs.add(ListResultatsYear.getInstance(this, c));
					LibPlugin.showTime("lstYear - fin boucle for");
				}
			}
		}
		// Copied in list order (to-resolve, to-see, then years); an empty list yields an empty
		// array.
		ITreeElements[] child = new ITreeElements[childs.size()];
		for(int i=0;i<childs.size();i++) {
			child[i] = childs.get(i);
		}
		return child;
	}
	public Object getParent() {
		return parent;
	}
	public boolean hasChildren() {
		return true;
	}
	public String getText() {
		// -1 marks a count that was not queried and is shown as "-" in the label.
		int size = -1;
		int sizeR = -1;
		ResultatsTextLaboContainer c = this.getResultatsTextLaboContainer();
		// Without a professional, neither count is queried and the label reads the size prefix,
		// "-", the to-solve text, ", -" and the to-see text.
		if (c.getProfessionnal() != null) {
			c.setStatus(ResultatsLaboTextProfessionnal.STATUS.STATUS_UNSEEN);
			size = ResultatsDAO.getInstance().getNumberByResultatsTextLaboContainer(c);
			Professionnal professionnal = null;
			// The to-solve count uses the current user's professional, found by person id, in
			// place of the container's; with no person id, null replaces it.
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
				professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
			}
			ResultatsTextLaboContainer r = this.getResultatsTextLaboContainer();
			r.setStatus(ResultatsLaboTextProfessionnal.STATUS.STATUS_TO_SOLVE);
			r.setProfessionnal(professionnal);
			sizeR = ResultatsDAO.getInstance().getNumberByResultatsTextLaboContainer(r);
		}
		
		// Example: sizeR 2 and size 5 give RESULTAT_LABO_SIZE + "2" + _a_REGLER + ", 5" + TO_SEE.
		return RESULTAT_LABO_SIZE + (sizeR == -1?"-":String.valueOf(sizeR)) 
			+ _a_REGLER + ", "
			+ (size == -1?"-":String.valueOf(size)) 
			+ TO_SEE  ; 
	}
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"pechere.gif");
	}
	public String getEditorClass() {
		return null;
	}
	private ResultatsTextLaboContainer getResultatsTextLaboContainer() {
		return currentResultatsTextLaboContainer.copy();
	}
	public IEditorInput getEditorInput() {
		// Unlike ListResultats.getEditorInput, this casts the field itself rather than a copy.
		return (IEditorInput)currentResultatsTextLaboContainer;
	}
	public void decorate(IDecoration decoration) {
	}
	public boolean isEditRightOk() {
		return false;
	}
	public boolean isShowRightOk() {
		if ((DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter()  ) 
				&&
				(DossierHibernatePlugin.getGlobalPreference().hasRightLaboResult())) {
			return true;
		}
		return false;
	}
	public void showContextMenu(Control control) {
	}

	
	/**
	 * Builds a ScanImageContainer from this node's professional and patient, with status 0 and the
	 * given result, and opens it with getEditorClass(), which is null here. An IBaseEditor is told
	 * to refresh this node. Any exception is logged under "Erreur" and not rethrown.
	 */
	protected void openScanEditor(int result) {
		try {
			ScanImageContainer imageContainer = new ScanImageContainer();
			imageContainer.setProfessionnal(currentResultatsTextLaboContainer.getProfessionnal());
			imageContainer.setPatient(currentResultatsTextLaboContainer.getPatient());
			imageContainer.setStatus(new Integer(0));
			imageContainer.setResult(new Integer(result));
			IEditorPart theEditor = LibPlugin.getDefault().openEditor(imageContainer, getEditorClass());
			if (theEditor instanceof IBaseEditor) {
				IBaseEditor editor = (IBaseEditor)theEditor;
				editor.setElementToRefresh(this);
				if (getParent() == null) {
					System.err.println("PARENT NULL !!!");
				}
			}
		}
		catch(Exception  e) {
			LibPlugin.log("Erreur", e);
		}
	}
	public int showForPerspective() {
		// Only the dossier perspective flag, unlike ListResultats, which combines six.
		return DossierPerspective.FLAG;
	}
	public int hashCode() {
		return (new String(parent.hashCode() + " " + this.getClass().getName())).hashCode(); //$NON-NLS-1$
	}
	public boolean equals(Object toCompare) {
		boolean ret = false;
		// Equal to any ListResultatsPatient with the same hashCode, that is, one under a parent
		// with an equal hash, whatever its container.
		if (toCompare instanceof ListResultatsPatient) {
			if (toCompare.hashCode() == this.hashCode()) {
				ret =true;
			}
		}
		return ret;		
	}
	public void doKeyListener(Control control, KeyEvent ke) {
	}
	public  long getDateElement() {
		return 0;
	}
}
