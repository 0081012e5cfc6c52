/*
 * Base of workbench views that search and hand back a choice. createPartControl builds a form with
 * the criteria, the scope radios, the buttons, a message and a results table, then passes the
 * criteria composite to createMyControl. openView shows the view, records the control that asked
 * for it and resets the view through setInitialControlValue. A search (button, Enter or Ctrl+Enter
 * in the criteria) calls the subclass's search or searchWeb and lists the returned items, keeping
 * each object as row data. Choosing a row rebuilds a SearchItem and passes it to selectionDone.
 */
package ca.ralvivio.controls.plugins.searchview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.Messages;

/**
 * The search views: the subclass builds its criteria (createMyControl), searches (search, or
 * searchWeb on the server) and handles the chosen result (selectionDone). The view is opened by
 * openView with the control that asked for it (getReferencedControl), where the result goes.
 * <p>
 * In the criteria, Enter (enterCtrlEnterListener) searches in the scope chosen (all, or only the
 * last used), Ctrl+Enter searches in all. The results are listed in tblSearch; Enter or a
 * double-click on a result chooses it.
 */
public abstract class BaseSearchView extends ViewPart {

	/**
	 * Loaded from the message bundle when the class is initialised, and public so that subclasses
	 * and callers can show the same texts.
	 */
	public static final String ENTER_CTRL_ENTER_TOOLTIP = Messages.getString("BaseSearchView.ENTER_CTRL_ENTER_TOOLTIP"); //$NON-NLS-1$
	public static final String MSG_TROP_DONNEES = Messages.getString("BaseSearchView.MSG_TROP_DONNEES"); //$NON-NLS-1$
	public static final String MSG_AUCUNES_DONNEES = Messages.getString("BaseSearchView.MSG_AUCUNES_DONNEES"); //$NON-NLS-1$

	private static final String RECHERCHER = Messages.getString("BaseSearchView.RECHERCHER"); //$NON-NLS-1$
	private static final String RECHERCHER_WEB = Messages.getString("BaseSearchView.RECHERCHER_WEB"); //$NON-NLS-1$
	private static final String NOUVEAU = Messages.getString("BaseSearchView.NOUVEAU"); //$NON-NLS-1$
	private static final String TOUS = Messages.getString("BaseSearchView.TOUS"); //$NON-NLS-1$
	private static final String DERNIERS_UTILISES = Messages.getString("BaseSearchView.DERNIERS_UTILISES"); //$NON-NLS-1$

	/**
	 * A result: the object found and the text that shows it.
	 */
	public static class SearchItem {
		private final BaseSearchView view;
		private final Object data;
		private final String text;

		public SearchItem(BaseSearchView view, Object data, String text) {
			this.view = view;
			this.data = data;
			this.text = text;
		}

		public Object getData() {
			return data;
		}

		public String getText() {
			return text;
		}
	}

	/** the text to search, given before the view opens (setDefaultText); "" for none */
	protected static String defaultText = ""; //$NON-NLS-1$

	/**
	 * Created in createPartControl and disposed with the view; it is also passed to
	 * createMyControl, so the criteria share the same look.
	 */
	protected FormToolkit toolkit;

	/** the results */
	protected Table tblSearch;

	/** the choice of the scope of the search */
	protected Composite comViewSelect;
	/**
	 * opgGlobale searches in all and opgInLast only among the last used; the selection of
	 * opgInLast is what searchButtonSelected passes to search.
	 */
	protected Button opgGlobale;
	protected Button opgInLast;
	/** the last control of comViewSelect, to place others at its right */
	protected Control rightPos;

	/** after a search, the focus goes to the results */
	protected boolean putFocusInResultField = true;

