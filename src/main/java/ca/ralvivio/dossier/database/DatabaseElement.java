/*
 * Holds one saved database connection entry (type code, host, port, path, label and SSL flag) and
 * moves it to and from JFace dialog settings. The constructor reads a settings section by the keys
 * "type", "ip", "port", "path", "label" and "ssl", and toDialogSettings writes those same keys
 * into a new section named by rank. As a sorted table item it supplies row text, a tooltip,
 * copying and cloning. Its persistence and modified-status methods have empty bodies, so calling
 * them has no effect on this object.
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
	 * Indexed by the numeric string held in type: getListText parses type and looks it up here, so
	 * type must be "0" to "5" (for example "4" shows the H2 embedded label). Any other value
	 * throws.
	 */
	private static final String[] TYPE_BD = { DERBY_SOLO,  // 0
	                                 POSTGRES_CLIENTSERVEUR,     // 1
	                                 DERBY_SOLO_EXTRA,     // 2
	                                 MS_SQL_SERVEUR,       // 3
	                                 H2_EMBEDDED,          // 4
	                                 H2_EXTRA };           // 5

	private String type;
	private String ip;
	private String port;
	private String path;
	private String label;
	/**
	 * next and isFirst are the links the sorted table reads and writes through getNext and
	 * getIsFirst. copyTo copies the next reference itself, so a clone points at the same
	 * successor.
	 */
	private DatabaseElement next;
	private Integer isFirst;
	private boolean useSSL;
	
	public DatabaseElement() {
	}	
	
	public DatabaseElement(IDialogSettings databaseInfo) {
		type = databaseInfo.get("type"); //$NON-NLS-1$
		ip = databaseInfo.get("ip"); //$NON-NLS-1$
		port = databaseInfo.get("port"); //$NON-NLS-1$
		path = databaseInfo.get("path"); //$NON-NLS-1$
		// A missing label falls back to "Sans nom", so the first table column is never null for
		// entries loaded from settings.
		label = databaseInfo.get("label")==null?"Sans nom":databaseInfo.get("label"); //$NON-NLS-1$ //$NON-NLS-2$
		useSSL = databaseInfo.getBoolean("ssl"); //$NON-NLS-1$
	}
	
	public IDialogSettings toDialogSettings(int rank) {
		// The section is named by the rank as text, so rank 2 gives a section "2". Entries stored
		// side by side need distinct ranks.
		IDialogSettings databaseInfo = new DialogSettings(String.valueOf(rank));
		databaseInfo.put("type", type); //$NON-NLS-1$
		databaseInfo.put("ip", ip); //$NON-NLS-1$
		databaseInfo.put("port", port); //$NON-NLS-1$
		databaseInfo.put("path", path); //$NON-NLS-1$
		databaseInfo.put("label", label); //$NON-NLS-1$
		databaseInfo.put("ssl", useSSL); //$NON-NLS-1$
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
		this.next = (DatabaseElement) next;
	}

	public String[] getListText() {
		// Column order is label, type name, ip, port, path. Only the type is translated; the other
		// fields are shown exactly as stored.
		return new String[] { label, TYPE_BD[Integer.parseInt(type)], ip, port, path };
	}

	public String getToolTipText() {
		String text = ""; //$NON-NLS-1$
		// Joins every column followed by three spaces, trailing ones included. A null field shows
		// as "null".
		for (int i = 0; i < getListText().length; i++) {
			text += (getListText()[i] + "   "); //$NON-NLS-1$
		}
		return text;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String connectionString) {
		ip = connectionString;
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
		this.path =  path;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ListTable.IListTableItem cloneMe() {
		DatabaseElement copy = new DatabaseElement();
		copyTo(copy);
		return copy;
	}

	/**
	 * The target must be a DatabaseElement or the cast fails. iOrder is not among the copied
	 * fields, so a fresh clone keeps -1.
	 */
	public void copyTo(ListTable.IListTableItem item) {
		DatabaseElement copy = (DatabaseElement) item;
		copy.setIp(getIp());
		copy.setIsFirst(getIsFirst());
		copy.setNext(getNext());
		copy.setPath(getPath());
		copy.setPort(getPort());
		copy.setType(getType());
		copy.setLabel(getLabel());
		copy.setUseSSL(isUseSSL());
	}

	public int getModifiedStatus() {
		return 0;
	}

	public void setModifiedStatus(int status) {
	}

	public void save() {
	}

	public void update() {
	}

	public void updateOrder() {
	}

	public void delete() {
	}

	/**
	 * setModifiedStatus ignores its argument, so these codes (3, 1, 2 and 5) are not kept and
	 * getModifiedStatus still returns 0.
	 */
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Starts at -1 until setIOrder is called.
	 */
	Integer iOrder = new Integer(-1);
	
	public void setIOrder(Integer i) {
		iOrder = i;
	}
	
	public Integer getIOrder() {
		return iOrder;
	}
	
	public final boolean isUseSSL() {
		return useSSL;
	}

	public final void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

}
