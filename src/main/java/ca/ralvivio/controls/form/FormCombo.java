/*
 * Wraps one SWT Combo in a composite with a one-pixel margin, so that a form toolkit can paint its
 * border around the combo. Item, text, listener, focus and event calls are all passed on to
 * myCombo, so listeners added here receive events from the inner combo, not from the composite.
 * Enabled state and background are set on both the composite and the combo, so the margin matches
 * the field.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A combo box drawn by a form toolkit.
 */
public class FormCombo extends Composite {

	/** the combo itself */
	public Combo myCombo;

	public FormCombo(Composite parent, int style, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		// the combo first: adapt() sets the background, which goes to the combo
		myCombo = new Combo(this, style);
		toolkit.adapt(this);
		// The one-pixel margins leave room around the combo, and paintBordersFor draws the toolkit
		// border on this composite in that space.
		FillLayout layout = new FillLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		setLayout(layout);
		// Adapted with focus and keyboard tracking turned on, so the toolkit treats the inner
		// combo like its own controls.
		toolkit.adapt(myCombo, true, true);
		toolkit.paintBordersFor(this);
	}

	public void add(String item) {
		myCombo.add(item);
	}

	public void add(String item, int index) {
		myCombo.add(item, index);
	}

	public void remove(int index) {
		myCombo.remove(index);
	}

	public void removeAll() {
		myCombo.removeAll();
	}

	public void setItems(String[] items) {
		myCombo.setItems(items);
	}

	public int getItemCount() {
		return myCombo.getItemCount();
	}

	public int getSelectionIndex() {
		return myCombo.getSelectionIndex();
	}

	public void select(int index) {
		myCombo.select(index);
	}

	public String getText() {
		return myCombo.getText();
	}

	public void setText(String text) {
		// null becomes an empty string, so callers can clear the field by passing a missing value.
		myCombo.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	public void addSelectionListener(SelectionListener listener) {
		myCombo.addSelectionListener(listener);
	}

	public void addModifyListener(ModifyListener listener) {
		myCombo.addModifyListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		myCombo.addKeyListener(listener);
	}

	public void addTraverseListener(TraverseListener listener) {
		myCombo.addTraverseListener(listener);
	}

	/**
	 * The events go to the combo.
	 */
	public void notifyListeners(int eventType, Event event) {
		myCombo.notifyListeners(eventType, event);
	}

	public boolean setFocus() {
		return myCombo.setFocus();
	}

	public void setEnabled(boolean enabled) {
		// Both are disabled, so the bordered composite and the combo look and behave alike.
		super.setEnabled(enabled);
		myCombo.setEnabled(enabled);
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		myCombo.setBackground(color);
	}
}
