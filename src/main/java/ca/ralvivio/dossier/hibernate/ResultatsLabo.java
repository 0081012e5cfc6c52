package ca.ralvivio.dossier.hibernate;

/**
 * Représente une entrée dans la table des analyses de laboratoires d'un patient
 * 
 */
public class ResultatsLabo {

	Long entryDate;

	String labTypeNom;

	String labVal;

	String labTypeUnite;

	String LabTypeInterval;

	String labFlagNormal;

	String labStructureNote;

	Integer labFileNameId;

	Integer labTypeId;

	/**
	 * Only the value 1 marks the result as modified; null or any other number means not modified.
	 */
	Integer valMdified;

	public boolean isModified() {
		if (valMdified != null && valMdified.intValue() == 1) { return true; }
		return false;
	}

	/**
	 * Null, blank after trimming, or exactly "N" count as normal. Any other flag counts as
	 * abnormal, including "H" or a lowercase "n".
	 */
	public boolean isAnormal() {
		if (labFlagNormal == null || labFlagNormal.trim().length() <= 0 || labFlagNormal.equals("N")) return false;
		return true;
	}

	/**
	 * @return Returns the entryDate.
	 */
	public final Long getEntryDate() {
		return entryDate;
	}

	/**
	 * @param entryDate
	 *            The entryDate to set.
	 */
	public final void setEntryDate(Long entryDate) {
		this.entryDate = entryDate;
	}

	/**
	 * @return Returns the labTypeNom.
	 */
	public final String getLabTypeNom() {
		return labTypeNom;
	}

	/**
	 * @param labTypeNom
	 *            The labTypeNom to set.
	 */
	public final void setLabTypeNom(String labTypeNom) {
		this.labTypeNom = labTypeNom;
	}

	/**
	 * @return Returns the labVal.
	 */
	public final String getLabVal() {
		return labVal;
	}

	/**
	 * @param labVal
	 *            The labVal to set.
	 */
	public final void setLabVal(String labVal) {
		this.labVal = labVal;
	}

	/**
	 * @return Returns the labTypeUnite.
	 */
	public final String getLabTypeUnite() {
		return labTypeUnite;
	}

	/**
	 * @param labTypeUnite
	 *            The labTypeUnite to set.
	 */
	public final void setLabTypeUnite(String labTypeUnite) {
		this.labTypeUnite = labTypeUnite;
	}

	/**
	 * @return Returns the labTypeInterval.
	 */
	public final String getLabTypeInterval() {
		return LabTypeInterval;
	}

	/**
	 * @param labTypeInterval
	 *            The labTypeInterval to set.
	 */
	public final void setLabTypeInterval(String labTypeInterval) {
		LabTypeInterval = labTypeInterval;
	}

	/**
	 * @return Returns the labFlagNormal.
	 */
	public final String getLabFlagNormal() {
		return labFlagNormal;
	}

	/**
	 * @param labFlagNormal
	 *            The labFlagNormal to set.
	 */
	public final void setLabFlagNormal(String labFlagNormal) {
		this.labFlagNormal = labFlagNormal;
	}

	/**
	 * @return Returns the labStructureNote.
	 */
	public final String getLabStructureNote() {
		return labStructureNote;
	}

	/**
	 * @param labStructureNote
	 *            The labStructureNote to set.
	 */
	public final void setLabStructureNote(String labStructureNote) {
		this.labStructureNote = labStructureNote;
	}

	/**
	 * @return Returns the labFileNameId.
	 */
	public final Integer getLabFileNameId() {
		return labFileNameId;
	}

	/**
	 * @param labFileNameId
	 *            The labFileNameId to set.
	 */
	public final void setLabFileNameId(Integer labFileNameId) {
		this.labFileNameId = labFileNameId;
	}

	/**
	 * @return Returns the labTypeId.
	 */
	public final Integer getLabTypeId() {
		return labTypeId;
	}

	/**
	 * @param labTypeId
	 *            The labTypeId to set.
	 */
	public final void setLabTypeId(Integer labTypeId) {
		this.labTypeId = labTypeId;
	}

}
