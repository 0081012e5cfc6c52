/*
 * Builds a two-column form of labels and texts from the bean properties of the record class and
 * keeps the shown record in step with them. properties and texts are parallel lists matched by
 * index. setRecord swaps the record and refills the texts while the filling flag is raised, so the
 * modify listeners ignore that refill; after that, every keystroke is parsed with
 * RecordTable.parse and set on the record.
 */
package ca.ralvivio.fmedx.editor;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Form of one record: a label and a text for each property that has a getter and a setter of a
 * plain type (as in RecordTable). Each change of a text that reads as the property's type is set
 * on the record at once.
 */
public class RecordForm extends Composite {

	private final List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();

	private final List<Text> texts = new ArrayList<Text>();

	/**
	 * The object that edits go to; while it is null, typing changes nothing.
	 */
	private Object record;

	/** true while the form fills its own texts */
	private boolean filling = false;

	public RecordForm(Composite parent, FormToolkit toolkit, Class<?> recordClass, boolean editable, final Runnable changeListener) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		setLayout(new GridLayout(2, false));
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(recordClass).getPropertyDescriptors()) {
				// A property without a setter, such as class, or of a type RecordTable cannot
				// parse gets no field.
				if (pd.getReadMethod() != null && pd.getWriteMethod() != null && RecordTable.isPlain(pd.getPropertyType())) {
					properties.add(pd);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(recordClass.getName(), e);
		}
		for (final PropertyDescriptor pd : properties) {
			toolkit.createLabel(this, pd.getName());
			final Text text = toolkit.createText(this, "", SWT.BORDER); //$NON-NLS-1$
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			text.setEditable(editable);
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Without this check, the setText calls of setRecord would write the formatted
					// values back and report a change.
					if (filling || record == null) {
						return;
					}
					try {
						pd.getWriteMethod().invoke(record, RecordTable.parse(pd.getPropertyType(), text.getText()));
						// Told only after the value was set, so a text that does not parse yet,
						// such as 12a in an Integer field, leaves the editor clean.
						if (changeListener != null) {
							changeListener.run();
						}
					} catch (Exception ex) {
						// Not yet a value of the property's type: the record keeps its value.
					}
				}
			});
			texts.add(text);
		}
	}

	/**
	 * Shows this record; the following changes go to it.
	 */
	public void setRecord(Object record) {
		this.record = record;
		filling = true;
		try {
			for (int i = 0; i < properties.size(); i++) {
				String value = ""; //$NON-NLS-1$
				if (record != null) {
					try {
						// A getter that throws shows as an empty text.
						value = RecordTable.format(properties.get(i).getReadMethod().invoke(record));
					} catch (Exception e) {
						value = ""; //$NON-NLS-1$
					}
				}
				texts.get(i).setText(value);
			}
		} finally {
			filling = false;
		}
	}

	public Object getRecord() {
		return record;
	}

	/**
	 * The text of a property, to let a test or a caller fill it as the user would.
	 */
	public Text getText(String property) {
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i).getName().equals(property)) {
				return texts.get(i);
			}
		}
		return null;
	}
}
