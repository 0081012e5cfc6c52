/*
 * Keeps a list of items whose status code lives on each item, not in the list; modifyStatus gives
 * the rule for merging a new code with the current one. doOperations walks the items, storing the
 * next item of a sorted chain first. It runs save, update, updateOrder or delete by code, clears
 * the code of what remains and drops the deleted items. The getters filter by code; getAll and
 * getNotDeleted also put a sorted list in chain order.
 */
package ca.ralvivio.controls;

import java.util.ArrayList;
import java.util.List;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;

/**
 * List of persistent items that remembers, through each item's modified status, what must be done
 * to the database: 1 new, 2 updated, 3 deleted, 5 order changed (0: nothing). doOperations() carries
 * the pending operations out. A sorted list holds ISortedTableItem linked through getNext(). It is
 * serializable with the patient that holds it (the previous-patients list kept between sessions).
 */
public class StatusList<T> implements java.io.Serializable {

	/**
	 * An item whose pending changes are tracked by a StatusList.
	 */
	public interface IStatusListItem {
		public void save();

		public void update();

		public void updateOrder();

		public void delete();

		public int getModifiedStatus();

		public void setModifiedStatus(int status);

		public void setNew();

		public void setUpdated();

		public void setDeleted();

		public void setUpdatedOrder();
	}

	private static final int STATUS_NONE = 0;
	private static final int STATUS_NEW = 1;
	private static final int STATUS_UPDATED = 2;
	private static final int STATUS_DELETED = 3;
	/** added then deleted before being stored: nothing to do in the database */
	private static final int STATUS_NEW_DELETED = 4;
	private static final int STATUS_UPDATED_ORDER = 5;

	/**
	 * Every item must be an IStatusListItem: the private item cast throws otherwise, the first
	 * time a code is read.
	 */
	private final List<T> items = new ArrayList<T>();

	private final boolean sorted;

	public StatusList() {
		this(false);
	}

	/**
	 * @param sorted true when the items are ListTable.ISortedTableItem kept in the order of their
	 *            next links
	 */
	public StatusList(boolean sorted) {
		this.sorted = sorted;
	}

	/**
	 * Merges a new status code with the current one. 0 clears it (the operation is done); a new
	 * item stays new when updated and disappears (4) when deleted; a deleted item stays deleted
	 * unless it is added again as new; an update wins over an order change.
	 */
	public static int modifyStatus(int current, int status) {
		// Traces: 0 then 2 gives 2; 1 then 2 stays 1; 1 then 3 gives 4; 2 then 5 stays 2; 5 then 2
		// gives 2; 3 then 2 stays 3.
		if (status == STATUS_NONE) {
			return STATUS_NONE;
		}
		if (status == STATUS_NEW) {
			// A new code always wins, so a deleted item added back becomes new.
			return STATUS_NEW;
		}
		switch (current) {
			case STATUS_NONE :
				return status;
			case STATUS_NEW :
				return status == STATUS_DELETED ? STATUS_NEW_DELETED : STATUS_NEW;
			case STATUS_NEW_DELETED :
				return STATUS_NEW_DELETED;
			case STATUS_DELETED :
				return STATUS_DELETED;
			case STATUS_UPDATED :
				return status == STATUS_DELETED ? STATUS_DELETED : STATUS_UPDATED;
			case STATUS_UPDATED_ORDER :
				return status;
			default :
				return status;
		}
	}

	public void add(T item) {
		// Null and an item already held, by identity or equals, are ignored; the code is never
		// touched.
		if (item != null && held(item) == null) {
			items.add(item);
		}
	}

	/**
	 * The item of the list that is this one or a stored one equal to it (a new item equals none),
	 * else null.
	 */
	private T held(Object item) {
		for (T held : items) {
			if (held == item || held.equals(item)) {
				return held;
			}
		}
		return null;
	}

	/**
	 * Adds the item keeping the status it has.
	 */
	public void addWithoutStatusModif(T item) {
		// add already leaves the code alone, so both do the same.
		add(item);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void add(List list) {
		if (list != null) {
			for (Object item : list) {
				add((T) item);
			}
		}
	}

	public void clear() {
		// Items dropped here are not marked deleted, so doOperations will not delete their rows.
		items.clear();
	}

	/**
	 * Marks every item deleted; the rows go at the next doOperations().
	 */
	public void deleteAll() {
		for (T item : items) {
			item(item).setDeleted();
		}
	}

	/**
	 * Saves the new items, updates the changed ones, deletes the deleted ones and drops the deleted
	 * items from the list; the status of each item stored is then cleared. An item linked to another
	 * one of the list (ListTable.ISortedTableItem) is stored after it, so that the row it points to
	 * is stored already.
	 *
	 * @return whether the list still holds items (records) afterwards
	 */
	public boolean doOperations() {
		List<T> done = new ArrayList<T>();
		// A copy is walked because doOperation reaches items out of order through next links; done
		// keeps each item from being stored twice.
		for (T item : new ArrayList<T>(items)) {
			doOperation(item, done);
		}
		// Removed only after every operation, so deleted (3) and added-then-deleted (4) items
		// leave with their code unchanged.
		items.removeIf(item -> isDeleted(item(item)));
		return !items.isEmpty();
	}

	/**
	 * An item goes into done before its next is handled, so a cycle of next links stops instead of
	 * recursing forever.
	 */
	private void doOperation(T item, List<T> done) {
		for (T held : done) {
			if (held == item) {
				return;
			}
		}
		done.add(item);
		// With A.next = B and B.next = C, handling A stores C, then B, then A. A next outside the
		// list is ignored.
		T next = item instanceof ListTable.ISortedTableItem ? held(((ListTable.ISortedTableItem) item).getNext()) : null;
		if (next != null) {
			doOperation(next, done);
		}
		// Codes 0 and 4 run nothing.
		switch (item(item).getModifiedStatus()) {
			case STATUS_NEW :
				item(item).save();
				break;
			case STATUS_UPDATED :
				item(item).update();
				break;
			case STATUS_UPDATED_ORDER :
				item(item).updateOrder();
				break;
			case STATUS_DELETED :
				item(item).delete();
				break;
			default :
				break;
		}
		// Deleted items keep their code, so the removal in doOperations finds them.
		if (!isDeleted(item(item))) {
			item(item).setModifiedStatus(STATUS_NONE);
		}
	}

	/**
	 * Every item, the deleted ones too.
	 */
	public List<IStatusListItem> getAll() {
		return cast(order(new ArrayList<T>(items)));
	}

	/**
	 * The items with a pending change.
	 */
	public List<IStatusListItem> getAllModified() {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			// Code 4 is left out because nothing is to be done for it.
			if (item(item).getModifiedStatus() != STATUS_NONE && item(item).getModifiedStatus() != STATUS_NEW_DELETED) {
				result.add(item);
			}
		}
		return cast(result);
	}

