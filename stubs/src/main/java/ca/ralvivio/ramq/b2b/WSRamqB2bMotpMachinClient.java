package ca.ralvivio.ramq.b2b;

import ca.ralvivio.ramq.b2b.handler.ThreadSafeLastCallLogHandler;
import ca.ralvivio.ramq.b2b.messages.DsMessage;

import java.security.SecureRandom;

/**
 * Stand-in for the RAMQ B2B client of the machine-password service (YRE1 ChangMotpsIdMachin) and
 * for the service itself, which cannot be had. Nothing goes on the network: the machine accounts
 * are held in memory by this package. Renewing checks the machine id and its current password and
 * gives the machine a new password (eight letters and digits, with at least one of each), which
 * every service of this package then requires. A refusal leaves the reason in getError.
 */
public class WSRamqB2bMotpMachinClient {

	private static final String LETTRES = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
	private static final String CHIFFRES = "23456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String idMachine;
	private final String password;
	private final ThreadSafeLastCallLogHandler log = new ThreadSafeLastCallLogHandler();
	private String newPassword;
	private DsMessage error;

	private WSRamqB2bMotpMachinClient(String idMachine, String password) {
		this.idMachine = idMachine;
		this.password = password;
	}

	/** A client for the machine id and current password given; the address is not used (nothing is sent). */
	public static WSRamqB2bMotpMachinClient getInstance(String url, String idMachine, String password, boolean log) {
		return new WSRamqB2bMotpMachinClient(idMachine, password);
	}

	public ThreadSafeLastCallLogHandler getThreadSafeLastCallLogHandler() {
		return log;
	}

	public Domains.Resultat renouvelerIdMachin() {
		newPassword = null;
		error = null;
		Domains.Resultat resultat;
		if (Registre.vide(idMachine) || Registre.vide(password)) {
			error = new DsMessage("YRE-1", "Identifiant de machine ou mot de passe absent", "Machine id or password missing");
			resultat = Domains.Resultat.FAILURE;
		} else if (!Registre.authentifier(idMachine, password)) {
			error = new DsMessage("YRE-2", "Identifiant de machine ou mot de passe invalide", "Invalid machine id or password");
			resultat = Domains.Resultat.ACCESS_DENIED;
		} else {
			String nouveau;
			do {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < 6; i++)
					b.append(LETTRES.charAt(RANDOM.nextInt(LETTRES.length())));
				b.insert(RANDOM.nextInt(b.length() + 1), CHIFFRES.charAt(RANDOM.nextInt(CHIFFRES.length())));
				b.insert(RANDOM.nextInt(b.length() + 1), CHIFFRES.charAt(RANDOM.nextInt(CHIFFRES.length())));
				nouveau = b.toString();
			} while (nouveau.equals(password.trim()));
			Registre.changerMotPasse(idMachine, nouveau);
			newPassword = nouveau;
			resultat = Domains.Resultat.SUCCESS;
		}
		log.logCall(idMachine, "renouvelerIdMachin(" + idMachine + ")", resultat + (error == null ? "" : " " + Util.getMessageContent(error, 2)));
		return resultat;
	}

	/** The password given by the last successful renewal, else null. */
	public String getNewPassword() {
		return newPassword;
	}

	/** Why the last renewal was refused, else null. */
	public DsMessage getError() {
		return error;
	}
}
