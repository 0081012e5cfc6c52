/*
 * Extends AssistText with a context menu whose single item calls the subclass's showHistory; the
 * subclass also supplies the versions to compare and receives the id of the stored value through
 * setIdNote.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An AssistText whose earlier versions can be shown: the menu of the text offers the history, that
 * the subclass gathers (getCompareStringItems) and shows (showHistory).
 */
public abstract class AssistTextHistory extends AssistText {

	private static final String HISTORIQUE = Messages.getString("AssistTextHistory.HISTORIQUE"); //$NON-NLS-1$

	private Integer idNote;

	public AssistTextHistory(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
		// Built after super returns, when the StyledText exists; setMenu replaces any menu the
		// text had, so this one item is the whole context menu.
		Menu menu = new Menu(getStyledText());
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(HISTORIQUE);
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showHistory();
			}
		});
		getStyledText().setMenu(menu);
	}

	/**
	 * @return the versions of the text to compare
	 */
	public abstract Object getCompareStringItems();

	/**
	 * Shows the earlier versions of the text.
	 */
	public abstract void showHistory();

	/**
	 * The id of the stored value whose history is shown.
	 */
	public void setIdNote(Integer idNote) {
		this.idNote = idNote;
	}
}
