/*
 * Builds a dBase III file in memory, byte by byte: main header, field descriptors, header
 * terminator, three records and an end-of-data mark. DBFReader then reads it back. The character
 * set and end-of-data byte are static settings on DBFBase and are set before the reader is made.
 * The records test a number, ISO-8859-1 text, a date, a deleted record and blank fields.
 */
package ca.ralvivio.util.javadbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Reading a dBase III file such as the prescriptions exported by the
 * anticoagulation program.
 */
public class DBFReaderTest {

	/**
	 * Each descriptor is 32 bytes: the name in the first bytes, the type letter at offset 11, the
	 * length at offset 16, and zeros elsewhere. An 11-character name would run into the type byte.
	 */
	private static void field(ByteArrayOutputStream out, String name, char type, int length) {
		byte[] descriptor = new byte[32];
		byte[] n = name.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(n, 0, descriptor, 0, n.length);
		descriptor[11] = (byte) type;
		descriptor[16] = (byte) length;
		out.write(descriptor, 0, 32);
	}

	/**
	 * Pads with spaces to the field length, but a longer value is not cut and would shift the
	 * following fields. In ISO-8859-1, é is one byte, so "Stable é" is 8 bytes plus 2 spaces.
	 */
	private static void text(ByteArrayOutputStream out, String value, int length) {
		StringBuilder padded = new StringBuilder(value);
		while (padded.length() < length)
			padded.append(' ');
		byte[] b = padded.toString().getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}

	/** Fields ID_PATIENT (N 5), STATUT_PT (C 10), DATE_RNI (D 8); three records, the second deleted. */
	private static byte[] file() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is 32 + 3 × 32 + 1 = 129 bytes, and each record is 1 flag byte + 5 + 10 + 8 =
		// 24 bytes.
		int headerLength = 32 + 3 * 32 + 1;
		int recordLength = 1 + 5 + 10 + 8;
		byte[] description = new byte[32];
		// The version byte is 3, and the record count of 3 goes at offset 4. The header length 129
		// is stored little-endian at offsets 8 and 9, as 129 and 0, and the record length 24 at
		// offset 10.
		description[0] = 3;
		description[4] = 3;
		description[8] = (byte) headerLength;
		description[9] = (byte) (headerLength >> 8);
		description[10] = (byte) recordLength;
		out.write(description, 0, 32);
		field(out, "ID_PATIENT", 'N', 5);
		field(out, "STATUT_PT", 'C', 10);
		field(out, "DATE_RNI", 'D', 8);
		// This byte ends the field descriptors.
		out.write(0x0D);
		// A space flag marks a live record, and '*' marks a deleted one.
		out.write(' ');
		text(out, "   42", 5);
		text(out, "Stable é", 10);
		text(out, "20240315", 8);
		out.write('*');
		text(out, "    7", 5);
		text(out, "Effacé", 10);
		text(out, "20240101", 8);
		out.write(' ');
		text(out, "  108", 5);
		// The third record has blank character and date fields, which must read as null.
		text(out, "", 10);
		text(out, "", 8);
		// This end-of-data byte is the one set on DBFBase in the test.
		out.write(0x1A);
		return out.toByteArray();
	}

	@Test
	public void recordsAreReadUntilTheEndOfDataSkippingDeletedOnes() throws Exception {
		DBFBase.setCharactersetName("8859_1");
		DBFBase.setEND_OF_DATA((byte) 0x1a);
		DBFReader reader = new DBFReader(new ByteArrayInputStream(file()));
		assertEquals("ID_PATIENT", reader.getField(0).getName());
		assertEquals("DATE_RNI", reader.getField(2).getName());

		Object[] first = reader.nextRecord();
		Date date = new GregorianCalendar(2024, Calendar.MARCH, 15).getTime();
		// The numeric field comes back as a Double, and the date as local midnight of that day.
		assertArrayEquals(new Object[] { Double.valueOf(42), "Stable é", date }, first);

		// The second call skips the deleted record and returns the third.
		Object[] second = reader.nextRecord();
		assertEquals(Double.valueOf(108), second[0]);
		assertNull(second[1]);
		assertNull(second[2]);

		// After the end-of-data byte, nextRecord returns null.
		assertNull(reader.nextRecord());
	}
}
