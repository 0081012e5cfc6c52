/*
 * Provides HQL finders for EncounterImage records: images of one patient, images with no linked
 * patient, and one image by name. The entity finders return EncounterImage objects, while the
 * "Name" variants return only the id and name columns, each row an Object array of two entries.
 * Every method opens its own session and closes it in finally, logs any exception, and falls back
 * to an empty list or null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterImageDAO extends BaseEncounterImageDAO {

    /**
     * Returns the patient's images sorted by name; a patient without an id gets an empty list with
     * no query run.
     */
    public List findByPatient(Patient patient) {
    	List item = new ArrayList();

        if (patient.getId() != null) {
        	Session session = getSession();
        	Query query = null;

            try {
                query = session.createQuery("select e from EncounterImage as e where e.patient.id=:id_patient order by e.name");
                query.setInteger("id_patient", patient.getId());

                item = query.list();
                
            } catch (Exception e) {
    			LibPlugin.log("SQL Erreur", e);
            } finally {
            	closeSession(session);
            }
        }

        return item;
    }

    /**
     * Uses the same filter and order as findByPatient, but each row is an Object array holding the
     * id and then the name.
     */
    public List findNameByPatient(Patient patient) {
    	List item = new ArrayList();

        if (patient.getId() != null) {
        	Session session = getSession();
        	Query query = null;

            try {
                query = session.createQuery("select  e.id,e.name from EncounterImage as e where e.patient.id=:id_patient order by e.name");
                query.setInteger("id_patient", patient.getId());

                item = query.list();
                
            } catch (Exception e) {
    			LibPlugin.log("SQL Erreur", e);
            } finally {
            	closeSession(session);
            }
        }

        return item;
    }

    /**
     * The patient serves only as a gate: one without an id yields an empty list; otherwise the
     * query ignores it and returns the images with a null patient id, sorted by name.
     */
    public List findImageWithoutPatient(Patient patient) {
    	List item = new ArrayList();

        if (patient.getId() != null) {
        	Session session = getSession();
        	Query query = null;

        	try {
            	query = session.createQuery("select e from EncounterImage as e where e.patient.id = null order by e.name");
                
            	item = query.list();
            } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
            } finally {
            	closeSession(session);
            }
        }

        return item;
    }
    /**
     * Returns id and name rows for images with a null patient id, gated on the patient's id in the
     * same way as findImageWithoutPatient.
     */
    public List findNameImageWithoutPatient(Patient patient) {
    	List item = new ArrayList();

        if (patient.getId() != null) {
        	Session session = getSession();
        	Query query = null;

        	try {
            	query = session.createQuery("select e.id, e.name from EncounterImage as e where e.patient.id = null order by e.name");
            	item = query.list();
            } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
            } finally {
            	closeSession(session);
            }
        }

        return item;
    }

    /**
     * Runs the same query as the overload above without any patient check.
     */
    public List findNameImageWithoutPatient() {
    	List item = new ArrayList();

        Session session = getSession();
        Query query = null;

        try {
            query = session.createQuery("select e.id, e.name from EncounterImage as e where e.patient.id = null order by e.name");
            item = query.list();
        } catch (Exception e) {
		LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }

    /**
     * Returns the first image with exactly this name, or null when none matches or the query
     * fails.
     */
    public EncounterImage findByName(String templatePartName) {
    	EncounterImage result = null;
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from EncounterImage as e where e.name = :name");
            query.setString("name", templatePartName);

            query.setMaxResults(1);

            
            for (Iterator i = query.iterate(); i.hasNext();) {
            	result = (EncounterImage) i.next();
            	
            	break;
            }
            
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return result;
    }


}
