/*
 * Gives typed read and write access to named settings stored as Config_data records. For each
 * setting, a private factory builds a record with its name, description, length and type code. The
 * getter adds a fallback value, passes the record to FmedxBaseDAO.getCreateConfigValue and
 * converts the String it gets back. The setter puts the new value on a fresh record and calls
 * save. Getters ignore a result that is not a String and then use a local default, which can
 * differ from the fallback sent along: the column count sends "3" but falls back to "1".
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.dossier.hibernate.fmedx.Config_data;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Config_dataDAO extends BaseConfig_dataDAO
{
    /**
     * One bulk HQL delete removes every Config_data row with this var_nom, duplicates included.
     * Errors are only logged.
     */
    public void deleteWhereVarNom(String var_nom)
    {
        Session session = this.getSession();
        try
        {
            Query query = session.createQuery("delete from Config_data where var_nom= :var_nom");
            query.setString("var_nom", var_nom);
            query.executeUpdate();
        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            this.closeSession(session);
        }

    }

    /**
     * Type "L" is also used by the other on/off settings below, whose values are stored as "1" or
     * "0".
     */
    private Config_data getDxBaseSearchViewDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Recherche des diagnostics par fenêtre latérale");
        cd.setVar_len(1);
        cd.setVar_nom("dxbaessearchview");
        cd.setVar_type("L");

        return cd;
    }

    /**
     * Only a numeric String equal to 1 gives true. "0", non-numeric text or a result that is not a
     * String leave i at 0 and give false.
     */
    public final boolean getDxBaseSearchView()
    {
        Config_data cd = getDxBaseSearchViewDefault();
        cd.setVar_value("0");
        int i = 0;
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (MyNumberUtils.isNumber((String) o))
            {
                i = Integer.parseInt((String) o);
            }
        }
        return (i == 1);
    }

    /**
     * Writes "1" for true and "0" for false, using the same name, description, length and type
     * that the getter sends.
     */
    public final void setDxBaseSearchView(boolean b)
    {
        Config_data cd = getDxBaseSearchViewDefault();
        cd.setVar_value((b ? "1" : "0"));
        cd.save();
    }

    private Config_data getTipiidDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Identifiant TIP-I");
        cd.setVar_len(8);
        cd.setVar_nom("tipiid");
        cd.setVar_type("C");

        return cd;
    }

    /**
     * An empty result or one that is not a String gives an empty string, not the fallback value
     * placed on the record.
     */
    public final String getTipiid()
    {
        Config_data cd = getTipiidDefault();
        cd.setVar_value("AGP99999");
        String value = "";
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (StringUtils.isNotEmpty((String) o))
            {
                value = (String) o;
            }
        }
        return value;
    }

    public final void setTipiid(String s)
    {
        Config_data cd = getTipiidDefault();
        cd.setVar_value(s);
        cd.save();
    }



    private Config_data getTipimpDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Mot de passe TIP-I");
        cd.setVar_len(20);
        cd.setVar_nom("tipimp");
        cd.setVar_type("C");

        return cd;
    }

    /**
     * Converts the result the same way as getTipiid: an empty result or one that is not a String
     * gives "".
     */
    public final String getTipimp()
    {
        Config_data cd = getTipimpDefault();
        cd.setVar_value("motpassetipi");
        String value = "";
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (StringUtils.isNotEmpty((String) o))
            {
                value = (String) o;
            }
        }
        return value;
    }

    public final void setTipimp(String s)
    {
        Config_data cd = getTipimpDefault();
        cd.setVar_value(s);
        cd.save();
    }



    /**
     * The description allows only 2 or 3, but setDocfactacteNbCol stores whatever int it is given.
     */
    private Config_data getDocfactacteNbColDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Nombre de colonnes pour le document de facturation DP Acte (valeurs 2 ou 3 uniquement)");
        cd.setVar_len(1);
        cd.setVar_nom("docfactacte_nb_col");
        cd.setVar_type("I");

        return cd;
    }

    /**
     * A result that is not a String, or is empty, leaves value at "1", so the method returns 1; a
     * stored "2" returns 2.
     */
    public final int getDocfactacteNbCol()
    {
        Config_data cd = getDocfactacteNbColDefault();
        cd.setVar_value("3");
        String value = "1";
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (StringUtils.isNotEmpty((String) o))
            {
                value = (String) o;
            }
        }
        return Integer.parseInt(value);
    }

    public final void setDocfactacteNbCol(int i)
    {
        Config_data cd = getDocfactacteNbColDefault();
        cd.setVar_value(String.valueOf(i));
        cd.save();
    }

    private Config_data getAutoUpdateDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Mise à jour automatisé (1 pour Oui, 0 pour Non");
        cd.setVar_len(1);
        cd.setVar_nom("auto_update");
        cd.setVar_type("L");

        return cd;
    }

    /**
     * Sends "1" as the fallback, but a result that is not a String, or is empty, parses the local
     * "0" and gives false. A stored "1" gives true.
     */
    public final boolean getAutoUpdate()
    {
        Config_data cd = getAutoUpdateDefault();
        cd.setVar_value("1");
        String value = "0";
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (StringUtils.isNotEmpty((String) o))
            {
                value = (String) o;
            }
        }
        return Integer.parseInt(value) == 1;
    }

    /**
     * Stores the flag as the text "1" or "0", the form getAutoUpdate parses.
     */
    public final void setAutoUpdate(boolean bool)
    {
        Config_data cd = getAutoUpdateDefault();
        cd.setVar_value(String.valueOf(bool ? 1 : 0));
        cd.save();
    }


    private Config_data getAdvanceUserApptDefault()
    {
        Config_data cd = new Config_data();

        cd.setVar_desc("Utilisateur avancé");
        cd.setVar_len(1);
        cd.setVar_nom("AdvanceUserAppt");
        cd.setVar_type("L");

        return cd;
    }

    /**
     * The fallback and the local default are both "0", so only a stored "1" gives true.
     */
    public final boolean getAdvanceUserAppt()
    {
        Config_data cd = getAdvanceUserApptDefault();
        cd.setVar_value("0");
        String value = "0";
        Object o = FmedxBaseDAO.getInstance().getCreateConfigValue(cd);
        if (o instanceof String)
        {
            if (StringUtils.isNotEmpty((String) o))
            {
                value = (String) o;
            }
        }
        return Integer.parseInt(value) == 1;
    }

    public final void setAdvanceUserAppt(boolean bool)
    {
        Config_data cd = getAdvanceUserApptDefault();
        cd.setVar_value(String.valueOf(bool ? 1 : 0));
        cd.save();
    }
}
