/*
 * Holds a patient's family-history entry: disease, kinship index, age at declaration and note. An
 * edit is kept as a new version rather than written over the old row. Saving an existing entry
 * inserts a new row and links the old row to it. Each change also records an EncounterObjectSeen
 * row with object type 3 for the encounter. Deletion is a flag set and then saved. The entry sorts
 * in a list table through a next pointer and lists earlier versions as a history item.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistory;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class FamilyHistory extends BaseFamilyHistory implements ListTable.ISortedTableItem, IHistoryItem {

  /**
   * Localized labels from the message bundle, used as history column headers, kinship names and
   * the name suffix.
   */
  private static final String PATIENT                  = Messages.getString( "FamilyHistory.PATIENT" );                  //$NON-NLS-1$
  private static final String PROBLEME                 = Messages.getString( "FamilyHistory.PROBLEME" );                 //$NON-NLS-1$
  private static final String LIEN_FAMILIAL            = Messages.getString( "FamilyHistory.LIEN_FAMILIAL" );            //$NON-NLS-1$
  private static final String AGE_DE_LA_DECLARATION    = Messages.getString( "FamilyHistory.AGE_DE_LA_DECLARATION" );    //$NON-NLS-1$
  private static final String NOTE                     = Messages.getString( "FamilyHistory.NOTE" );                     //$NON-NLS-1$
  private static final String _ANTECEDENTS_FAMILIAUX    = Messages.getString( "FamilyHistory._ANTECEDENTS_FAMILIAUX" );    //$NON-NLS-1$
  private static final String NON_PRECISE              = Messages.getString( "FamilyHistory.NON_PRECISE" );              //$NON-NLS-1$
  private static final String PERE                     = Messages.getString( "FamilyHistory.PERE" );                     //$NON-NLS-1$
  private static final String MERE                     = Messages.getString( "FamilyHistory.MERE" );                     //$NON-NLS-1$
  private static final String GRANDPERE                = Messages.getString( "FamilyHistory.GRANDPERE" );                //$NON-NLS-1$
  private static final String GRANDMERE                = Messages.getString( "FamilyHistory.GRANDMERE" );                //$NON-NLS-1$
  private static final String FRERE                    = Messages.getString( "FamilyHistory.FRERE" );                    //$NON-NLS-1$
  private static final String SOEUR                    = Messages.getString( "FamilyHistory.SOEUR" );                    //$NON-NLS-1$
  private static final String FILS                     = Messages.getString( "FamilyHistory.FILS" );                     //$NON-NLS-1$
  private static final String FILLE                    = Messages.getString( "FamilyHistory.FILLE" );                    //$NON-NLS-1$
  private static final String ONCLE_PATERNEL           = Messages.getString( "FamilyHistory.ONCLE_PATERNEL" );           //$NON-NLS-1$
  private static final String TANTE_PATERNELLE         = Messages.getString( "FamilyHistory.TANTE_PATERNELLE" );         //$NON-NLS-1$
  private static final String ONCLE_MATERNEL           = Messages.getString( "FamilyHistory.ONCLE_MATERNEL" );           //$NON-NLS-1$
  private static final String TANTE_MATERNELLE         = Messages.getString( "FamilyHistory.TANTE_MATERNELLE" );         //$NON-NLS-1$
  private static final String AUTRES                   = Messages.getString( "FamilyHistory.AUTRES" );                   //$NON-NLS-1$
  /**
   * Pending-change code, merged through StatusList.modifyStatus; starts at 0.
   */
  private int modifiedStatus                           = 0;
  private static final long serialVersionUID           = 1L;
  
  /**
   * The kinship field stores an index into this array, so it must lie between 0 and 13; 0 is the
   * unspecified entry that initialize sets.
   */
  public static final String[] KINSHIP = { NON_PRECISE,
    PERE,
    MERE,
    GRANDPERE,
    GRANDMERE,
    FRERE,
    SOEUR,
    FILS,
    FILLE,
    ONCLE_PATERNEL,
    TANTE_PATERNELLE,
    ONCLE_MATERNEL,
    TANTE_MATERNELLE,
    AUTRES
  };

  /**
   * constructeur
   */
  public FamilyHistory() {
    super();
  }

  /**
   * constructeur
   * @param key
   */
  public FamilyHistory(final java.lang.Integer key) {
    super( key );
  }

  /**
   * constructeur
   * @param key
   * @param encounterAnchor 
   * @param patient 
   * @param disease 
   * @param kinship 
   * @param showSummary 
   * @param problemDeclarationAge 
   * @param isFirst 
   * @param note 
   * @param entryDate 
   * @param isDeleted 
   */
  public FamilyHistory(java.lang.Integer key, EncounterAnchor encounterAnchor, Patient patient, java.lang.String disease, java.lang.Integer kinship, java.lang.Integer showSummary, java.lang.Integer problemDeclarationAge, java.lang.Integer isFirst, java.lang.String note, java.lang.Long entryDate, java.lang.Integer isDeleted) {
    super( key, encounterAnchor, patient, disease, kinship, showSummary, problemDeclarationAge, isFirst, note, entryDate, isDeleted );
  }

  @Override
  protected void initialize() {
    // Defaults for a new entry: not first, shown in the summary, empty disease and note, age 0,
    // not deleted, and an entry date of the current time in milliseconds.
    setIsFirst( new Integer( 0 ) );
    setShowSummary( new Integer( 1 ) );
    setDisease("");
    setKinship(new Integer(0));
    setProblemDeclarationAge( new Integer( 0 ) );
    setNote( "" );
    setEntryDate( new Long(Calendar.getInstance().getTimeInMillis()) );
    setIsDeleted( new Integer( 0 ) );
  }

  public Object getNext() {
    return getNextFamilyHistory();
  }

  public void setNext(Object next) {
    setNextFamilyHistory( (FamilyHistory)next );
  }

  public String getToolTipText() {
    String text = "";
    for ( int i = 0; i < getListText().length; i++ ) {
      text += getListText()[i] + "   ";
    }
    return text;
  }

  public String[] getListText() {
    // A kinship outside the KINSHIP range throws ArrayIndexOutOfBoundsException, and a null age
    // throws NullPointerException.
    return new String[] {getDisease(), 
     KINSHIP[ getKinship()], 
     getProblemDeclarationAge().toString(),
     getNote(), 
  };
  }

  public ListTable.IListTableItem cloneMe() {
    // A shallow copy: patient, anchor, parent and next are the same objects as in this entry.
    FamilyHistory clone = new FamilyHistory();
    copyTo( clone );
    return clone;
  }

  public void copyTo(ListTable.IListTableItem item) {
    FamilyHistory copy = (FamilyHistory)item;
    copy.setDisease(getDisease());
    copy.setEncounterAnchor( getEncounterAnchor() );
    copy.setId( getId() );
    copy.setIsFirst(getIsFirst());
    copy.setKinship( getKinship() );
    copy.setNext( getNext() );
    copy.setNote( getNote() );
    copy.setParent( getParent() );
    copy.setPatient( getPatient() );
    copy.setProblemDeclarationAge( getProblemDeclarationAge() );
    copy.setShowSummary( getShowSummary() );
    copy.setEntryDate( getEntryDate() );
    copy.setIsDeleted( getIsDeleted() );
  }
  
  public String getSeenStateText(EncounterAnchor anchor) {
    // The seen state is used as an index into EncounterObjectSeen.OPERATION_STRING.
    return EncounterObjectSeen.OPERATION_STRING[ getSeenState( anchor ) ];
  }
  
  private int getSeenState( EncounterAnchor anchor ) {
    // 2 is returned when this entry has no seen record for the given encounter; otherwise the
    // stored operation is returned.
    int state = 2;
    EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter( getId()
        ,anchor
        ,3 
        );
    if ( encounterObjectSeen != null ) {
      state = encounterObjectSeen.getOperation();
    }
    return state;
  }

