/*
 * Search view that finds DepartmentFacturation records either by numeric code or by name, and
 * lists them as "code : complete name" items. When one is picked, selectionDone saves any unsaved
 * facility and department and writes the choice into the control that opened the search. It then
 * closes the view and records the pick as last used under search id 7. After each search, a status
 * message compares the hit count with the global return-list length.
 */
package ca.ralvivio.dossier.facility.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.ISearchText;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DepartmentFacturationSearchView extends BaseSearchView {

	private static final String NOM_OU_CODE_DU_DEPARTEMENT = Messages.getString("DepartmentFacturationSearchView.NOM_OU_CODE_DU_DEPARTEMENT"); //$NON-NLS-1$
	protected void selectionDone(SearchItem data) {
		try {
			DepartmentFacturation department = (DepartmentFacturation)data.getData();
			
			// A facility without an id is saved first. A Department flagged isFirst 1 and named
			// after the facility is then created for it, before the DepartmentFacturation itself
			// is saved.
			if (department.getFacility().getId() == null) {
				department.getFacility().save();
				Department dep = new Department();
				dep.setHealthCareFacility(department.getFacility());
				dep.setIsFirst(new Integer(1));
				dep.setName(department.getFacility().getName());
				dep.save();
			}
			// This save must come before the last-used call at the end, because that call reads
			// the department's id.
			if (department.getId() == null) {
				department.save();
			}
			// Search-text targets get the code, are refreshed and receive a synthetic Modify
			// event, so their own listeners react as if the user had typed it.
			if (getReferencedControl() instanceof ISearchText) {
				if (!((ISearchText)getReferencedControl()).getCText().isDisposed()) {
					((ISearchText)getReferencedControl()).getCText().setText(department.getCode());
					((ISearchText)getReferencedControl()).refresh();
					((ISearchText)getReferencedControl()).getCText().notifyListeners(SWT.Modify, new Event());
					((ISearchText)getReferencedControl()).getCText().setFocus();
				}
				close();
			} else if (getReferencedControl() instanceof MyLabel) {
				// Label targets show the name rather than the code and keep the department object
				// as data.
				MyLabel lbl = (MyLabel) getReferencedControl();
				if (!lbl.isDisposed()) {
					lbl.setText(department.getName());
					lbl.setData(department);
				}
				close();
			} else if (!((Control)getReferencedControl()).isDisposed()) {
				// Any other live control is handled here: a MySearchText receives the department
				// through its callback plus a Modify event. If that control is already disposed,
				// the view stays open.
				if (getReferencedControl() instanceof MySearchText) {
					MySearchText txt = (MySearchText) getReferencedControl();
					txt.callback(department);
					txt.setFocus();
					txt.setData(department);	
					txt.notifyListeners(SWT.Modify, new Event());
				} else if (getReferencedControl() instanceof MyLabel) {
					MyLabel txt = (MyLabel) getReferencedControl();
					txt.setText(department.getCode());
					txt.setData(department);
				}
				close();
			}
			// Records the choice under id 7, the value that getSearchId returns.
			BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((DepartmentFacturation)data.getData()).getId(), 7, DossierHibernatePlugin.getCurrentUser());
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
	}
    
    public void setFocus() {
    	txtNameDepartment.setFocus();
    }

	protected MyLabel lblNameDepartment;
	protected FormMaskedText txtNameDepartment;

	
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
	

		// Turns off the base view's New button before the controls are built.
		setIsWithButtonNew(false);

		lblNameDepartment = new MyLabel(parent, NOM_OU_CODE_DU_DEPARTEMENT,
				SWT.NONE, toolkit);

		txtNameDepartment = new FormMaskedText(parent, toolkit, MyMaskedText
				.toLength('!', 95), 16, 8);

		// Enter and Ctrl+Enter handling comes from the base view's shared listener, and the
		// matching tooltip describes it.
		txtNameDepartment.addKeyListener(enterCtrlEnterListener);
		txtNameDepartment.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		
		
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblNameDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNameDepartment.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtNameDepartment.setLayoutData(data);
		
		setTabList();
	}
    



	/**
	 * Recherche sur internet 
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#searchWeb()
	 */
	protected SearchItem[] searchWeb() {
		return null;
	}	


	private void setTabList() {
		
	}
    
    
	
	protected SearchItem[] search(boolean inLastUsed) {
		SearchItem[] search = new SearchItem[0];
		try {
			List<DepartmentFacturation> lst = new ArrayList();
			String codeToSearch = ""; //$NON-NLS-1$
			String departNom = ""; //$NON-NLS-1$
			
			// A single all-digit token is a code search with an empty name; for example, "4021"
			// gives code "4021" and name "". Anything else, such as "soins 2", searches the whole
			// text as a name with an empty code. Empty input splits into one empty token, which
			// isNumeric accepts, so both criteria end up empty.
			String[] szDescSplit = txtNameDepartment.getText().split(" "); //$NON-NLS-1$
			if (szDescSplit.length == 1 && StringUtils.isNumeric(szDescSplit[0])) {
				codeToSearch = szDescSplit[0];
				departNom = ""; //$NON-NLS-1$
			} else {
				departNom = txtNameDepartment.getText();
			}
			
			lst.addAll(BaseDepartmentFacturationDAO.getInstance().findWithName(codeToSearch, departNom, inLastUsed));
			
			search = new SearchItem[lst.size()];
						
			int i = 0;
			for (i=0;i < lst.size(); i++) {
				DepartmentFacturation department = lst.get(i);
				search[i] = new SearchItem(this, department,department.getCode() + " : " + department.getCompleteName()); //$NON-NLS-1$
			}
			// After the loop, i equals lst.size(), the number of items built.
			final int iForThread = i;
			
			
			// A count equal to the configured return-list length is treated as a capped result and
			// shows the too-much-data message. A count of zero shows the no-data message, and any
			// other count clears the message.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == iForThread) {
				setMessage(MSG_TROP_DONNEES);
			} else if (iForThread == 0) {
				setMessage(MSG_AUCUNES_DONNEES);
			} else {
				setMessage(""); //$NON-NLS-1$
			}

		} catch (Exception e) {
			// The error is logged and the array built so far is returned; it is the empty default
			// if the failure came before allocation.
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
		return search;
	}

	protected void setMoreInitialControlValue() {
		
	}

	/**
	 * departmentType is not used; a blank HealthCareFacility opens in the facility editor.
	 */
	protected void createNew(Integer departmentType) {
		try {
			HealthCareFacility facility = new HealthCareFacility();
			ControlsPlugin.getDefault().openEditor(facility, "ca.ralvivio.dossier.facility.ui.FacilityEditor"); //$NON-NLS-1$
		} catch (PartInitException e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
	}
	
	protected int getSearchId() {
		// The same id that selectionDone passes to saveOrUpdateLastUsed.
		return 7;
	}

}
