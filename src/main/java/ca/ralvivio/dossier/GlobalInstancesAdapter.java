/*
 * No-op implementation of all three listener callbacks; subclasses override only the events they
 * need.
 */
package ca.ralvivio.dossier;

public class GlobalInstancesAdapter implements GlobalInstances.GlobalInstancesListener {

	@Override
	public void sessionChanged() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void preSessionChanged() {
	}

}
