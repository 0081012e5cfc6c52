/*
 * Manages the special facilities of one professional in a form that alternates with a table.
 * setCurrentProfessionnal loads the professional's facilities from the DAO into the list.
 * createNewItem or editItem places a facility in the form, hides the table and marks the form
 * dirty. btnSaveSelected validates that facility, saves or updates it, then either returns to the
 * table or opens a fresh item. doSaveProfessionnalSpecialFacility flushes a pending form, then
 * runs and clears the queued status-list operations; the form state lives in the inherited current
 * facility, isNew, isTableVisible and dirty fields.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.util1.date.LocalDate;

import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Contrôle pour les établissements
 * spéciaux du professionnel
 */
public class ProfessionnalSpecialFacilityControl extends BaseProfessionnalSpecialFacilityControl
{
    //inner constants
	private final static String ETABLISSEMENTS_SPECIAUX = Messages.getString("ProfessionnalSpecialFacilityControl.ETABLISSEMENTS_SPECIAUX"); //$NON-NLS-1$
	private final static String AVERTISSEMENT = Messages.getString("ProfessionnalSpecialFacilityControl.AVERTISSEMENT"); //$NON-NLS-1$
    public final static String NAME_SECTION = ETABLISSEMENTS_SPECIAUX;
    
    public ProfessionnalSpecialFacilityControl(Composite parent, FormToolkit toolkit) {
        super(parent, toolkit);
    }
    
    /**
     * The inherited dirty state is always updated, but the local flag behaves differently. It is
     * cleared after a real save (true, false) and otherwise follows value: opening a form with
     * (true, true) sets it, and cancelling with (false, true) clears it.
     */
    protected void setProfessionnalSpecialFacilityDirty(boolean value, boolean isTemp)
    {
        setDirty(value, isTemp);
        if( value == true && !isTemp) professionnalSpecialFacilityDirty = false;
        else professionnalSpecialFacilityDirty = value;
    }
    
    protected void createNewItem()
    {
        // new object
        SpecialFacility specialFacility = new SpecialFacility();
        // The new facility is linked to currentProfessionnal, so the professional must be set
        // before a new item is created.
        specialFacility.setProfessionnal(currentProfessionnal);
        
        setCurrentSpecialFacility(specialFacility);
        this.isNew = true;
    }
    
    protected void editItem(ListTable.IListTableItem selection) {
        SpecialFacility facility = (SpecialFacility) selection;
        setCurrentSpecialFacility(facility);
        this.isNew = false;        
    }
    
    /**
     * Showing the facility, hiding the table and marking the form dirty happen together here.
     * isNew is left to the caller, as both createNewItem and editItem set it afterwards.
     */
    public void setCurrentSpecialFacility(SpecialFacility facility) {
        currentSpecialFacility = facility;
        showCurrentSpecialFacility();
        isTableVisible = false;
        this.setProfessionnalSpecialFacilityDirty(true, true);
        setFirstFocus();
    }
    
    public void showCurrentSpecialFacility() {
    	// A facility without a department shows an empty code rather than failing on the null
    	// department.
    	setDepartmentCode(currentSpecialFacility.getDepartment() != null ? currentSpecialFacility.getDepartment().getCode() : ""); //$NON-NLS-1$
    	setMultiplicator(currentSpecialFacility.getMultiplicator());
    	setReason(currentSpecialFacility.getReason());
    	setDebut(currentSpecialFacility.getDebut());
    	setFin(currentSpecialFacility.getFin());
    	setNote(currentSpecialFacility.getNote());
    }
    
    public void doSaveProfessionnalSpecialFacility()
    {
        // An open form with a pending change is saved and the table shown again, while an open
        // form with no change just switches back. The queued list operations run either way, and
        // the queue is then emptied.
        if(!isTableVisible)
        {
            if( professionnalSpecialFacilityDirty ) btnSaveSelected(true, false);
            else switchFocus();
        }
        getStatusList().doOperations();
        getStatusList().clear();
    }
    
