/*
 * Lays out the treatment page as an expanded recommendation section with a medical restriction
 * section attached beneath it; each section hosts its control as its client. Both controls report
 * edits through one shared edition listener, which forwards each change to the editor's temporary
 * or regular dirty state. Both controls also receive the inherited proposal listener. Subclasses
 * supply the encounter anchor through getCurrentEncounterAnchor and the save step through
 * saveControls.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Layout of the treatment page of an encounter: one section for the recommendation and one for
 * the medical restriction, one under the other. The subclass loads, checks and saves them.
 */
public abstract class BaseTreatmentEditor extends BaseSubEditor {

	private static final String RECOMMANDATION = Messages.getString("BaseTreatmentEditor.RECOMMANDATION"); //$NON-NLS-1$

	private static final String RESTRICTION_MEDICALE = Messages.getString("BaseTreatmentEditor.RESTRICTION_MEDICALE"); //$NON-NLS-1$

	protected Section sectionRecommendation;

	protected Section sectionMedicalRestriction;

	protected RecommendationControl recommendationControl;

	protected MedicalRestrictionControl medicalRestrictionControl;

	/**
	 * Set once in createMyControl.
	 */
	protected EncounterAnchor currentEncounterAnchor;

	/**
	 * Starts empty. It collects the editor's error text.
	 */
	protected String szErrors = new String();

	public void createMyControl(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// Read once, before the sections are built. Later changes to the subclass's anchor do not
		// reach this field unless it is assigned again.
		currentEncounterAnchor = getCurrentEncounterAnchor();

		sectionRecommendation = toolkit.createSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		sectionRecommendation.setText(RECOMMANDATION);
		toolkit.createCompositeSeparator(sectionRecommendation);
		recommendationControl = new RecommendationControl(sectionRecommendation, toolkit);
		// setClient makes the control the body that the twistie shows and hides.
		sectionRecommendation.setClient(recommendationControl);

		sectionMedicalRestriction = toolkit.createSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		sectionMedicalRestriction.setText(RESTRICTION_MEDICALE);
		toolkit.createCompositeSeparator(sectionMedicalRestriction);
		medicalRestrictionControl = new MedicalRestrictionControl(sectionMedicalRestriction, toolkit);
		sectionMedicalRestriction.setClient(medicalRestrictionControl);

		// One listener for both controls: a temporary change sets the temporary dirty state, any
		// other the editor's dirty state.
		IEditionListener modif = new IEditionListener() {
			public void editionStateChanged(boolean isDirty, boolean isTemp) {
				if (isTemp) {
					setTempDirty(isDirty);
				} else {
					setDirty(isDirty);
				}
			}
		};
		recommendationControl.addEditionListener(modif);
		// The inherited proposalListener is passed with the value it has at this moment;
		// reassigning that field later does not reach the controls through this call.
		recommendationControl.addProposalListener(proposalListener);
		medicalRestrictionControl.addEditionListener(modif);
		medicalRestrictionControl.addProposalListener(proposalListener);

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionRecommendation.setLayoutData(data);

		data = new FormData();
		// Attached to the bottom of the recommendation section, so on relayout this section
		// follows that one's height as it expands or collapses.
		data.top = new FormAttachment(sectionRecommendation);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionMedicalRestriction.setLayoutData(data);
	}

	protected abstract EncounterAnchor getCurrentEncounterAnchor();

	protected abstract void saveControls();

}
