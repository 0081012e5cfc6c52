/*
 * Builds a growth chart from a reference Excel sheet: createPanel calls createDataset, which reads
 * the rows into nine percentile series, adds the optional patient series and fills the static
 * fields chartName, axeX, axeY and annotations; createChart then reads those fields to set axis
 * titles, subtitles and percentile labels. createChart must run only after createDataset, because
 * it depends on that static state. Concurrent calls share the same static fields.
 */
package ca.ralvivio.lib.jFreeChart;

import ca.ralvivio.dossier.lib.Messages;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.validator.GenericValidator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

public class GrowthChart extends Chart {

	/**
	 * Appended to the chart name after " - "; sexe 1 picks BOYS and any other value picks GIRLS.
	 */
	private static final String BOYS = Messages.getString("GrowthChart.BOYS"); //$NON-NLS-1$
	private static final String GIRLS = Messages.getString("GrowthChart.GIRLS"); //$NON-NLS-1$
	
	/**
	 * Written by createDataset and read by createChart, so each chart shows whatever the latest
	 * createDataset call left here.
	 */
	static String chartName = ""; //$NON-NLS-1$
	static String axeX;
	static String axeY;
	/**
	 * Nine rows, P3 through P97 in order, each holding the x and y of one label; it stays null
	 * when the sheet has no label row for the chosen sex, which turns off both the labels and the
	 * patient styling in createChart.
	 */
	static float[][] annotations = null ;
	
	String title;
	String subTitle;
	
	JFreeChart chart;

	ChartPanel chartPanel;
	
	String patientName; 
	XYSeries patientData;

