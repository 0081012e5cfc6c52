/*
 * Converts between an EnumSet and the single Integer that stores it, keeping null as null in both
 * directions.
 */
package ca.ralvivio.ofys.util;

import java.util.EnumSet;

/**
 * Stores a set of enum constants in one integer: the bitwise or of their values,
 * so each value must be a distinct power of two.
 */
public final class EnumWithValueFactory {

	private EnumWithValueFactory() {
	}

	/**
	 * The constants whose value bits are all set in the integer; null for null.
	 */
	public static <E extends Enum<E> & EnumWithValue> EnumSet<E> fromSet(Class<E> clazz, Integer value) {
		if (value == null)
			return null;
		EnumSet<E> set = EnumSet.noneOf(clazz);
		// Example: with values A=1, B=2, C=4, the integer 5 gives {A, C}, and to({A, C}) gives 5
		// again; a constant of value 0 matches every integer.
		for (E constant : clazz.getEnumConstants())
			if ((value.intValue() & constant.getValue()) == constant.getValue())
				set.add(constant);
		return set;
	}

	/**
	 * The bitwise or of the values of the set; null for null.
	 */
	public static <E extends Enum<E> & EnumWithValue> Integer to(EnumSet<E> set) {
		if (set == null)
			return null;
		int value = 0;
		for (E constant : set)
			value |= constant.getValue();
		return Integer.valueOf(value);
	}
}
