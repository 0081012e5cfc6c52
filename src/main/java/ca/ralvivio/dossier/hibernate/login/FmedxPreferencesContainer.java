/*
 * Loads billing and display preferences from three configuration sources into one Hashtable,
 * exposes them through typed getters and setters, and writes them back in save. Most values are
 * held as text: numbers are parsed on read and formatted with String.valueOf on write, dates go
 * through DateUtil, and only the two flags are stored as Boolean. The constructor must fill the
 * table before any getter is used, because several getters fail on an absent key. save writes the
 * two flags every time and each other key only when it differs from its default; the two
 * validation dates read from ValidBaseDAO are never written back.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.valid.dao.ValidBaseDAO;

import java.util.Calendar;
import java.util.Hashtable;

import org.apache.commons.lang.math.NumberUtils;

public class FmedxPreferencesContainer
{

	/**
	 * Keyed by configuration variable name; a key stays absent if the constructor stopped before
	 * loading it.
	 */
	private Hashtable configData = new Hashtable();
	private String szErrors = "";
	/**
	 * Starts at 0 and is changed only through setModifiedStatus.
	 */
	private int modifiedStatus = 0;

	/**
	 * Constructor for FmedxPreferencesContainer.
	 */
	public FmedxPreferencesContainer()
	{
		super();

        // Values load in this order, and the first exception stops the rest, so every key after a
        // failing one stays absent; the constructor itself still returns normally.
        try
        {
            setDxBaseSearchView(BaseConfig_dataDAO.getInstance().getDxBaseSearchView());
            // Values are trimmed on load, so a stored " X " is held as "X".
            setTipiid(FmedxBaseDAO.getInstance().getConfigValue("tipiid").getVar_value().trim());
            setTipimp(FmedxBaseDAO.getInstance().getConfigValue("tipimp").getVar_value().trim());
            // createInteger gives an Integer that is unboxed into the int setter and stored back
            // as decimal text, so " 3 " is held as "3".
            setDocFactActeNbCol(NumberUtils.createInteger(FmedxBaseDAO.getInstance().getConfigValue("docfactacte_nb_col").getVar_value().trim()));
            setCODFORFSOIR(FmedxBaseDAO.getInstance().getConfigValue("CODFORFSOIR").getVar_value().trim());
            // The date text is parsed to a Calendar, and the setter formats it back with dtoc, so
            // the table holds DateUtil's own text form.
            setDATAVALIDLIDI(DateUtil.ctod(ValidBaseDAO.getInstance().getConfigValue("DATAVALIDDATELIDI").getVar_value().trim()));
            setDATAVALIDRAMQ(DateUtil.ctod(ValidBaseDAO.getInstance().getConfigValue("DATAVALIDDATE").getVar_value().trim()));
            setDEBUTFACTRMX(DateUtil.ctod(FmedxBaseDAO.getInstance().getConfigValue("DEBUTFACTRMX").getVar_value().trim()));
            setMOD062(FmedxBaseDAO.getInstance().getConfigValue("MOD062").getVar_value().trim());
            setMODFINS(FmedxBaseDAO.getInstance().getConfigValue("MODFINS").getVar_value().trim());
            setMODFORFSOIR(FmedxBaseDAO.getInstance().getConfigValue("MODFORFSOIR").getVar_value().trim());
            // The value is parsed, then stored through String.valueOf, so a stored "1" is held as
            // "1.0".
            setMULTFORFSOIR(Double.parseDouble(FmedxBaseDAO.getInstance().getConfigValue("MULTFORFSOIR").getVar_value().trim()));
            setROLE4OMNI(Double.parseDouble(FmedxBaseDAO.getInstance().getConfigValue("ROLE4OMNI").getVar_value().trim()));
            setROLE4SPEC(Double.parseDouble(FmedxBaseDAO.getInstance().getConfigValue("ROLE4SPEC").getVar_value().trim()));

            setAdvanceUserAppt(BaseConfig_dataDAO.getInstance().getAdvanceUserAppt());
        }
        catch (NumberFormatException e )
        {
            // NumberFormatException is a RuntimeException, so its handler has to come first; both
            // handlers only print the stack trace.
            e.printStackTrace();
        }
        catch( RuntimeException e1)
        {
            e1.printStackTrace();
        }
	}


	public void save()
	{
        // The two flags are written every time; a missing entry throws when it is unboxed.
        BaseConfig_dataDAO.getInstance().setDxBaseSearchView(((Boolean)configData.get("dxbasesearchview")).booleanValue());

        BaseConfig_dataDAO.getInstance().setAdvanceUserAppt(((Boolean) configData.get("AdvanceUserAppt")).booleanValue());

        // Each key is written only when present and when its text differs from the default value;
        // equals compares strings exactly, so "1.0" against a default of "1" counts as changed.
        if( configData.get("tipiid") != null && !configData.get("tipiid").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("tipiid").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("tipiid", configData.get("tipiid").toString());

        if( configData.get("tipimp") != null && !configData.get("tipimp").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("tipiid").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("tipimp", configData.get("tipimp").toString());

        // && binds tighter than ||, so the value is written whenever no default row exists, or
        // when it is present and differs from the default.
        if( FmedxBaseDAO.getInstance().getDefaultConfigValue("docfactacte_nb_col") == null || configData.get("docfactacte_nb_col") != null && !configData.get("docfactacte_nb_col").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("docfactacte_nb_col").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("docfactacte_nb_col", configData.get("docfactacte_nb_col").toString());

        if( configData.get("CODFORFSOIR") != null && !configData.get("CODFORFSOIR").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("CODFORFSOIR").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("CODFORFSOIR", configData.get("CODFORFSOIR").toString());

        if( configData.get("DEBUTFACTRMX") != null && !configData.get("DEBUTFACTRMX").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("DEBUTFACTRMX").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("DEBUTFACTRMX", configData.get("DEBUTFACTRMX").toString());

        if( configData.get("MOD062") != null && !configData.get("MOD062").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("MOD062").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("MOD062", configData.get("MOD062").toString());

        if( configData.get("MODFINS") != null && !configData.get("MODFINS").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("MODFINS").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("MODFINS", configData.get("MODFINS").toString());

        if( configData.get("MODFORFSOIR") != null && !configData.get("MODFORFSOIR").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("MODFORFSOIR").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("MODFORFSOIR", configData.get("MODFORFSOIR").toString());

        if( configData.get("MULTFORFSOIR") != null && !configData.get("MULTFORFSOIR").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("MULTFORFSOIR").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("MULTFORFSOIR", configData.get("MULTFORFSOIR").toString());

        if( configData.get("ROLE4OMNI") != null && !configData.get("ROLE4OMNI").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("ROLE4OMNI").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("ROLE4OMNI", configData.get("ROLE4OMNI").toString());

        if( configData.get("ROLE4SPEC") != null && !configData.get("ROLE4SPEC").equals(FmedxBaseDAO.getInstance().getDefaultConfigValue("ROLE4SPEC").getVar_value()) )
            FmedxBaseDAO.getInstance().setConfigValue("ROLE4SPEC", configData.get("ROLE4SPEC").toString());



	}

	/**
	 * update and updateOrder both end in save and do nothing else.
	 */
	public void update()
	{
		save();
	}


	public void updateOrder()
	{
		update();
	}

	public void delete()
	{
	}

	public boolean valid()
	{
		boolean valide = true;

		// szErrors is reset to empty on each call, and getErrors returns it.
		szErrors = new String();


		return valide;
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int status)
	{
		// The new value is computed by StatusList.modifyStatus from the current status and the
		// requested one, instead of replacing it outright.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}


	public boolean getDxBaseSearchView()
	{
		// Unboxes the stored Boolean; throws if the constructor never reached this key.
		return ( (Boolean) configData.get("dxbasesearchview") ).booleanValue();
	}

	public void setDxBaseSearchView(boolean dxBaseSearchView)
	{
		configData.put("dxbasesearchview", new Boolean(dxBaseSearchView));
	}


	public String getTipiid()
	{
		// Calling toString on an absent key throws a NullPointerException rather than returning
		// null.
		return configData.get("tipiid").toString();
	}

	public void setTipiid(String newTipiid)
	{
		configData.put("tipiid", newTipiid);
	}

	public String getTipimp()
	{
		return configData.get("tipimp").toString();
	}

	public void setTipimp(String newTipimp)
	{
		configData.put("tipimp", newTipimp);
	}


    public int getDocFactActeNbCol()
    {
        String s = (String) configData.get( "docfactacte_nb_col" );
        // Falls back to 2 when the key is absent; otherwise the text written by the setter is
        // parsed, so "3" gives 3.
        return s == null ? 2 : Integer.parseInt(s.toString());
    }

    public void setDocFactActeNbCol(int docFactActeNbCol)
    {
        configData.put( "docfactacte_nb_col", String.valueOf( docFactActeNbCol ));
    }

    public String getCODFORFSOIR()
    {
        String s = (String) configData.get( "CODFORFSOIR" );
        // An absent key gives an empty string instead of null.
        return s == null ? "" : s;
    }

    public void setCODFORFSOIR(String CODFORFSOIR)
    {
        configData.put( "CODFORFSOIR", CODFORFSOIR );
    }

    public Calendar getDATAVALIDLIDI()
    {
        // An absent date falls back to getGoodDate's fixed text before parsing, so ctod is never
        // given null here.
        String date = getGoodDate( configData.get( "DATAVALIDDATELIDI" ) );
        return DateUtil.ctod( date );
    }

    public Calendar getDATAVALIDRAMQ()
    {
        String date = getGoodDate( configData.get( "DATAVALIDDATE" ) );
        return DateUtil.ctod( date );
    }

    public void setDATAVALIDLIDI(Calendar DATAVALIDDATE)
    {
        // Stored as text produced by dtoc, which the getters parse back with ctod.
        configData.put( "DATAVALIDDATELIDI", DateUtil.dtoc( DATAVALIDDATE ) );
    }

    public void setDATAVALIDRAMQ(Calendar DATAVALIDDATE)
    {
        configData.put( "DATAVALIDDATE", DateUtil.dtoc( DATAVALIDDATE ) );
    }

    /**
     * Retourne la date en texte, ou 2000/01/01 si elle est absente.
     */
    private String getGoodDate(Object o)
    {
        String date = "";
        if( o == null )
            date = "2000/01/01";
        else
            date = o.toString();
        return date;
    }

    public Calendar getDEBUTFACTRMX()
    {
        String date = getGoodDate( configData.get( "DEBUTFACTRMX" ) );
        return DateUtil.ctod( date );
    }

    public void setDEBUTFACTRMX(Calendar DEBUTFACTRMX)
    {
        configData.put( "DEBUTFACTRMX", DateUtil.dtoc( DEBUTFACTRMX ) );
    }

    public String getMOD062()
    {
        return configData.get( "MOD062" ).toString();
    }

    public void setMOD062(String MOD062)
    {
        configData.put( "MOD062", MOD062 );
    }

    public String getMODFINS()
    {
        return configData.get( "MODFINS" ).toString();
    }

    public void setMODFINS(String MODFINS)
    {
        configData.put( "MODFINS", MODFINS );
    }

    public String getMODFORFSOIR()
    {
        return configData.get( "MODFORFSOIR" ).toString();
    }

    public void setMODFORFSOIR(String MODFORFSOIR)
    {
        configData.put( "MODFORFSOIR", MODFORFSOIR );
    }

    public double getMULTFORFSOIR()
    {
        // Parses the text written by the setter, so 1.5 stored as "1.5" reads back as 1.5; throws
        // if the key is absent or the text is not numeric.
        return Double.parseDouble( configData.get( "MULTFORFSOIR" ).toString() );
    }

    public void setMULTFORFSOIR(double MULTFORFSOIR)
    {
        configData.put( "MULTFORFSOIR", String.valueOf(MULTFORFSOIR) );
    }

    public double getROLE4OMNI()
    {
        return Double.parseDouble(configData.get( "ROLE4OMNI" ).toString());
    }

    public void setROLE4OMNI(double ROLE4OMNI)
    {
        configData.put( "ROLE4OMNI", String.valueOf(ROLE4OMNI) );
    }

    public double getROLE4SPEC()
    {
        return Double.parseDouble(configData.get( "ROLE4SPEC" ).toString());
    }

    public void setROLE4SPEC(double ROLE4SPEC)
    {
        configData.put( "ROLE4SPEC", String.valueOf(ROLE4SPEC) );
    }

	public String getErrors()
	{
		return szErrors;
	}

    public boolean getAdvanceUserAppt()
    {
        return ( (Boolean) configData.get("AdvanceUserAppt") ).booleanValue();
    }

    public void setAdvanceUserAppt( boolean b )
    {
        // Stored as a Boolean so that save and getAdvanceUserAppt can unbox it.
        configData.put("AdvanceUserAppt", new Boolean(b));
    }

}
