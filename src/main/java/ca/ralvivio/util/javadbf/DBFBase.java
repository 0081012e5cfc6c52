/*
 * Holds static settings that every DBF reader reads while it reads, so changing them affects all
 * readers and should happen before reading begins. characterSetName decodes field names and text,
 * and END_OF_DATA is compared with the first byte of each record.
 */
package ca.ralvivio.util.javadbf;

/**
 * Settings shared by the DBF classes: the character set of the text fields and
 * the byte that ends the records of a file.
 */
public abstract class DBFBase {

	protected static String characterSetName = "8859_1";

	protected static byte END_OF_DATA = 0x1A;

	public static void setCharactersetName(String characterSetName) {
		DBFBase.characterSetName = characterSetName;
	}

	public static void setEND_OF_DATA(byte endOfData) {
		END_OF_DATA = endOfData;
	}
}
