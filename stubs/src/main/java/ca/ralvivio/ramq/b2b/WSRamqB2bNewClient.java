package ca.ralvivio.ramq.b2b;

import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfmsgTrait;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Clien;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.IServEnrgtInscrTransmettrePreInscrExistExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.LieuSuiv;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.MsgTrait;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouGenrlInscr;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouNouvInscr;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.SituSant;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.TrnsmPreinExist;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.TrnsmPreinInscr;
import ca.ralvivio.ramq.b2b.handler.ThreadSafeLastCallLogHandler;

/**
 * Stand-in for the RAMQ B2B client of the registration service (GLB1 ServEnrgtInscr) and for the
 * service itself, which cannot be had. Nothing goes on the network: the service runs in-process on
 * the registrations this package holds in memory. It transmits a new pre-registration or
 * registration of a client with a professional, and confirms or destroys an existing
 * pre-registration. A malformed request raises the operation's fault; a request the service
 * refuses, or a question it asks, comes back as processing messages.
 */
public class WSRamqB2bNewClient {

	/** Sequence number of the question asked when the client is already registered with another professional. */
	static final int QUESTION_TRANSFERT = 1;

	private final String login;
	private final String password;
	private final ThreadSafeLastCallLogHandler log = new ThreadSafeLastCallLogHandler();

