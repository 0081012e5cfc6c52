package ca.ralvivio.dossier.lib;

import java.io.IOException;

/**
 *Order of Wited object should be correct
 *should be called on close for Flushing and ending writter
 */

public interface IWriteObject {
    public void close() throws IOException;

    /**
     * Each call adds one row built from the given string array.
     */
    public void addRowToFile(String[] value);
}
