/*
 * Saves a patient who has a treating professional and writes a small temporary image file.
 * ScanEditor then adds the file and saves it. The test checks the stored PatientImage through
 * PatientImageDAO, and the patient's node in the scan tree through ListScanedPatient and
 * PatientImageInfoDAO. Login happens once per class. The doctor's Person and Professionnal are
 * saved before the patient that refers to them.
 */
package ca.ralvivio.scan.ui.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.PatientImageDAO;
import ca.ralvivio.dossier.hibernate.dao.PatientImageInfoDAO;
import ca.ralvivio.dossier.list.scan.ListScanedPatient;
import ca.ralvivio.dossier.list.scan.ListScannedType;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scan editor on a ScanImageContainer of a patient, on a shell under Xvfb without the
 * workbench: an image file added as the file dialog adds it, saved by the editor and read back as
 * a document of the patient.
 */
public class ScanEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void anAddedImageIsSavedAsADocumentOfThePatient() throws Exception {
		Person person = new Person();
		person.setFirstName("Marc");
		person.setLastName("Scanné");
		person.setGender("M");
		person.setBirthDate(new GregorianCalendar(1975, Calendar.MAY, 4));
		Person doctorPerson = new Person();
		doctorPerson.setFirstName("Anne");
		doctorPerson.setLastName("Traitante");
		doctorPerson.setGender("F");
		// The doctor's person is saved before the Professionnal that points to it, and both before
		// the patient.
		doctorPerson.save();
		Professionnal doctor = new Professionnal();
		doctor.setPerson(doctorPerson);
		doctor.setCode("12345");
		BaseProfessionnalDAO.getInstance().save(doctor);
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber("901");
		patient.setTreatingProfessionnal(doctor);
		// The patient's person is saved first, then the patient.
		person.save();
		patient.save();
		ScanImageContainer input = new ScanImageContainer();
		input.setPatient(patient);
		// The document type given here must come back unchanged on the saved image.
		input.setType(Integer.valueOf(2));
		File file = File.createTempFile("scan", ".png");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		// These exact bytes are compared with the stored picture, so the editor must store the
		// file content unaltered.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(file.toPath(), bytes);

		ScanEditor editor = new ScanEditor();
		editor.setEditorInput(input);
		// the editor's own controls, as createPartControl makes them in its form (whose font refresh
		// reads the preference store of the plug-in's bundle, which plain JUnit has not)
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		// The file is passed in as the file dialog would pass it. Adding it must make the editor
		// dirty.
		editor.addImage(file);
		assertTrue(editor.isDirty());
		assertTrue(editor.doSave());

		// Exactly one image must exist for the patient, named after the temporary file (random
		// part included), with the container's type and identical bytes.
		List<PatientImage> images = PatientImageDAO.getInstance().findByPatient(patient);
		assertEquals(1, images.size());
		assertEquals(file.getName(), images.get(0).getName());
		assertEquals(Integer.valueOf(2), images.get(0).getDocumentType());
		assertArrayEquals(bytes, images.get(0).getPicture());

		// the patient's node of the tree: the document is to see by the treating professional, under
		// "À voir", and each document type has its icon
		ScanImageContainer node = new ScanImageContainer();
		node.setPatient(patient);
		ListScanedPatient scanned = ListScanedPatient.getInstance(null, node);
		// The node's text is the scanned-document label, then the count 1, then the to-see label.
		assertEquals(Messages.getString("ListScaned.DOCUMENT_SCAN") + 1 + Messages.getString("ListScaned.TO_SEE"), scanned.getText()); //$NON-NLS-1$ //$NON-NLS-2$
		// With the treating professional and status set on the node, the info DAO must find that
		// one document.
		node.setProfessionnal(doctor);
		node.setStatus(Integer.valueOf(0));
		assertEquals(1, PatientImageInfoDAO.getInstance().findNameByScanImageContainer(node).size());
		// Every type child must carry an icon. The assertion message is the child's text, so a
		// failure names the type.
		for (Object child : scanned.getChildren()) {
			if (child instanceof ListScannedType) {
				assertNotNull(((ListScannedType) child).getText(), ((ListScannedType) child).getImage());
			}
		}
	}
}
