/*
 * A static PDF helper built on iText. encryptPdf reads an existing PDF, stamps a copy with AES-128
 * encryption and a new title, and closes the output and the reader whatever happens.
 */
package ca.ralvivio.dossier.report;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.FileOutputStream;
import java.util.HashMap;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The PDF documents the program sends out.
 */
public class HtmlToPdf {

	/**
	 * Writes to destination a copy of the PDF source, titled title, that opens only with the
	 * password given and can then be printed. A failure is logged.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void encryptPdf(String title, String source, String destination, String password) {
		try {
			PdfReader reader = new PdfReader(source);
			FileOutputStream out = new FileOutputStream(destination);
			try {
				PdfStamper stamper = new PdfStamper(reader, out);
				// Without an owner password one is made at random, so nobody can lift the
				// protection.
				stamper.setEncryption(password.getBytes("UTF-8"), null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128); //$NON-NLS-1$
				// The existing document metadata is kept; only its Title entry is replaced or
				// added.
				HashMap info = reader.getInfo();
				info.put("Title", title); //$NON-NLS-1$
				stamper.setMoreInfo(info);
				// Closing the stamper writes the encrypted file, so it must come before out is
				// closed in finally.
				stamper.close();
			} finally {
				out.close();
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, such as a missing source or an unwritable destination, is logged and
			// not rethrown.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}
}
