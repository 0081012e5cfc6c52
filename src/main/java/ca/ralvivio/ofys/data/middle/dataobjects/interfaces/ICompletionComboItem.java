package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * An item offered by a completion combo.
 */
public interface ICompletionComboItem {
}
