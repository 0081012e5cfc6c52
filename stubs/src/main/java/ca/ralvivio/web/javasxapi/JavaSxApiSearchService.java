/*
 * Stand-in for the drug-reference and interaction web service client (sxapi), and for the
 * service itself, in process: drug search, therapeutic classes, interaction, allergy and
 * intolerance alerts for a profile, and medication notices, all computed from the small drug list
 * shipped as data (drugref/*.txt, see ca.ralvivio.rxdrugref.ReferenceData).
 */
package ca.ralvivio.web.javasxapi;

import ca.ralvivio.dossier.web.client.IDrugSearch;
import ca.ralvivio.rxdrugref.ReferenceData;
import ca.ralvivio.rxdrugref.ReferenceData.Interaction;
import ca.ralvivio.rxdrugref.ReferenceData.Notice;
import ca.ralvivio.rxdrugref.ReferenceData.Product;
import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.ejb.sxapi.AlertItem;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.BaseDrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugStrengthItem;
import ca.ralvivio.web.ejb.sxapi.IntoleranceItem;
import ca.ralvivio.web.ejb.sxapi.MedicationAlertItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public class JavaSxApiSearchService implements IDrugSearch {

	static final long REF_DRUG = 10;
	static final long REF_ALLERGY = 12;
	static final long REF_INTOLERANCE = 16;
	/** An allergy to the drug itself; an allergy to its class (cross-sensitivity) is one level less. */
	static final long TYPE_ALLERGY = 1;
	static final long TYPE_INTOLERANCE = 3;

	private final ReferenceData data = ReferenceData.get();

	private static String upper(String s) {
		return s == null ? "" : s.trim().toUpperCase();
	}

	private static String severityLabel(long type) {
		switch ((int) type) {
		case 1:
			return "Contre-indication";
		case 2:
			return "Majeure";
		case 3:
			return "Modérée";
		case 4:
			return "Mineure";
		default:
			return "Information";
		}
	}

	private static String nameOf(long refType, DrugItem d, AllergyItem a, IntoleranceItem i) {
		if (refType == REF_DRUG)
			return d.getName();
		if (refType == REF_ALLERGY)
			return a.getName();
		if (refType == REF_INTOLERANCE)
			return i.getName();
		return "";
	}

	/** The title of an alert: its severity and the two names it is about. */
	public static String getFormattedAlertItem(AlertItem alert) {
		return severityLabel(alert.getType()) + ": "
				+ nameOf(alert.getReference1Type(), alert.getReference1Drug(), alert.getReference1Allergy(), alert.getReference1Intolerance())
				+ " / "
				+ nameOf(alert.getReference2Type(), alert.getReference2Drug(), alert.getReference2Allergy(), alert.getReference2Intolerance());
	}

	/** The generic names of a profile drug, from its name or its base drug name; empty if unknown. */
	private List<String> genericsOf(DrugItem drug) {
		List<String> g = new ArrayList<String>();
		List<Product> found = data.byName(upper(drug.getName()));
		if (found.isEmpty() && drug.getBaseDrug() != null)
			found = data.byName(upper(drug.getBaseDrug().getName()));
		for (Product p : found)
			if (!g.contains(p.generic))
				g.add(p.generic);
		return g;
	}

	private void drugDrug(AlertAndNotFound result, DrugItem d1, List<String> g1, DrugItem d2, List<String> g2) {
		for (String a : g1)
			for (String b : g2) {
				Interaction i = data.interaction(a, b);
				if (i != null) {
					AlertItem alert = new AlertItem();
					alert.setType(i.severity);
					alert.setDescription(i.effect);
					alert.setReference1Type(REF_DRUG);
					alert.setReference1Drug(d1);
					alert.setReference2Type(REF_DRUG);
					alert.setReference2Drug(d2);
					result.getAlerts().add(alert);
				}
			}
	}

	/**
	 * An allergy (or intolerance) named after a generic, a brand or a class alerts on a drug of
	 * the same generic, and one level less on a drug of the same class.
	 */
	private void sensitivity(AlertAndNotFound result, String name, long baseType, AllergyItem allergy, IntoleranceItem intolerance,
			DrugItem drug, List<String> drugGenerics) {
		List<String> named = data.genericsNamed(upper(name));
		for (String g : drugGenerics) {
			long type;
			String why;
			if (named.contains(g)) {
				type = baseType;
				why = g + " est en cause.";
			} else {
				String cls = data.classOf(g);
				boolean sameClass = false;
				for (String n : named)
					sameClass |= cls != null && cls.equals(data.classOf(n));
				if (!sameClass)
					continue;
				type = baseType + 1;
				why = "Sensibilité croisée possible: même classe (" + cls + ").";
			}
			AlertItem alert = new AlertItem();
			alert.setType(type);
			alert.setDescription((allergy != null ? "Allergie à " : "Intolérance à ") + name + ". " + why);
			alert.setReference1Type(allergy != null ? REF_ALLERGY : REF_INTOLERANCE);
			alert.setReference1Allergy(allergy);
			alert.setReference1Intolerance(intolerance);
			alert.setReference2Type(REF_DRUG);
			alert.setReference2Drug(drug);
			result.getAlerts().add(alert);
			return;
		}
	}

	private AlertAndNotFound analyse(ProfileItem profile, DrugItem newDrug) {
		AlertAndNotFound result = new AlertAndNotFound();
		List<DrugItem> drugs = new ArrayList<DrugItem>(profile.getDrugs());
		if (newDrug != null)
			drugs.add(newDrug);
		Map<DrugItem, List<String>> generics = new LinkedHashMap<DrugItem, List<String>>();
		for (DrugItem d : drugs) {
			List<String> g = genericsOf(d);
			if (g.isEmpty())
				result.getDrugs().add(d);
			else
				generics.put(d, g);
		}
		List<DrugItem> known = new ArrayList<DrugItem>(generics.keySet());
		for (int i = 0; i < known.size(); i++)
			for (int j = i + 1; j < known.size(); j++)
				// with a new drug, only its pairs are analysed
				if (newDrug == null || known.get(i) == newDrug || known.get(j) == newDrug)
					drugDrug(result, known.get(i), generics.get(known.get(i)), known.get(j), generics.get(known.get(j)));
		for (AllergyItem a : profile.getAllergies()) {
			if (data.genericsNamed(upper(a.getName())).isEmpty()) {
				result.getAllergies().add(a);
				continue;
			}
			for (DrugItem d : known)
				if (newDrug == null || d == newDrug)
					sensitivity(result, a.getName(), TYPE_ALLERGY, a, null, d, generics.get(d));
		}
		for (IntoleranceItem t : profile.getIntolerances()) {
			if (data.genericsNamed(upper(t.getName())).isEmpty()) {
				result.getIntolerances().add(t);
				continue;
			}
			for (DrugItem d : known)
				if (newDrug == null || d == newDrug)
					sensitivity(result, t.getName(), TYPE_INTOLERANCE, null, t, d, generics.get(d));
		}
		return result;
	}

	/** The alerts among all the drugs, allergies and intolerances of a profile. */
	public AlertAndNotFound checkAllInteractions(String clientCode, String codeProf, String macAddress, ProfileItem profile, Integer language) {
		if (profile == null)
			return null;
		return analyse(profile, null);
	}

	/** The alerts a new drug raises against a profile. */
	public AlertAndNotFound checkInteractions(String clientCode, String codeProf, String macAddress, ProfileItem profile, DrugItem drug,
			Integer language) {
		if (profile == null || drug == null)
			return null;
		return analyse(profile, drug);
	}

	public int getDatabaseVersion(String clientCode, String codeProf, String macAddress) {
		return data.version;
	}

	public String[] getTherapeuticClasses(String clientCode, String codeProf, String macAddress, Integer language) {
		return data.classes().toArray(new String[0]);
	}

	private DrugItem item(Product p) {
		DrugItem d = new DrugItem();
		d.setName(p.brand);
		BaseDrugItem b = new BaseDrugItem();
		b.setName(p.generic);
		b.setDrugType(Integer.valueOf(p.drugType));
		d.setBaseDrug(b);
		d.setForme(p.form);
		return d;
	}

	private static void addStrength(DrugItem d, Product p) {
		DrugStrengthItem s = new DrugStrengthItem();
		s.setStrength(p.strengthText());
		d.getDrugStrength().add(s);
	}

	/**
	 * The drugs (one per brand name, with its strengths) whose brand or generic name starts with
	 * the name given, in the therapeutic class given if any, at most maxResult.
	 */
	public List<DrugItem> searchDrug(String clientCode, String codeProf, String macAddress, String name, int id, String therapeuticClass,
			int maxResult, int language) {
		Map<String, DrugItem> found = new LinkedHashMap<String, DrugItem>();
		String cls = upper(therapeuticClass);
		for (Product p : data.byName(name)) {
			if (cls.length() > 0 && !p.therapeuticClass.contains(cls))
				continue;
			DrugItem d = found.get(p.brand);
			if (d == null) {
				if (found.size() >= maxResult)
					continue;
				d = item(p);
				found.put(p.brand, d);
			}
			addStrength(d, p);
		}
		return new ArrayList<DrugItem>(found.values());
	}

	/**
	 * The notices published after a date (the date of the last one the caller keeps), with the
	 * drugs they are about.
	 */
	public List<MedicationAlertItem> getLastMedicationAlerts(String clientCode, String codeProf, String macAddress, Calendar since,
			Integer language) {
		List<MedicationAlertItem> list = new ArrayList<MedicationAlertItem>();
		try {
			DatatypeFactory factory = DatatypeFactory.newInstance();
			for (Notice n : data.notices) {
				GregorianCalendar date = factory.newXMLGregorianCalendar(n.date + "T00:00:00").toGregorianCalendar();
				if (since != null && !date.after(since))
					continue;
				MedicationAlertItem m = new MedicationAlertItem();
				m.setAlertDate(factory.newXMLGregorianCalendar(date));
				m.setMessage(n.message);
				for (Integer din : n.dins) {
					Product p = data.byDin(din.toString());
					if (p != null) {
						DrugItem d = item(p);
						addStrength(d, p);
						m.getDrugs().add(d);
					}
				}
				list.add(m);
			}
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}
}
