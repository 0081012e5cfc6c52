/*
 * Builds a row of a masked text, a search button and a description label in a form layout, with
 * the text sized to its mask. Choosing an object happens elsewhere: selection listeners on the
 * button open a search, and the search hands the object to callback. callback stores it in
 * dataObject, fills the text and label through the two providers, then tells the search text
 * listeners. Text, key, focus, traverse and notify calls are forwarded to myText, so listeners
 * registered on this composite hear the text's events.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.IControl;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A masked text for the code of an object, with a search button ("...") and a label after it.
 * The object found by a search view comes back through {@link #callback(Object)}: the text then
 * shows what the text provider gives for it (e.g. its code), the label what the label provider
 * gives (e.g. its name), and the search text listeners receive it. The keys, the focus and the
 * text listeners go to the masked text ({@link #myText}); the button's selection listeners are the
 * ones that open the search.
 */
public class MySearchText extends Composite implements IControl {

	private static final String SEARCH = "..."; //$NON-NLS-1$

	/**
	 * The masked text the code is typed in.
	 */
	public final MyMaskedText myText;

	private final Button btnSearch;

	private final Label lblDescription;

	/**
	 * Gives the label for an object; while it is null, the label stays empty.
	 */
	private ProviderAR<IDataObject, String> labelProvider;

	/**
	 * Gives the field text for an object; while it is null, showing an object leaves the text as
	 * it was.
	 */
	private ProviderAR<IDataObject, String> textProvider;

	/**
	 * The object last shown through setDataObject or callback; typing in the text never changes
	 * it.
	 */
	private IDataObject dataObject;

	/**
	 * Called in the order added; callback walks a copy, so a listener may add or remove listeners
	 * during a notification.
	 */
	private final List<ISearchTextListener> searchTextListeners = new ArrayList<ISearchTextListener>();

	/**
	 * @param mask mask of the text
	 * @param valid MaskedText.VALID_* flags
	 * @param option kept for the callers, without effect on the field
	 */
	public MySearchText(final Composite parent, final FormToolkit toolkit, final String mask, final int valid, final int option) {
		this(parent, toolkit, mask, valid, option, 0);
	}

	/**
	 * @param option2 kept for the callers, without effect on the field
	 */
	public MySearchText(final Composite parent, final FormToolkit toolkit, final String mask, final int valid, final int option,
			final int option2) {
		super(parent, SWT.NONE);
		// Adapting gives the composite the toolkit's form colours; the masked text is adapted
		// separately below.
		toolkit.adapt(this);
		setLayout(new FormLayout());
		this.myText = new MyMaskedText(this, SWT.BORDER, mask, valid, option);
		toolkit.adapt(this.myText);
		this.btnSearch = toolkit.createButton(this, SEARCH, SWT.PUSH);
		this.lblDescription = toolkit.createLabel(this, ""); //$NON-NLS-1$

		// the text is as wide as its mask
		final GC gc = new GC(this.myText.myText);
		// The width is the mask's pixel extent in the text's font plus the text's border trim. A
		// null mask measures as empty, which leaves only the trim.
		final int textWidth = this.myText.myText.computeTrim(0, 0, gc.textExtent(mask == null ? "" : mask).x, 0).width; //$NON-NLS-1$
		// The GC holds a native graphics resource, so it is released right after measuring.
		gc.dispose();
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.width = textWidth;
		this.myText.setLayoutData(data);
		data = new FormData();
		// The button stretches to the text's top and bottom and sits 2 pixels to the right of it.
		data.top = new FormAttachment(this.myText, 0, SWT.TOP);
		data.bottom = new FormAttachment(this.myText, 0, SWT.BOTTOM);
		data.left = new FormAttachment(this.myText, 2);
		this.btnSearch.setLayoutData(data);
		data = new FormData();
		// The label is centred vertically on the text, sits 5 pixels after the button and runs to
		// the right edge.
		data.top = new FormAttachment(this.myText, 0, SWT.CENTER);
		data.left = new FormAttachment(this.btnSearch, 5);
		data.right = new FormAttachment(100);
		this.lblDescription.setLayoutData(data);
	}

	@Override
	public Control getControl() {
		return this;
	}

	/**
	 * @return this search text, whose text listeners, keys and focus are those of its masked text
	 */
	public MySearchText getMyText() {
		// Returns the composite itself, so code written for a text can use its forwarding methods.
		return this;
	}

