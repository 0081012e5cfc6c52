/*
 * Multi-editor variant that groups the container's non-deleted appointment dates by date value, in
 * ascending order, and reports that it sorts by date.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvancedAppointmentByDateMultiEditor extends AdvancedAppointementMultiEditor {
	private static final String _PAR_DATE = Messages.getString("AdvancedAppointmentByDateMultiEditor._PAR_DATE");

	/**
	 * Appends a suffix to the part name, sorts the dates and starts a new group at each change of
	 * date value. For example, dates 5, 5, 7 give [[5, 5], [7]]. An empty list gives an empty
	 * result.
	 */
	protected List<List<AppointmentDate>> organizeAppointment() {
		setPartName(getEditorInput().getName() + _PAR_DATE);
		final List<List<AppointmentDate>> arlMain = new ArrayList<List<AppointmentDate>>();
		List<AppointmentDate> lstAppointmentDate = getCurrentAppointmentDateContainer().getAppointmentDates().getNotDeleted();
		Collections.sort(lstAppointmentDate, new Comparator<AppointmentDate>() {
			public int compare(AppointmentDate o1, AppointmentDate o2) {
				return o1.getDate().compareTo(o2.getDate());
			}});
		// -1 means there is no previous date yet, so the first element always opens a group.
		int prevDate = -1;
		List<AppointmentDate> subList = null;
		for (AppointmentDate appointmentDate : lstAppointmentDate) {
			if (prevDate == -1 || appointmentDate.getDate().intValue() != prevDate) {
				if (subList != null) {
					arlMain.add(subList);
				}
				subList = new ArrayList<AppointmentDate>();
			}  
			if (subList != null) {
				subList.add(appointmentDate);
			}
			prevDate = appointmentDate.getDate().intValue();
		}
		// The last open group is added after the loop, but only if there was at least one element.
		if (lstAppointmentDate.size() > 0) {
			arlMain.add(subList);
		}
		return arlMain;
	}

	protected boolean isSortByDate() {
		return true;
	}

	public long getLastLoadAppt() {
		return 0;
	}

}
