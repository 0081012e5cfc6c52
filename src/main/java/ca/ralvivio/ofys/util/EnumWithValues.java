/*
 * Looks up an enum constant from the integer value stored for it.
 */
package ca.ralvivio.ofys.util;

/**
 * Finds an enum constant by its value.
 */
public final class EnumWithValues {

	private EnumWithValues() {
	}

	/**
	 * The constant of the given value; null for a null value.
	 * 
	 * @throws IllegalArgumentException
	 *             when no constant has the value
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T> & EnumWithValue> T from(Class<?> clazz, Integer value) {
		if (value == null)
			return null;
		// A linear search in which the first constant with the value wins. A class that is not an
		// enum has no constants array, so the loop throws NullPointerException.
		for (Object constant : clazz.getEnumConstants())
			if (((EnumWithValue) constant).getValue() == value.intValue())
				return (T) constant;
		throw new IllegalArgumentException("No " + clazz.getName() + " has the value " + value);
	}
}
