/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a dispense of a drug at a pharmacy, in summary.
 */
package ca.ralvivio.dsq_calls.sqim;

import ca.ralvivio.dsq_calls.odslds.ILocation;
import ca.ralvivio.dsq_calls.ri.Author;

import java.util.List;

import java.io.Serializable;

public class DispenseSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String drugDINCode;
	public String drugName;
	public String drugDescription;
	public Code drugFormCode;
	public List<Ingredient> drugIngredients;
	public String dosageInstructions;
	public String prescriptionId;
	public Long prescriptionDate;
	public String prescriptionStatus;
	public Author prescriber;
	public Boolean hasIssues;
	public Boolean hasAnnotations;
	public Long date;
	public String status;
	public Author performer;
	public ILocation location;
	public Quantity quantity;
	public Duration expectedUseTime;
}
