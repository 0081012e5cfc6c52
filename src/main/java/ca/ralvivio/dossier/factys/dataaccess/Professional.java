/*
 * Holds a professional's name, folder number under the key ref, and sex flag as a map for the
 * remote import call.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import java.util.HashMap;

public class Professional extends HashMap<String, Object>
{
    private static final long serialVersionUID = 0x1E240;
    
    public Professional(String name, String folderNumber, Boolean isMale)
    {
        put("name", name == null ? "" : name);
        put("ref", folderNumber == null ? "" : folderNumber);
        // A null isMale defaults to true.
        put("is_male", isMale == null ? true : isMale);
    }
}
