/*
 * Turns a list of string rows into a Report named "ImportFactRamq", using the first row as column
 * names and each later row as one data line; a null or empty list yields null.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.report.Report;

import java.util.List;

public class ImportFacturationRamqReportRenderer  {

   

	

	

	
	
	public Report getJasper(List<String[]> lines) {
		Report report = null;
		if (lines!=null && lines.size()>0) {
			String[] allCol = new String[lines.get(0).length];
			int ii=0;
			for (String value : lines.get(0) ) {
				allCol[ii++] = value;
			}
			report = new Report("ImportFactRamq", allCol);
			
			for (int i=1; i < lines.size(); i++) {	
				String[] allLines = new String[lines.get(0).length];
				int j=0;
				for (String value : lines.get(i)) {
					allLines[j++] = value;
				}
				report.addLine(allLines);
			}
			
			
			return report;
			
		}
		return report;
	}

	
}
