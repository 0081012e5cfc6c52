package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.IGenericReport;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReport;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportColumnDAO;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Encompasses the size and format of labels for printing.
 * 
 * @see ca.ralvivio.dossier.hibernate.base.BaseGenericReport
 */
public class GenericReport extends BaseGenericReport implements IEditorInput, IGenericReport {
	private static final String _ENTREZ_UN_NOM_A_LETIQUETTE = Messages.getString("GenericReport._ENTREZ_UN_NOM_A_LETIQUETTE"); //$NON-NLS-1$
	private static final String ETIQUETTE_PATIENT = Messages.getString("GenericReport.ETIQUETTE_PATIENT"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private int modifiedStatus;
	private StatusList lstColumns;
	private String szError;

	/**
	 * Tailles possible des étiquettes.[horizontal,vertical] (pixels)
	 * 8.5" x 11" = 612 x 792
	 * 3.5in x 1.0in ( 89mm x 25mm )
	 */
	public static int[][] SIZE_LIST = { { 216, 72 }, { 216, 144 }, { 252, 72 }, {
		252,
			103 }, {
				288,
				72 }, {
					288,
					103 }, {
						360,
						72 }, {
							612,
				792 }
					};

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public GenericReport () {
		super();
		modifiedStatus = 0;
	}

	/**
	 * Constructor for primary key
	 */
	public GenericReport (java.lang.Integer id) {
		super(id);
		modifiedStatus = 0;
	}

	/**
	 * Constructor for required fields
	 */
	public GenericReport (
		java.lang.Integer id,
		java.lang.Integer nbColumns,
		java.lang.Integer verticalSize,
		java.lang.Integer horizontalSize,
		java.lang.String name,
		java.lang.Integer isLandscape) {

		super (
			id,
			nbColumns,
			verticalSize,
			horizontalSize,
			name,
			isLandscape);
		modifiedStatus = 0;
	}

	/**
	 * Initializes the default values.
	 */
	public void initialize() {
		this.setNbColumns(new Integer(1));
		// The default size is the first SIZE_LIST entry, 216 x 72 pixels.
		this.setVerticalSize(new Integer(SIZE_LIST[0][1]));
		this.setHorizontalSize(new Integer(SIZE_LIST[0][0]));
		this.setIsLandscape(new Integer(0));
		this.setName(""); //$NON-NLS-1$
	}
	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#save()
	 */
	public void save() {
		// The report is written first so that pending column changes applied by doOperations refer
		// to a stored report.
		BaseGenericReportDAO.getInstance().saveOrUpdate(this);
		System.out.println(new StringBuilder("au save :").append(this.getNbColumns())//$NON-NLS-1$
				.toString());
		this.getColumns().doOperations();
	}
	/**
	 * Saves this object
	 */
	public void update() {
		save();
	}

	/**
	 * Saves this object
	 */
	public void updateOrder() {
		update();
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#delete()
	 */
	public void delete() {
		// Columns are removed before the report they belong to.
		this.getColumns().deleteAll();
		BaseGenericReportDAO.getInstance().delete(this);
	}

	/**
	 * Gets the modified status of this object.
	 * @see StatusList#NEW
	 * @see StatusList#DELETED
	 * @see StatusList#UPDATED
	 * @see StatusList#UPDATED_ORDER
	 * @return the current status.
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Modifies the status of the object.
	 * @param status a combination of {@link StatusList#NEW}, {@link StatusList#DELETED}, {@link StatusList#UPDATED}, etc.
	 */
	public void setModifiedStatus(int status) {
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/*
	 * Methods
	 * 
	 */
	/**
	 * Convertit une taille en pixels en pouces.
	 * 
	 * @param pixel :
	 *            taille en pixels
	 * @return taille en pouces
	 */
	public static String convertPixelToInches(int pixel) {
		// Uses 72 pixels per inch, the scale of SIZE_LIST (612 x 792 for 8.5 x 11): 216 gives
		// "3.00". The result has two decimals, rounded half-even.
		BigDecimal pixelToInch = new BigDecimal(pixel / 72.0);
		return pixelToInch.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
	}

	/**
	 * Convertit une taille en pixels en cm.
	 * 
	 * @param pixel :taille
	 *            en pixels
	 * @return taille en cm
	 */
	public static String convertPixelToCm(int pixel) {
		// Uses 28 pixels per centimetre, two decimals, half-even: 216 gives "7.71" and 72 gives
		// "2.57".
		BigDecimal pixelToInch = new BigDecimal(pixel / 28.0);
		return pixelToInch.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
	}

	/**
	 * Retourne le texte formaté de la taille de l'étiquette à la position donnée
	 * en paramètre.
	 * 
	 * @param pos :le
	 *            numero de la position
	 * @return
	 */
	public static String getFormatedSize(int pos) {
		// pos must index SIZE_LIST; for 0 the result is "3.00' X 1.00' (7.71cm. X 2.57cm. ) ".
		return (new StringBuilder(convertPixelToInches(SIZE_LIST[pos][0])))
			.append("' X ") //$NON-NLS-1$
	.append(convertPixelToInches(SIZE_LIST[pos][1]))
		.append("' (") //$NON-NLS-1$
		.append(convertPixelToCm(SIZE_LIST[pos][0]))
			.append("cm. X ") //$NON-NLS-1$
		.append(convertPixelToCm(SIZE_LIST[pos][1]))
			.append("cm. ) ").toString(); //$NON-NLS-1$
	}

	/**
	 * Retourne le texte formaté avec la taille de l'étiquette.
	 * @return
	 */
	public String getFormatedWith() {
		// Needs the current size to match a SIZE_LIST entry. A position of -1 throws
		// ArrayIndexOutOfBoundsException. The same applies to getFormatedHeight.
		StringBuilder builder = new StringBuilder(convertPixelToInches(SIZE_LIST[getSizeListPosition()][0]));
		return builder.append("' (") //$NON-NLS-1$
		.append(convertPixelToCm(SIZE_LIST[getSizeListPosition()][0]))
			.append("cm.)")//$NON-NLS-1$
		.toString();

	}

	/**
	 * Retourne le texte formaté avec la taille de l'étiquette.
	 * @return
	 */
	public String getFormatedHeight() {
		StringBuilder builder = new StringBuilder(convertPixelToInches(SIZE_LIST[getSizeListPosition()][1]));
		return builder.append("' (") //$NON-NLS-1$
		.append(convertPixelToCm(SIZE_LIST[getSizeListPosition()][1]))
			.append("cm.)")//$NON-NLS-1$
		.toString();

	}

	/**
	 * Verifies that the selected object has been entered correctly.
	 * @return true if the user has entered the right amount of information. 
	 */
	public boolean valid() {
		boolean valid = true;

		// The error text is reset on every call, so getErrors only reports the latest validation.
		szError = new String();

		List listColumns = getColumns().getNotDeleted();

		// getName() must be non-null; an empty name fails validation.
		if (getName().length() == 0) {
			valid = false;
			szError = _ENTREZ_UN_NOM_A_LETIQUETTE;
		}

		// Columns flagged as deleted are skipped. Errors of the other columns are appended in list
		// order.
		for (int i = 0; i < listColumns.size(); i++) {
			if (!((GenericReportColumn) listColumns.get(i)).valid()) {
				valid = false;
				szError += ((GenericReportColumn) listColumns.get(i)).getError();
			}

		}

		if (!valid) {
			// The header is added only when something failed, separated by a carriage return.
			szError = ETIQUETTE_PATIENT + '\r' + szError;
		}
		return valid;
	}

	public String getErrors() {
		return szError;
	}

	/**
	 * Retroune la position dans le tableau SIZE_LIST de la taille selectionnée.
	 * -1 si pas trouvée
	 * @return
	 */
	public int getSizeListPosition() {
		// Returns the last matching entry, or -1 when no entry matches both dimensions.
		int ret = -1;
		for (int i = 0; i < SIZE_LIST.length; i++) {
			if ((SIZE_LIST[i][0] == getHorizontalSize().intValue())
				&& (SIZE_LIST[i][1] == getVerticalSize().intValue())) {
				ret = i;
			}
		}
		return ret;
	}

	/**
	 * Add a new line
	 * @param column - the new column to add
	 */
	public void addColumn(GenericReportColumn column) {
		this.getColumns().add(column);
		// The column is flagged new so the next save inserts it.
		column.setNew();
	}

	public StatusList getColumns() {

		try {
			// Loaded once by following next links from the first stored column. A report without
			// an id starts with an empty list.
			if (lstColumns == null) {
				lstColumns = new StatusList(true);
				if (this.getId() != null) {
					GenericReportColumn column =
						BaseGenericReportColumnDAO.getInstance().findFirstGenericReportColumn(this);
					while (column != null) {
						lstColumns.add(column);
						column = column.getNextGenericReportColumn();
					}
				}
			}
		} catch (Exception e) {
			// Errors are only logged. The list built so far is returned, or null if creating it
			// failed.
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
		return lstColumns;
	}
	/**
	 * @param columns
	 */
	public void setColumns(StatusList columns) {
		lstColumns = columns;
	}

	/**
	 * Retourne la colonne en fonction de l'index selon le nombre de colonnes de
	 * l'etiquette. Le premier index correspond à 0.
	 * 
	 * @param index
	 * @return
	 */
	public GenericReportColumn getColumnAtPosition(int index) {
		GenericReportColumn column = null;
		// Only indexes 0 to 2 are handled; any other index returns null. Indexes 1 and 2 need the
		// preceding columns to exist.
		switch (index) {
			case 0 : {
				column = (GenericReportColumn) this.getColumns().getFirstSortedItem();
				break;
			}
			case 1 : {
				column = (GenericReportColumn) this.getColumns().getFirstSortedItem().getNext();
				break;
			}
			case 2 : {
				column =
					(GenericReportColumn) ((GenericReportColumn) this.getColumns().getFirstSortedItem().getNext()).getNext();
				break;
			}

		}
		return column;

	}

	/**
	 * Generates the name of the report based on its size and the number of
	 * columns.

	 */
	public String generateReportName() {
		// 216 x 72 with one column in portrait gives "Label216X72C1"; landscape adds "L".
		return new StringBuilder("Label").append(this.getHorizontalSize().intValue())//$NON-NLS-1$
	.append("X")//$NON-NLS-1$
		.append(this.getVerticalSize().intValue())
		.append("C")//$NON-NLS-1$
		.append(this.getNbColumns())
		.append(this.getIsLandscape().intValue()==1?"L":"").toString();//$NON-NLS-1$ //$NON-NLS-2$ 
	}

	public void refreshNbColumn() {
		// Shrinking: the column at position nbColumns - 1 becomes the tail, and every later one is
		// unlinked and flagged deleted. With 3 columns and nbColumns 1, the last two are deleted.
		if (this.getColumns().getNotDeleted().size() > this.getNbColumns().intValue()) {
			int nbColumnsToKeep = this.getNbColumns().intValue();

			ListTable.ISortedTableItem field = this.getColumns().getFirstSortedItem();
			ListTable.ISortedTableItem currentField;
			int i = 0;
			while (field != null) {
				currentField = field;
				// The next item is read before setNext(null) cuts the chain, so the walk continues
				// past the cut.
				field = (ListTable.ISortedTableItem) field.getNext();
				if (i == (nbColumnsToKeep - 1)) {
					currentField.setNext(null);
					currentField.setUpdatedOrder();
				} else {
					if (i > (nbColumnsToKeep - 1)) {
						currentField.setNext(null);
						currentField.setDeleted();
					}
				}
				i++;
			}
		} else {
			//Si on a ajouté de colonnes
			if (this.getColumns().getNotDeleted().size() < (this.getNbColumns().intValue())) {

				// Growing: each pass appends one new column after the current tail until the
				// non-deleted count reaches nbColumns.
				while (this.getColumns().getNotDeleted().size() < (this.getNbColumns().intValue())) {
					GenericReportColumn newGenericColumn = new GenericReportColumn();
					newGenericColumn.setReport(this);
					// The tail is found by walking from the first sorted item. When there is no
					// column yet, the new column is simply added as the first one.
					ListTable.ISortedTableItem field = this.getColumns().getFirstSortedItem();
					if (field == null) {
						newGenericColumn.setIsFirst(Boolean.TRUE);
						this.addColumn(newGenericColumn);
						continue;
					}
					//Retourne le dernier field de la liste.
					while (field.getNext() != null) {
						field = ((ListTable.ISortedTableItem) field.getNext());
					}
					field.setNext(newGenericColumn);
					this.addColumn(newGenericColumn);
					// The old tail gains a next link, so its order is flagged for update as well.
					field.setUpdatedOrder();
				}
			}
		}
	}

}
