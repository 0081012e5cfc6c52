/*
 * Appointment is a persisted appointment record that also serves as the Eclipse editor input for
 * its own editor. Times are stored as minutes since midnight, and the appointment status and
 * patient status are integer flags that are mapped to colours loaded once from user preferences.
 * save stamps audit fields and hands the object to BaseAppointmentDAO, while both delete variants
 * only mark the record deleted and detach or remove a linked PatientRecall. valid rebuilds
 * szErrors and returns a MultiStatus from a three-level code, and getErrors reads that buffer, so
 * valid has to run first. setPatientSeen(list) uses isSansRdvs to decide whether to prompt and to
 * stamp the current professional's name into the note.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PartInitException;

public class Appointment extends BaseAppointment implements IEditorInput
{
	/**
	 * Localized texts are fetched from Messages once, when the class loads, and are used for
	 * validation errors and display text.
	 */
	private static final String __CE_RENDEZVOUS_NE_RENTRE_PAS_DANS_AUCUNE_PERIODE_POUR_CE_MEDEICN_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_ET_RECOMMENCER = Messages.getString( "Appointment.__CE_RENDEZVOUS_NE_RENTRE_PAS_DANS_AUCUNE_PERIODE_POUR_CE_MEDEICN_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_ET_RECOMMENCER" ); //$NON-NLS-1$
private static final String __LHORAIRE_DU_MEDECIN_POUR_CETTE_DATE_A_ETE_MODIFIE_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_SUR_CETTE_DATE_ET_RECOMMENCER = Messages
		.getString( "Appointment.__LHORAIRE_DU_MEDECIN_POUR_CETTE_DATE_A_ETE_MODIFIE_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_SUR_CETTE_DATE_ET_RECOMMENCER" ); //$NON-NLS-1$
