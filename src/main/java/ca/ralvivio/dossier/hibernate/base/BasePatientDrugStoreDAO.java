/*
 * Typed data-access helper for PatientDrugStore on top of _RootDAO. Its methods forward to
 * _RootDAO's Object-based operations, supply PatientDrugStore.class as the reference class for
 * lookups, and cast results back to PatientDrugStore or, for save, to the Integer identifier. Most
 * operations exist both with and without an explicit Hibernate Session. getInstance lazily creates
 * one shared PatientDrugStoreDAO and holds it in a public static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.PatientDrugStoreDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePatientDrugStoreDAO extends _RootDAO {

       public static PatientDrugStoreDAO instance;

       /**
        * Return a singleton help class
     * @return the global singleton help DAO class for accessing these entities
        */
    public static PatientDrugStoreDAO getInstance () {
       // Built on the first call; later calls return that same object as long as nothing reassigns
       // the public field.
       if (null == instance) instance = new PatientDrugStoreDAO();
       return instance;
    }

    public BasePatientDrugStoreDAO () {}

    public Class getReferenceClass () {
         return ca.ralvivio.dossier.hibernate.PatientDrugStore.class;
    }

       public Order getDefaultOrder () {
             // null means no default ordering is supplied.
             return null;
       }



       public ca.ralvivio.dossier.hibernate.PatientDrugStore cast(Object object){
             // Plain cast: null stays null, and any object that is not a PatientDrugStore throws
             // ClassCastException.
             return (ca.ralvivio.dossier.hibernate.PatientDrugStore) object;
       }

       public ca.ralvivio.dossier.hibernate.PatientDrugStore get(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientDrugStore) get(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientDrugStore get(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientDrugStore) get(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientDrugStore load(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientDrugStore) load(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientDrugStore load(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientDrugStore) load(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientDrugStore loadInitialize(java.lang.Integer key, Session s) {
             ca.ralvivio.dossier.hibernate.PatientDrugStore obj = load(key, s);
             // Forces the object returned by load to fetch its data while session s is still open,
             // so it can be read once the session is closed.
             if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
             return obj;
       }


        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore)
   {
          // super.save goes straight to _RootDAO; the returned identifier is cast to Integer, so
          // an identifier of another type would throw ClassCastException here.
          return (java.lang.Integer) super.save(patientDrugStore);
   }

        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore, Session s)
   {
          return (java.lang.Integer) save((Object) patientDrugStore, s);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore)
   {
          // Upcasting to Object selects _RootDAO's overload; without the cast the call would
          // resolve back to this method and never reach _RootDAO.
          saveOrUpdate((Object) patientDrugStore);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore, Session s)
   {
          saveOrUpdate((Object) patientDrugStore, s);
   }

   public void update(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore) 
   {
          update((Object) patientDrugStore);
   }

        public void update(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore, Session s)
   {
          update((Object) patientDrugStore, s);
   }

   public   void   delete(java.lang.Integer id) 
   {
          delete((Object) load(id));
   }

        public   void   delete(java.lang.Integer id, Session s)
   {
          // The load and the delete both run in the same session s, so the loaded object belongs
          // to the session that deletes it.
          delete((Object) load(id, s), s);
   }

   public   void   delete(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore) 
   {
          delete((Object) patientDrugStore);
   }

        public   void   delete(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore, Session s)
   {
          delete((Object) patientDrugStore, s);
   }



        public void refresh(ca.ralvivio.dossier.hibernate.PatientDrugStore patientDrugStore, Session s) {
          refresh((Object) patientDrugStore, s);
   }
}
