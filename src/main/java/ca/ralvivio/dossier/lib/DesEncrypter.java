/*
 * Encrypts and decrypts strings with the JCE PBEWithMD5AndDES cipher, deriving the key from a
 * passphrase together with the salt and iterationCount fields. Each static call builds a fresh
 * instance whose constructor prepares one encrypting and one decrypting Cipher. encrypt turns
 * UTF-8 bytes into MIME Base64 text, and decrypt reverses that. Failures inside the instance
 * methods are logged through LibPlugin and give null, and the static methods catch any other
 * exception and also return null.
 */
package ca.ralvivio.dossier.lib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

public class DesEncrypter {
	Cipher ecipher;

	Cipher dcipher;

	byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };

	int iterationCount = 19;
	private static final String pass = "CHANGE_ME";


	/**
	 * Both ciphers share one key and parameter spec, so text encrypted with a passphrase decrypts
	 * only with the same passphrase. If a step throws, the error is logged and a cipher stays
	 * null; later doFinal calls then throw NullPointerException, which the static callers catch.
	 */
	private DesEncrypter(String passPhrase) {
		try {
			KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt,iterationCount);
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());

			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt,iterationCount);
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		} catch (InvalidAlgorithmParameterException e) {
			LibPlugin.log("DesEncrypter(String passPhrase)",e);
		} catch (InvalidKeySpecException e) {
			LibPlugin.log("DesEncrypter(String passPhrase)",e);
		} catch (NoSuchPaddingException e) {
			LibPlugin.log("DesEncrypter(String passPhrase)",e);
		} catch (NoSuchAlgorithmException e) {
			LibPlugin.log("DesEncrypter(String passPhrase)",e);
		} catch (InvalidKeyException e) {
			LibPlugin.log("DesEncrypter(String passPhrase)",e);
		}

	}

	private String encrypt(String str) {
		try {
			byte[] utf8 = str.getBytes("UTF8");

			byte[] enc = ecipher.doFinal(utf8);

			// MIME encoding splits the output into 76-character lines joined by the platform line
			// separator. The MIME decoder in decrypt skips those separators.
			String returnString= Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(enc);
			
			return returnString;
		} catch (BadPaddingException e) {
			LibPlugin.log("encrypt(String str)",e);
		} catch (IllegalBlockSizeException e) {
			LibPlugin.log("encrypt(String str)",e);
		} catch (UnsupportedEncodingException e) {
			LibPlugin.log("encrypt(String str)",e);
		}

		return null;
	}

	private String decrypt(String str) {
		try {
			// Malformed Base64 raises IllegalArgumentException, which is not caught here;
			// decryptMe's catch turns it into null.
			byte[] dec = Base64.getMimeDecoder().decode(str);

			byte[] utf8 = dcipher.doFinal(dec);

			String returnString= new String(utf8, "UTF8");
			return returnString;
		} catch (BadPaddingException e) {
			LibPlugin.log("decrypt(String str = "+str+")",e);
		} catch (IllegalBlockSizeException e) {
			LibPlugin.log("decrypt(String str = "+str+")",e);
		} catch (UnsupportedEncodingException e) {
			LibPlugin.log("decrypt(String str = "+str+")",e);
		} catch (IOException e) {
			LibPlugin.log("decrypt(String str = "+str+")",e);
		}

		return null;
	}

	public static String encryptMe(String s,String pass){
		String v=null;
		try
		{
			DesEncrypter encrypter = new DesEncrypter(pass);

			v=encrypter.encrypt(s);

			encrypter.decrypt(v);
		} catch (Exception e)
		{
		}
		return v;
	}

	public static String encryptMe(String s){
		return encryptMe(s,pass);
	}

	@Deprecated
	public static String decryptMe(String s,String pass){
		return decryptMe( s, pass,false);
	}

	/**
	 * A null text or passphrase returns null at once. With try1310 true, a trailing CR LF is
	 * removed after decryption, so "abc\r\n" becomes "abc".
	 */
	public static String decryptMe(String s,String pass,boolean try1310){
		if (s==null)
			return null;
		if (pass==null)
			return null;
		try
		{
			
			DesEncrypter encrypter = new DesEncrypter(pass);
			String unencrypted =encrypter.decrypt(s);
			if (try1310)
				unencrypted= fix1310(unencrypted);
			
			return unencrypted;

		} catch (Exception e)
		{
		}
		return null;
	}

	public static String decryptMe(String s){
		return decryptMe(s, pass,false);
	}

	// Strips a trailing CR LF pair
	private static String fix1310(String key) {
		byte[] bytes=key.getBytes();
		// Only CR followed by LF at the very end is stripped; a lone LF, or LF followed by CR, is
		// kept.
		if (bytes[bytes.length-1]==10&&bytes[bytes.length-2]==13){
			byte[] bytes2 = new byte[bytes.length - 2];
			System.arraycopy(bytes, 0, bytes2, 0, bytes2.length);
			key= new String(bytes2);
		}
		return key;
	}

	public static String decryptMeOr1310(String s){
		try {
			return decryptMe(s, pass,true);
		} catch (Exception e) {
		}
		return null;
	}
}
