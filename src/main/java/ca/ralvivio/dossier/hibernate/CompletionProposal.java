/*
 * Holds one text-completion entry for keyboard typing: a short name that is typed, the text it
 * expands to, the control it applies to, its language and its language context, plus an optional
 * person. Each control is an int taken from the negated position of its label in CONTROL_NAMES, so
 * the label table and the int constants must stay in the same order. The entry is shown as a row
 * of a list table, can be copied field by field or cloned whole, and is saved or deleted through
 * the completion DAO singleton. Changes made in the list are tracked in modifiedStatus, which
 * merges each new code with the current one through StatusList.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;

/**
 * Completion objet de gestion des textes d'assistance lors de l'écriture au clavier.
 * <p>
 * {@link ca.ralvivio.dossier.hibernate.CompletionProposal}{@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal}
 */
public class CompletionProposal extends ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal
		implements ca.ralvivio.controls.ListTable.IListTableItem
		, ca.ralvivio.controls.ICompletionProposalHibernate
{
	/**
	 * Each label is read once from the message bundle when the class loads. The order of these
	 * declarations does not matter; only an entry's position in CONTROL_NAMES fixes its control
	 * number.
	 */
	private final static String DEMANDE_DEXAMENS__NOTE = Messages.getString("CompletionProposal.DEMANDE_DEXAMENS__NOTE"); //$NON-NLS-1$
	private final static String DEMANDE_DEXAMENS__TYPE_DEXAMEN__NOTE = Messages.getString("CompletionProposal.DEMANDE_DEXAMENS__TYPE_DEXAMEN__NOTE"); //$NON-NLS-1$
	private final static String DEMANDE_DE_CONSULTATION__NOTE = Messages.getString("CompletionProposal.DEMANDE_DE_CONSULTATION__NOTE"); //$NON-NLS-1$
	private final static String DEMANDE_DE_CONSULTATION__DESTINATAIRE = Messages.getString("CompletionProposal.DEMANDE_DE_CONSULTATION__DESTINATAIRE"); //$NON-NLS-1$
	private final static String FACTURATION_NOUVEAUBRUNSWICK__NOTE = Messages.getString("CompletionProposal.FACTURATION_NOUVEAUBRUNSWICK__NOTE"); //$NON-NLS-1$
	private final static String MESSAGE_POUR_LES_ABSENCES = Messages.getString("CompletionProposal.MESSAGE_POUR_LES_ABSENCES"); //$NON-NLS-1$
	private final static String ENCOUNTER_HEADER_TEXT = Messages.getString("CompletionProposal.ENCOUNTER_HEADER_TEXT"); //$NON-NLS-1$
	private final static String ENCOUNTER_REASON_TEXT = Messages.getString("CompletionProposal.ENCOUNTER_REASON_TEXT"); //$NON-NLS-1$
	
	private final static String RENDEZVOUS__NOTE = Messages.getString("CompletionProposal.RENDEZVOUS__NOTE"); //$NON-NLS-1$

	private final static String NUMERISATION__NOM_IMAGE = Messages.getString("CompletionProposal.NUMERISATION__NOM_IMAGE"); //$NON-NLS-1$
	private final static String NUMERISATION__NOTE = Messages.getString("CompletionProposal.NUMERISATION__NOTE"); //$NON-NLS-1$

	private final static String RAPPEL_DE_PATIENT__RAISON = Messages.getString("CompletionProposal.RAPPEL_DE_PATIENT__RAISON"); //$NON-NLS-1$

	private final static String IMMUNIZATION__NOM = Messages.getString("CompletionProposal.IMMUNIZATION__NOM"); //$NON-NLS-1$
	private final static String MANUEL__LABEL = Messages.getString("CompletionProposal.MANUEL__LABEL"); //$NON-NLS-1$
 
	private final static String PROTOCOLE__NOTE = Messages.getString("CompletionProposal.PROTOCOLE__NOTE"); //$NON-NLS-1$

	private final static String ANTECEDENTS__PROBLEME = Messages.getString("CompletionProposal.ANTECEDENTS__PROBLEME"); //$NON-NLS-1$
	
	private final static String RENCONTRE__GENERALITES = Messages.getString("CompletionProposal.RENCONTRE__GENERALITES"); //$NON-NLS-1$
	private final static String DIAGNOSTIC__NOTE = Messages.getString("CompletionProposal.DIAGNOSTIC__NOTE"); //$NON-NLS-1$
	private final static String ANTECEDENTS_FAMILIAUX__NOTE = Messages.getString("CompletionProposal.ANTECEDENTS_FAMILIAUX__NOTE"); //$NON-NLS-1$
	private final static String IMMUNIZATION__NOTE = Messages.getString("CompletionProposal.IMMUNIZATION__NOTE"); //$NON-NLS-1$
	private final static String HABITUS__NOTE = Messages.getString("CompletionProposal.HABITUS__NOTE"); //$NON-NLS-1$
	private final static String ANTECEDENTS_CHIRURGICAUX__CHIRURGIE = Messages.getString("CompletionProposal.ANTECEDENTS_CHIRURGICAUX__CHIRURGIE"); //$NON-NLS-1$
	private final static String TENSION_ARTERIELLE__NOTE = Messages.getString("CompletionProposal.TENSION_ARTERIELLE__NOTE"); //$NON-NLS-1$
	private final static String TEMPERATURE__NOTE = Messages.getString("CompletionProposal.TEMPERATURE__NOTE"); //$NON-NLS-1$
	private final static String RESPIRATION__NOTE = Messages.getString("CompletionProposal.RESPIRATION__NOTE"); //$NON-NLS-1$
	private final static String MENSURATION__NOTE = Messages.getString("CompletionProposal.MENSURATION__NOTE"); //$NON-NLS-1$
	private final static String EXAMEN_PHYSIQUE__NOTE = Messages.getString("CompletionProposal.EXAMEN_PHYSIQUE__NOTE"); //$NON-NLS-1$
	private final static String PERSONNE__NOTE = Messages.getString("CompletionProposal.PERSONNE__NOTE"); //$NON-NLS-1$
	private final static String ADDRESSE__NOTE = Messages.getString("CompletionProposal.ADDRESSE__NOTE"); //$NON-NLS-1$
	private final static String COMMUNICATION__NOTE = Messages.getString("CompletionProposal.COMMUNICATION__NOTE"); //$NON-NLS-1$
	private final static String RECOMMANDATION_TEXT = Messages.getString("CompletionProposal.RECOMMANDATION"); //$NON-NLS-1$
	private final static String RESTRICTION_MEDICALE = Messages.getString("CompletionProposal.RESTRICTION_MEDICALE"); //$NON-NLS-1$
	private final static String MEDICATION__NOTE = Messages.getString("CompletionProposal.MEDICATION__NOTE"); //$NON-NLS-1$
	private final static String PATIENT__MESSAGE_DU_RENDEZVOUS = Messages.getString("CompletionProposal.PATIENT__MESSAGE_DU_RENDEZVOUS"); //$NON-NLS-1$
	private final static String ETABLISSEMENT__NOTE = Messages.getString("CompletionProposal.ETABLISSEMENT__NOTE"); //$NON-NLS-1$
	private final static String MEDICATION__RAISON_DARRET = Messages.getString("CompletionProposal.MEDICATION__RAISON_DARRET"); //$NON-NLS-1$
	private final static String ALLERGIE__REACTION = Messages.getString("CompletionProposal.ALLERGIE__REACTION"); //$NON-NLS-1$
	private final static String UTILISATEUR_COURANT = Messages.getString("CompletionProposal.UTILISATEUR_COURANT"); //$NON-NLS-1$
	private final static String TOUS_LES_UTILISATEURS = Messages.getString("CompletionProposal.TOUS_LES_UTILISATEURS"); //$NON-NLS-1$
	private final static String RENS_COMPLEMENTAIRE = Messages.getString("CompletionProposal.RENS_COMPLEMENTAIRE"); //$NON-NLS-1$
	private final static String MEDICATION__FORCE = Messages.getString("CompletionProposal.MEDICATION__FORCE"); //$NON-NLS-1$
	private final static String RESULTAT__NOTE = Messages.getString("CompletionProposal.RESULTAT__NOTE"); //$NON-NLS-1$
	private final static String MEDICATION__INTENTION_THERAPEUTIQUE = Messages.getString("CompletionProposal.MEDICATION__INTENTION_THERAPEUTIQUE"); //$NON-NLS-1$

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across recompiles, which matters
	 * because cloneMe copies the object through SerializationUtils.
	 */
	private static final long serialVersionUID = 1L;

    /**
   	 * Constructeur par défaut.
   	 */
	public CompletionProposal () { super(); }
	
    /**
   	 * Permet de créer un nouvel objet avec une clé primaire.
   	 * @param id
   	 */
	public CompletionProposal (final java.lang.Integer id) { super(id); }
	
    /**
   	 * Permet le create de la classe.
   	 * 
   	 * @param id @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setId(Integer)}
   	 * @param control @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setControl(java.lang.Integer)}
   	 * @param completionName @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setCompletionName(String)}
   	 * @param completionResult @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setCompletionResult(String)}
   	 * @param langue @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setLangue(java.lang.Integer)}
   	 * @param langueContexte @see {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposal#setLangueContexte(java.lang.Integer)}
   	 */
	public CompletionProposal (final java.lang.Integer id, final java.lang.Integer control, final java.lang.String completionName, final java.lang.String completionResult, final java.lang.Integer langue, java.lang.Integer langueContexte) {
		// All six values are handed to the base class unchanged. No field is checked or defaulted
		// here, so null arguments stay null.
		super(id, control, completionName, completionResult, langue, langueContexte);
	}
	
	/** Constante - ne pas allouer - Système d'indexation */
	public static final String[] CONTROL_NAMES = new String[] {
		RENCONTRE__GENERALITES,
		DIAGNOSTIC__NOTE,
		ANTECEDENTS_FAMILIAUX__NOTE,
		IMMUNIZATION__NOTE,
		HABITUS__NOTE,
		ANTECEDENTS_CHIRURGICAUX__CHIRURGIE,
		TENSION_ARTERIELLE__NOTE,
		TEMPERATURE__NOTE,
		RESPIRATION__NOTE,
		MENSURATION__NOTE,
		EXAMEN_PHYSIQUE__NOTE,
		PERSONNE__NOTE,
		ADDRESSE__NOTE,
		COMMUNICATION__NOTE,
		RECOMMANDATION_TEXT,
		RESTRICTION_MEDICALE,
		MEDICATION__NOTE,
		PATIENT__MESSAGE_DU_RENDEZVOUS,
		ETABLISSEMENT__NOTE,
		MEDICATION__RAISON_DARRET,
		ALLERGIE__REACTION,
		ANTECEDENTS__PROBLEME,
		PROTOCOLE__NOTE,
		RENDEZVOUS__NOTE,
		NUMERISATION__NOM_IMAGE,
		NUMERISATION__NOTE,
		RAPPEL_DE_PATIENT__RAISON ,
		IMMUNIZATION__NOM,
		MANUEL__LABEL,
		DEMANDE_DEXAMENS__NOTE,
		DEMANDE_DEXAMENS__TYPE_DEXAMEN__NOTE,
		DEMANDE_DE_CONSULTATION__NOTE,
		DEMANDE_DE_CONSULTATION__DESTINATAIRE,
		FACTURATION_NOUVEAUBRUNSWICK__NOTE,
		MESSAGE_POUR_LES_ABSENCES,
		ENCOUNTER_HEADER_TEXT,
		ENCOUNTER_REASON_TEXT,
		RENS_COMPLEMENTAIRE,
		MEDICATION__FORCE,
		RESULTAT__NOTE,
		MEDICATION__INTENTION_THERAPEUTIQUE
	};
	/** Constante - ne pas allouer - Système d'indexation */
	public final static int ENCOUNTER_NOTE = 0;
	/**
	 * Each control constant is the negated index of its label in CONTROL_NAMES. For example,
	 * DIAGNOSTIC_NOTE = -1 matches index 1, DIAGNOSTIC__NOTE, and FACTURATION_RENS_COMPL = -37
	 * matches RENS_COMPLEMENTAIRE; the callers name -38 (strength), -39 (result note) and -40
	 * (therapeutic intention) by number. A new control needs its label appended to the
	 * array and the next negative value added here, so the two stay in step.
	 */
	public final static int DIAGNOSTIC_NOTE = -1;
	/**
	 * Every value below must equal minus the position of its label in CONTROL_NAMES. Renumbering
	 * one, or inserting a label in the middle of the array, silently pairs stored completions with
	 * the wrong control.
	 */
	public final static int FAMILY_HISTORY_NOTE = -2;
	public final static int IMMUNIZATION_NOTE  = -3;
	public final static int LIFE_HABIT_NOTE = -4;
	public final static int SURGERY_SURGERY = -5;
	public final static int BLOOD_PRESSURE_NOTE = -6;
	public final static int BODY_TEMPERATURE_NOTE = -7;
	public final static int FREQUENCY_NOTE = -8;
	public final static int MEASUREMENT_NOTE = -9;
	public final static int PHYSICAL_EXAMINATION_NOTE = -10;
	public final static int PERSON_NOTE = -11;
	public final static int ADDRESS_NOTE = -12;
	public final static int CONTACT_INFORMATION_NOTE = -13;
	public final static int RECOMMANDATION = -14;
	public final static int MEDICAL_RESTRICTION = -15;
	public final static int MEDICATION_NOTE = -16;
	public final static int PATIENT_APPOINTMENT_MESSAGE = -17;
	public final static int FACILITY_NOTE = -18;
	public final static int MEDICATION_STOP_REASON = -19;
	public final static int ALLERGY_REACTION = -20;
	public final static int FAMILY_HISTORY_PROBLEM = -21;
	public final static int PROTOCOL_NOTE = -22;
	public final static int APPOINTMENT_NOTE = -23;
	public final static int SCAN_IMAGE_NAME = -24;
	public final static int SCAN_IMAGE_NOTE = -25;
	public final static int PATIENT_RECALL_REASON = -26;
	public final static int IMMUNIZATION_NAME = -27;
	public final static int MANUEL_LABEL = -28;
	public final static int EXAMINATION_REQUEST_NOTE = -29;
	public final static int EXAMINATION_REQUEST_EXAMINATION_NOTE = -30;
	public final static int CONSULTATION_NOTE = -31;
	public final static int CONSULTATION_DESTINATION = -32;
	public final static int BILLING_NB_NOTE = -33;
	public final static int MESSAGE_ABSENCE = -34;
	public final static int ENCOUNTER_HEADER = -35;
	public final static int ENCOUNTER_REASON = -36;
	/**
	 * CONTROL_NAMES holds 41 labels, so control values that resolve to a label run from 0 down to
	 * -40. This is the last one with a named constant.
	 */
	public final static int FACTURATION_RENS_COMPL = -37;

	/** 
	 * Retourne le contenu du complément sous forme de pile de caractères.
	 * @return 
	 * @see ca.ralvivio.controls.ICompletionProposalHibernate#getCompletionProposalStrings()
	 */
	public String[] getCompletionProposalStrings ()
	{
		// The result is a two-element array, typed name first and inserted text second. Nothing is
		// checked, so either element can be null.
		return new String[] {getCompletionName(), getCompletionResult()};
	}

	/** 
	 * Retourne le libellé 
	 * @return 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getListText()
	 */
	public String[] getListText() 
	{
		// The three columns are name, result and an owner label. The owner label depends only on
		// whether a person is set: with a person it reads as the current user, and with none as
		// all users.
		return new String[] {
				getCompletionName(),
		        getCompletionResult(),
		        getPerson() != null ? UTILISATEUR_COURANT : TOUS_LES_UTILISATEURS
		};
	}

	/** 
	 * Retourne le message de l'info-bulle
	 * @return 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getToolTipText()
	 */
	public String getToolTipText() 
	{
		// Each column is followed by three spaces, including the last. For example, name "ta",
		// result "tension" and no person give "ta   tension   " followed by the all-users label
		// and three more spaces. A null column becomes the text "null" through string
		// concatenation.
		String text = ""; //$NON-NLS-1$
		
		// getListText is rebuilt on every loop test and every access, so one tooltip builds the
		// three-element array seven times.
		for (int i = 0; i < this.getListText().length; i++)
		{
			text += this.getListText()[i] + "   "; //$NON-NLS-1$
		}
		return text;
	}

	/** 
	 * Permet une copie hors hibernate
	 * @param to ListTable.IListTableItem
	 */
	public void copyTo(ListTable.IListTableItem to) 
	{
		// The cast throws ClassCastException if the target is not a CompletionProposal.
		CompletionProposal ci = (CompletionProposal) to;
		// The id is copied along with the data, so the target takes on this row's database
		// identity. The person is shared by reference, not duplicated. modifiedStatus is not
		// copied.
		ci.setCompletionName(this.getCompletionName());
		ci.setCompletionResult(this.getCompletionResult());
		ci.setControl(this.getControl());
		ci.setId(this.getId());
		ci.setPerson(this.getPerson());
		ci.setLangue(this.getLangue());
		ci.setLangueContexte(this.getLangueContexte());
	}
	
	/**
	 * Création d'un clone indépendant de hibernate.
	 */
	public ListTable.IListTableItem cloneMe() 
	{
		// Unlike copyTo, which fills an existing object field by field, this returns a new object
		// built by SerializationUtils.clone and cast back to the list item type.
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}
	
	/**
	 * Sauver une complétion
	 */
	public void save()
	{
		// The DAO's saveOrUpdate decides between insert and update. ContactInformation.save, by
		// contrast, makes that choice itself from the id.
		ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO.getInstance().saveOrUpdate(this);
	}
	
	/**
	 * Removal goes straight through the DAO singleton. It does not touch modifiedStatus.
	 */
	public void delete()
	{
		ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO.getInstance().delete(this);
	}
	
	/** Gestion des sauvegardes. */
	private int modifiedStatus = 0;
	
	/**
	 * Starts at 0. Its value comes from the StatusList merges of the codes set by the helpers at
	 * the end of the class.
	 */
	public int getModifiedStatus() 
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) 
	{
		// The new code is combined with the current one rather than replacing it, so the outcome
		// of, for example, setDeleted depends on whether setNew was called first.
		this.modifiedStatus = StatusList.modifyStatus(this.getModifiedStatus(), status);
	}
	
	/**
	 * update and updateOrder both save immediately. There is no separate step that stores order
	 * only.
	 */
	public void update () {save();}
	public void updateOrder () {update();}
	/**
	 * The codes are 1 new, 2 modified, 3 deleted and 5 order modified. Code 4 is not produced by
	 * this class.
	 */
	public void setDeleted() {setModifiedStatus(3);} // supprimé
	public void setNew() {setModifiedStatus(1);} // nouveau
	public void setUpdated() {setModifiedStatus(2);} // modifié
	public void setUpdatedOrder() {setModifiedStatus(5);} // ordre modifié

}
