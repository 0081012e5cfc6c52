/*
 * Tree node for one ModificationEntry, labelled with the entry's date and a two-digit hour, minute
 * and second, whose children are the history items recorded under that entry.
 * getByModificationEntry queries twenty DAOs with the entry and merges their results into one
 * array. getChildren wraps each item as a HistoryItemElements parented to this node and keeps
 * those whose admin-only show right and perspective flags pass. The node itself is visible to
 * admins in the admin perspective, is never editable and opens no editor.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.IHistoryItem;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDietDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseRecommendationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ModificationElements implements ITreeElements {
	/**
	 * Both label fragments are loaded once when the class loads: the first precedes the date and
	 * the second sits between the date and the time.
	 */
	private static final String MODIFICATION_DU_ = Messages.getString("ModificationElements.MODIFICATION_DU_");
	private static final String _A_ = Messages.getString("ModificationElements._A_");
	private ITreeElements	parent;
	private ModificationEntry modificationEntry;

	public static ModificationElements getInstance(final ITreeElements parent, final ModificationEntry modificationEntry) {
		final ModificationElements instance = new ModificationElements();

		instance.parent = parent;
		instance.modificationEntry = modificationEntry;

		return instance;
	}

	public Object[] getChildren() {
		final int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Each expansion runs all the DAO queries again; nothing is cached between calls.
		IHistoryItem lstHistoryItem[] = getByModificationEntry();
		for(IHistoryItem historyItem : lstHistoryItem) {
		  final HistoryItemElements elements = HistoryItemElements.getInstance(this, historyItem);
	    if (elements.isShowRightOk()) {
        // The child's flags must contain every bit of the current perspective flag;
        // HistoryItemElements returns AdminPerspective.FLAG, so items appear only while that
        // perspective is current.
        if ((elements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
          lstChilds.add(elements);
        } // if 
      } // if 
		} // for 

		final ITreeElements child[] = new ITreeElements[lstChilds.size()];
		// Copies the kept children in query order, so the tree lists items grouped by the DAO that
		// found them.
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}
		
		return child;
	}

	public Object getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		// The entry's stored long date is turned into a Calendar that supplies both the date text
		// and the time fields.
		Calendar calendar = DateUtil.getDateFromLong(this.modificationEntry.getDateEntry());
	  // zero-padded to two digits
	  String hour = "0"+Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
	  String minute = "0"+Integer.toString(calendar.get(Calendar.MINUTE));
	  String second = "0"+Integer.toString(calendar.get(Calendar.SECOND));
		// Each part keeps only its last two characters: hour 7 gives "07" and stays "07", while
		// hour 14 gives "014" and becomes "14", so a time of 7:05:30 renders as 07:05:30 after the
		// date.
		return MODIFICATION_DU_ + DateUtil.dtoc(calendar) + _A_ + hour.substring(hour.length() -2) + ":" + 
				minute.substring(minute.length() -2) + ":" + second.substring(second.length() -2);
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "log.gif");
	}
	public String getEditorClass() {	
		// No editor class and no input, so this node cannot be opened in an editor.
		return null;
	}
	public IEditorInput getEditorInput() {
		return  null;
	}

	public void decorate(final IDecoration decoration) {	
	}

	public boolean isEditRightOk() {
		// Editing is refused for every user, while showing still depends on admin status.
		return false;
	}
	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getCurrentUser().isAdmin();
	}

	public ModificationEntry getModificationEntry() {
	  return this.modificationEntry;
	}

	public void showContextMenu(final Control control) {
	}

	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}

	@Override
  public int hashCode() {
  // Example key: parent hash 12 and entry hash 34 give "12 34
  // ca.ralvivio.dossier.treeelements.ModificationElements", and that string's hash is returned.
  final String str = this.parent.hashCode() +" " + this.modificationEntry.hashCode()+ " " + this.getClass().getName();
  return str.hashCode();
  }

  @Override
  public boolean equals(final Object toCompare) {
    boolean ret = false;
    // Equality rests only on matching hashCode values from the key built above.
    if ( toCompare instanceof ModificationElements
        && ((ModificationElements)toCompare).hashCode() == hashCode() ) {
      ret = true;
    } // if 
    return ret;
	}

  /**
   * Asks each of the twenty DAOs, in the fixed order below, for the records tied to this entry and
   * concatenates the results; an entry with no records gives an empty array.
   */
  public IHistoryItem[] getByModificationEntry() {
    IHistoryItem[] historyItem = null;
    // Raw list because the DAO results have different element types; each must still be an
    // IHistoryItem.
    ArrayList lstHistoryItem = new ArrayList();
	  lstHistoryItem.addAll(BaseEncounterDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseAllergyDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseBloodPressureDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseBodyTemperatureDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseDiagnosticDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseDietDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseFamilyHistoryDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseFrequencyDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseImmunizationDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseInvestigationOrderDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseLifeHabitDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseMeasurementDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseMedicalRestrictionDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseMedicationDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BasePhysicalExaminationDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BasePrescriptionDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseRecommendationDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseSurgeryDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseNoteDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  lstHistoryItem.addAll(BaseNoteValueDAO.getInstance().findByModificationEntry(this.modificationEntry));
	  historyItem = new IHistoryItem[lstHistoryItem.size()];
	  // toArray into an IHistoryItem array throws ArrayStoreException if any DAO returned an
	  // object that is not an IHistoryItem.
	  lstHistoryItem.toArray(historyItem);
	  return historyItem;
  }
  public void doKeyListener(final Control control) {
	}
  public long getDateElement() {
    return 0;
  }
}
