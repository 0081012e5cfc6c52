/*
 * Callback contract that a calendar view uses to ask, for each LocalDate, for display data such as
 * text, availability ratio, colors, counts, messages and tooltips, and to report clicks, month or
 * year changes and context-menu building.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.util1.date.LocalDate;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Menu;

public interface IRVCalendarListener {
  String getStringInfo(LocalDate date);

  double getRatioAvailableRdvs(LocalDate date);

  boolean getApptHasToMoveAppt(LocalDate date);

  boolean getApptHasToDevance(LocalDate date);

  int getNumberTypeAppointment(LocalDate date);

  Color getBackgroundColor(LocalDate date);
  
  int getAbsences(LocalDate date);

  int getOnCalls(LocalDate date);

  String getMessageAbsence(LocalDate date);
  
  String getMessageOnCall(LocalDate date);
  
  void dateDoubleClicked(LocalDate date);

  void dateClicked(LocalDate date);
  
  void yearChanged();
  
  void monthChanged();

  String getToolTip(final LocalDate date);

  /**
   * Receives the menu together with the days it applies to, so an implementation can add items
   * that act on several selected dates.
   */
  void createMenuItem(final Menu menuAppointment, LocalDate[] lstDays);
}
