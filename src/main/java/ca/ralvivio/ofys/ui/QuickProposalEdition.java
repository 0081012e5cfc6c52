/*
 * Opens the content-assist preferences editor for either a data object or a completion proposal
 * type, then gives the opened editor a refreshable target if that editor accepts one. The
 * single-argument form passes the control's type on, and passes the control itself as the
 * refreshable. The two other forms differ only in the editor input they build. A PartInitException
 * from opening is logged rather than rethrown.
 */
package ca.ralvivio.ofys.ui;

import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.ofys.data.middle.dataobjects.XCompletionProposalType;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.AssistText;
import ca.ralvivio.ofys.ui.controls.BaseEditor;
import ca.ralvivio.ofys.ui.controls.EditorInput;
import ca.ralvivio.ofys.ui.controls.IProposalEditor;
import ca.ralvivio.ofys.ui.controls.actions.IRefreshable;
import ca.ralvivio.ofys.ui.library.log.Log;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public class QuickProposalEdition {
	/**
	 * The assist text control serves twice: its type is the object to edit, and the control itself
	 * is the target refreshed after editing.
	 */
	public static void editProposal(final AssistText pProposalText) {
		editProposal(pProposalText.getType(), pProposalText);
	}

	public static void editProposal(final IDataObject pObject, final IRefreshable pRefreshable) {
		if (pObject == null) {
			throw new NullPointerException("object");
		}
		try {
			final IEditorPart lEditor = BaseEditor.openEditor(new EditorInput(pObject),
					"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$

			// The refreshable is attached only when the opened part implements IProposalEditor;
			// any other part is left as opened.
			if (lEditor instanceof IProposalEditor) {
				((IProposalEditor) lEditor).setRefreshable(pRefreshable);
			}
		} catch (final PartInitException e) {
			Log.severe(
					"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor" + " with object " + pObject, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static void editProposal(final XCompletionProposalType pType, final IRefreshable pRefreshable) {
		if (pType == null) {
			throw new NullPointerException("type");
		}
		try {

			// The editor input is a new CompletionProposalType built from the type's integer
			// value, not the type object itself.
			final IEditorPart lEditor = BaseEditor.openEditor(new CompletionProposalType(
					new Integer(pType.getValue())),
					"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$

			if (lEditor instanceof IProposalEditor) {
				((IProposalEditor) lEditor).setRefreshable(pRefreshable);
			}
		} catch (final PartInitException e) {
			Log.severe(
					"Failed to open editor " +
							"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor" + " with type " + pType,
					e);
		}
	}

}
