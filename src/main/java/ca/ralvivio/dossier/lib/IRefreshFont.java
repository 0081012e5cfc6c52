/*
 * Declares a single no-argument hook for refreshing fonts.
 */
package ca.ralvivio.dossier.lib;

public interface IRefreshFont {
        public void refreshFont();
}