private static final String NOUVEAU_RENDEZVOUS = Messages.getString( "Appointment.NOUVEAU_RENDEZVOUS" ); //$NON-NLS-1$
	public static final String ARRIVE_A_ = Messages.getString( "Appointment.ARRIVE_A_" );
	public static final String PLACE = Messages.getString( "Appointment.PLACE" ); //$NON-NLS-1$
	private static final String EXAMEN_ANNUEL_ = Messages.getString( "Appointment.EXAMEN_ANNUEL_" ); //$NON-NLS-1$
	
	private static final String ENTREZ_UNE_HEURE_DE_DEBUT = Messages.getString( "Appointment.ENTREZ_UNE_HEURE_DE_DEBUT" ); //$NON-NLS-1$
	private static final String ENTREZ_UNE_HEURE_DE_FIN = Messages.getString( "Appointment.ENTREZ_UNE_HEURE_DE_FIN" ); //$NON-NLS-1$
	private static final String _LHEURE_DARRIVEE_EST_PLUS_GRANDE_QUE_24 = Messages.getString( "Appointment._LHEURE_DARRIVEE_EST_PLUS_GRANDE_QUE_24" ); //$NON-NLS-1$
	private static final String _LHEURE_VUE_EST_PLUS_GRANDE_QUE_24 = Messages.getString( "Appointment._LHEURE_VUE_EST_PLUS_GRANDE_QUE_24" ); //$NON-NLS-1$
	private static final String _LHEURE_DE_FIN_EST_PLUS_GRANDE_QUE_24 = Messages.getString( "Appointment._LHEURE_DE_FIN_EST_PLUS_GRANDE_QUE_24" ); //$NON-NLS-1$
	private static final String _ENTREZ_UNE_HEURE_DE_FIN_PLUS_GRANDE_QUE_LHEURE_DE_DEBUT = Messages.getString( "Appointment._ENTREZ_UNE_HEURE_DE_FIN_PLUS_GRANDE_QUE_LHEURE_DE_DEBUT" ); //$NON-NLS-1$
	private static final String _LHEURE_DE_FIN_NE_DOIT_PAS_DEPASSER_LA_FIN_DE_LA_PERIODE = Messages.getString( "Appointment._LHEURE_DE_FIN_NE_DOIT_PAS_DEPASSER_LA_FIN_DE_LA_PERIODE" ); //$NON-NLS-1$
	private static final String RENDEZVOUS = Messages.getString( "Appointment.RENDEZVOUS" ); //$NON-NLS-1$
	private static final String PATIENT_VU = Messages.getString( "Appointment.PATIENT_VU" ); //$NON-NLS-1$
	private static final String PATIENT_DEJA_VU_AUTRE = Messages.getString( "Appointment.PATIENT_DEJA_VU_AUTRE" ); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;

	/**
	 * Each flag is a distinct power of two, so the has*Status methods can test bits with AND, but
	 * the colour lookups match only exact single values.
	 */
	public static final int FLAG_STATE_NORMAL = 1;
	public static final int FLAG_STATE_MESS   = 2;
	public static final int FLAG_STATE_CONF   = 4;
	public static final int FLAG_STATE_MOVED  = 8;
	public static final int FLAG_STATE_VEUT_DEVANCER  = 0x10;
	public static final int FLAG_STATE_PAS_REPONSE  = 0x20;
	public static final int FLAG_STATE_WAS_MOVED  = 0x40;

	/**
	 * Index 0 holds 0, which matches none of the flags.
	 */
	public static final int [] FLAGS_STATE = {0, FLAG_STATE_NORMAL, FLAG_STATE_MESS, FLAG_STATE_PAS_REPONSE, FLAG_STATE_CONF, FLAG_STATE_MOVED, FLAG_STATE_VEUT_DEVANCER,FLAG_STATE_PAS_REPONSE};
	/**
	 * Patient flags use the same power-of-two scheme, and initialize starts a new appointment at
	 * NONE.
	 */
	public static final int FLAG_PATIENT_STATE_NONE      = 1;
	public static final int FLAG_PATIENT_STATE_CANCEL    = 2;
	public static final int FLAG_PATIENT_STATE_SEEN      = 4;
	public static final int FLAG_PATIENT_STATE_NOT_CAME  = 8;
	public static final int FLAG_PATIENT_STATE_ARRIVED   = 0x10;
	public static final int FLAG_PATIENT_STATE_PLACED    = 0x20;

	public static final int [] FLAGS_PATIENT = {0, FLAG_PATIENT_STATE_NONE, FLAG_PATIENT_STATE_ARRIVED, FLAG_PATIENT_STATE_SEEN, FLAG_PATIENT_STATE_CANCEL, FLAG_PATIENT_STATE_NOT_CAME, FLAG_PATIENT_STATE_PLACED};
	
	/**
	 * These colours are static, so all appointments share them, and each is read from user
	 * preferences the first time its flag is looked up; later preference changes are not reread by
	 * the shown code.
	 */
	private static RGB COLOR_STATE_NORMAL  = null;
	private static RGB COLOR_STATE_MESS    = null;
	private static RGB COLOR_STATE_CONF    = null;
	private static RGB COLOR_STATE_MOVED   = null;
	private static RGB COLOR_PATIENT_STATE_NONE      = null;
	private static RGB COLOR_PATIENT_STATE_CANCEL    = null;
	private static RGB COLOR_PATIENT_STATE_SEEN      = null;
	private static RGB COLOR_PATIENT_STATE_NOT_CAME  = null;
	private static RGB COLOR_PATIENT_STATE_ARRIVED   = null;
	private static RGB COLOR_PATIENT_STATE_PLACED    = null;
	/**
	 * Only stored by setEditorPart and returned by getEditorPart.
	 */
	private IEditorPart m_editorPart;

	public RGB getStatusColor()
	{
		// Unboxes the stored status and uses the shared static lookup.
		return getStatusColor( getStatus().intValue() );
	}
	
	/**
	 * Matches the exact value only: VEUT_DEVANCER reuses the normal colour, PAS_REPONSE reuses the
	 * message colour, and anything else (0, WAS_MOVED, or a combination such as 1|4 = 5) returns
	 * null.
	 */
	public static RGB getStatusColor( int statusInt )
	{
		RGB status = null;
		
		switch ( statusInt )
		{
		case FLAG_STATE_NORMAL:
			if ( COLOR_STATE_NORMAL == null )
			{
				COLOR_STATE_NORMAL = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateNormalRGB();
			}
			status = COLOR_STATE_NORMAL;
			break;

		case FLAG_STATE_CONF:
			if ( COLOR_STATE_CONF == null )
			{
				COLOR_STATE_CONF = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateConfirmedRGB();
			}
			status = COLOR_STATE_CONF;
			break;

		case FLAG_STATE_MESS: 
			if ( COLOR_STATE_MESS == null )
			{
				COLOR_STATE_MESS = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateMessageRGB();
			}
			status = COLOR_STATE_MESS;
			break; 
		case FLAG_STATE_MOVED: 
			if ( COLOR_STATE_MOVED == null )
			{
				COLOR_STATE_MOVED = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateMovedRGB();
			}
			status = COLOR_STATE_MOVED;
			break; 
		case FLAG_STATE_VEUT_DEVANCER:
			if ( COLOR_STATE_NORMAL == null )
			{
				COLOR_STATE_NORMAL = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateNormalRGB();
			}
			status = COLOR_STATE_NORMAL;
			break;
		case FLAG_STATE_PAS_REPONSE:
			if ( COLOR_STATE_MESS == null )
			{
				COLOR_STATE_MESS = DossierHibernatePlugin.getUserPreferences().getColorAppointmentStateMessageRGB();
			}
			status = COLOR_STATE_MESS;
			break;
		}
		return status;
	}
	
	public RGB getPatientStatusColor()
	{
		return getPatientStatusColor(getPatientStatus().intValue() );
	}

	/**
	 * Same lazy scheme as getStatusColor; a value that is not exactly one of the six patient
	 * flags, such as 0 or 0x14, returns null.
	 */
	public static RGB getPatientStatusColor( int statusId )
	{
		RGB status = null;
		switch ( statusId )
		{
		case FLAG_PATIENT_STATE_NONE     :
			if ( COLOR_PATIENT_STATE_NONE == null )
			{
				COLOR_PATIENT_STATE_NONE = DossierHibernatePlugin.getUserPreferences().getColorPatientStateNoneRGB();
			}
			status = COLOR_PATIENT_STATE_NONE;
			break;
		case FLAG_PATIENT_STATE_CANCEL   :
			if ( COLOR_PATIENT_STATE_CANCEL == null )	
			{
				COLOR_PATIENT_STATE_CANCEL = DossierHibernatePlugin.getUserPreferences().getColorPatientStateCancelledRGB();
			}
			status = COLOR_PATIENT_STATE_CANCEL;
			break;
		case FLAG_PATIENT_STATE_SEEN     :
			if ( COLOR_PATIENT_STATE_SEEN == null )
			{
				COLOR_PATIENT_STATE_SEEN = DossierHibernatePlugin.getUserPreferences().getColorPatientStateSeenRGB();
			}
			status = COLOR_PATIENT_STATE_SEEN;
			break;
		case FLAG_PATIENT_STATE_NOT_CAME : 
			if ( COLOR_PATIENT_STATE_NOT_CAME == null )
			{
				COLOR_PATIENT_STATE_NOT_CAME = DossierHibernatePlugin.getUserPreferences().getColorPatientStateNotCameRGB();
			}
			status = COLOR_PATIENT_STATE_NOT_CAME;
			break; 
		case FLAG_PATIENT_STATE_ARRIVED  : 
			if ( COLOR_PATIENT_STATE_ARRIVED == null )
			{
				COLOR_PATIENT_STATE_ARRIVED = DossierHibernatePlugin.getUserPreferences().getColorPatientStateArrivedRGB();
			}
			status = COLOR_PATIENT_STATE_ARRIVED;
			break;
		case FLAG_PATIENT_STATE_PLACED  : 
			if ( COLOR_PATIENT_STATE_PLACED == null )
			{
				COLOR_PATIENT_STATE_PLACED = DossierHibernatePlugin.getUserPreferences().getColorPatientStatePlacedRGB();
			}
			status = COLOR_PATIENT_STATE_PLACED;
			break;
		}
		return status;
	}
	
