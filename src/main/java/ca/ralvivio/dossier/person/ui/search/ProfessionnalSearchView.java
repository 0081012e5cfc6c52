/*
 * Shows a search panel that finds health professionals by name or number, either in the local
 * database or through a remote web search service, and hands the chosen one back to whatever
 * control opened the view. A static flag shared by every instance switches between
 * treating-professional mode and the general mode; it must be set before the controls are built,
 * because it decides whether the province combo exists. search and searchWeb turn results into
 * SearchItem rows. selectionDone then routes the picked professional by the type of the referenced
 * control, saving unsaved ones first and recording the pick as last used. The chosen province is
 * kept in a dialog-settings file under the user's home directory.
 */
package ca.ralvivio.dossier.person.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.lib.DisclaimerDialog;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ISearchText;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IProfessionnalList;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.ui.controls.form.combo.MyCombo;
import ca.ralvivio.ofys.util.ProviderAR;
import ca.ralvivio.web.meddata.ProfessionnalSearchService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Search view for searching professionnal
 * 
 */
public class ProfessionnalSearchView extends BaseSearchView {
	/**
	 * Labels loaded from the message bundle: the disclaimer text, the name-field label and the
	 * check-box label.
	 */
	private static final String AVIS = Messages.getString("ProfessionnalSearchView.AVIS"); //$NON-NLS-1$
	private static final String NOM_PRENOM_NUMERO = Messages.getString("ProfessionnalSearchView.NOM_PRENOM_NUMERO"); //$NON-NLS-1$
	private static final String GERE_APPT = Messages.getString("ProfessionnalSearchView.GERE_APPT"); //$NON-NLS-1$
	
	/**
	 * Provinces offered to the web search; the id is what searchWeb sends and what the settings
	 * file stores.
	 */
	public enum Province {
		
		QC(new Integer(0),"QC"), NB(new Integer(1),"NB");		
		private final Integer id;
		private final String prov;

		private Province(Integer provinceId, String provinceName) {
			this.id = provinceId;
			this.prov = provinceName;
		}

		public String value() {
			return name();
		}

		public int getId() {
			return id;
		}
		
		public String description() {
			return prov;
		}
		
		/**
		 * Linear scan by id that falls back to QC for any unknown id, e.g. getProvince(1) gives NB
		 * and getProvince(7) gives QC.
		 */
		public static Province getProvince(int id) {
			for (Province p : values()) {
				if (p.id == id)
					return p;
			}
			return QC;	
		}
	}
	
	/**
	 * Static, so every instance of the view shares the mode set through
	 * setIsTreatingProfessionnal.
	 */
	private static boolean isTreatingProfessionnal = false;
	protected MyLabel lblName;
	protected FormMaskedText txtName;
	private MyButton btnGereAppt;
	/**
	 * Holds the answer to the last disclaimer dialog shown by searchWeb.
	 */
	private boolean mustContinue;
	/**
	 * Stays null in treating-professional mode, since createMyControl only builds it in the
	 * general mode.
	 */
	protected MyCombo<Province> cboProv;
	
