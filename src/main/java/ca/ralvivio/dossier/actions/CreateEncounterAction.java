/*
 * Toolbar pulldown action that starts a new encounter for the current patient. run passes the
 * request to the active editor when it is a patient editor; otherwise doAction takes the patient
 * from the dossier views, and openEncounter builds the encounter from the user's preferred
 * encounter type. getMenu lists every encounter type, and picking one saves it as the preferred
 * type before running the same path. The static action and tempEnable fields are shared by all
 * instances, so enablement requested before the first selectionChanged is kept and applied later.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IPatientEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PartInitException;

public class CreateEncounterAction implements IWorkbenchWindowActionDelegate, IWorkbenchWindowPulldownDelegate {

	/**
	 * Last IAction passed to selectionChanged; static so that static setEnabled can reach it.
	 */
	private static IAction action;
	/**
	 * Enabled state requested while no action was captured yet; selectionChanged applies it.
	 */
	private static boolean tempEnable = true;
	/**
	 * Gray copy of the icon owned by this instance and released in dispose.
	 */
	private Image disable;
	/**
	 * Shortcut prefix shown in menu labels, chosen once by platform.
	 */
	private static String cmdStr = (ControlsPlugin.ON_MAC ? "CMD+" : "CTRL+" );

	/**
	 * The constructor.
	 */
	public CreateEncounterAction() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
		if (disable != null && !disable.isDisposed()) {
			disable.dispose();
		}
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}

	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		// Without an active page the action does nothing.
		IWorkbenchPage page = ControlsPlugin.getActivePage();		
		if (page != null) {
			// A patient editor in front handles the request itself, so the view scan is skipped.
			if (page.getActiveEditor() instanceof IPatientEditor) {
				((IPatientEditor) page.getActiveEditor()).createEncounter();			
			} else {
				doAction(page);
			}
		}
	}

	/**
	 * Same scan as in the other encounter actions: the last IDossierView with a patient list
	 * supplies the patient, possibly null.
	 */
	void doAction(IWorkbenchPage page) {
		IViewReference[] iRef = page.getViewReferences();
		Patient pt = null;

		for (IViewReference reference: iRef) {
			IViewPart part = reference.getView(false);
			if (part instanceof IDossierView) {
				ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
				if (view != null) {
					pt = (Patient) view.getPatient();
				}
			}
		}

		openEncounter(pt);
	}

	/**
	 * Opens a new encounter of the user's preferred type for the patient (none without a patient).
	 */
	public static void openEncounter(Patient pt) {
		if (pt != null) {
			// The encounter type comes from the user's preferences, not from the menu position;
			// with no stored id the warning box appears.
			Integer idEncounterType = DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId();
			if (idEncounterType != null) {
				// The stored id is looked up directly and its result is used without a null check.
				EncounterType encounterType = BaseEncounterTypeDAO.getInstance().get(idEncounterType); 
				EncounterAnchor encounterAnchor = new EncounterAnchor();
				encounterAnchor.setEncounter( new Encounter());
				encounterAnchor.getEncounter().setPatient(pt);
				encounterAnchor.getEncounter().setEncounterType(encounterType);
				encounterAnchor.setContentFlags(encounterType.getContentFlags());

				// An empty default reason leaves the encounter's reason unset.
				if (encounterType.getDefaultEncounterReason().length() > 0) {
					encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
				}

				try {
					LibPlugin.getDefault().openEditor(encounterAnchor, "ca.ralvivio.dossier.encounter.ui.EncounterEditor");
				} catch (PartInitException e) {
					LibPlugin.log("Erreur", e);
				}
			} else {
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText("AVERTISSEMEN");
				msgBox.setMessage("PAS_TYPE_RENCONTRE\rSELECTIONNER_AUTRE_PREFERENCES");
				msgBox.open();
			}
		}
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Captures the action statically so later setEnabled calls reach it directly.
		CreateEncounterAction.action = action;
		// Applies any state buffered by setEnabled before this action existed.
		action.setEnabled(tempEnable);

		Image icon = IconGetter.getIcon(Display.getDefault(),"rencontre.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// The gray image is made once and reused until disposed, so repeated selection changes do
		// not allocate new images.
		if (disable == null || disable.isDisposed()) {
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		}
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * Applies the state at once when the action is known, otherwise stores it for
	 * selectionChanged.
	 */
	static public void setEnabled(boolean value) {
		if (action != null) {
			action.setEnabled(value);            	
		} else {
			tempEnable = value;
		}
	}

	/**
	 * Builds a fresh menu on every call; the listener below closes over the page read here.
	 */
	public Menu getMenu(Control parent) {
		Menu menu = new Menu(parent);
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {		
			SelectionAdapter selection = new SelectionAdapter() {
				@Override	
				public void widgetSelected(SelectionEvent e) {
					// Each item carries its EncounterType as data, set in the loop below.
					final EncounterType encounterType = (EncounterType) ((MenuItem)e.widget).getData();
					// Preferences are saved only when the pick differs; if the stored id is 3 and
					// type 3 is chosen, nothing is written.
					if (DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId() == null ||
							DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId().intValue() != encounterType.getId().intValue()) {
						UserPreferences userPreferences = DossierHibernatePlugin.getUserPreferences();
						userPreferences.setPatientEncounterTypeId(encounterType.getId());
						userPreferences.save();
					}
					// The new preference is what openEncounter reads, so it must be stored before
					// this call.
					doAction(page);
				}
			};

			for (int i = 0;i<EncounterTypeDAO.getLstEncounterType().size();i++) {
				MenuItem item = new MenuItem(menu, SWT.CASCADE);							
				// Only the first ten positions get a digit and shortcut; on non-Mac, position 2
				// named Suivi shows as 2-Suivi (CTRL+2), while position 10 shows as .-Suivi with
				// no shortcut.
				item.setText((i < 10 ? i + "-" : ".-")+EncounterTypeDAO.getLstEncounterType().get(i).getName()+(i < 10 ? " ("+cmdStr+i+")" : ""));
				item.setData(EncounterTypeDAO.getLstEncounterType().get(i));
				item.addSelectionListener(selection);
				// The preferred type gets the arrow icon and a suffix for the open shortcut; every
				// other type gets the plain type icon.
				if (DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId() != null &&
						DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId().intValue() == EncounterTypeDAO.lstEncounterType.get(i).getId().intValue() )
				{
					item.setImage(IconGetter.getIcon(Display.getDefault(), "fleche.gif"));
					item.setText(item.getText()+" --> "+cmdStr+"O");
				} else {
					item.setImage(IconGetter.getIcon(Display.getDefault(), "rencontretype.gif"));
				}
			}
		} else {
			// With no active page, a menu holding a single inert "..." item is returned.
			menu = new Menu(parent);
			menu.setVisible(true);

			MenuItem item = new MenuItem(menu, SWT.CASCADE);							
			item.setText("...");
			return menu;			
		}

		menu.setVisible(true);
		return menu;
	}
}
