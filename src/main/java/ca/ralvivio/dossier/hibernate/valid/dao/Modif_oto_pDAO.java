/*
 * Overrides get and load so that blank keys, failures and a marker hash value give null.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;

import java.io.Serializable;

import org.hibernate.Session;

public class Modif_oto_pDAO extends BaseModif_oto_pDAO {

	public Modif_oto_pDAO() {

	}

	@Override
	public Object get(Class refClass, Serializable key) {
		// A null or blank key returns null without opening a session, and the key must be a
		// String.
		if (key != null && ((String) key).trim().length() > 0) {
			Session s = null;
			try {
				s = getSession();
				return this.get(refClass, key, s);
			} finally {
				closeSession(s);
			}
		}
		return null;
	}

	@Override
	public Modif_oto_p load(String id) {
		Modif_oto_p o = null;
		if (id != null) {
			try {
				o = super.load(id);
				// An object whose hashCode is Integer.MIN_VALUE counts as absent.
				if (o.hashCode() == Integer.MIN_VALUE) {
					o = null;
				}
			} catch (RuntimeException e) {
				o = null;
			}
		}
		return o;
	}

}
