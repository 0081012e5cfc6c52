/*
 * A template field property control reports each edit to the single listener set here.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;

/**
 * The control editing the properties of one field of a template; it tells its listener of each
 * change.
 */
public interface IPropertyControl {

	public void setEditionListener(IEditionListener listener);

}