	private WSRamqB2bNewClient(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * A client for the machine id and password given. The address is only that of the real service:
	 * nothing is sent there, whatever it is, and whether calls are logged or not they are kept for
	 * getThreadSafeLastCallLogHandler.
	 */
	public static WSRamqB2bNewClient getInstance(String url, String login, String password, boolean log) {
		return new WSRamqB2bNewClient(login, password);
	}

	public ThreadSafeLastCallLogHandler getThreadSafeLastCallLogHandler() {
		return log;
	}

	public RetouNouvInscr transmettreNouvPreInscrInscr(TrnsmPreinInscr request) throws IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage {
		RetouNouvInscr reponse = null;
		try {
			String erreur = verifier(request);
			if (erreur != null)
				throw new IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage(erreur);
			reponse = new RetouNouvInscr();
			synchronized (Registre.class) {
				inscrire(request, reponse);
			}
			return reponse;
		} finally {
			log.logCall(login, request, reponse);
		}
	}

	public RetouGenrlInscr transmettrePreInscrExist(TrnsmPreinExist request) throws IServEnrgtInscrTransmettrePreInscrExistExceptionRamqFaultFaultMessage {
		RetouGenrlInscr reponse = null;
		try {
			String erreur = null;
			if (!Registre.authentifier(login, password))
				erreur = "Code 401: Unauthorized";
			else if (request == null || Registre.vide(request.getIdUtil()))
				erreur = "Identifiant de l'utilisateur absent / User id missing";
			else if (Registre.vide(request.getNamClien()) && (Registre.vide(request.getPreClien()) || Registre.vide(request.getNamRepreClien())))
				erreur = "NAM du client, ou prénom et NAM du représentant, absents / Client's health insurance number, or first name and representative's number, missing";
			else if (!Domains.TypTrx.TANSMETTRE.value.equals(request.getTypTrx()) && !Domains.TypTrx.DETRUIRE.value.equals(request.getTypTrx()))
				erreur = "Type de transaction invalide / Invalid transaction type: " + request.getTypTrx();
			if (erreur != null)
				throw new IServEnrgtInscrTransmettrePreInscrExistExceptionRamqFaultFaultMessage(erreur);
			reponse = new RetouGenrlInscr();
			synchronized (Registre.class) {
				Registre.Inscrit trouve = null;
				for (Registre.Inscrit i : Registre.INSCRITS)
					if (i.preInscription && i.estActive() && i.estClient(request.getNamClien(), request.getPreClien(), request.getNamRepreClien())
							&& (Registre.vide(request.getNoDisp()) || request.getNoDisp().equals(i.noDisp)))
						trouve = i;
				if (trouve == null) {
					refuser(reponse, 2, "E", "Aucune préinscription de ce client", "No pre-registration for this client");
				} else {
					if (Domains.TypTrx.DETRUIRE.value.equals(request.getTypTrx()))
						Registre.INSCRITS.remove(trouve);
					else
						trouve.preInscription = false;
					reponse.setIndReustTrx(Domains.IndicSuccTx.OUI.value);
				}
			}
			return reponse;
		} finally {
			log.logCall(login, request, reponse);
		}
	}

	private String verifier(TrnsmPreinInscr r) {
		if (!Registre.authentifier(login, password))
			return "Code 401: Unauthorized";
		if (r == null || Registre.vide(r.getIdUtil()))
			return "Identifiant de l'utilisateur absent / User id missing";
		if (!Domains.CodContxUtil.Preinscription.value.equals(r.getCodContxUtil()) && !Domains.CodContxUtil.Inscription.value.equals(r.getCodContxUtil()))
			return "Contexte invalide / Invalid context: " + r.getCodContxUtil();
		Clien c = r.getClien();
		if (c == null || Registre.vide(c.getNom()) || Registre.vide(c.getPre()) || c.getDatNaiss() == null)
			return "Nom, prénom et date de naissance du client requis / Client's name, first name and birth date required";
		if (Registre.vide(c.getNam())) {
			if (r.getRepre() == null || !Registre.namValide(r.getRepre().getNam()))
				return "Un client sans NAM doit avoir un représentant avec NAM / A client without a health insurance number needs a representative with one";
		} else if (!Registre.namValide(c.getNam())) {
			return "NAM invalide / Invalid health insurance number: " + c.getNam();
		}
		if (!Registre.dispensateurValide(r.getNoClaDisp(), r.getNoDisp()))
			return "Numéro du professionnel invalide / Invalid professional number";
		if (r.getResid() != null && (r.getResid().getNoClaDisp() != null || r.getResid().getNoDisp() != null)
				&& !Registre.dispensateurValide(r.getResid().getNoClaDisp(), r.getResid().getNoDisp()))
			return "Numéro du résident invalide / Invalid resident number";
		if (r.getDatPrisEfet() == null)
			return "Date de prise d'effet absente / Effective date missing";
		if (r.getLieuSuiv() != null)
			for (LieuSuiv l : r.getLieuSuiv().getLieuSuiv())
				if (l.getCod() <= 0 || l.getDatDeb() == null)
					return "Lieu de suivi invalide / Invalid follow-up location";
		if (r.getSituSant() != null)
			for (SituSant s : r.getSituSant().getSituSant())
				if (s.getCodCarSant() <= 0 || s.getDatDebSituSant() == null || Registre.vide(s.getCodProfiSant()))
					return "Situation de santé invalide / Invalid health situation";
		return null;
	}

	private static void inscrire(TrnsmPreinInscr r, RetouNouvInscr reponse) {
		Clien c = r.getClien();
		String namRepre = r.getRepre() == null ? null : r.getRepre().getNam();
		Registre.Inscrit ancienne = null;
		for (Registre.Inscrit i : Registre.INSCRITS)
			if (i.estActive() && i.estClient(c.getNam(), c.getPre(), namRepre))
				ancienne = i;
		if (ancienne != null) {
			if (ancienne.noClaDisp.equals(r.getNoClaDisp()) && ancienne.noDisp.equals(r.getNoDisp())) {
				refuser(reponse, 3, "E", "Ce client est déjà inscrit auprès de ce professionnel", "This client is already registered with this professional");
				return;
			}
			String rep = Registre.reponse(r.getQuest(), QUESTION_TRANSFERT);
			if (rep == null) {
				refuser(reponse, QUESTION_TRANSFERT, "Q", "Ce client est inscrit auprès d'un autre professionnel. Voulez-vous le transférer?",
						"This client is registered with another professional. Transfer him?");
				return;
			}
			if (!Domains.IndicSuccTx.OUI.value.equals(rep)) {
				refuser(reponse, 4, "I", "Inscription non transmise", "Registration not sent");
				return;
			}
			ancienne.datFin = r.getDatPrisEfet();
			ancienne.codRaisSta = "TRANSFERT";
		}
		Registre.Inscrit i = new Registre.Inscrit();
		i.clien = c;
		i.repre = r.getRepre();
		i.resid = r.getResid();
		if (r.getLieuSuiv() != null)
			i.lieux.addAll(r.getLieuSuiv().getLieuSuiv());
		if (r.getSituSant() != null)
			i.situs.addAll(r.getSituSant().getSituSant());
		i.noClaDisp = r.getNoClaDisp().trim();
		i.noDisp = r.getNoDisp().trim();
		i.noGmf = Registre.vide(r.getNoGmf()) ? null : r.getNoGmf().trim();
		i.preInscription = Domains.CodContxUtil.Preinscription.value.equals(r.getCodContxUtil());
		i.datPrisEfet = r.getDatPrisEfet();
		Registre.INSCRITS.add(i);
		reponse.setIndReustTrx(Domains.IndicSuccTx.OUI.value);
	}

	/** A reply refused (or asking a question) with one processing message. */
	private static void refuser(RetouGenrlInscr reponse, int noSeq, String severite, String fran, String angl) {
		MsgTrait m = new MsgTrait();
		m.setNoSeq(noSeq);
		m.setCodAppli("GLB1-" + noSeq);
		m.setCodSever(severite);
		m.setTxtFran(fran);
		m.setTxtAngl(angl);
		reponse.setMsgTrait(new ArrayOfmsgTrait());
		reponse.getMsgTrait().getMsgTrait().add(m);
		reponse.setIndReustTrx(Domains.IndicSuccTx.NON.value);
	}
}
