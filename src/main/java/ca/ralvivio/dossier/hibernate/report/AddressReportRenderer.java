/*
 * Turns one Address into a map from report parameter names to text for the patient address fields.
 * The constructor only stores the address. getAddressInfoForPatient reads it on every call, so
 * changes made to the Address between calls show in the next map.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.Address;

import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

/**
 * Renders a person's address as the pat_addr fields of the Jasper reports.
 */
public class AddressReportRenderer {

	private final Address objectToRender;

	/**
	 * @param address the address to render; null renders every field empty
	 */
	public AddressReportRenderer(Address address) {
		this.objectToRender = address;
	}

	/**
	 * The whole address (pat_addr) and each of its parts (pat_addr_street, _city, _province,
	 * _country, _postal_code, _note); a missing part is empty.
	 */
	public Hashtable<String, String> getAddressInfoForPatient() {
		// A new Hashtable is built on each call, so callers can change it without affecting one
		// another.
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		Address address = this.objectToRender;
		hashtable.put("pat_addr", address == null ? "" : StringUtils.defaultString(address.getText())); //$NON-NLS-1$ //$NON-NLS-2$
		// Street and postal code are put in as the Address returns them, without the defaultString
		// step used for the other parts.
		hashtable.put("pat_addr_street", address == null ? "" : address.getStreet()); //$NON-NLS-1$ //$NON-NLS-2$
		// City, province and country are objects. A null address or a null object gives an empty
		// string; otherwise the object's name is used, with a null name turned into an empty
		// string.
		hashtable.put("pat_addr_city", address == null || address.getCity() == null ? "" : StringUtils.defaultString(address.getCity().getName())); //$NON-NLS-1$ //$NON-NLS-2$
		hashtable.put("pat_addr_province", address == null || address.getProvince() == null ? "" : StringUtils.defaultString(address.getProvince().getName())); //$NON-NLS-1$ //$NON-NLS-2$
		hashtable.put("pat_addr_country", address == null || address.getCountry() == null ? "" : StringUtils.defaultString(address.getCountry().getName())); //$NON-NLS-1$ //$NON-NLS-2$
		hashtable.put("pat_addr_postal_code", address == null ? "" : address.getPostalCode()); //$NON-NLS-1$ //$NON-NLS-2$
		hashtable.put("pat_addr_note", address == null ? "" : StringUtils.defaultString(address.getNote())); //$NON-NLS-1$ //$NON-NLS-2$
		return hashtable;
	}
}
