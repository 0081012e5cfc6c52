/*
 * Shared base for the dossier perspectives that adds a send-message button to a toolbar and lets
 * other code switch its icon to signal new messages. The button is kept in one static field, so
 * every perspective shares the most recently created action. setSendMessageImage acts on that one.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListUnPatient;
import ca.ralvivio.dossier.person.ui.SendMessageNewDialog;
import ca.ralvivio.intro.BasePerspective;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;

public abstract class DossierBasePerspective extends BasePerspective {
    public void addToToolBar(IContributionManager manager) {
    	// messaging is not available on embedded databases
    	if(ConnectionFactory.isPatientRecordDialectH2() || ConnectionFactory.isPatientRecordDialectDerby()) {
    		
    	} else {
	        // Each call replaces the shared action, so only the button built last follows later
	        // icon changes.
	        sendMessage = new Action() {
	            public void run() {
	            	// Nothing happens without a logged-in user.
	            	if(DossierHibernatePlugin.getCurrentUser() != null) {
	            		MessageSecretaire.MessageLink ml = null;
	            		// A message link already held by ListUnPatient wins. Otherwise a patient
	            		// link is built from the current patient and its id, and when neither
	            		// exists the dialog opens with a null link.
	            		if(ListUnPatient.getInstance().getMessageLink() != null)
	            			ml = ListUnPatient.getInstance().getMessageLink();
	            		Patient pt = (Patient)ListUnPatient.getInstance().getPatient();
	            		if(ml == null && pt != null)
	            			ml = new MessageSecretaire.MessageLink(pt, MessageSecretaire.LINK_TYPE.PATIENT, ((Patient)ListUnPatient.getInstance().getPatient()).getId());
	            		SendMessageNewDialog dialog = new SendMessageNewDialog(LibPlugin.getDefault().getShell(), ml);
	            		dialog.open();
	            	}
	            }
	        };
	        sendMessage.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
	                .getIcon(Display.getDefault(), "message_bulle.gif")));   //$NON-NLS-1$
	        sendMessage.setToolTipText(Messages.getString("DossierPerspective.messageSecretaire_ttt")); //$NON-NLS-1$
	        manager.add(sendMessage);
    	}
    }

    /**
     * Stays null until addToToolBar runs on a non-embedded database, and until then
     * setSendMessageImage does nothing.
     */
    static Action sendMessage;

    public static void setSendMessageImage(boolean hasNew) {
        if (sendMessage != null) {
            // true shows the new-message bubble, and false restores the plain one.
            if (hasNew) {
                sendMessage.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                        .getIcon(Display.getDefault(), "message_bulle_new.gif")));
            } else {
                sendMessage.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                        .getIcon(Display.getDefault(), "message_bulle.gif")));
            }
        }        
    }

}
