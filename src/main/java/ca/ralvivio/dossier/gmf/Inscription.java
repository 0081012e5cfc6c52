/*
 * Builds and sends patient registration requests to a remote family-medicine registration web
 * service, with one method that acts on an existing pre-registration and one that sends a new
 * registration. The constructor gets a client from WSRamqB2bNewClient.getInstance and stores it in
 * a static field, so every instance uses the client from the most recent construction. Each send
 * method first resets the fautes list, fills a request from the Patient, calls the client, and
 * turns any processing messages in the reply into one B2bFautes entry, or records the service
 * fault instead. It then optionally logs the raw exchange and returns the reply, which stays null
 * when the fault was caught. Callers read getFautes after a send to learn what was reported.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.Util;
import ca.ralvivio.ramq.b2b.WSRamqB2bNewClient;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOflieuSuiv;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfquest;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfsituSant;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Clien;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.IServEnrgtInscrTransmettrePreInscrExistExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.LieuSuiv;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.MsgTrait;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.NoTel;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Repre;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Resid;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouGenrlInscr;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouNouvInscr;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.SituSant;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.TrnsmPreinExist;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.TrnsmPreinInscr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Inscription {	

	/**
	 * Sent as the request's user identifier on every transmission from this instance.
	 */
	private final String userId;
	
	/**
	 * Static, so it is shared by all instances and replaced each time the constructor runs.
	 */
	private static WSRamqB2bNewClient wSRamqB2bNewClient;

	/**
	 * Replaced with a new list at the start of each send, so it only describes the latest call; it
	 * is null until a send has run.
	 */
	private List<B2bFautes> fautes;

	/**
	 * In debug mode the client is given an explicit test endpoint; otherwise url stays null and
	 * getInstance receives null.
	 */
	public Inscription(String userId, String login, String password) {
		super();
		this.userId = userId;
		String url = null;
		if (LibPlugin.isDebug) url = "https://www.parte.ramq.gouv.qc.ca/GRL/GL/GLB_GEREINSCRB2B/GLB1_ServEnrgtInscr_svc/";
		wSRamqB2bNewClient = WSRamqB2bNewClient.getInstance(url, login, password, GmfPlugin.logTransactionB2b); 
	}
	
	/**
	 * Sends a transaction on an already existing pre-registration, with the kind of transaction
	 * given by typTrx. The client is identified by health insurance number when one exists,
	 * otherwise only by first name. The representative, professional, group number and
	 * questionnaire are added only when present.
	 */
	public RetouGenrlInscr transmettrePreInscrExist(Patient pt, String noGmf, Domains.TypTrx typTrx, ArrayOfquest arrayOfquest) {
		fautes =  new ArrayList<B2bFautes>();
		TrnsmPreinExist request = new TrnsmPreinExist();
		
		request.setCatgRelClien(Domains.CatgRelClien.Medecine_familiale.value);
		
		// Either the insurance number or the first name is sent, never both.
		if (pt.getHealthInsuranceNumber() != null)
			request.setNamClien(pt.getHealthInsuranceNumber());
		else
			request.setPreClien(pt.getPerson().getFirstName());
		if (pt.getPatientRepresentant() != null) {
			request.setNamRepreClien(pt.getPatientRepresentant().getHealthInsuranceNumber());
		}

		request.setIdUtil(userId);
		
		// The professional code must exceed five characters after trimming; its first character
		// becomes the class number and the next five the professional number, e.g. "123456" gives
		// "1" and "23456". The substrings are taken from the untrimmed code.
		if (pt.getTreatingProfessionnal() != null && pt.getTreatingProfessionnal().getCode().trim().length() > 5) {
			request.setNoClaDisp(pt.getTreatingProfessionnal().getCode().substring(0,1));
			request.setNoDisp(pt.getTreatingProfessionnal().getCode().substring(1, 6));
		}

		// A null or blank group number is left off the request.
		if (noGmf != null && noGmf.trim().length() > 0)			request.setNoGmf(noGmf);
		
		request.setTypTrx(typTrx.value);
		
		if (arrayOfquest != null)   request.setQuest(arrayOfquest);
		
		RetouGenrlInscr resultat = null;
		try {
			resultat = wSRamqB2bNewClient.transmettrePreInscrExist(request);
			B2bFautes faute = null;
		    // Every processing message in the reply is gathered into one B2bFautes with an empty
		    // context, whether or not the transaction succeeded; nothing is added when the reply
		    // has no messages.
		    if(resultat.getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait().size() > 0) {
			    faute = new B2bFautes("", null);
			    for (MsgTrait msgTrait : resultat.getMsgTrait().getMsgTrait()) {
			    	// The French text is kept and the English text appended after " / " only when
			    	// it is not blank, e.g. "Erreur" and "Error" give "Erreur / Error".
			    	faute.addMessageTraitement(new B2bFautes.MessageTraitement(msgTrait.getNoSeq(), msgTrait.getCodAppli(), msgTrait.getCodSever(), msgTrait.getTxtFran() + (msgTrait.getTxtAngl().trim().length() == 0 ? "" : " / " + msgTrait.getTxtAngl()) ));
					System.out.println("msgTrait=" + msgTrait.getCodAppli() + ", "+ msgTrait.getCodSever() + ", "+ msgTrait.getNoSeq() + ", " +msgTrait.getTxtFran() );
				}
			    fautes.add(faute);
		    }
		} catch (IServEnrgtInscrTransmettrePreInscrExistExceptionRamqFaultFaultMessage e) {
			// On a service fault resultat stays null, so the caller must check for null and read
			// getFautes.
			fautes.add(new B2bFautes("Inscription.transmettreInscription", e));
		} 
		// The logged request and response come from the client's last-call handler, read right
		// after the call.
		if (GmfPlugin.logTransactionB2b) {
			System.out.println("request=" + wSRamqB2bNewClient.getThreadSafeLastCallLogHandler().getRequest());
			System.out.println("reponse=" + wSRamqB2bNewClient.getThreadSafeLastCallLogHandler().getResponse());
			GmfPlugin.writeToLog(GmfPlugin.computeString(wSRamqB2bNewClient.getThreadSafeLastCallLogHandler()));
		}

		return resultat;
	}

	/**
	 * Builds a full new registration: client identity and phone, representative, resident,
	 * follow-up location, effective date, professional, context code, up to three health
	 * situations and an optional questionnaire. Besides sending, it writes default dates back onto
	 * pt when they were missing (registration, follow-up location and situation dates), so the
	 * caller may need to save the patient afterwards.
	 */
	public RetouNouvInscr transmettreInscription(Patient pt, String noGmf, Domains.CodContxUtil codContxUtil, ArrayOfquest arrayOfquest) {
		// The effective date starts as the current moment; below it is replaced by the stored
		// registration date, and then by the follow-up location start date when a billing
		// department exists.
		Calendar datePriseEff = Calendar.getInstance();
		XMLGregorianCalendar datePriseEffXml = Util.getXMLDate(datePriseEff);
		fautes =  new ArrayList<B2bFautes>();
		TrnsmPreinInscr request = new TrnsmPreinInscr();

		request.setCatgRelClien(Domains.CatgRelClien.Medecine_familiale.value);
		
		Clien clien =  new Clien();
		clien.setNam(pt.getHealthInsuranceNumber());
		clien.setNom(pt.getPerson().getLastName());
		clien.setPre(pt.getPerson().getFirstName());
		// Language code 1 maps to English; every other value maps to French.
		clien.setCodLangCorre(pt.getPerson().getLanguageCode() == 1 ? Domains.CodLangCorre.ANGLAIS.value : Domains.CodLangCorre.FRANCAIS.value);
		clien.setCodSexe(pt.getPerson().getGender());
		// The birth date is cut to midnight so only the day is sent.
		Calendar cal = DateUtil.getTimeAtMidnight(pt.getPerson().getBirthDate());
		clien.setDatNaiss(Util.getXMLDate(cal));
		
		clien.setNoDoss(pt.getPatientRecordNumber());
		NoTel noTel =  new NoTel();
		BaseContactInformationDAO connectionInformationDAO = BaseContactInformationDAO.getInstance();
		// type 0: residence telephone number
		ContactInformation contact = connectionInformationDAO.findFirstByTypeContactInformation(pt.getPerson(), 0);
		// The phone is sent only when the trimmed contact has exactly ten characters, split into
		// area code, next three and last four: "5145551234" gives "514", "555", "1234". Otherwise
		// no residence phone is set.
		if (contact != null) {
			String no1Tel = contact.getContact();
			if (no1Tel.trim().length() == 10) {
				noTel.setCodIndRegn(no1Tel.substring(0, 3));
				noTel.setNoTelPremChifr(no1Tel.substring(3, 6));
				noTel.setNoTelDernChifr(no1Tel.substring(6, 10));
				clien.setNoTelResid(noTel);
			}
		}
		request.setClien(clien);
		// An empty Repre is still attached when the patient has no representative.
		Repre repre = new Repre();
		if (pt.getPatientRepresentant() != null) {
			repre.setNam(pt.getPatientRepresentant().getHealthInsuranceNumber());
			repre.setNom(pt.getPatientRepresentant().getPerson().getLastName());
			repre.setPre(pt.getPatientRepresentant().getPerson().getFirstName());
			// A representative type of null or 0 sends no title.
			if (pt.getPatientRepresentantType() != null && pt.getPatientRepresentantType() != 0) {
				String titreTitul = Patient.RepresentantType.getValue(pt.getPatientRepresentantType());
				repre.setTitreTitul(titreTitul);
			}
		}
		request.setRepre(repre);
		Resid resid = new Resid();
		// The resident code is split like the treating professional's code: first character, then
		// the next five.
		if (pt.getResident() != null && pt.getResident().getCode().trim().length() > 5) {
			resid.setNoClaDisp(pt.getResident().getCode().substring(0,1));
			resid.setNoDisp(pt.getResident().getCode().substring(1, 6));
		}

		request.setResid(resid);
		// A stored registration date, cut to midnight, replaces the current moment as the
		// effective date.
		if (pt.getDateInscription() != null) {
			datePriseEff = DateUtil.getTimeAtMidnight(pt.getDateInscriptionCalendar());
			datePriseEffXml = Util.getXMLDate(datePriseEff);
		}
		ArrayOflieuSuiv arrayOflieuSuiv = new ArrayOflieuSuiv();
		// A billing department becomes the only follow-up location, and its code must parse as an
		// integer. Its start date is the stored follow-up date at midnight or, when absent, the
		// current effective date, which is then saved on the patient.
		if (pt.getDepartmentFacturation() != null) {
			LieuSuiv lieuSuivi =  new LieuSuiv();
			lieuSuivi.setCod(Integer.parseInt(pt.getDepartmentFacturation().getCode()));
			Calendar dateDeb = null;
			XMLGregorianCalendar dateDebXml = null;
			if (pt.getFollowUpLocationDateCalendar() == null) {
				dateDeb = datePriseEff;
				dateDebXml = datePriseEffXml;
				pt.setFollowUpLocationDateCalendar(datePriseEff);
			} else {
				dateDeb = DateUtil.getTimeAtMidnight(pt.getFollowUpLocationDateCalendar());
				dateDebXml = Util.getXMLDate(dateDeb);
			}
			// The follow-up start date becomes the effective date for the request and for the
			// health situations below, so it overrides the registration date.
			datePriseEff = dateDeb;
			datePriseEffXml = dateDebXml;
			lieuSuivi.setDatDeb(dateDebXml);
			arrayOflieuSuiv.getLieuSuiv().add(lieuSuivi);
		}
		request.setLieuSuiv(arrayOflieuSuiv);
		
		// Only a missing registration date is filled in, and it gets the final effective date,
		// which may be the follow-up start date.
		if (pt.getDateInscription() == null)
			pt.setDateInscriptionCalendar(datePriseEff);
		request.setDatPrisEfet(datePriseEffXml); 

		request.setIdUtil(userId);
		
		if (pt.getTreatingProfessionnal() != null && pt.getTreatingProfessionnal().getCode().trim().length() > 5) {
			request.setNoClaDisp(pt.getTreatingProfessionnal().getCode().substring(0,1));
			request.setNoDisp(pt.getTreatingProfessionnal().getCode().substring(1, 6));
		}
		
		if (noGmf != null && noGmf.trim().length() > 0)			request.setNoGmf(noGmf);
		
		request.setCodContxUtil(codContxUtil.value);
		
		ArrayOfsituSant arraySituSant = new ArrayOfsituSant();
		// The code "00" means no situation for that slot; each other slot adds one SituSant whose
		// start date is its stored date at midnight or, when absent, the effective date, which is
		// then saved onto the patient.
		if (!pt.getDisabilityCode().getCode2chifres().equals("00")) {
			SituSant situSant1 =  new SituSant();
			Calendar dateDebsitu = null;
			XMLGregorianCalendar dateDebsituXml = null;
			if (pt.getDisabilityDate() == null) {
				dateDebsitu = datePriseEff;
				dateDebsituXml = datePriseEffXml;
				pt.setDisabilityDate(datePriseEff);
			} else { 
				dateDebsitu = DateUtil.getTimeAtMidnight(pt.getDisabilityDate());
				dateDebsituXml = Util.getXMLDate(dateDebsitu);
			}
			situSant1.setDatDebSituSant(dateDebsituXml);
			// The two-character code is sent as an integer, e.g. "07" becomes 7.
			situSant1.setCodCarSant(Integer.parseInt(pt.getDisabilityCode().getCode2chifres()));
			situSant1.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
			arraySituSant.getSituSant().add(situSant1);
		} 
		
		if (!pt.getDisabilityCode2().getCode2chifres().equals("00")) {
			SituSant situSant2 =  new SituSant();
			Calendar dateDebsitu = null;
			XMLGregorianCalendar dateDebsituXml = null;
			if (pt.getDisabilityDate2Calendar() == null) {
				dateDebsitu = datePriseEff;
				dateDebsituXml = datePriseEffXml;
				pt.setDisabilityDate2Calendar(datePriseEff);
			} else {
				dateDebsitu = DateUtil.getTimeAtMidnight(pt.getDisabilityDate2Calendar());
				dateDebsituXml = Util.getXMLDate(dateDebsitu);
			}
			situSant2.setDatDebSituSant(dateDebsituXml);
			situSant2.setCodCarSant(Integer.parseInt(pt.getDisabilityCode2().getCode2chifres()));
			situSant2.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
			arraySituSant.getSituSant().add(situSant2);
		}
		if (!pt.getDisabilityCode3().getCode2chifres().equals("00")) {
			SituSant situSant3 =  new SituSant();
			Calendar dateDebsitu = null;
			XMLGregorianCalendar dateDebsituXml = null;
			if (pt.getDisabilityDate3Calendar() == null) {
				dateDebsitu = datePriseEff;
				dateDebsituXml = datePriseEffXml;
				pt.setDisabilityDate3Calendar(datePriseEff);
			} else {
				dateDebsitu = DateUtil.getTimeAtMidnight(pt.getDisabilityDate3Calendar());
				dateDebsituXml = Util.getXMLDate(dateDebsitu);
			}
			situSant3.setDatDebSituSant(dateDebsituXml);
			// The third slot sends the fixed situation code 5 whatever its own two-character code
			// is.
			situSant3.setCodCarSant(5);
			situSant3.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
			arraySituSant.getSituSant().add(situSant3);
		}
		request.setSituSant(arraySituSant);
		if (arrayOfquest != null)   request.setQuest(arrayOfquest);
		
		RetouNouvInscr resultat = null;
		try {
			resultat = wSRamqB2bNewClient.transmettreNouvPreInscrInscr(request);
			
			B2bFautes faute = null;
		    // Messages are gathered the same way as in transmettrePreInscrExist.
		    if(resultat.getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait().size() > 0) {
			    faute = new B2bFautes("", null);
			    for (MsgTrait msgTrait : resultat.getMsgTrait().getMsgTrait()) {
			    	faute.addMessageTraitement(new B2bFautes.MessageTraitement(msgTrait.getNoSeq(), msgTrait.getCodAppli(), msgTrait.getCodSever(), msgTrait.getTxtFran() + (msgTrait.getTxtAngl().trim().length() == 0 ? "" : " / " + msgTrait.getTxtAngl()) ));
					System.out.println("msgTrait=" + msgTrait.getCodAppli() + ", "+ msgTrait.getCodSever() + ", "+ msgTrait.getNoSeq() + ", " +msgTrait.getTxtFran() );
				}
			    fautes.add(faute);
		    }
			
		} catch (IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage e) {
			fautes.add(new B2bFautes("Inscription.transmettreInscription", e));
		} 
		if (GmfPlugin.logTransactionB2b) {
			System.out.println("request=" + wSRamqB2bNewClient.getThreadSafeLastCallLogHandler().getRequest());
			System.out.println("reponse=" + wSRamqB2bNewClient.getThreadSafeLastCallLogHandler().getResponse());
			GmfPlugin.writeToLog(GmfPlugin.computeString(wSRamqB2bNewClient.getThreadSafeLastCallLogHandler()));
		}

		return resultat;
	}

	/**
	 * Returns the list from the latest send itself, so later sends replace it; it is null before
	 * any send.
	 */
	public final List<B2bFautes> getFautes() {
		return fautes;
	}

}
