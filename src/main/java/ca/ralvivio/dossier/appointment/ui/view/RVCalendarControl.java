/*
 * Draws one month as a six-week grid on a double-buffered canvas, turns mouse input into a list of
 * selected days, and asks an IRVCalendarListener for everything drawn inside a day. month and year
 * are the only navigation state. The arrow buttons and the year field change them through setMonth
 * and setYear, which refresh the label, the year text and the canvas; the listener is then told
 * whether the year or only the month changed. Every paint recomputes the cell size from the canvas
 * and starts from the Sunday on or before the first of the month. getDateAt reverses the same
 * arithmetic, so the two must change together. The first selected day anchors Shift ranges, and
 * Ctrl+click never empties the selection.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.util1.date.LocalDate;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * Calendrier d'un mois: une barre pour changer de mois et d'année, puis une grille de 6 semaines
 * commençant le dimanche. Chaque jour est dessiné avec ce que donne l'écouteur (couleur de fond,
 * texte, part des rendez-vous disponibles, absences, gardes, rendez-vous à déplacer ou à devancer)
 * et peut être sélectionné: clic pour un jour, Ctrl+clic pour en ajouter ou en retirer un,
 * Maj+clic pour une suite de jours. Le clic droit ouvre le menu que l'écouteur remplit pour les
 * jours sélectionnés. Le mois va de 1 à 12.
 */
public class RVCalendarControl extends Composite {

	/**
	 * Canadian French month and weekday names, created once and shared by every instance, so the
	 * label and header are French whatever the default locale is.
	 */
	private static final DateFormatSymbols SYMBOLS = new DateFormatSymbols(Locale.CANADA_FRENCH);

	/** Hauteur de la ligne des noms de jours. */
	private static final int HEADER_HEIGHT = 18;

	/**
	 * Shown month, 1..12; setMonth wraps it, and setYear leaves it unchanged.
	 */
	private int month;

	/**
	 * Shown year; only the text field path requires it to be positive.
	 */
	private int year;

	/** Les jours sélectionnés, le premier étant le jour actif. */
	private final List<LocalDate> selected = new ArrayList<LocalDate>();

	/**
	 * May be null; every use checks for it, and without a listener the days show no colour, info,
	 * tooltip or menu.
	 */
	private IRVCalendarListener listener;

	private final Canvas canvas;

	private final Label lblMonth;

	public final Text txtYear;

