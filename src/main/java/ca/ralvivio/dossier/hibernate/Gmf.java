/*
 * Persistent settings record holding the numbers, user, machine id and password for the GMF
 * connection, plus connection and password-change times stored as epoch milliseconds. The Calendar
 * and Date accessors convert those longs. valid checks the two numbers and leaves a message for
 * getErrors. save stamps the password-change date when the password differs from the remembered
 * old one, then calls the DAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseGmf;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;

import java.sql.Date;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * Cette classe est reliee ‚ la base de donnee La persistance est assuree par
 * hibernate
 * 
 */
public class Gmf extends BaseGmf {
    private static final String GMF = Messages.getString("Gmf.GMF"); //$NON-NLS-1$
    private static final String NUMEROGMF_DOIT_AVOIR_5_CHIFFRES = Messages
        .getString("GMFPreferencesControl.NUMEROGMF_DOIT_AVOIR_5_CHIFFRES"); //$NON-NLS-1$
    private static final String NUMERO_DETABLISSEMENT_DOIT_AVOIR_5 = Messages
        .getString("GMFPreferencesControl.NUMERO_DETABLISSEMENT_DOIT_AVOIR_5"); //$NON-NLS-1$
    private static final long serialVersionUID = 1L;
    /**
     * Filled by valid; it is null until valid has run once.
     */
    private String m_szErrors;
    /**
     * Last password seen by save, used to detect a change; it starts empty.
     */
    private String m_oldPasswordMachineGMF = ""; //$NON-NLS-1$

    /** Constructeur pour hibernate. */
    public Gmf() {
        super();
    }

    /**
     * Constructor for primary key.
     */
    public Gmf(java.lang.Integer id) {
        super(id);
    }

    /** Constructeur complet pour une nouvelle instance. */
    public Gmf(java.lang.Integer id, java.lang.Long lastConnectionTime) {
        super(id, lastConnectionTime);
    }

    public void initialize() {
        // Assigns the fixed id 1 and a zero last-connection time, so getDateLastConnection yields
        // the epoch instead of failing on a null.
        setId(new Integer(1));
        setLastConnectionTime(new Long(0));
        setIdMachineGMF(""); //$NON-NLS-1$
        setIdUserGMF(""); //$NON-NLS-1$
        setNoEtablGMF(""); //$NON-NLS-1$
        setNoGMF(""); //$NON-NLS-1$
        setPasswordMachineGMF(""); //$NON-NLS-1$
    }

    /**
     * Returns null when no password change has been recorded, rather than a calendar at time zero.
     */
    public Calendar getDateLastModifPasswordGMF() {
        Calendar returnValue = null;
        if (getDateModifPasswordGMF() != null) {
            returnValue = DateUtil.getDateFromLong(getDateModifPasswordGMF());
        }
        return returnValue;
    }

    public void setDateLastModifPasswordGMF(Calendar date) {
        // A null date throws NullPointerException here; the value kept is the calendar's epoch
        // milliseconds.
        setDateModifPasswordGMF(new Long(date.getTimeInMillis()));
    }

    public Date getDateLastConnection() {
        // Wraps the stored milliseconds in a java.sql.Date; a null connection time throws
        // NullPointerException.
        return new Date(getLastConnectionTime().longValue());
    }

    public void setDateLastConnection(Calendar date) {
        setLastConnectionTime(new Long(date.getTimeInMillis()));
    }

    public void save() {
        // The old value starts empty, so unless setOldPasswordMachineGMF was called earlier, the
        // first save with any non-empty password counts as a change. Remembering the new password
        // afterwards keeps later saves from restamping the date.
        if (!getOldPasswordMachineGMF().equals(getPasswordMachineGMF())) {
            setDateLastModifPasswordGMF(Calendar.getInstance());
            setOldPasswordMachineGMF(getPasswordMachineGMF());
        }
        BaseGmfDAO.getInstance().saveOrUpdate(this);
    }

    public boolean valid() {
        boolean valid = true;
        m_szErrors = ""; //$NON-NLS-1$

        // An empty or blank number is accepted. Any other value must be exactly five characters
        // after trimming: "1234" fails and " 12345 " passes. Digits are not checked.
        if ((getNoGMF() != null) && (getNoGMF().trim().length() != 5) && (getNoGMF().trim().length() != 0)) {
            m_szErrors = m_szErrors + NUMEROGMF_DOIT_AVOIR_5_CHIFFRES + '\r'; // Numero de GMF
            valid = false;
        }

        if ((getNoEtablGMF() != null) && (getNoEtablGMF().trim().length() != 5)
                && (getNoEtablGMF().trim().length() != 0)) {
            m_szErrors = m_szErrors + NUMERO_DETABLISSEMENT_DOIT_AVOIR_5 + '\r'; // Numero d'etablissement
            valid = false;
        }

        // Each message ends with a carriage return, and on failure the GMF heading line goes
        // first.
        if (!valid) {
            m_szErrors = GMF + '\r' + m_szErrors;
        }

        return valid;
    }

    public String getErrors() {
        return m_szErrors;
    }

    public String getOldPasswordMachineGMF() {
        // Never returns null, so the equals test in save cannot fail on a null old value.
        return StringUtils.defaultString(m_oldPasswordMachineGMF);
    }

    public void setOldPasswordMachineGMF(String password) {
        m_oldPasswordMachineGMF = password;
    }
}