	public GrowthChart(String title, String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}

	
	/**
	 * Creates the dataset from the reference Excel file.
	 * 
	 * @param xlsFile
	 *             the reference Excel file
	 * @param patientData
	 *             the patient series, may be null
	 * @param sexe
	 *             the gender
	 * @return the dataset.
	 */
	private static XYSeriesCollection createDataset(String xlsFile, XYSeries patientData, int sexe) {

		// Resetting the static fields first keeps titles or labels from an earlier file from
		// appearing when this sheet lacks those rows.
		XYSeriesCollection result = new XYSeriesCollection();
		
		// Remise à zero:
		chartName = ""; //$NON-NLS-1$
		axeX = ""; //$NON-NLS-1$
		axeY = ""; //$NON-NLS-1$
		annotations = null ;
		
		// Only IO failures are caught; the series are added after the loop, so on such a failure
		// the result holds no series. A malformed number or a repeated age escapes to the caller.
		try {
			List<HSSFRow> lst;
			lst = ReadExcelFile.parseFileForSheet(xlsFile, xlsFile);

			// Les differents series qui forment le graphique
			XYSeries s3 = new XYSeries("P3", true, false); //$NON-NLS-1$
			XYSeries s5 = new XYSeries("P5", true, false); //$NON-NLS-1$
			XYSeries s10 = new XYSeries("P10", true, false); //$NON-NLS-1$
			XYSeries s25 = new XYSeries("P25", true, false); //$NON-NLS-1$
			XYSeries s50 = new XYSeries("P50", true, false); //$NON-NLS-1$
			XYSeries s75 = new XYSeries("P75", true, false); //$NON-NLS-1$
			XYSeries s90 = new XYSeries("P90", true, false); //$NON-NLS-1$
			XYSeries s95 = new XYSeries("P95", true, false); //$NON-NLS-1$
			XYSeries s97 = new XYSeries("P97", true, false); //$NON-NLS-1$

			// Column 0 holds a code that sets the row's role: a value equal to sexe marks a data
			// row, 3 the localized titles, and 3 plus sexe the label positions; other codes and
			// non-numeric cells such as headers are skipped. For sexe 2, rows coded 5 give the
			// label positions and rows coded 1 or 4 are ignored.
			for (HSSFRow row : lst) {

				String s = row.getCell(0).toString().trim();

				if(GenericValidator.isFloat(s)){
					// The code is parsed as a double and truncated because a numeric cell prints
					// like "1.0", which gives 1.
					int sex = (int)Double.parseDouble(row.getCell(0).toString().trim());
					
					if(sex == sexe){
						
						System.out.println(s+", "+row.getCell(2).toString().trim()); //$NON-NLS-1$
						
						// Column 1 is the x value (age), and columns 5 to 13 hold P3 to P97 in
						// order; column 2 is only printed.
						float age = Float.parseFloat(row.getCell(1).toString().trim());
						float p3 = Float.parseFloat(row.getCell(5).toString().trim());
						float p5 = Float.parseFloat(row.getCell(6).toString().trim());
						float p10 = Float.parseFloat(row.getCell(7).toString().trim());
						float p25 = Float.parseFloat(row.getCell(8).toString().trim());
						float p50 = Float.parseFloat(row.getCell(9).toString().trim());
						float p75 = Float.parseFloat(row.getCell(10).toString().trim());
						float p90 = Float.parseFloat(row.getCell(11).toString().trim());
						float p95 = Float.parseFloat(row.getCell(12).toString().trim());
						float p97 = Float.parseFloat(row.getCell(13).toString().trim());

						// The series sort by x and refuse duplicate x values, so rows may come in
						// any age order, but a second row with the same age makes add throw.
						s3.add(age, p3);
						s5.add(age, p5);
						s10.add(age, p10);
						s25.add(age, p25);
						s50.add(age, p50);
						s75.add(age, p75);
						s90.add(age, p90);
						s95.add(age, p95);
						s97.add(age, p97);

					} else if(sex == 3){
						// Offset into the title columns: English reads columns 1 to 3, Spanish 7
						// to 9 and any other locale 4 to 6. Locale.equals also compares the
						// country, so a default such as en_CA is not Locale.ENGLISH and uses
						// offset 3.
						int l = 0;
						if(Locale.getDefault().equals(Locale.ENGLISH)){ 
							l = 0;
						} else if(Locale.getDefault().equals(new Locale("es"))){ //$NON-NLS-1$
							l = 6;
						} else l=3;
						
						chartName = row.getCell(1+l).toString() + " - "+(sexe==1?BOYS:GIRLS); //$NON-NLS-1$
						axeX = row.getCell(2+l).toString();
						axeY = row.getCell(3+l).toString();
					} else if(sex == 3+sexe){
						// Each label row overwrites all nine entries, so when there are several,
						// the last one wins; all labels share the x value in column 1 and take
						// their y values from the percentile columns, which places each label on
						// its own curve.
						if(annotations == null){
							annotations = new float[9][2];
						}
						float p = Float.parseFloat(row.getCell(1).toString().trim());
						
						annotations[0][0] = p;
						annotations[0][1] = Float.parseFloat(row.getCell(5).toString().trim());
						annotations[1][0] = p;
						annotations[1][1] = Float.parseFloat(row.getCell(6).toString().trim());
						annotations[2][0] = p;
						annotations[2][1] = Float.parseFloat(row.getCell(7).toString().trim());
						annotations[3][0] = p;
						annotations[3][1] = Float.parseFloat(row.getCell(8).toString().trim());
						annotations[4][0] = p;
						annotations[4][1] = Float.parseFloat(row.getCell(9).toString().trim());
						annotations[5][0] = p;
						annotations[5][1] = Float.parseFloat(row.getCell(10).toString().trim());
						annotations[6][0] = p;
						annotations[6][1] = Float.parseFloat(row.getCell(11).toString().trim());
						annotations[7][0] = p;
						annotations[7][1] = Float.parseFloat(row.getCell(12).toString().trim());
						annotations[8][0] = p;
						annotations[8][1] = Float.parseFloat(row.getCell(13).toString().trim());
					}
				}
			}
			// Adding the series in this fixed order gives the percentiles indices 0 to 8, so an
			// appended patient series lands at index 9, which createChart detects by a count of
			// ten.
			result.addSeries(s3);
			result.addSeries(s5);
			result.addSeries(s10);
			result.addSeries(s25);
			result.addSeries(s50);
			result.addSeries(s75);
			result.addSeries(s90);
			result.addSeries(s95);
			result.addSeries(s97);

			// On ajoute l'enfant:
			if(patientData != null){
				result.addSeries(patientData);
			}
		} catch (FileNotFoundException e) {
			System.err.println(e);
		} catch (IOException e) {
			System.err.println(e);
		}

		return result;

	}

