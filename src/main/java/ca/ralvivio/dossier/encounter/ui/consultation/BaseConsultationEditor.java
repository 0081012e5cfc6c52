/*
 * Builds a sub-editor that shows one expanded section holding a ConsultationControl for the
 * consultations of an encounter. createMyControl loads the consultations for a saved anchor
 * through the DAO, or else starts with one new consultation, then creates the control, attaches
 * proposal and edition listeners and lays the section out. A dispose listener set through
 * addDisposeListener is attached only inside createMyControl, so it must be set before that call.
 * Subclasses supply getCurrentConsultations and saveControls.
 */
package ca.ralvivio.dossier.encounter.ui.consultation;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BaseConsultationEditor extends BaseSubEditor {
	
	private static final String CONSULTATION = Messages.getString("BaseConsultationEditor.CONSULTATION"); //$NON-NLS-1$

	private Section sectionConsultation;

	public ConsultationControl consultationControl;

	private DisposeListener disposeListener;

	protected Consultation[] currentConsultations = null;
	
	protected String szErrors;
	

	protected EncounterAnchor getEncounterAnchor() {
		return (EncounterAnchor) getEditorInput();
	}
	

	
	public void createMyControl(Composite parent) {

		// A null id means the anchor has not been saved, so no lookup is made and the array stays
		// null.
		if (getEncounterAnchor().getId() != null) {
			currentConsultations = BaseConsultationDAO.getInstance().findByEncounterAnchor(getEncounterAnchor());
		}
		
		// Guarantees at least one consultation: if the DAO returns null or an empty array, the
		// array becomes length 1 holding a new Consultation tied to the anchor.
		if (currentConsultations == null || currentConsultations.length == 0) {
			Consultation c = new Consultation();
			c.setEncounterAnchor(getEncounterAnchor());
			currentConsultations = new Consultation[1];
			currentConsultations[0] = c;
		}
		

		// compMain comes from BaseSubEditor; nothing is attached if no listener was set.
		if (disposeListener != null) {
			compMain.addDisposeListener(disposeListener);
		}
		
		// Margins and spacing between children are all 5 pixels.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;

		parent.setLayout(layout);

		sectionConsultation = toolkit.createSection(parent, ExpandableComposite.EXPANDED);
		sectionConsultation.setText(CONSULTATION);

		toolkit.createCompositeSeparator(sectionConsultation);
		
		
		consultationControl = new ConsultationControl(sectionConsultation, toolkit, currentConsultations) {
			protected void addConsultation() {
				Consultation c = new Consultation();
				c.setEncounterAnchor(BaseConsultationEditor.this.getEncounterAnchor());
				// the control's own consultation list, not the editor's array
				currentConsultations.add(c);
				// The tab number is the list size after adding: with 2 consultations the new tab
				// is "Consult-3" and index 2 is selected.
				Composite comp = addTabItem("Consult-" + currentConsultations.size(), c); //$NON-NLS-1$
				LibPlugin.refreshFontRecursively(comp);
				folder.setSelection(currentConsultations.size() - 1);
			}

			protected void delConsultation() {
				int i = folder.getSelectionIndex();
				System.out.println("selected " + i + " to remove.... HOW??? "); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		
		sectionConsultation.setClient(consultationControl);
		
		// Attaches the proposal listener to each tab the control holds at this point.
		for (BaseConsultationControl.TabConsultation tabConsultation : consultationControl.tabConsultationList) {
			consultationControl.addProposalListener(tabConsultation, proposalListener);
		}
		
		IEditionListener modif = new IEditionListener() {
			
			@Override
			public void editionStateChanged(boolean edition, boolean isTemp) {
				// isTemp selects the temporary dirty flag instead of the regular one
				if (isTemp) 
					setTempDirty(edition);
				else
					setDirty(edition);
					
				// Any edition-state change, even to false, marks the editor as having records.
				setHasRecords(true);
				
			}
		};
		
		
		consultationControl.addEditionListener(modif);
		
		
		

		// Anchored to the top, left and right of the parent with no bottom attachment, so the
		// section's height comes from its contents.
		final FormData data2 = new FormData();
		data2.top = new FormAttachment(0, 0);
		data2.left = new FormAttachment(0, 0);
		data2.right = new FormAttachment(100, 0);
		sectionConsultation.setLayoutData(data2);
	}
		
	protected abstract Consultation[] getCurrentConsultations();

	protected abstract void saveControls();

	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addDisposeListener(DisposeListener listener) {
		this.disposeListener = listener;
	}

}
