/*
 * Signals that the constructor's about probe to the server failed, for whatever reason.
 */
package ca.ralvivio.dossier.factys.dataaccess;

public class FactysCannotConnectToServerException extends Exception
{
    private static final long serialVersionUID = 1L;
}
