/*
 * Records one action code per row, tied to the LastUsed entry of the access; ACTION_NAME turns the
 * code into its display text, and save hands the row to the action DAO.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterAction;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterActionDAO;

/**
 * Operation a user made on an encounter, kept beside the LastUsed row that records the access.
 */
public class EncounterAction extends BaseEncounterAction {
	private static final long serialVersionUID = 1L;

	private static final String OUVERTURE = Messages.getString("EncounterAction.OUVERTURE"); //$NON-NLS-1$
	private static final String SAUVEGARDE = Messages.getString("EncounterAction.SAUVEGARDE"); //$NON-NLS-1$
	private static final String CREATION = Messages.getString("EncounterAction.CREATION"); //$NON-NLS-1$
	private static final String ANNULATION_SIGNATURE = Messages.getString("EncounterAction.ANNULATION_SIGNATURE"); //$NON-NLS-1$
	private static final String SIGNATURE_FINALE = Messages.getString("EncounterAction.SIGNATURE_FINALE"); //$NON-NLS-1$

	/**
	 * Text of each action code, indexed by it: 0 opened, 1 saved, 2 created, 3 unsigned, 4 signed
	 * final.
	 */
	public static final String[] ACTION_NAME = { OUVERTURE, SAUVEGARDE, CREATION, ANNULATION_SIGNATURE, SIGNATURE_FINALE };

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public EncounterAction () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public EncounterAction (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public EncounterAction (
		java.lang.Integer id,
		LastUsed lastUsed,
		java.lang.Integer actionCode) {

		// ACTION_NAME's order must match the codes, since a code is used directly as the index:
		// actionCode 4 gives the final-signature text, and 5 would fall outside the array.
		super (
			id,
			lastUsed,
			actionCode);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseEncounterActionDAO.getInstance().saveOrUpdate(this);
	}
}
