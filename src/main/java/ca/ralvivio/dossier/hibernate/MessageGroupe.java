package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;

import java.util.Calendar;

/**
 * An answer given to a MessageSecretaire by a user. answeredDate is in epoch milliseconds or null.
 */
public class MessageGroupe
{
    Integer id;
    MessageSecretaire message;
    Long answeredDate ;
    String reponse;
    String userName;

    public Calendar getAnsweredDateCalendar()
    {
        Calendar cal = null;
       
        // Returns null while no answered date is set.
        if (getAnsweredDate() != null)
        {
          
            cal = DateUtil.getDateFromLong(getAnsweredDate());
           
        }
        return cal;
    }
    
    public void setAnsweredDateCalendar(Calendar date)
    {
       
        if (date != null)
        {
            // Truncates the caller's own Calendar to midnight without copying it, so the caller
            // sees the change. For example, 14:30 becomes 00:00 on the same day.
            DateUtil.setTimeAtMidnightNoClone(date);
            this.answeredDate = new Long(date.getTimeInMillis());
        }
        else
        {
            // A null Calendar clears the date.
            this.answeredDate = null;
        }
    }
    
    /**
     * @return the id
     */
    public final Integer getId()
    {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public final void setId(final Integer id)
    {
        this.id = id;
    }

    /**
     * @return the message
     */
    public final MessageSecretaire getMessage()
    {
        return this.message;
    }

    /**
     * @param message the message to set
     */
    public final void setMessage(final MessageSecretaire message)
    {
        this.message = message;
    }

    /**
     * @return the answeredDate
     */
    public final Long getAnsweredDate()
    {
        return this.answeredDate;
    }

    /**
     * @param answeredDate the answeredDate to set
     */
    public final void setAnsweredDate(final Long answeredDate)
    {
        // This raw setter keeps the time of day, unlike setAnsweredDateCalendar.
        this.answeredDate = answeredDate;
    }

    /**
     * @return the reponse
     */
    public final String getReponse()
    {
        return this.reponse;
    }

    /**
     * @param reponse the reponse to set
     */
    public final void setReponse(final String reponse)
    {
        this.reponse = reponse;
    }

    /**
     * @return the userName
     */
    public final String getUserName()
    {
        return this.userName;
    }

    /**
     * @param userName the userName to set
     */
    public final void setUserName(final String userName)
    {
        this.userName = userName;
    }

    
}
