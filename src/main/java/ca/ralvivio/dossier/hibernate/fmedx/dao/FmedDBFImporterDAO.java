/*
 * Supports a bulk import by emptying the tables it refills and by turning imported codes into
 * country, province, city, facility and department records. Each method that runs HQL opens its
 * own session from _RootDAO, logs any exception through LibPlugin.log instead of rethrowing, and
 * closes the session in finally. Callers therefore see a failure only as missing rows, a null
 * result or an empty result. setDepartmentOrder links each facility's departments through
 * nextDepartment, and deleteDepartment clears those links before its bulk delete.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class FmedDBFImporterDAO extends _RootDAO{
    
    
    /**
     * Shared instance returned by getInstance. It stays null until the first getInstance call and
     * is public and non-final, so other code can also assign it.
     */
    public static FmedDBFImporterDAO instance = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static  FmedDBFImporterDAO getInstance() {
        if (instance == null)
            instance =  new FmedDBFImporterDAO();
        return instance;
    }
    
    public FmedDBFImporterDAO() {
        super();
    }
    
    /**
     * Deletes the Patient with this id, then removes that patient's contact information and
     * addresses by person, and finally deletes the person itself. The person is read before
     * patient.delete() so that it can still be reached afterwards. When no patient matches, the
     * loop body never runs and nothing is deleted.
     */
    public void deletePatientByPkidc(int id) {
        Session session = getSession();
        try{     
            Query query = session.createQuery("select d from Patient as d where id = :id");
            query.setInteger("id",id);
            Patient patient;
            Person person;
            for (Iterator i = query.iterate(); i.hasNext();) {
                patient = (Patient)i.next();
                person = patient.getPerson();
                patient.delete();
                BaseContactInformationDAO.getInstance().deleteAllContactInformation(person);
                BaseAddressDAO.getInstance().deleteAllAddress(person);
                BasePersonDAO.getInstance().delete(person);
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    
    /**
     * Returns the ids of all patients. The result is null, not an empty list, if the query fails,
     * because item starts as null.
     */
    public List findAllPatientId() {
        Session session = getSession();
        List item = null;
        try{     
            Query query = session.createQuery("SELECT p.id FROM Patient p");
            item = query.list();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
        return item;
    } 
    
    /**
     * Removes every Dpacte row with one bulk HQL delete. executeUpdate runs this as a single
     * statement, so no per-entity delete logic runs for the rows.
     */
    public void deleteDPActe() {
        Session session = getSession();
        try{     
            Query query = session.createQuery("delete from Dpacte");
            query.executeUpdate();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Removes every HealthCareFacility row in one bulk statement, in the same way as deleteDPActe.
     */
    public void deleteFacility() {
        Session session = getSession();
        try{     
            Query query = session.createQuery("delete from HealthCareFacility");
            query.executeUpdate();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Empties Department in three steps. First it clears every nextDepartment link, so that no
     * department still references another when the bulk delete runs. Then it bulk-deletes the
     * table. Finally it deletes, one at a time, any Department that the last query still returns.
     */
    public void deleteDepartment() {
        Session session = getSession();
        try{     
            Query query = session.createQuery("update Department set nextDepartment = :nextdp");
            // Binding null to the parameter sets nextDepartment to null on every row.
            query.setBigInteger("nextdp",null);
            query.executeUpdate();
           
            query = session.createQuery("delete from Department");
            query.executeUpdate();
            
            query = session.createQuery("select d from Department as d");
            Iterator i = query.iterate(); 
            Department departement;
            while (i.hasNext()) {
                departement = (Department)i.next();
                // A failed delete of one department is logged and the loop moves on to the next
                // one.
                try {
                    BaseDepartmentDAO.getInstance().delete(departement);
                } catch (Exception e) {
                    LibPlugin.log("SQL Erreur", e);
                }
                
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Deletes DepartmentFacturation rows one by one through BaseDepartmentFacturationDAO. A
     * failure on one row is logged and the remaining rows are still tried; only a failure of the
     * query itself ends the method early.
     */
    public void deleteDepartmentFacturation() {
        Session session = getSession();
        try{     
            Query query = session.createQuery("select d from DepartmentFacturation as d");
            Iterator i = query.iterate(); 
            DepartmentFacturation departement;
            while (i.hasNext()) {
                departement = (DepartmentFacturation)i.next();
                try {
                    BaseDepartmentFacturationDAO.getInstance().delete(departement);
                } catch (Exception e) {
                    LibPlugin.log("SQL Erreur", e);
                }
                
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }

    /**
     * Removes every Et_som row with one bulk HQL delete.
     */
    public void deleteEtSom() {
        Session session = getSession();
        try{     
            String sqlDelete = "delete from Et_som";
            Query query = session.createQuery(sqlDelete);
            query.executeUpdate();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Removes every SpecialFacility row with one bulk HQL delete.
     */
    public void deleteSpecialFacility() {
        Session session = getSession();
        try{     
            String sql = "delete from SpecialFacility";
            Query query = session.createQuery(sql);
            query.executeUpdate();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Removes every Archive_dpacte row with one bulk HQL delete.
     */
    public void deleteArchiveDpacte() {
        Session session = getSession();
        try{     
            String sql = "delete from Archive_dpacte";
            Query query = session.createQuery(sql);
            query.executeUpdate();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * For each professional with is_prof_tx = 1, this deletes its special facilities first, then
     * the professional, then its person. The person is read before the professional is deleted.
     * The only catch is outside the loop, so the first exception stops the method and every
     * professional not yet reached is left in place.
     */
    public void deleteTreatingProfessionnal() {
        Session session = getSession();
        Professionnal prof = null;
        try{     
            Query query = session.createQuery("select d from Professionnal as d where is_prof_tx = 1");
            Iterator i = query.iterate(); 
            Iterator iter;
            while (i.hasNext()) {
                prof = (Professionnal)i.next();
                Person person = prof.getPerson();
                
                // The null and size check lets a professional with no special facilities go
                // straight to its own deletion.
                if (prof.getSpecialFacility()!=null && prof.getSpecialFacility().size()>0) { 
                    iter = prof.getSpecialFacility().iterator();
                    while (iter.hasNext()) {
                        SpecialFacility specialFacility = (SpecialFacility)iter.next();
                        BaseSpecialFacilityDAO.getInstance().delete(specialFacility);
                    }
                }
                BaseProfessionnalDAO.getInstance().delete(prof);
                BasePersonDAO.getInstance().delete(person);
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Does the same as deleteTreatingProfessionnal for professionals with is_prof_tx = 0, but
     * deletes no special facilities first.
     */
    public void deleteReferingProfessionnal() {
        Session session = getSession();
        Professionnal prof = null;
        try{     
            Query query = session.createQuery("select d from Professionnal as d where is_prof_tx = 0");
            Iterator i = query.iterate(); 
            while (i.hasNext()) {
                prof = (Professionnal)i.next();
                Person person = prof.getPerson();
                BaseProfessionnalDAO.getInstance().delete(prof);
                BasePersonDAO.getInstance().delete(person);
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Returns the first facility whose lower-cased code is like the given pattern, or null when
     * nothing matches or the query throws. A null code throws inside the try and gives null. Only
     * h.code is lower-cased, so letters in code must already be lower case to match.
     */
    public HealthCareFacility findFacilityWithCode(String code) {
        Session session = getSession();
        HealthCareFacility result = null;
        try{     
            Query query = session.createQuery("select h from HealthCareFacility as h where lower(h.code) like :code");
            // A five-character code is cut to its first four characters plus a % wildcard, so
            // "12345" becomes "1234%" and matches any code starting with 1234. A code of any other
            // length is used as given.
            if (code.length()==5) {
                query.setString("code",code.substring(0,4)+"%");
            } else {
                query.setString("code",code);
            }
            // setMaxResults(1) and the break keep a single row. With no order by, the database
            // decides which matching row comes first.
            query.setMaxResults(1);
            HealthCareFacility item;
            for (Iterator i = query.iterate(); i.hasNext();) {
                item = (HealthCareFacility)i.next();
                result = item;
                break;
            }
            
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
        return result;
    }
    
    /**
     * Returns the first department whose name ends with code, or null. Only a leading % is added,
     * so code "12" matches the name "Dept 12" but not "12 Dept".
     */
    public Department findDepartmentWithCode(String code) {
        Session session = getSession();
        Department result = null;
        try{     
            Query query = session.createQuery("select d from Department as d where d.name like :code");
            query.setString("code","%"+code);
            query.setMaxResults(1);
            Department item;
            for (Iterator i = query.iterate(); i.hasNext();) {
                item = (Department)i.next();
                result = item;
                break;
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
        return result;
    }
    
    /**
     * For each facility, walks its departments in query order, sets each department's
     * nextDepartment to the one that follows it, and gives isFirst 1 to the first department and 0
     * to the others. With departments A, B and C: A is saved with isFirst 1; when B arrives,
     * A.next is set to B; when C arrives, B.next is set to C. C's nextDepartment is not touched.
     */
    public void setDepartmentOrder() {
        Session session = getSession();
        HealthCareFacility hcf = null;
        Department depart = null;
        Department departPrecedent = null;
        try{     
            Query query = session.createQuery("select h from HealthCareFacility as h");
            Iterator i = query.iterate(); 
            while (i.hasNext()) {
                hcf = (HealthCareFacility)i.next();
                // The facility id is concatenated into the HQL, so one query runs per facility.
                Query qDepart = session.createQuery("select d from Department as d where d.healthCareFacility.id = "+hcf.getId().intValue());
                Iterator iDepart = qDepart.iterate(); 
                // depart still holds the previous facility's last department when a new facility
                // starts. Resetting isFirst makes departPrecedent null for that facility's first
                // department, so no link crosses from one facility to the next.
                boolean isFirst = true;
                while (iDepart.hasNext()) {
                    if (!isFirst) {
                        departPrecedent = depart;
                    } else {
                        departPrecedent = null;
                    }
                    depart = (Department) iDepart.next();
                    if (departPrecedent!=null) {
                        departPrecedent.setNextDepartment(depart);
                        departPrecedent.save();
                    }
                    depart.setIsFirst(new Integer(isFirst?1:0));
                    if (isFirst) isFirst = false;
                    depart.save();
                }
            }
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
    }
    
    /**
     * Turns an imported country code into a Country. Exactly "CAN" uses
     * Country.getCountryCanada(). Codes starting with ETA or USA are looked up as ETATS-UNIS, and
     * codes starting with FRA as FRANCE. Any other text is looked up as it stands. If no country
     * has that name, a Country with a null id, that name and 0 is created and saved. If
     * getCountryCanada() returns null, "CAN" itself is looked up or created. A null c throws
     * NullPointerException, because this method has no try.
     */
    public Country getCountry(String c) {
        Country cc = null;
        if (c.equals("CAN")) {
            cc = this.getCountryCanada();
        } else if (c.startsWith("ETA") || c.startsWith("USA")) {
            c = "ETATS-UNIS";
        } else if (c.startsWith("FRA")) {
            c = "FRANCE";
        }
        
        if (cc==null) {
            cc = BaseCountryDAO.getInstance().findByName(c);
            if (cc==null ) {
                cc = new Country(null,c,new Integer(0));
                cc.save();
            }
        }
        return cc;
    }
    
    public Country getCountryCanada() {
        return Country.getCountryCanada();
    }
    
    
    /**
     * Turns a province text into a two-letter name before the lookup. PQ, QUE, or any text
     * containing both Q and C becomes QC. NOUVEAU-BRUNSWICK, or any text containing BRUNSW,
     * becomes NB. Other texts longer than two characters keep their first two characters, and
     * shorter ones, including empty text, become QC. For example, "ONTARIO" gives ON and "A" gives
     * QC. A province not found by that name is created and saved.
     */
    public Province getProvince(String prov_nom) {
        // && binds tighter than ||, so the Q and C tests form a single alternative together.
        if (prov_nom.equals("PQ") || prov_nom.equals("QUE") || (prov_nom.indexOf("Q")>-1) && (prov_nom.indexOf("C")>-1)) {
            prov_nom = "QC";
        } else if (prov_nom.equals("NOUVEAU-BRUNSWICK") || (prov_nom.indexOf("BRUNSW")>-1)) {
            prov_nom = "NB";
        }
        if (prov_nom.length()!=2) {
            if (prov_nom.length()>2) prov_nom = prov_nom.substring(0,2); else prov_nom = "QC";
        } 
        
        Province province = BaseProvinceDAO.getInstance().findByName(prov_nom);
        if (province==null) {
            province = new Province(null,prov_nom,new Integer(0));
            province.save();
        }
        return province;
    }
    
    /**
     * Looks up QC. When it is absent, this returns a new Province that is not saved here.
     */
    public Province getProvinceQuebec() {
        Province province = BaseProvinceDAO.getInstance().findByName("QC");
        if (province==null) {
            province = new Province(null,"QC",new Integer(0));
        }
        return province;
    }
    
    
    /**
     * Empty or whitespace-only names use City.getCityInconnue(); any other name is looked up
     * exactly. If either path gives null, a City is created and saved under nomVille exactly as
     * passed.
     */
    public City getCity(String nomVille) {
        City city = null;
        if (nomVille.trim().length()==0) {
            city = this.getCityInconnue();
        } else {
            city = BaseCityDAO.getInstance().findByName(nomVille);
        }
        if (city==null) {
            city = new City(null,nomVille,new Integer(0));
            city.save();
        }
        return city;
    }
    
    public City getCityInconnue() {
        return City.getCityInconnue();
    }

    /**
     * Returns null, so this DAO declares no entity class of its own and works only through
     * explicit HQL and the other DAOs.
     */
    protected Class getReferenceClass() {
        return null;
    }
}
