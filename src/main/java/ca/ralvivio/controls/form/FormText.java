/*
 * A composite with one-pixel margins around a toolkit Text, passing text, listener, focus and
 * state calls on to it. paintFrame is shared with the masked and date fields. On every paint it
 * draws a coloured rectangle on the field's parent, just outside the field, in a colour that each
 * class keeps statically and reads when a field is constructed.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A free text field drawn by a form toolkit, framed in the colour chosen at start
 * (setColorAtIntro).
 */
public class FormText extends Composite {

	private static Color colorBackground;

	/** the field itself */
	public Text myText;

	public FormText(Composite parent, FormToolkit toolkit) {
		this(parent, toolkit, SWT.SINGLE);
	}

	/**
	 * @param style the style of the Text
	 */
	public FormText(Composite parent, FormToolkit toolkit, int style) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		FillLayout layout = new FillLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		setLayout(layout);
		myText = toolkit.createText(this, "", style); //$NON-NLS-1$
		toolkit.paintBordersFor(this);
		paintFrame(myText, colorBackground);
	}

	/**
	 * Draws the frame of a field in a colour (null: none) on its parent, over the toolkit's border.
	 */
	public static void paintFrame(final Control field, final Color color) {
		// With no colour, no listener is added and only the toolkit border shows.
		if (color == null) {
			return;
		}
		field.getParent().addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// The listener stays on the parent after the field is gone, so disposal and
				// visibility are checked on each paint.
				if (!field.isDisposed() && field.isVisible()) {
					Rectangle bounds = field.getBounds();
					e.gc.setForeground(color);
					// One pixel outside the field: for bounds x=1, y=1, width 100, height 20, the
					// outline runs from (0,0) to (101,21), inside the one-pixel margin.
					e.gc.drawRectangle(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
				}
			}
		});
	}

	/**
	 * The frame colour of the fields made from now on.
	 */
	public static void setColorAtIntro(Color background) {
		colorBackground = background;
	}

	public String getText() {
		return myText.getText();
	}

	public void setText(String text) {
		// null becomes an empty string.
		myText.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		myText.setToolTipText(text);
	}

	public void addModifyListener(ModifyListener listener) {
		myText.addModifyListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		myText.addKeyListener(listener);
	}

	public boolean setFocus() {
		return myText.setFocus();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		myText.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		myText.setEditable(editable);
	}

	public void setTextLimit(int limit) {
		myText.setTextLimit(limit);
	}
}
