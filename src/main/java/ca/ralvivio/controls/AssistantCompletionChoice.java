/*
 * A dialog that turns each distinct "${key}" of a completion text into a label and an editable
 * combo listing the matching proposal texts. On OK the combos are read into a map, and fill
 * substitutes the values into the text; getTextToWrite returns that result, or the unchanged text
 * when OK was never pressed.
 */
package ca.ralvivio.controls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks the value of each choice "${key}" of a completion text: the user picks one of the texts of
 * the proposals whose name starts with the key, or types another. getTextToWrite() gives the text
 * with the choices replaced.
 */
public class AssistantCompletionChoice extends Dialog {

	/**
	 * Matches any key, digits included; an empty key "${}" gives "", which every proposal name
	 * matches.
	 */
	private static final Pattern CHOICE = Pattern.compile("\\$\\{([^}]*)\\}"); //$NON-NLS-1$

	private static final String TITRE = Messages.getString("AssistantCompletionChoice.TITRE"); //$NON-NLS-1$

	private final String text;

	private final List<? extends ICompletionProposalHibernate> proposals;

	/**
	 * Insertion order keeps the rows in the order in which the keys first appear, with one combo
	 * per distinct key.
	 */
	private final Map<String, Combo> combos = new LinkedHashMap<String, Combo>();

	private String textToWrite;

	/**
	 * @param assistText the text that asked for the choices, may be null
	 * @param text the completion text with its "${key}" choices
	 * @param proposals the proposals whose texts are offered
	 */
	public AssistantCompletionChoice(AssistText assistText, Shell parentShell, String text, List<? extends ICompletionProposalHibernate> proposals) {
		super(parentShell);
		this.text = text;
		this.proposals = proposals == null ? new ArrayList<ICompletionProposalHibernate>() : proposals;
		// Starts as the raw text, so reading it after a cancel gives the text with its choices
		// unfilled.
		this.textToWrite = text;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(TITRE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		Matcher matcher = CHOICE.matcher(text);
		while (matcher.find()) {
			String key = matcher.group(1);
			// A key repeated in the text gets a single row, and fill puts the same value in every
			// place where it appears.
			if (combos.containsKey(key)) {
				continue;
			}
			Label label = new Label(area, SWT.NONE);
			label.setText(key);
			Combo combo = new Combo(area, SWT.DROP_DOWN);
			combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			for (String choice : choices(proposals, key)) {
				combo.add(choice);
			}
			// The first matching proposal text is preselected; with no match the combo starts
			// empty and the user types a value.
			if (combo.getItemCount() > 0) {
				combo.select(0);
			}
			combos.put(key, combo);
		}
		return area;
	}

	/**
	 * The texts of the proposals whose name starts with the key (without regard to case or
	 * accents).
	 */
	static List<String> choices(List<? extends ICompletionProposalHibernate> proposals, String key) {
		List<String> result = new ArrayList<String>();
		for (ICompletionProposalHibernate proposal : AssistText.filter(proposals, key)) {
			result.add(proposal.getCompletionProposalStrings()[1]);
		}
		return result;
	}

	/**
	 * The text with each choice replaced by the given value.
	 */
	static String fill(String text, Map<String, String> values) {
		Matcher matcher = CHOICE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// A key with no value becomes "": "Take ${dose} ${when}" with only dose = "5 mg" gives
			// "Take 5 mg ".
			String value = values.get(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value)); //$NON-NLS-1$
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	@Override
	protected void okPressed() {
		// The combos are read before super.okPressed(), which closes the dialog and disposes them.
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Combo> entry : combos.entrySet()) {
			values.put(entry.getKey(), entry.getValue().getText());
		}
		textToWrite = fill(text, values);
		super.okPressed();
	}

	/**
	 * The text with the choices made.
	 */
	public String getTextToWrite() {
		return textToWrite;
	}
}
