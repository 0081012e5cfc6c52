/*
 * Abstract SWT panel for editing the login account tied to a person: an "is a user" checkbox
 * reveals a hidden composite holding name, password, confirmation, access-type combo,
 * custom-rights button and validity dates, next to an admin checkbox. createMyControl builds the
 * widgets and wires listeners that copy each edit straight into currentUser (and the user flag
 * into currentPerson) and report changes through the abstract setDirty. Subclasses supply the
 * mapping between combo entries and rights, dirty handling, admin handling, display, saving and
 * validation. createMyControl must run before any widget field is used, and currentUser and
 * currentPerson must be set before any listener fires.
 */
package ca.ralvivio.dossier.person.ui.user;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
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

public abstract class BaseUserControl extends Composite
{
	/**
	 * Captions are read once from the message bundle when the class is loaded.
	 */
	private static final String EST_UN_ADMINISTRATEUR = Messages.getString("BaseUserControl.EST_UN_ADMINISTRATEUR"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("BaseUserControl.NOM"); //$NON-NLS-1$
	private static final String MOT_DE_PASSE = Messages.getString("BaseUserControl.MOT_DE_PASSE"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BaseUserControl.TYPE"); //$NON-NLS-1$
	private static final String CONFIRMATION_MOT_DE_PASSE = Messages.getString("BaseUserControl.CONFIRMATION_MOT_DE_PASSE"); //$NON-NLS-1$
	private static final String EST_UN_UTILISATEUR = Messages.getString("BaseUserControl.EST_UN_UTILISATEUR"); //$NON-NLS-1$
	private static final String DROITS_PERSONNALISES = Messages.getString("BaseUserControl.DROITS_PERSONNALISES"); //$NON-NLS-1$
	
	/**
	 * L'utilisateur courant
	 */
	protected User currentUser;
	
	/**
	 * Only passes parent and style to Composite; no widget exists until createMyControl is called.
	 */
	public BaseUserControl(Composite parent, int style)
	{
		super(parent, style);		
	}	
	
	/**
	 * La liste d'edition
	 */
	protected List<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	/**
	 * La personne courante
	 */
	protected Person currentPerson;
	/**
	 * Le patient courant
	 */
	protected Patient currentPatient;
	/**
	 * Les erreurs
	 */
	protected String szErrors = ""; //$NON-NLS-1$
	/**
	 * Le conteneur de l'utilisateur
	 */
	protected Composite CUser;
	/**
	 * Caption labels for the fields placed inside CUser.
	 */
	protected MyLabel lblUserName;
	protected MyLabel lblUserPass;
	protected MyLabel lblUserPassConfirm;
	protected MyLabel lblUserType;
	/**
	 * Le checkbox indiquant si on est un utilisateur 
	 */
	protected MyButton chkUser;
	/**
	 * le nom d'utilisateur dans le systeme
	 */
	protected FormMaskedText txtUserName;
	/**
	 * le mot de passe utilisateur dans le systeme
	 */
	protected FormMaskedText txtUserPass;
	/**
	 * la confirmation du mot de passe
	 */
	protected FormMaskedText txtUserPassConfirm;
	/**
	 * le type de l'utilisateur
	 */
	protected FormCombo cmbTypeUser;
	/**
	 * le boutton des droits
	 */
	protected MyButton btnAdvanceRight;
		
	/**
	 * le checkbox indiquant si on est un utilisateur  administrateur
	 */
	protected MyButton chkIsAdmin;
	/**
	 * lblTo is the arrow shown between the two calendar fields, which feed the user's validity
	 * range through their modify listeners.
	 */
	protected MyLabel lblTo;
	protected MyLabel lblUserValidityDateRange;
	protected MyCalendarText txtFromDate;
	protected MyCalendarText txtToDate;
	 
	public static final int STANDARD_TEXT_LIMIT = 100;
	/**
	 * Definition des controles a cliquers
	 * @param parent
	 * @param toolkit
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit)
	{
		FormLayout formLayout;		
		FormData data;
		ModifyListener modif;
		SelectionListener modifSelect;
		
		// One FormLayout instance, with 5 px between attached controls, serves both this panel and
		// CUser.
		formLayout = new FormLayout();
		formLayout.spacing = 5;
		setLayout(formLayout);
		
		// Gives this composite the toolkit's form look.
		toolkit.adapt(this);
		
		// CUser, chkUser and chkIsAdmin are children of parent, not of this panel, so their layout
		// data work in parent's layout; CUser starts hidden and is shown only while chkUser is
		// checked.
		CUser = toolkit.createComposite(parent);
		CUser.setLayout(formLayout);
		CUser.setVisible(false);
		
		lblUserName     = new MyLabel(CUser, NOM, SWT.NONE, toolkit);
		lblUserPass     = new MyLabel(CUser, MOT_DE_PASSE, SWT.NONE, toolkit);
		lblUserType     = new MyLabel(CUser, TYPE, SWT.NONE, toolkit);
		lblUserPassConfirm = new MyLabel(CUser, CONFIRMATION_MOT_DE_PASSE, SWT.NONE, toolkit);
		
		chkUser         = new MyButton(parent, EST_UN_UTILISATEUR, SWT.CHECK, toolkit); 
		chkUser.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Stores the flag on the person as Integer 1 or 0, then shows or hides the account
				// fields and the admin checkbox together.
				currentPerson.setIsUser(new Integer(chkUser.getSelection() ? 1 : 0));
				CUser.setVisible(chkUser.getSelection());
				chkIsAdmin.setVisible(chkUser.getSelection());
				setDirty(true, false);
			}
		});
		
		txtUserName 	   = new FormMaskedText(CUser, toolkit, MyMaskedText.toLength('#', 30), 16, 32);
		cmbTypeUser 	   = new FormCombo(CUser, SWT.READ_ONLY, toolkit);
		// Combo entries come from User.GROUP_RIGHT_NAME in order; getComboRightValue maps the
		// selected index back to a right value.
		cmbTypeUser.setItems(User.GROUP_RIGHT_NAME);		
		cmbTypeUser.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setDirty(true, false);
				// l'entree 6 du combo correspond aux droits personnalises
				if (cmbTypeUser.getSelectionIndex() == 6)
				{
					// RightDialog's constructor blocks in its own event loop until the dialog
					// closes, so setComboRightValue runs only after the user's rights have been
					// edited and can match the combo to the result.
					new RightDialog(btnAdvanceRight.getShell(), currentUser);
					setComboRightValue();
				}
				else
					currentUser.setAccessLevel(new Integer(getComboRightValue()));
			}
		});
		// The first entry is selected by default, before any user is shown.
		cmbTypeUser.select(0);
		// Both password fields hide typed characters through SWT.PASSWORD.
		txtUserPass        = new FormMaskedText(CUser, toolkit, MyMaskedText.toLength('!', 30), SWT.PASSWORD);
		txtUserPassConfirm = new FormMaskedText(CUser, toolkit, MyMaskedText.toLength('!', 30), SWT.PASSWORD);
		btnAdvanceRight = new MyButton(CUser, DROITS_PERSONNALISES, SWT.PUSH, toolkit);
		lblTo              = new MyLabel(CUser, " -> ", SWT.NONE, toolkit);
				
		lblUserValidityDateRange = new MyLabel(CUser, "Intervalle d'activité de l'utilisateur \n" +
				"Si non-vide, l'utilisateur pourra se connecter seulement lors de ces dates et entre ces dates.", SWT.LEFT, toolkit);
		txtFromDate = new MyCalendarText(CUser, SWT.NONE, toolkit);
		txtToDate = new MyCalendarText(CUser, SWT.NONE, toolkit);
		
		// Hidden until chkUser is checked; its changes are handed entirely to setIsAdmin.
		chkIsAdmin         = new MyButton(parent, EST_UN_ADMINISTRATEUR, SWT.CHECK, toolkit);
		chkIsAdmin.setVisible(false);
		chkIsAdmin.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setIsAdmin(chkIsAdmin.getSelection());				
			}
		});
				
		// Shared listener that marks the panel dirty only when the changed widget has focus, so
		// text set from code while the field lacks focus does not count as an edit.
		modif = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (((Control)e.widget).isFocusControl())
					setDirty(true, false);
			}
		};
		// Same focus rule applied to selection changes.
		modifSelect = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (((Control)e.widget).isFocusControl())
					setDirty(true, false);
			}
		};
		
	
		// Each text field gets two listeners, the shared dirty check and one copying the new value
		// into currentUser on every change, so currentUser must be non-null before these fields
		// change, including when code fills them.
		txtUserName.addModifyListener(modif);
		txtUserName.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				currentUser.setName(txtUserName.getText());
			}
		});
		txtUserPass.addModifyListener(modif);
		txtUserPass.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				currentUser.setPassword(txtUserPass.getText());
			}
		});
		txtUserPassConfirm.addModifyListener(modif);
		txtUserPassConfirm.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				currentUser.setPassword(txtUserPassConfirm.getText());
			}
		});
		// Adds the focus-based dirty check to the combo and another listener that sets the access
		// level from getComboRightValue on every selection.
		cmbTypeUser.addSelectionListener(modifSelect);
		cmbTypeUser.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				currentUser.setAccessLevel(new Integer(getComboRightValue()));
			}
		});
		
		// Opens the custom-rights dialog on the current user; it returns only once closed, after
		// which the combo is refreshed and the panel marked dirty whether the dialog was confirmed
		// or cancelled.
		btnAdvanceRight.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e){
				new RightDialog(btnAdvanceRight.getShell(), currentUser);
				setComboRightValue();
				setDirty(true, false);
			}
		});
		
		// Date changes go straight to the user through getDate with no call to setDirty.
		txtFromDate.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				currentUser.setValidFromDate(txtFromDate.getDate());
			}
		});
		txtToDate.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				currentUser.setValidToDate(txtToDate.getDate());
			}
		});
		
		// chkUser sits at the left edge, 2 % of the parent's height down; chkIsAdmin is placed
		// right of it on the same line.
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(2);
		chkUser.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(chkUser.getControl());
		data.top = new FormAttachment(2);
		chkIsAdmin.setLayoutData(data);
				
		// CUser spans the full parent width just below chkUser.
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(chkUser.getControl());
		data.right = new FormAttachment(100);
		CUser.setLayoutData(data);
		
		// Inside CUser the left column stacks name then password from the top, and the right
		// column, starting at 50 % of the width, stacks type then confirmation.
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(0);
		lblUserName.setLayoutData(data);		
		
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(lblUserName.getControl());
		data.width = 150;
		txtUserName.getControl().setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(txtUserName.getControl());
		lblUserPass.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(lblUserPass.getControl());
		data.width = 150;
		txtUserPass.getControl().setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(50);
		data.top = new FormAttachment(0);
		lblUserType.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(50);
		data.top = new FormAttachment(lblUserType.getControl());
		// Width is 1.5 times the standard button width, truncated by the int cast; a width of 85
		// would give 127.
		data.width = (int)(MyButton.STANDARD_BUTTON_WIDTH * 1.5);
		cmbTypeUser.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(cmbTypeUser);
		// Attached to the type label's bottom with a -3 offset, which pulls the button up relative
		// to the combo beside it.
		data.top = new FormAttachment(lblUserType.getControl(), -3);
		data.width = (int)(MyButton.STANDARD_BUTTON_WIDTH * 1.5);
		btnAdvanceRight.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(50);
		data.top = new FormAttachment(cmbTypeUser);
		lblUserPassConfirm.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(50);
		data.top = new FormAttachment(lblUserPassConfirm.getControl());
		data.width = 150;
		txtUserPassConfirm.getControl().setLayoutData(data);
				
		// The date-range caption and the from -> to row run under the confirmation field, starting
		// again at the left edge.
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(txtUserPassConfirm.getControl());
		lblUserValidityDateRange.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(lblUserValidityDateRange.getControl());
		data.width = 110;
		txtFromDate.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(txtFromDate.getControl());
		data.top = new FormAttachment(lblUserValidityDateRange.getControl());
		lblTo.setLayoutData(data);
						
		data = new FormData();
		data.left = new FormAttachment(lblTo.getControl());
		data.top = new FormAttachment(lblUserValidityDateRange.getControl());
		data.width = 110;
		txtToDate.setLayoutData(data);
		
		// Draws the toolkit's borders for parent's children, which include chkUser, chkIsAdmin and
		// CUser.
		toolkit.paintBordersFor(parent);
	}
	
	/**
	 * Obtiens le droit associer au combo box
	 * @return le droit de la reference du combo box actuel
	 */
	protected abstract int getComboRightValue();
	/**
	 * met a jour la reference du combo box si necessaire 
	 * enlever ou ajouter un droit advancer
	 */
	protected abstract void setComboRightValue();
	/**
	 * Permet de s'assurer de mettre à jour les controls qui doivent etre controler
	 * @param dirty
	 * @param updateParent
	 */
	protected abstract void setDirty(boolean dirty, boolean updateParent);
	/**
	 * determine si l'utilisateur est un administrateur
	 * @param isAdmin
	 */
	protected abstract void setIsAdmin(boolean isAdmin);
	/**
	 * Affiche l'utilisateur courant
	 */
	public abstract void showCurrentUser();
	/**
	 * Sauver l'utilisateur
	 */
	protected abstract void doSaveUser();
	/**
	 * retourne l'utilisateur courant associer à la classe
	 * @return l'utilisateur courant 
	 */
	public final User getCurrentUser()
	{
		// Returns the same object the listeners write into, so it already holds edits typed in the
		// fields.
		return currentUser;
	}
	
	/**
	 * Indique si l'utilisateur contenu dans le panneau est valide
	 * @return vrai si l'utilisateur est valide
	 */
	public abstract boolean validUser();
	
	/**
	 * Returne les erreurs trouver
	 * @return les erreurs
	 */
	public abstract String getErrors();
}
