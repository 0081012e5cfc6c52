package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists.PatientListText;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.util.date.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 *
 * La classe rv contient la facon d'afficher un rv.
 */
public class RVDateControl extends Composite implements IRVControl{
    /**
     * With load factor 90 the table resizes only after tens of thousands of entries.
     */
    private final HashMap<RGB, Color> lstColors = new HashMap<RGB, Color>(350, 90.0F);

    protected ScrollBar scroll;

    /**
     * Le canvas principal
     */
    protected Canvas rvCanvas;

    private List<PatientListText> lstRV = new ArrayList<PatientListText>();

    /**
     * Rv par colonne pour chaque tranche horaire (cle : minute de debut)
     */
    final Hashtable<Integer, Hashtable<String,Integer>> lstRvSpaces = new Hashtable<Integer, Hashtable<String,Integer>>();
    /**
     * date a afficher
     */
    protected AppointmentDate date;

    /**
     * derniere date affichee
     */
    private AppointmentDate lastDate;

    /**
     * Le template a afficher
     */
    AppointmentDateTemplate dateTemplate;

    /**
     * Hold the selected position
     */
    protected Point selection = new Point(-1,-1);

    /**
     * selected patientList
     */
    protected PatientListText selectedAppointment = null;

    /**
     * Selected Period
     */
    protected AppointmentPeriod selectedPeriod;

    private boolean refreshing;

    private boolean reloading;

