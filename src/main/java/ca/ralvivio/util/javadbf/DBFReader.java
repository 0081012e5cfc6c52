/*
 * Wraps the stream and reads the whole header in the constructor, so getField works at once and
 * the stream is left at the first record. Each nextRecord call reads one flag byte and then every
 * field's bytes in header order, converting them with value. Records flagged '*' are read and
 * dropped, so the stream stays at a record start.
 */
package ca.ralvivio.util.javadbf;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Reads the records of a dBase file one at a time. Text fields give trimmed
 * strings, numbers a Double, dates (yyyyMMdd) a java.util.Date and logical
 * fields a Boolean; an empty value gives null. Deleted records are skipped.
 */
public class DBFReader extends DBFBase {

	private final DataInputStream in;
	private final DBFHeader header = new DBFHeader();

	public DBFReader(InputStream in) throws IOException {
		this.in = new DataInputStream(in);
		header.read(this.in);
	}

	public DBFField getField(int index) {
		// The index follows the header's field order, the same order as the values of nextRecord;
		// a bad index throws IndexOutOfBoundsException.
		return header.fields.get(index);
	}

	/**
	 * The values of the next record, or null at the end of the data.
	 */
	public Object[] nextRecord() throws IOException {
		while (true) {
			int flag;
			try {
				// A stream that simply ends counts the same as the end marker.
				flag = in.readUnsignedByte();
			} catch (EOFException e) {
				return null;
			}
			// The cast compares signed bytes, since flag is 0 to 255 and END_OF_DATA is a signed
			// byte.
			if ((byte) flag == END_OF_DATA)
				return null;
			Object[] values = new Object[header.fields.size()];
			for (int i = 0; i < values.length; i++) {
				DBFField field = header.fields.get(i);
				byte[] raw = new byte[field.getLength()];
				// readFully throws EOFException when the stream ends inside a record, and that is
				// not caught here.
				in.readFully(raw);
				values[i] = value(field.getDataType(), new String(raw, characterSetName).trim());
			}
			// A deleted record's bytes were still consumed above, so the loop goes on to the next
			// record.
			if (flag != '*')
				return values;
		}
	}

	private static Object value(char type, String text) {
		if (text.length() == 0)
			return null;
		switch (type) {
		case 'N':
		case 'F':
			// Text starting with ? gives null; any other text that is not a number throws
			// NumberFormatException.
			if (text.startsWith("?"))
				return null;
			return Double.valueOf(text);
		case 'D':
			if (text.length() < 8 || text.startsWith("0000"))
				return null;
			// GregorianCalendar months start at zero: 20200315 gives year 2020, month index 2, day
			// 15, at midnight in the default time zone.
			Calendar calendar = new GregorianCalendar(Integer.parseInt(text.substring(0, 4)),
					Integer.parseInt(text.substring(4, 6)) - 1, Integer.parseInt(text.substring(6, 8)));
			return calendar.getTime();
		case 'L':
			char c = Character.toUpperCase(text.charAt(0));
			// Only the first letter counts: "yes", "T" and "t" give true, "?" gives null.
			if (c == 'Y' || c == 'T')
				return Boolean.TRUE;
			if (c == 'N' || c == 'F')
				return Boolean.FALSE;
			return null;
		default:
			return text;
		}
	}
}
