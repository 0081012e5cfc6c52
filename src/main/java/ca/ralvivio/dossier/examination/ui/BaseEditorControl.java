/*
 * Abstract SWT composite for one encounter editor panel that keeps a form toolkit and the
 * encounter anchor, then builds its widgets by calling the subclass's createPartControl from its
 * own constructor. Subclasses provide widget creation, first-field focus, proposal-listener
 * wiring, the proposal-editing action and proposal loading. Because createPartControl runs during
 * construction, fields initialized in this class are already set, but initializers declared in a
 * subclass run only afterwards and would overwrite anything createPartControl assigned to those
 * fields.
 */
package ca.ralvivio.dossier.examination.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseEditorControl extends Composite
{
    public static final int STANDARD_TEXT_LIMIT = 100;
    protected FormToolkit toolkit;

    /**
     * Modified flag, reachable both directly and through the accessors below; subclasses set it
     * from their own input listeners.
     */
    public boolean isModify = false;

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }
    public IProposalListener proposalListener;
    /**
     * Controls that other code attaches key listeners to; created here so the list already exists
     * when a subclass's createPartControl adds to it.
     */
    public List<Control> controlToAddKeyListener = new ArrayList<Control>();

    private EncounterAnchor currentEncounterAnchor;

    public BaseEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor anchor)
    {
        super(parent, SWT.NONE);
        this.toolkit = toolkit;
        // The anchor is stored before createPartControl so a subclass can already reach
        // getEncounter while it builds its widgets.
        this.currentEncounterAnchor = anchor;
        createPartControl(parent);
    }

    public Encounter getEncounter()
    {
        // Returns null rather than failing when no anchor has been set.
        return getCurrentEncounterAnchor() == null ? null : getCurrentEncounterAnchor().getEncounter();
    }
    
    public EncounterAnchor getCurrentEncounterAnchor()
    {
        return currentEncounterAnchor;
    }

    public void setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) 
    {
        this.currentEncounterAnchor = currentEncounterAnchor;
    }
    
    abstract protected void createPartControl(Composite parent);
    public abstract void setFocusOnFirst();
    public abstract void addProposalListener(IProposalListener listener);
    protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);
    public abstract void setCompletionProposals();
}
