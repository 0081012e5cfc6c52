/*
 * Stand-in for the program's HL7 lab result reader: hands on to the HAPI HL7 v2 parser (any
 * version, read as a generic message) and renders the result as HTML: the patient (PID), each
 * order (OBR) and its observations (OBX: test, value, units, reference range, flag), and the
 * notes (NTE). A message HAPI can't parse is shown as an error with its raw text.
 */
package ca.ralvivio.readhl7;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.model.Group;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.Segment;
import ca.uhn.hl7v2.model.Structure;
import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.parser.EncodingCharacters;
import ca.uhn.hl7v2.parser.PipeParser;
import ca.uhn.hl7v2.validation.impl.NoValidation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Doit {

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The text of a field's first repetition, its components joined by spaces ("" if empty). */
	private static String field(Segment s, int n) throws HL7Exception {
		if (n > s.numFields())
			return "";
		Type[] reps = s.getField(n);
		if (reps.length == 0)
			return "";
		String v = PipeParser.encode(reps[0], EncodingCharacters.defaultInstance());
		return v.replace('^', ' ').replace('&', ' ').trim();
	}

	public String getHtmlFromHl7(String hl7) {
		StringBuilder html = new StringBuilder("<html><head><meta charset='UTF-8'/></head><body>");
		try (HapiContext context = new DefaultHapiContext()) {
			context.setValidationContext(new NoValidation());
			PipeParser parser = context.getPipeParser();
			Message message = parser.parse(hl7.replace("\r\n", "\r").replace('\n', '\r').trim());
			boolean table = false;
			for (Structure st : allSegments(message)) {
				if (!(st instanceof Segment))
					continue;
				Segment s = (Segment) st;
				String name = s.getName();
				if (name.equals("PID")) {
					html.append("<h2>").append(esc(field(s, 5))).append("</h2><p>Dossier: ").append(esc(field(s, 3)))
							.append(" &nbsp; Naissance: ").append(esc(field(s, 7))).append(" &nbsp; Sexe: ").append(esc(field(s, 8))).append("</p>");
				} else if (name.equals("OBR")) {
					if (table)
						html.append("</table>");
					html.append("<h3>").append(esc(field(s, 4))).append("</h3><p>").append(esc(field(s, 7))).append("</p>")
							.append("<table border='1' cellspacing='0' cellpadding='3'><tr><th>Analyse</th><th>Résultat</th><th>Unités</th><th>Valeurs de référence</th><th>Indicateur</th></tr>");
					table = true;
				} else if (name.equals("OBX")) {
					if (!table) {
						html.append("<table border='1' cellspacing='0' cellpadding='3'><tr><th>Analyse</th><th>Résultat</th><th>Unités</th><th>Valeurs de référence</th><th>Indicateur</th></tr>");
						table = true;
					}
					String flag = field(s, 8);
					boolean abnormal = flag.length() > 0 && !flag.equals("N");
					html.append(abnormal ? "<tr style='color:red'>" : "<tr>").append("<td>").append(esc(field(s, 3))).append("</td><td>")
							.append(esc(field(s, 5))).append("</td><td>").append(esc(field(s, 6))).append("</td><td>").append(esc(field(s, 7)))
							.append("</td><td>").append(esc(flag)).append("</td></tr>");
				} else if (name.equals("NTE")) {
					if (table) {
						html.append("</table>");
						table = false;
					}
					html.append("<p><i>").append(esc(field(s, 3))).append("</i></p>");
				}
			}
			if (table)
				html.append("</table>");
		} catch (HL7Exception | IOException e) {
			html.append("<p style='color:red'>Message HL7 illisible: ").append(esc(e.getMessage())).append("</p><pre>").append(esc(hl7))
					.append("</pre>");
		}
		return html.append("</body></html>").toString();
	}

	/** Every segment of the message, in order, groups included. */
	private static Structure[] allSegments(Message message) throws HL7Exception {
		List<Structure> list = new ArrayList<Structure>();
		collect(message, list);
		return list.toArray(new Structure[0]);
	}

	private static void collect(Group group, List<Structure> list) throws HL7Exception {
		for (String name : group.getNames())
			for (Structure s : group.getAll(name)) {
				if (s instanceof Group)
					collect((Group) s, list);
				else
					list.add(s);
			}
	}
}
