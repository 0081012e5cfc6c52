package ca.ralvivio.dossier.lib;

import ca.ralvivio.dossier.actions.CancelAction;
import ca.ralvivio.dossier.actions.CloseEditor;
import ca.ralvivio.dossier.actions.CopyPatientInfoAction;
import ca.ralvivio.dossier.actions.SaveAction;
import ca.ralvivio.dossier.actions.SaveActionAndClose;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.EditorPart;

/**
 * Editeur de base <br>
 * 
 * 
 */
public abstract class BaseEditor extends EditorPart implements IBaseEditor {

    /**
     * Runs work off the UI thread for the editors and dialogs.
     */
    public static final ExecutorService threadExecutor = Executors.newCachedThreadPool();

    /**
     * Avertissement
     */
    private static final String AVERTISSEMENT = Messages.getString("BaseEditor.AVERTISSEMENT"); //$NON-NLS-1$

    /**
     * Si l'éditeur à un état modifié
     */
    protected boolean dirty = false;

    /**
     * Nombre de dirties temporaire
     */
    protected int nbrTempDirty = 0;

    /**
     * L'élement à rafraichir
     */
    protected Object elementToRefresh;

    /**
     * Si l'éditeur peut scroller, geré par les classes dérivés
     */
    protected boolean canScroll = true;

    /**
     * La forme scrollable
     */
    public ScrolledForm form;

    /**
     * Composite à créer les éléments graphiques permet entre autre d'avoir une
     * marge interieur sur le form
     */
    protected Composite compMain;

    /**
     * Toolkit servant à créer la forme
     */
    public FormToolkit toolkit;

    /**
     * Nom du fichier pour sauver les informations de la fenetre
     */
    protected String dialogSettingFile = null;

    /**
     * Permet aux uses cases de sauver des infos ou de garder de l'information
     * conserver
     */
    public DialogSettings dsinfo = null;

    /**
     * Job en arrière-plan
     */
    public JobInterne job = null;

    /**
     * Permet aux classes herités de reagir si l'editeur à le focus
     * 
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus() {
        // The Save, Cancel, Close and Copy actions are switched through static calls, so they are
        // shared by all editors. Focusing this editor reapplies its own dirty state to them.
        setToolBarStatus();
    }

    /**
     * Active ou désactive les boutons appropriés dans la vue active
     */
    public void setToolBarStatus() {
        // While dirty, only saving or cancelling is offered. Closing and copying patient info are
        // enabled only while the editor is clean.
        CancelAction.setEnabled(isDirty());
        SaveAction.setEnabled(isDirty());
        SaveActionAndClose.setEnabled(isDirty());
        CloseEditor.setEnabled(!isDirty());
        CopyPatientInfoAction.setEnabled(!isDirty());
    }

    /**
     * Demande si l'on permet le Sauver Sous
     * 
     * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        // Save As is never offered, so doSaveAs stays empty.
        return false;
    }

    /**
     * @see org.eclipse.ui.ISaveablePart#doSaveAs()
     */
    public void doSaveAs() {
    }

    /**
     * Initialise l'éditeur
     * 
     * @see org.eclipse.ui.part.EditorPart#init(IEditorSite,
     *      org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        setSite(site);
        setInput(input);
        // This runs after setSite and setInput so the subclass check can read the input. The
        // workbench calls init before createPartControl, so dirtyChanged runs here before form or
        // compMain exist.
        setOriginalDirty();
    }

    /**
     * Rafraichit l'éditeur
     * 
     * @param monitor
     */
    public void doRefresh(IProgressMonitor monitor) {
    }

    /**
     * Fournit un tooltip vide si aucun n'est défini
     * 
     * @see org.eclipse.ui.part.EditorPart#getTitleToolTip()
     */
    public String getTitleToolTip() {
        // Callers always get a string, empty when the part defines no tooltip.
        String tooltip = super.getTitleToolTip();
        if (tooltip == null) {
            tooltip = ""; //$NON-NLS-1$
        }
        return tooltip;
    }

