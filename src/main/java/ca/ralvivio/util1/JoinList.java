/*
 * An ArrayList with a separator fixed at construction; only toString differs, so the list prints
 * as its joined items wherever text is needed.
 */
package ca.ralvivio.util1;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose text is its items joined by a separator: ("-", [2020, 03])
 * gives "2020-03".
 */
public class JoinList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final String separator;

	public JoinList(String separator, int initialCapacity) {
		super(initialCapacity);
		this.separator = separator;
	}

	public JoinList(String separator, Collection<? extends T> items) {
		super(items);
		this.separator = separator;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The separator goes before every item but the first: [a, b, c] with ", " gives "a, b, c",
		// and an empty list gives "".
		for (int i = 0; i < size(); i++) {
			if (i > 0)
				builder.append(separator);
			// A null item appends the text null.
			builder.append(get(i));
		}
		return builder.toString();
	}
}
