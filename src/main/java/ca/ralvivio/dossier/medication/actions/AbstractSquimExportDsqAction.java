/*
 * Sends the drug and device prescriptions of the encounter open in the active editor to the remote
 * prescription service and records the returned prescription numbers locally. run saves the
 * editor, loads the encounter's active and inactive prescriptions, and merges magistral
 * preparations of one protocol into a single entry. It keeps the result in lstPrescriptions before
 * handing over to GetRxAction.run. doMoreAction walks that list and builds a drug, device or
 * magistral request for each entry, retracting any earlier send first. Prescriptions that get no
 * number go into lstPrescriptionsNoResponse, and after asking the user the code looks them up
 * among never-dispensed prescriptions or re-sends them.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTransactionLogDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq.Sqim;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.domains.sqim.MeasureCode;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.Candidate;
import ca.ralvivio.dsq_calls.ru.CandidateCriteria;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.Code;
import ca.ralvivio.dsq_calls.sqim.Device;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.DosageInstruction;
import ca.ralvivio.dsq_calls.sqim.Duration;
import ca.ralvivio.dsq_calls.sqim.Ingredient;
import ca.ralvivio.dsq_calls.sqim.Medication;
import ca.ralvivio.dsq_calls.sqim.NIU_PRESCRIPTION;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceDetails;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceSummary;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugSummary;
import ca.ralvivio.dsq_calls.sqim.Quantity;
import ca.ralvivio.dsq_calls.sqim.QuantityObservation;
import ca.ralvivio.dsq_calls.sqim.SupplyRequestItem;
import ca.ralvivio.dsq_calls.sqim.TherapeuticIntent;
import ca.ralvivio.dsq_calls.sqim.createdeviceprescriptionrequest.CreateDevicePrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.createdrugprescriptionrequest.CreateDrugPrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedResult;
import ca.ralvivio.dsq_calls.sqim.retractrequest.RetractRequestCriteria;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.hibernate.type.SerializationException;
import org.hibernate.util.SerializationHelper;

/**
 * Subclasses supply saveOrSaveAndSign and selectionChanged; the prescription grouping, sending and
 * recovery logic is all here.
 */
public abstract class AbstractSquimExportDsqAction extends GetRxAction {

   /**
    * Text prefixed to the instructions of inactive prescriptions, so the request tells the
    * receiver the treatment is to be stopped.
    */
   private static final String A_CESSER = Messages.getString("SaveSignAndDsqAction.A_CESSER");
   /**
    * Singular and plural headers for the list of prescriptions that got no response, plus the
    * follow-up warnings shown when they still fail after a retry.
    */
   private static final String ORDON_NO_RESP = Messages.getString("SaveSignAndDsqAction.ORDON_NO_RESP");
   private static final String ORDONS_NO_RESP = Messages.getString("SaveSignAndDsqAction.ORDONS_NO_RESP");
   private static final String ORDON_NO_RESP_AGAIN = Messages.getString("SaveSignAndDsqAction.ORDON_NO_RESP_AGAIN");
   private static final String ORDONS_NO_RESP_AGAIN = Messages.getString("SaveSignAndDsqAction.ORDONS_NO_RESP_AGAIN");
	
   /**
    * Warning shown after the local patient record has been overwritten with the registry's
    * candidate data.
    */
   static final String MSG_NIU_PATIENT_MODIFIE = Messages.getString("SaveSignAndDsqAction.MSG_NIU_PATIENT_MODIFIE");

	/**
	 * Filled by run and read by doMoreAction, so doMoreAction only has work to do after run has
	 * rebuilt it; run resets it to an empty list on each call.
	 */
	private List<PrescriptionList> lstPrescriptions = null;
	/**
	 * Prescriptions whose create request returned no prescription number, or whose reply was not
	 * to be received; set to null by run and to a new list at the start of doMoreAction.
	 */
	public List<PrescriptionTransaction> lstPrescriptionsNoResponse = null;

	
   /**
    * Keeps a sent prescription together with the transaction that carried it and the consent
    * directive used, so resendTransaction can replay the same call.
    */
   protected static class PrescriptionTransaction {
		 
		private final Prescription prescription;
		private final Transaction<?  ,?> transaction;
		private final CandidateConsentDirective directive;
		
		
		protected PrescriptionTransaction(Prescription prescription,
				Transaction<?  ,?> transaction, CandidateConsentDirective directive) {
			super();
			this.prescription = prescription;
			this.transaction = transaction;
			this.directive = directive;
		}
		
		public Prescription getP() {
			return prescription;
		}
		
		public Transaction<?  ,?> getT() {
			return transaction;
		}
		
		public CandidateConsentDirective getD() {
			return directive;
		}
	   
   }
	
	/**
	 * One entry of the send list: a prescription, whether it is active, and for the first
	 * preparation of a magistral the other preparations sent as its ingredients.
	 */
	protected static class PrescriptionList {

		final Prescription prescription;
		final boolean active;
		/**
		 * Empty for ordinary prescriptions; for a magistral group's first entry, run appends the
		 * remaining preparations here and doMoreAction turns each into an ingredient.
		 */
		private final List<Prescription> magistrals;
		
		protected PrescriptionList(Prescription prescription, boolean active) {
			this.prescription = prescription;
			this.active = active;
			this.magistrals = new ArrayList<Prescription>();
		}
		/**
		 * Uses the given list as is, so later additions to either reference are seen by both.
		 */
		protected PrescriptionList(Prescription prescription, boolean active, List<Prescription> magistrals) {
			this.prescription = prescription;
			this.active = active;
			this.magistrals = magistrals;
		}
		
	public Prescription getPrescription() {
			return prescription;
		}
	public boolean getActif() {
			return active;
		}
	public List<Prescription> getMagistrals() {
			return magistrals;
		}
	
	}
	
	public abstract void saveOrSaveAndSign(IEncounterEditor editor);
	public abstract void selectionChanged(IAction action, ISelection selection);
	
	@Override
	public void dispose() {
	}

	public AbstractSquimExportDsqAction() {
	}
	
