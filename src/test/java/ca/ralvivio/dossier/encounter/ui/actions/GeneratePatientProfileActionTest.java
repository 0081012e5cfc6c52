/*
 * Reads the plugin.xml on the test class path as a DOM document and checks the interaction command
 * in two ways. Its command element must name GeneratePatientProfileAction as the default handler.
 * No action element may bind to it through definitionId.
 */
package ca.ralvivio.dossier.encounter.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The command that PrescriptionControl.analyseAllProfile executes for the Interactions view, as the
 * bundle's plugin.xml declares it.
 */
public class GeneratePatientProfileActionTest {

	private static final String COMMAND = "ca.ralvivio.dossier.encounter.ui.actions.GeneratePatientProfileAction"; //$NON-NLS-1$

	@Test
	public void theInteractionCommandIsHandledByTheEncounterHandlerAlone() throws Exception {
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/plugin.xml")); //$NON-NLS-1$
		String handler = null;
		NodeList commands = plugin.getElementsByTagName("command"); //$NON-NLS-1$
		for (int i = 0; i < commands.getLength(); i++) {
			// If several command elements share the id, the last one's handler is kept; if none
			// has it, handler stays null and the assertion fails.
			if (COMMAND.equals(((Element) commands.item(i)).getAttribute("id"))) //$NON-NLS-1$
				handler = ((Element) commands.item(i)).getAttribute("defaultHandler"); //$NON-NLS-1$
		}
		assertEquals(GeneratePatientProfileAction.class.getName(), handler);
		// a tool bar action bound to the command would take it over while its action set shows
		NodeList actions = plugin.getElementsByTagName("action"); //$NON-NLS-1$
		for (int i = 0; i < actions.getLength(); i++) {
			// Every action element in the file is checked, whichever action set holds it.
			assertNotEquals(COMMAND, ((Element) actions.item(i)).getAttribute("definitionId")); //$NON-NLS-1$
		}
	}
}
