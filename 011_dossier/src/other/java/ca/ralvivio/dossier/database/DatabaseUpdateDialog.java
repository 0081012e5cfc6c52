/*
 * Shows a modal countdown dialog before a database update and blocks the caller until it closes. A
 * worker thread on BaseEditor.threadExecutor ticks once a minute. On the UI thread it writes the
 * remaining count to preferences.global_preferences.time_before_update, or closes the shell at
 * zero. The start button, the H2 dialect check and stop all end the wait early. timeBeforeStart is
 * shared between the worker and UI threads.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.library.UI;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DatabaseUpdateDialog {
	private static final String MISE_A_JOUR_BASE_DE_DONNEES = Messages
			.getString("DatabaseUpdateDialog.MISE_A_JOUR_BASE_DE_DONNEES"); //$NON-NLS-1$
	static final String LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR = Messages
			.getString("DatabaseUpdateDialog.LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR"); //$NON-NLS-1$
	static final String IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER = Messages
			.getString("DatabaseUpdateDialog.IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER"); //$NON-NLS-1$
	private static final String DEBUTER_MAINTENANT = Messages
			.getString("DatabaseUpdateDialog.DEBUTER_MAINTENANT"); //$NON-NLS-1$
	Shell shell;
	Label lblNote;
	/**
	 * Minutes left before the dialog closes by itself. With 10, the worker writes 9 after one
	 * minute and 1 after nine, then closes the shell after ten.
	 */
	int timeBeforeStart = 10;

	public void start(Shell parent, final Connection connection) {
		shell = new Shell(parent, SWT.APPLICATION_MODAL);

		shell.setText(MISE_A_JOUR_BASE_DE_DONNEES);
		shell.setLayout(new FormLayout());
		lblNote = new Label(shell, SWT.NONE);
		lblNote.setBackground(LibPlugin.white);
		lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR + '\r'
				+ IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);
		Button btnStart = new Button(shell, SWT.PUSH);
		btnStart.setText(DEBUTER_MAINTENANT);
		btnStart.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {

				// Zero makes the worker loop stop at its next tick instead of writing more counts.
				timeBeforeStart = 0;
				shell.close();
			}
		});
		shell.setBackground(LibPlugin.white);
		shell.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				// Draws a rectangle along the shell's edges as a border.
				e.gc.drawRectangle(0, 0, shell.getSize().x, shell.getSize().y);
			}
		});

		FormData data = new FormData();

		data.left = new FormAttachment(0, 50);
		data.right = new FormAttachment(100, -50);
		data.top = new FormAttachment(0, 10);
		lblNote.setLayoutData(data);

		data = new FormData();
		// The button's left edge is 75 pixels left of centre and it is 170 wide, 5 pixels under
		// the label and 10 above the bottom.
		data.left = new FormAttachment(50, -75);
		data.top = new FormAttachment(lblNote, 5);
		data.bottom = new FormAttachment(100, -10);
		data.width = 170;
		btnStart.setLayoutData(data);

		shell.pack();
		UI.centerComposite(shell, parent);
		shell.open();
		// With the H2 dialect the dialog closes at once and no countdown thread starts.
		if (ConnectionFactory.isPatientRecordDialectH2()) {
			timeBeforeStart = 0;
			shell.close();
		} else {
			Runnable run = new Runnable() {

				public void run() {
					try {
						while (timeBeforeStart > 0) {
							Thread.sleep(60000);
							timeBeforeStart--;
							Display.getDefault().syncExec(new Runnable() {

								public void run() {
									try {
										// If the shell was disposed, by the button or by stop, the
										// count is zeroed so the worker loop ends.
										if (shell.isDisposed()) {
											timeBeforeStart = 0;
										} else
											if (timeBeforeStart > 0) {
												lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR
														+ '\r'
														+ IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);
												Statement statement = connection
														.createStatement();
												statement
														.executeUpdate("update preferences.global_preferences set time_before_update="
																+ timeBeforeStart);
												statement.close();
											} else
												shell.close();
									} catch (Exception e) {
										LibPlugin.log("erreur", e);
									}
								}
							});

						}
					} catch (Exception err) {
						LibPlugin.log("erreur", err);
					}
				}
			};
			BaseEditor.threadExecutor.execute(run);
		}
		// Runs the event loop here, so start returns only once the shell is disposed.
		while (!shell.isDisposed()) {
			if (!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
	}

	public void stop() {
		// Ends the event loop in start; this is only valid after start has created the shell.
		shell.dispose();
	}

}
