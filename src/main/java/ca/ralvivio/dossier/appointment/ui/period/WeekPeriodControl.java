/*
 * Edits the weekly appointment templates of one professional, switching between a table of saved
 * week templates and a form with a note, a "for me" checkbox and seven day combos. Editing or
 * creating a week sets currentWeekTemplate, hides the table, fills every combo with "none" plus
 * the professional's reusable day templates, and then selects the days already linked to the week.
 * The inherited fields currentWeekTemplate, isNew, isTableVisible, weekDirty, lstDays and szErrors
 * carry state between these steps. Saving runs validWeek, then either save or updated, and then
 * returns to the table or starts another new week.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentWeekTemplateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WeekPeriodControl extends BaseWeekPeriodControl {

  private final static String AVERTISSEMENT =
      Messages.getString("WeekPeriodControl.AVERTISSEMENT"); //$NON-NLS-1$

  private static final String AUCUN =
      Messages.getString("WeekPeriodControl.AUCUN"); //$NON-NLS-1$

  private static final String SEMAINE =
      Messages.getString("WeekPeriodControl.SEMAINE"); //$NON-NLS-1$

  private static final String VOUS_DEVEZ_SAUVEGARDER_LES_JOURNEES_AVANT_DE_LES_INCLURE_DANS_UNE_SEMAINE =
      Messages.getString("WeekPeriodControl.VOUS_DEVEZ_SAUVEGARDER_LES_JOURNEES_AVANT_DE_LES_INCLURE_DANS_UNE_SEMAINE"); //$NON-NLS-1$

  
  public WeekPeriodControl(
      Composite parent,
      FormToolkit toolkit,
      StatusList status,
      IProfessionnal prof) {
    super(parent, toolkit, status, prof);
  }

  
  /**
   * Builds an unsaved week tied to the current professional; isNew is set so btnSaveSelected
   * inserts it rather than updating.
   */
  protected void createNewItem() {
    AppointmentWeekTemplate week = new AppointmentWeekTemplate();
    week.setNew();
    week.setProfessionnal(professionnal);
    setCurrentAppointmentWeekTemplate(week);
    isNew = true;
  }

  /**
   * The selected table item must be an AppointmentWeekTemplate, or the cast throws.
   */
  protected void editItem(final ListTable.IListTableItem selected) {
    setCurrentAppointmentWeekTemplate((AppointmentWeekTemplate) selected);
    isNew = false;
  }


  /**
   * The field is assigned before the display step because showCurrentAppointmentWeekTemplate and
   * showCurrentDates read it.
   */
  private void setCurrentAppointmentWeekTemplate(AppointmentWeekTemplate week) {
    currentWeekTemplate = week;
    showCurrentAppointmentWeekTemplate();
    setFirstFocus();
  }


  private void showCurrentAppointmentWeekTemplate() {
    txtNote.setText(currentWeekTemplate.getNote());
    cmdForMe.setSelection(currentWeekTemplate.getProfessionnal() != null);
    isTableVisible = false;
    // With temp true, weekDirty becomes true, so a save goes through even if the user changes
    // nothing.
    setWeekDirty(true, true);
    showCurrentDates();
  }


  /**
   * Acts only while the form is shown: it clears the dirty state and returns to the table without
   * saving.
   */
  public void btnCancelSelected() {
    if (!isTableVisible) {
      setWeekDirty(false, true);
      switchFocus();
      isTableVisible = true;
    }
  }


  /**
   * Does nothing unless weekDirty is set. An invalid week shows the collected errors and stays in
   * the form. When the save throws, the exception is only logged and the form still moves on.
   * invertir true returns to the table; false opens a fresh new week.
   */
  public void btnSaveSelected(boolean invertir, boolean bNewRecord) {
    if (weekDirty) {
      if (validWeek()) {
        try {
          if (isNew)
            save(currentWeekTemplate);
          else {
            updated();
          }
          // The pair (true, false) makes setWeekDirty clear weekDirty while passing both values to
          // setDirty.
          setWeekDirty(true, false);
        } catch (Exception e) {
          LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        if (invertir) {
          switchFocus();
          isTableVisible = true;
        } else {
          createNewItem();
        }
      } else {
        MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
            AVERTISSEMENT, getErrors());
      }
    }
  }


  /**
   * Rebuilds the table from the DAO; on an exception it is logged and the rows added so far
   * remain.
   */
  public void fillWeekList() {
    try {
      clearList();
      List lstWeekTemplate = BaseAppointmentWeekTemplateDAO.getInstance()
          .findAllByProf(professionnal);
      for (int i = 0; i < lstWeekTemplate.size(); i++) {
        AppointmentWeekTemplate week = (AppointmentWeekTemplate) lstWeekTemplate
            .get(i);
        addItem(week);
      }
    } catch (Exception e) {
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }
  }


  private void addAppointmentsDate(List lstDates) {
    // Slot 0 holds AUCUN and slot i holds lstDates[i-1]; for example, 3 templates give 4 items,
    // and the template at list index 2 sits at combo index 3.
    String[] items = new String[lstDates.size() + 1];
    items[0] = AUCUN;
    for (int i = 1; i <= lstDates.size(); i++) {
      AppointmentDateTemplate date = (AppointmentDateTemplate) lstDates
          .get(i - 1);
      items[i] = date.getText();
    }
    cmbSunday.removeAll();
    cmbMonday.removeAll();
    cmbTuesday.removeAll();
    cmbWednesday.removeAll();
    cmbThursday.removeAll();
    cmbFriday.removeAll();
    cmbSaturday.removeAll();
    cmbSunday.setItems(items);
    cmbSunday.select(0);
    cmbMonday.setItems(items);
    cmbMonday.select(0);
    cmbTuesday.setItems(items);
    cmbTuesday.select(0);
    cmbWednesday.setItems(items);
    cmbWednesday.select(0);
    cmbThursday.setItems(items);
    cmbThursday.select(0);
    cmbFriday.setItems(items);
    cmbFriday.select(0);
    cmbSaturday.setItems(items);
    cmbSaturday.select(0);
    // Kept so selectCurrentDateWeekTemplate can map a template id back to its combo index.
    lstDays = lstDates;
    
  }
  
  @Override
  protected void addAppointmentDate(final AppointmentDateTemplate dateTemplate) {
    
  }


  /**
   * While the form is shown, saves and returns to the table when dirty; otherwise it only returns
   * to the table.
   */
  @Override
  public void doSaveWeek() {
    if (!isTableVisible) {
      if (weekDirty) {
        btnSaveSelected(true, false);
      } else
        switchFocus();

    }

  }


  /**
   * Resulting weekDirty: (true, true) gives true, (true, false) gives false, and (false, any)
   * gives false; setDirty always gets the raw pair.
   */
  protected void setWeekDirty(boolean value, boolean temp) {
    setDirty(value, temp);
    if (value && !temp)
      weekDirty = false;
    else
      weekDirty = value;
  }


  /**
   * When weekDirty is false, returns true and leaves szErrors as it was.
   */
  public boolean validWeek() {
    boolean isOK = true;
    if (weekDirty) {
      szErrors = new String();
      if (!currentWeekTemplate.valid()) {
        szErrors = szErrors.concat(currentWeekTemplate.getErrors());
        isOK = false;
      }
      if (!isOK) {
        // Error text is prefixed with SEMAINE and a carriage return.
        szErrors = new StringBuilder(String.valueOf(SEMAINE)).append('\r').append(szErrors).toString();
      }
    }
    return isOK;
  }


  public String getErrors() {
    return szErrors;
  }


  public void setFirstFocus() {
    txtNote.setFocus();
  }


  /**
   * Matches non-deleted entries on both template id and day; the loop keeps scanning, so the last
   * match wins. When none matches, a new entry linked to the current week is returned, but it is
   * not added to the week here.
   */
  protected AppointmentDateWeekTemplate getDateWeekTemplate(AppointmentDateTemplate dateTemplate, int dayOfWeek) {
    boolean found = false;
    AppointmentDateWeekTemplate retour = null;
    List lst = currentWeekTemplate.getDays().getNotDeleted();
    for (int i = 0; i < lst.size(); i++) {
      if (((AppointmentDateWeekTemplate) lst.get(i)).getDateTemplate().getId().intValue() == dateTemplate
          .getId().intValue()
          && dayOfWeek == ((AppointmentDateWeekTemplate) lst.get(i))
              .getDayOfWeek()
              .intValue()) {
        retour = (AppointmentDateWeekTemplate) lst.get(i);
        found = true;
      }
    }
    if (!found) {
      retour = new AppointmentDateWeekTemplate();
      retour.setDayOfWeek(new Integer(dayOfWeek));
      retour.setWeekTemplate(currentWeekTemplate);
      retour.setDateTemplate(dateTemplate);
      retour.setNew();
    }
    return retour;
  }


  /**
   * Reloads the table for the inherited professionnal field; iProf is not read.
   */
  public void setCurrentProfessionnal(IProfessionnal iProf) {
    fillWeekList();
  }


  private void showCurrentDates() {
    // Combos must be refilled first, since the selection step below reads lstDays set by
    // addAppointmentsDate.
    addAppointmentsDate(BaseAppointmentDateTemplateDAO.getInstance()
        .findAllReusable(professionnal));
    List lst = currentWeekTemplate.getDays().getNotDeleted();
    for (int i = 0; i < lst.size(); i++) {
      AppointmentDateWeekTemplate date = (AppointmentDateWeekTemplate) lst
          .get(i);
      selectCurrentDateWeekTemplate(date.getDateTemplate(), date
          .getDayOfWeek()
          .intValue());
    }
  }


  protected void selectCurrentDateWeekTemplate(AppointmentDateTemplate date,
      int dayOfWeek) {
    int iToSelect = -1;
    if (date.getId() != null) {
      for (int i = 0; i < lstDays.size(); i++) {
        if (date.getId().intValue() == ((AppointmentDateTemplate) lstDays
            .get(i)).getId().intValue()) {
          // Adds 1 to skip the AUCUN slot; setting i to the size ends the loop at the first match.
          // With no match, -1 is passed to select.
          iToSelect = i+1;
          i = lstDays.size();
        }
      }
      // Days are numbered 0 for Sunday through 6 for Saturday; any other value selects nothing.
      switch (dayOfWeek) {
      case 0:
        cmbSunday.select(iToSelect);
        break;
      case 1:
        cmbMonday.select(iToSelect);
        break;
      case 2:
        cmbTuesday.select(iToSelect);
        break;
      case 3:
        cmbWednesday.select(iToSelect);
        break;
      case 4:
        cmbThursday.select(iToSelect);
        break;
      case 5:
        cmbFriday.select(iToSelect);
        break;
      case 6:
        cmbSaturday.select(iToSelect);
        break;
      }
      AppointmentDateWeekTemplate dateWeek = getDateWeekTemplate(date,
          dayOfWeek);
      // Only entries without an id are added to the week, so persisted links already held by the
      // week are not added twice.
      if (dateWeek.getId() == null) {
        currentWeekTemplate.addAppointmentDateWeekTemplate(dateWeek);
      }
    } else {
      // A day template with no id cannot be linked; the warning is shown and no combo changes.
      MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
          AVERTISSEMENT,
          VOUS_DEVEZ_SAUVEGARDER_LES_JOURNEES_AVANT_DE_LES_INCLURE_DANS_UNE_SEMAINE);
    }
  }


  public AppointmentWeekTemplate getSelectedItem(){
    AppointmentWeekTemplate currentAppointmentWeekTemplate = null;
    // The table stores the selected row index under "selected"; null is returned while the form is
    // shown or nothing is selected.
    Integer index = (Integer) getTable().getData("selected");
    if (isTableVisible && index != null && index.intValue() > -1) {
      currentAppointmentWeekTemplate = (AppointmentWeekTemplate) getTable().getItem(index).getData();
    }
    return currentAppointmentWeekTemplate;
  }
}
