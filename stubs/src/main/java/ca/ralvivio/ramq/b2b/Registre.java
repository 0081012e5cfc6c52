package ca.ralvivio.ramq.b2b;

import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Clien;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.LieuSuiv;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Repre;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Resid;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.SituSant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Part of the stand-in for the RAMQ B2B services (which cannot be had): what the in-process
 * services of this package hold in memory, shared by all of them — the machine accounts (machine
 * id and current password) and the registrations of clients with professionals.
 */
final class Registre {

	/** One registration of a client with a professional (and a GMF, if any). */
	static final class Inscrit {
		Clien clien;
		Repre repre;
		Resid resid;
		final List<LieuSuiv> lieux = new ArrayList<LieuSuiv>();
		final List<SituSant> situs = new ArrayList<SituSant>();
		String noClaDisp;
		String noDisp;
		String noGmf;
		/** True while it is only a pre-registration, false once registered. */
		boolean preInscription;
		XMLGregorianCalendar datPrisEfet;
		XMLGregorianCalendar datFin;
		String codRaisSta;

		/** Same client: the same health insurance number, or, without one, the same first name and representative's number. */
		boolean estClient(String nam, String pre, String namRepre) {
			if (!vide(nam))
				return nam.trim().equalsIgnoreCase(trim(clien.getNam()));
			return vide(clien.getNam()) && !vide(pre) && !vide(namRepre) && pre.trim().equalsIgnoreCase(trim(clien.getPre())) && repre != null
					&& namRepre.trim().equalsIgnoreCase(trim(repre.getNam()));
		}

		boolean estActive() {
			return datFin == null;
		}
	}

	static final List<Inscrit> INSCRITS = new ArrayList<Inscrit>();

	private static final Map<String, String> MOTS_PASSE = new HashMap<String, String>();

	private Registre() {
	}

	/**
	 * A machine is known by its id and current password. A machine id the service has never seen
	 * is given an account with the password it first presents (the account the RAMQ issued).
	 */
	static synchronized boolean authentifier(String idMachine, String motPasse) {
		if (vide(idMachine) || vide(motPasse))
			return false;
		String connu = MOTS_PASSE.get(idMachine.trim());
		if (connu == null) {
			MOTS_PASSE.put(idMachine.trim(), motPasse.trim());
			return true;
		}
		return connu.equals(motPasse.trim());
	}

	static synchronized void changerMotPasse(String idMachine, String motPasse) {
		MOTS_PASSE.put(idMachine.trim(), motPasse);
	}

	static boolean vide(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** The professional number as the callers split it: one class character and five number characters. */
	static boolean dispensateurValide(String noClaDisp, String noDisp) {
		return noClaDisp != null && noClaDisp.trim().length() == 1 && noDisp != null && noDisp.trim().length() == 5;
	}

	/** A health insurance number has twelve characters. */
	static boolean namValide(String nam) {
		return nam != null && nam.trim().length() == 12;
	}

	/** The day of an XML date, as yyyy-MM-dd. */
	static String jour(XMLGregorianCalendar x) {
		return String.format("%04d-%02d-%02d", x.getYear(), x.getMonth(), x.getDay());
	}

	/** The answer given to the question of that sequence number, or null. */
	static String reponse(ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfquest quest, int noSeq) {
		if (quest != null)
			for (ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Quest q : quest.getQuest())
				if (q.getNoSeqMsgTraitQuest() == noSeq)
					return q.getTxtRep();
		return null;
	}
}