	public List<IStatusListItem> getDeleted() {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			if (item(item).getModifiedStatus() == STATUS_DELETED) {
				result.add(item);
			}
		}
		return cast(result);
	}

	/**
	 * The new items.
	 */
	public List<IStatusListItem> getNew() {
		return cast(withStatus(STATUS_NEW, STATUS_NEW));
	}

	/**
	 * The updated items (an item whose order alone changed is not one).
	 */
	public List<IStatusListItem> getUpdated() {
		return cast(withStatus(STATUS_UPDATED, STATUS_UPDATED));
	}

	/**
	 * Both callers pass the same code twice.
	 */
	private List<T> withStatus(int status1, int status2) {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			int status = item(item).getModifiedStatus();
			if (status == status1 || status == status2) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * The items without pending change.
	 */
	public List<IStatusListItem> getNeutral() {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			if (item(item).getModifiedStatus() == STATUS_NONE) {
				result.add(item);
			}
		}
		return cast(result);
	}

	/**
	 * The items to be saved or updated (new, updated, order changed).
	 */
	public List<IStatusListItem> getNewOrUpdate() {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			int status = item(item).getModifiedStatus();
			if (status == STATUS_NEW || status == STATUS_UPDATED || status == STATUS_UPDATED_ORDER) {
				result.add(item);
			}
		}
		return cast(result);
	}

	/**
	 * The items that are not deleted, in their linked order for a sorted list.
	 */
	public List<IStatusListItem> getNotDeleted() {
		return cast(order(notDeleted()));
	}

	private List<T> notDeleted() {
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			if (!isDeleted(item(item))) {
				result.add(item);
			}
		}
		return result;
	}

	private static boolean isDeleted(IStatusListItem item) {
		return item.getModifiedStatus() == STATUS_DELETED || item.getModifiedStatus() == STATUS_NEW_DELETED;
	}

	/**
	 * The first not deleted item of the chain: the one that no other item points to.
	 */
	public ListTable.ISortedTableItem getFirstSortedItem() {
		// Every live item is cast to ListTable.ISortedTableItem, so this suits only a sorted list.
		// Next links are compared by identity, and a closed cycle gives null.
		List<T> alive = notDeleted();
		for (T item : alive) {
			boolean pointed = false;
			for (T other : alive) {
				if (other != item && ((ListTable.ISortedTableItem) other).getNext() == item) {
					pointed = true;
					break;
				}
			}
			if (!pointed) {
				return (ListTable.ISortedTableItem) item;
			}
		}
		return null;
	}

	/**
	 * The status of the item as a ModificationStatus; a new item deleted before being stored (4)
	 * counts as deleted.
	 */
	public ModificationStatusManager.ModificationStatus getStatus(Object item) {
		int status = item(item).getModifiedStatus();
		return ModificationStatusManager.getModificationStatusFromStatusList(status == STATUS_NEW_DELETED ? STATUS_DELETED : status);
	}

	@SuppressWarnings("unchecked")
	private static List<IStatusListItem> cast(List<?> list) {
		return (List<IStatusListItem>) list;
	}

	private static IStatusListItem item(Object item) {
		return (IStatusListItem) item;
	}

	@SuppressWarnings("unchecked")
	private List<T> order(List<T> list) {
		// An unsorted or empty list keeps its order.
		if (!sorted || list.isEmpty()) {
			return list;
		}
		List<T> result = new ArrayList<T>();
		ListTable.ISortedTableItem first = null;
		for (T item : list) {
			boolean pointed = false;
			for (T other : list) {
				if (other != item && (other instanceof ListTable.ISortedTableItem)
						&& ((ListTable.ISortedTableItem) other).getNext() == item) {
					pointed = true;
					break;
				}
			}
			if (!pointed && item instanceof ListTable.ISortedTableItem) {
				first = (ListTable.ISortedTableItem) item;
				break;
			}
		}
		Object current = first;
		// The walk stops at a null next or at a next outside the list, such as a deleted item in
		// getNotDeleted. It also stops at an item already taken, so a cycle ends.
		while (current != null && list.contains(current) && !result.contains(current)) {
			result.add((T) current);
			current = ((ListTable.ISortedTableItem) current).getNext();
		}
		// Items the chain did not reach follow in list order: for [B, A, C] with A.next = B, the
		// head is A and the result is [A, B, C].
		for (T item : list) {
			if (!result.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
}
