package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.window.PeriodPropertyDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

public class RVDateControl extends Composite implements IRVControl {

	private static final String ERROR = Messages.getString("RVDateControl.ERROR");
	private static final String HRE_NON_COMPATIBLES = Messages.getString("RVDateControl.HRE_NON_COMPATIBLES");
	
	static final String MOVED = Messages.getString("RVDateControl.MOVED");
	private Appointment appointmentToAssign;

	private final Cursor resizeCursor = new Cursor(Display.getDefault(),SWT.CURSOR_SIZENS);
	private final Cursor moveCursor = new Cursor(Display.getDefault(),SWT.CURSOR_HAND);
	
	/**
	 * Row height in pixels, shared by all instances and fixed at class load. It is 8 px taller
	 * when LibPlugin.ON_WIN is set.
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);;
	protected ScrollBar scroll;
	protected Canvas rvCanvas;
	
	
	/**
	 * Keyed by minute of day (startHour * 60 + row * scale). The inner table holds
	 * "lastColumnIndex" for the columns at that minute.
	 */
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<Integer, Hashtable<String, Integer>>();
	/**
	 * Static, so a copied or moved appointment is shared by every RVDateControl instance.
	 */
	protected static Appointment copiedAppointment = null;
	protected static Appointment movedAppointment = null;
	
	
	protected AppointmentDate date;
	AppointmentDateTemplate dateTemplate;
	private int startHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();
	private int endHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();
	/**
	 * x is the column and y the row, counted in time-scale units from the start hour.
	 */
	protected Point selection = new Point(-1, -1);// si selection.y==-1, pas de rdv selectionné.
	protected Point selectedAppointmentPoint;

	protected AppointmentLists.PatientListText selectedAppointment = null;
	protected AppointmentPeriod selectedPeriod;
	protected boolean canEnterResizeMode = false;// peut entrer ou le mode Movementbounds
													// c'est à dire quand la souris est positinné sur le coin bas de reservation
	protected boolean canEnterResizeModeScale = false;
	protected boolean canEnterMoveMode;
	protected boolean setMoveCursor = false;

    protected ObjectForMoving objectForMoving = null;
	protected int mode;// le mode de rdv ou period
	protected int margin = 50;

	private int selectedAppointmentStartYpos = 0;
	private int selectedAppointmentEndYpos = 1;

	private int cursorPosBeforeMovePeriod = 0;


	protected void moveAppointment(Appointment canBeToOpen) {
		movedAppointment = canBeToOpen;
		// The clone is taken before the original is changed, so the copy keeps the original note
		// and status. Status 8 or 16 on the copy is reset to 1.
		copiedAppointment = canBeToOpen.clone();
		if (copiedAppointment.getStatus().intValue() == 8 ||
				copiedAppointment.getStatus().intValue() == 16 )
			copiedAppointment.setStatus(new Integer(1));
		// The original gets status 64 and a note suffix, and is then deleted. The selection is
		// cleared because it pointed at the removed entry.
		movedAppointment.setStatus(new Integer(64));
		movedAppointment.setNote(movedAppointment.getNote() + " " + MOVED);
		deleteAppointment(movedAppointment);
		selectedAppointment = null;
		selection = new Point(-1,-1);
		reload();
	}

