/*
 * A single-method function mapping an object of type A to a result of type R.
 */
package ca.ralvivio.ofys.util;

/**
 * Gives a value of type R for an object of type A, such as the label shown for
 * an item.
 */
public interface ProviderAR<A, R> {
	R get(A object);
}
