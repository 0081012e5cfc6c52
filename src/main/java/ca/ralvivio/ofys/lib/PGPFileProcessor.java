/*
 * decryptBa throws UnsupportedOperationException for every input, empty and null included, so
 * callers must handle that exception.
 */
package ca.ralvivio.ofys.lib;

/**
 * Decrypts the encrypted columns that the preference queries read. The key of
 * those columns is hidden in the program and is not restored here, so every
 * decryption is refused.
 */
public class PGPFileProcessor {

	public String decryptBa(byte[] encrypted) throws Exception {
		throw new UnsupportedOperationException("No key is available to decrypt this data");
	}
}
