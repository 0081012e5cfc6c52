/*
 * Completes the employee form: it notifies registered edition listeners when the form turns dirty
 * or clean, shows a given employee in the inherited widgets, validates it and saves it.
 */
package ca.ralvivio.dossier.person.ui.employee;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EmployeeControl extends BaseEmployeeControl {

	private static final String PERSONNE_EMPLOYE = Messages.getString("EmployeeControl.PERSONNE_EMPLOYE"); //$NON-NLS-1$


	public EmployeeControl(Composite parent,final FormToolkit toolkit) {
		super(parent,toolkit);

	}

	/**
	 * Fire the event changed for the control.
	 * @param value
	 */
	protected void setDirty(boolean value, boolean isNew) {
		// Each registration is called once, in list order, and the second argument reaches the
		// listener as isNew.
		for(int i=0; i < lstListener.size(); i++) {
			((IEditionListener) lstListener.get(i)).editionStateChanged( value, isNew);
		}
	}
	public void addEditionListener(IEditionListener listener) {
		if(lstListener==null) lstListener=new ArrayList();
		lstListener.add(listener);
	}

	public void doSaveEmployee(){
		// Saves first, then reports clean, so listeners hear clean only after save returns
		// normally.
		currentEmployee.save();
		setEmployeeDirty(false,false);
	}

	public void showCurrentEmployee() {
		txtNumber.setText(currentEmployee.getNumber());
		cmbEmployeeType.select(currentEmployee.getType());
		// A null alias becomes an empty string before it is set.
		txtAliasSk.setText(StringUtils.defaultString(currentEmployee.getPerson().getAliasSk(),""));
	}

	protected void setEmployeeDirty(boolean value, boolean fireEdtionChanged) {
		setDirty(value,fireEdtionChanged);
	}

	public boolean validEmployee() {
		boolean valid= true;
		// Reset on each call, so getErrors reflects only the latest validation; before the first
		// call it returns null.
		szErrors= new String();

		MultiStatus m_status= currentEmployee.valid();
		if(!m_status.isOK()){
			szErrors= szErrors.concat(currentEmployee.getErrors());
			valid= false;
		}
		// On failure the heading goes first: errors "E" become the PERSONNE_EMPLOYE text, a
		// carriage return, then "E".
		if(!valid) szErrors= new StringBuilder(String.valueOf(PERSONNE_EMPLOYE)).append('\r').append(szErrors).toString();
		return valid;

	}
	public String getErrors(){
		return szErrors;
	}
	public void setCurrentEmployee(Employee emp){
		// Must come before the display call, because showCurrentEmployee reads this field and its
		// fills trigger write-back listeners that also use it.
		currentEmployee= emp;
		showCurrentEmployee();
	}
	public void setFirstFocus() {
		txtNumber.setFocus();
	}

}
