/*
 * Stand-in for the drug-reference client (drug search, drug details, ATC codes, interactions,
 * allergy warnings, renal dosing, treatments), and for the services it calls, in process: every
 * answer is computed from the small drug list shipped as data (drugref/*.txt, see
 * ReferenceData). Drug ids are the DINs; element ids are "category:key".
 */
package ca.ralvivio.rxdrugref;

import ca.ralvivio.rxdrugref.ReferenceData.Interaction;
import ca.ralvivio.rxdrugref.ReferenceData.Product;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class RxDrugRef {

	/** The kinds of elements a search looks in, with the category of the elements found. */
	public enum SEARCH_ELEMENT_TYPECODE {
		DRUG_CLASSES(8), INGREDIENTS(10), GENERIC_NAMES(11), BRAND_NAMES(13);

		public final int category;

		private SEARCH_ELEMENT_TYPECODE(int category) {
			this.category = category;
		}
	}

	/** An element of the reference (a class, an ingredient, a generic or a brand name); equal by id. */
	public static class RxElement {
		public String id;
		public int category;
		public String name;
		public Integer din;
		public String atc;

		public RxElement(String id, Integer category, String name) {
			this.id = id;
			this.category = category == null ? 0 : category.intValue();
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof RxElement && id != null && id.equals(((RxElement) o).id);
		}

		@Override
		public int hashCode() {
			return id == null ? 0 : id.hashCode();
		}

		@Override
		public String toString() {
			return id + " " + name;
		}
	}

	/** A therapeutic class of a drug (by DIN). */
	public static class RxTC {
		public String din;
		public String name;

		public RxTC(String din, String name) {
			this.din = din;
			this.name = name;
		}
	}

	private final ReferenceData data = ReferenceData.get();
	private long drugRef2Timeout;
	private long myDrugRefTimeout;

	public void setDrugRef2Timeout(long timeout) {
		this.drugRef2Timeout = timeout;
	}

	public void setMyDrugRefTimeout(long timeout) {
		this.myDrugRefTimeout = timeout;
	}

	private static Map<String, Object> proposal(Product p) {
		Map<String, Object> m = new Hashtable<String, Object>();
		m.put("id", Integer.valueOf(p.din));
		m.put("name", p.brand + " " + p.strengthText());
		return m;
	}

	/** The products whose brand or generic name starts with the text. */
	public Vector<Map<String, Object>> searchDrugs(String text) {
		Vector<Map<String, Object>> v = new Vector<Map<String, Object>>();
		for (Product p : data.byName(text))
			v.add(proposal(p));
		return v;
	}

	/** The products of the therapeutic classes starting with the text ("class;language"). */
	public Vector<Map<String, Object>> getDrugsFromTherapeuticClass(String classAndLanguage) {
		String cls = classAndLanguage == null ? "" : classAndLanguage.split(";")[0].trim().toUpperCase();
		Vector<Map<String, Object>> v = new Vector<Map<String, Object>>();
		for (Product p : data.products)
			if (cls.length() > 0 && p.therapeuticClass.startsWith(cls))
				v.add(proposal(p));
		return v;
	}

	/** The details of a product by id (DIN), or an empty map if none. */
	public Map<String, Object> getDrug(String pkey) {
		Map<String, Object> m = new Hashtable<String, Object>();
		Product p = data.byDin(pkey);
		if (p == null)
			return m;
		m.put("id", Integer.valueOf(p.din));
		m.put("name", p.generic);
		m.put("product", p.brand);
		m.put("atc", p.atc);
		m.put("regional_identifier", String.valueOf(p.din));
		m.put("drugForm", p.form);
		m.put("drugRoute", new Vector<String>(Arrays.asList(p.route)));
		Map<String, Object> component = new Hashtable<String, Object>();
		component.put("name", p.generic);
		component.put("strength", Double.valueOf(p.strength));
		component.put("unit", p.unit);
		Vector<Map<String, Object>> components = new Vector<Map<String, Object>>();
		components.add(component);
		m.put("components", components);
		return m;
	}

	/** The ATC codes of the DINs (leading zeros allowed), each once. */
	public List<String> getAtcsFromDins(Collection<String> dins) {
		Set<String> atcs = new LinkedHashSet<String>();
		for (String din : dins) {
			Product p = data.byDin(din);
			if (p != null)
				atcs.add(p.atc);
		}
		return new ArrayList<String>(atcs);
	}

	private Set<String> genericsOfAtc(String atc) {
		Set<String> g = new LinkedHashSet<String>();
		for (Product p : data.byAtc(atc))
			g.add(p.generic);
		return g;
	}

	/** The interactions between the drugs of different ATC codes, each pair once. */
	public List<Map<String, Object>> getInteractions(List<String> atcs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Interaction> seen = new ArrayList<Interaction>();
		for (int i = 0; i < atcs.size(); i++)
			for (int j = i + 1; j < atcs.size(); j++)
				for (String a : genericsOfAtc(atcs.get(i)))
					for (String b : genericsOfAtc(atcs.get(j))) {
						Interaction in = data.interaction(a, b);
						if (in == null || seen.contains(in))
							continue;
						seen.add(in);
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("atc1", atcs.get(i));
						m.put("atc2", atcs.get(j));
						m.put("drug1", a);
						m.put("drug2", b);
						m.put("severity", Integer.valueOf(in.severity));
						m.put("effect", in.effect);
						list.add(m);
					}
		return list;
	}

	/** The generic names an element stands for. */
	private Set<String> genericsOf(RxElement e) {
		Set<String> g = new LinkedHashSet<String>();
		if (e.atc != null)
			g.addAll(genericsOfAtc(e.atc));
		String id = e.id == null ? "" : e.id;
		int colon = id.indexOf(':');
		String key = colon < 0 ? id : id.substring(colon + 1);
		Product byDin = data.byDin(key);
		if (byDin != null)
			g.add(byDin.generic);
		else
			g.addAll(data.genericsNamed(key));
		return g;
	}

	/**
	 * The elements (allergies) a drug of this ATC code is a warning for: same generic, or same
	 * therapeutic class (cross-sensitivity). One map, its ids under "warnings".
	 */
	public List<Map<String, Object>> getAllergyWarnings(String atc, List<RxElement> elements) {
		Set<String> generics = genericsOfAtc(atc);
		Set<String> classes = new LinkedHashSet<String>();
		for (String g : generics)
			classes.add(data.classOf(g));
		List<String> warnings = new ArrayList<String>();
		for (RxElement e : elements) {
			boolean inCause = false;
			for (String g : genericsOf(e))
				inCause |= generics.contains(g) || classes.contains(data.classOf(g));
			if (inCause && !warnings.contains(e.id))
				warnings.add(e.id);
		}
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("warnings", warnings);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(m);
		return list;
	}

	/**
	 * The renal dosing warning of a drug ("din;language") when the creatinine clearance
	 * (Cockcroft-Gault, creatinine in umol/L, weight in kg) is below the drug's threshold: one map
	 * with its HTML under "html" ([RX_NAME] stands for the drug name). Empty if none applies,
	 * null if the data can't give a clearance.
	 */
	public List<Map<Integer, Object>> getRenalDosingInformation(String dinAndLanguage, int age, String sex, boolean isBlack,
			double weight, double creatinine) {
		if (weight <= 0 || creatinine <= 0 || age <= 0 || sex == null)
			return null;
		List<Map<Integer, Object>> list = new ArrayList<Map<Integer, Object>>();
		Product p = data.byDin(dinAndLanguage == null ? null : dinAndLanguage.split(";")[0]);
		if (p == null || p.renalThreshold <= 0)
			return list;
		double clearance = (140 - age) * weight * (sex.toUpperCase().startsWith("F") ? 1.04 : 1.23) / creatinine;
		if (clearance < p.renalThreshold) {
			String html = "<p><b>[RX_NAME]</b>: clairance de la créatinine estimée à " + Math.round(clearance) + " ml/min, sous "
					+ Math.round(p.renalThreshold) + " ml/min. Ajuster la dose ou l'intervalle.</p>";
			Map<Integer, Object> m = new HashMap<Integer, Object>();
			((Map) m).put("html", html.getBytes(StandardCharsets.UTF_8));
			list.add(m);
		}
		return list;
	}

	/**
	 * The treatments for a text: the therapeutic classes whose name contains it, or the class of
	 * the drugs named by it, each with its drugs ("name", "drugs").
	 */
	public List<Map<String, Object>> getTreatments(String text) {
		String t = text == null ? "" : text.trim().toUpperCase();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (t.length() == 0)
			return list;
		Set<String> classes = new LinkedHashSet<String>();
		for (String c : data.classes())
			if (c.contains(t))
				classes.add(c);
		for (Product p : data.byName(t))
			classes.add(p.therapeuticClass);
		for (String c : classes) {
			List<String> drugs = new ArrayList<String>();
			for (Product p : data.products)
				if (p.therapeuticClass.equals(c) && !drugs.contains(p.generic))
					drugs.add(p.generic);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("name", c);
			m.put("drugs", drugs);
			list.add(m);
		}
		return list;
	}

	public List<RxElement> searchElements(String text, SEARCH_ELEMENT_TYPECODE[] types) {
		return searchElements(text, Arrays.asList(types));
	}

	/** The classes, ingredients, generic and brand names starting with the text, in the kinds asked. */
	public List<RxElement> searchElements(String text, Collection<SEARCH_ELEMENT_TYPECODE> types) {
		String t = text == null ? "" : text.trim().toUpperCase();
		List<RxElement> found = new ArrayList<RxElement>();
		if (t.length() == 0)
			return found;
		for (SEARCH_ELEMENT_TYPECODE type : types)
			for (Product p : data.products) {
				RxElement e;
				switch (type) {
				case DRUG_CLASSES:
					e = p.therapeuticClass.startsWith(t) ? new RxElement(type.category + ":" + p.therapeuticClass, type.category, p.therapeuticClass) : null;
					break;
				case BRAND_NAMES:
					e = p.brand.startsWith(t) ? new RxElement(type.category + ":" + p.din, type.category, p.brand + " " + p.strengthText()) : null;
					if (e != null)
						e.din = Integer.valueOf(p.din);
					break;
				default:
					e = p.generic.startsWith(t) ? new RxElement(type.category + ":" + p.generic, type.category, p.generic) : null;
				}
				if (e != null && !found.contains(e)) {
					if (type != SEARCH_ELEMENT_TYPECODE.DRUG_CLASSES)
						e.atc = p.atc;
					found.add(e);
				}
			}
		return found;
	}

	/** The therapeutic classes of brand elements (by element id), each with the DIN. */
	public Map<String, List<RxTC>> getTherapeuticClassFromDrugs(List<String> ids) {
		Map<String, List<RxTC>> map = new HashMap<String, List<RxTC>>();
		for (String id : ids) {
			Product p = data.byDin(id.substring(id.indexOf(':') + 1));
			if (p != null)
				map.put(id, new ArrayList<RxTC>(Arrays.asList(new RxTC(String.valueOf(p.din), p.therapeuticClass))));
		}
		return map;
	}
}
