/*
 * Typed data-access helper for PatientHtmlPreference over _RootDAO. Reads hand
 * PatientHtmlPreference.class to the _RootDAO lookups and cast what comes back, and writes forward
 * the entity as an Object to the matching _RootDAO method. Most operations come in a plain form
 * and in a form that takes the Hibernate Session to work in; loadInitialize and refresh exist only
 * with a Session. getInstance lazily builds one PatientHtmlPreferenceDAO and keeps it in a public
 * static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.PatientHtmlPreferenceDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePatientHtmlPreferenceDAO extends _RootDAO {

       public static PatientHtmlPreferenceDAO instance;

       /**
        * Return a singleton help class
     * @return the global singleton help DAO class for accessing these entities
        */
    public static PatientHtmlPreferenceDAO getInstance () {
       // Lazy creation on first use; the same instance is returned afterwards unless some code
       // assigns the public field.
       if (null == instance) instance = new PatientHtmlPreferenceDAO();
       return instance;
    }

    public BasePatientHtmlPreferenceDAO () {}

    public Class getReferenceClass () {
         return ca.ralvivio.dossier.hibernate.PatientHtmlPreference.class;
    }

       public Order getDefaultOrder () {
             // null leaves lookups without a default ordering.
             return null;
       }



       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference cast(Object object){
             // Narrows any object to PatientHtmlPreference: null stays null, and any other type
             // throws ClassCastException.
             return (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) object;
       }

       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference get(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) get(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference get(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) get(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference load(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) load(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference load(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) load(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientHtmlPreference loadInitialize(java.lang.Integer key, Session s) {
             ca.ralvivio.dossier.hibernate.PatientHtmlPreference obj = load(key, s);
             // Hibernate.isInitialized guards the call, so only a not-yet-fetched result is
             // initialized, inside session s.
             if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
             return obj;
       }


        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference)
   {
          return (java.lang.Integer) super.save(patientHtmlPreference);
   }

        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference, Session s)
   {
          // Without the (Object) upcast Java would bind this call to this very method and recurse;
          // with it, _RootDAO's save runs and its identifier is cast to Integer.
          return (java.lang.Integer) save((Object) patientHtmlPreference, s);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference)
   {
          saveOrUpdate((Object) patientHtmlPreference);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference, Session s)
   {
          saveOrUpdate((Object) patientHtmlPreference, s);
   }

   public void update(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference) 
   {
          update((Object) patientHtmlPreference);
   }

        public void update(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference, Session s)
   {
          update((Object) patientHtmlPreference, s);
   }

   public   void   delete(java.lang.Integer id) 
   {
          // The id is turned into an entity through load, and that entity is handed to _RootDAO's
          // delete.
          delete((Object) load(id));
   }

        public   void   delete(java.lang.Integer id, Session s)
   {
          delete((Object) load(id, s), s);
   }

   public   void   delete(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference) 
   {
          delete((Object) patientHtmlPreference);
   }

        public   void   delete(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference, Session s)
   {
          delete((Object) patientHtmlPreference, s);
   }



        public void refresh(ca.ralvivio.dossier.hibernate.PatientHtmlPreference patientHtmlPreference, Session s) {
          // refresh is offered only with a Session, and re-reads the given object's state through
          // _RootDAO in that session.
          refresh((Object) patientHtmlPreference, s);
   }
}
