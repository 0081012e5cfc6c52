/*
 * Holds two values as public final fields and supplies helpers that build and split collections of
 * pairs. generateList forms every combination of two collections, while getFirsts and getSeconds
 * map a collection of pairs back to one side in iteration order. Equality and hashing depend only
 * on the two components, and either one may be null.
 */
package ca.ralvivio.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An implementation of IPair that is immutable and serializable.
 * 
 * @param <A> the first type.
 * @param <B> the second type.
 */
public class Pair<A, B> implements Serializable, IPair<A, B> {

	private static final long serialVersionUID = 1L;

	/**
	 * Final fields fix the references, but the objects they refer to can still change.
	 */
	public final A first;

	public final B second;

    /**
     * Convenience factory method.
     * 
     * @param <A>   the first type
     * @param <B> the second type
     */
    public static<A, B> Pair<A, B> newPair(final A first, final B second) {
        return new Pair<A, B>(first, second);
    }

    /**
     * Returns a List of pairs calculated from the first two
     * parameters. The first pair will be the one containing the first items of the
     * parameter collections.
     * 
     * E.g. for
     *   (asList(1, 2, 3), ["a", "b"])
     * the results will be
     *   [(1, "a"), (2, "a"), (3, "a"), (1, "b"), (2, "b"), (3, "b")]
     * 
     * The result list will have size <code>firsts.size() * seconds.size()</code>
     */
    public static<A, B> List<Pair<A, B>> generateList(
            Collection<A> firsts, Collection<B> seconds) {
        // Capacity is the product of the two sizes, so an empty collection on either side gives an
        // empty list. Seconds drive the outer loop, so every first is paired with one second
        // before the next second is used.
        final List<Pair<A, B>> result = 
            new ArrayList<Pair<A, B>>(firsts.size() * seconds.size());
        for (B second : seconds) {
            for (A first : firsts) {
                result.add(newPair(first, second));
            }
        }
        return result;
    }
    
    public static<A, B> Collection<A> getFirsts(Collection<Pair<A, B>> col) {
        // The result keeps the iteration order of col and includes null components and duplicates
        // as they appear.
        final Collection<A> firsts = new ArrayList<A>(col.size());
        for (Pair<A, B> pair : col) {
            firsts.add(pair.first);
        }
        return firsts;
    }

    public static<A, B> Collection<B> getSeconds(Collection<Pair<A, B>> col) {
        final Collection<B> seconds = new ArrayList<B>(col.size());
        for (Pair<A, B> pair : col) {
            seconds.add(pair.second);
        }
        return seconds;
    }
    
	/**
	 * Constructeur an <code>A</code> and and a <code>B</code>.
	 * 
	 * @param first
	 *        the first object in the <code>Pair<A,B></code>
	 * @param second
	 *        the second object in the pair
	 */
	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Returns the first component of this pair.
	 * 
	 * @return the first component.
	 */
	@Override
	public A getFirst() {
		return first;
	}
	
	/**
	 * Returns the second component of this pair.
	 * 
	 * @return the second component.
	 */
	@Override
	public B getSecond() {
		return second;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null components count as 0, so Pair(null, null) hashes to 31 * 31 = 961 and Pair(1,
		// null) to 31 * (31 + 1) = 992.
		result = prime * result + ((this.first == null) ? 0 : this.first.hashCode());
		result = prime * result + ((this.second == null) ? 0 : this.second.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Any IPair with equal components matches, not only a Pair, and the other object's
		// components are read through its getters.
		if (!(obj instanceof IPair<?, ?>))
			return false;
		final IPair<?, ?> other = (IPair<?, ?>) obj;
		if (this.first == null) {
			if (other.getFirst() != null)
				return false;
		} else if (!this.first.equals(other.getFirst()))
			return false;
		if (this.second == null) {
			if (other.getSecond() != null)
				return false;
		} else if (!this.second.equals(other.getSecond()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "(" + this.first + ", " + this.second + ")";
	}
}
