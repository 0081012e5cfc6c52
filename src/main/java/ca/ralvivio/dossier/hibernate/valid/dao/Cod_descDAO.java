/*
 * Reads billing code descriptions through Hibernate HQL: one row by act code and agreement number,
 * one row by id, or a capped list for searching by words, act code and the user's recently used
 * entries. Each method opens its own session, closes it in finally, and logs query errors through
 * LibPlugin instead of throwing, so callers get null or an empty list on failure.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_desc;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_descDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class Cod_descDAO extends BaseCod_descDAO
{
	/**
	 * Returns the first row matching both the act code and the agreement number, or null when none
	 * matches or the query fails.
	 */
	public Cod_desc findDescByCodeEntente( String code, String entente )
	{
		Cod_desc item = null;

		Session session = getSession();

		try
		{

			Query query = session.createQuery( "select d from Cod_desc as d where d.cod_acte = :code AND d.no_enten = :entente" );
			query.setString( "code", code );
			query.setString( "entente", entente );

			// With the limit of one, iterate fetches at most the first match, and the order of
			// ties is left to the database.
			query.setMaxResults( 1 );

			Iterator<Cod_desc> i = query.iterate();

			if ( i.hasNext() )
			{
				item = i.next();
			}
		}

		catch ( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}

		finally
		{
			closeSession( session );
		}

		return item;
	}

	/**
	 * Every condition is ANDed. For example, description "ear exam" and code "123" with no recent
	 * list give "where no_enten = :entente and c.cod_desc like :desc0 and c.cod_desc like :desc1
	 * and c.cod_acte = :code", with code bound as "00123".
	 */
	@SuppressWarnings("unchecked")
	public List<Cod_desc> getListFromDescriptionCode( String code, String description, String mdEntente, boolean inLastUsed )
	{
		List<Cod_desc> lstDesc = new ArrayList<Cod_desc>();

		Session session = getSession();

		try
		{
			// Split on single spaces. Doubled spaces or an empty description give empty words,
			// which isNumeric accepts, so they add no filter.
			String desc[] = description.split( " " );
			String queryString = "select c from Cod_desc as c ";
			boolean hasQuery = false;
			if ( inLastUsed )
			{
				// 12 is the last-used type for billing code descriptions
				java.util.List<LastUsed> lstIds = BaseLastUsedDAO.getInstance().findByType( 12, DossierHibernatePlugin.getCurrentUser() );
				// If the user has no recent entries, the id filter is dropped and every row for
				// the agreement can match.
				if ( lstIds.size() > 0 )
				{
					String ids = "(";
					for ( int i = 0; i < lstIds.size(); ++i )
					{
						ids += lstIds.get( i ).getIdReference().intValue() + ", ";
					}
					// Removes the trailing ", " left by the loop before closing the IN list.
					ids = ids.substring( 0, ids.length() - 2 );
					ids += ")";

					queryString += " where c.idCode in " + ids;

					hasQuery = true;
				}
			}
			// The agreement filter is always added, so hasQuery is true from here on.
			if ( hasQuery )
			{
				queryString += " and no_enten = :entente";
			}
			else
			{
				queryString += " where no_enten = :entente";
				hasQuery = true;
			}

			for ( int i = 0; i < desc.length; ++i )
			{
				// Numeric words add no filter. Each parameter keeps the word's index i, so the
				// binding loop below must use the same index and test.
				if ( !StringUtils.isNumeric( desc[ i ] ) )
				{
					if ( hasQuery )
					{
						queryString += " and c.cod_desc like :desc" + i;
					}
					else
					{

						queryString += " where c.cod_desc like :desc" + i;
						hasQuery = true;
					}
				}

			}

			if ( code.length() > 0 )
			{
				if ( hasQuery )
				{

					queryString += " and c.cod_acte = :code";
				}
				else
				{

					queryString += " where c.cod_acte = :code";
					hasQuery = true;
				}
			}

			Query query = session.createQuery( queryString );

			query.setString( "entente", mdEntente );

			if ( code.length() > 0 )
			{
				// Codes shorter than five characters are zero-padded, so "123" becomes "00123".
				// Longer codes pass through unchanged.
				if ( code.length() == 5 )
				{
					query.setString( "code", code );
				}
				else
				{
					query.setString( "code", StringUtils.leftPad( code, 5, '0' ) );
				}
			}

			for ( int i = 0; i < desc.length; ++i )
			{
				if ( !StringUtils.isNumeric( desc[ i ] ) )
				{
					query.setString( "desc" + i, "%" + desc[ i ] + "%" );
				}
			}

			// Limits the result to the list length set in the global preferences.
			query.setMaxResults( DossierHibernatePlugin.getGlobalPreference().getReturnListLength() );

			lstDesc = query.list();
		}

		catch ( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}

		finally
		{
			closeSession( session );
		}

		return lstDesc;
	}

	/**
	 * Returns the row with this idCode, or null when none exists or the query fails.
	 */
	public Cod_desc findById( final int id ) throws Exception
	{
		Session session = getSession();

		Cod_desc item = null;
		try
		{

			Query query = session.createQuery( "select d from Cod_desc as d where d.idCode=:id" );
			query.setInteger( "id", id );

			query.setMaxResults( 1 );

			Iterator<Cod_desc> i = query.iterate();

			if ( i.hasNext() )
			{
				item = i.next();
			}
		}

		catch ( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}

		finally
		{
			closeSession( session );
		}

		return item;
	}

}
