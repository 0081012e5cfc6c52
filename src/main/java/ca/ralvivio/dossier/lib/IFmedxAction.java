/*
 * Declares a save action that reports success as a boolean, plus a cancel action.
 */
package ca.ralvivio.dossier.lib;

public interface IFmedxAction {
        public boolean save();
        public void    cancel();

}
