/*
 * Provides typed data-access operations for PrefProf records on top of _RootDAO. getReferenceClass
 * supplies PrefProf.class to the generic get and load calls. Entity arguments are cast to Object
 * to reach _RootDAO's overloads, and results are cast back. Each operation also has a form that
 * takes an explicit Hibernate Session s.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PrefProf;
import ca.ralvivio.dossier.hibernate.dao.PrefProfDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePrefProfDAO<T extends PrefProf>
   extends _RootDAO<PrefProf>
{
   /**
    * Public and initially null; the first getInstance call creates the PrefProfDAO, and later
    * calls return that same object unless the field is reassigned.
    */
   public static PrefProfDAO instance ;
   public static PrefProfDAO getInstance()
   {
      if ( instance == null )
      {
         instance = new PrefProfDAO() ;
      }
      return instance ;
   }
   
   public Class getReferenceClass()
   {
      return PrefProf.class;
   }
   
   public Order getDefaultOrder()
   {
      // Supplies no default Order, so this DAO declares no sort order.
      return null;
   }
   
   public PrefProf cast(Object object)
   {
      return (PrefProf) object;
   }
   
   public PrefProf get(java.lang.Integer key)
   {
      return (PrefProf) get(getReferenceClass(), key);
   }
   
   public PrefProf get(java.lang.Integer key,
                       Session s)
   {
      return (PrefProf) get(getReferenceClass(), key, s);
   }
   
   public PrefProf load(java.lang.Integer key)
   {
      return (PrefProf) load(getReferenceClass(), key);
   }
   
   public PrefProf load(java.lang.Integer key,
                        Session s)
   {
      return (PrefProf) load(getReferenceClass(), key, s);
   }
   
   public PrefProf loadInitialize(java.lang.Integer key,
                                  Session s)
   {
      PrefProf obj = load(key, s);
      
      // Only an uninitialized proxy is fetched; an object that is already loaded is returned as
      // is.
      if (!Hibernate.isInitialized(obj))
      {
         Hibernate.initialize(obj);
      }
      
      return obj;
   }
   
   public java.lang.Integer save(PrefProf prefProf)
   {
      return (Integer) super.save(prefProf);
   }
   
   public java.lang.Integer save(PrefProf prefProf,
                                 Session s)
   {
      // Casts the generated identifier to Integer; the Object cast on the argument picks the
      // _RootDAO overload rather than this method.
      return (Integer) save((Object) prefProf, s);
   }
   
   public void saveOrUpdate(PrefProf prefProf)
   {
      saveOrUpdate((Object) prefProf);
   }
   
   public void saveOrUpdate(PrefProf prefProf,
                            Session s)
   {
      saveOrUpdate((Object) prefProf, s);
   }
   
   public void update(PrefProf prefProf)
   {
      update((Object) prefProf);
   }
   
   public void update(PrefProf prefProf,
                      Session s)
   {
      update((Object) prefProf, s);
   }
   
   public void delete(java.lang.Integer id)
   {
      delete((Object) load(id));
   }
   
   public void delete(java.lang.Integer id,
                      Session s)
   {
      // The load runs in the same session s that then performs the delete.
      delete((Object) load(id, s), s);
   }
   
   public void delete(PrefProf prefProf)
   {
      delete((Object) prefProf);
   }
   
   public void delete(PrefProf prefProf,
                      Session s)
   {
      delete((Object) prefProf, s);
   }
   
   public void refresh(PrefProf prefProf,
                       Session s)
   {
      refresh((Object) prefProf, s);
   }
}
