package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.commonsLang.MyIntRange;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.StatusList.IStatusListItem;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Grid of one day for one professional. It shows appointments (mode 1) or schedule periods (mode
 * 0), all times in minutes since midnight.
 */
public class RVDateControl extends Composite implements IRVControl
{

	/**
	 * la liste des couleur a allouer
	 */
	private final HashMap<RGB, Color> lstColors = new HashMap<RGB, Color>(350, 90.0f);
	/**
	 * le curseur de resize
	 */
	private final Cursor resizeCursor = new Cursor(Display.getDefault(), SWT.CURSOR_SIZENS);
	private final Cursor moveCursor = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);


	/**
	 * la taille de chaque element dans la grille de la liste (on additionne 8 pixel si sur
	 * windows pour mettre plus d'information au niveau du RV)
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);

	/**
	 * Message a afficher si on n'est pas dans le meme mois de la date de control
	 */
	private static final String ATTENTION_MOIS_DE = Messages.getString("RVDateControl.ATTENTION_MOIS_DE"); //$NON-NLS-1$

	/**
	 * Titre de l'avertissement
	 */
	/*package*/static final String AVERTISSEMENT = Messages.getString("RVDateControl.AVERTISSEMENT"); //$NON-NLS-1$

	/**
	 * Message à afficher si une modification est faite et que l'on change l'horaire de la journée
	 */
	private static final String MODIF_HORAIRE_SAVE = Messages.getString("RVDateControl.MODIF_HORAIRE_SAVE"); //$NON-NLS-1$

	/**
	 * la liste contenant des information sur les rv enregistré, information permettant de les
	 * afficher sous forme graphique et plus
	 */
	private List<AppointmentLists.PatientListText> lstRV = new ArrayList<AppointmentLists.PatientListText>();

	/**
	 * par temps de début, les rv placés dans chaque colonne ainsi que l'index de la dernière colonne ("lastColumnIndex"),
	 * sert pour savoir les endroit disponible pour insérer un rv
	 */
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<Integer, Hashtable<String, Integer>>();

	/**
	 * la date actuel
	 */
	protected AppointmentDate date;
	/**
	 * le dateTemplate a afficher
	 */
	AppointmentDateTemplate dateTemplate;
	/**
	 * l'index de l'heure de debut
	 */
	private int startHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();
	/**
	 * l'index de l'heure de fin
	 */
	private int endHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();

	/**
	 * La selection
	 */
	protected Point selection = new Point(-1, -1);
	/**
	 * Le rendez-vous en cours de sélection
	 */
	protected AppointmentLists.PatientListText selectedAppointment = null;
	/**
	 * La période en cours de sélection
	 */
	protected AppointmentPeriod selectedPeriod;
	/**
	 * vrai si on a commencé a changer la taille d'un appointment
	 */
	protected boolean resizing = false;
	/**
	 * utilisé pour determiner la différence de place où l'on se positionne pendant le drag. Le dragStartIndex est la position de départ du drag
	 */
	private int dragStartIndex = -1;
	/**
	 * le temps de fin en minutes de l'élément avant le drag
	 */
	private int endTimeBeforeDrag = -1;
	/**
	 * la position de départ de l'item, cette position est le y de debut du rv dans la liste.
	 */
	int dragItemStartIndex = -1;
	/**
	 * le mode d'edition (1 : RV, 0 : horaire de journée)
	 */
	protected int mode;
	/**
	 * if reloading day's template
	 */
	private boolean reloading;

	/**
	 * le style de la liste (liste standard ou RV).
	 */
	private final int style;

	/**
	 * les controles ouverts, par date et professionnel
	 */
	protected static Hashtable<String, List<RVDateControl>> lstOpenedDateControl = new Hashtable<String, List<RVDateControl>>();

	private Label lblPasMemeMois = null;

	public Label lblMessageAbsence = null;

	/**
	 * décalage en cases entre le début de la période et le curseur lors du début du déplacement
	 */
	private int cursorPosBeforeMovePeriod = 0;

	/**
	 * Shows a template's periods with no appointments.
	 */
	public void showPeriods(AppointmentDateTemplate dateTemplate2)
	{
		setPeriods(dateTemplate2);
		lstRV.clear();
		refresh();
	}

	/**
	 * Deplace le rv ou la période sélectionnée
	 * @param newY
	 */
	protected void moveTo(int newY)
	{
		try
		{
			int selectionIndexY = mouseCoordToListCoord(new Point(0, newY)).y;
			// Row index to minutes since midnight. With start hour 8, scale 15 and row 6 this
			// gives 480 + 90 = 570, which is 9:30.
			int currentStartTime = getStartHour() * 60 + (selectionIndexY * getAppointmentTimeScale());
			if (mode == 1)
			{
				if (selectedAppointment != null && dateTemplate != null && currentStartTime != selectedAppointment.getStartTime().intValue())
				{
					StatusList<?> periodsStatus = dateTemplate.getPeriods();
					if (periodsStatus != null)
					{
						List<IStatusListItem> periods = periodsStatus.getNotDeleted();
						// The appointment keeps its duration. Moving 570-600 to start 600 gives
						// 600-630.
						int currentEndTime = currentStartTime + selectedAppointment.getEndTime().intValue() - selectedAppointment.getStartTime().intValue();
						for (IStatusListItem period : periods)
						{
							// The move is accepted only if one non-deleted period holds both the
							// new start and the new end. The first match is saved at once. If no
							// period matches, nothing changes.
							if (((AppointmentPeriod) period).getStartTime().intValue() <= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() >= currentEndTime)
							{
								selectedAppointment.setStartTime(new Integer(currentStartTime));
								selectedAppointment.setEndTime(new Integer(currentEndTime));
								selectedAppointment.getAppointment().setStartTime(new Integer(currentStartTime));
								selectedAppointment.getAppointment().setEndTime(new Integer(currentEndTime));
								selectedAppointment.getAppointment().save();
								AppointmentLists.PatientListText currentRv = selectedAppointment;
								selectedAppointment = null;
								// je tri les rv
								Collections.sort(lstRV, new Comparator<AppointmentLists.PatientListText>() {
									public int compare(AppointmentLists.PatientListText arg0, AppointmentLists.PatientListText arg1) {
										int compare = arg0.getStartTime().compareTo(arg1.getStartTime());
										if(compare == 0)
											compare = 0 - arg0.getEndTime().compareTo(arg1.getEndTime());
										return compare;
									}
								});
								refresh();
								// je retrouve la nouvelle position du rv dans sa nouvelle position
								Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(currentStartTime));
								int nbColumns = ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1; //$NON-NLS-1$
								for (int j = 0; j < nbColumns; ++j)
								{
									AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(j));
									if (appointment != null && appointment.equals(currentRv))
									{
										selection = new Point(j, selectionIndexY);
										selectedAppointment = getAppointmentAtListCoord(selection);
										return;
									}
								}
								return;
							}
						}
					}
				}
			}
			else if (mode == 0)
			{
				if (selectedPeriod != null)
				{
					// Subtracts the cell offset between the period start and the cursor recorded
					// when the move began, so the period keeps its grip point instead of jumping
					// its start to the cursor. An offset of 2 at scale 15 removes 30 minutes.
					int newStatTime = cursorPosBeforeMovePeriod * getAppointmentTimeScale();
					currentStartTime = currentStartTime - newStatTime ;
					if(currentStartTime != selectedPeriod.getStartTime().intValue())
					{
						StatusList<?> periodsStatus = dateTemplate.getPeriods();
						if (periodsStatus != null)
						{
							List<IStatusListItem> periods = periodsStatus.getNotDeleted();
							int currentEndTime = currentStartTime + selectedPeriod.getEndTime().intValue() - selectedPeriod.getStartTime().intValue();
							// je ne veux pas couper l'heure de la journée, ou dépasser la fin
							if(currentStartTime >= getStartHour() * 60 && currentEndTime <= getEndHour() * 60)
							{
								// la période peut être bougée à cette position
								boolean canMove = true;
								// je vérifie si la période n'est pas dans la même plage que les autres (à l'exception de celle sélectionné, que je veux déplacer)
								for(IStatusListItem period : periods)
								{
									// The selected period is skipped by matching its start time,
									// not by identity.
									if(selectedPeriod.getStartTime().intValue() == ((AppointmentPeriod) period).getStartTime().intValue())
										continue;
									// Three rejections: another period holds the new start, holds
									// the new end, or lies inside the new range. Periods that only
									// touch end to start are allowed.
									if(((AppointmentPeriod) period).getStartTime().intValue() <= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() > currentStartTime)
									{
										canMove = false;
										break;
									}
									if(((AppointmentPeriod) period).getStartTime().intValue() < currentEndTime && ((AppointmentPeriod) period).getEndTime().intValue() >= currentEndTime)
									{
										canMove = false;
										break;
									}
									if(((AppointmentPeriod) period).getStartTime().intValue() >= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() <= currentEndTime)
									{
										canMove = false;
										break;
									}
								}
								// vérification pour tous les rv de cette période si la période peut être bougé à cette position, pour s'assurer que les rv soient dans la zone modifié
								if(canMove)
								{
									// Every appointment inside the old range must still fit in the
									// new range, or the move is refused.
									for(AppointmentLists.PatientListText appointment : lstRV)
									{
										if (appointment.getStartTime().intValue() >= selectedPeriod.getStartTime().intValue() && appointment.getEndTime().intValue() <= selectedPeriod.getEndTime().intValue())
										{
											if (appointment.getStartTime().intValue() < currentStartTime || appointment.getEndTime().intValue() > currentEndTime)
											{
												canMove = false;
											}
										}
									}
								}
								if(canMove)
								{
									selectedPeriod.setStartTime(new Integer(currentStartTime));
									selectedPeriod.setEndTime(new Integer(currentEndTime));
									selectedPeriod.setUpdated();
									dateTemplate.setUpdated();
									selectedPeriod = null;
									refresh();
									// j'obtient la nouvelle période que je dois sélectionner
									selection = new Point(1, selectionIndexY);
									selectedPeriod = getPeriodAtListCoord(selection);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception is logged and not rethrown. Changes already saved before it stay.
			LibPlugin.log("erreur", e);
		}
	}
	/**
	 * Resize le rv
	 * @param newY le y sur lequel le drag est fait
	 */
	protected void resizeTo(int newY)
	{
		if (newY > dragItemStartIndex)
		{
			// Only whole cells dragged count, because the integer division truncates toward zero.
			// With sizeRVpixel 20 and scale 15, dragging 45 px down adds 2 cells, so 30 minutes;
			// dragging 45 px up removes 30 minutes.
			int endTimeToPut = endTimeBeforeDrag + ((newY - dragStartIndex) / sizeRVpixel) * getAppointmentTimeScale();
			if (mode == 1 && selectedAppointment != null && selectedAppointment.getAppointment() != null && dateTemplate != null)
			{
				if (endTimeToPut != selectedAppointment.getEndTime().intValue() && endTimeToPut <= getEndHour() * 60)
				{
					if (dateTemplate != null)
					{
						StatusList<?> periodsStatus = dateTemplate.getPeriods();
						if (periodsStatus != null)
						{
							List<IStatusListItem> periods = periodsStatus.getNotDeleted();
							// je cherche une période qui contient le début de mon appointment ainsi que sa fin et les valide
							for (IStatusListItem period : periods)
							{
								// The period must hold the appointment start (start <= s < end)
								// and reach at least the new end.
								if (((AppointmentPeriod) period).getStartTime().intValue() <= selectedAppointment.getStartTime().intValue() &&
										((AppointmentPeriod) period).getEndTime().intValue() > selectedAppointment.getStartTime().intValue() &&
										((AppointmentPeriod) period).getEndTime().intValue() >= endTimeToPut)
								{
									selectedAppointment.setEndTime(new Integer(endTimeToPut));
									selectedAppointment.getAppointment().setEndTime(new Integer(endTimeToPut));
									selectedAppointment.getAppointment().save();
									refresh();
									return;
								}
							}
						}
					}
				}
			}
			else if (mode == 0 && selectedPeriod != null && selectedPeriod.getEndTime() != null)
			{
				if (endTimeToPut != selectedPeriod.getEndTime().intValue() && endTimeToPut <= getEndHour() * 60)
				{
					// je verifie que je ne vais pas intersecter une autre période
					// ainsi que la longueur de ma période moins son début modulo la période par défaut doit finir à 0
					if ((endTimeToPut - selectedPeriod.getStartTime().intValue()) % selectedPeriod.getDefaultLength().intValue() == 0)
					{
						// je doit itérer sur les périodes de ce date Template afin de savoir si je ne l'entre pas en collision avec une autre
						boolean ok = isNewTimePeriodFitWithOthers(endTimeToPut, selectedPeriod);
						// vérifie si le resizing n'exclurait pas des rv de la période
						if (ok)
							ok = appointmentNotFitInModifiedPeriod(new Integer[] { selectedPeriod.getStartTime(), selectedPeriod.getEndTime() }, new Integer[] { selectedPeriod.getStartTime(), new Integer(endTimeToPut) });
						if (ok)
						{
							selectedPeriod.setEndTime(new Integer(endTimeToPut));
							selectedPeriod.setUpdated();
							dateTemplate.setUpdated();
							refresh();
						}
					}
				}
			}
		}
	}

	/**
	 * @param oldStartEndTime un tableau deux éléments soit l'heure de début et de fin
	 * @param newStartEndTime un tableau deux éléments soit l'heure de début et de fin
	 * @return vrai si les rv de l'ancienne plage restent tous dans la nouvelle plage
	 */
	private boolean appointmentNotFitInModifiedPeriod(Integer[] oldStartEndTime, Integer[] newStartEndTime)
	{
		boolean ok = true;

		for (AppointmentLists.PatientListText appointment : lstRV)
		{
			if (appointment.getStartTime() < oldStartEndTime[0].intValue() || appointment.getStartTime() >= oldStartEndTime[1].intValue())
				continue;
			MyIntRange periodRange = MyIntRange.getInstance(newStartEndTime[0], newStartEndTime[1]);
			if (!periodRange.containsNumber(appointment.getStartTime()) || !periodRange.containsNumber(appointment.getEndTime()))
			{
				ok = false;
				break;
			}
		}
		return ok;
	}

	/**
	 * @param endTimeToPut
	 * @param modifiedPeriod
	 * @return vrai si la période avec ce temps de fin ne chevauche aucune autre période
	 */
	protected boolean isNewTimePeriodFitWithOthers(int endTimeToPut, AppointmentPeriod modifiedPeriod)
	{
		boolean ok = true;
		StatusList<?> periodsStatus = dateTemplate.getPeriods();
		if (periodsStatus != null)
		{
			List<IStatusListItem> periods = periodsStatus.getNotDeleted();
			int startTime = modifiedPeriod.getStartTime();
			/*
			 * je vérifie pour chaque période qui a une plage qui peut entrer en contradiction avec cette période. la période ne peut
			 * absolument pas être comprise dans la période modifiée ainsi ni la période modifiée ne doit être dans la période testé
			 */
			for(IStatusListItem period : periods)
			{
				// Identity comparison excludes the modified period itself.
				if (period != modifiedPeriod)
				{
					int startCurrent = ((AppointmentPeriod)period).getStartTime();
					int endCurrent = ((AppointmentPeriod)period).getEndTime();
					// la période modifiée doit être entièrement après ou entièrement avant la période testée
					if(!((startTime >= startCurrent && endTimeToPut >= endCurrent && startTime >= endCurrent && endTimeToPut >= startCurrent) ||
							(startTime <= startCurrent && endTimeToPut <= endCurrent && startTime <= endCurrent && endTimeToPut <= startCurrent)))
					{
						ok = false;
						break;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * @param modifiedPeriod
	 * @return vrai si la période ne chevauche aucune autre période
	 */
	protected boolean isNewTimePeriodFitWithOthers(AppointmentPeriod modifiedPeriod)
	{
		boolean ok = true;
		StatusList<?> periodsStatus = dateTemplate.getPeriods();
		if (periodsStatus != null && modifiedPeriod != null)
		{
			List<IStatusListItem> periods = periodsStatus.getNotDeleted();
			int startTime = modifiedPeriod.getStartTime();
			int endTime = modifiedPeriod.getEndTime();

			MyIntRange periodRange = MyIntRange.getInstance(new Integer(startTime), new Integer(endTime));
			/*
			 * je vérifie pour chaque période qui a une plage qui peut entrer en contradiction avec cette période. la période ne peut
			 * absolument pas être comprise dans la période modifiée ainsi ni la période modifiée ne doit être dans la période testé
			 */
			for (IStatusListItem period : periods)
			{
				if (period != modifiedPeriod)
				{
					// Each other period is trimmed by one minute at both ends, so shared
					// boundaries do not count as overlap. For 600-660 the values checked are 601
					// and 659.
					int start = ((AppointmentPeriod) period).getStartTime().intValue() + 1;
					int end = ((AppointmentPeriod) period).getEndTime().intValue() - 1;
					if (periodRange.containsNumber(new Integer(start)) || periodRange.containsNumber(new Integer(end)))
					{
						ok = false;
						break;
					}
				}
			}
		}
		return ok;
	}
	/**
	 * Initialise les valeurs lors du mouseDown
	 * @param newY la position sur laquelle l'on a cliqué
	 */
	protected void setDefaultResizingValue(int newY)
	{
		// Records the end time and the y positions that resizeTo measures against.
		if (mode == 1 && selectedAppointment != null)
		{
			endTimeBeforeDrag = selectedAppointment.getEndTime();
			resizing = true;
			// The top of the item in pixels is the click y minus the item height. A 30 minute
			// appointment at scale 15 with 20 px cells gives 40 px. resizeTo ignores any y at or
			// above this value.
			dragItemStartIndex = newY - (((selectedAppointment.getEndTime().intValue() - selectedAppointment.getStartTime().intValue()) / getAppointmentTimeScale()) * sizeRVpixel);
			dragStartIndex = newY;
		}
		else if (mode == 0 && selectedPeriod != null)
		{
			endTimeBeforeDrag = selectedPeriod.getEndTime();
			resizing = true;
			dragItemStartIndex = newY - (((selectedPeriod.getEndTime().intValue() - selectedPeriod.getStartTime().intValue()) / getAppointmentTimeScale()) * sizeRVpixel);
			dragStartIndex = newY;
		}
	}

	/**
	 * Colors and cursors are operating system resources that SWT does not free on its own. After
	 * this call neither cursor can be used.
	 */
	void disposeColors()
	{
		Iterator<Color> i = lstColors.values().iterator();
		while (i.hasNext())
		{
			i.next().dispose();
		}
		resizeCursor.dispose();
		moveCursor.dispose();
	}

	/**
	 * Formats minutes as HH:MM with zero padding, so 545 gives "09:05".
	 */
	private String getTimeFromMinute(int timeInMinute)
	{
		int nbMinute = timeInMinute % 60;
		int nbHour = timeInMinute / 60;
		String time = ""; //$NON-NLS-1$
		if (nbHour < 10)
		{
			time = "0" + nbHour + ":"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			time = nbHour + ":"; //$NON-NLS-1$
		}
		if (nbMinute < 10)
		{
			time += "0"; //$NON-NLS-1$
		}
		time += nbMinute;
		return time;
	}

	private void setPeriods(AppointmentDateTemplate dateTemplate)
	{
		// The template is stored even when it or the global preferences are null; the hours are
		// then left as they were.
		this.dateTemplate= dateTemplate;
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (dateTemplate == null || global == null)
			return;

		int tempStartHour = global.getAppointmentStartHour();
		int tempEndHour = global.getAppointmentEndHour();
		// je veux montrer toutes les périodes d'horaire de cette journée
		List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
		setAppointmentTimeScale(periods);
		boolean firstPass = true;
		// optimisation de l'affichage de la période
		for(AppointmentPeriod period : periods)
		{
			int tempPeriodStartHour = period.getStartTime().intValue();
			// A period starting at or before the display start pulls the start to the hour before
			// its own. A period at 450 with start hour 8 gives hour 6.
			if(tempPeriodStartHour <= (tempStartHour * 60))
				tempStartHour = (period.getStartTime().intValue() / 60) - 1;
			// Only on the first period. Whole hours are stepped back until the period start falls
			// on a cell boundary of the time scale, and never below hour 0.
			while(firstPass && ((tempPeriodStartHour - (tempStartHour * 60)) % this.getAppointmentTimeScale()) > 0 && tempStartHour > 0) // pour que ce soit affiché juste sur une case sans qu'il me manque de temps
				--tempStartHour;
			firstPass = false;
			// A period ending at or after the display end pushes the end one hour past its own. An
			// end at 1050 gives hour 18.
			if(period.getEndTime().intValue() >= (tempEndHour * 60))
				tempEndHour = (period.getEndTime().intValue() / 60) + 1;

		}
		// The change hooks run only when the hour really changes.
		if (getStartHour() != tempStartHour)
		{
			startHour = tempStartHour;
			startHourChanged();
		}
		if (getEndHour() != tempEndHour)
		{
			endHour = tempEndHour;
			endHourChanged();
		}
	}

	/**
	 * affiche la date (les rendez-vous) de cette journée.
	 * 
	 * @param appointmentDate la date à afficher
	 * @param moisCalendar le mois actuellement affiché dans le calendrier, -1 si aucun
	 */
	public void showRendezVous(AppointmentDate appointmentDate, int moisCalendar)
	{
		boolean showLblPasMois = false;
		boolean showLblMsgAbs = false;

		// si ce jour est sélectionné à l'écran par contre ce n'est pas dans le bon mois
		if (appointmentDate != null)
		{
			if (moisCalendar != -1 && appointmentDate.getDateCalendar().getMonth().intValue() != moisCalendar)
			{
				lblPasMemeMois.setText(ATTENTION_MOIS_DE + DateUtil.getMonthName(appointmentDate.getDateCalendar().getMonth().intValue()).toUpperCase());
				showLblPasMois = true;
			}

			// j'affiche le message d'absence s'il y en a un
			if (appointmentDate.getMessageAbsence().length() > 0)
			{
				lblMessageAbsence.setText(appointmentDate.getMessageAbsence());
				showLblMsgAbs = true;
			}
		}
		// Both labels are hidden when the date is null. They must exist before this method runs.
		lblMessageAbsence.setVisible(showLblMsgAbs);
		lblPasMemeMois.setVisible(showLblPasMois);

		// si l'on charge deux fois la même ligne, je ne veux pas transformer la liste!
		if (!reloading)
		{
			// en édition de l'horaire avec le style 2, on revient en édition des rv
			if (this.mode == 0 && style == 2)
			{
				// For the modified statuses 2 and 5 the user is warned before the schedule edition
				// is left.
				if(dateTemplate.getModifiedStatus() == 2 ||
						dateTemplate.getModifiedStatus() == 5)
				{
					MessageDialog.openInformation(getShell(), AVERTISSEMENT, MODIF_HORAIRE_SAVE);
				}
				changeToModeApptEdition();
			}
			reloading = true;
			//retire le control de la liste lstOpenedDateControl dans sa date si l'on faisait une recharge
			if (date != null)
			{
				List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(date.getDateCalendar())+ (date.getProfessionnal().getId()));
				if(lstControls != null)
				{
					lstControls.remove(this);
				}
			}

			if (appointmentDate != null)
			{
				lstRV = AppointmentLists.getInstance().getAppointmentTextList(appointmentDate, LibPlugin.showAllAppts);
				setPeriods(appointmentDate.getDateTemplate());
				// je tri les rv
				Collections.sort(lstRV, new Comparator<AppointmentLists.PatientListText>() {
					public int compare(AppointmentLists.PatientListText arg0, AppointmentLists.PatientListText arg1) {
						int compare = arg0.getStartTime().compareTo(arg1.getStartTime());
						if(compare == 0)
							compare = 0 - arg0.getEndTime().compareTo(arg1.getEndTime());
						return compare;
					}
				});
				List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(appointmentDate.getDateCalendar()) + (appointmentDate.getProfessionnal().getId()));
				if(lstControls == null)
				{
					lstControls = new ArrayList<RVDateControl>();
					lstOpenedDateControl.put(DateUtil.dtoc(appointmentDate.getDateCalendar()) + (appointmentDate.getProfessionnal().getId()), lstControls);
				}
				// Because of the earlier removal, the control sits at most once under the key of
				// the date it shows.
				lstControls.add(this);
				this.date = appointmentDate;
			}
			else
			{
				// A null date empties the appointments and periods; the control stays out of the
				// registry.
				this.date = appointmentDate;
				lstRV.clear();
				setPeriods(null);
			}
			refresh();
			reloaded();
			reloading = false;
		}
	}
}
