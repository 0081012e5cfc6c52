/*
 * Wires a JFace ContentProposalAdapter to a StyledText: the provider filters lstProposals by the
 * word before the caret, and the adapter is told to insert nothing, so that accept does the
 * insertion itself. accept first replaces numbered variables through the registered
 * IProposalListeners, then, if any "${" remains, opens AssistantCompletionChoice with the same
 * proposal list, and finally replaces the typed word with the result. Proposals and listeners
 * accumulate until the proposals are cleared.
 */
package ca.ralvivio.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A multi-line text with completion: Ctrl+Space after a word offers the completion proposals whose
 * name starts with that word (without regard to case or accents); the accepted proposal replaces
 * the word by its text. In that text, "${n}" (n a number) is a variable whose value the proposal
 * listeners give (variableDetected(n)); the other "${...}" are choices filled in the
 * AssistantCompletionChoice dialog.
 */
public class AssistText {

	/**
	 * Matches only a digit id, so "${12}" gives group "12", while "${dose}" is left for the choice
	 * dialog.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\d+)\\}"); //$NON-NLS-1$

	/**
	 * Shared by every instance and read only in the constructor, so it must be set before the
	 * texts that should use it are built.
	 */
	private static Color colorBackground;

	private final StyledText styledText;

	/**
	 * For each proposal, getCompletionProposalStrings() gives the name at index 0 and the text to
	 * insert at index 1; this same list is handed to the choice dialog.
	 */
	private final List<ICompletionProposalHibernate> lstProposals = new ArrayList<ICompletionProposalHibernate>();

	private final List<IProposalListener> lstProposalListener = new ArrayList<IProposalListener>();

	/**
	 * Set by installCompletion, which the constructor calls, so it is never null once the
	 * constructor returns.
	 */
	private Adapter adapter;

