/*
 * Two small helpers: equality that accepts nulls, and building a list that can grow.
 */
package ca.ralvivio.ofys.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small helpers.
 */
public final class MiscUtil {

	private MiscUtil() {
	}

	/** Equal, or both null. */
	public static boolean areObjectsEquals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/** A new list holding the items, which may be changed. */
	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		// Unlike Arrays.asList, the result is an ArrayList, so items can later be added or
		// removed.
		List<T> list = new ArrayList<T>(items.length);
		Collections.addAll(list, items);
		return list;
	}
}
