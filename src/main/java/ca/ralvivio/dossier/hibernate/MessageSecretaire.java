/*
 * Message entity that can point at a patient or at another record through a link type and link id.
 * The LINK_TYPE enum maps each stored integer to a display label and to the class name of the
 * editor that opens the linked record, and getFromId turns a stored id back into a constant.
 * getPatient resolves the patient either from the patient id or, for patient links, from the link
 * id, and redirects merged patients through their fusion record.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaire;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPatient;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class MessageSecretaire extends BaseMessageSecretaire implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject
{

    private static final long serialVersionUID = 1L;

    public MessageSecretaire()
    {
        // do not remove
    }

    public MessageSecretaire(final Integer id)
    {
        super(id);
    }

    /**
     * S_O carries a null class name.
     */
    public static enum LINK_TYPE
    {
       S_O(new Integer(0), "-", null),  
       PATIENT(new Integer(1), "Patient", "ca.ralvivio.dossier.person.ui.PatientMultiEditor"), 
       LABO(new Integer(2), "R\uFFFDsultats de laboratoire", "ca.ralvivio.dossier.encounter.ui.resultat.ResultatEditor"), 
       SCAN(new Integer(3), "Documents num\uFFFDris\uFFFDs", "ca.ralvivio.scan.ui.singleview.ScanSingleViewEditor"), 
       RENCONTRE(new Integer(4), "Rencontre", "ca.ralvivio.ofys.ui.encounter.view.EncounterMultiEditor");

        private final Integer id;
        private final String texte;
        private final String className;

        private LINK_TYPE(final Integer id, final String texte, final String className)
        {
            this.id = id;
            this.texte = texte;
            this.className = className;
        }

        public String getTexte()
        {
            return this.texte;
        }

        public Integer getId()
        {
            return this.id;
        }

        public String getClassName()
        {
            return this.className;
        }

        /**
         * Linear scan over the constants; an id with no match, or a null id, yields S_O rather
         * than null.
         */
        public static LINK_TYPE getFromId(final Integer id)
        {
            for (final LINK_TYPE lt : values())
            {
                if (lt.id.equals(id))
                {
                    return lt;
                }
            }
            return S_O;
        }

    }

    public static class MessageLink
    {
        public final LINK_TYPE linkType;
        public final Integer id;
        public final IPatient patient;

        public MessageLink(final IPatient patient, final LINK_TYPE linkType, final Integer id)
        {
            this.patient = patient;
            this.linkType = linkType;
            this.id = id;
        }
    }

    /**
     * The patient id takes precedence over the link. Example: with no patient id, link type 1 and
     * link id 42, patient 42 is loaded; if it has a fusion record, that record's patient is
     * returned instead, following only one hop.
     */
    public Patient getPatient()
    {
        Patient patient = null;
        if (getIdPatient() != null)
        {
            patient = BasePatientDAO.getInstance().load(getIdPatient());
            if (patient != null && patient.getFusionPatient() != null)
            {
                patient = patient.getFusionPatient().getPatient();
            }
        }
        else if (LINK_TYPE.PATIENT.getId().equals(getIdLinkType()))
        {
            patient = BasePatientDAO.getInstance().load(getIdLink());
            if (patient != null && patient.getFusionPatient() != null)
            {
                patient = patient.getFusionPatient().getPatient();
            }
        }

        return patient;
    }

    /**
     * Only the link id is written; the patient id and link type are left as they are, so
     * getPatient returns this patient only when the patient id is null and the link type is
     * PATIENT. A null patient throws NullPointerException.
     */
    public final void setPatient(final Patient patient)
    {
        setIdLink(patient.getId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaire#initialize()
     */
    @Override
    public void initialize()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#valid()
     */
    public IStatus valid()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#validQuestion()
     */
    public IStatus validQuestion()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaire#save()
     */
    @Override
    public MultiStatus save()
    {
        // Returns null without persisting anything in this class.
        return null;
    }

}
