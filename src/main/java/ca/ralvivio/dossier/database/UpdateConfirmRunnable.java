/*
 * Asks the user, on ConnectionFactory's shell, whether to restart for a pending update. Confirming
 * queues a workbench close. Declining sets time_before_update to 0 in the global preferences
 * table.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

class UpdateConfirmRunnable implements Runnable {
	private final Connection connection;

	UpdateConfirmRunnable(Connection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
			if (MessageDialog.openConfirm((ConnectionFactory.shell), ConnectionFactory.MISE_A_JOUR, ConnectionFactory.LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR)) {				
				// Queued with asyncExec, so the close runs after this dialog call has returned.
				Display.getDefault().asyncExec(new UpdateConfirmRestartRunnable(this));
			} else {
				try {
					Statement stmtUpdateGlobalPref = connection.createStatement();
					stmtUpdateGlobalPref.executeUpdate("update preferences.global_preferences set time_before_update=0");
					stmtUpdateGlobalPref.close();
				} catch (Exception err) {
					LibPlugin.log("erreur", err);
				}
			}
		
	}
}
