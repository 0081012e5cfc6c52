/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a health care provider of the directory of providers, the author of the requests.
 */
package ca.ralvivio.dsq_calls.ri;

import java.io.Serializable;

public class Author implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String niu;
	private final String firstName;
	private final String lastName;

	public Author(String niu, String firstName, String lastName) {
		this.niu = niu;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getNIU_I() {
		return niu;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
