/*
 * Builds Hashtables of report fields for a professional. It reuses the "pat_" keys of patient
 * reports so a professional's data can fill patient-shaped templates.
 * getProfessionnalGeneralInfoJasper gives identity fields. getAditionalInfoJasper gives the first
 * phone, GMF numbers, the prescription header and "." placeholders. getProfessionnalFullInfoJasper
 * combines both and adds further phones, the address, names, note and a manual label. Each method
 * catches any exception, logs it and returns the table as filled so far.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

public class ProfessionnalReportRenderer {
	/**
	 * These captions are read under the PatientReportRenderer keys and can be reloaded for another
	 * language by setStrings.
	 */
	private static String AUCUN = Messages.getString("PatientReportRenderer.AUCUN"); //$NON-NLS-1$
	private static String INCONNU = Messages.getString("PatientReportRenderer.INCONNU");//$NON-NLS-1$
	private Professionnal objectToRender;
	public static Calendar dateDebutOrdonnance;
	public static Calendar dateFinOrdonnance;
	
	public static void setStrings(int language) {
		AUCUN = Messages.getString("PatientReportRenderer.AUCUN", language); //$NON-NLS-1$
		INCONNU = Messages.getString("PatientReportRenderer.INCONNU", language);//$NON-NLS-1$
	}

	public ProfessionnalReportRenderer() {
	}

	public ProfessionnalReportRenderer(Professionnal professionnal) {
		this.objectToRender = professionnal;
	}

	/**
	 * The table is created first inside the try, so a later failure still returns a non-null,
	 * partly filled table. Age is taken today; -1 shows as INCONNU. pat_expirationCAM is always
	 * empty.
	 */
	public Hashtable<String, String> getProfessionnalGeneralInfoJasper() {
		Hashtable<String, String> hashtable = null;
		try {
			hashtable = new Hashtable<String, String>();
			int age = this.objectToRender.getPerson().getAge();

			String expCam = "";
			               
			hashtable.put("pat_expirationCAM", expCam);
			                                                       
			hashtable.put("pat_ddn", DateUtil.dtoc(this.objectToRender.getPerson().getBirthDate())); //$NON-NLS-1$
			hashtable.put("pat_nodossier", this.objectToRender.getCode()); //$NON-NLS-1$
		        hashtable.put("pat_age", age == -1 ? ProfessionnalReportRenderer.INCONNU : age + ""); //$NON-NLS-1$ //$NON-NLS-2$
			// The name and gender are trimmed, and the name is upper-cased.
			hashtable.put("pat_nom", this.objectToRender.getName().trim().toUpperCase());  //$NON-NLS-1$
			hashtable.put("pat_sexe", this.objectToRender.getPerson().getGender().trim()); //$NON-NLS-1$
			hashtable.put("pat_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$
		
	
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hashtable;
	}


	@SuppressWarnings({ "deprecation", "unchecked" })

	public Hashtable<String, String> getProfessionnalFullInfoJasper(String manualLabel) {
		Hashtable<String, String> hashtable=null;
		try {
			hashtable = getProfessionnalGeneralInfoJasper();
			hashtable.putAll(getAditionalInfoJasper());
		
		// contact type 0 is a telephone
		ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(this.objectToRender.getPerson(), 0);
		
			// With three telephones, the second and third become pat_phone_patient2 and
			// pat_phone_patient3. With one telephone, slots 2 and 3 get AUCUN, and their _note
			// keys are left unset. Any further telephones go on to 4, 5 and so on.
			if (cinfo != null) {
				cinfo = cinfo.getNextContact();
				int i = 2;
				while (cinfo != null) {
					if (cinfo.getTypeContact().intValue() == 0) {
						hashtable.put("pat_phone_patient" + i, cinfo.getFormatedTelephone()); //$NON-NLS-1$
						hashtable.put("pat_phone_patient" + i + "_note", cinfo.getNote().equals("") ? AUCUN : cinfo.getNote());//$NON-NLS-1$
						i++;
					}
					cinfo = cinfo.getNextContact();
				}
				while (i < 4) {
					hashtable.put("pat_phone_patient" + i, AUCUN); //$NON-NLS-1$
					i++;
				}
			} else {
				int i = 2;
				while (i < 4) {
					hashtable.put("pat_phone_patient" + i, AUCUN); //$NON-NLS-1$
					
					i++;
				}
			}
			// Merges the address fields for the person's first address, as built by
			// AddressReportRenderer.
			hashtable.putAll(new AddressReportRenderer(BaseAddressDAO.getInstance().findFirstAddress(this.objectToRender.getPerson())).getAddressInfoForPatient());
			hashtable.put("pat_first_name", this.objectToRender.getPerson().getFirstName().trim());			 //$NON-NLS-1$
			hashtable.put("pat_last_name", this.objectToRender.getPerson().getLastName().trim()); //$NON-NLS-1$
			hashtable.put("pat_note", this.objectToRender.getPerson().getNote().trim());
			// A null manual label becomes an empty string.
			hashtable.put("champ_manuel", StringUtils.defaultString(manualLabel));
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hashtable;
	}
	
	/**
	 * An empty phone or phone note is shown as AUCUN. With no telephone contact, both fields are
	 * AUCUN.
	 */
	public Hashtable<String, String> getAditionalInfoJasper() {
		Hashtable<String, String> hashtable = null;
		try {
			hashtable = new Hashtable<String, String>();
			ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(this.objectToRender.getPerson(), 0);
			if (cinfo != null) {
				hashtable.put("pat_phone_patient", cinfo.getFormatedTelephone().equals("") ? AUCUN : cinfo.getFormatedTelephone());				 //$NON-NLS-1$
				hashtable.put("pat_phone_patient_note", cinfo.getNote().equals("") ? AUCUN : cinfo.getNote());				 //$NON-NLS-1$
			} else {
				hashtable.put("pat_phone_patient", AUCUN); //$NON-NLS-1$
				hashtable.put("pat_phone_patient_note", AUCUN); //$NON-NLS-1$
			}
			GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
			// defaultString runs before trim, so a null prescription header gives "" rather than
			// failing.
			hashtable.put("global_headerRx", StringUtils.defaultString(pref.getHeaderPrescription()).trim());
			// Both GMF numbers stay empty when findGMF returns null.
			Gmf gmf = BaseGmfDAO.getInstance().findGMF();
			String noGmf = "";
			String noEtabl= "";
			if(gmf!= null){
			noGmf = gmf.getNoGMF();
			noEtabl = gmf.getNoEtablGMF();
			}
			hashtable.put("global_no_gmf", noGmf);
			hashtable.put("global_no_etabl", noEtabl);
			// These contact and representative fields always get fixed placeholders, "." and type
			// "0", so the template finds every one of these keys.
			hashtable.put("nom_etabl_suivi", "");  //$NON-NLS-1$
			hashtable.put("pat_cont_nom", ".");  //$NON-NLS-1$
			hashtable.put("pat_cont_tel", ".");  //$NON-NLS-1$
			hashtable.put("pat_cont_lien", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_nom", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_type", "0");  //$NON-NLS-1$
			hashtable.put("patrepr_nam", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_addr_city", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_addr_country", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_addr_postal_code", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_addr_province", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_addr_street", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_tel1", ".");  //$NON-NLS-1$
			hashtable.put("patrepr_tel2", ".");  //$NON-NLS-1$
			// The language code is stored as its string form.
			hashtable.put("pat_langue", String.valueOf(this.objectToRender.getPerson().getLanguageCode()));  //$NON-NLS-1$		

		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hashtable;
	}

}
