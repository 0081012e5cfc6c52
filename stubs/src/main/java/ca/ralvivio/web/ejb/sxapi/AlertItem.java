/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * an alert between two references (10: drug, 12: allergy, 14: pathology, 16: intolerance); type 1 is the most serious.
 */
package ca.ralvivio.web.ejb.sxapi;

public class AlertItem {
	private long type;
	private String description;
	private long reference1Type;
	private DrugItem reference1Drug;
	private AllergyItem reference1Allergy;
	private PathologyItem reference1Pathology;
	private IntoleranceItem reference1Intolerance;
	private long reference2Type;
	private DrugItem reference2Drug;
	private AllergyItem reference2Allergy;
	private PathologyItem reference2Pathology;
	private IntoleranceItem reference2Intolerance;

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getReference1Type() {
		return reference1Type;
	}

	public void setReference1Type(long reference1Type) {
		this.reference1Type = reference1Type;
	}

	public DrugItem getReference1Drug() {
		return reference1Drug;
	}

	public void setReference1Drug(DrugItem reference1Drug) {
		this.reference1Drug = reference1Drug;
	}

	public AllergyItem getReference1Allergy() {
		return reference1Allergy;
	}

	public void setReference1Allergy(AllergyItem reference1Allergy) {
		this.reference1Allergy = reference1Allergy;
	}

	public PathologyItem getReference1Pathology() {
		return reference1Pathology;
	}

	public void setReference1Pathology(PathologyItem reference1Pathology) {
		this.reference1Pathology = reference1Pathology;
	}

	public IntoleranceItem getReference1Intolerance() {
		return reference1Intolerance;
	}

	public void setReference1Intolerance(IntoleranceItem reference1Intolerance) {
		this.reference1Intolerance = reference1Intolerance;
	}

	public long getReference2Type() {
		return reference2Type;
	}

	public void setReference2Type(long reference2Type) {
		this.reference2Type = reference2Type;
	}

	public DrugItem getReference2Drug() {
		return reference2Drug;
	}

	public void setReference2Drug(DrugItem reference2Drug) {
		this.reference2Drug = reference2Drug;
	}

	public AllergyItem getReference2Allergy() {
		return reference2Allergy;
	}

	public void setReference2Allergy(AllergyItem reference2Allergy) {
		this.reference2Allergy = reference2Allergy;
	}

	public PathologyItem getReference2Pathology() {
		return reference2Pathology;
	}

	public void setReference2Pathology(PathologyItem reference2Pathology) {
		this.reference2Pathology = reference2Pathology;
	}

	public IntoleranceItem getReference2Intolerance() {
		return reference2Intolerance;
	}

	public void setReference2Intolerance(IntoleranceItem reference2Intolerance) {
		this.reference2Intolerance = reference2Intolerance;
	}
}
