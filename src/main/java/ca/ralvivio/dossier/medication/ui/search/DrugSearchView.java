/*
 * Shows a search panel for picking a drug. It first searches the local database, and it searches a
 * remote drug service when nothing local matches or a therapeutic class is entered; each remote
 * result is matched by upper-cased name to stored Drug, BaseDrug and DrugStrength records, or new
 * unsaved ones are built. createMyControl builds the fields and, only with the therapeutic advisor
 * right, the class field and the documentation and price-comparison checkboxes. search and
 * searchWeb fill the result list, and selectionDone acts on the chosen drug according to the kind
 * of control the view was opened for. The static getHtmlDocumentation flag is shared by all
 * instances and is cleared when a panel is disposed.
 */
package ca.ralvivio.dossier.medication.ui.search;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.DisclaimerDialog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.MedicationUiPlugin;
import ca.ralvivio.dossier.medication.ui.PrescriptionEditorControl;
import ca.ralvivio.dossier.medication.ui.documentation.DrugList;
import ca.ralvivio.dossier.web.client.IDrugSearch;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugStrengthItem;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Search view whose search id is 9, the same type number passed when recording last used drugs in
 * selectionDone.
 */
public class DrugSearchView extends BaseSearchView {
	private static final String OBTENIR_LA_DOCUMENTATION = Messages.getString("DrugSearchView.OBTENIR_LA_DOCUMENTATION"); //$NON-NLS-1$
	private static final String COMPARAISON_DE_PRIX = Messages.getString("DrugSearchView.COMPARAISON_DE_PRIX"); //$NON-NLS-1$
	private static final String AVIS_IMPORTANT = Messages.getString("DrugSearchView.AVIS_IMPORTANT"); //$NON-NLS-1$
	private static final String INCONNU = Messages.getString("DrugSearchView.INCONNU"); //$NON-NLS-1$
	private static final String AVIS = Messages.getString("DrugSearchView.AVIS"); //$NON-NLS-1$
	/**
	 * Read once in createMyControl: when true, the documentation checkbox is hidden but selected.
	 * It is shared by all instances and reset to false when a panel is disposed.
	 */
	static boolean getHtmlDocumentation = false;
	/**
	 * Set to true in searchWeb when the user declines the drug disclaimer, which makes that call
	 * return an empty result array.
	 */
	protected boolean shouldReturn = false;
	
