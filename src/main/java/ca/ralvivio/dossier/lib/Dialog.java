/*
 * Static helpers that show JFace message boxes over the plugin's shell. Each one runs through
 * Display.syncExec, so it can be called from any thread and blocks until the user closes the box.
 * The one-argument forms use localized default titles. onAlert gets the answer out of its Runnable
 * through a BooleanObjet, because an anonymous class can only capture final locals.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Boite de dialogue <br>
 * 
 * 
 * 
 */
public final class Dialog {

    /**
     * Mutable holder for a message string, starting empty.
     */
    public static class ReponseObjet {
        String msg = "";
        public final String getMsg() {
            return msg;
        }
        public final void setMsg(final String msg) {
            this.msg = msg;
        }
    }

    /**
     * Pour ecrire un boolean en objet
     * 
     */
    public static class BooleanObjet {
        /**
         * Mutable boolean that a final reference lets an anonymous Runnable write back to its
         * caller.
         */
        private boolean value = false;

        public BooleanObjet(boolean b) {
            value = b;
        }

        public boolean booleanValue() {
            return value;
        }

        public boolean isValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }

    private static final String INFORMATION = Messages
            .getString("Dialog.INFORMATION"); //$NON-NLS-1$

    private static final String ATTENTION = Messages
            .getString("Dialog.ATTENTION"); //$NON-NLS-1$

    private static final String QUESTION = Messages
            .getString("Dialog.QUESTION"); //$NON-NLS-1$

    /**
     * Constructeur Par défaut
     */
    private Dialog() {
        // Private, so the class is used only through its static methods.
        super();
    }

    /**
     * Information ok Titre
     * 
     * @param titre
     * @param sMsg
     * 
     */
    public static void infoAlert(final String titre, final String sMsg) {
        // syncExec runs the box on the UI thread and waits for it; when already on the UI thread
        // it runs directly.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                MessageDialog.openInformation(LibPlugin.getDefault().getShell(),
                        titre, sMsg);
            }
        });
    }

    /**
     * Information ok
     * 
     * @param sMsg
     * 
     */

    public static void infoAlert(final String sMsg) {
        infoAlert(INFORMATION, sMsg);
    }

    /**
     * Avertissement ok Titre
     * 
     * @param titre
     * @param sMsg
     * 
     */
    public static void warningAlert(final String titre, final String sMsg) {
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                MessageDialog.openWarning(LibPlugin.getDefault().getShell(),
                        titre, sMsg);
            }
        });
    }

    /**
     * Avertissement ok
     * 
     * @param sMsg
     * 
     */
    public static void warningAlert(final String sMsg) {
        warningAlert(ATTENTION, sMsg);
    }

    /**
     * Ouvre une boite de question ok
     * 
     * @param titre
     * @param sMsg
     * @return boolean
     */
    public static boolean onAlert(final String titre, final String sMsg) {
        // Starts at false; openQuestion then sets true for Yes and false for No.
        final Dialog.BooleanObjet rep = new Dialog.BooleanObjet(false);
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                rep.setValue(MessageDialog.openQuestion(LibPlugin.getDefault()
                        .getShell(), titre, sMsg));

            }
        });

        // Read only after syncExec has returned, so the user's answer is already stored.
        return rep.booleanValue();
    }

    /**
     * @param sMsg
     * @return Boolean
     * 
     */
    public static boolean onAlert(final String sMsg) {
        return onAlert(QUESTION, sMsg);
    }

}
