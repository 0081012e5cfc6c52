/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a device prescription to create.
 */
package ca.ralvivio.dsq_calls.sqim;

import ca.ralvivio.dsq_calls.ri.Author;

import java.math.BigInteger;

import java.io.Serializable;

public class PrescriptionDeviceDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public Author prescriber;
	public Device device;
	public String usageInstructions;
	public BigInteger supplyRequestTotalDaysSupply;
	public BigInteger supplyRequestTotalQuantity;
	public BigInteger supplyRequestFillQuantity;
	public String previousPrescriptionId;
}
