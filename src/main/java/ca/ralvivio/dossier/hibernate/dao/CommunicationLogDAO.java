/*
 * Fetches communication log entries dated within a whole-day range, ordered by communication date,
 * using a Hibernate session taken from the inherited DAO base and closed in finally. A failing
 * query is logged and the method returns null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.base.BaseCommunicationLogDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CommunicationLogDAO extends BaseCommunicationLogDAO
{
  public List<CommunicationLog> getAllCommunicationLog(Calendar startDate, Calendar endDate)
  {
    Session session = getSession();
    List<CommunicationLog> item = null;
    try
    {
      // Both bounds are cut to midnight and the end moves one day forward, so the end day is fully
      // included. For example, day D at 14:20 and day E at 09:00 become D 00:00 and E+1 00:00, and
      // the strict < in the query keeps E+1 itself out. The caller's Calendar objects are changed
      // in place.
      startDate.set(Calendar.MILLISECOND, 0);
      startDate.set(Calendar.SECOND, 0);
      startDate.set(Calendar.MINUTE, 0);
      startDate.set(Calendar.HOUR_OF_DAY, 0);
      endDate.set(Calendar.MILLISECOND, 0);
      endDate.set(Calendar.SECOND, 0);
      endDate.set(Calendar.MINUTE, 0);
      endDate.set(Calendar.HOUR_OF_DAY, 0);
      endDate.add(Calendar.DAY_OF_YEAR, 1);

      Query query = session.createQuery("select c from " +
          "CommunicationLog as c where " +
          "c.communicationDate >= :startDate and " +
          "c.communicationDate < :endDate order by c.communicationDate");
      
      // Bounds are bound as epoch milliseconds, so communicationDate is compared as a long value.
      query.setLong("startDate", startDate.getTimeInMillis());
      query.setLong("endDate", endDate.getTimeInMillis());

      item = (List<CommunicationLog>)query.list(); 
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
