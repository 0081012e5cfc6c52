/*
 * Renders an encounter's blood-pressure readings in two forms: HTML table rows and lines of a
 * Jasper Report. Both static entry points ask the DAO for the encounter's first reading and follow
 * getNextBloodPressure until it returns null. Each reading is wrapped in a new renderer that emits
 * one row. The column labels are static strings from Messages. getJasper reloads them in the
 * encounter's language, and that choice stays in effect for later HTML calls. addJasperRow writes
 * into the static report that getJasper creates just before its loop.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Calendar;
import java.util.Hashtable;

public class BloodPressureReportRenderer implements IReportRenderer {

	/**
	 * These label fields start in the default language of Messages and are shared by every
	 * instance. setStrings replaces all six at once.
	 */
	private static String TENSION_ARTERIELLE = Messages.getString("BloodPressure.TENSION_ARTERIELLE");

	private static String TENSION = Messages.getString("BloodPressure.TENSION");

	private static String PULSATION = Messages.getString("BloodPressure.PULSATION");

	private static String HEURE = Messages.getString("BloodPressure.HEURE");

	private static String NOTE = Messages.getString("BloodPressure.NOTE");

	private static String AUCUN = Messages.getString("BloodPressure.AUCUN");

	public static void setStrings(int language) {
		TENSION_ARTERIELLE = Messages.getString("BloodPressure.TENSION_ARTERIELLE", language);
		TENSION = Messages.getString("BloodPressure.TENSION", language);
		PULSATION = Messages.getString("BloodPressure.PULSATION", language);
		HEURE = Messages.getString("BloodPressure.HEURE", language);
		NOTE = Messages.getString("BloodPressure.NOTE", language);
		AUCUN = Messages.getString("BloodPressure.AUCUN", language);
	}

	/**
	 * Left null by the no-argument constructor. The instance getHtml and addJasperRow need a
	 * renderer built with a reading.
	 */
	private BloodPressure objectToRender;
	
	public BloodPressureReportRenderer() {
	}
	
	public BloodPressureReportRenderer(BloodPressure bloodPressure) {
		this.objectToRender = bloodPressure;
	}

	/**
	 * Emits a spacer row, a shaded title row, a row of four labels one font size smaller than the
	 * title, and a rule. Every full-width cell spans 20 columns, matching the 2+2+2+14 cells of
	 * each reading row.
	 */
	public static String getHeader(int from, int with) {
		String ls_String = "<tr><td colspan='20'>&nbsp;</td></tr>"+ 
			 "<tr>" + 
			 "		<td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() +"'><b>" + TENSION_ARTERIELLE + "</b></td>" + 		
			 "</tr><tr>" + 
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + TENSION +"</b></font></td>" +
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + PULSATION +"</b></font></td>" + 
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + HEURE +"</b></font></td>" + 
			 "<td colspan='14'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + NOTE +"</b></font></td>" +
			 "</tr><tr>" + 
			 "<td colspan='20'><hr></td>" +		
			 "</tr>";
		 return ls_String;
	}
	
  public String getHtml(int from, int with)
	{
		String html;
		java.util.Calendar date = objectToRender.getTimeVitalSignCalendar();
		
		// The time is zero-padded by adding 100 and keeping the last two digits: hour 7 gives
		// "107", then "07"; minute 45 gives "145", then "45". The note is escaped, then carriage
		// returns are dropped before newlines become <br>, so a CRLF pair yields a single break.
		html =
		"<tr valign='top'>" + 
		"<td colspan='2' ><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
		objectToRender.getSystolic().toString() + "/" + objectToRender.getDiastolic().toString() + "</font></td>" +
		"<td colspan='2' ><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
		objectToRender.getPulse().toString() + "</font></td>" +
		"<td colspan='2' ><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
		Integer.toString((date.get(Calendar.HOUR_OF_DAY))+100).substring(1,3) + ":" + Integer.toString(date.get(Calendar.MINUTE)+100).substring(1,3) + "</font></td>" +
		"<td colspan='14'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
		escapeHtml(objectToRender.getNote()).replaceAll("\r","").replaceAll("\n", "<br>") +"</font></td>" + 
		"</tr>"; 
		
		return html;
	}

	/**
	 * Replaces "&" first, so the entities made by the later replacements are not escaped a second
	 * time. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
  
    /**
     * Fills one line with the four labels, repeated on every row, plus this reading's values. When
     * the reading has no time, the current time is used. The note goes in without the escaping
     * getHtml applies.
     */
    private void addJasperRow(int from, int with){
  	
  	java.util.Calendar date = objectToRender.getTimeVitalSignCalendar();
  	if (date == null)
  		date = Calendar.getInstance();
  	
  	Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
  	hashTableSum.put("bloodpresdetail_title", TENSION_ARTERIELLE);
  	hashTableSum.put("bloodpresdetail_subtitle1",TENSION);
  	hashTableSum.put("bloodpresdetail_subtitle2",PULSATION);
  	hashTableSum.put("bloodpresdetail_subtitle3",HEURE);
  	hashTableSum.put("bloodpresdetail_subtitle4",NOTE);
  	hashTableSum.put("bloodpresdetail_detail1",objectToRender.getSystolic().toString() + "/" + objectToRender.getDiastolic().toString());
  	hashTableSum.put("bloodpresdetail_detail2",objectToRender.getPulse().toString());
  	hashTableSum.put("bloodpresdetail_detail3", Integer.toString((date.get(Calendar.HOUR_OF_DAY))+100).substring(1,3) + ":" + Integer.toString(date.get(Calendar.MINUTE)+100).substring(1,3));
  	hashTableSum.put("bloodpresdetail_detail4", objectToRender.getNote());
  	
  	// Only getJasper calls this, after it has assigned a new report to the static field.
  	bloodPresEncounterReport.addLine(hashTableSum);
	
    }
	
	/**
	 * Returns an empty string when the examination right is missing. With the right, the header is
	 * written unless the call comes from encounter details and there is no reading. In any other
	 * context, an encounter without readings shows the header and one row with the "none" label.
	 * Any exception is logged, and the HTML built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor)
	{
		StringBuffer html = new StringBuffer();
		try
		{
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
			
				BloodPressure bloodPressure =  BaseBloodPressureDAO.getInstance().findFirstBloodPressure(encounterAnchor);
				
				if (from != FROM_ENCOUNTER_DETAILS || (from == FROM_ENCOUNTER_DETAILS && bloodPressure != null)) {
				
					html.append(getHeader(from, with));
					if (bloodPressure == null)
						html.append( "<tr valign='top'>" + 
						"<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"+ AUCUN +"</font></td>" + 
						"</tr>" );
					
					while(bloodPressure != null)
					{
						BloodPressureReportRenderer bloodPresRenderer = new BloodPressureReportRenderer(bloodPressure);			
						html.append(bloodPresRenderer.getHtml(from, with));

						bloodPressure = bloodPressure.getNextBloodPressure();
					}
				}
			}
			else
			{
				html.append("");
			}
			
		}catch(Exception e)
		{
			LibPlugin.log("Erreur", e);
		}
		
		
		return html.toString();
	}
	
	/**
	 * Shared across calls. Each getJasper call replaces it before adding lines, and that call
	 * returns it.
	 */
	private static Report bloodPresEncounterReport;
	
	/**
	 * Switches the labels to the encounter's language first, so the titles on every line use that
	 * language. The report is created with its nine column keys before the permission check, so a
	 * missing right or a caught exception still returns a report, empty or partly filled, never
	 * null.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor)
	{
		setStrings(encounterAnchor.getEncounter().getLanguage());
		
		bloodPresEncounterReport = null;
			
		bloodPresEncounterReport = new Report("EncounterBloodPresDetail", new String[]{"bloodpresdetail_title",
    			"bloodpresdetail_subtitle1",
    			"bloodpresdetail_subtitle2",
    			"bloodpresdetail_subtitle3",
    			"bloodpresdetail_subtitle4",
    			"bloodpresdetail_detail1",
    			"bloodpresdetail_detail2",
    			"bloodpresdetail_detail3",
    			"bloodpresdetail_detail4"});
		
		try
		{
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination())
			{
			
				BloodPressure bloodPressure =  BaseBloodPressureDAO.getInstance().findFirstBloodPressure(encounterAnchor);
				
				while(bloodPressure != null)
				{
					BloodPressureReportRenderer bloodPresRenderer = new BloodPressureReportRenderer(bloodPressure);			
					bloodPresRenderer.addJasperRow(from, with);

					bloodPressure = bloodPressure.getNextBloodPressure();
				}
			}
		}catch(Exception e)
		{
			LibPlugin.log("Erreur", e);
		}
		
		
		return bloodPresEncounterReport;
	}
	
}
