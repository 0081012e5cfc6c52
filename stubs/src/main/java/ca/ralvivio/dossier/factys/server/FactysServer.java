/*
 * Stand-in for the clinic's Factys server, the XML-RPC server at erp.example:8069 that
 * factys.dataaccess.Connection and Accessor call (ExportPatientToFactysAction): on /xmlrpc/common
 * "about" and "login" (database, user, password), on /xmlrpc/object "execute" (database, user id,
 * password, object, method, arguments) of res.client / import_client_from_medoffice with the
 * client, professional and address maps. It holds the databases named at its start (the clinics'
 * client codes), gives each user logged in to one an id, and keeps there the clients it is sent
 * under their reference (the patient's record number), with their professional and address; a
 * client sent again is updated. Started from the project root after `mvn package`:
 *   java -cp "target/classes:target/classes/lib/*" ca.ralvivio.dossier.factys.server.FactysServer CLIENTCODE...
 */
package ca.ralvivio.dossier.factys.server;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.webserver.WebServer;

public class FactysServer implements XmlRpcHandlerMapping, XmlRpcHandler {

	/** The port that Connection names. */
	public static final int PORT = 8069;

	/** Per database, the clients kept by reference: each a map of "client", "professional", "address". */
	private final Map<String, Map<String, Map<String, Object>>> databases = new HashMap<String, Map<String, Map<String, Object>>>();

	/** Per database, the ids of the users logged in to it, by user name. */
	private final Map<String, Map<String, Integer>> users = new HashMap<String, Map<String, Integer>>();

	private final WebServer webServer;

	public FactysServer(int port, String... databaseNames) throws Exception {
		for (String name : databaseNames) {
			databases.put(name, new LinkedHashMap<String, Map<String, Object>>());
			users.put(name, new HashMap<String, Integer>());
		}
		webServer = new WebServer(port, InetAddress.getLoopbackAddress());
		webServer.getXmlRpcServer().setHandlerMapping(this);
	}

	public void start() throws Exception {
		webServer.start();
	}

	public void stop() {
		webServer.shutdown();
	}

	/**
	 * @return the clients kept in a database, by reference, or null for a database it does not hold
	 */
	public synchronized Map<String, Map<String, Object>> clients(String database) {
		return databases.get(database);
	}

	public XmlRpcHandler getHandler(String name) throws XmlRpcNoSuchHandlerException {
		if (!name.equals("about") && !name.equals("login") && !name.equals("execute")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new XmlRpcNoSuchHandlerException("No such method: " + name); //$NON-NLS-1$
		}
		return this;
	}

	public synchronized Object execute(XmlRpcRequest request) throws XmlRpcException {
		String method = request.getMethodName();
		if (method.equals("about")) { //$NON-NLS-1$
			StringBuilder about = new StringBuilder("Factys stand-in"); //$NON-NLS-1$
			for (Map.Entry<String, Map<String, Map<String, Object>>> database : databases.entrySet()) {
				about.append(", ").append(database.getKey()).append(": ").append(database.getValue().size()).append(" clients"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return about.toString();
		}
		if (method.equals("login")) { //$NON-NLS-1$
			return login((String) request.getParameter(0), (String) request.getParameter(1));
		}
		String database = (String) request.getParameter(0);
		Object userId = request.getParameter(1);
		if (!users.containsKey(database) || !users.get(database).containsValue(userId)) {
			throw new XmlRpcException(1, "AccessDenied"); //$NON-NLS-1$
		}
		String object = (String) request.getParameter(3);
		String objectMethod = (String) request.getParameter(4);
		if (!"res.client".equals(object) || !"import_client_from_medoffice".equals(objectMethod)) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new XmlRpcException(2, "No method " + objectMethod + " of " + object); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return importClient(database, (Map<?, ?>) request.getParameter(5), (Map<?, ?>) request.getParameter(6), (Map<?, ?>) request.getParameter(7));
	}

	/**
	 * @return the user's id in the database, or false when the server holds no such database
	 */
	private Object login(String database, String user) {
		Map<String, Integer> ids = users.get(database);
		if (ids == null) {
			return Boolean.FALSE;
		}
		if (!ids.containsKey(user)) {
			ids.put(user, Integer.valueOf(ids.size() + 1));
		}
		return ids.get(user);
	}

	/**
	 * Keeps the client under its reference, with its professional and address.
	 *
	 * @return true when kept, false for a client without reference
	 */
	private Boolean importClient(String database, Map<?, ?> client, Map<?, ?> professional, Map<?, ?> address) {
		String ref = String.valueOf(client.get("ref")).trim(); //$NON-NLS-1$
		if (ref.length() == 0) {
			return Boolean.FALSE;
		}
		Map<String, Object> kept = new HashMap<String, Object>();
		kept.put("client", new HashMap<Object, Object>(client)); //$NON-NLS-1$
		kept.put("professional", new HashMap<Object, Object>(professional)); //$NON-NLS-1$
		kept.put("address", new HashMap<Object, Object>(address)); //$NON-NLS-1$
		boolean known = databases.get(database).put(ref, kept) != null;
		System.out.println("Factys " + database + ": client " + ref + (known ? " updated " : " added ") + client //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ", professional " + professional + ", address " + address); //$NON-NLS-1$ //$NON-NLS-2$
		return Boolean.TRUE;
	}

	/**
	 * Serves on PORT the databases named by the arguments until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		new FactysServer(PORT, args).start();
		System.out.println("Factys stand-in on port " + PORT + ", databases " + java.util.Arrays.asList(args)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
