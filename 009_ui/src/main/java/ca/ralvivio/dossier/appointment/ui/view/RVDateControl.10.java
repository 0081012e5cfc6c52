package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.commonsLang.NbRange;
import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.util.date.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class RVDateControl extends Composite implements IRVControl
{
	private static final String EN_AM = Messages.getString("RVDateControl.EN_AM");
	private static final String EN_PM = Messages.getString("RVDateControl.EN_PM");
	private static final String EN_SOIREE = Messages.getString("RVDateControl.EN_SOIREE");
	private static final String ENTIERE = Messages.getString("RVDateControl.ENTIERE");
	private static final String LA_FERMETURE_ = Messages.getString("RVDateControl.LA_FERMETURE_");
	private static final String LOUVERTURE_ = Messages.getString("RVDateControl.LOUVERTURE_");
	private static final String FERMETURE_DE_PERIODES = Messages.getString("RVDateControl.FERMETURE_DE_PERIODES");
	private static final String VEUILLEZ_CONFIRMER_ = Messages.getString("RVDateControl.VEUILLEZ_CONFIRMER_");
	private static final String _DE_CETTE_JOURNEE = Messages.getString("RVDateControl._DE_CETTE_JOURNEE");

	/* labels fixes */
	private static final String DE = Messages.getString("BaseGeneralControl.DE");
	private static final String A = Messages.getString("BaseGeneralControl.A");
	
/**
 * @uml.property  name="lstRV"
 */
private List<AppointmentLists.PatientListText> lstRV = new ArrayList<AppointmentLists.PatientListText>();



/**
 * @uml.property  name="date"
 * @uml.associationEnd  
 */
protected AppointmentDate date;

/**
 * @uml.property  name="dateTemplate"
 * @uml.associationEnd  
 */
AppointmentDateTemplate dateTemplate;

/**
 * @uml.property  name="appointmentTimeScale"
 */
private int appointmentTimeScale = 0;

/**
 * @uml.property  name="startHour"
 */
private int startHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();

/**
 * @uml.property  name="endHour"
 */
private int endHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();

/**
 * @uml.property  name="selection"
 */
protected Point selection = new Point(-1,-1);// selection.y = index of the selected time slot

/**
 * @uml.property  name="selectedPeriod"
 * @uml.associationEnd  
 */
protected AppointmentPeriod selectedPeriod;

/**
 * @uml.property  name="canRefresh"
 */
protected static boolean canRefresh = true;

/**
 * @uml.property  name="mode"
 */
protected int mode;

/**
 * @uml.property  name="preModificationTemplate"
 * @uml.associationEnd  
 */
AppointmentDateTemplate preModificationTemplate;

/**
 * @uml.property  name="view"
 * @uml.associationEnd  
 */
protected AppointmentView view = null;

/**
 * @uml.property  name="fromMultiView"
 */
private boolean fromMultiView = false;



void changeToModeApptEdition()
{
	// For modified status 2 or 5 the edited template is stored as new rows and appointment
	// statuses are reconciled; otherwise the template saved before the change is restored.
	if (dateTemplate.getModifiedStatus() == 2 || dateTemplate.getModifiedStatus() == 5)
	{
		List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
		List<AppointmentPeriod> closedPeriods = new ArrayList<AppointmentPeriod>();
		List<AppointmentPeriod> openedPeriods = new ArrayList<AppointmentPeriod>();
		dateTemplate.setId(null);
		StatusList newPeriods = new StatusList();
		
		for (AppointmentPeriod newPeriod : periods) {
			newPeriod.setId(null);
			newPeriod.setNew();
			if (newPeriod.getCanHaveAppointment().intValue() == 0)
				closedPeriods.add(newPeriod);
			else 
				openedPeriods.add(newPeriod);
			newPeriods.add(newPeriod);
		}
		dateTemplate.setPeriods(newPeriods);
		dateTemplate.save();
		date.save();
		setStatusOfAppts(closedPeriods, openedPeriods);
		setMode(1);
		// Cached lists are cleared before the redisplay so it reloads from the saved data.
		AppointmentLists.getInstance().clearAllLists();
		
		showRendezVous(date, -1);
	}
	else
	{
		date.setDateTemplate(preModificationTemplate);
		dateTemplate=preModificationTemplate;
		setMode(1);
	}
}

/**
 * Closes (whatToDo 0) or opens (any other value) part of a single day and returns the appointments
 * whose status was reconciled, or null when more than one date is given or the user declines. A
 * one-element time holds a preset code 0 to 3; a two-element time holds inclusive start and end
 * minutes since midnight.
 */
protected List<Appointment> closeOrOpenDay(IProfessionnal prof, LocalDate[] dates, Integer[] time, int whatToDo)
{
	List<Appointment> appts = null;
	if ( dates.length != 1)
		return appts;
	
	String periodeNom = "?";
	NbRange rangeJour = null;
	
	if ( time.length == 1)
	{
		// Presets are inclusive minute ranges: 0 is 0-719 (before 12:00), 1 is 720-1079, 2 is
		// 1080-1439, 3 is the whole day. Other codes leave rangeJour null.
		switch(time[0].intValue())
		{
		case 0:
			rangeJour = NbRange.getInstance(new Integer(0), new Integer(719));
			time = new Integer[] {new Integer(0), new Integer(719)};
			periodeNom = EN_AM;
			break;
		case 1:
			rangeJour = NbRange.getInstance(new Integer(720), new Integer(1079));
			time = new Integer[] {new Integer(720), new Integer(1079)};
			periodeNom = EN_PM;
			break;
		case 2:
			rangeJour = NbRange.getInstance(new Integer(1080), new Integer(1439));
			time = new Integer[] {new Integer(1080), new Integer(1439)};
			periodeNom = EN_SOIREE;
			break;
		case 3:
			rangeJour = NbRange.getInstance(new Integer(0), new Integer(1439));
			time = new Integer[] {new Integer(0), new Integer(1439)};
			periodeNom = ENTIERE;
			break;
		}
	}
	else
	{
		rangeJour = NbRange.getInstance(time[0], time[1]);
		String deb = DateUtil.convertTimeToString(time[0], false);
		// The end is inclusive, so one minute is added for the label: 480..539 reads as 08:00 to
		// 09:00. The first two characters are taken as hours and the next two as minutes.
		String fin = DateUtil.convertTimeToString(new Integer(time[1].intValue() + 1), false);
		periodeNom = DE + deb.substring(0,2) + ":" + deb.substring(2,4) + A + fin.substring(0,2) + ":" + fin.substring(2,4);
	}
	String msgQuoiFaire = LA_FERMETURE_;
	if (whatToDo == 1)
		msgQuoiFaire = LOUVERTURE_;
	boolean ok = MessageDialog.openQuestion(getShell(), FERMETURE_DE_PERIODES , VEUILLEZ_CONFIRMER_ + msgQuoiFaire + periodeNom + _DE_CETTE_JOURNEE);
	if (ok)
	{
		// The change goes onto a non-reusable copy, so the previous template is left as it was; it
		// is kept in preModificationTemplate for changeToModeApptEdition to put back.
		AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
		dateTemplate.copyTo(newDateTemplate);
		newDateTemplate.setIsReusable(new Integer(0));
		date.setDateTemplate(newDateTemplate);
		preModificationTemplate = dateTemplate;
		dateTemplate = newDateTemplate;
		if (dateTemplate != null)
		{
			// Clearing ids and marking every period new makes the save store them as rows of the
			// copy instead of updating the previous template's periods.
			dateTemplate.setId(null);
			List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
			List<AppointmentPeriod> closedPeriods = new ArrayList<AppointmentPeriod>();
			List<AppointmentPeriod> openedPeriods = new ArrayList<AppointmentPeriod>();
			StatusList newPeriods = new StatusList();
			
			for ( AppointmentPeriod newPeriod: periods)
			{
				// Period end times are exclusive, hence endTime - 1; a period 480-540 covers
				// minutes 480..539.
				NbRange rangePeriod = NbRange.getInstance(newPeriod.getStartTime(), new Integer(newPeriod.getEndTime().intValue() - 1));
					newPeriod.setId(null);
					newPeriod.setNew();
					// A period lying wholly inside the range only has its flag changed.
					if ( rangeJour.containsNumber(newPeriod.getStartTime()) && rangeJour.containsNumber(new Integer(newPeriod.getEndTime().intValue() - 1)))
					{
						if (whatToDo == 0) 
						{
							newPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(newPeriod);
						}
						else
						{
							newPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(newPeriod);
						}
					}
					// Revoir cette partie
					else if (rangeJour.containsNumber(newPeriod.getStartTime())) // le début de l'horaire est dans la plage de temps a fermer ou ouvrir
					{
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						addedPeriod.setStartTime(newPeriod.getStartTime());
						
						// The end is shifted by its remainder when it is not a multiple of the
						// period length: 630 with length 20 becomes 640. The original period then
						// resumes at that point.
						int newEnd = time[1].intValue()+1;
						if (newEnd % newPeriod.getDefaultLength()
								.intValue() != 0)
							newEnd += newEnd % newPeriod.getDefaultLength().intValue();
						addedPeriod.setEndTime(new Integer(newEnd));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(new Long(0));
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setStartTime(new Integer(newEnd));		
				
					}
					else if (rangeJour.containsNumber(newPeriod.getEndTime())) // la fin de l'horaire est dans la plage de temps a fermer ou ouvrir
					{
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						
						int newStart = time[0].intValue();
						if (newStart % newPeriod.getDefaultLength().intValue() != 0)
							newStart += newStart % newPeriod.getDefaultLength().intValue();
						addedPeriod.setStartTime(new Integer(newStart));
						addedPeriod.setEndTime(newPeriod.getEndTime());
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(new Long(0));
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setEndTime(new Integer(newStart));		
					}
					else if ( rangePeriod.containsNumber(time[0]) && rangePeriod.containsNumber(time[1]))
					{
						// part of the period before the range
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						addedPeriod.setStartTime(newPeriod.getStartTime());
						addedPeriod.setEndTime(new Integer(time[0].intValue()));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(new Long(0));
						addedPeriod.setCanHaveAppointment(newPeriod.getCanHaveAppointment());
						newPeriods.add(addedPeriod);
						
						// interrupt period
						addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						int newStart = time[0].intValue();
						if (newStart % newPeriod.getDefaultLength().intValue() != 0)
							newStart += newStart % newPeriod.getDefaultLength().intValue();
						addedPeriod.setStartTime(new Integer(newStart));
						
						int newEnd = time[1].intValue()+1;
						if (newEnd % newPeriod.getDefaultLength().intValue() != 0)
							newEnd += newEnd % newPeriod.getDefaultLength().intValue();
						addedPeriod.setEndTime(new Integer(newEnd));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(new Long(0));
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setStartTime(new Integer(newEnd));		
					}
					// The original period is always kept, possibly with its start or end moved by
					// a split above.
					newPeriods.add(newPeriod);
				
			}
			dateTemplate.setPeriods(newPeriods);
			// The template is saved before the date that refers to it.
			dateTemplate.save();
			date.save();
			appts = setStatusOfAppts(closedPeriods, openedPeriods);
			showRendezVous(date,-1);
			if (view != null)
				view.doClearMapsThenRefreshAll();
			return appts;
		}
	}
	return appts;
}

protected void closeAndMove(Professionnal prof, LocalDate[] dates, Integer[] time)
{
	// The returned appointments are not used here.
	closeOrOpenDay(prof,dates,time,0);
}

/**
 * Status 8 is set on appointments starting in a closed period; an opened period resets 8 to 1.
 * Only the start time is tested. Opened ranges are checked last, so they win when both match.
 * Returns null when both lists are empty.
 */
private List<Appointment> setStatusOfAppts(List<AppointmentPeriod> closedPeriods, List<AppointmentPeriod> openedPeriods)
{
	List<Appointment> appts = null;
	if (closedPeriods.size()>0)
		appts = BaseAppointmentDAO.getInstance().findAppointmentsInPeriod(closedPeriods.get(0)); // pour aller chercher une occurence dans la date
	else if (openedPeriods.size()>0)
		appts = BaseAppointmentDAO.getInstance().findAppointmentsInPeriod(openedPeriods.get(0)); // pour aller chercher une occurence dans la date
	if ( appts != null)
	{
		List<NbRange> rangesClosed = new ArrayList<NbRange>();
		List<NbRange> rangesOpened = new ArrayList<NbRange>();
		for (AppointmentPeriod period:closedPeriods)
			rangesClosed.add(NbRange.getInstance(period.getStartTime(), new Integer(period.getEndTime().intValue() - 1)));
		for (AppointmentPeriod period:openedPeriods)
			rangesOpened.add(NbRange.getInstance(period.getStartTime(), new Integer(period.getEndTime().intValue() - 1)));
		for ( Appointment appointment : appts)
		{
			for ( NbRange range : rangesClosed)
			{
				if ( range.containsNumber(appointment.getStartTime()) && appointment.getStatus().intValue() != 8)
				{
					appointment.setStatus(new Integer(8));
					appointment.save();
					break;
				}
			}
			for ( NbRange range : rangesOpened)
			{
				if ( range.containsNumber(appointment.getStartTime()) && appointment.getStatus().intValue() == 8)
				{
					appointment.setStatus(new Integer(1));
					appointment.save();
					break;
				}
			}
		}
		
	}
	return appts;
}

protected void creerHoraire(IProfessionnal professionnal, LocalDate today) {
	// Builds an empty non-reusable schedule for the professional on that day, saving the template
	// before the date that points to it.
	AppointmentDate newDate = new AppointmentDate();
	newDate.setDate(new Long(today.dayFrom1970));
	newDate.setProfessionnal(professionnal);
	AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
	newDateTemplate.setProfessionnal(professionnal);
	StatusList newStatuslist = new StatusList();
	newDateTemplate.setPeriods(newStatuslist);
	newDateTemplate.setIsReusable(new Integer(0));
	date = newDate;
	dateTemplate = newDateTemplate;
	dateTemplate.save();
	date.setDateTemplate(dateTemplate);
	date.save();
}

/**
 * Creates an appointment for the selected time slot.
 * @return the new appointment, or null if none could be created
 */
public Appointment createAppointmentForSelection()
{
	Appointment newSelectedRv = null;
	// Slot index 0 and the unset value -1 both give no appointment.
	if (selection.y > 0)
	{
		if (selectedPeriod != null)
		{
			newSelectedRv = new Appointment();
			newSelectedRv.setDate(date);
			// Start is startHour * 60 + slot * scale: hour 8, slot 3, scale 15 gives 525 (08:45).
			newSelectedRv.setStartTime(new Integer(getStartHour()*60 + (selection.y * getAppointmentTimeScale()))) ;
			
			int endTime = selectedPeriod.getDefaultLength().intValue() + newSelectedRv.getStartTime().intValue();
			
			// A start off the period grid ends at the next boundary: period from 480, length 30,
			// start 525 gives (525-480)%30 = 15, so the end is 30-15+525 = 540 instead of 555.
			int moduloTime = ((newSelectedRv.getStartTime().intValue() - selectedPeriod.getStartTime().intValue()) % selectedPeriod.getDefaultLength().intValue());
			if (moduloTime != 0)
				endTime = selectedPeriod.getDefaultLength().intValue() - moduloTime + newSelectedRv.getStartTime().intValue();
			newSelectedRv.setEndTime(new Integer(endTime) );
			
			// assign a type
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if (view != null)
				typeAppt = (TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
			
			boolean ok = setTypeToAppointment(newSelectedRv, typeAppt);
			if (!ok)
				newSelectedRv = null;
		}
		else if ( getDate() != null )
		{
			newSelectedRv = new Appointment();
			newSelectedRv.setDate(date);
			newSelectedRv.setStartTime(new Integer(getStartHour()*60 + (selection.y * getAppointmentTimeScale()))) ;
			
			// Outside any period the appointment lasts one scale unit.
			int endTime = getAppointmentTimeScale() + newSelectedRv.getStartTime().intValue();
			newSelectedRv.setEndTime(new Integer(endTime) );
			
			// assign a type
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if (view != null)
				typeAppt = (TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
			
			boolean ok = setTypeToAppointment(newSelectedRv, typeAppt);
			if (!ok)
				newSelectedRv = null;
		}
	}
	return newSelectedRv;
}

/**
 * Returns the mode.
 * @return int
 * @uml.property  name="mode"
 */
public int getMode() {
	return mode;
}



public boolean canRefresh()
{
	return canRefresh;
}

/**
 * Returns the appointmentTimeScale.
 * @return int
 * @uml.property  name="appointmentTimeScale"
 */
public int getAppointmentTimeScale() {
	// Zero means not yet computed. When the periods give nothing (empty list or fromMultiView),
	// the global base time is used.
	if (appointmentTimeScale == 0) 
	{
		if (dateTemplate != null)
			setAppointmentTimeScale(dateTemplate.getPeriods().getNotDeleted());
		if (appointmentTimeScale == 0)
		 appointmentTimeScale = DossierHibernatePlugin.getGlobalPreference().getAppointmentBaseTime();
	}
	return appointmentTimeScale;
}

/**
 * Sets the appointmentTimeScale from the given periods and the listed appointments.
 * @param periods The periods used to compute the time scale
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScaleForSubDay(List<AppointmentPeriod> periods) {
	if (!fromMultiView)
	if (periods.size() > 0) {
		// The getter may compute and store a scale first, so the comparison is against that value.
		int previousTimeScale = getAppointmentTimeScale();
		List<Integer> iPer = new ArrayList<Integer>();
		int [] intervalleAffichee = {-1,-1};
		for ( AppointmentPeriod per : periods) {
			System.out.println("p\ufffdriode id = " + per.getId().intValue());
			iPer.add(per.getStartTime());
			if ( intervalleAffichee [0] < per.getStartTime().intValue())
				intervalleAffichee [0] = per.getStartTime().intValue();
			if (!iPer.contains(per.getDefaultLength()))
				iPer.add(per.getDefaultLength());
		}
		if (lstRV != null && lstRV.size() > 0) 
		{
			for (AppointmentLists.PatientListText appt : lstRV)
			{
				Integer duree = new Integer(appt.getEndTime().intValue() - appt.getStartTime().intValue());
				if (!iPer.contains(duree))
					iPer.add(duree);
			}
		}
		int[] i = new int[iPer.size()];
		int ii = 0;
		for (Integer integer : iPer) {
			i[ii++] = integer.intValue();
		}
		int timeScale = NbUtils.getGreatestCommonFactor(i);
		if (timeScale != previousTimeScale) {
			setAppointmentTimeScale(timeScale);
			scaleChanged();
		}
	}
	
}

/**
 * Sets the appointmentTimeScale from the given periods and the listed appointments.
 * @param periods The periods used to compute the time scale
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScale(List<AppointmentPeriod> periods) {
	if (!fromMultiView)
	if (periods.size() > 0) {
		// The field is read directly, not through getAppointmentTimeScale, because that getter
		// calls this method while the field is 0 and would recurse.
		int previousTimeScale = appointmentTimeScale;
		List<Integer> iPer = new ArrayList<Integer>();
		// The scale is the greatest common factor of period starts, period lengths and listed
		// appointment durations, so each falls on whole rows. Starts 480 and 510, length 30 and a
		// 45-minute appointment give 15.
		for ( AppointmentPeriod per : periods) {
			iPer.add(per.getStartTime());
			if (!iPer.contains(per.getDefaultLength()))
				iPer.add(per.getDefaultLength());
		}
		if (lstRV != null && lstRV.size() > 0) 
		{
			for (AppointmentLists.PatientListText appt : lstRV)
			{
				Integer duree = new Integer(appt.getEndTime().intValue() - appt.getStartTime().intValue());
				if (!iPer.contains(duree))
					iPer.add(duree);
			}
		}
		int[] i = new int[iPer.size()];
		int ii = 0;
		for (Integer integer : iPer) {
			i[ii++] = integer.intValue();
		}
		int timeScale = NbUtils.getGreatestCommonFactor(i);
		// scaleChanged runs only when the value differs.
		if (timeScale != previousTimeScale) {
			setAppointmentTimeScale(timeScale);
			scaleChanged();
		}
	}
}

/**
 * Sets the appointmentTimeScale.
 * @param appointmentTimeScale The appointmentTimeScale to set
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScale(int appointmentTimeScale) {
	this.appointmentTimeScale = appointmentTimeScale;
}


/**
 * @uml.property  name="endHour"
 */
public int getEndHour() {
	return endHour;
}

/**
 * @uml.property  name="endHour"
 */
public void setEndHour(int endHour) {
	this.endHour = endHour;
	// Setting the hour redraws immediately.
	refresh();
}

/**
 * @uml.property  name="startHour"
 */
public int getStartHour() {
	return startHour;
}

/**
 * @uml.property  name="startHour"
 */
public void setStartHour(int startHour) {
	this.startHour = startHour;
	// Setting the hour redraws immediately.
	refresh();
}


}
