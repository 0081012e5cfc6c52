/*
 * Edits one billing claim in an Eclipse editor whose input is the Billing object itself.
 * showCurrentBilling copies that billing into the form's controls while the loading flag is
 * raised, then recomputes the fee units through calculateUnits. doSave validates, stores the claim
 * and notifies the registered listeners. The createNewBilling methods and nextAppointmentBilling
 * build a fresh billing from the current one or from an appointment, and save the dirty current
 * billing first or, after a warning, leave it. lstAppointments and appointmentIndex keep the
 * position in the day's appointments between calls, and lastService carries the last service into
 * following billings.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.dossier.ui.billingnb.actions.AppointmentBillingAction;
import ca.ralvivio.dossier.ui.billingnb.search.CciSearchView;
import ca.ralvivio.dossier.ui.billingnb.search.DiagnosticCIM10SearchView;
import ca.ralvivio.dossier.ui.billingnb.search.DiagnosticNBSearchView;
import ca.ralvivio.dossier.ui.billingnb.search.ServiceSearchView;
import ca.ralvivio.dossier.ui.billingnb.search.SpecialConsiderationSearchView;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.MyMask;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * Form controls, dirty handling and the hasNotSaidThatThisSession, currentAppointment, dsinfo and
 * szErrors fields come from BasePaymentRequestEditor. This class fills, validates and saves them.
 */
public class PaymentRequestEditor extends BasePaymentRequestEditor {
    
    /**
     * Practitioner role values compared with the billing's role in calculateUnits. Any role other
     * than these three bills the full base units.
     */
    private static final String ROLE_COLLAB_CHIR = "6"; //$NON-NLS-1$
    private static final String ROLE_ASSISTANCE_CHIR = "3"; //$NON-NLS-1$
    private static final String ROLE_ANAESTHETIST = "2"; //$NON-NLS-1$
    private static final String NO_CLAIM_CLOSING_TO_MAX = Messages.getString("PaymentRequestEditor.NO_CLAIM_CLOSING_TO_MAX"); //$NON-NLS-1$
    private static final String ATTENTION = Messages.getString("PaymentRequestEditor.ATTENTION"); //$NON-NLS-1$
    private static final String PAS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL = Messages.getString("PaymentRequestEditor.PAS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL"); //$NON-NLS-1$
    private static final String FACTURATION_RENDEZVOUS = Messages.getString("PaymentRequestEditor.FACTURATION_RENDEZVOUS"); //$NON-NLS-1$
    private static final String LA_RECLAMATION_EN_COURS_CONTIENT_DES_ERREURS_ET_NE_SERA_PAS_SAUVEGARDEE_VOULEZVOUS_CONTINUEZ = Messages.getString("PaymentRequestEditor.LA_RECLAMATION_EN_COURS_CONTIENT_DES_ERREURS_ET_NE_SERA_PAS_SAUVEGARDEE_VOULEZVOUS_CONTINUEZ"); //$NON-NLS-1$
    private static final String AVERTISSEMENT = Messages.getString("PaymentRequestEditor.AVERTISSEMENT"); //$NON-NLS-1$
    private static final String PLUS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL = Messages.getString("PaymentRequestEditor.PLUS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL"); //$NON-NLS-1$
    private static final String PAS_DE_RENDEZVOUS_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL = Messages.getString("PaymentRequestEditor.PAS_DE_RENDEZVOUS_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL"); //$NON-NLS-1$
    private static final String ENTREZ_UNE_DATE_DE_SERVICE_POUR_LA_JOURNEE_QUE_VOUS_VOULEZ_FACTURER = Messages.getString("PaymentRequestEditor.ENTREZ_UNE_DATE_DE_SERVICE_POUR_LA_JOURNEE_QUE_VOUS_VOULEZ_FACTURER"); //$NON-NLS-1$    
    private static final String DEMANDE_DE_PAIEMENT = Messages.getString("PaymentRequestEditor.DEMANDE_DE_PAIEMENT"); //$NON-NLS-1$
    private static final String DEMANDE_DE_PAIEMENT_ = Messages.getString("PaymentRequestEditor.DEMANDE_DE_PAIEMENT_"); //$NON-NLS-1$
    
    /**
     * Appointments still to bill for one day and professional, built by setLstAppointments. It is
     * set to null whenever the list is used up, so the next call reloads it.
     */
    private List<Appointment> lstAppointments = null;
    /**
     * Position of the next appointment to take from lstAppointments. It is advanced after each
     * take and stepped back when the user refuses to leave an invalid billing.
     */
    private int appointmentIndex = 0;
    /**
     * Listeners told about every successful save, in the order they were added.
     */
    private final List<BillingView.IPaymentRequestListener> paymentRequestListener = new ArrayList<BillingView.IPaymentRequestListener>() ;
    /**
     * Raised while showCurrentBilling fills the controls, so calculateUnits returns at once
     * instead of writing the fee from half-loaded fields.
     */
    private boolean loading = false;
    /**
     * Service of the last billing shown. A new billing without a service shows this code, and
     * nextAppointmentBilling presets it on the billing it builds.
     */
    private Service lastService = null;
    /**
     * Id of the last saved billing shown, so doCancel on a never-saved billing can reload that one
     * instead of blanking the form.
     */
    private Integer lastBilling = null;
    
    public PaymentRequestEditor() {
	super();
    }
    
    
    /**
     * Empty on purpose in this class: a change of dirty state needs no extra work here.
     */
    protected void dirtyChanged(boolean isDirty) {
	
    }

    @Override
    protected Billing getBilling() {
	// The editor input is the Billing itself. setBilling and init replace it, and every other
	// method reads the current claim through this cast.
	return (Billing) getEditorInput();
    }
    
    protected void setDirty(boolean dirty, boolean temp) {
	// Temporary dirtiness goes through setTempDirty. Otherwise the editor's real dirty flag is
	// set.
	if(temp) {
	    setTempDirty(dirty);
	}
	else {
	    setDirty(dirty);
	}
    }
    
