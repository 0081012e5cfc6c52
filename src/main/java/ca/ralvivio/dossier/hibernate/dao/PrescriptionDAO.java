/*
 * Runs Hibernate queries that read prescriptions and their last-used and most-used records for the
 * dossier. Each method opens its own session with getSession, runs one query, logs any exception
 * through LibPlugin.log instead of throwing it, and closes the session in finally, so a failed
 * query yields null (or the initial empty list). A prescription counts as current when isDeleted
 * is 0 and nextModificationEntry is null, since edits chain a prescription to its next version.
 * The search methods build HQL from space-separated tokens: numeric tokens match a zero-padded
 * patient record number, and other tokens prefix-match uppercased, ASCII-folded search name
 * columns.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.OrderedMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * getSession and closeSession are inherited through BasePrescriptionDAO; no session is kept
 * between calls.
 */
public class PrescriptionDAO extends BasePrescriptionDAO {

	public PrescriptionDAO () {
	}
	
	/**
	 * Returns current prescriptions whose medication started at this anchor and has no stop anchor
	 * yet; encounterAnchor must be non-null with an id, and the result is null if the query fails.
	 */
	public List<Prescription> findActivePrescriptionsByEncounterAnchor(EncounterAnchor encounterAnchor) throws Exception {
		List<Prescription> item = null;
		Session session = this.getSession();
		try {
			Query query = session.createQuery("select p from Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and p.medication.encounterAnchor.id=:id_encounter_anchor and p.medication.stopEncounterAnchor is null");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	//	The caller has to remove deleted medications himself from the list.
	public List<Prescription> findPrescriptionsByEncounterAnchor(EncounterAnchor encounterAnchor) throws Exception {
		List<Prescription> item = null;
		Session session = this.getSession();
		try {
			// Unlike the active variant, there is no stopEncounterAnchor condition, so medications
			// started here and later stopped are included.
			Query query = session.createQuery("select p from Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and p.medication.encounterAnchor.id=:id_encounter_anchor");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	/**
	 * Has no isDeleted or nextModificationEntry filter and no order by, so it may return any
	 * version of the prescription for this medication; null when none exists.
	 */
	public Prescription findPrescriptionByMedication(Medication medication) {
		Session session = getSession();
		Prescription item = null;
		try {
			Query query = session.createQuery("select p from Prescription as p where p.medication.id=:id_medication");
			query.setInteger("id_medication", medication.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Prescription) i.next();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	public List<Prescription> findInactivePrescriptionsByEncounter(EncounterAnchor encounterAnchor) throws Exception {
		List<Prescription> item = null;
		Session session = this.getSession();
		try {
			// Matches on the stop anchor, so this lists current prescriptions whose medication was
			// stopped at this anchor.
			Query query = session.createQuery("select p from Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and p.medication.stopEncounterAnchor.id=:id_encounter_anchor");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	public Prescription findLastPrescriptionByDrugProfessionnal(Drug drug, Professionnal professionnal) {
		Session session = getSession();
		Prescription item = null;
		try {
			// Sorting by encounter date_utc descending with one result makes the first row the
			// professional's most recent prescription of this drug.
			Query query = session.createQuery("select p from Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and p.medication.drug.id=:id_drug and p.medication.encounterAnchor.encounter.professionnal.id=:id_professionnal order by p.medication.encounterAnchor.encounter.date_utc desc");
			query.setInteger("id_drug", drug.getId());
			query.setInteger("id_professionnal", professionnal.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Prescription) i.next();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * Returns distinct encounter anchors of current prescriptions for non-deleted patients that
	 * match the name/record tokens and the drug name prefix. Every clause is appended with a
	 * trailing " AND " and the last one is stripped before the query is parsed.
	 */
	public List<EncounterAnchor> findFromViewInfo(String nameDossier, String drugName, boolean noLimit) {
		List<EncounterAnchor> item = null;
		Session session = this.getSession();
		try {
			StringBuffer queryString = new StringBuffer(300);

			queryString.append("select distinct p.medication.encounterAnchor from Prescription as p ");

			// Splits on single spaces, so doubled spaces produce empty tokens, which are not
			// integers and go to the name list.
			String szNameSplit[] = nameDossier.split(" ");

			if (szNameSplit.length > 0 || drugName.length() > 0) {
				queryString.append(" where ");
				queryString.append("p.isDeleted = 0 and p.medication.encounterAnchor.encounter.patient.person.isDeleted = 0 and p.nextModificationEntry is null AND ");
			}
			else {
				queryString.append(" where ");
			}

			List<String> lesNoms = new ArrayList<String>();
			String szNameSplitConcat[][] = null;
			for (int i = 0; i < szNameSplit.length; i++) {
				// The parameter is named name plus the token index so the binding loop below,
				// walking the same tokens, can bind it by index.
				if (GenericValidator.isInt(szNameSplit[i])) {
					queryString.append(" p.medication.encounterAnchor.encounter.patient.patientRecordNumber like :name" + i + " AND ");
				}
				else {
					// Non-numeric tokens are uppercased here and kept in order; they are combined
					// into name groups instead of getting one clause each.
					lesNoms.add(szNameSplit[i].toUpperCase());				
				}
			} //Fin for

			// Stays empty when there are no name tokens, so both name loops below do nothing.
			szNameSplitConcat = new String[0][0];
			if (lesNoms.size() > 0) {
				//Le nom ou prénom ou Nom composé d'un mot
				String nameSplitForNom[] = new String[lesNoms.size()];
				int iName = -1;
				for (String nom : lesNoms) {
					iName++;
					nameSplitForNom[iName] = nom;
				}
				//	 3 possibilités
				if (nameSplitForNom.length == 1) {
					szNameSplitConcat = new String[1][1];
					szNameSplitConcat[0] = new String[] {nameSplitForNom[0]};
				}
				else
					if (nameSplitForNom.length == 2) {
						szNameSplitConcat = new String[2][2];
						szNameSplitConcat[0] = new String[] {nameSplitForNom[0], nameSplitForNom[1]};
						szNameSplitConcat[1] = new String[] {nameSplitForNom[0] + " " + nameSplitForNom[1]};
					}
					else
						if (nameSplitForNom.length == 3) {
							szNameSplitConcat = new String[3][];
							szNameSplitConcat[0] = new String[] {nameSplitForNom[0] + " " + nameSplitForNom[1], nameSplitForNom[2]};
							szNameSplitConcat[1] = new String[] {nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2]};
							szNameSplitConcat[2] = new String[] {nameSplitForNom[0], nameSplitForNom[1] + " " + nameSplitForNom[2]};
						}
						else
							if (nameSplitForNom.length == 4) {
								szNameSplitConcat = new String[3][];
								szNameSplitConcat[0] = new String[] {nameSplitForNom[0] + " " + nameSplitForNom[1], nameSplitForNom[2] + " " + nameSplitForNom[3]};
								szNameSplitConcat[1] = new String[] {nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2], nameSplitForNom[3]};
								szNameSplitConcat[2] = new String[] {nameSplitForNom[0], nameSplitForNom[1] + " " + nameSplitForNom[2] + " " + nameSplitForNom[3]};
							}
							else {
								szNameSplitConcat = new String[1][];
								szNameSplitConcat[0] = nameSplitForNom;
							}

				boolean isWhereNomBegun = false;
				//Accepte les noms et prénoms composés ---> 3 possibilités
				for (int i = 0; i < szNameSplitConcat.length; i++) {
					if (isWhereNomBegun) {
						queryString.append(" or ");						
					}
					else {
						queryString.append(" ( ");						
					}
					isWhereNomBegun = true;
					boolean firstJ2 = true;
					for (int j = 0; j < szNameSplitConcat[i].length; j++) {
						if (firstJ2) {
							queryString.append(" (");
							firstJ2 = false;
						}
						else {
							queryString.append(" AND");							
						}
						// Names are "nom" + i + j. i stays below 3 and j below 2 unless i is 0, so the
						// concatenated digits, e.g. nom21, stay unique.
						queryString.append(" (p.medication.encounterAnchor.encounter.patient.person.searchFirstName like :nom" + i + j + " or p.medication.encounterAnchor.encounter.patient.person.searchLastName like :nom" + i + j + ")");
					} //Fin FOR J2
					queryString.append(")");						
				} //Fin FOR I
				//accolade fermante pour terminer la WHERE
				queryString.append(" ) AND ");			
			}
			//Prescription du médicament
			if (drugName.length() > 0) {
				// The same drugName parameter is tested against both the drug's and its base
				// drug's search name.
				queryString.append(" (p.medication.drug.searchName like :drugName or p.medication.drug.baseDrug.searchName like :drugName) AND ");
			}
			// Only the single trailing " AND " is removed; a clause in the middle keeps its AND.
			String sql = StringUtils.removeEnd(queryString.toString(), " AND ");
			System.out.println(sql);
			Query query = session.createQuery(sql);
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			// Without noLimit the result is capped at the global return list length.
			if (!noLimit) {
				query.setMaxResults(global.getReturnListLength());
			}
			int recordNumberLength = global.getPatientRecordNumberLength();
			// Walks the tokens in the same order as the building loop so each name + i parameter
			// gets its matching token.
			for (int i = 0; i < szNameSplit.length; i++) {
				if (GenericValidator.isInt(szNameSplit[i])) {
					String no = szNameSplit[i];
					int j = szNameSplit[i].length();
					//Complète le numéro de dossier avec des zéros
					while (no.length() < recordNumberLength) {
						no = "0" + no;
						j++;
					}
					query.setString("name" + i, no);
				}
				else if (lesNoms.size() > 0) {
					for (int j1 = 0; j1 < szNameSplitConcat.length; j1++) {
						for (int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
							AsciiUtils.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll("[^\\p{ASCII}]","");
							// Group parts are already uppercase; they are passed through
							// convertNonAscii, any character still outside ASCII is dropped, and %
							// makes it a prefix match.
							query.setString("nom" + j1 + j2, AsciiUtils.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll("[^\\p{ASCII}]","") + "%");
						} //Fin FOR J2
					} //Fin FOR J1
				} //Fin Else Autres champs que le Numéro Dossier
			} //Fin FOR
			//Prescription du médicament
			if (drugName.length() > 0) {
				// The drug name gets the same uppercase, ASCII-folding and trailing % treatment as
				// the name tokens.
				String theDrug = AsciiUtils.convertNonAscii(drugName.toUpperCase()).replaceAll("[^\\p{ASCII}]","") + "%";
				query.setString("drugName", theDrug);
			}
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	/**
	 * Same filters as findFromViewInfo but returns the prescriptions themselves, and every token
	 * is simply ANDed: there is no compound-name grouping, so each word must prefix-match the
	 * first or last name.
	 */
	public List<Prescription> findPrescriptionFromViewInfo(String nameDossier, String drugName, boolean noLimit) {
		List<Prescription> item = null;
		boolean hasWhere = false;
		Session session = this.getSession();
		try {
			String queryString = "";

			queryString = "select distinct p from Prescription as p ";

			String szNameSplit[] = nameDossier.split(" ");

			if (szNameSplit.length>0 || drugName.length()>0) {
				// The base filter ends with " and ", so the first token clause follows it
				// directly; hasWhere adds " and " only between later clauses.
				queryString += " where p.isDeleted = 0 and p.medication.encounterAnchor.encounter.patient.person.isDeleted = 0 and p.nextModificationEntry is null and ";
			}
			for (int i = 0; i < szNameSplit.length; i++) {
				if (hasWhere) {
					queryString += " and ";
				}
				if (GenericValidator.isInt(szNameSplit[i])) {
					queryString += " p.medication.encounterAnchor.encounter.patient.patientRecordNumber like :name" + i;
				}
				else {

					// One parameter per token index, shared by the first- and last-name tests.
					queryString += " (p.medication.encounterAnchor.encounter.patient.person.searchFirstName like :name" + i + " or p.medication.encounterAnchor.encounter.patient.person.searchLastName like :name" + i + ")";
				}
				hasWhere = true;
			} //Fin FOR



			//Prescription du médicament
			if (drugName.length() > 0) {
				// Joins the drug clause to any preceding token clause.
				if (hasWhere) {
					queryString += " and ";
				}
				queryString += " (p.medication.drug.searchName like :drugName or p.medication.drug.baseDrug.searchName like :drugName) ";
				hasWhere = true;
			}//Fin IF
			Query query = session.createQuery(queryString);
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			if (!noLimit) {
				query.setMaxResults(global.getReturnListLength());
			}
			int recordNumberLength = global.getPatientRecordNumberLength();
			// Binds parameters in the same token order used when the query was built.
			for (int i = 0; i < szNameSplit.length; i++) {
				if (GenericValidator.isInt(szNameSplit[i])) {
					String no = szNameSplit[i];
					int j = szNameSplit[i].length();
					//Complète le numéro de dossier avec des zéros
					while (no.length() < recordNumberLength) {
						no = "0" + no;
						j++;
					}
					query.setString("name" + i, no);
				}
				else {
					// Name tokens are uppercased here, since the building loop left them as typed,
					// then ASCII-folded and given a trailing %.
					query.setString("name" + i, AsciiUtils.convertNonAscii(szNameSplit[i].toUpperCase()).replaceAll("[^\\p{ASCII}]","") + "%");
				}
			} //Fin FOR

			//Prescription du médicament
			if (drugName.length() > 0) {
				query.setString("drugName", AsciiUtils.convertNonAscii(drugName.toUpperCase()).replaceAll("[^\\p{ASCII}]","") + "%");
			}//Fin IF
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	/**
	 * Returns prescriptions flagged toReprescribe whose medication has no end date, is current and
	 * has a stopDate from the start of startDate's day to the end of endDate's day, oldest
	 * stopDate first. A null professionnal drops the prescriber filter; drugName must be non-null.
	 */
	public List<Prescription> findReprescriptionFromViewInfo(String drugName, Professionnal professionnal, Calendar startDate, Calendar endDate, boolean noLimit) {
		List<Prescription> item = null;
		Session session = getSession();
		try {
			String queryString = new String();
			queryString = "select p from Prescription as p where p.toReprescribe = 1 and p.medication.endDate is null and p.medication.nextModificationEntry is null";
			if (drugName.length() > 0) {
				queryString += " and (p.medication.drug.searchName like :drugName or p.medication.drug.baseDrug.searchName like :drugName) ";
			}
			if (professionnal != null) {
				queryString += " and p.medication.encounterAnchor.encounter.professionnal.id=:professionnal ";
			}
			queryString += " and p.medication.stopDate >= :startDate and p.medication.stopDate < :endDate ";
			// The order by is appended after every optional condition so it always ends the query.
			Query query = session.createQuery(queryString + " order by p.medication.stopDate");
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			if (!noLimit) {
				query.setMaxResults(global.getReturnListLength());
			}
			if (drugName.length() > 0) {
				query.setString("drugName", AsciiUtils.convertNonAscii(drugName.toUpperCase()).replaceAll("[^\\p{ASCII}]","") + "%");
			}
			if (professionnal != null) {
				query.setInteger("professionnal", professionnal.getId());
			}
			
			// Moves the caller's startDate to midnight; the passed Calendar itself is changed.
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
			startDate.set(Calendar.MILLISECOND, 0);
			// Moves endDate to the last millisecond of its day, so with the strict < the whole end
			// day is included, e.g. an end of 14:30 covers up to 23:59:59.999 that day.
			endDate.set(Calendar.HOUR_OF_DAY, 23);
			endDate.set(Calendar.MINUTE, 59);
			endDate.set(Calendar.SECOND, 59);
			endDate.set(Calendar.MILLISECOND, 999);
			
			// Bound as epoch milliseconds, so stopDate is compared as a long millisecond value.
			query.setLong("startDate",startDate.getTimeInMillis());
			query.setLong("endDate",endDate.getTimeInMillis());
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}


	/**
	 * Finds the prescription whose nextModificationEntry points to the given one, i.e. the version
	 * it replaced; null for the first version in the chain.
	 */
	public Prescription findPreviousModificationEntry(Prescription prescription) {
		Prescription item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Prescription as p where p.nextModificationEntry.id=:id_prescription");
			query.setInteger("id_prescription", prescription.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Prescription) i.next();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}

	public List findByModificationEntry(ModificationEntry modificationEntry){
		// Starts as an empty list, so a failed query returns an empty list rather than null.
		List result= new ArrayList();
		Session session= getSession();
		try{
			Query query= session.createQuery("select p " +
					"from Prescription as p " +
					"where p.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result= query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return result;
	}

	/**
	 * Returns the user's last-used record (type 17) that points to a current prescription with the
	 * same drug and the same value in every listed field; the prescription's medication, drug,
	 * strength and frequency must be non-null.
	 */
	public LastUsed findIdenticalPrescriptionLastUsed(Prescription prescription, User user) {
		LastUsed item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select l from LastUsed as l, Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and l.idUser=:id_user and l.typeReference = 17 "+ 
					" and l.idReference = p.id and p.medication.drug.id=:id_drug "+
					" and p.quantity=:quantity and p.route=:route "+
					" and p.format=:format and p.rx=:rx and p.noSubstitution=:no_substitution and p.treatmentDuration=:treatment_duration "+
					" and p.posology=:posology and p.strength.id=:id_strength and p.frequency.id=:id_frequency ");
			query.setInteger("id_user", user.getId());
			query.setInteger("id_drug", prescription.getMedication().getDrug().getId());
			query.setInteger("quantity", prescription.getQuantity());
			query.setInteger("route", prescription.getRoute());
			query.setInteger("format", prescription.getFormat());
			query.setInteger("rx", prescription.getRx());
			query.setInteger("no_substitution", prescription.getNoSubstitution());
			query.setInteger("treatment_duration", prescription.getTreatmentDuration());
			query.setString("posology", prescription.getPosology());
			query.setInteger("id_strength", prescription.getStrength().getId());
			query.setInteger("id_frequency", prescription.getFrequency().getId());			
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (LastUsed) i.next();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}

	public void removeFromLastUsed(Prescription p) {
		Session session = getSession();
		try {
			// The delete has no user condition, so it removes this prescription from every user's
			// last-used records.
			Query query = session.createQuery("delete LastUsed as l where l.typeReference = 17 and l.idReference = :id_prescription");
			query.setInteger("id_prescription", p.getId());
			query.executeUpdate();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
	}

	/**
	 * Removes the prescription (type 17) from the most used lists of every user, as
	 * removeFromLastUsed does for the last used ones.
	 */
	public void removeFromMostUsed(Prescription p) {
		Session session = getSession();
		try {
			Query query = session.createQuery("delete MostUsed as m where m.typeReference = 17 and m.idReference = :id_prescription");
			query.setInteger("id_prescription", p.getId());
			query.executeUpdate();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
	}

	/**
	 * Same as findActivePrescriptionsByEncounterAnchor, given the id of the encounter anchor.
	 */
	public List<Prescription> findActivePrescriptionsByEncounterAnchorId(Integer idEncounterAnchor) throws Exception {
		// A transient EncounterAnchor holding only the id is enough, since the query reads only
		// getId.
		return findActivePrescriptionsByEncounterAnchor(new EncounterAnchor(idEncounterAnchor));
	}

	/**
	 * Same as findInactivePrescriptionsByEncounter, given the id of the encounter anchor.
	 */
	public List<Prescription> findInactivePrescriptionsByEncounterAnchorId(Integer idEncounterAnchor) throws Exception {
		return findInactivePrescriptionsByEncounter(new EncounterAnchor(idEncounterAnchor));
	}

	/**
	 * Returns the user's last-used current prescriptions, most recently entered first, capped at
	 * the global return list length read through BaseGlobalPreferenceDAO.
	 */
	public List findLastUsedPrescriptions(User user) {
		List item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from LastUsed as l, Prescription as p where p.isDeleted = 0 and p.nextModificationEntry is null and l.idUser=:id_user and l.typeReference = 17 and l.idReference = p.id order by p.entryDate desc");
			query.setInteger("id_user", user.getId());
			query.setMaxResults(BaseGlobalPreferenceDAO.getInstance().getGlobalPreference().getReturnListLength());
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	/**
	 * Returns up to 7 of the user's own last-used prescriptions whose drug or base drug name
	 * starts with text, then up to 7 from other users' last-used records, keyed by a display
	 * string. text is matched against the raw name columns, so it is not uppercased or
	 * ASCII-folded here.
	 */
	public OrderedMap findLastUsedPrescriptions(User user, String text) {
		OrderedMap listMap = null;
		Session session = getSession();
		try {
			LibPlugin.showTime("1");
			List<Prescription> item = null;
			String qry = "select p.* from medication.prescription as p "+
			" left join statistic.last_used as l on l.id_reference=p.id " + 
			" left join medication.medication as m on m.id=p.id_medication " +
			" left join medication.drug as d on d.id=m.id_drug " +
			" left join medication.base_drug as b on b.id=d.id_base_drug " +
			" where (d.name like :text or b.name like :text) and l.type_reference = 17 and  l.id_user=:id_user and p.is_deleted = 0 and p.id_next_modification_entry is null order by p.entry_date desc";			
			// select p.* together with addEntity maps each row to a Prescription entity.
			SQLQuery sql = session.createSQLQuery(qry).addEntity(Prescription.class);
			sql.setMaxResults(7);
			sql.setInteger("id_user", user.getId());
			sql.setText("text", text+"%");	
			item = sql.list();
			qry = "select p.* from medication.prescription as p "+
			" left join statistic.last_used as l on l.id_reference=p.id " + 
			" left join medication.medication as m on m.id=p.id_medication " +
			" left join medication.drug as d on d.id=m.id_drug " +
			" left join medication.base_drug as b on b.id=d.id_base_drug " +
			" where (d.name like :text or b.name like :text) and l.type_reference = 17 and  l.id_user<>:id_user and p.is_deleted = 0 and p.id_next_modification_entry is null order by p.entry_date desc";			
			sql = session.createSQLQuery(qry).addEntity(Prescription.class);
			sql.setMaxResults(7);
			sql.setInteger("id_user", user.getId());
			sql.setText("text", text+"%");
			// The other users' rows are appended after the user's own, so when keys collide below
			// the user's own prescription is the one kept.
			if (sql.list().size()>0) 
				item.addAll(sql.list());
			LibPlugin.showTime("findLastUsedPrescriptions: ");
			// Ajoute le médicament dans listMap seulement s'il y a pas un medicament et une textDetailed identique
			Map<String[],Prescription> map = new HashMap();
			ListOrderedMap listM = null;
			// decorate is a static factory called through the variable; it wraps the empty HashMap
			// so iteration follows insertion order, i.e. newest first, own entries before others.
			listMap = listM.decorate(map);
			for (Prescription rx : item) {
				// The key is the drug name list padded to 80 characters, then «», then the
				// detailed text; rightPad does not shorten longer names.
				String detail = StringUtils.rightPad(rx.getMedication().getDetailFormatedDrugNameList(), 80) + "«»" + rx.getTextDetailed(); 
				// Only the first prescription for each key is kept, which removes identical
				// prescriptions found through several last-used records.
				if (!listMap.containsKey(detail)) {
					listMap.put(detail, rx);
				}
			}
		} 
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return listMap;
	}



	/**
	 * No isDeleted, version or order filter applies, so this returns any one prescription of this
	 * drug for the patient, or null when none exists.
	 */
	public Prescription findByPatientDrug(Patient patient, Drug drug) {
		Prescription item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Prescription as p where p.medication.patient.id=:id_patient and p.medication.drug.id=:id_drug");
			query.setInteger("id_patient", patient.getId());
			query.setInteger("id_drug", drug.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Prescription) i.next();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}


}
