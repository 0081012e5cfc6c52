/*
 * Base persistent class for an appointment type, holding an Integer id, a code, a name, a color, a
 * duration, an Integer deleted flag and a many-to-one reference to a professional. Every
 * constructor sets its fields first and then calls the initialize hook. Equality and hashing
 * depend only on the id, and the hash is cached until the id changes.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseTypeAppointment
    implements Serializable {


    private static final long serialVersionUID = -3845204671008690592L;
    /**
     * String constants naming each mapped property, with REF naming the entity.
     */
    public static String REF = "TypeAppointment";
    public static String PROP_NAME = "name";
    public static String PROP_TYPE_APPOINTMENT_COLOR = "typeAppointmentColor";
    public static String PROP_IS_DELETED = "isDeleted";
    public static String PROP_DUREE_APPOINTMENT = "dureeAppointment";
    public static String PROP_ID = "id";
    public static String PROP_PROFESSIONNAL = "professionnal";
    public static String PROP_CODE = "code";

    public BaseTypeAppointment() {
        // initialize does nothing here, but subclasses may override it to run setup after the
        // fields are assigned.
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseTypeAppointment(java.lang.Integer id) {
        setId(id);
        initialize();
    }

    /**
     * Constructor for the simple fields
     */
    public BaseTypeAppointment (
        java.lang.Integer id,
        java.lang.String code,
        java.lang.String name,
        java.lang.Integer typeAppointmentColor,
        java.lang.Integer dureeAppointment,
        java.lang.Integer isDeleted) {

        setId(id);
        setCode(code);
        setName(name);
        setTypeAppointmentColor(typeAppointmentColor);
        setDureeAppointment(dureeAppointment);
        setIsDeleted(isDeleted);
        initialize();
    }

    protected void initialize() {}



    /**
     * Holds the cached hash, where Integer.MIN_VALUE means it has not been computed yet.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private java.lang.Integer id;

    // fields
    private java.lang.String code;
    private java.lang.String name;
    private java.lang.Integer typeAppointmentColor;
    private java.lang.Integer dureeAppointment;
    private java.lang.Integer isDeleted;

    // many to one
    private ca.ralvivio.dossier.hibernate.Professionnal professionnal;




    /**
     * Return the unique identifier of this class
     */
    public java.lang.Integer getId() {
        return id;
    }

    /**
     * Set the unique identifier of this class
     * @param id the new ID
     */
    public void setId(java.lang.Integer id) {
        this.id = id;
        // Clears the cached hash so the next hashCode call recomputes it from the new id.
        this.hashCode = Integer.MIN_VALUE;
    }




    public java.lang.String getCode () {
        return code;
    }

    public void setCode (java.lang.String code) {
        this.code = code;
    }




    public java.lang.String getName () {
        return name;
    }

    public void setName (java.lang.String name) {
        this.name = name;
    }




    public java.lang.Integer getTypeAppointmentColor () {
        return typeAppointmentColor;
    }

    public void setTypeAppointmentColor (java.lang.Integer typeAppointmentColor) {
        this.typeAppointmentColor = typeAppointmentColor;
    }




    public java.lang.Integer getDureeAppointment () {
        return dureeAppointment;
    }

    public void setDureeAppointment (java.lang.Integer dureeAppointment) {
        this.dureeAppointment = dureeAppointment;
    }




    public java.lang.Integer getIsDeleted () {
        return isDeleted;
    }

    public void setIsDeleted (java.lang.Integer isDeleted) {
        this.isDeleted = isDeleted;
    }




    public ca.ralvivio.dossier.hibernate.Professionnal getProfessionnal () {
        return professionnal;
    }

    public void setProfessionnal (ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
        // The setter accepts the interface type but stores the concrete class, so passing any
        // other IProfessionnal implementation throws ClassCastException, while null is stored as
        // is.
        this.professionnal = (ca.ralvivio.dossier.hibernate.Professionnal) professionnal;
    }




    public boolean equals(Object obj) {
        if (null == obj) return false;
        // Only TypeAppointment instances, or subclasses of it, can be equal to this object.
        if (!(obj instanceof ca.ralvivio.dossier.hibernate.TypeAppointment)) return false;
        else {
            ca.ralvivio.dossier.hibernate.TypeAppointment typeAppointment = (ca.ralvivio.dossier.hibernate.TypeAppointment) obj;
            // If either side has no id, the objects never compare equal, even when their fields
            // match.
            if (null == this.getId() || null == typeAppointment.getId()) return false;
            else return (this.getId().equals(typeAppointment.getId()));
        }
    }


    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            // With no id, this returns Object's identity hash and does not cache it, so the value
            // changes once an id is set.
            if (null == this.getId()) return super.hashCode();
            else {
                // For id 7, this hashes the runtime class name followed by ":7", because
                // Integer.hashCode is the int value itself.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }


    public String toString() {
        return super.toString();
    }


}
