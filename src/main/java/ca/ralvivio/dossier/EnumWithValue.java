/*
 * Narrows the base enum interface with an int value accessor.
 */
package ca.ralvivio.dossier;

public interface EnumWithValue extends ca.ralvivio.ofys.util.EnumWithValue {
  int getValue();
}
