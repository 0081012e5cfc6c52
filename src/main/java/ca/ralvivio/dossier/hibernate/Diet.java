/*
 * Diet record for a patient, holding energy and carbohydrate quantities and kept as a version
 * history rather than edited in place. Saving an already stored diet inserts a new row and links
 * the previous row to it. Deleting only marks the record deleted and saves, which also creates a
 * new version. The previous version is looked up through the DAO, and the history methods expose
 * column titles and matching values for display.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseDietDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Diet extends ca.ralvivio.dossier.hibernate.base.BaseDiet implements ca.ralvivio.dossier.hibernate.IHistoryItem {
	private static final String PATIENT = Messages.getString("Diet.PATIENT");
	private static final String QUANTITE_DENERGIE = Messages.getString("Diet.QUANTITE_DENERGIE");
	private static final String QUANTITE_DHYDRATE_DE_CARBONE = Messages.getString("Diet.QUANTITE_DHYDRATE_DE_CARBONE");
	private static final String _DIETE = Messages.getString("Diet._DIETE");
	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public Diet () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Diet (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Diet (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		java.lang.Integer energyQuantity,
		java.lang.Integer carbohydrateQuantity,
		java.lang.Long entryDate,
		java.lang.Integer isDeleted) {

		super (
			id,
			encounterAnchor,
			patient,
			energyQuantity,
			carbohydrateQuantity,
			entryDate,
			isDeleted);
	}

	/* [CONSTRUCTOR MARKER END] */


	/**
	 * Fills in the empty attributes with appropriate default values.
	 */
	@Override
	public void initialize() {
		setEnergyQuantity(new Integer(0));
		setCarbohydrateQuantity(new Integer(0));
		setEntryDate(new Long(java.util.Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}

	public void save() {
		// Every save stamps the current modification entry, for new and existing records alike.
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		if(getId() != null) {
			// Versioning path: the stored row is loaded and pointed at this object as its next
			// entry. This object is then saved as a fresh row by clearing its id and taking the
			// current time as its entry date. The new row is saved before the old one is updated,
			// so the link stored on the old row refers to a saved record.
			Diet oldDiet = BaseDietDAO.getInstance().load(getId());
			oldDiet.setNextModificationEntry(this);
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);
			BaseDietDAO.getInstance().save(this);
			BaseDietDAO.getInstance().update(oldDiet);		
		}
		else {
			BaseDietDAO.getInstance().save(this);
		}
	}
	
	public void delete() {
		// Soft delete: the flag goes to 1, and the save path above stores it as a new version, so
		// earlier rows remain.
		this.setIsDeleted(new Integer(1));
		save();
	}

	public IHistoryItem getPreviousModificationEntry() {
		return BaseDietDAO.getInstance().findPreviousModificationEntry(this);
	}

	public String[] getHistoryColumns() {
		return new String[]{PATIENT, 
					QUANTITE_DENERGIE, 
					QUANTITE_DHYDRATE_DE_CARBONE};
	}

	/**
	 * Values line up by position with getHistoryColumns(): patient name, energy quantity,
	 * carbohydrate quantity.
	 */
	public String[] getHistoryText() {
		return new String[]{
			getPatient().getName(),
			getEnergyQuantity().toString(),
			getCarbohydrateQuantity().toString()
		};
		
	}

	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return getPatient().getName() + _DIETE;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}
