package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A way to reach a person (telephone, e-mail, ...).
 */
public interface IContactInformation {
}
