/*
 * Builds a composite that holds an assisted text field for the medical restriction, with an edit
 * button to its right. Loading, checking, saving and dirty handling are left to subclasses through
 * abstract methods. Typing in the focused field calls setMedicalRestrictionDirty(true, false). The
 * button looks up the completion proposal type for control -15 and hands it to
 * btnEditCompletionProposalSelected. Subclasses fill lstListener and proposalListener through the
 * add methods, and they keep currentMedicalRestriction and medicalRestrictionDirty up to date
 * themselves.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Layout of the free-text field of the medical restriction of an encounter, with its completion proposals
 * (type of control -15) and the button that edits them; subclasses load, check and save it.
 */
public abstract class BaseMedicalRestrictionControl extends Composite {

	private static final String EDITION = Messages.getString("BaseMedicalRestrictionControl.EDITION"); //$NON-NLS-1$

	/**
	 * Starts empty. Only subclasses add to it, through addEditionListener, and only they decide
	 * when the listeners are told of a change.
	 */
	protected List<IEditionListener> lstListener = new ArrayList<IEditionListener>();

	protected IProposalListener proposalListener;

	protected AssistText txtMedicalRestriction;

	protected FormButton btnEditCompletionProposal;

	/**
	 * Holds the restriction being shown. Nothing in this class sets it; the subclass loads it and
	 * shows it through showCurrentMedicalRestriction.
	 */
	protected MedicalRestriction currentMedicalRestriction;

	/**
	 * Starts false. Only the subclass's setMedicalRestrictionDirty is meant to change it, and the
	 * listener below is what triggers that on typing.
	 */
	protected boolean medicalRestrictionDirty = false;

	/**
	 * Starts empty. It collects the text that getErrors returns after a failed check.
	 */
	protected String szErrors = new String();

	public BaseMedicalRestrictionControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.spacing = 5;
		setLayout(layout);

		txtMedicalRestriction = new AssistText(this, toolkit);
		btnEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH, toolkit);

		// Only typing marks the text dirty: text set by showCurrentMedicalRestriction does not.
		txtMedicalRestriction.getStyledText().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Focus is what tells typing apart from text set by code, because both fire the
				// same modify event.
				if (((Control) e.widget).isFocusControl()) {
					setMedicalRestrictionDirty(true, false);
				}
			}
		});
		btnEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The proposal type is looked up on each click, not once when the control is
				// built.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-15));
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		// The text's right edge is tied to the button, so the text takes all the width the button
		// leaves; the layout spacing puts 5 pixels between them.
		data.right = new FormAttachment(btnEditCompletionProposal);
		// The height is fixed at 100 pixels and no bottom attachment is set, so the field does not
		// grow with the composite.
		data.height = 100;
		txtMedicalRestriction.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// The button is pinned to the right edge at the standard width and lines up with the top
		// of the text.
		data.width = FormButton.getStandardButtonWidth();
		btnEditCompletionProposal.setLayoutData(data);
	}

	public abstract void addEditionListener(IEditionListener listener);

	public abstract void addProposalListener(IProposalListener listener);

	protected abstract void setDirty(boolean bSet, boolean bMessage);

	protected abstract void setMedicalRestrictionDirty(boolean bSet, boolean bMessage);

	public abstract void showCurrentMedicalRestriction();

	protected abstract void doSaveMedicalRestriction();

	protected abstract boolean validMedicalRestriction();

	protected abstract String getErrors();

	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType theCompletionProposalType);

}
