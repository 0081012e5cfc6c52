/*
 * Holds one database connection entry (type, address, port, path, label and SSL flag), shown as a
 * row of a ListTable and stored as one DialogSettings section. The settings constructor reads the
 * same keys that toDialogSettings writes, and the section is named by the entry's rank. Database
 * sets next and isFirst when it hands out its list. The table interface's modification and
 * persistence hooks do nothing here.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.ofys.status.MultiStatus;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

public class DatabaseElement implements ListTable.ISortedTableItem {
	private static final String DERBY_SOLO = Messages
			.getString("DatabaseElement.DERBY_SOLO"); //$NON-NLS-1$
	private static final String POSTGRES_CLIENTSERVEUR = Messages
			.getString("DatabaseElement.POSTGRES_CLIENTSERVEUR"); //$NON-NLS-1$
	private static final String DERBY_SOLO_EXTRA = Messages
			.getString("DatabaseElement.DERBY_SOLO_EXTRA"); //$NON-NLS-1$
	private static final String MS_SQL_SERVEUR = Messages
			.getString("DatabaseElement.MS_SQL_SERVEUR"); //$NON-NLS-1$
	private static final String H2_EMBEDDED = Messages
			.getString("DatabaseElement.H2_EMBEDDED"); //$NON-NLS-1$
	private static final String H2_EXTRA = Messages
			.getString("DatabaseElement.H2_EXTRA"); //$NON-NLS-1$
	/**
	 * The type field holds a decimal index into this array, in this order, and getListText relies
	 * on it.
	 */
	private static final String[] TYPE_BD = new String[] {
			DatabaseElement.DERBY_SOLO,
			DatabaseElement.POSTGRES_CLIENTSERVEUR,
			DatabaseElement.DERBY_SOLO_EXTRA, DatabaseElement.MS_SQL_SERVEUR,
			DatabaseElement.H2_EMBEDDED, DatabaseElement.H2_EXTRA };

	private String type;

	private String ip;

	private String port;

	private String path;

	private String label;

	private DatabaseElement next;

	private Boolean isFirst;

	private boolean useSSL;

	public DatabaseElement() {

	}

	public DatabaseElement(IDialogSettings databaseInfo) {

		this.type = databaseInfo.get("type");
		this.ip = databaseInfo.get("ip");
		this.port = databaseInfo.get("port");
		this.path = databaseInfo.get("path");
		// A missing label becomes "Sans nom", and a missing ssl key reads as false because
		// getBoolean parses null as false.
		this.label = (databaseInfo.get("label") == null) ? "Sans nom"
				: databaseInfo.get("label");
		this.useSSL = databaseInfo.getBoolean("ssl");
	}

	public IDialogSettings toDialogSettings(int rank) {
		// The section name is the rank as text, which is the name Database's constructor looks up.
		IDialogSettings databaseInfo = new DialogSettings(String.valueOf(rank));

		databaseInfo.put("type", this.type);
		databaseInfo.put("ip", this.ip);
		databaseInfo.put("port", this.port);
		databaseInfo.put("path", this.path);
		databaseInfo.put("label", this.label);
		databaseInfo.put("ssl", this.useSSL);
		return databaseInfo;
	}

	public Boolean getIsFirst() {
		return isFirst;
	}

	public Object getNext() {
		return next;
	}

	public void setIsFirst(Boolean _isFirst) {
		this.isFirst = _isFirst;
	}

	public void setNext(Object _next) {
		// The argument is cast, so anything other than a DatabaseElement or null throws
		// ClassCastException.
		this.next = (DatabaseElement) _next;
	}

	public String[] getListText() {
		// type must be a decimal string from 0 to 5, or Integer.parseInt or the array index
		// throws. For example, type "1" puts the second entry of TYPE_BD in the type column.
		return new String[] { label, TYPE_BD[Integer.parseInt(type)], ip, port,
				path };
	}

	public String getToolTipText() {
		// Each column is followed by three spaces, the last one included, and getListText builds a
		// new array on every loop test and access.
		String text = "";
		for (int i = 0; i < getListText().length; i++) {
			text += (getListText()[i] + "   ");
		}
		return text;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip
	 *            the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {
		DatabaseElement copy = new DatabaseElement();
		copyTo(copy);
		return copy;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls
	 * .ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem _copy) {
		// Copies every field except iOrder. next is copied as the same reference, so the copy
		// points into the original's list.
		DatabaseElement copy = (DatabaseElement) _copy;

		copy.setIp(this.getIp());
		copy.setIsFirst(this.getIsFirst());
		copy.setNext(this.getNext());
		copy.setPath(this.getPath());
		copy.setPort(this.getPort());
		copy.setType(this.getType());
		copy.setLabel(this.getLabel());
		copy.setUseSSL(this.isUseSSL());
		return;
	}

	public MultiStatus save() {

		// Returns null without saving anything.
		return null;
	}

	/**
	 * The status is never stored, so this always gives 0 and the codes passed by setDeleted,
	 * setNew, setUpdated and setUpdatedOrder are dropped.
	 */
	public int getModifiedStatus() {
		return 0;
	}

	public void setModifiedStatus(int status) {

	}

	public void update() {

	}

	public void updateOrder() {

	}

	public void delete() {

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

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Order value for table sorting, -1 until set; copyTo does not copy it.
	 */
	Integer iOrder = new Integer(-1);

	public void setIOrder(Integer i) {
		iOrder = i;
	}

	public Integer getIOrder() {
		return iOrder;
	}


	/**
	 * @return the useSSL
	 */
	public final boolean isUseSSL() {
		return useSSL;
	}


	/**
	 * @param useSSL the useSSL to set
	 */
	public final void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}
}
