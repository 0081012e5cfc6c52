/*
 * Exports a client, a professional and an address to the remote server through the shared
 * Connection. It wraps them as arguments of a generic execute call on a named remote object and
 * method. A Connection must be constructed first, since execute reads its static instance.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import java.util.LinkedList;

public class Accessor
{
    private static Object execute(String object, String method, LinkedList<Object> params) throws Exception
    {
        LinkedList<Object> paramsList = new LinkedList<Object>();
        paramsList.add(object);
        paramsList.add(method);
        // A null params list sends only the object and method names; the connection later prepends
        // the database, user id and password.
        if ( params != null ) paramsList.addAll(params);
        
        Object response = Connection.getInstance().callObject("execute", paramsList);
        
        return response;
    }
    
    public static Object exportClientToFactys(Client client, Professional professional, Address address) throws Exception
    {
        LinkedList<Object> params = new LinkedList<Object>();
        params.add(client);
        params.add(professional);
        params.add(address);
        
        return execute("res.client", "import_client_from_medoffice", params);
    }
    
    
}
