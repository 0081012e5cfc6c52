/*
 * Declares how an editor of proposals is given the control it must refresh once the proposals
 * change.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.ofys.ui.controls.actions.IRefreshable;

/**
 * An editor of completion proposals; it refreshes the given control once the proposals change.
 */
public interface IProposalEditor {

	void setRefreshable(IRefreshable pRefreshable);
}
