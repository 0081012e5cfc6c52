/*
 * Renews the machine password through a web-service client built once per instance from a machine
 * id and the current password. getNewMotPasseMachine runs the renewal and stores the new password
 * through GmfPlugin on success. When B2B logging is on, it also prints and logs the request and
 * response. getError and getMessageContent expose the client's last error after the call.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.Util;
import ca.ralvivio.ramq.b2b.WSRamqB2bMotpMachinClient;
import ca.ralvivio.ramq.b2b.messages.DsMessage;

public class ChangerMotPasseMachine {

    public static final int RESULT_ACTION_SUCCESS = 0;
    public static final int RESULT_ACTION_FAILURE = 1;
    public static final int RESULT_ACCESS_DENIED = 2;

    public class ResultatMotPasse {
        private final Domains.Resultat resultat;
        private final String password;

        protected ResultatMotPasse(final Domains.Resultat resultat, final String password) {
            this.resultat = resultat;
            this.password = password;
        }

        public final Domains.Resultat getResultat() {
            return this.resultat;
        }

        public final String getPassword() {
            return this.password;
        }
    }

    private final WSRamqB2bMotpMachinClient wSRamqB2bMotpMachinClient;

    public ChangerMotPasseMachine(final String idMachine, final String password) {
        // url stays null unless debug mode is on, in which case a fixed endpoint is passed to
        // getInstance.
        String url = null;
        if (LibPlugin.isDebug) {
            url = "https://www.parte.ramq.gouv.qc.ca/Ags/YR/YRE_ChangMotps/YRE1_ChangMotpsIdMachin_ws/";
        }
        this.wSRamqB2bMotpMachinClient = WSRamqB2bMotpMachinClient.getInstance(url, idMachine, password, GmfPlugin.logTransactionB2b);
    }

    /**
     * Returns null when the client gives no result. Otherwise it returns the result, with the new
     * password on SUCCESS and a null password for any other result.
     */
    public ResultatMotPasse getNewMotPasseMachine() {
        final Domains.Resultat resultat = this.wSRamqB2bMotpMachinClient.renouvelerIdMachin();
        ResultatMotPasse rmp = null;
        if (resultat != null) {
            if (resultat.equals(Domains.Resultat.SUCCESS)) {
                rmp = new ResultatMotPasse(resultat, this.wSRamqB2bMotpMachinClient.getNewPassword());
                // Saving through GmfPlugin.setPassword also stamps the modification date, which
                // resets the one-month age check in GmfPlugin.getPassword.
                GmfPlugin.setPassword(this.wSRamqB2bMotpMachinClient.getNewPassword());
            } else {
                rmp = new ResultatMotPasse(resultat, null);
            }
        }
        if (GmfPlugin.logTransactionB2b) {
            // Any failure while printing or logging the exchange is swallowed, so it cannot change
            // the returned result.
            try {
                System.out.println("request=" + this.wSRamqB2bMotpMachinClient.getThreadSafeLastCallLogHandler().getRequest());
                System.out.println("reponse=" + this.wSRamqB2bMotpMachinClient.getThreadSafeLastCallLogHandler().getResponse());
                GmfPlugin.writeToLog(GmfPlugin.computeString(this.wSRamqB2bMotpMachinClient.getThreadSafeLastCallLogHandler()));
            } catch (final Exception e) {
            }
        }
        return rmp;
    }

    public String getMessageContent() {
        // Formats the client's last error message through Util, passing the 2 through unchanged.
        return Util.getMessageContent(getError(), 2);
    }

    public DsMessage getError() {
        return this.wSRamqB2bMotpMachinClient.getError();
    }
}