/*[CONSTRUCTOR MARKER BEGIN]*/
	public Appointment()
	{
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Appointment( java.lang.Integer id)
	{
		super( id);
	}

	/**
	 * Constructor for required fields
	 */
	public Appointment(
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.AppointmentDate date,
		ca.ralvivio.dossier.hibernate.Patient patient,
		ca.ralvivio.dossier.hibernate.TypeAppointment typeAppointment,
		java.lang.Integer startTime,
		java.lang.Integer endTime,
		java.lang.Integer arrivedTime,
		java.lang.Integer seenTime,
		java.lang.Integer status,
		java.lang.Integer patientStatus,
		java.lang.Integer isAnnualExam,
		java.lang.String note,
		java.lang.Integer idCreationUser,
		java.lang.Long dateCreation,
		java.lang.Integer idModificationUser,
		java.lang.Long dateModification,
		java.lang.Integer doBilling)
	{

		super(
			id,
			date,
			patient,
			typeAppointment,
			startTime,
			endTime,
			arrivedTime,
			seenTime,
			status,
			patientStatus,
			isAnnualExam,
			note,
			idCreationUser,
			dateCreation,
			idModificationUser,
			dateModification,
			doBilling);
	}
	
	/**
	 * Gives a new appointment its defaults: an empty note, no annual exam, NORMAL status, NONE
	 * patient status and every time at 0 minutes. Id, date, patient and type are left for the
	 * caller to set.
	 */
	public void initialize()
	{
		setNote("");
		setIsAnnualExam( new Integer( 0 ) );
		setStatus( new Integer( FLAG_STATE_NORMAL ) );
		setPatientStatus( new Integer( FLAG_PATIENT_STATE_NONE ) );
		setStartTime( new Integer( 0 ) );
		setEndTime( new Integer( 0 ) );
		setSeenTime( new Integer( 0 ) );
		setArrivedTime( new Integer( 0 ) );
	}

/*[CONSTRUCTOR MARKER END]*/

	public void save()
	{
		// A null id means the row has never been persisted, so creation stamps are written only on
		// the first save, while modification stamps are refreshed on every save before
		// saveOrUpdate.
		if ( getId() == null )
		{
			setDateCreation( new Long( Calendar.getInstance().getTimeInMillis() ) );
			setIdCreationUser( DossierHibernatePlugin.getCurrentUser().getId() );
		}
		setDateModification( new Long( Calendar.getInstance().getTimeInMillis() ) );
		setIdModificationUser( DossierHibernatePlugin.getCurrentUser().getId() );
		BaseAppointmentDAO.getInstance().saveOrUpdate( this );
	}

	public String getAppointmentTextPatient()
	{
		String noShow = ""; //$NON-NLS-1$
		// Prefix rules: a deleted appointment gets "# " whatever its patient status; otherwise
		// CANCEL gets "* ", NOT_CAME gets "** " and all other statuses get no prefix.
		if ( getIsDeleted().intValue() == 0 )
		{
			switch ( getPatientStatus().intValue() )
			{
			case FLAG_PATIENT_STATE_CANCEL:
				noShow = "* "; //$NON-NLS-1$
				break;
			case FLAG_PATIENT_STATE_NOT_CAME:
				noShow = "** "; //$NON-NLS-1$
				break;
			default:
			}
		}
		else
		{
			noShow =  "# ";
		} 
		// The duration is endTime minus startTime in minutes; for example, start 540 and end 570
		// give "<date> 9:00 (30M) <professional> (<code>) <note>". A patient with no id yields
		// NOUVEAU_RENDEZVOUS instead.
		return ( getPatient().getId() == null ) ? NOUVEAU_RENDEZVOUS : 
			noShow +
			DateUtil.dtoc( getDate().getDateCalendar() ) + " " + getFormattedStartTime() + //$NON-NLS-1$
			" (" + String.valueOf( getEndTime() - getStartTime() ) + "M) " + //$NON-NLS-1$ //$NON-NLS-2$
			getDate().getProfessionnal().getName() + " (" + getTypeAppointment().getCode() + ") " + //$NON-NLS-1$ //$NON-NLS-2$
			getNote();
	}

	public String getAppointmentTextProfessionnal()
	{
		String noShow = ""; //$NON-NLS-1$
    	// Unlike the patient text, deleted appointments get no "# " marker here.
    	switch ( getPatientStatus().intValue() )
    	{
    	case FLAG_PATIENT_STATE_CANCEL:
        	noShow = "* "; //$NON-NLS-1$
    		break;
    	case FLAG_PATIENT_STATE_NOT_CAME:
        	noShow = "** "; //$NON-NLS-1$
    		break;
    	default:
    	}
		// When the patient has ARRIVED, ARRIVE_A_ and the arrival time are inserted; for example,
		// arrival 545 gives ARRIVE_A_ + "9:05) (" + code + ") " + list text. Otherwise the text
		// continues with " (" + code.
		return ( getPatient().getId() == null ) ? NOUVEAU_RENDEZVOUS :
				noShow + ( ( getPatientStatus().intValue() == FLAG_PATIENT_STATE_ARRIVED ) ? ARRIVE_A_ + getFormattedArrivedTime() + ") (" : " (" ) +
				getTypeAppointment().getCode() + ") " + getPatient().getListText();
	}

	public String getFormattedStartTime()
	{
		// Minutes are turned into H:MM, and hours are not zero-padded. A "0" is prefixed to the
		// minutes and the last two characters are kept: 545 gives "9:05", 615 gives "0"+"15" =
		// "015", so "15", and 600 gives "10:00".
		String hours = ( getStartTime().intValue() / 60 ) + ":";
 		String minutes = "0" + ( getStartTime().intValue() % 60 );
 		return hours + minutes.substring( minutes.length() - 2 );
	}

	public String getFormattedEndTime()
	{
		// Same H:MM conversion as getFormattedStartTime, applied to the end time.
		String hours = ( getEndTime().intValue() / 60 ) + ":";
 		String minutes = "0" + ( getEndTime().intValue() % 60 );
 		return hours + minutes.substring( minutes.length() - 2 );
	}

	public String getFormattedArrivedTime()
	{
		// Same H:MM conversion, applied to the arrival time.
		String hours = ( getArrivedTime().intValue() / 60 ) + ":";
 		String minutes = "0" + ( getArrivedTime().intValue() % 60 );
 		return hours + minutes.substring( minutes.length() - 2 );
	}

	public String getFormattedSeenTime()
	{
		// Same H:MM conversion, applied to the seen time.
		String hours = ( getSeenTime().intValue() / 60 ) + ":";
 		String minutes = "0" + ( getSeenTime().intValue() % 60 );
 		return hours + minutes.substring( minutes.length() - 2 );
	}

	public void setPatientSeen()
	{
		// The seen time is the current wall-clock time in minutes since midnight, so 14:07 is
		// stored as 847. The change is saved immediately.
		Calendar calendar = Calendar.getInstance();
		setPatientStatus( new Integer( FLAG_PATIENT_STATE_SEEN ) );
		setSeenTime( new Integer( calendar.get( Calendar.HOUR_OF_DAY ) * 60 + calendar.get( Calendar.MINUTE ) ) );
		save();
	}

	public void setPatientArrived()
	{
		// Same as setPatientSeen but for arrival; it saves immediately, and
		// getAppointmentTextProfessionnal then shows this time.
		Calendar calendar = Calendar.getInstance();
		setPatientStatus( new Integer( FLAG_PATIENT_STATE_ARRIVED ) );
		setArrivedTime( new Integer( calendar.get( Calendar.HOUR_OF_DAY ) * 60 + calendar.get( Calendar.MINUTE ) ) );
		save();
	}

	public void delete( boolean restoreRelatedRecall )
	{
		// first check for link to Recall
		PatientRecall pr = BasePatientRecallDAO.getInstance().findByAppoint(this);
		if (pr != null)
		{
			if (restoreRelatedRecall)
			{
				// set null on appointment
				pr.setAppointment(null);
				pr.save();
			}
			else
			{
				// also delete the recall
				pr.delete();
			}
		}

		// rendez-vous obsolete, mais on conserve une trace de celui-ci
		setIsDeleted( new Integer( 1 ) );
		BaseAppointmentDAO.getInstance().update(this);
	}
	
	public void delete(PatientRecall pr)
	{
		// This variant takes the recall from the caller and always unlinks it, never deletes it; a
		// null recall skips that step.
		if (pr != null)
		{
			pr.setAppointment(null);
			pr.save();
		}
		
		// rendez-vous obsolete, mais on conserve une trace de celui-ci
		setIsDeleted( new Integer( 1 ) );
		BaseAppointmentDAO.getInstance().update(this);
	}

	public void showDetailsAppointment( ITreeElements selection )
	{
		try
		{
			// Opens the editor registered under this id with this appointment as its input; the
			// workbench gives back the editor part it opened or activated.
			IEditorPart theEditor = LibPlugin.getDefault().openEditor(this, "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor");
			if(theEditor instanceof IBaseEditor) {
				IBaseEditor editor =(IBaseEditor) theEditor;
				// The editor is told which tree element to refresh; selection is dereferenced
				// here, so it must not be null when the editor is an IBaseEditor.
				editor.setElementToRefresh( selection );
				if ( selection.getParent() == null )
				{
					System.err.println( "PARENT NULL !!!" );
				}
			}
		}
		catch ( PartInitException e )
		{
			// An editor that fails to open is only logged, and the caller gets no signal.
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists()
	{
		// Returning false keeps this input out of the workbench's recently-used editor list.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName()
	{
		// The editor title is the same summary line built by getAppointmentTextPatient.
		return getAppointmentTextPatient();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable()
	{
		// With no persistable element, the editor is not restored when the workbench restarts.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText()
	{
		// The EXAMEN_ANNUEL_ prefix appears only when isAnnualExam is exactly 1.
		return ( getIsAnnualExam().intValue() == 1 ? EXAMEN_ANNUEL_ : "" ) + getNote(); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// No adapters are offered for any requested type.
		return null;
	}

	public IEditorPart getEditorPart() {
		return m_editorPart;
	}

	public void setEditorPart(IEditorPart part) {
		m_editorPart = part;
	}

	public Appointment clone() 
	{
		// The copy receives every field except the id, the creation and modification audit fields,
		// isDeleted and the editor part. Because its id stays null, save on the copy takes the
		// first-save path.
		Appointment copy = new Appointment();
		copy.setDate( getDate() );
		copy.setPatient( getPatient() );
		copy.setStartTime( getStartTime() );
		copy.setEndTime( getEndTime() );
		copy.setArrivedTime( getArrivedTime() );
		copy.setSeenTime( getSeenTime() );
		copy.setStatus( getStatus() );
		copy.setPatientStatus( getPatientStatus() );
		copy.setIsAnnualExam( getIsAnnualExam() );
		copy.setNote( getNote() );
		copy.setTypeAppointment( getTypeAppointment() );
		copy.setDoBilling( getDoBilling() );
		return copy;
	}
	
	/**
	 * Rebuilt from scratch by each call to valid, with each message ending in '\r'.
	 */
	private StringBuffer szErrors;

	public String getErrors()
	{
		return szErrors.toString();
	}

	public boolean patientHasFutureAppointment()
	{
		boolean ret = false;
		
		// The DAO is queried only when the patient's person already has an id; an unsaved person
		// always yields false.
		if ( getPatient().getPerson().getId() != null )
		{
			ret = BaseAppointmentDAO.getInstance().getNumberFutureAppointmentsByPatientAndAppointment( this ) > 0;
		}
		return ret;
	}
	
	public Double montantFacture()
	{
		Double ret = new Double( 0.0 );
		String nam = getPatient().getHealthInsuranceNumber();
		// The billed amount is looked up only for a health insurance number of exactly 12
		// characters; any other length returns 0.0.
		if ( nam.length() == 12 )
		{
			ret = BaseArchive_dpacteDAO.getInstance().getMontantFacture( nam, getDate().getDateCalendar().toCalendar() );
		}
		return ret;
	}
	
	public void addProfNameToNote( AppointmentLists.PatientListText list, String nom, boolean saveNow )
	{
		// This works on the note held by the list entry, not on this object's own note.
		String newString = list.getApptNote();
		
		// Only the text from the first "[" to the first "]" after it is removed before the name is
		// added. For example, "suivi [A]" with nom "B" becomes "suivi " + "" + " [B]" = "suivi
		// [B]".
		if ( ( newString.indexOf( "[" ) != -1 ) &&
				( newString.indexOf( "]" ) != -1 ) )
		{
			// enlever le nom avant de le changer
			newString = StringUtils.substringBefore( newString, "[" ) + 
				StringUtils.substringAfter( newString, "]" );
		}
		newString += " [" + nom + "]";
		list.setApptNote( newString );
		if ( saveNow )
		{
			// When saveNow is true, the save goes through the list's appointment rather than this
			// instance.
			list.getAppointment().save();
		}
	}

	public void setPatientSeen( AppointmentLists.PatientListText list )
	{
		Professionnal prof = null;
		String newString = null;
		boolean okToMakeSeen = true;
		
		// The prompt and the name stamping apply only to walk-in slots as judged by isSansRdvs;
		// other appointments are marked seen with no question asked.
		if ( list.getAppointment().isSansRdvs() )
		{
			// The appointment counts as already seen when either the list entry says so or the DAO
			// reports it for the appointment id.
			boolean isSeen = ( list.getPatientStatus() == FLAG_PATIENT_STATE_SEEN ) || 
				BaseAppointmentDAO.getInstance().isSeen( list.getIdAppt() );
			if ( isSeen )
			{
				// If the user declines, okToMakeSeen turns false, newString stays null, and
				// nothing is changed or saved.
				okToMakeSeen = MessageDialog.openQuestion( LibPlugin.getDefault().getShell(), 
						PATIENT_VU, PATIENT_DEJA_VU_AUTRE );
			}
			if ( okToMakeSeen )
			{
				// The professional is found through the current user's person id; a user with no
				// person or no matching professional leaves the note unchanged.
				if ( DossierHibernatePlugin.getCurrentUser().getIdPerson() != null )
				{
					prof = BaseProfessionnalDAO.getInstance().findByPersonId( 
							DossierHibernatePlugin.getCurrentUser().getIdPerson() );
				}
				if ( prof != null )
				{
					newString = prof.getName().trim();
				}
			}
		}
		if ( newString != null )
		{
			// false is passed here because the appointment is saved once below, after the patient
			// status is also updated.
			addProfNameToNote( list, newString, false );
		}
		if ( okToMakeSeen )
		{
			list.setPatientSeen();
			list.getAppointment().save();
		}
	}

	/**
	 * Only appointments dated today can qualify. Professionals of type 11 always qualify; any
	 * other type qualifies only when the first non-deleted period containing the start time has
	 * type 1.
	 */
	public boolean isSansRdvs()
	{
		boolean sansRdvs = false;
		
		long theDate = getDate().getDate();
		if ( theDate == LocalDate.today().dayFrom1970 )
		{
			if ( getDate().getProfessionnal().getType().intValue() != 11 )
			{
				List<AppointmentPeriod> periods = getDate().getDateTemplate().getPeriods().getNotDeleted();
				int timeInMinute = getStartTime();
				for ( AppointmentPeriod thePeriod : periods )
				{
					// The start time is included and the end time excluded. For example, with a
					// period 480–720 of type 1, start 600 gives true, while start 720 falls
					// outside that period.
					if ( ( thePeriod.getStartTime() <= timeInMinute ) && 
						( thePeriod.getEndTime() > timeInMinute ) )
					{
						if ( thePeriod.getType() == 1 )
						{
							sansRdvs = true;
						}
						// The search stops at the first period that contains the start time, even
						// when its type is not 1.
						break;
					}
				}
			}
			else
			{
				sansRdvs = true;
			}
		}
		
		return sansRdvs;
	}

	public MultiStatus valid()
	{
		// Starts at 2 and is only ever lowered, to 1 or 0, by the checks below.
		int valid = 2;
		boolean boolheure = true;
		szErrors = new StringBuffer();
		
		if ( getStartTime() == null )
		{
			szErrors.append( ENTREZ_UNE_HEURE_DE_DEBUT + '\r' );
			valid = 0; 
		}
		if ( getEndTime() == null )
		{
			szErrors.append( ENTREZ_UNE_HEURE_DE_FIN + '\r' );
			valid = 0; 
		}
		else if ( getEndTime().intValue() >= 24*60 )
		{
			szErrors.append( _LHEURE_DE_FIN_EST_PLUS_GRANDE_QUE_24 + '\r' );
			valid = 0; 
			boolheure = false;
		}
		if ( getArrivedTime().intValue() >= 24*60 )
		{
			szErrors.append( _LHEURE_DARRIVEE_EST_PLUS_GRANDE_QUE_24 + '\r' );
			valid = 0; 
		}
		if ( getSeenTime().intValue() >= 24*60 )
		{
			szErrors.append( _LHEURE_VUE_EST_PLUS_GRANDE_QUE_24 + '\r' );
			valid = 0; 
		}
		
		if ( boolheure )
		{
			AppointmentDateTemplate dateTemplate = null;
			// The template is reread by id from the DAO, so the check runs against the schedule as
			// currently stored rather than the copy in memory; a missing template is reported as
			// an error.
			if ( ( getDate() != null) && ( getDate().getDateTemplate() != null ) )
			{
				dateTemplate = BaseAppointmentDateTemplateDAO.getInstance().get( 
					     getDate().getDateTemplate().getId() );
			}
			if ( dateTemplate != null )
			{
				if ( getEndTime().intValue() <= getStartTime().intValue() )
				{
					szErrors.append( _ENTREZ_UNE_HEURE_DE_FIN_PLUS_GRANDE_QUE_LHEURE_DE_DEBUT + '\r' );
					valid = 0; 
				}
				
				// The period check runs only when no error has been found so far.
				if ( valid != 0 )
				{
					AppointmentPeriod appointmentPeriod = dateTemplate.getAppointementPeriodByTime( getStartTime() );
					if ( appointmentPeriod != null )
					{
						// An end time equal to the period's end time is accepted; only a later one
						// is an error.
						if ( getEndTime().intValue() > appointmentPeriod.getEndTime().intValue() )
						{
							szErrors.append( _LHEURE_DE_FIN_NE_DOIT_PAS_DEPASSER_LA_FIN_DE_LA_PERIODE + '\r' );
							valid = 0; 
						}
					}
					else
					{
						// aucune periode ne contient ce rendez-vous : erreur signalee mais non bloquante
						szErrors.append( __CE_RENDEZVOUS_NE_RENTRE_PAS_DANS_AUCUNE_PERIODE_POUR_CE_MEDEICN_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_ET_RECOMMENCER + '\r' );
						// At this point valid can only be 2, so this lowers the result to a
						// warning and not to an error.
						valid = 1;
					}
				}
			}
			else
			{
				szErrors.append( __LHORAIRE_DU_MEDECIN_POUR_CETTE_DATE_A_ETE_MODIFIE_VEUILLEZ_ANNULER_RAFRAICHIR_VOS_DONNEES_SUR_CETTE_DATE_ET_RECOMMENCER + '\r' );
				valid = 0; 
			}
		}
		
		if ( szErrors.length() > 0 ) 
		{
			// The RENDEZVOUS heading is put in front only when there are messages, and before any
			// patient messages are appended.
			szErrors.insert( 0, RENDEZVOUS + '\r' );
		}
		
		
		if ( valid != 0 )
		{
			// The patient and its person are checked only when the appointment itself has no
			// error, and their own error texts are appended after the appointment's.
			if ( getPatient() != null )
			{
				if ( ! getPatient().valid().isOK() )
				{
					szErrors.append( getPatient().getErrors() );
					valid = 0; 
				}
				if ( ! getPatient().getPerson().valid().isOK() )
				{
					szErrors.append( getPatient().getPerson().getErrors() );
					valid = 0; 
				}
			}
		}
		
		// 2 = valid, 1 = warning, 0 = error
		MultiStatus status = new MultiStatus();
		// A result of 2 gives an empty MultiStatus; otherwise a single status carries the whole
		// text of szErrors.
		if (valid != 2)
			status.add(new Status(valid == 1 ? IStatus.Severity.WARNING : IStatus.Severity.ERROR, szErrors.toString()));
		return status;
	}

	public boolean hasNormalStatus()
	{
		// Each has*Status test is true when that flag's bit is set, even alongside other bits; for
		// example, a status of 5 counts as both NORMAL and CONF.
		if ( ( getStatus() & FLAG_STATE_NORMAL ) == FLAG_STATE_NORMAL )
		{
			return true;
		}
		return false;
	}

	public boolean hasMessStatus()
	{
		if ( ( getStatus() & FLAG_STATE_MESS) == FLAG_STATE_MESS )
		{
			return true;
		}
		return false;
	}

	public boolean hasPasReponseStatus()
	{
		if ( ( getStatus() & FLAG_STATE_PAS_REPONSE) == FLAG_STATE_PAS_REPONSE )
		{
			return true;
		}
		return false;
	}

	public boolean hasConfStatus()
	{
		if ( ( getStatus() & FLAG_STATE_CONF) == FLAG_STATE_CONF )
		{
			return true;
		}
		return false;
	}

	public boolean hasMovedStatus()
	{
		if ( ( getStatus() & FLAG_STATE_MOVED) == FLAG_STATE_MOVED )
		{
			return true;
		}
		return false;
	}

	public boolean hasVeutDevancerStatus()
	{
		if ( ( getStatus() & FLAG_STATE_VEUT_DEVANCER) == FLAG_STATE_VEUT_DEVANCER )
		{
			return true;
		}
		return false;
	}

	public boolean hasWasMovedStatus()
	{
		// WAS_MOVED can only be read this way; neither colour lookup has a case for it.
		return (getStatus() & FLAG_STATE_WAS_MOVED) == FLAG_STATE_WAS_MOVED;
	}

	public boolean hasNonePatientStatus()
	{
		// NONE is bit 1, so any odd patient status value counts as NONE.
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_NONE) == FLAG_PATIENT_STATE_NONE )
		{
			return true;
		}
		return false;
	}

	public boolean hasCancelPatientStatus()
	{
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_CANCEL) == FLAG_PATIENT_STATE_CANCEL )
		{
			return true;
		}
		return false;
	}

	public boolean hasPlacedPatientStatus()
	{
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_PLACED) == FLAG_PATIENT_STATE_PLACED )
		{
			return true;
		}
		return false;
	}

	public boolean hasSeenPatientStatus()
	{
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_SEEN) == FLAG_PATIENT_STATE_SEEN )
		{
			return true;
		}
		return false;
	}

	public boolean hasNotCamePatientStatus()
	{
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_NOT_CAME) == FLAG_PATIENT_STATE_NOT_CAME )
		{
			return true;
		}
		return false;
	}

	public boolean hasArrivedPatientStatus()
	{
		if ( ( getPatientStatus() & FLAG_PATIENT_STATE_ARRIVED) == FLAG_PATIENT_STATE_ARRIVED )
		{
			return true;
		}
		return false;
	}

	public String getAppointmentTextForRVControl()
	{
		// The text is the professional-side line with the note appended after a space.
		return getAppointmentTextProfessionnal() + " " + getNote();
	}

}
