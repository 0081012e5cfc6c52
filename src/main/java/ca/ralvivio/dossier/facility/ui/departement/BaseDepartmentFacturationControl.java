/*
 * Builds the edit form for a DepartmentFacturation record inside the base switch table's edit
 * area, and ties each input directly to currentDepartmentFacturation. createEditionControl creates
 * the code, category, group, multiplication, weekend modifier and department type inputs and three
 * buttons, registers two list columns, wires the listeners and places the widgets with form
 * attachments. Each listener sets isModify and, when the input is accepted, writes the value into
 * currentDepartmentFacturation, so that record must be assigned before a field can change.
 * Subclasses supply saving, validation, list filling and dirty tracking through the abstract
 * methods.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.FormTextDecimal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseDepartmentFacturationControl extends BaseSwitchTable {
	/**
	 * Captions for labels and buttons are read from the Messages bundle once, when the class is
	 * loaded.
	 */
	private final static String			CODE							= Messages
																				.getString("BaseDepartmentFacturationControl.CODE");					//$NON-NLS-1$
	private final static String			CATEGORIE						= Messages
																				.getString("BaseDepartmentFacturationControl.CATEGORIE");				//$NON-NLS-1$
	private final static String			GROUPE							= Messages
																				.getString("BaseDepartmentFacturationControl.GROUPE");					//$NON-NLS-1$
	private final static String			MULTIPLICATEUR					= Messages
																				.getString("BaseDepartmentFacturationControl.MULTIPLICATEUR");			//$NON-NLS-1$
	private final static String			MODIFICATEUR_FIN_DE_SEMAINE		= Messages
																				.getString("BaseDepartmentFacturationControl.MODIFICATEUR_FIN_DE_SEMAINE");//$NON-NLS-1$
	private final static String			TYPE_DEPARTEMENT				= Messages
																				.getString("BaseDepartmentFacturationControl.TYPE_DEPARTEMENT");		//$NON-NLS-1$

	private final static String			ENREGISTRER						= Messages
																				.getString("BaseDepartmentFacturationControl.ENREGISTRER");				//$NON-NLS-1$
	private final static String			ENREGISTER_SUIVANT				= Messages
																				.getString("BaseDepartmentFacturationControl.ENREGISTER_SUIVANT");		//$NON-NLS-1$
	private final static String			ANNULER							= Messages
																				.getString("BaseDepartmentFacturationControl.ANNULER");					//$NON-NLS-1$
	public final static int				STANDARD_TEXT_LIMIT				= 100;

	protected List<IDepartmentFacturationListener>			lstDepartmentFacturationListener	= new ArrayList<IDepartmentFacturationListener>();

	private MyLabel						lblCodeDepartement;
	protected FormMaskedText			txtCodeDepartement;

	protected MyLabel					lblCategory;
	protected FormMaskedText			txtCategory;
	protected MyLabel					lblGroup;
	protected FormMaskedText			txtGroup;
	protected MyLabel					lblMultiplication;
	protected FormTextDecimal			txtMultiplication;
	protected MyLabel					lblWeekendModifier;
	protected FormMaskedText			txtWeekendModifier;
	protected MyLabel					lblTypeDepartment;
	protected FormCombo					cmbTypeDepartment;

	public boolean						departmentFacturationDirty		= false;

	protected HealthCareFacility		currentFacility;
	/**
	 * The record every edit listener writes into. If it is null when a field changes, the listener
	 * throws a NullPointerException.
	 */
	protected DepartmentFacturation		currentDepartmentFacturation;

	protected String					szErrors						= new String();
	protected boolean					isNew;
	public boolean						isTableVisible					= true;

	/**
	 * Set true by each edit listener. This includes values placed through setText, because SWT
	 * raises ModifyEvent for programmatic changes.
	 */
	protected boolean					isModify						= false;

	public BaseDepartmentFacturationControl(final Composite parent, final FormToolkit toolkit) {
		// The base table gets ListTable.TOP combined with ListTable.HIDE_UP_DOWN through a bitwise
		// OR.
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);

	}

	public void createEditionControl(final BaseSwitchTable base) {
		// The widgets go into the base class's cEdit composite, laid out by a FormLayout with
		// 5-pixel margins and spacing.
		final Composite parent = base.cEdit;

		final FormLayout layoutEdition = new FormLayout();
		layoutEdition.marginHeight = 5;
		layoutEdition.marginWidth = 5;
		layoutEdition.spacing = 5;
		parent.setLayout(layoutEdition);

		lblCodeDepartement = new MyLabel(parent, CODE, SWT.NONE, toolkit);
		// The code mask is five '9' characters built by MyMaskedText.toLength. Category and group
		// use a one-character '#' mask, and the weekend modifier uses the three-character mask
		// '999'.
		txtCodeDepartement = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('9', 5), 16, 16);

		lblCategory = new MyLabel(parent, CATEGORIE, SWT.NONE, toolkit);
		txtCategory = new FormMaskedText(parent, toolkit, "#", 16, 16);//$NON-NLS-1$
		lblGroup = new MyLabel(parent, GROUPE, SWT.NONE, toolkit);
		txtGroup = new FormMaskedText(parent, toolkit, "#", 16, 16);//$NON-NLS-1$
		lblMultiplication = new MyLabel(parent, MULTIPLICATEUR, SWT.NONE, toolkit);
		txtMultiplication = new FormTextDecimal(parent, toolkit);

		lblWeekendModifier = new MyLabel(parent, MODIFICATEUR_FIN_DE_SEMAINE, SWT.NONE, toolkit);
		txtWeekendModifier = new FormMaskedText(parent, toolkit, "999", 16, 16);//$NON-NLS-1$

		lblTypeDepartment = new MyLabel(parent, TYPE_DEPARTEMENT, SWT.NONE, toolkit);
		cmbTypeDepartment = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Combo entry i is shown from TYPE_DEPARTMENT_TEXT[i] and stored as
		// TYPE_DEPARTMENT_CODE[i], so the two arrays must match in order and length.
		cmbTypeDepartment.setItems(DepartmentFacturation.TYPE_DEPARTMENT_TEXT);

		btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new MyButton(parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);

		// Two list columns are registered with the base table, using the arguments 80 and 200.
		addColumn(80);
		addColumn(200);

		// The code, category and group listeners copy the raw widget text into the record on each
		// change, with no checks at this point.
		txtCodeDepartement.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartmentFacturation.setCode(txtCodeDepartement.getText());
			}
		});

		txtCategory.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartmentFacturation.setCategory(txtCategory.getText());
			}
		});

		txtGroup.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartmentFacturation.setGroupe(txtGroup.getText());
			}
		});

		txtMultiplication.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				// Every change that is a number is parsed with Double.valueOf; for example "1.5"
				// stores 1.5. An empty field or "1,5" keeps the stored value.
				if (GenericValidator.isDouble(txtMultiplication.getText())) {
					currentDepartmentFacturation.setMultiplication(Double.valueOf(txtMultiplication.getText()));
				}
			}
		});

		// The weekend modifier is stored as text, exactly as the masked field returns it.
		txtWeekendModifier.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartmentFacturation.setModificationWeekendNonWorking(txtWeekendModifier.getText());
			}
		});

		// The selected index picks the stored code by position. For example, choosing the third
		// entry stores TYPE_DEPARTMENT_CODE[2].
		cmbTypeDepartment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				isModify = true;
				currentDepartmentFacturation.setTypeDepartment(DepartmentFacturation.TYPE_DEPARTMENT_CODE[cmbTypeDepartment.getSelectionIndex()]);
			}
		});

		// Layout: the code label and field are at the top, with the field spanning 0 to 18%. Below
		// it, one row holds category (0 to 16%), group (18 to 33%), multiplication (35 to 50%),
		// weekend modifier (52 to 77%) and type (80 to 98%). Each label in that row attaches under
		// the code field, and each input attaches under its own label.
		FormData data = new FormData();

		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblCodeDepartement.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCodeDepartement.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(18);
		txtCodeDepartement.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDepartement.getControl());
		data.left = new FormAttachment(0);
		lblCategory.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCategory.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(16);
		txtCategory.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDepartement.getControl());
		data.left = new FormAttachment(18);
		lblGroup.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblGroup.getControl());
		data.left = new FormAttachment(18);
		data.right = new FormAttachment(33);
		txtGroup.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDepartement.getControl());
		data.left = new FormAttachment(35);
		lblMultiplication.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMultiplication.getControl());
		data.left = new FormAttachment(35);
		data.right = new FormAttachment(50);
		txtMultiplication.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDepartement.getControl());
		data.left = new FormAttachment(52);
		lblWeekendModifier.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblWeekendModifier.getControl());
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(77);
		txtWeekendModifier.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDepartement.getControl());
		data.left = new FormAttachment(80);
		lblTypeDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTypeDepartment.getControl());
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(98);
		cmbTypeDepartment.setLayoutData(data);

		// The three 150-pixel buttons sit side by side under the category field, the leftmost
		// input of the second row.
		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);

		// Runs after all children exist, so FormToolkit.adapt applies the toolkit's form look to
		// the finished edit composite.
		toolkit.adapt(parent);
	}

	/**
	 * Hooks that subclasses must supply. Saving, validation, list filling, error text and dirty
	 * state all live there.
	 */
	protected abstract void setDepartmentFacturationDirty(boolean dirty, boolean changed);

	protected abstract void doSaveDepartmentFacturation();

	public abstract void fillDepartmentFacturationList();

	protected abstract boolean validDepartmentFacturation();

	protected abstract String getErrors();

	/**
	 * @return the isModify
	 */
	public boolean isModify() {
		// True once any edit listener has fired since the flag was last cleared.
		return isModify;
	}

	/**
	 * @param isModify the isModify to set
	 */
	public void setModify(final boolean isModify) {
		// Lets the flag be cleared after values are put into the fields, because filling them
		// through setText also sets it.
		this.isModify = isModify;
	}
}
