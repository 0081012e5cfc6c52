/*
 * Builds a JFreeChart time-series chart with a bold subtitle. Each non-null name/values pair
 * becomes its own dataset, value axis, renderer and colour at the next free index, so skipped
 * pairs leave no gaps in the axis numbering. Axes alternate between the left and the right side.
 * getChart returns the finished chart.
 */
package ca.ralvivio.lib.jFreeChart;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Un graphique dans le temps de jusqu'à cinq séries de valeurs, chacune sur son propre axe. Le
 * nom d'une série est {titre de son axe, nom de la série}; une série nulle (nom ou valeurs) est
 * omise.
 */
public class MultipleAxis extends Chart {

	/**
	 * Une valeur à une date.
	 */
	public static class DataSets {
		private final Date date;
		private final float value;

		public DataSets(Date date, float value) {
			this.date = date;
			this.value = value;
		}

		public Date getDate() {
			return date;
		}

		public float getValue() {
			return value;
		}
	}

	/**
	 * One colour per axis, indexed by the axis count, so the five entries cover the five possible
	 * series.
	 */
	private static final Color[] COLORS = { Color.RED, Color.BLUE, new Color(0, 140, 0), Color.ORANGE, Color.MAGENTA };

	private final JFreeChart chart;

	public MultipleAxis(String title, String subTitle,
			String[] set1Name, List<DataSets> sets1,
			String[] set2Name, List<DataSets> sets2,
			String[] set3Name, List<DataSets> sets3,
			String[] set4Name, List<DataSets> sets4,
			String[] set5Name, List<DataSets> sets5) {
		String[][] names = { set1Name, set2Name, set3Name, set4Name, set5Name };
		List<?>[] sets = { sets1, sets2, sets3, sets4, sets5 };

		// The arguments give no time or value axis label, no dataset yet, and a legend with
		// tooltips but no URLs.
		chart = ChartFactory.createTimeSeriesChart(title, null, null, null, true, true, false);
		chart.addSubtitle(new TextTitle(subTitle, Chart.getFont("SansSerif", Font.BOLD, 14)));
		XYPlot plot = (XYPlot) chart.getPlot();

		int axis = 0;
		for (int i = 0; i < names.length; i++) {
			// For example, if set2 is null, set3 takes axis 1, drawn in blue on the right.
			if (names[i] == null || sets[i] == null) {
				continue;
			}
			// names[i][1] names the series and names[i][0] titles its axis, so each name array
			// needs at least two entries.
			TimeSeries series = new TimeSeries(names[i][1]);
			for (Object o : sets[i]) {
				DataSets data = (DataSets) o;
				// Two values at the same millisecond keep only the later one, because addOrUpdate
				// replaces the earlier value.
				series.addOrUpdate(new Millisecond(data.getDate()), data.getValue());
			}
			NumberAxis rangeAxis = new NumberAxis(names[i][0]);
			// The scale fits the values, for example 36.5 to 38, rather than stretching down to
			// zero.
			rangeAxis.setAutoRangeIncludesZero(false);
			rangeAxis.setLabelPaint(COLORS[axis]);
			rangeAxis.setTickLabelPaint(COLORS[axis]);
			// Series 0 is the only series in each one-series dataset; it is drawn with lines and
			// shapes.
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
			renderer.setSeriesPaint(0, COLORS[axis]);
			plot.setRangeAxis(axis, rangeAxis);
			// Axis 0 goes left, 1 right, 2 left, and so on.
			plot.setRangeAxisLocation(axis, axis % 2 == 0 ? AxisLocation.BOTTOM_OR_LEFT : AxisLocation.BOTTOM_OR_RIGHT);
			plot.setDataset(axis, new TimeSeriesCollection(series));
			// Ties dataset i to axis i, so each series is scaled by its own axis.
			plot.mapDatasetToRangeAxis(axis, axis);
			plot.setRenderer(axis, renderer);
			axis++;
		}
	}

	public JFreeChart getChart() {
		return chart;
	}
}
