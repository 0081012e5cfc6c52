/*
 * Reads and maintains a person's contact information, stored as a singly linked chain: one record
 * is flagged isFirst and each record points to the next through nextContact. Lookups start at the
 * flagged head and walk nextContact. findAllContactInformation also rebuilds the chain to match
 * the SQL order and saves the records it changes. Deletion clears every link before removing rows,
 * and errors are logged rather than rethrown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ContactInformationDAO extends BaseContactInformationDAO
{
  public List<ContactInformation> findAllContactInformation(Person person)
  {
    List<ContactInformation> i = new ArrayList<ContactInformation>();
    Session session = getSession();
    try
    {
      // Native SQL puts isFirst rows first, then sorts by id_next_contact ascending. That list
      // order is the one the repair below writes back into the links.
      String qry = new StringBuilder("select c.* from person.contact_information as c ").append(
          "where c.id_person=").append(person.getId().intValue()).append(" order by is_first desc, id_next_contact asc").toString();
      SQLQuery sqlQuery = session.createSQLQuery(qry).
          addEntity(ContactInformation.class);
      i = (List<ContactInformation>)sqlQuery.list();
      // Zero or one record needs no chain check.
      if (i == null || i.size() <= 1)
      {
        return i;
      }
      else
      {
        ContactInformation c = null;
        int nombreSeen = 0;
        c = i.get(0);
        // Walks the chain from the head, counting the head and each non-first record reached. If
        // the count equals the list size, the chain covers every record and the list is returned
        // untouched. For example, A(first)->B->C counts 3 of 3, while A->B with C detached counts
        // 2 of 3 and triggers the rebuild.
        if (c.getIsFirst().booleanValue())
        {
          nombreSeen++;
          while (nombreSeen < i.size() && c != null)
          {
            c = c.getNextContact();
            if (c != null && !c.getIsFirst().booleanValue()) nombreSeen++;
          }
        }
        if (nombreSeen == i.size()) return i;
        // Rewrites the chain to follow list order: index 0 becomes the only head, each record
        // points to the next element and the last points to nothing. Only records that changed are
        // passed to the inherited update. For A,B,C with A->C, A is relinked to B, B to C, and any
        // link on C is cleared.
        for (int j = 0; j < i.size(); j++)
        {
          boolean modified = false;
          if (j == 0 && !i.get(j).getIsFirst().booleanValue())
          {
            i.get(j).setIsFirst(Boolean.TRUE);
            modified = true;
          }
          else if (i.get(j).getIsFirst().booleanValue() && j > 0)
          {
            i.get(j).setIsFirst(Boolean.FALSE);
            modified = true;
          }
          if (i.get(j).getNextContact() == null && j+1 < i.size())
          {
            i.get(j).setNextContact(i.get(j+1));
            modified = true;
          }
          else if (i.get(j).getNextContact() != null && j+1 < i.size() &&
              i.get(j).getNextContact().getId().intValue() != i.get(j+1).getId().intValue())
          {
            i.get(j).setNextContact(i.get(j+1));
            modified = true;
          }
          else if (i.get(j).getNextContact() != null && j+1 == i.size())
          {
            i.get(j).setNextContact(null);
            modified = true;
          }
          if (modified)
          {
            update(i.get(j));
          }
        }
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
    return i;
  }

  /**
   * Returns only the head of the chain, or null when none is flagged.
   */
  public ContactInformation findFirstContactInformation(Person person)
  {
    ContactInformation item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select c from " +
          "ContactInformation as c where " +
          "c.person.id=:id_person and c.isFirst = 1");
      query.setInteger("id_person", person.getId());
      query.setMaxResults(1);
      Iterator<ContactInformation> i = query.iterate();
      if (i.hasNext())
      {
        item = i.next();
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
   * Walks from the head until typeContact equals type. The result is null if the chain ends first.
   */
  public ContactInformation findFirstByTypeContactInformation(Person person, int type)
  {
    ContactInformation item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select c from " +
          "ContactInformation as c where " +
          "c.person.id=:id_person and c.isFirst = 1");
      query.setInteger("id_person", person.getId());
      query.setMaxResults(1);
      Iterator<ContactInformation> i = query.iterate();
      if (i.hasNext())
      {
        item = i.next();
        // Follows nextContact until a record has the wanted type or the chain ends.
        while (item != null && item.getTypeContact().intValue() != type)
        {
          item = item.getNextContact();
        }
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
   * Collects at most two records of the given type in chain order. For a chain phone, email,
   * phone, phone with type phone, it returns the first and third records.
   */
  public List<ContactInformation> findByTypeContactInformation(Person person, int type)
  {
    List<ContactInformation> itemOfType = new ArrayList<ContactInformation>();
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select c from " +
          "ContactInformation as c where " +
          "c.person.id=:id_person and c.isFirst = 1");
      query.setInteger("id_person", person.getId());
      Iterator<ContactInformation> i = query.iterate();
      if (i.hasNext())
      {
        ContactInformation c = i.next();
        // Stops after two matches. The inner walk leaves c either null or of the wanted type, so
        // the check below returns early only when the chain runs out.
        while (itemOfType.size() < 2)
        {
          while (c != null && c.getTypeContact().intValue() != type)
          {
            c = c.getNextContact();
          }
          if (c == null || c.getTypeContact().intValue() != type) return itemOfType;
          itemOfType.add(c);
          c = c.getNextContact();
        }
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
    return itemOfType;
  }

  /**
   * Links are cleared first so that no remaining row points to one being deleted, then all of the
   * person's rows are deleted. Although the method declares Exception, failures are logged, not
   * thrown.
   */
  public void deleteAllContactInformation(Person person) throws Exception
  {
    Session session = getSession();
    try
    {
      session.createQuery("update ContactInformation set nextContact = :next where id_person = :id_person").
          setBigInteger("next", null).
          setInteger("id_person", person.getId()).executeUpdate();
      session.createQuery("delete from ContactInformation where id_person = :id_person").
          setInteger("id_person", person.getId()).executeUpdate();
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
