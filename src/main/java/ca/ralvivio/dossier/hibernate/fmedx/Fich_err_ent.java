package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_entDAO;

import java.util.Hashtable;
import java.util.List;

/**
 * Error-file header entity. It lazily loads its three child lists and maps record type codes to
 * descriptions.
 */
public class Fich_err_ent
	extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_ent
{
	private static final String ENTETE_DE_LOTS_DERREURS__PREVALIDATION = Messages.getString("Fich_err_ent.ENTETE_DE_LOTS_DERREURS__PREVALIDATION"); //$NON-NLS-1$
	private static final String ENTETE_DE_LOTS_DERREURS__REGLEMENT_SERVICES_MEDICAUX_A_LACTE_SEULEMENT = Messages.getString("Fich_err_ent.ENTETE_DE_LOTS_DERREURS__REGLEMENT_SERVICES_MEDICAUX_A_LACTE_SEULEMENT"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_DERREUR__PREVALIDATION = Messages.getString("Fich_err_ent.ENREGISTREMENT_DERREUR__PREVALIDATION"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_DERREUR_SERVICES_MEDICAUX_LACTE_SEULEMENT = Messages.getString("Fich_err_ent.ENREGISTREMENT_DERREUR_SERVICES_MEDICAUX_LACTE_SEULEMENT"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_SOMMAIRE = Messages.getString("Fich_err_ent.ENREGISTREMENT_SOMMAIRE"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_DERREURS_DE_LOT = Messages.getString("Fich_err_ent.ENREGISTREMENT_DERREURS_DE_LOT"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_DE_FIN_DE_LOT_DERREURS__PREVALIDATION = Messages.getString("Fich_err_ent.ENREGISTREMENT_DE_FIN_DE_LOT_DERREURS__PREVALIDATION"); //$NON-NLS-1$
	private static final String ENREGISTREMENT_DE_FIN_DE_LOT_MEDICAUX_A_LACTE_SEULEMENT = Messages.getString("Fich_err_ent.ENREGISTREMENT_DE_FIN_DE_LOT_MEDICAUX_A_LACTE_SEULEMENT"); //$NON-NLS-1$
	private static final String ACTE = Messages.getString("Fich_err_ent.ACTE"); //$NON-NLS-1$
	private static final String HON_FORF_TARIF_HORAIRE = Messages.getString("Fich_err_ent.HON_FORF_TARIF_HORAIRE"); //$NON-NLS-1$
	private static final String HON_FIXES_SALARIAT = Messages.getString("Fich_err_ent.HON_FIXES_SALARIAT"); //$NON-NLS-1$
	private static final String FEUILLE_DACTIVITE = Messages.getString("Fich_err_ent.FEUILLE_DACTIVITE"); //$NON-NLS-1$
	private static final String REMUNERATION_MIXTE = Messages.getString("Fich_err_ent.REMUNERATION_MIXTE"); //$NON-NLS-1$
	private static final String AUCUNE_DESCRIPTION = Messages.getString("Fich_err_ent.AUCUNE_DESCRIPTION"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private List fich_err_valregs;
	private List fich_err_somm_fin;
	private List fich_err_lots;
	/**
	 * Filled once by the static block below and only read afterwards, by getTypeDescr. It is
	 * shared by every instance.
	 */
	private static Hashtable ht;
/** on instancie les descriptions possibles par code de type
 */
	static
	{
		ht= new Hashtable();
		String TYPE21= ENTETE_DE_LOTS_DERREURS__PREVALIDATION;// 21 ENTETE DE LOTS D'ERREURS - PRE'VALIDATION
		String TYPE31= ENTETE_DE_LOTS_DERREURS__REGLEMENT_SERVICES_MEDICAUX_A_LACTE_SEULEMENT;// 31 ENTETE DE LOTS D'ERREURS - RÉGLEMENT SERVICES MÉDICAUX À L'ACTE SEULEMENT
		String TYPE25= ENREGISTREMENT_DERREUR__PREVALIDATION;// 25 ENREGISTREMENT DÉRREUR - PRÉ-VALIDATION
		String TYPE35= ENREGISTREMENT_DERREUR_SERVICES_MEDICAUX_LACTE_SEULEMENT;// 35 ENREGISTREMENT DÉRREUR - RÉGLEMENT SERVICE MÉDICAUX À L'ACTE SEULEMENT
		String TYPE26= ENREGISTREMENT_SOMMAIRE;// 26 ENREGISTREMENT SOMMAIRE
		String TYPE27= ENREGISTREMENT_DERREURS_DE_LOT;// 27 ENREGISTREMENT D'ERREURS DE LOT - PR PRÉ-VALIDATION 
		String TYPE28= ENREGISTREMENT_DE_FIN_DE_LOT_DERREURS__PREVALIDATION;// 28 ENREGISTREMENT DE FIN DE LOT D'ERREURS - PR PRÉ-VALIDATION
		String TYPE38= ENREGISTREMENT_DE_FIN_DE_LOT_MEDICAUX_A_LACTE_SEULEMENT;// 38 ENREGISTREMENT DE FIN DE LOT - RÉGLEMENT SERVICES MÉDICAUX À L'ACTE SEULEMENT
		String SOUSTYPE2= ACTE;// 2 - ACTE
		String SOUSTYPE4= HON_FORF_TARIF_HORAIRE;// 4 - HON FORF/ TARIF HORAIRE
		String SOUSTYPE5= HON_FIXES_SALARIAT;// 5 - HON FIXES/SALARIAT
		String SOUSTYPE6= FEUILLE_DACTIVITE;// 6 - FEUILLE D'ACTIVITE
		String SOUSTYPE8= REMUNERATION_MIXTE;// 8 - REMUNERATION MIXTE
		// For most keys the first digit is the sub-type and the second is the last digit of the
		// type, e.g. "45" is type 25 with sub-type 4. Keys "31", "35", "26" and "38" do not follow
		// this. Descriptions are joined with no separator.
		ht.put("21",TYPE21+SOUSTYPE2);		 //$NON-NLS-1$
		ht.put("41",TYPE21+SOUSTYPE4);		 //$NON-NLS-1$
		ht.put("51",TYPE21+SOUSTYPE5);		 //$NON-NLS-1$
		ht.put("61",TYPE21+SOUSTYPE6);		 //$NON-NLS-1$
		ht.put("81",TYPE21+SOUSTYPE8);		 //$NON-NLS-1$
		ht.put("31",TYPE31+SOUSTYPE2);		 //$NON-NLS-1$
		ht.put("25",TYPE25+SOUSTYPE2);		 //$NON-NLS-1$
		ht.put("45",TYPE25+SOUSTYPE4);		 //$NON-NLS-1$
		ht.put("55",TYPE25+SOUSTYPE5);		 //$NON-NLS-1$
		ht.put("65",TYPE25+SOUSTYPE6);		 //$NON-NLS-1$
		ht.put("85",TYPE25+SOUSTYPE8);		 //$NON-NLS-1$
		ht.put("35",TYPE35);				 //$NON-NLS-1$
		ht.put("26",TYPE26);				 //$NON-NLS-1$
		ht.put("27",TYPE27+SOUSTYPE2);		 //$NON-NLS-1$
		ht.put("47",TYPE27+SOUSTYPE4);		 //$NON-NLS-1$
		ht.put("57",TYPE27+SOUSTYPE5);		 //$NON-NLS-1$
		ht.put("67",TYPE27+SOUSTYPE6);		 //$NON-NLS-1$
		ht.put("87",TYPE27+SOUSTYPE8);		 //$NON-NLS-1$
		ht.put("28",TYPE28+SOUSTYPE2);		 //$NON-NLS-1$
		ht.put("48",TYPE28+SOUSTYPE4);		 //$NON-NLS-1$
		ht.put("58",TYPE28+SOUSTYPE5);		 //$NON-NLS-1$
		ht.put("68",TYPE28+SOUSTYPE6);		 //$NON-NLS-1$
		ht.put("88",TYPE28+SOUSTYPE8);		 //$NON-NLS-1$
		ht.put("38",TYPE38);	   	 //$NON-NLS-1$
	}
	public Fich_err_ent() 
	{
		super();
	}
	public Fich_err_ent(String pkidc)
	{
		super(pkidc);
	}
	/**
	 * @return Returns the fich_err_valregs.
	 */
	public List getFich_err_valregs()
	{
		// Null means not loaded yet, so the first call queries the DAO. An empty list is cached
		// and is not queried again.
		if (fich_err_valregs == null)
			fich_err_valregs= ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_valregDAO.getInstance().findByFichErrEnt(this);
		return fich_err_valregs;
	}
	/**
	 * @return Returns the fich_err_somm_fin.
	 */
	public List getFich_err_somm_fins()
	{
		if (fich_err_somm_fin == null)
			fich_err_somm_fin= ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_somm_finDAO.getInstance().findByFichErrEnt(this);
		return fich_err_somm_fin;
	}
	/**
	 * @return Returns the fich_err_lots.
	 */
	public List getFich_err_lots()
	{
		if (fich_err_lots == null)
			fich_err_lots= ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_lotDAO.getInstance().findByFichErrEnt(this);
		return fich_err_lots;
	}
	/**
	 * @param fich The fich_err_valregs to set.
	 */
	public void setFich_err_valregs(List fich)
	{
		fich_err_valregs= fich;
	}
	/**
	 * @param fich The fich_err_somm_fins to set.
	 */
	public void setFich_err_somm_fins(List fich)
	{
		fich_err_somm_fin= fich;
	}
	/**
	 * @param fich The fich_err_lots to set.
	 */
	public void setFich_err_lots(List fich)
	{
		fich_err_lots= fich;
	}

	/**
	 * Unlike removeFich_err_valreg, this leaves fkidc set on the removed children.
	 */
	public void removeFich_err_valregs(java.util.Set s)
	{
		getFich_err_valregs().removeAll(s);
	}

	public void removeFich_err_valreg(Fich_err_valreg o)
	{
		// The link is cleared before removal, so the child is detached even if remove() finds no
		// match.
		o.setFkidc(null);
		getFich_err_valregs().remove(o);
	}

	/**
	 * Copies this entry's current pkidc into the child. A later change to pkidc is not passed on,
	 * so add children only after the key is set.
	 */
	public final void addFich_err_valreg(Fich_err_valreg o)
	{
		o.setFkidc(getPkidc());
		getFich_err_valregs().add(o);
	}

	public void removeFich_err_somm_fins(java.util.Set s)
	{
		getFich_err_somm_fins().removeAll(s);
	}

	public void removeFich_err_somm_fin(Fich_err_somm_fin o)
	{
		o.setFkidc(null);
		getFich_err_somm_fins().remove(o);
	}

	public final void addFich_err_somm_fin(Fich_err_somm_fin o)
	{
		o.setFkidc(getPkidc());
		getFich_err_somm_fins().add(o);
	}

	public void removeFich_err_lots(java.util.Set s)
	{
		getFich_err_lots().removeAll(s);
	}

	public void removeFich_err_lot(Fich_err_lot o)
	{
		o.setFkidc(null);
		getFich_err_lots().remove(o);
	}

	public final void addFich_err_lot(Fich_err_lot o)
	{
		o.setFkidc(getPkidc());
		getFich_err_lots().add(o);
	}
	/** descriptif a une analyse de cType
	 * 
	 * @param cType
	 * @return AUCUNE_DESCRIPTION si on ne l'a pas defini
	 */
	public static String getTypeDescr(String cType) 
	{
		// Hashtable rejects null keys, so a null cType throws NullPointerException rather than
		// returning AUCUNE_DESCRIPTION.
		Object  cDescr= ht.get(cType);
		return cDescr==null ?  AUCUNE_DESCRIPTION : (String) cDescr;
	}
	public void save()
	{
		// Saves this entity only. The child lists are not passed to the DAO here.
		BaseFich_err_entDAO ddd= BaseFich_err_entDAO.getInstance();
		ddd.saveOrUpdate(this);
	}
}
