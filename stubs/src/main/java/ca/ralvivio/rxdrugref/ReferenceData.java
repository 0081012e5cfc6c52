/*
 * Stand-in for the drug-reference services (drug search, interactions, allergies): the small drug
 * list they answer from, read once from the plain data files drugref/drugs.txt,
 * drugref/interactions.txt and drugref/notices.txt shipped beside the stand-ins.
 */
package ca.ralvivio.rxdrugref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReferenceData {

	/** One product (DIN) of the list. */
	public static class Product {
		public int din;
		public String brand;
		public String generic;
		public double strength;
		public String unit;
		public String form;
		public String route;
		public String atc;
		public String therapeuticClass;
		public int drugType;
		/** Clearance (ml/min) below which the dose must be adjusted, or 0. */
		public double renalThreshold;

		public String strengthText() {
			return (strength == Math.floor(strength) ? String.valueOf((long) strength) : String.valueOf(strength)) + " " + unit;
		}
	}

	/** One interaction between two generic names. */
	public static class Interaction {
		public String generic1;
		public String generic2;
		public int severity;
		public String effect;

		public boolean between(String a, String b) {
			return (generic1.equals(a) && generic2.equals(b)) || (generic1.equals(b) && generic2.equals(a));
		}
	}

	/** One notice published about some products. */
	public static class Notice {
		public String date;
		public List<Integer> dins = new ArrayList<Integer>();
		public String message;
	}

	private static ReferenceData instance;

	public static synchronized ReferenceData get() {
		if (instance == null)
			instance = new ReferenceData();
		return instance;
	}

	public final int version;
	public final List<Product> products = new ArrayList<Product>();
	public final List<Interaction> interactions = new ArrayList<Interaction>();
	public final List<Notice> notices = new ArrayList<Notice>();

	private ReferenceData() {
		int v = -1;
		for (String[] f : read("drugs.txt")) {
			if (f[0].equals("#version")) {
				v = Integer.parseInt(f[1].trim());
				continue;
			}
			Product p = new Product();
			p.din = Integer.parseInt(f[0]);
			p.brand = f[1];
			p.generic = f[2];
			p.strength = Double.parseDouble(f[3]);
			p.unit = f[4];
			p.form = f[5];
			p.route = f[6];
			p.atc = f[7];
			p.therapeuticClass = f[8];
			p.drugType = Integer.parseInt(f[9]);
			p.renalThreshold = f.length > 10 && f[10].length() > 0 ? Double.parseDouble(f[10]) : 0;
			products.add(p);
		}
		version = v;
		for (String[] f : read("interactions.txt")) {
			Interaction i = new Interaction();
			i.generic1 = f[0];
			i.generic2 = f[1];
			i.severity = Integer.parseInt(f[2]);
			i.effect = f[3];
			interactions.add(i);
		}
		for (String[] f : read("notices.txt")) {
			Notice n = new Notice();
			n.date = f[0];
			for (String d : f[1].split(","))
				n.dins.add(Integer.valueOf(d.trim()));
			n.message = f[2];
			notices.add(n);
		}
	}

	/** The lines of a data file split on tabs; comment lines (#, but #version) and blank lines are skipped. */
	private static List<String[]> read(String name) {
		List<String[]> lines = new ArrayList<String[]>();
		InputStream in = ReferenceData.class.getResourceAsStream("/drugref/" + name);
		if (in == null)
			throw new IllegalStateException("Missing drug reference data file drugref/" + name);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().length() == 0 || (line.startsWith("#") && !line.startsWith("#version")))
					continue;
				lines.add(line.split("\t", -1));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read drug reference data file drugref/" + name, e);
		}
		return lines;
	}

	public Product byDin(String din) {
		if (din == null)
			return null;
		try {
			int d = Integer.parseInt(din.trim());
			for (Product p : products)
				if (p.din == d)
					return p;
		} catch (NumberFormatException e) {
			// not a DIN
		}
		return null;
	}

	/** The products whose brand or generic name is this name or starts with it (ignoring case). */
	public List<Product> byName(String name) {
		List<Product> found = new ArrayList<Product>();
		if (name == null)
			return found;
		String n = name.trim().toUpperCase();
		for (Product p : products)
			if (n.length() > 0 && (p.brand.startsWith(n) || p.generic.startsWith(n)))
				found.add(p);
		return found;
	}

	public List<Product> byAtc(String atc) {
		List<Product> found = new ArrayList<Product>();
		for (Product p : products)
			if (p.atc.equalsIgnoreCase(atc))
				found.add(p);
		return found;
	}

	/** The known generic, brand or class name equal to this name, as a generic name list. */
	public List<String> genericsNamed(String name) {
		List<String> g = new ArrayList<String>();
		if (name == null)
			return g;
		String n = name.trim().toUpperCase();
		for (Product p : products)
			if ((p.generic.equals(n) || p.brand.equals(n) || p.therapeuticClass.equals(n)) && !g.contains(p.generic))
				g.add(p.generic);
		return g;
	}

	public String classOf(String generic) {
		for (Product p : products)
			if (p.generic.equals(generic))
				return p.therapeuticClass;
		return null;
	}

	public Interaction interaction(String generic1, String generic2) {
		for (Interaction i : interactions)
			if (i.between(generic1, generic2))
				return i;
		return null;
	}

	public List<String> classes() {
		List<String> c = new ArrayList<String>();
		for (Product p : products)
			if (!c.contains(p.therapeuticClass))
				c.add(p.therapeuticClass);
		Collections.sort(c);
		return c;
	}
}
