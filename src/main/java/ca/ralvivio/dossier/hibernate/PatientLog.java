/*
 * Records one event on a patient record: the acting user's id, an action type code and a timestamp
 * stored as a long. The static `getheader` builds the header row of an HTML log table, and
 * `gethtml` builds the matching row for one entry. Both split a 20-column grid into spans of 8, 7
 * and 5, so entry rows line up under the header. `gethtml` resolves the user's display name
 * through the user and person DAOs, and turns the action code into a label through `ACTION_NAME`.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BasePatientLog;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;

import java.util.Calendar;

public class PatientLog extends BasePatientLog {

	private static final long serialVersionUID = 1L;
	/**
	 * Action labels come from the message bundle; their positions in `ACTION_NAME` must match the
	 * action-type constants.
	 */
	private static final String PREMIERE_SAUVEGARDE = Messages.getString("PatientLog.PREMIERE_SAUVEGARDE"); //$NON-NLS-1$
	private static final String SAUVEGARDE = Messages.getString("PatientLog.SAUVEGARDE"); //$NON-NLS-1$
	private static final String VU_GENERAL = Messages.getString("PatientLog.VU_GENERAL"); //$NON-NLS-1$
	private static final String VU_SOMMAIRE = Messages.getString("PatientLog.VU_SOMMAIRE"); //$NON-NLS-1$
	private static final String VU_ORDONNANCE = Messages.getString("PatientLog.VU_ORDONNANCE"); //$NON-NLS-1$
	private static final String VU_HISTORIQUE = Messages.getString("PatientLog.VU_HISTORIQUE"); //$NON-NLS-1$
	private static final String EFFACEMENT = Messages.getString("PatientLog.EFFACEMENT"); //$NON-NLS-1$
	private static final String RESULTAT = Messages.getString("PatientLog.RESULTAT"); //$NON-NLS-1$
	private static final String NOM_PRENOM = Messages.getString("PatientLog.NOM_PRENOM"); //$NON-NLS-1$
	private static final String ACTION = Messages.getString("PatientLog.ACTION"); //$NON-NLS-1$
	private static final String DATE = Messages.getString("PatientLog.DATE"); //$NON-NLS-1$



	/**
	 * Codes stored in `actionType` that index `ACTION_NAME`; for example 4 (`MEDICATION_VIEW`)
	 * maps to `VU_ORDONNANCE`.
	 */
	public static final int FIRST_SAVE		=	0;
	public static final int REGULAR_SAVE	=	1;
	public static final int GENERAL_VIEW	=	2;
	public static final int SUMMARY_VIEW	=	3;
	public static final int MEDICATION_VIEW	=	4;
	public static final int LOG_VIEW		=	5;

	public static final int DELETE_SAVE		=	6;

	public static final int RESULTAT_VIEW	=   7;
	public static final String ACTION_NAME[] = {PREMIERE_SAUVEGARDE, SAUVEGARDE, VU_GENERAL, VU_SOMMAIRE, VU_ORDONNANCE, VU_HISTORIQUE, EFFACEMENT, RESULTAT};

/*[CONSTRUCTOR MARKER BEGIN]*/
	public PatientLog () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public PatientLog (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public PatientLog (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Patient patient,
		java.lang.Integer user,
		java.lang.Integer actionType,
		java.lang.Long date) {

		super (
			id,
			patient,
			user,
			actionType,
			date);
	}

/*[CONSTRUCTOR MARKER END]*/



	/**
	 * HTML header row of the log table
	 */
	public static String getheader() {
		// Header cells span 8, 7 and 5 columns and use the plugin's title font size; the trailing
		// row draws a rule across all 20 columns.
		StringBuffer str = new StringBuffer("<tr><td colspan='8' bgcolor='#F3F3F3'><font size='"+ DossierHibernatePlugin.getTitleSize()+"'><b>" + NOM_PRENOM + "</b></font></td>");
		str.append("<td colspan='7' bgcolor='#F3F3F3'><font size='"+ DossierHibernatePlugin.getTitleSize()+"'><b>" + ACTION + "</b></font></td>");
		str.append("<td colspan='5' bgcolor='#F3F3F3'><font size='"+ DossierHibernatePlugin.getTitleSize()+"'><b>" + DATE + "</b></font></td>");
		str.append("</tr><tr><td colspan='20'><hr></td></tr>");
		return str.toString();
	}

	/**
	 * HTML row for this log entry
	 */
	public String gethtml() {
		// The user is looked up by the stored id; the name comes from the linked person when the
		// user has an `idPerson`, and otherwise from the user record itself.
		User user = BaseUserDAO.getInstance().get(this.getUser());
		String szNomUser = "";
		if (null != user.getIdPerson()) {
			Person p = BasePersonDAO.getInstance().get(user.getIdPerson());
			szNomUser = p.getName();
		} else {
			szNomUser = user.getName();
		}
		// The stored long is turned into a `Calendar` by `DateUtil` and then formatted with both
		// date and hour by `Person.formatDateAndHour`.
		Calendar cal = DateUtil.getDateFromLong(getDate().longValue());
		StringBuffer str = new StringBuffer("<tr valign='top'><td colspan='8'><font size='" + DossierHibernatePlugin.getTextSize()+"'>" + szNomUser + "</font></td>");
		// `actionType` must be within 0..7 for this label lookup to succeed.
		str.append("<td colspan='7'><font size='" + DossierHibernatePlugin.getTextSize()+"'>" +ACTION_NAME[getActionType().intValue()] + "</font></td>");
		str.append("<td colspan='5'><font size='" + DossierHibernatePlugin.getTextSize()+"'>" +Person.formatDateAndHour(cal) + "</font></td></tr>");
		return str.toString();
	}
}
