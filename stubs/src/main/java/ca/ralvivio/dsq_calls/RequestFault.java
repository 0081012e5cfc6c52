/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a fault the service answers for a request, with its code and message.
 */
package ca.ralvivio.dsq_calls;

import java.io.Serializable;

public class RequestFault implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String code;
	private final String message;
	private final Throwable throwable;

	public RequestFault(String code, String message, Throwable throwable) {
		this.code = code;
		this.message = message;
		this.throwable = throwable;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