    public void btnSaveSelected(boolean boolSwitch, boolean b)
    {
        //valid before save
        if( professionnalSpecialFacilityDirty )
        {
            if( validProfessionnalSpecialFacility() )
            {
                // If saving throws, the error is logged and the dirty flag stays set, but the form
                // still switches or opens a new item below.
                try {
                    if(isNew) save(currentSpecialFacility);
                    else updated();
                    
                    setProfessionnalSpecialFacilityDirty(true, false);
                }
                catch (Exception e) {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
                
                if( boolSwitch ) {
                    switchFocus();
                    isTableVisible = true;
                }
                else createNewItem();
            }
            else
            {
            	// A failed validation keeps the form open and shows the messages collected by
            	// validProfessionnalSpecialFacility.
            	MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
            	msgBox.setText(AVERTISSEMENT);
            	msgBox.setMessage(getErrors());
            	msgBox.open();
            }
        }
        setModify(false);
    }
    
    public void btnCancelSelected()
    {
        // Cancelling acts only while the form is shown. It drops the pending change without saving
        // and shows the table again.
        if(!isTableVisible) {
            setProfessionnalSpecialFacilityDirty(false, true);
            switchFocus();
            isTableVisible = true;
            setModify(false);
        }
    }
    
    public void fillProfessionnalSpecialFacilityList()
    {
        try {
            // The list is cleared first so rows from a previous professional never remain. A
            // professional without an id gets an empty list without a query.
            clearList();
            if( currentProfessionnal.getId() != null )
            {
                List lstSpecialFacility = BaseSpecialFacilityDAO.getInstance().findByProfessionnal(currentProfessionnal);
                if( lstSpecialFacility != null )
                {
                    for (int i = 0; i < lstSpecialFacility.size(); i++) {
                        addItem((SpecialFacility) lstSpecialFacility.get(i));
                    }
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }
    
    public boolean validProfessionnalSpecialFacility()
    {
        boolean valid = true;
        // Errors restart empty on each call, and a form with no pending change counts as valid
        // without calling valid on the facility.
        szErrors = new String();
        if(professionnalSpecialFacilityDirty)
        {
            MultiStatus status = currentSpecialFacility.valid();
            if(!status.isOK())
            {
                szErrors = szErrors.concat(currentSpecialFacility.getErrors());
                valid = false;
            }
        }
        return valid;
    }
    
    public String getErrors()
    {
        return szErrors;
    }
	
	 /**
	 * Permet de rediriger vers le choix
	 * des départements de la RAMQ
	 */
	protected void btnSearchDepartmentSelected(){
		BaseSearchView.openView(DepartmentFacturationSearchView.class, txtDepartment);
	}
	
	/**
	 * Permet de valider la valeur
	 * du département de la RAMQ 
	 * @param text le code du département
	 * @return vrai si le département existe
	 */
	protected boolean validDepartmentCode(String text){
	    // A found code fills the department name label, while an unknown one clears it and returns
	    // false. A lookup exception is only logged and leaves the result true.
	    boolean valid = true;
        try {
            DepartmentFacturation dep = BaseDepartmentFacturationDAO.getInstance().findByCode(text);
            if( dep != null )
            {
                lblDepartmentName.setText(dep.getCompleteName());
            }
            else {
                valid=false;
                lblDepartmentName.setText(""); //$NON-NLS-1$
            }
        }
        catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
		return valid;
	}
	
    public void setFirstFocus()
    {
        txtDepartment.setFocus();
    }
    
    //RAMQ department
    public String getDepartmentCode()
    {
        return txtDepartment.getText();
    }
    public void setDepartmentCode(String text)
    {
        txtDepartment.setText(text);
    }
	
	//reason
	public int getReason()
	{
		return cmbReason.getSelectionIndex();
	}
	public void setReason(int reason)
	{
		cmbReason.select(reason);
	}
	
	//Debut date
	public Calendar getDebut()
	{    
	    return txtDebut.getDateCalendar();
	}
	public void setDebut(Calendar debut)
	{
	    // The Calendar is converted through LocalDate.fromCalendar before it is handed to the date
	    // field.
	    txtDebut.setDate(LocalDate.fromCalendar(debut));
	}
	
	//Fin date
	public Calendar getFin()
	{
	    return txtFin.getDateCalendar();
	}
	public void setFin(Calendar fin)
	{
	    txtFin.setDate(LocalDate.fromCalendar(fin));
	}
	
	//multiplicator
	public double getMultiplicator()
	{
		// Double.parseDouble throws NumberFormatException on empty or non-numeric text, so callers
		// get an exception rather than a default value.
		return Double.parseDouble(txtMultiplicator.getText());
	}
	public void setMultiplicator(double multiplicator)
	{
		// String.valueOf keeps the decimal part, so a multiplicator of 2 is shown as 2.0.
		txtMultiplicator.setText(String.valueOf(multiplicator));
	}
	
	//note
	public String getNote()
	{
		return txtNote.getText();
	}
	public void setNote(String note)
	{
		txtNote.setText(note);
	}
	
	public void setCurrentProfessionnal(Professionnal professionnal)
	{
	    // The professional must be assigned before the list is filled, since the fill reads it.
	    this.currentProfessionnal = professionnal;
	    fillProfessionnalSpecialFacilityList();
	}
}
