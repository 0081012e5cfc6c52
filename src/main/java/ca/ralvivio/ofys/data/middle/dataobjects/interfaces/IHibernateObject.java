/*
 * Adds, to the id, a dirty flag and an Integer tag, the same accessors that EditableDataObject
 * offers.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A business object persisted by Hibernate.
 */
public interface IHibernateObject extends IDataObject {

	/** True when the object holds changes not saved yet. */
	boolean isDirty();

	Integer getTag();

	void setTag(Integer tag);
}
