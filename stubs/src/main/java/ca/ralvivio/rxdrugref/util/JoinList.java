/*
 * Stand-in for the drug-reference client's list joined by a separator: the program's own
 * ca.ralvivio.util1.JoinList does the same, so this one is that list under the client's name.
 */
package ca.ralvivio.rxdrugref.util;

import java.util.Collection;

public class JoinList<T> extends ca.ralvivio.util1.JoinList<T> {

	private static final long serialVersionUID = 1L;

	public JoinList(String separator, Collection<? extends T> items) {
		super(separator, items);
	}
}
