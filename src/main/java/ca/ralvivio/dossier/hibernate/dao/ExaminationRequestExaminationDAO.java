/*
 * Splits the rows of one examination request by examination id. Rows with id -1 are handled by
 * findFirstOfExaminationRequest, and all others by findByExaminationRequest. Both sort by
 * examination type name, then subtype name, close the session in finally and log failures.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ExaminationRequestExaminationDAO extends BaseExaminationRequestExaminationDAO
{
	public List<ExaminationRequestExamination> findByExaminationRequest(ExaminationRequest examinationRequest) {
        List<ExaminationRequestExamination> result = null;
        
        Session session = getSession();
        
        try 
        {
        	// The order by paths are implicit joins, which HQL makes inner joins, so rows whose
        	// examination lacks a type or subtype are left out. Returns null on failure.
        	Query query = session.createQuery("select e from ExaminationRequestExamination as e where e.examinationRequest.id = :id_examination_request and e.examination.id<>-1" +
				" order by e.examination.examinationType.name, e.examination.examinationSubType.name");
            query.setInteger("id_examination_request", examinationRequest.getId());
            
            result = (List<ExaminationRequestExamination>) query.list();

        } 
        catch (Exception e) 
        {
            LibPlugin.log("SQL Erreur", e);
        } 
        finally 
        {
            closeSession(session);
        }
        return result;
	}
	
	/**
	 * Returns the first id -1 row in sort order, or null if there is none or the query fails.
	 */
	public ExaminationRequestExamination findFirstOfExaminationRequest(ExaminationRequest examinationRequest) {
	      ExaminationRequestExamination ex = null;
	        
	        Session session = getSession();
	        
	        try 
	        {
	        	Query query = session.createQuery("select e from ExaminationRequestExamination as e where e.examinationRequest.id = :id_examination_request and e.examination.id=-1" +
				" order by e.examination.examinationType.name, e.examination.examinationSubType.name");
	        	query.setInteger("id_examination_request", examinationRequest.getId());
	     
	            List<ExaminationRequestExamination> result = query.list();
	            // The loop takes one element and breaks, so it only picks the head of the list
	            // when the list is not empty.
	            for (Iterator iterator = result.iterator(); iterator.hasNext();) {
					ExaminationRequestExamination examinationRequestExamination = (ExaminationRequestExamination) iterator.next();
					ex = examinationRequestExamination;
					break;
				}

	        } 
	        catch (Exception e) 
	        {
	            LibPlugin.log("SQL Erreur", e);
	        } 
	        finally 
	        {
	            closeSession(session);
	        }
	        return ex;
	}
}
