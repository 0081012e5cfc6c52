/*
 * Shows a modal notice that the database is about to be updated, then blocks until that notice
 * closes. start lays out a label and a start button, centers the shell over the parent, and runs
 * an event loop until the shell is disposed. With an H2 dialect the shell closes at once.
 * Otherwise a background task counts timeBeforeStart down one step per minute from 10 and, on the
 * UI thread, writes the remaining count to preferences.global_preferences.time_before_update. The
 * shell closes when the count reaches zero or when the button is pressed.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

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
	private static final String MISE_A_JOUR_BASE_DE_DONNEES = Messages.getString("DatabaseUpdateDialog.MISE_A_JOUR_BASE_DE_DONNEES"); //$NON-NLS-1$
	static final String LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR = Messages.getString("DatabaseUpdateDialog.LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR"); //$NON-NLS-1$
	static final String IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER = Messages.getString("DatabaseUpdateDialog.IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER"); //$NON-NLS-1$
	private static final String DEBUTER_MAINTENANT = Messages.getString("DatabaseUpdateDialog.DEBUTER_MAINTENANT"); //$NON-NLS-1$

	Shell shell;
	Label lblNote;
	/**
	 * Minutes left before the update starts. It is shared between the UI thread and the background
	 * task, and setting it to 0 ends the task's loop.
	 */
	int timeBeforeStart = 10;

	public void start(Shell parent, final Connection connection) {
		shell = new Shell(parent, SWT.APPLICATION_MODAL);
		shell.setText(MISE_A_JOUR_BASE_DE_DONNEES);
		shell.setLayout(new FormLayout());

		lblNote = new Label(shell, SWT.NONE);
		lblNote.setBackground(LibPlugin.white);
		lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR + '\r' + IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);

		Button btnStart = new Button(shell, SWT.PUSH);
		btnStart.setText(DEBUTER_MAINTENANT);
		btnStart.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Zeroing the count before closing lets the background loop stop after its current
				// sleep.
				timeBeforeStart = 0;
				shell.close();
			}
		});

		shell.setBackground(LibPlugin.white);
		// Draws a rectangle over the shell's full size, which acts as a border.
		shell.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawRectangle(0, 0, shell.getSize().x, shell.getSize().y);
			}
		});

		FormData data = new FormData();
		data.left = new FormAttachment(0, 50);
		data.right = new FormAttachment(100, -50);
		data.top = new FormAttachment(0, 10);
		lblNote.setLayoutData(data);

		data = new FormData();
		// The left edge sits 75 px left of center and the width is 170, so the button lands close
		// to center.
		data.left = new FormAttachment(50, -75);
		data.top = new FormAttachment(lblNote, 5);
		data.bottom = new FormAttachment(100, -10);
		data.width = 170;
		btnStart.setLayoutData(data);

		shell.pack();
		// Centers the shell on the parent. With the parent at x 100, parent width 800 and shell
		// width 400, x is 100 + (800 - 400) / 2 = 300.
		shell.setLocation(parent.getLocation().x + (parent.getSize().x - shell.getSize().x) / 2, parent.getLocation().y + (parent.getSize().y - shell.getSize().y) / 2);
		shell.open();
		
		if (ConnectionFactory.isPatientRecordDialectH2()) {
			timeBeforeStart = 0;
			shell.close();
		} else {
			Runnable run = new Runnable() {
				public void run() {
					try {
						// Each pass sleeps one minute and then decrements. The first write
						// therefore stores 9, and the default wait totals ten minutes.
						while (timeBeforeStart > 0) {
							Thread.sleep(60000); // une min
							timeBeforeStart--;
							// The label update, the database write and the close all run on the UI
							// thread through syncExec, because SWT widgets may only be touched
							// there.
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									try {
										// A shell already closed by the button is disposed, so
										// setting the count to zero ends the loop.
										if (shell.isDisposed())
											timeBeforeStart = 0;
										else if (timeBeforeStart > 0) {
											lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR + '\r' + IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);
											// The remaining minutes are written to the preferences
											// table on every tick while the count is still above
											// zero.
											Statement statement = connection.createStatement();
											statement.executeUpdate("update preferences.global_preferences set time_before_update=" + timeBeforeStart);
											statement.close();
										}
										else {
											// Reached when the count hits zero. Closing the shell
											// ends the event loop in start.
											shell.close();
										}
									} catch (Exception e) {
										LibPlugin.log("erreur", e);
									}
								}
							});
						}
					} catch (Exception e) {
						LibPlugin.log("erreur", e);
					}
				}
			};
			
			BaseEditor.threadExecutor.execute(run);

		}
		// Keeps start blocking, while still dispatching UI events, until the shell is disposed.
		while (!shell.isDisposed()) {
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
		}
	}

	/**
	 * Only valid after start has created the shell; before that, shell is null.
	 */
	public void stop() {
		shell.dispose();
	}

}
