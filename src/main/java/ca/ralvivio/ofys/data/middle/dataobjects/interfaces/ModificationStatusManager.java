/*
 * Maps each modification status to its status list code and back, and decides in merge which
 * status an object holds after successive changes; EditableDataObject applies merge to each
 * change.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * The modification states of an editable object, and their conversion to and
 * from the status codes of a status list: 0 unchanged, 1 new, 2 updated,
 * 3 deleted, 5 order updated.
 */
public final class ModificationStatusManager {

	public static enum ModificationStatus {
		STATUS_NEUTRAL(0), STATUS_NEW(1), STATUS_UPDATED(2), STATUS_DELETED(3), STATUS_UPDATED_ORDER(5);

		/**
		 * Distinct for each constant, which getModificationStatusFromStatusList relies on to map a
		 * code back to a single status.
		 */
		private final int statusListCode;

		private ModificationStatus(int statusListCode) {
			this.statusListCode = statusListCode;
		}
	}

	private ModificationStatusManager() {
	}

	/**
	 * The status list code of the modification status of the given ordinal.
	 */
	public static int getModifiedStatusList(int ordinal) {
		// Indexes by declaration order: ordinal 4 gives STATUS_UPDATED_ORDER, hence code 5, and an
		// ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return ModificationStatus.values()[ordinal].statusListCode;
	}

	/**
	 * The modification status of a status list code.
	 */
	public static ModificationStatus getModificationStatusFromStatusList(int status) {
		for (ModificationStatus modificationStatus : ModificationStatus.values())
			if (modificationStatus.statusListCode == status)
				return modificationStatus;
		// Code 4 matches no status, so it ends here.
		throw new IllegalArgumentException("Unknown status list code " + status);
	}

	/**
	 * The status an object takes when a change is added to the one it holds:
	 * NEUTRAL clears; a new object stays new until saved; a deleted object stays
	 * deleted; an update outweighs an order update.
	 */
	static ModificationStatus merge(ModificationStatus current, ModificationStatus change) {
		// Checked first, so STATUS_NEUTRAL clears even a deleted object.
		if (change == ModificationStatus.STATUS_NEUTRAL || current == null
				|| current == ModificationStatus.STATUS_NEUTRAL)
			return change;
		// Checked before STATUS_NEW, so deleting a new object yields STATUS_DELETED.
		if (change == ModificationStatus.STATUS_DELETED || current == ModificationStatus.STATUS_DELETED)
			return ModificationStatus.STATUS_DELETED;
		if (current == ModificationStatus.STATUS_NEW)
			return ModificationStatus.STATUS_NEW;
		if (current == ModificationStatus.STATUS_UPDATED || change == ModificationStatus.STATUS_UPDATED)
			return ModificationStatus.STATUS_UPDATED;
		// Reached when neither status is UPDATED: a held UPDATED_ORDER followed by a NEW change
		// gives NEW.
		return change;
	}
}
