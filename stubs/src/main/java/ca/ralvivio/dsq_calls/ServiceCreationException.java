/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * raised when a service is called before it is configured (no author or location).
 */
package ca.ralvivio.dsq_calls;

public class ServiceCreationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceCreationException(String message) {
		super(message);
	}
}
