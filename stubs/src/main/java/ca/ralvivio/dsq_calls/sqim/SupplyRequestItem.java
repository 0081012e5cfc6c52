/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the quantities to supply for a drug prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.math.BigInteger;

import java.io.Serializable;

public class SupplyRequestItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public Quantity totalQuantity;
	public Quantity fillQuantity;
	public BigInteger numberOfFills;
	public BigInteger totalDaysSupply;
	public Duration fillExpectedUseTime;
}
