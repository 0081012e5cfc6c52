/*
 * Builds a MultipleAxis chart with only the weight and BMI series slots filled and the others
 * null. It then inspects the resulting JFreeChart XYPlot: one dataset per given series, each with
 * its own range axis.
 */
package ca.ralvivio.lib.jFreeChart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jfree.chart.plot.XYPlot;
import org.junit.Test;

public class MultipleAxisTest {

	@Test
	public void eachSeriesGivenHasItsOwnAxisAndMissingOnesAreLeftOut() {
		List<MultipleAxis.DataSets> weight = new ArrayList<MultipleAxis.DataSets>();
		weight.add(new MultipleAxis.DataSets(new Date(0), 70.5f));
		// 86400000 ms is one day, so the two weight points fall a day apart.
		weight.add(new MultipleAxis.DataSets(new Date(86400000L), 71f));
		List<MultipleAxis.DataSets> bmi = new ArrayList<MultipleAxis.DataSets>();
		bmi.add(new MultipleAxis.DataSets(new Date(0), 22.9f));

		MultipleAxis chart = new MultipleAxis("Taille et poids", "Patient", new String[] { "Poids (kg)", "Poids" }, weight,
				null, null, new String[] { "IMC", "IMC" }, bmi, null, null, null, null);

		XYPlot plot = chart.getChart().getXYPlot();
		// Two datasets, not one per slot: the null series produce none.
		assertEquals(2, plot.getDatasetCount());
		// The weight axis takes the first string of its name pair as label.
		assertEquals("Poids (kg)", plot.getRangeAxis(0).getLabel());
		assertEquals("IMC", plot.getRangeAxis(1).getLabel());
		assertEquals(2, plot.getDataset(0).getItemCount(0));
		// Series 0, item 1 is the second weight point, 71.
		assertEquals(71.0, plot.getDataset(0).getYValue(0, 1), 0.001);
		assertEquals("IMC", plot.getDataset(1).getSeriesKey(0));
	}
}
