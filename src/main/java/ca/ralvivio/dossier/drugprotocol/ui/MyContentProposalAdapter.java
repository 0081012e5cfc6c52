/*
 * Abstract base that a subclass completes with a public way to open the proposal popup. The
 * constructor forwards every argument unchanged, so the proposal provider, the key stroke and the
 * auto-activation characters behave as in ContentProposalAdapter.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.swt.widgets.Control;

/**
 * A content proposal adapter whose popup the control holding it may open itself (after a search,
 * or on a click): the subclass opens it through the protected openProposalPopup().
 */
public abstract class MyContentProposalAdapter extends ContentProposalAdapter {

	/**
	 * Same arguments and order as the parent adapter's constructor.
	 */
	public MyContentProposalAdapter(Control control, IControlContentAdapter controlContentAdapter, IContentProposalProvider proposalProvider, KeyStroke keyStroke, char[] autoActivationCharacters) {
		super(control, controlContentAdapter, proposalProvider, keyStroke, autoActivationCharacters);
	}

	/**
	 * Opens the proposal popup.
	 */
	public abstract void myOpenProposalPopup();

}
