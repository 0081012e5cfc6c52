/*
 * Builds an XY line chart that plots a patient's series over a shaded band of ideal weight ranges
 * read from a spreadsheet. createPanel is the entry point: createDataset first resets the shared
 * static chart name and axis labels and wraps the patient points, then createChart builds the
 * chart with those blank labels and fills them in while scanning the spreadsheet rows. Rows for
 * the requested sex supply the band's lower and upper edges, and a row whose first cell is 3
 * supplies the localized chart name and axis labels. Because those labels live in static fields,
 * every build shares and overwrites them.
 */
package ca.ralvivio.lib.jFreeChart;

import ca.ralvivio.dossier.lib.Messages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.validator.GenericValidator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPolygonAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.Layer;

/**
 * Un graphique avec les informations sur le
 * poids ideal d'un adulte.
 * 
 */
public class IdealBodyWeightChart extends Chart {
	private static final String MEN = Messages
			.getString("IdealBodyWeightChart.MEN");
	private static final String WOMEN = Messages
			.getString("IdealBodyWeightChart.WOMEN");
	private static final String POIDS_IDEAL = Messages
			.getString("IdealBodyWeightChart.POIDS_IDEAL");
	private static final String PATIENT = Messages
			.getString("IdealBodyWeightChart.PATIENT");

	/**
	 * Shared by every chart built in this class; createDataset resets these to empty and
	 * createChart overwrites them from the spreadsheet, so they hold only the values of the most
	 * recent build.
	 */
	static String chartName = "";
	static String axeX;
	static String axeY;
	String title;
	String subTitle;
	JFreeChart chart;
	ChartPanel chartPanel;
	String patientName;
	XYSeries patientData;

	public IdealBodyWeightChart(String title, String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}

	/**
	 * A null argument yields an empty dataset, so the chart shows only the band; otherwise the
	 * array becomes one series, which DefaultXYDataset expects as two rows of equal length, x
	 * values then y values.
	 */
	private static XYDataset createDataset(double[][] patientData) {
		chartName = "";
		axeX = "";
		axeY = "";

		final DefaultXYDataset result = new DefaultXYDataset();
		if (patientData != null)
			result.addSeries(PATIENT, patientData);
		return result;
	}

