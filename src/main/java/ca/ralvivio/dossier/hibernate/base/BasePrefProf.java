package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PrefProf;
import ca.ralvivio.dossier.hibernate.PrefProfType;

/**
 * Named preference set of a given type. The prefs array is stored and returned as the same
 * reference, so callers share it.
 */
public abstract class BasePrefProf extends AbstractHibernateObject
{
   private static final long serialVersionUID = -8186758153556498381L;

   // constructors
   public BasePrefProf()
   {
      // Hook for subclasses. It runs last so an override sees any id already set.
      initialize();
   }
   
   /**
    * Constructor for primary key
    */
   public BasePrefProf(java.lang.Integer id)
   {
      this.setId(id);
      initialize();
   }
   
   /**
    * Initialize this object after constructor is called by subclasses
    */
   public void initialize()
   {
   }

   // field
   private java.lang.Integer id;
   private java.lang.Integer idProf;
   private ca.ralvivio.dossier.hibernate.PrefProfType typePref;
   private java.lang.String prefName;
   private String[] prefs;

   /**
    * Return the unique identifier of this class
    */
   public java.lang.Integer getId()
   {
      return this.id;
   }

   /**
    * Set the unique identifier of this class
    * 
    * @param id
    *          the new ID
    */
   public void setId(final java.lang.Integer id)
   {
      this.id = id;
      // Clears the cached hash so the next hashCode call recomputes it from the new id.
      this.hashCode = Integer.MIN_VALUE;
   }

   /**
    * Return the idProf
    * 
    * @return Integer
    */
   public java.lang.Integer getIdProf()
   {
      return idProf;
   }

   /**
    * Set the idProf
    * @param idProf - Integer

    */
   public void setIdProf(java.lang.Integer idProf)
   {
      this.idProf = idProf;
   }

   /**
    * Return the typePref
    * 
    * @return PrefProfType
    */
   public ca.ralvivio.dossier.hibernate.PrefProfType getTypePref()
   {
      return typePref;
   }

   /**
    * Set the typePref
    * @param typePref - PrefProfType

    */
   public void setTypePref(ca.ralvivio.dossier.hibernate.PrefProfType typePref)
   {
      this.typePref = typePref;
   }

   /**
    * Return the prefName
    * 
    * @return String
    */
   public java.lang.String getPrefName()
   {
      return prefName;
   }

   /**
    * Set the prefName
    * @param prefName - String
    */
   public void setPrefName( java.lang.String prefName )
   {
      this.prefName = prefName ;
   }
   
   public String[] getPrefs ()
   {
      return prefs;
   }

   public void setPrefs( String[] prefs )
   {
      this.prefs = prefs ;
   }
   
   public boolean equals(Object obj)
   {
      if (null == obj)
      {
         return false;
      }
      // Only PrefProf instances can compare equal. The remaining comparison is left to the
      // superclass.
      if (!(obj instanceof ca.ralvivio.dossier.hibernate.PrefProf))
      {
         return false;
      }
      else
      {
         return super.equals(obj);
      }
   }
   
   public int hashCode()
   {
      // Integer.MIN_VALUE marks the hash as not yet computed. Without an id the superclass hash is
      // returned and nothing is cached. An object put in a hash set before it gets an id will
      // change hash afterwards.
      if (Integer.MIN_VALUE == this.hashCode)
      {
         if (null == this.getId())
         {
            return super.hashCode();
         }
         else
         {
            // Uses the runtime class name, e.g. "ca.ralvivio.dossier.hibernate.PrefProf:42" for id
            // 42, then hashes that string.
            String hashStr = this.getClass().getName() + ":"
                             + this.getId().hashCode();
            this.hashCode = hashStr.hashCode();
         }
      }
      return this.hashCode;
   }
   
   public String toString()
   {
      return super.toString();
   }
}
