/*
 * Recommendation entity kept as a versioned history item: saving an existing record never
 * overwrites it but inserts a new row and links the old one forward to it. Deletion is a save with
 * isDeleted set to 1, so it too adds a version. The history methods supply column headers, row
 * text and dates for a history view, and the editor input methods return fixed empty values.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseRecommendationDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Recommendation extends
		ca.ralvivio.dossier.hibernate.base.BaseRecommendation 
		implements IHistoryItem {

	private static final String PATIENT = Messages
			.getString("Recommendation.PATIENT"); //$NON-NLS-1$

	private static final String RECOMMANDATION = Messages
			.getString("Recommendation.RECOMMANDATION"); //$NON-NLS-1$

	private static final String _RECOMMANDATION = Messages
			.getString("Recommendation._RECOMMANDATION"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public Recommendation() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Recommendation(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Recommendation(java.lang.Integer id,
			ca.ralvivio.dossier.hibernate.EncounterAnchor encounterAnchor,
			ca.ralvivio.dossier.hibernate.Patient patient,
			java.lang.String recommendation, java.lang.Long entryDate,
			java.lang.Integer isDeleted) {

		super(id, encounterAnchor, patient, recommendation, entryDate,
				isDeleted);
	}

	public void initialize() {
		this.setRecommendation(""); //$NON-NLS-1$
		this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		this.setIsDeleted(new Integer(0));
	}

	/**
	 * Stamps the current modification entry, then for a persisted record loads the stored row,
	 * points its next entry at this object, refreshes entryDate and clears the id so save inserts
	 * a new row. The new row is saved before the old one is updated with the link to it.
	 */
	public void save() {
		this.setModificationEntry(ModificationEntryDAO
				.getCurrentModificationEntry());
		if (this.getId() != null) {
			Recommendation oldRecommendation = BaseRecommendationDAO
					.getInstance().load(this.getId());
			oldRecommendation.setNextModificationEntry(this);
			this.setEntryDate(new Long(Calendar.getInstance()
					.getTimeInMillis()));
			this.setId(null);
			BaseRecommendationDAO.getInstance().save(this);
			BaseRecommendationDAO.getInstance().update(oldRecommendation);
		} else
			BaseRecommendationDAO.getInstance().save(this);
	}

	/**
	 * Soft delete: the row stays and a new version flagged 1 is written through save.
	 */
	public void delete() {
		this.setIsDeleted(new Integer(1));
		this.save();
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Patient name followed by the localized suffix; a patient must be set.
	 */
	public String getName() {
		return this.getPatient().getName() + _RECOMMANDATION;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	public Object getAdapter(Class arg0) {
		return null;
	}

	public IHistoryItem getPreviousModificationEntry() {
		return BaseRecommendationDAO.getInstance().findPreviousModificationEntry(this);
	}

	public String[] getHistoryColumns() {
		return new String[] { PATIENT, RECOMMANDATION };
	}

	public String[] getHistoryText() {
		return new String[] { this.getPatient().getName(),
				this.getRecommendation() };
	}

	public Calendar getDateEntryCalendar() {
		return this.getModificationEntry().getDateEntryCalendar();
	}

}