	/**
	 * @param style le genre de calendrier; ses appelants donnent tous 1, le mois de rendez-vous
	 */
	public RVCalendarControl(Composite parent, int style) {
		super(parent, SWT.NONE);
		// Starts on today's month, with today as the only selected day and so the active one.
		LocalDate today = LocalDate.today();
		month = today.month;
		year = today.year;
		selected.add(today);

		setLayout(new FormLayout());
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

		Button btnPrevMonth = new Button(this, SWT.ARROW | SWT.LEFT);
		Button btnNextMonth = new Button(this, SWT.ARROW | SWT.RIGHT);
		lblMonth = new Label(this, SWT.CENTER);
		lblMonth.setBackground(getBackground());
		Button btnPrevYear = new Button(this, SWT.ARROW | SWT.DOWN);
		txtYear = new Text(this, SWT.BORDER | SWT.CENTER);
		// Four characters, so years above 9999 cannot be typed; the Enter handler also rejects 0
		// and negative numbers.
		txtYear.setTextLimit(4);
		Button btnNextYear = new Button(this, SWT.ARROW | SWT.UP);
		// The whole grid is repainted on every redraw, double buffered.
		canvas = new Canvas(this, SWT.DOUBLE_BUFFERED);
		canvas.setBackground(getBackground());

		btnPrevMonth.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addMonths(-1);
			}
		});
		btnNextMonth.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addMonths(1);
			}
		});
		btnPrevYear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The year arrows always report yearChanged, and the shown month stays the same.
				setYear(year - 1);
				fireYearChanged();
			}
		});
		btnNextYear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setYear(year + 1);
				fireYearChanged();
			}
		});
		// The year typed in is taken on Enter.
		txtYear.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Only Enter is handled, and other traversals leave the text as typed. A number
				// equal to the year, or one that is not positive, stays in the field without being
				// reset; only non-numeric text is replaced by the current year.
				if (e.detail == SWT.TRAVERSE_RETURN) {
					try {
						int value = Integer.parseInt(txtYear.getText().trim());
						if (value != year && value > 0) {
							setYear(value);
							fireYearChanged();
						}
					} catch (NumberFormatException ex) {
						txtYear.setText(String.valueOf(year));
					}
				}
			}
		});

		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
		canvas.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Focus moves to the canvas first, even when the press falls outside the grid.
				canvas.setFocus();
				LocalDate date = getDateAt(e.x, e.y);
				// Presses on the header row, or in the leftover strip past the sixth week or
				// seventh column, do nothing.
				if (date == null) {
					return;
				}
				// Button 3 is the right button and 1 the left; the middle button is ignored.
				if (e.button == 3) {
					// Right click on a day outside the selection selects that day alone.
					if (!selected.contains(date)) {
						select(date, 0);
					}
					showMenu();
				} else if (e.button == 1) {
					// The selection is updated before dateClicked, so the listener already sees it
					// through getSelectedDate.
					select(date, e.stateMask);
					if (listener != null) {
						listener.dateClicked(date);
					}
				}
			}

			public void mouseDoubleClick(MouseEvent e) {
				LocalDate date = getDateAt(e.x, e.y);
				// Only notifies; the selection was already set by the mouseDown events that come
				// before a double click.
				if (date != null && e.button == 1 && listener != null) {
					listener.dateDoubleClicked(date);
				}
			}
		});
		canvas.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseHover(MouseEvent e) {
				LocalDate date = getDateAt(e.x, e.y);
				// Recomputed on every hover; null removes the tooltip outside the grid or when
				// there is no listener.
				canvas.setToolTipText(date == null || listener == null ? null : listener.getToolTip(date));
			}
		});

		// Top bar: the month arrows sit on the left with the month name stretched between them.
		// The year down arrow, the 40-pixel year field and the year up arrow are anchored to the
		// right edge, with 2 pixels between controls and 10 between the groups. The canvas fills
		// everything below the year field.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.left = new FormAttachment(0, 2);
		btnPrevMonth.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.left = new FormAttachment(btnPrevMonth, 2);
		data.right = new FormAttachment(btnNextMonth, -2);
		lblMonth.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.right = new FormAttachment(btnPrevYear, -10);
		btnNextMonth.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.right = new FormAttachment(txtYear, -2);
		btnPrevYear.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.right = new FormAttachment(btnNextYear, -2);
		data.width = 40;
		txtYear.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.right = new FormAttachment(100, -2);
		btnNextYear.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtYear, 2);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		canvas.setLayoutData(data);

		// Must come after lblMonth, txtYear and canvas are created, because it touches all three.
		showMonthYear();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setRVCalendarListener(IRVCalendarListener listener) {
		// Redraws at once, so the days pick up the new listener's colours and info.
		this.listener = listener;
		canvas.redraw();
	}

	/**
	 * @return le mois montré, de 1 à 12
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Montre le mois donné (1 à 12); les valeurs hors de cet intervalle passent à l'année voisine.
	 */
	public void setMonth(int month) {
		// Counts month - 1 months from January 1 of the current year, so month 0 of year Y gives
		// December of Y - 1 and month 14 gives February of Y + 1.
		LocalDate first = LocalDate.from(1, 1, year).plusMonth(month - 1);
		this.month = first.month;
		this.year = first.year;
		showMonthYear();
	}

	public int getYear() {
		return year;
	}

	/**
	 * No range check and no listener event: any int is shown, including the years the text field
	 * refuses.
	 */
	public void setYear(int year) {
		this.year = year;
		showMonthYear();
	}

	/**
	 * @return les jours sélectionnés, le jour actif en premier
	 */
	public LocalDate[] getSelectedDate() {
		// A new array, so callers can change it without touching the selection.
		return selected.toArray(new LocalDate[selected.size()]);
	}

	public void setSelectedDate(LocalDate[] dates) {
		// Nulls and duplicates are dropped, and a null array leaves the selection empty; with an
		// empty selection Shift+click acts like a plain click.
		selected.clear();
		if (dates != null) {
			for (LocalDate date : dates) {
				if (date != null && !selected.contains(date)) {
					selected.add(date);
				}
			}
		}
		canvas.redraw();
	}

	/**
	 * Redessine les jours avec ce que l'écouteur donne maintenant.
	 */
	public void refresh() {
		canvas.redraw();
	}

	/**
	 * Compares the year before and after wrapping so exactly one event fires: going forward from
	 * December gives yearChanged, and any move within the year gives monthChanged.
	 */
	private void addMonths(int months) {
		int oldYear = year;
		setMonth(month + months);
		if (listener != null) {
			if (oldYear != year) {
				listener.yearChanged();
			} else {
				listener.monthChanged();
			}
		}
	}

	private void fireYearChanged() {
		if (listener != null) {
			listener.yearChanged();
		}
	}

	private void showMonthYear() {
		// getMonths is indexed from 0 for January, hence month - 1.
		lblMonth.setText(SYMBOLS.getMonths()[month - 1]);
		// setText is skipped when the text already matches, which leaves the caret where it is.
		if (!txtYear.getText().equals(String.valueOf(year))) {
			txtYear.setText(String.valueOf(year));
		}
		canvas.redraw();
	}

	/**
	 * Sans touche, le jour seul; Ctrl (Cmd), ajoute ou retire le jour; Maj, tous les jours du jour
	 * actif jusqu'à celui-ci.
	 */
	private void select(LocalDate date, int stateMask) {
		// MOD1 is Ctrl, or Command on macOS; it is tested before Shift, so Ctrl+Shift+click
		// toggles the day rather than extending the range.
		if ((stateMask & SWT.MOD1) != 0) {
			if (selected.contains(date)) {
				// The last remaining day cannot be removed; removing the first day makes the next
				// one the active day.
				if (selected.size() > 1) {
					selected.remove(date);
				}
			} else {
				selected.add(date);
			}
		} else if ((stateMask & SWT.SHIFT) != 0 && !selected.isEmpty()) {
			// The active day stays first and the range is rebuilt from it, so repeated
			// Shift+clicks resize one range instead of adding ranges. For example, with day 10
			// active, a Shift+click on day 7 keeps 10 first, followed by the other days
			// generateList yields from 7 to 10.
			LocalDate first = selected.get(0);
			selected.clear();
			selected.add(first);
			// generateList always gets the earlier day first, whichever way the user went.
			LocalDate from = first.before(date) ? first : date;
			LocalDate to = first.before(date) ? date : first;
			for (LocalDate day : LocalDate.generateList(from, to)) {
				if (!selected.contains(day)) {
					selected.add(day);
				}
			}
		} else {
			selected.clear();
			selected.add(date);
		}
		canvas.redraw();
	}

	private void showMenu() {
		// A new menu is built on every right click, and it is shown only if the listener added at
		// least one item.
		Menu menu = new Menu(canvas);
		if (listener != null) {
			listener.createMenuItem(menu, getSelectedDate());
		}
		if (menu.getItemCount() > 0) {
			menu.setVisible(true);
		}
	}

	/** Le premier jour dessiné: le dimanche de la semaine du premier du mois. */
	private LocalDate getFirstShownDate() {
		LocalDate first = LocalDate.from(1, month, year);
		// dayOfWeek counts from 1 for Sunday, so the offset is 0 when the first of the month is a
		// Sunday; a month that starts on a Wednesday (4) begins the grid 3 days earlier.
		return first.plusDay(1 - first.dayOfWeek);
	}

	private Rectangle getCellArea() {
		Rectangle area = canvas.getClientArea();
		// The client area is split into 7 columns and, below the header, 6 rows, with sizes
		// floored to whole pixels. The maximums keep each cell at least 1 pixel on a tiny canvas;
		// for example, 700 by 618 gives 100 by 100 cells.
		return new Rectangle(0, HEADER_HEIGHT, Math.max(area.width, 7) / 7, Math.max(area.height - HEADER_HEIGHT, 6) / 6);
	}

	/**
	 * @return le jour sous le point du canevas, ou null hors de la grille
	 */
	public LocalDate getDateAt(int x, int y) {
		Rectangle cell = getCellArea();
		// Points in the header band give null.
		if (y < HEADER_HEIGHT || cell.width == 0 || cell.height == 0) {
			return null;
		}
		// Integer division picks the cell: with 100-pixel cells, x 250 and y 230 are column 2, row
		// 2, which is 16 days after the first shown date.
		int col = x / cell.width;
		int row = (y - HEADER_HEIGHT) / cell.height;
		// Leftover pixels to the right of or below the 7 by 6 grid fall past column 6 or row 5 and
		// give null.
		if (col > 6 || row > 5) {
			return null;
		}
		return getFirstShownDate().plusDay(row * 7 + col);
	}

	private void paint(GC gc) {
		// System colours belong to the display, so none of these is disposed.
		Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);
		Color gray = getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		Color white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Color red = getDisplay().getSystemColor(SWT.COLOR_RED);
		Color green = getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
		Color orange = getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
		Color selection = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		Rectangle cell = getCellArea();
		String[] days = SYMBOLS.getShortWeekdays();
		gc.setForeground(gray);
		for (int col = 0; col < 7; col++) {
			// getShortWeekdays is indexed by Calendar's day, 1 for Sunday.
			String name = days[col + 1];
			Point extent = gc.textExtent(name);
			// Each name is centred in its column and vertically in the header band.
			gc.drawText(name, col * cell.width + (cell.width - extent.x) / 2, (HEADER_HEIGHT - extent.y) / 2, true);
		}
		LocalDate today = LocalDate.today();
		LocalDate date = getFirstShownDate();
		for (int row = 0; row < 6; row++) {
			// date advances one day per cell, so the 42 cells cover six consecutive weeks,
			// including the end of the previous month and the start of the next.
			for (int col = 0; col < 7; col++, date = date.plusDay(1)) {
				int x = col * cell.width;
				int y = HEADER_HEIGHT + row * cell.height;
				// A null colour from the listener means the default white.
				Color background = listener == null ? null : listener.getBackgroundColor(date);
				gc.setBackground(background == null ? white : background);
				gc.fillRectangle(x, y, cell.width, cell.height);
				if (selected.contains(date)) {
					gc.setBackground(selection);
					// The selection fill is inset by one pixel so the grid line stays visible.
					gc.fillRectangle(x + 1, y + 1, cell.width - 1, cell.height - 1);
				}
				// Days of the neighbouring months are drawn in gray.
				gc.setForeground(date.month == month ? black : gray);
				gc.drawText(String.valueOf(date.day), x + 2, y + 1, true);
				if (date.equals(today)) {
					gc.setForeground(red);
					// Today's frame is drawn in red inside the cell border, after the selection
					// fill, so it shows on selected days too.
					gc.drawRectangle(x + 1, y + 1, cell.width - 3, cell.height - 3);
				}
				// Listener details are drawn only for days of the shown month, so the neighbouring
				// days show just their number and background.
				if (listener != null && date.month == month) {
					paintInfo(gc, date, x, y, cell, black, red, green, orange);
				}
				gc.setForeground(gray);
				// The border is drawn last, over everything else, and neighbouring cells share
				// their edges.
				gc.drawRectangle(x, y, cell.width, cell.height);
			}
		}
	}

	/**
	 * Le texte de l'écouteur sous le numéro du jour, le nombre de rendez-vous du type choisi en
	 * haut à droite, les marques « ! » (à déplacer) et « < » (à devancer), la part des rendez-vous
	 * disponibles en barre au bas de la case, puis les absences (rouge) et gardes (vert) par
	 * période: 1 avant-midi, 2 après-midi, 3 soir, 123 la journée.
	 */
	private void paintInfo(GC gc, LocalDate date, int x, int y, Rectangle cell, Color black, Color red, Color green, Color orange) {
		// The info line goes one text line below the day number, which is drawn at y + 1.
		int lineHeight = gc.getFontMetrics().getHeight();
		String info = listener.getStringInfo(date);
		if (info != null && info.length() > 0) {
			gc.setForeground(black);
			gc.drawText(info, x + 2, y + 1 + lineHeight, true);
		}
		int number = listener.getNumberTypeAppointment(date);
		if (number > 0) {
			String text = String.valueOf(number);
			gc.setForeground(green);
			gc.drawText(text, x + cell.width - gc.textExtent(text).x - 2, y + 1, true);
		}
		// Both marks can show together as "!<", starting at the cell's horizontal middle.
		String marks = (listener.getApptHasToMoveAppt(date) ? "!" : "") + (listener.getApptHasToDevance(date) ? "<" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (marks.length() > 0) {
			gc.setForeground(orange);
			gc.drawText(marks, x + cell.width / 2, y + 1, true);
		}
		// Clamped to 0..1 so an out-of-range listener value cannot draw past the cell; for
		// example, 0.5 in a 100-pixel cell gives a 48-pixel bar, 4 pixels above the bottom.
		double ratio = Math.max(0, Math.min(1, listener.getRatioAvailableRdvs(date)));
		if (ratio > 0) {
			gc.setBackground(green);
			gc.fillRectangle(x + 2, y + cell.height - 4, (int) ((cell.width - 4) * ratio), 2);
		}
		// Absences sit 8 pixels and on-call periods 11 pixels above the cell bottom, both above
		// the availability bar.
		paintPeriods(gc, listener.getAbsences(date), red, x, y + cell.height - 8, cell.width);
		paintPeriods(gc, listener.getOnCalls(date), green, x, y + cell.height - 11, cell.width);
	}

	private void paintPeriods(GC gc, int periods, Color color, int x, int y, int width) {
		if (periods <= 0) {
			return;
		}
		gc.setBackground(color);
		// periods is read digit by digit: 1, 2 and 3 each fill one third of the width, and other
		// digits are skipped. For example, 13 in a 100-pixel cell fills 31 pixels at x + 2 and 31
		// at x + 66.
		int third = (width - 4) / 3;
		for (char period : String.valueOf(periods).toCharArray()) {
			if (period >= '1' && period <= '3') {
				gc.fillRectangle(x + 2 + (period - '1') * third, y, third - 1, 2);
			}
		}
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		// Whatever the layout reports, the size is at least 210 wide (7 × 30) and 228 high (30 +
		// 18 + 6 × 30).
		return new Point(Math.max(size.x, 7 * 30), Math.max(size.y, 30 + HEADER_HEIGHT + 6 * 30));
	}
}
