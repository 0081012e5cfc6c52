/*
 * Provides the base for encounter editor composites. The constructor lays out a thin green strip
 * on the left and a white field area filling the rest, then hands that area to the subclass's
 * createPartControl to build its fields. Subclasses also supply first-field focus, proposal
 * listener wiring and completion-proposal handling. A public modify flag is exposed through
 * isModify and setModify.
 */
package ca.ralvivio.dossier.encounter.control;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseEditorControl extends Composite {

	public static final int STANDARD_TEXT_LIMIT = 100;

	public FormToolkit toolkit;

	/**
	 * This flag changes only through setModify or direct assignment, since the class itself never
	 * sets it.
	 */
	public boolean isModify = false;

	public IProposalListener proposalListener;

	/**
	 * Nothing in this class fills this list, so subclasses populate it.
	 */
	public List<Control> controlToAddKeyListener = new ArrayList<Control>();

	final protected int posLeft = 2;

	public BaseEditorControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		// The call happens inside the constructor, so a subclass's createPartControl runs before
		// that subclass's own field initializers and constructor body.
		createInitialComposites();
	}

	/**
	 * Create the initial composites used to layout the page. The default
	 * creates one slim left composite and one composite to be used for the
	 * fields.
	 */
	private void createInitialComposites() {

		setLayout(new FormLayout());

		Composite compLeft = new Composite(this, SWT.NULL);
		compLeft.setBackground(LibPlugin.getDefault().getColor(new RGB(0, 220, 0)));

		Composite compChamps = new Composite(this, SWT.NULL);
		compChamps.setBackground(LibPlugin.white);

		// Left
		FormData data = new FormData();
		// The strip is 3 pixels wide and inset 3 pixels from the top and bottom.
		data.top = new FormAttachment(0,3);
		data.bottom = new FormAttachment(100,-3);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0,3);
		compLeft.setLayoutData(data);

		// Composites
		data = new FormData();
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		// The field area begins at x = 3, just right of the strip.
		data.left = new FormAttachment(0, 3);
		data.right = new FormAttachment(100);
		compChamps.setLayoutData(data);

		createPartControl(compChamps);
	}

	abstract protected void createPartControl(Composite parent);

	public abstract void setFocusOnFirst();

	public abstract void addProposalListener(IProposalListener listener);

	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);

	public abstract void setCompletionProposals();

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean value) {
		isModify = value;
	}
}
