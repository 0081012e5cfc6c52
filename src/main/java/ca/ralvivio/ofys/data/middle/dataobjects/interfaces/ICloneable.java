/*
 * Declares clone public and without the checked CloneNotSupportedException of Object.clone.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * An object that gives a copy of itself.
 */
public interface ICloneable extends Cloneable {

	Object clone();
}
