/*
 * Single-method callback; the argument narrows the refresh to one element.
 */
package ca.ralvivio.dossier.lib;

/**
 * A view that IntroPlugin.refreshViews refreshes: the element that changed, or null for all.
 */
public interface ICanBeRefreshed {
	public void refresh(Object element);
}
