/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the clock the transactions are stamped with, which the program may shift.
 */
package ca.ralvivio.dsq_calls;

public class DSQTimeSourceProvider {

	public interface Source {
		long currentTimeMillis();
	}

	private static Source source = null;

	public static void setSource(Source s) {
		source = s;
	}

	public static long currentTimeMillis() {
		return source == null ? System.currentTimeMillis() : source.currentTimeMillis();
	}
}
