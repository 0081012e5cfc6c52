package ca.ralvivio.factramq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the client of the RAMQ billing web service and for the service itself, which cannot
 * be had. Nothing goes on the network: the service keeps in memory, for each professional (RAMQ
 * agency number and professional code), the automatic codes and modifiers exported to it (a letter
 * each) and the bills sent for its appointments, and answers from them. A bill line is a numeric
 * code or the letter of one of the professional's automatic codes, with no modifier, a numeric one
 * or the letter of one of its automatic modifiers; a request that breaks these rules, or lacks the
 * professional or the appointment, is refused (false, or null for a lookup).
 */
public class WSFactRamqClient {

	/** What the service holds for one professional. */
	private static final class Dossier {
		List<AutoCode> codes;
		List<AutoMod> mods;
		final Map<Integer, FacturationP> factures = new HashMap<Integer, FacturationP>();
	}

	private final Map<String, Dossier> dossiers = new HashMap<String, Dossier>();

	/** Replaces the professional's automatic codes and modifiers; false if refused. */
	public synchronized Boolean addCodeModMd(String noAgence, String codeMd, List<AutoCode> codes, List<AutoMod> mods) {
		if (vide(noAgence) || vide(codeMd) || codes == null || mods == null)
			return Boolean.FALSE;
		StringBuilder lettres = new StringBuilder();
		for (AutoCode c : codes) {
			if (!lettre(c.getLettreCode()) || vide(c.getDescription()) || lettres.indexOf(c.getLettreCode()) >= 0)
				return Boolean.FALSE;
			lettres.append(c.getLettreCode());
		}
		lettres.setLength(0);
		for (AutoMod m : mods) {
			if (!lettre(m.getLettreMod()) || vide(m.getDescription()) || lettres.indexOf(m.getLettreMod()) >= 0)
				return Boolean.FALSE;
			lettres.append(m.getLettreMod());
		}
		Dossier d = dossier(noAgence, codeMd);
		d.codes = codes;
		d.mods = mods;
		return Boolean.TRUE;
	}

	/**
	 * The professional's automatic codes and modifiers, with the bill sent for the appointment on
	 * that day (days since 1970), if any; null if the professional is not given.
	 */
	public synchronized CodeModAuto getCodeModMd(String noAgence, String codeMd, Integer dateFact, Integer idAppointment) {
		if (vide(noAgence) || vide(codeMd))
			return null;
		Dossier d = dossiers.get(cle(noAgence, codeMd));
		CodeModAuto reponse = new CodeModAuto();
		if (d != null) {
			if (d.codes != null)
				reponse.getLstAutoCode().addAll(d.codes);
			if (d.mods != null)
				reponse.getLstAutoMod().addAll(d.mods);
			FacturationP f = idAppointment == null ? null : d.factures.get(idAppointment);
			if (f != null && (dateFact == null || dateFact.equals(f.getDateFact())))
				reponse.setFacturation(f);
		}
		return reponse;
	}

	/** Keeps the bill of an appointment, replacing the one sent before; false if refused. */
	public synchronized Boolean addFacturationRamq(String noAgence, String codeMd, FacturationP facturation) {
		if (vide(noAgence) || vide(codeMd) || facturation == null || facturation.getIdAppointment() == null || facturation.getDateFact() == null)
			return Boolean.FALSE;
		Dossier d = dossiers.get(cle(noAgence, codeMd));
		for (FacturationE e : facturation.getLstFacturationE()) {
			String code = e.getCodeFact() == null ? "" : e.getCodeFact().trim();
			String mod = e.getModFact() == null ? "" : e.getModFact().trim();
			boolean codeValide = chiffres(code) || (lettre(code) && d != null && d.codes != null && d.codes.stream().anyMatch(c -> c.getLettreCode().equalsIgnoreCase(code)));
			boolean modValide = mod.isEmpty() || chiffres(mod) || (lettre(mod) && d != null && d.mods != null && d.mods.stream().anyMatch(m -> m.getLettreMod().equalsIgnoreCase(mod)));
			if (!codeValide || !modValide)
				return Boolean.FALSE;
		}
		dossier(noAgence, codeMd).factures.put(facturation.getIdAppointment(), facturation);
		return Boolean.TRUE;
	}

	private Dossier dossier(String noAgence, String codeMd) {
		return dossiers.computeIfAbsent(cle(noAgence, codeMd), k -> new Dossier());
	}

	private static String cle(String noAgence, String codeMd) {
		return noAgence.trim() + "|" + codeMd.trim();
	}

	private static boolean vide(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean lettre(String s) {
		return s != null && s.length() == 1 && Character.isLetter(s.charAt(0));
	}

	private static boolean chiffres(String s) {
		return !s.isEmpty() && s.chars().allMatch(c -> c >= '0' && c <= '9');
	}
}
