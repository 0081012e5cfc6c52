/*
 * The wrapped object is typed Object, so callers cast it to what they expect.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * An object standing for another one.
 */
public interface IWrappedObject {

	Object getWrappedObject();
}
