/*
 * Extends the library's completion text with the completion proposal type it was built for, which
 * getType returns unchanged; the type may be null.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.ofys.data.middle.dataobjects.XCompletionProposalType;
import ca.ralvivio.ofys.ui.controls.actions.IRefreshable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The text with completion proposals of the library (see {@link ca.ralvivio.controls.AssistText}),
 * offering the proposals of one type; the editor of those proposals refreshes it.
 */
public class AssistText extends ca.ralvivio.controls.AssistText implements IAssistText, IRefreshable {

	private final XCompletionProposalType type;

	/**
	 * @param type the type of the proposals offered
	 */
	public AssistText(final Composite parent, final FormToolkit toolkit, final XCompletionProposalType type) {
		// The superclass builds the control before type is assigned, so anything its constructor
		// calls sees type as null.
		super(parent, toolkit);
		this.type = type;
	}

	/**
	 * @return the type of the proposals offered
	 */
	public XCompletionProposalType getType() {
		return this.type;
	}
}
