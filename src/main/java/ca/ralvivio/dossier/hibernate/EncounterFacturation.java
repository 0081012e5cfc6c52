/*
 * Ties one billing line of an encounter to one of the three act slots (1, 2 or 3) that a Dpacte
 * holds side by side, each slot's fields named with that digit. beforeInsert looks up the
 * automatic code, picks the code for the department type, and writes it into the first free slot
 * of an open Dpacte or of a new one. beforeDelete closes the gap a removed line leaves by shifting
 * later slots up and renumbering the sibling lines. Both work on the caller's StatusList objects
 * and flag what they change as new or updated, so the caller decides when to save.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

public class EncounterFacturation extends BaseEncounterFacturation implements StatusList.IStatusListItem {
    private static final long serialVersionUID = 1L;

    /**
     * Change status handed to StatusList; starts at 0 and afterwards holds whatever
     * StatusList.modifyStatus returns when the setters below merge in a code.
     */
    private int modifiedStatus = 0;

    /**
     * Lot number copied into the noattest of any Dpacte that beforeInsert creates, so it must be
     * set before that call.
     */
    private String lotActif;

    /*[CONSTRUCTOR MARKER BEGIN]*/
    public EncounterFacturation () {
        super();
    }

    /**
     * Constructor for primary key
     */
    public EncounterFacturation (java.lang.Integer id) {
        super(id);
    }

    /**
     * Constructor for required fields
     */
    public EncounterFacturation (
        java.lang.Integer id,
        EncounterAnchor encounterAnchor,
        Dpacte dp,
        java.lang.String idCodeAutomatique,
        java.lang.Integer lineNumber) {

        super(
            id,
            encounterAnchor,
            dp,
            idCodeAutomatique,
            lineNumber);
    }

    /*[CONSTRUCTOR MARKER END]*/
    @Override
    public void initialize() {
    }

    /**
     * Returns the automatic code linked to this facturation line.
     *
     * @return the matching Cod_oto_c
     */
    public Cod_oto_c getCod_oto_c() {
        // Looked up through the DAO by idCodeAutomatique on each call rather than kept in a field;
        // beforeInsert reaches it several times through getCodeForFacility.
        return BaseCod_oto_cDAO.getInstance().findByFacturationId(getIdCodeAutomatique());
    }

    /**
     * Removes this line from its Dpacte by shifting the following lines up.
     *
     * @return true when the Dpacte has no line left
     */
    public boolean beforeDelete(StatusList lstDpDisponible, StatusList lstEncounterFacturation) {
        boolean toDelete = false;
        // Swaps the held Dpacte for the equal instance in the caller's list, so the slot edits
        // below land on the object the list tracks and will save.
        List lstDp = lstDpDisponible.getNotDeleted();
        for (int j = 0; j < lstDp.size(); j++) {
            if (((Dpacte) lstDp.get(j)).equals(getDp())) {
                setDp((Dpacte) lstDp.get(j));
                break;
            }
        }
        List lstEncounter = lstEncounterFacturation.getNotDeleted();
        switch (getLineNumber().intValue()) {
            case 1:
                getDp().setDp_codeA1(getDp().getDp_codeA2());
                getDp().setDp_dateA1(getDp().getDp_dateA2());
                getDp().setBase1(getDp().getBase2());
                getDp().setDp_csst1(getDp().getDp_csst2());
                getDp().setDp_ph1(getDp().getDp_ph2());
                getDp().setDp_roleA1(getDp().getDp_roleA2());
                getDp().setDp_modA1(getDp().getDp_modA2());
                getDp().setDp_unA1(getDp().getDp_unA2());
                getDp().setDp_unitA1(getDp().getDp_unitA2());
                getDp().setDp_pbaseA1(getDp().getDp_pbaseA2());
                getDp().setHonmax1(getDp().getHonmax2());
                getDp().setHonmin1(getDp().getHonmin2());
                getDp().setDp_multA1(getDp().getDp_multA2());
                getDp().setMultmx1(getDp().getMultmx2());
                getDp().setDp_honA1(getDp().getDp_honA2());
                for (int i = 0; i < lstEncounter.size(); i++) {
                    EncounterFacturation line = (EncounterFacturation) lstEncounter.get(i);
                    // Renumbers the sibling in the same Dpacte that sat in the slot just moved,
                    // and marks it updated; only the first match is changed, and this line's own
                    // number is left as is.
                    if (line.getLineNumber().intValue() == 2 && line.getDp().equals(getDp())) {
                        line.setLineNumber(new Integer(1));
                        line.setUpdated();
                        break;
                    }
                }
            case 2:
                getDp().setDp_codeA2(getDp().getDp_codeA3());
                getDp().setDp_dateA2(getDp().getDp_dateA3());
                getDp().setBase2(getDp().getBase3());
                getDp().setDp_csst2(getDp().getDp_csst3());
                getDp().setDp_ph2(getDp().getDp_ph3());
                getDp().setDp_roleA2(getDp().getDp_roleA3());
                getDp().setDp_modA2(getDp().getDp_modA3());
                getDp().setDp_unA2(getDp().getDp_unA3());
                getDp().setDp_unitA2(getDp().getDp_unitA3());
                getDp().setDp_pbaseA2(getDp().getDp_pbaseA3());
                getDp().setHonmax2(getDp().getHonmax3());
                getDp().setHonmin2(getDp().getHonmin3());
                getDp().setDp_multA2(getDp().getDp_multA3());
                getDp().setMultmx2(getDp().getMultmx3());
                getDp().setDp_honA2(getDp().getDp_honA3());
                for (int i = 0; i < lstEncounter.size(); i++) {
                    EncounterFacturation line = (EncounterFacturation) lstEncounter.get(i);
                    if (line.getLineNumber().intValue() == 3 && line.getDp().equals(getDp())) {
                        line.setLineNumber(new Integer(2));
                        line.setUpdated();
                        break;
                    }
                }
            case 3:
                // Blank slot values, the same ones beforeInsert writes into a fresh slot apart
                // from the code and date, including the 9999.99 ceiling for honmax.
                getDp().setDp_codeA3("");
                getDp().setDp_dateA3(null);
                getDp().setBase3(new Integer(0));
                getDp().setDp_csst3(new Integer(0));
                getDp().setDp_ph3("");
                getDp().setDp_roleA3("");
                getDp().setDp_modA3("");
                getDp().setDp_unA3(new Double(0));
                getDp().setDp_unitA3(new Integer(0));
                getDp().setDp_pbaseA3(new Double(0));
                getDp().setHonmax3(new Double(9999.99));
                getDp().setHonmin3(new Double(0));
                getDp().setDp_multA3(new Double(0));
                getDp().setMultmx3(new Double(0));
                getDp().setDp_honA3(new Double(0));
                break;
        }
        // Codes are trimmed, so a slot holding only spaces counts as empty; true tells the caller
        // the Dpacte has no act left.
        if (getDp().getDp_codeA1().trim().length() == 0
            && getDp().getDp_codeA2().trim().length() == 0
            && getDp().getDp_codeA3().trim().length() == 0) {
            toDelete = true;
        }
        return toDelete;
    }

    /**
     * Places this line in the first free slot of an open Dpacte, or in a new one.
     *
     * @param lstDpDisponible
     * @param depFact
     * @return true when the line was placed
     */
    public boolean beforeInsert(StatusList lstDpDisponible, DepartmentFacturation depFact) {
        boolean ok = false;
        try {
            // Nothing is placed, and false is returned, when the department's code and the default
            // code are both blank.
            if (getCodeForFacility(getCod_oto_c(), depFact).trim().length() != 0) {
                Dpacte validDp = null;
                int lineNumber = 1;
                List lstDp = lstDpDisponible.getNotDeleted();
                for (int i = 0; i < lstDp.size(); i++) {
                    Dpacte dp = (Dpacte) lstDp.get(i);
                    // Only a Dpacte with dp_arch 0 and no send date can take a new act; archived
                    // or sent ones are skipped.
                    if (dp.getDp_arch().intValue() == 0 && dp.getDate_sent() == null) {
                        // Slots are tried in the order 1, 2, 3, and the first open Dpacte with any
                        // free slot wins. For example, slots 1 and 2 filled gives lineNumber 3; a
                        // full Dpacte is passed over.
                        if (dp.getDp_codeA1().trim().length() == 0) {
                            validDp = dp;
                            lineNumber = 1;
                            break;
                        } else if (dp.getDp_codeA2().trim().length() == 0) {
                            validDp = dp;
                            lineNumber = 2;
                            break;
                        } else if (dp.getDp_codeA3().trim().length() == 0) {
                            validDp = dp;
                            lineNumber = 3;
                            break;
                        }
                    }
                }
                // No open Dpacte has room, so a new one is built from the encounter's patient,
                // professional and department, flagged new and added to the caller's list.
                if (validDp == null) {
                    validDp = new Dpacte();
                    validDp.setNoattest(getLotActif());
                    validDp.setNce(FmedxBaseDAO.getInstance().getNewId("NCEINCACT", 4));
                    validDp.setNam(getEncounterAnchor().getEncounter().getPatient().getHealthInsuranceNumber());
                    validDp.setEtabl(depFact.getCode());
                    validDp.setNoprof(getEncounterAnchor().getEncounter().getProfessionnal().getCode());
                    // The referral professional is optional; without one, noprofr is left unset.
                    if (getEncounterAnchor().getEncounter().getReferralProfessionnal() != null) {
                        validDp.setNoprofr(getEncounterAnchor().getEncounter().getReferralProfessionnal().getCode());
                    }
                    validDp.setNew();
                    lstDpDisponible.add(validDp);
                } else {
                    // A reused Dpacte is flagged updated so the caller saves the new slot values.
                    validDp.setUpdated();
                }
                // Each setter is found by name from the chosen slot, e.g. lineNumber 2 calls
                // setDp_codeA2. The values mirror the blanks beforeDelete writes, with the
                // facility code and encounter date filled in.
                validDp.getClass().getMethod("setDp_codeA" + lineNumber, String.class).invoke(
                    validDp,
                    getCodeForFacility(getCod_oto_c(), depFact));
                // A clone of the encounter date is stored, so the Dpacte and the encounter do not
                // share one Calendar object.
                validDp.getClass().getMethod("setDp_dateA" + lineNumber, Calendar.class).invoke(
                    validDp,
                    getEncounterAnchor().getEncounter().getDate().clone());
                validDp.getClass().getMethod("setBase" + lineNumber, Integer.class).invoke(
                    validDp,
                    new Integer(0));
                validDp.getClass().getMethod("setDp_csst" + lineNumber, Integer.class).invoke(
                    validDp,
                    new Integer(0));
                validDp.getClass().getMethod("setDp_ph" + lineNumber, String.class).invoke(validDp, "");
                validDp.getClass().getMethod("setDp_roleA" + lineNumber, String.class).invoke(
                    validDp,
                    "");
                validDp.getClass().getMethod("setDp_modA" + lineNumber, String.class).invoke(validDp, "");
                validDp.getClass().getMethod("setDp_unA" + lineNumber, Double.class).invoke(validDp, new Double(0));
                validDp.getClass().getMethod("setDp_unitA" + lineNumber, Integer.class).invoke(
                    validDp,
                    new Integer(0));
                validDp.getClass().getMethod("setDp_pbaseA" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(0));
                validDp.getClass().getMethod("setHonmax" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(9999.99));
                validDp.getClass().getMethod("setHonmin" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(0));
                validDp.getClass().getMethod("setDp_multA" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(0));
                validDp.getClass().getMethod("setMultmx" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(0));
                validDp.getClass().getMethod("setDp_honA" + lineNumber, Double.class).invoke(
                    validDp,
                    new Double(0));
                // The line records its slot and Dpacte only after every setter has succeeded.
                setLineNumber(new Integer(lineNumber));
                setDp(validDp);
                ok = true;
            }
        } catch (Exception e) {
            // Any failure, including a missing setter, is logged and yields false; changes made
            // before it, such as a new Dpacte added to the list, stay in place.
            LibPlugin.log("erreur", e);
        }
        return ok;
    }

    /**
     * Picks the code matching the department type, falling back to the default code.
     *
     * @param codeAuto
     * @param depFact
     * @return the code to bill
     */
    private String getCodeForFacility(Cod_oto_c codeAuto, DepartmentFacturation depFact) {
        String code = "";
        // Only the first character of the department type counts: C reads codecab, E codeext, H
        // and S codehos, U codeurg, and any other letter leaves the code blank. An empty type
        // string makes charAt(0) throw.
        switch (depFact.getTypeDepartment().charAt(0)) {
            case 'C':
                code = getCod_oto_c().getCodecab();
                break;
            case 'E':
                code = getCod_oto_c().getCodeext();
                break;
            case 'H':
                code = getCod_oto_c().getCodehos();
                break;
            case 'U':
                code = getCod_oto_c().getCodeurg();
                break;
            case 'S':
                code = getCod_oto_c().getCodehos();
                break;
            default:
                break;
        }
        // A blank or space-only code falls back to codedef, e.g. type S with no codehos returns
        // codedef. The result can still be blank, which beforeInsert treats as no code.
        if (code.trim().length() == 0) {
            code = getCod_oto_c().getCodedef();
        }
        return code;
    }

    /**
     * Gets the lotActif
     *
     * @return Returns the lotActif.
     */
    public String getLotActif() {
        return lotActif;
    }

    /**
     * Sets the lotActif.
     *
     * @param _lotActif
     *            The lotActif to set.
     */
    public void setLotActif(String _lotActif) {
        this.lotActif = _lotActif;
    }

    /**
     * Both update and updateOrder end here, in the DAO's saveOrUpdate.
     */
    public void save() {
        BaseEncounterFacturationDAO.getInstance().saveOrUpdate(this);
    }

    public void delete() {
        BaseEncounterFacturationDAO.getInstance().delete(this);
    }

    public int getModifiedStatus() {
        return modifiedStatus;
    }

    public void setModifiedStatus(int status) {
        // The stored status is the result of StatusList.modifyStatus on the current and requested
        // codes, not simply the requested code.
        modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
    }

    public void update() {
        save();
    }

    public void updateOrder() {
        update();
    }

    public void setDeleted() {
        // Codes passed by these setters: 3 for deleted, 1 for new, 2 for updated, 5 for order
        // updated.
        setModifiedStatus(3);
    }

    public void setNew() {
        setModifiedStatus(1);
    }

    public void setUpdated() {
        setModifiedStatus(2);
    }

    public void setUpdatedOrder() {
        setModifiedStatus(5);
    }
}
