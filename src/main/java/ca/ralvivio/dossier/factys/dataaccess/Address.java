/*
 * Holds a postal address as a string-keyed map for the remote import call, using the key names the
 * server expects.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import java.util.HashMap;

public class Address extends HashMap<String, Object>
{
    private static final long serialVersionUID = 0x1E306;

    public Address(String street, String city, String zip, String phone, String stateName, String stateCode, String country, String countryCode)
    {
        // Each null argument is stored as an empty string, so all eight keys are always present
        // and no value is null.
        put("street", street == null ? "" : street);
        put("city", city == null ? "" : city);
        put("zip", zip == null ? "" : zip);
        put("phone", phone == null ? "" : phone);
        put("state_name", stateName == null ? "" : stateName);
        put("state_code", stateCode == null ? "" : stateCode);
        put("country_name", country == null ? "" : country);
        put("country_code", countryCode == null ? "" : countryCode);
    }
}
