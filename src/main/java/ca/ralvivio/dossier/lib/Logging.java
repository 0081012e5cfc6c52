/*
 * Declares an empty class with no fields or methods.
 */
package ca.ralvivio.dossier.lib;

public class Logging {
}
