/*
 * A view of a patient image's stored fields without the picture. It exposes the two stored
 * millisecond dates as Calendars and loads the full PatientImage with the same id when needed.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfo;

import java.util.Calendar;

public class PatientImageInfo extends BasePatientImageInfo
{
	private static final long serialVersionUID = 1L;
	
	public PatientImageInfo()
	{
		super();
	}
	
	public PatientImageInfo (Integer id) 
	{
		super(id);
	}
	
	public PatientImageInfo (Integer id, Patient patient, Integer documentType, Integer result, String name, Long dateScanned, Long documentDate) 
	{
		super(id, patient, documentType, result, name, dateScanned, documentDate);
	}

	/**
	 * Null when no date is stored; the document date getter below works the same way.
	 */
	public Calendar getDateScannedCalendar()
	{
		Calendar cal = null;
		if (getDateScanned() != null)
		{
			cal = DateUtil.getDateFromLong(super.getDateScanned());
		}

		return cal;
	}

	public Calendar getDocumentDateCalendar()
	{
		Calendar cal = null;
		if (getDocumentDate() != null)
		{
			cal = DateUtil.getDateFromLong(super.getDocumentDate());
		}

		return cal;
	}
	
	/**
	 * Does a fresh DAO lookup by this record's id on each call.
	 */
	public PatientImage getPatientImage()
	{
		return BasePatientImageDAO.getInstance().get(getId());
	}
}
