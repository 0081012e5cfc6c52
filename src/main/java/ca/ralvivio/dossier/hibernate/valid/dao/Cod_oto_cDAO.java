/*
 * Reads Cod_oto_c rows linked to a parent through the fkidc column, either every row of a
 * Cod_oto_p or one row picked by a combined billing id. Errors are logged and give an empty list
 * or null.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Cod_oto_cDAO extends BaseCod_oto_cDAO
{
	/**
	 * Returns the children of the given parent, sorted by cle ascending, or an empty list on
	 * error.
	 */
	@SuppressWarnings("unchecked")
	public List<Cod_oto_c> findByCodOtoP( final Cod_oto_p cod )
	{
		List<Cod_oto_c> lstField = new ArrayList<Cod_oto_c>();

		Session session = getSession();

		try
		{
			Query query = session.createQuery( "select f from Cod_oto_c as f where f.fkidc=:id order by cle asc" );

			query.setString( "id", cod.getPkidc() );

			lstField = query.list();
		}

		catch ( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}

		finally
		{
			closeSession( session );
		}

		return lstField;
	}

	@SuppressWarnings("unchecked")
	public Cod_oto_c findByFacturationId( final String facturationId )
	{
		Cod_oto_c item = null;

		Session session = getSession();

		try
		{

			// The billing id packs the key into its first character and the parent id into the
			// rest, so "A1234" looks up cle "A" with fkidc "1234". An empty or null id throws
			// inside the try and yields null.
			Query query = session.createQuery( "select f from Cod_oto_c as f where f.fkidc=:id and f.cle=:cle" );
			query.setString( "id", facturationId.substring( 1 ) );
			query.setString( "cle", facturationId.substring( 0, 1 ) );

			Iterator<Cod_oto_c> i = query.iterate();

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
