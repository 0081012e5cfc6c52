/*
 * Reads and bulk-deletes the ExaminationGroupExamination rows linked to one examination group,
 * matched on the group's id.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ExaminationGroupExaminationDAO extends BaseExaminationGroupExaminationDAO
{
	/**
	 * Returns null, not an empty list, when the query fails or group is null.
	 */
	public List<ExaminationGroupExamination> findByExaminationGroup(ExaminationGroup group) {
        List<ExaminationGroupExamination> result = null;
        
        Session session = getSession();
        
        try 
        {
        	Query query = session.createQuery("select e from ExaminationGroupExamination as e where e.examinationGroup.id = :id_group");
            query.setInteger("id_group", group.getId());
            
            result = (List<ExaminationGroupExamination>)query.list();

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
	 * Runs a single HQL bulk delete, which acts directly on the table, so entities already loaded
	 * in a session are not updated. Errors are logged and swallowed, so the caller cannot tell
	 * whether any rows were removed.
	 */
	public void deleteByExaminationGroup(ExaminationGroup group) {
        Session session = getSession();
        
        try 
        {
        	Query query = session.createQuery("delete from ExaminationGroupExamination as e where e.examinationGroup.id = :id_group");
            query.setInteger("id_group", group.getId());
            
            query.executeUpdate();

        } 
        catch (Exception e) 
        {
            LibPlugin.log("SQL Erreur", e);
        } 
        finally 
        {
            closeSession(session);
        }
	}
}
