/*
 * Drives AddressControl for the person of a saved patient. A first address is typed and saved with
 * SAVE_NEW, which must leave the postal code field empty, and then a second address is typed and
 * saved with SAVE. The person is then saved, and the postal codes of its addresses are read back
 * and compared.
 */
package ca.ralvivio.dossier.person.ui.address;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.Rule;
import org.junit.Test;

/**
 * The patient editor's address section: an address entered after another with "Enregistrer et
 * suivant" starts with an empty postal code and keeps the one typed in it.
 */
public class AddressControlTest extends SwtTestSupport {

	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD, User.GROUP_RIGHT_ALL);

	@Test
	public void eachAddressKeepsItsOwnPostalCode() {
		Person person = TestDatabases.newPatient("Marc", "Lavoie", "M", new GregorianCalendar(1970, 0, 5), "803").getPerson();
		// The toolkit builds the section that holds the control and is disposed at the end of the
		// test.
		FormToolkit toolkit = new FormToolkit(display);
		AddressControl address = new AddressControl(toolkit.createSection(shell, Section.TWISTIE), toolkit);
		address.setCurrentPerson(person);
		// The fields are typed only after createNew, which starts the first address.
		address.createNew();
		type(address.txtStreet.getMyText(), "12 rue Laurier");
		type(address.txtPostalCode.myText, "H2V4G8");
		press(address, BaseSwitchTable.SAVE_NEW);
		// After SAVE_NEW the postal code field must be empty; a code carried over would be saved
		// on the second address as well.
		assertEquals("", address.txtPostalCode.myText.getText());
		type(address.txtStreet.getMyText(), "800 rue Sherbrooke");
		type(address.txtPostalCode.myText, "H3A1B2");
		press(address, BaseSwitchTable.SAVE);

		// The addresses are read from the person only after it is saved.
		person.save();
		List<String> postalCodes = new ArrayList<String>();
		for (Object saved : person.getAddress().getAll())
			postalCodes.add(((Address) saved).getPostalCode());
		// The codes are sorted so that the check does not depend on the order in which getAll
		// returns the addresses.
		Collections.sort(postalCodes);
		assertEquals("[H2V4G8, H3A1B2]", postalCodes.toString());
		toolkit.dispose();
	}
}
