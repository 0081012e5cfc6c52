/*
 * Adds no member to EditableDataObject, so it shares its tag, its status merging and its isDirty
 * rule.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * An editable object kept in an ordered list, whose position change is a
 * modification of its own.
 */
public abstract class OrderedDataObject extends EditableDataObject {

	private static final long serialVersionUID = 1L;

	public OrderedDataObject() {
	}
}
