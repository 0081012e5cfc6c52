/*
 * Lab site row object holding an id, code and name, filled from a JDBC ResultSet by
 * getFromResultSet, which reads lst_id, lab_site_code and lab_site_nom. Equality and hashing
 * depend only on the id: equals returns true only when both ids are non-null and equal. The hash
 * is cached in a field, with Integer.MIN_VALUE marking it as not yet computed.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.dao.SqlUtil;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LabSite implements Serializable {

  private static final long serialVersionUID = 1L;

  private int hashCode = Integer.MIN_VALUE;
  private Integer id;
  private String code;
  private String name;

  /**
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * @param code
   *          the code to set
   */
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   *          the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the id
   */
  public Integer getId() {
    return id;
  }

  /**
   * @param id
   *          the id to set
   */
  public void setId(Integer id) {
    this.id = id;
  }

  @Override
  public boolean equals(final Object obj) {
    if (null == obj) {
      return false;
    }

    if (!getClass().isAssignableFrom(obj.getClass())) {
      return false;
    }

    // The cast cannot fail, because the check above ensures obj is a LabSite or a subclass of it.
    final LabSite hib = (LabSite) obj;

    if (null != this.getId() && null != hib.getId()) {
      return this.getId().equals(hib.getId());
    }

    return false;
  }

  @Override
  public int hashCode() {
    if (Integer.MIN_VALUE == this.hashCode) {
      // Without an id the identity hash is returned and not cached; with id 3 the hash is that of
      // the class name followed by ":3".
      if (null == this.getId()) {
        return super.hashCode();
      }

      final String hashStr = this.getClass().getName() + ":"
          + this.getId().hashCode();

      this.hashCode = hashStr.hashCode();
    }

    return this.hashCode;
  }

  @Override
  public String toString() {
    return String.format("LabSite [hashCode=%s, id=%s, code=%s, name=%s]",
        hashCode, id, code, name);
  }

  public static LabSite getFromResultSet(ResultSet rs) throws SQLException {
    LabSite r = new LabSite();
    r.setId(SqlUtil.getInt(rs, "lst_id"));
    r.setCode(rs.getString("lab_site_code"));
    r.setName(rs.getString("lab_site_nom"));
    return r;
  }

}
