/*
 * Shows a small modal window that counts down the minutes before a database update, and blocks the
 * caller until that window closes. A background thread wakes each minute, lowers the shared
 * timeBeforeStart and moves onto the UI thread. There it refreshes the message and stores the
 * remaining minutes in preferences.global_preferences. The window closes when the count reaches 0,
 * when the user presses the start-now button, or when stop disposes it.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DatabaseUpdateDialog {
	private static final String MISE_A_JOUR_BASE_DE_DONNEES = Messages.getString("DatabaseUpdateDialog.MISE_A_JOUR_BASE_DE_DONNEES"); //$NON-NLS-1$
	static final String LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR_DANS_ = Messages.getString("DatabaseUpdateDialog.LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR_DANS_"); //$NON-NLS-1$
	static final String _MINUTES_ = Messages.getString("DatabaseUpdateDialog._MINUTES_"); //$NON-NLS-1$
	static final String IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER = Messages.getString("DatabaseUpdateDialog.IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER"); //$NON-NLS-1$
	private static final String DEBUTER_MAINTENANT = Messages.getString("DatabaseUpdateDialog.DEBUTER_MAINTENANT");
	Shell shell;
	Color white;
	Label lblNote;
	/**
	 * Minutes left before the update; the UI thread and the countdown thread both write it.
	 */
	int timeBeforeStart = 30;
	public void start(Shell parent, final Connection connection) {
		shell = new Shell (parent,SWT.APPLICATION_MODAL);
		shell.setText(MISE_A_JOUR_BASE_DE_DONNEES);
		shell.setLayout(new FormLayout());
		lblNote = new Label (shell, SWT.NONE);
		// Created for each dialog and released by the dispose listener below.
		white = new Color (shell.getDisplay(), 255,255,255);
		lblNote.setBackground(white);
		lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR_DANS_ + timeBeforeStart + _MINUTES_ + '\r' + IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);
		Button btnStart = new Button(shell, SWT.PUSH);
		btnStart.setText(DEBUTER_MAINTENANT);
		btnStart.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Zero also ends the countdown thread: at its next wake-up it finds the shell
				// disposed and stops its loop.
				timeBeforeStart = 0;
				shell.close();
			}
		});

		shell.setBackground(white);
		shell.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// Draws a frame around the whole shell.
				e.gc.drawRectangle(0, 0, shell.getSize().x, shell.getSize().y);
			}
		});

		shell.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed( DisposeEvent e) {
				white.dispose();
			}			
		});

		
		FormData data = new FormData();
		data.left = new FormAttachment(0, 50);
		data.right = new FormAttachment(100, -50);
		data.top = new FormAttachment(0, 10);
		lblNote.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(50, -75);
		data.top = new FormAttachment(lblNote, 5);
		data.bottom = new FormAttachment(100, -10);
		data.width = 170;
		btnStart.setLayoutData(data);
		
		shell.pack();
		// Centres the shell on its parent: a parent at x=100 that is 800 wide, with a shell 400
		// wide, gives x = 100 + (800 - 400) / 2 = 300.
		shell.setLocation (parent.getLocation().x + ((parent.getSize().x - shell.getSize().x) / 2), parent.getLocation().y + ((parent.getSize().y - shell.getSize().y) / 2));
		shell.open();
		new Thread() {
			public void run() {
				try {
					while (timeBeforeStart > 0) {
						// Sleeps a full minute before each decrement, so a start value of 30 takes
						// 30 wake-ups before the shell closes.
						Thread.sleep(1000 * 60);
						timeBeforeStart--;
						// SWT widgets may be touched only on the UI thread, so the label update,
						// the database write and the close all go through syncExec.
						Display.getDefault().syncExec(new Runnable() {
							public void run () {
								try {
									if (shell.isDisposed()) {
										// After the button has closed the window the count may
										// already be negative; setting it to 0 ends the while
										// loop.
										timeBeforeStart = 0;										
									} else if (timeBeforeStart > 0) {
										lblNote.setText(LA_BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR_DANS_ + timeBeforeStart + _MINUTES_ + '\r' + IL_EST_IMPORTANT_QUE_TOUTES_LES_APPLICATIONS_MEDOFFICE_EXCEPTE_CELLECI_SOIT_FERMEES_AVANT_DE_DEBUTER);
										Statement stmtUpdateGlobalPref = connection.createStatement();
										// Stores the remaining minutes on the given connection,
										// for example 29 after the first minute.
										stmtUpdateGlobalPref.executeUpdate("update preferences.global_preferences set time_before_update=" + timeBeforeStart);
										stmtUpdateGlobalPref.close();
									} else {
										shell.close();
									}
								} catch (Exception err) {
									LibPlugin.log("erreur", err);
								}
							}
						});
					}
				} catch (Exception err) {
					LibPlugin.log("erreur", err);
				}
			}
		}.start();
		
		// Runs the event loop here, so start returns only after the shell is disposed.
		while(!shell.isDisposed()) {
			if (!(Display.getDefault().readAndDispatch()))
				Display.getDefault().sleep();
		}
	}
	
	/**
	 * start must have been called first; otherwise shell is null.
	 */
	public void stop() {
		shell.dispose();
	}
}