	private static JFreeChart createChart(final XYDataset dataset,
			String xlsFile, String patientName, int sexe, int frame) {
		// The axis labels are still blank at this point because the spreadsheet has not been read
		// yet; they are set again after the row loop.
		final JFreeChart chart = ChartFactory.createXYLineChart(null, // title
				axeX, axeY, dataset, PlotOrientation.VERTICAL, true, true, false);

		final TextTitle nameTitle = new TextTitle(patientName, Chart.getFont(
				"SansSerif", Font.BOLD, 14));
		final TextTitle chartNameTitle = new TextTitle(chartName, Chart.getFont(
				"SansSerif", Font.PLAIN, 11));

		chart.addSubtitle(nameTitle);
		chart.addSubtitle(chartNameTitle);

		XYPlot plot = (XYPlot) chart.getPlot();

		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		// A minimum auto-range of 55 units with zero excluded keeps each axis on the data instead
		// of stretching down to the origin.
		domainAxis.setAutoRangeMinimumSize(55.0);
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setAutoRangeMinimumSize(55.0);
		rangeAxis.setAutoRangeIncludesZero(false);
		XYItemRenderer renderer2 = plot.getRenderer();
		// Series 0 is the patient series, drawn as a dashed line with 3-unit dashes and 1-unit
		// gaps, and each of its points gets a label in the given font.
		Stroke stroke = new BasicStroke(2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] { 3f, 1f },
				0.0f);
		renderer2.setSeriesStroke(0, stroke);
		renderer2.setSeriesOutlineStroke(0, stroke);
		renderer2.setSeriesItemLabelsVisible(0, true);
		XYItemLabelGenerator label = new StandardXYItemLabelGenerator();
		renderer2.setSeriesItemLabelGenerator(0, label);
		// Set the shape of points on the patient line to be the larger
		// rectangular dot.
		XYItemRenderer plotRenderer = plot.getRenderer();
		if (plotRenderer instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer lineRenderer = (XYLineAndShapeRenderer) plotRenderer;
			lineRenderer.setSeriesShapesVisible(0, true);
			lineRenderer.setSeriesShapesFilled(0, true);
			lineRenderer.setSeriesShape(0, new Rectangle2D.Double(-3.0, -3.0, 6.0,
					6.0));
		}
		Font labelFont = Chart.getFont("SansSerif", Font.BOLD, 10);
		renderer2.setSeriesItemLabelFont(0, labelFont);
		try {
			// Any read failure is caught below, which leaves the chart with empty labels and no
			// band.
			List listeHSSFRows = ReadExcelFile.parseFileForSheet(xlsFile, xlsFile);
			Iterator iterator = listeHSSFRows.iterator();

			List<Float[]> pMin = new ArrayList<Float[]>();
			List<Float[]> pMax = new ArrayList<Float[]>();

			while (iterator.hasNext()) {
				HSSFRow row = (HSSFRow) iterator.next();
				String cellText = row.getCell(0).toString().trim();
				// Rows whose first cell is not numeric, such as headers, are skipped; a cell that
				// reads as "2.0" still parses and is cut down to 2.
				if (GenericValidator.isFloat(cellText)) {
					int sex = (int) Double.parseDouble(row.getCell(0)
							.toString().trim());
					if (sex == sexe) {
						float x = Float.parseFloat(row.getCell(1).toString()
								.trim());
						// Column 1 + frame holds a range such as "50-60", which splits into min 50
						// and max 60; with frame 1 that is column 2. Both edges use the x value
						// from column 1.
						String[] val = row.getCell(1 + frame).toString()
								.split("-");
						float min = Float.parseFloat(val[0].trim());
						float max = Float.parseFloat(val[1].trim());
						pMin.add(new Float[] { new Float(x), new Float(min) });
						pMax.add(new Float[] { new Float(x), new Float(max) });

						// A matched data row skips the label check below.
						continue;
					}

					if (sex == 3) {
						int offset = 0;
						// The label row holds three groups of name, x label and y label: an
						// English default locale reads columns 1 to 3, Spanish reads 7 to 9 and
						// any other locale reads 4 to 6.
						if (Locale.getDefault().equals(Locale.ENGLISH))
							offset = 0;
						else
							if (Locale.getDefault().equals(new Locale("es")))
								offset = 6;
							else
								offset = 3;
						chartName = row.getCell(1 + offset).toString() + " - "
								+ (sexe == 1 ? MEN : WOMEN);
						axeX = row.getCell(2 + offset).toString();
						axeY = row.getCell(3 + offset).toString();
					}
				}
			}

			chartNameTitle.setText(chartName);
			domainAxis.setLabel(axeX);
			rangeAxis.setLabel(axeY);

			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
					.getRenderer();
			// The band polygon needs one vertex for every min point and every max point, at two
			// doubles each; 5 matched rows give 10 vertices and 20 doubles. Every matched row adds
			// to both lists, so pMin and pMax have the same size.
			int pointSize = pMin.size() * 2;
			double[] polys = new double[pointSize * 2];
			int i = 0;
			for (Float[] floats : pMin) {
				polys[i++] = floats[0].doubleValue();
				polys[i++] = floats[1].doubleValue();
			}
			// Close the polygon by walking the maximum values backwards.
			for (int k = pMax.size() - 1; k >= 0; --k) {
				Float[] maxPoint = pMax.get(k);
				polys[i++] = maxPoint[0].doubleValue();
				polys[i++] = maxPoint[1].doubleValue();
			}

			// A null stroke and null outline paint draw the band as fill only, in a translucent
			// light blue, and the background layer keeps it behind the patient line.
			final XYPolygonAnnotation annotation = new XYPolygonAnnotation(polys,
					null, null, new Color(200, 200, 255, 100));
			annotation.setToolTipText(IdealBodyWeightChart.POIDS_IDEAL);
			renderer.addAnnotation(annotation, Layer.BACKGROUND);

		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return chart;
	}

	/**
	 * Calls createDataset before createChart so the static labels are reset before the spreadsheet
	 * fills them; sexe must equal the first-cell value of the wanted rows, and frame picks the
	 * range column.
	 */
	public static JFreeChart createPanel(String xlsFile, String name,
			double[][] patientData, int sexe, int frame) {
		return createChart(createDataset(patientData), xlsFile, name, sexe, frame);
	}
}
