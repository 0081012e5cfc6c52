/*
 * Builds a collapsible form section titled from the message bundle, with a white body composite
 * into which subclasses load extra questions for an examination request. The constructor stores
 * the request and toolkit, then builds the body at once; subclasses supply question loading,
 * listener wiring, validation, saving and dirty tracking through the abstract methods.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BaseExaminationRequestExtraQuestion extends Section
{
	private final static String AUTRES_QUESTIONS = Messages.getString("ExaminationRequestEditor.DELETE_GROUP");

	protected ExaminationRequestExamination examinationRequestExamination;
	protected ExaminationRequest currentExaminationRequest;
	protected Composite compExtraQuestion;

	protected boolean examinationRequestDirty = false;
	protected List<ExaminationQuestionControl> lstQuestions = new ArrayList<ExaminationQuestionControl>();;

	protected FormToolkit toolkit;
	protected Composite parent;

	public BaseExaminationRequestExtraQuestion(Composite parent, FormToolkit toolkit, ExaminationRequest examinationRequest)
	{
		// TWISTIE gives the section a toggle that expands and collapses its client.
		super(parent, Section.TWISTIE);

		setBackground(LibPlugin.white);
		setText(AUTRES_QUESTIONS);
		currentExaminationRequest = examinationRequest;
		this.toolkit = toolkit;
		// createPartControl runs from this constructor, so loadExtraQuestion executes before any
		// subclass field initializer or constructor body. Overrides may rely only on fields set
		// above, such as toolkit and currentExaminationRequest.
		createPartControl(this, toolkit);
	}

	protected void createPartControl(Section parent, FormToolkit toolkit)
	{
		FormLayout layout;
		FormData data;

		// Layout du child parent
		this.parent = parent;
		layout = new FormLayout();
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.spacing = 0;
		parent.setLayout(layout);

		toolkit.createCompositeSeparator(parent);

		// Les autres questions
		compExtraQuestion = toolkit.createComposite(parent);
		compExtraQuestion.setBackground(LibPlugin.white);
		layout = new FormLayout();
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.spacing = 5;
		compExtraQuestion.setLayout(layout);
		// The body becomes the section's client, so it is the part the twistie shows and hides.
		// Questions are loaded into it right after.
		parent.setClient(compExtraQuestion);
		loadExtraQuestion(compExtraQuestion);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		compExtraQuestion.setLayoutData(data);
		toolkit.adapt(compExtraQuestion);
	}

	/**
	 * Subclasses wire these listeners onto the widgets they create in loadExtraQuestion.
	 */
	protected abstract void addEditionListener(ModifyListener modif, SelectionListener select);
	protected abstract void loadExtraQuestion(Composite compositeExaminationRequest);	
	
	protected abstract void setExaminationRequestDirty(boolean value, boolean isTemp);
	protected abstract boolean doSaveExaminationRequest();
	protected abstract boolean validExaminationRequest();
	protected abstract String getErrors();	
}
