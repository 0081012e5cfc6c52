/*
 * Builds the note editing controls for a Note and carries out the cancel, save and validation
 * steps that NoteEditor asks for. Save and validation report through strings, where an empty
 * string means success. Editing a field's completion proposals opens a preferences editor whose
 * list changes are copied back into the text control, and consultations are turned off.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PartInitException;

public class NoteGeneratorControl extends BaseNoteGeneratorControl
{
	protected Patient patient;

	public NoteGeneratorControl(Composite parent, Note note, NoteEditor editor, IProposalListener ipl)
	{
		super(parent, note, editor, ipl);
	}

	public NoteGeneratorControl(Composite parent, Note note, TemplatePart template, NoteEditor editor, IProposalListener ipl)
	{
		super(parent, note, template, editor, ipl);
	}

	/**
	 * Creates the main composite for editing this template part
	 */
	@Override
	protected void createControls()
	{
		super.createControls();
	}

	/**
	 * Disposes every child widget so that createControls can rebuild the form from scratch.
	 */
	private void disposeChild()
	{
		final Control[] children = getChildren();
		for (Control element : children)
		{
			element.dispose();
		}
	}

	/**
	 * Disposes the current widgets, clears the note's values and rebuilds the controls, then asks
	 * the editor to redraw so the new controls show.
	 */
	public void onCancel()
	{
		// remove everything and reload
		disposeChild();
		note.setNoteValues(null);
		createControls();
		editor.redrawControls();

	}

	/**
	 * Save errors are logged and their message returned, for NoteEditor.doSave to report; an empty
	 * string means the note was saved.
	 */
	public String onSave()
	{
		try
		{
			save();
		}
		catch (final Exception e)
		{
			LibPlugin.log("Erreur", e);
			// A null exception message becomes the text "null", which is not empty, so doSave
			// still treats the save as failed.
			return String.valueOf(e.getMessage());
		}
		return "";
	}

	public void save()
	{
		note.save();
	}

	/**
	 * Effectue les validations nécessaires avant la sauvegarde du document
	 * 
	 * @return Retourne une chaîne vide si aucune erreur, dans le cas contraire le message d'erreur de la note
	 */
	public String valid()
	{
		String szMess = "";
		// Only a failing status reads the note's error text; an OK status returns the empty
		// string.
		MultiStatus s1 = note.valid();
		if(!s1.isOK())
			szMess = note.getError();
		return szMess;
	}

	@Override
	protected void btnEditCompletionProposalSelected(FieldText fieldText, final AssistText txtNote) {
		try
		{

			CompletionProposalType type = fieldText.getCompletionProposal();
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			
			final ICompletionEditor theEditor =
				(ICompletionEditor) ControlsPlugin.getDefault().openEditor(type,
					"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
				{
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});


		}
		catch (PartInitException e1)
		{
			LibPlugin.log("Erreur", e1);
		}
	}

	@Override
	protected void addConsultation() {
		// Turns off consultations for this control by doing nothing.
		return;
	}
}
