/*
 * Workbench action that copies the whole default display into an image and saves it as a JPEG in a
 * capture folder under LibPlugin.MEDOFFICE_HOME, creating the folder when missing.
 * selectionChanged supplies the camera icon plus a derived disabled icon that this delegate owns
 * and disposes. setEnabled acts only after the workbench has delivered the IAction.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.util.Calendar;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ScreenShotAction
  implements IWorkbenchWindowActionDelegate
{
  private static IAction action;
  
  /**
   * Disabled-state icon created by this delegate, so it must be disposed here; the enabled icon
   * comes from IconGetter and is not disposed.
   */
  private Image disable;
  
  public void dispose()
  {
    if ((this.disable != null) && (!this.disable.isDisposed())) {
      this.disable.dispose();
    }
  }
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction actionUI)
  {
    GC gc = new GC(Display.getDefault());
    // Sized to the full display bounds so that copyArea from 0,0 captures the entire screen.
    Image image = new Image(Display.getDefault(), Display.getDefault().getBounds().width, Display.getDefault().getBounds().height);
    gc.copyArea(image, 0, 0);
    
    Calendar cal = Calendar.getInstance();
    
    File rootDir = new File(LibPlugin.MEDOFFICE_HOME + "/capture/");
    if (!rootDir.exists()) {
      rootDir.mkdirs();
    }
    ImageLoader imageLoader = new ImageLoader();
    imageLoader.data = new ImageData[] { image.getImageData() };
    
    // Calendar fields 5, 2, 1, 10, 12 and 13 are DAY_OF_MONTH, MONTH (zero-based), YEAR, HOUR
    // (12-hour clock), MINUTE and SECOND, giving names of the form
    // day_month_year_hour_minute_second_capture.jpg.
    String nomCapture = "/capture/" + cal.get(5) + "_" + cal.get(2) + "_" + cal.get(1) + "_" + cal.get(10) + "_" + cal.get(12) + "_" + cal.get(13) + "_" + "capture" + ".jpg";
    imageLoader.save(LibPlugin.MEDOFFICE_HOME + nomCapture, SWT.IMAGE_JPEG);
    gc.dispose();
    image.dispose();
  }
  
  public void selectionChanged(IAction actionUI, ISelection selection)
  {
    action = actionUI;
    Image image = IconGetter.getIcon(Display.getDefault(), "camera.gif");
    
    actionUI.setImageDescriptor(ImageDescriptor.createFromImage(image));
    
    // Free the previous disabled image before replacing it, since selectionChanged can run many
    // times.
    if ((this.disable != null) && (!this.disable.isDisposed())) {
      this.disable.dispose();
    }
    this.disable = new Image(Display.getDefault(), image, 2);
    actionUI.setDisabledImageDescriptor(ImageDescriptor.createFromImage(this.disable));
  }
  
  public static void setEnabled(boolean enable)
  {
    if (action != null) {
      action.setEnabled(enable);
    }
  }
}
