package ca.ralvivio.dossier;

/**
 * Gives an enum an explicit integer value.
 */
public interface EnumWithValue {
  int getValue();
}
