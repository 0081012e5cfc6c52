/*
 * Read-only view of a date whose parts may each be null; PartialDate implements it, and LocalDate
 * inherits it from PartialDate.
 */
package ca.ralvivio.util1.date;

/**
 * A date of which the day, or the day and the month, may be unknown. The month
 * counts from 1.
 */
public interface IPartialDate {

	Integer getDay();

	Integer getMonth();

	Integer getYear();
}
