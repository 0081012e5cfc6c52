/*
 * A single-method test, used for example by MyCombo to filter the items it shows.
 */
package ca.ralvivio.ofys.util;

/**
 * A test on an object.
 */
public interface Predicate<T> {
	boolean evaluate(T object);
}
