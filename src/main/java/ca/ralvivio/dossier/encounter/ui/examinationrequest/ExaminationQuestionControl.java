/*
 * Builds an SWT form row that shows one examination question and edits its stored Response in
 * place. The constructor builds the widgets, adapts the composite to the toolkit, then reloads the
 * response into them. The integer question type decides which single input is created: plain text,
 * a date field, a text field with completion proposals and an edit button, a checkbox, a yes/no
 * radio pair, a radio group, or nothing. Every input gets a listener that copies the user's value
 * back into the response and marks it updated. addModifyListener lets a caller hook extra
 * listeners onto whichever input was built.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormRadio;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationQuestionControl extends Composite {
	/**
	 * Button label for the edit button beside the completion text field, looked up once for all
	 * instances.
	 */
	private final static String EDITION = Messages.getString("BaseEncounterInfoControl.Edition");
	protected Question question;
	protected Response response;
	protected ExaminationRequest examinationRequest;

	private FormLabel lblQuestion = null;

	protected FormText txtResponse = null;
	protected FormDateText txtDate = null;
	protected AssistText txtAssist = null;
	/**
	 * Kept after construction because the edit button's listener later hands this same type to the
	 * proposal editor.
	 */
	protected CompletionProposalType completionProposalType = null;
	protected FormButton chkQuestion = null;

	/**
	 * One radio per semicolon-separated choice; each radio's data holds its own index.
	 */
	protected FormRadio[] optGroup = null;
	protected FormGroup optGroupComp = null;
	protected FormRadio optYes = null;
	protected FormRadio optNo = null;

	/**
	 * The question and response must be non-null, because construction dereferences both; the
	 * examination request is only read for the completion type.
	 */
	public ExaminationQuestionControl(Composite parent, int style, FormToolkit toolkit, Question question, Response response, ExaminationRequest examinationRequest) {
		super(parent, style);
		this.question = question;
		this.response = response;
		this.examinationRequest = examinationRequest;
		createMyControl(this, toolkit);

		toolkit.adapt(this);

		showResponse();
	}

	/**
	 * Creates only the input for the question's type, wires its listener, then lays it out. Layout
	 * code may only refer to widgets created earlier in this method.
	 */
	private void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.spacing = 5;
		parent.setLayout(layout);

		String laQuestion = question.getQuestionFr();

		// indent by the number of leading spaces in the question text
		int left = 0;
		if (laQuestion != null && laQuestion.trim().length() > 0) {
			for (char element : laQuestion.toCharArray()) {
				if (element != ' ') {
					break;
				}
				left++;
			}
		}
		left = left * 2;

		// Types 2 and 5 get no label because the checkbox carries the question text and the radio
		// group uses that text as its choice list.
		if (question.getQuestionType().intValue() != 2 && question.getQuestionType().intValue() != 5) {
			lblQuestion = new FormLabel(parent, laQuestion, SWT.WRAP, toolkit);
		}
		FormButton cmdEditCompletionProposal = null;
		if (question.getQuestionType().intValue() == 4) {
			txtAssist = new AssistText(parent, null);
			try {
				User user = DossierHibernatePlugin.getCurrentUser();
				List<ICompletionProposalHibernate> lstCompletions = null;
				// The proposal type name is derived from the question id. For example, id 7 gives
				// -1007, so the name is "-1007". A missing type is created and saved, so each
				// question gets its own proposal list.
				Integer completionProp = new Integer(-1000 - question.getId().intValue());
				completionProposalType = BaseCompletionProposalTypeDAO.getInstance().findByName(completionProp.toString());
				if (completionProposalType == null) {
					completionProposalType = new CompletionProposalType();
					completionProposalType.setCompletionProposalTypeName(completionProp.toString());
					completionProposalType.setShowInPreferences(new Integer(0));
					completionProposalType.save();
				}
				// A user with a person id gets proposals filtered by user, encounter language and
				// the patient's language code. Other users get every proposal of the type.
				if (user.getIdPerson() != null) {
					Encounter enc = examinationRequest.getEncounterAnchor().getEncounter();
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(completionProposalType, DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(),
							enc.getPatient().getPerson().getLanguageCode());
				} else {
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(completionProposalType);
				}
				txtAssist.addCompletionProposals(lstCompletions);
				// A response with no id is not yet stored, so it is marked updated at once. A
				// stored response has its text loaded instead. The other input types below follow
				// the same rule.
				if (response.getId() == null) {
					response.setUpdated();
				} else {
					txtAssist.setText(response.getResponse());
				}
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
			cmdEditCompletionProposal = new FormButton(parent, EDITION, SWT.PUSH, toolkit);
		} else if (question.getQuestionType().intValue() == 3) {
			txtDate = new FormDateText(parent, toolkit);
			if (response.getId() == null) {
				response.setUpdated();
			} else {
				txtDate.setText(response.getResponse());
			}
		} else if (question.getQuestionType().intValue() == 1) {
			txtResponse = new FormText(parent, toolkit);
			if (response.getId() == null) {
				response.setUpdated();
			} else {
				txtResponse.setText(response.getResponse());
			}
		} else if (question.getQuestionType().intValue() == 2) {
			chkQuestion = new FormButton(parent, laQuestion, SWT.CHECK, toolkit);
			if (response.getId() == null) {
				response.setUpdated();
			} else {
				// The box is checked only when the stored answer equals the yes constant; any
				// other text leaves it clear.
				chkQuestion.setSelection(response.getResponse().equals(Question.ANSWER_YES));
			}

		} else if (question.getQuestionType().intValue() == 6) {
			// no input control for this type
		} else if (question.getQuestionType().intValue() == 5) {
			optGroupComp = new FormGroup(parent, SWT.NONE, toolkit);
			optGroupComp.setBackground(LibPlugin.white);
			layout = new FormLayout();
			layout.spacing = 5;
			optGroupComp.setLayout(layout);
			int selected = 0;
			// The stored response must be an index within the choice list. For example, "A;B;C"
			// makes three radios, and a stored "2" selects C. A non-numeric response selects the
			// first choice.
			if (response != null && MyNumberUtils.isNumber(response.getResponse())) {
				selected = Integer.parseInt(response.getResponse());
			}
			String[] choix = StringUtils.split(laQuestion, ';');
			optGroup = new FormRadio[choix.length];
			for (int i = 0; i < choix.length; i++) {
				optGroup[i] = new FormRadio(optGroupComp, choix[i], SWT.RADIO, toolkit);
				optGroup[i].setData(new Integer(i));
			}
			// The selected index goes into the array without a range check, so a stored value
			// outside the choice list fails here.
			optGroup[selected].setSelection(true);
		} else if (question.getQuestionType().intValue() == 0) {
			optYes = new FormRadio(parent, Question.ANSWER_YES, SWT.RADIO, toolkit);
			optNo = new FormRadio(parent, Question.ANSWER_NO, SWT.RADIO, toolkit);
			if (response.getId() == null) {
				response.setUpdated();
			} else {
				optYes.setSelection(response.getResponse().equals(Question.ANSWER_YES));
				optNo.setSelection(response.getResponse().equals(Question.ANSWER_NO));
			}
		}

		// Each listener below writes the widget's current value into the shared response and marks
		// it updated, so the response always mirrors the screen.
		if (txtAssist != null) {
			txtAssist.getStyledText().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					response.setResponse(txtAssist.getText());
					response.setUpdated();
				}
			});
			if (cmdEditCompletionProposal != null) {
				cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						btnEditCompletionProposalSelected(completionProposalType);
					}
				});
			}
		}

		if (txtDate != null) {
			txtDate.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					response.setResponse(txtDate.getText());
					response.setUpdated();
				}
			});
		}

		if (txtResponse != null) {
			txtResponse.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					response.setResponse(txtResponse.getText());
					response.setUpdated();
				}
			});
		}

		if (chkQuestion != null) {
			chkQuestion.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					response.setResponse(chkQuestion.getSelection() ? Question.ANSWER_YES : Question.ANSWER_NO);
					response.setUpdated();
				}
			});
		}

		if (optGroupComp != null) {
			for (FormRadio element : optGroup) {
				element.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Stores the clicked radio's index as text. Selecting the second choice
						// writes "1", which showResponse later parses back.
						response.setResponse(((Integer) ((Button) e.getSource()).getData()).toString());
						response.setUpdated();
					}
				});
			}
		}
		if (optYes != null) {
			optYes.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					response.setResponse(Question.ANSWER_YES);
					response.setUpdated();
				}
			});
			optNo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					response.setResponse(Question.ANSWER_NO);
					response.setUpdated();
				}
			});
		}
		// lastControl is set only by the label, so any input sits directly under the label, or at
		// the top when there is no label.
		Control lastControl = null;
		FormData data;
		if (lblQuestion != null) {
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(left);
			data.right = new FormAttachment(100);
			lblQuestion.setLayoutData(data);
			lastControl = lblQuestion;
		}

		if (txtAssist != null) {
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			// The completion field spans from the indent to 80% of the width, and the edit button
			// fills the rest, attached to the field's right edge.
			data.right = new FormAttachment(80);
			txtAssist.getControl().setLayoutData(data);
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(txtAssist.getControl());
			data.right = new FormAttachment(100);
			if (cmdEditCompletionProposal != null) {
				cmdEditCompletionProposal.setLayoutData(data);
			}
		}

		if (txtDate != null) {
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			// The date field has a fixed width instead of stretching to the right edge.
			data.width = 95;
			txtDate.setLayoutData(data);
		}

		if (txtResponse != null) {
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			data.right = new FormAttachment(100);
			txtResponse.setLayoutData(data);
		}
		if (chkQuestion != null) {
			data = new FormData();

			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			data.right = new FormAttachment(100);
			chkQuestion.setLayoutData(data);
		}
		if (optGroupComp != null) {
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			data.right = new FormAttachment(100);
			optGroupComp.setLayoutData(data);
			// lastControl is reused here to stack the radios vertically inside the group. Their
			// attachments are relative to the group, not this composite.
			lastControl = null;
			for (FormRadio element : optGroup) {
				data = new FormData();
				if (lastControl == null) {
					data.top = new FormAttachment(0);
				} else {
					data.top = new FormAttachment(lastControl);
				}
				data.left = new FormAttachment(left);
				element.setLayoutData(data);
				lastControl = element;
			}
		}
		if (optYes != null) {
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			data.left = new FormAttachment(left);
			optYes.setLayoutData(data);
			data = new FormData();
			if (lastControl == null) {
				data.top = new FormAttachment(0);
			} else {
				data.top = new FormAttachment(lastControl);
			}
			// The no radio sits on the same line, to the right of the yes radio.
			data.left = new FormAttachment(optYes);
			optNo.setLayoutData(data);
		}
	}

	/**
	 * Runs after createMyControl, because it writes into the fields that method creates. The
	 * questionType branch must match the widget that was built. Type 6 and unknown types do
	 * nothing.
	 */
	private void showResponse() {
		if (question != null) {
			if (question.getQuestionType().intValue() == 1) {
				// For types 1, 0, 2, 4 and 3 the stored response text is dereferenced directly, so
				// it is expected to be non-null. Type 5 below tolerates non-numeric text by
				// falling back to the first choice.
				txtResponse.setText(response.getResponse());
			} else if (question.getQuestionType().intValue() == 0) {
				optYes.setSelection(response.getResponse().equals(Question.ANSWER_YES));
				optNo.setSelection(response.getResponse().equals(Question.ANSWER_NO));
			} else if (question.getQuestionType().intValue() == 2) {
				chkQuestion.setSelection(response.getResponse().equals(Question.ANSWER_YES));
			} else if (question.getQuestionType().intValue() == 4) {
				txtAssist.setText(response.getResponse());
			} else if (question.getQuestionType().intValue() == 3) {
				txtDate.setText(response.getResponse());
			} else if (question.getQuestionType().intValue() == 5) {
				int selected = 0;
				if (MyNumberUtils.isNumber(response.getResponse())) {
					selected = Integer.parseInt(response.getResponse());
				}
				optGroup[selected].setSelection(true);
			}

		}
	}

	/**
	 * Copies the text selected in the completion field into the proposal type, then opens the
	 * proposal editor on that type. Whenever the editor reports a changed list, the field's
	 * proposals are replaced with the new list. If the editor fails to open, the error is only
	 * logged.
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			String text = txtAssist.getStyledText().getSelectionText();
			type.setText(text);
			// The opened editor is cast to ICompletionEditor, so the editor registered under this
			// id must implement it.
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					txtAssist.clearCompletionProposalList();
					txtAssist.addCompletionProposals(lstProposals);
				}
			});

		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Adds a caller's listeners to the input built for this question, next to the listeners that
	 * update the response. Text-like inputs get the modify listener; radio and checkbox inputs get
	 * the selection listener. It must be called after construction, and type 6 questions get
	 * neither listener.
	 */
	protected void addModifyListener(ModifyListener modif, SelectionListener modifSelect) {
		if (question.getQuestionType().intValue() == 1) {
			txtResponse.addModifyListener(modif);
		} else if (question.getQuestionType().intValue() == 0) {
			optYes.addSelectionListener(modifSelect);
			optNo.addSelectionListener(modifSelect);
		} else if (question.getQuestionType().intValue() == 2) {
			chkQuestion.addSelectionListener(modifSelect);
		} else if (question.getQuestionType().intValue() == 4) {
			txtAssist.addModifyListener(modif);
		} else if (question.getQuestionType().intValue() == 3) {
			txtDate.addModifyListener(modif);
		} else if (question.getQuestionType().intValue() == 5) {
			// Each radio in the group gets the same selection listener, so the caller hears every
			// choice change.
			for (FormRadio element : optGroup) {
				element.addSelectionListener(modifSelect);
			}

		}
	}
}
