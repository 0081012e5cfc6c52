/*
 * Asks for confirmation on ConnectionFactory.shell, so it must run on the UI thread. On OK it
 * queues a workbench close. On cancel it sets time_before_update to 0 in
 * preferences.global_preferences through the connection and logs any failure.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

class ConfirmUpdateRunnable implements Runnable {
	private final Connection connection;

	ConfirmUpdateRunnable(Connection con) {
		connection = con;
	}

	public void run() {
		if (MessageDialog
				.openConfirm(
						ConnectionFactory.shell,
						ConnectionFactory.MISE_A_JOUR,
						ConnectionFactory.LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR)) {
			Display.getDefault().asyncExec(
					new CloseWorkbenchAfterDeclineRunnable(this));
		} else {
			try {
				Statement statement = connection.createStatement();
				statement
						.executeUpdate("update preferences.global_preferences set time_before_update=0");
				statement.close();
			} catch (Exception err) {
				LibPlugin.log("erreur", err);
			}
		}
	}
}
