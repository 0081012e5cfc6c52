/*
 * Calls propertyChanged on every listener in the list, passing the source and property id as
 * given.
 */
package ca.ralvivio.ofys.mb.listener.property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.ui.IPropertyListener;

/**
 * Tells the registered listeners that a property of an object changed.
 */
public final class PropertyListenerManager {

	/**
	 * Iteration runs over a snapshot, so a listener may change the list while being notified
	 * without breaking the loop.
	 */
	private static final List<IPropertyListener> listeners = new CopyOnWriteArrayList<IPropertyListener>();

	private PropertyListenerManager() {
	}

	public static void firePropertyChanged(Object source, int propId) {
		for (IPropertyListener listener : listeners)
			listener.propertyChanged(source, propId);
	}
}
