package ca.ralvivio.ofys.data.middle.dataobjects;

import ca.ralvivio.ofys.util.EnumWithValue;

/**
 * A type of completion proposal, known by its stored value.
 */
public interface XCompletionProposalType extends EnumWithValue {
}
