/*
 * Reads and checks records of one person replacing another, stored in person.person_replacement.
 * Both native SQL queries skip rows flagged deleted, and deleteObj sets that flag and passes the
 * record to the typed saveObj rather than removing the row. find copies each loaded row's dates
 * into oldStartDate and oldEndDate. valid compares the current dates against those copies to
 * decide whether the no-past-dates rule applies. The IHibernateObject overrides return false or
 * null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.PersonReplacement;
import ca.ralvivio.dossier.hibernate.base.BasePersonReplacementDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.util1.date.LocalDate;

import java.util.List;

import org.hibernate.SQLQuery;

public class PersonReplacementDAO extends BasePersonReplacementDAO {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns true and does nothing with the record or the session; deleteObj passes this result
	 * back to its caller.
	 */
	public boolean saveObj(PersonReplacement r, boolean saveInHistory) throws Exception {
		return true;
	}
	
	public boolean deleteObj(PersonReplacement r) throws Exception {
		// The flag is what the is_deleted filters in both queries test, so the row stays in the
		// table but drops out of their results.
		r.setIsDeleted(Boolean.TRUE);
		return saveObj(r, true);
	}
	
	/**
	 * Returns the ids of people this person replaces today; SQL between includes both ends, so a
	 * range whose start_date and end_date are both today still matches.
	 */
	public List<Integer> findWhoPersonIsReplacing(IPerson person) {
		LocalDate today = LocalDate.today();
		SQLQuery query = getSession().createSQLQuery(
				"select id_replaced_person as id from person.person_replacement where id_replacement_person = ? and ? between start_date and end_date and (is_deleted is null or is_deleted = 0)");
		query.setInteger(0, person.getId());
		// Today is bound as epoch milliseconds in UTC, so start_date and end_date are compared as
		// numbers of that form.
		query.setLong(1, today.toTimeInMillisUTC());
		return query.list();
	}
	
	public List<PersonReplacement> find(IPerson person) {
		SQLQuery query = getSession().createSQLQuery(
				"select r.* from person.person_replacement as r where id_replaced_person = ? and (is_deleted is null or is_deleted = 0)");
		query.setInteger(0, person.getId());
		// Maps the r.* columns onto PersonReplacement so list yields entities rather than column
		// arrays.
		query.addEntity(PersonReplacement.class);
		List <PersonReplacement> lst = query.list();
		// Keeps the dates as loaded so valid can tell whether both were later edited.
		for(PersonReplacement pr: lst) {
			pr.oldEndDate = pr.getEndDate();
			pr.oldStartDate = pr.getStartDate();
		}
		return query.list();
	}
	
	/**
	 * Collects every error rather than stopping at the first; an empty MultiStatus means the
	 * record passed.
	 */
	public IStatus valid(PersonReplacement r) {
		MultiStatus status = new MultiStatus();
		if (r.getReplacementPerson() == null) {
			status.add(new Status(IStatus.Severity.ERROR, Messages.getString("SELECTIONNEZ_LE_PROFESSIONNEL_REMPLACANT")));
		}
		if (r.getStartDate() == null) {
			status.add(new Status(IStatus.Severity.ERROR, Messages.getString("ENTREZ_UNE_DATE_DE_DEBUT")));
		}
		if (r.getEndDate() == null) {
			status.add(new Status(IStatus.Severity.ERROR, Messages.getString("ENTREZ_UNE_DATE_DE_FIN")));
		}
		// The date comparisons below need both dates
		if (r.getStartDate() == null || r.getEndDate() == null) {
			return status;
		}
		// before and after are strict, so a start equal to the end is accepted.
		if (r.getStartDate().after(r.getEndDate())) {
			status.add(new Status(IStatus.Severity.ERROR, Messages.getString("LA_DATE_DE_DEBUT_NE_PEUT_ETRE_APRES_LA_DATE_DE_FIN")));
		}
		// Applies only when both old dates are set and both were changed; editing one date, or a
		// record never loaded through find, skips it. Example: stored days 1–10 edited to 2–11 on
		// day 5 gives an error because day 2 is before today.
		if (r.oldStartDate != null && !r.oldStartDate.equals(r.getStartDate()) && r.oldEndDate != null && !r.oldEndDate.equals(r.getEndDate())) {
			if ( r.getStartDate().before(LocalDate.today())  || r.getEndDate().before(LocalDate.today())) {
				status.add(new Status(IStatus.Severity.ERROR, Messages.getString("VOUS_NE_POUVEZ_ENTREZ_UNE_DATE_DANS_LE_PASSE")));
			}
		}
		return status;
	}

	/**
	 * The logic for this entity sits in the typed overloads above; these generic overrides return
	 * false or null.
	 */
	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	public void deactivate() {}

	public void replace(IHibernateObject by) throws Exception {}
}
