/*
 * Converts any Serializable object graph to bytes with Java serialisation, compressed in the .lzma
 * format by XZ for Java, and reads them back. deserialize expects bytes made by serialize.
 */
package org.tukaani.xz;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialises objects to LZMA-compressed bytes (the .lzma stream) and back.
 */
public final class LZMASerialiser {

	private LZMASerialiser() {
	}

	public static byte[] serialize(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// −1 tells LZMAOutputStream that the size is unknown, so the stream ends with an end
		// marker.
		LZMAOutputStream lzma = new LZMAOutputStream(bytes, new LZMA2Options(), -1);
		ObjectOutputStream out = new ObjectOutputStream(lzma);
		out.writeObject(value);
		// Closing finishes the compressed stream before toByteArray; bytes taken earlier would be
		// cut short.
		out.close();
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new LZMAInputStream(new ByteArrayInputStream(data)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
