/*
 * Builds the editor for one Protocol. The top group holds its name, a note with completion
 * proposals, an edit-proposals button and a magistral-preparation check box, plus a delete button
 * for a stored protocol. A DrugProtocolControl for the protocol's drugs sits below that group.
 * createMyControl takes the Protocol from the editor input, builds, wires and lays out the
 * widgets, and calls the abstract load last. Typing, toggling or a change reported by the drug
 * control marks the editor dirty, with temporary changes going to setTempDirty. Deleting, loading,
 * saving and note variable replacement are left to a subclass.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BaseDrugProtocolEditor extends BaseEditor {

	private static final String EDITION = Messages.getString("BaseDrugProtocolEditor.EDITION"); //$NON-NLS-1$
	private static final String PREPARATION_MAGISTRALE = Messages.getString("BaseDrugProtocolEditor.PREPARATION_MAGISTRALE"); //$NON-NLS-1$
	private static final String PROTOCOLE = Messages.getString("BaseDrugProtocolEditor.PROTOCOLE"); //$NON-NLS-1$
	private static final String EFFACER_LE_PROTOCOLE = Messages.getString("BaseDrugProtocolEditor.EFFACER_LE_PROTOCOLE"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("BaseDrugProtocolEditor.NOM"); //$NON-NLS-1$
	
	protected Section sectionDrugProtocol;
	protected DrugProtocolControl drugProtocolControl;
	private FormGroup grpProtocol;
	protected FormMaskedText mskProtocolName;
	protected AssistText txtNote;
	private FormButton cmdEditCompletionProposal;
	protected FormLabel lblName;
    protected Protocol currentProtocol;
	protected FormButton btnDel;
	protected FormButton chkIsMagistralPreparation;
    protected String szErrors;
    /**
     * Becomes true at the first paint, so the name field takes focus only once.
     */
    boolean boolIsPaintBefore = false;
    
	public void createMyControl(Composite parent) {
		// The editor input must be a Protocol, or this cast throws ClassCastException; its name
		// becomes the part name.
		currentProtocol = (Protocol) this.getEditorInput();
		this.setTitleImage(IconGetter.getIcon(Display.getDefault(), "ordonnance.gif")); //$NON-NLS-1$
	    this.setPartName(this.currentProtocol.getName());

		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;

		parent.setLayout(layout);

		this.sectionDrugProtocol = this.toolkit.createSection(parent,
				64);
		this.sectionDrugProtocol.setLayout(new FormLayout());
		this.sectionDrugProtocol.setText(PROTOCOLE);
		this.toolkit.createCompositeSeparator(this.sectionDrugProtocol);

		Composite cDrugProtocol = this.toolkit.createComposite(sectionDrugProtocol);
		this.sectionDrugProtocol.setClient(cDrugProtocol);

		this.grpProtocol = new FormGroup(cDrugProtocol, SWT.NONE, this.toolkit);
		this.grpProtocol.setLayout(new FormLayout());
		this.grpProtocol.setText(PROTOCOLE);
		this.toolkit.adapt(this.grpProtocol);
		this.mskProtocolName = new FormMaskedText(this.grpProtocol,
				this.toolkit, MaskedText.toLength('!',
						100),
				MaskedText.VALID_NOT, 1);
		
		cDrugProtocol.setLayout(new FormLayout());
		// The drug control receives the same Protocol, so it marks itself new when the protocol
		// has no id.
		this.drugProtocolControl = new DrugProtocolControl(cDrugProtocol, this.toolkit, this.currentProtocol);
				
		// The section's tooltip mirrors whatever tooltip the drug table reports.
		this.drugProtocolControl.addToolTipListener(new ListTable.IToolTipChanged() {
			public void toolTipChanged(String toolTip) {
				sectionDrugProtocol.setToolTipText(toolTip);
			}
		});

		// Only a stored protocol (non-null id) gets a delete button. Otherwise btnDel stays null,
		// which is why its layout further down repeats this guard.
		if (this.currentProtocol.getId() != null) {
	        this.btnDel = new FormButton(this.grpProtocol,
	                EFFACER_LE_PROTOCOLE, SWT.FLAT,
	                this.toolkit);
	        
			this.btnDel.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					deleteProtocol();
				}
			});
	
		}
	
		
		this.lblName = new FormLabel(this.grpProtocol, NOM, SWT.NONE,this.toolkit);
		this.txtNote = new AssistText(this.grpProtocol,this.toolkit);
		// Note proposals come from the proposal type found for control code -22. A user with a
		// person id gets that person's proposals; others get every proposal of the type. Any
		// exception is logged, and then no proposals are added.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			java.util.List<ICompletionProposalHibernate> lstCompletions = null;
			if (user.getIdPerson() != null) {
				lstCompletions =  BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-22),
							user.getIdPerson());
			} else {
				lstCompletions =  BaseCompletionProposalDAO.getInstance().findByType(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-22));
			}
			this.txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

	
		this.cmdEditCompletionProposal = new FormButton(this.grpProtocol, EDITION, SWT.PUSH, this.toolkit);

	    this.chkIsMagistralPreparation = new FormButton(this.grpProtocol, PREPARATION_MAGISTRALE, SWT.CHECK, this.toolkit);
		// This runs before the modify and key listeners are added, so filling in a stored protocol
		// does not mark the editor dirty. A null note becomes an empty string, and the box is
		// ticked only when the flag equals 1; that flag must not be null.
		if (this.currentProtocol != null && this.currentProtocol.getId() != null) {
			this.mskProtocolName.setText(this.currentProtocol.getName());
		    this.txtNote.setText(this.currentProtocol.getNote() != null ? this.currentProtocol.getNote() : ""); //$NON-NLS-1$
			this.chkIsMagistralPreparation.setSelection(this.currentProtocol.getIsMagistralPreparation().intValue() == 1);

		} 

		// The drug control reports each change with an isTemp flag, which chooses between
		// temporary and real dirty state.
		IEditionListener modif = new IEditionListener() {
			public void editionStateChanged(boolean dirty, boolean isTemp) {
				if (isTemp) {
					setTempDirty(dirty);
				} else {
					setDirty(dirty);
				}
			}
		};
		this.drugProtocolControl.addEditionListener(modif);
		

		// keyReleased marks the editor dirty on any key, even one that changes nothing, such as an
		// arrow.
		this.mskProtocolName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setDirty(true);
			}
		});

	    this.txtNote.getStyledText().addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
				setDirty(true);
		    }
		    });

				// The proposal type is looked up again at click time with the same control code,
				// -22.
				this.cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-22));
					}
		});
		

		this.chkIsMagistralPreparation.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDirty(true);
			}
		});

		// Focus is set on the first paint, once the widgets are on screen; the flag keeps later
		// repaints from pulling focus back to the name field.
		parent.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if (!boolIsPaintBefore) {
					mskProtocolName.setFocus();
					boolIsPaintBefore = true;
				}
			}
		});

		// The section fills the parent's width and the top 95 percent of its height. The same
		// FormData object is then also given to the client composite.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(95, 0);
		this.sectionDrugProtocol.setLayoutData(data);

		cDrugProtocol.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(2);
		this.lblName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblName);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(50);
		this.mskProtocolName.setLayoutData(data);
		
		if (this.currentProtocol.getId() != null) {

			data = new FormData();
			data.top = new FormAttachment(this.lblName,(LibPlugin.ON_MAC ? -3 : 0));
			data.left = new FormAttachment(this.mskProtocolName, 5);
			data.width = 150;
			
			this.btnDel.setLayoutData(data);
		}

		data = new FormData();
		data.top = new FormAttachment(this.mskProtocolName, 4);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(90);
		data.height = 90;
		this.txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.mskProtocolName);
		data.left = new FormAttachment(this.txtNote.getControl());
		data.width = 70;
		this.cmdEditCompletionProposal.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(this.txtNote.getControl());
		data.left = new FormAttachment(2);
		this.chkIsMagistralPreparation.setLayoutData(data);

		// The protocol group is 180 pixels tall. The drug control below it takes the rest of the
		// height down to the bottom.
		data = new FormData();
		data.top = new FormAttachment(this.lblName, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.height = 180;
		this.grpProtocol.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.grpProtocol, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		this.drugProtocolControl.setLayoutData(data);

	    // load runs last, after every widget and listener exists.
	    this.load();

	}

	
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType proposalType);

	
	public abstract void load();

	protected abstract void deleteProtocol();

	protected abstract void saveControls();

	
	/**
	 * Whatever string this returns is returned by variableDetected in proposalListener.
	 */
	protected abstract String doVariableReplace(int iProposalType, Protocol protocol);	

	/**
	 * A detected variable first marks the editor dirty. The replacement text is then built from
	 * the variable id and whichever protocol is current at that moment.
	 */
	protected IProposalListener proposalListener = new IProposalListener() {
		public String variableDetected(int variableID) {
			setDirty(true);
			
			return doVariableReplace(variableID, currentProtocol);
		}
	};


}
