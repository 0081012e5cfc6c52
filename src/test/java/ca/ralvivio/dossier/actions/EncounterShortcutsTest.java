/*
 * Reads the bundle's plugin.xml from the classpath and follows its preferenceCustomization
 * property to the preferences file, where the active key scheme is named. It checks that this
 * scheme extends the default one and that Ctrl+3 is bound in it to the fourth encounter type's
 * action.
 */
package ca.ralvivio.dossier.actions;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Ctrl+3 (a new encounter of the fourth type) is bound in the key scheme the product makes active,
 * a child of the default scheme, so that it wins over the platform's own Ctrl+3.
 */
public class EncounterShortcutsTest {

	@Test
	public void ctrl3IsBoundInTheProductsActiveScheme() throws Exception {
		Document plugin;
		try (InputStream in = getClass().getResourceAsStream("/plugin.xml")) {
			plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		Properties preferences = new Properties();
		// The resource name is the value attribute of the property element whose name is
		// preferenceCustomization.
		try (InputStream in = getClass().getResourceAsStream("/" + attribute(plugin, "property", "name", "preferenceCustomization", "value"))) {
			preferences.load(in);
		}
		String scheme = preferences.getProperty("org.eclipse.ui/KEY_CONFIGURATION_ID");

		assertEquals("org.eclipse.ui.defaultAcceleratorConfiguration", attribute(plugin, "scheme", "id", scheme, "parentId"));
		// M1 is the platform's modifier for Ctrl, or Command on macOS.
		assertEquals(scheme, attribute(plugin, "key", "sequence", "M1+3", "schemeId"));
		assertEquals(CreateEncounter3Action.class.getName(), attribute(plugin, "key", "sequence", "M1+3", "commandId"));
	}

	/** The attribute wanted of the element whose attribute key has the value; null if none. */
	private static String attribute(Document document, String element, String key, String value, String wanted) {
		// getElementsByTagName searches the whole document in order; the first element whose key
		// attribute matches wins, and an absent attribute reads as an empty string, so only a
		// missing element gives null.
		NodeList elements = document.getElementsByTagName(element);
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			if (e.getAttribute(key).equals(value))
				return e.getAttribute(wanted);
		}
		return null;
	}
}
