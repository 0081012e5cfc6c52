/*
 * All callbacks return nothing, so a listener can only observe a transfer, not steer it.
 */
package ca.ralvivio.ftp;

/**
 * Told how a file transfer goes: its start, each block of bytes transferred, then its end, which
 * is a completion, an abort or a failure.
 */
public interface FTPDataTransferListener {

	public void started();

	/**
	 * Receives the length of one block of bytes.
	 */
	public void transferred(int length);

	public void completed();

	public void aborted();

	public void failed();
}