	/**
	 * Routes the selected professional by the first matching type of the referenced control, then
	 * records it as last used under the same code getSearchId returns (14 or 11) and closes the
	 * view; any exception is logged and the view stays open.
	 */
	@Override
	protected void selectionDone(SearchItem item) {
		try {
			Professionnal professionnal = (Professionnal) item.getData();
			// Rows built by searchWeb are never persisted, so a null id means a new record; the
			// person is saved before the professional that points to it.
			if (professionnal.getId() == null) {
				professionnal.getPerson().save();
				professionnal.save();
			}
			// A tree-list owner either opens the professional in an editor or shows it expanded in
			// the navigation tree.
			if (getReferencedControl() instanceof IProfessionnalList) {
				ITreeElements profElement = ((IProfessionnalList) getReferencedControl()).getProfessionnal(professionnal, true);
				// If told to open in editor
				if (((IProfessionnalList) getReferencedControl()).shouldOpenEditor()) {
					// Without a tree element or without edit rights on it, the generic person
					// editor is opened instead, but only when the user may create or modify
					// professionals and the global preference grants patient-record rights.
					if ((profElement != null) && (profElement.isEditRightOk())) {
						IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(profElement.getEditorInput(), profElement.getEditorClass());
						// If the editor is an IBaseEditor, it refreshes the element when closing
						if (theEditor instanceof IBaseEditor) {
							// The editor is told which tree element to refresh when it closes.
							IBaseEditor editor = (IBaseEditor)theEditor;
							editor.setElementToRefresh(profElement);
							if (profElement.getParent() == null) {
								System.err.println("PARENT NULL !!!");
							}
						}
					} else {
						if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyProfessionnal() && 
							DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
							ControlsPlugin.getDefault().openEditor((Professionnal) item.getData(), "ca.ralvivio.dossier.person.ui.PersonMultiEditor");
						}
					}
				} else if ((profElement != null) && (IntroPlugin.getDefault().getTreeViewer() != null) && !IntroPlugin.getDefault().getTreeViewer().getTree().isDisposed()) {
					// else, we add to the view !
					// If the container has the focus (ex : person), we expand it
					IntroPlugin.getDefault().getTreeViewer().setExpandedState(getReferencedControl(), true);
					// After the tree refresh the element is asked for again with false, and that
					// result is the one expanded.
					IntroPlugin.getDefault().getTreeViewer().refresh(getReferencedControl());
					profElement = ((IProfessionnalList) getReferencedControl()).getProfessionnal(professionnal, false);
					IntroPlugin.getDefault().getTreeViewer().setExpandedState(profElement, true);
				}
			} else if (getReferencedControl() instanceof MySearchText) {
				// callback receives the professional object itself, and a Modify event is fired so
				// that listeners on the field react.
				MySearchText txt = (MySearchText) getReferencedControl();
				txt.callback(professionnal);
				txt.notifyListeners(SWT.Modify, new Event());
			} else if (getReferencedControl() instanceof ISearchText) {
				// ISearchText and FormSearchText receive the trimmed professional code as text,
				// not the object.
				if (!((ISearchText) getReferencedControl()).getCText().isDisposed()) {
					((ISearchText) getReferencedControl()).getCText().setText(professionnal.getCode().trim());
					((ISearchText) getReferencedControl()).refresh();
					((ISearchText) getReferencedControl()).getCText().setFocus();
					close();
				}
			} else if (getReferencedControl() instanceof MyLabel) {
				// A label shows the name and keeps the professional in its data slot for later
				// reads.
				MyLabel lbl = (MyLabel)getReferencedControl();
				if (!lbl.isDisposed()) {
					lbl.setText(professionnal.getName());
					// Attach the professionnal to the label
					lbl.setData(professionnal);
				}
			} else if (!((Control)getReferencedControl()).isDisposed() && (getReferencedControl() instanceof FormSearchText)) {				
				FormSearchText txt = (FormSearchText) getReferencedControl();
				txt.setText(professionnal.getCode().trim());
				txt.setFocus();
				// Same persist step as at the top of the method, so the record has an id before
				// Modify listeners run.
				if (professionnal.getId() == null) {
					professionnal.getPerson().save();
					professionnal.save();
				}
				txt.notifyListeners(SWT.Modify, new Event());				
			}
			
			// We update the date for the last used
			if (isTreatingProfessionnal())
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Professionnal)item.getData()).getId(), 14, DossierHibernatePlugin.getCurrentUser());
			else 
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Professionnal)item.getData()).getId(), 11, DossierHibernatePlugin.getCurrentUser());
			
			// Reached only when no exception was thrown.
			this.close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	@Override
	public void setFocus() {
		txtName.setFocus();
	}

	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {	
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		MyLabel lblProv = null;	
		if (!isTreatingProfessionnal) {
			lblProv = new MyLabel(comViewSelect, "Province", SWT.NONE, toolkit);
			// Sorted by description, so NB is listed before QC.
			List<Province> lstProv = Arrays.asList(Province.values());
			Collections.sort(lstProv,new Comparator<Province>() {

			@Override
			public int compare(Province o1, Province o2) {
				return o1.description().compareTo(o2.description());
				}
			});
			cboProv = new MyCombo<Province>(comViewSelect, SWT.READ_ONLY);
			cboProv.setLabelProvider(new ProviderAR<Province, String>() {

				@Override
				public String get(Province o) {
					return o.description();
				}
			});
			cboProv.setSearchPredicate(new MyCombo.SearchPredicate<Province>() {

				@Override
				public boolean evaluate(String searchWord, Province actualObject) {
					// The typed word is upper-cased, so typing "q" matches QC because "QC"
					// contains "Q"; an exact match on the enum name also counts.
					String s = searchWord.toUpperCase();
					return actualObject.description().contains(s) || s.equals(actualObject.name());
				}

				public boolean doit(String text) {
					return true;
				}
			});
			// Each change of province is written straight to the settings file.
			cboProv.addListener(SWT.Modify, new Listener() {
				public void handleEvent(Event e) {
					cboProvinceSelected();
				}});
			cboProv.setItems(lstProv);
		}
		lblName = new MyLabel(parent, NOM_PRENOM_NUMERO, SWT.NONE, toolkit);
		txtName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);
		txtName.addKeyListener(enterCtrlEnterListener);
		txtName.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		btnGereAppt = new MyButton(parent, GERE_APPT, SWT.CHECK, toolkit);
		// The web search button is offered only outside treating-professional mode.
		setIsWithButtonSearchWeb(!isTreatingProfessionnal());
		
		FormData data;
		if (!isTreatingProfessionnal) {
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(rightPos, 2);
			data.right = new FormAttachment(100);
			lblProv.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(lblProv.getControl(), LibPlugin.getAjustedPosition());
			data.left = new FormAttachment(rightPos, 2);
			data.right = new FormAttachment(100);
			cboProv.getControl().setLayoutData(data);
		}
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblName.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtName.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtName.getControl(), 2);
		data.left = new FormAttachment(2);
		btnGereAppt.setLayoutData(data);

	}

	/**
	 * A local search runs only in treating-professional mode or when a name is typed; otherwise an
	 * empty array is returned and the message is left as it was.
	 */
	@Override
	protected BaseSearchView.SearchItem[] search(boolean inLastUsed) {
		java.util.List<Professionnal> lst = new ArrayList<Professionnal>();
		BaseSearchView.SearchItem[] search = new BaseSearchView.SearchItem[0];
		Professionnal professionnal;
		if ((isTreatingProfessionnal()) || (StringUtils.isNotEmpty(txtName.getText())))
		{
			try {
				// The tree-list owner is emptied first, then refilled one professional at a time
				// as the rows are built.
				if (getReferencedControl() instanceof IProfessionnalList) {
					((IProfessionnalList) getReferencedControl()).clear();
				}
				try {
					// The appointment check box is passed as 1 or 0; if the lookup throws, the
					// list stays empty and the view reports no data.
					lst.addAll(BaseProfessionnalDAO.getInstance().findFromViewInfo(txtName.getText(), isTreatingProfessionnal(), (btnGereAppt.getSelection()) ? 1 : 0, inLastUsed));
				} catch (Exception e) {
					LibPlugin.log("erreur", e);
				}
				search = new BaseSearchView.SearchItem[lst.size()];
				int i;
				for (i = 0; i < lst.size(); i++) {
					professionnal = lst.get(i);
					if (getReferencedControl() instanceof IProfessionnalList) {
						((IProfessionnalList) getReferencedControl()).addProfessionnal(professionnal);
					}
					// Row text is "Last First : code speciality".
					search[i] = new SearchItem(this, professionnal, professionnal.getPerson().getLastName() + " " + professionnal.getPerson().getFirstName() + " : " + professionnal.getCode() + " " + professionnal.getSpeciality().getDescription()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				// After the loop i equals the result count; a count equal to the configured
				// return-list length is taken to mean the list was cut off, e.g. with a length of
				// 50 and 50 hits the too-many-results message is shown.
				if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i)  {
					setMessage(MSG_TROP_DONNEES);
				} else if (i == 0) {
					setMessage(MSG_AUCUNES_DONNEES);
				} else {
					setMessage(""); //$NON-NLS-1$
				}
			} catch (Exception e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			// Refreshes the owner's chosen element even when the search failed.
			if (getReferencedControl() instanceof IProfessionnalList) {
				IntroPlugin.getDefault().refreshViews(((IProfessionnalList) getReferencedControl()).getElementToRefresh());
			}
		}
		return (search);
	}
	
	@Override
	protected SearchItem[] searchWeb() {
		java.util.List<String> lst = new ArrayList<String>();
		BaseSearchView.SearchItem[] search = new BaseSearchView.SearchItem[0];
		// Needs a typed name and a working internet connection; otherwise an empty array is
		// returned.
		if (StringUtils.isNotEmpty(txtName.getText()) && LibPlugin.checkInternetConnection())
		{
			ProfessionnalSearchService professionnalSearch = new ProfessionnalSearchService();
			Professionnal professionnal = null;
			Person person = null;
			int i = 0;
			// The disclaimer is shown until it is accepted once; after that the static LibPlugin
			// flag stays false and it is skipped. Declining returns an empty result.
			if (LibPlugin.showDisclaimerProfessionnal) { 
				DisclaimerDialog disclaimer = new DisclaimerDialog(LibPlugin.getDefault().getShell());
				disclaimer.open(AVIS);
				mustContinue = disclaimer.isOkPressed();
				if (!mustContinue) {
					return (search);
				} else {
					LibPlugin.showDisclaimerProfessionnal = false;
				}				
			}
			try {
				// Sends the client code, the typed text and the selected province id; each result
				// is a semicolon-separated line.
				lst.addAll(professionnalSearch.searchProfessionnal(DossierHibernatePlugin.getGlobalPreference().getClientCode(), txtName.getText(), cboProv.getSelection().getId() ));
				search = new BaseSearchView.SearchItem[lst.size()];
				for (i = 0; i < lst.size(); i++) {
					// Adding "; " keeps index 4 present and trims into an empty string when a row
					// has only four fields: "c;Doe;John;City" becomes c, Doe, John, City and " ".
					String[] keywords = (lst.get(i) + "; ").split(";"); //$NON-NLS-1$ //$NON-NLS-2$
					// Rows starting with "!ERR" are shown as plain text with no professional
					// attached.
					if (!keywords[0].startsWith("!ERR")) { //$NON-NLS-1$
						String ville = keywords[3].trim();
						String spec = keywords[4].trim();
						// The code "0000000" is never looked up, so such a row always yields a new
						// professional.
						if (!keywords[0].equals("0000000")) { //$NON-NLS-1$ 
							professionnal = BaseProfessionnalDAO.getInstance().findByCode(keywords[0]);
						} else {
							professionnal = null;
						}
						// Unknown codes become a new, unsaved professional with zeroed flags;
						// field 4 is stored as the person's note. It is saved only if selected, in
						// selectionDone.
						if (professionnal == null) {
							professionnal = new Professionnal();
							person = new Person();
							
							person.setCitizenship(BaseCitizenshipDAO.getInstance().get(new Integer(2)));
							professionnal.setPerson(person);
							professionnal.setCode(keywords[0]);
							professionnal.setIsTreatingProfessionnal(new Integer(0));
							professionnal.setGestionAppointment(new Integer(0));
							professionnal.setType(new Integer(0));
							professionnal.setOnCallLocation(new Integer(0));
							professionnal.setEncounterHeader(""); //$NON-NLS-1$
							person.setLastName(keywords[1]);
							person.setFirstName(keywords[2]);
							professionnal.setSpeciality(BaseSpecialityDAO.getInstance().findByCode("00"));
							person.setNote(keywords[4]);
							// On ne sauve avec les professionnels distants pour l'instant
						} 

						// Row text is "code: name", followed by " - city" and " - speciality" only
						// when those fields are not empty.
						search[i] = new SearchItem(this, professionnal, professionnal.getCode().trim() + ": " + professionnal.getName() + (ville.length() > 0 ? " - " +  ville : "") + (spec.length() > 0 ? " - " +  spec : "")); //$NON-NLS-1$ //$NON-NLS-2$					
					} else {
						search[i] = new SearchItem(this, null, keywords[0]);				
					}					
				}
				// Error rows count too, so only a truly empty reply shows the no-data message.
				if (i==0) {
					setMessage(MSG_AUCUNES_DONNEES);
				} else {
					setMessage(""); //$NON-NLS-1$
				}
			} catch (Exception e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
		}
		return (search);
	}
	
	/**
	 * Opens the person editor on a new, unsaved professional whose treating flag mirrors the
	 * current mode.
	 */
	protected void createNew(Integer newType) {
		try {
			Person person = new Person();
			Professionnal professionnal = new Professionnal();
			professionnal.setPerson(person);
			professionnal.setIsTreatingProfessionnal(new Integer(isTreatingProfessionnal?1:0));
			professionnal.setGestionAppointment(new Integer(0));
			ControlsPlugin.getDefault().openEditor(professionnal, "ca.ralvivio.dossier.person.ui.PersonMultiEditor");
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	protected boolean isTreatingProfessionnal() {
		return (isTreatingProfessionnal);
	}

	/**
	 * Static, so it changes the mode of every instance; call it before the view builds its
	 * controls.
	 */
	public static void setIsTreatingProfessionnal(boolean isTreatingProfessionnal) {
		ProfessionnalSearchView.isTreatingProfessionnal = isTreatingProfessionnal;
	}
	
	public static boolean getIsTreatingProfessionnal() {
		return (isTreatingProfessionnal);
	}

	/**
	 * Same codes that selectionDone records as last used: 14 in treating-professional mode, 11
	 * otherwise.
	 */
	@Override
	protected int getSearchId() {
		int searchid = 14;
		if (!isTreatingProfessionnal()) {
			searchid = 11;
		} 
		return (searchid);
	}
	
	/**
	 * Restores the saved province; when the file is missing it first saves the current selection's
	 * id.
	 */
	protected void setMoreInitialControlValue() {
		if (cboProv != null) {
			int selected = 0;
			try {
				DialogSettings ds = new DialogSettings("province");
				if (new File(System.getProperty("user.home") + "/.medoffice/.selected_province.xml").exists()) {
					ds.load(System.getProperty("user.home") + "/.medoffice/.selected_province.xml");
					selected = ds.getInt("sel_prov");					
				} else {
					ds.put("sel_prov", cboProv.getSelection().getId());
					ds.save(System.getProperty("user.home") + "/.medoffice/.selected_province.xml");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// selected stays 0 when the file is missing or reading it fails, so QC is selected
				// in those cases.
				cboProv.select(Province.getProvince(selected));	
			}
		}
	}
	
	/**
	 * Loads the existing file first so other keys in it are kept, then overwrites sel_prov and
	 * saves; failures are only printed.
	 */
	protected void cboProvinceSelected() {
		try {
			DialogSettings ds = new DialogSettings("province");
			if (new File(System.getProperty("user.home") + "/.medoffice/.selected_province.xml").exists()) {
				ds.load(System.getProperty("user.home") + "/.medoffice/.selected_province.xml");						
			}
			ds.put("sel_prov", cboProv.getSelection().getId());
			ds.save(System.getProperty("user.home") + "/.medoffice/.selected_province.xml");
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
