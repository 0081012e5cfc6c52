/*
 * Records calls in a list to check two pieces of wiring. EditorModifyListener.handleEvent must
 * call its edited hook before the editor's checkDirty. A node written against the dossier.lib
 * ITreeElements and used as this package's ITreeElements must have the two-argument doKeyListener
 * reach its one-argument form.
 */
package ca.ralvivio.ofys.ui.controls;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.junit.Test;

/**
 * An editor's control listener applies the change before the editor checks its dirty state; a
 * tree node of the older kind gets the keys sent with their event.
 */
public class EditorAndTreeListenersTest {

	@Test
	public void changeIsAppliedBeforeTheEditorChecksItsState() {
		final List<String> calls = new ArrayList<String>();
		final EditorModifyListener listener = new EditorModifyListener(new IBaseEditor() {
			@Override
			public void checkDirty() {
				calls.add("checkDirty");
			}
		}) {
			// Only edited is overridden; the call order comes from
			// EditorModifyListener.handleEvent itself.
			@Override
			public void edited(final Event e) {
				calls.add("edited");
			}
		};
		listener.handleEvent(new Event());
		// In the other order, checkDirty would judge the editor on the state before the change.
		assertEquals("[edited, checkDirty]", calls.toString());
	}

	@Test
	public void olderTreeNodeGetsTheKeySentWithItsEvent() {
		final List<String> keys = new ArrayList<String>();
		// Every member besides doKeyListener only gets an empty answer so the anonymous class
		// compiles.
		final ca.ralvivio.dossier.lib.ITreeElements node = new ca.ralvivio.dossier.lib.ITreeElements() {
			@Override
			public void doKeyListener(final Control control) {
				keys.add("key");
			}

			public Object[] getChildren() { return null; }
			public Object getParent() { return null; }
			public boolean hasChildren() { return false; }
			public String getText() { return null; }
			public Image getImage() { return null; }
			public String getEditorClass() { return null; }
			public IEditorInput getEditorInput() { return null; }
			public void decorate(final IDecoration decoration) { }
			public boolean isEditRightOk() { return false; }
			public boolean isShowRightOk() { return false; }
			public void showContextMenu(final Control control) { }
			public int showForPerspective() { return 0; }
			public long getDateElement() { return 0; }
		};
		// This assignment compiles only because the dossier.lib interface is a subtype of this
		// package's ITreeElements.
		final ITreeElements asTreeElement = node;
		// Nulls are enough, since the one-argument method here ignores its control.
		asTreeElement.doKeyListener(null, null);
		assertEquals("[key]", keys.toString());
	}
}
