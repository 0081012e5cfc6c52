/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the clock of the transactions, shifted back by a number of milliseconds.
 */
package ca.ralvivio.dsq;

import ca.ralvivio.dsq_calls.DSQTimeSourceProvider;

public class MySystemSource implements DSQTimeSourceProvider.Source {
	private final long minus;

	public MySystemSource(long minus) {
		this.minus = minus;
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis() - minus;
	}
}
