/*
 * Binds one Encounter to the inherited widgets for department, treating and referral professional,
 * reason, date, time, note, language and a table of the patient's other encounters.
 * showCurrentEncounter fills the widgets, either from a saved encounter or, for one without an id,
 * from defaults such as the user's last-used department and the current time. doSaveEncounter runs
 * validEncounter, copies the widgets back into currentEncounter, saves it and records last-used
 * and most-used references for the current user. Validation and department setting also write into
 * currentEncounter and notify the registered professional/department listeners, so they are not
 * read-only checks. Edition state changes reach the owning editor through the IEditionListener
 * list.
 */
package ca.ralvivio.dossier.encounter.ui.EncounterInfo;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.encounter.ui.IProfessionnalDepartmentChangedListener;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 *
 * Interface d'info Rencontre
 *
 **/
public class EncounterInfoControl extends BaseEncounterInfoControl 
{
	//Constantes	
	private static final String CODE_PROFESSIONNEL_PAS_VALIDE = Messages.getString("EncounterInfoControl.code_professionnel_pas_valide"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_DEPARTEMENT = Messages.getString("EncounterInfoControl.Selectionnez_departement"); //$NON-NLS-1$
	private static final String ENTREZ_CODE_PROFESSIONNEL = Messages.getString("EncounterInfoControl.Entrez_code_professionnel"); //$NON-NLS-1$
	private static final String ENTREZ_RAISON_CONSULTATION = Messages.getString("EncounterInfoControl.Entrez_raison_consultation"); //$NON-NLS-1$
	private static final String ENTREZ_DATE_RENCONTRE = Messages.getString("EncounterInfoControl.Entrez_date_rencontre"); //$NON-NLS-1$
	private static final String ENTREZ_HEURE_RENCONTRE = Messages.getString("EncounterInfoControl.Entrez_heure_rencontre"); //$NON-NLS-1$
	private static final String CODE_PROFESSIONNEL_REFERENT_PAS_VALIDE = Messages.getString("EncounterInfoControl.code_professionnel_referent_pas_valide"); //$NON-NLS-1$
	private static final String GENERAL_RENCONTRE = Messages.getString("EncounterInfoControl.General_Rencontre"); //$NON-NLS-1$
				
	/**
	 * Constructeur 
	 * @param parent Parent du composite
	 * @param toolkit Toolkit à utiliser
	 * @param encounter Objet de Rencontre
	 */
	public EncounterInfoControl(Composite parent, FormToolkit toolkit,Encounter encounter)
	{	
		super(parent,toolkit,encounter);
	}
				
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.encounter.ui.EncounterInfo.BaseEncounterInfoControl#setEncounterDirty(boolean, boolean)
	 */
	protected void setEncounterDirty(boolean value, boolean isTemp)
	{
		// Notifies the edition listeners first, then keeps the same value in encounterDirty for
		// this control.
		setDirty(value, isTemp);
		encounterDirty = value;
	}
	
	/**
	 * Ajouter un listener 
	 * @param listener le listener à ajouter
	 */
	public void addEditionListener(IEditionListener listener) 
	{
		// The listener list is created on first registration; listeners are kept in call order,
		// and the same listener added twice is called twice.
		if (lstListener == null)
		{
			lstListener = new ArrayList();
		}
		lstListener.add(listener);
	}	
	
	/**
	 * Permet d'ajouter un listener de proposition
	 * @param listener listener
	 */
	public void addProposalListenerNote(IProposalListener listener)
	{
		// The listener is kept in proposalListener because the completion-edit callbacks below add
		// it again after reloading the reason or note proposals.
		this.proposalListener = listener;
		txtNote.addProposalListener(listener);
	}

	protected void setDirty(boolean value, boolean isTemp) 
	{
		// Relays the state to each registered edition listener in registration order; isTemp lets
		// the editor choose between its temporary and permanent dirty flags.
		for (int i = 0; i < lstListener.size(); i++) 
		{
			lstListener.get(i).editionStateChanged(
				value, isTemp);
		}
	}
	
	/**
	 * Affiche la rencontre
	 */
	public void showCurrentEncounter() 
		{
		// The whole display runs in one try block, so an exception is logged and the remaining
		// widgets are left as they were.
		try {
			
			// A non-null id means the encounter is already stored and every field is shown as
			// saved; otherwise defaults are filled in.
			if (currentEncounter.getId() != null) 
			{
				// === dossier existant ===
				setCurrentDepartment(currentEncounter.getFacilityDepartment());
	
				if (currentEncounter.getProfessionnal() != null) 
				{
					txtProfessionnal.setText(currentEncounter.getProfessionnal()
						.getCode().toString());
					lblProfessionnalName.setText(currentEncounter.getProfessionnal()
						.getName());
				}
	
				lblPatientName.setText(currentEncounter.getPatient().getName());
				txtReason.setText(currentEncounter.getReason());
				txtDateEntry.setDate(currentEncounter.getDate());
	
				Calendar date = currentEncounter.getDate();
	
				// Prefixing "0" and keeping the last two characters pads to two digits: hour 7
				// gives "07" and hour 14 gives "014", kept as "14"; with minute 5 the time text
				// becomes "0705", the HHMM form that doSaveEncounter parses back.
				String hour = "0".concat(Integer.toString(date
						.get(Calendar.HOUR_OF_DAY)));
	
				String minute = "0".concat(Integer.toString(date.get(
					Calendar.MINUTE)));
				String time = hour.substring(hour.length() - 2).concat(
					minute.substring(minute.length() - 2));
				txtTimeEntry.setBdText(time);
				txtNote.setText(currentEncounter.getNote());

				cmbLanguage.select(currentEncounter.getLanguage());

				Professionnal currentReferralProfessionnal = currentEncounter
						.getReferralProfessionnal();
	
				if (currentReferralProfessionnal != null) 
				{
					txtReferralProfessionnal.setText(currentReferralProfessionnal.getCode());
					
					lblReferralProfessionnalName.setText(currentReferralProfessionnal
					  .getName());
				} 
				else 
				{
					txtReferralProfessionnal.setText(""); //$NON-NLS-1$
				}
			} 
			else 
			{
				// 3 : dernier département utilisé
				String id = getLastUsed(3);
				// getLastUsed returns an empty string when the user has no id, nothing was
				// recorded or the lookup failed, and then no department is preselected.
				if (!id.equals("")) //$NON-NLS-1$
				{
					setCurrentDepartment(
						BaseDepartmentDAO.getInstance().get(new Integer(Integer.parseInt(id))));
				}
				else
				{
					setCurrentDepartment(null);
				}
	
				if (currentEncounter.getProfessionnal() != null) 
				{
					txtProfessionnal.setText(currentEncounter.getProfessionnal()
							.getCode());
					// Validating the code also shows the professional's name, stores the
					// professional on the encounter and notifies the professional listeners.
					validProfessionnalCode(currentEncounter.getProfessionnal().getCode());
				}
	
				lblPatientName.setText(currentEncounter.getPatient().getName());
	
				if (currentEncounter.getReason() != null) 
				{
					txtReason.setText(currentEncounter.getReason());
				}
				// A new encounter is always dated now, replacing any date it already carried.
				currentEncounter.setDate(Calendar.getInstance());
	
				txtDateEntry.setDate(currentEncounter.getDate());
	
				Calendar date = currentEncounter.getDate();
	
				String hour = "0".concat(Integer.toString(date
						.get(Calendar.HOUR_OF_DAY)));
	
				String minute = "0".concat(Integer.toString(date.get(
					Calendar.MINUTE)));
				String time = hour.substring(hour.length() - 2).concat(
					minute.substring(minute.length() - 2));
				txtTimeEntry.setBdText(time);
	
				Professionnal currentReferralProfessionnal = currentEncounter
						.getReferralProfessionnal();
	
				if (currentReferralProfessionnal != null) 
				{
					txtReferralProfessionnal.setText(currentReferralProfessionnal.getCode());
					
					lblReferralProfessionnalName.setText(currentReferralProfessionnal.getName());
				} 
				else 
				{
					txtReferralProfessionnal.setText(""); //$NON-NLS-1$
				}
			
				// Without a language on the encounter, the patient's person language code is used;
				// either value is taken directly as the combo index.
				cmbLanguage.select((currentEncounter.getLanguage() == null) ? currentEncounter.getPatient().getPerson().getLanguageCode().intValue() : currentEncounter.getLanguage().intValue());
			}
			
			// The table is rebuilt on each call, so repeated display calls do not duplicate rows.
			tabOlderEncounter.removeAll();

			List<EncounterAnchor> lstOlderEncounter = BaseEncounterAnchorDAO.getInstance().findEncountersByPatient(currentEncounter.getPatient());
			for(int i = 0; i < lstOlderEncounter.size(); i++)
			{
				EncounterAnchor encounterAnchor = lstOlderEncounter.get(i);
				// Skips the row for the encounter being shown; a new encounter has no id, so all
				// of the patient's encounters are listed.
				if (currentEncounter.getId() == null || encounterAnchor.getEncounter().getId().intValue() != currentEncounter.getId().intValue())
				{
					// Adding 100 and dropping the first character pads to two digits: hour 9 gives
					// "109", shown as "09", so a row reads like "<date> 09:05 : reason - name".
					String date = String.valueOf(encounterAnchor.getEncounter().getDate().get(Calendar.HOUR_OF_DAY) + 100).substring(1) + ":" + //$NON-NLS-1$
						String.valueOf(encounterAnchor.getEncounter().getDate().get(Calendar.MINUTE) + 100).substring(1);
					
					String name = DateUtil.dtoc(encounterAnchor.getEncounter().getDate()) + " " + date +  " : " + //$NON-NLS-1$ //$NON-NLS-2$
						encounterAnchor.getEncounter().getReason()	 + " - " + encounterAnchor.getEncounter().getProfessionnal().getName(); //$NON-NLS-1$
					TableItem item = new TableItem(tabOlderEncounter, SWT.NONE);	
					// The anchor is stored on the row so openOlderEncounter can open it from the
					// selected index.
					item.setData(encounterAnchor);
					item.setText(name);
					
					// Rows by the same professional as the current encounter are highlighted white
					// on blue; professionals are compared by id value.
					if (encounterAnchor.getEncounter().getProfessionnal() != null && currentEncounter.getProfessionnal() != null && 
						encounterAnchor.getEncounter().getProfessionnal().getId().intValue() == currentEncounter.getProfessionnal().getId().intValue())
					{
						item.setForeground(LibPlugin.white);
						item.setBackground(LibPlugin.blue);
					}
				}
			}
		} 
		catch(Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
					
	/**
	 * Permet d'obtenir les dernier objet utilisé
	 */
	protected String getLastUsed(int type) 
	{
		// Type 4 yields the code of the last treating professional and type 3 the id of the last
		// department, as text; any other type, no current user id, no record or an exception all
		// give an empty string.
		String strReturn = ""; //$NON-NLS-1$
		try 
		{
			if(DossierHibernatePlugin.getCurrentUser().getId() != null)
			{
				// Asks for only the most recent record of this type for the current user.
				List<LastUsed> list = BaseLastUsedDAO.getInstance().findFirstX(type, 1, DossierHibernatePlugin.getCurrentUser());
				if (list.size() > 0) 
				{
					// 4 : praticien responsable
					if (type == 4)
					{					
						Professionnal professionnal = BaseProfessionnalDAO.getInstance().get(list.get(0).getIdReference());
						strReturn = professionnal.getCode();					
					}
					// 3 : département
					else if (type == 3)
					{
						Department department = BaseDepartmentDAO.getInstance().get(list.get(0).getIdReference());
						strReturn = department.getId().toString();
					}
				}
			}
		} 
		catch (Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return strReturn;
	}
				
	/**
	 * Permet de sauvegard la rencontre
	 */
	protected void doSaveEncounter() 
	{	
		try 
		{
			// validEncounter also sets the professional and any referral professional on the
			// encounter and refreshes currentDepartment, so the steps below rely on those side
			// effects.
			if (validEncounter()) 
			{
				currentEncounter.setFacilityDepartment(getCurrentDepartment());
				currentEncounter.setReason(txtReason.getText());
	
				// The date widget supplies the day and the HHMM time text supplies the hour and
				// minutes; validEncounter has already required exactly four characters, with the
				// hour below 24 and the minute below 60.
				Calendar dateTemp = txtDateEntry.getDate();
				dateTemp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(txtTimeEntry
							.getBdText().substring(0, 2)));
				dateTemp.set(Calendar.MINUTE, Integer.parseInt(txtTimeEntry
							.getBdText().substring(2, 4)));
	
				currentEncounter.setDate(dateTemp);
				
				// Notes longer than 32671 characters are cut to their first 32671 characters, and
				// the widget then shows the cut text.
				if (txtNote.getText().length() > 32671) 
				{
					txtNote.setText(txtNote.getText().substring(0, 32671));
				}
				
				currentEncounter.setNote(txtNote.getText());
	
				// An empty referral code leaves the encounter's existing referral professional
				// unchanged.
				if (!getReferralProCode().equals("")) 
				{
					currentEncounter.setReferralProfessionnal(BaseProfessionnalDAO.getInstance().findByCode(txtReferralProfessionnal.getText()));
				}
	
				// Only a first save records the encounter itself, as type 2, in most-used and
				// last-used; those calls pass the id read after save().
				if (currentEncounter.getId() == null) 
				{
					// save nouveau dossier (2 : rencontre)
					currentEncounter.save();
					BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(
						currentEncounter.getId(), 2,
							DossierHibernatePlugin.getCurrentUser());
					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(currentEncounter.getId(), DossierHibernatePlugin.getCurrentUser(), 2);
						
				} 
				else 
				{
					// save dossier existant
					currentEncounter.save();
				}
	
				// Sauvegarder vos references d'usage
				doEditorUsed(currentEncounter.getProfessionnal().getId(),
					4);
				// Together with the call above, records the professional (type 4) and department
				// (type 3) as used on every successful save; type 3 is what showCurrentEncounter
				// reads back through getLastUsed.
				doEditorUsed(currentDepartment.getId(),
					3);

				// Clearing the dirty state notifies the edition listeners of a permanent, not
				// temporary, change.
				setEncounterDirty(false,false);
			}
		} 
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Skipped when the current user has no id; failures are logged and not rethrown, so they do
	 * not stop the rest of doSaveEncounter.
	 */
	private void doEditorUsed(int id, int type) 
	{		
		try 
		{
			if(DossierHibernatePlugin.getCurrentUser().getId() != null)
			{
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(id, type, DossierHibernatePlugin.getCurrentUser());
				BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(id, type, DossierHibernatePlugin.getCurrentUser());
			}
		} 
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
		
	/**
	 * Permet de valider la rencontre
	 * @return vrai si vallide
	 */
	protected boolean validEncounter() 
	{
		boolean valid = true;
		// Every failed rule appends its message followed by a carriage return, so all problems are
		// reported together rather than stopping at the first.
		szErrors = new String();

		// Runs even for an empty code; a code that matches no professional also clears the
		// encounter's professional and the name label.
		if (!validProfessionnalCode(getProCode())) 
		{
			szErrors = szErrors.concat(
					CODE_PROFESSIONNEL_PAS_VALIDE + '\r');
			valid = false;
		}
		if (getCurrentDepartment() == null) 
		{
			szErrors = szErrors.concat(
					SELECTIONNEZ_DEPARTEMENT + '\r');
			valid = false;
		}
		if (txtProfessionnal.getText().equals("")) //$NON-NLS-1$
		{
			szErrors = szErrors.concat(
					ENTREZ_CODE_PROFESSIONNEL + '\r');
			valid = false;
		}
		if (txtReason.getText().equals("")) //$NON-NLS-1$
		{
			szErrors = szErrors.concat(
				ENTREZ_RAISON_CONSULTATION + '\r');
			valid = false;
		}
		if (txtDateEntry.getText().equals("") //$NON-NLS-1$
			|| txtDateEntry.getDate() == null) 
		{
			szErrors = szErrors.concat(
				ENTREZ_DATE_RENCONTRE + '\r');
			valid = false;
		}

		// The length test comes first so the substrings are only taken from four-character text;
		// "2460" fails on the hour, "1275" fails on the minute, and non-digit text makes parseInt
		// throw out of this method.
		if (txtTimeEntry.getBdText().length() != 4
			|| Integer.parseInt(txtTimeEntry.getBdText().substring(0, 2)) >= 24
			|| Integer.parseInt(txtTimeEntry.getBdText().substring(2, 4)) >= 60) 
		{
			szErrors = szErrors.concat(
					ENTREZ_HEURE_RENCONTRE + '\r');
			valid = false;
		}

		// The referral professional is optional and is only checked when a code was entered.
		if (!getReferralProCode().equals(""))  //$NON-NLS-1$
		{
			if (!validReferralProfessionnalCode(getReferralProCode())) 
			{
				szErrors = szErrors.concat(CODE_PROFESSIONNEL_REFERENT_PAS_VALIDE + '\r');
				valid = false;
			}
		}
		// When any error was collected, the section title is put in front, giving the title
		// followed by one line per problem.
		if (szErrors.length() > 0) 
		{
			szErrors = GENERAL_RENCONTRE + '\r' + szErrors;
		}
		return valid;
	}

	/**
	 * Permet de valider l'identifiant du praticien responsable
	 * @param txt idenfitiant à valider
	 * @return vrai si valide
	 */
	protected boolean validProfessionnalCode(String txt) 
	{
		// A lookup exception is logged and leaves the result true.
		boolean valid = true;
		try 
		{
			Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(txt);
			if (pro != null) 
			{
				lblProfessionnalName.setText(pro.getName());
				currentEncounter.setProfessionnal(pro);
				
				// Listeners are notified only for a code that matches a professional.
				for(int i = 0; i < professionnalChangedListenerList.size(); i++)
				{
					professionnalChangedListenerList.get(i).professionnalChanged(pro); 	
				}
			} 
			else 
			{
				valid = false;
				lblProfessionnalName.setText(""); //$NON-NLS-1$
				currentEncounter.setProfessionnal(null);
			}
		} 
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return valid;
	}	
			
	/**
	 * Permet la validation de la référence d'un autre praticien
	 * @param text
	 * @return vrai si valide
	 */
	protected boolean validReferralProfessionnalCode(String text) 
	{
		boolean valid = true;
		try 
		{
			Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(text);
			if (pro != null) 
			{
				currentEncounter.setReferralProfessionnal(pro);
				lblReferralProfessionnalName.setText(pro.getName());
			} 
			else 
			{
				// An unknown referral code clears only the name label; the encounter's referral
				// professional is left as it was.
				valid = false;
				lblReferralProfessionnalName.setText(""); //$NON-NLS-1$
			}
		} 
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return valid;
	}
			
	/**
	 * Permet d'obtenir les erreurs de validation
	 * @return les erreurs
	 */
	protected String getErrors()
	{
		// Returns an empty string before the first validation.
		if (szErrors == null)
		{
			return new String();
		}
		else
		{
			return szErrors;		
		}
	}
	
	protected void btnSearchDepartmentSelected()
	{
		// Marks the label that is passed to the search view; this default data slot is separate
		// from the "Dep" key used for the department.
		lblDepartementName.setData("isNotPharmacy"); //$NON-NLS-1$
		BaseSearchView.openView(FacilitySearchView.class, lblDepartementName);				
	}
	
	protected void btnSearchProfessionnalSelected()
	{
		// The static flag tells the shared search view whether the chosen professional is the
		// treating one; the referral button sets it to false.
		ProfessionnalSearchView.setIsTreatingProfessionnal(true);
		BaseSearchView.openView(ProfessionnalSearchView.class, txtProfessionnal);				
	}

	protected void btnSearchReferralProfessionnalSelected()
	{
		ProfessionnalSearchView.setIsTreatingProfessionnal(false);
		BaseSearchView.openView(ProfessionnalSearchView.class, txtReferralProfessionnal);				
	}
	
	protected String getProCode()
	{
		return txtProfessionnal.getText();
	}

	protected String getReferralProCode()
	{
		return txtReferralProfessionnal.getText();
	}
	
	protected void btnEditCompletionProposalReasonSelected(CompletionProposalType type)
	{
		try 
		{
			//Récuperer le texte que vous êtes sur le point d'écrire
			String text = txtReason.getStyledText().getSelectionText();					
			// With nothing selected, the whole reason text is sent to the completion editor.
			if(text.length() == 0)
			{
				text = txtReason.getText();
			}				   	
			type.setText(text);				   	
			ICompletionEditor theEditor = (ICompletionEditor)LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			// Each time the editor reports a new proposal list, the reason field's proposals are
			// replaced and the stored proposal listener is added again.
			theEditor.addCompletionProposalListener(
					new ICompletionProposalListener()
					{
						public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
						{
							//Nettoyé la liste des propositions et ajouter les nouveaux
							txtReason.clearCompletionProposalList();	
							txtReason.addCompletionProposals(lstProposals);
							txtReason.addProposalListener(proposalListener);
						}
					}
				);	
		} 
		catch (PartInitException e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
	protected void btnEditCompletionProposalNoteSelected(CompletionProposalType type) 
	{
		try 
		{
			//Récuperer le texte que vous êtes sur le point d'écrire
			String text = txtNote.getStyledText().getSelectionText();				   	
			// Unlike the reason field, only the selection is used, so with no selection the text
			// passed is empty.
			type.setText(text);				   	
			ICompletionEditor theEditor = (ICompletionEditor)LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(
					new ICompletionProposalListener()
					{
						public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
						{
							//Nettoyé la liste des propositions et ajouter les nouveaux
							txtNote.clearCompletionProposalList();	
							txtNote.addCompletionProposals(lstProposals);
							txtNote.addProposalListener(proposalListener);
						}
					}
				);
		} 
		catch (PartInitException e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
	
	//Gettters et Setters
	
	/**
	 * Permet d'obtenir l'unité/service de la rencontre
	 * @return l'unité/service de la rencontre
	 */
	public Department getCurrentDepartment() 
	{
		// A department stored on the label under "Dep" takes precedence over the field and is
		// re-applied through setCurrentDepartment, which notifies the listeners on every call.
		if(lblDepartementName.getData("Dep") != null) //$NON-NLS-1$
		{
			setCurrentDepartment((Department)lblDepartementName.getData("Dep")); //$NON-NLS-1$
		}
		
		return currentDepartment;
	}

	/**
	 * Permet d'initialiser l'unité/service en cours
	 * @param department Unitié actuelle 
	 */
	public void setCurrentDepartment(Department department) 
	{
		// A null department clears the field and the encounter's department but leaves the label
		// text and its "Dep" data unchanged, so a later getCurrentDepartment call restores the
		// label's department.
		if(department != null)
		{
			lblDepartementName.setText(department.getCompleteName());
			lblDepartementName.setData("Dep", department); //$NON-NLS-1$
		
			for(int i = 0; i < professionnalChangedListenerList.size(); i++)
			{
				professionnalChangedListenerList.get(i).departmentChanged(department);			
			}
		}
			
		this.currentDepartment = department;
		currentEncounter.setFacilityDepartment(department);
	}	
	
	/**
	 * Permet d'ajouter un listener pour la modification de praticien
	 * @param professionnalChangedListener
	 */
	public void addProfessionnalChangedListener(IProfessionnalDepartmentChangedListener professionnalChangedListener)
	{
		professionnalChangedListenerList.add(professionnalChangedListener);
	}
	
	protected void openOlderEncounter(int selectItemIndex)
	{
		try
		{
			// The row's data is the EncounterAnchor set while filling the table; errors, including
			// an out-of-range index, are printed and not rethrown.
			LibPlugin.getDefault().openEditor((EncounterAnchor)tabOlderEncounter.getItem(selectItemIndex).getData(), "ca.ralvivio.dossier.encounter.ui.EncounterEditor"); //$NON-NLS-1$
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
