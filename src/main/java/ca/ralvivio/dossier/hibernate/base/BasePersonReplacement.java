/*
 * Holds one record of a person being replaced by another between a start date and an end date,
 * together with an identifier and a deletion flag. Its accessors read and write the fields
 * directly. It extends AbstractHibernateObject and implements IHibEditableDataObject, so it is
 * handled through Hibernate. Copies come from clone and a readable summary comes from
 * prettyToString.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.PersonReplacement;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;
import ca.ralvivio.ofys.data.server.hibernate.IHibEditableDataObject;
import ca.ralvivio.util1.date.LocalDate;

public abstract class BasePersonReplacement extends AbstractHibernateObject
   implements IHibEditableDataObject
{
   private static final long serialVersionUID = 1L;
   
   // fields
   private java.lang.Integer id;
   /**
    * Typed as IPerson although the constructor takes a Person, so the setter can store any IPerson
    * implementation.
    */
   private ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson replacedPerson;
   private ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson replacementPerson;
   private ca.ralvivio.util1.date.LocalDate startDate;
   private ca.ralvivio.util1.date.LocalDate endDate;
   /**
    * Boxed Boolean, so it can be null, as it is after either constructor until setIsDeleted is
    * called.
    */
   private java.lang.Boolean isDeleted;
   
   // constructors
   public BasePersonReplacement()
   {
   }
   
   public PersonReplacement clone() {
       // Delegates the copy to SerializationUtils.clone and casts the result to PersonReplacement;
       // the cast throws ClassCastException if this object's runtime class is not a
       // PersonReplacement.
       return (PersonReplacement) SerializationUtils.clone( this );
   }
   
   public BasePersonReplacement(Person replacedPerson ,
                                IPerson replacementPerson ,
                                LocalDate startDate ,
                                LocalDate endDate )
   {
      // Only the two persons and the two dates are set here; id and isDeleted stay null until
      // their setters assign them.
      this.replacedPerson = replacedPerson;
      this.replacementPerson = replacementPerson;
      this.startDate = startDate;
      this.endDate = endDate;
   }
   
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
   }
   
   public ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson getReplacedPerson()
   {
      return this.replacedPerson;
   }
   
   public void setReplacedPerson(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson replacedPerson)
   {
      this.replacedPerson = replacedPerson;
   }
   
   public ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson getReplacementPerson()
   {
      return this.replacementPerson;
   }
   
   public void setReplacementPerson(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson replacementPerson)
   {
      this.replacementPerson = replacementPerson;
   }
   
   public ca.ralvivio.util1.date.LocalDate getStartDate()
   {
      return this.startDate;
   }
   
   public void setStartDate(ca.ralvivio.util1.date.LocalDate startDate)
   {
      this.startDate = startDate;
   }
   
   public ca.ralvivio.util1.date.LocalDate getEndDate()
   {
      return this.endDate;
   }
   
   public void setEndDate(ca.ralvivio.util1.date.LocalDate endDate)
   {
      this.endDate = endDate;
   }
   
   public java.lang.Boolean getIsDeleted()
   {
      return this.isDeleted;
   }
   
   public void setIsDeleted(java.lang.Boolean isDeleted)
   {
      this.isDeleted = isDeleted;
   }
   
   public String prettyToString() {
       // Builds a French sentence naming the replaced person, then the replacement person, then
       // the start and end dates in formatHyphen form; all four values are dereferenced, so a null
       // person or date throws NullPointerException.
       final String details = new StringBuilder( "Remplacement de ")
                     .append( getReplacedPerson().getName() )
                     .append( " par ")
                     .append( getReplacementPerson().getName() )
                     .append( " du ")
                     .append( getStartDate().formatHyphen() )
                     .append( " au ")
                     .append( getEndDate().formatHyphen() )
                     .toString() ;
       return details ;
   }

}