	/** Enter searches, Ctrl+Enter searches in all */
	protected KeyListener enterCtrlEnterListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			// Both the main Enter key and keypad Enter start a search; doit=false stops the key
			// from also reaching the control's default action.
			if (e.character == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
				e.doit = false;
				// With Ctrl, the scope radios are ignored and search(false) runs in all; plain
				// Enter goes through searchButtonSelected(false), which follows the radios.
				if ((e.stateMask & SWT.CTRL) != 0) {
					showResults(search(false));
				} else {
					searchButtonSelected(false);
				}
			}
		}
	};

	/**
	 * Set by openView before setInitialControlValue, so subclasses can read it while they prepare
	 * their criteria.
	 */
	private Object referencedControl;

	private Composite buttons;
	private Button btnSearch;
	private Button btnSearchWeb;
	private Button btnNew;
	private Label lblMessage;

	@Override
	public void createPartControl(Composite parent) {
		toolkit = new FormToolkit(parent.getDisplay());
		Composite main = toolkit.createComposite(parent);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		main.setLayout(layout);

		Composite criteria = toolkit.createComposite(main);
		comViewSelect = toolkit.createComposite(main);
		comViewSelect.setLayout(new FormLayout());
		opgGlobale = toolkit.createButton(comViewSelect, TOUS, SWT.RADIO);
		opgInLast = toolkit.createButton(comViewSelect, DERNIERS_UTILISES, SWT.RADIO);
		// A programmatic setSelection on a radio does not clear its sibling, so the start state is
		// set on one radio only, and later changes set both.
		opgGlobale.setSelection(true);
		FormData data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(0);
		opgGlobale.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(opgGlobale, 5);
		data.top = new FormAttachment(0);
		opgInLast.setLayoutData(data);
		rightPos = opgInLast;

		buttons = toolkit.createComposite(main);
		buttons.setLayout(new RowLayout(SWT.HORIZONTAL));
		btnSearch = toolkit.createButton(buttons, RECHERCHER, SWT.PUSH);
		btnSearchWeb = toolkit.createButton(buttons, RECHERCHER_WEB, SWT.PUSH);
		btnNew = toolkit.createButton(buttons, NOUVEAU, SWT.PUSH);
		// Hidden until a subclass calls setIsWithButtonSearchWeb or setIsWithButtonNew.
		btnSearchWeb.setVisible(false);
		btnNew.setVisible(false);
		btnSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				searchButtonSelected(false);
			}
		});
		btnSearchWeb.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				searchButtonSelected(true);
			}
		});
		btnNew.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				createNew(null);
			}
		});

		lblMessage = toolkit.createLabel(main, "", SWT.NONE); //$NON-NLS-1$
		tblSearch = toolkit.createTable(main, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		tblSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// widgetDefaultSelected comes from Enter or a double-click; the count check keeps
				// itemSelected from reading an empty selection.
				if (tblSearch.getSelectionCount() > 0) {
					itemSelected();
				}
			}
		});

		// Stacked from top to bottom: criteria, scope, buttons, message, then the table, which
		// alone is attached to the bottom and takes the remaining height.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		criteria.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(criteria);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		comViewSelect.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(comViewSelect);
		data.left = new FormAttachment(0);
		buttons.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(buttons);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		lblMessage.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblMessage);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		tblSearch.setLayoutData(data);

		// The criteria are built once the frame exists; layout(true, true) then sizes everything,
		// including the controls the subclass added.
		createMyControl(criteria, toolkit);
		main.layout(true, true);
	}

	@Override
	public void dispose() {
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();
	}

	/**
	 * Shows the view of the class (its id is the class name) for the control that asks for it.
	 *
	 * @return the view, null when it cannot be shown
	 */
	public static BaseSearchView openView(Class<?> viewClass, Object referencedControl) {
		// With no active page no view can be shown, and null is returned.
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page == null) {
			return null;
		}
		try {
			// The view id must equal the fully qualified class name; showView opens the view or
			// brings an existing one forward, which is then reset below.
			IViewPart part = page.showView(viewClass.getName());
			// A part of another type stays shown, but null is returned.
			if (part instanceof BaseSearchView) {
				BaseSearchView view = (BaseSearchView) part;
				// Set before setInitialControlValue so that setMoreInitialControlValue can read
				// it.
				view.referencedControl = referencedControl;
				view.setInitialControlValue();
				view.setFocus();
				return view;
			}
		} catch (PartInitException e) {
			ControlsPlugin.getDefault().getLog().log(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,
					ControlsPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e));
		}
		return null;
	}

	/**
	 * The text to search when the next view opens.
	 */
	public static void setDefaultText(String text) {
		// null becomes an empty string; the value is shared by all search views and cleared by the
		// next setInitialControlValue.
		defaultText = text == null ? "" : text; //$NON-NLS-1$
	}

	/**
	 * @return the control (or object) that opened the view
	 */
	public Object getReferencedControl() {
		return referencedControl;
	}

	/**
	 * Prepares the view for the control that opened it: empties the results and the message,
	 * then lets the subclass set its criteria (setMoreInitialControlValue); the default text is
	 * used once.
	 */
	protected void setInitialControlValue() {
		tblSearch.removeAll();
		setMessage(""); //$NON-NLS-1$
		setMoreInitialControlValue();
		// Cleared after the subclass has read it, so a default text serves one opening only.
		defaultText = ""; //$NON-NLS-1$
	}

	/**
	 * Searches on the server (web) or here, in the scope chosen, and lists the results.
	 */
	protected void searchButtonSelected(boolean web) {
		// The scope radio applies only to the local search; searchWeb takes no scope.
		showResults(web ? searchWeb() : search(opgInLast.getSelection()));
	}

	private void showResults(SearchItem[] items) {
		tblSearch.removeAll();
		// A null array or null entries are skipped, so an empty result only clears the table; a
		// null text shows as an empty row.
		if (items != null) {
			for (SearchItem item : items) {
				if (item != null) {
					TableItem row = new TableItem(tblSearch, SWT.NONE);
					row.setText(item.getText() == null ? "" : item.getText()); //$NON-NLS-1$
					// The found object is stored on the row, so itemSelected can rebuild the
					// SearchItem from the table alone.
					row.setData(item.getData());
				}
			}
		}
		if (tblSearch.getItemCount() > 0) {
			// The first row is preselected so that Enter in the table chooses it at once.
			tblSearch.setSelection(0);
			if (putFocusInResultField) {
				tblSearch.setFocus();
			}
		}
	}

	/**
	 * The chosen result goes to selectionDone.
	 */
	protected void itemSelected() {
		// Needs a selected row; the table listener checks for one before calling.
		TableItem row = tblSearch.getSelection()[0];
		selectionDone(new SearchItem(this, row.getData(), row.getText()));
	}

	/**
	 * Hides the view.
	 */
	public void close() {
		IWorkbenchPage page = getSite().getPage();
		if (page != null) {
			page.hideView(this);
		}
	}

	/**
	 * Shows a message above the results (e.g. MSG_TROP_DONNEES).
	 */
	public void setMessage(String message) {
		lblMessage.setText(message == null ? "" : message); //$NON-NLS-1$
		// Laid out again so the label takes the size of its new text.
		lblMessage.getParent().layout(true);
	}

	public void setIsWithButtonNew(boolean with) {
		btnNew.setVisible(with);
		buttons.layout(true);
	}

	public void setIsWithButtonSearchWeb(boolean with) {
		btnSearchWeb.setVisible(with);
		buttons.layout(true);
	}

	/**
	 * Allows or not the search in the last used only.
	 */
	public void setBtnLastEnabled(boolean enabled) {
		// Disabling also moves the choice to all, setting both radios because SWT does not
		// deselect the sibling.
		opgInLast.setEnabled(enabled);
		if (!enabled) {
			opgInLast.setSelection(false);
			opgGlobale.setSelection(true);
		}
	}

	/**
	 * Hides the choice of the scope: the search is always in all.
	 */
	public void setViewSelectInactive() {
		opgInLast.setSelection(false);
		opgGlobale.setSelection(true);
		// The radios are set to all before hiding, so searchButtonSelected keeps searching in all.
		comViewSelect.setVisible(false);
	}

	/**
	 * Builds the criteria in the composite.
	 */
	protected abstract void createMyControl(Composite parent, FormToolkit toolkit);

	/**
	 * @param inLastUsed only among the last used
	 */
	protected abstract SearchItem[] search(boolean inLastUsed);

	/**
	 * Searches on the server.
	 */
	protected abstract SearchItem[] searchWeb();

	/**
	 * Handles the chosen result.
	 */
	protected abstract void selectionDone(SearchItem item);

	/**
	 * Creates a new object (button new).
	 */
	protected abstract void createNew(Integer newType);

	/**
	 * The kind of search, as recorded with the last used.
	 */
	protected abstract int getSearchId();

	/**
	 * Sets the criteria for the control that opened the view.
	 */
	protected void setMoreInitialControlValue() {
	}
}
