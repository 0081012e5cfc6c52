/*
 * Holds a professional record, adding display, billing, validation and persistence logic to the
 * generated base. Display methods read the linked Person, and billing getters delegate to the
 * ProfessionnalFacturation record. Two builders turn the billing record's automatic code and
 * modifier into sorted text, and cache child rows that getLstCodeAutoChild and getLstModAutoChild
 * read back. valid() checks the professional code by its length and the type value, using the
 * static validNoProf helpers, and collects messages in szErrors for getErrors(). save() stores a
 * new person and billing record before the professional, and delete() renames the code and then
 * saves.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.commonsLang.MyIntRange;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonReplacementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObjectList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Also serves as an Eclipse editor input, so an editor can be opened directly on a professional.
 */
public class Professionnal extends BaseProfessionnal implements IEditorInput, IPersonEditor, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal, ca.ralvivio.dossier.lib.dsq.IAuthorDsq, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject {

	private static final String LE_PROFESSIONNEL_TRAITANT_POUR_GERER_RENDEZVOUS = Messages
			.getString("Professionnal.LE_PROFESSIONNEL_TRAITANT_POUR_GERER_RENDEZVOUS"); //$NON-NLS-1$
	private static final String NONDEFINI = Messages.getString("Professionnal.NONDEFINI"); //$NON-NLS-1$
	private static final String MD_OMNIPRATICIEN = Messages.getString("Professionnal.MD_OMNIPRATICIEN"); //$NON-NLS-1$
	private static final String MD_SPECIALISTE = Messages.getString("Professionnal.MD_SPECIALISTE"); //$NON-NLS-1$
	private static final String DENTISTE = Messages.getString("Professionnal.DENTISTE"); //$NON-NLS-1$
	private static final String OPTOMETRISTE = Messages.getString("Professionnal.OPTOMETRISTE"); //$NON-NLS-1$
	private static final String INFIRMIERE = Messages.getString("Professionnal.INFIRMIERE"); //$NON-NLS-1$
	private static final String TRAVAILLEUR_SOCIAL = Messages.getString("Professionnal.TRAVAILLEUR_SOCIAL"); //$NON-NLS-1$
	private static final String PSYCHOLOGUE = Messages.getString("Professionnal.PSYCHOLOGUE"); //$NON-NLS-1$
	private static final String PHYSIOTHERAPEUTE = Messages.getString("Professionnal.PHYSIOTHERAPEUTE"); //$NON-NLS-1$
	private static final String ERGOTHERAPEUTE = Messages.getString("Professionnal.ERGOTHERAPEUTE"); //$NON-NLS-1$
	private static final String AUTRES = Messages.getString("Professionnal.AUTRES"); //$NON-NLS-1$
	private static final String SRDVS = Messages.getString("Professionnal.SRDVS"); //$NON-NLS-1$
	private static final String RESIDENT = Messages.getString("Professionnal.RESIDENT"); //$NON-NLS-1$
	private static final String SUR_APPEL__ENDROIT_1 = Messages.getString("Professionnal.SUR_APPEL__ENDROIT_1"); //$NON-NLS-1$
	private static final String SUR_APPEL__ENDROIT_2 = Messages.getString("Professionnal.SUR_APPEL__ENDROIT_2"); //$NON-NLS-1$
	private static final String SUR_APPEL__ENDROIT_3 = Messages.getString("Professionnal.SUR_APPEL__ENDROIT_3"); //$NON-NLS-1$
	private static final String CODE_DUN_OPTOMETRISTE_DEBUTE_PAR_UN_3 = Messages
			.getString("Professionnal.CODE_DUN_OPTOMETRISTE_DEBUTE_PAR_UN_3"); //$NON-NLS-1$
	private static final String CODE_DUN_DENTISTE_DEBUTE_PAR_UN_2 = Messages
			.getString("Professionnal.CODE_DUN_DENTISTE_DEBUTE_PAR_UN_2"); //$NON-NLS-1$
	private static final String ENTREZ_CODE_PROFESSIONNEL_VALIDE = Messages
			.getString("Professionnal.ENTREZ_CODE_PROFESSIONNEL_VALIDE"); //$NON-NLS-1$
	private static final String ENTREZ_CODE_PROFESSIONNEL_COMMENCANT_PAR_1 = Messages
			.getString("Professionnal.ENTREZ_CODE_PROFESSIONNEL_COMMENCANT_PAR_1"); //$NON-NLS-1$
	private static final String CODE_PROFESSIONNEL_DEJA_ASSIGNE = Messages
			.getString("Professionnal.CODE_PROFESSIONNEL_DEJA_ASSIGNE"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Labels indexed by the type value: 0 undefined, 1 and 2 the MD types that valid() checks, 3
	 * dentist, 4 optometrist, and 11 the label matching SANS_RDVS.
	 */
	public final static String[] PROFESSIONNAL_TYPE_TEXT = new String[] { NONDEFINI, MD_OMNIPRATICIEN, MD_SPECIALISTE,
			DENTISTE, OPTOMETRISTE, INFIRMIERE, TRAVAILLEUR_SOCIAL, PSYCHOLOGUE, PHYSIOTHERAPEUTE, ERGOTHERAPEUTE,
			AUTRES, SRDVS, RESIDENT };
	/**
	 * Labels for on-call locations; index 0 is the first location.
	 */
	public final static String[] PROFESSIONNAL_ON_CALL_TEXT = new String[] { SUR_APPEL__ENDROIT_1, SUR_APPEL__ENDROIT_2,
			SUR_APPEL__ENDROIT_3 };
	private static final String SITUATION_EXCEPTIONNELLE = Messages
			.getString("Professionnal.SITUATION_EXCEPTIONNELLE"); //$NON-NLS-1$
	private static final String VEUILLEZ_CONFIRMER_QUE_VOUS_VOULEZ_VRAIMENT_UTILISER_CE_CODE = Messages
			.getString("Professionnal.VEUILLEZ_CONFIRMER_QUE_VOUS_VOULEZ_VRAIMENT_UTILISER_CE_CODE"); //$NON-NLS-1$
	/**
	 * Type value whose label in PROFESSIONNAL_TYPE_TEXT is SRDVS.
	 */
	public final static int SANS_RDVS = 11;
	/**
	 * Shared by every instance and thread: validNoProfQuebec overwrites it with the completed
	 * number it computed each time a code passes its first checks, whether the check digit matches
	 * or not.
	 */
	public static String noprofComplet = "";

	@Override
	public void initialize() {
		this.setType(new Integer(0));
		this.setOnCallLocation(new Integer(0));
		this.setIsTreatingProfessionnal(new Integer(0));
		this.setEncounterHeader(""); //$NON-NLS-1$
		this.setCode(""); //$NON-NLS-1$
		this.setType(new Integer(0));
		this.setSpeciality(ProfessionnalDAO.DEFAULT_SPECIALITY);
		this.setGestionAppointment(new Integer(0));
	}

	public Professionnal() {
		super();
	}

	public Professionnal(Integer id) {
		super(id);
	}

	public Professionnal(Integer id, Person person, String code, Integer type, Integer onCallLocation,
			Integer isTreatingProfessionnal, Integer gestionAppointment, String encounterHeader) {
		super(id, person, code, type, onCallLocation, isTreatingProfessionnal, gestionAppointment, encounterHeader);
	}

	/**
	 * Messages from the last valid() call, each ended by a carriage return.
	 */
	private String szErrors = ""; //$NON-NLS-1$

	/**
	 * Eclipse editor-input contract: false keeps this input out of the recently-used list, and the
	 * null persistable below means an editor on it is not restored on restart.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return getPerson().getPersonLastName() + ", " + getPerson().getPersonFirstName();
	}

	/**
	 * The text shown for this professional: its name.
	 */
	public String getText() {
		return getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		// An empty code is returned as is; only a null code falls back to the name.
		return this.getCode() == null ? this.getName() : this.getCode();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public List<SpecialFacility> getSpecialFacility() {
		return BaseSpecialFacilityDAO.getInstance().findByProfessionnal(this);
	}

	public String getAutomaticCode() {
		// The billing getters delegate to the ProfessionnalFacturation record and need it to be
		// set; getSpecialTreatment alone returns "" when it is missing.
		return this.getProfessionnalFacturation().getAutomaticCode();
	}

	public String getAutomaticModifier() {
		return this.getProfessionnalFacturation().getAutomaticModifier();
	}

	public Integer getAutomaticInputWeekendModifier() {
		return this.getProfessionnalFacturation().getAutomaticInputWeekendModifier();
	}

	public Integer getType_remun() {
		return this.getProfessionnalFacturation().getRemunerationType();
	}

	public Double getMultiplication() {
		return this.getProfessionnalFacturation().getMultiplicationFactor();
	}

	public String getSpecialTreatment() {
		return this.getProfessionnalFacturation() == null ? "" : this.getProfessionnalFacturation().getSpecialTreatment();
	}

	public String getParticularSituation() {
		return this.getProfessionnalFacturation().getParticularSituation();
	}

	/**
	 * Returns the first type-1 contact of the person, or "" when the person has none.
	 */
	public String getCourrielmd() {
		ContactInformation contact;
		String courriel = "";
		// contact type 1: e-mail address
		contact = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(this.getPerson(), 1);
		if (contact != null) {
			courriel = contact.getContact();
		}
		return courriel;
	}

	public Double getProfessionnalCharge() {
		return this.getProfessionnalFacturation().getProfessionnalCharge();
	}

	public Double getAdditionnalCharge() {
		return this.getProfessionnalFacturation().getAdditionnalCharge();
	}

	public Integer getDxobl() {
		return this.getProfessionnalFacturation().getMandatoryDiagnostic();
	}

	/**
	 * Rows {key, menu label, child} for the automatic-code children. getStringCodeAuto rebuilds
	 * them; they stay null until then and are left unchanged when the code is not found.
	 */
	private List<Object[]> lstCodeAutoChild = null;

	public String getStringCodeAuto() {
		StringBuffer sb;
		Cod_oto_p oAuto;
		Cod_oto_c oAct;
		Iterator<Cod_oto_c> iter;
		sb = new StringBuffer(100);

		// Looks up the parent by the billing record's automatic code; when none is found the
		// result is an empty string.
		oAuto = BaseCod_oto_pDAO.getInstance().get(this.getProfessionnalFacturation().getAutomaticCode());
		if (oAuto != null) {
			// Sorts the parent's own child list in place by key, so both the rows and the text
			// come out in key order.
			Collections.sort(oAuto.getCod_oto_cs(), new Comparator<Cod_oto_c>() {

				public int compare(Cod_oto_c o1, Cod_oto_c o2) {
					return o1.getCle().compareTo(o2.getCle());
				}

			});
			lstCodeAutoChild = new ArrayList<Object[]>();
			iter = oAuto.getCod_oto_cs().iterator();
			while (iter.hasNext()) {
				oAct = iter.next();
				StringBuffer sbc = new StringBuffer(30);
				// Joins the non-blank codes with dashes and closes with ')': codedef A and codehos
				// H with the rest blank give "A-H)". Codedef A alone gives "A-)", which the
				// replace below turns into "A)".
				String sbcs = sbc.append(oAct.getCodedef().trim().length() == 0 ? "" : oAct.getCodedef() + "-")
						.append(oAct.getCodecab().trim().length() == 0 ? "" : oAct.getCodecab() + "-")
						.append(oAct.getCodeext().trim().length() == 0 ? "" : oAct.getCodeext() + "-")
						.append(oAct.getCodehos().trim().length() == 0 ? "" : oAct.getCodehos()
								+ (oAct.getCodeurg().trim().length() == 0 ? "" : "-")).append(oAct.getCodeurg().trim())
						.append(")").toString();
				sbcs = StringUtils.replace(sbcs, "-)", ")");
				// The menu label puts & before the key, as in "[&5] Visit (A-H)", while the
				// returned text lists "[5] Visit" one per line.
				String texteCodec = new StringBuffer().append(
						"[" + "&" + oAct.getCle() + "] " + oAct.getDescr().trim()).append(" (").append(sbcs)
						.toString();
				lstCodeAutoChild.add(new Object[] { oAct.getCle(), texteCodec, oAct });
				sb.append("[").append(oAct.getCle()).append("] ").append(oAct.getDescr().trim()).append("\n");
			}
		}
		// trim drops the final newline.
		return sb.toString().trim();
	}

	/**
	 * The same kind of rows for the automatic-modifier children, built by getStringModAuto.
	 */
	private List<Object[]> lstModAutoChild = null;

	public String getStringModAuto() {
		StringBuffer sb;
		Modif_oto_p oAuto;
		Modif_oto_c oAct;
		Iterator<Modif_oto_c> iter;
		sb = new StringBuffer(100);

		oAuto = BaseModif_oto_pDAO.getInstance().get(this.getProfessionnalFacturation().getAutomaticModifier());
		if (oAuto != null) {
			Collections.sort(oAuto.getModif_oto_cs(), new Comparator<Modif_oto_c>() {

				public int compare(Modif_oto_c o1, Modif_oto_c o2) {
					return o1.getCle().compareTo(o2.getCle());
				}

			});
			lstModAutoChild = new ArrayList<Object[]>();
			iter = oAuto.getModif_oto_cs().iterator();
			while (iter.hasNext()) {
				oAct = iter.next();
				// The label ends with the child's moddef in parentheses; the returned text below
				// uses the description untrimmed.
				lstModAutoChild.add(new Object[] {
						oAct.getCle(),
						"[" + "&" + oAct.getCle() + "] " + oAct.getDescr().trim() + " (" + oAct.getModdef() + ")",
						oAct });
				sb.append("[").append(oAct.getCle()).append("] ").append(oAct.getDescr()).append("\n");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Chooses the check by raw length: 5 characters for validNoProfNewBrunswick, 7 for
	 * validNoProfQuebec. Any other length, including input padded with spaces, is invalid, and a
	 * null argument throws.
	 */
	public static boolean validNoProf(String psNoProf) {
		boolean valid = false;

		if (psNoProf.length() == 5) {
			valid = validNoProfNewBrunswick(psNoProf);
		} else if (psNoProf.length() == 7) {
			valid = validNoProfQuebec(psNoProf);
		}
		return valid;
	}

	/**
	 * Only called with 5 characters, so the result comes from LibPlugin.validateModulus10.
	 */
	private static boolean validNoProfNewBrunswick(String no) {
		boolean valid = true;

		if (no.length() < 5 && GenericValidator.isLong(no)) {
			valid = false;
		} else if (!LibPlugin.validateModulus10(no)) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Computes a check digit from characters 1 to 5 and compares it with character 7; the first
	 * character does not enter the sum. Example 1234567: digits 6,5,4,3,2 are read right to left,
	 * and the 1st, 3rd and 5th are doubled with their digits summed (6→3, 4→8, 2→4). Adding 1
	 * gives 3+5+8+3+4+1 = 24, and 10-4 = 6 does not match 7, so the result is false and
	 * noprofComplet becomes 1234566.
	 */
	private static boolean validNoProfQuebec(String psNoProf) {
		String sNoProf = psNoProf.trim(); // Enlève les espaces du # entré
		// au besoin
		try {
			// Non-digit input fails here through NumberFormatException, and so does an all-zero
			// code.
			if (sNoProf.length() < 7 || Integer.valueOf(sNoProf).intValue() == 0)
				return false;
		} catch (NumberFormatException e) {
			return false;
		}

		sNoProf = sNoProf.length() == 5 ? "1".concat(sNoProf) : sNoProf;
		// Chiffres utilisés pour le calcul du chiffre de contrôle
		String pNo[] = new String[7];
		// On prends juste le no du prof comme tel - position 1 à 5
		int x = 0;
		// Fills pNo[1..5] from characters 5 down to 1; pNo[0] stays unused.
		for (int i = 5; i > 0; i--) {
			x++;
			pNo[x] = sNoProf.substring(i, i + 1);
		}
		pNo[1] = noMdadd(Integer.valueOf(pNo[1])); // On dédouble les # aux
		// positions 2,4 et 6
		pNo[3] = noMdadd(Integer.valueOf(pNo[3]));
		pNo[5] = noMdadd(Integer.valueOf(pNo[5]));
		// The constant 1 added to the sum.
		pNo[6] = "1"; // On ajoute 1 à la position 7 comme nécessaire

		// On en fait le total
		int iTotal = Integer.valueOf(pNo[1]).intValue() + Integer.valueOf(pNo[2]).intValue()
				+ Integer.valueOf(pNo[3]).intValue() + Integer.valueOf(pNo[4]).intValue()
				+ Integer.valueOf(pNo[5]).intValue() + Integer.valueOf(pNo[6]).intValue();
		// Keeps the total as two digits of text, so "07" stays and "024" becomes "24". The total
		// is at most 46 (three doubled digits up to 9, two plain digits up to 9, plus 1), so
		// substring(1,2) below is its units digit.
		String sPt = new StringBuffer(3).append("0").append(new Integer(iTotal).toString()).toString();
		sPt = sPt.length() == 2 ? sPt : sPt.substring(1); // on ne conserve
		// que les deux derniers #

		int pValver = 10 - Integer.valueOf(sPt.substring(1, 2)).intValue();
		pValver = pValver == 10 ? 0 : pValver; // Si le dernier # est un 10,
		// on le remplace par 0
		Integer pValr = new Integer(pValver);
		Integer pValf;

		// Builds the completed number with the computed digit as character 7, while the comparison
		// uses the digit that was entered.
		if (sNoProf.length() == 6) {
			pValf = pValr;
			sNoProf = sNoProf.concat(pValr.toString());
		} else {
			pValf = Integer.valueOf(sNoProf.substring(6, 7));
			sNoProf = sNoProf.substring(0, 6) + pValr.toString();
		}

		boolean lRet = pValf.equals(pValr);
		if (!lRet) {
			System.out.println("Numero non valide");
		}
		noprofComplet = sNoProf;
		return lRet;
	}

	/**
	 * Doubles a digit and, for a two-digit result, sums its digits: 7 gives 14, then 1+4 = 5, and
	 * 3 gives 6.
	 */
	private static String noMdadd(Integer pNombre) {
		int doubled = pNombre.intValue() * 2;
		if (doubled > 9) {
			String digits = new Integer(doubled).toString();
			Integer tens = Integer.valueOf(digits.substring(0, 1));
			Integer units = Integer.valueOf(digits.substring(1, 2));
			return Integer.toString(tens.intValue() + units.intValue());
		} else {
			return Integer.toString(doubled);
		}
	}

	/**
	 * The code and appointment checks run only for a person not marked deleted. The duplicate-code
	 * check runs for any record, but only when nothing failed before. Returns an empty MultiStatus
	 * when valid, otherwise one ERROR status holding getErrors().
	 */
	public MultiStatus valid() {
		boolean valid = true;
		String codeProf;
		szErrors = new String();
		// valide le code professionnel
		codeProf = this.getCode().trim();
		// les contrôles suivants ne se font pas lorsque le professionnel
		// est considéré comme étant effacé
		if (this.getPerson().getIsDeleted().intValue() == 0) {
			Integer typeProf = new Integer(this.getType().intValue());
			boolean isMD = MyIntRange.getInstance(new Integer(1), new Integer(2)).containsNumber(typeProf); // 1-MD
			// omni
			// 2-MD
			// specialiste
			if (codeProf.length() != 0 && (codeProf.length() == 5 || codeProf.length() == 7)) {
				if (codeProf.length() == 7) { // code québécois
					// Seven-character codes must start with 1 for types 1 and 2, with 3 for type 4
					// and with 2 for type 3. Only MD codes then get the check-digit test, and only
					// the first failing rule is reported.
					if (codeProf.charAt(0) != '1' && isMD) {
						szErrors = szErrors.concat(ENTREZ_CODE_PROFESSIONNEL_COMMENCANT_PAR_1 + '\r');
						valid = false;
					} else if (codeProf.charAt(0) != '3' && typeProf.intValue() == 4) {
						szErrors = szErrors.concat(CODE_DUN_OPTOMETRISTE_DEBUTE_PAR_UN_3 + '\r');
						valid = false;
					} else if (codeProf.charAt(0) != '2' && typeProf.intValue() == 3) {
						szErrors = szErrors.concat(CODE_DUN_DENTISTE_DEBUTE_PAR_UN_2 + '\r');
						valid = false;
					} else if (isMD && !validNoProf(codeProf)) {
						szErrors = szErrors.concat(ENTREZ_CODE_PROFESSIONNEL_VALIDE + '\r');
						valid = false;
					}
				} else {
					// Five-character codes get the validNoProf check for every type.
					if (codeProf.length() == 5 && !validNoProf(codeProf)) {
						szErrors = szErrors.concat(ENTREZ_CODE_PROFESSIONNEL_VALIDE + '\r');
						valid = false;
					}
				}
			} else {
				szErrors = szErrors.concat(ENTREZ_CODE_PROFESSIONNEL_VALIDE + '\r');
				valid = false;
			}

			// A non-empty but rejected code turns the text into a confirmation request: it gets
			// the "Y:N:DIAG" prefix and the exceptional-situation question, and the record still
			// counts as invalid.
			if (!valid && codeProf.length() > 0) {
				szErrors = szErrors + '\r' + '\r' + SITUATION_EXCEPTIONNELLE + '\r'
						+ VEUILLEZ_CONFIRMER_QUE_VOUS_VOULEZ_VRAIMENT_UTILISER_CE_CODE + '\r';
				szErrors = "Y:N:DIAG" + szErrors;
				valid = false;
			}

			// Managing appointments (1) needs the treating-professional flag set to 1; this
			// message is added after any prefix above.
			if (this.getGestionAppointment().intValue() == 1 && this.getIsTreatingProfessionnal().intValue() != 1) {
				szErrors = szErrors.concat(LE_PROFESSIONNEL_TRAITANT_POUR_GERER_RENDEZVOUS + '\r');
				valid = false;
			}
		}
		/* verify if code is already assigned */
		if (valid && BaseProfessionnalDAO.getInstance().isCodeProfessionnalExists(this, codeProf)) {
			szErrors = szErrors.concat(CODE_PROFESSIONNEL_DEJA_ASSIGNE + '\r');
			valid = false;
		}
		// The status is built after all checks, so the single error carries every accumulated
		// message.
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * Accepts the interface type but casts, so the argument must be a Person.
	 */
	public void setPerson(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson person) {
		setPerson((Person) person);
	}

	/**
	 * The person and a new billing record are saved first, so they are stored before the
	 * professional that refers to them. Returns null rather than a status.
	 */
	public MultiStatus save() {
		if (this.getPerson().getId() == null) {
			this.getPerson().save();
		}
		if (this.getProfessionnalFacturation() != null && this.getProfessionnalFacturation().getId() == null) {
			this.getProfessionnalFacturation().save();
		}
		// A deleted professional with an id loses its most-used and last-used entries of type 4,
		// and its last-used entries of type 14 when treating or 11 otherwise, before it is
		// updated.
		if (this.getPerson().getIsDeleted().intValue() == 1 && this.getId() != null) {
			// a deleted professional is removed from the most-used and last-used lists
			BaseMostUsedDAO.getInstance().deleteByTypeAndReference(4, this.getId());
			BaseLastUsedDAO.getInstance().deleteByTypeAndReference(4, this.getId());
			BaseLastUsedDAO.getInstance().deleteByTypeAndReference(
					this.getIsTreatingProfessionnal().intValue() == 1 ? 14 : 11, this.getId());
			BaseProfessionnalDAO.getInstance().update(this);
		} else if (this.getId() != null) {
			BaseProfessionnalDAO.getInstance().update(this);
		} else {
			BaseProfessionnalDAO.getInstance().save(this);
		}
		// Clears the cached list of appointment professionals in ProfessionnalDAO, so the next
		// read sees the change.
		ProfessionnalDAO.setLstAppointmentProfessionnals(null);
		return null;
	}

	/**
	 * Reads the deleted-code counter first, marks the person deleted, and replaces the code with *
	 * and the counter. A counter of 7 gives "*7" and advances the counter to 8. save() then takes
	 * its deleted branch if the person's flag is now 1.
	 */
	public void delete() {
		int noProfDeleted = BaseProfessionnalDAO.getInstance().getCurNoProfDeleted();
		this.getPerson().delete();
		this.setCode(new StringBuilder("*").append(noProfDeleted).toString());
		BaseProfessionnalDAO.getInstance().resetNextNoProfDeleted(noProfDeleted + 1);
		this.save();
	}

	/**
	 * A professional is deleted through its person (isDeleted 1); one without a person has
	 * nothing to mark.
	 */
	public void setIsDeleted(boolean isDeleted) {
		if (this.getPerson() != null) {
			this.getPerson().setIsDeleted(new Integer(isDeleted ? 1 : 0));
		}
	}

	public List<Object[]> getLstCodeAutoChild() {
		return lstCodeAutoChild;
	}

	public List<Object[]> getLstModAutoChild() {
		return lstModAutoChild;
	}

	/**
	 * The replacements of the professional's person (not deleted), read on first use; after
	 * setListReplacements(null) they are read again.
	 */
	private EditableDataObjectList<PersonReplacement> listReplacements = null;

	public EditableDataObjectList<PersonReplacement> getListReplacements() {
		if (listReplacements == null) {
			listReplacements = new EditableDataObjectList<PersonReplacement>();
			// Without a saved person the list stays empty, and stays cached that way until
			// setListReplacements(null).
			if (getPerson() != null && getPerson().getId() != null)
				listReplacements.addAll(BasePersonReplacementDAO.getInstance().find(getPerson()));
		}
		return listReplacements;
	}

	public void setListReplacements(EditableDataObjectList<PersonReplacement> listReplacements) {
		this.listReplacements = listReplacements;
	}
}