public void save() {
  // Every save is stamped with the current modification entry, and getDateEntryCalendar reads it.
  setModificationEntry( ModificationEntryDAO.getCurrentModificationEntry() );
  if ( getId() != null ) {
    // Finds the seen record for this entry and its encounter, or starts a new one with type 3.
    EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter( 
          getId()
        , getEncounterAnchor()
        , 3 
      );   
    if ( objectSeen == null ) {
      objectSeen = new EncounterObjectSeen();
      objectSeen.setEncounterAnchor( getEncounterAnchor() );
      objectSeen.setObjectSeenType( new Integer( 3 ));    
    }
    
    // Versioning: the stored old row is linked to this object, and the id is cleared so save
    // inserts a new row. For example, editing row 10 creates row 11, and row 10's next
    // modification entry points to 11.
    FamilyHistory oldFamilyHistory = BaseFamilyHistoryDAO.getInstance().load( getId() );
    oldFamilyHistory.setNextModificationEntry( this );
    setEntryDate( new Long( Calendar.getInstance().getTimeInMillis() ) );
    setId( null );   
    BaseFamilyHistoryDAO.getInstance().save( this ); 
    BaseFamilyHistoryDAO.getInstance().update( oldFamilyHistory );
    // The seen record now refers to the new version's id.
    objectSeen.setIdObjectSeen( getId() );
    // A record already marked 2 for this encounter keeps 2; any other becomes 1, so an entry added
    // and then edited in the same encounter still reads as 2.
    if ( objectSeen.getOperation() == null || objectSeen.getOperation().intValue() != 2 ) {
      objectSeen.setOperation( new Integer( 1 ) );    
    }
    objectSeen.save();    

  } else {
    // A new entry is saved first so that getId has a value for its seen record, which gets
    // operation 2.
    BaseFamilyHistoryDAO.getInstance().save( this ); 
    EncounterObjectSeen objectSeen = new EncounterObjectSeen();
    objectSeen.setEncounterAnchor( getEncounterAnchor() );
    objectSeen.setIdObjectSeen( getId() );
    objectSeen.setObjectSeenType( new Integer( 3 ));    
    objectSeen.setOperation( new Integer( 2 ) );
    objectSeen.save();
  }
}

  public void updateOrder() {
    // The next entry is swapped for its clone while this row is updated, then the original
    // reference is put back, so afterwards the chain in memory points at the same object as
    // before.
    ListTable.IListTableItem next = (ListTable.IListTableItem)getNext();
    if ( next != null ) {
      setNext( next.cloneMe() );
    }
    BaseFamilyHistoryDAO.getInstance().update( this ); 
    setNext( next );
  }

  public void delete() {
    // The entry is moved to the current encounter and flagged deleted, and save then writes it as
    // a new version.
    EncounterAnchor encounterAnchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
    setIsDeleted( new Integer( 1 ) );
    setEncounterAnchor( encounterAnchor );
    save();
    
    // The lookup uses the id of the version that save just created, and the record's operation is
    // then set to 3, replacing whatever save had written.
    EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter( 
        getId()
      , encounterAnchor
      , 3 
    );   
  if ( objectSeen == null ) {
    objectSeen = new EncounterObjectSeen();
    objectSeen.setEncounterAnchor( getEncounterAnchor() );
    objectSeen.setObjectSeenType( new Integer( 3 ));    
  }
  objectSeen.setIdObjectSeen( getId() );
  objectSeen.setOperation( new Integer( 3 ) );
  objectSeen.save();
  }

  public int getModifiedStatus() {
    return modifiedStatus;
  }

  public void setModifiedStatus(int status) {
    modifiedStatus = StatusList.modifyStatus( getModifiedStatus(), status );
  }

  public void update() {
    save(); 
  }

  public IHistoryItem getPreviousModificationEntry() {
    // The earlier version is found by the DAO from this entry.
    return BaseFamilyHistoryDAO.getInstance().findPreviousModificationEntry( this );
  }

  public String[] getHistoryColumns() {
    // Headers in the same order as the values from getHistoryText.
    return new String[] {
      PATIENT,
      PROBLEME,
      LIEN_FAMILIAL,
      AGE_DE_LA_DECLARATION,
      NOTE
    };
  }

  public String[] getHistoryText() {
    return new String[] {
        getPatient().getName(),
        getDisease(),
        KINSHIP[ getKinship()],
        getProblemDeclarationAge().toString(),
        getNote()
      };  
  }

  public Calendar getDateEntryCalendar() {
    // Relies on the modification entry set by save, and getModificationEntry must not be null.
    return getModificationEntry().getDateEntryCalendar();
  }

  /**
   * The Eclipse UI element hooks return fixed values: not existing, no image, no persistable form
   * and no adapters.
   */
  public boolean exists() {
    return false;
  }

  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  public String getName() {
    // Patient name followed by the localized suffix.
    return getPatient().getName() + _ANTECEDENTS_FAMILIAUX;
  }

  public IPersistableElement getPersistable() {
    return null;
  }

  @SuppressWarnings("unchecked")
  public Object getAdapter(Class adapter) {
    return null;
  }

  public void setDeleted() {
    setModifiedStatus( 3 );
  }

  public void setNew() {
    setModifiedStatus( 1 );
  }

  public void setUpdated() {
    setModifiedStatus( 2 );
  }

  public void setUpdatedOrder() {
    setModifiedStatus( 5 );
  }

}
