package ca.ralvivio.ramq.b2b;

import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.LieuSuiv;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Repre;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Resid;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.SituSant;
import ca.qc.gouv.ramq.modif.AjouCarSant;
import ca.qc.gouv.ramq.modif.ArrayOfmsgTrait;
import ca.qc.gouv.ramq.modif.CessInscr;
import ca.qc.gouv.ramq.modif.CritrSelec;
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
import ca.ralvivio.ramq.b2b.handler.ThreadSafeLastCallLogHandler;

/**
 * Stand-in for the RAMQ B2B client of the registration-change service (GLB2 ServModifInscr) and
 * for the service itself, which cannot be had. Nothing goes on the network: each operation finds,
 * by its selection criteria, an active registration among those this package holds in memory and
 * changes it (effective date, end, deletion, insured person's number, representative, resident,
 * follow-up location, health characteristics). A malformed request fails with an
 * IllegalArgumentException, bad credentials with an IllegalStateException (code 401); a change the
 * service refuses comes back as a reply marked failed with an error message.
 */
public class WSRamqB2bModClient {

	/** A change to a found registration: null when done, else the refusal (French, English). */
	private interface Modification {
		String[] appliquer(Registre.Inscrit inscrit);
	}

	private final String login;
	private final String password;
	private final ThreadSafeLastCallLogHandler log = new ThreadSafeLastCallLogHandler();

