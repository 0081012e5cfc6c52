/*
 * Attaches the standard required-field sign to a form control. The image and hover text come from
 * the shared JFace field decoration registry.
 */
package ca.ralvivio.ofys.ui.controls;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Decorations of the controls of a form.
 */
public class ControlDecorator {

	/**
	 * Marks the control, at its top left corner, with the standard sign of a required field.
	 */
	public static ControlDecoration decorateWithRequiredField(final Control pControl) {
		// The registry's default instance supplies one shared image and description, so every
		// required field shows the same sign.
		final FieldDecoration required = FieldDecorationRegistry.getDefault().getFieldDecoration(
				FieldDecorationRegistry.DEC_REQUIRED);
		// The decoration is returned so the caller can hide it, show it or change its text later.
		final ControlDecoration decoration = new ControlDecoration(pControl, SWT.TOP | SWT.LEFT);
		decoration.setImage(required.getImage());
		decoration.setDescriptionText(required.getDescription());
		return decoration;
	}
}
