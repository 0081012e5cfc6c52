/*
 * Abstract action that opens an encounter editor for the patient shown in the dossier views, using
 * the encounter type at position commandId in the encounter-type list. doAction scans every view
 * on the page for a patient, then builds an EncounterAnchor around a new Encounter that carries
 * that patient, the type, the type's content flags and, when one exists, its default reason. If
 * that list position holds no type, a warning box is shown instead. The lifecycle methods and
 * setEnabled do nothing here.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

abstract public class CreateEncounter000Action implements IWorkbenchWindowActionDelegate {

	/**
	 * Position in EncounterTypeDAO.getLstEncounterType() of the type to create; it stays 0 unless
	 * a subclass assigns it.
	 */
	protected int commandId;

	/**
	 * The constructor.
	 */
	public CreateEncounter000Action() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Package-private entry point; each view that implements IDossierView and has a patient list
	 * overwrites pt, so the last such view wins, even when its getPatient returns null.
	 */
	void doAction(IWorkbenchPage page) {
		IViewReference[] iRef = page.getViewReferences();
		Patient pt = null;

		for (IViewReference reference: iRef) {
			// getView(false) does not restore views that are not yet created; those yield null,
			// which the instanceof test skips.
			IViewPart part = reference.getView(false);
			if (part instanceof IDossierView) {
				ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
				if (view != null) {
					pt = (Patient) view.getPatient();
				}
			}
		}

		// Without a patient nothing happens, not even the warning.
		if (pt != null) {
			EncounterType encounterType = EncounterTypeDAO.getLstEncounterType().get(commandId);
			if (encounterType != null) {
				EncounterAnchor encounterAnchor = new EncounterAnchor();
				encounterAnchor.setEncounter( new Encounter());
				encounterAnchor.getEncounter().setPatient(pt);
				encounterAnchor.getEncounter().setEncounterType(encounterType);
				// The anchor takes the type's content flags as its own starting flags.
				encounterAnchor.setContentFlags(encounterType.getContentFlags());

				// An empty default reason leaves the new encounter's reason unset.
				if (encounterType.getDefaultEncounterReason().length() > 0) {
					encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
				}

				try {
					LibPlugin.getDefault().openEditor(encounterAnchor, "ca.ralvivio.dossier.encounter.ui.EncounterEditor");
				} catch (PartInitException e) {
					// An editor that fails to open is only logged; the user sees no message.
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
	}

	/**
	 * Static no-op, so calls to it change nothing for this action.
	 */
	static public void setEnabled(boolean value) {
	}
}