	private WSRamqB2bModClient(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/** A client for the machine id and password given; the address is not used (nothing is sent). */
	public static WSRamqB2bModClient getInstance(String url, String login, String password, boolean log) {
		return new WSRamqB2bModClient(login, password);
	}

	public ThreadSafeLastCallLogHandler getThreadSafeLastCallLogHandler() {
		return log;
	}

	public RetouGenrlInscr modifierDatPriseEfetInscr(final ModifPriseEfetInscr r) {
		exiger(r != null && r.getDatPriseEfetInscr() != null, "Date de prise d'effet absente / Effective date missing");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			i.datPrisEfet = r.getDatPriseEfetInscr();
			return null;
		});
	}

	public RetouGenrlInscr mettreFinInscr(final CessInscr r) {
		exiger(r != null && !Registre.vide(r.getCodRaisSta()) && r.getDatFinInscr() != null, "Raison et date de fin requises / End reason and date required");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			if (i.datPrisEfet != null && Registre.jour(r.getDatFinInscr()).compareTo(Registre.jour(i.datPrisEfet)) < 0)
				return new String[] { "La date de fin précède la date de prise d'effet", "The end date is before the effective date" };
			i.datFin = r.getDatFinInscr();
			i.codRaisSta = r.getCodRaisSta().trim();
			return null;
		});
	}

	public RetouGenrlInscr supprimerInscr(final SuprsInscr r) {
		exiger(r != null, "Requête absente / Request missing");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			Registre.INSCRITS.remove(i);
			return null;
		});
	}

	public RetouGenrlInscr modifierIdPersAssu(final ModifIdPersAssu r) {
		exiger(r != null && Registre.namValide(r.getNamClienNouv()), "NAM invalide / Invalid health insurance number");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			for (Registre.Inscrit autre : Registre.INSCRITS)
				if (autre != i && autre.estActive() && autre.estClient(r.getNamClienNouv(), null, null))
					return new String[] { "Ce NAM est déjà inscrit", "This health insurance number is already registered" };
			i.clien.setNam(r.getNamClienNouv().trim());
			return null;
		});
	}

	public RetouGenrlInscr modifierRepre(final ModifRepre r) {
		exiger(r != null && !Registre.vide(r.getNomRepre()) && !Registre.vide(r.getPreRepre()), "Nom et prénom du représentant requis / Representative's name and first name required");
		exiger(Registre.vide(r.getNamRepreNouv()) || Registre.namValide(r.getNamRepreNouv()), "NAM du représentant invalide / Invalid representative's health insurance number");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			Repre repre = new Repre();
			repre.setNam(Registre.trim(r.getNamRepreNouv()));
			repre.setNom(r.getNomRepre().trim());
			repre.setPre(r.getPreRepre().trim());
			repre.setTitreTitul(r.getTitreTitulRepre());
			i.repre = repre;
			return null;
		});
	}

	public RetouGenrlInscr supprimerRepre(final SuprsInscr r) {
		exiger(r != null, "Requête absente / Request missing");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			if (i.repre == null || (Registre.vide(i.repre.getNom()) && Registre.vide(i.repre.getNam())))
				return new String[] { "Aucun représentant", "No representative" };
			if (Registre.vide(i.clien.getNam()))
				return new String[] { "Un client sans NAM doit avoir un représentant", "A client without a health insurance number needs a representative" };
			i.repre = null;
			return null;
		});
	}

	public RetouGenrlInscr modifierResid(final ModifResid r) {
		exiger(r != null && Registre.dispensateurValide(r.getNoClaDispResid(), r.getNoDispResid()), "Numéro du résident invalide / Invalid resident number");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			Resid resid = new Resid();
			resid.setNoClaDisp(r.getNoClaDispResid().trim());
			resid.setNoDisp(r.getNoDispResid().trim());
			i.resid = resid;
			return null;
		});
	}

	public RetouGenrlInscr supprimerResid(final SuprsInscr r) {
		exiger(r != null, "Requête absente / Request missing");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			if (i.resid == null || Registre.vide(i.resid.getNoDisp()))
				return new String[] { "Aucun résident", "No resident" };
			i.resid = null;
			return null;
		});
	}

	public RetouGenrlInscr ajouterLieuSuivi(final ModifLieuSuiv r) {
		exigerLieu(r);
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			i.lieux.add(lieu(r));
			return null;
		});
	}

	public RetouGenrlInscr corrigerLieuSuivi(final ModifLieuSuiv r) {
		exigerLieu(r);
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			if (i.lieux.isEmpty())
				return new String[] { "Aucun lieu de suivi à corriger", "No follow-up location to correct" };
			i.lieux.set(i.lieux.size() - 1, lieu(r));
			return null;
		});
	}

	public RetouGenrlInscr supprimerLieuSuivi(final SuprsInscr r) {
		exiger(r != null, "Requête absente / Request missing");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			if (i.lieux.isEmpty())
				return new String[] { "Aucun lieu de suivi", "No follow-up location" };
			i.lieux.remove(i.lieux.size() - 1);
			return null;
		});
	}

	public RetouGenrlInscr ajouterCarSant(final AjouCarSant r) {
		exiger(r != null && r.getCodCarSant() > 0 && !Registre.vide(r.getCodProfiSant()) && r.getDatDebSituSant() != null,
				"Code, profil et date de la caractéristique requis / Characteristic's code, profile and date required");
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			for (SituSant s : i.situs)
				if (s.getCodCarSant() == r.getCodCarSant())
					return new String[] { "Cette caractéristique de santé est déjà inscrite", "This health characteristic is already registered" };
			SituSant s = new SituSant();
			s.setCodCarSant(r.getCodCarSant());
			s.setCodProfiSant(r.getCodProfiSant());
			s.setDatDebSituSant(r.getDatDebSituSant());
			i.situs.add(s);
			return null;
		});
	}

	public RetouGenrlInscr modiferCarSant(final ModifCarSant r) {
		exiger(r != null && r.getCodCarSantNouv() > 0 && !Registre.vide(r.getCodProfiSantNouv()) && r.getDatDebSituSantNouv() != null,
				"Nouveau code, profil et date de la caractéristique requis / New characteristic's code, profile and date required");
		final int code = codeCherche(r.getCritrSelec());
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			SituSant s = situ(i, code, r.getCritrSelec().getDatDebCarSant());
			if (s == null)
				return new String[] { "Caractéristique de santé introuvable", "Health characteristic not found" };
			s.setCodCarSant(r.getCodCarSantNouv());
			s.setCodProfiSant(r.getCodProfiSantNouv());
			s.setDatDebSituSant(r.getDatDebSituSantNouv());
			return null;
		});
	}

	public RetouGenrlInscr supprimerCarSant(final SuprsCarSant r) {
		exiger(r != null, "Requête absente / Request missing");
		final int code = codeCherche(r.getCritrSelec());
		return executer(r, r.getIdUtil(), r.getCritrSelec(), i -> {
			SituSant s = situ(i, code, r.getCritrSelec().getDatDebCarSant());
			if (s == null)
				return new String[] { "Caractéristique de santé introuvable", "Health characteristic not found" };
			i.situs.remove(s);
			return null;
		});
	}

	private static void exiger(boolean condition, String message) {
		if (!condition)
			throw new IllegalArgumentException(message);
	}

	private static void exigerLieu(ModifLieuSuiv r) {
		exiger(r != null && r.getCodLieuSuiv() > 0 && r.getDatDebLieuSuiv() != null, "Lieu de suivi et date de début requis / Follow-up location and start date required");
	}

	private static LieuSuiv lieu(ModifLieuSuiv r) {
		LieuSuiv l = new LieuSuiv();
		l.setCod(r.getCodLieuSuiv());
		l.setDatDeb(r.getDatDebLieuSuiv());
		return l;
	}

	/** The code of the characteristic the criteria select. */
	private static int codeCherche(CritrSelec crit) {
		exiger(crit != null && !Registre.vide(crit.getCodCarSant()), "Code de la caractéristique absent / Characteristic's code missing");
		try {
			return Integer.parseInt(crit.getCodCarSant().trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Code de la caractéristique invalide / Invalid characteristic's code: " + crit.getCodCarSant());
		}
	}

	/** The characteristic of that code, and of that start day (yyyy-MM-dd) when one is given. */
	private static SituSant situ(Registre.Inscrit i, int code, String jourDebut) {
		for (SituSant s : i.situs)
			if (s.getCodCarSant() == code && (Registre.vide(jourDebut) || (s.getDatDebSituSant() != null && Registre.jour(s.getDatDebSituSant()).equals(jourDebut.trim()))))
				return s;
		return null;
	}

	/**
	 * Checks the credentials, the user and the criteria, finds the active registration they select
	 * and applies the change to it.
	 */
	private RetouGenrlInscr executer(Object request, String idUtil, CritrSelec crit, Modification modification) {
		RetouGenrlInscr reponse = null;
		try {
			if (!Registre.authentifier(login, password))
				throw new IllegalStateException("Server returned HTTP response code: 401 (Unauthorized)");
			exiger(!Registre.vide(idUtil), "Identifiant de l'utilisateur absent / User id missing");
			exiger(crit != null, "Critères de sélection absents / Selection criteria missing");
			exiger(!Registre.vide(crit.getNamClien()) || (!Registre.vide(crit.getPreBebe()) && !Registre.vide(crit.getNamRepre())),
					"NAM du client, ou prénom et NAM du représentant, absents / Client's health insurance number, or first name and representative's number, missing");
			boolean gmf = Domains.TypInscr.GMF.value.equals(crit.getTypInscr());
			exiger(gmf || Domains.TypInscr.HorsGmf.value.equals(crit.getTypInscr()), "Type d'inscription invalide / Invalid registration type: " + crit.getTypInscr());
			exiger(gmf ? !Registre.vide(crit.getNoGmf()) : Registre.dispensateurValide(crit.getNoClaDisp(), crit.getNoDisp()),
					gmf ? "Numéro de GMF absent / GMF number missing" : "Numéro du professionnel invalide / Invalid professional number");
			reponse = new RetouGenrlInscr();
			synchronized (Registre.class) {
				Registre.Inscrit trouve = null;
				for (Registre.Inscrit i : Registre.INSCRITS)
					if (i.estActive() && i.estClient(crit.getNamClien(), crit.getPreBebe(), crit.getNamRepre())
							&& (gmf ? crit.getNoGmf().trim().equals(i.noGmf) : i.noGmf == null && i.noClaDisp.equals(crit.getNoClaDisp().trim()) && i.noDisp.equals(crit.getNoDisp().trim())))
						trouve = i;
				String[] refus = trouve == null ? new String[] { "Aucune inscription active ne répond aux critères", "No active registration meets the criteria" } : modification.appliquer(trouve);
				if (refus == null) {
					reponse.setIndReustTrx(Domains.IndicSuccTx.OUI.value);
				} else {
					MsgTrait m = new MsgTrait();
					m.setNoSeq(1);
					m.setCodAppli("GLB2-1");
					m.setCodSever("E");
					m.setTxtFran(refus[0]);
					m.setTxtAngl(refus[1]);
					reponse.setMsgTrait(new ArrayOfmsgTrait());
					reponse.getMsgTrait().getMsgTrait().add(m);
					reponse.setIndReustTrx(Domains.IndicSuccTx.NON.value);
				}
			}
			return reponse;
		} finally {
			log.logCall(login, request, reponse);
		}
	}
}
