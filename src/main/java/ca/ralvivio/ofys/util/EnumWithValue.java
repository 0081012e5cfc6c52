package ca.ralvivio.ofys.util;

/**
 * An enum constant with an integer value of its own, the value stored for it.
 */
public interface EnumWithValue {
	int getValue();
}
