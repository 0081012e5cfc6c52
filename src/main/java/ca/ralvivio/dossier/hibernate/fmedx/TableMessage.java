/*
 * Message entity whose save and delete hand the object itself to the shared BaseTableMessageDAO
 * instance, with save going through saveOrUpdate; the msg getter and setter are overridden only to
 * mark them deprecated and still pass straight to the base class.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessage;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessageDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class TableMessage extends BaseTableMessage {

	private static final long serialVersionUID = 1L;

	/*
	 * Constructor
	 */
	public TableMessage() {
		super();
	}

	public TableMessage(String pk) {
		super(pk);
	}

    @Override
    @Deprecated
    public String getMsg() {
        return super.getMsg();
	}
	
    @Override
    @Deprecated
    public void setMsg(String msg) {
        super.setMsg(msg);
	}

	
	/** Met a jour la BD */
	public MultiStatus save() {
	    BaseTableMessageDAO.getInstance().saveOrUpdate(this);
		return null;
	}

	public void delete() {
		BaseTableMessageDAO.getInstance().delete(this);
	}

}
