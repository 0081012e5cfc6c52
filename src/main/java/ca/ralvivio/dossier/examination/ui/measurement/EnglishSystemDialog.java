/*
 * Modal JFace dialog with two text fields, a large unit and a small unit, whose labels depend on
 * type; OK converts both through toMetric and writes the result into the FormMaskedText passed in.
 * The constructor stores the target field and the type before calling open(), because open()
 * builds the dialog area and createDialogArea reads type to pick the labels. The conversion is a
 * static method that touches no widget.
 */
package ca.ralvivio.dossier.examination.ui.measurement;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.examination.ui.Messages;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Takes a measure in the English system and writes it, in the metric system, into the field it
 * was opened on: a weight in pounds and ounces becomes kilograms (type WEIGHT), a length in feet
 * and inches becomes centimetres (type LENGTH). The dialog opens as soon as it is built.
 */
public class EnglishSystemDialog extends Dialog {

	/**
	 * Any type other than WEIGHT is handled as a length, both for the labels and in toMetric.
	 */
	public static final int WEIGHT = 0;
	public static final int LENGTH = 1;

	private static final String TITRE = Messages.getString("EnglishSystemDialog.TITRE"); //$NON-NLS-1$
	private static final String LIVRES = Messages.getString("EnglishSystemDialog.LIVRES"); //$NON-NLS-1$
	private static final String ONCES = Messages.getString("EnglishSystemDialog.ONCES"); //$NON-NLS-1$
	private static final String PIEDS = Messages.getString("EnglishSystemDialog.PIEDS"); //$NON-NLS-1$
	private static final String POUCES = Messages.getString("EnglishSystemDialog.POUCES"); //$NON-NLS-1$

	/** kilograms in one pound */
	static final double KG_PER_POUND = 0.45359237;
	/** centimetres in one inch */
	static final double CM_PER_INCH = 2.54;

	private final FormMaskedText txtMetric;
	private final int type;
	private Text txtBig;
	private Text txtSmall;

	public EnglishSystemDialog(Shell parentShell, FormMaskedText txtMetric, int type) {
		super(parentShell);
		this.txtMetric = txtMetric;
		this.type = type;
		// With JFace's default blocking, this call returns only when the dialog is closed, so
		// building the dialog is enough to show it.
		open();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITRE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));
		new Label(comp, SWT.NONE).setText(type == WEIGHT ? LIVRES : PIEDS);
		txtBig = new Text(comp, SWT.BORDER);
		txtBig.setLayoutData(new GridData(80, SWT.DEFAULT));
		new Label(comp, SWT.NONE).setText(type == WEIGHT ? ONCES : POUCES);
		txtSmall = new Text(comp, SWT.BORDER);
		txtSmall.setLayoutData(new GridData(80, SWT.DEFAULT));
		return comp;
	}

	@Override
	protected void okPressed() {
		// Both fields are read before super.okPressed() closes the dialog and disposes its
		// widgets; Cancel leaves the target field untouched.
		txtMetric.setText(toMetric(type, txtBig.getText(), txtSmall.getText()));
		super.okPressed();
	}

	/**
	 * The metric value, with one decimal, of a weight (pounds, ounces) or a length (feet,
	 * inches). An empty or non-numeric part counts as 0; a comma may stand for the point.
	 */
	static String toMetric(int type, String big, String small) {
		double nbBig = NumberUtils.toDouble(StringUtils.replaceChars(StringUtils.trimToEmpty(big), ',', '.'));
		double nbSmall = NumberUtils.toDouble(StringUtils.replaceChars(StringUtils.trimToEmpty(small), ',', '.'));
		// A pound has 16 ounces and a foot 12 inches: 10 lb 8 oz gives 10.5 x 0.45359237 ≈ 4.7627
		// kg, and 5 ft 10 in gives 70 x 2.54 = 177.8 cm.
		double metric = type == WEIGHT ? (nbBig + nbSmall / 16) * KG_PER_POUND : (nbBig * 12 + nbSmall) * CM_PER_INCH;
		// HALF_UP at scale 1 keeps exactly one decimal, so 4.7627 becomes "4.8" and an all-empty
		// input "0.0".
		return BigDecimal.valueOf(metric).setScale(1, RoundingMode.HALF_UP).toString();
	}

}
