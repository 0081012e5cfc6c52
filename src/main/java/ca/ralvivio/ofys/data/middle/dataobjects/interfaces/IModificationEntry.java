/*
 * A persisted, tagged object whose entry date comes as a Calendar.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import java.util.Calendar;

/**
 * The entry recording when a modification was made.
 */
public interface IModificationEntry extends IHibernateObject {

	Calendar getDateEntryCalendar();
}
