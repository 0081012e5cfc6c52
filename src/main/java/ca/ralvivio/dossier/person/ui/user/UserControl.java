/*
 * Edits the login account tied to one person in an SWT form, using widgets and fields inherited
 * from BaseUserControl. setCurrentPerson loads the person's User record, or builds an unsaved one,
 * and showCurrentUser copies it into the widgets, locking account fields when the person is the
 * logged-in user. The access-level combo is mapped to and from User group constants by
 * setComboRightValue and getComboRightValue. validUser gathers error text into szErrors, and
 * doSaveUser either marks the account deleted or saves it with default preferences for a new
 * account, then saves the person and reports a clean state to the registered listeners.
 */
package ca.ralvivio.dossier.person.ui.user;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UserControl extends BaseUserControl{
	/**
	 * Loaded once when the class is initialised; validUser appends it followed by a carriage
	 * return.
	 */
	private final static String CONFIRMATION_MOT_DE_PASSE_INVALIDE = Messages.getString("UserControl.CONFIRMATION_MOT_DE_PASSE_INVALIDE");
	

	/**
	 * setCurrentPerson must be called before showCurrentUser or doSaveUser, since both read
	 * currentPerson and currentUser.
	 */
	public UserControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		createMyControl(this,toolkit);
	}
	/**
	 * Forwards the dirty flag and its temporary marker to each registered listener in registration
	 * order.
	 */
	@Override
	protected void setDirty(boolean value,boolean isTemp) {
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value,isTemp);
		}
	}
	/**
	 * The list is created on the first registration; a listener added twice is notified twice.
	 */
	public void addEditionListener(IEditionListener listener) {
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}
	/**
	 * When isUser is not 1 and the account is already persisted, the account is marked deleted.
	 * When isUser is 1, it is saved as not deleted. When isUser is not 1 and the account has no
	 * id, nothing is saved for the user. In every case the person is then saved unless the Lidi
	 * client flag is set.
	 */
	@Override
	public void doSaveUser(){
		if ( (currentPerson.getIsUser().intValue() != 1) && (currentUser.getId() != null)) {
			currentUser.setIsDeleted(Boolean.TRUE);
			currentUser.save();
		} else if ( currentPerson.getIsUser().intValue() == 1) {
			if ( DossierHibernatePlugin.getCurrentUser().isAdmin() ) {
				// For an admin, mustChangePassword is set when the two passwordUserField entries
				// differ, including one empty and the other not.
				AtomicReferenceArray<String> passwords = currentUser.passwordUserField;
			
				if ( ( StringUtils.isEmpty(passwords.get(0) ) && ! StringUtils.isEmpty(passwords.get(1)) ) ||
					 ( ! StringUtils.isEmpty(passwords.get(0) )	&& StringUtils.isEmpty(passwords.get(1)) ) ||
					 ! passwords.get(0).equals(passwords.get(1)) ) {
					currentUser.setMustChangePassword(Boolean.TRUE);
				}
			}
			// Copied again because the account may have been built while the person had no id.
			currentUser.setIdPerson(currentPerson.getId());
			currentUser.setIsDeleted(Boolean.FALSE);
			currentUser.setLastLogDate(new Long(Calendar.getInstance().getTimeInMillis()));
			currentUser.save();
			// On ajou l'enregistrement de type patienthtmlpreference lorsque l'on crée un utilisateur
			try {
				// Defaults are created only when no first preference record exists, so saving an
				// existing account again adds nothing; a failure here is logged and the person is
				// still saved.
				PatientHtmlPreference patientHtmlPreference = BasePatientHtmlPreferenceDAO.getInstance().findFirstPatientHtmlPreference(currentUser);
				if (patientHtmlPreference == null ){	// Pour ne pas dupliquer les entrées
					// The record with section 2 is marked first and points to the section 6
					// record, which is saved before the record that refers to it.
					PatientHtmlPreference patientHtmlPreferenceSecond =  new PatientHtmlPreference();
					patientHtmlPreferenceSecond.setSection(new Integer(6));
					patientHtmlPreferenceSecond.setIdUser(currentUser.getId());	
					patientHtmlPreference = new PatientHtmlPreference();
					patientHtmlPreference.setSection(new Integer(2));
					patientHtmlPreference.setIdUser(currentUser.getId());	
					patientHtmlPreference.setNextPatientHtmlPreference(patientHtmlPreferenceSecond);
					patientHtmlPreference.setIsFirst(new Integer(1));
					patientHtmlPreferenceSecond.save();
					patientHtmlPreference.save();
					
					// auto création des préférences utilisateur lors de la création d'un nouvel utilisateur
					UserPreferences userPref= new UserPreferences();
					// Default colours and text sizes for the new account; the last perspective
					// starts empty.
					userPref.setButtonBackgroundColor(new Integer(0x5A6A7F));
					userPref.setButtonBackgroundColorEnabled(new Integer(0x6A295BF));
					userPref.setButtonForegroundColor(new Integer(0xA8B3C3));
					userPref.setButtonForegroundColorEnabled(new Integer(0xD4DBE2));
					userPref.setLabelForegroundColor(new Integer(0x363F4C));
					userPref.setTextboxBackgroundColor(new Integer(0x363F4C));
					userPref.setTextSize(new Integer(3));
					userPref.setTextTitleSize(new Integer(3));
					userPref.setPrintTextSize(new Integer(3));
					userPref.setPrintTextTitleSize(new Integer(3));;
					userPref.setLastOpenedPerspective("");
					userPref.setUser(currentUser);
					userPref.save();
					
					// Pour mettre dans la table Globalpreference le premier utilisateur qui est un MessageUser
					if (BaseUserDAO.getInstance().countUser() == 0) {
						GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
						global.setMessageUser(currentUser);
						global.save();
					}
				}
			} catch (Exception e) {
				LibPlugin.log("erreur UserControl:doSaveUser", e);
			}			
		}
		boolean isClientLidi = DossierHibernatePlugin.getIsClientLidi();
		if ( ! isClientLidi ) {
			currentPerson.save();
		}
		// Sent after all saves, so listeners see a clean, non-temporary state.
		setDirty(false, false);
	}
				
	/**
	 * The account panel and admin checkbox are shown, and the user checkbox is checked, only for
	 * isUser 1 with an account that is neither deleted nor the Infodata admin.
	 */
	@Override
	public void showCurrentUser(){
		CUser.setVisible(currentPerson.getIsUser().intValue() == 1 && ! currentUser.getIsDeleted() && ! currentUser.isInfodataAdmin() );
		chkIsAdmin.setVisible(currentPerson.getIsUser().intValue() == 1 && ! currentUser.getIsDeleted() && ! currentUser.isInfodataAdmin() );
		chkUser.setSelection( currentPerson.getIsUser().intValue() == 1 && ! currentUser.getIsDeleted() && ! currentUser.isInfodataAdmin() );
		chkIsAdmin.setSelection(currentUser.isNormalAdmin());
		
		cmbTypeUser.setEnabled(! currentUser.isNormalAdmin());	
		btnAdvanceRight.setEnabled(! currentUser.isNormalAdmin() );
		if ( currentUser.isNormalAdmin() ) {
			// The string of 31 ones parses to 2147483647, Integer.MAX_VALUE, so every non-sign
			// rights bit is set.
			currentUser.setAccessLevel(new Integer(Integer.parseInt("1111111111111111111111111111111", 2)));
		}
		txtUserName.setText(currentUser.getName());
		txtUserPass.setText(currentUser.getPassword());
		
		// Filled with the stored password so an unchanged form passes the confirmation check in
		// validUser.
		txtUserPassConfirm.setText(currentUser.getPassword());
		// Overridden by setComboRightValue below, which always selects an index derived from the
		// level.
		cmbTypeUser.select(currentUser.getAccessLevel());
		txtFromDate.setDate(currentUser.getValidFromDate());
		txtToDate.setDate(currentUser.getValidToDate());
		// The logged-in user cannot change his own account settings
		User currentUser = DossierHibernatePlugin.getCurrentUser();
		if ( currentUser.getIdPerson() != null && 
			 currentPerson.getId() != null && 
			 currentUser.getIdPerson().intValue() == currentPerson.getId().intValue() ){
			chkUser.setEnabled(false);
			txtUserName.setEnabled(false);
			cmbTypeUser.setEnabled(false);
			chkIsAdmin.setEnabled(false);
			btnAdvanceRight.setEnabled(false);
			txtFromDate.setEnabled(false);
			txtToDate.setEnabled(false);			
		}
		setComboRightValue();
		

		// A new listener is attached to both dates on each call; any date change marks the form
		// dirty and not temporary.
		DateText.IDateListener dateListener = new DateText.IDateListener() {
			
			public void partialChanged(IPartialDate date) {
				setDirty(true, false);
				
			}
			
			public void dateChanged(LocalDate date) {
				setDirty(true, false);				
			}
		};

		txtFromDate.addDateListener(dateListener);
		txtToDate.addDateListener(dateListener);
	}
	/**
	 * With the user checkbox cleared, the form is valid with no errors. Otherwise each failed
	 * check appends to szErrors, which starts empty. Password rules run on the typed text only
	 * when the two passwordUserField entries differ, while the confirmation text must always match
	 * the password text.
	 */
	@Override
	public boolean validUser(){
		boolean valid = true;
		szErrors = "";
		if (chkUser.getSelection()) {
			AtomicReferenceArray<String> passwords = currentUser.passwordUserField;
			
			if ( ( StringUtils.isEmpty(passwords.get(0) ) && ! StringUtils.isEmpty(passwords.get(1)) ) ||
				 ( ! StringUtils.isEmpty(passwords.get(0) )	&& StringUtils.isEmpty(passwords.get(1)) ) ||
				 ! passwords.get(0).equals(passwords.get(1)) ) {			
				if ( !User.validPassword(currentUser, txtUserPass.getText())) {
					szErrors = szErrors.concat(User.getPasswordErrors());
					valid = false;
				}
			}
			if ( ! txtUserPass.getText().equals(txtUserPassConfirm.getText()) ) {
				szErrors = szErrors.concat(CONFIRMATION_MOT_DE_PASSE_INVALIDE + '\r');
				valid = false;
			}
			if ( ! currentUser.valid().isOK() ) {
				szErrors = szErrors.concat(currentUser.getErrors());
				valid = false;
			}
		}
		return valid;
	}
	/**
	 * Returns the text built by the last validUser call.
	 */
	@Override
	public String getErrors(){
		return szErrors;
		
	}
	/**
	 * Indices 0 to 5 map to fixed group constants, 6 keeps the account's current level, and any
	 * other index, such as -1 when nothing is selected, yields 0.
	 */
	@Override
	protected int getComboRightValue() {
		
		int accessLevel = 0;
		switch  (cmbTypeUser.getSelectionIndex()) {
		case 0:
			accessLevel = User.GROUP_RIGHT_NONE;
			break;
		case 1:
			accessLevel = User.GROUP_RIGHT_ALL;
			break;
		case 2:
			accessLevel = User.GROUP_RIGHT_ADMINISTRATIVE_SECRETARY;
			break;
		case 3:
			accessLevel = User.GROUP_RIGHT_MEDICAL_SECRETARY;
			break;
		case 4:
			accessLevel = User.GROUP_RIGHT_FACTURATION;
			break;
		case 5:
			accessLevel = User.GROUP_RIGHT_RECEPTION;
			break;
		case 6:
			accessLevel =  currentUser.getAccessLevel();
			break;
		}
		return accessLevel;
	}	
	/**
	 * Inverse of getComboRightValue: a level equal to GROUP_RIGHT_RECEPTION selects index 5, which
	 * getComboRightValue turns back into GROUP_RIGHT_RECEPTION.
	 */
	@Override
	protected void setComboRightValue() {		
		
		if ( User.GROUP_RIGHT_NONE == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(0);
		} else if ( User.GROUP_RIGHT_ALL == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(1);
		} else if ( User.GROUP_RIGHT_ADMINISTRATIVE_SECRETARY == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(2);
		} else if ( User.GROUP_RIGHT_MEDICAL_SECRETARY == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(3);
		} else if ( User.GROUP_RIGHT_FACTURATION == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(4);
		} else if ( User.GROUP_RIGHT_RECEPTION == currentUser.getAccessLevel().intValue()) {
			cmbTypeUser.select(5);
		} else {
			// any other combination of rights is shown as the last entry
			cmbTypeUser.select(cmbTypeUser.getItemCount()-1);
		}
	} 
	/**
	 * Reflects the checkbox, not the person's stored isUser flag.
	 */
	public boolean getIsUser() {
		return chkUser.getSelection();
	}
	
	/**
	 * A person without id, or without an account, gets a new unsaved User; the user checkbox is
	 * disabled for the Infodata admin. Errors during lookup or display are logged, not thrown.
	 */
	public void setCurrentPerson(Person person){
		try {
			currentPerson = person;
			currentUser = null;
			if ( (currentPerson != null) 
				&& (currentPerson.getId() != null) ) {
				currentUser = BaseUserDAO.getInstance().findUserByPerson(currentPerson.getId());
			}
			if ( currentUser == null) {
				currentUser = new User();
				currentUser.setIdPerson(currentPerson.getId());
			}
			chkUser.setEnabled(! currentUser.isInfodataAdmin());
			showCurrentUser();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}
	/**
	 * Stores 1 or 0 in isAdmin; an admin cannot choose a group or advanced rights and gets all 31
	 * rights bits, as in showCurrentUser, then the form is marked dirty.
	 */
	@Override
	protected void setIsAdmin(boolean value) {
		currentUser.setIsAdmin(new Integer(value?1:0));

		cmbTypeUser.setEnabled(! value );
		btnAdvanceRight.setEnabled(! value ) ;

		if ( value ) {
			currentUser.setAccessLevel(new Integer(Integer.parseInt("1111111111111111111111111111111", 2)));
		}
		setDirty(true, false);
	}
	
}
