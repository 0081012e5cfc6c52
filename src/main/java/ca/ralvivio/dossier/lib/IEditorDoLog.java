/*
 * Declares a single callback that receives one log message string.
 */
package ca.ralvivio.dossier.lib;

public interface IEditorDoLog {
    public void doLog( String message );
}
