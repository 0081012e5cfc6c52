/*
 * Shared codes that renderers switch on: the FROM_ values name the view a section is rendered for,
 * the WITH_ values name the set of records it covers, and getHtml returns a renderer's HTML for
 * one such pair.
 */
package ca.ralvivio.dossier.hibernate.report;

public interface IReportRenderer {
	static final int FROM_ENCOUNTER_NO_SPECIAL_VALUE=-1 ;
	static final int FROM_ENCOUNTER_SUMMARY=1 ;
	static final int FROM_ENCOUNTER_DETAILS=2 ;
	static final int FROM_ENCOUNTER_PRESCRIPTION=3 ;
	static final int FROM_ENCOUNTER_MED_RX_SPECIAL_DETAILS=4 ;
	static final int FROM_PATIENT_DETAILS=5 ;	
	static final int FROM_PATIENT_MEDICATION=6 ;	
	static final int FROM_PATIENT_SUMMARY=7 ;		
	static final int FROM_ENCOUNTER_LOG=8 ;		
	static final int FROM_PATIENT_LOG=9 ;		
	static final int FROM_ENCOUNTER_JASPER_SUMMARY=10 ;		
	static final int FROM_ENCOUNTER_JASPER_DETAILS=11;	
    static final int FROM_ENCOUNTER_JASPER_DETAILS_AND_SUMMARY=12;  
	static final int FROM_ENCOUNTER_JASPER_NOTE_WITH_REPORT=13;
	
	static final int WITH_ENCOUNTER_SEEN=1 ;
	static final int WITH_ENCOUNTER=2;
	static final int WITH_PATIENT=3 ;
	static final int WITH_ENCOUNTER_MODIF = 4 ;
	static final int WITH_ACTIVE_MEDICATION=5 ;
	static final int WITH_INACTIVE_MEDICATION=6 ;
	static final int WITH_SUMMARY_MEDICATION=7 ;
	static final int WITH_ALL_MEDICATION=8 ;

	
	/**
	 * FamilyHistoryReportRenderer answers with one table row for its record, and the row's layout
	 * depends only on the from value.
	 */
	String getHtml(int from, int with) ;
}
