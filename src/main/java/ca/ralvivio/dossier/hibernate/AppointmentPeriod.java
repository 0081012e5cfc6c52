/*
 * Models one time slot of an appointment date template: start and end as minutes from midnight, a
 * type code, a default appointment length and a name. A caller typically calls initialize, edits
 * the fields, checks valid and reads getErrors, and then calls save to persist through the DAO.
 * The ListTable methods (getListText, cloneMe, copyTo and the status setters) let the slot be
 * edited in a list, with pending changes tracked through modifiedStatus. Type codes 0 to 7 index
 * both the per-type caption array and a lazily cached per-type display colour, and both are held
 * in static fields shared by every instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.ListTable.IListTableItem;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriod;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodTypeCaptionDAO;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

public class AppointmentPeriod extends BaseAppointmentPeriod implements ListTable.IListTableItem {

	private static final String NORMAL = Messages.getString("AppointmentPeriod.NORMAL");
	private static final String SANS_RENDEZVOUS = Messages.getString("AppointmentPeriod.SANS_RENDEZVOUS");
	private static final String REUNION = Messages.getString("AppointmentPeriod.REUNION");
	private static final String RESERVE_PROF = Messages.getString("AppointmentPeriod.RESERVE_PROF");
	private static final String SUIVI = Messages.getString("AppointmentPeriod.SUIVI");
	private static final String NOUVEAU_ECM = Messages.getString("AppointmentPeriod.NOUVEAU_ECM");
	private static final String VACCIN = Messages.getString("AppointmentPeriod.VACCIN");
	private static final String AUTRES = Messages.getString("AppointmentPeriod.AUTRES");

	private static final String ONE_MINUTE = Messages.getString("AppointmentPeriod.1_MINUTE");
	private static final String FIVE_MINUTES = Messages.getString("AppointmentPeriod.5_MINUTES");
	private static final String TEN_MINUTES = Messages.getString("AppointmentPeriod.10_MINUTES");
	private static final String FIFTEEN_MINUTES = Messages.getString("AppointmentPeriod.15_MINUTES");
	private static final String TWENTY_MINUTES = Messages.getString("AppointmentPeriod.20_MINUTES");
	private static final String THIRTY_MINUTES = Messages.getString("AppointmentPeriod.30_MINUTES");
	private static final String ENTREZ_UNE_HEURE_DE_DEBUT_VALIDE = Messages.getString("AppointmentPeriod.ENTREZ_UNE_HEURE_DE_DEBUT_VALIDE");
	private static final String ENTREZ_UNE_HEURE_DE_FIN_VALIDE = Messages.getString("AppointmentPeriod.ENTREZ_UNE_HEURE_DE_FIN_VALIDE");
	private static final String LHEURE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LHEURE_DE_FIN = Messages.getString("AppointmentPeriod.LHEURE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LHEURE_DE_FIN");
	private static final String ENTREZ_UN_TYPE_DE_RENDEZVOUS_VALIDE = Messages.getString("AppointmentPeriod.ENTREZ_UN_TYPE_DE_RENDEZVOUS_VALIDE");
	private static final String ENTREZ_UNE_DUREE_DE_RENDEZVOUS_VALIDE = Messages.getString("AppointmentPeriod.ENTREZ_UNE_DUREE_DE_RENDEZVOUS_VALIDE");
	private static final String DE_ = Messages.getString("AppointmentPeriod.DE_");
	private static final String _A_ = Messages.getString("AppointmentPeriod._A_");
	private static final String _TYPE_ = Messages.getString("AppointmentPeriod._TYPE_");
	private static final String _DUREE_ = Messages.getString("AppointmentPeriod._DUREE_");
	private static final String _MINUTES_ = Messages.getString("AppointmentPeriod._MINUTES_");
	
	private static final long serialVersionUID = 1L;

	/**
	 * Type codes run 0 to 7 and double as indexes into defautNomPeriodType and into the array
	 * returned by getAPPOINTMENT_TYPE_TEXT, so their order must match those arrays.
	 */
	public static final int APPOINTMENT_TYPE_NORMAL = 0;
	
	public static final int APPOINTMENT_TYPE_WITHOUT_APPOINTMENT = 1;
	
	public static final int APPOINTMENT_TYPE_ADMINISTRATION = 2;
	
	public static final int APPOINTMENT_TYPE_RESERVED_PROFESSIONNAL = 3;
	
	public static final int APPOINTMENT_TYPE_FOLLOW_UP = 4;

	public static final int APPOINTMENT_TYPE_NEW_AND_ECM = 5;

	public static final int APPOINTMENT_TYPE_VACCINES = 6;

	public static final int APPOINTMENT_TYPE_OTHER = 7;

	/**
	 * Colour cache per type, null until getStatusColor first reads the user preference for that
	 * type; after that the cached value is returned without reading preferences again.
	 */
	private static RGB APPOINTMENT_TYPE_NORMAL_COLOR = null;
	
	private static RGB APPOINTMENT_TYPE_WITHOUT_APPOINTMENT_COLOR = null;
	
	private static RGB APPOINTMENT_TYPE_ADMINISTRATION_COLOR = null;

	private static RGB APPOINTMENT_TYPE_RESERVED_PROFESSIONNAL_COLOR = null;

	private static RGB APPOINTMENT_TYPE_FOLLOW_UP_COLOR = null;

	private static RGB APPOINTMENT_TYPE_NEW_AND_ECM_COLOR = null;

	private static RGB APPOINTMENT_TYPE_VACCINES_COLOR = null;
	
	private static RGB APPOINTMENT_TYPE_OTHER_COLOR = null;

    /**
     * Fallback caption per type code, with index i naming type i, used when the stored caption is
     * blank or absent.
     */
    public static String[] defautNomPeriodType = {NORMAL, SANS_RENDEZVOUS, REUNION,RESERVE_PROF,SUIVI,NOUVEAU_ECM,VACCIN,AUTRES};

	/**
	 * Null until getAPPOINTMENT_TYPE_TEXT builds it or setAPPOINTMENT_TYPE_TEXT assigns it;
	 * getText indexes this field directly, so one of those must run before getText.
	 */
	private static String[] APPOINTMENT_TYPE_TEXT  = null;
	
	/**
	 * Parallel to APPOINTMENT_BASE_TIME: the label at index i describes the minute count at the
	 * same index, e.g. index 3 pairs FIFTEEN_MINUTES with 15.
	 */
	public static final String[] APPOINTMENT_LENGTH_TEXT = {
		ONE_MINUTE,
		FIVE_MINUTES,
		TEN_MINUTES,
		FIFTEEN_MINUTES,
		TWENTY_MINUTES,
		THIRTY_MINUTES};

	public static final int APPOINTMENT_BASE_TIME[] = {
		1,
		5,
		10,
		15,
		20,
		30
	};

	/**
	 * Messages from the last valid call, each ended by a carriage return; reset at the start of
	 * every valid call.
	 */
	private String szErrors = "";
	
	/**
	 * Pending-change state for list editing, combined with each new status through
	 * StatusList.modifyStatus in setModifiedStatus.
	 */
	private int modifiedStatus = 0;

	public AppointmentPeriod() {
			super();
	}
	
	public AppointmentPeriod(Integer id) {
		super(id);
	}
	
	public AppointmentPeriod(
		Integer id,
		ca.ralvivio.dossier.hibernate.AppointmentDateTemplate dateTemplate,
		Integer startTime,
		Integer endTime,
		Integer type,		
		Integer defaultLength,
		String nomPeriod,
		java.lang.Long nbJrsToConsider) {
		super(	id, 
				dateTemplate, 
				startTime,
				endTime,
				type,
				defaultLength,
				nomPeriod,
				nbJrsToConsider);
	}
	
	/**
	 * 
	 * Permet d'initialiser valeur par défaut
	 * 
	 */
	public void initialize() {
		// Start and end both 0 leave the period invalid until the times are edited, because valid
		// requires start to be strictly before end.
		setStartTime(new Integer(0));
		setEndTime(new Integer(0));
		setType(new Integer(APPOINTMENT_TYPE_NORMAL));
		// The default length comes from the global preference rather than from
		// APPOINTMENT_BASE_TIME.
		setDefaultLength(DossierHibernatePlugin.getGlobalPreference().getAppointmentBaseTime());
		setNomPeriod("");
		setCanHaveAppointment(new Integer(1));
		setNbJrsToConsider(new java.lang.Long(1000));
	}

	/**
	 * 
	 * Permet de sauver la période
	 * 
	 */
	public void save() {
		// saveOrUpdate covers both a new period and one already stored, which is why update and
		// updateOrder simply reuse this method.
		BaseAppointmentPeriodDAO.getInstance().saveOrUpdate(this);
	}

	public void update() {
		save();
	}	

	public void updateOrder() {
		update();
	}
	
	public void delete() {
		// A period without an id has never been stored, so there is nothing to remove.
		if (getId()!=null) {
			BaseAppointmentPeriodDAO.getInstance().delete(this);
		}
	}	
	
	/**
	 * 
	 * Permet de valider le contenu de la période
	 * 
	 * @return
	 */
	public boolean valid() {
		// Every check runs even after one fails, so all problems are reported together rather than
		// only the first.
		boolean valid = true;

		szErrors = "";
	
		// Times are minutes since midnight, so the accepted range is 0 to 1440 inclusive; 1440 is
		// midnight at the end of the day.
		if (getStartTime().intValue() < 0 || getStartTime().intValue()>60*24) {
			szErrors = szErrors.concat(ENTREZ_UNE_HEURE_DE_DEBUT_VALIDE+'\r');
			valid = false;
		}

		if (getEndTime().intValue() < 0 || getEndTime().intValue() > 60*24) {
			szErrors = szErrors.concat(ENTREZ_UNE_HEURE_DE_FIN_VALIDE+'\r');
			valid = false;
		}

		// Equal times are rejected too, so a period must last at least one minute; e.g. start 540
		// with end 540 fails.
		if (getStartTime().intValue()>=getEndTime().intValue()) {
			szErrors = szErrors.concat(LHEURE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LHEURE_DE_FIN+'\r');
			valid = false;
		}
		
		// Only negative codes are rejected by this check.
		if (getType().intValue() < 0) {
			szErrors = szErrors.concat(ENTREZ_UN_TYPE_DE_RENDEZVOUS_VALIDE+'\r');
			valid = false;
		}
		
		if (getDefaultLength().intValue() <0) {
			szErrors = szErrors.concat(ENTREZ_UNE_DUREE_DE_RENDEZVOUS_VALIDE+'\r');
			valid = false;
		}
	
		return valid;
	}
		
	/**
	 * 
	 * Retourne la liste des erreurs
	 * 
	 * @return
	 */
	public String getErrors() {
		return this.szErrors;
	}

	/**
	 * 
	 * Retourne le text reliant la période
	 * 
	 * @return
	 */
	public String getText() {
		// For start 540, end 720, type 0 and length 15 this yields DE_, "09:00", _A_, "12:00",
		// _TYPE_, the caption of type 0, _DUREE_, 15 and _MINUTES_ joined in that order; the
		// connecting words come from Messages.
		return DE_ + getStartTimeHour(true) +
			   _A_ + getEndTimeHour(true) +
			   _TYPE_  + APPOINTMENT_TYPE_TEXT[getType().intValue()] +
			   _DUREE_ + getDefaultLength().intValue() + _MINUTES_;
			   
	}

	/**
	 * 
	 * Retourne l'heure de début
	 * 
	 * @return
	 */
	public String getStartTimeHour(boolean withSemiColon) {
		// Adding 100 and then dropping the first character zero-pads to two digits. For 545
		// minutes, 545/60 = 9 and 109 becomes "09", while 545%60 = 5 and 105 becomes "05", giving
		// "09:05" with the colon or "0905" without it. The 1440 upper bound allowed by valid
		// renders as "24:00".
		return String.valueOf(100+(getStartTime().intValue()/60)).substring(1) +
									(withSemiColon?":":"") +
									String.valueOf(100+(getStartTime().intValue()%60)).substring(1);
	}

	/**
	 * 
	 * Retourne l'heure de fin
	 * 
	 * @return
	 */
	public String getEndTimeHour(boolean withSemiColon) {
		// Uses the same zero-padding as getStartTimeHour, applied to the end time; e.g. 1020
		// minutes gives "17:00".
		return String.valueOf(100+(getEndTime().intValue()/60)).substring(1) +
									(withSemiColon?":":"") +									
									String.valueOf(100+(getEndTime().intValue()%60)).substring(1);
	}
	

	
	/**
	 * The list shows a single column holding the getText summary.
	 */
	public String[] getListText() {
		return new String[] {getText()};
	}

	public String getToolTipText() {
		return "";
	}
	
	public IListTableItem cloneMe() {
		AppointmentPeriod clone = new AppointmentPeriod();
		
		// copyTo shares the date template reference, so the clone then swaps in a cloned template
		// to keep edits on the clone away from the source's template; a null date template here
		// throws a NullPointerException.
		copyTo(clone);
		clone.setDateTemplate((AppointmentDateTemplate)clone.getDateTemplate().cloneMe());
		return clone;
	}
	
	public void copyTo(IListTableItem item) {
		AppointmentPeriod copy = (AppointmentPeriod)item;
		
		// The id is copied, so saving the copy writes to the same stored row as the source.
		copy.setId(getId());
		copy.setDateTemplate(getDateTemplate());
		copy.setStartTime(getStartTime());
		copy.setEndTime(getEndTime());
		copy.setType(getType());
		copy.setNomPeriod(getNomPeriod());
		copy.setCanHaveAppointment(getCanHaveAppointment());
		copy.setDefaultLength(getDefaultLength());
		copy.setNbJrsToConsider(getNbJrsToConsider());
	}
	
	public int getModifiedStatus() {
		return this.modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		// The new status is combined with the current one by StatusList.modifyStatus rather than
		// assigned outright; setNew, setUpdated, setDeleted and setUpdatedOrder pass 1, 2, 3 and
		// 5.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}
	
	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	
	/**
	 * 
	 * Retourne la couleur correspondante au type d'appointement
	 * 
	 * @param type
	 * @return
	 */
	public static RGB getStatusColor(int type) {
		// Stays null for any type outside 0 to 7, since no case matches.
		RGB color = null;
		switch (type) {
			case APPOINTMENT_TYPE_NORMAL: 
				{
					// Each case reads its cache first and queries the user preferences only on a
					// miss, then stores the result; a preference colour changed later is not seen
					// while the cache field holds a value.
					color = APPOINTMENT_TYPE_NORMAL_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodNormalRGB();
						APPOINTMENT_TYPE_NORMAL_COLOR = color;
					}	
				}
				break;
			case APPOINTMENT_TYPE_WITHOUT_APPOINTMENT: 
				{
					color = APPOINTMENT_TYPE_WITHOUT_APPOINTMENT_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodWithoutAppointmentRGB();
						APPOINTMENT_TYPE_WITHOUT_APPOINTMENT_COLOR = color;						
					}	
				}
				break;
			case APPOINTMENT_TYPE_ADMINISTRATION: 
				{
					color = APPOINTMENT_TYPE_ADMINISTRATION_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodAdministrationRGB();
						APPOINTMENT_TYPE_ADMINISTRATION_COLOR = color;					
					}	
				}
				break;
			case APPOINTMENT_TYPE_RESERVED_PROFESSIONNAL: 
				{
					color = APPOINTMENT_TYPE_RESERVED_PROFESSIONNAL_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodReservedProfessionnalRGB();
						APPOINTMENT_TYPE_RESERVED_PROFESSIONNAL_COLOR = color;					
					}	
				}
				break;
			case APPOINTMENT_TYPE_FOLLOW_UP: 
				{
					color = APPOINTMENT_TYPE_FOLLOW_UP_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodFollowUpRGB();
						APPOINTMENT_TYPE_FOLLOW_UP_COLOR = color;						
					}	
				}
				break;
			case APPOINTMENT_TYPE_NEW_AND_ECM: 
				{
					color = APPOINTMENT_TYPE_NEW_AND_ECM_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodNewEcmRGB();
						APPOINTMENT_TYPE_NEW_AND_ECM_COLOR = color;					
					}	
				}
				break;
			case APPOINTMENT_TYPE_VACCINES: 
				{
					color = APPOINTMENT_TYPE_VACCINES_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodVaccinesRGB();
						APPOINTMENT_TYPE_VACCINES_COLOR = color;						
					}	
				}
				break;
			case APPOINTMENT_TYPE_OTHER: 
				{
					color = APPOINTMENT_TYPE_OTHER_COLOR;
					if (color == null) {
						color = DossierHibernatePlugin.getUserPreferences().getColorPeriodOtherRGB();
						APPOINTMENT_TYPE_OTHER_COLOR = color;					
					}	
				}
				break;
		}	
				
		return color;
	}

	/**
	 * 
	 * Retourne la couleur de la période selon son type
	 * 
	 * @return
	 */
		
	public RGB getStatusColor() {
		// Looks up the colour of this period's own type code through the static overload, so it
		// shares the same cache.
		return getStatusColor(getType().intValue());

	}

	/**
	 * Noms des types de période dans la langue courante, chargés une seule fois;
	 * le nom par défaut remplace un nom vide
	 */
	public static String[] getAPPOINTMENT_TYPE_TEXT() {

		if (APPOINTMENT_TYPE_TEXT == null)
		{
			// Fixed at 8 entries, one per type code. Captions are matched to type codes by their
			// position in getAll(). More than 8 captions overflows the array; a type with no
			// caption row takes its default name, as a blank caption does.
			APPOINTMENT_TYPE_TEXT  = new String[8];

			// The order of getAll decides which caption belongs to which type: the caption at
			// position i names type code i.
			List<AppointmentPeriodTypeCaption> perTypes = BaseAppointmentPeriodTypeCaptionDAO.getInstance().getAll();

			for (int i=0;i<perTypes.size();i++)
			{
				String nom = perTypes.get(i).getNom();
				// getNom returns an empty string when the locale matches none of its languages, so
				// that case also falls back to the default name.
				if (nom.trim().length() == 0)
				{
					nom = AppointmentPeriod.defautNomPeriodType[i];
				}

				APPOINTMENT_TYPE_TEXT[i]  = nom;

			}
			for (int i=perTypes.size();i<APPOINTMENT_TYPE_TEXT.length;i++)
			{
				APPOINTMENT_TYPE_TEXT[i]  = AppointmentPeriod.defautNomPeriodType[i];
			}

		}

		return APPOINTMENT_TYPE_TEXT;
	}

	/**
	 * Replaces the cached captions outright; passing null makes the next getAPPOINTMENT_TYPE_TEXT
	 * call reload them from the DAO.
	 */
	public static void setAPPOINTMENT_TYPE_TEXT(String[] strings) {
		APPOINTMENT_TYPE_TEXT = strings;
	}

}