    /**
     * Fill l'interface visuelle du rv
     */
    public void refresh() {
        // A refresh already running or a disposed canvas ends the call at once.
        if(refreshing || rvCanvas.isDisposed())
            return;

        refreshing = true;
        int nbRVByDay = 0;

        //Refresh les liens
        if(getAppointmentTimeScale() > 0) {
            //Reinitialise la liste des liens
            lstRvSpaces.clear();

            // Counts the slots in the shown hours. For example, scale 15 from 8 to 17 gives
            // 60/15*9 = 36 slots keyed 480, 495, ..., 1005. Each slot starts with lastColumnIndex
            // -1, meaning no column.
            nbRVByDay = (int) (60.0/getAppointmentTimeScale()*(getEndHour() - getStartHour()));
            for(int i = 0; i < nbRVByDay; i++) {
                java.util.Hashtable lstForRvThisTime = new java.util.Hashtable();
                lstForRvThisTime.put("lastColumnIndex", new Integer(-1));
                lstRvSpaces.put(new Integer((getStartHour()*60) + (getAppointmentTimeScale()*(i))), lstForRvThisTime);
            }


            java.util.Hashtable lstForRvThisTime = null;
            for(PatientListText rv : lstRV) {
                // A failure on one rv is logged and skipped, and the others are still laid out.
                try {
                    // Slots are keyed by the start minute from midnight. An rv starting off a slot
                    // boundary or outside the hours finds no slot and is not laid out.
                    lstForRvThisTime = (java.util.Hashtable)lstRvSpaces.get(new Integer(rv.getStartTime()));

                    //Si lstForRvThisTime est null, c'est que le rv doit etre affiche a l'exterieur
                    //   des heures du dossier. Pas besoin de le gerer.
                    if(lstForRvThisTime == null)
                        continue;

                    int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

                    //Check si on est dans une nouvelle colonne ou dans une colonne existante
                    int myColumnIndex = -1;
                    boolean iAmSetted = false;
                    PatientListText rvTemp = null;
                    // Takes the first free column at the start slot, which may be a gap left of
                    // lastColumnIndex.
                    while(!iAmSetted) {
                        myColumnIndex++;
                        rvTemp = (PatientListText)lstForRvThisTime.get(new Integer(myColumnIndex));

                        //Si on trouve un emplacement vide, on set l'indice à cet endroit
                        if(rvTemp == null) {
                            //On se set sur autant de case que le rv que l'on set dure en temps
                            int nbSpace = (rv.getEndTime() - rv.getStartTime())/getAppointmentTimeScale();
                            // Marks the same column in every slot the rv covers, so later rvs
                            // starting in those slots move to the next free column. For example,
                            // 9:00-9:45 with scale 15 covers 3 slots. Slots past the end hour do
                            // not exist and are skipped.
                            for(int j = 0; j < nbSpace; j++) {
                                java.util.Hashtable lstForRvThisTimeTemp
                                        = (java.util.Hashtable)lstRvSpaces.get(new Integer(rv.getStartTime()
                                                                            + (j*getAppointmentTimeScale())));
                                if(lstForRvThisTimeTemp != null)
                                    lstForRvThisTimeTemp.put(new Integer(myColumnIndex), rv);
                            }
                            iAmSetted = true;
                        }
                    }

                    //Update lastColumnIndex
                    if((lastColumnIndex + 1) == myColumnIndex)
                    {
                        // A new rightmost column was opened at the start slot, and only then must
                        // the count grow.
                        lstForRvThisTime.put("lastColumnIndex", new Integer(lastColumnIndex + 1));
                        lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

                        // Va chercher le highestPoint of reference
                        int highestPointOfReference = getHighestPointOfReference(rv.getStartTime());

                        // Raises the column count of every earlier slot back to the start of the
                        // overlap group, so all slots of the group carry the same count. With
                        // start 570, highest point 540 and scale 15 this touches slots 555 and
                        // 540.
                        int nbToChange = (rv.getStartTime() - highestPointOfReference) / getAppointmentTimeScale();
                        for(int j = 0; j < nbToChange; j++) {
                            java.util.Hashtable lstForRvThisTimeTemp
                                    = (java.util.Hashtable)lstRvSpaces.get(new Integer(rv.getStartTime()
                                                                    - ((j + 1)*getAppointmentTimeScale())));

                            if(lstForRvThisTimeTemp != null)
                                lstForRvThisTimeTemp.put("lastColumnIndex",
                                        new Integer(((Integer)lstForRvThisTimeTemp.get("lastColumnIndex")).intValue() + 1));
                        }
                    }

                    int lowestPointOfReference = getLowestPointOfReference(rv.getEndTime());
                    // Copies this slot's column count to the following slots of the overlap group;
                    // the minus one skips this slot. With start 540, lowest point 600 and scale
                    // 15: (600-540)/15-1 = 3 slots, 555 to 585.
                    int nbToChange = (lowestPointOfReference - rv.getStartTime())/getAppointmentTimeScale() - 1;
                    for(int j = 0; j < nbToChange; j++) {
                        java.util.Hashtable lstForRvThisTimeTemp
                                = (java.util.Hashtable)lstRvSpaces.get(new Integer(rv.getStartTime()
                                                        + ((j+1)*getAppointmentTimeScale())));
                        if(lstForRvThisTimeTemp != null)
                            lstForRvThisTimeTemp.put("lastColumnIndex", new Integer(lastColumnIndex));
                    }

                } catch(RuntimeException e) {
                    LibPlugin.log("Boucle dans le refresh - RVDateControl", e);
                }
            }

            // A change of calendar day clears the appointment, point and period, so a selection
            // made on another day does not carry over.
            if(date != null && (lastDate == null || (!DateUtil.dtoc(date.getDateCalendar()).equals(DateUtil.dtoc(lastDate.getDateCalendar()))))) {
                selectedAppointment = null;
                selection = new Point(-1,-1);
                selectedPeriod = null;
            }

            rvCanvas.redraw();

            // Scrolling happens only when the day number changes, so refreshing the same day keeps
            // the current scroll position.
            if(date != null && (lastDate == null || (date.getDate().intValue() != lastDate.getDate().intValue()))) {
                lastDate = date;

                //Check si on a selectionne la date d'aujourd'hui. Si oui, on place la barre de defilement
                // sur l'heure en cours moins une tranche.
                if(date.getDate().intValue() == LocalDate.today().dayFrom1970) {

                    // Select la page correspondant à l'heure en cours.
                    int toSelect = ((Calendar.getInstance(LocalDate.localTimeZone).get(Calendar.HOUR_OF_DAY) - getStartHour())*60)/getAppointmentTimeScale() - 1;
                    // Rows count slots from the start hour, one back from the current hour. At 10
                    // o'clock with start 8 and scale 15: 120/15-1 = 7. Hours before the start hour
                    // give a negative row and no scroll.
                    if(toSelect > 0) {
                        scroll.setSelection(toSelect);
                        // setSelection on an SWT scroll bar sends no Selection event, so listeners
                        // are notified by hand.
                        scroll.notifyListeners(SWT.Selection, new Event());
                    }
                } else {

                //Sinon, on place la barre de defilement sur la premiere periode du template
                List<AppointmentPeriod> periods = new ArrayList<AppointmentPeriod>();
                if(dateTemplate != null) {
                    periods =  dateTemplate.getPeriods().getNotDeleted();
                    Collections.sort(periods, new Comparator<AppointmentPeriod>() {
                        public int compare(AppointmentPeriod o1,
                                AppointmentPeriod o2) {
                            return o1.getStartTime().compareTo(o2.getStartTime());
                        }
                    });
                }
                if(periods.size() > 0) {
                    // Uses the same formula with the earliest non-deleted period. A period
                    // starting at 540 with start hour 8 and scale 15 gives 60/15-1 = 3.
                    scroll.setSelection(((periods.get(0).getStartTime()) - (getStartHour()*60))/getAppointmentTimeScale() - 1);
                    scroll.notifyListeners(SWT.Selection, new Event());
                }
                }
            }
        }
        if(!reloading) {
            // refreshed() runs with the period kept aside and put back afterward, so the selected
            // period survives it. This step is skipped while reloading.
            AppointmentPeriod tempPeriod = selectedPeriod; //Sauvegarde la sélection
            refreshed();
            selectedPeriod = tempPeriod; //Restaure la période selectionnée
        }
        refreshing = false;
    }

