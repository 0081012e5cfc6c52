/*
 * Renders a list of bean objects in an SWT table and lets the user edit them in place. The
 * constructor keeps one PropertyDescriptor per column, so a column index also picks the property.
 * A mouse-down opens a Text over the clicked cell; when that Text closes, setValue parses it with
 * parse, calls the setter, shows the getter's result through format and records the object in
 * modified. BaseRecordEditor and RecordForm share parse, format and isPlain, so both show and read
 * values the same way.
 */
package ca.ralvivio.fmedx.editor;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Table of the records of one mapped class: one row per record, one column per property that has
 * a getter and a setter of a plain type (text, number, yes/no, date). A click on a cell edits it;
 * the value is set on the record, which is then kept among the modified ones until saved.
 */
public class RecordTable extends Composite {

	private static final String DATE = "yyyy-MM-dd"; //$NON-NLS-1$
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm"; //$NON-NLS-1$

	private final Table table;
	private final List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
	private final List<Object> records = new ArrayList<Object>();
	/**
	 * Keyed by identity, so a record counts once however often it changes, and two records that
	 * are equal by equals still count separately.
	 */
	private final Map<Object, Object> modified = new IdentityHashMap<Object, Object>();
	private final Runnable changeListener;
	private final boolean editable;

	/**
	 * @param changeListener told each time a value of a record changes
	 */
	public RecordTable(Composite parent, Class<?> recordClass, boolean editable, Runnable changeListener) {
		super(parent, SWT.NONE);
		this.changeListener = changeListener;
		this.editable = editable;
		setLayout(new FillLayout());
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		try {
			BeanInfo info = Introspector.getBeanInfo(recordClass);
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				if (pd.getReadMethod() != null && pd.getWriteMethod() != null && isPlain(pd.getPropertyType())) {
					properties.add(pd);
					TableColumn column = new TableColumn(table, SWT.LEFT);
					column.setText(pd.getName());
					column.setWidth(110);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(recordClass.getName(), e);
		}
		// A read-only table never opens cell editors, so its records change only through code.
		if (editable) {
			addCellEditor();
		}
	}

	/**
	 * Primitives and their wrappers except char and byte, plus BigDecimal and any Calendar or Date
	 * subclass; properties of other types get no column.
	 */
	static boolean isPlain(Class<?> type) {
		return type == String.class || type == Integer.class || type == Integer.TYPE || type == Long.class || type == Long.TYPE
				|| type == Double.class || type == Double.TYPE || type == Float.class || type == Float.TYPE || type == Short.class
				|| type == Short.TYPE || type == Boolean.class || type == Boolean.TYPE || type == BigDecimal.class
				|| Calendar.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type);
	}

