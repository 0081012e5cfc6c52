/*
 * Signals that login threw or returned no user id; when it threw, that exception is attached as
 * the cause.
 */
package ca.ralvivio.dossier.factys.dataaccess;

public class FactysFailedLoginException extends Exception
{
    private static final long serialVersionUID = 1L;
}
