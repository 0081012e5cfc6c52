package ca.ralvivio.dossier.lib;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.service.prefs.Preferences;

/**
 * Class used to initialize default preference values.
 */
public class InitializePreferences extends AbstractPreferenceInitializer {
    public InitializePreferences() {
        super();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        // Defaults go to DefaultScope, so a value stored by the user overrides them and resetting
        // returns to these.
        Preferences node = new DefaultScope().getNode("ca.ralvivio.dossier.lib");
        node.putInt("backup", 2); //Backup automatique A l'ouverture du programme
        node.putInt("nbjrskeepbackup", 15); //gardé les backup
        node.putInt("backupServer", 0); //On fait un backup serveur
        node.put("backupPath", LibPlugin.P_BACKUP_PATHD); //Path de la sauvegarde
        node.put("backupServerType", "aucun"); //aucun gratuit payant
        node.put("backupServerDate", "2006/01/01");
        node.putInt("backup_forward", 1); //chiffre=nbr de chiffre des backup
        node.put("copyDbPath", "");
        node.putInt("autoUpdate", 1);
        node.putBoolean("autoConnectInternet", true);
        node.putBoolean("tabExpNam", true);
        node.putBoolean("quickFillNam", true);
        node.putBoolean("quickFillNamArch", true);
        node.putBoolean("checkPlafActivite", true);
        node.putBoolean("autoOpenDx", true);
        node.putBoolean("autoGetDx", true);
        node.putBoolean("autoGetMdRef", false);
        node.putBoolean("openNanMere", true);
        node.putBoolean("nostopdatea1", true);
        node.putBoolean("patientavecdossier", false);
        node.putInt("typeSaisieDp", 0); //choix pour demander le dossier 0 automatique 1 en demande 2 en patient avec dossier seulement
        node.putBoolean("addPtInconnu", false); //indique si on veut etre prévenu lors d'ajout d'un pt inconnu
        node.putBoolean("allactari", false); //indique si on veut afficher tout les episode d'actari
        node.putBoolean("allspec", true); //indique si on veut afficher toute les specialitées dans les episodes
        node.putBoolean("alldx", false); //indique si on veut afficher tout les diagnostics dans les episodes
        node.putBoolean("allforfoblig", false); //indique si le formulaire de tout les forfaits est obligatoire

        // Each key string must match the one readers use, or they get no default from here.
        node.putBoolean("uselocalsite", false);
        node.put("localsiteurl", "");
        node.put("localFont", LibPlugin.P_LOCAL_FONTD);
        node.putBoolean("useLprMac", false);
        node.putBoolean("useDns", false);
        node.put("courrielUserName", "courrielUserPswd");

        node.put("exportPath", LibPlugin.P_EXPORT_PATHD);
    }
}
