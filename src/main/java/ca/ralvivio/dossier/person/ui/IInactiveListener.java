/*
 * Callback told of an active-state change, receiving the new state as its only flag.
 */
package ca.ralvivio.dossier.person.ui;

public interface IInactiveListener {
   public void InactiveChanged(boolean isActive);

}
