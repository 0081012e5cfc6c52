package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.util.date.LocalDate;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

public class RVDateControl extends Composite implements IRVControl {
	private static final String NE_PAS_DONNER_AVANT_LE_ = Messages.getString("RVDateControl.NE_PAS_DONNER_AVANT_LE_");
	private final Color colorBorder = LibPlugin.getDefault().getColor(new RGB(145, 145, 145));
	private final Color colorSelection = LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color colorWhite = LibPlugin.getDefault().getColor(new RGB(255, 255, 255));
	/**
	 * On Windows each slot is 8 px taller.
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);
	protected ScrollBar scroll;
	protected Canvas rvCanvas;
	/**
	 * Key : startTime
	 * Value : hashtable remplis de 2 patternes :
	 * 	* Key : xxx (pour chaque index de colonne occupé)
	 *  	Value : PatientListText
	 *  * Key : lastColumnIndex. Plus haute position de la colonne
	 *  	Value : lastColIndex
	 */
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<Integer, Hashtable<String, Integer>>(); 
	AppointmentDateTemplate dateTemplate;
	/**
	 * Position de la RV separe d'un element par rapport à son index.
	 * 		1- y => Index de temps (index par rapport à la date)<BR>
	 * 		2- x => Index dans la liste des elements existants a l'interieur de l'intervalle de temps
	 */
	protected Point selection = new Point(-1, -1);
	/**
	 * Pt to the selected RV
	 */
	protected AppointmentLists.PatientListText selectedAppointment = null;
	protected AppointmentPeriod selectedPeriod;  
	protected int mode;
	/**
	 * The width of the left strip. Column x positions start after it.
	 */
	protected int margin = 50;
	static User user;
	
	protected AppointmentView view = null;
	
