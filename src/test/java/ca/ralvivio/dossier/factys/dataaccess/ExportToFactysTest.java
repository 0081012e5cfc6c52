/*
 * Starts a local server on its fixed port for one login code, logs in, and exports two patients,
 * each with a professional and an address. It then reads what the server holds and tries a login
 * with a code the server does not know. The server is stopped in finally, so a failing assertion
 * does not leave the port taken.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ca.ralvivio.dossier.factys.server.FactysServer;

import java.util.Map;

import org.junit.Test;

/**
 * Patients exported to the clinic's Factys server (its stand-in on this machine, named erp.example
 * by the tests' hosts file), as the patient export sends them: the server holds each client with
 * its address and treating professional, and refuses a client code it does not hold.
 */
public class ExportToFactysTest {

	@Test
	public void exportedPatientsAreHeldAndAnUnknownClientCodeIsRefused() throws Exception {
		FactysServer factys = new FactysServer(FactysServer.PORT, "00000"); //$NON-NLS-1$
		factys.start();
		try {
			new Connection("00000"); //$NON-NLS-1$
			assertEquals(Boolean.TRUE, Accessor.exportClientToFactys(new Client("Tremblay, Marie", "", "000002", Boolean.TRUE, Boolean.FALSE), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					new Professional("Roy, Julie", "12345", Boolean.TRUE), //$NON-NLS-1$ //$NON-NLS-2$
					new Address("12 rue Principale", "Quebec", "G1A1A1", "", "QC", "QC", "Canada", "CA"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			assertEquals(Boolean.TRUE, Accessor.exportClientToFactys(new Client("Gagnon, Paul", "", "000003", Boolean.TRUE, Boolean.TRUE), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					new Professional("Bouchard, Luc", "67890", Boolean.TRUE), //$NON-NLS-1$ //$NON-NLS-2$
					new Address("45 boul. Laurier", "Quebec", "G1V2M2", "", "QC", "QC", "Canada", "CA"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

			// The server's holdings for the login code are keyed by client code. Each entry is a
			// map with nested address and professional maps.
			Map<String, Map<String, Object>> held = factys.clients("00000"); //$NON-NLS-1$
			assertEquals("12 rue Principale", ((Map<?, ?>) held.get("000002").get("address")).get("street")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertEquals("67890", ((Map<?, ?>) held.get("000003").get("professional")).get("ref")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			try {
				// A code other than the one the server was started with must make the login throw.
				// Reaching fail() means the code was accepted.
				new Connection("99999"); //$NON-NLS-1$
				fail();
			} catch (FactysFailedLoginException e) {
				// the export's "Erreur lors de l'authentification au serveur Factys."
			}
		} finally {
			factys.stop();
		}
	}
}