    @Override
    protected void showCurrentBilling() {
	// Calls to calculateUnits made while the fields below are filled return without touching the
	// fee.
	loading = true;

	// A saved billing shows its claim number in the tab title. A new one shows the plain title.
	setPartName(getBilling().getId()!=null? DEMANDE_DE_PAIEMENT_+getBilling().getClaimNumber() : DEMANDE_DE_PAIEMENT);
	// Only a billing whose status is STATUS_SENT is read-only. Every other status can be edited.
	boolean isEditable = (getBilling().getStatus().intValue() != Billing.STATUS_SENT);
	setIsEditable(isEditable);		
	
	// Remembered ids and services persist across billings, so doCancel and the next new billing
	// can fall back on them.
	if(getBilling().getId() != null) {
	    lastBilling = getBilling().getId();
	}
	if(getBilling().getService() != null) {
	    lastService = getBilling().getService();
	}
	
	txtDepartmentFacturation.setText(getBilling().getDepartmentFacturation() != null ? getBilling().getDepartmentFacturation().getCode() : new String() );
	txtReferringProfessionnal.setText(getBilling().getReferringProfessionnal() != null ? getBilling().getReferringProfessionnal().getCode() :  new String());
	txtPatient.setText(getBilling().getPatient() != null ? getBilling().getPatient().getHealthInsuranceNumber() : new String());
	txtDateAdmission.setDate(getBilling().getDateAdmissionCalendar() );      
	txtDateDepart.setDate(getBilling().getDateOfDischargeCalendar() );
	txtDateService.setDate(getBilling().getDateOfServiceCalendar() ); 
	txtTimeService.setText(getBilling().getTimeService() );         
	
	// With no service on the billing, the code of the previous billing's service is shown. For
	// example, after creating a billing with the same patient, lastService is null and the field
	// stays empty.
	String codeService = (getBilling().getService() != null ? getBilling().getService().getCode() : (lastService != null ? lastService.getCode()  :  new String()));
	txtCodeService.setText(codeService );
	txtCodeDiagnostic.setText(getBilling().getDiagnostic() != null ? getBilling().getDiagnostic().getCode() : new String() );
	txtSpecialConsideration.setText(getBilling().getSpecialConsideration() != null ? getBilling().getSpecialConsideration().getCode() : new String() );
	txtOperatorCode.setText(getBilling().getLocationCode() );  
	txtDateLastService.setDate(getBilling().getLastDayChargedCalendar() );
	txtNombreService.setText(getBilling().getNumberOfService() +"" ); 
	txtPractitionerRole.setText(getBilling().getPractitionerRole()  ); 
	txtDureeAnesthesie.setText(getBilling().getAnaesthetistTime() );
	txtClaimNumber.setText(getBilling().getClaimNumber()+"" );
	txtTarif.setText(getBilling().getFee() + "" );
	txtHistoryFlag.setText(getBilling().getHistoryFlag() );
	txtGroupAccountNumber.setText(getBilling().getGroupAccountNumber() );
	txtNote.setText(getBilling().getNote());

	cmbProvince.setText(getBilling().getProvince());
	chkShouldSend.setSelection(getBilling().getShouldSend() == 1);
	
	// Recomputes the claim number prefix and mask from the province just shown. An empty province
	// counts as out of province.
	setOutOfProvince(isOutOfProvince());
	
	txtHreDeb.setText(getBilling().getStartTime());
	txtDateFin.setDate(getBilling().getEndDateCalendar());
	txtHreFin.setText(getBilling().getEndTime());
	cmbModifA1.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod1()));
	cmbModifA2.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod2()));
	cmbModifA3.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod3()));
	cmbModifA4.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod4()));
	cmbModifA5.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod5()));
	cmbModifA6.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod6()));
	cmbModifA7.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod7()));
	cmbModifA8.select(Billing.ModifAnesthesie.getModifAnesthesie(getBilling().getAnesthMod8()));
	cmbModifService.select(Billing.ModifService.getModifService(getBilling().getServiceMod()));
	txtReferralDate.setDate(getBilling().getReferralDateCalendar());
	txtPriorApprovalNo.setText(getBilling().getPriorApprovalNo() == null ? "" : getBilling().getPriorApprovalNo()+"");
	txtVaccinLotNo.setText(getBilling().getVaccineLotNo());
	cmbOnCall.select(Billing.OnCall.getOnCall(getBilling().getOnCall()));
	txtRotationCode.setText(getBilling().getRotationCode());
	cmbReferralType.select(Billing.ReferralType.getReferralType(getBilling().getReferralType()));
	txtCodeDxCim10.setText(getBilling().getDxCodeCim10() == null ? "" : getBilling().getDxCodeCim10().getCode());
	txtCciCode.setText(getBilling().getCciCode() == null ? "" : getBilling().getCciCode().getCode());
	
	// Loading is lowered before the unit calculation so it does not return early.
	loading = false;
	
	// Fees of sent billings are never recalculated, so the stored fee stays as sent.
	if(codeService.length() > 0 && isEditable) {
	    calculateUnits();
	}
	// Focus goes to the first missing piece, in order: patient, then service. A complete new
	// billing focuses the service code, and a saved one focuses the editor.
	if(! isEditable) {	    
	    setFocus();
	} else if(txtPatient.getText().trim().length() == 0) {	    
	    txtPatient.setFocus();
	    
	} else if(txtCodeService.getText().trim().length() == 0) {
	    txtCodeService.setFocus();
	    
	} else {
	    if(getBilling().getId() == null) {
		
		txtCodeService.setFocus();
		
	    } else {
		setFocus();
	    }
	}
    }


    /**
     * Controls are switched off, or back on with the fields behind each "enter" check following
     * their check as at the editor's start. The appointment billing action also needs the
     * appointment right.
     */
    private void setIsEditable(boolean isEditable) {
	    // isEditable is false only for sent billings. It switches every input, its enable checkbox
	    // and the extra anaesthesia and referral controls alike.
	    txtDepartmentFacturation.setEnabled(isEditable);
	    txtReferringProfessionnal.setEnabled(isEditable);
	    txtPatient.setEnabled(isEditable);
	    btnAddEnfant.setEnabled(isEditable);
	    cmbPatientName.setEnabled(isEditable);
	    txtDateAdmission.setEnabled(isEditable);
	    txtDateDepart.setEnabled(isEditable);
	    txtDureeAnesthesie.setEnabled(isEditable);
	    txtTarif.setEnabled(isEditable);
	    txtClaimNumber.setEnabled(isEditable);
	    txtGroupAccountNumber.setEnabled(isEditable);
	    txtHistoryFlag.setEnabled(isEditable);
	    txtNote.getControl().setEnabled(isEditable);
	    cmdEditCompletionProposal.setEnabled(isEditable);
	    txtPractitionerRole.setEnabled(isEditable);
	    txtNombreService.setEnabled(isEditable);
	    txtOperatorCode.setEnabled(isEditable);
	    txtTimeService.setEnabled(isEditable);
	    txtDateLastService.setEnabled(isEditable);
	    txtDateService.setEnabled(isEditable);
	    txtSpecialConsideration.setEnabled(isEditable);
	    txtCodeService.setEnabled(isEditable);
	    txtCodeDiagnostic.setEnabled(isEditable);
	    cmbProvince.setEnabled(isEditable);
	    chkShouldSend.setEnabled(isEditable);
	    
	    checkEnableMdRef.setEnabled(isEditable);
	    chkEnableDateAdm.setEnabled(isEditable);
	    chkEnableDateDepart.setEnabled(isEditable);
	    chkEnableDateService.setEnabled(isEditable);
	    chkEnableTimeService.setEnabled(isEditable);
	    chkEnableCodeService.setEnabled(isEditable);
	    chkEnableDateLastService.setEnabled(isEditable);
	    chkEnableCodeDx.setEnabled(isEditable);
	    chkEnableSpecConsid.setEnabled(isEditable);
	    chkEnableNombreService.setEnabled(isEditable);
	    chkEnablePractionerRole.setEnabled(isEditable);
	    chkEnableDureeAnesth.setEnabled(isEditable);
	    chkEnableClaimNo.setEnabled(isEditable);
	    chkEnableTarif.setEnabled(isEditable);
	    chkEnableHistoryFlag.setEnabled(isEditable);
	    chkEnableGroupAccountNo.setEnabled(isEditable);
	    chkEnableLocationCode.setEnabled(isEditable);
	    chkEnableNote.setEnabled(isEditable);
	    chkEnableProvince.setEnabled(isEditable);
	    chkEnableDxCim10.setEnabled(isEditable);
	    chkEnableBasedTimeService.setEnabled(isEditable);
	    
	    chkEnableModifAnesth.setEnabled(isEditable);
	    chkEnableModifService.setEnabled(isEditable);
	    chkEnablePriorApprovalNo.setEnabled(isEditable);
	    chkEnableCciCode.setEnabled(isEditable);
	    chkEnableReferralDate.setEnabled(isEditable);
	    chkEnableReferralType.setEnabled(isEditable);
	    chkEnableVaccinLotNo.setEnabled(isEditable);
	    chkEnableOnCall.setEnabled(isEditable);
	    
	    txtCodeDxCim10.setEnabled(isEditable);
	    txtHreDeb.setEnabled(isEditable);
	    txtDateFin.setEnabled(isEditable);
	    txtHreFin.setEnabled(isEditable);
	    cmbModifA1.setEnabled(isEditable);
	    cmbModifA2.setEnabled(isEditable);
	    cmbModifA3.setEnabled(isEditable);
	    cmbModifA4.setEnabled(isEditable);
	    cmbModifA5.setEnabled(isEditable);
	    cmbModifA6.setEnabled(isEditable);
	    cmbModifA7.setEnabled(isEditable);
	    cmbModifA8.setEnabled(isEditable);
	    cmbModifService.setEnabled(isEditable);
	    txtPriorApprovalNo.setEnabled(isEditable);
	    txtCciCode.setEnabled(isEditable);
	    txtReferralDate.setEnabled(isEditable);
	    cmbReferralType.setEnabled(isEditable);
	    txtVaccinLotNo.setEnabled(isEditable);
	    cmbOnCall.setEnabled(isEditable);
	    txtRotationCode.setEnabled(isEditable);
	// Each checkbox's selection listeners get a bare Selection event, so they reapply their own
	// state to the fields they guard.
	if(isEditable) {
	    for(Button check : new Button[]{checkEnableMdRef, chkEnableDateAdm, chkEnableDateDepart, chkEnableDateService, chkEnableTimeService,
		    chkEnableCodeService, chkEnableDateLastService, chkEnableCodeDx, chkEnableSpecConsid, chkEnableNombreService, chkEnablePractionerRole,
		    chkEnableDureeAnesth, chkEnableClaimNo, chkEnableTarif, chkEnableHistoryFlag, chkEnableGroupAccountNo, chkEnableLocationCode,
		    chkEnableNote, chkEnableProvince, chkEnableDxCim10, chkEnableBasedTimeService, chkEnableModifAnesth, chkEnableModifService,
		    chkEnablePriorApprovalNo, chkEnableCciCode, chkEnableReferralDate, chkEnableReferralType, chkEnableVaccinLotNo, chkEnableOnCall})
		check.notifyListeners(SWT.Selection, new Event());
	}
	AppointmentBillingAction.setEnabled(DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && isEditable);
	
    }
    @Override
    protected boolean validControls() {
        // szErrors is reset on each call, so getErrorMessage only reports the latest validation.
        boolean valid = true;
        MultiStatus s2;
        szErrors = new String();        
        s2 = getBilling().valid();

        
        // Validity comes from the billing's own valid() status. The text shown to the user comes
        // from getErrors.
        if (!s2.isOK()) {    	
            szErrors = szErrors.concat(getBilling().getErrors());    	
            valid = false;        	
        }
        
        return valid;
    }

    public void doCancel() {
	// try to get an existing billing from DB, otherwise create a new one
	if(getBilling().getId() != null) {
	    setBilling(BaseBillingDAO.getInstance().get(getBilling().getId()));
	}
	else if(lastBilling != null) {
	    setBilling(BaseBillingDAO.getInstance().get(lastBilling)); // reload the last saved billing
	}
	else {
	    Billing newBilling = new Billing();
	    newBilling.setProfessionnal(getBilling().getProfessionnal());  // reset to a default.
	    setBilling(newBilling);
	}
	// Reloaded or blank, the shown billing now matches storage, so the editor is marked clean.
	setDirty(false, false);
    }

    /**
     * Replaces the editor input and redraws every control from it. Callers don't need a separate
     * refresh.
     */
    public void setBilling(Billing billing) {
	this.setInput(billing);
	showCurrentBilling();
    }
    public boolean doSave() {
	// Nothing is saved and no listener is called when validation fails. The toolbar is still
	// refreshed below.
	boolean valid =  validControls();
	if(valid) {
	    // The claim prefix label becomes the billing's NoFact. From then on setOutOfProvince keeps
	    // that stored prefix instead of rebuilding it.
	    getBilling().setNoFact(lblStartClaimNumber.getText() );
	    getBilling().save();
	    // The claim number, filled in by save(), is read as an int. Once it passes 99800, the
	    // warning is shown only the first time in the session, after which the base class flag is
	    // cleared.
	    int claimNo = Integer.parseInt(getBilling().getClaimNumber());
	    if(claimNo > 99800 && hasNotSaidThatThisSession) {
		hasNotSaidThatThisSession = false;
		MessageDialog.openInformation(form.getShell(),
			ATTENTION, NO_CLAIM_CLOSING_TO_MAX);
	    }
	    
	    // Input and claim field are refreshed after save so the generated claim number shows.
	    // Dirtiness is cleared before listeners run, so they see a clean editor.
	    setInput(getBilling());
	    txtClaimNumber.setText(getBilling().getClaimNumber()+"" ); // show the newly generated number
	    setBillingDirty(false,false);
	    
	    for (BillingView.IPaymentRequestListener listener: paymentRequestListener){
		listener.paymentRequestSaved(getBilling());
	    }
	    // Dialog settings, when present, are written after each successful save.
	    if(dsinfo != null) {
		setDialogSettingFile(dsinfo, null);
	    }
	}
	setToolBarStatus();
	return valid;
    }
    /**
     * Holds the errors from the last validControls call, empty when it passed.
     */
    public String getErrorMessage() {
	return szErrors;
    }
    /**
     * A billing without an id has never been saved, so the editor starts dirty. A saved one starts
     * clean.
     */
    protected boolean getOriginalDirty() {
	// a billing that was never saved is always dirty
	if(getBilling().getId() == null) {
	    return true;
	}
	else {
	    return false;
	}
    }
    /**
     * Empty in this class: no log entry is written here.
     */
    public void doLog(String tableName) {
	
    }
    @Override
    protected void btnSearchDiagnosticSelected() {
	// Each search button opens its search view bound to the text field that receives the chosen
	// code.
	BaseSearchView.openView(DiagnosticNBSearchView.class, txtCodeDiagnostic);
	
    }

    
    @Override
    protected void btnSearchDiagnosticCim10Selected() {
	BaseSearchView.openView(DiagnosticCIM10SearchView.class, txtCodeDxCim10);
	
    }

    
    @Override
    protected void btnSearchCciCodeSelected() {
	BaseSearchView.openView(CciSearchView.class, txtCciCode);
	
    }
    
    @Override
    protected void btnSearchDepartmentFacturationSelected() {
        BaseSearchView.openView(DepartmentFacturationSearchView.class, txtDepartmentFacturation);
        
    }
    
    @Override
    protected void btnSearchPatientSelected() {
	// The patient field is tagged with the searchReturnNAM flag before its search view opens.
	txtPatient.setData("searchReturnNAM", new Boolean(true));
        PatientSearchView.openView(PatientSearchView.class, txtPatient);
    }
    
    @Override
    protected void btnSearchReferringProfessionnalSelected() {
        BaseSearchView.openView(ProfessionnalSearchView.class, txtReferringProfessionnal);
        
    }
    
    @Override
    protected void btnSearchServiceSelected() {
	BaseSearchView.openView(ServiceSearchView.class, txtCodeService);	
    }
    @Override
    protected void btnSearchSpecialConsiderationSelected() {
        BaseSearchView.openView(SpecialConsiderationSearchView.class, txtSpecialConsideration);
        
    }
    @Override
    protected void setBillingDirty(boolean value, boolean isTemp) {
	setDirty(value, isTemp);
	
    }
    @Override
    protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
	ICompletionEditor theEditor;
	try
	{
	    // If text was selected, put it as the default text in the proposal
	    String text = txtNote.getStyledText().getSelectionText();
	    // Selected note text becomes the default text of the proposal type before its editor
	    // opens, so an empty selection gives an empty default.
	    type.setText(text);
	    theEditor = (ICompletionEditor)
		ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor" ); //$NON-NLS-1$
    	    // Each time the proposal list changes in that editor, the note's proposals are
    	    // replaced wholesale and the proposal listener is added again.
    	    theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
		    public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
			txtNote.clearCompletionProposalList();
			txtNote.addCompletionProposals( lstProposals );
			txtNote.addProposalListener(proposalListener);
		    }
	    });	    
	}
	catch (PartInitException e)
	{
	    // An editor that fails to open is only logged, and the note keeps its current proposals.
	    LibPlugin.log("Erreur", e); //$NON-NLS-1$		
	}    
	
	
    }
    
    // Fills the tarif box with the units billed: procedure units, anaesthesia time units
    // and the units added by the special consideration.
    @Override
    protected void calculateUnits() {
	// Skipped while showCurrentBilling is filling the form. It runs once at the end of that fill
	// instead.
	if(loading) {
	    return;
	}
	    int units = 0;
	    SpecialConsideration spec = getBilling().getSpecialConsideration();
	    
	    Service service = getBilling().getService();
	    if(service != null) {
		// Anaesthetist billing starts from the service's anaesthetist units plus time units. Other
		// roles use base units times the number of services.
		if(getBilling().getPractitionerRole().equals(ROLE_ANAESTHETIST)) {
		    units = service.getAnaesthetistUnit();
		    // here we add the time units
		    int minutes = convertTimeStringToInt(getBilling().getAnaesthetistTime());
		    // A time that is missing or malformed converts to 0 minutes, which adds no time units.
		    if(minutes > 0) {
			// For example, with 4 anaesthetist units and time 0130: 90 minutes make 6 quarters,
			// adding 4+(6-4)*2=8 for 12 units. 20 quarters would add 4+4*3+24=40.
			if(units <= 4) {
			    // first 4 quarters: 1 unit each, then 2 units per quarter, 3 units per quarter from the 16th
			    int quarters = minutes / 15;
			    if(quarters >= 16) {
				// The 24 is the 2 units for each of quarters 4 to 15, so the step at 16 quarters
				// has no jump: 15 quarters give 26 and 16 give 28.
				units += 4 + ((quarters - 16) * 3) + 24;
			    }
			    else if (quarters >= 4) {
				units += 4 + ((quarters - 4) * 2);
			    }
			    else {
				units += quarters;
			    }
			}
			else {
			    // first 8 quarters: 1 unit each, then 2 units per quarter, 3 units per quarter from the 16th
			    int quarters = minutes / 15;
			    if(quarters >= 16) {
				// Here 16 covers quarters 8 to 15 at 2 units each, so 15 quarters give 22 and 16
				// give 24.
				units += 8 + ((quarters - 16) * 3) + 16;
			    }
			    else if (quarters >= 8) {
				units += 8 + ((quarters - 8) * 2);
			    }
			    else {
				units += quarters;
			    }
			}
		    }
		    // Special consideration units are added before the floor, so the minimum of 3 applies
		    // to the final total.
		    units = getAddedUnits(spec, units);
		    
		    // for anaesth, we have a minimum of 3 units
		    if(units < 3) {
			units = 3;
		    }
			
		    
		}
		else {
		    units = service.getBaseUnit();
		    // For example, 10 base units times 2 services give 20. An assistant gets round(6.6)=7
		    // and a collaborator round(14.0)=14, before the special consideration is added.
		    int allUnits = units * getBilling().getNumberOfService();
		    if(getBilling().getPractitionerRole().equals(ROLE_ASSISTANCE_CHIR)) {
			allUnits = Math.round((float) allUnits * 0.33f);
			units = getAddedUnits(spec, allUnits);
		    }
		    else if(getBilling().getPractitionerRole().equals(ROLE_COLLAB_CHIR)) {
			allUnits = Math.round((float) allUnits * 0.7f);
			units = getAddedUnits(spec, allUnits);
		    }
		    else {
			units = getAddedUnits(spec, allUnits);
		    }
		}
		// The fee box holds units, not money. With no service it is emptied.
		txtTarif.setText(String.valueOf(units));
	    }
	    else {
		txtTarif.setText("");
	    }
    }


    /**
     * Adds round(units*multiplier), but never less than the consideration's minimum units. With 10
     * units: multiplier 0.5 and minimum 3 give 10+5=15, multiplier 0.1 gives 10+3=13. Without a
     * consideration, units come back unchanged.
     */
    private int getAddedUnits(SpecialConsideration spec, int units) {
    	if(spec != null) {
    	    int addedUnits = Math.round(units * spec.getMultiplier().floatValue());
    	    addedUnits = MyNumberUtils.max(new int[]{addedUnits, 
    		    spec.getMinimumUnits()});
    	    units += addedUnits;
    	}
	return units;
    }


    /**
     * Reads a four-digit HHMM string as minutes: 0130 gives 90. Wrong length, non-digits, or
     * minutes of 60 or more (as in 0175) give 0.
     */
    private int convertTimeStringToInt(String anaesthetistTime) {
	int minutes = 0;
	if(anaesthetistTime != null && anaesthetistTime.length() == 4 && StringUtils.isNumeric(anaesthetistTime) && Integer.parseInt(anaesthetistTime.substring(2)) < 60) {
	    minutes = (Integer.parseInt(anaesthetistTime.substring(0, 2)) * 60) + Integer.parseInt(anaesthetistTime.substring(2, 4));
	}
	return minutes;
    }


    @Override
    public void createNewBillingSameService() {
	// The new billing is not tied to an appointment, so doNotBillThisAppointment has nothing to
	// mark until the next appointment is taken.
	currentAppointment = null;
	// The service, role, times, fee and location carry over. Patient, diagnostic and referring
	// professional start empty.
	Billing newBilling = new Billing();
	newBilling.setAnaesthetistTime(getBilling().getAnaesthetistTime()) ;      
	newBilling.setDateOfService(getBilling().getDateOfService());
	newBilling.setLastDayCharged(getBilling().getLastDayCharged());
	newBilling.setDepartmentFacturation(getBilling().getDepartmentFacturation());
	newBilling.setFee(getBilling().getFee());
	newBilling.setGroupAccountNumber( getBilling().getGroupAccountNumber() );
	newBilling.setHistoryFlag(getBilling().getHistoryFlag()); 
	newBilling.setLocationCode(getBilling().getLocationCode() );
	newBilling.setNote(getBilling().getNote());
	newBilling.setNumberOfService(getBilling().getNumberOfService()); 
	newBilling.setPractitionerRole(getBilling().getPractitionerRole() );
	newBilling.setProfessionnal(getBilling().getProfessionnal());
	newBilling.setService(getBilling().getService());        
		
	try {
	    // A dirty billing is saved first. If it fails validation, the user chooses between leaving
	    // it unsaved and staying on it to fix the errors.
	    if(isDirty()) {		
		if(doSave()) {
		    init((IEditorSite) getSite(), newBilling);
		    showCurrentBilling();
		}
		else {
		    MessageBox msgBox = new MessageBox(form.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		    msgBox.setText(AVERTISSEMENT);
		    msgBox.setMessage(getErrorMessage() + '\r' + LA_RECLAMATION_EN_COURS_CONTIENT_DES_ERREURS_ET_NE_SERA_PAS_SAUVEGARDEE_VOULEZVOUS_CONTINUEZ);
		    if(msgBox.open() == SWT.YES) { // WE WANT TO CONTINUE, even if contains errors
			init((IEditorSite) getSite(), newBilling);
			showCurrentBilling();
		    }
		}
	    }
	    else {
		init((IEditorSite) getSite(), newBilling);
		showCurrentBilling();
	    }
	} catch (Exception e) {
	    LibPlugin.log("Erreur", e); //$NON-NLS-1$		
	} 
    }
    @Override
    public void createNewBillingSamePatient() {
	currentAppointment = null;
	// Patient, dates, diagnostic and location carry over, but the service and the fee don't.
	Billing newBilling = new Billing();
	newBilling.setDateAdmission(getBilling().getDateAdmission());
	newBilling.setDateOfService(getBilling().getDateOfService());        
	newBilling.setLastDayCharged(getBilling().getLastDayCharged());
	newBilling.setDepartmentFacturation(getBilling().getDepartmentFacturation());
	newBilling.setDiagnostic(getBilling().getDiagnostic());
	newBilling.setGroupAccountNumber( getBilling().getGroupAccountNumber() );
	newBilling.setHistoryFlag(getBilling().getHistoryFlag());
	newBilling.setLastDayCharged(getBilling().getLastDayCharged());
	newBilling.setLocationCode(getBilling().getLocationCode());
	newBilling.setNote(getBilling().getNote());
	newBilling.setPatient(getBilling().getPatient());
	newBilling.setPractitionerRole(getBilling().getPractitionerRole() );
	newBilling.setProfessionnal(getBilling().getProfessionnal());
	// The referring professional carries over only for the three service codes listed here. For
	// every other service it starts empty.
	if( getBilling() != null 
		&& getBilling().getService() != null
		&& (getBilling().getService().getCode().equals("008901") 
		|| getBilling().getService().getCode().equals("000069") 
		|| getBilling().getService().getCode().equals("000282")))
	{
	    newBilling.setReferringProfessionnal(getBilling().getReferringProfessionnal());
	}
	newBilling.setTimeService(getBilling().getTimeService());
	try {
	    if(isDirty()) {
		if(doSave()) {
		    // Clearing lastService keeps showCurrentBilling from refilling the previous service
		    // code in the new billing.
		    lastService = null; // the next billing starts without a preset service
		    init((IEditorSite) getSite(), newBilling);
		    showCurrentBilling();
		}
		else {
		    MessageBox msgBox = new MessageBox(form.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		    msgBox.setText(AVERTISSEMENT);
		    msgBox.setMessage(getErrorMessage() + '\r' + LA_RECLAMATION_EN_COURS_CONTIENT_DES_ERREURS_ET_NE_SERA_PAS_SAUVEGARDEE_VOULEZVOUS_CONTINUEZ);
		    if(msgBox.open() == SWT.YES) { // WE WANT TO CONTINUE, even if contains errors
			init((IEditorSite) getSite(), newBilling);
			showCurrentBilling();
		    }
		}
	    }
	    else {
		lastService = null; // the next billing starts without a preset service
		init((IEditorSite) getSite(), newBilling);
		showCurrentBilling();
	    }
	} catch (Exception e) {
	    LibPlugin.log("Erreur", e); //$NON-NLS-1$		
	} 
	
    }
    public void nextAppointmentBilling() {
	currentAppointment = null;
	// Without a service date there is no day to pick appointments from, so the user is told and
	// nothing changes.
	if(txtDateService.getDate() == null) {
	    // we need a date for choosing the appointments of the day, for the selected professionnal
	    MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
	    msgBox.setText(FACTURATION_RENDEZVOUS);
	    msgBox.setMessage(ENTREZ_UNE_DATE_DE_SERVICE_POUR_LA_JOURNEE_QUE_VOUS_VOULEZ_FACTURER);
	    msgBox.open();
	    
	    return;
	}
    	// Appointments are grouped under an AppointmentDate per day and professional. None for
    	// that pair means there are no appointments to bill.
    	AppointmentDate appointmentDate = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(txtDateService.getDate(), getBilling().getProfessionnal());
    	if(appointmentDate != null) {
    		// The list is rebuilt when none is loaded, when it is used up, or when the appointment
    		// at the current index belongs to another day than the one just entered.
    		if(lstAppointments == null 
    				|| appointmentIndex >= lstAppointments.size()
    				|| lstAppointments.get(appointmentIndex).getDate().getId().intValue() != appointmentDate.getId().intValue()) {  // it is a different date
			
			setLstAppointments(appointmentDate);
		}
    		try {
		    if(lstAppointments.size() > 0) {
			// appointmentIndex always points past the appointment now in hand. The refusal path
			// below steps it back by one.
			currentAppointment = lstAppointments.get(appointmentIndex);
			appointmentIndex++;
			
			// skip the appointments whose patient has no valid 9-digit health insurance number
			String hin = currentAppointment.getPatient().getHealthInsuranceNumber();
			hin = hin == null ? "" : hin.trim(); //$NON-NLS-1$
			
			// Only the first nine characters of the trimmed number must be digits. For example,
			// 123456789X passes, while 12345678 or 12345678A fails.
			while(hin.length() < 9 || !Pattern.matches("[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]", hin.substring(0, 9))) { //$NON-NLS-1$
			    // A skipped appointment is saved with DoBilling 0, so setLstAppointments leaves it
			    // out from then on.
			    currentAppointment.setDoBilling(0);
			    currentAppointment.save();
			    // When the skip reaches the end, the list is dropped and the editor re-inits on
			    // its current billing instead of a new one.
			    if(appointmentIndex >= lstAppointments.size()) {
				lstAppointments = null;
				init((IEditorSite) getSite(),getBilling());
				
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
				msgBox.setText(FACTURATION_RENDEZVOUS);
				msgBox.setMessage(PLUS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL);
				msgBox.open();
				return;
			    }
			    currentAppointment = lstAppointments.get(appointmentIndex);
				appointmentIndex++;
				hin = currentAppointment.getPatient().getHealthInsuranceNumber();
				hin = hin == null ? "" : currentAppointment.getPatient().getHealthInsuranceNumber().trim(); //$NON-NLS-1$				
			}
    			
    			// The new billing takes its service date, last day charged and patient from the
    			// appointment, and the department, group number, professional and location from
    			// the current billing.
    			Billing newBilling = new Billing();
    			         
    		    newBilling.setDepartmentFacturation(getBilling().getDepartmentFacturation());    		    
    		    newBilling.setDateOfServiceCalendar(currentAppointment.getDate().getDateCalendar().toCalendar());
    		    newBilling.setLastDayCharged(currentAppointment.getDate().getDate());
    		    newBilling.setGroupAccountNumber( getBilling().getGroupAccountNumber());
    		    newBilling.setPatient(currentAppointment.getPatient());
    		    
    		    // reuse the diagnostic of the patient's last billing
		    Billing lastBilling = BaseBillingDAO.getInstance().findLastBillingsOfPatient(currentAppointment.getPatient());
		    if(lastBilling != null) {              
		        newBilling.setDiagnostic(lastBilling.getDiagnostic());
		    }                    
    		    newBilling.setProfessionnal(getBilling().getProfessionnal());
    		    
		    // The service time is taken from the first non-zero time, in order: seen, arrived,
		    // then scheduled start.
		    if(currentAppointment.getSeenTime() > 0) {
			newBilling.setTimeService(DateUtil.convertTimeToString(currentAppointment.getSeenTime(), false));
		    }
		    else if(currentAppointment.getArrivedTime() > 0) {
			newBilling.setTimeService(DateUtil.convertTimeToString(currentAppointment.getArrivedTime(), false));
		    }
		    else {
			newBilling.setTimeService(DateUtil.convertTimeToString(currentAppointment.getStartTime(), false));
		    }
		    
		    newBilling.setService(lastService);		    
		    newBilling.setLocationCode(getBilling().getLocationCode());
		    
		    // A professional's group number overrides the copied one, left-padded with zeros to
		    // nine digits. For example, 1234 becomes 000001234.
		    if(getBilling().getProfessionnal().getProfessionnalFacturation().getNoGroupNB() !=null
    		    		&& getBilling().getProfessionnal().getProfessionnalFacturation().getNoGroupNB().length() > 0) {
    		    newBilling.setGroupAccountNumber(StringUtils.leftPad(getBilling().getProfessionnal().getProfessionnalFacturation().getNoGroupNB(), 9, '0'));
    		}   
    		    
			if(isDirty()) {
			    // An empty patient field means the current billing is left without saving or
			    // asking. doNotBillThisAppointment clears the field to take this path.
			    if(txtPatient.getText().length() == 0) {  // no patient entered, the current billing is dropped without saving
				init((IEditorSite) getSite(), newBilling);
	    			showCurrentBilling();
			    }
			    else if(doSave()) {
				// If the appointment just taken has the patient already saved and is the day's
				// last, the editor stays on the saved billing and reports the day done, and no new
				// billing is shown.
				if(currentAppointment.getPatient().equals(getBilling().getPatient()) && appointmentIndex >= lstAppointments.size()) {
				    init((IEditorSite) getSite(),getBilling());
					
					MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
					msgBox.setText(FACTURATION_RENDEZVOUS);
					msgBox.setMessage(PLUS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL);
					msgBox.open();
					currentAppointment = null;
				}
				else {
				    init((IEditorSite) getSite(), newBilling);
		    			showCurrentBilling();
				}
				
			    }
			    else {
				MessageBox msgBox = new MessageBox(form.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrorMessage() + '\r' + LA_RECLAMATION_EN_COURS_CONTIENT_DES_ERREURS_ET_NE_SERA_PAS_SAUVEGARDEE_VOULEZVOUS_CONTINUEZ);
				if(msgBox.open() == SWT.YES) { // WE WANT TO CONTINUE, even if contains errors
				    init((IEditorSite) getSite(), newBilling);
					showCurrentBilling();
				}
				else {
				    // Refusing keeps the unsaved billing, and the step back offers the same
				    // appointment on the next call.
				    appointmentIndex--; // keep the same index as before
				}
			    }
			}
			else {
			    init((IEditorSite) getSite(), newBilling);
			    showCurrentBilling();
			}
			
			// Focus goes to the referring professional when its enable checkbox is cleared,
			// otherwise to the service code.
			if(!checkEnableMdRef.getSelection()) {
			    txtReferringProfessionnal.setFocus();
			}
			else {
			    txtCodeService.setFocus();
			}
			// Dropping the finished list makes the next call rebuild it, which also leaves out
			// appointments billed since.
			if(appointmentIndex >= lstAppointments.size()) {
			    lstAppointments = null; // the list is reloaded on the next call
			}
		    }
		    else {
			// Every appointment of the day was filtered out, so no billing is built.
			lstAppointments = null;
			MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
			msgBox.setText(FACTURATION_RENDEZVOUS);
			msgBox.setMessage(PAS_DE_RENDEZVOUS_NONFACTURES_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL);
			msgBox.open();
		    }
		}
		catch (PartInitException e) {
		    LibPlugin.log("Erreur", e); //$NON-NLS-1$		
		}
    	}
    	else {
	    MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
	    msgBox.setText(FACTURATION_RENDEZVOUS);
	    msgBox.setMessage(PAS_DE_RENDEZVOUS_POUR_CETTE_JOURNEE_POUR_CE_PROFESSIONNEL);
	    msgBox.open();
    	}
    }
    @Override
    public void doNotBillThisAppointment() {
	if(currentAppointment != null) {
	    // The appointment is marked non-billable only while the patient field still shows its
	    // health number. Either way the editor moves on.
	    if(currentAppointment.getPatient().getHealthInsuranceNumber().trim().equals(txtPatient.getText().trim())) { // only set non billable if it is the same patient.
		currentAppointment.setDoBilling(0);
		currentAppointment.save();
	    }
	    
	    // With the field empty and the editor dirty, nextAppointmentBilling drops the current
	    // billing instead of saving it.
	    txtPatient.setText(""); // clear the patient before moving to the next appointment
	    nextAppointmentBilling();
	}
    }


    private void setLstAppointments(AppointmentDate appointmentDate) {
	// Every rebuild starts at the first remaining appointment.
	appointmentIndex = 0;
	    AppointmentDAO instance = BaseAppointmentDAO.getInstance();
	    // the whole day, from minute 0 to minute 1440
	    lstAppointments = new ArrayList<Appointment>(instance.findAppointmentsByDate(appointmentDate, new int[] {0, 1440}));
	    List<Appointment> lstAppointmentToRemove = new ArrayList<Appointment>();
	    // The billings come from the service date's day for the current professional, the same day
	    // that gave appointmentDate.
	    List<Billing> lstBillings = BaseBillingDAO.getInstance().findBillingsByDayProfessionnal(txtDateService.getDateCalendar(), getBilling().getProfessionnal());
	    // we want to delete from the lstAppointment
	    //  the appointments with status 2 or 8, or with DoBilling = 0,
	    //  and the appointments already billed
	    for (int i = 0; i < lstAppointments.size(); i++) {
		// An appointment is dropped when its status is 2 or 8, when DoBilling is 0, or when its
		// patient already has a billing that day. Status and DoBilling are checked first.
		if(lstAppointments.get(i).getStatus().intValue() == 2
			|| lstAppointments.get(i).getStatus().intValue() == 8
			|| lstAppointments.get(i).getDoBilling() == 0) {
		    // the appointment is not to be billed
		    lstAppointmentToRemove.add(lstAppointments.get(i));
		}
		else {
		    for (int j = 0; j < lstBillings.size(); j++) {
			// One appointment can be added more than once when its patient has several billings.
			// removeAll drops every equal entry regardless.
			if(lstAppointments.get(i).getPatient().equals(lstBillings.get(j).getPatient())) {
			    // the appointment was already billed
			    lstAppointmentToRemove.add(lstAppointments.get(i));
			}
		    }
		}
	    }
	    lstAppointments.removeAll(lstAppointmentToRemove);

    }    
   
    public void doRefresh(IProgressMonitor monitor) {
	// Redraws from the billing in memory. It does not reload it from the database.
	showCurrentBilling();        	
    }
    /**
     * Listeners are kept for the editor's lifetime. Adding the same one twice makes it run twice
     * per save.
     */
    public void addPaymentRequestListener(BillingView.IPaymentRequestListener lstener) {
		paymentRequestListener.add(lstener);		
    }
    public void openPatient() {
        try {
        	// A billing without a patient gets an empty Patient and Person attached before the
        	// patient editor opens, so the current billing changes too.
        	if(getBilling().getPatient() == null) {
         	   getBilling().setPatient(new Patient());
         	   getBilling().getPatient().setPerson(new Person());
            }
	        ControlsPlugin.getDefault().openEditor(
	    	getBilling().getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");  //$NON-NLS-1$
        }
        catch (PartInitException e) {
	        LibPlugin.log("Erreur", e); //$NON-NLS-1$		
        }   	
    	
    }
    public boolean isOutOfProvince() {
	// Any province other than NB counts as out of province, including an empty combo.
	return !"NB".equals(cmbProvince.getText());
    }
    @Override
    protected void setOutOfProvince(boolean outOfProvince) {
		// If old billings have a given nofact, we want to keep it
		if(getBilling().getNoFact()!=null && getBilling().getNoFact().trim().length() != 0) {
			lblStartClaimNumber.setText(getBilling().getNoFact());
		} else {
		    // Out of province uses prefix 3 with the professional's out-of-province number, and in
		    // province uses prefix 5. With new billing, a number of 42 in province gives 500042
		    // and a five-digit claim field.
		    if(Billing.useNewBilling) {
	    	    if(outOfProvince) {
	
				lblStartClaimNumber.setText("3"+StringUtils.leftPad(getBilling().getProfessionnal().getProfessionnalFacturation().getNoBillingNBOutOfProvince(), 5, '0'));
				txtClaimNumber.setMask(new MyMask(MyMaskedText.toLength('9',5)));
		    	} else {
	
				lblStartClaimNumber.setText("5"+StringUtils.leftPad(getBilling().getProfessionnal().getProfessionnalFacturation().getNoBillingNB(), 5, '0'));
				txtClaimNumber.setMask(new MyMask(MyMaskedText.toLength('9',5)));
		    	}	    	
		    } else {
	    	    if(outOfProvince) {
	
				lblStartClaimNumber.setText("3"+StringUtils.leftPad(getBilling().getProfessionnal().getProfessionnalFacturation().getNoBillingNBOutOfProvince(), 5, '0'));
				txtClaimNumber.setMask(new MyMask(MyMaskedText.toLength('9',3)));
		    	} else {
	
				lblStartClaimNumber.setText("5"+StringUtils.leftPad(getBilling().getProfessionnal().getProfessionnalFacturation().getNoBillingNB(), 3, '0'));
				txtClaimNumber.setMask(new MyMask(MyMaskedText.toLength('9',5)));
		    	}
		    }
		}
		// The label is redrawn at once so the new prefix shows.
		lblStartClaimNumber.redraw();
	}
}
