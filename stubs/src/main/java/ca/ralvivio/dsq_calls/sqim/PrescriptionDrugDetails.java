/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a drug prescription to create.
 */
package ca.ralvivio.dsq_calls.sqim;

import ca.ralvivio.dsq_calls.ri.Author;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class PrescriptionDrugDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public Author prescriber;
	public Medication medication;
	public List<TherapeuticIntent> reasons;
	public List<DosageInstruction> dosageInstructions;
	public List<SupplyRequestItem> supplyRequestItems;
	public ArrayList<QuantityObservation> patientMesures;
	public Boolean substitutionNotAllowedIndicator;
	public String previousPrescriptionId;
	public Long supplyRequestAllowedPeriodLowDate;
	public Long supplyRequestAllowedPeriodHighDate;
}
