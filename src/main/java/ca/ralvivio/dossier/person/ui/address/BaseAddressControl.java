/*
 * Builds the edit form for one address inside a switch table, with street, country, postal code,
 * province or state, city and a note with completion proposals, plus save, save-and-next and
 * cancel buttons. Field listeners copy edits straight into currentAddress and raise isModify.
 * Subclasses fill the combos, validate, save and edit proposals. The country text decides whether
 * the postal code uses the Canadian mask. Default city, province and country ids are kept in an
 * XML settings file under the user's home directory and loaded at the end of form construction.
 */
package ca.ralvivio.dossier.person.ui.address;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.dao.AddressDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.MyMasks;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Subclasses must keep currentAddress non-null while the form is shown, because the field
 * listeners write into it without a null check.
 */
public abstract class BaseAddressControl extends BaseSwitchTable {
	/**
	 * Label texts are looked up once, when the class loads, through Messages.
	 */
	private static final String RUE = Messages.getString("BaseAddressControl.RUE"); //$NON-NLS-1$
	private static final String VILLE = Messages.getString("BaseAddressControl.VILLE"); //$NON-NLS-1$
	private static final String PAYS = Messages.getString("BaseAddressControl.PAYS"); //$NON-NLS-1$
	private static final String CODE_POSTAL = Messages.getString("BaseAddressControl.CODE_POSTAL"); //$NON-NLS-1$
	private static final String PROVINCE_ETAT = Messages.getString("BaseAddressControl.PROVINCE_ETAT"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseAddressControl.NOTE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("BaseAddressControl.EDITION"); //$NON-NLS-1$
	
	/**
	 * Compared for exact equality with the country combo text to choose the postal-code mask, so a
	 * differently spelled or cased country name counts as foreign.
	 */
	protected static final String CANADA = Messages.getString("BaseAddressControl.CANADA"); //$NON-NLS-1$
	/**
	 * Shared limit for the street mask and the three combos.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100;
	private MyLabel lblStreet;
	protected FormMaskedText txtStreet;
	private MyLabel lblCity;
	protected CompletionCombo cmbCity;
	private MyLabel lblProvince;
	protected CompletionCombo cmbProvince;
	private MyLabel lblPostalCode;
	protected MyMaskedText txtPostalCode;
	private MyLabel lblCountry;
	protected CompletionCombo cmbCountry;
	protected MyLabel lblNote;
	protected AssistText txtNote;
	private MyButton cmdEditCompletionProposal;
	
	
	protected boolean isNew=false; 
	public boolean isTableVisible = true;
	protected Person currentPerson;
	protected Address currentAddress;
	protected boolean addressDirty = false;
	protected IProposalListener proposalListener;
	protected String szErrors;
	/**
	 * Ids of the default city, province and country, with -1 meaning no stored default;
	 * setValueFromSettings reads them and saveSettings writes them.
	 */
	protected int villeDefaut = -1;
	protected int provDefaut = -1;
	protected int paysDefaut = -1;
	/**
	 * Raised by any key release in the fields or any combo selection; only setModify clears it.
	 */
	protected boolean isModify = false;
	protected Object oldFocusValue = null;
	/**
	 * The edit controls are not built here but in createEditionControl, which places them on the
	 * cEdit composite of the table it receives.
	 */
	public BaseAddressControl(Composite parent, FormToolkit toolkit) {
		super(parent,ListTable.TOP,toolkit);
	}
	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;
		// This height is reused below as the height of the edit composite's layout data.
		setParentHeight(80);
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
	    parent.setLayout(layout);
	    
	    lblStreet = new MyLabel(parent,BaseAddressControl.RUE,SWT.NONE,toolkit);
	    // The street mask is built from STANDARD_TEXT_LIMIT, so it shares the limit used by the
	    // combos.
	    txtStreet = new FormMaskedText(parent,toolkit, MyMaskedText.toLength('!', STANDARD_TEXT_LIMIT),6,8);
	    
	    lblCountry = new MyLabel(parent,BaseAddressControl.PAYS,SWT.NONE,toolkit);
	    cmbCountry = new CompletionCombo(parent, toolkit);
	    cmbCountry.setTextLimit(STANDARD_TEXT_LIMIT);
	    
	    lblPostalCode= new MyLabel(parent,BaseAddressControl.CODE_POSTAL,SWT.NONE,toolkit);
	    txtPostalCode = new MyMaskedText(parent,SWT.NONE,toolkit);
	    // The Canadian mask is the starting state; the country modify listener swaps it out once a
	    // country is typed or chosen.
	    txtPostalCode.setMask(MyMasks.canadaPostalCode);
	    txtPostalCode.setValidStyle(MaskedText.VALID_WITH_COLOR);
	    lblProvince = new MyLabel(parent,BaseAddressControl.PROVINCE_ETAT,SWT.NONE,toolkit);
	    cmbProvince = new CompletionCombo(parent, toolkit);
	    cmbProvince.setTextLimit(STANDARD_TEXT_LIMIT);
	    lblCity = new MyLabel(parent,BaseAddressControl.VILLE,SWT.NONE,toolkit);
	    cmbCity = new CompletionCombo(parent, toolkit);
	    cmbCity.setTextLimit(STANDARD_TEXT_LIMIT);
	    
		lblNote = new MyLabel(parent,BaseAddressControl.NOTE,SWT.NONE,toolkit);
	    txtNote = new AssistText(parent,toolkit); 
		// A lookup failure is only logged, so the form still opens, just with no note proposals.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// A user linked to a person gets the proposals for that person; a user with no person
			// id gets every proposal of the type.
			if( user.getIdPerson() != null ){
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-12),user.getIdPerson());
			}else{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-12));
			}
			txtNote.addCompletionProposals(lstCompletions);
		}catch(Exception e){
			LibPlugin.log("Erreur", e);
		}
	    cmdEditCompletionProposal = new MyButton(parent,EDITION,SWT.PUSH,toolkit);

	    btnSave = new MyButton(parent, BaseSwitchTable.SAVE, SWT.PUSH,toolkit);
		btnSaveAndNext = new MyButton(parent, BaseSwitchTable.SAVE_NEW, SWT.PUSH,toolkit);
		btnCancel = new MyButton(parent, BaseSwitchTable.CANCEL, SWT.PUSH,toolkit);
		
		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
		// Six list-table columns, with widths in pixels.
		addColumn(220);
	    addColumn(100);
	    addColumn(50);
	    addColumn(75);
	    addColumn(100);
	    addColumn(160);
	    
	    
	    // Filling the combos before any listener is attached means that loading their items
	    // neither writes to currentAddress nor sets isModify.
	    fillCombos();
	    // These six entry controls are added to the base class list controlToAddKeyListener.
	    controlToAddKeyListener.add(txtStreet.getMyText());
	    
	    controlToAddKeyListener.add(cmbCity.getControl());
	    controlToAddKeyListener.add(cmbCountry.getControl());
	   
	    controlToAddKeyListener.add(txtPostalCode.getControl());
	    controlToAddKeyListener.add(cmbProvince.getControl());
		controlToAddKeyListener.add(txtNote.getStyledText());
		// Postal code mask only applies to Canadian addresses
		cmbCountry.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// For Canada the mask is restored and the must-be-complete and colour flags are
				// added; any other text drops the mask and clears only must-be-complete, so colour
				// stays on. Switching from Canada to another country and back restores both mask
				// and rule.
				if(((Combo)e.widget).getText()!= null ){
					if( ((Combo)e.widget).getText().equals(CANADA) ){
						txtPostalCode.setMask(MyMasks.canadaPostalCode);
						txtPostalCode.setValidStyle(txtPostalCode.getValidStyle() | MaskedText.VALID_FIELD_MUST_BE_COMPLETE | MaskedText.VALID_WITH_COLOR);
					}else{
						txtPostalCode.setMask(null);
						txtPostalCode.setValidStyle(txtPostalCode.getValidStyle() & ~MaskedText.VALID_FIELD_MUST_BE_COMPLETE );
					}
				}
			}
		});
	    // The button opens the proposal editor for the same proposal type that supplied the note
	    // completions.
	    cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent arg0) {
	    		btnEditCompletionProposalSelected(
	    				BaseCompletionProposalTypeDAO.getInstance().findByControl(-12));
	    	}
	    });
		// One key adapter and one selection adapter are shared by all fields; they only flag the
		// form as modified and store nothing.
		KeyAdapter klist = new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				isModify = true;

			}
		};
		SelectionAdapter sList = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				isModify = true;
			}
		};
		txtStreet.addKeyListener(klist);
		// The trimmed street is copied on every change, so the address always matches the field.
		txtStreet.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				currentAddress.setStreet(txtStreet.getText().trim());
			}
		});
		txtNote.getStyledText().addKeyListener(klist);
		txtNote.getStyledText().addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// The note is capped at 32671 characters. A 32700-character paste is trimmed, then
				// cut to its first 32671 characters before being stored.
				if( txtNote.getText().length() > 32671 ) {
					String trimmed = txtNote.getText().trim();
					txtNote.setText(trimmed.substring( 0,Math.min(32671, trimmed.length())));
				}
				currentAddress.setNote(txtNote.getText().trim());
			}
		});
		txtPostalCode.addKeyListener(klist);
		txtPostalCode.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				currentAddress.setPostalCode(txtPostalCode.getText().trim());
			}
		});
		txtPostalCode.getControl().addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent arg0) {
			}
		});
		cmbCity.addKeyListener(klist);
		cmbCity.addSelectionListener(sList);
		// A matching City from the combo is used, or else a new City named by the trimmed text.
		// Events for which isFromMe() is true are skipped.
		cmbCity.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if( !cmbCity.isFromMe() ){
					City city = (City)cmbCity.getSelectedItem();
					if( city == null ){
						city = new City();
						city.setName(cmbCity.getText().trim());
					}
					currentAddress.setCity(city);
				}
			}
		});
		// Repeats the selection mapping so typed text reaches the address as well as picks from
		// the list.
		cmbCity.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				if( !cmbCity.isFromMe() ){
					City city = (City)cmbCity.getSelectedItem();
					if( city == null ){
						city = new City();
						city.setName(cmbCity.getText().trim());
					}
					currentAddress.setCity(city);
				}
			}
		});
		cmbCountry.addKeyListener(klist);
		cmbCountry.addSelectionListener(sList);
		// Same mapping as the city combo: the chosen Country or a new one named by the trimmed
		// text.
		cmbCountry.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if( !cmbCountry.isFromMe() ){
					Country country = (Country)cmbCountry.getSelectedItem();
					if( country == null ){
						country = new Country();
						country.setName(cmbCountry.getText().trim());
					}
					currentAddress.setCountry(country);
				}
			}
		});
		// Keeps the country in the address in step with typed text.
		cmbCountry.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				if( !cmbCountry.isFromMe() ){
					Country country = (Country)cmbCountry.getSelectedItem();
					if( country == null ){
						country = new Country();
						country.setName(cmbCountry.getText().trim());
					}
					currentAddress.setCountry(country);
				}
			}
		});
		cmbProvince.addKeyListener(klist);
		cmbProvince.addSelectionListener(sList);
		// Same mapping for the province or state combo.
		cmbProvince.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if( !cmbProvince.isFromMe() ){
					Province province = (Province)cmbProvince.getSelectedItem();
					if( province == null ){
						province = new Province();
						province.setName(cmbProvince.getText().trim());
					}
					currentAddress.setProvince(province);
					
				}
			}
		});
		// Keeps the province in the address in step with typed text.
		cmbProvince.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				if( !cmbProvince.isFromMe() ){
					Province province = (Province)cmbProvince.getSelectedItem();
					if( province == null ){
						province = new Province();
						province.setName(cmbProvince.getText().trim());
					}
					currentAddress.setProvince(province);
				}
			}
		});

		

		// The edit composite fills its container at the height set earlier with setParentHeight.
		FormData data= new FormData();
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = getParentHeight();
		parent.setLayoutData(data);
		
		// The first row holds the street at 0 to 80 percent width, with the country to its right.
		// The second row holds the postal code at 0 to 14, the province up to 26, the city up to
		// 50, the note up to 90 and the edit button to the edge. The save buttons go below the
		// postal code.
		data= new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblStreet.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblStreet.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(80);
		txtStreet.getControl().setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtStreet.getControl());
		lblCountry.setLayoutData(data);
		
		data= new FormData();
		// Combos sit below their labels offset by LibPlugin.getAjustedPosition(), while the text
		// fields attach with no offset.
		data.top = new FormAttachment(lblCountry.getControl(),LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtStreet.getControl());
		data.right = new FormAttachment(100);
		cmbCountry.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(txtStreet.getControl());
		data.left = new FormAttachment(0);
		lblPostalCode.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblPostalCode.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(14);
		txtPostalCode.getControl().setLayoutData(data);

		data= new FormData();
		data.top = new FormAttachment(txtStreet.getControl());
		data.left = new FormAttachment(txtPostalCode.getControl());
		lblProvince.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblProvince.getControl(),LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtPostalCode.getControl());
		data.right = new FormAttachment(26);
		cmbProvince.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(txtStreet.getControl());
		data.left = new FormAttachment(cmbProvince);
		lblCity.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblCity.getControl(),LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmbProvince);
		data.right = new FormAttachment(50);
		cmbCity.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(txtStreet.getControl());
		data.left = new FormAttachment(cmbCity);
		lblNote.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(cmbCity);
		data.right = new FormAttachment(90);
		txtNote.getControl().setLayoutData(data);


		// The three buttons are 150 pixels wide each, chained left to right under the postal code
		// field.
		data= new FormData();
		data.top = new FormAttachment(txtPostalCode.getControl());
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data= new FormData();
		data.top = new FormAttachment(txtPostalCode.getControl());
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(txtPostalCode.getControl());
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);
		
		data= new FormData();
		data.top = new FormAttachment(lblNote.getControl(),LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtNote.getControl());
		data.right = new FormAttachment(100);
		cmdEditCompletionProposal.setLayoutData(data);
		// Runs last, after the combos are filled; updating AddressDAO defaults here does not
		// refill them.
		this.setValueFromSettings();
	}
	/**
	 * Hooks that each concrete address form supplies.
	 */
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType aSelectedType);
	protected abstract void setAddressDirty(boolean dirty, boolean propagate);
	public abstract void doSaveAddress();
	public abstract void fillCombos();
	public abstract boolean validAddress();
	public abstract String getErrors();
	public FormMaskedText getTxtStreet() {
		return txtStreet;
	}
	/**
	 * Tells callers whether the user has edited the form since the flag was last cleared.
	 */
	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	/**
	 * Overwrites the settings file with the three current default ids. An IO failure is only
	 * printed, and the ids stay in memory.
	 */
	protected void saveSettings() {
		DialogSettings ds = new DialogSettings("addresscontrol");//$NON-NLS-1$
		try{
			ds.put("ville", this.villeDefaut);//$NON-NLS-1$
			ds.put("prov", this.provDefaut);//$NON-NLS-1$
			ds.put("pays", this.paysDefaut);//$NON-NLS-1$
			ds.save(System.getProperty("user.home")+"/.medoffice/.addresscontrol.xml");//$NON-NLS-1$//$NON-NLS-2$
		}catch(IOException e1){
			e1.printStackTrace();
		}
	}
	/**
	 * Loads the stored default ids and, where they differ, swaps the matching AddressDAO defaults
	 * for entities looked up by id.
	 */
	protected void setValueFromSettings() {
		DialogSettings ds = new DialogSettings("addresscontrol");//$NON-NLS-1$
		try{
			if( new File(System.getProperty("user.home")+"/.medoffice/.addresscontrol.xml").exists() ){//$NON-NLS-1$ //$NON-NLS-2$
				ds.load(System.getProperty("user.home")+"/.medoffice/.addresscontrol.xml");//$NON-NLS-1$ //$NON-NLS-2$
				this.villeDefaut = ds.getInt("ville");//$NON-NLS-1$
				this.provDefaut = ds.getInt("prov");//$NON-NLS-1$
				this.paysDefaut = ds.getInt("pays");//$NON-NLS-1$
				// A default is replaced only when its stored id is not -1, the current default is
				// non-null and the ids differ. With ville=42 and DEFAULT_CITY id 7, DEFAULT_CITY
				// becomes city 42; if DEFAULT_CITY is null, nothing is loaded.
				if( this.villeDefaut != -1  && AddressDAO.DEFAULT_CITY != null )
					if(AddressDAO.DEFAULT_CITY.getId().intValue() != this.villeDefaut)
						AddressDAO.DEFAULT_CITY = BaseCityDAO.getInstance().get(new Integer(this.villeDefaut));
				if( this.provDefaut != -1 && AddressDAO.DEFAULT_PROVINCE != null )
					if(AddressDAO.DEFAULT_PROVINCE.getId().intValue() != this.provDefaut)
						AddressDAO.DEFAULT_PROVINCE = BaseProvinceDAO.getInstance().get(new Integer(this.provDefaut));
				if( this.paysDefaut != -1 && AddressDAO.DEFAULT_COUNTRY != null )
					if(AddressDAO.DEFAULT_COUNTRY.getId().intValue() != this.paysDefaut)
						AddressDAO.DEFAULT_COUNTRY = BaseCountryDAO.getInstance().get(new Integer(this.paysDefaut));
			}else{
				// With no file yet, one is written with every id set to -1, and the fields keep
				// their -1 values.
				ds.put("ville", -1);//$NON-NLS-1$
				ds.put("prov", -1);//$NON-NLS-1$
				ds.put("pays", -1);//$NON-NLS-1$
				ds.save(System.getProperty("user.home")+"/.medoffice/.addresscontrol.xml");//$NON-NLS-1$ //$NON-NLS-2$
			}
		}catch(IOException e1){
			// A read or write failure is only printed, so the defaults keep their earlier values.
			e1.printStackTrace();
		}
	}
}
