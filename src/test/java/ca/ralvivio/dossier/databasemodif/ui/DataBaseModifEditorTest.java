/*
 * Builds the editor that the Sql node names by reflection and puts its controls on the test shell.
 * It then drives the editor by typing into its first text field and pressing "Exécuter". A select
 * fills the first table, an update shows a row count in a label, and a select on an unknown column
 * shows a label holding that column's name. All three run one after another on the same editor,
 * and the select and the update both target the row of the logged-in user.
 */
package ca.ralvivio.dossier.databasemodif.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.list.ListDataBaseModif;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Rule;
import org.junit.Test;

/**
 * The SQL console of the vendor-support administrator: opened from his "Sql" node of the dossier
 * tree, it runs the statement typed on the patient record and shows the rows, the count of rows
 * changed, or the database's error.
 */
public class DataBaseModifEditorTest extends SwtTestSupport {

	/**
	 * Field rule built by vendorSupportAdministrator with the patient-record right; its user name
	 * is spliced into every statement below.
	 */
	@Rule
	public LoggedInUser support = LoggedInUser.vendorSupportAdministrator(GlobalPreference.RIGHT_PATIENT_RECORD);

	/**
	 * Collects the text of every Label under the shell, so a message is found wherever the editor
	 * placed it; it is rebuilt on each call, so it reflects the latest run.
	 */
	private List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (Label label : findAll(shell, Label.class))
			texts.add(label.getText());
		return texts;
	}

	@Test
	public void theStatementTypedRunsOnThePatientRecord() throws Exception {
		// getInstance is called with null; isShowRightOk must be true for this user, or the test
		// stops here.
		ListDataBaseModif node = ListDataBaseModif.getInstance(null);
		assertTrue(node.isShowRightOk());
		// the editor the node names, registered under its class name
		DataBaseModifEditor editor = (DataBaseModifEditor) Class.forName(node.getEditorClass()).getDeclaredConstructor().newInstance();
		// The input comes from the node, as the tree would hand it over; the toolkit is set
		// directly before createMyControl builds the controls on the shell.
		editor.setEditorInput(node.getEditorInput());
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		// Index 0 of each kind: the first Text is taken as the statement box and the first Table
		// as the result grid.
		Text sql = findAll(shell, Text.class).get(0);
		Table rows = findAll(shell, Table.class).get(0);

		sql.setText("select name_user, is_admin from users.user_table where name_user = '" + support.getUser().getName() + "'");
		press(shell, "Exécuter");
		assertEquals(1, rows.getItemCount());
		assertEquals(support.getUser().getName(), rows.getItem(0).getText(0));
		// The second cell is the is_admin column of that user's row, shown as the text "2".
		assertEquals("2", rows.getItem(0).getText(1));

		sql.setText("update users.user_table set must_change_password = 1 where name_user = '" + support.getUser().getName() + "'");
		press(shell, "Exécuter");
		// The whole label list is the failure message, so a mismatch shows every label text;
		// exactly one row changes because the where clause names one user.
		assertTrue(labels().toString(), labels().contains("1 ligne(s) affectée(s)"));

		sql.setText("select nothing from users.user_table");
		press(shell, "Exécuter");
		// The column does not exist, so the run fails; only the text NOTHING is looked for inside
		// some label, not the full error message.
		assertTrue(labels().toString(), labels().stream().anyMatch(text -> text.contains("NOTHING")));
	}
}
