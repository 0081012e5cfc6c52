package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.MsgBox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.widgets.Display;

/**
 * Static helpers to build and extract zip archives. Failures come back as a boolean or as console
 * output, never as a thrown exception.
 */
public final class ZipUnzip {

	static final String NEXISTE_PAS = Messages.getString("ZipUnzip.NEXISTE_PAS"); //$NON-NLS-1$
	static final String OK = Messages.getString("ZipUnzip.OK"); //$NON-NLS-1$
	static final String ATTENTION = Messages.getString("ZipUnzip.ATTENTION"); //$NON-NLS-1$
	static final String LE_FICHIER_ = Messages.getString("ZipUnzip.LE_FICHIER_"); //$NON-NLS-1$
	static final String NE_PEUT_PAS_ETRE_LU = Messages.getString("ZipUnzip.NE_PEUT_PAS_ETRE_LU"); //$NON-NLS-1$
	static final String VOUS_POUVEZ_TENTER = Messages.getString("ZipUnzip.VOUS_POUVEZ_TENTER");//$NON-NLS-1$
	static final String MODIFIER_LES_PRIVILEGES = Messages.getString("ZipUnzip.MODIFIER_LES_PRIVILEGES"); //$NON-NLS-1$
	
	static final String LA_PROCEDURE_DE_DECOMPRESSION = Messages.getString("ZipUnzip.LA_PROCEDURE_DE_DECOMPRESSION"); //$NON-NLS-1$
	static final String A_GENERE_UNE_ERREUR = Messages.getString("ZipUnzip.A_GENERE_UNE_ERREUR"); //$NON-NLS-1$
	static final String CEST_PARFOIS_CAUSE_PAR_UN_FICHIER = Messages.getString("ZipUnzip.CEST_PARFOIS_CAUSE_PAR_UN_FICHIER"); //$NON-NLS-1$
	

	/**
	 * Zips the given files, each stored under its own file name.
	 *     
	 * @param zipfile
	 * @param filesToZip
	 * @return
	 * boolean
	 */
	public static boolean zip(String zipfile, String[] filesToZip) {
		
		try {
			// create a ZipOutputStream to zip the data to
			String zipName=zipfile;
			// Each file becomes one entry named by its base name only. Two inputs with the same
			// name in different folders make ZipOutputStream throw a duplicate-entry exception,
			// and the method then returns false.
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipName));
			zip.setMethod(ZipOutputStream.DEFLATED);
			// Level 8 on the Deflater scale, which runs from 0 (no compression) to 9 (smallest
			// output).
			zip.setLevel(8);

