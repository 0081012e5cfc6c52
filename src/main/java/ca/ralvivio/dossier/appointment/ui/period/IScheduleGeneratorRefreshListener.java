/*
 * Declares two callbacks, weekAdded and refresh, with no arguments or results.
 */
package ca.ralvivio.dossier.appointment.ui.period;

public interface IScheduleGeneratorRefreshListener {
	public void weekAdded();

	public void refresh();
}
