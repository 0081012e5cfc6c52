package ca.ralvivio.dossier.lib;

import ca.ralvivio.dossier.actions.CancelAction;
import ca.ralvivio.dossier.actions.CloseEditor;
import ca.ralvivio.dossier.actions.CopyPatientInfoAction;
import ca.ralvivio.dossier.actions.CopyPatientRecordAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.actions.RefreshAction;
import ca.ralvivio.dossier.actions.SaveAction;
import ca.ralvivio.dossier.actions.SaveActionAndClose;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * EditeurBase multicouche <br>
 * 
 * 
 * 
 */
public abstract class BaseMultiEditor extends MultiPageEditorPart implements
        IBaseEditor {

    /**
     * L'etat de l'attribut
     */
    protected boolean dirty = false;

    /**
     * L'element à rafraichir il peut y avoir plusieur onglet avec des elements
     * à rafraichir
     */
    protected Object elementToRefresh;

    /**
     * Nombre de dirties temporaire
     */
    protected int nbrTempDirty = 0;

    /**
     * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * @see org.eclipse.ui.part.EditorPart#doSaveAs()
     */
    public void doSaveAs() {
    }

    /**
     * Permet aux classes herités de reagir si l'editeur à le focus
     * 
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus() {
        // Focusing reapplies this editor's dirty state to the shared static toolbar actions.
        setToolBarStatus();
    }

    /**
     * Active ou désactive les boutons appropriés dans la vue active
     */
    public void setToolBarStatus() {
        // Compared with BaseEditor, Copy record, Refresh, Print and Quick print are also disabled
        // while dirty.
        CancelAction.setEnabled(isDirty());
        SaveAction.setEnabled(isDirty());
        SaveActionAndClose.setEnabled(isDirty());
        ca.ralvivio.dossier.actions.CloseEditor.setEnabled(!isDirty());
        CopyPatientInfoAction.setEnabled(!isDirty());
        CopyPatientRecordAction.setEnabled(!isDirty());
        RefreshAction.setEnabled(!isDirty());
        PrintAction.setEnabled(!isDirty());
        QuickPrintAction.setEnabled(!isDirty());
    }

    /**
     * Modifie l'état modifié de l'éditeur
     * 
     * @param dirty
     */
    public final void setDirty(boolean dirty) {
        // This is final so the reset of temporary dirties and the event order cannot be changed.
        // PROP_DIRTY fires only on a real flip, and the toolbar and dirtyChanged are always
        // updated.
        boolean oldIsDirty = isDirty();
        this.dirty = dirty;
        nbrTempDirty = 0;
        if (isDirty() != oldIsDirty) {
            firePropertyChange(PROP_DIRTY);
        }
        setToolBarStatus();
        dirtyChanged(dirty);
    }

    /**
     * Rafraichit l'éditeur
     * 
     * @param monitor
     */
    public void doRefresh(IProgressMonitor monitor) {

    }

    /**
     * Remontre l'élément de l'éditeur, relu; un éditeur dont l'élément peut changer ailleurs la
     * redéfinit.
     */
    public void refreshEditor() {
    }

    /**
     * Ajoute ou retire une dirty temporaire
     * 
     * @param tempdirty
     */
    public void setTempDirty(boolean tempdirty) {
        boolean oldIsDirty = isDirty();
        // The count is not clamped, so true and false calls must stay balanced.
        nbrTempDirty = nbrTempDirty + (tempdirty ? 1 : -1);
        if (isDirty() != oldIsDirty) {
            firePropertyChange(PROP_DIRTY);
        }

        // A true call always enables saving. A false call restores the buttons only when the count
        // is back to zero, using the permanent flag.
        if (tempdirty) {
            CancelAction.setEnabled(tempdirty);
            SaveAction.setEnabled(tempdirty);
            SaveActionAndClose.setEnabled(tempdirty);
            ca.ralvivio.dossier.actions.CloseEditor.setEnabled(!tempdirty);
            CopyPatientInfoAction.setEnabled(!tempdirty);
            RefreshAction.setEnabled(!tempdirty);
            PrintAction.setEnabled(!tempdirty);
            QuickPrintAction.setEnabled(!tempdirty);
            CopyPatientRecordAction.setEnabled(!tempdirty);

        } else if (nbrTempDirty == 0) {
            CancelAction.setEnabled(dirty);
            SaveAction.setEnabled(dirty);
            SaveActionAndClose.setEnabled(dirty);
            ca.ralvivio.dossier.actions.CloseEditor.setEnabled(!dirty);
            CopyPatientInfoAction.setEnabled(!dirty);
            RefreshAction.setEnabled(!dirty);
            PrintAction.setEnabled(!dirty);
            QuickPrintAction.setEnabled(!dirty);
            CopyPatientRecordAction.setEnabled(!dirty);
        }
    }

    /**
     * @see org.eclipse.ui.part.EditorPart#isDirty()
     */
    public boolean isDirty() {
        // The editor is dirty if the permanent flag is set or any temporary dirty is pending.
        return dirty || (nbrTempDirty > 0);
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorPart#init(org.eclipse.ui.IEditorSite,
     *      org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        setSite(site);
        setInput(input);
        // This runs before the pages are created, so dirtyChanged cannot rely on page editors.
        setOriginalDirty();
    }

    /**
     * Delete
     * 
     * @param monitor
     */
    public void doDelete(IProgressMonitor monitor) {

    }

    /**
     * Appeler à l'instance que la dirty change
     * 
     * @param dirty
     */
    protected abstract void dirtyChanged(boolean dirty);

    /**
     * @return Retourne elementToRefresh.
     */
    public Object getElementToRefresh() {
        return elementToRefresh;
    }

    /**
     * @param elementToRefresh
     *            elementToRefresh à définir.
     */
    public void setElementToRefresh(Object elementToRefresh) {
        this.elementToRefresh = elementToRefresh;
    }

    /**
     * Doit être pareil que dirty mais doit juste check les conditions de
     * modifications mais ne doit pas changer les etats
     * 
     * @return
     */
    protected abstract boolean getOriginalDirty();

    /**
     * Mets le dirty original.
     */
    public void setOriginalDirty() {
        // Any pending temporary dirties are cleared as well.
        setDirty(getOriginalDirty());
    }

    /**
     * Rafraichit le font des pages.
     */
    public void refreshFont() {
        // Rafraichit chaque page
        for (int i = 0; i < getPageCount(); i++) {
            ((IBaseEditor) getEditor(i)).refreshFont();
        }
    }

    /**
     * This exposes the protected setInput so callers can swap the input.
     */
    public void setEditorInput(IEditorInput input) {
        this.setInput(input);
    }
}
