/*
 * Returns every Conge_type row whose cod_conge equals the given code, in its own session. Errors
 * are logged rather than thrown.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseConge_typeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Conge_typeDAO extends BaseConge_typeDAO
{
	/**
	 * Gives an empty list when nothing matches or the query fails.
	 */
	public List getListCongeFromCongeCod( final String conge )
	{
		List ret = new ArrayList();
		final Session session = getSession();
		try
		{
			final Query query = session.createQuery( "select a from Conge_type as a where a.cod_conge= :conge " );
			query.setString( "conge", conge );
			ret = query.list();
		}

		catch ( final Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}

		finally
		{
			closeSession( session );
		}

		return ret;
	}
}