    /**
     * Crée un composite contenant une forme qui elle scroll le composite (les
     * classes hériter utiliserons compMainComposite comme parentComposite)
     * 
     * @param parent
     */
    public void createPartControl(final Composite parent) {
        // The scrolled form fills the parent. Scroll bars are always shown, but the horizontal one
        // is hidden, so only vertical scrolling is available.
        parent.setLayout(new FillLayout());
        toolkit = new FormToolkit(Display.getDefault());
        // Initialise la forme
        form = toolkit.createScrolledForm(parent);
        // Initialise le Form
        form.getBody().setLayout(new FormLayout());
        form.setAlwaysShowScrollBars(true);
        form.getHorizontalBar().setVisible(false);
        // Crée le panel principale où l'enfant dessine
        compMain = new Composite(form.getBody(), SWT.NONE);
        // Toolkit
        toolkit.adapt(compMain);
        // Listener
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                // The toolkit lives exactly as long as the parent composite.
                toolkit.dispose();
            }
        });
        // Initialise le panel principale
        FormData data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        // This is the initial width before the first resize, three quarters of the shell width.
        // Division happens first, e.g. a 1002 px shell gives 1002/4=250, times 3 = 750.
        data.width = form.getShell().getSize().x / 4 * 3;
        data.bottom = new FormAttachment(100);
        compMain.setLayoutData(data);
        // Gere les scrolls
        parent.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                FormData data = new FormData();
                data.left = new FormAttachment(0);
                data.top = new FormAttachment(0);
                // When scrolling, 18 px are kept free for the vertical bar, e.g. an 800 px parent
                // gives 782. When not scrolling, compMain is pinned to the full parent size with
                // no bottom attachment.
                form.getVerticalBar().setVisible(canScroll);
                if (canScroll) {
                    data.width = parent.getSize().x - 18;
                    data.bottom = new FormAttachment(100);
                } else {
                    data.width = parent.getSize().x;
                    data.height = parent.getSize().y;
                }
                compMain.setLayoutData(data);
            }
        });
        // Laisse la classe dérivée créer ses contrôles
        createMyControl(compMain);
        // Refresh le font
        refreshFont();
    }

    /**
     * La méthode à appellé pour Dessiner dans la vue
     * 
     * @param parent
     */
    public abstract void createMyControl(Composite parent);

    /**
     * @see org.eclipse.ui.part.EditorPart#isDirty()
     */
    public boolean isDirty() {
        // The editor counts as dirty if the permanent flag is set or at least one temporary dirty
        // is pending.
        return dirty || (nbrTempDirty > 0);
    }
    
    public void dispose()
    {
    	super.dispose();
    	// Only an active job is stopped. It is marked inactive, reported done with OK status, and
    	// its cancel flag is set.
    	if (job!=null && job.isActive())
    	{
    		job.setActive(false);
    		job.done(Status.OK_STATUS);
            job.cancelJob();
    	}
    }

    /**
     * Modifie l'état modifié de l'éditeur
     * 
     * @param dirty
     */
    public void setDirty(boolean dirty) {
        // Any call clears all pending temporary dirties. PROP_DIRTY fires only when the combined
        // state actually flips, while the toolbar and dirtyChanged are updated on every call.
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
     * Ajoute ou retire une dirty temporaire
     * 
     * @param tempdirty
     */
    public void setTempDirty(boolean tempdirty) {
        boolean oldIsDirty = isDirty();
        // Calls are meant to come in true/false pairs. The count is not clamped, so an extra false
        // drives it below zero, and a later true then does not make the editor dirty.
        nbrTempDirty = nbrTempDirty + (tempdirty ? 1 : -1);
        if (isDirty() != oldIsDirty) {
            firePropertyChange(PROP_DIRTY);
        }
        // Modifie les boutons
        if (tempdirty) {
            CancelAction.setEnabled(tempdirty);
            SaveAction.setEnabled(tempdirty);
            SaveActionAndClose.setEnabled(tempdirty);
            CloseEditor.setEnabled(!tempdirty);
            CopyPatientInfoAction.setEnabled(!tempdirty);
        } else if (nbrTempDirty == 0) {
            CancelAction.setEnabled(dirty);
            SaveAction.setEnabled(dirty);
            SaveActionAndClose.setEnabled(dirty);
            CloseEditor.setEnabled(!dirty);
            CopyPatientInfoAction.setEnabled(!dirty);
        }
    }

    /**
     * Appeler à l'instance que la dirty change
     * 
     * @param dirty
     */
    protected abstract void dirtyChanged(boolean dirty);

    /**
     * Sauvegarde le formulaire
     * 
     * @param progress
     * @see org.eclipse.ui.ISaveablePart#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    public final void doSave(final IProgressMonitor progress) {

        // Start le progress Monitor
        if (progress != null) {
            progress.beginTask("Sauvegarde", 1); //$NON-NLS-1$
        }

        // If the save fails, the subclass error message is shown and the monitor is marked
        // cancelled instead of done, so the caller can tell the save did not complete.
        if (!doSave()) {
            MessageBox msgBox = new MessageBox(form.getShell(), SWT.ICON_WARNING | SWT.OK);
            msgBox.setText(AVERTISSEMENT);
            msgBox.setMessage(getErrorMessage());
            msgBox.open();

            if (progress != null) {
                progress.setCanceled(true);
            }
        } else if (progress != null) {
            progress.worked(1);
            progress.done();
        }
    }

    /**
     * Sauvegarde le formulaire
     * 
     * @return si la sauvegarde a réussi
     */
    public abstract boolean doSave();

    /**
     * Annule les modifications
     */
    public abstract void doCancel();

    /**
     * Annule les modifications avec un progress monitor
     * 
     * @param progress
     */
    public final void doCancel(IProgressMonitor progress) {
        // Start le progress Monitor
        if (progress != null) {
            progress.beginTask("Cancelation", 1); //$NON-NLS-1$
        }
        doCancel();
        if (progress != null) {
            progress.worked(1);
            progress.done();
        }
    }

    /**
     * Delete
     * 
     * @param progress
     */
    public void doDelete(IProgressMonitor progress) {
    }

    // //////////// AUTRE METHODE

    /**
     * Le message d'erreur
     * 
     * @return
     */
    public abstract String getErrorMessage();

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
     * Doit faire juste check l'etat modifié
     * 
     * @return dirty
     */
    protected abstract boolean getOriginalDirty();

    /**
     * Mets le dirty original.
     */
    public void setOriginalDirty() {
        // This goes through setDirty, so pending temporary dirties are also reset.
        setDirty(getOriginalDirty());
    }

    /**
     * Redessine les contrôles
     */
    public void redrawControls() {

    }

    /**
     * Tâche en arrière-plan de l'éditeur
     */
    protected abstract class JobInterne extends Job {
        /**
         * Si le job est annulé
         */
        protected boolean cancel = false;

        /**
         * si le job ne doit rien faire on le mets inactif
         */
        protected boolean active = true;

        /**
         * @param jobTitle
         */
        protected JobInterne(String jobTitle) {
            super(jobTitle);
            setPriority(Job.SHORT);
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        protected IStatus run(IProgressMonitor monitor) {
            // Cancellation is checked only before jobToDo starts. The int it returns is ignored
            // and the result is always OK.
            if (monitor.isCanceled()) {
                cancelJob();
                return Status.CANCEL_STATUS;
            }
            jobToDo();
            monitor.done();
            return Status.OK_STATUS;
        }

        /**
         * Execute ce code lorsque redemander
         * 
         * @return
         */
        protected abstract int jobToDo();

        /**
         * Cancel le job
         */
        public void cancelJob() {
            // This only sets the flag. The Eclipse job itself is not cancelled, so jobToDo has to
            // check isCancel.
            setCancel(true);
        }

        /**
         * Retourne si le job est annulé
         * 
         * @return Returns the cancel.
         */
        public final boolean isCancel() {
            return cancel;
        }

        /**
         * @param cancel
         *            The cancel to set.
         */
        public final void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        /**
         * Permet de savoir si le job est actif
         * 
         * @return
         */
        public final boolean isActive() {
            return active;
        }

        /**
         * Active ou désactive le job
         * 
         * @param active
         */
        public final void setActive(boolean active) {
            this.active = active;
        }
        
    }

    /**
     * @return Returns the compMain.
     */
    public final Composite getCompMain() {
        return compMain;
    }

    /**
     * Rafraichit le font
     */
    public void refreshFont() {
        LibPlugin.refreshFontRecursively(compMain);
        // pack recomputes sizes for the new font, then the previous size is restored so the editor
        // does not shrink or grow.
        Point p = compMain.getSize();
        compMain.pack();
        compMain.setSize(p);
    }

    public void setEditorInput(IEditorInput input) {
        this.setInput(input);
    }

    /**
     * Retourne un DialogSettingFile, si null retourne la classe du object
     * IEditorInput appellant comme nom de fichier
     * 
     * @param fileName
     * @return
     */
    protected DialogSettings getDialogSettingFile(String fileName) {
        // This also updates the dialogSettingFile field. Without a name, the editor input class
        // name is used, e.g. MEDOFFICE_HOME + "a.b.Input".
        if (fileName != null) {
            dialogSettingFile = fileName;
        } else {
            dialogSettingFile = getEditorInput().getClass().getName();
        }
        dialogSettingFile = LibPlugin.MEDOFFICE_HOME + dialogSettingFile;
        DialogSettings dsInfo = new DialogSettings("editor_info");

        // A missing file gives empty settings under the section "editor_info". Read errors are
        // swallowed, leaving whatever was loaded.
        if ((new File(dialogSettingFile)).exists()) {
            try {
                dsInfo.load(dialogSettingFile);
            } catch (IOException e) {

            }
        }

        return dsInfo;
    }

    public void setDialogSettingFile(DialogSettings ds, String fileName) {
        if (fileName != null) {
            dialogSettingFile = fileName;
        } else {
            dialogSettingFile = getEditorInput().getClass().getName();
        }
        // The path is built the same way as in getDialogSettingFile so the same file is read back.
        // Write errors are swallowed.
        dialogSettingFile = LibPlugin.MEDOFFICE_HOME + dialogSettingFile;
        try {
            ds.save(dialogSettingFile);
        } catch (IOException e) {

        }
    }
}
