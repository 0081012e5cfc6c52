/*
 * Gives subclasses a firePropertyChange that forwards to a PropertyChangeSupport whose event
 * source is the object itself.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.beans.PropertyChangeSupport;

/**
 * Base of the model objects that report the changes to their properties through a
 * PropertyChangeSupport.
 */
public abstract class AbstractModelObject {

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * PropertyChangeSupport sends no event when the old and new values are equal and not null.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
