/*
 * Multi-editor variant that groups the container's non-deleted appointment dates by professional,
 * in date order within each group, and reports that it does not sort by date.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvancedAppointmentByProfessionnalMultiEditor extends AdvancedAppointementMultiEditor {
	private static final String _PAR_PROFESSIONNEL = Messages.getString("AdvancedAppointmentByProfessionnalMultiEditor._PAR_PROFESSIONNEL");

	/**
	 * Appends a suffix to the part name, sorts the entries, then walks them in order. A group is
	 * closed whenever the professional changes, and the last group is added only when the list is
	 * not empty.
	 */
	protected List<List<AppointmentDate>> organizeAppointment() {
		setPartName(getEditorInput().getName() + _PAR_PROFESSIONNEL);
		final List<List<AppointmentDate>> arlMain = new ArrayList<List<AppointmentDate>>();
		List<AppointmentDate> lstAppointmentDate = getCurrentAppointmentDateContainer().getAppointmentDates().getNotDeleted();
		Collections.sort(lstAppointmentDate, new Comparator<AppointmentDate>() {
			public int compare(AppointmentDate o1, AppointmentDate o2) {
				// Sorts by professional code first and then by date, so each professional's
				// entries sit together in date order.
				int comparInt = o1.getProfessionnal().getCode().compareTo(o2.getProfessionnal().getCode());
				if (comparInt == 0) {
					comparInt = o1.getDate().compareTo(o2.getDate());
				}
				return comparInt;
			}});
		IProfessionnal prevProfessionnal = null;
		List<AppointmentDate> subList = null;
		for (int i = 0; i < lstAppointmentDate.size(); ++i) {
			AppointmentDate appointmentDate = lstAppointmentDate.get(i);
			// A group boundary is detected by comparing professional ids as int values; a null
			// previous professional marks the first element.
			if (prevProfessionnal == null || appointmentDate.getProfessionnal().getId().intValue() != prevProfessionnal.getId().intValue()) {
				if (subList != null) {
					arlMain.add(subList);
				}
				subList = new ArrayList<AppointmentDate>();
			}
			subList.add(appointmentDate);
			prevProfessionnal = appointmentDate.getProfessionnal();
		}
		if (lstAppointmentDate.size() > 0) {
			arlMain.add(subList);
		}
		return arlMain;
	}

	protected boolean isSortByDate() {
		return false;
	}

	public long getLastLoadAppt() {
		return 0;
	}

}
