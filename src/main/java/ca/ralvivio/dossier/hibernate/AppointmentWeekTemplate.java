/*
 * Models a weekly appointment template described by a note that owns a list of per-weekday
 * entries, each an AppointmentDateWeekTemplate. The day list is loaded lazily on the first getDays
 * call and edited through status marks. save stores the template first and then runs the list's
 * pending operations, while delete removes every day before the template itself. cloneMe builds a
 * copy whose day list holds fresh day objects pointing at the copy. A static map keyed by string
 * holds templates for drag and drop and is shared by all instances.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.ListTable.IListTableItem;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentWeekTemplateDAO;

import java.util.Hashtable;
import java.util.List;

public class AppointmentWeekTemplate extends BaseAppointmentWeekTemplate implements ListTable.IListTableItem {

	private static final String __ENTREZ_UNE_DESCRIPTION_DE_LA_SEMAINE = Messages.getString("AppointmentWeekTemplate.__ENTREZ_UNE_DESCRIPTION_DE_LA_SEMAINE");
	private static final long serialVersionUID = 1L;
	private String szErrors = "";
	private int modifiedStatus = 0;

	private StatusList lstDays = null;


	public AppointmentWeekTemplate() {
			super();
	}
	
	public AppointmentWeekTemplate(Integer id) {
		super(id);
	}
	
	public AppointmentWeekTemplate(
		Integer id,
		String note) {
		super(	id, 
				note);
	}
	
	/**
	 * 
	 * Permet d'initialiser valeur par défaut
	 * 
	 */
	public void initialize() {
		setNote("");
	}

	
	/**
	 * 
	 * Permet de sauver le modèle
	 * 
	 */	
	public void save() {
		BaseAppointmentWeekTemplateDAO.getInstance().saveOrUpdate(this);
		// Runs after the template row is saved, so the day entries are processed against an
		// already stored template.
		getDays().doOperations();
	}

	public boolean valid() {
		boolean valid = true;

		szErrors = new String();
	
		// A note made only of spaces counts as empty.
		if (getNote().trim().length() == 0) {
			szErrors = szErrors.concat(__ENTREZ_UNE_DESCRIPTION_DE_LA_SEMAINE)+'\r';
			valid = false;
		}
		return valid;
	}

	public String getErrors() {
		return szErrors;
	}
	
	public String[] getListText() {
		return new String[] {getNote()};
	}

	public String getToolTipText() {
		return getNote();
	}
	
	public IListTableItem cloneMe() {
		AppointmentWeekTemplate clone = new AppointmentWeekTemplate();
		
		copyTo(clone);
		return clone;
	}
	
	public void copyTo(IListTableItem item) {
		AppointmentWeekTemplate copy = (AppointmentWeekTemplate)item;
		
		copy.setId(getId());
		copy.setNote(getNote());
		copy.setProfessionnal(getProfessionnal());

		// Days are copied one by one into a new list, so later edits to the copy's days leave the
		// source's days untouched; the professional reference is shared, not copied.
		StatusList newStatuslist = new StatusList();

		List oldStatusList = getDays().getAll();
				
		for (int i=0;i<oldStatusList.size();i++)
		{
			AppointmentDateWeekTemplate date = (AppointmentDateWeekTemplate) oldStatusList.get(i);
			AppointmentDateWeekTemplate date2 = new AppointmentDateWeekTemplate();
			
			date.copyTo(date2);
			// Each copied day is pointed at the copy instead of at the source template.
			date2.setWeekTemplate(copy);
			// Keeping each day's pending status lets a save of the copy carry out the same changes
			// the source had queued.
			date2.setModifiedStatus(date.getModifiedStatus());

			newStatuslist.add(date2);
		}
		
		copy.setDays(newStatuslist);
	}
	
	public int getModifiedStatus() {
		return this.modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}
	
	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}
	
	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	/**
	 * 
	 * Permet de mettre à jour le template 
	 * 
	 */	
	public void update() {
		save();
	}	

	public void updateOrder() {
		update();
	}
	
	public void delete() {
		// getAll is used, so days already marked deleted are deleted as well, and all days go
		// before the template itself.
		List lstDays = getDays().getAll();
		
		for (int i=0;i<lstDays.size();i++)
			((AppointmentDateWeekTemplate)lstDays.get(i)).delete();
		
		if (getId()!=null) {
			BaseAppointmentWeekTemplateDAO.getInstance().delete(this);
		}
	}

	/**
	 * 
	 * Permet d'avoir la liste des jours de templates
	 * 
	 * @return
	 */
	public StatusList getDays() {
		if (this.lstDays == null) {
			// An unsaved template starts with an empty list, and a stored one loads its days from
			// the DAO once; later calls return the same list until setDays replaces it.
			this.lstDays = new StatusList(false);
			
			if (this.getId() != null) 
			{
				this.lstDays.add(BaseAppointmentDateWeekTemplateDAO.getInstance().findByWeek(this));				
			}
		}
		return this.lstDays;
	}


	/**
	 * 
	 * Permet d'avoir le rendez-vous d'une journée
	 * 
	 * @param dayOfWeek
	 * @return
	 */
	public AppointmentDateWeekTemplate getAppointmentDateWeekTemplate(int dayOfWeek) {
		AppointmentDateWeekTemplate day = null;
		// Days marked deleted are skipped; the first matching day is returned, or null when no
		// live day has that weekday.
		List lstDays = getDays().getNotDeleted();
		for (int j=0;j<lstDays.size();j++) {
			if ( ((AppointmentDateWeekTemplate)lstDays.get(j))!=null &&
				 ((AppointmentDateWeekTemplate)lstDays.get(j)).getDayOfWeek().intValue() == dayOfWeek) {
				day = (AppointmentDateWeekTemplate)lstDays.get(j);
				break;
			}
		}
	
		return day;
	}

	/**
	 * 
	 * Permet d'ajouter un rendez-vous
	 * 
	 * @param day
	 */
	public void addAppointmentDateWeekTemplate(AppointmentDateWeekTemplate day) {
		AppointmentDateWeekTemplate day2 = null;
		List lstDays = getDays().getNotDeleted();
		
		// Every live day already on the same weekday is marked deleted, so at most one live entry
		// per weekday remains.
		for (int i=0;i<lstDays.size();i++) {
			day2 = (AppointmentDateWeekTemplate)lstDays.get(i);
			if (day2.getDayOfWeek().intValue() == day.getDayOfWeek().intValue())
			{
				day2.setDeleted();
			}
		}
				
		// A day with no date template is not added, so passing one only clears that weekday.
		if (day.getDateTemplate() != null) {
			getDays().add(day);
			day.setNew();
		
		}
	}

	/**
	 * @param days The lstDays to set.
	 */
	public void setDays(StatusList days) {
		this.lstDays = days;
	}
	
	/**
	 * Shared by all instances; putting a second template under an existing key replaces the first,
	 * and a missing key yields null.
	 */
	private static Hashtable dragDropAppointmentWeekTemplate = new Hashtable();

	/**
	 * 
	 * Permet d'ajouter un template dans la liste Dragup
	 * 
	 * @param key
	 * @param selectedItem
	 */
	public static void addDragDropAppointmentWeekTemplate(String key, AppointmentWeekTemplate selectedItem) {
		dragDropAppointmentWeekTemplate.put(key, selectedItem);	
	}
	
	/**
	 * 
	 * Permet d'avoir le template de la liste Dragup
	 * 
	 * @param key
	 * @return
	 */
	public static AppointmentWeekTemplate getDragDropAppointmentWeekTemplate(String key) {
		return (AppointmentWeekTemplate)dragDropAppointmentWeekTemplate.get(key);
	}
}
