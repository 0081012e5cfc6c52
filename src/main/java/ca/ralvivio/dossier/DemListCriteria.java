/*
 * Gathers optional filter values, left null or false when unused, and turns a pair of date strings
 * into a closed day range. The constructor parses the dates through getLocalDateRange, which sets
 * dateRange; getLongDateRangeFromLocalDateRange then reads dateRange to give the same span in UTC
 * milliseconds.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.ofys.util.date.DateUtil;
import ca.ralvivio.util1.LongRange;
import ca.ralvivio.util1.RangeNotation;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocalDateRange;

import java.util.concurrent.TimeUnit;

public class DemListCriteria {

  /**
   * Fallbacks used by getLocalDateRange when deb or fin is null.
   */
  private String dateDebut;
  private String dateFin;

  public String nam;
  public LocalDateRange dateRange = null; 
  public Integer user = null;   
  public Integer readyToSend = null;
  public Integer statusRep = null;
  public String noProf = null;
  public Integer noExt = null;
  public Long noRfp = null;
  public Long[] noRfps = null;
  public Integer[] statPmts = null;
  public Boolean getCodesFromArch = null;
  public Boolean excludeAnnulFact = false;
  public Boolean getEtabFromArch = null;
  public Boolean autoAddMissingBill = false;
  public Boolean andModified = false;
  public Boolean includeDeleted = false ;
  
  public DemListCriteria(String deb, String fin, Integer user, Integer readyToSend, Integer statusRep
		  , String nam, String idProf, Integer[] statPmt, Integer noext, Long norfp)  { 
    getLocalDateRange(deb, fin);
    this.user = user;
    this.readyToSend = readyToSend;
    this.statusRep = statusRep;
    this.nam = nam;
    noProf = idProf ;
    this.statPmts = statPmt;
    noExt = noext;
    noRfp = norfp;
   
  }
 
  /** Calcule dateRange; sans date de fin, la fin est la date de debut. */
  public void getLocalDateRange(String deb, String fin) {  
    
    LocalDate dateDeb = null ;
    LocalDate dateFin = null;
    
    if (deb == null && this.dateDebut != null)
      deb = dateDebut ;
     
    if (fin == null && this.dateFin != null) 
      fin =this.dateFin;
       
    if (deb != null)
      dateDeb = LocalDate.fromCalendar(DateUtil.getCalendar(deb));
    if (fin != null)
      dateFin = LocalDate.fromCalendar(DateUtil.getCalendar(fin));
    
    // A single date gives a one-day range, e.g. deb set and fin null makes start and end the same
    // day.
    if (dateDeb != null && dateFin == null)
      dateFin = dateDeb;
    
    // With no start date dateRange keeps its previous value, which is null after the constructor.
    if (dateDeb != null && dateFin != null)
      this.dateRange = new LocalDateRange(dateDeb, dateFin, RangeNotation.CLOSED);
  }

  public LongRange getLongDateRangeFromLocalDateRange() {
    if (this.dateRange == null)
      return null;
    
    long start = this.dateRange.start.toTimeInMillisUTC();
    // Adding one day moves the end to the start of the next day so the last day is fully covered,
    // e.g. a one-day range spans 86,400,000 ms.
    long end = this.dateRange.end.toTimeInMillisUTC() + TimeUnit.DAYS.toMillis(1);
    return new LongRange(new Long(start), new Long(end), RangeNotation.CLOSED);
  }
}
