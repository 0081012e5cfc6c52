/*
 * Renders an encounter's body-temperature readings as HTML table rows or as lines of a Jasper
 * Report. Both static entry points get the first reading from the DAO and follow
 * getNextBodyTemperature until it returns null. Each reading gets a fresh renderer that emits its
 * own row. The labels are static strings from Messages. getJasper resets them to the encounter's
 * language, and they stay that way for later calls. addJasperRow adds to the static report that
 * getJasper builds just before walking the readings.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.BodyTemperature;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Calendar;
import java.util.Hashtable;

public class BodyTemperatureReportRenderer implements IReportRenderer{

	/**
	 * These shared label fields start in the default language of Messages. setStrings overwrites
	 * all six together for the given language.
	 */
	private static String TEMPERATURE = Messages.getString("BodyTemperature.TEMPERATURE");

	private static String DEGRE = Messages.getString("BodyTemperature.DEGRE");

	private static String TYPE = Messages.getString("BodyTemperature.TYPE");

	private static String HEURE = Messages.getString("BodyTemperature.HEURE");

	private static String NOTE = Messages.getString("BodyTemperature.NOTE");

	private static String AUCUN = Messages.getString("BodyTemperature.AUCUN");

	public static void setStrings(int language) {
		TEMPERATURE = Messages.getString("BodyTemperature.TEMPERATURE", language);
		DEGRE = Messages.getString("BodyTemperature.DEGRE", language);
		TYPE = Messages.getString("BodyTemperature.TYPE", language);
		HEURE = Messages.getString("BodyTemperature.HEURE", language);
		NOTE = Messages.getString("BodyTemperature.NOTE", language);
		AUCUN = Messages.getString("BodyTemperature.AUCUN", language);
	}

	/**
	 * Null when the no-argument constructor is used. The instance methods read it and need a
	 * renderer built with a reading.
	 */
	private BodyTemperature objectToRender;
	
	public BodyTemperatureReportRenderer() {
	}
	
	public BodyTemperatureReportRenderer(BodyTemperature bodyTemperature) {
		this.objectToRender = bodyTemperature;
	}
	
	/**
	 * Writes a spacer row, a shaded 20-column title and labels for four columns one font size
	 * smaller. The label cells span 2+2+2+10 columns, matching the cells of each reading row.
	 */
	public static String getHeader(int from, int with)
	{
		 String ls_String = "<tr><td colspan='20'>&nbsp;</td></tr>"+ 
			 "<tr><td colspan='20'  bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + TEMPERATURE +"</b></font></td>" +
			 "</tr><tr>" + 
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + DEGRE + "</b></font></td>" + 
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + TYPE + "</b></font></td>" +
			 "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + HEURE + "</b></font></td>" +
			 "<td colspan='10'><font size='" + (DossierHibernatePlugin.getTitleSize() -1) + "'><b>" + NOTE + "</b></font></td>" +
			 "</tr><tr>" + 
			 "<td colspan='20'><hr></td>" +		
			 "</tr>";
		 return ls_String;		
	}

  public String getHtml(int from, int with)
	{
		String html;
		
		java.util.Calendar date = objectToRender.getTimeVitalSignCalendar();
		
		// The type column indexes BODY_TEMPERATURE_TYPE with the reading's stored type number. The
		// time is padded by adding 100 and keeping two digits: 9:03 gives "109" and "103", shown
		// as "09:03". The note is escaped, then "\r" is removed before "\n" becomes <br>, so
		// Windows line ends give one break each.
		html = "<tr valign='top'>" +
			"<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + objectToRender.getBodyTemperature().toString() + "</font></td>" +
			"<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + BodyTemperature.BODY_TEMPERATURE_TYPE[objectToRender.getBodyTemperatureType().intValue()] +"</font></td>" +
			"<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
			Integer.toString((date.get(Calendar.HOUR_OF_DAY))+100).substring(1,3) + ":" + Integer.toString(date.get(Calendar.MINUTE) +100).substring(1,3) + "</font></td>" +
			"<td colspan='10'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + 
			escapeHtml(objectToRender.getNote()).replaceAll("\r","").replaceAll("\n", "<br>") +"</font></td>" +
			"</tr>"; 
		
		return html;
	}

	/**
	 * Escapes "&" before the other characters, so the "&" inside "&lt;" and the other new entities
	 * is not turned into "&amp;".
	 */
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

  /**
   * Builds one line holding the four labels and this reading's values. A missing time falls back
   * to the current time. The first column label here is the TEMPERATURE label, while the HTML
   * header uses DEGRE. The note is passed raw, without the escaping used for HTML.
   */
  private void addJasperRow(int from, int with){
	  	
	  	java.util.Calendar date = objectToRender.getTimeVitalSignCalendar();
	  	if (date == null)
	  		date = Calendar.getInstance();
	  	
	  	Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
	  	hashTableSum.put("bodytempdetail_title", TEMPERATURE);
	  	hashTableSum.put("bodytempdetail_subtitle1", TEMPERATURE);
	  	hashTableSum.put("bodytempdetail_subtitle2", TYPE);
	  	hashTableSum.put("bodytempdetail_subtitle3", HEURE);
	  	hashTableSum.put("bodytempdetail_subtitle4", NOTE);
	  	hashTableSum.put("bodytempdetail_detail1",objectToRender.getBodyTemperature().toString());
	  	hashTableSum.put("bodytempdetail_detail2",BodyTemperature.BODY_TEMPERATURE_TYPE[objectToRender.getBodyTemperatureType().intValue()]);
	  	hashTableSum.put("bodytempdetail_detail3", Integer.toString((date.get(Calendar.HOUR_OF_DAY))+100).substring(1,3) + ":" + Integer.toString(date.get(Calendar.MINUTE)+100).substring(1,3));
	  	hashTableSum.put("bodytempdetail_detail4", objectToRender.getNote());
	  	
	  	// Only getJasper calls this, after it has assigned a fresh report to the static field.
	  	bodyTempEncounterReport.addLine(hashTableSum);
    }
    
	/**
	 * Without the examination right the result is an empty string. With it, the header is skipped
	 * only when the call comes from encounter details and no reading exists. In other contexts an
	 * empty list shows the header plus one row with the "none" label. A caught exception is
	 * logged, and whatever HTML was built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor)
	{
		StringBuffer html = new StringBuffer();
		try
		{
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination())
			{
				BodyTemperature bodyTemperature =  BaseBodyTemperatureDAO.getInstance().findFirstBodyTemperature(encounterAnchor);

				if (from != FROM_ENCOUNTER_DETAILS || (from == FROM_ENCOUNTER_DETAILS && bodyTemperature != null)) {
					html.append(getHeader(from, with));
					if (bodyTemperature == null)
						html.append( "<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" +AUCUN +"</font></td></tr>" );
					
					while(bodyTemperature != null)
					{
						BodyTemperatureReportRenderer bodyTemperatureRenderer = new BodyTemperatureReportRenderer(bodyTemperature);
						html.append(bodyTemperatureRenderer.getHtml(from, with));
						bodyTemperature = bodyTemperature.getNextBodyTemperature();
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
	 * Shared by every call. Each getJasper call replaces it before adding lines, and that call
	 * returns it.
	 */
	private static Report bodyTempEncounterReport;
	
	/**
	 * Sets the labels to the encounter's language before any line is built. The report and its
	 * nine keys exist before the permission check, so a missing right or a caught exception
	 * returns an empty or partly filled report, never null.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor)
	{
		setStrings(encounterAnchor.getEncounter().getLanguage());
		
		bodyTempEncounterReport = null;
			
		bodyTempEncounterReport = new Report("EncounterBodyTempDetail", new String[]{"bodytempdetail_title",
    			"bodytempdetail_subtitle1",
    			"bodytempdetail_subtitle2",
    			"bodytempdetail_subtitle3",
    			"bodytempdetail_subtitle4",
    			"bodytempdetail_detail1",
    			"bodytempdetail_detail2",
    			"bodytempdetail_detail3",
    			"bodytempdetail_detail4"});
		
		try
		{
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination())
			{
			
				BodyTemperature bodyTemperature =  BaseBodyTemperatureDAO.getInstance().findFirstBodyTemperature(encounterAnchor);
				
				while(bodyTemperature != null)
				{
					BodyTemperatureReportRenderer bodyTempRenderer = new BodyTemperatureReportRenderer(bodyTemperature);			
					bodyTempRenderer.addJasperRow(from, with);

					bodyTemperature = bodyTemperature.getNextBodyTemperature();
				}
			}
		}catch(Exception e)
		{
			LibPlugin.log("Erreur", e);
		}
		
		
		return bodyTempEncounterReport;
	}	
}