	/**
	 * Start y of selected appointment
	 */
	private int selectedAppointmentStartYpos = 0;
	/**
	 * End y of selected appointment
	 */
	private int selectedAppointmentEndYpos = 1;
	final Image imageFactRamq = IconGetter.getIcon(Display.getDefault(), "facturation.gif");
	int imageEncFactXPos = 30;
	private void drawSelection(GC gcBuffer) {
		Rectangle rectangle = getSelectionRectangle();
		// An empty range (start after end) so no y counts as inside a selected appointment unless
		// one is drawn below.
		selectedAppointmentEndYpos = 0;
		selectedAppointmentStartYpos = Integer.MAX_VALUE;
		if (rectangle != null) {
			// The box grows by 3 px to the right, unless the canvas has focus and the grown box
			// would end exactly at the canvas's right edge.
			if (!rvCanvas.isFocusControl() || (rectangle.x + rectangle.width + 3) != rvCanvas.getSize().x)
				rectangle.width += 3;
			// An entry without an appointment id is not treated as an appointment, so the period
			// branch below can draw instead.
			if (selectedAppointment != null && selectedAppointment.getIdAppt() == null) 
				selectedAppointment = null;
			
			if (selection.x >= 0 && mode != 0) {
				if (selectedAppointment != null) {
					
					// On inscrit les notes à la RV en mémoire dans une fenêtre
					if (view != null)
						view.setNoteApptData(selectedAppointment.getAppointment());
					
					RGB rgb;
					rgb = darkenColor(Appointment.getStatusColor(selectedAppointment.getStatus()));
					gcBuffer.setBackground(getColor(rgb));
					gcBuffer.setFont(LibPlugin.fontBold);
					String textToShow = getTextToShow(gcBuffer, selectedAppointment,
							rectangle.width - 2, rectangle.height, true);
					// The box is the taller of the wrapped text (plus 6 px on Windows, minus 4
					// elsewhere) and the slot height less 2, so long text stretches it downward.
					int selectedAppointmentHeight = MyNumberUtils.max(new int[] { 
							gcBuffer.textExtent(textToShow).y + (LibPlugin.ON_WIN ? 6 : -4), 
							rectangle.height - 2 });
					selectedAppointmentStartYpos = rectangle.y;
					// The vertical span actually drawn, which may go past the slot height.
					selectedAppointmentEndYpos = rectangle.y + selectedAppointmentHeight;
					
					// Fond et contour du fond
					gcBuffer.setLineWidth(2);
					gcBuffer.drawRoundRectangle(rectangle.x, rectangle.y, rectangle.width, selectedAppointmentHeight, 15, 15);
					gcBuffer.setLineWidth(1);
					gcBuffer.fillRoundRectangle(rectangle.x + 2, rectangle.y + 1, rectangle.width - 3, selectedAppointmentHeight - 2, 15, 15);
					// Ligne de continuation de l'espace rempli de la RV si cet espace est plus grand que le minimum prévu
					if (Math.abs(selectedAppointmentHeight - rectangle.height) > 10) {
						gcBuffer.setForeground(colorWhite);
						gcBuffer.setLineDash(new int[] { 3, 5 });
						gcBuffer.drawLine(rectangle.x + 1, rectangle.y + rectangle.height - 1, rectangle.x + rectangle.width - 2, rectangle.y + rectangle.height - 1);
						gcBuffer.setLineDash(null);
					}
					
					// Fond Entrée/sortie des patients
					RGB rgbStatus = darkenColor(Appointment.getPatientStatusColor(selectedAppointment.getPatientStatus()));
					gcBuffer.setBackground(getColor(rgbStatus));
					gcBuffer.setForeground(colorBorder);
					int x1 = rectangle.x;
					int width = rectangle.width;
					int y1 = rectangle.y;
					int height = rectangle.height;
					// This is reset on every paint, so it is 47 only while the billing icon is
					// drawn, and 30 otherwise.
					imageEncFactXPos = 30;
					if (user.hasRightFacturation() && getDate().getProfessionnal().getProfessionnalFacturation() != null &&
							StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
						// Icône de facturation si le professionnel a un numéro d'agence RAMQ
						gcBuffer.drawImage(imageFactRamq, x1 + width - imageEncFactXPos, y1 + 4);
						imageEncFactXPos = 47;
					}
					// The upper half of a 10 px strip at the right edge shows the patient status
					// colour. The lower half shows the type colour, except for type 1.
					gcBuffer.drawRectangle(x1 + width - 12, y1 + 1, 10, (height / 2) - 2);
					gcBuffer.fillRectangle(x1 + width - 12, y1 + 1, 10, (height / 2) - 2);
					// Fond,  Type de RV
					if (selectedAppointment.getTypeAppointment() != 1) {
						RGB rgb3 = LibPlugin.transfertIntegerToRGB(TypeAppointment.getTypeAppointment(selectedAppointment.getTypeAppointment()).getTypeAppointmentColor());
						gcBuffer.setBackground(getColor(rgb3));
						gcBuffer.drawRectangle(x1 + width - 12, y1 + (height / 2), 10, (height / 2) - 2);
						gcBuffer.fillRectangle(x1 + width - 12, y1 + (height / 2), 10, (height / 2) - 2);
					}
					
					// Marque associé au déplacement de la RV
					gcBuffer.setForeground(colorBorder);
					// Statuses 8 and 64 draw a red triangle near the bottom right, and status 16
					// draws a red circle.
					int xForDragRectangle = rectangle.x + rectangle.width - sizeRVpixel / 2;
					int yy = rectangle.y + rectangle.height-13;
					if (selectedAppointment.getStatus() == 8) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 6;
						int poly[] = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
						gcBuffer.fillPolygon(poly);
					} else if (selectedAppointment.getStatus() == 16) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 2;
						gcBuffer.fillOval(xx, yy, 8, 8);
					} else if (selectedAppointment.getStatus() == 64) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 6;
						int poly[] = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
						gcBuffer.fillPolygon(poly);
					}
					// A small red dot at the bottom left when doBilling is 0.
					if (selectedAppointment.getDoBilling() == 0) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx1 = rectangle.x + 4 + 2;
						int yy1 = (rectangle.y + rectangle.height - 7);
						gcBuffer.fillOval(xx1, yy1, 4, 4);
					}
					gcBuffer.setBackground(getColor(rgb));
					gcBuffer.setForeground(colorWhite);
					gcBuffer.setFont(LibPlugin.fontBold);
					gcBuffer.drawText(textToShow, rectangle.x + 4, rectangle.y + 4, true);
					gcBuffer.setFont(LibPlugin.fontNormal);
					// RV effacé
					if (selectedAppointment.getIsDeleted() == 1) {
						gcBuffer.setForeground(LibPlugin.red);
						int xx = xForDragRectangle - 10;
						int yy1 = yy + 1;
						gcBuffer.setLineWidth(2);
						gcBuffer.drawLine(xx, yy1, xx + 9, yy1 + 9);
						gcBuffer.drawLine(xx + 9, yy1, xx, yy1 + 9);
						gcBuffer.setLineWidth(1);
					}
				} else if (canSelectPeriodAndAddAppt()) {
					// On efface les notes à la RV en mémoire dans une fenêtre
					if (view != null)
						view.setNoteApptData(null);
	
					int typeDePeriod = selectedPeriod.getType();
					RGB darkenedRgb = darkenColor(selectedPeriod.getStatusColor());
					gcBuffer.setBackground(getColor(darkenedRgb));
					gcBuffer.fillRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height - 1);
					// On inverse la couleur pour la lecture de la période
					RGB antiRgb = new RGB(255 - darkenedRgb.red, 255 - darkenedRgb.green, 255 - darkenedRgb.blue);
					gcBuffer.setForeground(getColor(antiRgb));
					StringBuffer sbToShow = new StringBuffer();
					// Dates are day counts from 1970. With date 19000 and 7 days to consider, if
					// today is 18990 then 18993 > 18990, so the earliest date, day 18993, is
					// shown.
					if ((getDate().getDate() - selectedPeriod.getNbJrsToConsider())
							 > LocalDate.today().dayFrom1970) {
						sbToShow.append(NE_PAS_DONNER_AVANT_LE_ + 
								DateUtil.dtoc(LocalDate.fromDayFrom1970((int) (getDate().getDate().longValue() - selectedPeriod.getNbJrsToConsider().longValue()))) +
								'\n');
					}
					// The period type is an index into the text array and must be within its
					// bounds.
					sbToShow.append(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT()[typeDePeriod]
							+ " " + StringUtils.defaultString(selectedPeriod.getNomPeriod()));
					gcBuffer.drawText(sbToShow.toString(), rectangle.x + 6, rectangle.y + 4, true);
				}
			} else {
				
				// On efface les notes à la RV en mémoire dans une fenêtre
				if (view != null)
					view.setNoteApptData(null);

				gcBuffer.setForeground(colorSelection);
				gcBuffer.setLineWidth(2);
				gcBuffer.drawRoundRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height - 2, 15, 15);
				gcBuffer.setLineWidth(1);
			} 
		}
	}
	/**
	 * Lowers the lightness component by a quarter, truncated: a lightness of 80 becomes 60.
	 */
	private RGB darkenColor(RGB colorToFade) {
		int hsl[] = LibPlugin.getDefault().RGBToHSL(colorToFade.red, colorToFade.green, colorToFade.blue);
		hsl[2]	-= (int)(hsl[2] * 0.25);
		int rgb[] = LibPlugin.getDefault().HSLToRGB(hsl[0], hsl[1], hsl[2]); 
		return new RGB(rgb[0], rgb[1], rgb[2]);
	}
	/**
	 * True only for a selected period whose flag equals 1.
	 */
	protected boolean canSelectPeriodAndAddAppt() {
		if (selectedPeriod != null && 
				selectedPeriod.getCanHaveAppointment() == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * @return Retourne la position et la grandeur du rectangle de selection.
	 */
	protected Rectangle getSelectionRectangle() {
		// Returns null when there is no template, or when no period contains the slot and
		// selection.y is -1 or less.
		Rectangle rectangle = null;
		if (dateTemplate != null) {
			// Determine a quelle période le rectangle de sélection appartient
			List periods = dateTemplate.getPeriods().getNotDeleted();
			AppointmentPeriod period = null;
			// Minutes from midnight. With start hour 8, scale 15 and y 4, this gives 540. Periods
			// are half-open, so a period ending at 540 does not match.
			int timeInMinute = selection.y * getAppointmentTimeScale() + 60 * getStartHour();
			for (int k = 0; k < periods.size(); k++) {
				AppointmentPeriod thePeriod = (AppointmentPeriod) periods.get(k);
				if (thePeriod.getStartTime() <= timeInMinute && 
						thePeriod.getEndTime() > timeInMinute) {
					period = thePeriod;
					break;
				}
			}
			if (period != null) {
				int distanceBeforeRvStart = 0;
				int canvasWidth = rvCanvas.getBounds().width; 
				int drawingIndex = scroll.getSelection() * sizeRVpixel;
				int widthTotal = canvasWidth - margin;
				// lstRvSpaces is keyed by the same minute value.
				Hashtable lstForRvThisTime = (Hashtable) lstRvSpaces.get(new Integer(getStartHour() * 60 + selection.y * getAppointmentTimeScale()));
				// The column count is lastColumnIndex + 1. A missing table or key gives 1.
				int nbColumns = ((Integer) (lstForRvThisTime != null ? (lstForRvThisTime.get("lastColumnIndex") == null ? 
						0 : lstForRvThisTime.get("lastColumnIndex")) : 	0)).intValue() + 1;
				// A lastColumnIndex of -1 gives 0 columns, which is kept at 1 to avoid dividing by
				// zero.
				if (nbColumns == 0) nbColumns = 1;
				
				int x = 0;
				// distanceBeforeRvStart is still 0 here, so y is the top of the selected slot less
				// a quarter slot and the scroll offset.
				int y = selection.y * sizeRVpixel - drawingIndex - sizeRVpixel / 4 -
					distanceBeforeRvStart + 1;
				int height = 0;
				int width = 0;
				if (mode == 1) {
					// S'il existe un rv selectionee
					if (selectedAppointment != null) {
						// Slots between the appointment start and the selected slot, turned into
						// pixels on the next line.
						distanceBeforeRvStart = 
							(((getStartHour() * 60 +
								(selection.y * getAppointmentTimeScale())) -
								(selectedAppointment.getStartTime()))
								/ getAppointmentTimeScale());
						distanceBeforeRvStart = distanceBeforeRvStart * sizeRVpixel;
						x = margin + (widthTotal /
							nbColumns) *
							(selection.x) + 1;
						// For a 30-minute appointment with scale 15 and 20 px slots: 2 * 20 - 1 =
						// 39.
						height = (((selectedAppointment.getEndTime())
						- (selectedAppointment.getStartTime())) /
						getAppointmentTimeScale()) * sizeRVpixel - 1;
						width = ((canvasWidth - margin) / nbColumns) - 3;
					} else if (selection.x < 0) {
						// Il n'y a rien sur la période entiere
						x = 1;
						width = margin - 3;
						height = period.getDefaultLength()/ getAppointmentTimeScale() *
										sizeRVpixel;
					} else if (((Integer) (lstForRvThisTime.get("lastColumnIndex"))).intValue() > -1) {
						int nbColBefore = 0;
						int nbColAfter = 0;
						for (int k = (selection.x - 1); k >= 0; k --) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColBefore++;
							else
								break;
						}
						for (int k = (selection.x + 1); k < nbColumns; k ++) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColAfter++;
							else
								break;
						}
						x = margin + ((widthTotal / nbColumns) *
							(selection.x - nbColBefore)) + 1;
						height = sizeRVpixel - 1;
						width = (((canvasWidth - margin) / nbColumns) * 
								(1 + nbColAfter + nbColBefore)) - 3;
					} else {
						// Il n'y a pas de rv à cette heure :
						int nextNbColumns = 0;
						boolean endOfThePeriod = false;
						int nextSelection = selection.y + 1;
						// S'il n'y a qu'une colonne on essaie
						// de prendre le max de case avant que 
						// ca soit plus etroit
						while (nextNbColumns == 0 && !endOfThePeriod) {
							timeInMinute = (getStartHour() * 60 +
									      (nextSelection * getAppointmentTimeScale()));
							Hashtable lstForRvNextTime = ((Hashtable) lstRvSpaces.get(new Integer(timeInMinute)));
							nextNbColumns = ((Integer) (lstForRvNextTime.get("lastColumnIndex"))).intValue() + 1;
							// ainsi que si l'on arrive à la fin de la période courante
							endOfThePeriod = ((timeInMinute - period.getStartTime())
									% period.getDefaultLength() == 0);
							nextSelection ++;
						}
						// With period start 540, length 60, scale 15 and the selection at 555, the
						// scan checks 570, 585 and 600 (a boundary), so the box spans 3 slots.
						height = ((nextSelection - 1) - selection.y) * sizeRVpixel - 1;
						x = margin + ((canvasWidth - margin) /
							nbColumns) *
							(selection.x) + 1;
						width = ((canvasWidth - margin) / nbColumns) -3;
					}
				} else if (mode == 0) { 
					x = margin + 1;
					y = (period.getStartTime() - 60 * getStartHour())/ getAppointmentTimeScale() *
						sizeRVpixel - drawingIndex - sizeRVpixel / 4 + 1;
					height = ((period.getEndTime() - period.getStartTime()) /
							getAppointmentTimeScale())* sizeRVpixel - 1;
					width = canvasWidth - margin - 3;
				}
				rectangle = new Rectangle(x, y, width - 1, height);
				return rectangle;
			} else if (selection.y > -1) {
				int distanceBeforeRvStart = 0;
				int canvasWidth = rvCanvas.getBounds().width; 
				int drawingIndex = scroll.getSelection() * sizeRVpixel;
				int widthTotal = canvasWidth - margin;
				Hashtable lstForRvThisTime = (Hashtable) lstRvSpaces.get(new Integer(getStartHour() * 60 + selection.y * getAppointmentTimeScale()));
				int nbColumns = ((Integer) (lstForRvThisTime != null ? (lstForRvThisTime.get("lastColumnIndex") == null ? 
						0 : lstForRvThisTime.get("lastColumnIndex")) : 	0)).intValue() + 1;
				if (nbColumns == 0) nbColumns = 1;
				
				int x = 0;
				int y = selection.y * sizeRVpixel - drawingIndex - sizeRVpixel / 4 -
					distanceBeforeRvStart + 1;
				int height = 0;
				int width = 0;
				if (mode == 1) {
					// S'il existe un rv selectionee
					if (selectedAppointment != null) {
						distanceBeforeRvStart = 
							(((getStartHour() * 60 +
								(selection.y * getAppointmentTimeScale())) -
								(selectedAppointment.getStartTime()))
								/ getAppointmentTimeScale());
						distanceBeforeRvStart = distanceBeforeRvStart * sizeRVpixel;
						x = margin + (widthTotal /
							nbColumns) *
							(selection.x) + 1;
						height = (((selectedAppointment.getEndTime())
						- (selectedAppointment.getStartTime())) /
						getAppointmentTimeScale()) * sizeRVpixel - 1;
						width = ((canvasWidth - margin) / nbColumns) - 3;
					} else if (selection.x < 0) {
						// Il n'y a rien sur la période entiere
						x = 1;
						width = margin - 3;
						// This is always exactly sizeRVpixel.
						height = getAppointmentTimeScale()/ getAppointmentTimeScale() *
										sizeRVpixel;
					} else if (lstForRvThisTime != null && ((Integer) (lstForRvThisTime.get("lastColumnIndex"))).intValue() > -1) {
						int nbColBefore = 0;
						int nbColAfter = 0;
						for (int k = (selection.x - 1); k >= 0; k --) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColBefore++;
							else
								break;
						}
						for (int k = (selection.x + 1); k < nbColumns; k ++) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColAfter++;
							else
								break;
						}
						x = margin + ((widthTotal / nbColumns) *
							(selection.x - nbColBefore)) + 1;
						height = sizeRVpixel - 1;
						width = (((canvasWidth - margin) / nbColumns) * 
								(1 + nbColAfter + nbColBefore)) - 3;
					}
				} 
				rectangle = new Rectangle(x, y, width - 1, height);
				return rectangle;
			}
		}
		return rectangle;
	}
	
	/**
	 * Retourne la RV aux coordonées demandé sur la liste
	 */
	protected AppointmentLists.PatientListText getAppointmentAtListCoord(Point index) {
    	// Returns null when nothing is recorded at that minute. Columns are keyed by Integer
    	// index.
    	Hashtable lstForRvThisTime = (Hashtable) lstRvSpaces.get(new Integer(getStartHour() * 60 + index.y * getAppointmentTimeScale()));
    	return lstForRvThisTime != null ? (AppointmentLists.PatientListText)
    			lstForRvThisTime.get(new Integer(index.x)) : null;
	}
}
