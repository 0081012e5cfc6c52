/*
 * Represents a patient's scanned document as a persistent entity that can also be opened as an
 * Eclipse editor input. It converts stored millisecond dates to and from Calendars truncated to
 * midnight, checks required fields in valid() and keeps a lazily loaded list of linked
 * PatientImageProfessionnal entries. save() writes the image and then runs that list's
 * doOperations. Entries are added through addImageProfessionnal, which links each one back to its
 * image and marks it new. createTreatingProfessionalImageBridge adds entries for the patient's
 * treating or other professional when they are not yet linked.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientImage;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class PatientImage extends BasePatientImage implements IEditorInput
{
	// CONSTANTES TRADUIT
	private static final String SO = Messages.getString("PatientImage.SO"); //$NON-NLS-1$
	private static final String NORMAL = Messages.getString("PatientImage.NORMAL"); //$NON-NLS-1$
	private static final String ANORMAL = Messages.getString("PatientImage.ANORMAL"); //$NON-NLS-1$
	private static final String TRES_ANORMAL = Messages.getString("PatientImage.TRES_ANORMAL"); //$NON-NLS-1$
	private static final String PARAMEDICAL = Messages.getString("PatientImage.PARAMEDICAL"); //$NON-NLS-1$
	private static final String CONSULTATION = Messages.getString("PatientImage.CONSULTATION"); //$NON-NLS-1$
	private static final String BIOCHIMIE = Messages.getString("PatientImage.BIOCHIMIE"); //$NON-NLS-1$
	private static final String HEMATOLOGIE = Messages.getString("PatientImage.HEMATOLOGIE"); //$NON-NLS-1$
	private static final String RADIOLOGIE = Messages.getString("PatientImage.RADIOLOGIE"); //$NON-NLS-1$
	private static final String CARDIOLOGIE = Messages.getString("PatientImage.CARDIOLOGIE"); //$NON-NLS-1$
	private static final String PNEUMOLOGIE = Messages.getString("PatientImage.PNEUMOLOGIE"); //$NON-NLS-1$
	private static final String PATHOCYTO = Messages.getString("PatientImage.PATHOCYTO"); //$NON-NLS-1$
	private static final String AUTRES_EXAMEN = Messages.getString("PatientImage.AUTRES_EXAMEN"); //$NON-NLS-1$
	private static final String DOSSIER_ARCHIVE = Messages.getString("PatientImage.DOSSIER_ARCHIVE"); //$NON-NLS-1$
	private static final String DOSSIER_VISITE = Messages.getString("PatientImage.DOSSIER_VISITE"); //$NON-NLS-1$
	private static final String ENTREZ_UN_PATIENT = Messages.getString("PatientImage.ENTREZ_UN_PATIENT"); //$NON-NLS-1$
	private static final String ENTREZ_UN_PROFESSSIONEL = Messages.getString("PatientImage.ENTREZ_UN_PROFESSSIONEL"); //$NON-NLS-1$
	private static final String ENTREZ_UNE_DATE_DEXAMEN = Messages.getString("PatientImage.ENTREZ_UNE_DATE_DEXAMEN"); //$NON-NLS-1$
	private static final String ENTREZ_UN_NOM = Messages.getString("PatientImage.ENTREZ_UN_NOM"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Rebuilt on each valid() call and read through getErrors(); it stays empty until valid() has
	 * run.
	 */
	private String szErrors = "";

	/**
	 * Indexed by the *_RESULT constants, so RESULT_NAME[NORMAL_RESULT] is the NORMAL label.
	 */
	public static final String[] RESULT_NAME =
	{
			SO, NORMAL, ANORMAL, TRES_ANORMAL };

	/**
	 * Indexed by the DOCUMENT_TYPE_* constants 0 to 10, so DOCUMENT_TYPE_RADIOLOGY (4) picks the
	 * RADIOLOGIE label; the array order and the constants must stay in step when a type is added.
	 */
	public static final String[] DOCUMENT_TYPE_NAME =
	{
			PARAMEDICAL, CONSULTATION, BIOCHIMIE, HEMATOLOGIE, RADIOLOGIE, CARDIOLOGIE, PNEUMOLOGIE, PATHOCYTO, AUTRES_EXAMEN, DOSSIER_ARCHIVE, DOSSIER_VISITE };

	public static final int DOCUMENT_TYPE_PARAMEDICAL = 0;

	public static final int DOCUMENT_TYPE_CONSULTATION = 1;

	public static final int DOCUMENT_TYPE_BIOCHEMICAL = 2;

	public static final int DOCUMENT_TYPE_HEMATOLOGY = 3;

	public static final int DOCUMENT_TYPE_RADIOLOGY = 4;

	public static final int DOCUMENT_TYPE_CARDIOLOGY = 5;

	public static final int DOCUMENT_TYPE_PNEUMOLOGY = 6;

	public static final int DOCUMENT_TYPE_PATHOLOGY_CYTOLOGY = 7;
	
	public static final int DOCUMENT_TYPE_OTHERS = 8;

	public static final int DOCUMENT_TYPE_DOSSIER_ARCHIVE = 9;

	public static final int DOCUMENT_TYPE_VISITE = 10;

	public static final int SO_RESULT = 0;

	public static final int NORMAL_RESULT = 1;

	public static final int ANORMAL_RESULT = 2;

	public static final int VERY_ANORMAL_RESULT = 3;

	/**
	 * Null until the first call to getListImageProfessionnal creates it.
	 */
	private StatusList<PatientImageProfessionnal> lstProf;

	public PatientImage()
	{
		super();
	}

	public PatientImage(Integer id)
	{
		super(id);
	}

	public PatientImage(Integer id, Patient patient, byte [] picture, Integer documentType, Integer result, String name, Long dateScanned, Long documentDate)
	{
		super(id, patient, picture, documentType, result, name, dateScanned, documentDate);
	}

	/**
	 * Defaults for a new record: empty name, the "others" type and the SO result. Both dates are
	 * set to today at midnight because the calendar setters truncate the time.
	 */
	public void initialize()
	{
		setName(new String());
		setDocumentType(new Integer(PatientImage.DOCUMENT_TYPE_OTHERS));
		setResult(new Integer(PatientImage.SO_RESULT));
		setDateScannedCalendar(Calendar.getInstance());
		setDocumentDateCalendar(Calendar.getInstance());
	}

	/**
	 * Returns null when no scan date is stored; otherwise DateUtil builds a Calendar from the
	 * stored milliseconds.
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

	/**
	 * Truncates the given Calendar in place before storing its milliseconds, so the caller's
	 * object changes too; for example 14:35:20.500 becomes 00:00:00.000 of the same day in that
	 * Calendar's time zone. A null argument clears the stored date.
	 */
	public void setDateScannedCalendar(Calendar date)
	{
		if (date != null)
		{
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.HOUR_OF_DAY, 0);
			super.setDateScanned(new Long(date.getTimeInMillis()));
		}
		else
		{
			super.setDateScanned(null);
		}
	}

	/**
	 * Same conversion as getDateScannedCalendar, applied to the document date.
	 */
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
	 * Same midnight truncation as setDateScannedCalendar, which also changes the caller's
	 * Calendar.
	 */
	public void setDocumentDateCalendar(Calendar date)
	{
		if (date != null)
		{
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.HOUR_OF_DAY, 0);
			super.setDocumentDate(new Long(date.getTimeInMillis()));
		}
		else
		{
			super.setDocumentDate(null);
		}
	}

	/**
	 * The image is written first, so it already exists when the professional list's doOperations
	 * runs.
	 */
	public void save()
	{
		BasePatientImageDAO.getInstance().saveOrUpdate(this);
		getListImageProfessionnal().doOperations();
	}

	/**
	 * Returns false if any check fails. Each failing check appends its message instead of
	 * stopping, so getErrors can report several problems at once.
	 */
	public boolean valid()
	{
		boolean valid = true;
		szErrors = new String();
		// Without a patient, the professional checks are skipped because they read the patient.
		if (getPatient() == null)
		{
			szErrors = ENTREZ_UN_PATIENT + '\r';
			valid = false;
		}

		else if (getPatient().getTreatingProfessionnal() == null && getListImageProfessionnal().getAll().size() == 0)
		{
			// A patient without a treating professional needs at least one linked professional
			// entry.
			szErrors += ENTREZ_UN_PROFESSSIONEL + '\r';
			valid = false;
		}
		else if (getListImageProfessionnal().getAll().size() > 0)
		{
			// Only the first linked entry is validated, and its own error text is appended.
			PatientImageProfessionnal imageProfessionnal = (PatientImageProfessionnal) getListImageProfessionnal().getAll().get(0);

			if (!imageProfessionnal.valid())
			{
				szErrors += imageProfessionnal.getErrors();
				valid = false;
			}
		}

		// Checked whatever the patient checks found.
		if (getDocumentDate() == null)
		{
			szErrors += ENTREZ_UNE_DATE_DEXAMEN;
			valid = false;
		}
		// The name is trimmed first, so a name made only of spaces fails this check.
		if(getName().trim().length()==0)
		{
			szErrors += ENTREZ_UN_NOM+'\r';
			valid = false;
		}

		return valid;
	}

	public String getErrors()
	{
		return szErrors;
	}

	/**
	 * Links the entry to this image before adding it, then flags it new through setNew.
	 */
	public void addImageProfessionnal(PatientImageProfessionnal prof)
	{
		prof.setPatientImage(this);
		getListImageProfessionnal().add(prof);
		prof.setNew();
	}

	/**
	 * Created on the first call and filled from the DAO only when this image has an id, so an
	 * unsaved image starts with an empty list. If the lookup throws, the error is logged and the
	 * list keeps whatever it holds; it is not reloaded on later calls. If the constructor itself
	 * throws, null is returned and the next call tries again.
	 */
	public StatusList getListImageProfessionnal()
	{
		try
		{
			if (lstProf == null)
			{
				lstProf = new StatusList(false);
				if (getId() != null)
				{
					lstProf.add(BasePatientImageProfessionnalDAO.getInstance().findByPatientImage(this));
				}
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("erreur", e);
		}
		return lstProf;
	}

	public void setImageAsSeen()
	{
	}

	/**
	 * Copies the fields and picture onto item, then gives item a new copy of each professional
	 * entry. The setPatientImage(this) on each copy is overridden when item.addImageProfessionnal
	 * relinks it to item.
	 */
	public void copyTo(PatientImage item)
	{
		PatientImage copy = item;
		copy.setDocumentType(getDocumentType());
		copy.setPatient(getPatient());
		copy.setPicture(getPicture());
		copy.setResult(getResult());
		copy.setName(getName());
		copy.setDocumentDate(getDocumentDate());
		copy.setDateScanned(getDateScanned());

		List listProf = getListImageProfessionnal().getAll();
		for (int i = 0; i < listProf.size(); i++)
		{
			PatientImageProfessionnal copyImageProfessionnal = new PatientImageProfessionnal();
			((PatientImageProfessionnal) listProf.get(i)).copyTo(copyImageProfessionnal);
			copyImageProfessionnal.setPatientImage(this);
			copy.addImageProfessionnal(copyImageProfessionnal);
		}
	}

	/**
	 * Clears patientImage's professional list and refills it with copies of this image's entries,
	 * each linked to patientImage. No other field is touched.
	 */
	public void copyPatientImageProfessionnaltoPatientImage(PatientImage patientImage)
	{

		List listProf = getListImageProfessionnal().getAll();
		patientImage.getListImageProfessionnal().clear();
		for (int i = 0; i < listProf.size(); i++)
		{
			PatientImageProfessionnal copyImageProfessionnal = new PatientImageProfessionnal();
			((PatientImageProfessionnal) listProf.get(i)).copyTo(copyImageProfessionnal);
			copyImageProfessionnal.setPatientImage(patientImage);
			patientImage.addImageProfessionnal(copyImageProfessionnal);
		}
	}
	
	// sendToMd: 0 = treating professional, 1 = other professional, 2 = both
	public void createTreatingProfessionalImageBridge(boolean isSeen,int sendToMd)
	{
		// Does nothing unless the patient has a treating or other professional. Existing entries
		// are matched by professional id. When isSeen is true, every entry that has a professional
		// is marked seen. For example, with sendToMd 2 and only the treating professional already
		// linked, just an entry for the other professional is added.
		if(getPatient().getTreatingProfessionnal()!=null||getPatient().getOtherProfessionnal()!=null)
		{
			List<PatientImageProfessionnal> listProf = getListImageProfessionnal().getAll();

			boolean haveTreatingProf = false;
			boolean haveOtherProf = false;
			
			// Any sendToMd value other than 0, 1 or 2 leaves both flags false, so no entry is
			// added.
			boolean sendToTx=sendToMd==0 || sendToMd==2;
			boolean sendToOt=sendToMd==1 || sendToMd==2;
			
			PatientImageProfessionnal imageProfessionnal = null;
			for (int i = 0; i < listProf.size(); i++)
			{

				imageProfessionnal = listProf.get(i);
				if(imageProfessionnal.getProfessionnal()!=null)
				{
					// The ids are compared through intValue because == on two Integer objects
					// would compare references.
					if (getPatient().getTreatingProfessionnal()!=null && imageProfessionnal.getProfessionnal().getId().intValue() == getPatient().getTreatingProfessionnal().getId().intValue())
					{
						haveTreatingProf = true;
					}

					if (getPatient().getOtherProfessionnal() != null &&imageProfessionnal.getProfessionnal().getId().intValue() == getPatient().getOtherProfessionnal().getId().intValue())
					{
						haveOtherProf = true;
					}
					
					if (isSeen)
					{
						imageProfessionnal.setStatus(new Integer(PatientImageProfessionnal.STATUS_SEEN));
					}
				}
			}

			// A new entry gets an empty note and, when isSeen is true, the seen status before it
			// is linked through addImageProfessionnal.
			if (!haveTreatingProf && sendToTx && getPatient().getTreatingProfessionnal() != null)
			{
				PatientImageProfessionnal imageTreatingProfessionnal = new PatientImageProfessionnal();
				imageTreatingProfessionnal.setProfessionnal(getPatient().getTreatingProfessionnal());
				imageTreatingProfessionnal.setNote("");
				if (isSeen)
				{
					imageTreatingProfessionnal.setStatus(new Integer(PatientImageProfessionnal.STATUS_SEEN));
				}
				this.addImageProfessionnal(imageTreatingProfessionnal);
			}

			if (!haveOtherProf && sendToOt && getPatient().getOtherProfessionnal() != null)
			{
				PatientImageProfessionnal imageOtherProfessionnal = new PatientImageProfessionnal();
				imageOtherProfessionnal.setProfessionnal(getPatient().getOtherProfessionnal());
				imageOtherProfessionnal.setNote("");
				if (isSeen)
				{
					imageOtherProfessionnal.setStatus(new Integer(PatientImageProfessionnal.STATUS_SEEN));
				}
				this.addImageProfessionnal(imageOtherProfessionnal);
			}
		}
	}

	/**
	 * The IEditorInput methods return fixed answers: not existing, no image descriptor, no
	 * persistable element, an empty tooltip and no adapter.
	 */
	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return "";
	}

	public Object getAdapter(Class adapterType)
	{
		return null;
	}
}
