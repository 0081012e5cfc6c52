/*
 * Adds per-child visibility tracking and nesting to SashForm. setVisible records each child's
 * state under a data key, and isEmpty reads those marks through isVisible to decide whether this
 * splitter shows anything. When that answer changes, the change goes to an enclosing Splitter
 * instead of a local layout. setMaximizedControl likewise climbs the chain of enclosing splitters,
 * so the outermost one lays out.
 */
package org.eclipse.compare;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * A composite which divides the available space between two or more
 * controls.The controls can be arranged side by side, or above and below
 * each other. A sash is displayed between each control, which can be
 * dragged by the user.
 * <p>
 * Splitter has a special handling of visibility state of its children.
 * When a control is made invisible it is not managed, since <code>SashForm</code>
 * does not ignore invisible children. 
 * <p>
 * Another addition is that a <code>Splitter</code> can be nested.
 * A splitter which is nested in another splitter is not managed unless
 * at least on of its children is visible.
 * 
 */
public class Splitter extends SashForm {
	private static final String VISIBILITY= "org.eclipse.compare.internal.visibility"; //$NON-NLS-1$

	/**
	 * Creates a new splitter instance.
	 */
	public Splitter(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Makes the given control visible (<code>true</code>) or invisible (<code>false</code>).
	 * 
	 * @param child the control to change
	 * @param visible if <code>true</code> the control is made visible;
	 *   otherwise it is made invisible
	 */
	public void setVisible(Control child, boolean visible) {
		// Emptiness is checked before and after the change; only a flip, such as hiding the last
		// visible child, has to hide or show this splitter inside its parent.
		boolean wasEmpty= isEmpty();
		child.setVisible(visible);
		child.setData(VISIBILITY, new Boolean(visible));
		
		if (wasEmpty != isEmpty()) {
			Composite parent= getParent();
			if (parent instanceof Splitter) {
				Splitter sp= (Splitter)parent;
				// Recursion moves upward while each level's emptiness flips and stops at the first
				// parent that is not a Splitter.
				sp.setVisible(this, visible);
				sp.layout();
			}
		} else {
			layout();
		}
	}
	
	/* (non Javadoc)
	 * @see org.eclipse.swt.custom.SashForm#setMaximizedControl(Control)
	 */	
	@Override
	public void setMaximizedControl(Control control) {
		
		// Acts as a toggle: passing null or the control that is already maximized clears
		// maximization.
		if (control != null && control != getMaximizedControl())
			super.setMaximizedControl(control);
		else		// turn off maximize
			super.setMaximizedControl(null);
			
		// The parent Splitter is asked to maximize this splitter, which it clears instead when
		// this splitter is already its maximized control.
		Composite parent= getParent();
		if (parent instanceof Splitter)
			((Splitter)parent).setMaximizedControl(this);
		else
			layout(true);
	}

	private boolean isEmpty() {
		Control[] controls= getChildren();
		for (Control control : controls)
			if (isVisible(control))
				return false;
		return true;
	}
			
	private boolean isVisible(Control child) {
		// Sashes never count as visible, and children that were never passed to setVisible count
		// as visible because they carry no mark.
		if (child instanceof Sash)
			return false;
		Object data= child.getData(VISIBILITY);
		if (data instanceof Boolean)
			return ((Boolean)data).booleanValue();
		return true;
	}
}
