/*
 * Callbacks that update appointment displays, either wholly or for one element, with a narrower
 * reload limited to the appointment text.
 */
package ca.ralvivio.dossier.lib;

/**
 * A view or editor showing appointments, refreshed and reloaded by IntroPlugin when an
 * appointment date changes; refresh() is the periodic refresh of the open appointment editors.
 */
public interface IAppointmentRefresher {
	public void refresh();
	public void refresh(Object element);
	public void reload(Object element);
	public void reloadOnlyApptText(Object element);
}
