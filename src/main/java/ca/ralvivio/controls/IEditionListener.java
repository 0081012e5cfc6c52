/*
 * Callback taken by addEditionListener of BaseSwitchTable and of ListTable.
 */
package ca.ralvivio.controls;

/**
 * Told when an edited control becomes dirty or clean; isTemp marks a temporary state.
 */
public interface IEditionListener {
	public void editionStateChanged(boolean dirty, boolean isTemp);
}