	/**
	 * @return the masked text
	 */
	public MyMaskedText getTextControl() {
		return this.myText;
	}

	/**
	 * @return the label shown after the button
	 */
	public Label getMyLabel() {
		return this.lblDescription;
	}

	/**
	 * The provider of the label shown after the button for the object.
	 */
	public void setLabelProvider(final ProviderAR<IDataObject, String> provider) {
		this.labelProvider = provider;
	}

	/**
	 * The provider of the text put in the field for the object.
	 */
	public void setTextProvider(final ProviderAR<IDataObject, String> provider) {
		this.textProvider = provider;
	}

	public void addSearchTextListener(final ISearchTextListener listener) {
		this.searchTextListeners.add(listener);
	}

	public IDataObject getDataObject() {
		return this.dataObject;
	}

	/**
	 * Shows the object: the text and the label from their providers; null empties both.
	 */
	public void setDataObject(final IDataObject object) {
		this.dataObject = object;
		// A null object empties the text; an object without a text provider leaves the text
		// untouched.
		if (object == null) {
			setText(""); //$NON-NLS-1$
		} else if (this.textProvider != null) {
			// setText goes through MyMaskedText, so listeners of the text see isEventFromKey as
			// false for this change.
			setText(this.textProvider.get(object));
		}
		// The label is empty for a null object, a missing provider or a null result from the
		// provider.
		final String label = object == null || this.labelProvider == null ? null : this.labelProvider.get(object);
		this.lblDescription.setText(label == null ? "" : label); //$NON-NLS-1$
		// The label's new text changes its preferred size, so the row is laid out again.
		layout();
	}

	/**
	 * The object chosen in a search view: shown, then given to the search text listeners.
	 */
	public void callback(final Object object) {
		// The object must be an IDataObject or null; any other object throws ClassCastException
		// before anything is shown.
		setDataObject((IDataObject) object);
		for (final ISearchTextListener listener : new ArrayList<ISearchTextListener>(this.searchTextListeners)) {
			// Listeners receive the stored object, which is the one just shown, after the text and
			// label have been set.
			listener.objectReceived(this.dataObject);
		}
	}

	public String getText() {
		return this.myText.getText();
	}

	public void setText(final String text) {
		this.myText.setText(text);
	}

	public boolean isEventFromKey() {
		return this.myText.isEventFromKey();
	}

	public int getCaretPosition() {
		return this.myText.getCaretPosition();
	}

	public void selectAll() {
		this.myText.selectAll();
	}

	public void setSelection(final int start, final int end) {
		this.myText.setSelection(start, end);
	}

	public void setEditable(final boolean editable) {
		// Only the text becomes read-only; the search button stays usable.
		this.myText.setEditable(editable);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The text and the button are switched explicitly along with the composite.
		super.setEnabled(enabled);
		this.myText.setEnabled(enabled);
		this.btnSearch.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(final String text) {
		// The tooltip is set on the text only, not on the button or the label.
		this.myText.setToolTipText(text);
	}

	@Override
	public boolean setFocus() {
		return this.myText.setFocus();
	}

	/**
	 * Listens to the search button.
	 */
	public void addSelectionListener(final SelectionListener listener) {
		// Listeners added here hear the button, not the text; this is where the caller hooks in
		// its search.
		this.btnSearch.addSelectionListener(listener);
	}

	public void addModifyListener(final ModifyListener listener) {
		this.myText.addModifyListener(listener);
	}

	@Override
	public void addKeyListener(final KeyListener listener) {
		// Key, focus and traverse listeners go to the text, the only child that takes typing.
		this.myText.addKeyListener(listener);
	}

	@Override
	public void addFocusListener(final FocusListener listener) {
		this.myText.addFocusListener(listener);
	}

	@Override
	public void addTraverseListener(final TraverseListener listener) {
		this.myText.addTraverseListener(listener);
	}

	/**
	 * The events go to the masked text.
	 */
	@Override
	public void notifyListeners(final int eventType, final Event event) {
		// Events sent to the composite reach the text's listeners instead, which is where the add
		// methods above registered them. The composite's own listeners are never notified through
		// this method.
		this.myText.notifyListeners(eventType, event);
	}
}
