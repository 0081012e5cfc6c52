/*
 * Provides a search view that finds departments by typed name and hands the chosen one back to
 * whichever control opened the view. search() first derives the pharmacy filter from that
 * referenced control, queries BaseDepartmentDAO, fills the facility list when the control is an
 * IHealthCareFacilityList, and builds labelled SearchItems plus a status message. selectionDone()
 * then routes the picked department to the control by opening a facility editor, filling a label
 * or filling a search text. It also records a last-used entry using the isPharmacy value left by
 * the latest search(), so search must run before a selection is handled.
 */
package ca.ralvivio.dossier.facility.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.IHealthCareFacilityList;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;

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

public class FacilitySearchView extends BaseSearchView {
    /**
     * Label text for the name field; if the key is absent from the bundle, Messages returns the
     * key wrapped in '!' marks.
     */
    private final static String ETABL_DEPART = Messages.getString("FacilitySearchView.ETABL_DEPART"); //$NON-NLS-1$

    protected MyLabel lblNameEtablissement;

    protected FormMaskedText txtNameEtablissement;

    // 0 = unspecified, 1 = pharmacy, 2 = not a pharmacy
    private int isPharmacy;

    /**
     * Handles a picked result by the referenced control's type; only when nothing throws is the
     * last-used entry written and the view closed, otherwise the error is only logged and the view
     * stays open.
     */
    protected void selectionDone(SearchItem item) {
        try {
            // warning -> this is the FACILITY (HealthCareFacility) search screen,
            // so the facility should be returned, but in some cases a department
            // is returned instead
            if (getReferencedControl() instanceof IHealthCareFacilityList) {
                // The list node for the picked item's facility, found through the Department's
                // facility or, for other data, the DepartmentFacturation's facility.
                ITreeElements facilityElement;
                if (item.getData() instanceof Department){
                    facilityElement = ((IHealthCareFacilityList) getReferencedControl()).getHealthCareFacility(((Department) item.getData()).getHealthCareFacility());
                }else {
                    facilityElement = ((IHealthCareFacilityList) getReferencedControl()).getHealthCareFacility(((DepartmentFacturation) item.getData()).getFacility());
                }
                // With a known node and edit rights, the editor is opened from the node's own
                // input and class; otherwise FacilityEditor is opened directly on the facility
                // entity.
                if (facilityElement != null && facilityElement.isEditRightOk()) {
                    IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(facilityElement.getEditorInput(), facilityElement.getEditorClass());
                    if (theEditor instanceof IBaseEditor) {
                            IBaseEditor editor = (IBaseEditor) theEditor;
                            // Links the editor to the tree node so that node can be refreshed from
                            // the editor.
                            editor.setElementToRefresh(facilityElement);
                            if (facilityElement.getParent()==null){
                                System.err.println("PARENT NULL !!!");
                            }
                    }
                } else {
                    if (item.getData() instanceof Department){
                        ControlsPlugin.getDefault().openEditor(((Department) item.getData()).getHealthCareFacility(), "ca.ralvivio.dossier.facility.ui.FacilityEditor");//$NON-NLS-1$
                    }else{
                        ControlsPlugin.getDefault().openEditor(((DepartmentFacturation) item.getData()).getFacility(), "ca.ralvivio.dossier.facility.ui.FacilityEditor");//$NON-NLS-1$
                    }
                }

            } else if (getReferencedControl() instanceof MyLabel) {
                // The department is kept under the "Dep" data key, and a synthetic FocusIn lets
                // the label's listeners react as if the user had entered it.
                MyLabel lbl = (MyLabel) getReferencedControl();
                lbl.setText(((Department) item.getData()).getCompleteName());
                lbl.setData("Dep", item.getData()); //$NON-NLS-1$
                lbl.myLabel.notifyListeners(SWT.FocusIn, new Event());
            } else if (!((Control) getReferencedControl()).isDisposed()&& getReferencedControl() instanceof MySearchText) {
                MySearchText txt = (MySearchText) getReferencedControl();
                txt.setText(((Department) item.getData()).getCompleteName());
                txt.setData((Department) item.getData());
                txt.setFocus();
                // A department without an id is saved before the Modify event fires, so listeners
                // and the last-used record below see a persisted id.
                if (((Department) item.getData()).getId() == null) {
                    ((Department) item.getData()).save();
                }
                txt.notifyListeners(SWT.Modify, new Event());
            }
                // Uses the filter set by the latest search(): 1 records id 8, while 2 or 0 record
                // id 13.
                if (isPharmacy == 1) {
                    BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Department) item.getData()).getId(), 8, DossierHibernatePlugin.getCurrentUser());
                } else {
                    BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Department) item.getData()).getId(), 13, DossierHibernatePlugin.getCurrentUser());
                }

            close();
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    public void setFocus() {
        txtNameEtablissement.setFocus();
    }

    /**
     * Lays the label at the top-left and the text field directly below it, stretched from the left
     * edge (0%) to the right edge (100%).
     */
    protected void createMyControl(final Composite parent, FormToolkit toolkit) {

        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        parent.setLayout(layout);

        setIsWithButtonNew(true);

        lblNameEtablissement = new MyLabel(parent, ETABL_DEPART, SWT.NONE, toolkit);

        // Input mask made of 95 '!' characters.
        this.txtNameEtablissement = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);
        // Shares the base view's Enter/Ctrl+Enter key listener, which the tooltip describes.
        txtNameEtablissement.addKeyListener(this.enterCtrlEnterListener);
        txtNameEtablissement.setToolTipText(BaseSearchView.ENTER_CTRL_ENTER_TOOLTIP);

        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        lblNameEtablissement.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblNameEtablissement.getControl());
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        txtNameEtablissement.setLayoutData(data);

    }

    protected SearchItem[] search(boolean inLastUsed) {

        // Reset on every call so a filter from an earlier control or search never carries over.
        isPharmacy = 0;

        SearchItem[] search = new SearchItem[0];
        if (getReferencedControl() instanceof IHealthCareFacilityList) {
            ((IHealthCareFacilityList) getReferencedControl()).clear();
            if (((IHealthCareFacilityList) getReferencedControl()).isDrugStore()) {
                isPharmacy = 1;
            } else {
                isPharmacy = 2;
            }
        } else if (getReferencedControl() instanceof MyLabel) {
            // Only the exact data markers "isPharmacy" and "isNotPharmacy" set a filter; any other
            // value leaves 0, meaning unspecified.
            if ("isPharmacy".equals(((MyLabel) getReferencedControl()).getData())) {
                isPharmacy = 1;
            } else if ("isNotPharmacy".equals(((MyLabel) getReferencedControl()).getData())) {
                isPharmacy = 2;
            }
        } else if (((Control) getReferencedControl()).getData() != null) {
            if (((Control) getReferencedControl()).getData().equals("isPharmacy")) {
                isPharmacy = 1;
            } else if (((Control) getReferencedControl()).getData().equals("isNotPharmacy")) {
                isPharmacy = 2;
            }
        }

        try {
            List<Department> lst = new ArrayList<Department>();
            // Query by typed name, pharmacy filter and whether to look only in last-used entries.
            lst.addAll(BaseDepartmentDAO.getInstance().findWithName(txtNameEtablissement.getText(), isPharmacy, inLastUsed));
            search = new SearchItem[lst.size()];
            int i;
            for (i = 0; i < lst.size(); i++) {
                Department department = lst.get(i);
                if (getReferencedControl() instanceof IHealthCareFacilityList) {
                    // Each facility is added once; two departments of the same facility add it on
                    // the first and find it on the second.
                    if(((IHealthCareFacilityList)getReferencedControl()).getHealthCareFacility(department.getHealthCareFacility()) == null){
                        ((IHealthCareFacilityList)getReferencedControl()).addHealthCareFacility(department.getHealthCareFacility());
                    }
                }

                if (isPharmacy == 1) {  //Case of pharmacy, tree of pharmacy does not show the pharmacy, only the facility
                    search[i] = new SearchItem(this, department, department.getHealthCareFacility().getName());
                } else {
                    search[i] = new SearchItem(this, department, department.getCompleteName());
                }


            }

            final int iForThread = i;

            // If the result count equals the configured return-list length (say 50 of 50), the
            // too-much-data message is shown; 0 gives the no-data message; any other count clears
            // the message.
            if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == iForThread) {
                setMessage(BaseSearchView.MSG_TROP_DONNEES);
            } else if (iForThread == 0) {
                setMessage(BaseSearchView.MSG_AUCUNES_DONNEES);
            } else {
                setMessage(""); //$NON-NLS-1$
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        // Views are refreshed only after the facility list has been refilled.
        if (getReferencedControl() instanceof IHealthCareFacilityList) {
            IntroPlugin.getDefault().refreshViews(((IHealthCareFacilityList)getReferencedControl()).getElementToRefresh());
        }


        return search;

    }

    /**
     * newType is not used; a blank HealthCareFacility is always opened in FacilityEditor.
     */
    protected void createNew(Integer newType) {
        try {
            HealthCareFacility healthCareFacility = new HealthCareFacility();
            ControlsPlugin.getDefault().openEditor(healthCareFacility, "ca.ralvivio.dossier.facility.ui.FacilityEditor");//$NON-NLS-1$
        } catch (PartInitException e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    //there is no search on web for facility
    protected SearchItem[] searchWeb() {
        SearchItem[] search = new SearchItem[0];

        return search;
    }

    /**
     * Returns 8 unless the control is an IHealthCareFacilityList that is not a drug store, which
     * gives 13; labels and search texts always get 8 here.
     */
    protected int getSearchId() {
        int searchid = 8;
        if (getReferencedControl() instanceof IHealthCareFacilityList) {
            if (!((IHealthCareFacilityList) getReferencedControl()).isDrugStore()) {
                searchid = 13;
            }
        }
        return searchid;
    }

    @Override
    protected void setMoreInitialControlValue() {
    }
}
