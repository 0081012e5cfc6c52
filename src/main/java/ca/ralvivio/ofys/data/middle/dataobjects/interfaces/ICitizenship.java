package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A citizenship of a person.
 */
public interface ICitizenship {
}
