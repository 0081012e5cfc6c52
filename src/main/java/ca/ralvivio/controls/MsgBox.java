/*
 * Builds a JFace dialog whose area holds an optional system icon, a wrapped message and detail,
 * then whatever a subclass adds, with one button per label. Each button's id is its index in
 * buttonLabels. buttonPressed records that index, lets the subclass react while its controls still
 * exist, and makes the index the return code of open(). Closing the window any other way sets both
 * the recorded index and the return code to -1.
 */
package ca.ralvivio.controls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A message box with the buttons given by their labels. open() and getButtonSelected() give the
 * index of the button pressed (-1 when the box is closed otherwise). A subclass adds its own
 * controls in createPersonnalArea, reacts to a button in btnPressed and hands a result back through
 * setReturnedValue; firstFocusControl receives the focus at opening.
 * <p>
 * The image type is 0 none, 1 error, 2 information, 3 question, 4 warning.
 */
public class MsgBox extends Dialog {

	/**
	 * Read from the bundle once, when the class loads.
	 */
	private static final String OK = Messages.getString("MsgBox.OK"); //$NON-NLS-1$

	private String title;
	private Image titleImage;
	private String message;
	private String messageDetail;
	private int imageType;
	/**
	 * A box built without labels has a single OK button.
	 */
	private String[] buttonLabels = new String[] { OK };
	private int defaultIndex;

	/**
	 * Stays -1 until a button is pressed.
	 */
	private int buttonSelected = -1;

	private Object returnedValue;

	/** the control that gets the focus when the box opens */
	protected Control firstFocusControl;

	/** this box, as the listeners of a subclass reach it, e.g. to press a button */
	protected final MsgBox myDialog = this;

	public MsgBox() {
		this(null, "", null, null); //$NON-NLS-1$
	}

	public MsgBox(Shell parentShell, String title, String message, String messageDetail) {
		// No title image, no icon, the single OK button and index 0 as default.
		this(parentShell, title, null, message, 0, null, 0, messageDetail);
	}

	public MsgBox(Shell parentShell, String title, Image titleImage, String message, int imageType, String[] buttonLabels,
			int defaultIndex, String messageDetail) {
		super(parentShell);
		this.title = title;
		this.titleImage = titleImage;
		this.message = message;
		this.imageType = imageType;
		if (buttonLabels != null) {
			this.buttonLabels = buttonLabels;
		}
		this.defaultIndex = defaultIndex;
		this.messageDetail = messageDetail;
	}

	public void setButtonLabels(String[] buttonLabels) {
		this.buttonLabels = buttonLabels;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title == null ? "" : title); //$NON-NLS-1$
		if (titleImage != null) {
			shell.setImage(titleImage);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The area from Dialog is laid out by a GridLayout; two columns put the icon left of the
		// message.
		GridLayout layout = (GridLayout) area.getLayout();
		layout.numColumns = 2;
		Image image = getImage();
		if (image != null) {
			Label imageLabel = new Label(area, SWT.NONE);
			imageLabel.setImage(image);
			imageLabel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));
		}
		// Without an icon the message spans both columns, so it starts at the left edge.
		int span = image == null ? 2 : 1;
		if (message != null) {
			Label label = new Label(area, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false, span, 1);
			// The width hint makes the label wrap at 400 pixels instead of widening the box to fit
			// a long message.
			data.widthHint = 400;
			label.setLayoutData(data);
		}
		if (messageDetail != null) {
			Label label = new Label(area, SWT.WRAP);
			label.setText(messageDetail);
			// The detail always spans both columns, beneath the icon and the message.
			GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
			data.widthHint = 400;
			label.setLayoutData(data);
		}
		Control personnal = createPersonnalArea(area);
		if (personnal != null) {
			// The subclass area spans both columns and takes the extra space when the box grows.
			personnal.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		}
		return area;
	}

	private Image getImage() {
		// Any type other than 1 to 4, including 0, shows no icon.
		switch (imageType) {
			case 1 :
				return getShell().getDisplay().getSystemImage(SWT.ICON_ERROR);
			case 2 :
				return getShell().getDisplay().getSystemImage(SWT.ICON_INFORMATION);
			case 3 :
				return getShell().getDisplay().getSystemImage(SWT.ICON_QUESTION);
			case 4 :
				return getShell().getDisplay().getSystemImage(SWT.ICON_WARNING);
			default :
				return null;
		}
	}

	/**
	 * The controls a subclass adds under the message; none here.
	 */
	protected Control createPersonnalArea(Composite parent) {
		return null;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		for (int i = 0; i < buttonLabels.length; i++) {
			// The id is the index, which buttonPressed receives. A defaultIndex outside the labels
			// leaves no default button.
			createButton(parent, i, buttonLabels[i], i == defaultIndex);
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// Runs after super has built the area and the buttons, so a control a subclass set in
		// createPersonnalArea exists by now.
		if (firstFocusControl != null && !firstFocusControl.isDisposed()) {
			firstFocusControl.setFocus();
		}
		return contents;
	}

	/**
	 * Presses the button of that index: the box closes with it.
	 */
	@Override
	public void buttonPressed(int buttonId) {
		// The index is kept before close() disposes the widgets. btnPressed runs before close, so
		// a subclass can still read its controls and call setReturnedValue.
		buttonSelected = buttonId;
		btnPressed(buttonId);
		setReturnCode(buttonId);
		close();
	}

	/**
	 * Called when a button is pressed, before the box closes.
	 */
	protected void btnPressed(int buttonId) {
	}

	@Override
	protected void handleShellCloseEvent() {
		buttonSelected = -1;
		super.handleShellCloseEvent();
		// Set after super, which closes with its own code, so that -1 is the code open() gives.
		setReturnCode(-1);
	}

	/**
	 * @return the index of the button pressed, -1 for none
	 */
	public int getButtonSelected() {
		return buttonSelected;
	}

	public Object getReturnedValue() {
		return returnedValue;
	}

	public void setReturnedValue(Object value) {
		this.returnedValue = value;
	}
}
