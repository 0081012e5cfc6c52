package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;

import java.util.Calendar;

import org.eclipse.ui.IEditorInput;

/**
 * Interface implemented by objects that are involved within an history operation. This history may be updating an item, or
 * a log hierarchy.
 */
public interface IHistoryItem extends IEditorInput {

  /**
   * @return The previous modification entry if it exists.
   */
  IHistoryItem getPreviousModificationEntry();

  /**
   * @return The history columns associated to this entry.
   */
  String[] getHistoryColumns();

  /**
   * @return The History text associated to this entry.
   */
  String[] getHistoryText();

  /**
   * Date of this history entry as a Calendar.
   */
  Calendar getDateEntryCalendar();

  /**
   * Modification entry this history item stands for; getPreviousModificationEntry steps back from
   * it.
   */
  IModificationEntry getModificationEntry();

}
