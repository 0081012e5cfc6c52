/*
 * Turns each map of a drug reference answer into one proposal whose label, inserted text and
 * cursor all come from the map's "name" entry.
 */
package ca.ralvivio.dossier.medication.ui;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

/**
 * Proposes the drugs a drug reference search answered, in the order of the answer. The search
 * already chose them, so the text typed does not filter them again.
 */
public class MyDrugRefContentProposalProvider implements IContentProposalProvider {

	private final List<Map<String, Object>> drugs;

	public MyDrugRefContentProposalProvider(List<Map<String, Object>> drugs) {
		this.drugs = drugs;
	}

	public IContentProposal[] getProposals(String contents, int position) {
		// The array always has one entry per map, so an empty answer gives an empty array.
		IContentProposal[] proposals = new IContentProposal[drugs.size()];
		for (int i = 0; i < drugs.size(); i++) {
			// A final local so that each anonymous proposal captures its own map; getHashtable
			// returns that same object from the list.
			final Map<String, Object> drug = drugs.get(i);
			proposals[i] = new IDrugRefContentProposal() {

				public Map<String, Object> getHashtable() {
					return drug;
				}

				public String getContent() {
					return getLabel();
				}

				// The cursor goes after the inserted name, e.g. 7 for "Aspirin".
				public int getCursorPosition() {
					return getContent().length();
				}

				public String getLabel() {
					Object name = drug.get("name"); //$NON-NLS-1$
					// A map without "name" gives an empty label, so getContent and
					// getCursorPosition never see null.
					return name == null ? "" : name.toString(); //$NON-NLS-1$
				}

				public String getDescription() {
					return null;
				}
			};
		}
		return proposals;
	}

}
