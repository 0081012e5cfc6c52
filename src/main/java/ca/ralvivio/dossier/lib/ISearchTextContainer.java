package ca.ralvivio.dossier.lib;

/**
 * Declares a receiver that is handed an ISearchText instance.
 */
public interface ISearchTextContainer {
   void setSearchText( ISearchText sT );
}