	/**
	 * Creates a chart.
	 * 
	 * @param dataset
	 *             the dataset.
	 * 
	 * @return A chart.
	 */
	private static JFreeChart createChart(XYDataset dataset, String patientName) {

		// Creation du chart
		JFreeChart chart = ChartFactory.createXYLineChart(null, axeX, axeY, dataset,
			PlotOrientation.VERTICAL, true, true, false);
		
		// Nous avons donc 
		// un titre => patientName
		TextTitle patientTitle = new TextTitle(patientName, getFont("SansSerif", Font.BOLD, 14)); //$NON-NLS-1$
		TextTitle chartTitle = new TextTitle(chartName, getFont("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
		// The chart's main title is null; these two subtitles show the patient name above the
		// chart name.
		chart.addSubtitle(patientTitle);
		chart.addSubtitle(chartTitle);

		XYPlot plot = (XYPlot) chart.getPlot();

		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		// Adds 12% of the x range beyond the last age; the labels extend to the right of their
		// point, so labels near the end need this space.
		domainAxis.setUpperMargin(0.12);
		// Limits the x-axis to whole-number ticks.
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Lets the y-axis fit the data instead of stretching down to zero.
		rangeAxis.setAutoRangeIncludesZero(false);

		// The labels and the patient styling are both applied only when the sheet supplied a label
		// row.
		if(annotations != null){
			XYTextAnnotation annotation = null;
			// Through Chart.getFont, all nine labels share one cached Font instance.
			Font font = getFont("SansSerif", Font.PLAIN, 9);			 //$NON-NLS-1$
			
			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.3rd"), annotations[0][0], annotations[0][1]); //$NON-NLS-1$
			annotation.setFont(font);
			// Anchors the text's left edge at the point, so each label reads to the right of its
			// curve.
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);
			
			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.5th"), annotations[1][0], annotations[1][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);
			
			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.10th"), annotations[2][0], annotations[2][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);
			
			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.25th"), annotations[3][0], annotations[3][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);
			
			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.50th"), annotations[4][0], annotations[4][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);

			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.75th"), annotations[5][0], annotations[5][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);

			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.90th"), annotations[6][0], annotations[6][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);

			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.95th"), annotations[7][0], annotations[7][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);

			annotation = new XYTextAnnotation(Messages.getString("GrowthChart.97th"), annotations[8][0], annotations[8][1]); //$NON-NLS-1$
			annotation.setFont(font);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
			plot.addAnnotation(annotation);

			// Ten series means createDataset appended a patient series after the nine percentiles,
			// at index 9.
			if(dataset.getSeriesCount() == 10){
				// On particularise l'enfant
				XYItemRenderer renderer = plot.getRenderer();
				// A line two units wide, dashed 3 on and 1 off.
				Stroke stroke = new BasicStroke(
			            2.0f,
			            BasicStroke.CAP_BUTT,
			            BasicStroke.JOIN_BEVEL,
			            0.0f,
			            new float[] { 3.0f, 1.0f },
			            0.0f
			        );
				renderer.setSeriesStroke(9, stroke);
				// Using the same stroke for the outline keeps the patient's drawing consistent.
				renderer.setSeriesOutlineStroke(9, stroke);
				
				// we also need to add a label generator, here we use the default generator:
				renderer.setSeriesItemLabelsVisible(9, true);
				// The default generator labels every patient point with its data value.
				XYItemLabelGenerator label = new StandardXYItemLabelGenerator();
				renderer.setSeriesItemLabelGenerator(9, label);
				// first, get a reference to the plot's renderer

				XYItemRenderer r = plot.getRenderer();
				// check that the renderer is of the correct type, this is most
				// likely the case if you haven't changed it.
				if (r instanceof XYLineAndShapeRenderer) {
					// With any other renderer type, the shape settings are skipped and only the
					// stroke and labels apply.
					XYLineAndShapeRenderer rend = (XYLineAndShapeRenderer) r;

					// show filled square shapes for the patient series
					rend.setSeriesShapesVisible(9, true);
					rend.setSeriesShapesFilled(9, true);
					// A 6 by 6 square with its corner at -3, -3 is centred on each data point.
					rend.setSeriesShape(9, new Rectangle2D.Double(-3, -3, 6, 6));
				}
				Font font2 = getFont("SansSerif", Font.BOLD, 10);			 //$NON-NLS-1$
				// The patient's point labels are bold and larger than the size 9 percentile
				// labels.
				renderer.setSeriesItemLabelFont(9, font2);
			}
		}
		return chart;

	}

	/**
	 * Returns the chart itself; a null patientData gives only the nine percentile curves with no
	 * patient styling.
	 */
	public static JFreeChart createPanel(String xlsFile, String name, XYSeries patientData, int sexe) {
	
		return createChart(createDataset(xlsFile, patientData, sexe), name);
	}
}