			for (int argn = 0; argn < filesToZip.length; argn++) {

				File file = new File(filesToZip[argn]);

				FileInputStream in = new FileInputStream(file);
				byte[] bytes = new byte[in.available()];
				in.read(bytes);
				in.close();

				ZipEntry entry = new ZipEntry(file.getName());
				entry.setTime(file.lastModified());
				zip.putNextEntry(entry);
				zip.write(bytes);
				zip.closeEntry();
			}
			// close the stream
			zip.close();
			return true;
		} catch (Exception e) {
			// Any failure, including a missing or unreadable input file, is logged and returned as
			// false.
			LibPlugin.log("zip(String zipfile = "+zipfile+", String[] filesToZip = "+filesToZip+")", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	/**
	 * Decompresse le fichier zip dans son propre repertoire
	 * 
	 * @param zipFile
	 * @return
	 *         boolean
	 */
	public static boolean unZip(final String zipFile) {

		// Both checks below always run. A missing file also fails the access check, so it shows
		// two dialogs before false is returned.
		boolean unZipOk = true;

		// Prenons le fichier zip
		File theZipFile = new File(zipFile);

		// On commence par assurer que le fichier existe
		if (!theZipFile.exists()) {
			// syncExec runs the dialog on the SWT UI thread and blocks the caller until it is
			// dismissed, so this method can be called from a worker thread.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MsgBox msg = new MsgBox(LibPlugin.getDefault().getShell(), ATTENTION, LE_FICHIER_ + zipFile + NEXISTE_PAS, null);
					msg.setButtonLabels(new String[] { OK });
					msg.setImageType(1);
					msg.open();
				}
			});
			unZipOk = false;
		}

		// On verifie aussi que le fichier est accessible
		if (!theZipFile.canRead() && !theZipFile.canWrite()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MsgBox msg = new MsgBox(
					    LibPlugin.getDefault().getShell(),
					    ATTENTION,
						LE_FICHIER_ + zipFile + NE_PEUT_PAS_ETRE_LU,
					    VOUS_POUVEZ_TENTER + MODIFIER_LES_PRIVILEGES
					    );
					msg.setButtonLabels(new String[] { OK });
					msg.setImageType(1);
					msg.open();
				}
			});
			unZipOk = false;
		}

		if (unZipOk) {

			// On surveille qu'il n'y ait pas d'erreur: try catch
			ZipFile archive = null;
			try {

				archive = new ZipFile(zipFile);

				// Extraction goes to the folder of the archive, up to and including the last '/'
				// or native separator.
				// For example "/data/in/a.zip" gives "/data/in/". A path with no separator gives "", and
				// entries then resolve against the working directory.
				String extractionPath = zipFile.substring(0, Math.max(zipFile
				    .lastIndexOf("/"), zipFile.lastIndexOf(File.separatorChar)) + 1); //$NON-NLS-1$

				byte buffer[] = new byte[16384];

				// Loop while there are entries in the ZIP

				Enumeration e = archive.entries();

				while (e.hasMoreElements()) {

					ZipEntry entry = (ZipEntry) e.nextElement();

					String filename = entry.getName();
					// Zip entry names always use '/'. This turns them into native paths.
					filename = filename.replace('/', File.separatorChar);

					File destFile = new File(extractionPath + filename);

					// An entry whose canonical path leaves the extraction folder, such as "../x",
					// is skipped and never written.
					if (!isInside(extractionPath, destFile)) {
						System.out.println("..skipping " + filename + " (outside of " + extractionPath + ")."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						continue;
					}

					// An existing file is deleted first. If the delete fails, the next check skips
					// the entry and the old file stays unchanged.
					if (destFile.exists()) {
						System.out.println("..deleting " + filename); //$NON-NLS-1$
						destFile.delete();
					}

					// skip files that could not be deleted
					if (destFile.exists()) {
						System.out.println("..skipping " + filename + " (overwrite not implemented)."); //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					}

					System.out.println("..writing " + filename); //$NON-NLS-1$

					// Check/create the subdirectory(ies) that the file must be

					String parent = destFile.getParent();

					if (parent != null) {
						File parentFile = new File(parent);
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
					}

					// Write the file!

					InputStream in = archive.getInputStream(entry);
					OutputStream out = new FileOutputStream(extractionPath
					    + filename);

					int count;

					// Copies in 16 KB chunks until end of stream. The same buffer is reused for
					// every entry.
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}

					in.close();
					out.flush();
					out.close();
					out = null;
				}
			} catch (Exception e) {
				// Any exception ends the loop. Entries already extracted stay on disk, and the
				// method returns false.
				unZipOk = false;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MsgBox msg = new MsgBox(LibPlugin.getDefault().getShell(), ATTENTION,
						    LA_PROCEDURE_DE_DECOMPRESSION + zipFile + A_GENERE_UNE_ERREUR,
						    CEST_PARFOIS_CAUSE_PAR_UN_FICHIER);
						msg.setButtonLabels(new String[] { OK });
						msg.setImageType(1);
						msg.open();
					}
				});
				LibPlugin.log("zip(String zipfile = "+zipFile, e); //$NON-NLS-1$
			} finally {
				if (archive != null) {
					try {
						archive.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return unZipOk;
	}

	/**
	 * Unzips a zip File
	 * 
	 * @param zipFile
	 * @param destination
	 * @return
	 *         boolean
	 */
	public static boolean unZip(String zipFile, String destination) {

		// Returns false when the archive is missing or cannot be opened, and when an entry cannot
		// be read or written: the error is printed, and the entries already written stay on disk.
		if (!(new File(zipFile)).exists()) {
			System.out.println("can't open " + zipFile); //$NON-NLS-1$
			return false;
		}

		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFile);
		} catch (IOException e) {
			return false;
		}

		try {
			BufferedOutputStream dest = null;
			BufferedInputStream is = null;
			ZipEntry item = null;
			ZipEntry entry;
			String dir = destination;

			//Make sure the dir path ends with an '/'
			if (dir.charAt(dir.length() - 1) != '/')
				dir += "/"; //$NON-NLS-1$

			//Process each entry
			Enumeration zipEnum = zf.entries();
			while (zipEnum.hasMoreElements()) {
				entry = (ZipEntry) zipEnum.nextElement();
				// A directory entry only creates folders, and it is skipped if it falls outside
				// the destination.
				if (entry.isDirectory()) {
					File newdir = new File(dir + "" + entry.getName()); //$NON-NLS-1$
					if (!isInside(dir, newdir)) {
						System.out.println("..skipping " + entry.getName()); //$NON-NLS-1$
						continue;
					}
					System.out.print("Creating directory " + newdir + "... "); //$NON-NLS-1$ //$NON-NLS-2$
					newdir.mkdirs();
					System.out.println("Done!"); //$NON-NLS-1$
				}

				else {

					// Entries with a declared size of 0 are skipped, so empty files are not
					// created.
					if (entry.getSize() == 0) {
						System.out.println(entry.getName() + " = 0 "); //$NON-NLS-1$
						continue;
					}

					String filename = entry.getName();
					filename = filename.replace('/', File.separatorChar);

					File destFile = new File(dir + filename);

					if (!isInside(dir, destFile)) {
						System.out.println("..skipping " + dir + filename); //$NON-NLS-1$
						continue;
					}

					// The result of the delete is not checked. The FileOutputStream below
					// truncates an existing file anyway.
					if (destFile.exists()) {
						System.out.println("..overwriting " + dir + filename); //$NON-NLS-1$
						destFile.delete();;
					}

					System.out.println("..writing " + dir + filename); //$NON-NLS-1$

					// Check/create the subdirectory(ies) that the file must be

					String parent = destFile.getParent();

					if (parent != null) {
						File parentFile = new File(parent);
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
					}

					//Grab the item
					item = entry;

					String newfile = dir + item.getName();
					System.out.print("Writing " + newfile + "... "); //$NON-NLS-1$ //$NON-NLS-2$

					is = new BufferedInputStream(zf.getInputStream(item));
					// Reads exactly the declared entry size, at most 8 KB per read. The output
					// buffer is never larger than the entry; for example, a 500-byte entry gets a
					// 500-byte buffer.
					int remaining = (int) item.getSize();
					byte data[] = new byte[8192];

					FileOutputStream fos;
					fos = new FileOutputStream(dir + item.getName());
					dest = new BufferedOutputStream(fos,
					    Math.min(8192, remaining));
					int count;
					while ((remaining > 0)
					    && ((count = is.read(data, 0, Math.min(8192, remaining))) != -1)) {
						dest.write(data, 0, count);
						remaining -= count;
					}
					dest.flush();
					dest.close();
					is.close();
					fos.close();
					System.out.println("Done!"); //$NON-NLS-1$
				}
			}
			zf.close();
		} catch (Exception e) {
			System.err.println("ERREUR: " + zipFile + " -> " + destination); //$NON-NLS-1$ //$NON-NLS-2$
			System.err.println(e);
			return false;
		} finally {
			// zf was already closed at the end of the try. A second close on a ZipFile has no
			// effect.
			try {
				zf.close();
			} catch (IOException e) {
			}
		}

		return true;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The file
	 * passes if it is the base itself or lies below it. Any IOException goes to the caller's
	 * catch.
	 */
	private static boolean isInside(String base, File file) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps "/data/out" from matching "/data/outside".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}
}
