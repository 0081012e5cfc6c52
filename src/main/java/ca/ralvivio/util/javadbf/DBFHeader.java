/*
 * Parses the header from the start of a stream and leaves the stream at the first record. The
 * record count and the header and record lengths are little-endian numbers in the first 32 bytes.
 * A byte counter tracks how much was read, so any filler before headerLength can be skipped.
 */
package ca.ralvivio.util.javadbf;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The header of a dBase file: the 32 bytes of the file description, then 32
 * bytes for each field, ended by 0x0D.
 */
public class DBFHeader extends DBFBase {

	private static byte activeDbfType = 3;

	/** The dBase file type of the files read (3 for dBase III). */
	public static void setActiveDbfType(byte type) {
		activeDbfType = type;
	}

	int numberOfRecords;
	short headerLength;
	short recordLength;
	/**
	 * Kept in file order; the reader produces values in this same order.
	 */
	final List<DBFField> fields = new ArrayList<DBFField>();

	void read(DataInputStream in) throws IOException {
		byte[] description = new byte[32];
		in.readFully(description);
		numberOfRecords = littleEndianInt(description, 4);
		headerLength = (short) littleEndianShort(description, 8);
		recordLength = (short) littleEndianShort(description, 10);
		// Counts the bytes consumed so far, so the skip at the end knows how many remain up to
		// headerLength.
		int read = 32;
		while (true) {
			int first = in.readUnsignedByte();
			read++;
			// The terminator byte is counted, so with 2 fields read is 32 + 2*32 + 1 = 97 at the
			// break; a headerLength of 98 then skips one byte.
			if (first == 0x0D)
				break;
			byte[] field = new byte[32];
			// The byte already read is the first name byte, so only 31 more are needed.
			field[0] = (byte) first;
			in.readFully(field, 1, 31);
			read += 31;
			int nameEnd = 0;
			// The name is at most 11 bytes and ends at the first zero byte; a name filling all 11
			// has no zero.
			while (nameEnd < 11 && field[nameEnd] != 0)
				nameEnd++;
			String name = new String(field, 0, nameEnd, characterSetName).trim();
			// Byte 11 is the type letter and byte 16 the length; & 0xFF makes the byte 0xC8 give
			// 200 instead of -56.
			fields.add(new DBFField(name, (char) field[11], field[16] & 0xFF));
		}
		// skip what lies between the fields and the first record
		for (; read < headerLength; read++)
			in.readUnsignedByte();
	}

	private static int littleEndianShort(byte[] b, int offset) {
		// Example: bytes 0x41, 0x01 give 0x0141 = 321.
		return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8;
	}

	private static int littleEndianInt(byte[] b, int offset) {
		// The short at offset+2 supplies the high 16 bits.
		return littleEndianShort(b, offset) | littleEndianShort(b, offset + 2) << 16;
	}
}
