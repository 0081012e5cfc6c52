/*
 * Opens and authenticates an XML-RPC session with the remote server, then forwards calls on behalf
 * of callers. A constructor builds the common and object endpoint URLs, checks that the server is
 * reachable with an about call, and logs in with the database, user name and password to get a
 * numeric user id. Only after all of this succeeds does it store itself in the static instance.
 * Later calls go through callCommon or callObject, which both reach call. callObject first
 * prepends the credentials that the object endpoint needs, and every call is echoed to standard
 * output.
 */
package ca.ralvivio.dossier.factys.dataaccess;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;

public class Connection
{
    /**
     * Set only at the end of a successful constructor, so it stays null until then; a later
     * successful construction replaces it.
     */
    public static Connection instance = null;
    private String address = "erp.example";
    private String protocol = "http://";
    private String port = "8069";

    /**
     * Filled by the login call; callObject sends it as the second argument of every object call.
     */
    private Integer userId = null;
    private String userName = "service_user";
    private String userPassword = "<PASSWORD>";
    private String database = "terp";

    private final URL serverCommonAddress;
    private final URL serverObjectAddress;
    private final XmlRpcClientConfigImpl clientConfig;
    private final XmlRpcClient client;

    /**
     * Follows the same steps as the no-argument constructor, except that the given database name
     * replaces the default before login.
     */
    public Connection(String database) throws MalformedURLException, FactysCannotConnectToServerException, FactysFailedLoginException
    {
        this.database = database;
        
        String baseAddress = protocol.concat(address).concat(new StringBuilder(":").append(port).toString());

        serverCommonAddress = new URL(baseAddress.concat("/xmlrpc/common"));
        serverObjectAddress = new URL(baseAddress.concat("/xmlrpc/object"));

        this.client = new XmlRpcClient();
        this.clientConfig = new XmlRpcClientConfigImpl();
        // The timeout is in milliseconds, so 30000 is 30 seconds.
        this.clientConfig.setConnectionTimeout(30000);

        try
        {
            // Any failure of this probe is reported as FactysCannotConnectToServerException
            // without the original cause, and login is not attempted.
            callCommon("about", new LinkedList<Object>());
        }
        catch (Exception e)
        {
            throw new FactysCannotConnectToServerException();
        }

        LinkedList<Object> paramsList = new LinkedList<Object>();
        Collections.addAll(paramsList, new Object[] { this.database, this.userName, this.userPassword });
        try
        {
            // If the answer is not an Integer, the cast throws, and that is wrapped as a failed
            // login like a transport error.
            this.userId = ((Integer) callCommon("login", paramsList));
        }
        catch (Exception e)
        {
            FactysFailedLoginException failedLogin = new FactysFailedLoginException();
            failedLogin.initCause(e);
            throw failedLogin;
        }
        // A null id also counts as a failed login, so instance is never set without a user id.
        if (this.userId == null)
        {
            throw new FactysFailedLoginException();
        }

        instance = this;
    }

    public Connection() throws MalformedURLException, FactysCannotConnectToServerException, FactysFailedLoginException
    {
        String baseAddress = protocol.concat(address).concat(new StringBuilder(":").append(port).toString());

        serverCommonAddress = new URL(baseAddress.concat("/xmlrpc/common"));
        serverObjectAddress = new URL(baseAddress.concat("/xmlrpc/object"));

        this.client = new XmlRpcClient();
        this.clientConfig = new XmlRpcClientConfigImpl();
        this.clientConfig.setConnectionTimeout(30000);

        try
        {
            callCommon("about", new LinkedList<Object>());
        }
        catch (Exception e)
        {
            throw new FactysCannotConnectToServerException();
        }

        LinkedList<Object> paramsList = new LinkedList<Object>();
        Collections.addAll(paramsList, new Object[] { this.database, this.userName, this.userPassword });
        try
        {
            this.userId = ((Integer) callCommon("login", paramsList));
        }
        catch (Exception e)
        {
            FactysFailedLoginException failedLogin = new FactysFailedLoginException();
            failedLogin.initCause(e);
            throw failedLogin;
        }
        if (this.userId == null)
        {
            throw new FactysFailedLoginException();
        }

        instance = this;
    }

    /**
     * Returns null until some constructor has completed.
     */
    public static Connection getInstance()
    {
        return instance;
    }

    public Object callCommon(String method, LinkedList<Object> params) throws Exception
    {
        return call(this.serverCommonAddress, method, params);
    }

    /**
     * Prepends the database, user id and password in that order, ahead of the caller's arguments.
     * The caller's list is changed in place, so passing the same list again adds another set.
     */
    public Object callObject(String method, LinkedList<Object> params) throws Exception
    {
        params.addFirst(this.userPassword);
        params.addFirst(this.userId);
        params.addFirst(this.database);
        return call(this.serverObjectAddress, method, params);
    }

    private Object call(URL url, String method, LinkedList<Object> params) throws Exception
    {
        System.out.print(new StringBuilder("call : ").append(url.toString()).append(" ").append(method).append(" ").toString());
        for (Object object : params)
        {
            // the password is never written to the log
            System.out.print(new StringBuilder(String.valueOf(object == this.userPassword ? "****" : object.toString())).append(" ").toString());
        }
        System.out.println("");
        Object response = null;
        // One client and one config serve both endpoints, so the config must be pointed at the
        // requested URL before every call.
        this.clientConfig.setServerURL(url);
        this.client.setConfig(this.clientConfig);
        try
        {
            response = this.client.execute(method, params);
        }
        catch (XmlRpcClientException e)
        {
            throw e;
        }
        return response;
    }

    /**
     * @return the address
     */
    public String getAddress()
    {
        return this.address;
    }

    /**
     * @return the protocol
     */
    public String getProtocol()
    {
        return this.protocol;
    }

    /**
     * @return the port
     */
    public String getPort()
    {
        return this.port;
    }

    /**
     * @return the userId
     */
    public Integer getUserId()
    {
        return this.userId;
    }

    /**
     * @return the userName
     */
    public String getUserName()
    {
        return this.userName;
    }

    /**
     * @return the userPassword
     */
    public String getUserPassword()
    {
        return this.userPassword;
    }

    /**
     * @return the database
     */
    public String getDatabase()
    {
        return this.database;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * @param protocol the protocol to set
     */
    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    /**
     * @param port the port to set
     */
    public void setPort(String port)
    {
        this.port = port;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @param userPassword the userPassword to set
     */
    public void setUserPassword(String userPassword)
    {
        this.userPassword = userPassword;
    }

    /**
     * @param database the database to set
     */
    public void setDatabase(String database)
    {
        this.database = database;
    }
}
