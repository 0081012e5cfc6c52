/*
 * Looks up, through a Hibernate query, the Cod_chg_age row whose code appears in any of its four
 * age-bracket columns, and returns that row's code for the patient's age bracket. The single
 * method opens a session, runs the query, reads only the first matching row and closes the session
 * in finally.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Cod_chg_age;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_chg_ageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class Cod_chg_ageDAO extends BaseCod_chg_ageDAO {
    /**
     * Returns {Boolean found, String code}; with no match, or when an exception is caught, the
     * flag is false and the code stays "".
     */
    public Object[] changeToFitAge(int agePatient, String code) {
        boolean ret = false;
        String goodCode = "";

        Session session = getSession();
        try {
            StringBuffer sb = new StringBuffer(
                    "select i from Cod_chg_age as i where (i.m60= :code");
            sb.append(" or i.e60_70= :code");
            sb.append(" or i.e70_80= :code");
            sb.append(" or i.p80= :code");
            sb.append(" )");

            Query query = session.createQuery(sb.toString());
            query.setString("code", code);

            Iterator i = query.iterate();

            // Only the first row is used; if the code occurs in several rows, the rest are
            // ignored.
            if (i.hasNext()) {
                Cod_chg_age data = (Cod_chg_age) i.next();
                // Brackets are half-open: age 60 maps to e60_70, 80 maps to p80, and negative ages
                // fall into m60.
                if (agePatient < 60) {
                    goodCode = data.getM60();
                } else if (agePatient >= 60 && agePatient < 70) {
                    goodCode = data.getE60_70();
                } else if (agePatient >= 70 && agePatient < 80) {
                    goodCode = data.getE70_80();
                } else if (agePatient >= 80) {
                    goodCode = data.getP80();
                }

                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            // The session is closed even when the query throws.
            closeSession(session);
        }

        return new Object[] { new Boolean(ret), goodCode };
    }
}
