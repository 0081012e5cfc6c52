/*
 * Two environments, PRODUCTION and TEST, mapped to the ints 1 and 2 through getValue.
 */
package ca.ralvivio.dossier;

public enum XClientEnvironment implements EnumWithValue {
  PRODUCTION (1),
  TEST(2);

  public final int value;

  private XClientEnvironment(int value) { this.value = value ; }

  public int getValue() { return value; }
}
