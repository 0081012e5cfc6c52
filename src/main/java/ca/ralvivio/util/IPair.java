/*
 * A read-only pair: it declares only getters, so each implementing class decides how its two
 * values are set.
 */
package ca.ralvivio.util;

/**
 * Two values taken together.
 */
public interface IPair<A, B> {

	A getFirst();

	B getSecond();
}
