/*
 * Combines hashes in sequence: each call multiplies the running value by 37 and adds the next
 * object's hash, so the same fields in another order give another result.
 */
package ca.ralvivio;

/**
 * Builds hash codes field by field: start from a seed, then
 * result = HashCodeUtil.hash(result, field) for each field.
 */
public final class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	private HashCodeUtil() {
	}

	/** The hash of the seed combined with the object's hash (0 for null). */
	public static int hash(int seed, Object object) {
		return ODD_PRIME_NUMBER * seed + (object == null ? 0 : object.hashCode());
	}
}
