/*
 * Builds a two-column grid of question controls for the examination linked to an examination
 * request, and stores that link together with its responses. loadExtraQuestion finds or creates
 * the ExaminationRequestExamination, creates a Response for each question that has none, and
 * places one ExaminationQuestionControl per question into lstQuestions. addEditionListener and the
 * save path work on that list and that link, so loading must happen first. Saving chooses insert
 * or update from the link's id and then clears the dirty flag.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationRequestExtraQuestion extends
		BaseExaminationRequestExtraQuestion {

	public ExaminationRequestExtraQuestion(Composite parent, FormToolkit toolkit, ExaminationRequest examinationRequest) {
		super(parent, toolkit, examinationRequest);
	}

	protected void loadExtraQuestion(Composite parent)
	{
		// A request without an id has never been stored, so there is no link to look up, and a
		// fresh one is built below.
		if(currentExaminationRequest.getId() != null)
		{
			examinationRequestExamination = BaseExaminationRequestExaminationDAO.getInstance().findFirstOfExaminationRequest(currentExaminationRequest);
		}
		if(examinationRequestExamination == null)
		{
			examinationRequestExamination = new ExaminationRequestExamination();
			examinationRequestExamination.setExaminationRequest(currentExaminationRequest);
		}
		Examination examination = examinationRequestExamination.getExamination();
		// When the link has no examination yet, the examination with id -1 is loaded and used for
		// the question query.
		if(examination == null)
		{
			examination = BaseExaminationDAO.getInstance().get(new Integer(-1));
		}
		examinationRequestExamination.setExamination(examination);
		
		List<Question> lst = BaseQuestionDAO.getInstance().findByExamination(examination);

		Control lastControl = null;
		//align the parts in 2 lists (column) and count how many. we should get this split in half
		int size = lst.size() % 2 == 0 ? lst.size() : lst.size()+1;
		// Odd counts are rounded up so the left column takes the extra control: 5 questions give
		// size 6 and moitie 3, so controls 1-3 go left and 4-5 go right; 4 questions give moitie
		// 2; an empty list gives 0, and the loop below never runs.
		int moitie = Math.round(size / 2);
		int i = 0;
	    ModifyListener savetextListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only edits made while the control has focus mark the request dirty, so text set
				// by code does not.
				if(((Control)e.widget).isFocusControl())
				{
					setExaminationRequestDirty(true, true);
				}
			}
		};
	    SelectionAdapter saveSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setExaminationRequestDirty(true, false);
			};
		};
		for(Question question : lst)
		{
			Response response = null;
			//search the response which might already exist for this libelle examination
			response = examinationRequestExamination.getResponse(question);
			// A question without a stored answer gets a new Response attached to the link and
			// added to its response collection, so every control edits a Response held by the
			// link.
			if(response == null)
			{
				response = new Response();
				response.setNew();
				response.setQuestion(question);
				response.setExaminationRequestExamination(examinationRequestExamination);
				examinationRequestExamination.getResponses().add(response);
			}
			ExaminationQuestionControl control = new ExaminationQuestionControl(compExtraQuestion, SWT.NONE, toolkit, question, response, examinationRequestExamination.getExaminationRequest());
			lstQuestions.add(control);

			i++;
			//start again for the 2nd column
			if(i == moitie+1)
			{
				// Clearing lastControl makes the first right-column control attach to the top edge
				// instead of below the last left-column control.
				lastControl = null;
			}
			FormData data = new FormData();
			if(lastControl == null)
			{
				data.top = new FormAttachment(0);
			}else
			{
				data.top = new FormAttachment(lastControl);
			}
			//Each control use 49% of the screen width
			data.left = new FormAttachment(i > moitie ? 51 : 0);
			// i counts from 1, so controls with i up to moitie span 0-49% and the rest span
			// 51-100%, leaving a 2% gap between the columns.
			data.right = new FormAttachment(i > moitie ? 100 : 49);
			control.setLayoutData(data);
			lastControl = control;
		}
		// Lays the composite out again so the new controls and their FormData take effect.
		compExtraQuestion.layout(true);
	}

	@Override
	protected String getErrors() {
		return null;
	}

	@Override
	protected boolean validExaminationRequest() {
		return false;
	}

	@Override
	protected boolean doSaveExaminationRequest() {
		// A null id means the link has not been stored yet, so save inserts it; otherwise update
		// writes the changes to the existing row.
		if(this.examinationRequestExamination.getId() == null)
		{
			this.examinationRequestExamination.save();
		}else
		{
			this.examinationRequestExamination.update();
		}
		this.setExaminationRequestDirty(false, false);
		return true;
	}

	@Override
	public void addEditionListener(ModifyListener modif, SelectionListener modifSelect)
	{
		// Only controls built by loadExtraQuestion receive the listeners, so a call before loading
		// attaches nothing.
		for(ExaminationQuestionControl control : lstQuestions)
		{
			control.addModifyListener(modif, modifSelect);
		}
	}

	protected void setExaminationRequestDirty(boolean value, boolean isTemp)
	{
		// Records whether unsaved edits exist; doSaveExaminationRequest resets it to false after
		// writing.
		examinationRequestDirty = value;
	}

}
