/*
 * Records one operation of an encounter on one item of the patient record; the item is named by
 * idObjectSeen read together with objectSeenType. OPERATION_STRING turns the operation code into
 * its display text, and save hands the row to the DAO.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;

/**
 * What an encounter did to an item of the patient record (allergy, diagnostic, surgery, immunization, habit, medication...): the item's id and type, and the operation.
 */
public class EncounterObjectSeen extends BaseEncounterObjectSeen {
	private static final long serialVersionUID = 1L;

	private static final String VU = Messages.getString("EncounterObjectSeen.VU"); //$NON-NLS-1$
	private static final String MODIFIE = Messages.getString("EncounterObjectSeen.MODIFIE"); //$NON-NLS-1$
	private static final String CREE = Messages.getString("EncounterObjectSeen.CREE"); //$NON-NLS-1$
	private static final String SUPPRIME = Messages.getString("EncounterObjectSeen.SUPPRIME"); //$NON-NLS-1$

	/**
	 * Text of each operation, indexed by it: 0 seen, 1 modified, 2 created, 3 deleted.
	 */
	public static final String[] OPERATION_STRING = { VU, MODIFIE, CREE, SUPPRIME };

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public EncounterObjectSeen () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public EncounterObjectSeen (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public EncounterObjectSeen (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		java.lang.Integer idObjectSeen,
		java.lang.Integer objectSeenType,
		java.lang.Integer operation) {

		// operation indexes OPERATION_STRING directly, so it must stay within 0 to 3: an operation
		// of 2 shows the created text, while 4 would fall outside the array.
		super (
			id,
			encounterAnchor,
			idObjectSeen,
			objectSeenType,
			operation);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseEncounterObjectSeenDAO.getInstance().saveOrUpdate(this);
	}
}