	private void addCellEditor() {
		final TableEditor editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		table.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				Point pt = new Point(event.x, event.y);
				// Starts at the first visible row and tests each cell's bounds against the click;
				// only the first hit opens an editor.
				int index = table.getTopIndex();
				while (index < table.getItemCount()) {
					final TableItem item = table.getItem(index);
					for (int i = 0; i < table.getColumnCount(); i++) {
						if (item.getBounds(i).contains(pt)) {
							final int column = i;
							final Text text = new Text(table, SWT.NONE);
							text.setText(item.getText(i));
							Listener textListener = new Listener() {
								public void handleEvent(Event e) {
									// Leaving the cell or pressing Return keeps the typed text;
									// Escape drops it, and doit = false stops Escape from also
									// traversing.
									if (e.type == SWT.FocusOut || (e.type == SWT.Traverse && e.detail == SWT.TRAVERSE_RETURN)) {
										setValue(item, column, text.getText());
										text.dispose();
									} else if (e.type == SWT.Traverse && e.detail == SWT.TRAVERSE_ESCAPE) {
										text.dispose();
										e.doit = false;
									}
								}
							};
							text.addListener(SWT.FocusOut, textListener);
							text.addListener(SWT.Traverse, textListener);
							editor.setEditor(text, item, i);
							text.selectAll();
							text.setFocus();
							return;
						}
					}
					index++;
				}
			}
		});
	}

	private void setValue(TableItem item, int column, String value) {
		// Returns when the row was removed during the edit, for instance by setRecords, or when
		// the text is unchanged, so merely clicking a cell never marks its record modified.
		if (item.isDisposed() || value.equals(item.getText(column))) {
			return;
		}
		Object record = item.getData();
		PropertyDescriptor pd = properties.get(column);
		try {
			pd.getWriteMethod().invoke(record, parse(pd.getPropertyType(), value));
			// The cell is rewritten from the getter, so 1,5 typed in a Double column shows as 1.5.
			item.setText(column, format(pd.getReadMethod().invoke(record)));
			modified.put(record, record);
			if (changeListener != null) {
				changeListener.run();
			}
		} catch (Exception e) {
			// A value that cannot be read as the property's type leaves the record as it was.
			item.setText(column, item.getText(column));
		}
	}

	/**
	 * Reads a typed value from its text; an empty text gives null (0 or false for a primitive).
	 */
	static Object parse(Class<?> type, String value) throws ParseException {
		// Numbers, booleans and dates use the trimmed text, while a String keeps the text exactly
		// as typed, spaces included.
		String v = value.trim();
		if (v.length() == 0) {
			if (type == Boolean.TYPE) {
				return Boolean.FALSE;
			}
			// For an int the recursion yields 0; for a double, Double.valueOf("0") gives 0.0.
			if (type.isPrimitive()) {
				return parse(type, "0"); //$NON-NLS-1$
			}
			// A blank String stays as typed; other object types become null.
			return type == String.class ? value : null;
		}
		if (type == String.class) {
			return value;
		} else if (type == Integer.class || type == Integer.TYPE) {
			return Integer.valueOf(v);
		} else if (type == Long.class || type == Long.TYPE) {
			return Long.valueOf(v);
		} else if (type == Double.class || type == Double.TYPE) {
			// Decimal types accept a comma as separator, so 3,25 becomes 3.25; a text such as 1.5
			// for an Integer throws NumberFormatException out of parse.
			return Double.valueOf(v.replace(',', '.'));
		} else if (type == Float.class || type == Float.TYPE) {
			return Float.valueOf(v.replace(',', '.'));
		} else if (type == Short.class || type == Short.TYPE) {
			return Short.valueOf(v);
		} else if (type == BigDecimal.class) {
			return new BigDecimal(v.replace(',', '.'));
		} else if (type == Boolean.class || type == Boolean.TYPE) {
			// true or oui in any case, or exactly 1, gives true; any other text, such as non or 2,
			// gives false.
			return Boolean.valueOf(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("oui") || v.equals("1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// Reached only for the Calendar and Date types that isPlain admits. A text of exactly ten
		// characters, the length of DATE, is read as a date alone; a longer one is read with the
		// time.
		Date date = new SimpleDateFormat(v.length() > DATE.length() ? DATE_TIME : DATE).parse(v);
		if (Calendar.class.isAssignableFrom(type)) {
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			return cal;
		}
		// The sql types are rebuilt from the same instant, because their setters would reject a
		// plain java.util.Date.
		if (type == java.sql.Date.class) {
			return new java.sql.Date(date.getTime());
		}
		if (type == java.sql.Timestamp.class) {
			return new java.sql.Timestamp(date.getTime());
		}
		return date;
	}

	/**
	 * The text of a value: dates as yyyy-MM-dd (with the time when it is not midnight).
	 */
	static String format(Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		Date date = null;
		if (value instanceof Calendar) {
			date = ((Calendar) value).getTime();
		} else if (value instanceof Date) {
			date = (Date) value;
		}
		if (date != null) {
			// A value at exactly midnight is shown without its time, so it reads back through
			// parse with the DATE pattern.
			String time = new SimpleDateFormat("HH:mm").format(date); //$NON-NLS-1$
			return new SimpleDateFormat("00:00".equals(time) ? DATE : DATE_TIME).format(date); //$NON-NLS-1$
		}
		// Other values use toString; a Boolean gives true or false, which parse reads back.
		return value.toString();
	}

	/**
	 * Shows these records, forgetting the modified ones.
	 */
	public void setRecords(List<?> list) {
		// Both lists are replaced, so changes not yet saved are forgotten; null simply empties the
		// table.
		records.clear();
		modified.clear();
		table.removeAll();
		if (list != null) {
			for (Object record : list) {
				addRow(record);
			}
		}
	}

	/**
	 * Adds a record (a new one is counted as modified, so that the next save writes it) and
	 * selects it.
	 */
	public void addRecord(Object record) {
		addRow(record);
		modified.put(record, record);
		// Setting the selection by code runs no selection listener.
		table.setSelection(table.getItemCount() - 1);
		if (changeListener != null) {
			changeListener.run();
		}
	}

	private void addRow(Object record) {
		records.add(record);
		TableItem item = new TableItem(table, SWT.NONE);
		item.setData(record);
		for (int i = 0; i < properties.size(); i++) {
			try {
				item.setText(i, format(properties.get(i).getReadMethod().invoke(record)));
			} catch (Exception e) {
				item.setText(i, ""); //$NON-NLS-1$
			}
		}
	}

	public List<Object> getRecords() {
		return records;
	}

	/**
	 * The records changed or added since the last setRecords or clearModified.
	 */
	public List<Object> getModified() {
		// A copy in the IdentityHashMap's order, which is not the order of the changes; callers
		// may clear the set while going through the copy.
		return new ArrayList<Object>(modified.keySet());
	}

	public void clearModified() {
		modified.clear();
	}

	public Object getSelected() {
		TableItem[] selection = table.getSelection();
		return selection.length == 0 ? null : selection[0].getData();
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Tells the listener each time the selected record changes.
	 */
	public void addSelectionListener(final Runnable listener) {
		// SWT sends widgetSelected only for user selections, not for setSelection.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				listener.run();
			}
		});
	}

	public Table getTable() {
		return table;
	}

	/**
	 * Leaves the cell being edited, so that its value is set before a save.
	 */
	public void commitEdit() {
		// An open cell editor is the table's only Text child; sending it FocusOut runs its
		// listener, which sets the value and disposes the Text.
		for (org.eclipse.swt.widgets.Control c : table.getChildren()) {
			if (c instanceof Text && !c.isDisposed()) {
				c.notifyListeners(SWT.FocusOut, new Event());
			}
		}
	}
}
