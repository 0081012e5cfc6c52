/*
 * Adds XML bean encoding and decoding through java.beans to the serialization helpers inherited
 * from commons-lang; both added methods close the stream they are given.
 */
package ca.ralvivio;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Java serialisation (clone, serialize, deserialize of commons-lang) and the
 * XML form of beans (encodeTo, decodeFrom).
 */
public class SerializationUtils extends org.apache.commons.lang.SerializationUtils {

	/** Writes the bean as XML (java.beans.XMLEncoder) and closes the stream. */
	public static void encodeTo(Object bean, OutputStream out) {
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(bean);
		encoder.close();
	}

	/** Reads a bean written by encodeTo and closes the stream. */
	public static Object decodeFrom(InputStream in) {
		XMLDecoder decoder = new XMLDecoder(in);
		try {
			return decoder.readObject();
		} finally {
			// Closing in finally releases the stream even when readObject throws, for example on a
			// stream that holds no object.
			decoder.close();
		}
	}
}
