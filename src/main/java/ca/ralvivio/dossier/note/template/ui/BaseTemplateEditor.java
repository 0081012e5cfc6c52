/*
 * Builds the template editor screen: a template table on the left, a field table for the selected
 * template, and a property area below it that is rebuilt each time a field is picked. Every button
 * and table event only forwards to an abstract hook, so subclasses supply loading, saving,
 * copying, import and export, while this class owns the widgets and their layout. createMyControl
 * must run before setPropertyControl, because it creates the property container. It ends by
 * filling the template table and clearing the dirty flag. Edits in the field table reach the
 * editor's dirty state through an edition listener.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.ofys.ui.controls.form.MyButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class BaseTemplateEditor extends BaseEditor {

	/**
	 * Labels and the title are read from the message bundle once, when the class loads, using keys
	 * prefixed with this class name.
	 */
	private static final String DESACTIVER = Messages.getString("BaseTemplateEditor.DESACTIVER"); //$NON-NLS-1$

	private static final String COPIER = Messages.getString("BaseTemplateEditor.COPIER"); //$NON-NLS-1$

	private static final String EXPORTERXML = Messages.getString("BaseTemplateEditor.EXPORTERXML"); //$NON-NLS-1$

	private static final String IMPORTERXML = Messages.getString("BaseTemplateEditor.IMPORTERXML"); //$NON-NLS-1$

	private static final String EDITEUR_DE_TEMPLATE = Messages.getString("BaseTemplateEditor.Editeur_de_Template"); //$NON-NLS-1$

	private static final String SHOW_TEMPLATE_PART = Messages.getString("BaseTemplateEditor.Show_Template_Part"); //$NON-NLS-1$

	private static final String NEW = Messages.getString("BaseTemplateEditor.New"); //$NON-NLS-1$

	private static final String SAVE = Messages.getString("BaseTemplateEditor.Save"); //$NON-NLS-1$

	private static final String CANCEL = Messages.getString("BaseTemplateEditor.Cancel"); //$NON-NLS-1$

	private static final String DELETE = Messages.getString("BaseTemplateEditor.Delete"); //$NON-NLS-1$
	
	/**
	 * Holds the controls for the selected field. setPropertyControl empties and refills it, and
	 * FillLayout stretches whatever a subclass adds over the whole area.
	 */
	private Composite fieldPropertyContainer;

	/**
	 * Widgets are created in createMyControl and stay null until it has run; they are protected so
	 * subclasses can reach them.
	 */
	protected MyButton btnNew;
	protected MyButton btnSave;
	protected MyButton btnCancel;
	protected MyButton btnDelete;
	protected MyButton btnDisable;
	protected MyButton btnCopy;
	protected MyButton btnExport;
	protected MyButton btnImport;
	protected Table tabTemplate;
	protected ListTableFields tabField;
	protected MyButton chkShowTemplatePart;
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#createMyControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createMyControl(Composite parent) {
		// form and toolkit come from BaseEditor; the title is set before any child is created.
		form.setText(EDITEUR_DE_TEMPLATE);

		// FormLayout with 10-pixel margins and 5-pixel spacing. Every child's FormData is set
		// further down, once all controls exist, because the attachments refer to sibling
		// controls.
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout (layout);

		// Toggling the checkbox only refills the template table, so what its state changes is
		// decided by the subclass's fillTemplateTable.
		this.chkShowTemplatePart = new MyButton(parent, BaseTemplateEditor.SHOW_TEMPLATE_PART, SWT.CHECK, this.toolkit);
		this.chkShowTemplatePart.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.fillTemplateTable();
			}

		});

		// A single click reports the new selection through templateSelectionChanged; the
		// double-click handler below opens the editor.
		this.tabTemplate = this.toolkit.createTable(parent, SWT.FULL_SELECTION);
		this.tabTemplate.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.templateSelectionChanged();
			}

		});

		this.tabTemplate.addMouseListener(new MouseAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
			 */
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click on empty space leaves the selection count at 0, so editTemplate
				// is only reached with a row selected.
				if (BaseTemplateEditor.this.tabTemplate.getSelectionCount() > 0) {
					BaseTemplateEditor.this.editTemplate();
				}
			}

		});

		// Two unnamed columns, 200 and 100 pixels wide, whose cells the subclass fills.
		TableColumn column = new TableColumn(this.tabTemplate, SWT.NONE);
		column.setWidth(200);
		column = new TableColumn(this.tabTemplate, SWT.NONE);
		column.setWidth(100);

		// The anonymous subclass ties the field table to this editor: New is offered only while a
		// template row is selected, and picking a field rebuilds the property area.
		this.tabField = new ListTableFields(parent, this.toolkit) {

			/* (non-Javadoc)
			 * @see ca.ralvivio.dossier.note.template.ui.ListTableFields#isNewEnabled()
			 */
			@Override
			protected boolean isNewEnabled() {
				if (BaseTemplateEditor.this.tabTemplate.getSelectionCount() > 0) {
					return true;
				}
				return false;
			}

			/* (non-Javadoc)
			 * @see ca.ralvivio.controls.ListTable#selectionChanged(ca.ralvivio.controls.ListTable.IListTableItem)
			 */
			@Override
			protected void selectionChanged(ListTable.IListTableItem selection) {
				// The item is cast to IFieldType, so every row placed in the field table must
				// implement it. A null selection only clears the property area.
				BaseTemplateEditor.this.setPropertyControl((IFieldType) selection);
			}

		};
		// Edition events go to one of two BaseEditor flags: isTemp true goes to setTempDirty,
		// otherwise setDirty; edition false clears that flag.
		this.tabField.addEditionListener(new IEditionListener() {

			@Override
			public void editionStateChanged(boolean edition, boolean isTemp) {
				if (isTemp) {
					BaseTemplateEditor.this.setTempDirty(edition);
				} else {
					BaseTemplateEditor.this.setDirty(edition);
				}
			}
		});
		// Field table columns are 140 and 160 pixels wide.
		this.tabField.addColumn(140);
		this.tabField.addColumn(160);

		//boutons
		this.btnNew = new MyButton(parent, BaseTemplateEditor.NEW, SWT.PUSH, this.toolkit);
		this.btnNew.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doNew();
			}

		});

		this.btnSave = new MyButton(parent, BaseTemplateEditor.SAVE, SWT.PUSH, this.toolkit);
		this.btnSave.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doSave(null);
			}

		});

		this.btnCancel = new MyButton(parent, BaseTemplateEditor.CANCEL, SWT.PUSH, this.toolkit);
		this.btnCancel.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doCancel(null);
			}

		});

		this.btnDelete = new MyButton(parent, BaseTemplateEditor.DELETE, SWT.PUSH, this.toolkit);
		this.btnDelete.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doDelete();
			}

		});

		this.btnDisable = new MyButton(parent, BaseTemplateEditor.DESACTIVER, SWT.PUSH, this.toolkit);
		this.btnDisable.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doIsDisable();
			}

		});

		this.btnCopy = new MyButton(parent, BaseTemplateEditor.COPIER, SWT.PUSH, this.toolkit);
		this.btnCopy.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doCopy();
			}

		});

		this.btnExport = new MyButton(parent, BaseTemplateEditor.EXPORTERXML, SWT.PUSH, this.toolkit);
		this.btnExport.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doExport();
			}

		});

		this.btnImport = new MyButton(parent, BaseTemplateEditor.IMPORTERXML, SWT.PUSH, this.toolkit);
		this.btnImport.addSelectionListener(new SelectionAdapter() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseTemplateEditor.this.doImport();
			}

		});

		this.fieldPropertyContainer = this.toolkit.createComposite(parent);
		this.fieldPropertyContainer.setLayout(
				new FillLayout());

		// The first row of buttons chains New, Save, Cancel, Delete, Disable and Copy from left to
		// right. Each starts at the previous button's right edge and ends at 15, 30, 45, 60, 75
		// and 90 percent of the width.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment (15);
		this.btnNew.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnNew.getControl());
		data.right = new FormAttachment (30);
		this.btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnSave.getControl());
		data.right = new FormAttachment (45);
		this.btnCancel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnCancel.getControl());
		data.right = new FormAttachment (60);
		this.btnDelete.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnDelete.getControl());
		data.right = new FormAttachment (75);
		this.btnDisable.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnDisable.getControl());
		data.right = new FormAttachment (90);
		this.btnCopy.setLayoutData(data);

		// Export and Import start a second row under Copy and reuse the 15 and 30 percent right
		// edges.
		data = new FormData();
		data.top = new FormAttachment(this.btnCopy.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment (15);
		this.btnExport.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnCopy.getControl());
		data.left = new FormAttachment(this.btnExport.getControl());
		data.right = new FormAttachment (30);
		this.btnImport.setLayoutData(data);

		// The checkbox has no right attachment, so it keeps its natural width under Import.
		data = new FormData();
		data.top = new FormAttachment(this.btnImport.getControl());
		data.left = new FormAttachment(0);
		this.chkShowTemplatePart.setLayoutData(data);

		// The template table takes the left 40 percent, from under the checkbox down to the bottom
		// edge.
		data = new FormData();
		data.top = new FormAttachment(this.chkShowTemplatePart.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment (40);
		data.bottom = new FormAttachment (100);
		this.tabTemplate.setLayoutData(data);

		// Attaching to a control puts the edge on that control's far side, so the field table
		// starts right of the template table, reaches 90 percent and stops at the vertical middle.
		data = new FormData();
		data.top = new FormAttachment(this.chkShowTemplatePart.getControl());
		data.left = new FormAttachment(this.tabTemplate);
		data.right = new FormAttachment (90);
		data.bottom = new FormAttachment (50);
		this.tabField.setLayoutData(data);

		// The property container fills the space from under the field table to the bottom, with
		// the same horizontal span.
		data = new FormData();
		data.top = new FormAttachment(this.tabField);
		data.bottom = new FormAttachment (100);
		data.left = new FormAttachment(this.tabTemplate);
		data.right = new FormAttachment (90);
		this.fieldPropertyContainer.setLayoutData(data);

		this.toolkit.paintBordersFor(parent);
		// The first fill happens after layout, and setDirty(false) follows it, so the editor opens
		// clean whatever the fill reported.
		this.fillTemplateTable();
		this.setDirty(false);

		// Logged once the screen is fully built, through the subclass's doLog.
		this.doLog("Ouverture"); //$NON-NLS-1$
	}

	/**
	 * Disposes the current property controls, then asks the subclass to build new ones for field.
	 * A null field leaves the area empty.
	 */
	protected void setPropertyControl(IFieldType field) {
		for (int i = 0; i < this.fieldPropertyContainer.getChildren().length; i++) {
			this.fieldPropertyContainer.getChildren()[i].dispose();
		}
		if (field != null) {
			this.setPropertyControl(this.fieldPropertyContainer, field);
		}
	}

	/**
	 * Called only from the method above, with the property container as parent and a non-null
	 * field.
	 */
	protected abstract void setPropertyControl(Composite parent, IFieldType field);

	public abstract void doNew();

	public abstract void doDelete();

	public abstract void doIsDisable();

	public abstract void doCopy();

	public abstract void doExport();

	public abstract void doImport();

	/**
	 * Called when the editor opens and whenever the show-template-part checkbox changes.
	 */
	protected abstract void fillTemplateTable();

	/**
	 * This class never calls it; subclasses decide when the field table is reloaded.
	 */
	protected abstract void fillFieldTable();

	/**
	 * Runs on every single-click selection in the template table, whereas editTemplate runs only
	 * on a double-click with a row selected.
	 */
	protected abstract void templateSelectionChanged();

	protected abstract void editTemplate();

	/**
	 * The only call in this class logs the opening of the editor.
	 */
	public abstract void doLog(String loggedText);

}
