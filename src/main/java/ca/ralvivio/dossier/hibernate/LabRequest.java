/*
 * Lab request row object filled from a joined JDBC row by getFromResultSet, which also builds the
 * nested LabFileName from the same row. equals returns true only when both ids are non-null and
 * equal. hashCode is derived from the class name and id, cached in a field, and recomputed after
 * setId clears the cache.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.dao.SqlUtil;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * LabRequest Object.
 */
public class LabRequest implements Serializable {

  /**
   * Default serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Cached hash; Integer.MIN_VALUE marks it as not yet computed.
   */
  private int hashCode = Integer.MIN_VALUE;

  // primary key
  private java.lang.Integer id;

  // fields
  private java.lang.Integer idPatientAnchor;
  private java.lang.Integer idProfessionnalAnchor;
  private java.lang.Long entryDatetime;
  private LabFileName labFileName;
  private String labNo;
  private String note;
  private Long lastEdited;

  /**
   *  Default Constructor
   */
  public LabRequest() {
  }

  public java.lang.Integer getId() {
    return id;
  }

  public void setId(java.lang.Integer id) {
    // The cached hash is cleared before the id changes; otherwise hashCode would keep returning
    // the value derived from the old id.
    this.hashCode = Integer.MIN_VALUE;
    this.id = id;
  }

  public java.lang.Integer getIdPatientAnchor() {
    return idPatientAnchor;
  }

  public void setIdPatientAnchor(java.lang.Integer idPatientAnchor) {
    this.idPatientAnchor = idPatientAnchor;
  }

  public java.lang.Integer getIdProfessionnalAnchor() {
    return idProfessionnalAnchor;
  }

  public void setIdProfessionnalAnchor(
      java.lang.Integer idProfessionnalAnchor) {
    this.idProfessionnalAnchor = idProfessionnalAnchor;
  }

  public java.lang.Long getEntryDatetime() {
    return entryDatetime;
  }

  public void setEntryDatetime(java.lang.Long entryDatetime) {
    this.entryDatetime = entryDatetime;
  }

  @Override
  public boolean equals(final Object obj) {
    if (null == obj) {
      return false;
    }

    // Passes when obj's class is this class or a subclass of it, so a base instance can equal a
    // subclass instance but not the reverse.
    if (!getClass().isAssignableFrom(obj.getClass())) {
      return false;
    }

    if (obj instanceof LabRequest) {
      // Both ids must be non-null and equal; a missing id on either side gives false.
      if (null != this.getId() && null != ((LabRequest) obj).getId()) {
        return this.getId().equals(((LabRequest) obj).getId());
      }

      return false;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Computed lazily: with no id the identity hash is returned and nothing is cached, so the hash
    // changes once an id is set; with id 7 the result is the String hash of the class name
    // followed by ":7".
    if (Integer.MIN_VALUE == this.hashCode) {
      if (null == this.getId()) {
        return super.hashCode();
      }

      String hashStr = this.getClass().getName() + ":"
          + this.getId().hashCode();

      this.hashCode = hashStr.hashCode();
    }

    return this.hashCode;
  }

  @Override
  public String toString() {
    // Shows the cached hash field, which reads Integer.MIN_VALUE until hashCode has run for the
    // current id.
    return String
        .format(
            "LabRequest [hashCode=%s, id=%s, idPatientAnchor=%s, idProfessionnalAnchor=%s, entryDatetime=%s]",
            hashCode, id, idPatientAnchor, idProfessionnalAnchor,
            entryDatetime);
  }

  public LabFileName getLabFileName() {
    return labFileName;
  }

  public void setLabFileName(LabFileName labFileName) {
    this.labFileName = labFileName;
  }

  public String getLabNo() {
    return labNo;
  }

  public void setLabNo(String labNo) {
    this.labNo = labNo;
  }

  public final Long getLastEdited() {
    return lastEdited;
  }

  public final void setLastEdited(Long lastEdited) {
    this.lastEdited = lastEdited;
  }

  public final String getNote() {
    return note;
  }

  public final void setNote(String note) {
    this.note = note;
  }

  public static LabRequest getFromResultSet(ResultSet rs) throws SQLException {
    LabRequest r = new LabRequest();
    r.setId(SqlUtil.getInt(rs, "lr_id"));
    r.setIdPatientAnchor(SqlUtil.getInt(rs, "lr_id_patient"));
    r.setIdProfessionnalAnchor(SqlUtil.getInt(rs, "lr_id_professionnal"));
    // entry_date and lab_no are unprefixed columns that LabFileName.getFromResultSet also reads
    // from this row, so the request and its file name receive the same values.
    r.setEntryDatetime(SqlUtil.getLong(rs, "entry_date"));
    // Builds the nested file name from the same current row without moving the cursor, so the
    // query must also return columns such as lab_file_name_id, file_name and
    // id_lab_file_name_next.
    r.setLabFileName(LabFileName.getFromResultSet(rs));
    r.setLabNo(rs.getString("lab_no"));
    r.setNote(rs.getString("lr_note"));
    r.setLastEdited(SqlUtil.getLong(rs, "last_edited"));
    return r;
  }

}
