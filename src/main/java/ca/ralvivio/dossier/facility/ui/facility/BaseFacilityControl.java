/*
 * Builds the shared edit form for a health care facility: a name field, a note field with
 * completion proposals, a button that edits those proposals and, for admin users only, an
 * active/inactive status combo. Edits flow straight into currentFacility through modify and
 * selection listeners. Separate listeners report user changes through the abstract
 * setFacilityDirty. Subclasses supply the facility, the dirty-state notification, saving,
 * validation and the proposal editor. currentFacility must be set before any edit event reaches
 * these listeners.
 */
package ca.ralvivio.dossier.facility.ui.facility;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseFacilityControl extends Composite {

	private static final String STATUS = Messages.getString("BaseFacilityControl.STATUS"); //$NON-NLS-1$
	
	private static final String INACTIF = Messages.getString("BaseFacilityControl.INACTIF"); //$NON-NLS-1$
	
	private static final String ACTIF = Messages.getString("BaseFacilityControl.ACTIF"); //$NON-NLS-1$
	
	private static final String NOM = Messages.getString("BaseFacilityControl.NOM"); //$NON-NLS-1$

	private static final String NOTE = Messages.getString("BaseFacilityControl.NOTE"); //$NON-NLS-1$

	private static final String EDITION = Messages.getString("BaseFacilityControl.EDITION"); //$NON-NLS-1$

	/**
	 * Shared cap: it builds the name field's mask and sets the note's styled-text limit, so
	 * changing it affects both fields.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100;
	
	protected ArrayList lstListener;
	protected IProposalListener proposalListener;
	protected MyLabel lblNameFacility;
	protected FormMaskedText txtNameFacility;
	/**
	 * Written by the subclass's setFacilityDirty. In FacilityControl it is true after a user edit
	 * and false again after a save.
	 */
	public boolean facilityDirty;
	protected MyLabel lblNote;
	protected AssistText txtNote;

	private MyButton cmdEditCompletionProposal;

	/**
	 * Latch used by FacilityControl.setFirstFocusWithPaint so that initial focus is given only
	 * once.
	 */
	protected boolean boolIsPaintBefore = false;

	protected HealthCareFacility currentFacility;

	protected String szErrors = new String();
	/**
	 * Created only for admin users and null otherwise, so every shown use sits inside the same
	 * isAdmin check.
	 */
	protected FormCombo cmbActif;
	private MyLabel lblActif;

	public BaseFacilityControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		createMyControl(this, toolkit);
	}

	public void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblNameFacility = new MyLabel(parent, NOM, SWT.NONE,
				toolkit);
		txtNameFacility = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', STANDARD_TEXT_LIMIT), 16, 8);

		lblNote = new MyLabel(parent, NOTE, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);
		
		txtNote.getStyledText().setTextLimit(STANDARD_TEXT_LIMIT);

		// A failure while loading proposals is logged and swallowed, so the form is still built,
		// only without note proposals.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			
			List lstCompletions = null; 
			// Users linked to a person get the proposals filtered by that person id. Other users
			// get every proposal of the type found for control -18.
			if (user.getIdPerson() != null ) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-18), user.getIdPerson());
				
			}
			else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-18));
			}
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
	 
		if ( DossierHibernatePlugin.getCurrentUser().isAdmin() ) {
			lblActif = new MyLabel(parent, STATUS, SWT.NONE, toolkit);
			cmbActif = new FormCombo(parent, SWT.READ_ONLY, toolkit);
			cmbActif.setItems(new String[] {INACTIF,ACTIF});
		}
		
		cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.READ_ONLY, toolkit);
	
		ModifyListener modif = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only edits made while the widget has focus count as user changes. Programmatic
				// setText calls, such as those in showCurrentFacility, also fire this listener but
				// leave the dirty state untouched.
				if (((Control)e.widget).isFocusControl()) {
					setFacilityDirty(true,false);
				}
			}
		};

		SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setFacilityDirty(true,false);
			}
		};
		
		txtNameFacility.addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(modif);
		
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-18));
			}
		});
		
		// Unlike the dirty listener, this copy runs on every modification, including programmatic
		// ones, so displaying a facility writes the same text back into it.
		txtNameFacility.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				currentFacility.setName(txtNameFacility.getText());
				
			}
		});

		txtNote.getStyledText().addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				currentFacility.setNote(txtNote.getText());
				
			}
		});

		if ( DossierHibernatePlugin.getCurrentUser().isAdmin() ) {
			cmbActif.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Item 0 is INACTIF and item 1 is ACTIF. Selecting index 0 stores isDeleted 1,
					// and index 1 stores 0; showCurrentFacility applies the inverse mapping.
					currentFacility.setIsDeleted(new Integer(cmbActif.getSelectionIndex() == 0 ? 1 : 0));
				}
			});
			// Registered after the value listener, so the facility is updated before dirtiness is
			// reported.
			cmbActif.addSelectionListener(modifSelect);
		}	
		
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblNameFacility.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblNameFacility.getControl());
		data.left = new FormAttachment(0);
		// Puts the right edge at 90% of the parent width, which leaves room beside the note box
		// for the edit button.
		data.right = new FormAttachment(90);
		txtNameFacility.getControl().setLayoutData(data);

		
		data = new FormData();
		data.top = new FormAttachment(txtNameFacility.getControl());
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(90);
		data.height =50;
		txtNote.getControl().setLayoutData(data);
		
		
		if ( DossierHibernatePlugin.getCurrentUser().isAdmin() ) {
			data = new FormData();
			data.top = new FormAttachment(txtNote.getControl());
			data.left = new FormAttachment(0);
			lblActif.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(lblActif.getControl());
			data.left = new FormAttachment(0);
			cmbActif.setLayoutData(data);
		}	
	
		
		// Attaches below the note label and to the note field's right edge, with a fixed width of
		// 70, so the button sits beside the note box.
		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(txtNote.getControl());
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);
		
		
		// Adapts the composite itself to the toolkit's form look once all of its children exist.
		toolkit.adapt(parent);

	}
	
	/**
	 * Receives the proposal type for control -18, the same type used to load the note proposals.
	 */
	protected abstract void btnEditCompletionProposalSelected(
			CompletionProposalType findByControl);

	protected abstract void setFacilityDirty(boolean b, boolean c);

	protected abstract void setDirty(boolean b, boolean c);
	
	public abstract void showCurrentFacility();

	protected abstract void doSaveFacility();
	
	protected abstract boolean validFacility();

	protected abstract String getErrors();

}
