/*
 * Holds a client's identity as a map for the remote import call, with the folder number sent under
 * the key ref.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import java.util.HashMap;

public class Client extends HashMap<String, Object>
{
    private static final long serialVersionUID = 0x9FBF1;
    
    public Client(String name, String assuranceNumber, String folderNumber, Boolean speakFrench, Boolean isMale)
    {
        put("name", name == null ? "" : name);
        put("ref", folderNumber == null ? "" : folderNumber);
        put("assurance_number", assuranceNumber == null ? "" : assuranceNumber);
        // A null flag defaults to true instead of being left out.
        put("speak_french", speakFrench == null ? true : speakFrench);
        put("is_male", isMale == null ? true : isMale);
    }
}
