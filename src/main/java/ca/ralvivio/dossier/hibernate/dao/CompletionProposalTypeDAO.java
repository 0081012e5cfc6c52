/*
 * Resolves completion proposal types, either in memory from a control code or by querying on the
 * exact type name.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CompletionProposalTypeDAO extends BaseCompletionProposalTypeDAO
{

  /**
   * Builds an unsaved type without touching the database. The name index is the negated control,
   * so control is expected to be zero or negative: -2 reads CONTROL_NAMES[2]. A positive or
   * out-of-range control throws ArrayIndexOutOfBoundsException.
   */
  public CompletionProposalType findByControl(int control)
  {
    CompletionProposalType item = new CompletionProposalType();
    item.setId(new Integer(control));
    item.setCompletionProposalTypeName(CompletionProposal.CONTROL_NAMES[-control]);
    return item;
  }

  public CompletionProposalType findByName(String nom)
  {
    CompletionProposalType type = null;
    Session session = getSession();
    try {
      Query query = session.createQuery("select c from " +
          "CompletionProposalType as c where " +
          "c.completionProposalTypeName=:nom");
      query.setString("nom", nom);
      List l = query.list();
      // Only the first match is kept. The result is null when nothing matches or the query fails.
      if (l != null && l.size() > 0) {
        type = (CompletionProposalType)l.iterator().next();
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
    return type;
  }
}
