/*
 * Hosts an appointment in a multi-page workbench editor with one page, an AppointementEditor, and
 * coordinates saving, cancelling, deleting, printing and opening the linked patient. Saving
 * validates the page, asks for confirmation when the patient has future appointments or other
 * appointments overlap, then lets the page save and reloads the appointment views and editors for
 * the appointment's date. The editor input is the Appointment, shared with the page, which reads
 * it back through getCurrentAppointment(). Deleting a saved appointment also removes its linked
 * recall and refreshes the views.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IOpenPatientEditor;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class AppointementMultiEditor extends BaseMultiEditor implements IPrintable, IOpenPatientEditor {

	private static final String INFORMATION = Messages.getString("AppointementMultiEditor.INFORMATION"); //$NON-NLS-1$
	private static final String PATIENT_RENDEZVOUS_FUTUR = Messages.getString("AppointementMultiEditor.PATIENT_RENDEZVOUS_FUTUR"); //$NON-NLS-1$
	private static final String AVERTISSEMENT = Messages.getString("AppointementMultiEditor.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String PAS_DE_PATIENT_ASSOCIE_RENDEZVOUS = Messages.getString("AppointementMultiEditor.PAS_DE_PATIENT_ASSOCIE_RENDEZVOUS"); //$NON-NLS-1$
	private static final String RENDEZVOUS = Messages.getString("AppointementMultiEditor.RENDEZVOUS"); //$NON-NLS-1$

	private static final String CONFIRMATION = Messages.getString("RVDateControl.CONFIRMATION"); //$NON-NLS-1$
	private static final String VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT"); //$NON-NLS-1$
	private static final String IL_Y_A_DEJA_RDVS = Messages.getString("RVDateControl.IL_Y_A_DEJA_RDVS"); //$NON-NLS-1$
	private static final String CETAIT_UN_RAPPEL = Messages.getString("RVDateControl.CETAIT_UN_RAPPEL"); //$NON-NLS-1$

	// Listener de modification des editors
	private IEditionListener editionListener;

	// Editors
	private AppointementEditor appointementEditor;
	/**
	 * Index the next added page gets; with a single page it is 0 while that page's text and image
	 * are set.
	 */
	private int iNextPage = 0;
	private String szErrors = new String();

	@Override
	protected boolean getOriginalDirty() {
		return false;
	}

	@Override
	protected void dirtyChanged(boolean bDirty) {
	}

	@Override
	protected void createPages() {
		try {
			// A saved appointment is re-read from the DAO so the editor works on a fresh copy; an
			// unsaved one keeps the given input.
			if (getCurrentAppointment().getId() != null) {
				setInput(BaseAppointmentDAO.getInstance().get(getCurrentAppointment().getId()));
			}

			setTitleImage(IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif")); //$NON-NLS-1$

			// Routes page changes to the temporary or the real dirty flag of this editor.
			this.editionListener = new IEditionListener() {
				public void editionStateChanged(boolean hasModify, boolean isTemporary) {
					if (isTemporary) {
						AppointementMultiEditor.this.setTempDirty(hasModify);
					} else {
						AppointementMultiEditor.this.setDirty(hasModify);
					}
				}
			};

			iNextPage = 0;

			// Creer l'editor de rendez-vous
			appointementEditor = new AppointementEditor(this);

			appointementEditor.addEditionListener(this.editionListener);
			addPage(appointementEditor, this.getEditorInput());
			setPageText(iNextPage, RENDEZVOUS);
			setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
			iNextPage++;

			// The title is taken from the input after the page has been added.
			setPartName(this.getEditorInput().getName());
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Ajoute l'editor input
	 * 
	 * @param arg0
	 *            IEditorInput
	 */
	public void setInput(IEditorInput arg0) {
		super.setInput(arg0);
	}

	private String getErrors() {
		return this.szErrors;
	}

	public boolean validControls() {
		boolean isSuccess = true;

		// Errors are reset on every call so only the current validation's messages are reported.
		this.szErrors = new String();

		if (!appointementEditor.validControls()) {
			this.szErrors += appointementEditor.getErrorMessage();
			isSuccess = false;
		}

		return isSuccess;
	}

	@Override
	public void doSave(IProgressMonitor arg0) {
		// Validation sur les rendez-vous futurs
		boolean hasFutureAppointment = false;
		boolean valid = validControls();

		// Queried before the validity test because the invalid branch also uses it to add a note
		// to the warning.
		hasFutureAppointment = getCurrentAppointment().patientHasFutureAppointment();

		if (valid) {
			boolean isOkToDo = true;

			// Si le patient a un rendez-vous futur
			if (hasFutureAppointment) {
				List<Appointment> lstAppFutur = new ArrayList<Appointment>();

				// Obtenir la liste des rendez-vous du patient
				lstAppFutur = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatientAndAppointment(getCurrentAppointment());

				// S'il y a des rendez-vous dans le futur
				if ((lstAppFutur != null) && (lstAppFutur.size() > 0)) {
					// Montrer le dialogue de confirmation de modification
					isOkToDo = new PatientFutureAppointmentDialog(LibPlugin.getDefault().getShell(), getCurrentAppointment(), lstAppFutur).isBoolIsOkToDo();
				} else {
					isOkToDo = true;
				}
			}

			// S'il y a deja d'autres rendez-vous, demander une confirmation
			if (isOkToDo && BaseAppointmentDAO.getInstance().findOtherAppointment(getCurrentAppointment())) {
				isOkToDo = MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), CONFIRMATION, IL_Y_A_DEJA_RDVS);
			}

			if (isOkToDo) {
				// Si l'enregistrement est un succes
				if (this.appointementEditor.doSave()) {
					this.setDirty(false);
					this.setPartName(getCurrentAppointment().getAppointmentTextProfessionnal());

					// The date is read before the active appointment date is cleared so the
					// reloads target the date that was just saved.
					AppointmentDate apptDate = getCurrentAppointment().getDate();
					// Remettre a null la date du rendez-vous actif
					BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();

					// Faire un rafraichissement avet tous les nouvelles dates
					IntroPlugin.getDefault().reloadAppointmentsViews(apptDate);
					IntroPlugin.getDefault().reloadAppointmentsEditors(apptDate);
				}
			}
		} else {
			String error = getErrors();

			if (hasFutureAppointment) {
				// Joins the errors, an information title and the future-appointment note with
				// carriage returns.
				error += new StringBuilder().append('\r').append(INFORMATION).append('\r').append(PATIENT_RENDEZVOUS_FUTUR).toString();
			}
			MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, error);
		}
	}

	public void doCancel(IProgressMonitor arg0) {
		appointementEditor.doCancel(arg0);
	}

	public void refreshEditor() {
		appointementEditor.generalControl.showCurrentAppointment();
	}

	public void doDelete(IProgressMonitor monitor) {
		// S'assurer que le editeur pour le RV est ferme aussi
		IWorkbenchPage page = ControlsPlugin.getActivePage();

		// Nothing happens when no workbench page is active.
		if (page != null) {
			// An unsaved appointment has nothing to delete, so the page's active editor is just
			// closed without saving or asking.
			if (getCurrentAppointment().getId() == null) {
				page.closeEditor(page.getActiveEditor(), false);
			} else {
				// Suppression du rappel si le RV est supprime
				PatientRecall pr = BasePatientRecallDAO.getInstance().findByAppoint(getCurrentAppointment());

				if (MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), CONFIRMATION, VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT + '\r' + getCurrentAppointment().getAppointmentTextProfessionnal() + (pr == null ? "" : '\r' + CETAIT_UN_RAPPEL))) { //$NON-NLS-1$
					getCurrentAppointment().delete(pr);
					page.closeEditor(page.getActiveEditor(), false);
					// Rafraichir les vues
					IntroPlugin.getDefault().refreshViews(null);
				}
			}
		}
	}

	public static void deleteorRefreshAppointmentEditor(Appointment element) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();

		if (page != null) {
			IEditorReference[] view = page.getEditorReferences();

			for (IEditorReference element2 : view) {
				boolean isEditor = element2.getEditor(true) instanceof AppointementMultiEditor;
			}
		}
	}

	/**
	 * Scans every editor of the active page, restoring them when needed, and answers true when one
	 * is an appointment editor with the same id; Objects.equals also matches two null ids, so an
	 * unsaved appointment matches another open unsaved one.
	 */
	public static boolean isEditorAlreadyOpen(Appointment element) {
		boolean boolReturn = false;

		IWorkbenchPage page = ControlsPlugin.getActivePage();

		if (page != null) {
			IEditorReference[] view = page.getEditorReferences();

			for (IEditorReference element2 : view) {
				if (element2.getEditor(true) instanceof AppointementMultiEditor) {
					if (Objects.equals(element.getId(), ((Appointment) ((AppointementMultiEditor) element2.getEditor(true)).getEditorInput()).getId())) {
						boolReturn = true;
					}
				}
			}
		}

		return boolReturn;
	}

	public void doLog(String action) {
		this.appointementEditor.doLog(action);
	}

	public Appointment getCurrentAppointment() {
		return (Appointment) getEditorInput();
	}

	public void openPatient() {
		try {
			// Only a saved appointment with a patient can open the patient editor; otherwise a
			// warning is shown.
			if ((getCurrentAppointment().getPatient() != null) && (getCurrentAppointment().getId() != null)) {
				ControlsPlugin.getDefault().openEditor(getCurrentAppointment().getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
			} else {
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, PAS_DE_PATIENT_ASSOCIE_RENDEZVOUS);
			}

		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		// Opening a patient depends on the current user's consult right, and quick print is always
		// off for appointments.
		OpenPatientAction.setEnabled(DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient());
		QuickPrintAction.setEnabled(false);

		Patient pt = getCurrentAppointment().getPatient();

		IWorkbenchPage page = ControlsPlugin.getActivePage();

		if (page != null) {
			IViewReference iRef[] = page.getViewReferences();

			for (IViewReference reference : iRef) {
				// getView(false) does not restore views, so views not yet created give null and
				// are skipped by the type test.
				IViewPart part = reference.getView(false);

				if (part instanceof IDossierView) {
					ILstUnPatient view = ((IDossierView) part).getLstUnPatient();

					if (view != null) {
						// Each dossier view's patient list is pointed at this appointment's
						// patient, which may be null.
						view.setPatient(pt, null);
					}
				}
			}
		}
	}

	public void print() {
		// Printing needs a saved appointment with a patient; pending edits are saved first, and
		// the print dialog opens whatever that save returns.
		if ((getCurrentAppointment().getPatient() != null) && (getCurrentAppointment().getId() != null)) {
			if (this.isDirty())
				this.doSave(null);
			new PrintDialog(LibPlugin.getDefault().getShell(), getCurrentAppointment().getPatient(), false);
		}
	}

	public void quickPrint() {
	}
}
