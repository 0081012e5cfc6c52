/*
 * Persistent field of a note template part, with helpers used when a template is copied, sent or
 * drawn. The add methods keep each type's rows on the field in memory while it travels.
 * getFieldType fetches the stored row of the field's type through the DAO. copyTo duplicates the
 * columns onto another Field, and gethtml renders the label as an escaped table row. save and
 * delete go straight to the DAO's shared instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseField;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;

import java.util.List;

/**
 * Field of a note template part. Fields of a part form a chain through nextField; typeField
 * tells which control the field shows (0 text, 1 radio, 2 combo, 3 check, 4 picture), whose row
 * (FieldText, FieldRadio, ...) points back to the field.
 */
public class Field extends BaseField {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public Field () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Field (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Field (
		java.lang.Integer id,
		TemplatePart templatePart,
		FieldName fieldName,
		java.lang.String label,
		java.lang.Integer typeField,
		java.lang.Integer position,
		java.lang.Integer firstControl) {

		super (
			id,
			templatePart,
			fieldName,
			label,
			typeField,
			position,
			firstControl);
	}
	/*[CONSTRUCTOR MARKER END]*/

	/**
	 * Rows of the field's type, held (not mapped) while a template is copied or sent: each list
	 * is replaced by the add method, not appended to, and stays null for the other types.
	 */
	private List<FieldText> allFieldTexts = null;
	private List<FieldItem> allFieldRadios = null;
	private List<FieldItem> allFieldCombos = null;
	private List<FieldItem> allFieldChecks = null;
	private List<FieldPicture> allFieldPictures = null;

	public List<FieldText> getAllFieldTexts() {
		return allFieldTexts;
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it show through this
	 * field.
	 */
	public void addAllFieldTexts(List<FieldText> lst) {
		allFieldTexts = lst;
	}

	public List<FieldItem> getAllFieldRadios() {
		return allFieldRadios;
	}

	public void addAllFieldRadios(List<FieldItem> lst) {
		allFieldRadios = lst;
	}

	public List<FieldItem> getAllFieldCombos() {
		return allFieldCombos;
	}

	public void addAllFieldCombos(List<FieldItem> lst) {
		allFieldCombos = lst;
	}

	public List<FieldItem> getAllFieldChecks() {
		return allFieldChecks;
	}

	public void addAllFieldChecks(List<FieldItem> lst) {
		allFieldChecks = lst;
	}

	public List<FieldPicture> getAllFieldPictures() {
		return allFieldPictures;
	}

	public void addAllFieldPictures(List<FieldPicture> lst) {
		allFieldPictures = lst;
	}

	/**
	 * The stored row of this field's type (FieldText, FieldRadio, FieldCombo, FieldCheck or
	 * FieldPicture), or null.
	 */
	public IFieldType getFieldType() {
		// The DAO does the lookup on every call; nothing is cached on the field.
		return BaseFieldDAO.getInstance().getFieldType(this);
	}

	/**
	 * Every column is copied, the id too.
	 */
	public void copyTo(Field copy) {
		// The copy ends with the same id and the same template part, field name and next field
		// references, not new ones, so a caller wanting an independent copy has to replace them.
		// The in-memory allField lists are not copied.
		copy.setId(getId());
		copy.setTemplatePart(getTemplatePart());
		copy.setFieldName(getFieldName());
		copy.setLabel(getLabel());
		copy.setTypeField(getTypeField());
		copy.setPosition(getPosition());
		copy.setFirstControl(getFirstControl());
		copy.setNextField(getNextField());
	}

	/**
	 * The label as a row of the 20-column html table of a note, indented by space columns.
	 */
	public String gethtml(int space) {
		// A null label renders as an empty bold cell rather than as the text null.
		String label = getLabel() == null ? "" : getLabel(); //$NON-NLS-1$
		// The cells always span 20 columns in total. With space 3, a 3-column empty cell is
		// followed by a 17-column label cell; with space 0 the empty cell is left out and the
		// label spans all 20.
		return "<tr valign='top'>" //$NON-NLS-1$
				+ (space > 0 ? "<td colspan='" + Integer.toString(space) + "'> </td>" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<td colspan='" + Integer.toString(20 - space) + "'><b>" + escapeHtml(label) + "</b></td></tr>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String escapeHtml(String text) {
		// Every character is copied except the five HTML-special ones, which become entities. For
		// example, a<b & "c" gives a&lt;b &amp; &quot;c&quot;.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				// The ampersand is handled in the same single pass as the others, so an entity
				// added here is never escaped a second time.
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public void save() {
		BaseFieldDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		BaseFieldDAO.getInstance().delete(this);
	}
}
