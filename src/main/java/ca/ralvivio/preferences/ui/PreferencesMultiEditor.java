/*
 * A multi-page editor whose pages each edit one record of a shared PreferencesContainer. load
 * fills the container, createPages adds one Page per record class, and each Page fetches its
 * record through getRecord. Saving from any page runs doSave for the whole editor, which checks
 * and saves the container and then reloads everything through doCancel. Any page turning dirty
 * marks the editor dirty, and only doCancel clears that flag.
 */
package ca.ralvivio.preferences.ui;

import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.login.FmedxPreferencesContainer;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.PreferencesContainer;
import ca.ralvivio.dossier.hibernate.login.StorePreferencesContainer;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.fmedx.editor.BaseRecordFormEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * The preferences of the program (PreferencesContainer), one page each: global preferences, the
 * user's preferences, the GMF settings, the billing (fmedx) settings and the update settings. A
 * save checks them all (PreferencesContainer.valid) and writes them all.
 */
public class PreferencesMultiEditor extends BaseMultiEditor {

	private PreferencesContainer container;

	private final List<Page> pages = new ArrayList<Page>();

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		container = (PreferencesContainer) input;
		// Loaded here, before any page exists, so getRecord has records to hand out when the pages
		// load.
		load();
		super.init(site, input);
		setPartName(input.getName());
	}

	/**
	 * Reads the saved preferences into the container; the user's are a copy of the ones the program
	 * holds until a save hands them over.
	 */
	private void load() {
		container.setGlobalPreference(DossierHibernatePlugin.getGlobalPreference());
		User user = DossierHibernatePlugin.getCurrentUser();
		UserPreferences userPreferences = BaseUserPreferencesDAO.getInstance().getUserPreferences(user);
		// When the record has no user yet, the current user is set so a later save stores it for
		// them.
		if (userPreferences.getUser() == null) {
			userPreferences.setUser(user);
		}
		container.setUserPreferences(userPreferences);
		Gmf gmf = BaseGmfDAO.getInstance().findGMF();
		// Without a saved GMF row a blank Gmf is edited, so the page always has a record.
		container.setGmf(gmf == null ? new Gmf() : gmf);
		// The billing and update settings start from new containers on every load.
		container.setFmedxPreferences(new FmedxPreferencesContainer());
		container.setStorePreferences(new StorePreferencesContainer());
	}

	protected void createPages() {
		addPreferencePage(GlobalPreference.class, Messages.getString("PreferencesMultiEditor.GLOBALES")); //$NON-NLS-1$
		addPreferencePage(UserPreferences.class, Messages.getString("PreferencesMultiEditor.UTILISATEUR")); //$NON-NLS-1$
		addPreferencePage(Gmf.class, Messages.getString("PreferencesMultiEditor.GMF")); //$NON-NLS-1$
		addPreferencePage(FmedxPreferencesContainer.class, Messages.getString("PreferencesMultiEditor.FMEDX")); //$NON-NLS-1$
		addPreferencePage(StorePreferencesContainer.class, Messages.getString("PreferencesMultiEditor.MAGASIN")); //$NON-NLS-1$
	}

	private void addPreferencePage(Class<?> recordClass, String title) {
		Page page = new Page(recordClass);
		try {
			int index = addPage(page, getEditorInput());
			setPageText(index, title);
			pages.add(page);
		} catch (PartInitException e) {
			LibPlugin.log(title, e);
		}
	}

	/**
	 * The record of the container shown on a page of this class.
	 */
	private Object getRecord(Class<?> recordClass) {
		if (recordClass == GlobalPreference.class) {
			return container.getGlobalPreference();
		} else if (recordClass == UserPreferences.class) {
			return container.getUserPreferences();
		} else if (recordClass == Gmf.class) {
			return container.getGmf();
		} else if (recordClass == FmedxPreferencesContainer.class) {
			return container.getFmedxPreferences();
		}
		// Any class not matched above gets the store preferences.
		return container.getStorePreferences();
	}

	public void doSave(IProgressMonitor monitor) {
		// When any record is invalid nothing is written. The warning lists container.getErrors(),
		// and a given monitor is marked cancelled so its caller knows the save did not happen.
		if (!container.valid()) {
			MessageDialog.openWarning(getSite().getShell(), Messages.getString("PreferencesMultiEditor.AVERTISSEMENT"), container.getErrors()); //$NON-NLS-1$
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			return;
		}
		container.save();
		// the GMF row saved is the one the registrations read (GmfPlugin's record)
		GmfPlugin.getGmf(true);
		// the saved preferences are now the ones the program holds: the pages go on with a copy
		doCancel(monitor);
	}

	public void doCancel(IProgressMonitor monitor) {
		// Reloads from storage, then has each page reload its record. This discards unsaved edits
		// on every page before the dirty flag is cleared.
		load();
		for (Page page : pages) {
			page.doCancel();
		}
		setDirty(false);
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	protected void dirtyChanged(boolean dirty) {
	}

	public void doLog(String message) {
	}

	/**
	 * A page: the form of one record of the container; its changes make the editor dirty.
	 */
	private class Page extends BaseRecordFormEditor {

		private final Class<?> recordClass;

		Page(Class<?> recordClass) {
			this.recordClass = recordClass;
		}

		protected Class<?> getRecordClass() {
			return recordClass;
		}

		protected Object loadRecord() {
			return getRecord(recordClass);
		}

		protected void saveRecord(Object record) throws Exception {
			// Saving on one page saves the whole container, so all pages' changes are kept or
			// rejected together; with a null monitor, an invalid container only shows the warning.
			PreferencesMultiEditor.this.doSave((IProgressMonitor) null);
		}

		protected void dirtyChanged(boolean dirty) {
			// Only a page turning dirty is passed on; a page turning clean does not clear the
			// editor, since other pages may still hold changes.
			if (dirty) {
				PreferencesMultiEditor.this.setDirty(true);
			}
		}
	}
}
