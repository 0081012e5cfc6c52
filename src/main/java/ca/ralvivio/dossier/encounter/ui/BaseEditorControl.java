/*
 * Abstract SWT composite that stores a form toolkit and an encounter anchor, then builds its
 * widgets through the subclass's createPartControl hook. Subclasses also supply focus,
 * proposal-listener and completion-proposal behaviour. A public modify flag is kept for callers to
 * set and read.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract  class BaseEditorControl extends Composite {
	protected FormToolkit toolkit; 
	public static final int STANDARD_TEXT_LIMIT = 100;
	public boolean isModify = false;
	public IProposalListener proposalListener;
	public List<Control> controlToAddKeyListener = new ArrayList<Control>();
	
	private EncounterAnchor currentEncounterAnchor;
	
	public BaseEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		currentEncounterAnchor = encounterAnchor;
		// createPartControl runs inside this constructor, before the subclass constructor body and
		// field initializers, so subclass fields assigned there are still null or default when
		// widgets are built.
		createPartControl(this);
	}
	
	public Encounter getEncounter() {
		// Returns null when no anchor is set, rather than failing.
		return getCurrentEncounterAnchor() == null ? null : getCurrentEncounterAnchor().getEncounter();
	}
	
	protected abstract void createPartControl(Composite parent);
	public abstract void setFocusOnFirst();
	public abstract void addProposalListener(IProposalListener listener);
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType completionProposalType);
	public abstract void setCompletionProposals();
	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	public EncounterAnchor getCurrentEncounterAnchor() {
		return currentEncounterAnchor;
	}
	public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) {
		this.currentEncounterAnchor = currentEncounterAnchor;
	}
}
