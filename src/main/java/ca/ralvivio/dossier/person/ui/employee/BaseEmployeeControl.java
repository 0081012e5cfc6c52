/*
 * Builds the shared employee edit form: a masked employee-number field, a read-only type combo and
 * a secure-key alias text, laid out with a FormLayout on the composite itself. Each of the three
 * widgets gets two listeners. One reports the form as dirty through the abstract setEmployeeDirty,
 * and the other copies the edited value straight into currentEmployee. Subclasses supply the
 * employee, show it, validate it, save it and report errors through the abstract methods, and they
 * keep their edition listeners in lstListener.
 */
package ca.ralvivio.dossier.person.ui.employee;

import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseEmployeeControl extends Composite {
	private static final String NUMERO_EMPLOYE = Messages.getString("BaseEmployeeControl.NUMERO_EMPLOYE"); //$NON-NLS-1$
	private static final String TYPE_EMPLOYE = Messages.getString("TYPE_EMPLOYE"); //$NON-NLS-1$

	public static final int  STANDARD_TEXT_LIMIT = 100;


	/**
	 * Holds the edition listeners a subclass notifies; it starts as an empty list rather than
	 * null.
	 */
	protected ArrayList lstListener=new ArrayList();

	// EmployeeType
	protected MyLabel lblNumber;
	public FormMaskedText txtNumber;
	
	protected MyLabel lblEmployeeType;
	protected FormCombo cmbEmployeeType;

	protected MyLabel lblAliasSk;
	protected MyText txtAliasSk;
	
	/**
	 * The employee that every write-back listener edits; it must be set before any of the three
	 * widgets changes, because those listeners use it on each modify or selection event.
	 */
	protected Employee currentEmployee;
	protected String szErrors;
	
	/**
	 * @wbp.parser.constructor
	 */
	public BaseEmployeeControl(Composite parent,final FormToolkit toolkit) {

		super(parent,SWT.NONE);
		// Builds all widgets on this composite itself, so they already exist when a subclass
		// constructor continues after super returns.
		createMyControl(this,toolkit);
	}
	public void createMyControl(Composite parent,final FormToolkit toolkit) {

		FormLayout layout;
		FormData data;
		// marginHeight pads both top and bottom, and spacing is the gap FormLayout leaves between
		// attached widgets.
		layout= new FormLayout();
		layout.marginBottom=5;
		layout.marginHeight=5;
		layout.spacing=5;
		parent.setLayout(layout);

		lblNumber = new MyLabel(parent, NUMERO_EMPLOYE, SWT.NULL,toolkit);
		txtNumber = new FormMaskedText(parent, toolkit,MyMaskedText.toLength('!',10),6,16);

		lblEmployeeType = new MyLabel(parent, TYPE_EMPLOYE, SWT.NULL,toolkit);
		cmbEmployeeType = new FormCombo(parent, SWT.READ_ONLY,toolkit);
		// Item positions double as type codes: the selection index is stored as the employee's
		// type, and showCurrentEmployee selects the item whose index equals the type.
		cmbEmployeeType.setItems(Employee.EMPLOYEE_TYPE_TEXT);

		lblAliasSk = new MyLabel(parent, "Alias 'Secure Key'", SWT.NULL,toolkit);
		txtAliasSk = new MyText(parent, toolkit);
		
		ModifyListener modif= new ModifyListener(){
			public void modifyText(ModifyEvent e){
				//Modification sans changement lorsque non focus.
				if(((Control)e.widget).isFocusControl()){
					setEmployeeDirty(true,false);
				}
			}
		};
		SelectionListener modifCombo= new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				setEmployeeDirty(true,false);
			}
		};

		txtNumber.addModifyListener(modif);
		// Runs on every change, focused or not, so even a programmatic setText writes the trimmed
		// number back into currentEmployee.
		txtNumber.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				currentEmployee.setNumber(txtNumber.getText().trim());
			}
		});
		cmbEmployeeType.addSelectionListener(modifCombo);
		cmbEmployeeType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				// Stores the position of the picked item as the type code; the combo is read-only,
				// so the value always comes from the fixed item list.
				currentEmployee.setType(new Integer(cmbEmployeeType.getSelectionIndex()));
			}
		});

		txtAliasSk.addModifyListener(modif);
		txtAliasSk.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				currentEmployee.getPerson().setAliasSk(txtAliasSk.getText().trim());
			}
		});

		// Both labels sit on the top row, the number label at the left edge and the type label at
		// 22% of the width. Their inputs go below them, with the number field spanning 0–16% and
		// the combo 22–56%. The alias label and a 0–56% text follow under the number field.
		data= new FormData();
		data.top= new FormAttachment(0);
		data.left= new FormAttachment(0);
		lblNumber.setLayoutData(data);

		data= new FormData();
		// Attached under the type label rather than its own, which gives the same row because both
		// labels start at the top.
		data.top= new FormAttachment(lblEmployeeType.getControl());
		data.left= new FormAttachment(0);
		data.right= new FormAttachment(16);
		txtNumber.getControl().setLayoutData(data);

		data= new FormData();
		data.top= new FormAttachment(0);
		data.left= new FormAttachment(22);
		lblEmployeeType.setLayoutData(data);

		data= new FormData();
		data.top= new FormAttachment(lblEmployeeType.getControl());
		data.left= new FormAttachment(22);
		data.right= new FormAttachment(56);
		cmbEmployeeType.setLayoutData(data);

		data= new FormData();
		data.top= new FormAttachment(txtNumber.getControl());
		data.left= new FormAttachment(0);
		lblAliasSk.setLayoutData(data);

		data= new FormData();
		data.top= new FormAttachment(lblAliasSk.getControl());
		data.left= new FormAttachment(0);
		data.right= new FormAttachment(56);
		txtAliasSk.getControl().setLayoutData(data);


		// Gives this composite the toolkit's form colours.
		toolkit.adapt(this);


	}
	/**
	 * The widget listeners always pass false as the second argument; EmployeeControl forwards it
	 * to edition listeners as their isNew flag.
	 */
	protected abstract void setEmployeeDirty(boolean value, boolean fireEdtionChanged);
	public abstract void showCurrentEmployee();
	public abstract void doSaveEmployee();
	public abstract boolean validEmployee();
	public abstract String getErrors();



}
