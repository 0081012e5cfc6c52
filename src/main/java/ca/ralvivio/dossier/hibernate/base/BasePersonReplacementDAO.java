/*
 * Provides typed data-access operations for PersonReplacement records on top of _RootDAO. Each
 * method passes PersonReplacement.class from getReferenceClass, or the entity cast to Object, to
 * the generic _RootDAO methods and casts the result back. Most operations come in pairs: one
 * relies on _RootDAO's own session handling and one takes an explicit Hibernate Session s.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PersonReplacement;
import ca.ralvivio.dossier.hibernate.dao.PersonReplacementDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BasePersonReplacementDAO<T extends PersonReplacement>
   extends _RootDAO<PersonReplacement>
{
   /**
    * Created eagerly when the class loads, so getInstance normally returns this object; its null
    * check builds a new DAO only if the field is null.
    */
   static private PersonReplacementDAO instance = new PersonReplacementDAO() ;
   
   static public PersonReplacementDAO getInstance() {
       if ( instance == null ) {
          instance = new PersonReplacementDAO() ;
       }
       return instance ;
   }
   
   public Class getReferenceClass()
   {
      return PersonReplacement.class;
   }
   
   public PersonReplacement cast(Object object)
   {
      return (PersonReplacement) object;
   }
   
   public PersonReplacement get(java.lang.Integer key)
   {
      return (PersonReplacement) get(getReferenceClass(), key);
   }
   
   public PersonReplacement get(java.lang.Integer key,
                                Session s)
   {
      return (PersonReplacement) get(getReferenceClass(), key, s);
   }
   
   public PersonReplacement load(java.lang.Integer key)
   {
      return (PersonReplacement) load(getReferenceClass(), key);
   }
   
   public PersonReplacement load(java.lang.Integer key,
                                 Session s)
   {
      return (PersonReplacement) load(getReferenceClass(), key, s);
   }
   
   public PersonReplacement loadInitialize(java.lang.Integer key,
                                      Session s)
   {
      PersonReplacement obj = load(key, s);
      
      // Forces an uninitialized Hibernate proxy to be fetched while session s is open, so its
      // fields can be read after the session closes.
      if (!Hibernate.isInitialized(obj))
      {
          Hibernate.initialize(obj);
      }
      
      return obj;
   }
   
   public java.lang.Integer save(PersonReplacement person)
   {
      // The returned identifier is cast to Integer to match the entity's id type.
      return (Integer) super.save(person);
   }
   
   public java.lang.Integer save(PersonReplacement person,
                        Session s)
   {
      return (Integer) save((Object) person, s);
   }
   
   public void saveOrUpdate(PersonReplacement person)
   {
      // The Object cast selects _RootDAO's generic overload; without it, the call would resolve to
      // this same method and recurse forever.
      saveOrUpdate((Object) person);
   }
   
   public void saveOrUpdate(PersonReplacement person,
                            Session s)
   {
      saveOrUpdate((Object) person, s);
   }
   
   public void update(PersonReplacement person)
   {
      update((Object) person);
   }
   
   public void update(PersonReplacement person,
                      Session s)
   {
      update((Object) person, s);
   }
   
   public void delete(java.lang.Integer id)
   {
      // Loads the entity by id first, then deletes the loaded instance.
      delete((Object) load(id));
   }
   
   public void delete(java.lang.Integer id,
                      Session s)
   {
      delete((Object) load(id, s), s);
   }
   
   public void delete(PersonReplacement person)
   {
      delete((Object) person);
   }
   
   public void delete(PersonReplacement person,
                      Session s)
   {
      delete((Object) person, s);
   }
   
   public void refresh(PersonReplacement person,
                       Session s)
   {
      refresh((Object) person, s);
   }
}
