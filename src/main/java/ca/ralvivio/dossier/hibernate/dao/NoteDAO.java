/*
 * Reads Note rows through HQL, each method opening its own session from the base DAO and closing
 * it in finally. A note counts as live when isDeleted is 0 and nextModificationEntry is null, the
 * latest version in a chain where each older row points to the row that replaced it. On a query
 * error the exception is logged and the method returns its starting value: an empty list or null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class NoteDAO extends BaseNoteDAO
{
	public NoteDAO()
	{
	}

	/**
	 * Returns at most nb live notes; with no order by, which notes come back is up to the
	 * database.
	 */
	public List<Note> findFirstX(int nb)
	{
		List<Note> lstNote = new ArrayList<Note>();
		Session session = getSession();
		try
		{
			Query query = session.createQuery("select n from Note as n where n.isDeleted=0 and n.nextModificationEntry is null");
			query.setMaxResults(nb);
			lstNote = query.list();
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return lstNote;

	}

	/**
	 * Return les notes d'une rencontre
	 *
	 * @param encounterAnchor
	 * @return
	 */
	public List<Note> findNotes(EncounterAnchor encounterAnchor)
	{
		List<Note> lstNote = new ArrayList<Note>();
		Session session = getSession();
		try
		{
			// Only live notes of this encounter anchor, sorted by the ordre of their template
			// head.
			Query query = session.createQuery("select n from Note as n where n.encounterAnchor.id=:id_encounterAnchor and n.isDeleted=0 and n.nextModificationEntry is null order by n.templateHead.ordre");
			query.setInteger("id_encounterAnchor", encounterAnchor.getId());
			lstNote = query.list();
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return lstNote;
	}

	/**
	 * Retourne la note précédente selon une note donnée
	 *
	 * @param note
	 * @return
	 */
	public Note findPreviousModificationEntry(Note note)
	{
		Note item = null;
		Session session = getSession();
		try
		{
			// The older version is the note whose nextModificationEntry is this note; isDeleted is
			// not checked here.
			Query query = session.createQuery("select n from Note as n where n.nextModificationEntry.id=:id_note");
			query.setInteger("id_note", note.getId());
			query.setMaxResults(1);
			Iterator<Note> i = query.iterate();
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

	public List<Note> findByModificationEntry(ModificationEntry modificationEntry)
	{
		List<Note> result = new ArrayList<Note>();
		Session session = getSession();
		try
		{
			// All notes tied to this modification entry, with no filter on deletion or version.
			Query query = session.createQuery("select n from Note as n where n.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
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
}
