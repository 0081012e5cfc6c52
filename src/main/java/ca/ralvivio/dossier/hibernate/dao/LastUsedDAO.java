package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAction;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class LastUsedDAO extends BaseLastUsedDAO
{
	
	/**
	 * Retourne les connexions des utilisateurs dont le nom correspond a l'un des mots recherches. <br>
	 * @param name nom de l'utilisateur à rechercher
	 * @param startDate date de depart pour la recherche
	 * @param endDate date de fin pour la recherche
	 * @param inLastUsed non utilise
	 * @param getAllEntry si vrai, le nombre de resultats n'est pas limite
	 * @return resultat de recherche
	 */
	public List<AccessLog> findFromViewInfo(String name, Calendar startDate, Calendar endDate, boolean inLastUsed, boolean getAllEntry)
	{
		List<AccessLog> result = new ArrayList<AccessLog>();
		Session session = getSession();
		// name must not be null: it is split before the try, so a null throws to the caller
		// instead of being logged. Splitting on single spaces turns "a  b" into three words, and
		// the empty one becomes "%%", which matches every username; an empty name does the same.
		String[] szNameSplit = name.split(" ");

		try 
		{
			String szQuery ="select e from AccessLog as e where e.typeAccess = 1 and ";
			
			// The words are ORed inside one pair of parentheses, so the date conditions that
			// follow apply to the whole group.
			szQuery +=" ((lower(e.username) like :name0) ";
			for(int i=1; i < szNameSplit.length; i++)
				szQuery +=" or (lower(e.username) like :name"+i+") ";
			szQuery +=") ";
			
			// Dates are compared as whole days since the epoch, and the parameters below use the
			// same division chain. Example: 90,000,000 ms / 1000 / 60 / 60 / 24 = 1 with long
			// division.
			if (startDate != null)
				szQuery +=" and (((e.date/1000)/60)/60)/24 >= :dateStart ";
			if (endDate != null)
				szQuery +=" and (((e.date/1000)/60)/60)/24 <= :dateEnd ";
			
			Query query = session.createQuery(szQuery + " order by e.username, e.date desc");
				
			// Each word matches anywhere in the lowercased username, e.g. "Tremblay" becomes
			// "%tremblay%".
			query.setString("name0","%"+szNameSplit[0].toLowerCase()+"%" );
			for(int i=1; i < szNameSplit.length; i++)
				query.setString( "name"+i, "%"+szNameSplit[i].toLowerCase()+"%" );
				
			if (startDate != null)
				query.setLong("dateStart", startDate.getTimeInMillis()/1000/60/60/24);
				
			if (endDate != null)
				query.setLong("dateEnd", endDate.getTimeInMillis()/1000/60/60/24);
			
			// Without getAllEntry the list is capped at the global preference length. Sorting by
			// username and then newest date decides which rows survive the cap.
			if(! getAllEntry) query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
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
	 * Retourne la liste les X premières entrées des last used pour un type passer en parametre
	 * 
	 * @param type type de last used à rechercher
	 * @param number Nombres de last used à retourné
	 * @param user Utilisateur qui nous interesse (tous les utilisateurs si son identifiant est null)
	 * @return Liste des X premières entrées dans la table last used
	 */
	public List<LastUsed> findFirstX(int type, int number, User user) 
	{
		List<LastUsed> result = new ArrayList<LastUsed>();
		Session session = getSession();
		try 
		{
			Query query;
			// user must not be null; a null id lists the entries of every user.
			if(user.getId() != null)
			{
				query = session.createQuery("select m from LastUsed as m where m.typeReference = :type and m.idUser=:id_user order by m.dateUsedUTC desc");		
				query.setInteger("type", type);
				query.setInteger("id_user", user.getId().intValue());
			}
			else
			{
				query = session.createQuery("select m from LastUsed as m where m.typeReference = :type order by m.dateUsedUTC desc");		
				query.setInteger("type", type);
			}
			
			// Rows are sorted newest first, so the cap keeps the most recent entries.
			query.setMaxResults(number);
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
	 * Retourne la liste des last used pour un type passé en parametre
	 * 
	 * @param type type des entrées recherché
	 * @param user Utilisateur qui nous interesse (tous les utilisateurs si son identifiant est null)
	 * @return Liste des accès du type passé en parametre
	 */
	public List<LastUsed> findByType(int type, User user) 
	{
		List<LastUsed> result = new ArrayList<LastUsed>();
		Session session = getSession();
		try 
		{
			Query query;
			if(user.getId() != null)
			{
				query = session.createQuery("select m from LastUsed as m where m.typeReference = :type and m.idUser=:id_user order by m.dateUsedUTC desc");		
				query.setInteger("type", type);
				query.setInteger("id_user", user.getId().intValue());
			}
			else
			{
				query = session.createQuery("select m from LastUsed as m where m.typeReference = :type order by m.dateUsedUTC desc");		
				query.setInteger("type", type);
			}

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
	 * Recherche le last used correspondant au paramètres demandés
	 * 
	 * @param type du last used à rechercher
	 * @param reference vers l'objet du last used à  rechercher
	 * @return element last used correspondant aux paramètres demandés
	 */
	public LastUsed findByTypeAndReference(int type, int ref)
	{
		LastUsed result = null;
		Session session = getSession();
		try 
		{
			// Matches any user; returns the first match or null.
			Query query = session.createQuery("select m from LastUsed as m where m.typeReference = :type and m.idReference =:id_reference");
			query.setInteger("type", type );
			query.setInteger("id_reference", ref );

			Iterator<LastUsed> it = query.iterate();
			query.setMaxResults(1);
			if (it.hasNext()) result = it.next();
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession(session);
		}
		return result;
	}

	/**
	 * Supprime  le last used correspondant au paramètres demandés
	 * 
	 * @param type du last used à rechercher
	 * @param reference vers l'objet du last used à  rechercher
	 */
	public void deleteByTypeAndReference(int type, int ref)
	{
		try 
		{
			// Plain JDBC on the patient record connection, outside any Hibernate session. Errors
			// are logged only.
			Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			statement.executeUpdate("delete from statistic.last_used where type_reference = "+type+" and id_reference ="+ref );
			statement.close();
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
	}
	
	/**
	 * Recherche le dernier accès à une rencontre massif pour une rencontre
	 * 
	 * @param encounterAnchor Rencontre recherché
	 * @return derniers accès de rencontre massif
	 */
	public List<LastUsed> findLastUsedForEncounterAnchor(EncounterAnchor encounterAnchor)
	{
		List<LastUsed> result = new ArrayList<LastUsed>();
		Session session = getSession();
		try 
		{
			// Rows of every user, newest first.
			Query query = session.createQuery("select m from LastUsed as m where m.typeReference = :type and m.idReference=:id_Ref order by m.dateUsedUTC desc");
			// type 2 : rencontre
			query.setInteger("type", 2);
			query.setInteger("id_Ref", encounterAnchor.getId().intValue() );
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
	 * Recherche l'accès ayant le paramètres demandé
	 * 
	 * @param id identifiant de l'objet
	 * @param type Type de l'objet
	 * @param user Utilisateur rattaché au last used
	 * @return l'objet last used désiré
	 */
	public LastUsed find(int id, int type, User user) 
	{
		LastUsed result=null;
		Session session = getSession();
		try 
		{
			  // At most one row per reference, type and user is expected; the first one found is
			  // returned, or null. Both user and its id must be set.
			  Query query = session.createQuery ("select l from LastUsed as l "+
			  									 "where l.idReference = :id and "+
			  									 "l.typeReference = :type and "+
			  									 "l.idUser=:id_user");
			  query.setInteger("id", id);
			  query.setInteger("id_user", user.getId().intValue() );
			  query.setInteger("type", type);
			  query.setMaxResults(1);
			  Iterator i = query.iterate();
			  if (i.hasNext()) result = (LastUsed) i.next(); 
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
	 * On met a  date courant un accès deja existant contenue dans la base de données
	 * et si elle n'existe pas, la creer
	 * 
	 * @param id identifiant de l'objet
	 * @param type Type de l'objet
	 * @param user Utilisateur rattaché au last used
	 */
	public void saveOrUpdateLastUsed(int id, int type, User user) 
	{
		try 
		{	
			// Users without an id record nothing.
			if(user == null || user.getId() == null ) return;
						
			// Type 2 skips the lookup, so every access adds a row; other types reuse the existing
			// row and only move its date.
			LastUsed item=null;
			// les acces aux rencontres (type 2) sont toujours ajoutes
			if(2 != type)
				item = find(id, type, user);
			
			if(item == null)
			{				
				// A new row takes the current time in milliseconds.
				item = new LastUsed(null,
									new Integer(id),
									new Integer(type),
									new Long(Calendar.getInstance().getTimeInMillis())); 
				item.setIdUser(user.getId());
			}
			else
			{
				item.setDateUsed(Calendar.getInstance());
			}		
	
			saveOrUpdate(item);
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
	}
	
	/**
	 * On met a  date courant un accès massif (plusieurs demandes de modification a une fenetre de rencontre)
	 * Creation d'un last used avec le numero de rencontre ayant eu lieu 
	 * et on cree un element EncouterAction pour memorisé l'operation faites
	 * 
	 * @param id identifiant de la rencontre
	 * @param user Utilisateur effectuant la demande d'acces
	 * @param operation code de l'operation effectuee
	 */
	public void saveOrUpdateLastUsedEncouter(int id, User user, int operation) 
	{
		try 
		{	
			// Always a new type 2 row, never an update, which matches saveOrUpdateLastUsed. It is
			// saved before the action so that the action refers to a stored LastUsed. If the
			// action then fails, the LastUsed row stays. A null user throws inside the try and is
			// only logged.
			LastUsed item = new LastUsed(null,
									new Integer(id),
									new Integer(2),
									new Long(Calendar.getInstance().getTimeInMillis())); 
			item.setIdUser(user.getId());
	
			saveOrUpdate(item);
			
			EncounterAction encounterAction = new EncounterAction();
			encounterAction.setLastUsed( item );
			encounterAction.setActionCode( new Integer(operation) );
			encounterAction.save();
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
	}
}
