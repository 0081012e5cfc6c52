/*
 * Builds a "Resultat" Report from string rows, putting four patient fields in front of the header
 * and in front of every data row. getGeneralVal and getPatientGeneralInfoJasper read the patient,
 * so the instance must be built with the Patient constructor before they or getJasper run.
 * getGeneralVar gives the same four keys in the same order as the hashtable method.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

public class ResultReportRenderer  {

	private Patient objectToRender;
	
	

	public ResultReportRenderer() {
	}

	

	
	
	public Report getJasper(List<String[]> lines) {
		Report report = null;
		if (lines!=null && lines.size()>0) {
			final String[] genVar = this.getGeneralVar();
			final String[] genVal = this.getGeneralVal();
			// Example: four patient columns plus a three-column first row give seven columns, with
			// the patient names first.
			String[] allCol = new String[genVar.length+lines.get(0).length];
			int ii=0;
			for (int i=0; i < genVar.length; i++) {
				allCol[ii] = genVar[i];
				ii++;
			}
			for (String value : lines.get(0) ) {
				allCol[ii++] = value;
			}
			report = new Report("Resultat", allCol);
			
			for (int i=1; i < lines.size(); i++) {	
				String[] allLines = new String[genVal.length+lines.get(0).length];
				int j=0;
				// j is left at genVal.length after this loop, so the row's own values continue
				// from that index.
				for (j=0; j < genVal.length; j++) {
					allLines[j] = genVal[j];
				}
				for (String value : lines.get(i)) {
					allLines[j++] = value;
				}
				report.addLine(allLines);
			}
			
			
			return report;
			
		}
		return report;
	}


	public ResultReportRenderer(Patient p) {
		objectToRender = p;
	}
	public String[] getGeneralVar() {
		return new String[]{"pat_ddn","pat_nodossier" ,"pat_nom" ,"pat_sexe" };
	}
	public String[] getGeneralVal() {
		return new String[]{DateUtil.dtoc(objectToRender.getPerson().getBirthDate()), 
				objectToRender.getPatientRecordNumber(),
				objectToRender.getName().trim().toUpperCase(),
				objectToRender.getPerson().getGender().trim()};
	}
	
	/**
	 * If reading the patient throws, the error is logged and the partly filled table is returned,
	 * not null.
	 */
	public Hashtable<String, String> getPatientGeneralInfoJasper() {
		Hashtable<String, String> hashtable = null;
		try {
			hashtable = new Hashtable<String, String>();
			hashtable.put("pat_ddn", DateUtil.dtoc(objectToRender.getPerson().getBirthDate()));
			hashtable.put("pat_nodossier", objectToRender.getPatientRecordNumber());
			hashtable.put("pat_nom", objectToRender.getName().trim().toUpperCase());
			hashtable.put("pat_sexe", objectToRender.getPerson().getGender().trim());
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return hashtable;
	}


}
