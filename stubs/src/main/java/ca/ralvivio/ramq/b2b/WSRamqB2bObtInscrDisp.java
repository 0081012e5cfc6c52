package ca.ralvivio.ramq.b2b;

import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.ArrayOfinscr;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.Clien;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.Inscr;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.ListeInscrDisp;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.SelecInscrDisp;
import ca.ralvivio.ramq.b2b.handler.ThreadSafeLastCallLogHandler;

/**
 * Stand-in for the RAMQ B2B client of the available-registrations service (GLB3
 * ServObtnInscrDisp) and for the service itself, which cannot be had. Nothing goes on the network:
 * it lists, from the registrations this package holds in memory, the active registrations (and
 * pre-registrations) of a professional, within a GMF or outside any GMF. Bad credentials fail as
 * the transport does (code 401); a malformed request raises the operation's fault.
 */
public class WSRamqB2bObtInscrDisp {

	private final String login;
	private final String password;
	private final ThreadSafeLastCallLogHandler log = new ThreadSafeLastCallLogHandler();

	private WSRamqB2bObtInscrDisp(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/** A client for the machine id and password given; the address is not used (nothing is sent). */
	public static WSRamqB2bObtInscrDisp getInstance(String url, String login, String password, boolean log) {
		return new WSRamqB2bObtInscrDisp(login, password);
	}

	public ThreadSafeLastCallLogHandler getThreadSafeLastCallLogHandler() {
		return log;
	}

	public ListeInscrDisp obtenirInscrDisp(SelecInscrDisp request) throws IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage {
		ListeInscrDisp reponse = null;
		try {
			if (!Registre.authentifier(login, password))
				throw new IllegalStateException("Server returned HTTP response code: 401 (Unauthorized)");
			boolean gmf = Domains.TypInscr.GMF.value.equals(request.getTypInscr());
			if (Registre.vide(request.getIdUtil()))
				throw new IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage("Identifiant de l'utilisateur absent / User id missing");
			if (!Registre.dispensateurValide(request.getNoClaDisp(), request.getNoDisp()))
				throw new IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage("Numéro du professionnel invalide / Invalid professional number");
			if (!gmf && !Domains.TypInscr.HorsGmf.value.equals(request.getTypInscr()))
				throw new IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage("Type d'inscription invalide / Invalid registration type: " + request.getTypInscr());
			if (gmf && Registre.vide(request.getNoGmf()))
				throw new IServObtnInscrDispObtenirInscrDispExceptionRamqFaultFaultMessage("Numéro de GMF absent / GMF number missing");
			reponse = new ListeInscrDisp();
			reponse.setInscr(new ArrayOfinscr());
			synchronized (Registre.class) {
				for (Registre.Inscrit i : Registre.INSCRITS) {
					boolean memeGmf = gmf ? request.getNoGmf().trim().equals(i.noGmf) : i.noGmf == null;
					if (i.estActive() && memeGmf && i.noClaDisp.equals(request.getNoClaDisp().trim()) && i.noDisp.equals(request.getNoDisp().trim())) {
						Clien c = new Clien();
						c.setNam(i.clien.getNam());
						c.setNom(i.clien.getNom());
						c.setPre(i.clien.getPre());
						Inscr inscr = new Inscr();
						inscr.setClient(c);
						reponse.getInscr().getInscr().add(inscr);
					}
				}
			}
			return reponse;
		} finally {
			log.logCall(login, request, reponse);
		}
	}
}
