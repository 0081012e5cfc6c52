package ca.ralvivio.dossier.list;

import ca.ralvivio.controls.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

/**
 * Loading Element for lazy loading of the preference
 * 
 */
@SuppressWarnings("unchecked")
public class LoadingElement implements ITreeElements {
	/**
	 * Placeholder row shown while real children load. It keeps only its parent and has no icon,
	 * editor or children.
	 */
	private final ITreeElements parent;
	
	public LoadingElement (final ITreeElements parent) {
		super();
		this.parent = parent;
	}
	public Object[] getChildren() {
		return null;
	}
	public Object[] getLastChildren () {
		return null;
	}
	public Object getParent() {
		return parent;
	}
	public boolean hasChildren() {
		return false;
	}
	public String getText() {
		// The label comes from the controls message bundle, not the dossier one.
		return Messages.getString("CHARGEMENT");
	}
	public Image getImage() {
		return null;
	}
	public String getEditorClass() {
		// Returns an empty string, not null, for the editor id.
		return "";
	}
	@SuppressWarnings("unchecked")
	public IEditorInput getEditorInput() {
		return null;
	}
	public XImageDecorator getDecorators () {
		// Returns the shared empty decorator set instead of null.
		return XImageDecorator.NULL_DECORATORS;
	}
	public void showContextMenu (final Control owner) {
		
	}

	public void doKeyListener (final Control owner, final KeyEvent key) {
		
	}
	
	public long getDateElement () {
		return 0;
	}

	/**
	 * Return false
	 * @return boolean
	 * @see ca.ralvivio.ofys.ui.controls.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// Both rights are false, so the placeholder cannot be edited and is dropped by any
		// show-right filter.
		return false;
	}
	/**
	 * Return false
	 * @return boolean
	 * @see ca.ralvivio.ofys.ui.controls.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		return false;
	}
	public void decorate(IDecoration decoration) {
		
	}
	/**
	 *
	 * See the perspective your are in
	 * @see ca.ralvivio.ofys.ui.controls.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		// Zero sets no perspective flag.
		return 0;
	}
	/**
	 * nothing for the moment
	 * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getUserStatus()
	 */
	public int getUserStatus() {
		return 0;
	}
	/**
	 * set nothing yet
	 * @param i int
	 * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getUserStatus()
	 */
	public void setUserStatus(int i) {
		
	}
}
