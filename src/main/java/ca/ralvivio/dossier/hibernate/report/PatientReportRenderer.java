/*
 * Renders one patient's header data and clinical summary in two forms: HTML fragments for display,
 * and string-keyed Hashtables or Report objects for Jasper templates. Localized labels, KINSHIP
 * included, live in static fields shared by every instance; they load in the default language at
 * class init and setStrings reloads them for another language. Each instance holds one Patient and
 * reads it together with DAO lookups for the latest measurement, contacts, addresses, drug stores
 * and the GMF record. getPatientFullInfoJasper builds its map in layers: general info, then
 * additional info, then extra phone slots and address. The summary methods walk the current user's
 * chain of section preferences and hand each section to its own renderer, and getHtml chooses a
 * layout by style code.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;
import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.PatientLog;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreferenceDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.HtmlRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PatientReportRenderer 
{
    /**
     * Patient header labels, read once at class init with the default language and replaced by
     * setStrings.
     */
    private static String NAM = Messages.getString("Patient.NAM"); //$NON-NLS-1$
    private static String DDN = Messages.getString("Patient.DDN"); //$NON-NLS-1$
    private static String NO_DOSSIER = Messages.getString("Patient.NO_DOSSIER");  //$NON-NLS-1$
    private static String AGE = Messages.getString("Patient.AGE");  //$NON-NLS-1$
    private static String MEDECIN_DE_FAMILLE = Messages.getString("Patient.MEDECIN_DE_FAMILLE"); //$NON-NLS-1$
    private static String NOM = Messages.getString("Patient.NOM"); //$NON-NLS-1$
    private static String SEXE = Messages.getString("Patient.SEXE");  //$NON-NLS-1$
    
    /**
     * Kinship labels, declared in the same order KINSHIP lists them, because that position is the
     * stored kinship code.
     */
    private static String NON_PRECISE = Messages.getString("FamilyHistory.NON_PRECISE"); //$NON-NLS-1$
    private static String PERE = Messages.getString("FamilyHistory.PERE"); //$NON-NLS-1$
    private static String MERE = Messages.getString("FamilyHistory.MERE"); //$NON-NLS-1$
    private static String GRANDPERE = Messages.getString("FamilyHistory.GRANDPERE"); //$NON-NLS-1$
    private static String GRANDMERE = Messages.getString("FamilyHistory.GRANDMERE"); //$NON-NLS-1$
    private static String FRERE = Messages.getString("FamilyHistory.FRERE"); //$NON-NLS-1$
    private static String SOEUR = Messages.getString("FamilyHistory.SOEUR"); //$NON-NLS-1$
    private static String FILS = Messages.getString("FamilyHistory.FILS"); //$NON-NLS-1$
    private static String FILLE = Messages.getString("FamilyHistory.FILLE"); //$NON-NLS-1$
    private static String ONCLE_PATERNEL = Messages.getString("FamilyHistory.ONCLE_PATERNEL"); //$NON-NLS-1$
    private static String TANTE_PATERNELLE = Messages.getString("FamilyHistory.TANTE_PATERNELLE"); //$NON-NLS-1$
    private static String ONCLE_MATERNEL = Messages.getString("FamilyHistory.ONCLE_MATERNEL"); //$NON-NLS-1$
    private static String TANTE_MATERNELLE = Messages.getString("FamilyHistory.TANTE_MATERNELLE"); //$NON-NLS-1$
    private static String AUTRES = Messages.getString("FamilyHistory.AUTRES"); //$NON-NLS-1$
    
    /**
     * Indexed by the patient contact's kinship code in getAditionalInfoJasper: code 0 gives
     * NON_PRECISE, 1 gives PERE, and so on up to 13 for AUTRES. The array holds the label strings
     * present when it was built, so changing the fields alone does not change it.
     */
    public static String KINSHIP [] =
    {
    	NON_PRECISE,
		PERE,
		MERE,
		GRANDPERE,
		GRANDMERE,
		FRERE,
		SOEUR,
		FILS,
		FILLE,
		ONCLE_PATERNEL,
		TANTE_PATERNELLE,
		ONCLE_MATERNEL,
		TANTE_MATERNELLE,
		AUTRES
    };
	
	/**
	 * Labels for creatinine clearance, weight and BMI in the HTML header; INCONNU is the
	 * unknown-age text in the Jasper map.
	 */
	private static String CLAIRANCE_CREATININE = Messages.getString("PatientReportRenderer.CLAIRANCE_CREATININE");	 //$NON-NLS-1$
	private static String POIDS = Messages.getString("PatientReportRenderer.POIDS");	 //$NON-NLS-1$
	private static String IMC = Messages.getString("PatientReportRenderer.IMC");	 //$NON-NLS-1$
	private static String INCONNU = Messages.getString("PatientReportRenderer.INCONNU"); //$NON-NLS-1$
	
    /**
     * Reloads every label for the given language code. Because the fields are static, the change
     * applies to all renderer instances, including those already created. It has to run before
     * rendering for output to appear in that language.
     */
    public static void setStrings(int language)
    {
    	NAM = Messages.getString("Patient.NAM", language); //$NON-NLS-1$
    	DDN = Messages.getString("Patient.DDN", language); //$NON-NLS-1$
    	NO_DOSSIER = Messages.getString("Patient.NO_DOSSIER", language);  //$NON-NLS-1$
    	AGE = Messages.getString("Patient.AGE", language);  //$NON-NLS-1$
    	MEDECIN_DE_FAMILLE = Messages.getString("Patient.MEDECIN_DE_FAMILLE", language); //$NON-NLS-1$
    	NOM = Messages.getString("Patient.NOM", language); //$NON-NLS-1$
    	SEXE = Messages.getString("Patient.SEXE", language);  //$NON-NLS-1$
    	
    	NON_PRECISE = Messages.getString("FamilyHistory.NON_PRECISE", language); //$NON-NLS-1$
    	PERE = Messages.getString("FamilyHistory.PERE", language); //$NON-NLS-1$
    	MERE = Messages.getString("FamilyHistory.MERE", language); //$NON-NLS-1$
    	GRANDPERE = Messages.getString("FamilyHistory.GRANDPERE", language); //$NON-NLS-1$
    	GRANDMERE = Messages.getString("FamilyHistory.GRANDMERE", language); //$NON-NLS-1$
    	FRERE = Messages.getString("FamilyHistory.FRERE", language); //$NON-NLS-1$
    	SOEUR = Messages.getString("FamilyHistory.SOEUR", language); //$NON-NLS-1$
    	FILS = Messages.getString("FamilyHistory.FILS", language); //$NON-NLS-1$
    	FILLE = Messages.getString("FamilyHistory.FILLE", language); //$NON-NLS-1$
    	ONCLE_PATERNEL = Messages.getString("FamilyHistory.ONCLE_PATERNEL", language); //$NON-NLS-1$
    	TANTE_PATERNELLE = Messages.getString("FamilyHistory.TANTE_PATERNELLE", language); //$NON-NLS-1$
    	ONCLE_MATERNEL = Messages.getString("FamilyHistory.ONCLE_MATERNEL", language); //$NON-NLS-1$
    	TANTE_MATERNELLE = Messages.getString("FamilyHistory.TANTE_MATERNELLE", language); //$NON-NLS-1$
    	AUTRES = Messages.getString("FamilyHistory.AUTRES", language); //$NON-NLS-1$
    	
    	// The array must be rebuilt here: it still references the strings from before the reload,
    	// so kinship labels would otherwise stay in the old language.
    	KINSHIP = new String []
                      {
				    	NON_PRECISE,
						PERE,
						MERE,
						GRANDPERE,
						GRANDMERE,
						FRERE,
						SOEUR,
						FILS,
						FILLE,
						ONCLE_PATERNEL,
						TANTE_PATERNELLE,
						ONCLE_MATERNEL,
						TANTE_MATERNELLE,
						AUTRES
                      };
    	
    	CLAIRANCE_CREATININE = Messages.getString("PatientReportRenderer.CLAIRANCE_CREATININE", language);	 //$NON-NLS-1$
    	POIDS = Messages.getString("PatientReportRenderer.POIDS", language);	 //$NON-NLS-1$
    	IMC = Messages.getString("PatientReportRenderer.IMC", language);	 //$NON-NLS-1$
    	INCONNU = Messages.getString("PatientReportRenderer.INCONNU", language); //$NON-NLS-1$
		
    }
	
	/**
	 * Patient every method reads; the no-argument constructor leaves it null.
	 */
	private Patient objectToRender;
	public static Calendar dateDebutOrdonnance;
	public static Calendar dateFinOrdonnance;
	/** The professional (id, 0 for none) and the name of the prescription, set with the dates above. */
	public static int profId;
	public static String nomRx;
	
	
	public PatientReportRenderer()
	{
		super();
	}
	
	public PatientReportRenderer(Patient objectToRender)
	{
		this.objectToRender = objectToRender;
	}
	
	/**
	 * Builds header rows, not a full table, for the caller to wrap. Each row uses cells of 8, 4
	 * and 8 columns. The rows are health number, birth date and family doctor; record number, age
	 * and creatinine clearance; name, sex and an empty cell; weight and BMI.
	 */
	public String getPatientGeneralInfoHtml()
	{
		String strRep = ""; //$NON-NLS-1$
		
		try 
		{
			
			// getAge returns -1 for an unknown age, which the age cell below shows as "Inconnu".
			int age = objectToRender.getPerson().getAge();
			// The latest measurement supplies weight and BMI; with no measurement both stay
			// "Inconnu".
			Measurement measurement = BaseMeasurementDAO.getInstance().findLastMeasurement(objectToRender);
			double result = 0;
			String szWeight = "Inconnu";
			String rep = "Inconnu";			
			
			if(measurement != null)
			{
				// BMI needs the integer parts of both weight and height to be positive. Height is
				// in centimetres and becomes metres before squaring. Example: 70 kg and 175 cm
				// give 70 / 1.75² = 22.857, rounded half-up to one decimal as 22.9. A weight of
				// 0.4 has integer part 0, so no BMI is computed.
				if(measurement.getWeight().intValue() > 0 & measurement.getHeight().intValue() >0)
				{
					result = measurement.getWeight().doubleValue() / (Math.pow((measurement.getHeight().doubleValue() / 100), 2));
					rep = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
				}
				// Weight is shown whenever a measurement exists, even when BMI was skipped.
				szWeight = measurement.getWeight().toString();
				
			}
			StringBuilder sb = new StringBuilder();
				sb.append("<tr>"); //$NON-NLS-1$
				
				sb.append("<td colspan='8'>") //$NON-NLS-1$
				  .append("<font size='")
				  .append(DossierHibernatePlugin.getTitleSize())
				  .append("'>")
				  .append("<b>")
				  .append(NAM)
				  .append(": ")
				  .append("</b>")
				  .append(objectToRender.getFormatedHealthInsuranceNumber())
				  .append("</font></td>");
				
				sb.append("<td colspan='4'>") //$NON-NLS-1$
				  .append("<font size='")
				  .append(DossierHibernatePlugin.getTitleSize())
				  .append("'>")
				  .append("<b>").append(DDN)
				  .append(": ")
				  .append("</b>")
				  .append(DateUtil.dtoc(objectToRender.getPerson().getBirthDate()))
				  .append("</font></td>");
				
				// Shows "name (code)" of the treating professional, or nothing when none is set.
				sb.append("<td colspan='8'>") //$NON-NLS-1$
				  .append("<font size='")
				  .append(DossierHibernatePlugin.getTitleSize())
				  .append("'>") //$NON-NLS-1$
				  .append("<b>")
				  .append(MEDECIN_DE_FAMILLE)
				  .append(":")
				  .append("</b>") //$NON-NLS-1$
				  .append(objectToRender.getTreatingProfessionnal() == null ? "" : objectToRender.getTreatingProfessionnal().getName() + " (" +
						  objectToRender.getTreatingProfessionnal().getCode() + ")")
				  .append("</font></td>");
			sb.append("</tr>"); //$NON-NLS-1$
			sb.append("<tr>");
			
			sb.append("<td colspan='8'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>") //$NON-NLS-1$
			  .append("<b>").append(NO_DOSSIER) //$NON-NLS-1$
			  .append(": ") //$NON-NLS-1$
			  .append("</b>")
			  .append(objectToRender.getPatientRecordNumber())
			  .append("</font></td>");
			sb.append("<td colspan='4'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(AGE)
			  .append(": ")
			  .append("</b>")
			  .append(age == -1 ? "Inconnu" : String.valueOf(age))
			  .append("</font></td>");
			// Clearance text comes from the patient's last creatinine result.
			sb.append("<td colspan='8'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(CLAIRANCE_CREATININE)
			  .append(": ")
			  .append("</b>") //$NON-NLS-1$
			  .append(objectToRender.getLastCreatinineResult(true))
			  .append("</font></td>");
			sb.append("</tr>"); //$NON-NLS-1$
			sb.append("<tr>");
			
			sb.append("<td colspan='8'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(NOM)
			  .append(": ")
			  .append("</b>")
			  .append(objectToRender.getName())
			  .append("</font></td>"); //$NON-NLS-1$
			sb.append("<td colspan='4'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(SEXE)
			  .append(": ")
			  .append("</b>")
			  .append(objectToRender.getPerson().getGender())
			  .append("</font></td>"); //$NON-NLS-1$
			// Empty cell that pads the third row to the same 20-column width as the others.
			sb.append("<td colspan='8'>")
			  .append("</td>");
			sb.append("</tr>"); //$NON-NLS-1$
			
			sb.append("<tr>");
			sb.append("<td colspan='8'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(POIDS)
			  .append(": ")
			  .append("</b>"); //$NON-NLS-1$
			sb.append(szWeight);
			sb.append("</font></td>"); //$NON-NLS-1$
			sb.append("<td colspan='4'>") //$NON-NLS-1$
			  .append("<font size='")
			  .append(DossierHibernatePlugin.getTitleSize())
			  .append("'>")
			  .append("<b>")
			  .append(IMC)
			  .append(": ")
			  .append("</b>")
			  .append(rep) //$NON-NLS-1$
			  .append("</font></td>"); //$NON-NLS-1$
			sb.append("</tr>");
			sb.append("</tr>"); //$NON-NLS-1$
       // strRep is assigned only after the whole build succeeds, so an exception anywhere above
       // returns "" rather than partial rows.
       strRep = sb.toString();
			
					
		} catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return strRep;
	}
	

	
	/**
	 * Returns the header fields under "pat_" keys for Jasper. The map is created first, so a later
	 * exception returns the entries put so far rather than null.
	 */
	public Hashtable<String, String> getPatientGeneralInfoJasper()
	{
		Hashtable<String, String> hashtable = null;
		
		try 
		{
			hashtable = new Hashtable<String, String>();
			int age = objectToRender.getPerson().getAge();
			
			//Carte d'assurance-maladie
			int valid = objectToRender.expCamNotValid();
			String expCam = "";
			
			if(valid == 2)
			{
				expCam = "";
			}
			else if(valid == 1)
			{
				expCam = " (" + objectToRender.getFormatedExpirationCAM() + ")";			
			}
			else
			{
				expCam = "*CAM EXP*";
			}
			
			
			hashtable.put("pat_nam", objectToRender.getFormatedHealthInsuranceNumber().trim()); //$NON-NLS-1$
			hashtable.put("pat_expirationCAM", expCam); //$NON-NLS-1$
			hashtable.put("pat_ddn", DateUtil.dtoc(objectToRender.getPerson().getBirthDate())); //$NON-NLS-1$
			hashtable.put("pat_nodossier", objectToRender.getPatientRecordNumber()); //$NON-NLS-1$
			// Unlike the HTML header, the unknown age here uses the localized INCONNU label.
			hashtable.put("pat_age", age == -1 ? INCONNU : String.valueOf(age)); //$NON-NLS-1$
			hashtable.put("pat_prof_name", objectToRender.getTreatingProfessionnal() == null ? "" : objectToRender.getTreatingProfessionnal().getName().trim()); //$NON-NLS-1$ //$NON-NLS-2$
			hashtable.put("pat_prof_code", objectToRender.getTreatingProfessionnal() == null ? "" : objectToRender.getTreatingProfessionnal().getCode()); //$NON-NLS-1$ //$NON-NLS-2$
			hashtable.put("pat_aprof_name", objectToRender.getOtherProfessionnal() == null ? "" : objectToRender.getOtherProfessionnal().getName().trim()); //$NON-NLS-1$
			hashtable.put("pat_aprof_code", objectToRender.getOtherProfessionnal() == null ? "" : objectToRender.getOtherProfessionnal().getCode()); //$NON-NLS-1$
			// The name is trimmed and upper-cased for the template.
			hashtable.put("pat_nom", objectToRender.getName().trim().toUpperCase()); //$NON-NLS-1$
			hashtable.put("pat_sexe", objectToRender.getPerson().getGender().trim() ); //$NON-NLS-1$
	        hashtable.put("pat_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$
       
			
					
		} catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		return hashtable;
	}
	/**
	 * Starts from the general map and merges further layers on top; putAll replaces earlier values
	 * for the same key. Adds additional info, extra patient phones, the first address, first and
	 * last names, notes, the first hospital record number and the manual label. An exception is
	 * logged, and the map built up to that point is returned.
	 */
	public Hashtable<String, String> getPatientFullInfoJasper(String manualLabel)
	{
		Hashtable<String, String> hashtable = null;
		
		try 
		{
			
			hashtable = getPatientGeneralInfoJasper();
			hashtable.putAll(getAditionalInfoJasper());
			
			// getAditionalInfoJasper already stores the first type-0 contact as pat_phone_patient,
			// so this walk starts at the next contact and numbers phones from 2.
			ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(objectToRender.getPerson(),
	        												0);
			if(cinfo != null)
			{
				cinfo = cinfo.getNextContact();
				int i = 2;
				for (; cinfo!=null; cinfo = cinfo.getNextContact())
				{	
					// Only type-0 contacts take a slot. Example: a chain A (type 0), B (type 1), C
					// (type 0) gives C as pat_phone_patient2, and slot 3 is blanked below. More
					// than two further type-0 contacts continue as keys 4, 5, and so on.
					if(cinfo.getTypeContact().intValue() == 0)
					{
						hashtable.put("pat_phone_patient" + i, cinfo.getFormatedTelephone()); //$NON-NLS-1$
						hashtable.put("pat_phone_patient" + i + "_note", cinfo.getNote().equals("") ? "" : cinfo.getNote()); //$NON-NLS-1$ //$NON-NLS-2$
						i++;
					}
				}
				// Blank out the remaining phone slots
				for (; i < 4; i++)
				{
					hashtable.put("pat_phone_patient" + i, ""); //$NON-NLS-1$
				}
			}
			else
			{
				// With no type-0 contact at all, phone slots 2 and 3 are set to "".
				for (int i = 2; i < 4; i++)
				{
					hashtable.put("pat_phone_patient" + i, ""); //$NON-NLS-1$
				}
			}
			// Address keys come from AddressReportRenderer, applied to the person's first address.
			AddressReportRenderer addressRep = new AddressReportRenderer(BaseAddressDAO.getInstance().findFirstAddress(objectToRender.getPerson()));
			hashtable.putAll(addressRep.getAddressInfoForPatient());
			
			hashtable.put("pat_first_name", objectToRender.getPerson().getFirstName().trim()); // Patient first name //$NON-NLS-1$
			hashtable.put("pat_last_name", objectToRender.getPerson().getLastName().trim()); // Patient last name //$NON-NLS-1$
			hashtable.put("pat_note", objectToRender.getPerson().getNote().trim()); // Note about the patient //$NON-NLS-1$
			hashtable.put("pat_appointment_msg", objectToRender.getMessageAppointment().trim()); // Appointment message about the patient //$NON-NLS-1$
			
			// Record number of the patient's first hospital.
			Patient.DossierHopital dossier = objectToRender.getHealthRecordNumberFirstHosp();
			hashtable.put("pat_facility_record_number", dossier.getNomNo());
			// A null manual label becomes "" through defaultString.
			hashtable.put("champ_manuel", StringUtils.defaultString(manualLabel));//$NON-NLS-1$
		
			
		} catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		return hashtable;
	}
	
	/**
	 * Builds the secondary header fields: phone, pharmacy, family names, disability codes,
	 * follow-up date, weight and BMI, GMF and establishment numbers, contact person,
	 * representative and language. Placeholders mark missing data: "-" for a parent or spouse, "."
	 * for contact and representative fields, "0" for representative type, "00-00-00" for
	 * disability codes.
	 */
	public Hashtable<String, String> getAditionalInfoJasper()
	{
		Hashtable<String, String> hashtable = null;
		
		try 
		{
			hashtable = new Hashtable<String, String>();
			List<PatientDrugStore> list = BasePatientDrugStoreDAO.getInstance().findFromPatient(objectToRender);
			
			ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(objectToRender.getPerson(),
					0);
			
			// Same weight and BMI rule as the HTML header, stored below as pat_weight and pat_imc.
			Measurement measurement = BaseMeasurementDAO.getInstance().findLastMeasurement(objectToRender);
			double result = 0;
			String szWeight = "Inconnu";
			String rep = "Inconnu";			
			
			if(measurement != null)
			{
				if(measurement.getWeight().intValue() > 0 & measurement.getHeight().intValue() >0)
				{
					result = measurement.getWeight().doubleValue() / (Math.pow((measurement.getHeight().doubleValue() / 100), 2));
					rep = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
				}
				szWeight = measurement.getWeight().toString();
				
			}
			
			if(cinfo != null)
			{
				// The first type-0 contact of the patient is the main phone; with no such contact,
				// phone and note are blank.
				hashtable.put("pat_phone_patient", cinfo.getFormatedTelephone().equals("") ? "" : cinfo.getFormatedTelephone()); //$NON-NLS-1$
				hashtable.put("pat_phone_patient_note", cinfo.getNote().equals("") ? "" : cinfo.getNote()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				hashtable.put("pat_phone_patient", ""); //$NON-NLS-1$
				hashtable.put("pat_phone_patient_note", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// Only the first drug store linked to the patient is used, for its name and its
			// facility's first phone number.
			if (list.size() > 0)
			{
				hashtable.put("pat_facility", list.get(0).getDrugStore().getCompleteName()); //$NON-NLS-1$
				String facilityPhone = list.get(0).getDrugStore().getHealthCareFacility().getFormatedPhonenumber1(); 
				hashtable.put("pat_facility_phonenumber", facilityPhone.equals("") ? "" : facilityPhone); //$NON-NLS-1$
			}
			else
			{
				hashtable.put("pat_facility", ""); //$NON-NLS-1$
				hashtable.put("pat_facility_phonenumber", "");	 //$NON-NLS-1$
			}	
			
			hashtable.put("pat_father", objectToRender.getFatherName().equals("") ? "-" : objectToRender.getFatherName().trim()); //$NON-NLS-1$ //$NON-NLS-2$
			hashtable.put("pat_mother", objectToRender.getMotherName().equals("") ? "-" : objectToRender.getMotherName().trim()); //$NON-NLS-1$ //$NON-NLS-2$
			hashtable.put("pat_spouse", objectToRender.getSpouseName().equals("") ? "-" : objectToRender.getSpouseName().trim()); //$NON-NLS-1$ //$NON-NLS-2$
			String disCode = objectToRender.getAllDisabilityCodes();
			// No disability code gives the "00-00-00" placeholder.
			hashtable.put("pat_vulnerability_code", disCode.length() == 0 ? "00-00-00" : disCode); //$NON-NLS-1$
			hashtable.put("pat_vulnerability_date", objectToRender.getAllDisabilityDates()); //$NON-NLS-1$
			
			// An unset follow-up location date falls back to today's date.
			Calendar FUDate = objectToRender.getFollowUpLocationDateCalendar();
			String FUDateString = ""; //$NON-NLS-1$
			if (FUDate != null)
				FUDateString = DateUtil.dtoc(FUDate);
			else
				FUDateString = DateUtil.dtoc(Calendar.getInstance());
			hashtable.put("pat_followup_location_date", FUDateString); //$NON-NLS-1$
			// GMF inscription flag, written as its integer value.
			hashtable.put("pat_inscription_gmf", String.valueOf(objectToRender.getIsInscritGMF().intValue())); //$NON-NLS-1$
			
			hashtable.put("pat_weight", szWeight); //$NON-NLS-1$
			hashtable.put("pat_imc", rep); //$NON-NLS-1$
			hashtable.put("pat_creatinine_clearence", objectToRender.getLastCreatinineResult(true)); //$NON-NLS-1$
			
			GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
			
			hashtable.put("global_headerRx", StringUtils.defaultString(pref.getHeaderPrescription()).trim()); //$NON-NLS-1$
			
			// GMF and establishment numbers come from the GMF record. A billing department, when
			// set, replaces the establishment number and supplies the follow-up establishment
			// name.
			Gmf gmf = BaseGmfDAO.getInstance().findGMF();
			
			String noGmf = ""; //$NON-NLS-1$
			String noEtabl = ""; //$NON-NLS-1$
			String nomEtablSuivi = "";
			if (gmf != null)
			{
				noGmf = gmf.getNoGMF();
				noEtabl = gmf.getNoEtablGMF();
			}
			
			if (objectToRender.getDepartmentFacturation() != null)
			{
				noEtabl = objectToRender.getDepartmentFacturation().getCode();
				nomEtablSuivi = objectToRender.getDepartmentFacturation().getName();
			}
				
			
			hashtable.put("global_no_gmf", noGmf); //$NON-NLS-1$
			hashtable.put("global_no_etabl", noEtabl); //$NON-NLS-1$
			hashtable.put("nom_etabl_suivi", nomEtablSuivi); //$NON-NLS-1$
			
			// "." fills any contact or representative value that is missing, and "0" fills the
			// representative type.
			String patContNom = "."; //$NON-NLS-1$
			String patContTel = "."; //$NON-NLS-1$
			String patContLien = "."; //$NON-NLS-1$
			String patReprNom = "."; //$NON-NLS-1$
			String patReprType = "0"; //$NON-NLS-1$
			String patReprNAM = "."; //$NON-NLS-1$
			String patReprAddrCity = "."; //$NON-NLS-1$
			String patReprAddrCountry = "."; //$NON-NLS-1$
			String patReprAddrPC = "."; //$NON-NLS-1$
			String patReprAddrProv = "."; //$NON-NLS-1$
			String patReprStreet = "."; //$NON-NLS-1$
			String patReprTel1 = "."; //$NON-NLS-1$
			String patReprTel2 = "."; //$NON-NLS-1$
			
			if(objectToRender.getPatientContact() != null)
			{
				patContNom = objectToRender.getPatientContact().getName();
				
				// The kinship code picks the label from KINSHIP, so it follows the language last
				// set by setStrings.
				if(objectToRender.getPatientContactLien() != null)
					patContLien = KINSHIP[objectToRender.getPatientContactLien().intValue()];
				
				cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(objectToRender.getPatientContact().getPerson(),
						0);
				// Contact phone, followed by its note in parentheses when the note is non-empty.
				if(cinfo != null)
					patContTel = cinfo.getFormatedTelephone() + ((cinfo.getNote() != null && cinfo.getNote().length() > 0) ? " (" + cinfo.getNote() + ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			hashtable.put("pat_cont_nom", patContNom); //$NON-NLS-1$
			hashtable.put("pat_cont_tel", patContTel); //$NON-NLS-1$
			hashtable.put("pat_cont_lien", patContLien); //$NON-NLS-1$
			
			if(objectToRender.getPatientRepresentant() != null)
			{

				patReprNom = objectToRender.getPatientRepresentant().getName();
				
				if(objectToRender.getPatientRepresentantType() != null)
					patReprType = objectToRender.getPatientRepresentantType().toString();
				
				if(objectToRender.getPatientRepresentant().getHealthInsuranceNumber() != null)
					patReprNAM = objectToRender.getPatientRepresentant().getHealthInsuranceNumber();
				
				// The representative's address fields and phones are read only when an address
				// exists; without one, tel1 and tel2 stay ".".
				Address address = BaseAddressDAO.getInstance().findFirstAddress(objectToRender.getPatientRepresentant().getPerson());
				
				if(address != null)
				{
					if(address.getCity() != null)
						patReprAddrCity = address.getCity().getText();
					
					if(address.getCountry() != null)
						patReprAddrCountry = address.getCountry().getText();
					
					if(address.getPostalCode() != null)
						patReprAddrPC = address.getFormattedPostalCode();
					
					if(address.getProvince() != null)
						patReprAddrProv = address.getProvince().getText();
					
					if(address.getStreet() != null)
						patReprStreet = address.getStreet();
					
					// All type-0 contacts of the representative: the first becomes tel1 without
					// its note, and the second becomes tel2 with its note in parentheses when
					// present.
					List<ContactInformation> contacts = BaseContactInformationDAO.getInstance().findByTypeContactInformation(objectToRender.getPatientRepresentant().getPerson(),
							0);

					if(contacts.size() > 0)
						patReprTel1 = contacts.get(0).getFormatedTelephone();
					
					if(contacts.size() > 1)
						patReprTel2 = contacts.get(1).getFormatedTelephone() + ((contacts.get(1).getNote() != null && contacts.get(1).getNote().length() > 0) ? " (" + contacts.get(1).getNote() + ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			
			hashtable.put("patrepr_nom", patReprNom); //$NON-NLS-1$
			hashtable.put("patrepr_type", patReprType); //$NON-NLS-1$
			hashtable.put("patrepr_nam", patReprNAM); //$NON-NLS-1$
			hashtable.put("patrepr_addr_city", patReprAddrCity); //$NON-NLS-1$
			hashtable.put("patrepr_addr_country", patReprAddrCountry); //$NON-NLS-1$
			hashtable.put("patrepr_addr_postal_code", patReprAddrPC); //$NON-NLS-1$
			hashtable.put("patrepr_addr_province", patReprAddrProv); //$NON-NLS-1$
			hashtable.put("patrepr_addr_street", patReprStreet); //$NON-NLS-1$
			hashtable.put("patrepr_tel1", patReprTel1); //$NON-NLS-1$
			hashtable.put("patrepr_tel2", patReprTel2); //$NON-NLS-1$
			
			hashtable.put("pat_langue", String.valueOf(objectToRender.getPerson().getLanguageCode())); //$NON-NLS-1$
			
		} 
		catch(Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		
		return hashtable;
		
	}
	/**
	 * Wraps the additional-info map as a single line of a Report named "genPatientHeaderTwo". The
	 * column list names only part of the keys the map holds, such as the phone and facility
	 * fields, but not the representative ones.
	 */
	public Report getPatientAditionalInfoJasper()
	{
		Report reportAditionalInfo = new Report("genPatientHeaderTwo", 
				new String []
              			 {
								"pat_facility_phonenumber", //$NON-NLS-1$
								"pat_phone_patient", //$NON-NLS-1$
								"pat_facility", //$NON-NLS-1$
								"pat_father", //$NON-NLS-1$
								"pat_mother", //$NON-NLS-1$
								"pat_spouse", //$NON-NLS-1$
								"pat_vulnerability_code", //$NON-NLS-1$
								"pat_vulnerability_date", //$NON-NLS-1$
								"pat_followup_location_date", //$NON-NLS-1$
								"pat_inscription_gmf", //$NON-NLS-1$
								"pat_weight", //$NON-NLS-1$
								"pat_imc", //$NON-NLS-1$
								"pat_creatinine_clearence", //$NON-NLS-1$
								"global_headerRx", //$NON-NLS-1$
								"global_no_gmf", //$NON-NLS-1$
								"global_no_etabl", //$NON-NLS-1$
								"nom_etabl_suivi" //$NON-NLS-1$
                    			 });
		reportAditionalInfo.addLine(getAditionalInfoJasper());
		return reportAditionalInfo;
		
	}
	
	/**
	 * Walks the current user's section preferences in chain order and renders each section. The
	 * codes map as 0 diagnostics, 1 surgery, 2 allergies, 3 family history, 4 immunization, 5 life
	 * habits, 6 medication and 7 intolerances. Any other code renders "". `from` is passed through
	 * to each renderer. Example: preferences 2, 0, 6 put allergies and medication in column 1 and
	 * diagnostics in column 2.
	 */
	public String [] getOrderedSummaryHtml(int from)
	{
		StringBuffer column1 = new StringBuffer();
		StringBuffer column2 = new StringBuffer();
		
		PatientHtmlPreference htmlPref = BasePatientHtmlPreferenceDAO.getInstance().findFirstPatientHtmlPreference(DossierHibernatePlugin.getCurrentUser());
		
		// i counts every preference, unknown codes included, so an unknown section still takes a
		// turn in the column alternation.
		for (int i = 0; htmlPref != null; htmlPref = htmlPref.getNextPatientHtmlPreference(), i++)
		{
			String htmlSection = ""; //$NON-NLS-1$
			switch(htmlPref.getSection())
			{
				case 2:
					htmlSection = AllergyReportRenderer.getHtml(from, 3, objectToRender, Allergy.TYPE_ALLERGY);
					break;
				case 0:
					htmlSection = DiagnosticReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 3:
					htmlSection = FamilyHistoryReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 4:
					htmlSection = ImmunizationReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 5:
					htmlSection = LifeHabitReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 6:
					htmlSection = MedicationReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 1:
					htmlSection = SurgeryReportRenderer.getHtml(from, 3, objectToRender);
					break;
				case 7:
					htmlSection = AllergyReportRenderer.getHtml(from, 3, objectToRender, Allergy.TYPE_INTOLERANCE);
					break;
					
			}
			// Sections alternate between the two columns
			if (i%2 == 0)
				column1.append(htmlSection);
			else
				column2.append(htmlSection);
		}
		
		return new String [] { column1.toString(), column2.toString() };
	}
	
	/**
	 * Same preference order and section mapping as the HTML version, producing one Report per
	 * known section; unknown codes add nothing, so the list can be shorter than the preference
	 * chain.
	 */
	public ArrayList<Report> getOrderedSummaryJasper(int from)
	{
		ArrayList<Report> arlstAllSummary = new ArrayList<Report>();
		PatientHtmlPreference htmlPref = BasePatientHtmlPreferenceDAO.getInstance().findFirstPatientHtmlPreference(DossierHibernatePlugin.getCurrentUser());
		
		for (; htmlPref != null ; htmlPref = htmlPref.getNextPatientHtmlPreference())
		{
			switch(htmlPref.getSection())
			{
				case 2:
					arlstAllSummary.add(AllergyReportRenderer.getJasper(objectToRender, Allergy.TYPE_ALLERGY));
					break;
				case 0:
					arlstAllSummary.add(DiagnosticReportRenderer.getJasper(objectToRender));
					break;
				case 3:
					arlstAllSummary.add(FamilyHistoryReportRenderer.getJasper(objectToRender));
					break;
				case 4:
					arlstAllSummary.add(ImmunizationReportRenderer.getJasper(objectToRender));
					break;
				case 5:
					arlstAllSummary.add(LifeHabitReportRenderer.getJasper(objectToRender));
					break;
				case 6:
					// Medication is rendered with the patient-summary context and includes patient
					// data, unlike the medication style in getHtml.
					arlstAllSummary.add(MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_SUMMARY, IReportRenderer.WITH_PATIENT, 
							                objectToRender));
					break;
				case 1:
					arlstAllSummary.add(SurgeryReportRenderer.getJasper(objectToRender));
					break;
				case 7:
					arlstAllSummary.add(AllergyReportRenderer.getJasper(objectToRender, Allergy.TYPE_INTOLERANCE));
					break;
					
			}
			
		}
		return arlstAllSummary;
	}
	
	/**
	 * Concatenates each log entry's HTML in the order the DAO returns them; an exception is logged
	 * and gives "".
	 */
	public String getLogPatientHtml()
	{
		String strRep = ""; //$NON-NLS-1$
		
		try 
		{
			List<PatientLog> listPatientLog = BasePatientLogDAO.getInstance().findPatientLogForPatient(objectToRender);
			Iterator<PatientLog> iterator = listPatientLog.iterator();
			StringBuffer strBuffer = new StringBuffer();
			for(;iterator.hasNext();)
			{
				PatientLog patientLog = iterator.next();
				strBuffer.append(patientLog.gethtml());
			}
			// The header is added only when the entries produced some HTML, so a patient with no
			// logs yields "".
			if (strBuffer.length() > 0)
			{
				strBuffer.insert(0, PatientLog.getheader());
				strRep = strBuffer.toString();
			}
					
		} 
		
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		return strRep;
	}
	
	/**
	 * Chooses a layout by style code. 5 gives the two-column summary with no header and 6 the
	 * patient medication list. 7 gives the two-column summary under the general info header, and 9
	 * the patient log. Any other code returns "". For 5 and 7 the style value is also passed as
	 * `from` to the section renderers.
	 */
	public String getHtml(int style)
	{
		String strReturn = ""; //$NON-NLS-1$
		String columns[];
		switch (style)
		{
		case 5:
			columns = getOrderedSummaryHtml(5);
			strReturn = HtmlRenderer.getHtml(columns[0], columns[1], "");
			break;
		case 6:
			strReturn = HtmlRenderer.getHtml(MedicationReportRenderer.getHtml(IReportRenderer.FROM_PATIENT_MEDICATION, IReportRenderer.WITH_PATIENT, objectToRender));
			break;
		case 7:
			columns = getOrderedSummaryHtml(7);
			strReturn = HtmlRenderer.getHtml(columns[0], columns[1], getPatientGeneralInfoHtml());
			break;
		case 9:
			strReturn = HtmlRenderer.getHtml(getLogPatientHtml());
			break;
		default:
			break;
		}
		return strReturn;
	}
	
}
