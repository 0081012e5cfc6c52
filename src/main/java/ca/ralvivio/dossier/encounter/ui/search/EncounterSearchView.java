/*
 * Searches encounters by date, reason, professional, patient and signature state, and ties the
 * results to an encounter list and the dossier views. createMyControl builds the filter form and
 * the signature radio group, whose selection sets chkSignvalue. search passes all filters to the
 * encounter-anchor DAO, loads each result into the referenced IEncounterList when there is one,
 * and returns labelled SearchItems. selectionDone opens the chosen encounter in its editor and
 * records it as last used. A click on a row in the result table also pushes that encounter's
 * patient to every open dossier view.
 */
package ca.ralvivio.dossier.encounter.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormRadio;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IEncounterList;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EncounterSearchView  extends BaseSearchView
{
	private static final String DATE = Messages.getString("EncounterSearchView.DATE"); //$NON-NLS-1$
	private static final String RAISON_CONSULTATION = Messages.getString("EncounterSearchView.RAISON_CONSULTATION"); //$NON-NLS-1$
	private static final String PROFESSIONNEL_NOM_PRENOM_NUMERO = Messages.getString("EncounterSearchView.PROFESSIONNEL_NOM_PRENOM_NUMERO"); //$NON-NLS-1$
	private static final String PATIENT_NOM_PRENOM_NUMERO = Messages.getString("EncounterSearchView.PATIENT_NOM_PRENOM_NUMERO"); //$NON-NLS-1$
	private static final String SIGNEE = Messages.getString("EncounterSearchView.SIGNEE"); //$NON-NLS-1$
	private static final String NON_SIGNEE = Messages.getString("EncounterSearchView.NON_SIGNEE"); //$NON-NLS-1$
	private static final String TOUS = Messages.getString("EncounterSearchView.TOUS"); //$NON-NLS-1$

	
	protected FormLabel lblDateEncounter;
	protected FormDateText txtDateEncounter;
	protected FormLabel lblReasonEncounter;
	protected FormMaskedText txtReasonEncounter;
	protected FormLabel lblProfEncounter;
	protected FormMaskedText txtProfEncounter;
	protected FormLabel lblPatientEncounter;
	protected FormMaskedText txtPatientEncounter;
	
	/**
	 * Signature filter passed to the DAO: 1 for signed, 2 for unsigned, 3 for all. The radio
	 * listener in createMyControl sets it, and it defaults to 3.
	 */
	protected int chkSignvalue;
	protected Button chkIsSign;
	protected Button chkIsUnSign;
	protected Button chkIsAll;

	/**
	 * Opens the encounter only when the referenced control is an encounter list that has a tree
	 * element for the anchor and that element grants edit rights. The last-used record and close
	 * run in all other cases too, unless an exception is thrown; then the exception is logged and
	 * the view stays open.
	 */
	protected void selectionDone(SearchItem item) 
	{
		try
		{
			if(getReferencedControl() instanceof IEncounterList)
			{
				//get the ITreeElements of the selected encounter
				ITreeElements encounterElement = ((IEncounterList)getReferencedControl()).getEncounterAnchor((EncounterAnchor)item.getData());
				if(encounterElement != null && encounterElement.isEditRightOk())
				{
					//now open it to display the content in an editor
					IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterElement.getEditorInput(), encounterElement.getEditorClass());
					// Editors that are not IBaseEditor are still opened but are not told which
					// element to refresh.
					if(theEditor instanceof IBaseEditor)
					{
						IBaseEditor editor = (IBaseEditor)theEditor;
						//warn the editor that current element should be refreshed
						editor.setElementToRefresh(encounterElement);
						if(encounterElement.getParent() == null)
						{
							System.err.println("PARENT NULL !!!"); //$NON-NLS-1$
						}
					}
				}
				
			}
			//save the encounter in the list to remember the last used
			BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((EncounterAnchor)item.getData()).getId(), 15, DossierHibernatePlugin.getCurrentUser());
			// Closing comes after the last-used save, so a save that throws leaves the view open.
			close();
		}
		catch (Exception e) 
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

	}

	public void setFocus() 
	{
		// Focus goes to the date field, the first filter in the form.
		txtDateEncounter.setFocus();
	}

	protected void createMyControl(Composite parent, FormToolkit toolkit) 
	{
	    FormLayout layout = new FormLayout();
	    layout.marginBottom = 5;
	    layout.marginHeight = 5;
	    layout.spacing = 5;
	    parent.setLayout(layout);
	    // Hides the New button, consistent with the empty createNew below.
	    setIsWithButtonNew(false);

		FormGroup grpChoice = new FormGroup(parent, SWT.NONE, toolkit);
		// The group reuses the parent's FormLayout, so the radio buttons inside it are placed with
		// FormData like the other fields.
		grpChoice.setLayout(layout);

		lblDateEncounter = new FormLabel(parent, DATE, SWT.NONE, toolkit);
		txtDateEncounter = new FormDateText(parent, toolkit);
		txtDateEncounter.addKeyListener(enterCtrlEnterListener);
		txtDateEncounter.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		lblReasonEncounter = new FormLabel(parent, RAISON_CONSULTATION, SWT.NONE, toolkit);
		txtReasonEncounter = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
		txtReasonEncounter.addKeyListener(enterCtrlEnterListener);
		txtReasonEncounter.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		lblProfEncounter = new FormLabel(parent, PROFESSIONNEL_NOM_PRENOM_NUMERO, SWT.NONE, toolkit);
		txtProfEncounter = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
		txtProfEncounter.addKeyListener(enterCtrlEnterListener);
		txtProfEncounter.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		lblPatientEncounter = new FormLabel(parent, PATIENT_NOM_PRENOM_NUMERO, SWT.NONE, toolkit);
		txtPatientEncounter = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
		txtPatientEncounter.addKeyListener(enterCtrlEnterListener);
		txtPatientEncounter.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		
        // SWT sends selection events both to the radio being cleared and to the one being set, so
        // the chain reads each button's current state instead of the event source; the value ends
        // as 1, 2 or 3 for whichever radio is now checked.
        SelectionAdapter btnSelect = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (chkIsSign.getSelection()) {
                    chkSignvalue = 1;
                }
                else if (chkIsUnSign.getSelection()) {
                    chkSignvalue = 2;
                }
                else if (chkIsAll.getSelection()) {
                    chkSignvalue = 3;
                }
            }
        };
		chkIsSign = new FormRadio(grpChoice, SIGNEE, SWT.RADIO, toolkit);
        chkIsSign.addSelectionListener(btnSelect);
		chkIsUnSign = new FormRadio(grpChoice, NON_SIGNEE, SWT.RADIO, toolkit);
        chkIsUnSign.addSelectionListener(btnSelect);
		chkIsAll = new FormRadio(grpChoice, TOUS, SWT.RADIO, toolkit);
        chkIsAll.addSelectionListener(btnSelect);
        // Checking "all" and setting 3 together keeps the stored value in step with the checked
        // radio before any click.
        chkIsAll.setSelection(true);
        chkSignvalue = 3;

		toolkit.adapt(grpChoice);

		// Only a plain selection reacts; default selection is ignored here, and the patient of the
		// selected encounter is sent to the dossier views.
		tblSearch.addSelectionListener(
				new SelectionListener()	{

					public void widgetDefaultSelected(SelectionEvent arg0) {
					}

					public void widgetSelected(SelectionEvent se) {
				      	// Only the first selected row is used; its anchor leads through the
				      	// encounter to its patient.
				      	Patient pt = ((EncounterAnchor)tblSearch.getSelection()[0].getData()).getEncounter().getPatient();
		                IWorkbenchPage page = ControlsPlugin.getActivePage();
		                if (page != null) {
		                	IViewReference[] iRef = page.getViewReferences();
		                	for(IViewReference reference : iRef)
		                	{
		                		// getView(false) does not create views that were never restored,
		                		// so those return null and fail the instanceof check.
		                		IViewPart part = reference.getView(false);
		                		if(part instanceof IDossierView)
		                		{
		                			ILstUnPatient view = ((IDossierView)part).getLstUnPatient();
		                			// Dossier views without a patient list are skipped.
		                			if (view != null)
		                			{
		                				view.setPatient(pt);
		                			}
		                		}
		                	}
		                }
					}
				});
		//Date
		FormData data = new FormData();
		// The date label and field sit at the top left, with the field ending at 50%; the reason
		// label and field go to its right up to 98%; the professional row, the patient row and the
		// radio group each stack at full width under the previous row.
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(2);
		lblDateEncounter.setLayoutData(data);
		//Date
		data = new FormData();
		data.top = new FormAttachment(lblDateEncounter);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(50);
		txtDateEncounter.setLayoutData(data);
		//Raison consultation
		data = new FormData();
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(txtDateEncounter);
		lblReasonEncounter.setLayoutData(data);
		//Raison consultation
		data = new FormData();
		data.top = new FormAttachment(lblDateEncounter);
		data.left = new FormAttachment(txtDateEncounter);
		data.right = new FormAttachment(98);
		txtReasonEncounter.setLayoutData(data);
		//Professionnel
		data = new FormData();
		data.top = new FormAttachment(txtDateEncounter);
		data.left = new FormAttachment(2);
		lblProfEncounter.setLayoutData(data);
		//Professionnel
		data = new FormData();
		data.top = new FormAttachment(lblProfEncounter);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtProfEncounter.setLayoutData(data);
		//Patient
		data = new FormData();
		data.top = new FormAttachment(txtProfEncounter);
		data.left = new FormAttachment(2);
		lblPatientEncounter.setLayoutData(data);
		//Patient
		data = new FormData();
		data.top = new FormAttachment(lblPatientEncounter);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtPatientEncounter.setLayoutData(data);
		//Choice
		data = new FormData();
		data.top = new FormAttachment(txtPatientEncounter);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		grpChoice.setLayoutData(data);
		//radio
		data = new FormData();
		// Inside the group the three radios share one row, each attached to the right of the
		// previous one.
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(2);
		chkIsSign.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(chkIsSign);
		chkIsUnSign.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(chkIsUnSign);
		chkIsAll.setLayoutData(data);
	}
	
	/**
	 * Rebuilds the results from the current filter values. The referenced encounter list is
	 * cleared first so it holds only this search's anchors; then each anchor is added to it and
	 * wrapped in a SearchItem labelled date : patient name : reason.
	 */
	protected SearchItem[] search(boolean inLastUsed) 
	{
		SearchItem[] search = new SearchItem[0];
		if(getReferencedControl() instanceof IEncounterList)
		{
			((IEncounterList)getReferencedControl()).clear();
		}
		try
		{
			List lst = new ArrayList();
			// The DAO receives the current user, every filter value and the signature code, with
			// inLastUsed passed through unchanged.
			lst.addAll(BaseEncounterAnchorDAO.getInstance().findFromViewInfo(DossierHibernatePlugin.getCurrentUser(), txtProfEncounter.getText(), txtPatientEncounter.getText(), txtReasonEncounter.getText(), txtDateEncounter.getDate(), chkSignvalue, inLastUsed));
			search =new SearchItem[lst.size()];
			int i=0;
			for(;i < lst.size(); i++)
			{
				EncounterAnchor encounterAnchor = (EncounterAnchor)lst.get(i);
				if(getReferencedControl() instanceof IEncounterList)
				{
					((IEncounterList)getReferencedControl()).addEncounterAnchor(encounterAnchor);
				}
				search[i] = new SearchItem(this, encounterAnchor, DateUtil.dtoc(encounterAnchor.getEncounter().getDate())+" : "+encounterAnchor.getEncounter().getPatient().getName()+" : "+encounterAnchor.getEncounter().getReason()); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
			}
			// The message compares the count with the global return-list length: with a length of
			// 50, 50 results show MSG_TROP_DONNEES, 0 results show MSG_AUCUNES_DONNEES, and 12
			// results clear the message; a length of 0 with no results takes the first branch.
			final int iForThread = i;
		    if(DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == iForThread)
			{
				setMessage(MSG_TROP_DONNEES);
			}
			else if(iForThread == 0)
			{
				setMessage(MSG_AUCUNES_DONNEES);
			}
			else
			{
				setMessage(""); //$NON-NLS-1$
			}
		}
		catch (Exception e) 
		{
			// If the query itself throws, the error is logged and the empty array created at the
			// start is returned.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		//refresh the views like encounter view
		if(getReferencedControl() instanceof IEncounterList)
		{
			// The refresh sits outside the try block, so the referenced views are refreshed even
			// after a failure.
			IntroPlugin.getDefault().refreshViews(((IEncounterList)getReferencedControl()).getElementToRefresh());
		}
		return search;
	}

	protected void createNew(Integer newType) {
	}

	protected SearchItem[] searchWeb() {
		return null;
	}

	protected int getSearchId() {
		return 5;
	}

}
