/*
 * Response entity holding the answer text to one question of an examination request, adapted for
 * ListTable editing. A ListTable marks rows through setNew, setUpdated, setUpdatedOrder and
 * setDeleted, each folding its code into modifiedStatus via StatusList.modifyStatus; update and
 * updateOrder both end in the DAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseResponseDAO;

public class Response extends ca.ralvivio.dossier.hibernate.base.BaseResponse
		implements ListTable.IListTableItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Pending edit state for the list table; 0 on a fresh object.
	 */
	private int modifiedStatus = 0;

	public Response() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Response(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Response(java.lang.Integer id,
			ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination,
			ca.ralvivio.dossier.hibernate.Question question,
			java.lang.String response) {

		super(id, examinationRequestExamination, question, response);
	}

	public void initialize() {
		this.setResponse(new String());
	}

	public void delete() {
		BaseResponseDAO.getInstance().delete(this);
	}

	public void save() {
		BaseResponseDAO.getInstance().saveOrUpdate(this);
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(final int status) {
		// Merges with the current value instead of overwriting, so in copyTo the copied status is
		// combined with the clone's starting 0 by StatusList.modifyStatus.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/**
	 * @see ListTable.IListTableItem#update()
	 */
	public void update() {
        this.save();
	}

	/**
	 * @see ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder() {
        this.update();
	}

	public void setDeleted() {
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

	public ListTable.IListTableItem cloneMe() {
		final Response clone = new Response();
		copyTo(clone);
        return clone;
	}

	public void copyTo(ListTable.IListTableItem item) {
		final Response copy = (Response) item;
		copy.setId(getId());
		copy.setQuestion(getQuestion());
		copy.setResponse(getResponse());
		copy.setExaminationRequestExamination(getExaminationRequestExamination());
		copy.setModifiedStatus(getModifiedStatus());
	}
	
	public String[] getListText() {
		return new String[] { getResponse() };
	}

	public String getToolTipText() {
		String text = new String();
		// Appends three spaces after each column; with the single response column "ok" the tip is
		// "ok   ".
		for ( int i=0; i<getListText().length; i++) {
			text = text + getListText()[i] + "   "; //$NON-NLS-1$
		}
		return text;
	}

}
