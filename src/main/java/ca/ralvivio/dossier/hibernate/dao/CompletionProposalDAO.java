/*
 * Loads completion proposals for one control type, each query in its own session that is closed in
 * finally, with results ordered by completionName. The two person-based queries read the user
 * preference for only-my-assistant. When that value is 0 they also return shared proposals that
 * have no person. Any query failure is logged and gives null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CompletionProposalDAO extends BaseCompletionProposalDAO
{
  /**
   * Returns the user's proposals filtered by langueContexte: 0 matches any language, 1 the
   * person's own language code, 2 languePt and 3 langueEnc. The person lookup and preference read
   * run before the try, so their failures are not caught here.
   */
  public List<ICompletionProposalHibernate> findByTypeAndUserAndLangue(CompletionProposalType type, User user,
      int langueEnc, int languePt)
  {
    List<ICompletionProposalHibernate> item = null;
    Person person = BasePersonDAO.getInstance().get(user.getIdPerson());
    int langueUser = person.getLanguageCode();
    int onlyMyAssistant = DossierHibernatePlugin.getUserPreferences().getGetOnlyMyAssistant();
    Session session = getSession();
    try
    {
      String addSql = "";
      // With preference 0 the condition becomes (c.person.id=:id_person or c.person is null),
      // which mixes in shared entries. Any other value keeps only the person's own proposals.
      if (onlyMyAssistant == 0)
      {
        addSql = " or c.person is null";
      }
      Query query = session.createQuery("select c from " +
          "CompletionProposal as c where c.control=:control and (c.person.id=:id_person" + addSql + ") and" +
          " (c.langueContexte=0 OR" +
          " (c.langueContexte=1 AND c.langue=:langueUser) OR" +
          " (c.langueContexte=2 AND c.langue=:languePt) OR" +
          " (c.langueContexte=3 AND c.langue=:langueEnc)" +
          ") order by c.completionName");
      query.setInteger("control", type.getControl());
      query.setInteger("id_person", user.getIdPerson());
      query.setInteger("langueUser", langueUser);
      query.setInteger("langueEnc", langueEnc);
      query.setInteger("languePt", languePt);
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
   * Uses the same person and shared-entry rule as above but applies no language rule, and takes
   * the person id directly instead of going through a User.
   */
  public List<ICompletionProposalHibernate> findByTypeAndPersonId(
      CompletionProposalType type, int personId)
  {
    List<ICompletionProposalHibernate> item = null;
    int onlyMyAssistant = DossierHibernatePlugin.getUserPreferences().getGetOnlyMyAssistant();
    Session session = getSession();
    try
    {
      String addSql = "";
      if (onlyMyAssistant == 0)
      {
        addSql = " or c.person is null";
      }
      Query query = session.createQuery("select c from " +
          "CompletionProposal as c where " +
          "c.control=:control and (c.person.id=:id_person" + addSql + ") order by c.completionName");
      query.setInteger("control", type.getControl());
      query.setInteger("id_person", personId);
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
   * Returns only shared proposals (no person), whatever the preference says.
   */
  public List<ICompletionProposalHibernate> findByType(CompletionProposalType type)
  {
    List<ICompletionProposalHibernate> item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select c from " +
          "CompletionProposal as c where " +
          "c.control=:control and c.person is null order by c.completionName");
      query.setInteger("control", type.getControl());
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
