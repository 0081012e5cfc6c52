/*
 * Typed data access for Allergy records, built as thin wrappers over the Object-based methods of
 * _RootDAO. getReferenceClass names Allergy.class for every key lookup, and each result is cast
 * back to Allergy. Most operations exist twice, once with a caller-supplied Hibernate Session and
 * once without.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.dao.AllergyDAO;

import org.hibernate.Hibernate;

/**
 * DAO to manage Allergy object storage and retrieval.
 */

public abstract class BaseAllergyDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {
    public static AllergyDAO instance;

    /**
     * Return a singleton of the AllergyDAO instance object.
     */
    public static AllergyDAO getInstance() {
        // Lazily creates the shared AllergyDAO on first use; the field is public, so code
        // elsewhere may replace it.
        if (instance == null) {
            instance = new AllergyDAO();
        }
        return instance;
    }

    @Override
    public Class getReferenceClass() {
        return Allergy.class;
    }

    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }

    public Allergy cast(Object object) {
        return (Allergy) object;
    }

    public Allergy get(java.lang.Integer key) {
        return (Allergy) get(getReferenceClass(), key);
    }

    public Allergy get(java.lang.Integer key, org.hibernate.Session s) {
        return (Allergy) get(getReferenceClass(), key, s);
    }

    public Allergy load(java.lang.Integer key) {
        return (Allergy) load(getReferenceClass(), key);
    }

    public Allergy load(java.lang.Integer key, org.hibernate.Session s) {
        return (Allergy) load(getReferenceClass(), key, s);
    }

    public Allergy loadInitialize(java.lang.Integer key,
        org.hibernate.Session s) {
        Allergy obj = load(key, s);
        // Only an uninitialized proxy is forced to load, and this needs the session s that load
        // used to still be open.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public Integer save(Allergy allergy) {
        // super.save hands the entity to the inherited save; the returned identifier is cast to
        // Integer, matching the Integer keys used by get and load.
        return (Integer) super.save(allergy);
    }

    public Integer save(Allergy allergy, org.hibernate.Session s) {
        return (Integer) save((Object) allergy, s);
    }

    public void saveOrUpdate(Allergy allergy) {
        saveOrUpdate((Object) allergy);
    }

    public void saveOrUpdate(Allergy allergy, org.hibernate.Session s) {
        saveOrUpdate((Object) allergy, s);
    }

    public void update(Allergy allergy) {
        update((Object) allergy);
    }

    public void update(Allergy allergy, org.hibernate.Session s) {
        update((Object) allergy, s);
    }

    public void delete(java.lang.Integer id) {
        // Removal by id loads the entity for that key first, then passes the object to the
        // inherited delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, org.hibernate.Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(Allergy allergy) {
        delete((Object) allergy);
    }

    public void delete(Allergy allergy, org.hibernate.Session s) {
        delete((Object) allergy, s);
    }

    public void refresh(Allergy allergy, org.hibernate.Session session) {
        refresh((Object) allergy, session);
    }
}