	/**
	 * @param toolkit the form toolkit that draws the text, may be null
	 */
	public AssistText(Composite parent, FormToolkit toolkit) {
		styledText = new StyledText(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		if (toolkit != null) {
			toolkit.adapt(styledText, true, true);
		}
		ca.ralvivio.controls.form.FormText.paintFrame(styledText, colorBackground);
		installCompletion();
	}

	/**
	 * The frame colour of the texts made from now on.
	 */
	public static void setColorAtIntro(Color background) {
		colorBackground = background;
	}

	private void installCompletion() {
		KeyStroke keyStroke;
		try {
			keyStroke = KeyStroke.getInstance("Ctrl+Space"); //$NON-NLS-1$
		} catch (ParseException e) {
			keyStroke = null;
		}
		adapter = new Adapter(styledText, new StyledTextContentAdapter(),
				new IContentProposalProvider() {
					public IContentProposal[] getProposals(String contents, int position) {
						// The adapter passes the whole text and the caret offset, so the filter
						// sees only the letters and digits typed since the last other character.
						List<ICompletionProposalHibernate> found = filter(lstProposals, wordBefore(contents, position));
						IContentProposal[] result = new IContentProposal[found.size()];
						for (int i = 0; i < result.length; i++) {
							final String[] strings = found.get(i).getCompletionProposalStrings();
							result[i] = new IContentProposal() {
								public String getContent() {
									return strings[1];
								}

								public int getCursorPosition() {
									return strings[1].length();
								}

								public String getLabel() {
									return strings[0] + " : " + strings[1]; //$NON-NLS-1$
								}

								public String getDescription() {
									return strings[1];
								}
							};
						}
						return result;
					}
				}, keyStroke, null);
		// With PROPOSAL_IGNORE the adapter leaves the text alone on acceptance; the listener below
		// inserts the filled-in text instead, so raw "${...}" placeholders never reach the text.
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
		// Enter in the open proposal list accepts the proposal: the text must not take it first
		styledText.addVerifyKeyListener(new VerifyKeyListener() {
			public void verifyKey(VerifyEvent e) {
				if ((e.character == SWT.CR || e.character == SWT.LF) && adapter.isProposalPopupOpen()) {
					e.doit = false;
				}
			}
		});
		adapter.addContentProposalListener(new IContentProposalListener() {
			public void proposalAccepted(IContentProposal proposal) {
				accept(proposal.getContent());
			}
		});
	}

	/**
	 * The word that ends at the position: the letters and digits before it.
	 */
	static String wordBefore(String contents, int position) {
		// For "ab cd" at position 5 the scan stops at the space, giving "cd"; position 0, or a
		// position right after a space, gives "". The position must lie within
		// 0..contents.length().
		int start = position;
		while (start > 0 && Character.isLetterOrDigit(contents.charAt(start - 1))) {
			start--;
		}
		return contents.substring(start, position);
	}

	/**
	 * The proposals whose name starts with the word, without regard to case or accents; all of
	 * them for an empty word.
	 */
	static List<ICompletionProposalHibernate> filter(List<? extends ICompletionProposalHibernate> proposals, String word) {
		// An empty word gives the key "", which every name starts with; proposals whose name is
		// null are skipped.
		String key = MaskedText.removeAccent(word).toUpperCase();
		List<ICompletionProposalHibernate> result = new ArrayList<ICompletionProposalHibernate>();
		for (ICompletionProposalHibernate proposal : proposals) {
			String name = proposal.getCompletionProposalStrings()[0];
			if (name != null && MaskedText.removeAccent(name).toUpperCase().startsWith(key)) {
				result.add(proposal);
			}
		}
		return result;
	}

	/**
	 * The text with each "${n}" replaced by the value that the listeners give for n.
	 */
	String replaceVariables(String text) {
		Matcher matcher = VARIABLE.matcher(text);
		StringBuffer sb = new StringBuffer();
		// For each match, the last listener that returns non-null wins, and "" is used when none
		// does: "Dose ${2}", with a listener giving "5 mg" for 2, becomes "Dose 5 mg".
		while (matcher.find()) {
			int id = Integer.parseInt(matcher.group(1));
			String value = ""; //$NON-NLS-1$
			for (IProposalListener listener : lstProposalListener) {
				String v = listener.variableDetected(id);
				if (v != null) {
					value = v;
				}
			}
			// quoteReplacement keeps "$" and "\" in the value literal instead of having them read
			// as group references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	private void accept(String content) {
		String text = replaceVariables(content);
		// Anything still shaped "${" after the numbered variables is a choice; cancelling the
		// dialog inserts nothing.
		if (text.indexOf("${") > -1) { //$NON-NLS-1$
			AssistantCompletionChoice choice = new AssistantCompletionChoice(this, styledText.getShell(), text, lstProposals);
			if (choice.open() != Window.OK) {
				return;
			}
			text = choice.getTextToWrite();
		}
		// The typed word is replaced, not appended to: with the caret at 10 after "pre", range
		// 7..10 becomes the text, and the caret ends at 7 plus the text's length.
		int caret = styledText.getCaretOffset();
		String word = wordBefore(styledText.getText(), caret);
		styledText.replaceTextRange(caret - word.length(), word.length(), text);
		styledText.setCaretOffset(caret - word.length() + text.length());
	}

	/**
	 * Adds proposals to the ones offered.
	 */
	public void addCompletionProposals(List<? extends ICompletionProposalHibernate> proposals) {
		// A null list is ignored; proposals already present are added again, so they would be
		// listed twice.
		if (proposals != null) {
			lstProposals.addAll(proposals);
		}
	}

	/**
	 * Opens the list of the proposals for the word before the caret.
	 */
	public void showPossibleCompletions() {
		styledText.setFocus();
		adapter.open();
	}

	public void clearCompletionProposalList() {
		lstProposals.clear();
	}

	public void addProposalListener(IProposalListener listener) {
		lstProposalListener.add(listener);
	}

	public StyledText getStyledText() {
		return styledText;
	}

	public Control getControl() {
		return styledText;
	}

	public String getText() {
		return styledText.getText();
	}

	/**
	 * null empties the text.
	 */
	public void setText(String text) {
		styledText.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	public void addModifyListener(ModifyListener listener) {
		styledText.addModifyListener(listener);
	}

	public Object getData(String key) {
		return styledText.getData(key);
	}

	public void setData(String key, Object value) {
		styledText.setData(key, value);
	}

	/**
	 * A proposal adapter whose popup can be opened by the program.
	 */
	private static class Adapter extends ContentProposalAdapter {
		Adapter(Control control, IControlContentAdapter controlContentAdapter, IContentProposalProvider proposalProvider,
				KeyStroke keyStroke, char[] autoActivationCharacters) {
			super(control, controlContentAdapter, proposalProvider, keyStroke, autoActivationCharacters);
		}

		/**
		 * openProposalPopup is protected in ContentProposalAdapter; this wrapper makes it callable
		 * from showPossibleCompletions.
		 */
		void open() {
			openProposalPopup();
		}
	}

	/**
	 * Reads and writes the text of a StyledText for the proposal popup.
	 */
	private static class StyledTextContentAdapter implements IControlContentAdapter {
		public String getControlContents(Control control) {
			return ((StyledText) control).getText();
		}

		public void setControlContents(Control control, String text, int cursorPosition) {
			((StyledText) control).setText(text);
			((StyledText) control).setCaretOffset(cursorPosition);
		}

		/**
		 * Replaces the selection, or inserts at the caret when nothing is selected; cursorPosition
		 * counts from the start of the inserted text, so selection 4..7 with cursorPosition 3
		 * leaves the caret at 7.
		 */
		public void insertControlContents(Control control, String text, int cursorPosition) {
			StyledText st = (StyledText) control;
			Point selection = st.getSelection();
			st.replaceTextRange(selection.x, selection.y - selection.x, text);
			st.setCaretOffset(selection.x + cursorPosition);
		}

		public int getCursorPosition(Control control) {
			return ((StyledText) control).getCaretOffset();
		}

		public Rectangle getInsertionBounds(Control control) {
			StyledText st = (StyledText) control;
			Point location = st.getLocationAtOffset(st.getCaretOffset());
			// A box one pixel wide and one line high at the caret, which the adapter uses to place
			// its popup.
			return new Rectangle(location.x, location.y, 1, st.getLineHeight());
		}

		public void setCursorPosition(Control control, int index) {
			((StyledText) control).setCaretOffset(index);
		}
	}
}
