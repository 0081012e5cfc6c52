/*
 * Thin wrappers over the xz library's LZMA streams that share one private copy loop: compression
 * writes the header before the data, and uncompression reads it back. Every IOException surfaces
 * as IllegalStateException, so callers handle no checked exceptions.
 */
package SevenZip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAInputStream;
import org.tukaani.xz.LZMAOutputStream;

/**
 * Compresses and uncompresses data in the LZMA format of 7-Zip (the ".lzma"
 * stream: properties, uncompressed size, then the compressed data), through
 * the xz library.
 */
public final class J7zipLib {

	private J7zipLib() {
	}

	/** Compresses all of in into out. */
	public static void compressToByteArray(ByteArrayOutputStream out, ByteArrayInputStream in) {
		try {
			// in.available() is the count of bytes still unread, which is exactly what copy then
			// feeds in, so the size in the header matches the data: 1000 unread bytes give a size
			// of 1000.
			LZMAOutputStream lzma = new LZMAOutputStream(out, new LZMA2Options(), in.available());
			copy(in, lzma);
			// finish() ends the compressed data without closing out, so the caller's array stays
			// usable afterwards.
			lzma.finish();
		} catch (IOException e) {
			throw new IllegalStateException("Failed to compress", e);
		}
	}

	/** The uncompressed bytes of in. */
	public static ByteArrayOutputStream unCompress(ByteArrayInputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(new LZMAInputStream(in), out);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to uncompress", e);
		}
		return out;
	}

	/** Uncompresses the file source into the file dest. */
	public static void unCompress(File source, File dest) {
		try (InputStream in = new LZMAInputStream(new FileInputStream(source));
				OutputStream out = new FileOutputStream(dest)) {
			copy(in, out);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to uncompress " + source, e);
		}
	}

	/** Writes the bytes to the file, replacing it. */
	public static void byteToFile(byte[] bytes, File file) {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to write " + file, e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// Each pass writes only the n bytes actually read, which may be fewer than 8192.
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
	}
}
