/*
 * A JFace content proposal that also hands back the field map of the drug it proposes, not just
 * its label.
 */
package ca.ralvivio.dossier.medication.ui;

import java.util.Map;

import org.eclipse.jface.fieldassist.IContentProposal;

/**
 * A drug proposed by the drug reference search; it keeps the fields the search answered for it
 * (id, name, CodeStatusAssur, ...).
 */
public interface IDrugRefContentProposal extends IContentProposal {

	public Map<String, Object> getHashtable();

}
