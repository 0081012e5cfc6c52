/*
 * Lab type record holding an integer id plus code, name, unit and interval strings, built from a
 * JDBC row by getFromResultSet; equality and hashing depend only on the id.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.dao.SqlUtil;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LabType implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Integer.MIN_VALUE marks the hash as not yet computed; toString prints this raw field, so it
   * shows that marker until hashCode has run with an id set.
   */
  private int hashCode = Integer.MIN_VALUE;
  private Integer id;
  private String code;
  private String name;
  private String unit;
  private String interval;
  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getUnit() {
    return unit;
  }
  public void setUnit(String unit) {
    this.unit = unit;
  }
  public String getInterval() {
    return interval;
  }
  public void setInterval(String interval) {
    this.interval = interval;
  }
  
  public Integer getId()
  {
    return id;
  }
  
  public void setId(Integer id)
  {
    this.id = id;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (!getClass().isAssignableFrom(obj.getClass()))
    {
      return false;
    }
    LabType hib = (LabType) obj;
    // Two objects are never equal while either id is null, not even an instance compared with
    // itself.
    if ((getId() == null) || (hib.getId() == null))
    {
      return false;
    }
    return (getId().equals(hib.getId()));
  }
  
  public int hashCode()
  {
    if (Integer.MIN_VALUE == this.hashCode)
    {
      if (getId() == null)
      {
        return super.hashCode();
      }
      // For a plain LabType with id 5 this hashes the string
      // ca.ralvivio.dossier.hibernate.LabType:5; once stored, the value is kept even if the id
      // changes later.
      String hashStr = getClass().getName() + ":" + getId().hashCode();
      this.hashCode = hashStr.hashCode();
    }
    return this.hashCode;
  }
  
  public String toString()
  {
    return "LabType [hashCode=" + hashCode + ", id=" + id + ", code=" + code + ", name=" + name + ", unit=" + unit + ", interval=" + interval + "]" ;
  }
  
  public static LabType getFromResultSet(ResultSet rs) throws SQLException
  {
    LabType r = new LabType();
    r.setId(SqlUtil.getInt(rs ,"lab_type_id"));
    r.setCode(rs.getString("lab_type_code"));
    r.setName(rs.getString("lab_type_nom"));
    r.setUnit(rs.getString("unite"));
    r.setInterval(rs.getString("intervalle"));
    return r;
  }
  
}
