package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class RVDateControl extends Composite implements IRVControl
{
	/**
	 * Rows are 8 pixels taller on Windows.
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);
	protected ScrollBar scroll;
	protected Canvas rvCanvas;
	/**
	 * Keyed by minute of the day. Each inner table holds "lastColumnIndex" (-1 when the row is
	 * empty) and, read raw, column index to appointment.
	 */
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<>();
	protected AppointmentDate date;
	AppointmentDateTemplate dateTemplate;
	/**
	 * (-1, -1) means nothing is selected, and x of -1 means the minute column.
	 */
	protected Point selection = new Point(-1, -1);
	protected AppointmentLists.PatientListText selectedAppointment = null;
	protected AppointmentPeriod selectedPeriod;
	
	protected int mode;
	private final int style;

	protected int margin = 50;

	static User user;

	AppointmentDateTemplate preModificationTemplate;

	protected AppointmentView view = null;

	/**
	 * Word-wraps the appointment text to the given width. Unless fromSelection is set, it stops
	 * before the text grows taller than the height.
	 */
	private String getTextToShow(GC gcBuffer, AppointmentLists.PatientListText rv, int width, int height, boolean fromSelection) {
		int subtractFirstLine = 0;
		// The first line is 15 pixels narrower when the user has billing rights and the
		// professional has an agency number. This is reset to 0 at the first wrap.
		subtractFirstLine -= (user.hasRightFacturation()) && getDate().getProfessionnal().getProfessionnalFacturation() != null
			&& StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq()) ? 15 : 0;
		
		String text = String.valueOf(rv.getText())
				+ (StringUtils.isNotEmpty(rv.getApptNote()) ? (" " + rv.getApptNote()) : "");
		String[] mots = StringUtils.split(text);
		String line = "";
		StringBuffer lineTemp = new StringBuffer();
		StringBuffer ss = new StringBuffer();
		for (String element : mots) {
			lineTemp.append(element).append(" ");

			if (gcBuffer.textExtent(lineTemp.toString()).x < width - 2 +subtractFirstLine) {
				// on continue en ligne
				line = lineTemp.toString();
			} else {
				subtractFirstLine = 0;
				if (fromSelection) {
					// Continuation lines start with a space after the newline.
					ss.append(line).append("\n ");
				}else {
					if (gcBuffer.textExtent(ss.toString()).y + heightAdjustment > height) {
						// on depasse la hauteur donnee, on sort
						break;
					} else {
						ss.append(line).append("\n ");
					}
				}
				lineTemp = new StringBuffer(element).append(" ");
				line = lineTemp.toString();
			}
		}

		if (line.length() > 0) {

				if (fromSelection) {
					ss.append(line).append((LibPlugin.ON_MAC ? "\n " : ""));
				} else {
					// The last partial line is dropped if it would not fit below the height.
					if (gcBuffer.textExtent(ss.toString() + line).y + heightAdjustment < height) {
						ss.append(line).append((LibPlugin.ON_MAC ? "\n " : ""));
					}
				}
		}
		
		
		// When no line fits, "NO DATA" is returned instead of an empty string.
		return ss.toString().length() > 0 ? ss.toString() : "NO DATA";
	}

	protected void selectItem(Point index) {
		
		selection = mouseCoordToListCoord(index);
		if (selection.y > -1) {
			selectedAppointment = getAppointmentAtListCoord(selection);
			selectedPeriod = getPeriodAtListCoord(selection);
			if (selectedAppointment != null && selectedAppointment.getPatient() != null) {
				Patient pt = selectedAppointment.getPatient();
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				if (page != null) {
					// The patient is pushed to the list of every open dossier view.
					for (IViewReference reference : page.getViewReferences()) {
						IViewPart part = reference.getView(false);
						if (part instanceof IDossierView) {
							ILstUnPatient view = (ILstUnPatient) ((IDossierView) part).getLstUnPatient();
							if (view != null) {
								view.setPatient(pt, null);
							}
						}
					}
				}
			}
		}
		// The canvas is redrawn even when the click hits no row.
		rvCanvas.redraw();
	}

	private AppointmentPeriod getPeriodAtListCoord(Point index) {
		int timeInMinute= getStartHour()* 60 + index.y * getAppointmentTimeScale();
		AppointmentPeriod period = null;
		if (dateTemplate != null) {
			StatusList periodsList = dateTemplate.getPeriods();
			if (periodsList != null) {
			List<AppointmentPeriod> periods= periodsList.getNotDeleted();
			for (AppointmentPeriod thePeriod : periods) {
				// The first period with start <= time < end wins, and null is returned when there
				// is no template or period list.
				if(thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime().intValue() > timeInMinute) {
					period = thePeriod;
					break;
				}
			}
			}
		}
		return period;
	}



	protected Point mouseCoordToListCoord(Point index) {
		final int canvasWidth = rvCanvas.getBounds().width;
		
		int espaceAppt = canvasWidth - margin;
		final int start = scroll.getSelection();
		Point selection = new Point(-1, -1);
		if (espaceAppt > 0) {
			if (dateTemplate != null) {
				// Adding a quarter row before dividing means a click in the last quarter of a row
				// selects the next row. For example, with sizeRVpixel 20, y = 16 gives (16 + 5) /
				// 20 = 1, while y = 14 gives 19 / 20 = 0.
				selection.y = start + (index.y + sizeRVpixel/4) / sizeRVpixel;
				int timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
				List<AppointmentPeriod> periods= dateTemplate.getPeriods().getNotDeleted();
				AppointmentPeriod period = null;
				for (AppointmentPeriod thePeriod : periods) {
					if(thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime().intValue() > timeInMinute) {
						period = thePeriod;
						break;
					}
				}
				if(period != null) { 
					if(mode == 1){
						int length = period.getDefaultLength();
						// With a period in mode 1, an entry is expected for every row inside that
						// period.
						Hashtable<String, Integer> lstForRvThisTime = lstRvSpaces.get(new Integer(timeInMinute));
						int lastColumnIndex =lstForRvThisTime.get("lastColumnIndex").intValue();
						
						if (index.x -margin < 0) {
							//We're in the "minute" column
							selection.x = -1;
							//we must move the selected time to a value of an even multiple of the appointment period for this period of the day
							int moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							while(moduloTime != 0) {
								selection.y--;
								timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
								moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							} //we have the desired selection
							return selection;
						} else if (lastColumnIndex < 0){
							//Let's try to find a time interval that had a empty block but need adjustement
							selection.x = 0;
							timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
							int moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							// This moves up only while the row above has no column
							// (lastColumnIndex -1 gives 0 columns), and stops at the first
							// occupied row.
							while(moduloTime != 0) {
								Hashtable<String, Integer> lstForRvPreviousTime = lstRvSpaces.get(new Integer(timeInMinute - getAppointmentTimeScale()));
							int previousNbColumns =lstForRvPreviousTime.get("lastColumnIndex").intValue() + 1;
							if(previousNbColumns == 0) {
								selection.y--;
								timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
								moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							}else {
								break;
							}
						}
						return selection;
						}
						
						// Columns share the space right of the margin equally. For example, with
						// width 450 and margin 50, espaceAppt is 400; two columns are 200 wide
						// each, so x = 310 gives (310 - 50) / 200 = column 1.
						selection.x = (index.x - margin ) / ( espaceAppt / (lastColumnIndex+1));
						AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) ((Hashtable) lstRvSpaces.get(new Integer(timeInMinute))).get(new Integer(selection.x));
						if (appointment != null) {
							// This snaps to the appointment's first row, so a click anywhere
							// inside a multi-row appointment selects its start.
							selection.y = (appointment.getStartTime().intValue() - getStartHour() * 60) / getAppointmentTimeScale();
						}
					}
					return selection;
				}else {
					//no period:
					if(mode == 1){
						getAppointmentTimeScale();
						Hashtable<String, Integer> lstForRvThisTime = lstRvSpaces.get(new Integer(timeInMinute));
						int lastColumnIndex = -1;
						if(lstForRvThisTime != null) {
						if(lstForRvThisTime.get("lastColumnIndex") != null)
							lastColumnIndex =lstForRvThisTime.get("lastColumnIndex").intValue();
						}
						// In the minute column or on an empty row, x stays -1 but y keeps the
						// clicked row.
						if(index.x - margin < 0 || lastColumnIndex < 0) {
							return selection;
						}
						selection.x = (index.x - margin ) / ( espaceAppt / (lastColumnIndex+1));
						
						AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) ((Hashtable) lstRvSpaces.get(new Integer(timeInMinute))).get(new Integer(selection.x));
						if (appointment != null) {
							selection.y = (appointment.getStartTime().intValue() - getStartHour() * 60) / getAppointmentTimeScale();
						}
					}
					return selection;
				}
			}
		}else {
			System.out.println("espaceAppt=" + espaceAppt);
		}
		
		return selection;
	}

	public void showSelectedRv() {
		Appointment toOpen = (selectedAppointment == null ? null : selectedAppointment.getAppointment());
		boolean doit = true;
		if (toOpen == null) {
			
			if(canSelectPeriodAndAddAppt()) {
				toOpen = new Appointment();
				toOpen.setDate(date);
			toOpen.setStartTime(new Integer((getStartHour() * 60) + (selection.y * getAppointmentTimeScale())));
			// The end is rounded up to the next boundary of the period grid. For example, with a
			// period starting at 540, length 30 and a start of 555, mod is 15, so the end is 30 -
			// 15 + 555 = 570.
			int endTime = selectedPeriod.getDefaultLength() + toOpen.getStartTime();
			 int mod =   (toOpen.getStartTime() - selectedPeriod.getStartTime()) % selectedPeriod.getDefaultLength();
			if(mod != 0 ) {
				endTime = selectedPeriod.getDefaultLength() - mod + toOpen.getStartTime();
			}
			toOpen.setEndTime(new Integer(endTime));
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if ( view != null ) {				
				typeAppt = ((TypeAppointment) view.cmbTypeAppointment.getData(String
				.valueOf(view.cmbTypeAppointment.getSelectionIndex())));
			}
			
			doit = setTypeToAppointment(toOpen, typeAppt);
			if (doit) {
				toOpen.setPatient(new Patient());
				toOpen.getPatient().setPerson(new Person());
				if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
					toOpen.getPatient().setPatientRecordNumber(Patient.getFormatedNextPatientRecordNumber());
				}
				setSelection(new Point(-1, -1));
				reload();
			}
			}else {
				//Add appointment is not permited in this mode or no period has been selected
				if ( (getDate() != null && selectedPeriod == null && selection.x < margin ) ) {
					StatusList periodsList = dateTemplate.getPeriods();
					boolean hasAtLeastOnePeriod = false;
					if (periodsList != null) {
						hasAtLeastOnePeriod = periodsList.getNotDeleted().size() > 0;
					}
					if (hasAtLeastOnePeriod) {
						toOpen = new Appointment();
						toOpen.setDate(date);
						toOpen.setStartTime(new Integer((getStartHour() * 60) + (selection.y * getAppointmentTimeScale())));
						int endTime = getAppointmentTimeScale()  + toOpen.getStartTime();
						toOpen.setEndTime(new Integer(endTime));
						TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
						if (view != null) {
							typeAppt = ((TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex())));
						}
						doit = setTypeToAppointment(toOpen, typeAppt);
						if (doit) {
							toOpen.setPatient(new Patient());
							toOpen.getPatient().setPerson(new Person());
							if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
								toOpen.getPatient().setPatientRecordNumber(Patient.getFormatedNextPatientRecordNumber());
							}
							setSelection(new Point(-1, -1));
							reload();
						}						
					}
				} else {
					
					// Copies the template into a non-reusable one attached to the date and keeps
					// the original in preModificationTemplate. doit stays false, so no editor
					// opens.
					if ( style == 2 && dateTemplate != null && BaseConfig_dataDAO.getInstance().getAdvanceUserAppt()){
						AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
						dateTemplate.copyTo(newDateTemplate);
						newDateTemplate.setIsReusable(new Integer(0));
						date.setDateTemplate(newDateTemplate);
						preModificationTemplate = dateTemplate;
						dateTemplate = newDateTemplate;
						
						setMode(0);
					}
					doit = false;
				}
			}
		} else {
			if (toOpen.getPatient() != null) {
				// The patient's list text is cleared before the existing appointment opens.
				toOpen.getPatient().setListText("");
			}
		}
		if (doit) {
			try {
				IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(toOpen, "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor");
				if (theEditor instanceof IBaseEditor) {
					IBaseEditor editor = (IBaseEditor) theEditor;
					editor.setElementToRefresh(new Object());
				}
			} catch (PartInitException e) {
				LibPlugin.log("erreur", e);
			}
		}
	}
	
	private static int heightAdjustment = LibPlugin.ON_MAC ? 2 : 5;


}
