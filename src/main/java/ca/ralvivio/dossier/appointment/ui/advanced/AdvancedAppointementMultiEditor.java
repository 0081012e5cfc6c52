/*
 * Builds a multi-page appointment editor: a subclass groups appointments, and each group becomes
 * one page titled by the date or the professional of its first appointment. Page edits report
 * through a shared listener that marks the editor temporarily or permanently dirty. Save, cancel,
 * validation and logging go to the editor kept in a single field, which after page creation is the
 * last page added. Creating pages also starts one static timer, shared by all instances, that
 * periodically refreshes open appointment editors.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.printing.PrintDialog;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.dossier.lib.IAppointmentRefresher;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

public abstract class AdvancedAppointementMultiEditor extends BaseMultiEditor implements IAppointmentRefresher, IPrintable
{
    private static final String AVERTISSEMENT = Messages.getString("AdvancedAppointementMultiEditor.AVERTISSEMENT"); //$NON-NLS-1$
	/**
	 * Shared by every page; routes temporary changes to setTempDirty and lasting ones to setDirty.
	 */
	private IEditionListener editionListener;
    /**
     * Reassigned for each page in createPages, so it ends up holding the last page created.
     */
    private AdvancedAppointementEditor advancedAppointementEditor;
    private final List<AdvancedAppointementEditor> lstEditor = new ArrayList<AdvancedAppointementEditor>();
    private int iNextPage = 0;
	private String szErrors = new String();
    /**
     * Static so only one refresh schedule exists across all instances; RefreshTask clears it when
     * it stops.
     */
    protected static TimerTask task;
    private static Timer time;

    public AdvancedAppointementMultiEditor()
    {
    }

	@Override
    protected void dirtyChanged(boolean dirty)
	{
	}

	@Override
	protected void createPages()
	{
        try {
            // Each inner list must be non-empty, because its first element supplies the page
            // title.
            List<List<AppointmentDate>> lstAppointmentDate = organizeAppointment();

            setTitleImage(IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif")); //$NON-NLS-1$

            editionListener = new IEditionListener() {
                @Override
                public void editionStateChanged(boolean state, boolean isTemp) {
                    if (isTemp) {
                        setTempDirty(state);
                    } else {
                        setDirty(state);
                    }
                }
            };

            // Page indexes start at zero and follow addPage order, so iNextPage matches the index
            // of the page just added.
            iNextPage = 0;
            for (List<AppointmentDate> listApptDate : lstAppointmentDate) {
                advancedAppointementEditor = new AdvancedAppointementEditor(listApptDate, isSortByDate());
                addPage(advancedAppointementEditor, getEditorInput());
                advancedAppointementEditor.addEditionListener(editionListener);

                if (isSortByDate()) {
                    setPageText(iNextPage, DateUtil.dtoc(listApptDate.get(0).getDateCalendar()));
                } else {
                    setPageText(iNextPage, listApptDate.get(0).getProfessionnal().getName());
                }
                iNextPage++;
                lstEditor.add(advancedAppointementEditor);
            }

			// Called after every page is built; it does nothing while a refresh task is already
			// scheduled.
			startRefreshThread();
		}
		catch (PartInitException e) {
            LibPlugin.log("Erreur", e);
        }

	}

	public void refresh()
	{
		for (AdvancedAppointementEditor advancedAppointementEditor2 : lstEditor) {
			advancedAppointementEditor2.refresh();
		}
	}

	private static void startRefreshThread()
	{
		if (task == null)
		{
			task = new RefreshTask();
			time = new Timer();
			// First run after 10 seconds, then every 10 seconds; the task moves its work onto the
			// UI thread itself.
			time.schedule(task, 10000, 10000);
		}
	}

	private String getErrors()
	{
		return szErrors;
	}

	public boolean validControls()
	{
		boolean valid = true;
		// Reset first so messages from an earlier failed check do not carry into this one.
		szErrors = new String();

        if (!advancedAppointementEditor.validControls()) {
            szErrors += advancedAppointementEditor.getErrorMessage();
            valid = false;
        }

		return valid;
	}

	@Override
	public void doSave(IProgressMonitor arg0)
	{
		boolean valid = validControls();

		// Only a valid editor is saved; otherwise nothing is written and the gathered messages are
		// shown in a warning dialog.
		if (valid)
		{
			advancedAppointementEditor.doSave();
			setDirty(false);

	        // Once saved, the element from getElementToRefresh is handed to the plugin's view
	        // refresh.
	        IntroPlugin.getDefault().refreshViews(getElementToRefresh());
		}
		else
			MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, getErrors());
	}

	@Override
	public void doCancel(IProgressMonitor arg0)
	{
        advancedAppointementEditor.doCancel(arg0);
	}

	@Override
	public void refreshEditor()
	{
	}

	@Override
	public void doLog(String action)
	{
        advancedAppointementEditor.doLog(action);
	}

    public AppointmentDateContainer getCurrentAppointmentDateContainer() {
        return (AppointmentDateContainer) getEditorInput();
    }

    @Override
    protected boolean getOriginalDirty() {
        return false;
    }

    protected abstract List<List<AppointmentDate>> organizeAppointment();
    protected abstract boolean isSortByDate();

    @Override
    public void refresh(Object element) {
        // Elements other than AppointmentDate are ignored; a matching one is passed to every page,
        // whatever its group.
        if (element instanceof AppointmentDate) {
            for (int i = 0; i < lstEditor.size(); i++) {
                  AdvancedAppointementEditor editor = lstEditor.get(i);
                  editor.refresh((AppointmentDate) element);
            }
        }
    }

    @Override
    public void reload(Object element) {
        // Same filter as refresh(Object), but each page reloads the appointment instead.
        if (element instanceof AppointmentDate) {
            for (int i = 0; i < lstEditor.size(); i++) {
                  AdvancedAppointementEditor editor = lstEditor.get(i);
                  editor.reload((AppointmentDate) element);
            }
        }
    }

    @Override
    public void reloadOnlyApptText(Object element) {
    }

    @Override
    public void print() {
        final AppointmentDateContainer appointmentDateContainer = new AppointmentDateContainer();
        // The print dialog gets a separate container holding only the appointments not marked
        // deleted.
        final List<AppointmentDate> lstAppointment = getCurrentAppointmentDateContainer().getAppointmentDates().getNotDeleted();
        int y = 0;

        for (y = 0; y < lstAppointment.size(); y++) {
            appointmentDateContainer.addAppointmentDate(lstAppointment.get(y));
        }

        @SuppressWarnings("unused")
        final PrintDialog printDialogTmp = new PrintDialog(LibPlugin.getDefault().getShell(), appointmentDateContainer);
    }

    @Override
    public void quickPrint() {
    }

    @Override
    public void setToolBarStatus() {
        super.setToolBarStatus();
        // Printing goes through the dialog in print(); quick print stays disabled since quickPrint
        // does nothing here.
        PrintAction.setEnabled(true);
        QuickPrintAction.setEnabled(false);
    }
}
