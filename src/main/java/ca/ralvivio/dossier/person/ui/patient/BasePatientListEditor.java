/*
 * Abstract SWT screen for picking a list of patients. createMyControl builds a header label,
 * search and clear buttons, a comment box, a checkable table and a read-only alert text, stacked
 * top to bottom with a FormLayout. The two buttons hand off to abstract hooks, and a context menu
 * on the table checks or unchecks the highlighted rows. The table is filled only at the end of
 * createMyControl, through showCurrentPatientList, once every widget exists.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Ecran de base pour choisir une liste de patients.
 */
public abstract class BasePatientListEditor extends BaseEditor {

	/**
	 * Display strings are looked up once through Messages when the class loads, so their text
	 * depends on the message bundle.
	 */
	private static final String COMMENTAIRE_IMPRIME_EN_HAUT_DE_LA_LISTE = Messages.getString("BasePatientListEditor.COMMENTAIRE_IMPRIME_EN_HAUT_DE_LA_LISTE"); //$NON-NLS-1$

	private static final String EFFACER_TOUS = Messages.getString("BasePatientListEditor.EFFACER_TOUS"); //$NON-NLS-1$

	final static String SELECT = Messages.getString("BasePatientListEditor.SELECT"); //$NON-NLS-1$

	final static String UNSELECT = Messages.getString("BasePatientListEditor.UNSELECT"); //$NON-NLS-1$

	protected Control lastControl;

	protected Composite parent;

	protected List lstChks = new ArrayList();;

	protected boolean shouldLoad = true;

	protected MyButton cmdSearchPatient;

	protected MyButton cmdClearList;

	protected Table tblPatients;

	protected MyText txtComment;

	protected MyText txtAlertText;

	MyLabel lblSelection;

	MyLabel lblComment;

	@Override
	public void createMyControl(Composite parent) {
		// Kept so subclasses can add widgets to the same composite after this method runs.
		this.parent = parent;

		FormLayout layout = new FormLayout();
		// Every attachment below uses these settings: 10 pixels of side margin and 5 pixels
		// between attached controls.
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblSelection = new MyLabel(parent, getTextHeader(), SWT.NONE, toolkit);
		lblComment = new MyLabel(parent, COMMENTAIRE_IMPRIME_EN_HAUT_DE_LA_LISTE, SWT.NONE, toolkit);
		txtComment = new MyText(parent, toolkit, SWT.MULTI | SWT.WRAP);
		cmdSearchPatient = new MyButton(parent, getTextButton(), SWT.PUSH, toolkit);
		cmdClearList = new MyButton(parent, EFFACER_TOUS, SWT.PUSH, toolkit);
		// SWT.CHECK gives each row a check box that is separate from row selection, and SWT.MULTI
		// lets several rows be highlighted at once.
		tblPatients = toolkit.createTable(parent, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI);

		txtAlertText = new MyText(parent, toolkit, SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		txtAlertText.setEditable(false);

		cmdSearchPatient.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnSearchPatientSelected();
			}
		});
		cmdClearList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnClearListSelected();
			}
		});

		tblPatients.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// The menu opens on a mouse-up of button 3, or of button 1 while Ctrl is held.
				if (e.button == 3 || (e.button == 1 && (e.stateMask & SWT.CTRL) == SWT.CTRL)) {

					// A new menu is built on every qualifying click and made visible before its
					// two items are added.
					Menu menu = new Menu((Control) e.widget);
					menu.setVisible(true);
					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText(SELECT);
					item.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent _e) {
							// Acts on the highlighted rows, not on the ones already checked. With
							// three rows highlighted, all three become checked whatever their
							// previous state.
							for (TableItem item2 : tblPatients.getSelection()) {
								item2.setChecked(true);
							}
						}
					});
					item = new MenuItem(menu, SWT.PUSH);
					item.setText(UNSELECT);
					item.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent _e) {
							for (TableItem item2 : tblPatients.getSelection()) {
								item2.setChecked(false);
							}
						}
					});

				}
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblSelection.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblSelection.getControl(), 0);
		data.left = new FormAttachment(0, 0);
		// The search button is twice the standard width, and the clear button sits 10 pixels to
		// its right at standard width.
		data.width = MyButton.STANDARD_BUTTON_WIDTH * 2;
		cmdSearchPatient.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblSelection.getControl(), 0);
		data.left = new FormAttachment(cmdSearchPatient.getControl(), 10);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		cmdClearList.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdSearchPatient.getControl(), 0);
		data.left = new FormAttachment(0);
		lblComment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblComment.getControl(), 0);
		data.left = new FormAttachment(0);
		// The comment box is anchored to the left edge and stretches to 90 percent of the parent's
		// width.
		data.right = new FormAttachment(90);
		txtComment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtComment.getControl(), 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		// The table spans the full width and runs from under the comment box to the bottom of the
		// parent, taking the leftover height.
		tblPatients.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(tblPatients, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		// The alert text starts at the table and is pinned to the same bottom edge as the table.
		txtAlertText.setLayoutData(data);

		// This has to come after every widget is built, since subclasses fill tblPatients here.
		showCurrentPatientList();
	}

	/**
	 * Subclasses fill the table with the current list; createMyControl calls it as its last step.
	 */
	protected abstract void showCurrentPatientList();

	protected abstract void btnSearchPatientSelected();

	protected abstract void btnClearListSelected();

	/**
	 * Supplies the search button's label when the button is built.
	 */
	protected abstract String getTextButton();

	/**
	 * Supplies the header label shown above the buttons.
	 */
	protected abstract String getTextHeader();

}
