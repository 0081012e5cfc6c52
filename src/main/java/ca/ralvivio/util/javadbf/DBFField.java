/*
 * An immutable description of one column, built by the header parser from a field descriptor and
 * used by the reader to know how many bytes to take and how to convert them.
 */
package ca.ralvivio.util.javadbf;

/**
 * A field (column) of a DBF file: its name, type (C text, N/F number, D date,
 * L logical) and length in bytes.
 */
public class DBFField {

	private final String name;
	private final char dataType;
	private final int length;

	DBFField(String name, char dataType, int length) {
		this.name = name;
		this.dataType = dataType;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	char getDataType() {
		return dataType;
	}

	/**
	 * Between 0 and 255, since it comes from one unsigned byte.
	 */
	int getLength() {
		return length;
	}
}
