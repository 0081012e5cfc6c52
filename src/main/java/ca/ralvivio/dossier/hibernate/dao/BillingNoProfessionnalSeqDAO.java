/*
 * Keeps per-professional claim counters, one for ordinary claims and one for out-of-province
 * claims, and turns the next value into a zero-padded claim number. getNextClaimNumber loads or
 * creates the counter row through getBillingNoProfessionnalSeq, computes the number and saves the
 * row.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BillingNoProfessionnalSeq;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBillingNoProfessionnalSeqDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class BillingNoProfessionnalSeqDAO extends BaseBillingNoProfessionnalSeqDAO {
	public BillingNoProfessionnalSeqDAO() {
		super();
	}
	
	
	/**
		Return the BillingNoProfessionnalSeq of this professionnal,
		or a new unsaved one if it does not 
		already exist
	*/
	public  BillingNoProfessionnalSeq getBillingNoProfessionnalSeq(Professionnal professionnal) {
		Session session = getSession();
		BillingNoProfessionnalSeq item = null;
		try {
			// A professional without an id has not been saved, so no row can reference it and a
			// fresh counter is built without querying.
			if (professionnal.getId() != null) {
				Query query = session.createQuery("select b from BillingNoProfessionnalSeq as b where b.professionnal.id=:id_professionnal");
				query.setInteger("id_professionnal", professionnal.getId());
				query.setMaxResults(1);
				Iterator<BillingNoProfessionnalSeq> i = query.iterate();
				if (i.hasNext()) {
					item = i.next();
				} else {
					item = new BillingNoProfessionnalSeq();
					item.setProfessionnal(professionnal);
				}
			} else {
				item = new BillingNoProfessionnalSeq();
				item.setProfessionnal(professionnal);
			}


		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}
	
	public String getNextClaimNumber(Professionnal professionnal, boolean outOfProvince, boolean increment) {
		String result = new String();
		BillingNoProfessionnalSeq item = getBillingNoProfessionnalSeq(professionnal);
		
		// Incrémente de 1 le champ actif no_billing ou no_billing_out_of_province
		int noBilling = (outOfProvince) ? item.getNoBillingOutOfProvince().intValue()+1 : item.getNoBilling().intValue()+1;
		
		 // A value whose last digit is 0 is skipped: a counter of 9 gives 10, which becomes 11, so
		 // no claim number ends in 0.
		 if (String.valueOf(noBilling).charAt(String.valueOf(noBilling).length()-1) == '0') {
        	noBilling++;
		 }

        // Padding and then keeping the last 3 digits turns 7 into "007" and 1001 into "001". The
        // ordinary branch keeps 5 digits, so 11 becomes "00011".
        if (outOfProvince)  {
        	result = "000"+String.valueOf(noBilling);
        	result = result.substring(result.length()-3);
        }
        else  {
        	result = "00000"+String.valueOf(noBilling);
        	result = result.substring(result.length()-5);
        }
        
        
 		// Without increment, the number is only previewed and the stored counter keeps its value.
 		// The row is saved either way, which also persists a newly created counter.
 		if (increment) {
 			if (outOfProvince) {
 				item.setNoBillingOutOfProvince(new Integer(noBilling));
 			} else {
 				item.setNoBilling(new Integer(noBilling));
 			}
 		}
 		

 		item.save();
		return result;
	}
}
