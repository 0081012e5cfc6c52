/*
 * Builds the edit side of a switchable family-history table: one editor panel, a row of three
 * buttons under it, and four list columns. The button handlers and the save, validate, dirty-flag
 * and reload steps are declared abstract, so a subclass supplies the behaviour while this class
 * fixes the layout and the shared state. That state is the record being edited, the encounter
 * anchor, the error text, the dirty flag and the flags for table visibility, viewing and
 * new-versus-existing. The subclass reads and writes it between the editor and the table.
 */
package ca.ralvivio.dossier.encounter.ui.FamilyHistory;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.FamilyHistory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseFamilyHistoryControl extends BaseSwitchTable
{
	/**
	 * Button captions and column headings are localized once through Messages when the class
	 * loads.
	 */
	private static final String ENREGISTER = Messages.getString( "BaseFamilyHistoryControl.Enregister" );
	private static final String ENREGISTER_SUIVANT = Messages.getString( "BaseFamilyHistoryControl.EnregisterSuivant" );
	private static final String ANNULER = Messages.getString( "BaseFamilyHistoryControl.Annuler" );
	
	private static final String PROBLEME = Messages.getString( "BaseFamilyHistoryControl.Probleme" );
	private static final String LIEN_FAMILIAL = Messages.getString( "BaseFamilyHistoryControl.Lien_Familial" );
	private static final String AGE_DECLARATION = Messages.getString( "BaseFamilyHistoryControl.Age_declaration" );
	private static final String NOTE = Messages.getString( "BaseFamilyHistoryControl.Note" );
	
	protected FamilyHistory currentFamilyHistory;
	protected EncounterAnchor currentEncounterAnchor;
	protected FamilyHistoryEditorControl familyHistoryEditorControl;
	protected String szErrors = "";
	protected boolean familyHistoryDirty = false;
	public boolean isTableVisible = true;
	public boolean isView = false;
	protected boolean isNew;

	/**
	 * Shadowed by a local of the same name in FamilyHistoryControl.modifySeenList.
	 */
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();
	
	public BaseFamilyHistoryControl( Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor ) {
		super( parent, ListTable.TOP, toolkit );
		currentEncounterAnchor = encounterAnchor;
		// The editor field is assigned only in createEditionControl, so these calls need that
		// method to have run by the time the constructor body continues.
		familyHistoryEditorControl.setCurrentEncounterAnchor( encounterAnchor );
		familyHistoryEditorControl.setCompletionProposals();
	}

	@Override
	protected void createEditionControl( BaseSwitchTable base ) {
		// The editor and buttons live in the base's cEdit composite, which holds the edit panel
		// apart from the list.
		Composite cEdit = base.cEdit;
		
		FormLayout layEdit = new FormLayout();
		layEdit.marginBottom = 5;
		layEdit.marginHeight = 5;
		layEdit.spacing = 5;
		cEdit.setLayout( layEdit );

		familyHistoryEditorControl = new FamilyHistoryEditorControl( cEdit, toolkit, currentEncounterAnchor );
		btnSave = new FormButton( cEdit, ENREGISTER, SWT.PUSH, toolkit ); 
		btnSaveAndNext = new FormButton( cEdit, ENREGISTER_SUIVANT, SWT.PUSH, toolkit );
		btnCancel = new FormButton( cEdit, ANNULER, SWT.PUSH, toolkit );
		
		btnSave.setToolTipText( SAVE_TTT );
		btnSaveAndNext.setToolTipText( SAVE_NEW_TTT );
		btnCancel.setToolTipText( CANCEL_TTT );

		// Hands the editor's chosen control to the base so its key listener attaches to a field
		// inside the editor.
		controlToAddKeyListener = familyHistoryEditorControl.controlToAddKeyListener;
		
		btnSave.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent arg0 ) {
				// The flag decides what follows a successful save: true returns to the table, and
				// false, as the subclass implements it, starts a fresh entry.
				btnSaveSelected( true );
	        }
		});
		
		btnSaveAndNext.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent arg0 ) {
				btnSaveSelected( false );
	        }
		});
		
		btnCancel.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent arg0 ) {
				btnCancelSelected();
	        }
		});

		
		// The column widths in pixels, in order, are 140, 80, 100 and 350.
		addColumn( 140, PROBLEME);
		addColumn( 80, LIEN_FAMILIAL );
		addColumn( 100, AGE_DECLARATION );
		addColumn( 350, NOTE );

		
		this.setIsEditable( true );

		
		// The editor is pinned to the top and stretched between the left and right edges at 0% and
		// 100%.
		FormData formData = new FormData();
		formData.top = new FormAttachment( 0 );
		formData.left = new FormAttachment( 0 );
		formData.right = new FormAttachment( 100 );
		familyHistoryEditorControl.setLayoutData( formData );
		
		formData = new FormData();
		// Each button sits just below the editor and is attached to the right edge of the one
		// before it, which gives the row Save, Save-and-next, Cancel, each 150 pixels wide.
		formData.top = new FormAttachment( familyHistoryEditorControl );
		formData.left = new FormAttachment( 0 );
		formData.width = 150;
		btnSave.setLayoutData( formData );

		formData = new FormData();
		formData.top = new FormAttachment( familyHistoryEditorControl );
		formData.left = new FormAttachment( btnSave );
		formData.width = 150;
		btnSaveAndNext.setLayoutData( formData );
		
		formData = new FormData();
		formData.top = new FormAttachment( familyHistoryEditorControl );
		formData.left = new FormAttachment( btnSaveAndNext );
		formData.width = 150;
		btnCancel.setLayoutData( formData );
	}

	/**
	 * These abstract hooks are what a subclass must supply: the button handlers, the dirty-flag
	 * setter, the final save, the list reload, and validation together with its error text.
	 */
	abstract protected void btnCancelSelected();
	abstract protected void btnSaveSelected( boolean bSwitch );
	abstract protected void setFamilyHistoryDirty( boolean bDirty, boolean confirm );
	abstract protected boolean doSaveFamilyHistory();
	abstract public boolean fillFamilyHistoryList();
	abstract protected boolean validFamilyHistory();
	abstract protected String getErrors();
}
