/*
 * Sends registration change requests, such as changes to the effective date, end, removal,
 * identity, representative, resident, follow-up location or health situation, to a remote
 * modification web service through one generic entry point. modifInscription looks up the
 * WSRamqB2bModClient method whose name matches the ModifTask constant and whose one parameter type
 * is that constant's class, then invokes it on the static client set by the constructor. Reply
 * messages or a thrown exception become B2bFautes entries read through getFautes. An exception
 * yields a reply marked as failed instead of null.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.WSRamqB2bModClient;
import ca.qc.gouv.ramq.modif.AjouCarSant;
import ca.qc.gouv.ramq.modif.CessInscr;
import ca.qc.gouv.ramq.modif.ModifCarSant;
import ca.qc.gouv.ramq.modif.ModifIdPersAssu;
import ca.qc.gouv.ramq.modif.ModifLieuSuiv;
import ca.qc.gouv.ramq.modif.ModifPriseEfetInscr;
import ca.qc.gouv.ramq.modif.ModifRepre;
import ca.qc.gouv.ramq.modif.ModifResid;
import ca.qc.gouv.ramq.modif.MsgTrait;
import ca.qc.gouv.ramq.modif.RetouGenrlInscr;
import ca.qc.gouv.ramq.modif.SuprsCarSant;
import ca.qc.gouv.ramq.modif.SuprsInscr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ModifierInscription {
	
	// Each constant's name is the client method invoked by reflection; value is its parameter type
	public enum ModifTask {
	    modifierDatPriseEfetInscr(ModifPriseEfetInscr.class),
	    mettreFinInscr(CessInscr.class),
	    supprimerInscr(SuprsInscr.class),
	    modifierIdPersAssu(ModifIdPersAssu.class),
	    modifierRepre(ModifRepre.class),
	    supprimerRepre(SuprsInscr.class),
	    modifierResid(ModifResid.class),
	    supprimerResid(SuprsInscr.class),
	    ajouterLieuSuivi(ModifLieuSuiv.class),
	    corrigerLieuSuivi(ModifLieuSuiv.class),
	    supprimerLieuSuivi(SuprsInscr.class),
	    ajouterCarSant(AjouCarSant.class),
	    modiferCarSant(ModifCarSant.class),
	    supprimerCarSant(SuprsCarSant.class);
	    /**
	     * Parameter type given to getDeclaredMethod; the constant's name must match a method
	     * declared on WSRamqB2bModClient exactly, spelling included.
	     */
	    public Class<?> value;
	    
	    ModifTask(Class<?> value){
	    	this.value = value;
	    }
	}
	/**
	 * Static, so it is shared by all instances and replaced by each construction.
	 */
	private static WSRamqB2bModClient wSRamqB2bModClient;
	
	private List<B2bFautes> fautes;
	  
	/**
	 * In debug mode the client gets an explicit test endpoint; otherwise getInstance receives a
	 * null url.
	 */
	public ModifierInscription(String idMac, String pswdMac) {
		String url = null;
		if (LibPlugin.isDebug) url = "https://www.parte.ramq.gouv.qc.ca/GRL/GL/GLB_GereInscrB2B/GLB2_ServModifInscr_svc/";
		wSRamqB2bModClient = WSRamqB2bModClient.getInstance(url, idMac, pswdMac, GmfPlugin.logTransactionB2b); 
	}
	
	/**
	 * object must be an instance of task.value; a wrong type or an unmatched method name comes out
	 * as an exception, which is handled like a service failure.
	 */
	public RetouGenrlInscr modifInscription(ModifTask task, Object object) {
		RetouGenrlInscr resultat = null;
		try {
			fautes = new ArrayList<B2bFautes>();
			resultat = (RetouGenrlInscr) invoke(WSRamqB2bModClient.class, task.name(), new Class[]{task.value} , new Object[]{object});
			B2bFautes faute = null;
			// Every processing message is collected into one B2bFautes with an empty context;
			// nothing is added when there are none.
			if(resultat.getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait() != null && resultat.getMsgTrait().getMsgTrait().size() > 0) {
				faute = new B2bFautes("", null);
				for (MsgTrait msgTrait : resultat.getMsgTrait().getMsgTrait()) {
					faute.addMessageTraitement(new B2bFautes.MessageTraitement(msgTrait.getNoSeq(), msgTrait.getCodAppli(), msgTrait.getCodSever(), msgTrait.getTxtFran() + (msgTrait.getTxtAngl().trim().length() == 0 ? "" : " / " + msgTrait.getTxtAngl()) ));
					System.out.println("msgTrait=" + msgTrait.getCodAppli() + ", "+ msgTrait.getCodSever() + ", "+ msgTrait.getNoSeq() + ", " +msgTrait.getTxtFran() );
				}
				fautes.add(faute);
			}
		} catch(Exception e) {
			System.out.println("resultat=" + resultat);
			// Any failure replaces the reply with one whose success indicator is NON, so callers
			// get a reply rather than null.
			resultat = new RetouGenrlInscr();
			resultat.setIndReustTrx(Domains.IndicSuccTx.NON.value);
			// Method.invoke wraps an exception thrown by the client in InvocationTargetException,
			// whose cause's message becomes the fault context.
			B2bFautes fault = new B2bFautes(e.getCause().getMessage(),e);
			fautes.add(fault);
			LibPlugin.log("modifInscription: " + task.name() + ", " + object.toString(), e);
		}
		// invoke also logs when this flag is on, so a successful exchange is written by both.
		if (GmfPlugin.logTransactionB2b) {
			System.out.println("request=" + wSRamqB2bModClient.getThreadSafeLastCallLogHandler().getRequest());
			System.out.println("reponse=" + wSRamqB2bModClient.getThreadSafeLastCallLogHandler().getResponse());
			GmfPlugin.writeToLog(GmfPlugin.computeString(wSRamqB2bModClient.getThreadSafeLastCallLogHandler()));
		}
		
		return resultat;
	}

	public final List<B2bFautes> getFautes() {
		return fautes;
	}

	/**
	 * Finds a method declared on classe by exact name and parameter types and calls it on the
	 * static client whatever classe is given. Lookup and invocation exceptions propagate to the
	 * caller.
	 */
	public static Object invoke(@SuppressWarnings("rawtypes") Class classe, String methode, @SuppressWarnings("rawtypes") Class[] prmClasses,  Object[] prms) throws Exception {
		Method method = classe.getDeclaredMethod(methode, prmClasses);
		Object object = wSRamqB2bModClient;
		Object retour = method.invoke(object, prms);
		if (GmfPlugin.logTransactionB2b) {
			System.out.println("request=" + wSRamqB2bModClient.getThreadSafeLastCallLogHandler().getRequest());
			System.out.println("reponse=" + wSRamqB2bModClient.getThreadSafeLastCallLogHandler().getResponse());
			GmfPlugin.writeToLog(GmfPlugin.computeString(wSRamqB2bModClient.getThreadSafeLastCallLogHandler()));
		}
		return retour;
	}

}
