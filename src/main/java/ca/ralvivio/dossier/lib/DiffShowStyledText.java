/*
 * Computes a character diff between two strings with DiffMatchPatch and shows it in a StyledText
 * as one merged text. Unchanged runs are plain black, inserted runs bold underlined blue and
 * deleted runs bold struck-out red, all on white. Deleted and inserted text both stay visible,
 * each styled over its own span.
 */
package ca.ralvivio.dossier.lib;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

public class DiffShowStyledText {

	public static void showDiff(StyledText styledText, String from_text, String to_text) {
		DiffMatchPatch match = new DiffMatchPatch();
		// If either string is null, both are replaced by the two fixed texts below, so the other
		// argument is discarded as well.
		if (from_text == null || to_text == null) {
			from_text = "Examen tr\ufffds bien tol\ufffdr\ufffd. Ad D3. Duod\ufffdnum normal. Le cardia est situ\ufffd \ufffd 41 cm des incisives."
					+ " L'oesophage \ufffdtait normal. Pr\ufffdsence d'une l\ufffdsion superficielle (c/w ulc\ufffdre superficiel) saignotante au"
					+ " corps gastr.  Photo prise. Saignement qui pourrait \ufffdtre avec argon mais nous n'avons plus de sonde. Un tx avec une"
					+ " sonde (bipolaire) serait plus difficile car trop tangentiel au scope. ";
			to_text = "Examen tr\ufffds bien tol\ufffdr\ufffd. Ad D3. D3 et D2 normaux. Bulbe inflamm\ufffd suggestif de bulbite. Le cardia est"
					+ " situ\ufffd \ufffd 41 cm des incisives. L'oesophage \ufffdtait normal. Pr\ufffdsence d'une l\ufffdsion superficielle"
					+ " (c/w ulc\ufffdre superficiel) saignotante au corps gastrique.  Photos prises. Traitement qui pourrait \ufffdtre fait"
					+ " avec argon mais nous n'avons plus de sonde. Un tx avec une sonde (bipolaire) serait difficile car trop tangentiel au scope. ";
		}
		LinkedList<DiffMatchPatch.Diff> diffs = match.diff_main(from_text, to_text);
		// The cleanup changes the diff list in place, so it has to run before any offsets are
		// taken from the list.
		match.diff_cleanupSemantic(diffs);
		Display display = styledText.getDisplay();
		int nbDiffs = diffs.size();
		List<StyleRange> styles = new ArrayList<>();
		int pos1 = 0;
		int pos2 = 0;
		StringBuilder newText = new StringBuilder();
		for (int i = 0; i < nbDiffs; i++) {
			StyleRange sr = null;
			DiffMatchPatch.Diff diff = diffs.get(i);
			String text = diff.text;
			newText.append(text);
			// pos1 and pos2 bound this diff's span in newText. With EQUAL "ab", DELETE "c" and
			// INSERT "d", the text is "abcd" and the ranges start at 0, 2 and 3 with lengths 2, 1
			// and 1.
			pos2 = pos1 + text.length();
			if (diffs.get(i).operation.equals(DiffMatchPatch.Operation.EQUAL)) {
				sr = new StyleRange(pos1, pos2 - pos1, display.getSystemColor(SWT.COLOR_BLACK), display.getSystemColor(SWT.COLOR_WHITE), SWT.NORMAL);
			} else if (diffs.get(i).operation.equals(DiffMatchPatch.Operation.INSERT)) {
				sr = new StyleRange(pos1, pos2 - pos1, display.getSystemColor(SWT.COLOR_BLUE), display.getSystemColor(SWT.COLOR_WHITE), SWT.BOLD);
				sr.underline = true;
				sr.underlineStyle = SWT.UNDERLINE_SINGLE;
			} else if (diffs.get(i).operation.equals(DiffMatchPatch.Operation.DELETE)) {
				sr = new StyleRange(pos1, pos2 - pos1, display.getSystemColor(SWT.COLOR_RED), display.getSystemColor(SWT.COLOR_WHITE), SWT.BOLD);
				sr.strikeout = true;
			}
			pos1 = pos2;
			if (sr != null) {
				styles.add(sr);
			}
		}
		// The text is set before the ranges so that every range falls inside it; the ranges are
		// contiguous and ascending because pos1 only moves forward.
		styledText.setText(newText.toString());
		StyleRange ss[] = new StyleRange[styles.size()];
		styledText.setStyleRanges(styles.toArray(ss));
	}

}
