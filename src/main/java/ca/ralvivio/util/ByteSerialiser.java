/*
 * Converts an object to bytes and back using Java object serialization wrapped in a zip stream
 * with a single entry named "default". serialize writes the object into that entry and returns the
 * buffer; deserialize reads the first entry and rebuilds the object, so it reads only data in that
 * layout. Both methods print and swallow every exception.
 */
package ca.ralvivio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ByteSerialiser {


	/**
	 * Transforme un objet en tableau d'octets.
	 * 
	 * @param object l'objet à transformer.
	 * @return le résultat.
	 */
	public static byte[] serialize( Object object )
	{
		ByteArrayOutputStream	fos = null;
		ObjectOutputStream		out = null;
		ZipOutputStream			zip = null;
		// Stays an empty array if any step throws, so callers get no bytes rather than an
		// exception.
		byte[]					bytes = new byte[0];
		
		try {
			fos = new ByteArrayOutputStream();
			zip = new ZipOutputStream( fos );
			zip.putNextEntry( new ZipEntry( "default" ) );
			out = new ObjectOutputStream( zip );
			out.writeObject(object);
			zip.closeEntry();
			bytes = fos.toByteArray();
			out.close();
			zip.close();
			fos.close();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		return bytes;
	}

	
	/**
	 * Transforme un tableau d'octets en objet.
	 * 
	 * @param bytes le tableau binaire à transformer.
	 * @return le résultat
	 */
	public static Object deserialize( byte[] bytes )
	{
		// Null input returns null without opening any stream, and a failure while reading also
		// leaves null.
		Object	ret = null;
		
		if( bytes != null )
		{
			ByteArrayInputStream	fis = null;
			ZipInputStream			zip = null;
			ObjectInputStream		in = null;
			
			try {
				fis = new ByteArrayInputStream(bytes);
				zip = new ZipInputStream( fis );
				// Positions the stream at the first entry's data; the entry name is not checked.
				zip.getNextEntry();
				in = new ObjectInputStream( zip );
				ret = in.readObject();
				in.close();
				zip.close();
				fis.close();
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
