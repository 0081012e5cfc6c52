/*
 * Runs Hibernate queries over EncounterAnchor rows, reaching each row through its encounter's
 * patient, professional, status, deletion flag and date. Each finder opens a session from the base
 * DAO, builds and runs one HQL query, and closes the session in a finally block. Any exception is
 * logged, and the method then returns its starting value: an empty list, null or false.
 * findFromViewInfo builds a search from free text in two passes: the first writes clauses with
 * named parameters and the second binds those same names, so the two passes must stay in step. A
 * static field holds the anchor currently opened, shared by every instance of the class.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterAnchorDAO extends BaseEncounterAnchorDAO {
	
	//Currently opened EncounterAnchor
	private static EncounterAnchor currentEncounterAnchor;
	
	/**
	 * Stores the anchor in the static field, so every EncounterAnchorDAO instance and every caller
	 * sees this value until it is set again; passing null clears it.
	 */
	public static void setCurrentEncounterAnchor(EncounterAnchor encounter) {
		currentEncounterAnchor = encounter;
	}

	/**
	 * Returns whatever was last set, or null if nothing has been set yet.
	 */
	public static EncounterAnchor getCurrentEncounterAnchor() {
		return currentEncounterAnchor;
	}
	

    /**
     * Returns the patient's anchors, newest encounter first by date_utc, or an empty list when
     * none match or the query fails.
     */
    public List<EncounterAnchor> findEncountersByPatient(Patient patient) {
    	List<EncounterAnchor> result = new ArrayList<EncounterAnchor>();
    	Session session = getSession();
    	Query query = null; 

        try {
            query = session.createQuery("select e from EncounterAnchor as e where e.encounter.patient.id = :patient order by e.encounter.date_utc desc");
            query.setInteger("patient", patient.getId());
            result = query.list();

        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }
    
    
    /**
     * Returns the first anchor whose encounter has the given id, or null when none exists or the
     * query fails; if several anchors share one encounter, the database decides which comes first.
     */
    public EncounterAnchor findByEncounter(Encounter encounter) {
    	Session session = getSession();
    	Query query = null;
    	EncounterAnchor item = null;

        try {
            query = session.createQuery("select e from EncounterAnchor as e where e.encounter.id=:id_encounter");
            query.setInteger("id_encounter", encounter.getId());

            for (Iterator i = query.iterate(); i.hasNext();) {
            	item = (EncounterAnchor) i.next();
            	
            	break;
            }
            
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }
    
    /**
     * Lists anchors of the professional's encounters still open for signing, newest first: not
     * deleted, not superseded by a later modification entry, and with a status no higher than the
     * user's limit.
     */
    public List findUnsignedEncounterAnchors(User user, Professionnal professionnal) {
    	List result = new ArrayList();
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from EncounterAnchor as e where e.encounter.status <= :status and e.encounter.professionnal.id=:id_professionnal and e.encounter.isDeleted = 0 and e.encounter.nextModificationEntry is null order by e.encounter.date_utc desc");  
            
            // A user with the final-signing right sees statuses 0 and 1; any other user sees only
            // status 0.
            int status = (user.hasRightSignEncounterFinal())?1:0;

            query.setInteger("status", status);
            query.setInteger("id_professionnal", professionnal.getId());
           
            result = query.list();

        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }

    /**
     * Uses the same filters as findUnsignedEncounterAnchors but counts the matches, returning true
     * only when the count is above zero and false on failure.
     */
    public boolean findHasUnsignedEncounters(User user, Professionnal professionnal) {
    	boolean result = false;
    	Session session = getSession();
    	Query query = null;
    	
        try {
            query = session.createQuery("select count(e) from EncounterAnchor as e where e.encounter.isDeleted = 0 and e.encounter.nextModificationEntry is null and e.encounter.status <= :status and e.encounter.professionnal.id=:id_professionnal");  
            
            int status = (user.hasRightSignEncounterFinal())?1:0;

            query.setInteger("status", status);
            query.setInteger("id_professionnal", professionnal.getId());
           
            // A count query yields a single Long row, and the count is read from a fresh iteration
            // of the same query.
            if(query.iterate().hasNext()) {
            	if(((Long) query.iterate().next()).intValue() > 0) result = true;
            }
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }
    
    
    /**
     * Builds a search from the view's text fields: space-separated words for the professional and
     * the patient, words for the reason, an optional day and a signing filter. Numeric words match
     * codes or record numbers, and other words match search names; every condition is joined with
     * AND. When isLastUsed is set, only anchors that the current user's LastUsed rows point to are
     * searched. Results come in ascending date order, or as an empty list on failure.
     */
    public List findFromViewInfo(User user, String professionnal, String patient, String reason, Calendar date, int signValue, boolean isLastUsed) {
    	List result = new ArrayList();
    	Session session = getSession();
    	Query query = null;

        try {
            String searchOperator = "";
            // signValue 2 and 3 keep statuses up to a limit, and 1 keeps statuses from a limit
            // upward; the limit itself is computed after the query text is built.
            if(signValue == 3 || signValue == 2) {
            	searchOperator = "<=";
            }
            else if(signValue == 1) {
            	searchOperator = ">=";
            }
        	StringBuffer queryString ;
        	
            // LastUsed rows with typeReference 15 link the current user to anchors by id; the user
            // id is written straight into the text rather than bound as a parameter.
            if (isLastUsed) {
            	queryString = new StringBuffer("select e from EncounterAnchor as e, LastUsed as lu where e.id = lu.idReference and e.encounter.patient.person.isDeleted = 0 "
            					+ " and lu.typeReference = 15" 
            					+ " and lu.idUser=" + DossierHibernatePlugin.getCurrentUser().getId().intValue() 
            					+ " and e.encounter.status " + searchOperator + " :status AND ");
            }
            else {
            	// Without isLastUsed, deleted encounters, deleted patients and encounters
            	// superseded by a later modification entry are all left out.
            	queryString = new StringBuffer("select e from EncounterAnchor as e where e.encounter.isDeleted = 0 and e.encounter.patient.person.isDeleted = 0" 
    					+ " and e.encounter.nextModificationEntry is null and e.encounter.status " + searchOperator + " :status  AND ");

            }

            
            String[] szProfessionnalSplit = null;
            String[] szPatientSplit = null;
            String[] szReasonSplit = null;
            
            // Each professional word gets the parameter pro followed by its position; for example,
            // "12 Roy" gives pro0 for the code clause and pro1 for the name clause.
            if(professionnal.length() > 0) {
                szProfessionnalSplit = professionnal.split(" ");
                for(int i = 0; i < szProfessionnalSplit.length; i++) {
                	if(GenericValidator.isInt(szProfessionnalSplit[i])) {
                		queryString.append(" e.encounter.professionnal.code like :pro" + i + " AND ");
                	}
                	else {
                		queryString.append(" (e.encounter.professionnal.person.searchFirstName like :pro" + i + " or e.encounter.professionnal.person.searchLastName like :pro" + i + ") AND ");
                	}
                }
            }
            
    		// Numeric patient words become record-number clauses right away; the remaining words
    		// are collected in upper case and matched as names further down.
    		List<String> lesNoms = new ArrayList<String>();
    		String[][] szNameSplitConcat = null;
            if(patient.length() > 0) {
                szPatientSplit = patient.split(" ");

                for(int i = 0; i < szPatientSplit.length; i++) {
                	if(GenericValidator.isInt(szPatientSplit[i])) {
                		queryString.append(" e.encounter.patient.patientRecordNumber like :pat" + i + " AND ");
                	}
                	else {
                		lesNoms.add(szPatientSplit[i].toUpperCase());
                	}
                }

                // The array stays empty when every patient word is numeric, so no name clause is
                // written.
                szNameSplitConcat = new String[0][0];
                if(lesNoms.size() > 0) {
                	String[] nameSplitForNom = new String[lesNoms.size()];
                	int iName = -1;
                	for(String nom : lesNoms) {
                		nameSplitForNom[++iName] = nom;
                	}
                	// Possible groupings of the name words into compound first/last names
                	if(nameSplitForNom.length == 1) {
                		szNameSplitConcat = new String[][] { {nameSplitForNom[0]}};
                	}
                	else if(nameSplitForNom.length == 2) {
                		szNameSplitConcat = new String[][] { {nameSplitForNom[0], nameSplitForNom[1]}, {nameSplitForNom[0] + " " + nameSplitForNom[1]}};
                	}
                	else if(nameSplitForNom.length == 3) {
                		// Three words A B C give the groupings {"A B", "C"}, {"A B C"} and {"A",
                		// "B C"}.
                		szNameSplitConcat = new String[][] { {nameSplitForNom[0] + " " + nameSplitForNom[1], nameSplitForNom[2]}, {nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2]}, {nameSplitForNom[0], nameSplitForNom[1] + " " + nameSplitForNom[2]}};
                	}
                	else if(nameSplitForNom.length == 4) {
                		szNameSplitConcat = new String[][] { {nameSplitForNom[0] + " " + nameSplitForNom[1], nameSplitForNom[2] + " " + nameSplitForNom[3]}, {nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2], nameSplitForNom[3]}, {nameSplitForNom[0], nameSplitForNom[1] + " " + nameSplitForNom[2] + " " + nameSplitForNom[3]}};
                	}
                	else {
                		// Five or more words form a single grouping in which each word is its own
                		// part.
                		szNameSplitConcat = new String[][] { nameSplitForNom };
                	}
                	// Groupings are joined with OR inside one outer bracket, and the parts within
                	// a grouping are joined with AND, each part matching the first or the last
                	// name; for example, words A B give ((A) AND (B)) or ((A B)).
                	boolean isWhereNomBegun = false;
                	for(int j1 = 0; j1 < szNameSplitConcat.length; j1++) { 
                		if(isWhereNomBegun) {
                			queryString.append(" or ");
                		}
                		else {
                			queryString.append(" ( ");
                		}
                		isWhereNomBegun = true;
                		boolean firstJ2 = true;
	                	for(int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
	                		if(firstJ2) {
	                			queryString.append(" (");
	                			firstJ2 = false;
	                		}
	                		else {
	                			queryString.append(" AND");
	                		}
	                		// Parameter names join the grouping index and the part index, so part
	                		// 0 of grouping 1 is bound as nom10.
	                		queryString.append(" (e.encounter.patient.person.searchFirstName like :nom" + j1 + j2 + " or e.encounter.patient.person.searchLastName like :nom" + j1 + j2 + ")");
	                	}                	
	                	queryString.append(")");
                	}
                	queryString.append(") AND ");
               	
	            }
            }

            // Each reason word adds its own clause, so every word must appear somewhere in the
            // lowercased reason, in any order.
            if(reason.length() > 0) {
                szReasonSplit = reason.split(" ");
                for(int i = 0; i < szReasonSplit.length; i++) {
             		queryString.append(" (lower(e.encounter.reason) like :reason" + i + ") AND ");
                }
            }

            if(date != null) {
            	// Dividing date_utc by 1000, 60, 60 and 24 turns milliseconds into a count of days
            	// since 1970, which is compared with the day number bound further down.
            	queryString.append(" (((e.encounter.date_utc /1000)/60)/60)/24  = :date AND ");
            }
            // Removes the trailing " AND " left by the last appended clause, or by the base string
            // when no filter was added.
            String sql = StringUtils.removeEnd(queryString.toString(), " AND ");
            // Prints the assembled query text to standard output before it runs.
            System.out.println(sql);
            query = session.createQuery(sql + " order by e.encounter.date_utc asc");

            // The status limit is 1 with the final-signing right or 0 without it, plus 1 when
            // signValue is 1 or 3; for example, a user with the right and signValue 1 gets status
            // >= 2, and a user without it and signValue 2 gets status <= 0.
            int status = (user.hasRightSignEncounterFinal())?1:0;
            status += (signValue == 1 || signValue == 3)?1:0;

            query.setInteger("status", status);

            // Binding repeats the isInt test on the same tokens, so each pro, pat and nom name
            // written into the text receives a value.
            if(professionnal.length() > 0) {
                for(int i = 0; i < szProfessionnalSplit.length; i++) {
                	if(GenericValidator.isInt(szProfessionnalSplit[i])) {
                		String no = szProfessionnalSplit[i];
                		// Numeric codes are bound without a wildcard, so like matches them
                		// exactly.
                		query.setString("pro" + i, no);
                	}
                	else {
                		// Name words are upper-cased, have their accents converted by AsciiUtils
                		// and any remaining non-ASCII characters stripped, and get "%" appended,
                		// giving a prefix match.
                		query.setString("pro" + i, AsciiUtils.convertNonAscii(szProfessionnalSplit[i].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") + "%");
                	}
                }
            }

            GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
    		int recordNumberLength = global.getPatientRecordNumberLength();
        
            if(patient.length() > 0) {
                for(int i = 0; i < szPatientSplit.length; i++) {
                	if(GenericValidator.isInt(szPatientSplit[i])) {
                		String no = szPatientSplit[i];
                		int j = szPatientSplit[i].length();
                		// Record numbers are left-padded with zeros up to the preference length:
                		// with a length of 6, "123" becomes "000123", while longer values are
                		// bound unchanged.
                		while(no.length() < recordNumberLength) {
                			no = "0" + no;
                			j++;
                		}
                		
                		query.setString("pat" + i, no);	
                	}
                	else {
                		if(lesNoms.size() > 0 && szNameSplitConcat != null) {
                		
                    		for(int j1 = 0; j1 < szNameSplitConcat.length; j1++) { 
	    	                	for(int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
	    	                		String test = AsciiUtils.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll("[^\\p{ASCII}]", "");
	    	                		System.out.println("EncounterAnchorDAO: " + test);
	    	                		// Each name part is converted and stripped like the
	    	                		// professional names, then bound with a trailing "%" for a
	    	                		// prefix match; the parts were already upper-cased when
	    	                		// collected.
	    	                		query.setString("nom" + j1 + j2, (AsciiUtils.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll("[^\\p{ASCII}]", "") + "%"));
	    	                	}
                    		}
                		}
                	}
                }
            }

            if(reason.length() > 0) {
                for(int i = 0; i < szReasonSplit.length; i++) {
                	// Reason words are lowercased and wrapped in "%" so that each one matches
                	// anywhere in the reason.
                	query.setString("reason" + i, "%" + szReasonSplit[i].toLowerCase() + "%");
                }
            }

            if(date != null) {
            	// Binds the typed day (its year, month and day) as whole days since 1970-01-01, as
            	// the query counts the encounter's date_utc. For example, 1970/01/03 is bound as 2.
            	query.setLong("date", LocalDate.fromCalendar(date).dayFrom1970);
            }
            
            result = query.list();

        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }


}
