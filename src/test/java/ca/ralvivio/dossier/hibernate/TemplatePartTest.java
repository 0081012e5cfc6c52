package ca.ralvivio.dossier.hibernate;

import static org.junit.Assert.assertNull;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The templates imported from their XML (java.beans.XMLDecoder) into the Derby patient_record of
 * TestDatabases, logged in as the main administrator.
 */
public class TemplatePartTest {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the failed import is logged
		TestDatabases.startLibraryPlugins();
	}

	/** A template whose first field the database refuses is neither returned nor offered. */
	@Test
	public void aTemplateImportedWithoutAllItsFieldsIsNotKept() throws Exception {
		// two fields: the second is saved first, then the first one's label is longer than the
		// database keeps (32672 characters)
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
				+ " <object class=\"ca.ralvivio.dossier.hibernate.TemplatePart\">\n"
				+ "  <void property=\"name\"><string>EXAMEN PHYSIQUE</string></void>\n"
				+ "  <void property=\"description\"><string>Examen physique</string></void>\n"
				+ "  <void property=\"ordre\"><int>1</int></void>\n"
				+ "  <void method=\"addAllFields\">\n"
				+ "   <object class=\"java.util.ArrayList\">\n"
				+ "    <void method=\"add\">\n"
				+ "     <object class=\"ca.ralvivio.dossier.hibernate.Field\">\n"
				+ "      <void property=\"fieldName\"><object class=\"ca.ralvivio.dossier.hibernate.FieldName\">"
				+ "<void property=\"name\"><string>CONSIGNES</string></void></object></void>\n"
				+ "      <void property=\"label\"><string>" + "Consignes ".repeat(3300) + "</string></void>\n"
				+ "      <void property=\"typeField\"><int>0</int></void>\n"
				+ "      <void property=\"nextField\">\n"
				+ "       <object class=\"ca.ralvivio.dossier.hibernate.Field\">\n"
				+ "        <void property=\"fieldName\"><object class=\"ca.ralvivio.dossier.hibernate.FieldName\">"
				+ "<void property=\"name\"><string>POIDS</string></void></object></void>\n"
				+ "        <void property=\"label\"><string>Poids</string></void>\n"
				+ "        <void property=\"typeField\"><int>0</int></void>\n"
				+ "       </object>\n"
				+ "      </void>\n"
				+ "     </object>\n"
				+ "    </void>\n"
				+ "   </object>\n"
				+ "  </void>\n"
				+ " </object>\n"
				+ "</java>\n";

		assertNull(TemplatePart.importFromXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertNull(BaseTemplatePartDAO.getInstance().findByName("EXAMEN PHYSIQUE"));
	}
}
