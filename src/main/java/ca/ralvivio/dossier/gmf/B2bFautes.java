/*
 * Collects the outcome of a B2B exchange: a top-level message, an optional throwable, and a list
 * of processing messages. Each message carries a severity parsed from a one-letter code. Callers
 * append messages with addMessageTraitement, then read them back filtered by severity through
 * getQuestion, getErreur and getInfo, or ask hasOnlyInfo whether only informational messages were
 * received. getErreur also turns the deepest cause of the throwable into an extra error message
 * placed first. toString joins the top-level message with the printed stack trace of the
 * throwable.
 */
package ca.ralvivio.dossier.gmf;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class B2bFautes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Maps each severity to the one-letter code carried by a processing message; value holds that
     * code.
     */
    public enum Severite {
        QUESTIOM("Q"), ERREUR("E"), INFO("I");

        public final String value;

        private Severite(String code) {
            this.value = code;
        }

        /**
         * Scans every constant and compares codes exactly and case-sensitively, so "E" gives
         * ERREUR while "e", an unknown code or null gives null rather than an exception.
         */
        public static Severite from(String code) {
            for (Severite severite : Severite.values()) {
                if (severite.value.equals(code))
                    return severite;
            }
            return null;
        }
    }

    /**
     * Message de traitement B2B avec sa séquence, son numéro et sa sévérité.
     */
    public static class MessageTraitement {

        private final int sequence;
        private final String numero;
        private final Severite severite;
        private final String message;

        public MessageTraitement(final int sequence, final String numero, final String code, final String message) {
            this.sequence = sequence;
            this.numero = numero;
            // The raw code is resolved once here, so the stored severity is null when the code
            // matches no constant.
            this.severite = Severite.from(code);
            this.message = message;
        }

        public final int getSequence() {
            return this.sequence;
        }

        public final String getNumero() {
            return this.numero;
        }

        public final Severite getSeverite() {
            return this.severite;
        }

        public final String getMessage() {
            return this.message;
        }
    }

    private final String message;
    private final Throwable throwable;

    /**
     * Stays null until the first addMessageTraitement call, so getMessagesTraitement returns null,
     * not an empty list, for an instance with no messages.
     */
    private List<MessageTraitement> messagesTraitement;

    public B2bFautes(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public void addMessageTraitement(final MessageTraitement mt) {
        if (this.messagesTraitement == null)
            this.messagesTraitement = new ArrayList<MessageTraitement>();

        this.messagesTraitement.add(mt);
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it show up in later
     * filtered reads.
     */
    public List<MessageTraitement> getMessagesTraitement() {
        return this.messagesTraitement;
    }

    /**
     * Builds a new list on each call, empty when there are no messages, holding the QUESTIOM
     * messages in insertion order.
     */
    public List<MessageTraitement> getQuestion() {
        final List<MessageTraitement> ret = new ArrayList<MessageTraitement>();
        if (getMessagesTraitement() != null && getMessagesTraitement().size() > 0) {
            for (MessageTraitement mt : getMessagesTraitement()) {
                if (mt.getSeverite().equals(Severite.QUESTIOM)) {
                    ret.add(mt);
                }
            }
            return ret;
        }
        return ret;
    }

    public List<MessageTraitement> getErreur() {
        final List<MessageTraitement> ret = new ArrayList<MessageTraitement>();
        // A present throwable becomes one extra message with sequence -1 and an empty number,
        // placed before the listed error messages.
        if (this.throwable != null) {
            String msg = "ERREUR / ERROR";
            Throwable newCause = this.throwable;
            Throwable cause = this.throwable;
            // Follows getCause to the end of the chain, so a wrapper around an IOException yields
            // the IOException's toString as the message text.
            while (newCause != null) {
                cause = newCause;
                newCause = cause.getCause();
            }
            msg = cause.toString();
            final MessageTraitement mst = new MessageTraitement(-1, "", Severite.ERREUR.value, msg);
            ret.add(mst);
        }
        if (getMessagesTraitement() != null && getMessagesTraitement().size() > 0) {
            for (MessageTraitement mt : getMessagesTraitement()) {
                if (mt.getSeverite().equals(Severite.ERREUR)) {
                    ret.add(mt);
                }
            }
            return ret;
        }
        return ret;
    }

    public List<MessageTraitement> getInfo() {
        final List<MessageTraitement> ret = new ArrayList<MessageTraitement>();
        if (getMessagesTraitement() != null && getMessagesTraitement().size() > 0) {
            for (MessageTraitement mt : getMessagesTraitement()) {
                if (mt.getSeverite().equals(Severite.INFO)) {
                    ret.add(mt);
                }
            }
            return ret;
        }
        return ret;
    }

    /**
     * Returns true only when the list is non-empty and every message is INFO. A null or empty list
     * gives false, and the loop stops at the first message that is not INFO. The throwable is not
     * considered.
     */
    public boolean hasOnlyInfo() {
        boolean ret = true;
        boolean hasInfo = false;
        if (getMessagesTraitement() != null && getMessagesTraitement().size() > 0) {
            for (MessageTraitement mt : getMessagesTraitement()) {
                if (mt.getSeverite().equals(Severite.INFO)) {
                    hasInfo = true;
                }
                if (!mt.getSeverite().equals(Severite.INFO)) {
                    ret = false;
                    break;
                }
            }
        }
        if (ret && hasInfo)
            return true;
        else
            return false;
    }

    @Override
    public String toString() {
        // A null message is appended as the text null; the capacity of 20 plus the message length
        // only presizes the builder.
        final StringBuilder b = new StringBuilder(this.message == null ? 20 : 20 + this.message.length());
        b.append(" - ");
        b.append(this.message);
        if (this.throwable != null) {
            b.append(" - ");
            b.append(getStackTrace(this.throwable));
        }
        return b.toString();
    }

    /**
     * Prints the full trace, causes included, into an in-memory writer and returns it as text.
     */
    private static String getStackTrace(final Throwable throwable) {
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    public String getMessage() {
        return this.message;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }
}
