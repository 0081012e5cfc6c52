/*
 * Writes rows of strings to a single-sheet Excel workbook in the older binary format, using Apache
 * POI. The constructor opens the output stream and builds the workbook with one sheet. Each
 * addRowToFile call appends one row below the last, using the shared rowNum counter. The workbook
 * is only kept in memory until close or closeWorkbook writes it to the stream and closes it, so
 * that call must come after the last row. createFileExample builds and writes a separate styled
 * sample workbook and touches none of the fields.
 */
package ca.ralvivio.dossier.lib;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelObject implements IWriteObject {

	/**
	 * Remains null if createWorkbook could not open the file.
	 */
	private FileOutputStream out = null;
	private HSSFWorkbook workbook;
	private HSSFSheet sheet;
	/**
	 * Index of the next row to create; starts at 0, so the first row added is the top row.
	 */
	private int rowNum = 0;

	public ExcelObject(final String fileName) {
		createWorkbook(fileName);
	}

	@Override
	public void addRowToFile(final String[] row) {
		HSSFRow hssfRow = null;
		HSSFCell hssfCell = null;

		// An empty array still creates a blank row and uses up its index.
		hssfRow = sheet.createRow(rowNum);

		for (short i = 0; i < row.length; i++) {
			String value = row[i];
			hssfCell = hssfRow.createCell(i);

			hssfCell.setCellValue(new HSSFRichTextString(value));
		}

		// Advancing only after the row is filled keeps each call's row directly below the previous
		// one.
		rowNum++;
	}

	public void createWorkbook(final String fileName) {
		try {
			out = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			LibPlugin.log("CreateWorkbook " + fileName, e);
		}
		workbook = new HSSFWorkbook();
		sheet = workbook.createSheet("Feuille");

	}

	@Override
	public void close() throws IOException {
		closeWorkbook();
	}

	public void closeWorkbook() {
		try {
			// Writes the whole in-memory workbook at once, so rows added after this call are not
			// saved.
			workbook.write(out);
			out.close();
		} catch (IOException e) {
			LibPlugin.log("closeWorkbook ", e);
		}
	}

	public void createFileExample(final String fileName) {

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		HSSFRow row = null;
		HSSFCell cell = null;
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		HSSFCellStyle cellStyle2 = workbook.createCellStyle();
		HSSFCellStyle cellStyle3 = workbook.createCellStyle();
		HSSFDataFormat dataFormat = workbook.createDataFormat();
		HSSFFont font = workbook.createFont();
		HSSFFont font2 = workbook.createFont();

		font.setFontHeightInPoints((short) 12);
		font.setColor((short) 12);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		font2.setFontHeightInPoints((short) 10);
		font2.setColor((short) 10);
		font2.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		font2.setStrikeout(true);

		cellStyle.setFont(font);
		cellStyle.setDataFormat(dataFormat.getFormat("#,##0.0"));
		cellStyle2.setBorderBottom((short) 1);
		cellStyle2.setFillPattern((short) 1);
		cellStyle2.setDataFormat(HSSFDataFormat.getBuiltinFormat("text"));
		cellStyle2.setFont(font2);

		workbook.setSheetName(0, "Feuille");

		short rowIndex = 0;
		// Builds rows 0 to 29; even rows are taller and use the bold 12-point style, odd rows the
		// bordered, struck-out style.
		while (rowIndex < 30) {
			row = sheet.createRow(rowIndex);
			if ((rowIndex % 2) == 0) {
				row.setHeight((short) 585);
			}
			short cellIndex = 0;
			while (cellIndex < 10) {
				cell = row.createCell(cellIndex);
				// Number cells sit in even columns; for row 3, column 2 this gives 30000 + 2 +
				// 0.003 + 0.0002 = 30002.0032.
				cell.setCellValue(rowIndex * 10000 + cellIndex + rowIndex
						/ 1000.0 + cellIndex / 10000.0);
				cell = row.createCell((short) (cellIndex + 1));
				if ((rowIndex % 2) == 0) {
					cell.setCellStyle(cellStyle);
					cell.setCellValue(new HSSFRichTextString("Test"));
				} else {
					cell.setCellStyle(cellStyle2);
					cell.setCellValue(new HSSFRichTextString("\u0422\u0435\u0441\u0442"));
				}
				// Widens only the odd text columns 1 through 9.
				sheet.setColumnWidth((short) (cellIndex + 1), (short) 8000);
				cellIndex += 2;
			}
			rowIndex++;
		}
		// The loop leaves rowIndex at 30, so the two increments put the thick-border row at 32,
		// leaving rows 30 and 31 empty.
		rowIndex++;
		rowIndex++;
		row = sheet.createRow(rowIndex);
		cellStyle3.setBorderBottom(HSSFCellStyle.BORDER_THICK);
		short cellIndex = 0;
		while (cellIndex < 50) {
			cell = row.createCell(cellIndex);
			cell.setCellStyle(cellStyle3);
			cellIndex++;
		}
		sheet = workbook.createSheet();
		workbook.setSheetName(1, "DeletedSheet");
		workbook.removeSheetAt(1); // This sheet should NOT be in the outputFile
		try {
			workbook.write(out);
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
