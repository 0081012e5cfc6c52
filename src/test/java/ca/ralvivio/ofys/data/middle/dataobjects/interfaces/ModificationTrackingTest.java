/*
 * Exercises EditableDataObject through a minimal subclass. setModificationStatus merges each new
 * status into the current one, while plain_setModificationStatus replaces it. It also checks the
 * two-way mapping between status ordinals and status-list codes in ModificationStatusManager, and
 * the status filter of EditableDataObjectList.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;

import java.util.Arrays;

import org.junit.Test;

/**
 * How an editable object keeps track of what must be saved.
 */
public class ModificationTrackingTest {

	/**
	 * Smallest concrete EditableDataObject; its id is never used by these checks.
	 */
	private static class Item extends EditableDataObject {
		private static final long serialVersionUID = 1L;

		@Override
		public Object getId() {
			return null;
		}
	}

	/**
	 * Applies the statuses in order through the merging setter; with no argument the object keeps
	 * its initial status.
	 */
	private static Item item(ModificationStatus... changes) {
		Item item = new Item();
		for (ModificationStatus change : changes)
			item.setModificationStatus(change);
		return item;
	}

	@Test
	public void changesAddUpUntilTheObjectIsSaved() {
		assertFalse(new Item().isDirty());
		// An object still new stays new after an update, since it has not been stored yet.
		assertEquals(ModificationStatus.STATUS_NEW, item(ModificationStatus.STATUS_NEW, ModificationStatus.STATUS_UPDATED).getModificationStatus());
		// Either order of a plain update and an order update ends as a plain update.
		assertEquals(ModificationStatus.STATUS_UPDATED,
				item(ModificationStatus.STATUS_UPDATED_ORDER, ModificationStatus.STATUS_UPDATED).getModificationStatus());
		assertEquals(ModificationStatus.STATUS_UPDATED,
				item(ModificationStatus.STATUS_UPDATED, ModificationStatus.STATUS_UPDATED_ORDER).getModificationStatus());
		// A later update does not undo a deletion.
		assertEquals(ModificationStatus.STATUS_DELETED,
				item(ModificationStatus.STATUS_DELETED, ModificationStatus.STATUS_UPDATED).getModificationStatus());
		// NEUTRAL after NEW clears the status, so the object is no longer dirty.
		Item saved = item(ModificationStatus.STATUS_NEW, ModificationStatus.STATUS_NEUTRAL);
		assertFalse(saved.isDirty());
		// the plain setter does not merge
		saved.setModificationStatus(ModificationStatus.STATUS_NEW);
		// Replaces the NEW just merged in; the merging setter would have kept NEW, as the first
		// check shows.
		saved.plain_setModificationStatus(ModificationStatus.STATUS_UPDATED);
		assertEquals(ModificationStatus.STATUS_UPDATED, saved.getModificationStatus());
		assertTrue(saved.isDirty());
	}

	@Test
	public void statusListCodesMapBothWays() {
		// Every status survives ordinal to list code and back.
		for (ModificationStatus status : ModificationStatus.values())
			assertEquals(status, ModificationStatusManager.getModificationStatusFromStatusList(
					ModificationStatusManager.getModifiedStatusList(status.ordinal())));
		// Two codes are pinned, so a change in the mapping is caught.
		assertEquals(5, ModificationStatusManager.getModifiedStatusList(ModificationStatus.STATUS_UPDATED_ORDER.ordinal()));
		assertEquals(ModificationStatus.STATUS_DELETED, ModificationStatusManager.getModificationStatusFromStatusList(3));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownStatusListCodeIsRefused() {
		// Code 4 maps to no status, so the lookup throws.
		ModificationStatusManager.getModificationStatusFromStatusList(4);
	}

	@Test
	public void listsLeaveOutObjectsOfAStatus() {
		EditableDataObjectList<Item> list = new EditableDataObjectList<Item>();
		Item unchanged = item();
		Item added = item(ModificationStatus.STATUS_NEW);
		list.addAll(Arrays.asList(unchanged, added));
		// The untouched item still has NEUTRAL, so only the added one is returned.
		assertEquals(Arrays.asList(added), list.getObject_NOT_WithStatus(ModificationStatus.STATUS_NEUTRAL));
	}
}
