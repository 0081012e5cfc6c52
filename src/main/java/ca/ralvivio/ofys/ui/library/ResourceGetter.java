/*
 * Creates SWT colours on the current display and ties resources to a widget's lifetime. A colour
 * linked with linkResourceWithWidgetLife is freed when that widget is disposed.
 */
package ca.ralvivio.ofys.ui.library;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Graphic resources of the user interface.
 */
public class ResourceGetter {

	/**
	 * @return a new colour of the current display; the caller disposes it, or ties it to a widget
	 *         with {@link #linkResourceWithWidgetLife(Resource, Widget)}
	 */
	public static Color getColor(final int pRed, final int pGreen, final int pBlue) {
		// Display.getCurrent() is only set on the user-interface thread, so this must be called
		// there; SWT rejects components outside 0 to 255.
		return new Color(Display.getCurrent(), pRed, pGreen, pBlue);
	}

	public static Color getColor(final RGB pRgb) {
		return getColor(pRgb.red, pRgb.green, pRgb.blue);
	}

	/**
	 * Disposes the resource when the widget is disposed.
	 */
	public static void linkResourceWithWidgetLife(final Resource pResource, final Widget pWidget) {
		pWidget.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				pResource.dispose();
			}
		});
	}
}
