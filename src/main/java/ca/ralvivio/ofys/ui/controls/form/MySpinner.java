/*
 * A labelled integer field for forms. It is a composite of two grid columns, the toolkit's label
 * and a bordered spinner. Its value is read and set through getValue and setValue.
 */
package ca.ralvivio.ofys.ui.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A number chosen with a spinner ({@link #mySpinner}), after its label, in a form.
 */
public class MySpinner extends Composite {

	/**
	 * The spinner the user works with.
	 */
	public final Spinner mySpinner;

	public MySpinner(final Composite parent, final FormToolkit toolkit, final String label) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		final GridLayout layout = new GridLayout(2, false);
		// Zero margins keep the label and spinner flush with the composite's edges, so the row
		// lines up with other form rows.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		toolkit.createLabel(this, label).setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		this.mySpinner = new Spinner(this, SWT.BORDER);
		toolkit.adapt(this.mySpinner);
		this.mySpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public int getValue() {
		return this.mySpinner.getSelection();
	}

	public void setValue(final int value) {
		// SWT moves a value outside the spinner's minimum and maximum into that range; none are
		// set here, so the Spinner's own defaults apply.
		this.mySpinner.setSelection(value);
	}
}
