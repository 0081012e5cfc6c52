/*
 * Canvas that draws a horizontal bar of four colored segments for the index classes, clamped to 10
 * to 45, and marks the patient's index on it. setImc stores weight, height and index and calls
 * redraw; the paint listener then maps each value to a pixel column with x() and draws the
 * segments, labels, outline and marker.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The body mass index (weight in kg over the square of the height in m) on a scale of its classes:
 * under 18.5 underweight, under 25 normal, under 30 overweight, then obese. setImc() places the
 * patient's value on the scale.
 */
public class IMCGraph extends Canvas {

	/**
	 * Ends of the scale; values outside them are drawn at the nearest end.
	 */
	private static final double MIN = 10;
	private static final double MAX = 45;
	/**
	 * Class limits; COLORS and NAMES hold one entry more than LIMITS, one per segment.
	 */
	private static final double[] LIMITS = { 18.5, 25, 30 };
	private static final int[] COLORS = { SWT.COLOR_CYAN, SWT.COLOR_GREEN, SWT.COLOR_YELLOW, SWT.COLOR_RED };
	private static final String[] NAMES = { Messages.getString("IMCGraph.MAIGREUR"), Messages.getString("IMCGraph.NORMAL"), //$NON-NLS-1$ //$NON-NLS-2$
			Messages.getString("IMCGraph.EMBONPOINT"), Messages.getString("IMCGraph.OBESITE") }; //$NON-NLS-1$ //$NON-NLS-2$

	private Float weight;
	private Float height;
	/**
	 * -1 means no value yet: the marker and its text are drawn only when imc is above 0.
	 */
	private double imc = -1;

	public IMCGraph(Composite parent, FormToolkit toolkit) {
		// Double buffering avoids flicker when setImc redraws.
		super(parent, SWT.DOUBLE_BUFFERED);
		// The toolkit is optional; without it the canvas keeps the default look.
		if (toolkit != null) {
			toolkit.adapt(this);
		}
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
	}

	/**
	 * @param weight in kg
	 * @param height in cm
	 * @param imc the index computed from them
	 */
	public void setImc(Float weight, Float height, double imc) {
		this.weight = weight;
		this.height = height;
		this.imc = imc;
		redraw();
	}

	private int x(double value, int width) {
		// Maps the clamped value to a column with a 10-pixel margin on each side; with width 370,
		// the value 25 gives (25-10)/35*350 = 150, plus 10 = 160.
		return (int) ((Math.max(MIN, Math.min(MAX, value)) - MIN) / (MAX - MIN) * (width - 20)) + 10;
	}

	private void paint(GC gc) {
		Point size = getSize();
		Display display = getDisplay();
		int top = 40;
		int barHeight = 30;
		double from = MIN;
		// Runs LIMITS.length + 1 times, once for each segment; the last segment ends at MAX.
		for (int i = 0; i <= LIMITS.length; i++) {
			double to = i < LIMITS.length ? LIMITS[i] : MAX;
			gc.setBackground(display.getSystemColor(COLORS[i]));
			int x1 = x(from, size.x);
			int x2 = x(to, size.x);
			gc.fillRectangle(x1, top, x2 - x1, barHeight);
			gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			// The name goes under the segment, starting just right of its left edge.
			gc.drawText(NAMES[i], x1 + 2, top + barHeight + 4, true);
			if (i < LIMITS.length) {
				// Each limit is written above the bar, near the column where it falls.
				gc.drawText(String.valueOf(LIMITS[i]), x2 - 10, top - 18, true);
			}
			from = to;
		}
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		// Outlines the whole scale from MIN to MAX.
		gc.drawRectangle(x(MIN, size.x), top, x(MAX, size.x) - x(MIN, size.x), barHeight);
		if (imc > 0) {
			int x = x(imc, size.x);
			gc.setLineWidth(3);
			// A 3-pixel line crossing the bar 5 pixels above and below it.
			gc.drawLine(x, top - 5, x, top + barHeight + 5);
			gc.setLineWidth(1);
			// The index has one decimal in the default locale's format; weight and height go
			// through %s, so a null one prints as "null".
			gc.drawText(String.format("%.1f  (%s kg, %s cm)", imc, weight, height), 10, top + barHeight + 30, true); //$NON-NLS-1$
		}
	}
}
