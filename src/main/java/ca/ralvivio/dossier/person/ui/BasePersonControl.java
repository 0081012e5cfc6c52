/*
 * An abstract SWT form panel for viewing and editing one Person record. The constructor calls
 * createMyControl, which builds the widgets, wires listeners and lays everything out with
 * FormLayout attachments. Every field edit is copied straight into the shared currentPerson, and
 * any widget with focus marks it dirty through setPersonDirty. Subclasses supply the rest: loading
 * the person into widgets (showCurrentPerson), combo contents (fillCombos), saving, validation,
 * error text and the completion-proposal editor. currentPerson must be assigned before any watched
 * widget changes. A status combo is created only for admin users.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.SetFocusTimer;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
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
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses decide what the dirty flags mean and when a person is saved; this class only routes
 * widget events to the abstract hooks and into currentPerson.
 */
public abstract class BasePersonControl extends Composite
{
	/**
	 * The labels are looked up in the Messages bundle once, when the class loads. Because the
	 * fields are static final, every instance shares them.
	 */
	private static final String		PERSONNE__INFORMATIONS_SUPPLEMENTAIRES	= Messages
																					.getString( "BasePersonControl.PERSONNE__INFORMATIONS_SUPPLEMENTAIRES" );
	private static final String		TITRE									= Messages
																					.getString( "BasePersonControl.TITRE" );												//$NON-NLS-1$
	private static final String		NOM										= Messages
																					.getString( "BasePersonControl.NOM" );													//$NON-NLS-1$
	private static final String		PRENOM									= Messages
																					.getString( "BasePersonControl.PRENOM" );												//$NON-NLS-1$
	private static final String		DATE_DE_NAISSANCE						= Messages
																					.getString( "BasePersonControl.DATE_DE_NAISSANCE" );									//$NON-NLS-1$
	private static final String		SEXE									= Messages
																					.getString( "BasePersonControl.SEXE" );													//$NON-NLS-1$
	private static final String		INCONNU									= Messages
																					.getString( "BasePersonControl.INCONNU" );											//$NON-NLS-1$
	private static final String		MASCULIN								= Messages
																					.getString( "BasePersonControl.MASCULIN" );											//$NON-NLS-1$
	private static final String		FEMININ									= Messages
																					.getString( "BasePersonControl.FEMININ" );												//$NON-NLS-1$
	private static final String		ETHNIE									= Messages
																					.getString( "BasePersonControl.ETHNIE" );													//$NON-NLS-1$
	private static final String		LANGAGE									= Messages
																					.getString( "BasePersonControl.LANGAGE" );												//$NON-NLS-1$
	private static final String		ETAT_CIVIL								= Messages
																					.getString( "BasePersonControl.ETAT_CIVIL" );											//$NON-NLS-1$
	private static final String		CITOYENNETE								= Messages
																					.getString( "BasePersonControl.CITOYENNETE" );										//$NON-NLS-1$
	private static final String		NOTE									= Messages
																					.getString( "BasePersonControl.NOTE" );													//$NON-NLS-1$
	private static final String		EDITION									= Messages
																					.getString( "BasePersonControl.EDITION" );												//$NON-NLS-1$
	private static final String		STATUS									= Messages
																					.getString( "BasePersonControl.STATUS" );													//$NON-NLS-1$
	private static final String		AGE										= Messages
																					.getString( "BasePersonControl.AGE" );													//$NON-NLS-1$

	private static final String		PSWD_PROTECTED_DOC						= Messages
																					.getString( "BasePersonControl.PSWD_PROTECTED_DOC" );										//$NON-NLS-1$
	private static final String		SCANNED									= Messages
																					.getString( "BasePersonControl.SCANNED" );										//$NON-NLS-1$

	/**
	 * Used as the mask length for the last and first name fields and as the text limit of the
	 * citizenship combo, so these three fields accept at most 100 characters.
	 */
	public static final int							STANDARD_TEXT_LIMIT		= 100;

	protected IInactiveListener						inactiveListener;

