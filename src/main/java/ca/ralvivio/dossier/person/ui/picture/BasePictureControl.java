/*
 * Abstract base whose createMyControl hook adds no widgets to the given parent.
 */
package ca.ralvivio.dossier.person.ui.picture;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePictureControl {
	public void createMyControl(final Composite parent, FormToolkit toolkitForm) {
	}
}
