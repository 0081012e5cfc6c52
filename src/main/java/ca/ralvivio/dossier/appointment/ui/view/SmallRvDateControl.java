/*
 * Composite that shows one appointment day as a vertical time bar, with a date label, a start-time
 * label, a canvas and an end-time label stacked top to bottom. setAppointmentDate takes the day's
 * template, widens the minute range startTime..endTime to cover its non-deleted periods and
 * updates the labels. The canvas paint listener then maps each period onto pixel rows in
 * proportion to that range. setStartEndTime lets a caller impose a range, for example so that
 * several controls line up. The colors it allocates belong to the control and are released when it
 * is disposed.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class SmallRvDateControl extends Composite {
  private final Canvas rvCanvas;
  
  private final Color colorBorder = new Color(getDisplay(), 0, 0, 0);
  private final Color colorCannotBeAssign = new Color(getDisplay(), 192, 192, 192);
  private final Color colorEmpty = new Color(getDisplay(), 128, 128, 128);
  private final Color colorBackground = new Color(getDisplay(), 0, 192, 255);
  private final Color colorSelection = new Color(getDisplay(), 255, 0, 0);
  // Rendez-vous
  private final Color colorRvDefault = new Color(getDisplay(), 0, 192, 128);
  private final Color colorRvArrive = new Color(getDisplay(), 0, 255, 128);
  private final Color colorRvAnnule = new Color(getDisplay(), 255, 160, 96);
  private final Color colorRvVue = new Color(getDisplay(), 128, 192, 255);
 
  
  
  private final Color colorWhite = new Color(getDisplay(), 255, 255, 255);

  private AppointmentDateTemplate dateTemplate;
  
  /**
   * Times are minutes since midnight. These sentinels mean that no range is set yet: any real
   * start is below MAX_VALUE and any real end is above MIN_VALUE, so the first period replaces
   * both values.
   */
  private int startTime = Integer.MAX_VALUE;
  private int endTime = Integer.MIN_VALUE;

  private final Label lblDate, lblStart, lblEnd;

  
  
  public SmallRvDateControl(Composite parent, int style) {
    super(parent, style);
    this.setLayout(new FormLayout());
    
    lblDate = new Label(this, SWT.BORDER);
    lblDate.setBackground(colorWhite);
    
    lblStart = new Label(this, SWT.BORDER);
    lblStart.setBackground(colorWhite);
    rvCanvas = new Canvas(this, SWT.NO_REDRAW_RESIZE); 
    rvCanvas.addPaintListener(new PaintListener() {
      @Override
      public void paintControl(PaintEvent e) {
        drawControl(e.gc);
      }
    });

    // Each instance creates its own native colors, so they are released together with the control.
    this.addDisposeListener(new DisposeListener() {
      @Override
      public void widgetDisposed(DisposeEvent e) {
        disposeColors();
      }
    });

    lblEnd = new Label(this, SWT.BORDER);
    lblEnd.setBackground(colorWhite);

    FormData data = new FormData();
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    data.top = new FormAttachment(0);
    lblDate.setLayoutData(data);
    
    data = new FormData();
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    data.top = new FormAttachment(lblDate);
    lblStart.setLayoutData(data);

    data = new FormData();
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    data.bottom = new FormAttachment(100);
    lblEnd.setLayoutData(data);

    // The canvas fills the space between the start and end labels, so its height is what the
    // minute range is scaled to.
    data = new FormData();
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    data.top = new FormAttachment(lblStart);
    data.bottom = new FormAttachment(lblEnd);
    rvCanvas.setLayoutData(data);
}

  /**
   * Paints into an offscreen image and copies it to the canvas in one call, then frees the image
   * and its GC.
   */
  protected void drawControl(GC gc) {
    int canvasHeight = rvCanvas.getBounds().height;
    int canvasWidth = rvCanvas.getBounds().width ;
    
    Image buffer = new Image(Display.getDefault(), canvasWidth, canvasHeight);
    GC gcBuffer = new GC(buffer);
    gcBuffer.setForeground(colorBorder);
    gcBuffer.setBackground(colorBackground);
    gcBuffer.fillRectangle(0,0,canvasWidth-1,canvasHeight-1);
    gcBuffer.drawRectangle(0, 0, canvasWidth -1,canvasHeight -1);
    
    // Pixels per minute. For example, a range of 480..1020 (8:00 to 17:00, 540 minutes) on a
    // 270-pixel canvas gives 0.5.
    double sizeMinuteInPixel = ((double)(canvasHeight) / ((double)endTime - (double)startTime));
    
    if (dateTemplate != null) {
      StatusList lstPeriods = dateTemplate.getPeriods();  
      List periods = lstPeriods.getNotDeleted();
      for (int i = 0; i < periods.size(); i++) {
        AppointmentPeriod period = (AppointmentPeriod) periods.get(i); 
        // With the same example, a period of 540..600 starts at (540-480)*0.5 = 30 px. periodEnd
        // is then (600-480)*0.5 - 30 = 30, which is a height and not an end coordinate.
        int periodStart = (int) ((period.getStartTime().doubleValue() - (double)startTime) * sizeMinuteInPixel);
        int periodEnd = (int) ((period.getEndTime().doubleValue() - (double)startTime) * sizeMinuteInPixel) - periodStart;
        
        gcBuffer.setBackground(colorRvDefault);
        gcBuffer.fillRectangle(0, periodStart, canvasWidth -1,periodEnd -1);
        gcBuffer.drawRectangle(0, periodStart, canvasWidth -1,periodEnd -1);
      }
    }
    
    gc.drawImage(buffer, 0, 0);

    
    gcBuffer.dispose();
    buffer.dispose();
  }

  /**
   * A null date leaves the template and the labels unchanged but still repaints. The range only
   * grows: each call can lower startTime or raise endTime but never resets them, so the range
   * covers every date set so far.
   */
  public void setAppointmentDate(AppointmentDate date) {
    if (date != null) {
      boolean setted = false;
      dateTemplate = date.getDateTemplate();
      if (dateTemplate != null) {
        StatusList lstPeriods = dateTemplate.getPeriods();  
        List periods = lstPeriods.getNotDeleted();
        for(int i = 0; i < periods.size(); i++) {
          AppointmentPeriod period = (AppointmentPeriod) periods.get(i);
          if (period.getStartTime().intValue() < startTime)
            startTime = period.getStartTime();
          if (period.getEndTime().intValue() > endTime)
            endTime = period.getEndTime();
          setted = true;
        }
      }
      // The labels change only if at least one period was seen. For example, 510 minutes shows as
      // 8:30 (510/60 = 8, and 510%60 = 30 padded to two digits).
      if (setted) {
        lblStart.setText(startTime / 60 + ":" + DateUtil.padL(startTime % 60, 2));
        lblEnd.setText(endTime / 60 + ":" + DateUtil.padL(endTime % 60, 2));
      }
      // Drops the first five characters of the formatted calendar date.
      lblDate.setText(DateUtil.dtoc(date.getDateCalendar()).substring(5));
    }
    rvCanvas.redraw();
  }

  /**
   * The unset sentinels are ignored, so passing another control's getStartTime/getEndTime before
   * that control has any period leaves this one unchanged. Unlike setAppointmentDate, this method
   * replaces the range outright instead of widening it.
   */
  public void setStartEndTime(int start, int end) {
    if (start == Integer.MAX_VALUE || end == Integer.MIN_VALUE)
      return;
    startTime = start;
    endTime = end;
    lblStart.setText(startTime / 60 + ":" + DateUtil.padL(startTime % 60, 2));
    lblEnd.setText(endTime / 60 + ":" + DateUtil.padL(endTime % 60, 2));
    rvCanvas.redraw();
  }
  
  /**
   * @return Returns the startTime.
   */
  public int getStartTime() {
    return startTime;
  }
  
  /**
   * @return Returns the endTime.
   */
  public int getEndTime() {
    return endTime;
  }
  
  void disposeColors() {
    colorBorder.dispose();
    colorEmpty.dispose(); 
    colorCannotBeAssign.dispose();
    
    colorRvDefault.dispose();
    colorRvArrive.dispose();
    colorRvAnnule.dispose();
    colorRvVue.dispose();
    
    colorBackground.dispose();
    colorSelection.dispose();
    
    colorWhite.dispose();
  }

}
