package ca.ralvivio.dossier.hibernate.valid;

/**
 * Holds a GroupModificator and a BaseModificator pair. All state and identity live in
 * BaseModificatorsLinker.
 */
public class ModificatorsLinker
        extends ca.ralvivio.dossier.hibernate.valid.base.BaseModificatorsLinker {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseModificatorsLinker#
     * ModificatorsLinker()
     */
    public ModificatorsLinker() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseModificatorsLinker#
     * ModificatorsLinker(java.lang.Integer)
     */
    public ModificatorsLinker(java.lang.Integer id) {
        super(id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseModificatorsLinker#ModificatorsLinker
     * (java.lang.Integer,
     * ca.ralvivio.dossier.hibernate.valid.GroupModificator,
     * ca.ralvivio.dossier.hibernate.valid.BaseModificator)
     */
    public ModificatorsLinker(java.lang.Integer id,
            ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator,
            ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
        // Both references go to the base class as given. A null for either one is not rejected
        // here.
        super(id, groupModificator, baseModificator);
    }

}