    /**
     * Follows the rvs sharing this slot upward. The earliest start among the columns below
     * lastColumnIndex becomes the new point, and the walk recurses until no earlier start turns
     * up. The caller passes an rv start whose slot exists, since the lookup here has no null
     * check.
     */
    private int getHighestPointOfReference(int currentPoint) {
        java.util.Hashtable lstForRvThisTime = (java.util.Hashtable)lstRvSpaces.get(new Integer(currentPoint));
        int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();
        PatientListText rvOther;
        int currentHighestPoint = currentPoint;

        //Va chercher le point de réference le plus haut
        for(int i = 0; i < lastColumnIndex; i++) {
            rvOther = (PatientListText)lstForRvThisTime.get(new Integer(i));
            if(rvOther != null) {
                if(rvOther.getStartTime().intValue() < currentHighestPoint)
                    currentHighestPoint = rvOther.getStartTime();
            }
        }

        // Si on n'est pas revenu au cycle d'origine, on va voir encore plus haut si il y a un point de reference
        // interessant
        if(currentHighestPoint < currentPoint)
            currentHighestPoint = getHighestPointOfReference(currentHighestPoint);

        return currentHighestPoint;
    }

    /**
     * Does the same walk downward through end times. An end time at or past the end hour has no
     * slot, so a missing slot stops the walk there.
     */
    private int getLowestPointOfReference(int currentPoint) {
        java.util.Hashtable lstForRvThisTime = (java.util.Hashtable)lstRvSpaces.get(new Integer(currentPoint));
        PatientListText rvOther;
        int currentLowestPoint = currentPoint;

        if(lstForRvThisTime != null)
        {
            int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

            //Va chercher le point de réference le plus bas
            for(int i = 0; i < lastColumnIndex+1; i++) {
                rvOther = (PatientListText)lstForRvThisTime.get(new Integer(i));
                if(rvOther != null) {
                if(rvOther.getEndTime().intValue() > currentLowestPoint)
                    currentLowestPoint = rvOther.getEndTime();
                }
            }

            //Si on n'est pas revenu au cycle d'origine, on va voir encore plus bas si il y a un point de reference interessant
            if(currentLowestPoint != currentPoint)
                currentLowestPoint = getLowestPointOfReference(currentLowestPoint);

            return currentLowestPoint;
        }

        return currentLowestPoint;
    }
    /**
     * Renvoie la couleur souhaitée. Si elle n'a pas été
    allouée précédemment, elle est allouée maintenant
     */
    private Color getColor(RGB rgb) {
        // Allocates one Color per RGB and reuses it, so repeated requests do not allocate new
        // system resources. Entries are never removed here.
        Color color = lstColors.get(rgb);
        if(color == null) {
            color = new Color(Display.getDefault(), rgb);
            lstColors.put(rgb, color);
        }
        return color;
    }

    final Image imageEncounter = IconGetter.getIcon(Display.getDefault(), "rencontretype.gif");
    final Image imageFactRamq = IconGetter.getIcon(Display.getDefault(), "facturation.gif");

    int imageEncFactXPos = 30;

}
