/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the codes of the patient measures sent with a prescription.
 */
package ca.ralvivio.dsq_calls.domains.sqim;

public enum MeasureCode {
	WEIGHT("3141-9"), HEIGHT_LENGTH("8302-2");

	public final String code;

	private MeasureCode(String code) {
		this.code = code;
	}
}
