/*
 * Builds a string map of fields for a Jasper report about one appointment day: its date, weekday
 * text, professional name and a summary of the day's periods that are not deleted. getHtml returns
 * an empty string, so this renderer is only useful through the Jasper map.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.util.Hashtable;
import java.util.List;

public class AppointmentDateReportRenderer implements IReportRenderer{

	private final AppointmentDate objectToRender;
	
	public AppointmentDateReportRenderer(AppointmentDate appointmentDate) {
		this.objectToRender = appointmentDate;
	}

	public String getHtml(int from, int with) {
		return "";
	}
	
	/**
	 * Returns null instead of the map when the day has no periods that are not deleted. Each
	 * period adds at least "(" to the summary, so the summary is empty only in that case.
	 */
	public Hashtable<String, String> getAppointmentDateFullInfoJasper() {
		Professionnal prof = objectToRender.getProfessionnal();
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put("appt_date",DateUtil.dtoc(objectToRender.getDateCalendar()));
		// Subtracts one so that a dayOfWeek of 1 reads the first entry of the zero-based text
		// array.
		hashtable.put("appt_day_of_week",AppointmentDateWeekTemplate.DAY_OF_WEEK_TEXT[objectToRender.getDateCalendar().dayOfWeek-1]);
		hashtable.put("appt_prof",prof.getName());
		
		List<AppointmentPeriod> listperiod = objectToRender.getDateTemplate().getPeriods().getNotDeleted();
		String detailsDuJour = "";
		
		for(AppointmentPeriod period : listperiod)
		{	
			String periodCode;
        	
        	// Short code for each period type
        	switch(period.getType()){
        		
    		case 0:
    			periodCode = "N";
    			break;
    		case 1:
    			periodCode = "S";
    			break;
    		case 2:
    			periodCode = "R";
    			break;
    		case 3:
    			periodCode = "P";
    			break;
    		case 4:
    			periodCode = "S";
    			break;
    		case 5:
    			periodCode = "NV";
    			break;
    		case 6:
    			periodCode = "V";
    			break;
    		case 7:
    			periodCode = "A";
    			break;
    		default:
    			periodCode = " ";
    			break;
    			
    		}
			
			
			// Each period adds its code, then its start and end hours inside parentheses joined by
			// a hyphen, then a space. Periods keep the order of the list.
			detailsDuJour = detailsDuJour + periodCode + "(" + period.getStartTimeHour(true) + "-" + period.getEndTimeHour(true) + ") ";
		}
		
		
		// The period summary is stored under the appt_user_name key.
		hashtable.put("appt_user_name",detailsDuJour);
		
		if (detailsDuJour.length() == 0){ 
			return null;	
		}else{ 
			return hashtable;	
		}
		
	}
}
