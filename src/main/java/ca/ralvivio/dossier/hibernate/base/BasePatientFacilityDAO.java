/*
 * Typed data-access helper for PatientFacility that sits on _RootDAO. Lookups pass
 * PatientFacility.class as the reference class and cast the Object result back to PatientFacility,
 * while writes upcast the entity to Object so _RootDAO's general methods run. Most operations have
 * a variant that takes an explicit Hibernate Session. One PatientFacilityDAO, created on demand by
 * getInstance, is shared through a public static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.PatientFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePatientFacilityDAO extends _RootDAO {

       public static PatientFacilityDAO instance;

       /**
        * Return a singleton help class
     * @return the global singleton help DAO class for accessing these entities
        */
    public static PatientFacilityDAO getInstance () {
       // The first call creates the DAO and every later call returns it; the subclass is built
       // here, so PatientFacilityDAO needs a no-argument constructor.
       if (null == instance) instance = new PatientFacilityDAO();
       return instance;
    }

    public BasePatientFacilityDAO () {}

    public Class getReferenceClass () {
         return ca.ralvivio.dossier.hibernate.PatientFacility.class;
    }

       public Order getDefaultOrder () {
             // null here gives no default sort order.
             return null;
       }



       public ca.ralvivio.dossier.hibernate.PatientFacility cast(Object object){
             // Casts without checks: null passes through, and a non-PatientFacility object throws
             // ClassCastException.
             return (ca.ralvivio.dossier.hibernate.PatientFacility) object;
       }

       public ca.ralvivio.dossier.hibernate.PatientFacility get(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientFacility) get(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientFacility get(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientFacility) get(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientFacility load(java.lang.Integer key) {
             return (ca.ralvivio.dossier.hibernate.PatientFacility) load(getReferenceClass(), key);
       }

       public ca.ralvivio.dossier.hibernate.PatientFacility load(java.lang.Integer key, Session s) {
             return (ca.ralvivio.dossier.hibernate.PatientFacility) load(getReferenceClass(), key, s);
       }

       public ca.ralvivio.dossier.hibernate.PatientFacility loadInitialize(java.lang.Integer key, Session s) {
             ca.ralvivio.dossier.hibernate.PatientFacility obj = load(key, s);
             // Fills in the entity returned by load only if it is not yet initialized, so already
             // loaded objects cost no extra work.
             if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
             return obj;
       }


        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility)
   {
          return (java.lang.Integer) super.save(patientFacility);
   }

        public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility, Session s)
   {
          // The (Object) cast picks _RootDAO's save overload rather than this one, and the
          // identifier it returns is narrowed to Integer.
          return (java.lang.Integer) save((Object) patientFacility, s);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility)
   {
          saveOrUpdate((Object) patientFacility);
   }

        public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility, Session s)
   {
          saveOrUpdate((Object) patientFacility, s);
   }

   public void update(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility) 
   {
          update((Object) patientFacility);
   }

        public void update(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility, Session s)
   {
          update((Object) patientFacility, s);
   }

   public   void   delete(java.lang.Integer id) 
   {
          // Loads the entity first, then deletes that instance; deleting needs an object, not just
          // the key.
          delete((Object) load(id));
   }

        public   void   delete(java.lang.Integer id, Session s)
   {
          delete((Object) load(id, s), s);
   }

   public   void   delete(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility) 
   {
          delete((Object) patientFacility);
   }

        public   void   delete(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility, Session s)
   {
          delete((Object) patientFacility, s);
   }



        public void refresh(ca.ralvivio.dossier.hibernate.PatientFacility patientFacility, Session s) {
          refresh((Object) patientFacility, s);
   }
}
