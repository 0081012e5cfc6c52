package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.User;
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

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Canvas-backed composite that paints one day's grid: an hour ruler on the left, template periods
 * and appointments to its right, all drawn through an offscreen image.
 */
public class RVDateControl extends Composite implements IRVControl {
	private static final String NE_PAS_DONNER_AVANT_LE_ = Messages.getString("RVDateControl.NE_PAS_DONNER_AVANT_LE_"); //$NON-NLS-1$
	private static final String CLOSED_PERDIOD = Messages.getString("RVDateControl.CLOSED_PERDIOD"); //$NON-NLS-1$

	private final Color colorBorder = LibPlugin.getDefault().getColor(new RGB(145, 145, 145));
	private final Color colorCannotBeAssign = DossierHibernatePlugin.getUserPreferences().getColorDayBackgroundColor();
	private final Color colorBackground = DossierHibernatePlugin.getUserPreferences().getColorDayHoursColor();
	private final Color colorWhite = LibPlugin.getDefault().getColor(new RGB(255, 255, 255));
	private final Color colorBlack = LibPlugin.getDefault().getColor(new RGB(0, 0, 0));
	private final Color colorText = LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color colorWhitish = LibPlugin.getDefault().getColor(new RGB(225, 225, 225));

	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);

	protected ScrollBar scroll;
	protected Canvas rvCanvas;
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<>();
	AppointmentDateTemplate dateTemplate;
	protected int mode;
	private boolean reloading;
	protected int margin = 50;
	static User user;

	/**
	 * Paints the whole control into an offscreen image of the canvas size, copies it to gc, then
	 * disposes the image and its GC, so each repaint allocates and frees one image.
	 */
	protected void drawControl(final GC gc) {
		if (margin >= 40)
			setSmallMargin(false);
		List<AppointmentPeriod> periods = new ArrayList<>();
		if (this.dateTemplate != null) {
			periods = this.dateTemplate.getPeriods().getNotDeleted();
			// Sorted by start time, so periodDefaultLength ends up holding the default length of
			// the latest-starting period, which the lower triangle test uses.
			Collections.sort(periods, new Comparator<AppointmentPeriod>() {

				public int compare(final AppointmentPeriod o1, final AppointmentPeriod o2) {
					return o1.getStartTime().compareTo(o2.getStartTime());
				}

			});
		}
		final Calendar now = Calendar.getInstance(LocalDate.localTimeZone);
		final LocalDate today = LocalDate.today();
		// Local "now" in milliseconds on the same day-index scale as thisDateInLong, e.g. 10:30
		// adds (10*60+30)*60000 = 37,800,000 ms to today's day index times 86,400,000.
		long nowInLong = today.dayFrom1970 * 86400000L + ((now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE)) * 60000L;
		long thisDateInLong = nowInLong;
		int thisDateInInt = today.dayFrom1970;
		if (getDate() != null) {
			thisDateInInt = (int) getDate().getDate().longValue();
			// Midnight of the shown date on the same scale, so adding minutes*60000 gives
			// comparable instants.
			thisDateInLong = (getDate().getDate() * 86400000L);
		}
		final int canvasHeight = this.rvCanvas.getBounds().height;
		final int canvasWidth = this.rvCanvas.getBounds().width;
		final Image buffer = new Image(Display.getDefault(), canvasWidth, canvasHeight);
		final GC gcBuffer = new GC(buffer);
		gcBuffer.setFont(LibPlugin.fontNormal);
		gcBuffer.setForeground(this.colorBorder);
		// Nombre de RV maximum par jour, basé sur l'heure min et max configurée
		// --///////////////////////////////////////////////////////////////////////////////////
		final int nbRVByDay = (int) ((60.0 / getAppointmentTimeScale()) * (getEndHour() - getStartHour()));
		// The thumb equals the number of whole slots that fit in the canvas; the scroll bar is
		// only touched when a value changes.
		if (scroll.getThumb() != canvasHeight / sizeRVpixel)
			scroll.setThumb(canvasHeight / sizeRVpixel);
		if (scroll.getMaximum() != nbRVByDay)
			scroll.setMaximum(nbRVByDay);

		int sizeRVpixel2 = sizeRVpixel / 2;
		final int sizeRVpixel4 = sizeRVpixel / 4;
		// Décalage vertical selon la position du défilement
		// --///////////////////////////////////////////////////////////////////////////////////
		final int drawingIndex = scroll.getSelection() * sizeRVpixel;
		final int widthTotal = canvasWidth - this.margin;

		// Dessin de la barre des heures
		// --///////////////////////////////////////////////////////////////////////////////////
		gcBuffer.setBackground(this.colorWhite);
		gcBuffer.fillRectangle(0, 0, this.margin, canvasHeight);
		gcBuffer.setBackground(this.colorBackground);
		gcBuffer.fillRectangle(0, 0, this.margin, canvasHeight);

		// Dessin des périodes réservées aux RV
		// --///////////////////////////////////////////////////////////////////////////////////
		gcBuffer.setForeground(this.colorBorder);

		// Minutes of day at the top and bottom of the view, e.g. start hour 8, selection 4, scale
		// 15 gives 480 + 60 = 540 (9:00) at the top.
		final int firstTimeVisible = (getStartHour() * 60) + (scroll.getSelection() * getAppointmentTimeScale());
		final int lastTimeVisible = (getStartHour() * 60) + ((canvasHeight / sizeRVpixel + scroll.getSelection()) * getAppointmentTimeScale());
		int periodDefaultLength = 0;
		final List<Integer> lstMin = new ArrayList<Integer>(); // Pour afficher le triangle rouge qui indique que les info sont plus haut que la vue actuelle
		final List<Integer> lstMax = new ArrayList<Integer>(); // Pour afficher le triangle rouge qui indique que les info sont plus basses que la vue actuelle
		final HashMap<Integer, Boolean> endOfPeriod = new HashMap<Integer, Boolean>(10);
		AppointmentPeriod period;
		for (int i = 0; i < periods.size(); i++) {
			period = periods.get(i);
			final int typeDePeriod = period.getType();

			// These corrections are written into the period object itself: a zero start becomes 60
			// and an end not after the start becomes start + 5.
			if (period.getStartTime().intValue() == 0)
				period.setStartTime(new Integer(60));
			if (period.getEndTime().intValue() <= period.getStartTime().intValue())
				period.setEndTime(new Integer(period.getStartTime().intValue() + 5));
			lstMin.add(period.getStartTime());
			lstMax.add(period.getEndTime());
			periodDefaultLength = period.getDefaultLength().intValue();
			// A period is drawn if its end or start falls strictly inside the view, or it covers
			// the whole view.
			if ((period.getEndTime().intValue() > firstTimeVisible && period.getEndTime().intValue() < lastTimeVisible) || (period.getStartTime().intValue() > firstTimeVisible && period.getStartTime().intValue() < lastTimeVisible) || ((period.getStartTime().intValue() <= firstTimeVisible) && (period.getEndTime().intValue() >= lastTimeVisible))) {
				RGB rgb = period.getStatusColor();
				String specialText = "";
				if (period.getCanHaveAppointment().intValue() == 0) {
					rgb = new RGB(255 - rgb.red, 255 - rgb.green, 255 - rgb.blue);
					specialText = " * " + CLOSED_PERDIOD.toUpperCase() + " * ";
				}
				if (rgb == null)
					rgb = new RGB(128, 128, 128);
				gcBuffer.setBackground(getColor(rgb));
				gcBuffer.setForeground(this.colorBorder);
				int x1 = this.margin;
				// Minutes past the start hour become slots, then pixels, minus scroll offset and a
				// quarter slot; e.g. 9:00 with start 8, scale 15, 20 px slots gives 4*20 = 80
				// before offsets. Integer division drops minutes that are not a multiple of the
				// scale.
				int y1 = ((period.getStartTime().intValue() - 60 * getStartHour()) / getAppointmentTimeScale() * sizeRVpixel) - drawingIndex - sizeRVpixel4;
				final int height = (((period.getEndTime().intValue() - period.getStartTime().intValue()) / getAppointmentTimeScale() * sizeRVpixel));
				int width = (canvasWidth - this.margin);

				gcBuffer.fillRectangle(x1, y1, width, height);
				gcBuffer.drawOval(x1 - 12, y1 + 2, 10, 10);
				gcBuffer.fillOval(x1 - 12, y1 + 2, 10, 10);

				gcBuffer.setForeground(this.colorBlack);
				gcBuffer.drawRectangle(x1, y1, width, height);

				gcBuffer.setForeground(this.colorBorder);
				gcBuffer.drawLine(x1 + 1, y1 + height - 1, x1 + width - 2, y1 + height - 1);
				// Records the bottom row of each period so an appointment ending on the same row
				// keeps the darker border instead of the whitish line.
				endOfPeriod.put(Integer.valueOf(y1 + height - 1), Boolean.TRUE);

				// Slots minus one gives the inner separator count, e.g. a 60-minute period with
				// 15-minute default length has 4 slots and 3 separators.
				int nbLines = (period.getEndTime().intValue() - period.getStartTime().intValue()) / period.getDefaultLength().intValue();

				nbLines--;

				int sizeRvSpaceInPixel = period.getDefaultLength().intValue() / getAppointmentTimeScale() * sizeRVpixel;
				final String textToShow = StringUtils.defaultString(period.getNomPeriod());
				final RGB antiRgb = new RGB(255 - rgb.red, 255 - rgb.green, 255 - rgb.blue);
				int yToPut = y1;

				StringBuffer sbToShow = new StringBuffer();
				// Only when the shown date is more than getNbJrsToConsider days after today; the
				// date printed is the shown date minus that count, e.g. 10 days ahead with 7
				// prints today + 3.
				if (thisDateInInt - period.getNbJrsToConsider() > today.dayFrom1970) {
					sbToShow.append(NE_PAS_DONNER_AVANT_LE_ + DateUtil.dtoc(LocalDate.fromDayFrom1970((int) (thisDateInInt - period.getNbJrsToConsider().longValue()))) + '\n');
				}
				// Indexed by the period type, which must stay within the bounds of
				// getAPPOINTMENT_TYPE_TEXT().
				sbToShow.append(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT()[typeDePeriod] + " " + textToShow + specialText); //$NON-NLS-1$
				for (int j = 0; j < nbLines; j++) {
					gcBuffer.setForeground(getColor(antiRgb));
					gcBuffer.drawText(sbToShow.toString(), x1 + 6, yToPut + 4, true);

					yToPut = (j + 1) * sizeRvSpaceInPixel + y1;

					gcBuffer.setForeground(this.colorWhitish);

					gcBuffer.drawLine(x1, yToPut - 1, x1 + width, yToPut - 1);

					gcBuffer.setForeground(this.colorBorder);

					gcBuffer.drawLine(x1, yToPut, x1 + width, yToPut);

					// Crosses out slot j once its end, start + (j+1) * default length, is before
					// now; the last slot is handled after the loop using the period end.
					if (nowInLong > thisDateInLong + ((period.getStartTime().intValue() + ((j + 1) * period.getDefaultLength().intValue())) * 60000L)) {
						gcBuffer.setForeground(LibPlugin.red);
						gcBuffer.drawLine(x1 + 1, yToPut - sizeRvSpaceInPixel + 2, x1 + width - 2, yToPut - 2);
						gcBuffer.drawLine(x1 + width - 2, yToPut - sizeRvSpaceInPixel + 2, x1 + 1, yToPut - 2);
					}
				}
				if (nowInLong > thisDateInLong + (period.getEndTime().intValue() * 60000L)) {
					gcBuffer.setForeground(LibPlugin.red);
					gcBuffer.drawLine(x1 + 1, yToPut + 2, x1 + width - 2, yToPut + sizeRvSpaceInPixel - 2);
					gcBuffer.drawLine(x1 + width - 2, yToPut + 2, x1 + 1, yToPut + sizeRvSpaceInPixel - 2);
				}
				gcBuffer.setForeground(getColor(antiRgb));
				// The label is drawn again in the last slot, which the loop does not reach.
				gcBuffer.drawText(sbToShow.toString(), x1 + 6, yToPut + 4, true);
			}

		}///////////////////////

		// Maintenant on dessine les rendez-vous
		// --///////////////////////////////////////////////////////////////////////////////////

		int lastVisibleIndex = (canvasHeight / sizeRVpixel) + scroll.getSelection() + 2;
		if (lastVisibleIndex > this.lstRvSpaces.size())
			lastVisibleIndex = this.lstRvSpaces.size();
		for (int i = scroll.getSelection(); i < lastVisibleIndex; i++) {
			// Pour chaque heure...
			// --///////////////////////////////////////////////////////////////////////////////////
			final int timeInMinute = (getStartHour() * 60) + i * getAppointmentTimeScale();
			final String time = getTimeFromMinute(timeInMinute);

			// S'il y a au moins une plage
			// --///////////////////////////////////////////////////////////////////////////////////
			Hashtable lstForRvThisTime = this.lstRvSpaces.get(new Integer(timeInMinute));
			if (lstForRvThisTime != null) {
				// An entry without a column count forces a full refresh, after which the entry is
				// read again.
				if (lstForRvThisTime.get("lastColumnIndex") == null) { //$NON-NLS-1$
					System.out.println("call refresh car lstForRvThisTime.get(lastColumnIndex)==null"); //$NON-NLS-1$
					this.reloading = true;
					refresh();
					lstForRvThisTime = this.lstRvSpaces.get(new Integer(timeInMinute));
				}
				// A column count of -1 would give 0 columns; forcing 1 keeps the width division
				// below from dividing by zero.
				int nbColumns = ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1; //$NON-NLS-1$
				if (nbColumns == 0)
					nbColumns = 1;
				if (this.dateTemplate != null) {
					for (int j = 0; j < nbColumns; j++) {
						final AppointmentLists.PatientListText rv = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(j));
						if (rv != null) {
							// An appointment is drawn from its starting row, or from the first
							// visible row when it started above the view.
							if (rv.getStartTime().intValue() == timeInMinute || i == scroll.getSelection()) {
								RGB rgb = Appointment.getStatusColor(rv.getStatus());
								if (rv.getStatus().intValue() == 32) {
									rgb = darkenColor(rgb);
								}

								final Color colorStatusRv = getColor(rgb);
								gcBuffer.setBackground(colorStatusRv);

								int x1 = this.margin + ((widthTotal / nbColumns) * j);
								int width = (widthTotal / nbColumns);
								int width_2 = width - 2;
								int y1 = ((rv.getStartTime().intValue() - 60 * getStartHour()) / getAppointmentTimeScale() * sizeRVpixel) - drawingIndex - sizeRVpixel4;
								int height = (((rv.getEndTime().intValue() - rv.getStartTime().intValue()) / getAppointmentTimeScale() * sizeRVpixel));
								int y1NotModified = y1;
								// Clips an appointment that starts above the view: the top moves
								// to 0 and the height shrinks by the hidden part.
								if (y1 < 0 && y1 + height > 0) {
									height += y1;
									y1 = 0;
								}
								y1NotModified = y1NotModified - y1;
								gcBuffer.setBackground(colorStatusRv);// STATUT

								gcBuffer.fillRectangle(x1, y1, width, height - 1);

								gcBuffer.setForeground(this.colorBorder);
								gcBuffer.drawRectangle(x1, y1, width, height);

								// Lighter bottom line between appointments, except where it
								// coincides with a period's end row.
								if (!endOfPeriod.containsKey(Integer.valueOf(y1 + height - 1))) {
									gcBuffer.setForeground(this.colorWhitish);

									gcBuffer.drawLine(x1 + 1, y1 + height - 1, x1 + width - 2, y1 + height - 1);
								} else {
									gcBuffer.setForeground(this.colorBorder);
								}

								if (this.mode == 1) {
									final RGB rgb2 = Appointment.getPatientStatusColor(rv.getPatientStatus());
									gcBuffer.setBackground(getColor(rgb2));// PATIENT
									// Shifted 3 px left when the canvas has focus and the column
									// touches the right edge, to clear the 5 px focus border drawn
									// at the end.
									final int xForDragRectangle = x1 + width - sizeRVpixel2 - ((this.rvCanvas.isFocusControl() && x1 + width == this.rvCanvas.getSize().x) ? 3 : 0);

									gcBuffer.setForeground(colorBorder);
									gcBuffer.drawRectangle(x1 + width - 12, y1 + 1, 10, height / 2 - 2);
									gcBuffer.fillRectangle(x1 + width - 12, y1 + 1, 10, height / 2 - 2);

									// Reset for each appointment so the billing icon offset of the
									// previous one does not carry over.
									imageEncFactXPos = 30;
									if (user.hasRightFacturation() && getDate().getProfessionnal().getProfessionnalFacturation() != null && StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
										gcBuffer.drawImage(imageFactRamq, x1 + width - imageEncFactXPos, y1 + 4);
										imageEncFactXPos = 47;
									}
									// Type 1 gets no type box, leaving the lower half of the
									// marker empty.
									if (rv.getTypeAppointment().intValue() != 1) {
										final RGB rgb3 = LibPlugin.transfertIntegerToRGB(TypeAppointment.getTypeAppointment(rv.getTypeAppointment()).getTypeAppointmentColor());
										gcBuffer.setBackground(getColor(rgb3));// TYPE
										gcBuffer.drawRectangle(x1 + width - 12, y1 + height / 2, 10, height / 2 - 2);
										gcBuffer.fillRectangle(x1 + width - 12, y1 + height / 2, 10, height / 2 - 2);
									}
									if (rv.getStatus().intValue() == 8) {
										gcBuffer.setBackground(LibPlugin.red);
										final int yy = y1 + height - 12;
										final int xx = xForDragRectangle + 8;
										final int[] polygone = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
										gcBuffer.fillPolygon(polygone);
									} else if (rv.getStatus().intValue() == 16) {
										gcBuffer.setBackground(LibPlugin.red);
										final int xx = xForDragRectangle + 4;
										final int yy = y1 + height - 12;
										gcBuffer.fillOval(xx, yy, 8, 8);
									} else if (rv.getStatus().intValue() == 64) {
										gcBuffer.setBackground(LibPlugin.red);
										final int xx = xForDragRectangle + 8;
										final int yy = y1 + height - 12;
										final int[] polygone = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
										gcBuffer.fillPolygon(polygone);
									}

									if (rv.getDoBilling().intValue() != 1) {
										final int xx = x1 + 2;
										final int yy = y1 + height - 7;
										if (rv.getDoBilling().intValue() == 0) {
											gcBuffer.setBackground(LibPlugin.red);
											gcBuffer.fillOval(xx, yy, 4, 4);
										} else if (rv.getDoBilling().intValue() == 2) {
											gcBuffer.setBackground(LibPlugin.red);

											gcBuffer.fillOval(xx, yy, 4, 4);
										}
									}

									gcBuffer.setForeground(this.colorText);
									gcBuffer.setFont(LibPlugin.fontBold);
									final String textToShow = getTextToShow(gcBuffer, rv, width_2, height - 2, false);
									gcBuffer.drawText(textToShow, x1 + 3, y1 + 3, true);
									gcBuffer.setFont(LibPlugin.fontNormal);
									if (rv.getIsDeleted().intValue() == 1) {
										gcBuffer.setForeground(LibPlugin.red);
										int xx = xForDragRectangle - 10;
										int yy = y1 + height - 12;
										gcBuffer.setLineWidth(2);
										gcBuffer.drawLine(xx, yy, xx + 9, yy + 9);
										gcBuffer.drawLine(xx + 9, yy, xx, yy + 9);
										gcBuffer.setLineWidth(1);
									}
								}
							}// fin de si le RV doit être affiché
						}// fin de SI PATIENT
					}// fin de liste de RV
				}// fin d'IF TEMPLATE LIST != NULL
			}// FIN DE IF plage existe poour ce moment-là

			gcBuffer.setBackground(this.colorBackground);
			gcBuffer.setForeground(this.colorText);
			if (!isSmallMargin()) {
				// Centers the time label vertically on its tick; labels are only drawn with the
				// wide margin.
				final int yPos = (-drawingIndex - sizeRVpixel4) - gcBuffer.textExtent(time).y / 2;
				gcBuffer.drawText(time, 5, (i * sizeRVpixel) + yPos, true);
			}

			gcBuffer.setForeground(this.colorBorder);

			// Full-hour ticks are 8 px long, other ticks 4 px.
			final int sizeLine = timeInMinute % 60 == 0 ? 8 : 4;
			final int yLine = ((i - scroll.getSelection()) * sizeRVpixel) - sizeRVpixel4;
			gcBuffer.drawLine(this.margin - sizeLine, yLine, this.margin, yLine);
			gcBuffer.drawLine(this.margin, 0, this.margin, canvasHeight);
		}

		// Affichage des triangles!
		// --///////////////////////////////////////////////////////////////////////////////////
		int ajustSmall = LibPlugin.ON_WIN ? -5 : 0;
		if (isSmallMargin())
			ajustSmall -= 35;
		if (lstMin.size() > 0) {
			if (MyNumberUtils.min(lstMin) < firstTimeVisible) {
				gcBuffer.setBackground(LibPlugin.red);
				gcBuffer.fillPolygon(new int[] { 45 + ajustSmall, 3, 50 + ajustSmall, 35, 40 + ajustSmall, 35 });
			}
			// The lower triangle allows one default length past the view before signalling periods
			// further down.
			if (MyNumberUtils.max(lstMax) > lastTimeVisible + periodDefaultLength) {
				gcBuffer.setBackground(LibPlugin.red);
				gcBuffer.fillPolygon(new int[] { 40 + ajustSmall, canvasHeight - 38, 50 + ajustSmall, canvasHeight - 38, 45 + ajustSmall, canvasHeight - 3 });
			}
		}

		gcBuffer.setBackground(this.colorBorder);
		gcBuffer.setForeground(this.colorBorder);
		gcBuffer.setLineWidth(this.rvCanvas.isFocusControl() ? 5 : 1);
		gcBuffer.drawRectangle(0, 0, this.rvCanvas.getBounds().width - 1, this.rvCanvas.getBounds().height - 1);
		gcBuffer.setLineWidth(1);
		// Without a template the whole day area is shaded as unassignable instead of drawing the
		// selection.
		if (this.dateTemplate != null)
			drawSelection(gcBuffer);
		else {
			gcBuffer.setBackground(this.colorCannotBeAssign);
			gcBuffer.fillRectangle(new Rectangle(this.margin, 0, canvasWidth - this.margin, (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel));
			gcBuffer.drawRectangle(new Rectangle(this.margin, 0, canvasWidth - this.margin, (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel));
		}

		// The GC must be disposed before the image it draws on.
		gc.drawImage(buffer, 0, 0);
		gcBuffer.dispose();
		buffer.dispose();
	}// fin de drawControl

	final Image imageFactRamq = IconGetter.getIcon(Display.getDefault(), "facturation.gif");
	int imageEncFactXPos = 30;
}
