/*
 * Joins one examination to an examination request with a note, and owns the Response items given
 * for it. The responses sit in a StatusList that is loaded on first use and cached. save writes
 * this row through the DAO, then runs doOperations on the response list and drops it. delete
 * removes the responses before the row. As a list-table row it shows the examination name and the
 * note. Copies get their own response list, and getResponse finds a response by question id.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseResponseDAO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExaminationRequestExamination extends BaseExaminationRequestExamination implements ListTable.IListTableItem {
  /**
   * Pending-change code for the list table, 0 until a setter runs; each new code is merged with
   * the current one through StatusList.modifyStatus rather than replacing it.
   */
  private int modifiedStatus = 0;
  private static final long serialVersionUID = 1L;

  @Override
  public void initialize() {
    // Gives a fresh instance an empty note instead of null.
    setNote( new String() );
  }

  /**
   * constructeur
   */
  public ExaminationRequestExamination() {
    super();
  }

  /**
   * constructeur
   * 
   * @param id
   */
  public ExaminationRequestExamination(Integer id) {
    super(id);
  }

  /**
   * constructeur
   * 
   * @param id
   * @param examinationRequest
   * @param examination
   * @param note
   */
  public ExaminationRequestExamination(Integer id, ExaminationRequest examinationRequest, Examination examination, String note) {
    super(id, examinationRequest, examination, note);
  }

  public void save() {
    // The row is written first so that a new instance has its id before the responses that point
    // to it are processed.
    BaseExaminationRequestExaminationDAO.getInstance().saveOrUpdate( this );
    getResponses().doOperations();
    // Clearing and nulling the list makes the next getResponses call reload the responses from the
    // database.
    getResponses().clear();
    setResponses( null );
  }

  public ListTable.IListTableItem cloneMe() {
    ExaminationRequestExamination clone = new ExaminationRequestExamination();
    copyTo( clone );
    return clone;
  }

  public void copyTo(ListTable.IListTableItem item) {
    ExaminationRequestExamination copy = (ExaminationRequestExamination)item;
    copy.setId( getId() );
    copy.setNote( getNote() );
    copy.setExamination( getExamination() );
    copy.setExaminationRequest( getExaminationRequest() );
    copy.setModifiedStatus( getModifiedStatus() );
    // getResponses may load from the database here; each response is copied into a new Response
    // attached to the copy, so the two objects never share a response list.
    List<StatusList.IStatusListItem> lstResponse = getResponses().getAll(); 
    copy.setResponses( new StatusList<Response>() );
    for ( int i = 0; i < lstResponse.size(); i++ ) {
      Response copyResponse = new Response();
      ((Response)lstResponse.get( i )).copyTo( copyResponse );
      copyResponse.setExaminationRequestExamination( copy );
      copy.getResponses().add( copyResponse );  
    }
  }

  public String[] getListText() {
    // Two columns, examination name then note; getExamination must not be null.
    return new String[] {getExamination().getName(), getNote()
    };
  }

  public String getToolTipText() {
    String text = new String();
    // Each column is followed by three spaces, e.g. "Blood   fasting   ".
    for ( int i = 0; i < getListText().length; i++ ) {
      text += getListText()[i] + "   ";
    }
    return text;
  }

  public void delete() {
    // Responses go first, then the row that owns them.
    getResponses().deleteAll();
    BaseExaminationRequestExaminationDAO.getInstance().delete( this );
  }

  public int getModifiedStatus() {
    return modifiedStatus;
  }

  public void setModifiedStatus(int status) {
    this.modifiedStatus = StatusList.modifyStatus( getModifiedStatus(), status );
  }

  public void update() {
    save();
  }

  public void updateOrder() {
    // Order has no storage of its own here, so a reorder is a full save.
    update();    
  }

  /**
   * Status codes used across these items: 1 new, 2 updated, 3 deleted, 5 order changed.
   */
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

  private StatusList<Response> responses;

  /**
   * On first call it builds the list and fills it from the DAO only for a persisted row with a
   * non-null id; an unsaved row gets an empty list. The list is reused until it is set to null.
   */
  public StatusList<Response> getResponses() {
    if ( this.responses == null ) {
      this.responses = new StatusList<Response>();
      if ( getId() != null ) {
        this.responses.add( BaseResponseDAO.getInstance().findByExaminationRequestExamination( this ));
      }
    }
    return this.responses;
  }

  public void setResponses(StatusList<Response> responses) {
    this.responses = responses;
  }

  /**
   * Orders responses by question id; every item must be a Response whose question and id are
   * non-null.
   */
  private static final Comparator<StatusList.IStatusListItem> compareQuestion = new Comparator<StatusList.IStatusListItem>() {

    public int compare(StatusList.IStatusListItem o1, StatusList.IStatusListItem o2) {
      return ((Response)o1).getQuestion().getId().compareTo( ((Response)o2).getQuestion().getId()); 
    }};

  public Response getResponse(Question question) {
    // The probe Response carries only the question, which is all the comparator reads.
    Response r = new Response();
    r.setQuestion( question );
    List l = getResponses().getNotDeleted();
    // binarySearch needs a list sorted by the same comparator, so the not-deleted responses are
    // sorted on every call; a negative result means no response for that question and gives null.
    Collections.sort( l, compareQuestion);
    int rep = Collections.binarySearch( l,  r, compareQuestion );
    return rep < 0 ? null : (Response)l.get( rep );
  }

}
