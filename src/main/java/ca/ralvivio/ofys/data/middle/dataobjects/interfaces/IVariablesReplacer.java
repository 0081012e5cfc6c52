package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * Replaces the variables of a text with the values of an object.
 */
public interface IVariablesReplacer<T> {
}
