/*
 * Adapts the base lookups for Cod_oto_p's String keys. A blank or null key gives null, keys are
 * trimmed under the H2 dialect, and load returns null instead of throwing.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;

import java.io.Serializable;

import org.hibernate.Session;

public class Cod_oto_pDAO extends BaseCod_oto_pDAO {
  @Override
  public Object get(final Class refClass, Serializable pKey) {
    Object obj = null;
    // Returns before opening a session. The key is cast to String, so any other key type throws
    // here.
    if (pKey == null || ((String) pKey).trim().length() == 0) {
      return obj;
    }
    Session s = null;
    try {
      s = getSession();
      // Only under the H2 dialect are surrounding spaces stripped from the key before lookup.
      if (ConnectionFactory.isValiddataDialectH2()) {
        pKey = ((String) pKey).trim();
      }
      obj = get(refClass, pKey, s);
    } finally {
      closeSession(s);
    }
    return obj;
  }

  @Override
  public Cod_oto_p load(String pId) {
    Cod_oto_p o = null;
    if (pId != null) {
      try {
        if (ConnectionFactory.isValiddataDialectH2()) {
          pId = pId.trim();
        }
        o = super.load(pId);
        // An object whose hashCode is Integer.MIN_VALUE counts as not found. Any RuntimeException
        // from the load also gives null.
        if (o.hashCode() == Integer.MIN_VALUE) {
          o = null;
        }
      } catch (final RuntimeException ex) {
        o = null;
      }
    }
    return o;
  }
}
