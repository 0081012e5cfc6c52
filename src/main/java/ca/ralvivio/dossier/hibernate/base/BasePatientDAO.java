/*
 * Typed data-access helper for Patient built on _RootDAO. Each method forwards to _RootDAO's
 * Object-based operation, passes Patient.class as the reference class where a lookup needs one,
 * and casts the result back to Patient or Integer. Most operations come in two forms, one without
 * and one with an explicit Hibernate Session. getInstance lazily creates a single PatientDAO and
 * keeps it in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.PatientDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePatientDAO extends _RootDAO {

       public static PatientDAO instance;

       /**
        * Return a singleton help class
     * @return the global singleton help DAO class for accessing these entities
        */
    public static PatientDAO getInstance () {
       // Created on the first call and reused after that; because the base class builds the
       // PatientDAO subclass, that subclass must keep a usable no-argument constructor.
       if (null == instance) instance = new PatientDAO();
       return instance;
    }

    public BasePatientDAO () {}

    public Class getReferenceClass () {
         return ca.ralvivio.dossier.hibernate.Patient.class;
    }

       /**
        * Returning null supplies no default sort order.
        */
       public Order getDefaultOrder () {
             return null;
       }



       public ca.ralvivio.dossier.hibernate.Patient cast(Object object){
             return (ca.ralvivio.dossier.hibernate.Patient) object;
       }

       public ca.ralvivio.dossier.hibernate.Patient get(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.Patient) get(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.Patient get(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.Patient) get(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.Patient load(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.Patient) load(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.Patient load(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.Patient) load(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.Patient loadInitialize(java.lang.Integer key, Session s) {
             ca.ralvivio.dossier.hibernate.Patient obj = load(key, s);
             // load may return an uninitialized proxy; Hibernate.initialize fetches its state now,
             // while s is open, so the object stays usable after the session closes.
             if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
             return obj;
       }


        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Patient patient)
   {
          // super.save reaches _RootDAO directly instead of this typed overload, and the returned
          // identifier is cast to Integer.
          return (java.lang.Integer) super.save(patient);
   }

        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Patient patient, Session s)
   {
          // The (Object) upcast makes Java choose _RootDAO's Object overload; passing the Patient
          // as it is would resolve to this same method and recurse until the stack overflows. The
          // wrappers below rely on the same cast.
          return (java.lang.Integer) save((Object) patient, s);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Patient patient)
   {
          saveOrUpdate((Object) patient);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Patient patient, Session s)
   {
          saveOrUpdate((Object) patient, s);
   }

   public void update(ca.ralvivio.dossier.hibernate.Patient patient) 
   {
          update((Object) patient);
   }

        public void update(ca.ralvivio.dossier.hibernate.Patient patient, Session s)
   {
          update((Object) patient, s);
   }

   public   void   delete(java.lang.Integer id) 
   {
          // Deleting by id first loads the entity and then deletes that object, so every call also
          // goes through load.
          delete((Object) load(id));
   }

        public   void   delete(java.lang.Integer id, Session s)
   {
          delete((Object) load(id, s), s);
   }

   public   void   delete(ca.ralvivio.dossier.hibernate.Patient patient) 
   {
          delete((Object) patient);
   }

        public   void   delete(ca.ralvivio.dossier.hibernate.Patient patient, Session s)
   {
          delete((Object) patient, s);
   }



        public void refresh(ca.ralvivio.dossier.hibernate.Patient patient, Session s) {
          refresh((Object) patient, s);
   }
}
