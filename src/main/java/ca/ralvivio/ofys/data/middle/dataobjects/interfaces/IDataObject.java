/*
 * The id is typed Object, so each implementation picks its own key type.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A business object identified by its id.
 */
public interface IDataObject {

	Object getId();
}
