/*
 * Counts the bytes reported by an FTP transfer. When it is asked to show a dialog, it nudges the
 * shared LoadingDialog bar and shows a completion note followed by a two-second pause.
 */
package ca.ralvivio.dossier.lib;

import ca.ralvivio.ftp.FTPDataTransferListener;

public class MyTransferListener implements FTPDataTransferListener {
    long size = -1;
    long totalTransfered = 0;
    long prevValue = 0;
    boolean showDialog = false;

    public MyTransferListener(long size) {
        // Stored in units of 1024: a 5000-byte size becomes 4 through integer division.
        this.size = (size / 1024);
    }

    public MyTransferListener(long size, boolean showDialog) {
        this.size = (size / 1024);
        this.showDialog = showDialog;
    }

    public long getTotalTransferedL() {
        return totalTransfered;
    }

    public void started() {
    }

    public void transferred(int length) {
        totalTransfered += length;
        // Progress steps are throttled: the bar advances by 1 only after at least 1000 more units
        // since the last step. For example, reports of 600 and then 500 trigger one step at 1100.
        if ((totalTransfered - prevValue) >= 1000) {
            prevValue = totalTransfered;
            if (showDialog) {
                LoadingDialog.addProgression(1);
            }
        }
    }

    public void completed() {
        if (showDialog) {
            LoadingDialog.setNote("Transfert complet / Transfert complete");
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public void aborted() {
    }

    public void failed() {
        System.out.println("FTP Failed...");
    }

    protected final class ShowProgress implements Runnable {
        public void run() {
        }
    }

    protected final class ShowStart implements Runnable {
        public void run() {
        }
    }
}
