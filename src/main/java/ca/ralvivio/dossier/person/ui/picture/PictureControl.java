/*
 * Picture control whose constructor hands its parent and toolkit straight to the inherited
 * createMyControl, so building happens during construction.
 */
package ca.ralvivio.dossier.person.ui.picture;

import ca.ralvivio.dossier.hibernate.Person;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PictureControl extends BasePictureControl {

	public PictureControl(Composite parent, FormToolkit toolkitForm, Person currentPerson) {
		createMyControl(parent, toolkitForm);
	}
}
