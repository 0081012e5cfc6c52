/*
 * Declares no members, so implementing it adds a shared type without behavior.
 */
package ca.ralvivio.ofys.data.server.dataaccess;

public interface IAccessorServer {
}
