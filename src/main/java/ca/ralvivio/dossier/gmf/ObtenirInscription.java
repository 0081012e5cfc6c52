/*
 * Queries a remote registration web service for one provider and turns the processing messages or
 * failures it returns into a list of B2bFautes. The constructor picks the endpoint (a fixed URL
 * when LibPlugin.isDebug, otherwise null passed to getInstance) and stores the service client.
 * getInscription builds a SelecInscrDisp from the user id and the provider number, calls the
 * service and gathers the results. Read getFautes after each getInscription call, since each call
 * replaces the list.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.WSRamqB2bObtInscrDisp;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.Inscr;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.ListeInscrDisp;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.MsgTrait;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.SelecInscrDisp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ObtenirInscription {
	/**
	 * Held statically, so every instance uses the client set by the most recent constructor call.
	 */
	private static WSRamqB2bObtInscrDisp wSRamqB2bObtInscrDisp = null;
	
	/**
	 * Null until the first getInscription call; each call then replaces it with a new list.
	 */
	private List<B2bFautes> fautes;
	private final String userId;

	public ObtenirInscription(String sUserId, String sIdMac, String sPswdMac) {
		userId = sUserId;
	    String urlSvc = null;
		if (LibPlugin.isDebug) {
			urlSvc = "https://www.parte.ramq.gouv.qc.ca/GRL/GL/GLB_GEREINSCRB2B/GLB3_SERVOBTNINSCRDISP_SVC/";
		}
		wSRamqB2bObtInscrDisp = WSRamqB2bObtInscrDisp.getInstance(
				urlSvc, 
				sIdMac, 
				sPswdMac, 
				GmfPlugin.logTransactionB2b);
	}

	public ListeInscrDisp getInscription(
			String sNumDisp, 
			String sCodUsineGmf, 
			Domains.TypInscr typInscr) {
		
		fautes = new ArrayList<>();
		
		ListeInscrDisp lst = null;
		SelecInscrDisp criteria = new SelecInscrDisp();
		criteria.setIdUtil(userId);
		// sNumDisp needs at least six characters: for "1234567" the class is "1", the number is
		// "23456", and the seventh character is ignored.
		criteria.setNoClaDisp(sNumDisp.substring(0, 1));
		criteria.setNoDisp(sNumDisp.substring(1, 6));
		// dans le cas des GMF seulement
		if (typInscr.equals(Domains.TypInscr.GMF)) {
			criteria.setNoGmf(sCodUsineGmf);
		}
		criteria.setTypInscr(typInscr.value);
		try {
			lst = wSRamqB2bObtInscrDisp.obtenirInscrDisp(criteria);
            // Every message in one response goes into a single B2bFautes with an empty context,
            // created on the first message.
            B2bFautes faute = null;        	
    		if (	lst.getMsgTrait() != null
    			&&  lst.getMsgTrait().getMsgTrait() != null
	            &&  lst.getMsgTrait().getMsgTrait().size() > 0) {
    			for (MsgTrait msgTrait : lst.getMsgTrait().getMsgTrait()) {
    				if (faute == null) {
    					faute = new B2bFautes("", null);
    				}
    				faute.addMessageTraitement(
	    					new B2bFautes.MessageTraitement(
	    					Integer.parseInt(msgTrait.getNoSeq()),
	    					msgTrait.getCodAppli(),
	    					msgTrait.getCodSever(),
	    					msgTrait.getTxtFran() + (StringUtils.isNotEmpty(msgTrait.getTxtAngl()) ? " / "+msgTrait.getTxtAngl() : "")
	    					));
	    				System.out.println("msgTrait="+msgTrait.getCodAppli()+", "+msgTrait.getCodSever()+", "+msgTrait.getNoSeq()+", "+msgTrait.getTxtFran());
    			}
    			fautes.add(faute);
    		}
    		if (lst.getInscr() != null) {
    			for (Inscr inscr : lst.getInscr().getInscr()) {
    				System.out.println("inscr="+inscr.getClient().getNom()+inscr.getClient().getPre()+inscr.getClient().getNam());
    			}
    		}
		} catch (IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage e) {
			fautes.add(new B2bFautes("ObtenirInscription.getInscription", e));
		} catch (Exception e) {
			// Any other failure whose message contains "401" anywhere is recorded as an
			// authorization error with a new exception; other failures keep the original one.
			if (e.getMessage() != null && e.getMessage().indexOf("401") != -1) {
				fautes.add(new B2bFautes("Code 401: Unauthorized", new Exception("Code 401:\n  Unauthorized")));
			} else {
				fautes.add(new B2bFautes("ObtenirInscription.getInscription", e));
			}
		}
		
		// Runs after the try whether or not the call succeeded, so a failed exchange is still
		// logged.
		if (GmfPlugin.logTransactionB2b) {
			System.out.println("request="+wSRamqB2bObtInscrDisp.getThreadSafeLastCallLogHandler().getRequest());
			System.out.println("reponse="+wSRamqB2bObtInscrDisp.getThreadSafeLastCallLogHandler().getResponse());
			GmfPlugin.writeToLog(GmfPlugin.computeString(wSRamqB2bObtInscrDisp.getThreadSafeLastCallLogHandler()));
		}
		
		// Null when the service call threw, so the fault list is then the only record of why.
		return lst;
	}

	public final List<B2bFautes> getFautes() {
		return fautes;
	}
}