	protected ArrayList<IEditionListener>			lstListener;
	protected IProposalListener						proposalListener;
	private MyLabel									lblTitle;
	protected FormMaskedText						txtTitle;
	protected MyLabel								lblLastName;
	protected FormMaskedText						txtLastName;
	protected FormMaskedText						txtMidInit;
	private MyLabel									lblFirstName;
	protected FormMaskedText						txtFirstName;
	protected FormGroup								grpGender;
	protected Button								btnMale;
	protected Button								btnFemale;
	protected Button								btnUnknown;
	MyButton										btnScanned;
	private MyLabel									lblRace;
	protected FormCombo								cmbRace;
	private MyLabel									lblLanguageCode;
	protected FormCombo								cmbLanguageCode;
	private MyLabel									lblMaritalStatus;
	protected FormCombo								cmbMaritalStatus;
	private MyLabel									lblBirthDate;
	protected MyLabel								lblAge;
	protected MyCalendarText						txtBirthDate;
	private MyLabel									lblCitizenship;
	protected CompletionCombo						cmbCitizenship;
	protected MyLabel								lblNote;
	protected AssistText							txtNote;
	private MyButton								cmdEditCompletionProposal;
	private MyLabel									lblStatus;
	protected FormCombo								cmbStatus;

	protected MyLabel								lblPswdForProtectedDoc;
	protected FormMaskedText						txtPswdForProtectedDoc;

	/**
	 * The fields below hold state shared with subclasses. currentPerson is the object every
	 * listener writes into, so it must be non-null before any listened widget fires.
	 */
	protected boolean								isStatusChange			= false;
	protected Person								currentPerson;
	protected Person								oldPerson;
	/**
	 * Set once by setFocusToFirst so that focus is pushed to the last name field only the first
	 * time.
	 */
	protected boolean								isFirstFocusSet			= false;
	protected String								szErrors				= new String();

	private Section									sectionPersonSupp;

	/**
	 * Everything is built during construction. createMyControl calls the abstract fillCombos, so a
	 * subclass override runs before the subclass's own field initializers; it must not rely on
	 * them.
	 */
	public BasePersonControl( final Composite parent, final FormToolkit toolkit )
	{
		super( parent, SWT.NONE );
		createMyControl( this, toolkit );
	}