	/**
	 * Orders entries by protocol id so that prescriptions sharing a protocol end up next to each
	 * other, which the magistral grouping loop in run depends on because it starts a new group
	 * whenever the protocol id changes.
	 */
	private final Comparator<PrescriptionList> compPrescription = new Comparator<PrescriptionList>() {
		@Override
		public int compare(PrescriptionList o1,
				PrescriptionList o2) {
		
			if (!o1.active)
				return -3;
			if (o1.prescription.getProtocol() == null)
				return -1;
			if (o2.prescription.getProtocol() == null)
				return -2;
			return  o1.prescription.getProtocol().getId().compareTo(o2.prescription.getProtocol().getId());
		}
	
	};
	

	
	/**
	 * Returns null without doing anything; the work is done through run(IAction).
	 */
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		return null;
	}

	/**
	 * Does nothing unless there is an active page whose active editor is an encounter editor.
	 */
	@Override
	public void run(IAction action) {
		
		final IWorkbenchPage page = ControlsPlugin.getActivePage();
		lstPrescriptions = new ArrayList<PrescriptionList>();
		// Cleared so a previous run's pending list is not reused.
		lstPrescriptionsNoResponse = null;

	    if (page != null) {
	        if (page.getActiveEditor() instanceof IEncounterEditor) {
	      	  // Called before the queries below, which read the encounter's prescriptions from the
	      	  // database.
	      	  saveOrSaveAndSign((IEncounterEditor)page.getActiveEditor());
		        
		        List<Prescription> lstActive = null;
		        // A failing lookup is only logged; the list then stays null and is treated as
		        // empty further down.
		        try {
		        	lstActive = BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchorId(((IEncounterEditor)page.getActiveEditor()).getCurrentEncounterAnchorId());
		        } catch (Exception e) {
					LibPlugin.log("SaveSignAndDsqAction.run", e);
				}
	
		        List<Prescription> lstInactive = null;
		        try {
		        	lstInactive = BasePrescriptionDAO.getInstance().findInactivePrescriptionsByEncounterAnchorId(
		        			new Integer(((IEncounterEditor)page.getActiveEditor()).getCurrentEncounterAnchorId()));
		        } catch (Exception e) {
					LibPlugin.log("SaveSignAndDsqAction.run", e);
				}
		        
		        // Active prescriptions are wrapped with active = true; inactive ones are added
		        // only after the magistral grouping.
		        if (lstActive != null && lstActive.size() > 0) {
		        	for (Prescription p : lstActive)
		        		lstPrescriptions.add(new PrescriptionList(p, true));
		        }
		        
		        // Sorting first makes preparations of the same protocol contiguous before they are
		        // grouped.
		        Collections.sort(lstPrescriptions, compPrescription);

				/***********************
				 *	GESTION DES MAGISTRALS
				 ***********************/
		        
		        List<List<PrescriptionList>>  lstOfListMagistral= new ArrayList<List<PrescriptionList>>();
		        List<PrescriptionList> lstMagistral = new ArrayList<PrescriptionList>();
		        
		        List<PrescriptionList> lstPrescriptionToRemove= new ArrayList<PrescriptionList>();
		        // Protocol id of the magistral group being filled; -1 means no group has been
		        // started yet.
		        int iMagActif = -1;
		        
		        /**
		         * On prend les préparations magistrale de la liste des prescription
		         */
		     
		        for (PrescriptionList pl : lstPrescriptions) {
		        	
		        	// Only prescriptions whose protocol has the magistral flag set to 1 are
		        	// grouped; others stay in the main list untouched.
		        	if (pl.getPrescription().getProtocol() != null && pl.getPrescription().getProtocol().getIsMagistralPreparation() == 1) { 
		        		
		        		if (iMagActif  == -1) {
		        			lstMagistral = new ArrayList<PrescriptionList>();
		        			iMagActif = pl.getPrescription().getProtocol().getId();
		        		}
		        		
		        		// Example: sorted protocol ids 7, 7, 9 give groups [7, 7] and [9]; the
		        		// group for 7 is flushed when the first 9 is met.
		        		if (iMagActif != pl.getPrescription().getProtocol().getId() && lstMagistral.size() > 0) {	        			
	    					lstOfListMagistral.add(lstMagistral);
	    					lstMagistral = new ArrayList<PrescriptionList>();
	    					iMagActif = pl.getPrescription().getProtocol().getId();
	    				}
	    				
		        		lstMagistral.add(new PrescriptionList(pl.getPrescription(), true));		        		 
	    			    // Collected for removal after the loop, since removing from
	    			    // lstPrescriptions while iterating over it would throw
	    			    // ConcurrentModificationException.
	    			    lstPrescriptionToRemove.add(pl);//pour  la suppression dans  la liste principale
		        	}
		        	
		        }
		        // The last group is never flushed inside the loop, so it is added here.
		        if (lstMagistral.size() > 0) {
		        	lstOfListMagistral.add(lstMagistral);
		        }
		        
		        if ( lstPrescriptionToRemove.size() > 0)
		        	lstPrescriptions.removeAll(lstPrescriptionToRemove);
        
		        /**
		         * On insere les préparations magistrale dans la liste
		         */

		        if (lstOfListMagistral.size() > 0) {
			       // Each group re-enters the main list as a single entry, after the non-magistral
			       // prescriptions.
			       for( List<PrescriptionList> list : lstOfListMagistral) {
			    	   
			    	   /**
			    	    * Le premier élément porte les autres préparations du magistral
			    	    */
			    	   PrescriptionList premierPL =null;
			    	   // The first preparation of the group becomes the list entry; every later
			    	   // one is attached to its magistrals list instead of being sent on its own.
			    	   for (PrescriptionList pl : list) {
			    		   if (premierPL == null) {
			    			   premierPL = pl;
			    			   lstPrescriptions.add(premierPL);
			    			   continue;
			    		   }
			    		   premierPL.getMagistrals().add(pl.getPrescription());
			    	   }
			       }
		        }
		        
		        /**
		         * On ajoute les inactives à la fin
		         */
		        
		        if (lstInactive != null && lstInactive.size() > 0) {
		        	System.out.println("lst de prescription active = " + lstActive.size());
		        	// Inactive prescriptions go last with active = false, which makes doMoreAction
		        	// prefix their instructions with A_CESSER.
		        	for (Prescription p : lstInactive)
		        		lstPrescriptions.add(new PrescriptionList(p, false));
		        }
       
				// Hands over to the parent action once lstPrescriptions is complete.
				super.run(action);
				
	        }
	    }
	}	
	
	/**
	 * Builds and sends one create request per entry of lstPrescriptions, stores the returned
	 * prescription number and transaction id on each prescription, then handles the entries left
	 * without a response.
	 */
	@Override
	protected void doMoreAction(ICandidate candidate, CandidateConsentDirective directive) throws ServiceCreationException
	{
		// Weight and height are read once and attached to every drug request; null when the
		// patient has neither.
		ArrayList<QuantityObservation> lstQO = getPatientMeasures();
		/** on prépare un liste pour les non reçu*/
		lstPrescriptionsNoResponse = new ArrayList<PrescriptionTransaction>();

		for (PrescriptionList pl : lstPrescriptions) {
		
			Prescription p = pl.getPrescription();
			// Any earlier send of this prescription is retracted before the new request is built.
			retractPrescriptionIfWasAlreadySent(p, candidate);

			/**
			 * On regarde si on a un magistral. Si c'est le cas, on envoie toutes les préparations comme ingrédients de la première
			 */
			if (pl.getMagistrals() != null && pl.getMagistrals().size() > 0) {
				/**
				 * On met le nom du protocol dans le champ médicament et on met la concentration dans le dosage
				 */
            	
            	String nomMag = pl.getPrescription().getProtocol().getName();
            	// The protocol note opens the dosage text of the magistral request, ahead of the
            	// preparations' own notes.
            	String noteMag = pl.getPrescription().getProtocol().getNote();

                // A magistral is sent as one drug prescription named after its protocol, with the
                // first preparation and all attached ones as ingredients.
                final PrescriptionDrugDetails prescription = new PrescriptionDrugDetails();
                prescription.prescriber = Sqim.getInstance(DossierHibernatePlugin.getGlobalPreference().getClientCode()).getProvider();
                prescription.medication = new Medication();
                prescription.medication.name = nomMag;

                // The form code is only set when the prescription has a format, i.e. a value above
                // -1.
                if (p.getFormat() > -1) {
       		 	
                	Prescription.MyOrderableDrugForm drugForm =	Prescription.getOnlyDrugForm(Prescription.getNewFormatId(p.getFormat()));
                	prescription.medication.formCode = drugForm.toCode(0);
                }

            	prescription.reasons = new ArrayList<TherapeuticIntent>();
            	ArrayList<Ingredient> lstIng = new ArrayList<Ingredient>();

            	String instruction = "";
            	Ingredient ing = new Ingredient();
            	// The DIN is left-padded with zeros to eight characters, e.g. 2240 becomes
            	// 00002240; without a DIN the ingredient has no code.
            	if (p.getStrength().getDin() != null) ing.code = StringUtils.leftPad(p.getStrength().getDin().toString(), 8, '0'); 
            	ing.name = p.getMedication().getDrug().getCompleteName(60);
               	// A quantity of 0 is sent as 1 together with the strength text.
               	ing.quantity = new Quantity(p.getQuantity() == 0 ? new Integer(1) : p.getQuantity(), p.getStrength().getText());
               	lstIng.add(ing);
               	
            	Iterator<Prescription> iterator = pl.getMagistrals().iterator();
				while (iterator.hasNext()) {
             	Prescription pi = iterator.next();
            	ing = new Ingredient();
            	if (pi.getStrength().getDin() != null) ing.code = StringUtils.leftPad(pi.getStrength().getDin().toString(), 8, '0'); 
                ing.name = pi.getMedication().getDrug().getCompleteName(60);
                ing.quantity = new Quantity(pi.getQuantity() == 0 ? new Integer(1) : pi.getQuantity(), pi.getStrength().getText());
             	lstIng.add(ing);
             	// Notes of the attached preparations are joined with newlines; the first
             	// preparation's note is not part of this text.
             	instruction +=  (instruction.length() == 0 ? "" : "\n") + pi.getMedication().getNote();


         		// Therapeutic intents are gathered only from the attached preparations, each kept
         		// with its slot number 1 to 5, and no more are added once five are collected.
         		if (StringUtils.isNotBlank(pi.getMedication().getDsqIt1()) &&  prescription.reasons.size() < 5) {
         			TherapeuticIntent ti = new TherapeuticIntent(new Integer(1), pi.getMedication().getDsqIt1());
                  	prescription.reasons.add(ti);
         		}
 
         		if (StringUtils.isNotBlank(pi.getMedication().getDsqIt2()) &&  prescription.reasons.size() < 5) {
	        			TherapeuticIntent ti = new TherapeuticIntent(new Integer(2), pi.getMedication().getDsqIt2());
	                 	prescription.reasons.add(ti);
         		}
         		if (StringUtils.isNotBlank(pi.getMedication().getDsqIt3()) &&  prescription.reasons.size() < 5) {
	              	TherapeuticIntent ti = new TherapeuticIntent(new Integer(3), pi.getMedication().getDsqIt3());
                  	prescription.reasons.add(ti);
         		}
         		if (StringUtils.isNotBlank(pi.getMedication().getDsqIt4()) &&  prescription.reasons.size() < 5) {
		              	TherapeuticIntent ti = new TherapeuticIntent(new Integer(4), pi.getMedication().getDsqIt4());
	                  	prescription.reasons.add(ti);
         		}
          		if (StringUtils.isNotBlank(pi.getMedication().getDsqIt5()) &&  prescription.reasons.size() < 5) {
			              	TherapeuticIntent ti = new TherapeuticIntent(new Integer(5), pi.getMedication().getDsqIt5());
                  	prescription.reasons.add(ti);
         		}
                 
         		
            	
            	prescription.substitutionNotAllowedIndicator = new Boolean(pi.getNoSubstitution() == 1);
            	if (pi.getPrevPrescriptionNiu() != null && pi.getPrevPrescriptionNiu().trim().length() > 5)
            		prescription.previousPrescriptionId = pi.getPrevPrescriptionNiu();
            
				}
            	prescription.medication.ingredients = lstIng;               

      		 	prescription.dosageInstructions = new ArrayList<DosageInstruction>();
      			DosageInstruction di = new DosageInstruction();

         		// The stored route is mapped to its new id; a site code is added only when that id
         		// is positive and its site id is not 0.
         		int newRouteId = Prescription.getNewRouteId(p.getRoute());
         		di.routeCode = (Prescription.getOnlyRoute(newRouteId)).toCode(0);
         		if (newRouteId > 0) { 
		   			Prescription.MyHumanSubstanceAdministrationSite mySite =
		   				Prescription.getOnlySite(newRouteId);
         			if (mySite.getId() != 0) {
      			 		Code siteCode = Prescription.getOnlySite(newRouteId).toCode(0);
		   			
		   			
      			 		ArrayList<Code> lstCodeSite = new ArrayList<Code>(1);
						lstCodeSite.add(siteCode);
				   		if (lstCodeSite.size() > 0)
				   			di.approachSiteCodes = lstCodeSite;
         			}
		   		}

      			 
         		// Example: protocol note "Appliquer" and preparation notes "A" and "B" give
         		// "Appliquer\nA\nB".
         		di.text = noteMag + "\n" + instruction;
          		/** en cas d'autres précisions, on les place ici */
       			di.additionnalInstructions = "";
      		 	prescription.dosageInstructions.add(di);
      			
      		 	/** 
      		 	 * Supply Request Item
      		  	 * On tient compte du nombre de renouvellement 			
      		  	 * Ordonnance de un mois
      			 * 1 de 12 (nombre de fill)
      			 * 12x2 (total fill)
      			 */
      			prescription.supplyRequestItems = new ArrayList<SupplyRequestItem>();
      		 	SupplyRequestItem sri = new SupplyRequestItem();

      		 	// Renewal count plus the first fill; e.g. 2 renewals give 3 fills.
      		 	int repeat = p.getRx() + 1;
      		 	// Quantity comes from the first preparation; when it is 0 the treatment duration
      		 	// is used instead, with unit "1".
      		 	int qte = pl.getPrescription().getQuantity();
      		 	String unite = "1";
      		 	
      		 	/** Sans quantité, on prend la durée du traitement */
      		 	if (qte == 0)
      		 		qte = pl.getPrescription().getTreatmentDuration();

			 	// Example: quantity 30 and 2 renewals give fillQuantity 30, totalQuantity 90 and
			 	// numberOfFills 3.
			 	sri.totalQuantity =  new Quantity(new Integer(qte*repeat), unite);
			 	sri.fillQuantity = new Quantity(new Integer(qte), unite);

           		sri.numberOfFills = BigInteger.valueOf(repeat);
      		 	prescription.supplyRequestItems.add(sri);
      			prescription.patientMesures = lstQO;
            	// The first preparation's flag and previous prescription number are applied after
            	// the loop, so they override whatever the attached preparations left.
            	prescription.substitutionNotAllowedIndicator = new Boolean(p.getNoSubstitution() == 1);
            	if (p.getPrevPrescriptionNiu() != null && p.getPrevPrescriptionNiu().trim().length() > 5)
            		prescription.previousPrescriptionId = p.getPrevPrescriptionNiu();

            	final CreateDrugPrescriptionCriteria criteria = new CreateDrugPrescriptionCriteria(candidate, prescription, directive);
            	Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> call1 = DSQ2.getInstance().createDrugPrescription(criteria);
            	// The logged transaction id is stored on the prescription later so a future send
            	// can retract this one.
            	Integer idTransaction =  logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);

            /* patient_data_fusion_scission Reçu je dois corriger et renvoyer
            * doit arriver seulement si le patient précédent avait un NAM
            */
      		 	if (call1.containsFaults( "KEY204_MSGTH003_E0007")) {
      		 		
      		 			// On this fault the call is logged again, the local patient is replaced
      		 			// with the registry's data and a warning is shown; the return then ends
      		 			// doMoreAction, so remaining prescriptions and the no-response handling
      		 			// are skipped.
      		 			logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);
      		 			replacePatientDataFusionScission(candidate);
	            		Display.getDefault().syncExec(new Runnable() {
	        		        @Override
	        		        public void run() {
	        		        MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
	        		        		ERREUR, MSG_NIU_PATIENT_MODIFIE);
	        		        }
	        		    });
      		 			return;
      		 		}
      		 		// Every other fault is reported to the user, and processing goes on.
      		 		for (RequestFault f : call1.getFaults())
      		 			this.showException(f);

		            // Only with a result does the magistral get its number; it is never added to
		            // the no-response list.
		            if (!doNotReceive && call1.getResult() != null) {
						p.setPrescriptionNiu(((NIU_PRESCRIPTION)call1.getResult()).value());
						p.setIdTransaction(idTransaction);
						BasePrescriptionDAO.getInstance().update(p);
						// All attached preparations share the first one's prescription number and
						// transaction id.
						for (Prescription pi :pl.getMagistrals()) {
							pi.setPrescriptionNiu(((NIU_PRESCRIPTION)call1.getResult()).value());
							pi.setIdTransaction(idTransaction);
							BasePrescriptionDAO.getInstance().update(pi);
						}
		            }
            	
		} else {


		 	/**
		 	 * Voici la vrai prescription
		 	 */

		 	 //////////////////////////////
		 	 // 
		 	 /// DISPOSITIF
		 	 //
		 	 ///////////////////////////////

			if (p.getMedication().getDrug().getBaseDrug().getDrugType() == 3) {

				 // A drug type of 3 is treated as a device and sent through the device
				 // prescription call.
				 final PrescriptionDeviceDetails prescription = new PrescriptionDeviceDetails();
                 prescription.prescriber = Sqim.getInstance(DossierHibernatePlugin.getGlobalPreference().getClientCode()).getProvider();

                 prescription.device = new Device();

                 // The length passed to getCompleteName leaves room for a space and the strength
                 // text; e.g. a 4-character strength gives 95.
                 prescription.device.name =  p.getMedication().getDrug()
                 		.getCompleteName(100 - (p.getStrength().getText().length() + 1))
                 				+ " " +  p.getStrength().getText();
             
                 prescription.device.code = new Code("DEVICE", p.getMedication().getDrug().getCompleteName());
                 
                 // Inactive entries start with the A_CESSER text.
                 String textInstruction = pl.getActif() ? "" : A_CESSER;
                 
                 // Example: strength "5 mg", posology "1", frequency "DIE", quantity 30, 2
                 // renewals gives "5 mg 1 DIE 30 R x 2 le " followed by the start date; without a
                 // quantity the duration and " jrs " replace "30 R x ".
                 textInstruction +=  p.getStrength().getText()
                         + " "
                         + p.getPosology()
                         + " " 
                         + p.getFrequency().getText() + " " 			
                         + (p.getQuantity() != 0 ? p.getQuantity().toString() + " R x " 
                        		 : p.getTreatmentDuration().toString() + " jrs ") + p.getRx().toString()
                         + " le " 
                         + DateUtil.dtoc(p.getMedication().getStartDateCalendar());

                 // The medication note is appended after a period.
                 prescription.usageInstructions = textInstruction + ". " 
                 		 + p.getMedication().getNote();
                 
      		 	/**
      		 	 *    Le total dépend des renouvellements
      		 	 *    Si on a une durée de traitement: total en jours
      		 	 *    Sinon: totalQuantity, puis fillQuantity
      		 	 */
      		 	int repeat = p.getRx()  + 1;
      			// With a positive treatment duration the total is in days, e.g. 30 days and 2
      			// renewals give 90; otherwise the quantity per fill and total quantity are sent.
      			if (p.getTreatmentDuration() != null && p.getTreatmentDuration() > 0)
      				prescription.supplyRequestTotalDaysSupply = BigInteger.valueOf(p.getTreatmentDuration() * repeat);
      			else {
      				prescription.supplyRequestTotalQuantity = BigInteger.valueOf(p.getQuantity() * repeat); 
      			 	prescription.supplyRequestFillQuantity = BigInteger.valueOf(p.getQuantity());				
      			}
      			
    		 	// In the duration case no fill quantity was set, so the number of fills is sent in
    		 	// its place, e.g. 3.
    		 	if (prescription.supplyRequestFillQuantity == null)
    		 		prescription.supplyRequestFillQuantity = BigInteger.valueOf(repeat);
      			
            	
            	// A previous prescription number is only sent when its trimmed text is longer than
            	// five characters.
            	if (p.getPrevPrescriptionNiu() != null && p.getPrevPrescriptionNiu().trim().length() > 5)
            		prescription.previousPrescriptionId = p.getPrevPrescriptionNiu();
            	
            	final CreateDevicePrescriptionCriteria criteria = new CreateDevicePrescriptionCriteria(candidate, prescription, directive);
            	Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> call1 = DSQ2.getInstance().createDevicePrescription(criteria);
            	Integer idTransaction = logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);

            	
            /* patient_data_fusion_scission Reçu je dois corriger et renvoyer
            * doit arriver seulement si le patient précédent avait un NAM
            */
      		 	if (call1.containsFaults( "KEY204_MSGTH003_E0007")) {
      		 		
      		 			// Same fault handling as the magistral branch: log, replace the patient,
      		 			// warn, and stop the whole method.
      		 			logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);

	            		replacePatientDataFusionScission(candidate);
	            		Display.getDefault().syncExec(new Runnable() {
	        		        public void run() {
	        		        MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
	        		        		ERREUR, MSG_NIU_PATIENT_MODIFIE);
	        		        }
	        		    });
      		 			return;
      		 		}
      		 		for (RequestFault f : call1.getFaults())
      		 			this.showException(f);

		            // The prescription waits in the no-response list when receiving is turned off
		            // or no number came back; the transaction id is saved in every case.
		            if (!doNotReceive) {
			            if (call1.getResult() != null)	
			            	p.setPrescriptionNiu(((NIU_PRESCRIPTION)call1.getResult()).value());
			            else	
			            	lstPrescriptionsNoResponse.add(new PrescriptionTransaction(p, call1, directive));
		            } else
		            	lstPrescriptionsNoResponse.add(new PrescriptionTransaction(p, call1, directive));

		            p.setIdTransaction(idTransaction);
					BasePrescriptionDAO.getInstance().update(p);
			 	 
		   		 	 //////////////////////////////
			 	 	 // 
			 	 	 /// MÉDICAMENT
			 	 	 //
			 	 	 ///////////////////////////////
			   		 	 
			   } else {
			   
      			// Ordinary drug prescription: coded by DIN, named with complete name and strength,
      			// with text dosage, intents, route and supply request.
      			final PrescriptionDrugDetails prescription = new PrescriptionDrugDetails();
      			prescription.prescriber = Sqim.getInstance(DossierHibernatePlugin.getGlobalPreference().getClientCode()).getProvider();
      			prescription.medication = new Medication();
      			if (p.getStrength().getDin() != null) prescription.medication.code = StringUtils.leftPad(p.getStrength().getDin().toString(), 8, '0'); 
                // Name is complete name, a space, then strength;
                // checkPrescriptionInListNeverDispensed matches never-dispensed drugs against this
                // same string.
                prescription.medication.name = p.getMedication().getDrug()
	      		 	.getCompleteName()
	      		 	+ " "
	      		 	+ p.getStrength().getText();
                
                // Unlike the magistral branch, the form is looked up without checking for a format
                // above -1.
                Prescription.MyOrderableDrugForm drugForm =
                		Prescription.getOnlyDrugForm(Prescription.getNewFormatId(p.getFormat()));
                prescription.medication.formCode = drugForm.toCode(0);

      		 	/** 
      		 	 * Préparation de la posologie (dosageInstructions)
      		 	 * Posologie de type texte (alphanumérique)
      		 	 */
      		 	prescription.dosageInstructions = new ArrayList<DosageInstruction>();
      			DosageInstruction di = new DosageInstruction();
      		 	
      			// The dosage text follows the device format but adds the form code text after the
      			// quantity, e.g. "30 CO R x 2".
      			String textInstruction = pl.getActif() ? ""  : A_CESSER;
      				
   		 		textInstruction +=  p.getStrength().getText()
                        + " "
                        + p.getPosology()
                        + " " 
                        + p.getFrequency().getText() + " " 			
                        + (
                        (p.getQuantity() != 0) ? (p.getQuantity().toString() + " " + prescription.medication.formCode.text + " R x ") : (p
                        		.getTreatmentDuration().toString() + " jrs ")) + p.getRx().toString()				  		 	
                        + " le " + DateUtil.dtoc(p.getMedication().getStartDateCalendar());
              
   		 		di.text = textInstruction;
                /** en cas d'autres précisions, on les place ici */
                di.additionnalInstructions = p.getMedication().getNote();

                // Each non-blank intent field is sent with its slot number; up to five can be
                // added.
                prescription.reasons = new ArrayList<TherapeuticIntent>();

                /**  
                 * Intentions thérapeutiques
                 */               
 
      		 	if (StringUtils.isNotBlank(p.getMedication().getDsqIt1())) {
                 	TherapeuticIntent ti = new TherapeuticIntent(new Integer(1), p.getMedication().getDsqIt1());
            	 	prescription.reasons.add(ti);
				}

				if (StringUtils.isNotBlank(p.getMedication().getDsqIt2())) {
      			 	TherapeuticIntent ti = new TherapeuticIntent(new Integer(2), p.getMedication().getDsqIt2());
      			 	prescription.reasons.add(ti);
				} 

      		 	if (StringUtils.isNotBlank(p.getMedication().getDsqIt3())) {
      				TherapeuticIntent ti = new TherapeuticIntent(new Integer(3), p.getMedication().getDsqIt3());
      			 	prescription.reasons.add(ti);
				}

      		 	if (StringUtils.isNotBlank(p.getMedication().getDsqIt4())) {
      			 	TherapeuticIntent ti = new TherapeuticIntent(new Integer(4), p.getMedication().getDsqIt4());
      			 	prescription.reasons.add(ti);
				}

      		 	if (StringUtils.isNotBlank(p.getMedication().getDsqIt5())) {
      			 	TherapeuticIntent ti = new TherapeuticIntent(new Integer(5), p.getMedication().getDsqIt5());
      			 	prescription.reasons.add(ti);
				}
                
                int newRouteId = Prescription.getNewRouteId(p.getRoute());

   			 	di.routeCode = (Prescription.getOnlyRoute(newRouteId)).toCode(0);

   			 	if (newRouteId > 0) { 
   			   			Prescription.MyHumanSubstanceAdministrationSite mySite =
   			   				Prescription.getOnlySite(newRouteId);
   			   			if (mySite.getId() != 0) {
   			   				
   			   				Code siteCode = Prescription.getOnlySite(newRouteId).toCode(0);
   			   				
   			   			 	ArrayList<Code> lstCodeSite = new ArrayList<Code>(1);
   							lstCodeSite.add(siteCode);
   					   		if (lstCodeSite.size() > 0)
   					   			di.approachSiteCodes = lstCodeSite;
   			   			}
   			   		}

   			 	
      		 	prescription.dosageInstructions.add(di);

      		 	/** 
      		 	 * Production de la prescription (Supply Request Item)
      		 	 * On tient compte du nombre de renouvellement 				
      		 	 * Si on calcul sur la base des quantiteé 
      		 	 * 			Ordonnance de un mois			
      		 	 * 			1 de 12 (nombre de fill)		
      		 						* 12x2 (total fil)
      		 	 */
      		 	prescription.supplyRequestItems = new ArrayList<SupplyRequestItem>();
      		 	SupplyRequestItem sri = new SupplyRequestItem();
      		 	
      		 	// Number of units per dose read from the posology text, taken as 1 when it yields
      		 	// 0.
      		 	double nbCompFromPosologie = RxUtil.getDoubleQuantityFromQuantityText(p.getPosology());
      		 	nbCompFromPosologie = nbCompFromPosologie == 0 ? 1 : nbCompFromPosologie;
      		 	String unite = "1";
      		 	
      		 	// "mg" and the micro sign are tested before plain "g" because both contain a "g";
      		 	// with none of the four, the unit stays "1".
      		 	if (p.getPosology().toLowerCase().indexOf("mg") != -1)
      		 		unite = "mg";
      		 	else if (p.getPosology().toLowerCase().indexOf("\u03BCg") != -1)
      		 		unite = "\u03BCg";
      		 	else if (p.getPosology().toLowerCase().indexOf("g") != -1)
      		 		unite = "g";
      		 	else if (p.getPosology().toLowerCase().indexOf("ml") != -1)
      		 		unite = "ml";
      		

      		 	// Renewals plus the first fill.
      		 	int repeat = p.getRx() + 1;
      		 	
            	// Duration path example: 10 days, 2 units per dose and 3 doses a day give a fill
            	// of 60 and, with 1 renewal, a total of 120 and 20 days supply.
            	if (p.getTreatmentDuration() != null && p.getTreatmentDuration() > 0) {
            		sri.totalDaysSupply = BigInteger.valueOf(p.getTreatmentDuration() * repeat);
            		sri.fillExpectedUseTime = new Duration(p.getTreatmentDuration(), "d");

            		int nombreDeJours = p.getTreatmentDuration();

                	// When no positive per-day count is found, fill and total quantities are left
                	// unset.
                	double nbPerDay = RxUtil.findNPerDay(pl.getPrescription().getFrequency().getFrequency(), false);
                	if (nbPerDay > 0) {
                		int qte = (int)(nbCompFromPosologie * nombreDeJours * nbPerDay);
                		sri.fillQuantity = new Quantity(new Integer(qte), unite);
                		sri.totalQuantity =  new Quantity(new Integer(qte*repeat), unite);
                	}
            	} else {
            		/** On détermine la quantité totale de rx */
            		sri.totalQuantity =  new Quantity(new Integer(p.getQuantity() * repeat), unite);
    			 	sri.fillQuantity = new Quantity(p.getQuantity(), unite);
            		// In the quantity path the days supply is fixed at 365.
            		sri.totalDaysSupply = BigInteger.valueOf(365);
            	}
        		// The number of fills is sent in both paths.
        		sri.numberOfFills = BigInteger.valueOf(repeat);

      			prescription.supplyRequestItems.add(sri);

     		 	prescription.substitutionNotAllowedIndicator = new Boolean(p.getNoSubstitution() == 1);
     		 	prescription.patientMesures = lstQO;
        		// The allowed supply period runs from the medication's start date to its stop
        		// date, in milliseconds.
        		prescription.supplyRequestAllowedPeriodLowDate = 
        			new Long(p.getMedication().getStartDateCalendar().getTimeInMillis());
        		
        		prescription.supplyRequestAllowedPeriodHighDate = new Long(p.getMedication().getStopDateCalendar().getTimeInMillis());
     		 	
            	if (p.getPrevPrescriptionNiu() != null && p.getPrevPrescriptionNiu().trim().length() > 5)
            		prescription.previousPrescriptionId = p.getPrevPrescriptionNiu();
            	
            	final CreateDrugPrescriptionCriteria criteria = new CreateDrugPrescriptionCriteria(candidate, prescription, directive);

            	Transaction<CreateDrugPrescriptionCriteria,NIU_PRESCRIPTION > call1 = DSQ2.getInstance().createDrugPrescription(criteria);
            	// This id is later saved on the prescription whether or not a number is returned.
            	Integer idTransaction = this.logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);
            	
      		 	/* patient_data_fusion_scission Reçu je dois corriger et renvoyer
                 * doit arriver seulement si le patient précédent avait un NAM
                 */
      		 	
      		 	if (call1.containsFaults( "KEY204_MSGTH003_E0007"))  {
      		 			// Same fault handling as the other branches, ending the method.
      		 			logTransaction(call1, TransactionLog.TypeTx.PUT_RX, true, patient);
      		 			replacePatientDataFusionScission(candidate);
	            		Display.getDefault().syncExec(new Runnable() {
	        		        public void run() {
	        		        MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
	        		        		ERREUR, MSG_NIU_PATIENT_MODIFIE);
	        		        }
	        		    });
      		 			return;
      		 		}
            	
    			/**
                 * On affiche les erreurs ici
                 */
      		 	for (RequestFault f : call1.getFaults())
      		 			this.showException(f);
			 	
	            // Same rule as devices: no number or receiving turned off puts the prescription on
	            // the no-response list.
	            if (!doNotReceive) {
		            if (call1.getResult() != null)	
		            	p.setPrescriptionNiu(((NIU_PRESCRIPTION)call1.getResult()).value());
		            else	
		            	lstPrescriptionsNoResponse.add(new PrescriptionTransaction(p, call1, directive));
	            } else
	            	lstPrescriptionsNoResponse.add(new PrescriptionTransaction(p, call1, directive));

	            p.setIdTransaction(idTransaction);
			  	BasePrescriptionDAO.getInstance().update(p);
			 	 
      			} //else
		  } //else
		} //for
		// Builds one message listing each unanswered prescription on its own line after a singular
		// or plural header.
		if (lstPrescriptionsNoResponse != null && lstPrescriptionsNoResponse.size() > 0)  {
			String nomRx = "";
			/** On prépare un message pour les Rx non reçu */
			nomRx = (lstPrescriptionsNoResponse.size() == 1) ? ORDON_NO_RESP :  ORDONS_NO_RESP;
			
			Iterator<PrescriptionTransaction> iter = lstPrescriptionsNoResponse.iterator();
			while (iter.hasNext()) {
				PrescriptionTransaction pt =  iter.next();
				nomRx += "\n - " + pt.getP().getMedication().getDetailFormatedDrugName() + " " + pt.getP().getText();
			}
				
        	// Only if the user agrees are the pending prescriptions looked up on the server and
        	// then re-sent.
        	if (askQuestion(nomRx)) {
				// Pending prescriptions found among never-dispensed ones get their number and
				// leave the list; only those left are re-sent.
				lstPrescriptionsNoResponse =  this.checkPrescriptionInListNeverDispensed(lstPrescriptionsNoResponse, candidate);
				if (lstPrescriptionsNoResponse.size() > 0)
					resendTransaction(candidate);

					/* Si il reste encore des problemes*/
			
					if (lstPrescriptionsNoResponse.size() > 0) {
						// Anything still pending after the re-send triggers a final warning on the
						// UI thread.
						final String nonRecuAgain = (lstPrescriptionsNoResponse.size() == 1) ?
								ORDON_NO_RESP_AGAIN : ORDONS_NO_RESP_AGAIN;
						Display.getDefault().syncExec(new Runnable() {
							
			            	@Override
			            	public void run() {
			            		MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
			            				ERREUR, nonRecuAgain);
			            	}
			            });
					}
				}
		}
	}

	/**
	 * Builds observations from the patient's measurement: weight above 0.1 in kg and height of at
	 * least 1 in cm, both stamped with the measurement's entry date.
	 */
	private ArrayList<QuantityObservation> getPatientMeasures() {
		ArrayList<QuantityObservation> lstQO = new ArrayList<QuantityObservation>();
        Measurement measurement = patient.getMeasurement();
		if (measurement != null) {

            if (measurement.getWeight() != null && measurement.getWeight() > 0.1) { 
            	QuantityObservation obs1 = new QuantityObservation(
            			measurement.getEntryDate(), 
            			new Code(MeasureCode.WEIGHT.code, "poids"), 
            			new Quantity(measurement.getWeight(), "kg"));
            	lstQO.add(obs1);
            }
          
            if (measurement.getHeight() != null && measurement.getHeight() >= 1) { 
            	QuantityObservation obs2 = new QuantityObservation(
            			measurement.getEntryDate(), 
            			new Code(MeasureCode.HEIGHT_LENGTH.code, "taille"), 
            			new Quantity(measurement.getHeight(), "cm"));
            	lstQO.add(obs2);
            }
      }
		// Returns null instead of an empty list when no measurement qualifies.
		return  lstQO.isEmpty() ? null : lstQO; 
	}
	
	/**
	 * Asks the server for never-dispensed prescriptions of the last 60 minutes and matches them by
	 * name to the pending list; each match gets the server's id as its number, is saved and is
	 * removed from lst.
	 */
	private List<PrescriptionTransaction> checkPrescriptionInListNeverDispensed(List<PrescriptionTransaction> lst, ICandidate candidate) {
		
		List<PrescriptionTransaction> lstReceived= new ArrayList<PrescriptionTransaction>();
		
		final PrescriptionsNeverDispensedCriteria criteria = new PrescriptionsNeverDispensedCriteria(candidate); 
		criteria.setOnlyActive(BaseGetRxAction.mostRecent); 
		criteria.setOnlyActive(true); 
		
		// Window from 60 minutes ago to now, meant to catch prescriptions just created by this
		// action.
		final Calendar debut = Calendar.getInstance();
		debut.add(Calendar.MINUTE, - 60); //recule de 60 minutes
		final Calendar fin = Calendar.getInstance();
        criteria.setAdministrationEffectivePeriod(new Long(debut.getTimeInMillis()), new Long(fin.getTimeInMillis()));
        try {
			Transaction<PrescriptionsNeverDispensedCriteria ,PrescriptionsNeverDispensedResult > call = DSQ2.getInstance().getPrescriptionsNeverDispensed(criteria);
			this.logTransaction(call, TransactionLog.TypeTx.GET_RX_NON_DEL, false, patient);
      		for (RequestFault f : call.getFaults())
      		 			this.showException(f);
	
	       	PrescriptionsNeverDispensedResult prescriptions = (PrescriptionsNeverDispensedResult)call.getResult();

				
			// With no result nothing is matched and lst is returned unchanged.
			if (prescriptions != null) {
       			List<PrescriptionDrugSummary> lstDrugNeverDispensed = new ArrayList<PrescriptionDrugSummary>();
				List<PrescriptionDeviceSummary> lstDeviceNeverDispensed  = new ArrayList<PrescriptionDeviceSummary>();
       			for (PrescriptionDrugSummary d : prescriptions.drugs) {
       				lstDrugNeverDispensed.add(d);
       			}
       			for (PrescriptionDeviceSummary d : prescriptions.devices) {
       				lstDeviceNeverDispensed.add(d);
       			}
				
       			// Drug matches compare upper-cased names and skip pending devices; one pending
       			// entry can match several summaries, each time taking the later id.
       			for (PrescriptionDrugSummary ps : lstDrugNeverDispensed) {
					for (PrescriptionTransaction tx : lst) {
						if ((tx.getP().getMedication().getDrug().getBaseDrug().getDrugType() != 3) 
							&& (ps.medication.name.toUpperCase()).equals((tx.getP().getMedication().getDrug().getCompleteName() + " " + tx.getP().getStrength().getText()).toUpperCase())) {
							
							tx.getP().setPrescriptionNiu(ps.id); 
							BasePrescriptionDAO.getInstance().update(tx.getP());					
							lstReceived.add(tx);
						}
					}
				}
       			// Device summaries are compared against the same complete name plus strength
       			// string.
       			for (PrescriptionDeviceSummary ps : lstDeviceNeverDispensed) {
					for (PrescriptionTransaction tx : lst) {
						if ((ps.device.name.toUpperCase()).equals((tx.getP().getMedication().getDrug().getCompleteName() + " " + tx.getP().getStrength().getText()).toUpperCase())) {
							tx.getP().setPrescriptionNiu(ps.id);
							BasePrescriptionDAO.getInstance().update(tx.getP());					
							lstReceived.add(tx);
						}
					}
       			}
				
			}

			/**
			 * On enleve les Ordonnance qui ont été recu 
			 */
			lst.removeAll(lstReceived);
			// The caller's list is trimmed in place and the same object returned.
			return   lst;
		} catch (ServiceCreationException e) {
			LibPlugin.log("checkPrescriptionInListNeverDispensed", e );
		}
		// If the service cannot be created the list comes back as it was given.
		return   lst;
	}
		
	/**
	 * Fetches the candidate for this NIU from the registry and copies its identity data onto the
	 * local patient found by the same NIU, then refreshes the patient in every open dossier view.
	 */
	private void replacePatientDataFusionScission(ICandidate candidate) throws ServiceCreationException {
		
		Transaction<?, ?> callCandidate = 
        	DSQ2.getInstance().findCandidate(new CandidateCriteria(candidate.getNiu()));
		
		
		final Candidate newCandidate = (Candidate)callCandidate.getResult();
		// The local patient is found by the candidate's NIU; with no match nothing is changed.
		final Patient patient = BasePatientDAO.getInstance().findByPersonNiu(candidate.getNiu().value());				
		if (patient != null) {
			/**
			 * On remplace les données du patient par celles du candidat
			 */
			patient.getPerson().setNiu(newCandidate.getNiu().value());
			patient.getPerson().setLastName(newCandidate.getLastName());
			// Search names are upper-cased, converted to ASCII and stripped of any remaining
			// non-ASCII characters.
			patient.getPerson().setSearchLastName(AsciiUtils.convertNonAscii(newCandidate.getLastName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
			patient.getPerson().setFirstName(newCandidate.getFirstName());
			patient.getPerson().setSearchFirstName(AsciiUtils.convertNonAscii(newCandidate.getFirstName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
			patient.getPerson().setBirthDate(DateUtil.getDateFromLong(newCandidate.getBirthDate()));
			patient.getPerson().setGender(newCandidate.getGender().code);
			patient.setHealthInsuranceNumber(newCandidate.getNam().value());

			// The person and the patient are saved separately.
			BasePersonDAO.getInstance().update(patient.getPerson());
			BasePatientDAO.getInstance().update(patient);

			/**
			 * On modifie les vues
			 */
		 	Display.getDefault().syncExec(new Runnable() {
                // Runs on the SWT UI thread because it touches workbench views; views not yet
                // created are skipped since getView(false) does not create them.
                public void run() {
                	final IWorkbenchPage page = ControlsPlugin.getActivePage();
                	IViewReference[] iRef = page.getViewReferences();
                	for (IViewReference reference : iRef) {
                		IViewPart part = reference.getView(false);
                		if (part instanceof IDossierView) {
				        	ILstUnPatient view = ((IDossierView)part).getLstUnPatient();
				        	if (view != null) {
				        		view.setPatient(patient, null, true);
				        		}
				        	}
                	}

        		}
            });
		}

	}
		
	
	/**
	 * If the prescription was sent before, deserializes the stored transaction and asks the server
	 * to retract it; errors are logged or shown, and sending goes on either way.
	 */
	private void retractPrescriptionIfWasAlreadySent(Prescription p, ICandidate candidate) {
		/**
		 * On appelle retractRequest si c'est une demande qui a déjà été envoyée
		 */

    	if (p.getIdTransaction() != null) {
    		TransactionLog log = null;
			try {
				// A failed load leaves log null, so no retract is attempted.
				log = BaseTransactionLogDAO.getInstance().load(p.getIdTransaction());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (log != null &&log.getTransactionObject() != null)  		{
				try {
					Transaction call = (Transaction)SerializationHelper.deserialize(log.getTransactionObject());
					
                	final RetractRequestCriteria criteria = new RetractRequestCriteria(call, candidate);
                	Transaction<RetractRequestCriteria ,Boolean > callRetract = null;
                	try {
						callRetract = DSQ2.getInstance().retractRequest(criteria);
						this.logTransaction(callRetract, TransactionLog.TypeTx.RETRACT_TX, false, patient);
						
                		System.out.println("Resultat retractRequest: " + callRetract.getResult());
                		final List<RequestFault> lstFaults = callRetract.getFaults();
                		// A reply with this fault code is taken as already retracted and shows
                		// nothing.
                		if(!callRetract.containsFaults( "BUS_MSENT055_E0001")) {
                			
                			String msg = "";
                			for (RequestFault fault : lstFaults) {
                				msg += fault.getMessage() + "\n";
                			}
                        	
                			// A dialog appears when the result is missing or false, or when any
                			// fault message was collected.
                			if (callRetract.getResult() == null || !((Boolean)callRetract.getResult()).booleanValue() || msg.length() > 0) {
                				final String msgFinal = msg;
            					Display.getDefault().syncExec(new Runnable() {
            					
            		        		@Override
            		        		public void run() {
            		        			MessageDialog.openInformation(LibPlugin.getDefault().getShell(), "Retract Request Error", msgFinal);
            		        		}
            		        	});
                			}
                        } else {
                        	System.out.println("deja rectacct\u00e9. Donc on est ok.");
                        }
					} catch (ServiceCreationException e) {
						LibPlugin.log("retractPrescriptionIfWasAlreaySent", e );
					}
				} catch (SerializationException e) {
					LibPlugin.log("retractPrescriptionIfWasAlreaySent", e );
				}
			}
		}
	}
	
	/**
	 * Re-sends each pending prescription with its stored transaction and consent directive, and
	 * drops from the list those that now get a number.
	 */
	private void resendTransaction(ICandidate candidate) throws ServiceCreationException {
	
		/**
		 * Si on est dans cette méthode, c'est qu'un problème est subvenu concernant certaine Rx
		 * Soit l'ordonnance a été retrouvée par le DMIT, soit il ne l'a pas trouvée et nous avons redemandé à nouveau la création de prescription
		 */
	
		Transaction call = null;
		List<PrescriptionTransaction> lstPrescriptionsNoResponseToRemove = new ArrayList<PrescriptionTransaction>();
		for (PrescriptionTransaction pt : lstPrescriptionsNoResponse) {
			
			// Drug type 3 goes through the device call, as in doMoreAction.
			if  (pt.getP().getMedication().getDrug().getBaseDrug().getDrugType() == 3) {
				call = DSQ2.getInstance().createDevicePrescription(pt.getT(), pt.getD());
				
			} else {
				
				call = DSQ2.getInstance().createDrugPrescription(pt.getT(), pt.getD());
			}
			Integer idTransaction =  this.logTransaction(call, TransactionLog.TypeTx.PUT_RX, true, patient);
			/**
			 * On réessaie d'envoyer
			 */
			if  (call.containsFaults( "ALLDONE")) {
				// A reply carrying the ALLDONE fault is treated as accepted: its event id becomes
				// the prescription number and a new log entry id is stored, but the entry stays in
				// the pending list.
				pt.getP().setPrescriptionNiu(call.getEventId());
				pt.getP().setIdTransaction(this.logTransaction(call, TransactionLog.TypeTx.PUT_RX, true, patient));
				BasePrescriptionDAO.getInstance().update(pt.getP());
			} else {
				// Otherwise faults are shown and the new transaction id is kept; only a returned
				// number removes the entry from the pending list.
				for (Object f : call.getFaults())
	      			 		this.showException((RequestFault)f);
				pt.getP().setIdTransaction(idTransaction);
				if (call.getResult() != null) {
					lstPrescriptionsNoResponseToRemove.add(pt);
					NIU_PRESCRIPTION niu = (NIU_PRESCRIPTION)call.getResult();
					pt.getP().setPrescriptionNiu(niu.value());
				}
				BasePrescriptionDAO.getInstance().update(pt.getP());
			}
		} 
		// Removal after the loop avoids changing the list while iterating it.
		lstPrescriptionsNoResponse.removeAll(lstPrescriptionsNoResponseToRemove);
		
	}
	
	
/**
 * Empty, so the dispense summary list from the parent action is not displayed.
 */
@Override
protected void showGetRxList(List<DispenseSummary> arg0){}
	
	/**
	 * No effect.
	 */
	public static void setEnabled(boolean currentEnable) {
	}
	
}
