/*
 * Declares activation of a page chosen by an integer index.
 */
package ca.ralvivio.dossier.lib;

public interface IPageEditor {
   public void activateThisPage( int i );

}
