/*
 * Payment statuses of a request list row, each with a label from Messages and a power-of-two id,
 * so a set of them packs into one int.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.util.EnumWithValue;

import java.util.EnumSet;
import java.util.Set;

public enum DemForListeStatPmt implements EnumWithValue
{
  NON_CONFIRME(1)         { @Override public String toString() { return Messages.getString("NON_CONFIRME");} },
  CONFIRME_MEME_MONTANT(2){ @Override public String toString() { return Messages.getString("CONFIRME_MEME_MONTANT");} },
  CONFIRME_DIFF(4)        { @Override public String toString() { return Messages.getString("CONFIRME_DIFF");} },
  FACTURE_MODIF(8)        { @Override public String toString() { return Messages.getString("FACTURE_MODIF");} },
  FACTURE_RETENUE(16)     { @Override public String toString() { return Messages.getString("FACTURE_RETENUE");} },
  FACTURE_REVISION(32)    { @Override public String toString() { return Messages.getString("FACTURE_REVISION");} },
  VU(64)                  { @Override public String toString() { return Messages.getString("VU");} },
   
  ;
  public final int id;

  private DemForListeStatPmt(int id) { this.id = id; }
  public static DemForListeStatPmt fromId(Integer id)
  {
    if (id == null) return null;
    // The Integer is unboxed for the comparison; an id matching no constant, such as 3, gives
    // null.
    for (DemForListeStatPmt v : values()) if (v.id == id)
      return v;
    return null;
  }
  
  
  public int 
  getValue()
  {
    return id;
  }
  public static boolean 
  contains(Set<DemForListeStatPmt> ss, DemForListeStatPmt s)
  {
    // Linear scan by equals over the given set.
    for (DemForListeStatPmt x : ss) if (x.equals(s))
      return true;
    return false;
  }
  public static int 
  valueOfEnumSet(EnumSet<DemForListeStatPmt> x)
  {
    int i = 0;
    // ORs the ids into a mask, e.g. CONFIRME_MEME_MONTANT and VU give 2 | 64 = 66; an empty set
    // gives 0.
    for (DemForListeStatPmt l : x)
      i |= l.id;
    return i;
  }
}
