package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * An object to which modification entries are anchored.
 */
public interface IAnchor {
}
