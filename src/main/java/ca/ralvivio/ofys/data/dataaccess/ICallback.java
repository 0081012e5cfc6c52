package ca.ralvivio.ofys.data.dataaccess;

/**
 * Receives the answer of a data access call.
 */
public interface ICallback {
}
