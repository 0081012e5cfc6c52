/*
 * Opens the workbook as a class-path resource next to this class, parses it with Apache POI's HSSF
 * classes for the .xls format, and returns the named sheet's rows. Both a missing file and a
 * missing sheet are reported as FileNotFoundException.
 */
package ca.ralvivio.lib.jFreeChart;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

/**
 * Lit les tableaux de référence des graphiques: les classeurs Excel « nom.xls » placés à côté de
 * cette classe.
 */
public class ReadExcelFile {

	/**
	 * @return les lignes de la feuille sheetName du classeur fileName.xls, dans l'ordre
	 */
	public static List<HSSFRow> parseFileForSheet(String fileName, String sheetName) throws FileNotFoundException, IOException {
		// A relative resource name resolves in this class's package.
		InputStream in = ReadExcelFile.class.getResourceAsStream(fileName + ".xls"); //$NON-NLS-1$
		if (in == null) {
			throw new FileNotFoundException(fileName + ".xls"); //$NON-NLS-1$
		}
		try {
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			HSSFSheet sheet = workbook.getSheet(sheetName);
			if (sheet == null) {
				throw new FileNotFoundException(fileName + ".xls: " + sheetName); //$NON-NLS-1$
			}
			List<HSSFRow> rows = new ArrayList<HSSFRow>();
			// rowIterator returns only rows physically present in the sheet, so blank rows are
			// skipped and row numbers may jump.
			for (Iterator<Row> iterator = sheet.rowIterator(); iterator.hasNext();) {
				rows.add((HSSFRow) iterator.next());
			}
			workbook.close();
			return rows;
		} finally {
			// The input stream is closed on every path, including when parsing throws.
			in.close();
		}
	}
}
