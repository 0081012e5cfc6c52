/*
 * Declares control over an appointment canvas: selection as an SWT Point, reloading, disposal
 * checks and saving an appointment with two integer codes. Appointments pass as plain Object, so
 * implementations cast them.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

public interface IRVControl {

	public Object getAppointmentToAssign();
	public boolean isDisposed();
	public void reload();
	public void forceRecountAndReload();
	public void setSelectedAppointment(Object o);
	public Canvas getRvCanvas();
	public void showSelectedRv();
	public Point getSelection();
	public void  setSelection(Point pt);
	public boolean checkForFutureAndOtherAppointments();
	public void saveAppointment( Object o, int table, int vision );
	public Point getSelectedAppointmentPoint();
}
