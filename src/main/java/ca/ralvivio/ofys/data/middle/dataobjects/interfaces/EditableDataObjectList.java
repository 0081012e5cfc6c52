/*
 * An ArrayList of editable objects that can give the ones not in a given status, for example all
 * but the deleted ones.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of editable objects, filtered by their modification status.
 */
public class EditableDataObjectList<T extends EditableDataObject> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	public static final EditableDataObjectList EMPTY_LIST = new EditableDataObjectList();

	/**
	 * The objects whose modification status is other than the given one.
	 */
	public List<T> getObject_NOT_WithStatus(ModificationStatusManager.ModificationStatus status) {
		// A new list on each call, so changing it leaves this list untouched; the order follows
		// this list.
		List<T> result = new ArrayList<T>();
		for (T object : this)
			if (object.getModificationStatus() != status)
				result.add(object);
		return result;
	}
}
