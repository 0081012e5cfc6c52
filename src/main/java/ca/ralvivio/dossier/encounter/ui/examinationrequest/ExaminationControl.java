/*
 * Implements the examination control hooks. Edit listeners are collected and told about every
 * dirty-state change. The note's completion proposals can be edited in an external editor and then
 * reloaded into a tab's note field. Several hooks are empty: saving only clears the dirty flag,
 * validation always succeeds, and a proposal listener is kept so it can be re-attached whenever
 * the note's proposals are reloaded.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationControl extends BaseExaminationControl
{
	/**
	 * Set by addProposalListener and re-attached to the note field each time its proposal list is
	 * replaced.
	 */
	IProposalListener proposalListener;

	public ExaminationControl(Composite parent, FormToolkit toolkit, Consultation[] currentConsultation)
	{
		super(parent, toolkit, currentConsultation);
	}
	
	protected void setExaminationDirty(boolean value, boolean isTemp)
	{
		// Listeners are notified before examinationDirty is updated.
		setDirty(value, isTemp);
		examinationDirty = value;
	}
	public void addEditionListener(IEditionListener listener)
	{
		lstListener.add(listener);
	}
	
	protected void setDirty(boolean value, boolean isTemp)
 	{
		// Listeners are notified in the order they were added.
		for(int i = 0; i < lstListener.size(); i++)
			lstListener.get(i).editionStateChanged(value, isTemp);
 	}
	
	public void showCurrentExamination(TabExamination tabConsult)
	{
	}
	protected void doSaveExamination(TabExamination tabConsult)
	{
		try
		{
			// Saving here only clears the dirty state with isTemp false; this method persists
			// nothing itself.
			setExaminationDirty(false, false);
		}
		catch(Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	protected boolean validExamination(TabExamination tabConsult)
	{
		boolean valid = true;
		// Resets the error text, and the result is always true.
		szErrors = new String();

		return valid;
	}
	protected String getErrors()
	{
		// A null error string comes back as empty, so callers always get a string.
		if(szErrors == null)
			return new String();
		return szErrors;
	}
	protected void btnSearchReferingProfessionnalSelected(TabExamination tabConsult)
	{
		// Only sets the search view's static flag to false.
		ProfessionnalSearchView.setIsTreatingProfessionnal(false);
	}
	protected void validReferingProfessionnalCode(TabExamination tabConsult, String text)
	{
	}	
	protected void btnEditCompletionProposalNote(TabExamination tabConsult)
	{
		try
		{
			CompletionProposalType type = BaseCompletionProposalTypeDAO.getInstance()
					.findByControl(-31);
			// The editor is seeded with the selected note text, or with the whole note when
			// nothing is selected.
			String text = tabConsult.txtNote.getStyledText().getSelectionText();
			if(text.length() == 0)
				text = tabConsult.txtNote.getText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin
					.getDefault()
					.openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			// When the editor reports a new list, the note's proposals are replaced in full and
			// the stored proposal listener is added back.
			theEditor.addCompletionProposalListener(new ICompletionProposalListener()
				{
					public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
					{
						if(type.getControl() == -31)
						{
							tabConsult.txtNote.clearCompletionProposalList();
							tabConsult.txtNote.addCompletionProposals(lstProposals);
							tabConsult.txtNote.addProposalListener(proposalListener);
						}
					}
				});
		}
		catch(PartInitException e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	protected void btnEditCompletionProposalDestinataire(TabExamination tabConsult)
	{
	}
	/**
	 * The tab argument is ignored; only one listener is kept, and a later call replaces it.
	 */
	public void addProposalListener(TabExamination tabConsult, IProposalListener listener)
	{
		proposalListener = listener;
	}
	protected void addExamination(){}
	protected void delConsultation(){}
}
