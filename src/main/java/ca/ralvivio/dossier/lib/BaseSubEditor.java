package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.IEditionListener;

import java.util.ArrayList;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * Sous-éditeur de base
 * 
 * 
 */
public abstract class BaseSubEditor extends BaseEditor {

    /**
     * Proposé la selection automatique
     */
    public IProposalListener proposalListener;

    /**
     * Liste d'ecouteur
     */
    protected ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();

    /**
     * This stays true until the first paint of compMain triggers load. Setting it back to true
     * reloads on the next paint.
     */
    protected boolean boolLoad = true;

    protected boolean boolLoadSection = true;

    public abstract boolean validControls();

    /**
     * This is left empty so a sub-editor gaining focus does not touch the shared toolbar actions.
     */
    public void setFocus() {

    }

    public void dispose() {
        super.dispose();
    }

    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        // Unlike BaseEditor, no original dirty state is applied here. getOriginalDirty is always
        // false anyway.
        setSite(site);
        setInput(input);
    }

    /**
     * Determine l'auto selection
     * 
     * @param listener
     */
    public void setProposalListener(IProposalListener listener) {
        proposalListener = listener;
    }

    /**
     * Ajoute un ecouteur du formulaire
     */
    public void addEditionListener(IEditionListener listener) {
        lstListener.add(listener);
    }

    /**
     * Avise les ecouteurs du changement d'etat, ou modifie l'etat de l'editeur
     * s'il n'y a aucun ecouteur.
     * 
     * @param value
     */
    public void setDirty(boolean value) {
        // Parcour tous les listeners
        if (lstListener.size() != 0) {
            // With listeners present, each is told the new state (false = permanent), then
            // dirtyChanged runs. This editor's own flag, count and toolbar are left unchanged.
            for (int i = 0; i < lstListener.size(); i++) {
                lstListener.get(i).editionStateChanged(value, false);
            }
            dirtyChanged(value);
        } else {
            super.setDirty(value);
        }

    }

    /**
     * Avise les ecouteurs du changement d'etat temporaire, ou modifie l'etat
     * temporaire de l'editeur s'il n'y a aucun ecouteur.
     * 
     * @param value
     */
    public void setTempDirty(boolean value) {
        // Parcour tous les listeners
        if (lstListener.size() != 0) {
            for (int i = 0; i < lstListener.size(); i++) {
                // The second argument true marks a temporary change for the listeners.
                lstListener.get(i).editionStateChanged(value, true);
            }
            dirtyChanged(value);
        } else {
            super.setTempDirty(value);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.BaseEditor#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        // Charge l'editeur au premier affichage
        compMain.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                // The flag is cleared only after load returns, so if load throws, the next paint
                // tries again.
                if (boolLoad) {
                    load();
                    boolLoad = false;
                }

            }
        });

    }

    public abstract void load();

    /**
     * The composite the sub-editor's controls are made in.
     */
    public Composite getMainComposite() {
        return compMain;
    }

    /**
     * Retourne si l'editeur doit etre charger;
     * 
     * @return boolean
     */
    public boolean isShouldLoad() {
        return boolLoad;
    }

    /**
     * Determine si l'editeur doit etre charger
     * 
     */
    public void setShouldLoad(boolean b) {
        boolLoad = b;
    }

    private boolean hasRecords = false;

    public boolean hasRecords() {
        return hasRecords;
    }

    public void setHasRecords(boolean hasRecords) {
        this.hasRecords = hasRecords;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.BaseEditor#getOriginalDirty()
     */
    protected boolean getOriginalDirty() {
        // A sub-editor always starts clean.
        return false;
    }

}
