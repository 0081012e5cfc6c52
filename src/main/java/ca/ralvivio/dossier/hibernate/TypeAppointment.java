/*
 * An appointment-type entity with a static, lazily loaded cache of all types, and lookups by id or
 * code over that cache. Both lookups sort the shared cached list in place with their own
 * comparator and then binary search it, so the list's order is whatever the last lookup left.
 * setTypeAppointmentsNull clears the cache, and the next read queries the database again.
 * Validation builds an error text that getErrors returns.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseTypeAppointmentDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.graphics.RGB;
import org.hibernate.Query;
import org.hibernate.Session;

public class TypeAppointment extends BaseTypeAppointment {

	private static final long serialVersionUID = 1L;
	private static final String VEUILLEZ_SAISIR_UN_CODE_DE_2_CARACTERES = Messages.getString("TypeAppointment.VEUILLEZ_SAISIR_UN_CODE_DE_2_CARACTERES"); //$NON-NLS-1$
    /**
     * Created only by valid(), so getErrors needs valid() to have run first.
     */
    private StringBuffer szErrors;
    private static List<TypeAppointment> typeAppointments=null;
    private static final Comparator<TypeAppointment> compareCode=new Comparator<TypeAppointment>(){
        public int compare(TypeAppointment o1, TypeAppointment o2) {
            return o1.getCode().compareTo(o2.getCode());
        }        
    };
    private static final Comparator<TypeAppointment> compareId=new Comparator<TypeAppointment>(){
        public int compare(TypeAppointment o1, TypeAppointment o2) {
            // Orders by descending id. getTypeAppointment(Integer) sorts and searches with this
            // same comparator, which keeps the binary search consistent.
            return (o2.getId().intValue()-o1.getId().intValue());
        }        
    };

    public static void setTypeAppointmentsNull(){
        typeAppointments= null; 
    }
    public static List<TypeAppointment> getTypeAppointments() {
        
        // Administrators load every type. Other users load only types not flagged deleted, plus
        // the type with id 1. If the query fails the error is logged and the cache stays null.
        if (typeAppointments == null) {
            Session session = BaseTypeAppointmentDAO.getInstance().getSession();
            Query query;
            try {
                if (DossierHibernatePlugin.getCurrentUser().isAdmin()) {
                    query = session.createQuery("select p from TypeAppointment as p order by p.code asc");  
                } else {
                    query = session.createQuery("select p from TypeAppointment as p where p.isDeleted=0 OR p.id=1 order by p.code asc");    
                }
                typeAppointments=query.list();           
            } catch (Exception e) {
                LibPlugin.log("SQL Erreur", e);
            } finally {
                // The session is closed even when the query fails.
                BaseTypeAppointmentDAO.getInstance().closeSession(session);
            }            
        }
        return typeAppointments;
    }
    public static TypeAppointment getTypeAppointment(Integer id){       
        TypeAppointment type=new TypeAppointment();
        type.setId(id);
        // Sorts the shared cached list in place before the binary search.
        Collections.sort(getTypeAppointments(),compareId);
        int i=Collections.binarySearch(getTypeAppointments(),type,compareId);    
        if(i>=0){
            return typeAppointments.get(i);
        }else{
            // An unknown id gives a default type, "SO" with id 1 and duration 0, that is not in
            // the cache.
            type.setCode("SO");
            type.setId(new Integer(1));
            type.setDureeAppointment(new Integer(0));
            type.setTypeAppointmentColor(new Integer(16777215)); // white
            return type;
        }     
    }
    public static TypeAppointment getTypeAppointment(String code){       
        TypeAppointment type=new TypeAppointment();
        type.setCode(code);
        Collections.sort(getTypeAppointments(),compareCode);
        int i=Collections.binarySearch(getTypeAppointments(),type,compareCode);    
        // A code that is not found gives null, with no default.
        return (i<0)?null:typeAppointments.get(i);
    }
    
    
    
	/* [CONSTRUCTOR MARKER BEGIN] */
    public TypeAppointment() {
    }
    public TypeAppointment(java.lang.Integer id) {
        super(id);
    }
    public TypeAppointment(java.lang.Integer id, java.lang.String code, java.lang.String name,
            java.lang.Integer typeAppointmentColor, java.lang.Integer dureeAppointment,
            java.lang.Integer isDeleted) {
        super(id, code, name, typeAppointmentColor, dureeAppointment, isDeleted);
    }
	/* [CONSTRUCTOR MARKER END] */
    public void initialize() {
        // Defaults for a new type: empty code and name, color 0, duration 0, not deleted.
        setCode("");
        setName("");
        setTypeAppointmentColor(new Integer(0));
        setDureeAppointment(new Integer(0));
        setIsDeleted(new Integer(0));
    }
    public void save() {
        BaseAppointmentDAO.getInstance().saveOrUpdate(this);
    }
    public void delete() {
        // A soft delete: the row is kept with the flag at 1. After the cache is reloaded,
        // non-admin users no longer see it.
        setIsDeleted(new Integer(1));
        save();
    }
    
    public RGB getStatusColor() {
        // A stored color of 0 means no color and gives null. Any other value is converted by
        // LibPlugin.transfertIntegerToRGB.
        return ( getTypeAppointmentColor().intValue()==0) ? null : LibPlugin.transfertIntegerToRGB(getTypeAppointmentColor().intValue());		
	}
    public TypeAppointment clone(){
        // The copy has no id and is never marked deleted, whatever the source's flag is.
        TypeAppointment copy=new TypeAppointment();
        copy.setCode(getCode());
        copy.setName(getName());
        copy.setIsDeleted(new Integer(0));  
        copy.setTypeAppointmentColor(getTypeAppointmentColor());
        copy.setDureeAppointment(getDureeAppointment());        
        return copy;
    }
    /**
     * Returns the errors found by the last call to valid().
     */

    public String getErrors() {
        // Messages are joined with a carriage return after each one.
        return szErrors.toString();
    }

    /**
     * Method to check the object validity before saving into db.
     * If this method return false you must call getErrors()
     */
    public boolean valid() {
        boolean valid = true;
        this.szErrors = new StringBuffer();
        // The trimmed code must be exactly two characters long, so " AB " passes and "A" fails.
        if (this.getCode().trim().length()!=2) {
            this.szErrors.append(VEUILLEZ_SAISIR_UN_CODE_DE_2_CARACTERES+'\r');
            valid = false;
        }
        return valid;
    }
}
