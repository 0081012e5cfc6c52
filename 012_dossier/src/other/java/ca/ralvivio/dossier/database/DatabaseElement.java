/*
 * Holds one saved database connection entry (type index, ip, port, path and label) so a ListTable
 * can show, copy and reorder it. Entries are read from and written back to IDialogSettings
 * sections, and each section is named after the entry's rank in its list.
 * Database.getDatabaseElements fills in the next and isFirst fields, which chain the entries in
 * list order. The modified-status callbacks that the table interface requires keep no state in
 * this class.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.controls.ListTable;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

public class DatabaseElement implements ListTable.ISortedTableItem {
	private static final String DERBY_SOLO = Messages.getString("DatabaseElement.DERBY_SOLO"); //$NON-NLS-1$
	private static final String POSTGRES_CLIENTSERVEUR = Messages.getString("DatabaseElement.POSTGRES_CLIENTSERVEUR"); //$NON-NLS-1$
	private static final String DERBY_SOLO_EXTRA = Messages.getString("DatabaseElement.DERBY_SOLO_EXTRA"); //$NON-NLS-1$
	private static final String MS_SQL_SERVEUR = Messages.getString("DatabaseElement.MS_SQL_SERVEUR"); //$NON-NLS-1$
	private static final String H2_EMBEDDED = Messages.getString("DatabaseElement.H2_EMBEDDED"); //$NON-NLS-1$
	private static final String H2_EXTRA = Messages.getString("DatabaseElement.H2_EXTRA"); //$NON-NLS-1$
	/**
	 * Display names indexed by the numeric type string, so type "0" shows DERBY_SOLO and type "3"
	 * shows MS_SQL_SERVEUR; this order must match the stored type values.
	 */
	private static final String[] TYPE_BD =   { DERBY_SOLO, POSTGRES_CLIENTSERVEUR, DERBY_SOLO_EXTRA, MS_SQL_SERVEUR, H2_EMBEDDED , H2_EXTRA};
	private String type;
	private String ip;
	private String port;
	private String path;
	private String label;
	/**
	 * Following entry in the list, set from outside; copies share this reference rather than
	 * cloning it.
	 */
	private DatabaseElement next;
	/**
	 * Holds 1 for the first entry of the list and 0 for the others, as set by
	 * Database.getDatabaseElements; it is null until then.
	 */
	private Integer isFirst;	
	
	public DatabaseElement () {		
	}
	
	public DatabaseElement (IDialogSettings databaseInfo) {
		this.type = databaseInfo.get("type");
		this.ip = databaseInfo.get("ip");
		this.port = databaseInfo.get("port");
		this.path = databaseInfo.get("path");
		// A missing label falls back to "Sans nom", so the table's first column never shows null;
		// the other missing keys stay null.
		this.label = (databaseInfo.get("label") == null ? "Sans nom" : databaseInfo.get("label"));
	}
	
	public IDialogSettings toDialogSettings (int rank) {
		// The section is named after rank, and Database reads sections back by the names "0", "1"
		// and so on, so ranks must start at 0 with no gaps.
		IDialogSettings databaseInfo = new DialogSettings(String.valueOf(rank));
		databaseInfo.put("type", type);
		databaseInfo.put("ip", ip);
		databaseInfo.put("port", port);
		databaseInfo.put("path", path);
		databaseInfo.put("label", label);
		return databaseInfo;
	}

	public Integer getIsFirst() {
		return isFirst;
	}

	public Object getNext() {
		return next;
	}

	public void setIsFirst(Integer isFirst) {
		this.isFirst = isFirst;
	}

	public void setNext(Object next) {
		// Throws ClassCastException for anything that is neither a DatabaseElement nor null.
		this.next = (DatabaseElement) next;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getListText()
	 */
	@Override
	public String[] getListText() {
		// type must parse to an index from 0 to 5. A null or non-numeric type throws
		// NumberFormatException, and any number outside that range throws
		// ArrayIndexOutOfBoundsException.
		return new String[] {label, TYPE_BD[Integer.parseInt(type)], ip, port, path}; 
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		// Joins the columns, each followed by three spaces; for example, label "A" and ip "h" give
		// "A   " + type name + "   h   " and so on. getListText is rebuilt on every pass.
		String text = "";
		for (int i = 0; i < getListText().length; i++) {
			text = text + getListText()[i] + "   ";
		}
		return text;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String connectionString) {
		this.ip = connectionString;
	}

	public String getPath() {
		return path;
	}

	public String getPort() {
		return port;
	}

	public String getType() {
		return type;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setType(String type) {
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	@Override
	public ListTable.IListTableItem cloneMe() {
		DatabaseElement copy = new DatabaseElement();
		// Shallow copy: the strings and the next reference are shared with the original.
		this.copyTo(copy);
		return copy;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	@Override
	public void copyTo(ListTable.IListTableItem item) {
		DatabaseElement copy = (DatabaseElement) item;
		copy.setIp(this.getIp());
		copy.setIsFirst(this.getIsFirst());
		copy.setNext(this.getNext());
		copy.setPath(this.getPath());
		copy.setPort(this.getPort());
		copy.setType(this.getType());
		copy.setLabel(this.getLabel());
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
	 */
	@Override
	public int getModifiedStatus() {
		// Always 0 because setModifiedStatus stores nothing.
		return 0;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus(int)
	 */
	@Override
	public void setModifiedStatus(int status) {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	@Override
	public void save() {	
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	@Override
	public void update() {	
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	@Override
	public void updateOrder() {	
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#delete()
	 */
	@Override
	public void delete() {
		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setDeleted()
	 */
	@Override
	public void setDeleted() {
		// The codes 3 here, 1 for setNew, 2 for setUpdated and 5 for setUpdatedOrder are passed on
		// but not kept, so getModifiedStatus still returns 0.
		setModifiedStatus(3);		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setNew()
	 */
	@Override
	public void setNew() {		
		setModifiedStatus(1);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdated()
	 */
	@Override
	public void setUpdated() {
		setModifiedStatus(2);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdatedOrder()
	 */
	@Override
	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