	@Override
	protected void selectionDone(SearchItem item) {
		boolean close = true;
		try {
			
		if (!(getReferencedControl() instanceof Control)) {
			Drug drug = (Drug)item.getData();
			// Drugs built from remote results have a null id until picked, so the record is saved
			// only at selection time.
			if (drug.getId() == null) {
				drug.save();
			}

			// Every strength in the list is saved, including ones that already exist in the
			// database.
			for (int i = 0; i < drug.getListStrength().size(); i++) {
				DrugStrength strength = drug.getListStrength().get(i);
				strength.save();
			}
			// With no internet connection the view stays open. With a connection but without the
			// advisor right it closes without running the lookups.
			if (LibPlugin.checkInternetConnection()) {
				if(DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
						if (chkGetHtml.getSelection()) {
							MedicationUiPlugin.getDocumentation(drug,true,true,true,true);
						}
						if (chkPriceComparison.getSelection()) {
							doPriceComparaison(drug.getBaseDrug());
						}
				}
			} else {
				close = false;
			}
		} else {
			// A disposed control receives nothing and records no last used entry, but the view
			// still closes.
			if (!((Control)getReferencedControl()).isDisposed()) {
				// The group carries its child widgets as data under the keys read below. The
				// prescription editor may be absent, while both text widgets are assumed to be
				// present.
				if (getReferencedControl() instanceof FormGroup) {
					Drug drug = (Drug)item.getData();
					FormGroup grpDrug = (FormGroup)getReferencedControl();
					FormSearchText txtBaseDrugName = (FormSearchText)grpDrug.getData("txtBaseDrugName"); //$NON-NLS-1$
					CompletionCombo cmbDrugName = (CompletionCombo)grpDrug.getData("cmbDrugName"); //$NON-NLS-1$
					PrescriptionEditorControl prescriptionEditor = (PrescriptionEditorControl)grpDrug.getData("prescriptionEditor"); //$NON-NLS-1$
					if (drug.getId() == null) {
						drug.save();
					}
					for (int i = 0; i < drug.getListStrength().size(); i++) {
						DrugStrength strength = drug.getListStrength().get(i);
						strength.save();
					}
					if (prescriptionEditor != null) {
						prescriptionEditor.fillStrengthCombo(drug.getListStrength());
					}
					txtBaseDrugName.setText(drug.getBaseDrug().getName());
					cmbDrugName.setText(drug.getName());
					txtBaseDrugName.setFocus();
					if (DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
						if (chkPriceComparison.getSelection() || chkGetHtml.getSelection()) {
							// Unlike the standalone path, a missing connection here only skips the
							// lookups and still lets the view close.
							if (LibPlugin.checkInternetConnection()) {
								{
									if (chkGetHtml.getSelection()) {
										MedicationUiPlugin.getDocumentation(drug,true,true,true,true);
									}
									if (chkPriceComparison.getSelection()) {
										doPriceComparaison(drug.getBaseDrug());
									}
								}
							}
						}
					}

				} else if (getReferencedControl() instanceof FormLabel) {
					Drug drug = (Drug)item.getData();
					FormLabel text = (FormLabel)getReferencedControl();
					text.setText(drug.getBaseDrug().getText());
					text.setData(drug.getBaseDrug());
					if (drug.getId() == null) {
						drug.save();
					}
					text.notifyListeners(SWT.FocusOut, new Event());
				}
				// Runs for every live Control, and uses 9 to match getSearchId when storing the
				// drug as last used for the current user.
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Drug)item.getData()).getId(),9,DossierHibernatePlugin.getCurrentUser());
			}
		}
		} catch (Exception ex) {
			LibPlugin.log("Erreur", ex); //$NON-NLS-1$
		}
		if (close) {
			close();
		}
	}
	
	@Override
	public void setFocus() {
		// A non-empty default text has already triggered a search in createMyControl, so focus
		// goes to the result table instead of the name field.
		if (defaultText.length() > 0) {
			tblSearch.setFocus();
		} else {
			txtDrug.setFocus();
		}
	}

	private static final String NOM = Messages.getString("DrugSearchView.NOM"); //$NON-NLS-1$
	private static final String THERAP_CLASS = Messages.getString("DrugSearchView.THERAP_CLASS"); //$NON-NLS-1$
	protected FormLabel lblDrug;
	protected FormMaskedText txtDrug;
	protected FormLabel lblTherapeuticClass;
	protected FormMaskedText txtTherapeuticClass;
	/**
	 * Both checkboxes are read in selectionDone to decide whether documentation and price
	 * comparison are fetched after a pick.
	 */
	protected FormButton chkGetHtml;
	protected FormButton chkPriceComparison;
	private FormButton btnTherapeuticClass;
	
	
	/**
	 * Static remote lookup by base drug name. Each returned item is merged into a stored or new
	 * Drug, with price, format, form and insurability values copied when they are not null. The
	 * matching BaseDrug and any missing strengths are attached, every drug is added to a DrugList,
	 * and that list is opened in the drug info editor. It does nothing when offline, logs any
	 * exception, and calls no save.
	 */
	public static void doPriceComparaison(BaseDrug baseDrugToSearch) {
		List<DrugItem> lst = null;
		IDrugSearch drugSearch = null;
		try {
			if (LibPlugin.checkInternetConnection()) {
				DrugList drugList = new DrugList();
				drugSearch = new JavaSxApiSearchService();
				// The professional code starts as the unknown label. It is replaced by the user's
				// professional code or, when the user has no professional record, by the person's
				// name.
				String codeProf = INCONNU; //$NON-NLS-1$
				Professionnal prof = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
				if (prof != null) {
					codeProf = prof.getCode();
				} else {
					codeProf = BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getName();
				}
				// The search uses the client code, professional code and MAC address, the base
				// drug name, -1, an empty class, the list length from the preference, and the
				// user's language code.
				lst = drugSearch.searchDrug(DossierHibernatePlugin.getGlobalPreference().getClientCode(), codeProf, LibPlugin.getMacAddress(), baseDrugToSearch.getName(), -1, "", DossierHibernatePlugin.getGlobalPreference().getReturnListLength(), BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getLanguageCode().intValue()); //$NON-NLS-1$
				
				for (int i = 0; i < lst.size(); i++) {
					DrugItem drugReturn = lst.get(i);
					// Names are matched upper-cased. A missing drug becomes a new one marked as
					// not deleted, with no id.
					Drug drug = BaseDrugDAO.getInstance().findDrugByName(drugReturn.getName().toUpperCase());
					if (drug == null) {
						drug = new Drug();
						drug.setIsDeleted(new Integer(0));
						drug.setName(drugReturn.getName().toUpperCase());
					}
					if (drugReturn.getEcartPrixVente() != null) {
						drug.setEcartPrixVente(drugReturn.getEcartPrixVente().toString());
					}
					if (drugReturn.getMargeBeneficiaireMaximum() != null) {
						drug.setMargeBeneficiaireMaximum(drugReturn.getMargeBeneficiaireMaximum());
					}
					if (drugReturn.getPrixFormat() != null) {
						drug.setPrixFormat(drugReturn.getPrixFormat().toString());
					}
					if (drugReturn.getPrixUnitaire() != null) {
						drug.setPrixUnitaire(drugReturn.getPrixUnitaire().toString());
					}
					if (drugReturn.getQuantiteFormat() != null) {
						drug.setQuantiteFormat(drugReturn.getQuantiteFormat().toString());
					}
					if (drugReturn.getForme() != null) {
						drug.setForme(drugReturn.getForme().toString());
					}
					if (drugReturn.getCodeStatusAssurabilite() != null) {
						drug.setCodeStatusAssurabilite(drugReturn.getCodeStatusAssurabilite().toString());
					}
					// The insurability reason arrives as text and is stored only when it parses as
					// an int: "12" becomes 12, while "A1" is skipped.
					if (drugReturn.getCodeRaisonAssurabilite() != null && GenericValidator.isInt(drugReturn.getCodeRaisonAssurabilite())) {
						drug.setCodeRaisonAssurabilite(Integer.parseInt(drugReturn.getCodeRaisonAssurabilite()));
					}
					BaseDrug baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(drugReturn.getBaseDrug().getName().toUpperCase());
					if (baseDrug == null) {
						baseDrug = new BaseDrug();
						baseDrug.setDrugType(drugReturn.getBaseDrug().getDrugType());
						baseDrug.setName(drugReturn.getBaseDrug().getName().toUpperCase());
					}
					drug.setBaseDrug(baseDrug);
					for (int j = 0; j < drugReturn.getDrugStrength().size(); j++) {
						// A strength is added when the drug is new or the stored drug lacks it.
						// Example: with "10MG" stored and "10mg" and "20mg" returned, only 20MG is
						// added.
						if (drug.getId() == null || BaseDrugStrengthDAO.getInstance().findStrengthByStrengthDrug(drugReturn.getDrugStrength().get(j).getStrength().toUpperCase(), drug) == null) {
							DrugStrength drugStrength = new DrugStrength();
							drugStrength.setIsDeleted(new Integer(0));
							drugStrength.setDrug(drug);
							drugStrength.setStrength(drugReturn.getDrugStrength().get(j).getStrength().toUpperCase());
							drug.addStrengthToList(drugStrength);
						}
					}
					drugList.addDrug(drug);
				}
				LibPlugin.getDefault().openEditor(drugList, "ca.ralvivio.dossier.medication.ui.documentation.DrugInfoEditor"); //$NON-NLS-1$
			}
		} catch (Exception ex) {
			LibPlugin.log("Erreur", ex); //$NON-NLS-1$
		}
	}
	
	
	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		// Clearing the static flag on dispose means a later panel shows the documentation checkbox
		// again unless the flag is set anew.
		parent.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent arg0) {
				getHtmlDocumentation = false;
			}
		});
		// The new button is turned off, so createNew is never needed, and the web search button is
		// shown.
		setIsWithButtonNew(false);
		setIsWithButtonSearchWeb(true);
		// Creating drug group
		lblDrug = new FormLabel(parent, NOM, SWT.NONE, toolkit);
		txtDrug = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
		txtDrug.addKeyListener(enterCtrlEnterListener);
		txtDrug.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		txtDrug.setText(defaultText);
		
		lblTherapeuticClass = new FormLabel(parent, THERAP_CLASS, SWT.NONE, toolkit);
		txtTherapeuticClass = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
		btnTherapeuticClass = new FormButton(parent, "...", SWT.PUSH, toolkit); //$NON-NLS-1$
		chkGetHtml = new FormButton(parent, OBTENIR_LA_DOCUMENTATION, SWT.CHECK, toolkit);
		chkPriceComparison = new FormButton(parent, COMPARAISON_DE_PRIX, SWT.CHECK, toolkit);
		
		// Enter in the class field runs searchTherapeuticClass without forcing it, while the "..."
		// button forces the class picker to open.
		txtTherapeuticClass.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					searchTherapeuticClass(false);
				}
			}
		});
		
		btnTherapeuticClass.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {					
				searchTherapeuticClass(true);
			};
		});
		
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDrug.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDrug);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtDrug.setLayoutData(data);

		// Tracks the lowest visible control so that the next optional row is attached below it.
		Control c = txtDrug;
		
		if(DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
		
			data = new FormData();
			data.top = new FormAttachment(c);
			data.left = new FormAttachment(0);
			lblTherapeuticClass.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(lblTherapeuticClass);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(btnTherapeuticClass);
			txtTherapeuticClass.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(lblTherapeuticClass);
			data.right = new FormAttachment(100);
			data.width = 30;
			btnTherapeuticClass.setLayoutData(data);
			
			c = txtTherapeuticClass; 
			
			
		} else {
			lblTherapeuticClass.setVisible(false);
			txtTherapeuticClass.setVisible(false);
			btnTherapeuticClass.setVisible(false);
		}

		
		// A forced documentation flag keeps the checkbox hidden but selected, so selectionDone
		// fetches documentation whenever the advisor right and a connection exist.
		if (getHtmlDocumentation) {
			chkGetHtml.setVisible(false);
			chkGetHtml.setSelection(true);
		} else {
			if(DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
				// This attaches to txtTherapeuticClass, which has layout data only under the same
				// advisor condition checked here.
				data = new FormData();
				data.top = new FormAttachment(txtTherapeuticClass);
				data.left = new FormAttachment(0);
				chkGetHtml.setLayoutData(data);
				chkGetHtml.setVisible(true);
				c = chkGetHtml;
			} else {				
				chkGetHtml.setVisible(false);
			}
		}
		
		if(DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
			data = new FormData();
			data.top = new FormAttachment(c);
			data.left = new FormAttachment(0);
			chkPriceComparison.setLayoutData(data);
			chkPriceComparison.setVisible(true);
		} else {
			chkPriceComparison.setVisible(false);
		}

		// A preset text runs the search at once, which is why setFocus then targets the result
		// table.
		if (defaultText.length() > 0) {
			searchButtonSelected(false);
		}
	}
	
	/**
	 * With an empty class, or with forceSearch, the class picker opens. Otherwise the upper-cased
	 * untrimmed text must exactly equal an entry of the shared class list to run the drug search
	 * directly. If it does not match, the trimmed text becomes the picker's default text.
	 */
	protected void searchTherapeuticClass(boolean forceSearch) {
		if (txtTherapeuticClass.getText().trim().length() > 0) {
			boolean found = false;
			if (TherapeuticClassesSearchView.therapeuticClasses.length > 0 && !forceSearch) {
				for (String element : TherapeuticClassesSearchView.therapeuticClasses) {
					if (element.equals(txtTherapeuticClass.getText().toUpperCase())) {
						found = true;
						break;
					}
				}
			}
			if (found) {
				searchButtonSelected(false);
			} else {
				setDefaultText(txtTherapeuticClass.getText().trim());
				openView(TherapeuticClassesSearchView.class, txtTherapeuticClass);
				
			}
		} else {
				openView(TherapeuticClassesSearchView.class, txtTherapeuticClass);
		}
	}

	@Override
	protected SearchItem[] search(boolean inLastUsed) {
		Drug drug = null;
		SearchItem[] search = new SearchItem[0];
		if (txtTherapeuticClass.getText().trim().length() > 0) {
			search = searchWeb();
		} else {
			try {
				List<Drug> lst = new ArrayList<Drug>();
				lst.addAll(BaseDrugDAO.getInstance().findFromViewInfo(txtDrug.getText(),-1,"",inLastUsed));
				if (lst.size() > 0) {
					search = new SearchItem[lst.size()];
					for (int i = 0; i < lst.size(); i++) {
						drug = lst.get(i);
						// A drug with a blank name gets no SearchItem, which leaves a null slot at
						// that index of the array.
						if (drug.getName().trim().length() > 0) {
							search[i] = new SearchItem(this,drug,drug.getBaseDrug().getName() + " : " + drug.getName()); //$NON-NLS-1$
						}
					}
					// A count equal to the configured return list length shows the too-much-data
					// message, because the result may have been cut at that limit.
					if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength() == lst.size()) {
						setMessage(MSG_TROP_DONNEES);
					} else {
						if (lst.size() == 0) {
							setMessage(MSG_AUCUNES_DONNEES);
						} else {
							setMessage(""); //$NON-NLS-1$
						}
					}
				} else {
					search = searchWeb();
				}
			} catch (Exception ex) {
				LibPlugin.log("Erreur", ex); //$NON-NLS-1$
			}
		}
		return search;
	}
	
	/**
	 * Remote search by drug name and therapeutic class. It builds one SearchItem per result,
	 * sorted by base drug name. Each result is matched to stored records by upper-cased name, and
	 * unsaved Drug, BaseDrug and DrugStrength objects are created for anything not found. Offline,
	 * it returns an empty array and leaves the message unchanged.
	 */
	protected SearchItem[] searchWeb() {
		SearchItem[] search = new SearchItem[0];
		int i = 0;
		try {
			if (LibPlugin.checkInternetConnection()) {
				// The disclaimer shows while the global flag is set, with wording that depends on
				// the advisor right. Accepting it clears the flag for all later searches in the
				// application.
				if (LibPlugin.showDisclaimerDrug) {
					if(DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
						DisclaimerDialog disclaimer = new DisclaimerDialog(LibPlugin.getDefault().getShell());
						disclaimer.open(AVIS_IMPORTANT);
						if ( disclaimer.isOkPressed()) {
							LibPlugin.showDisclaimerDrug = false;
						} else {
							shouldReturn = true;
						}
					} else {
						DisclaimerDialog disclaimer = new DisclaimerDialog(LibPlugin.getDefault().getShell());
						disclaimer.open(AVIS);
						if ( disclaimer.isOkPressed()) {
							LibPlugin.showDisclaimerDrug = false;
						} else {
							shouldReturn = true;
						}
					}
					
					if (shouldReturn) {
						return search;
					}
				}
				final IDrugSearch drugSearch = new JavaSxApiSearchService();
				String codeProf = INCONNU; //$NON-NLS-1$
				// a user with no person (the main administrator) searches as an unknown one, in French
				final Integer idPerson = DossierHibernatePlugin.getCurrentUser().getIdPerson();
				Professionnal prof = idPerson == null ? null : BaseProfessionnalDAO.getInstance().findByPersonId(idPerson);
				if (prof != null) {
					codeProf = prof.getCode();
				} else if (idPerson != null) {
					codeProf = BasePersonDAO.getInstance().load(idPerson).getName();
				}
				// Copied into a final variable so the runnable can read it.
				final String codeProfForThread = codeProf;
				final List<DrugItem> lst = new ArrayList<DrugItem>();
			    // The call runs through syncExec on the display thread, which is where it reads
			    // the two text widgets. The results are collected into the final list, with a
			    // fixed limit of 300 rather than the preference value.
			    Display.getDefault().syncExec(new Runnable() {
					public void run() {
						 lst.addAll(drugSearch.searchDrug(DossierHibernatePlugin.getGlobalPreference().getClientCode(), codeProfForThread, LibPlugin.getMacAddress(), txtDrug.getText(), -1, txtTherapeuticClass.getText(), 300, idPerson == null ? Person.LANGUAGE_CODE_FRENCH : BasePersonDAO.getInstance().load(idPerson).getLanguageCode().intValue())); //$NON-NLS-1$
					}
				}); 
				
				// Sorted by base drug name with a case-sensitive String compareTo, so the list
				// groups drugs that share the same base drug.
				Collections.sort(lst, new Comparator<DrugItem>() {

					public int compare(DrugItem o1, DrugItem o2) {
						return o1.getBaseDrug().getName().compareTo(o2.getBaseDrug().getName());
					}
					
				});
				
				search = new SearchItem[lst.size()];
				System.out.println(lst.size());
				for (i = 0; i < lst.size(); i++) {
					DrugItem drugReturn = lst.get(i);
					Drug drug = BaseDrugDAO.getInstance().findDrugByName(drugReturn.getName().toUpperCase());
					if (drug == null) {
						drug = new Drug();
						drug.setIsDeleted(new Integer(0));
						drug.setName(drugReturn.getName().toUpperCase());
					}
					BaseDrug baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(drugReturn.getBaseDrug().getName().toUpperCase());
					if (baseDrug == null) {
						baseDrug = new BaseDrug();
						baseDrug.setDrugType(drugReturn.getBaseDrug().getDrugType());
						baseDrug.setName(drugReturn.getBaseDrug().getName().toUpperCase());
					}
					drug.setBaseDrug(baseDrug);
					for (int j = 0; j < drugReturn.getDrugStrength().size(); j++) {
						if (drug.getId() == null || BaseDrugStrengthDAO.getInstance().findStrengthByStrengthDrug(drugReturn.getDrugStrength().get(j).getStrength().toUpperCase(), drug) == null) {
							DrugStrength drugStrength = new DrugStrength();
							drugStrength.setIsDeleted(new Integer(0));
							drugStrength.setDrug(drug);
							drugStrength.setStrength(drugReturn.getDrugStrength().get(j).getStrength().toUpperCase());
							drug.addStrengthToList(drugStrength);
						}
					}
					// Builds the strength suffix from non-empty strengths. For example, 10MG and
					// 20MG give " (10MG, 20MG)", and no strengths give an empty suffix.
					String drugStrength = ""; //$NON-NLS-1$
					for (DrugStrength ds : drug.getListStrength()) {
						if (ds.getStrength().length() > 0) {
							drugStrength += (drugStrength.length() == 0 ? " (" : ", ") + ds.getStrength(); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					drugStrength += (drugStrength.length() == 0 ? "" : ")"); //$NON-NLS-1$ //$NON-NLS-2$
					// The label reads "BASE : NAME" plus the suffix, all upper-cased.
					search[i] = new SearchItem(this,drug,drug.getBaseDrug().getName().toUpperCase() + " : " + drug.getName().toUpperCase() + drugStrength); //$NON-NLS-1$
				}

				if (lst.size() == 0) {
					setMessage(MSG_AUCUNES_DONNEES);
				} else {
					setMessage(""); //$NON-NLS-1$
				}
			}
		} catch (Exception ex) {
			LibPlugin.log("Erreur", ex); //$NON-NLS-1$
		}

		return search;
	}


	@Override
	protected void createNew(Integer newType) {
	}
	@Override
	protected int getSearchId() {
		// The same 9 is passed to saveOrUpdateLastUsed in selectionDone.
		return 9;
	}

	/**
	 * @param getHtmlDocumenttation the getHtmlDocumentation to set
	 */
	public static void setGetHtmlDocumenttation(boolean getHtmlDocumenttation) {
		DrugSearchView.getHtmlDocumentation = getHtmlDocumenttation;
	}
	
}
