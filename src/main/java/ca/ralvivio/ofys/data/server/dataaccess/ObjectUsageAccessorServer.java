/*
 * An eagerly created singleton reached only through getInstance; it adds no operations to
 * IAccessorServer.
 */
package ca.ralvivio.ofys.data.server.dataaccess;

public class ObjectUsageAccessorServer implements IAccessorServer {

	private static ObjectUsageAccessorServer instance = new ObjectUsageAccessorServer();

	public static ObjectUsageAccessorServer getInstance() {
		return instance;
	}

	private ObjectUsageAccessorServer() {
	}

}
