/*
 * Queries departments of health care facilities, most of which are soft-deleted through the
 * isDeleted flag, so most queries keep only isDeleted = 0. Hibernate methods open a session and
 * close it in finally. setDepartmentFacturationToNull instead runs a plain JDBC update on the
 * patient-record connection. Errors are logged, and callers get null, false or an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class DepartmentDAO extends BaseDepartmentDAO
{

  /**
   * Returns the facility's non-deleted head department, or null.
   */
  public Department findFirstDepartment(HealthCareFacility facility) throws Exception
  {
    Department item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select d from " +
          "Department as d where " +
          "d.healthCareFacility.id=:id_facility and d.isFirst = 1 and d.isDeleted = 0");
      query.setInteger("id_facility", facility.getId());
      query.setMaxResults(1);
      Iterator i = query.iterate();
      if (i.hasNext())
      {
        item = (Department)i.next();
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
    return item;
  }
  
  /**
   * Every space-separated word must appear, case-insensitively, in the facility name or the
   * department name. isPharmacy 1 keeps drugstores, 2 excludes them, and any other value applies
   * no drugstore filter. With inLastUsed, only departments in the current user's last-used entries
   * qualify. Results are capped by the global list-length preference, and the method returns an
   * empty list on error.
   */
  public List findWithName(String facility, int isPharmacy, boolean inLastUsed)
  {
    List result = new ArrayList(); 
    Session session = getSession();
    try
    {
      // Consecutive spaces yield empty words, which become "%" + "%" and match everything.
      String[] facilityKeyWords = facility.split(" ");
      String queryString = "";
      if (inLastUsed)
      {
        // last-used reference type differs for pharmacy and other departments
        queryString = new StringBuilder("select d from Department as d, LastUsed as lu ").
           append("where d.id = lu.idReference and lu.typeReference=").append(isPharmacy == 1 ? 8 : 13).
           append(" and lu.idUser=").append(DossierHibernatePlugin.getCurrentUser().getId().intValue()).
           append(" and ").toString();
      }
      else
      {
        queryString = "select d from Department as d where ";
      }
      queryString += (" (lower(d.healthCareFacility.name) like :facility0 OR lower(d.name) like :facility0) ");
      // Placeholders are numbered facility1, facility2 and so on. The binding loop below must use
      // the same numbering, or the query fails.
      for (int i = 1; i < facilityKeyWords.length; i++)
      {
        queryString += (" and (lower(d.healthCareFacility.name) like :facility"+i+" OR lower(d.name) like :facility"+i+") ");
      }
      if (isPharmacy == 1)
      {
        queryString += (" and d.healthCareFacility.isDrugStore = 1");
      }
      else if (isPharmacy == 2)
      {
        queryString += (" and d.healthCareFacility.isDrugStore = 0");
      }
      queryString += (" and d.healthCareFacility.isDeleted = 0 and d.isDeleted = 0 ");
      
      Query query = session.createQuery(queryString +
          " order by d.healthCareFacility");
      // For the search "st general", facility0 is bound to %st% and facility1 to %general%.
      query.setString("facility0", new StringBuilder("%").
          append(facilityKeyWords[0].toLowerCase()).append("%").toString());
      for (int i = 1; i < facilityKeyWords.length; i++)
      {
        query.setString("facility"+i, new StringBuilder("%").
              append(facilityKeyWords[i].toLowerCase()).append("%").toString());
      }
      query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
      result = query.list();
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
   * Returns true when any Encounter references the department's id. The condition depends only on
   * the parameter, so any department row appears once the id is used, and one row is enough to
   * answer.
   */
  public boolean isUsed(Department dep) {
    Session session = getSession();
    boolean item = false;
    try
    {
      Query query = session.createQuery("select d from " +
          "Department as d where :id_dep in (select distinct e.facilityDepartment.id from Encounter as e)");
      query.setInteger("id_dep", dep.getId());
      query.setMaxResults(1);
      Iterator i = query.iterate();
      if (i.hasNext())
      {
        item = true;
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
    return item;
  }
  
  /**
   * Clears the billing-department link on every department that points to dep, through JDBC
   * outside any Hibernate session. The id is concatenated into the SQL text.
   */
  public void setDepartmentFacturationToNull(DepartmentFacturation dep) {
    try
    {
      Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
      statement.executeUpdate("update facility.department set id_department_facturation=null where " +
          "id_department_facturation="+dep.getId());
      statement.close();
    }
    catch (Exception e)
    {
      LibPlugin.log("SQL Erreur", e);
    }
  }
  
  /**
   * Returns the facility's non-deleted departments.
   */
  public List findByHealthCareFacility(HealthCareFacility facility)
  {
    List item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select d from " +
          "Department as d where " +
          "d.healthCareFacility.id=:id_facility and d.isDeleted = 0");
      query.setInteger("id_facility", facility.getId());
      item = query.list();
    }
    catch (Exception e)
    {
      LibPlugin.log("SQL Erreur", e);
    }
    finally
    {
      closeSession(session);
    }
    return item;
  }
  
  /**
   * Returns the facility's soft-deleted departments, the complement of the query above.
   */
  public List findDeletedByHealthCareFacility(HealthCareFacility facility)
  {
    List item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select d from " +
          "Department as d where " +
          "d.healthCareFacility.id=:id_facility and d.isDeleted = 1");
      query.setInteger("id_facility", facility.getId());
      item = query.list();
    }
    catch (Exception e)
    {
      LibPlugin.log("SQL Erreur", e);
    }
    finally
    {
      closeSession(session);
    }
    return item;
  }
  
  /**
   * Returns every non-deleted department, across all facilities.
   */
  public List findAllActive()
  {
    List item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select d from " +
          "Department as d where " +
          "d.isDeleted = 0");
      item = query.list();
    }
    catch (Exception e)
    {
      LibPlugin.log("SQL Erreur", e);
    }
    finally
    {
      closeSession(session);
    }
    return item;
  }
}
