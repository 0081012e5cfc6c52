/*
 * Provides an employee search panel with a single text field. search() passes the typed text to
 * the employee DAO and turns each match into a labelled item. When the referenced control is an
 * employee list, search() also fills that list and selectionDone() opens the chosen employee's
 * editor. Otherwise selectionDone() writes the employee's number into the referenced masked text
 * field. In both cases the choice is saved as last used under id 10, the same value getSearchId()
 * returns, and the view closes. createMyControl() creates txtName, so it must run before
 * setFocus() is called.
 */
package ca.ralvivio.dossier.person.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IEmployeeList;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Vue de recherche des employés
 */
public class EmployeeSearchView extends BaseSearchView {
	private static final String NOM = Messages.getString("EmployeeSearchView.NOM"); //$NON-NLS-1$
	protected MyLabel lblName;
	protected FormMaskedText txtName;

	protected void selectionDone(SearchItem item) {
		try {
			// An employee list first looks for its own tree element. If that element is found and
			// editable, its editor opens. If not, the multi-editor opens directly on the employee,
			// but only when both the current user's rights and the global preference allow it.
			if (getReferencedControl() instanceof IEmployeeList) {
				ITreeElements empElement = ((IEmployeeList) getReferencedControl()).getEmployee((Employee) item.getData());
				if (empElement != null && empElement.isEditRightOk()) {
					IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(empElement.getEditorInput(), empElement.getEditorClass());
					if (theEditor instanceof IBaseEditor) {
						IBaseEditor editor = (IBaseEditor) theEditor;
						editor.setElementToRefresh(empElement);
						if (empElement.getParent() == null)
							System.err.println("PARENT NULL !!!"); //$NON-NLS-1$
					}
				} else if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
					ControlsPlugin.getDefault().openEditor(((Employee) item.getData()), "ca.ralvivio.dossier.person.ui.PersonMultiEditor");//$NON-NLS-1$
			} else {
				// In this branch the referenced control is cast to FormMaskedText. A disposed
				// field is skipped, yet the usage is still saved and the view still closes.
				if (!((Control) getReferencedControl()).isDisposed()) {
					FormMaskedText txt = (FormMaskedText) getReferencedControl();
					txt.setText(((Employee) item.getData()).getNumber());
					txt.setFocus();
					// Signale la modification du champ à ses écouteurs
					txt.notifyListeners(SWT.Modify, new Event());
				}
			}
			// If anything above throws, the exception is logged, this step and close() are
			// skipped, and the view stays open.
			BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Employee) item.getData()).getId(), 10, DossierHibernatePlugin.getCurrentUser());
			close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);//$NON-NLS-1$
		}
	}

	public void setFocus() {
		txtName.setFocus();
	}

	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		lblName = new MyLabel(parent, NOM, SWT.NONE, toolkit);
		txtName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);
		txtName.addKeyListener(enterCtrlEnterListener);
		txtName.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblName.setLayoutData(data);
		data = new FormData();
		// The field sits just below the label and spans the whole width between the 0% and 100%
		// attachments.
		data.top = new FormAttachment(lblName.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtName.setLayoutData(data);
	}

	/**
	 * Recherche des employés selon le nom saisi
	 */
	@SuppressWarnings("unchecked")
	protected SearchItem[] search(boolean inLastUsed) {
		// The referenced list is cleared before querying. If the DAO throws, this empty array is
		// returned and the list stays empty.
		SearchItem[] search = new SearchItem[0];
		if (getReferencedControl() instanceof IEmployeeList)
			((IEmployeeList) getReferencedControl()).clear();
		try {
			List list = new ArrayList();
			list.addAll(BaseEmployeeDAO.getInstance().findFromViewInfo(txtName.getText(), inLastUsed));
			search = new SearchItem[list.size()];
			int i = 0;
			for (; i < list.size(); i++) {
				Employee employee = (Employee) list.get(i);
				if (getReferencedControl() instanceof IEmployeeList)
					((IEmployeeList) getReferencedControl()).addEmployee(employee);
				// The display text is last name, a space, first name, " : ", then the employee
				// number, for example "Last First : 123".
				search[i] = new SearchItem(this, employee, employee.getPerson().getLastName() + " " + employee.getPerson().getFirstName() + " : " + employee.getNumber());//$NON-NLS-1$ //$NON-NLS-2$
			}
			// count equals the list size. A count exactly equal to the configured return length is
			// reported as too much data. For example, with a limit of 50 and 50 rows the message
			// is MSG_TROP_DONNEES, with 0 rows it is MSG_AUCUNES_DONNEES, and otherwise the
			// message is cleared.
			int count = i;
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == count)
				setMessage(MSG_TROP_DONNEES);
			else if (count == 0)
				setMessage(MSG_AUCUNES_DONNEES);
			else
				setMessage("");
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);//$NON-NLS-1$
		}
		// This refresh runs even after a logged exception, so the list's views are refreshed on
		// failure as well.
		if (getReferencedControl() instanceof IEmployeeList)
			IntroPlugin.getDefault().refreshViews(((IEmployeeList) getReferencedControl()).getElementToRefresh());
		return search;
	}

	protected SearchItem[] searchWeb() {
		// This view has no web search and returns null rather than an array.
		return null;
	}

	protected int getSearchId() {
		return 10;
	}

	protected void createNew(Integer newType) {
		try {
			// A blank employee is given a blank person and opened in the multi-editor. No rights
			// are checked before opening.
			Person person = new Person();
			Employee employee = new Employee();
			employee.setPerson(person);
			ControlsPlugin.getDefault().openEditor(employee, "ca.ralvivio.dossier.person.ui.PersonMultiEditor");//$NON-NLS-1$
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);//$NON-NLS-1$
		}
	}

	/**
	 * This view sets no extra initial control values.
	 */
	protected void setMoreInitialControlValue() {

	}
}
