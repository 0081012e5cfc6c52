/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the prescriptions of a patient never dispensed, drugs and devices.
 */
package ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed;

import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceSummary;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionsNeverDispensedResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<PrescriptionDrugSummary> drugs = new ArrayList<PrescriptionDrugSummary>();
	public List<PrescriptionDeviceSummary> devices = new ArrayList<PrescriptionDeviceSummary>();
}
