/*
 * Entity that pairs a replaced Person with a replacement Person over a start and end date, with
 * storage of these held in BasePersonReplacement. The constructors pass values straight to the
 * base class, and initialize() resets an existing object to a two-week window starting today with
 * no persons set. The validation and save overrides each return null without checking or writing
 * anything.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BasePersonReplacement;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.data.server.dataaccess.BaseAccessorServer;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.util1.date.LocalDate;

import java.util.Set;

public class PersonReplacement extends BasePersonReplacement 
{

    /**
     * Marked transient, so Java serialization skips it along with oldEndDate.
     */
    public transient LocalDate oldStartDate;
    public transient LocalDate oldEndDate;
    
    private static final long serialVersionUID = 1L;

    public PersonReplacement(Person replacedPerson, Person replacementPerson, LocalDate startDate, LocalDate endDate) 
    {
	super(replacedPerson, replacementPerson, startDate, endDate);
    }

    public PersonReplacement()
    {
    }

    public void initialize()
    {
	this.setStartDate(LocalDate.today());
	// Takes a fresh today() rather than reusing the start date; for example, a start of day D
	// gives an end of D plus 14 days.
	this.setEndDate(LocalDate.today().plusDay(14));
	// Both persons are cleared, so the caller must set them again after initialize().
	this.setReplacedPerson(null);
	this.setReplacementPerson(null);
	
    }

    @Override
    public IStatus validQuestion()
    {
	return null;
    }

    @Override
    public IStatus valid()
    {
	return null;
    }

    @Override
    public IStatus validForSave(IMinimalEditableDataObject obj) throws Exception
    {
	return null;
    }

    @Override
    public MultiStatus save()
    {
	return null;
    }

    @Override
    public <T extends IHibernateObject> IStatus save(T hibObj, IHibernateDAO<T> hibDAO, Set<BaseAccessorServer.SaveOptions> options)
    {
	return null;
    }

}
