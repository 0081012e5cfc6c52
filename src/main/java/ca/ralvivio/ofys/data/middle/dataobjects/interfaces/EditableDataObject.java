/*
 * Holds the tag and the modification status of an editable object. Changes go through
 * ModificationStatusManager.merge, so a later, weaker change never hides an earlier one;
 * plain_setModificationStatus skips that rule. isDirty reads whatever status results.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Base of the editable business objects: keeps the tag that marks the object
 * and its modification status (unchanged, new, updated, deleted, order
 * updated), from which it knows whether it holds changes to save.
 */
public abstract class EditableDataObject implements IDataObject, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ties a short key to the two-slot array of a field of its owner.
	 */
	public static class StringAtomicReferenceArray<T> implements Serializable {

		private static final long serialVersionUID = 1L;

		private final EditableDataObject owner;
		private final String key;
		private final AtomicReferenceArray<? extends T> array;

		public StringAtomicReferenceArray(EditableDataObject owner, String key, AtomicReferenceArray<? extends T> array) {
			this.owner = owner;
			this.key = key;
			this.array = array;
		}
	}

	protected Integer tag;

	/**
	 * A new object starts unchanged, so isDirty is false until a status is set.
	 */
	private ModificationStatus modificationStatus = ModificationStatus.STATUS_NEUTRAL;

	public EditableDataObject() {
	}

	/**
	 * Takes the tag and the modification status of the given object when it is an
	 * editable object.
	 */
	public EditableDataObject(IDataObject dataObject) {
		// A null or non-editable source fails this test, leaving the tag null and the status
		// STATUS_NEUTRAL.
		if (dataObject instanceof EditableDataObject) {
			EditableDataObject other = (EditableDataObject) dataObject;
			this.tag = other.tag;
			this.modificationStatus = other.modificationStatus;
		}
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public ModificationStatus getModificationStatus() {
		return modificationStatus;
	}

	/**
	 * Adds a change to the status held: see
	 * {@link ModificationStatusManager#merge(ModificationStatus, ModificationStatus)}.
	 */
	public void setModificationStatus(ModificationStatus newStatus) {
		// Example: an object held as STATUS_NEW that is given STATUS_UPDATED stays STATUS_NEW,
		// while a newStatus of STATUS_NEUTRAL always replaces the held status.
		this.modificationStatus = ModificationStatusManager.merge(this.modificationStatus, newStatus);
	}

	/**
	 * Sets the status as given, without merging it with the status held.
	 */
	public void plain_setModificationStatus(ModificationStatus newStatus) {
		// Can set any status, null included, which isDirty then treats as unchanged.
		this.modificationStatus = newStatus;
	}

	/** True when the status is other than unchanged. */
	public boolean isDirty() {
		return modificationStatus != null && modificationStatus != ModificationStatus.STATUS_NEUTRAL;
	}

	public void setUpdated() {
		// Merged like any other change, so a new or deleted object keeps its status.
		setModificationStatus(ModificationStatus.STATUS_UPDATED);
	}
}
