/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a patient measure (weight, height) sent with a prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class QuantityObservation implements Serializable {
	private static final long serialVersionUID = 1L;

	public Long time;
	public Code code;
	public Quantity quantity;

	public QuantityObservation(Long time, Code code, Quantity quantity) {
		this.time = time;
		this.code = code;
		this.quantity = quantity;
	}
}
