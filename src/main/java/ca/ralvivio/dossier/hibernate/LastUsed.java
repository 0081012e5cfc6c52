/*
 * Holds a usage entry made up of a user, a reference id, a reference type and a timestamp stored
 * as UTC epoch milliseconds, and exposes that timestamp as a Calendar. The static getheader and
 * the per-record gethtml together build rows of an HTML table. The header spans 20 columns split
 * 8, 7 and 5, and each data row keeps the same split. gethtml resolves the person's name and the
 * linked encounter action through DAOs before building its row, and save writes the record in
 * place with no version chain.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterActionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;

import java.util.Calendar;

public class LastUsed extends ca.ralvivio.dossier.hibernate.base.BaseLastUsed {

	private static final String NOM_PRENOM = ca.ralvivio.dossier.hibernate.Messages.getString("LastUsed.NOM_PRENOM");
	private static final String ACTION = ca.ralvivio.dossier.hibernate.Messages.getString("LastUsed.ACTION");
	private static final String DATE = ca.ralvivio.dossier.hibernate.Messages.getString("LastUsed.DATE");
	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public LastUsed () {
		super();
	}

	public LastUsed (java.lang.Integer id) {
		super(id);
	}

	/* Constructor shortcut with all required fields */
	public LastUsed (
		java.lang.Integer id, 
		java.lang.Integer idReference, 
		java.lang.Integer typeReference, 
		java.lang.Long dateUsedUTC) {

		super (
			id, 
			idReference, 
			typeReference, 
			dateUsedUTC);
	}

	/* [CONSTRUCTOR MARKER END] */
	
	public Calendar getDateUsed() {
		// Converts the stored UTC milliseconds to a Calendar through DateUtil.
		Calendar local = DateUtil.getDateFromLong(this.getDateUsedUTC());
		
		return local;
	}
	
	public void setDateUsed(Calendar dateUsed) {
		// getTimeInMillis does not depend on the Calendar's time zone, so the stored value is UTC
		// milliseconds whatever zone is passed; a null argument throws NullPointerException.
		long l = dateUsed.getTimeInMillis();
		
		this.setDateUsedUTC(new Long(l));
	}
	
	/**
	 * Spans 8 + 7 + 5 add up to the 20 of the rule row beneath. gethtml uses the same spans so its
	 * cells line up under these headings. Font size comes from the plugin's title size.
	 */
	public static String getheader() {
		StringBuffer strBuffer = new StringBuffer(); 
		/**
		 * Entete (Table)
		 */
		strBuffer.append("<tr>"+
				         "<td colspan='8' bgcolor='#F3F3F3'>"+
		         		 "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>"+
		         		 "<b>"+ NOM_PRENOM +"</b></font></td>" +
		         		 "<td colspan='7' bgcolor='#F3F3F3'>"+
		         		 "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>"+
		         		 "<b>"+ ACTION +"</b></font></td>" +
		         		 "<td colspan='5' bgcolor='#F3F3F3'>"+
		         		 "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>"+
		         		 "<b>"+ DATE +"</b></font></td>" +
		         "</tr><tr>"+
		         "<td colspan='20'><hr></td>" +
		         "</tr>");
		
		return strBuffer.toString();
	}
	
	public String gethtml() {
		// Fallback shown when no encounter action is linked, or the linked one has no id.
		String strCodeAction = "Non définie"; 
		
		/**
		 * Récupérer le Nom du professionnel
		 */
		User user = BaseUserDAO.getInstance().get(this.getIdUser());
		// The name is resolved in two steps: first the user by idUser, then the person by that
		// user's idPerson. Both lookups must find a record for the row to be built.
		Person person = BasePersonDAO.getInstance().get(user.getIdPerson());
		/**
		 * L'Action du professionnel
		 */
		EncounterAction encounterAction = BaseEncounterActionDAO.getInstance().getEncounterActionByLastUsed(this);
		// The fallback is replaced only when an action exists and has an id; its code then indexes
		// EncounterAction.ACTION_NAME.
		if(encounterAction != null)
			if(encounterAction.getId() != null)
				strCodeAction = EncounterAction.ACTION_NAME[encounterAction.getActionCode().intValue()];
		
		
		StringBuffer strBuffer = new StringBuffer(); 
		// One data row using the 8, 7 and 5 spans of getheader, with the date and hour formatted
		// by Person.formatDateAndHour.
		strBuffer.append("<tr valign='top'>"+
						 "<td colspan='8'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ person.getName() +"</font></td>" +
						 "<td colspan='7'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ strCodeAction +"</font></td>" +
						 "<td colspan='5'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ Person.formatDateAndHour(this.getDateUsed()) +"</font></td>" +
						 "</tr>");
		
		return strBuffer.toString();
	}
	
	/**
	 * Distinct integer codes 1 to 4, continued by the search codes 5 to 24 below, with none
	 * repeated.
	 */
	public static final int PATIENT = 1;
	public static final int ENCOUNTER = 2;
	public static final int DEPARTMENT = 3;
	public static final int PROFESSIONAL = 4;
	
	public static final int PATIENT_SEARCH = 5;
	public static final int DIAGNOSTIC_SEARCH = 6;
	public static final int DEPARTEMENT_FACTURATION_SEARCH = 7;
	public static final int DEPARTMENT_DRUGSTORES_SEARCH = 8;
	public static final int DRUG_SEARCH = 9;
	public static final int EMPLOYEE_SEARCH = 10;
	public static final int PROFESSIONNAL_NOTX_SEARCH = 11;
	public static final int ACTE_CODE_SEARCH = 12;
	public static final int DEPARTMENT_NONDRUGSTORES_SEARCH = 13;
	public static final int PROFESSIONNAL_TX_SEARCH = 14;
	public static final int ENCOUNTER_SEARCH = 15;
	public static final int ACCESS_LOG_SEARCH = 16;
	public static final int PRESCRIPTION = 17;
	public static final int PATIENT_RECALL_SEARCH = 18;	//búsqueda de pacientes a Incitar
	public static final int IMAGE_SCANNED = 19;	//búsqueda de imagnes
	public static final int EXAMINATION_SEARCH = 20;	//búsqueda de los examenes físicos
	public static final int DIAGNOSTIC_NB_SEARCH = 21;	//búsqueda de diagnostico par nombre
	public static final int SERVICE_SEARCH = 22;	//búsqueda de serivico
	public static final int SPECIAL_CONSIDERATION_SEARCH = 23;	//búsqueda de los "Consideration particuliere"
	public static final int THERAPEUTIC_CLASSES_SEARCH = 24;	//búsqueda por clases terapeutico

	/**
	 * Read once when the class loads, so a later change to the global preference is not seen here.
	 * Loading this class also requires the plugin's global preference to be available.
	 */
	public static final int DEFAULT_SEARCH_LIST_SIZE = DossierHibernatePlugin.getGlobalPreference().getReturnListLength();
	
	/**
	 * Writes through the DAO's saveOrUpdate in place, without the version chain that
	 * InvestigationOrder and LifeHabit keep.
	 */
	public void save() {
		BaseLastUsedDAO.getInstance().saveOrUpdate(this);
	}	
}
