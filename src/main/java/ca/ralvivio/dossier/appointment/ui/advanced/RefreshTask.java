/*
 * Periodically refreshes open appointment editors on the UI thread and stops itself once none
 * remain.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.intro.IntroPlugin;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

class RefreshTask extends TimerTask
{
    @Override
    public void run()
	{
    	Display.getDefault().asyncExec(new Runnable() {
			@Override
            public void run()
			{
                // Stop refreshing once no appointment editor is left open
                if (IntroPlugin.getDefault().refreshAppointmentsEditors() == 0) {
                    cancel();
                    // Clearing the shared field lets the next page creation schedule a fresh task.
                    AdvancedAppointementMultiEditor.task = null;
                }
			}
		});

	}

}
