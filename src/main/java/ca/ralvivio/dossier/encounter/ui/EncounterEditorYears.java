/*
 * Provides a read-only multi-page editor that shows a patient's encounters in a single web-browser
 * page and records each opening in the editor log. The editor input must be an Encounter, from
 * which getPatient derives the patient used for the page, the title and the log text.
 * setToolBarStatus enables actions according to user and global rights, then pushes the patient to
 * every open dossier view. Save, cancel, print, signing and adding pages are empty here, and
 * pageCanBeAdded reports that no page may be added.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.actions.CopyPatientRecordAction;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IOpenPatientEditor;
import ca.ralvivio.dossier.lib.IPageEditor;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;

import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class EncounterEditorYears extends BaseMultiEditor implements IPrintable, IEncounterEditor, IOpenPatientEditor, IPageEditor {

	private WebBrowserEditor webBrowserDetail;

	/**
	 * Copying follows the global appointment right, and opening a patient follows the current
	 * user's create/modify right. It then walks the active page's view references with
	 * getView(false), so views that are not yet instantiated are not created, and sets this
	 * editor's patient on each dossier view's patient list.
	 */
	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment()) {
			CopyPatientRecordAction.setEnabled(true);
		} else
			CopyPatientRecordAction.setEnabled(false);
		OpenPatientAction.setEnabled(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient());

		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			IViewReference iRef[] = page.getViewReferences();
			for (IViewReference reference : iRef) {
				IViewPart part = reference.getView(false);
				if (part instanceof IDossierView) {
				    ILstUnPatient v = ((IDossierView)part).getLstUnPatient();
					if (v!=null) {
					    v.setPatient(getPatient(), null);
					}
				}
			}
		}
	}
	
	/**
	 * The part name is the patient name plus today's date as formatted by DateUtil.dtoc, and
	 * opening is logged as "Ouverture".
	 */
	protected void createPages() {
		setTitleImage(IconGetter.getIcon(Display.getDefault(), "rencontre.gif"));
		addHtml(getPatient());
		setPartName(getPatient().getName() + " : " + DateUtil.dtoc(Calendar.getInstance()));
		doLog("Ouverture");
	}

	/**
	 * Adds a WebBrowserEditor built with 14 as a page whose input is getPatient(). A
	 * PartInitException is logged and not rethrown, so createPages still sets the title and writes
	 * the log.
	 */
	protected void addHtml(Patient p) {
        try {
			webBrowserDetail = new WebBrowserEditor(14);
			addPage(webBrowserDetail, getPatient());
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	public void doSave(IProgressMonitor monitor) {
    }
	
	public void doCancel(IProgressMonitor monitor) {
    }
	
	public void print() {
    }
	
	/**
	 * Opens the patient editor by its id for this editor's patient; a failure to open is only
	 * logged.
	 */
	public void openPatient() {
		try {
			LibPlugin.getDefault().openEditor(getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	public void addEncounterPart() {
    }
	
	public void addEncounterPart(Object typeNote, Integer selection) {
    }
	
	public boolean pageCanBeAdded() {
		return false;									// ne peut ajouter de page
	}

	@Override
	public void quickPrint() {
	}

	/**
	 * Saves one EditorLog entry linked to the current login's access log and stamped with the
	 * current time in milliseconds. For a patient with id 42, opening produces "Voir toutes les
	 * notes de <name> (42): Ouverture".
	 */
	public void doLog(String action) {
        EditorLog editorLog = new EditorLog();
        editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
        editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
        editorLog.setValue("Voir toutes les notes de "  + getPatient().getName() + " (" + getPatient().getId().intValue() + "): " + action);
        editorLog.save();
	}
	
    /**
     * Casts the editor input to Encounter, so an input of any other type throws ClassCastException
     * here.
     */
    public Patient getPatient() {
		return ((Encounter) this.getEditorInput()).getPatient();
	}

	/**
	 * Always false, so this editor never reports unsaved changes.
	 */
	protected boolean getOriginalDirty() {
        return false;
    }
	 
    protected void dirtyChanged(boolean isDirty) {
	}
    
	public void UnSign() {
	}

	public void signAndSave() {
	}
	
	public void signFinalAndAutoPrint(int numberOfCopies) {
	}
	
	public void activateThisPage(int pageIndex) {
	}

	/**
	 * Returns 0 because this editor has no current encounter anchor.
	 */
	public int getCurrentEncounterAnchorId() {
		return 0;
	}

}
