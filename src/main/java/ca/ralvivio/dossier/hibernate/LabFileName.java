/*
 * Row object for a lab file name record, filled from a JDBC ResultSet by getFromResultSet, which
 * maps named columns onto the fields. Identity rests only on id: equals needs the exact same class
 * and equal ids, with two null ids counting as equal, and hashCode mixes the class name with the
 * id. A record can point to a later version of itself through nextModificationEntry, which the
 * factory fills as an id-only stub rather than a fully loaded row.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.dao.SqlUtil;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LabFileName implements Serializable {

  /**
   * SVUID
   */
  private static final long serialVersionUID = 1L;

  private Integer id;
  private String fileName;
  private Long entryDate;
  private String labNo;
  private Long requestEntryDate;
  private String requests;
  private Integer requestEntryYear;

  /**
   * Link to the next entry in the modification chain; when read from a row it holds only the id,
   * and its other fields are null.
   */
  private LabFileName nextModificationEntry;

  /**
   * default constructor
   */
  public LabFileName() {
  }

  /**
   * constructor with id.
   */
  public LabFileName(Integer id) {
    this.id = id;
  }

  // property accessors
  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public Long getEntryDate() {
    return entryDate;
  }

  public void setEntryDate(Long entryDate) {
    this.entryDate = entryDate;
  }

  public String getLabNo() {
    return labNo;
  }

  public void setLabNo(String labNo) {
    this.labNo = labNo;
  }

  public Long getRequestEntryDate() {
    return requestEntryDate;
  }

  public void setRequestEntryDate(Long requestEntryDate) {
    this.requestEntryDate = requestEntryDate;
  }

  public String getRequests() {
    return requests;
  }

  public void setRequests(String requests) {
    this.requests = requests;
  }

  public Integer getRequestEntryYear() {
    return requestEntryYear;
  }

  public void setRequestEntryYear(Integer requestEntryYear) {
    this.requestEntryYear = requestEntryYear;
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash depends on the concrete class name as well as the id; with a null id it depends on
    // the class name alone.
    result = prime * result + getClass().getName().hashCode();
    result = prime * result + (id == null ? 0 : id.hashCode());
    return result;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // An exact class match, so a subclass instance never equals a LabFileName even with the same
    // id.
    if (getClass() != obj.getClass())
      return false;
    LabFileName other = (LabFileName) obj;
    // Two instances with null ids compare equal, and hashCode gives both the same value, keeping
    // the two methods consistent.
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    return true;
  }

  public LabFileName getNextModificationEntry() {
    return nextModificationEntry;
  }

  public void setNextModificationEntry(LabFileName nextModificationEntry) {
    this.nextModificationEntry = nextModificationEntry;
  }

  public static LabFileName getFromResultSet(ResultSet rs) throws SQLException {
    LabFileName r = new LabFileName();
    r.setId(SqlUtil.getInt(rs, "lab_file_name_id"));
    r.setFileName(rs.getString("file_name"));
    // ResultSet.getLong returns 0 for SQL NULL, so a missing entry date is stored as 0, not null;
    // request_entry_date below behaves the same way.
    r.setEntryDate(new Long(rs.getLong("entry_date")));
    r.setLabNo(rs.getString("lab_no"));
    r.setRequestEntryDate(new Long(rs.getLong("request_entry_date")));
    r.setRequests(rs.getString("requests"));
    r.setRequestEntryYear(SqlUtil.getInt(rs, "request_entry_year"));

    // A null next id leaves the end of the chain null; otherwise a stub holding just that id is
    // created, so 42 yields new LabFileName(42) with no file name or dates.
    Integer nextModifEntry = SqlUtil.getInt(rs, "id_lab_file_name_next");
    r.setNextModificationEntry(nextModifEntry == null ? null: new LabFileName(nextModifEntry));

    return r;
  }

}