	protected void selectRight() {
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			Point tempSelection = new Point(selection.x + 1, selection.y);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			// Without an appointment in the adjacent column, the selection stays unchanged.
			if (tempSelectedAppointment != null) {
				// The row is snapped to the appointment's first row. For example, start hour 8,
				// scale 15 and start 570 give (570 - 480) / 15 = 6.
				tempSelection.y = (tempSelectedAppointment
						.getStartTime().intValue() - startHour * 60)
						/ getAppointmentTimeScale();

				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				rvCanvas.redraw();
			}
		}
	}

	protected void selectLeft() {
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			Point tempSelection = new Point(selection.x - 1, selection.y);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			if (tempSelectedAppointment != null) {
				tempSelection.y = (tempSelectedAppointment
						.getStartTime().intValue() - startHour * 60)
						/ getAppointmentTimeScale();

				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				rvCanvas.redraw();
			}
		}
	}


	protected void rechercherRdvsADevancer(Appointment appointment){
		if (appointment == null)
			return;
		appointmentToAssign = appointment;
		// The appointment is kept in appointmentToAssign while the search view is opened for the
		// date's professional.
		PatientSearchView.openView(PatientSearchView.class, date.getProfessionnal());
	}

	protected void assignPatientToThisRv(Appointment appointment){
		if (appointment == null)
			return;
		appointmentToAssign = appointment;
		Rectangle rect = getSelectionRectangle();
		if (rect != null) {
			// The anchor is 5 px right of the margin at the selection's top. Nothing opens when
			// there is no selection rectangle.
			selectedAppointmentPoint = new Point(rect.x + margin + 5, rect.y);
			PatientSearchView.openView(PatientSearchView.class, this);
		}
	}


	public void selectPrevious(){
		if (dateTemplate != null && dateTemplate.getPeriods() != null && dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			Point tempSelection = new Point(0, selection.y - 1);
			if (tempSelection.y < 0)
				tempSelection.y = 60 / getAppointmentTimeScale()
					* (getEndHour() - getStartHour()) - 1;
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
			boolean selectionOk = false;
			// Si selection hors limite =>on repart de la fin
			while (!selectionOk) {
				// The walk stops before row 0 and restarts from the last row through the recursive
				// call. The selection set there stays in effect.
				if (tempSelection.y < 1) {
					setSelection(new Point(-1,-1));
					selectPrevious(); // et on rappelle selectPrevious();
					selectionOk = true;
				}
				else if (tempSelectedAppointment == null && tempSelectedPeriod != null) {
					// Same stop rules as selectNext, walking upward one row at a time.
					selectionOk = (tempSelection.y * getAppointmentTimeScale() - tempSelectedPeriod.getStartTime().intValue())
							% tempSelectedPeriod.getDefaultLength()
								.intValue() == 0;
					if (!selectionOk) {
						Point selectionForTest = new Point(tempSelection.x,
								tempSelection.y - 1);
						if (getAppointmentAtListCoord(selectionForTest) != null)
							selectionOk = true;
					}
				}
				else if (tempSelectedAppointment != null) {
					selectionOk = tempSelection.y
							* getAppointmentTimeScale() + startHour * 60 == tempSelectedAppointment.getStartTime().intValue();
				}

				if (!selectionOk) {
					tempSelection.y--;
					tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
					tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
				}

			}
			if (tempSelectedPeriod != null) {
				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				int positionToPut = rvCanvas.getSize().y / sizeRVpixel / 2;
				if (selection.y - positionToPut > -1)
					scroll.setSelection(selection.y - positionToPut);
				else
					scroll.setSelection(0);
				scroll.notifyListeners(SWT.Selection, new Event());
				rvCanvas.redraw();
			}
		}
	}

	public void selectNext(){
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			/* si selection ==>on
			 * selectionne le prochain période compatible si non vide ou cherche
			 * le premier élément si en hors limite. */
			Point tempSelection = new Point(0, selection.y + 1);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			boolean selectionOk = false;
			// Si selection hors limite =>on selectionne le premier élément
			while (!selectionOk) {
				// Rows run from 0 to (endHour - startHour) * 60 / scale - 1; past the
				// second-to-last row the search wraps. For example, 8 to 17 at 15 minutes gives 36
				// rows, so rows 35 and beyond restart at the top.
				if (tempSelection.y > (endHour - startHour) * 60 / getAppointmentTimeScale() - 2) {
					setSelection(new Point(-1,-1));
					// With selection.y at -1, the recursive call starts from row 0. It has already
					// applied its own selection, so this pass only ends the loop.
					selectNext(); // et on rappelle selectNext();
					selectionOk = true;
				}
				else if (tempSelectedAppointment == null && tempSelectedPeriod != null) {
					// An empty row is a stop only where it falls on a multiple of the period's
					// default length from the period start, or where it sits directly below an
					// appointment.
					selectionOk = (tempSelection.y * getAppointmentTimeScale() - tempSelectedPeriod.getStartTime()
							.intValue())
							% tempSelectedPeriod.getDefaultLength().intValue() == 0;
					if (!selectionOk) {
						Point selectionForTest = new Point(tempSelection.x,
								tempSelection.y - 1);
						if (getAppointmentAtListCoord(selectionForTest) != null)
							selectionOk = true;
					}
				}
				else if (tempSelectedAppointment != null) {
					// Inside an appointment, only its first row is a stop, so one key press skips
					// the whole appointment.
					selectionOk = tempSelection.y
						* getAppointmentTimeScale() + startHour * 60 == tempSelectedAppointment.getStartTime().intValue();
				}

				if (!selectionOk) {
					tempSelection.y++;
					tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
					tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
				}

			}
			if (tempSelectedPeriod != null) {
				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				// Half the visible rows. Subtracting it keeps the new selection near the middle of
				// the view, clamped at the top.
				int positionToPut = rvCanvas.getSize().y / sizeRVpixel / 2;
				if (selection.y - positionToPut > -1)
					scroll.setSelection(selection.y - positionToPut);
				else
					scroll.setSelection(0);
				// SWT does not send a Selection event when setSelection is called in code. The
				// event is raised here so scroll listeners redraw at the new offset.
				scroll.notifyListeners(SWT.Selection, new Event());
				rvCanvas.redraw();
			}
		}
	}


	protected void editPeriodProperties() {
		AppointmentPeriod period = selectedPeriod;

		if (period != null && period.getStartTime() != null
				&& period.getEndTime() != null) {
			// The start, end and length are saved first because the dialog edits the period in
			// place. The times are restored if the new range conflicts.
			int periodeDuree = period.getDefaultLength();
			Integer start = period.getStartTime();
			Integer end = period.getEndTime();

			PeriodPropertyDialog dialog = new PeriodPropertyDialog(rvCanvas
					.getShell(), period);

			if (dialog.open()) {
				boolean ok = isNewTimePeriodFitWithOthers(period);

				if (ok)
					ok = appointmentNotFitInModifiedPeriod(new Integer[] {start, end}, new Integer[] {
								period.getStartTime(), period.getEndTime()});

				if (ok) {
					period.setUpdated();
					dateTemplate.setUpdated();
					// Rows are sliced by the default length, so a full reload is done only when it
					// changed.
					if (periodeDuree != period.getDefaultLength().intValue())
						reload();
				}
				else {
					period.setStartTime(start);
					period.setEndTime(end);

					MessageDialog.openError(rvCanvas.getShell(), ERROR,
							HRE_NON_COMPATIBLES);
				}
			}
		}
	}

	protected void createPeriodFromPropertieWindow(int y) {
		if (dateTemplate != null) {
			// Minute of day for the clicked row. For example, start hour 8, row 4 and scale 15
			// give 480 + 60 = 540.
			int timeInMinute = getStartHour() * 60
					+ mouseCoordToListCoord(new Point(0, y)).y
						* getAppointmentTimeScale();
			int apptScale = getAppointmentTimeScale();

			AppointmentPeriod ap = new AppointmentPeriod();
			PeriodPropertyDialog dialog = new PeriodPropertyDialog(
					rvCanvas.getShell(), ap, apptScale, timeInMinute);

			if (dialog.open()) {
				boolean ok = isNewTimePeriodFitWithOthers(selectedPeriod);

				if (ok) {
					ap.setDateTemplate(dateTemplate);
					ap.setNew();
					dateTemplate.addPeriod(ap);
					dateTemplate.setUpdated();
					ap.setUpdated();
					dateTemplate.setUpdated();
					// A reload happens only when the dialog left some value non-zero.
					if (ap.getDefaultLength().intValue() != 0
							|| ap.getStartTime().intValue() != 0
							|| ap.getEndTime().intValue() != 0) {
						reload();
					}
				}
				else {
					MessageDialog.openError(rvCanvas.getShell(), ERROR,
							HRE_NON_COMPATIBLES);
				}
				selectedPeriod = ap;
			}
		}
	}

	// creation d'une période d'une unité à la position y, prête à être redimensionnée
	protected void createPeriod(int y) {
		if (dateTemplate != null) {

			int timeInMinute = getStartHour() * 60
					+ mouseCoordToListCoord(new Point(0, y)).y
						* getAppointmentTimeScale();

			AppointmentPeriod period = new AppointmentPeriod();

			// The period is one unit long. The resize cursor and canEnterResizeMode below let the
			// following drag stretch it.
			period.setDefaultLength(new Integer(getAppointmentTimeScale()));
			period.setStartTime(new Integer(timeInMinute));
			period.setEndTime(new Integer(timeInMinute + getAppointmentTimeScale()));
			period.setDateTemplate(dateTemplate);
			period.setType(new Integer(0));
			period.setNew();
			
			dateTemplate.addPeriod(period);
			dateTemplate.setUpdated();

			refresh();

			rvCanvas.setCursor(resizeCursor);

			selectedPeriod = period;
			canEnterResizeMode = true;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	protected void setCursor(Point coord)// mettre à jour le curseur selon certaine conditions.
	{
		// Every row calculation divides by the time scale, so nothing is done while it is 0 or
		// less.
		if (getAppointmentTimeScale()>0)
		{
			boolean setResizeCursor = false;


			if (coord.x > margin) {
				final int start=scroll.getSelection();
				// The pointer is measured a quarter row lower, which widens the hit area near
				// edges.
				int coordy = coord.y+ sizeRVpixel/4;
				Point selectionTemp=mouseCoordToListCoord(coord);
	
				// mode rendez-vous
				if (mode == 1 && date != null) {
					AppointmentLists.PatientListText rv = getAppointmentAtListCoord(selectionTemp);
	
					if (rv != null) {
						// Height in pixels: an appointment from 540 to 600 minutes at scale 15 and
						// 20 px per row is 4 * 20 = 80.
						int sizeRVpixelh=(rv.getEndTime().intValue() - rv.getStartTime().
								intValue())
									/ getAppointmentTimeScale() * sizeRVpixel;
								// Bottom edge in view pixels: rows from the start hour times the
								// row size, minus the scrolled-off rows. With start hour 8, 600
								// minutes gives 8 * 20 = 160 before scrolling.
								int psitionEndRv = (rv.getEndTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
	
						// il y a un rendez-vous sous la souris
						if (psitionEndRv-coordy<6 && selectionTemp.y > -1 && (coord.y<selectedAppointmentStartYpos+sizeRVpixelh || coord.y>selectedAppointmentEndYpos) )// pour eviter effet2 rebond quand
							// selectionTemp.y==-1
							setResizeCursor = true;
						else
							if (selectionTemp.y > -1&& (coord.y<selectedAppointmentStartYpos+sizeRVpixelh || coord.y>selectedAppointmentEndYpos) )// pour eviter effet2 rebond quand
								// selectionTemp.y==-1
								
							{
	
								final int drawingIndex=start*sizeRVpixel;
								final int widthTotal=rvCanvas.getBounds().width-margin;
								final Hashtable lstForRvThisTime = ((Hashtable)lstRvSpaces
										.get(new Integer(getStartHour() * 60
												+ selectionTemp.y * getAppointmentTimeScale())));
								if (lstForRvThisTime!=null && lstForRvThisTime != null) {
									// Columns sharing this minute are counted from the
									// "lastColumnIndex" entry. Each column gets an equal share of
									// the width right of the margin.
									final int nbColumns=((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue()+1;
									if (nbColumns>0)
									{
										final int x1=margin + (widthTotal/nbColumns)*selectionTemp.x;
										final int width= widthTotal/nbColumns;
										final int y1=selectionTemp.y*sizeRVpixel-drawingIndex;
	
										int xMoveRec1 = x1;
										int xMoveRec2 = x1 + width;
										int yMoveRec1 = y1;
										int yMoveRec2 = y1 + sizeRVpixelh;
	
										if (coord.x > xMoveRec1 && coord.x < xMoveRec2&& coordy > yMoveRec1 && coordy < yMoveRec2) {
											setMoveCursor = true;
											canEnterMoveMode = true;
		
										}
									}}
	
							}
					}
				
				}
				
	//////////partie edition period//////
				else if (mode == 0 && dateTemplate!=null)
				{
					final List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();					
					int timeInMinute = getStartHour() * 60
							+ selectionTemp.y * getAppointmentTimeScale();
					AppointmentPeriod period = null;
					
					for (final Iterator iter = periods.iterator(); iter.hasNext();) {
						final AppointmentPeriod thePeriod = (AppointmentPeriod) iter.next();
						// Periods are matched half-open, start inclusive and end exclusive, so a
						// minute on a boundary belongs to the later period.
						if (thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime()
							.intValue() > timeInMinute) {
							period = thePeriod;
							break;
						}
					}
					if (period != null) {
						final int height = (period.getEndTime().intValue() - period.getStartTime().
								intValue())
									/ getAppointmentTimeScale() * sizeRVpixel;
								final int psitionEndRv = (period.getEndTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
								final int psitionStartRv = (period.getStartTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
						if (psitionEndRv-coordy<6){
							setResizeCursor = true;
						}else
							if (selectionTemp.y > -1)
								
							{
								final int drawingIndex=start*sizeRVpixel;
								final int widthTotal=rvCanvas.getBounds().width-margin;
								final int y1=(period.getStartTime().intValue()-60*getStartHour())/ getAppointmentTimeScale()*sizeRVpixel-drawingIndex-sizeRVpixel/4;
								final int xMoveRec1 = margin;
								final int xMoveRec2 = margin+ widthTotal;
								final int yMoveRec1 = y1;
								final int yMoveRec2 = y1 + height;
								if (coord.x > xMoveRec1 &&
									coord.x < xMoveRec2 &&
									coord.y > yMoveRec1 && 
									coord.y < yMoveRec2) {
									// Row offset of the pointer inside the period. It is kept so a
									// move preserves where the period was grabbed.
									cursorPosBeforeMovePeriod = (coordy-psitionStartRv)/ sizeRVpixel;
									setMoveCursor = true;
									canEnterMoveMode = true;
								}
							}
					}
				}
			} else if (coord.x > 0){ // coord.x <= margin
				final int x=coord.x;
			}	
			// mettre à jour le curseur
			if (setResizeCursor) {
				rvCanvas.setCursor(resizeCursor);// Curseur en dossier extendto
				canEnterMoveMode = false;
				canEnterResizeMode = true;
				canEnterResizeModeScale = false;
			} else if (canEnterResizeModeScale) {
				rvCanvas.setCursor(resizeCursor);// Curseur en dossier extendto
				canEnterMoveMode = false;
				canEnterResizeMode = false;
			} else if (objectForMoving != null && objectForMoving.getCanMoveAppt()) {
				// un déplacement est en cours : on ne touche pas au curseur
			} else if (setMoveCursor) {
				rvCanvas.setCursor(null);// Curseur  normal
				canEnterResizeMode = false;
				canEnterResizeModeScale = false;
			} else {
				rvCanvas.setCursor(null);// Curseur  normal
				canEnterResizeMode = false;
				canEnterMoveMode = false;
				canEnterResizeModeScale = false;
			}
		}}

	
	protected void setMoveCursor(boolean b) {
		// true turns on move mode with the hand cursor and turns off resize. false turns off both.
		if (b) {
			rvCanvas.setCursor(moveCursor);
			canEnterMoveMode = true;
			canEnterResizeMode = false;
		} else {
			rvCanvas.setCursor(null);
			canEnterResizeMode = false;
			canEnterMoveMode = false;
		}
	}



}