	/**
	 * The method proceeds in four steps: it creates the main row of widgets, builds the
	 * collapsible supplementary section, attaches listeners, then sets layout data. Layout data
	 * refers to controls created earlier, so the creation steps must come before the attachments.
	 */
	public void createMyControl( final Composite parent, final FormToolkit toolkit )
	{
		final FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout( layout );

		// The last name label is the only label set in bold, and its field and the first name
		// field are the only ones showing the required-field decorator.
		lblLastName = new MyLabel( parent, NOM, SWT.NONE, toolkit );
		lblLastName.myLabel.setFont( LibPlugin.fontBold );
		// A mask of STANDARD_TEXT_LIMIT characters built from '!' limits the entry length; the
		// middle initial field below uses the same call with length 1.
		txtLastName = new FormMaskedText( parent, toolkit, MyMaskedText.toLength( '!', STANDARD_TEXT_LIMIT ), 6, 8 );
		txtLastName.showRequiredFieldDecorator( true );
		txtMidInit = new FormMaskedText( parent, toolkit, MyMaskedText.toLength( '!', 1 ), 16, 16 );

		lblFirstName = new MyLabel( parent, PRENOM, SWT.NONE, toolkit );
		txtFirstName = new FormMaskedText( parent, toolkit, MyMaskedText.toLength( '!', STANDARD_TEXT_LIMIT ), 6, 8 );
		txtFirstName.showRequiredFieldDecorator( true );
		lblTitle = new MyLabel( parent, TITRE, SWT.NONE, toolkit );
		txtTitle = new FormMaskedText( parent, toolkit, MyMaskedText.toLength( '!', 15 ), 16, 8 );
		lblBirthDate = new MyLabel( parent, DATE_DE_NAISSANCE, SWT.NONE, toolkit );
		txtBirthDate = new MyCalendarText( parent, SWT.NONE, toolkit );

		lblAge = new MyLabel( parent, AGE, SWT.NONE, toolkit );

		grpGender = new FormGroup( parent, SWT.NONE, toolkit );
		grpGender.setText( SEXE );
		toolkit.adapt( grpGender );
		grpGender.setLayout( new FormLayout() );
		btnUnknown = new FormRadio( grpGender, INCONNU, SWT.RADIO, toolkit );
		btnMale = new FormRadio( grpGender, MASCULIN, SWT.RADIO, toolkit );
		btnFemale = new FormRadio( grpGender, FEMININ, SWT.RADIO, toolkit );
		btnScanned = new MyButton( parent, SCANNED, SWT.CHECK, toolkit );

		// The explicit tab order covers only last name, first name, birth date and the gender
		// group. Middle initial and title are reached by other means, and their traverse listeners
		// below choose where focus goes next.
		parent.setTabList( new Control[]
		{
			txtLastName.getControl (), txtFirstName.getControl (), txtBirthDate, grpGender
		} );

		// The TWISTIE section collapses the supplementary fields; compSupp is its client, so those
		// widgets are parented to compSupp rather than to this composite.
		this.sectionPersonSupp = toolkit.createSection( parent, Section.TWISTIE );
		this.sectionPersonSupp.setText( PERSONNE__INFORMATIONS_SUPPLEMENTAIRES );
		toolkit.createCompositeSeparator( this.sectionPersonSupp );
		this.sectionPersonSupp.setLayout( new FormLayout() );

		final Composite compSupp = toolkit.createComposite( this.sectionPersonSupp );
		compSupp.setLayout( new FormLayout() );
		this.sectionPersonSupp.setClient( compSupp );
		lblRace = new MyLabel( compSupp, ETHNIE, SWT.NONE, toolkit );
		cmbRace = new FormCombo( compSupp, SWT.READ_ONLY, toolkit );
		cmbRace.setItems( Person.RACE_TEXT );
		lblLanguageCode = new MyLabel( compSupp, LANGAGE, SWT.NONE, toolkit );
		cmbLanguageCode = new FormCombo( compSupp, SWT.READ_ONLY, toolkit );
		cmbLanguageCode.setItems( Person.LANGUAGE_CODE_TEXT );

		lblMaritalStatus = new MyLabel( compSupp, ETAT_CIVIL, SWT.NONE, toolkit );
		cmbMaritalStatus = new FormCombo( compSupp, SWT.READ_ONLY, toolkit );
		cmbMaritalStatus.setItems( Person.MARITAL_STATUS_TEXT );

		lblCitizenship = new MyLabel( compSupp, CITOYENNETE, SWT.NONE, toolkit );
		cmbCitizenship = new CompletionCombo( compSupp, toolkit );
		cmbCitizenship.setTextLimit( STANDARD_TEXT_LIMIT );

		this.lblPswdForProtectedDoc = new MyLabel( compSupp, PSWD_PROTECTED_DOC, SWT.NONE, toolkit );
		this.txtPswdForProtectedDoc = new FormMaskedText( compSupp, toolkit, MyMaskedText.toLength( '#', 30 ), 24 );
		// fillCombos runs after all supplementary widgets exist but before any listener is
		// attached, so filling the combos cannot mark the person dirty or write into
		// currentPerson.
		fillCombos();

		lblNote = new MyLabel( parent, NOTE, SWT.NONE, toolkit );
		txtNote = new AssistText( parent, toolkit );
		// A failure while loading note completions is logged and swallowed, so the panel still
		// builds; the note field then simply offers no proposals.
		try
		{
			// Proposals are narrowed to the user's own person id when the user has one; otherwise
			// all proposals of that type are loaded.
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;

			// Completions de la note de personne (contrôle -11)
			if( user.getIdPerson() != null )
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
				        BaseCompletionProposalTypeDAO.getInstance().findByControl( -11 ),
				        user.getIdPerson() );
			else
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
				        BaseCompletionProposalTypeDAO.getInstance().findByControl( -11 ) );
			// Both branches end here with whatever list the DAO returned.
			txtNote.addCompletionProposals( lstCompletions );
		}
		catch( Exception e )
		{
			LibPlugin.log( "Erreur", e );
		}
		cmdEditCompletionProposal = new MyButton( parent, EDITION, SWT.PUSH, toolkit );

		// modif flags the person dirty only when the changed widget has focus. Text set by code,
		// such as when a person is displayed, therefore updates currentPerson without making the
		// record dirty.
		ModifyListener modif = new ModifyListener()
		{
			public void modifyText( final ModifyEvent e )
			{
				if( ((Control) e.widget).isFocusControl() )
					setPersonDirty( true, false );
			}

		};
		// Selection events have no focus check, so any selection event on the combos, radios or
		// check box marks the person dirty.
		SelectionListener modifSelect = new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent e )
			{
				setPersonDirty( true, false );
			}

		};
		// Each text field gets two listeners: modif for the dirty flag, then one that copies the
		// trimmed text into currentPerson. The copy listener fires on programmatic changes too, so
		// currentPerson must already be set.
		txtTitle.addModifyListener( modif );
		txtTitle.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				currentPerson.setTitle( txtTitle.getText().trim() );
			}
		} );
		// When Tab is pressed in the title field, focus is moved to the birth date text after a
		// 200 ms timer rather than at once. The static doNotFire flag is cleared first so that the
		// timer is allowed to act.
		txtTitle.getMyText().addTraverseListener( new TraverseListener()
		{
			public void keyTraversed( final TraverseEvent e )
			{
				if( e.detail == SWT.TRAVERSE_TAB_NEXT )
				{
					SetFocusTimer.doNotFire = false;
					new SetFocusTimer( txtBirthDate.getTextControl().getControl(), 200 );
				}
			}

		} );

		txtLastName.addModifyListener( modif );
		txtLastName.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				currentPerson.setLastName( txtLastName.getText().trim() );
			}
		} );

		txtMidInit.addModifyListener( modif );
		txtMidInit.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				currentPerson.setMidInitial( txtMidInit.getText().trim() );
			}
		} );
		// Tab from the middle initial field goes to the first name text in the same delayed way,
		// because this field is not in the tab list.
		txtMidInit.getMyText().addTraverseListener( new TraverseListener()
		{
			public void keyTraversed( final TraverseEvent e )
			{
				if( e.detail == SWT.TRAVERSE_TAB_NEXT )
				{
					SetFocusTimer.doNotFire = false;
					new SetFocusTimer( txtFirstName.getMyText(), 200 );
				}
			}

		} );

		txtFirstName.addModifyListener( modif );
		txtFirstName.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				currentPerson.setFirstName( txtFirstName.getText().trim() );
			}
		} );

		// The password is stored encrypted. An empty or all-blank entry is stored as an empty
		// string without encryption, so clearing the field clears the stored value.
		txtPswdForProtectedDoc.addModifyListener( modif );
		txtPswdForProtectedDoc.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				String s = txtPswdForProtectedDoc.getText().trim();
				if( s.length() > 0 )
					s = DesEncrypter.encryptMe( s, "ENCRYPTION_KEY_PLACEHOLDER" ); //$NON-NLS-1$
				currentPerson.setPswdForProtectedDoc( s );
			}
		} );

		txtBirthDate.addModifyListener( modif );
		txtBirthDate.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				// An empty or unparsable date clears the birth date: getDate() null leads to null,
				// and otherwise the calendar form is stored.
				currentPerson.setBirthDate( txtBirthDate.getDate() == null ? null : txtBirthDate.getDateCalendar() );
			}
		} );

		// modif2 caps the note at 32671 characters. For example, a 40000-character paste is
		// trimmed and cut to 32671. The setText call fires this listener again, but the length is
		// then within the cap, so it does not loop.
		final ModifyListener modif2 = new ModifyListener()
		{
			public void modifyText( final ModifyEvent evt )
			{
				// Tronque la note à la taille maximale permise
				if( txtNote.getText().length() > 32671 )
				{
					// Trimming happens before the cut, so text that is over the cap only because
					// of outer whitespace is shortened without losing content.
					String note = txtNote.getText().trim();
					txtNote.setText( note.substring( 0, Math.min( note.length(), 32671 ) ) );
				}
				// The note is stored trimmed even when no truncation happened.
				currentPerson.setNote( txtNote.getText().trim() );
			}
		};

		// The listeners go on the inner StyledText, where the note's modify events are raised.
		txtNote.getStyledText().addModifyListener( modif );
		txtNote.getStyledText().addModifyListener( modif2 );
		btnUnknown.addSelectionListener( modifSelect );
		// SWT sends selection events to a radio both when it becomes selected and when it is
		// cleared. The getSelection check makes only the newly chosen button write its gender code
		// ("I", "M" or "F").
		btnUnknown.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				if( btnUnknown.getSelection() )
					currentPerson.setGender( "I" );
			}
		} );

		btnMale.addSelectionListener( modifSelect );
		btnMale.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				if( btnMale.getSelection() )
					currentPerson.setGender( "M" );
			}
		} );

		btnFemale.addSelectionListener( modifSelect );
		btnFemale.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				if( btnFemale.getSelection() )
					currentPerson.setGender( "F" );
			}
		} );

		btnScanned.addSelectionListener( modifSelect );
		btnScanned.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				// The check box is stored as Integer 1 or 0, not as a Boolean.
				currentPerson.setScanned( btnScanned.getSelection() ? new Integer( 1 ) : new Integer( 0 ) );
			}
		} );

		cmbRace.addSelectionListener( modifSelect );
		cmbRace.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				// Race, language and marital status are stored as the combo index. The stored
				// value therefore depends on the order of Person.RACE_TEXT, LANGUAGE_CODE_TEXT and
				// MARITAL_STATUS_TEXT, and it is -1 when nothing is selected.
				currentPerson.setRace( new Integer( cmbRace.getSelectionIndex() ) );
			}
		} );

		cmbLanguageCode.addSelectionListener( modifSelect );
		cmbLanguageCode.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				currentPerson.setLanguageCode( new Integer( cmbLanguageCode.getSelectionIndex() ) );
			}
		} );

		cmbMaritalStatus.addSelectionListener( modifSelect );
		cmbMaritalStatus.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				currentPerson.setMaritalStatus( new Integer( cmbMaritalStatus.getSelectionIndex() ) );
			}
		} );

		cmbCitizenship.addSelectionListener( modifSelect );
		// isFromMe skips updates the combo reports as its own. Otherwise the selected Citizenship
		// is used, or, when text was typed that matches no item, a new unsaved Citizenship
		// carrying the trimmed text.
		cmbCitizenship.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				if( !cmbCitizenship.isFromMe() )
				{
					Citizenship citizenship = (Citizenship) cmbCitizenship.getSelectedItem();
					if( citizenship == null )
					{
						citizenship = new Citizenship();
						citizenship.setName( cmbCitizenship.getText().trim() );
					}
					currentPerson.setCitizenship( citizenship );
				}
			}
		} );
		cmbCitizenship.addModifyListener( modif );
		// The same logic runs on every text change, so typing alone, without picking an item,
		// still updates currentPerson.
		cmbCitizenship.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent arg0 )
			{
				if( !cmbCitizenship.isFromMe() )
				{
					Citizenship citizenship = (Citizenship) cmbCitizenship.getSelectedItem();
					if( citizenship == null )
					{
						citizenship = new Citizenship();
						citizenship.setName( cmbCitizenship.getText().trim() );
					}
					currentPerson.setCitizenship( citizenship );
				}
			}
		} );

		// The edit button opens the editor for the same completion type, control -11, that
		// supplies the note proposals above.
		cmdEditCompletionProposal.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( final SelectionEvent arg0 )
			{
				btnEditCompletionProposalSelected( BaseCompletionProposalTypeDAO.getInstance().findByControl(
				        -11 ) );
			}
		} );

		// Top-row layout: positions are percentages of the parent width. Last name spans 0–22,
		// middle initial 23–27, first name 28–55, title 56–65, birth date 66–80 and the gender
		// group 83–100, each field sitting under its label.
		FormData data = new FormData();
		data.top = new FormAttachment( 1 );
		data.left = new FormAttachment( 0 );
		lblLastName.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( lblLastName.getControl() );
		data.left = new FormAttachment( 0 );

		data.right = new FormAttachment( 22 );
		txtLastName.getControl().setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblLastName.getControl() );
		data.left = new FormAttachment( 23 );
		data.right = new FormAttachment( 27 );

		txtMidInit.getControl().setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( 1 );
		data.left = new FormAttachment( 28 );

		lblFirstName.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblFirstName.getControl() );
		data.left = new FormAttachment( 28 );
		data.right = new FormAttachment( 55 );

		txtFirstName.getControl().setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( 1 );
		data.left = new FormAttachment( 56 );

		lblTitle.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblTitle.getControl() );
		data.left = new FormAttachment( 56 );
		data.right = new FormAttachment( 65 );

		txtTitle.getControl().setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( 1 );
		data.left = new FormAttachment( 66 );

		lblBirthDate.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblBirthDate.getControl() );
		data.left = new FormAttachment( 66 );
		data.right = new FormAttachment( 80 );
		// The birth date bottom is pinned to the title field's bottom so the calendar control
		// keeps the row's height.
		data.bottom = new FormAttachment( txtTitle.getControl(), 0, SWT.BOTTOM );
		txtBirthDate.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( txtBirthDate );
		data.left = new FormAttachment( 66 );
		data.right = new FormAttachment( 80 );

		lblAge.setLayoutData( data );

		// The gender group starts at the very top; its three radios are stacked inside it, each
		// attached under the previous one.
		data = new FormData();
		data.top = new FormAttachment( 0 );
		data.left = new FormAttachment( 83 );
		data.right = new FormAttachment( 100 );
		grpGender.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( 0 );
		data.left = new FormAttachment( 0 );
		btnUnknown.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( btnUnknown );
		data.left = new FormAttachment( 0 );
		btnMale.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( btnMale );
		data.left = new FormAttachment( 0 );
		btnFemale.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( txtLastName.getControl() );
		data.left = new FormAttachment( 0 );
		btnScanned.setLayoutData( data );

		// The note sits under the last name row and spans 0–80%, with a fixed height of 70 pixels.
		data = new FormData();
		data.top = new FormAttachment( txtLastName.getControl() );
		data.left = new FormAttachment( 0 );
		lblNote.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( lblNote.getControl() );
		data.left = new FormAttachment( 0 );
		data.right = new FormAttachment( 80 );
		data.height = 70;
		txtNote.getControl().setLayoutData( data );
		data = new FormData();
		// The edit button is placed right of the note and below the gender group, with a vertical
		// offset from LibPlugin.
		data.top = new FormAttachment( grpGender.getControl(), LibPlugin.getAjustedPosition() );
		data.left = new FormAttachment( txtNote.getControl() );
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData( data );

		// Only admins get a status combo. For other users lblStatus and cmbStatus stay null, so
		// subclass code that touches them must check for null.
		User usr = DossierHibernatePlugin.getCurrentUser();
		if( usr.isAdmin() )
		{
			lblStatus = new MyLabel( parent, STATUS, SWT.NONE, toolkit );
			cmbStatus = new FormCombo( parent, SWT.READ_ONLY, toolkit );
			cmbStatus.setItems( Person.STATUS_TEXT );
			cmbStatus.addSelectionListener( modifSelect );
			cmbStatus.addSelectionListener( new SelectionAdapter()
			{
				@Override
				public void widgetSelected( final SelectionEvent e )
				{
					// Only index 1 marks the person deleted; every other index, including -1 for
					// no selection, stores 0.
					currentPerson.setIsDeleted( new Integer( (cmbStatus.getSelectionIndex() == 1) ? 1 : 0 ) );
				}
			} );
			data = new FormData();
			data.top = new FormAttachment( txtNote.getControl() );
			data.left = new FormAttachment( 0 );

			lblStatus.setLayoutData( data );
			data = new FormData();
			data.top = new FormAttachment( lblStatus.getControl() );
			data.left = new FormAttachment( 0 );
			data.right = new FormAttachment( 20 );
			cmbStatus.setLayoutData( data );
			data = new FormData();
			data.top = new FormAttachment( cmbStatus, 0 );
			data.left = new FormAttachment( 0, 0 );
			data.right = new FormAttachment( 100, 0 );
			// For admins the supplementary section is anchored under the status combo; otherwise
			// it is anchored directly under the note.
			this.sectionPersonSupp.setLayoutData( data );
		}
		else
		{
			data = new FormData();
			data.top = new FormAttachment( txtNote.getControl(), 0 );
			data.left = new FormAttachment( 0, 0 );
			data.right = new FormAttachment( 100, 0 );
			this.sectionPersonSupp.setLayoutData( data );
		}
		// Layout inside the section: race, language, marital status and citizenship share one row
		// at 0–24, 25–47, 48–69 and 70–100 percent, and the password field sits below race.
		data = new FormData();
		data.top = new FormAttachment( 0, 0 );
		data.left = new FormAttachment( 0, 0 );
		data.right = new FormAttachment( 100, 0 );
		compSupp.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( 0, 5 );
		data.left = new FormAttachment( 0 );
		lblRace.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblRace.getControl() );
		data.left = new FormAttachment( 0 );
		data.right = new FormAttachment( 24 );
		cmbRace.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( txtLastName.getControl(), 5 );
		data.left = new FormAttachment( 25 );
		lblLanguageCode.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblLanguageCode.getControl() );
		data.left = new FormAttachment( 25 );
		data.right = new FormAttachment( 47 );
		cmbLanguageCode.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( txtLastName.getControl(), 5 );
		data.left = new FormAttachment( 48 );
		lblMaritalStatus.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblMaritalStatus.getControl() );
		data.left = new FormAttachment( 48 );
		data.right = new FormAttachment( 69 );
		cmbMaritalStatus.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( txtLastName.getControl(), 5 );
		data.left = new FormAttachment( 70 );
		lblCitizenship.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( lblCitizenship.getControl() );
		data.left = new FormAttachment( 70 );
		data.right = new FormAttachment( 100 );
		cmbCitizenship.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment( cmbRace, 5 );
		data.left = new FormAttachment( 0 );
		this.lblPswdForProtectedDoc.setLayoutData( data );
		data = new FormData();
		data.top = new FormAttachment( this.lblPswdForProtectedDoc.getControl() );
		data.left = new FormAttachment( 0 );
		data.right = new FormAttachment( 24 );
		this.txtPswdForProtectedDoc.getControl().setLayoutData( data );

		// Adapting the composite last gives it the toolkit's colors after all children exist.
		toolkit.adapt( this );

	}

	/**
	 * Focus goes to the last name field only for an unsaved person (id null) and only once per
	 * panel. Later calls do nothing, and currentPerson must be non-null here.
	 */
	public void setFocusToFirst()
	{
		if( !isFirstFocusSet && currentPerson.getId() == null )
		{
			txtLastName.setFocus();
			isFirstFocusSet = true;
		}
	}

	/**
	 * Called with the completion type for control -11 when the edit button is pressed.
	 */
	protected abstract void btnEditCompletionProposalSelected( CompletionProposalType completionProposalType );

	protected abstract void setDirty( boolean b, boolean c );

	/**
	 * The widget listeners call this with (true, false) on every user edit.
	 */
	protected abstract void setPersonDirty( boolean b, boolean c );

	/**
	 * Expected to load currentPerson into the widgets. Because the copy listeners fire on
	 * programmatic text changes as well, they write the values straight back into currentPerson.
	 */
	public abstract void showCurrentPerson();

	/**
	 * Invoked from createMyControl before any listener exists, to populate the combos such as the
	 * citizenship completion list.
	 */
	public abstract void fillCombos();

	protected abstract void doSavePerson();

	protected abstract boolean validPerson();

	protected abstract String getErrors();
}
