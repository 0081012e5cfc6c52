/*
 * Builds a flat map of appointment fields for a Jasper report. The professional's name and phone,
 * the date, weekday, start, end and length are set for every appointment. An appointment with an
 * id then gets its booking stamp, times seen and arrived, modifying user, status, note and billed
 * amount. One without an id gets blank strings and appt_is_empty set to "true". Both paths end by
 * adding the image path under the application's install location. Contact details and the
 * modifying user are read through DAO singletons during the call.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.hibernate.print.Print;

import java.util.Calendar;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;

public class AppointmentReportRenderer implements IReportRenderer{

	private final Appointment objectToRender;
	
	public AppointmentReportRenderer(Appointment appointment) {
		this.objectToRender = appointment;
	}

	public String getHtml(int from, int with) {
		return "";
	}
	
	/**
	 * Every value is a string. Objects are turned into text with StringBuilder.append, so a
	 * Boolean becomes "true" or "false" and a null object becomes "null".
	 */
	public Hashtable<String, String> getAppointmentFullInfoJasper()
	{
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		
		hashtable.put("appt_prof",objectToRender.getDate().getProfessionnal().getName());
		
		// Looks up the professional's first contact record of type 0. A Hashtable rejects null
		// values, so when there is no contact the phone key gets an empty string, and the report
		// always finds the key.
		ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(objectToRender.getDate().getProfessionnal().getPerson(), 0);  
		if(cinfo != null)
			hashtable.put("professionnal_phone_number",cinfo.getFormatedTelephone());
		else
			hashtable.put("professionnal_phone_number","");
		
		hashtable.put("appt_date",DateUtil.dtoc(objectToRender.getDate().getDateCalendar()));
		hashtable.put("appt_day_of_week",AppointmentDateWeekTemplate.DAY_OF_WEEK_TEXT[objectToRender.getDate().getDateCalendar().dayOfWeek-1]);
		hashtable.put("appt_start_time",DateUtil.convertTimeToString(objectToRender.getStartTime(), true));
		hashtable.put("appt_end_time",DateUtil.convertTimeToString(objectToRender.getEndTime(), true));
	
		// The length is end minus start in the same time units, passed through the same formatter
		// as the start and end times.
		hashtable.put("appt_length",DateUtil.convertTimeToString(new Integer(objectToRender.getEndTime()-objectToRender.getStartTime()), true));
		
		// The branch taken when the id is null fills the same keys with blanks. It also sets
		// pat_img_path, which only that branch sets.
		if (objectToRender.getId() != null)
		{	
			
			String apptType = TypeAppointment.getTypeAppointment(objectToRender.getTypeAppointment().getId()).getCode();
			hashtable.put("appt_type",apptType);
		
			java.util.Calendar cal = 	Calendar.getInstance();
			
			// The reservation stamp is the last modification time when one is set, otherwise the
			// creation time. Both are read as epoch milliseconds.
			if(objectToRender.getDateModification() != null)
			{
				cal.setTimeInMillis(objectToRender.getDateModification());
			}
			else
			{
				cal.setTimeInMillis(objectToRender.getDateCreation());
			}
			
			hashtable.put("appt_reserve_date",DateUtil.dtoc(cal));
			
			// Pads the hour and minute to two digits each, so 9:05 becomes "09:05".
			hashtable.put("appt_reserve_time",new StringBuilder(String.valueOf(DateUtil.padL(cal.get(Calendar.HOUR_OF_DAY),2))).append(":").append(DateUtil.padL(cal.get(Calendar.MINUTE),2)).toString());
			
			hashtable.put("appt_seen_time", DateUtil.convertTimeToString (objectToRender.getSeenTime(),true));
			
			hashtable.put("appt_arrived_time", DateUtil.convertTimeToString(objectToRender.getArrivedTime(), true));
			
			User user = BaseUserDAO.getInstance().get(objectToRender.getIdModificationUser());
		
			hashtable.put("appt_user_name",user.getName());
			
			hashtable.put("appt_note",objectToRender.getNote());
			
			// Status values are stored as their text form, so the report compares strings, not
			// numbers.
			hashtable.put("appt_patient_status",new StringBuilder().append(objectToRender.getPatientStatus()).toString());
			
			hashtable.put("appt_status",new StringBuilder().append(objectToRender.getStatus()).toString());
			
			hashtable.put("appt_annual_exam",new StringBuilder().append(objectToRender.getIsAnnualExam()).toString());
			
			hashtable.put("appt_type_appt", objectToRender.getTypeAppointment().getCode());
			
			hashtable.put("appt_is_empty", "false");
			
			// The billed amount is formatted with two decimals. The empty branch uses the bare
			// string "0".
			hashtable.put("fact_montant", MyNumberUtils.doubleToString2Dec(objectToRender.montantFacture()));

		}
		else
		{
			hashtable.put("appt_type","");
			hashtable.put("appt_reserve_date","");
			hashtable.put("appt_reserve_time","");
			hashtable.put("appt_user_name","");
			hashtable.put("appt_seen_time","");
			hashtable.put("appt_arrived_time","");
			hashtable.put("appt_note", "");
			hashtable.put("appt_patient_status","");
			hashtable.put("appt_status","");
			hashtable.put("appt_annual_exam","");
			hashtable.put("appt_type_appt","");
			hashtable.put("pat_img_path", Print.getPrintLogoPath());
			hashtable.put("appt_is_empty", "true");
			
			hashtable.put("fact_montant", "0");
			
		}
		

		// The relative file name is appended straight to the path of the install location's URL.
		String imagePath = Platform.getInstallLocation().getURL().getPath()+ "appointment_report/3876_Page_1.gif";
		
		
		
		hashtable.put("path_image_gmf",imagePath);
		
		return hashtable;
	}
}
