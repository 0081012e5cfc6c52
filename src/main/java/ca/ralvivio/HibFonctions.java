/*
 * Static helpers shared by the application: JDBC queries that count or sum archive acts for one
 * professional over a code group and a date range, a counter held in a one-row table with an
 * identity column, disability code lookups, date and padding formatters, a sort of items linked by
 * next ids, and bitwise equality checks. The counter methods share state only through that table:
 * modnextval recreates it at a chosen start, nextval replaces its row to draw a new identity
 * value, and currval reads the row back. The date range in both archive queries is written into
 * the SQL text as yyyy-MM-dd strings built by dtoc.
 */
package ca.ralvivio;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HibFonctions {
  /**
   * Counts archive_dpacte rows of professional noprof whose ar_code is listed in codemaxlst for
   * typegroupe and whose ar_date lies between the two dates, both ends included; 0 stays if the
   * query returns no row.
   */
  public static int get_code_count(Connection conn, int typegroupe,
      String noprof, Date debut_global, Date fin_global) throws SQLException {
    String stmt = "SELECT count(a.ar_code) FROM archive_dpacte a "
        + " WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = " + typegroupe + ") "
        + "AND a.ar_md=?"
        + " AND (a.ar_date between '" + HibFonctions.dtoc(debut_global) + "' AND '" + HibFonctions.dtoc(fin_global) + "')";
    PreparedStatement ps = conn.prepareStatement(stmt);
    ps.setString(1, noprof);
    
    ResultSet rs = ps.executeQuery();
    int reponse = 0;
    
    if(rs.next()) {
      reponse = rs.getInt(1);
    }
    return reponse;
  }
  
  /**
   * Same filter as get_code_count, but sums ar_pbase; with no matching rows SQL SUM gives NULL,
   * which getDouble reads as 0.
   */
  public static double get_code_hcount(Connection conn, int typegroupe,
      String noprof, Date debut_global, Date fin_global) throws SQLException {
    String stmt = "SELECT sum(a.ar_pbase) FROM archive_dpacte a "
        + "WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = " + typegroupe + ") "
        + "AND a.ar_md=?"
        + " AND (a.ar_date between '" + HibFonctions.dtoc(debut_global) + "' AND '" + HibFonctions.dtoc(fin_global) + "')";
    PreparedStatement ps = conn.prepareStatement(stmt);
    ps.setString(1, noprof);
    
    ResultSet rs = ps.executeQuery();
    double reponse = 0;
    
    if(rs.next()) {
      reponse = rs.getDouble(1);
    }
    return reponse;
  }

  /**
   * Deleting first keeps the table at one row, which currval depends on. The insert makes the
   * identity column produce the next value, and IDENTITY_VAL_LOCAL() returns the value generated
   * by that insert on this same connection, so the value query must follow the insert.
   */
  public static int nextval(Connection conn, String table_seq) throws SQLException {
    String stmt = "delete from " + table_seq;
    PreparedStatement ps = conn.prepareStatement(stmt);
    ps.execute();

    stmt = "insert into  " + table_seq + " (cle) values ('a')";
    ps = conn.prepareStatement(stmt);
    ps.execute();

    stmt = "values IDENTITY_VAL_LOCAL()";
    ps = conn.prepareStatement(stmt);
    ResultSet rs = ps.executeQuery();
    int reponse = 0;
    if(rs.next()) {
      reponse = rs.getInt(1);
    }
    return reponse;
  }

  /**
   * Reads the id of the row left by nextval or modnextval without advancing the counter; returns 0
   * if the table is empty.
   */
  public static int currval(Connection conn, String table_seq) throws SQLException {
    String stmt = "select id from " + table_seq;
    PreparedStatement ps = conn.prepareStatement(stmt);
    ResultSet rs = ps.executeQuery();
    int reponse = 0;
    if(rs.next()) {
      reponse = rs.getInt(1);
    }
    // closed, so that modnextval can drop the table afterwards on the same connection
    rs.close();
    return reponse;
  }
  
  /**
   * Recreates the table so the identity starts at newValue, then inserts one row. For newValue
   * 500, currval then returns 500 and the next nextval returns 501.
   */
  public static void modnextval(Connection conn, String table_seq, int newValue) throws SQLException {
    String stmt = "drop table  " + table_seq;
    PreparedStatement ps = conn.prepareStatement(stmt);
    ps.execute();

    stmt = "CREATE TABLE " + table_seq + "(id int not null generated always as identity (START WITH " +
      newValue + ", INCREMENT BY 1), cle char(1))";
    ps = conn.prepareStatement(stmt);
    ps.execute();

    stmt = "insert into  " + table_seq + " (cle) values ('a')";
    ps = conn.prepareStatement(stmt);
    ps.execute();
  }
  
  /**
   * The Derby procedures nextval, currval and modnextval: Derby hands a procedure no Connection,
   * so they work on the connection of the calling statement. value[0] is the OUT parameter.
   */
  public static void nextval(String table_seq, int[] value) throws SQLException {
    value[0] = nextval(DriverManager.getConnection("jdbc:default:connection"), table_seq);
  }

  public static void currval(String table_seq, int[] value) throws SQLException {
    value[0] = currval(DriverManager.getConnection("jdbc:default:connection"), table_seq);
  }

  public static void modnextval(String table_seq, int newValue) throws SQLException {
    modnextval(DriverManager.getConnection("jdbc:default:connection"), table_seq, newValue);
  }

  /**
   * A trimmed code shorter than five characters is left-padded with spaces, so "12" becomes "
   * 12", and a longer one keeps its last five characters; null becomes "00000". Returns id 1 when
   * no row matches.
   */
  public static int getCodeDisabilityId(Connection conn, String code) throws SQLException {
    code = code == null ? "00000" : HibFonctions.padL(code.trim(), 5);
    String stmt = "select id from person.disability_code where code_disability = ?";
    PreparedStatement ps = conn.prepareStatement(stmt);
    ps.setString(1, code);
    
    ResultSet rs = ps.executeQuery();
    int reponse = 1;
    
    if(rs.next()) {
      reponse = rs.getInt(1);
    }
    return reponse;
  }
  
  /**
   * Reverse of getCodeDisabilityId; returns "00000" when the id has no row.
   */
  public static String getCodeDisabilityFromId(Connection conn, int id) throws SQLException {
    String stmt = "select code_disability from person.disability_code where id = " + id;
    PreparedStatement ps = conn.prepareStatement(stmt);
    
    ResultSet rs = ps.executeQuery();
    String reponse = "00000";
    
    if(rs.next()) {
      reponse = rs.getString(1);
    }
    return reponse;
  }
  
  /**
   * A null date gives an empty string; otherwise the date is read through a calendar in the
   * default time zone.
   */
  public static String dtoc(java.sql.Date d) {
    if(d == null) return "";
    Calendar c = new GregorianCalendar();
    c.setTime(d);
    return dtoc(c);
  }

  /**
   * Produces year-month-day; the month gets +1 because Calendar.MONTH counts from 0, so month
   * index 2 and day 5 give "-03-05".
   */
  public static String dtoc(Calendar c) {
    String s = "";
    if(c != null) {
      s = String.valueOf(c.get(Calendar.YEAR)) + "-" + padL(c.get(Calendar.MONTH) + 1, 2) + "-" + padL(c.get(Calendar.DATE), 2);
    }
    return s;
  }

  /**
   * Strings are padded with spaces.
   */
  public static String padL(String s, int i) {
    return padL(s, i, " ");
  }

  /**
   * Numbers are padded with zeros, so padL(7, 2) gives "07".
   */
  public static String padL(int f, int i) {
    return padL(String.valueOf(f), i, "0");
  }
    
  /**
   * Trims s (null counts as empty), then prepends p repeated (i - length) times, or keeps only the
   * rightmost i characters, so padL("123456", 5, " ") gives "23456".
   */
  public static String padL(String s, int i, String p) {
    String ss = s == null ? "" : s.trim();
    int l = ss.length();
    if(l < i) {
      StringBuffer buf = new StringBuffer(i);
      buf.append(replicate(p, i - l) + ss);
      return buf.toString();
    } else if(l > i) {
      return ss.substring(l - i);
    }
    return ss;
  }

  /**
   * Concatenates s i times; i of 0 gives "".
   */
  public static String replicate(String s, int i) {
    StringBuffer buf = new StringBuffer(i);
    for(int j = 0; j < i; j++) {
      buf.append(s);
    }
    return buf.toString();
  }
  
  /**
   * Items form a chain: the head has isFirst 1 and each getNext holds the id of the following
   * item. The collection must hold at least one item, since the first sorted element is read
   * unconditionally. If walking from the head reaches every item, the items come back in chain
   * order; otherwise the sorted list is relinked and returned.
   */
  public static List triOnNext(final Collection<ISortOnNextItems> collection) {

    List<ISortOnNextItems> lColl = new ArrayList<ISortOnNextItems>(collection.size());
    for (ISortOnNextItems sortOnNextItems : collection) {
      lColl.add(sortOnNextItems);
    }
    
    // Sorts isFirst in descending order, so flagged items come first; Collections.sort is stable,
    // so other items keep their input order.
    Collections.sort(lColl, new Comparator<ISortOnNextItems>() {
      public int compare(ISortOnNextItems o1, ISortOnNextItems o2) {
        return (o2.getIsFirst()).compareTo(o1.getIsFirst());
      }
    });


    // Indexes items by id for the walk; with duplicate ids the last one wins.
    Map<Integer, ISortOnNextItems> map = new HashMap<Integer, ISortOnNextItems>(lColl.size());
    for (ISortOnNextItems s : lColl) {
      map.put(s.getId(), s);
    }
    List<ISortOnNextItems> ret = new ArrayList<ISortOnNextItems>(lColl.size());
    // If the first sorted item is not flagged 1, no item is, ret stays empty and the relinking
    // below runs.
    ISortOnNextItems c = lColl.get(0);
    if (c.getIsFirst().intValue() == 1) {
      ret.add(c);
      // The size check also ends the walk when the links loop. The walk stops at an item flagged 1
      // or already in the chain.
      while (ret.size() < lColl.size() && c != null) {
        c = map.get(c.getNext());
        if (c == null || c.getIsFirst().intValue() != 0 || ret.contains(c))
          break;
        ret.add(c);
      }
    }
     

    // A full walk means the links already describe a complete chain.
    if(ret.size() == lColl.size()) {
      return ret;
    } else {
      // Rewrites the flags and links so the sorted order becomes the chain: only the first item is
      // flagged 1, each next points to the following id, and the last next is null. The whole
      // sorted list is then returned.
      for (int j = 0 ; j < lColl.size() ; j++) {
        // With no flagged item, the first sorted item becomes the head.
        if (j == 0 && lColl.get(j).getIsFirst().intValue() != 1){
          lColl.get(j).setIsFirst(new Integer(1));
          ret.add(lColl.get(j));
        }
        else if (lColl.get(j).getIsFirst().intValue() == 1 && j > 0){
          lColl.get(j).setIsFirst(new Integer(0));
          ret.add(lColl.get(j));
        }
        
        // Example: sorted [A id 5 flag 1 next null, B id 7 flag 0 next null]. The walk stops at A,
        // so A.next becomes 7; B is last and keeps next null.
        if (lColl.get(j).getNext() == null && (j+1 < lColl.size())){
          lColl.get(j).setNext(lColl.get(j+1).getId());
          ret.add(lColl.get(j));
        }
        else if (lColl.get(j).getNext() != null && (j+1 < lColl.size())
            && !(lColl.get(j).getNext().intValue() == lColl.get(j+1).getId().intValue()) ){
          lColl.get(j).setNext(lColl.get(j+1).getId());
          ret.add(lColl.get(j));
        }
        else if (lColl.get(j).getNext() != null && (j+1 == lColl.size())){
          lColl.get(j).setNext(null);
          ret.add(lColl.get(j));
        }
        
      }
    }
    // After relinking, the sorted order and the chain order are the same.
    return lColl;
  }
  
    /**
     * Null-safe equality tests for each primitive type and for objects.
     */
    public final static class EqualsUtil {


      public static boolean areEqual(boolean aThis, boolean aThat){
        if ( aThis == aThat ) return true;
        return false;
      }

      public static boolean areEqual(char aThis, char aThat){
        if ( aThis == aThat ) return true;
        return false;
      }

      public static boolean areEqual(long aThis, long aThat){
        if ( aThis == aThat ) return true;
        return false;
      }

      /**
       * Compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ; the double version
       * behaves the same way.
       */
      public static boolean areEqual(float aThis, float aThat){
        if ( Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat) ) return true;
        return false;
      }

      public static boolean areEqual(double aThis, double aThat){
        if ( Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat) ) return true;
        return false;
      }

      public static boolean areEqual(Object aThis, Object aThat){
        return aThis == null ? aThat == null : aThis.equals(aThat);
      }
    }
}
