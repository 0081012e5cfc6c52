/*
 * Builds bold red style ranges for every match of a list of words in a text, never overlapping,
 * sorted by start.
 */
package ca.ralvivio.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;

/**
 * Styles of a StyledText.
 */
public class MyStyledControl {

	private MyStyledControl() {
	}

	/**
	 * Ranges that show in bold red every occurrence (without regard to case) of the words of the
	 * list in the text, in the order of the text.
	 */
	public static StyleRange[] getStyleRangesList(String text, List<?> words) {
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		String upper = text.toUpperCase();
		// Marks the characters already styled, so an earlier word of the list wins where matches
		// overlap.
		boolean[] used = new boolean[text.length()];
		for (Object word : words) {
			String w = String.valueOf(word).toUpperCase();
			if (w.length() == 0) {
				continue;
			}
			int index = upper.indexOf(w);
			while (index >= 0) {
				boolean free = true;
				for (int i = index; i < index + w.length(); i++) {
					free &= !used[i];
				}
				if (free) {
					for (int i = index; i < index + w.length(); i++) {
						used[i] = true;
					}
					StyleRange range = new StyleRange(index, w.length(), Display.getDefault().getSystemColor(SWT.COLOR_RED), null, SWT.BOLD);
					ranges.add(range);
				}
				// The search resumes past the match, so "AA" in "AAA" is found once, at 0.
				index = upper.indexOf(w, index + w.length());
			}
		}
		// Matches are collected word by word, so they are sorted here; StyledText expects ordered,
		// non-overlapping ranges.
		java.util.Collections.sort(ranges, new java.util.Comparator<StyleRange>() {
			public int compare(StyleRange a, StyleRange b) {
				return a.start - b.start;
			}
		});
		return ranges.toArray(new StyleRange[ranges.size()]);
	}
}
