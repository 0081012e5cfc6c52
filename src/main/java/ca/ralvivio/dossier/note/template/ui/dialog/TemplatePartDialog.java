/*
 * Shows a modal SWT dialog for creating or editing a TemplatePart through a head-part checkbox, a
 * name field that is forced to upper case, and a description field. A caller constructs it, may
 * call setTemplate to load an existing part, then calls open, which builds the widgets, blocks
 * until the shell closes, and returns the part. The OK button writes the fields into the part only
 * when both text fields are non-empty. isOkPressed reports whether that happened, because open
 * also returns the supplied part, or null, when the window is simply closed.
 */
package ca.ralvivio.dossier.note.template.ui.dialog;

import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.note.template.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TemplatePartDialog {
	
	private static final String TEMPLATE_INFO = Messages.getString("TemplatePartDialog.TEMPLATE_INFO"); //$NON-NLS-1$

	private static final String TEMPLATE_HEAD = Messages.getString("TemplatePartDialog.TEMPLATE_HEAD"); //$NON-NLS-1$

	private static final String NOM_DU_TEMPLATE = Messages.getString("TemplatePartDialog.NOM_DU_TEMPLATE"); //$NON-NLS-1$

	private static final String DESCRIPTION_DU_TEMPLATE = Messages.getString("TemplatePartDialog.DESCRIPTION_DU_TEMPLATE"); //$NON-NLS-1$

	private final static String OK = Messages.getString("TemplatePartDialog.OK"); //$NON-NLS-1$

	private final Shell dialog;

	Text txtName;
	
	private Text txtDescription;
	
	private Button chkTemplateHead;
	

	private TemplatePart templatePart;
	
	private boolean okPressed = false;

	/**
	 * Only the shell is created here; the widgets are built inside open, so setTemplate must be
	 * called before open for its values to appear.
	 */
	public TemplatePartDialog(Composite parent) {
		dialog = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM
				| SWT.RESIZE);
		dialog.setText(TEMPLATE_INFO);
	}

	public TemplatePart open() {
		try {
			createDialog(dialog);
			dialog.setSize(300, 200);
			UI.centerComposite(dialog, dialog.getParent());

			dialog.open();
			// Blocks until the shell is closed, either by ok() or by the window trim.
			UI.waitForWindowToClose(dialog);
		} catch (RuntimeException e) {
		    LibPlugin.log("Erreur", e);
		}
		// Returns null if no part was supplied and OK never succeeded, or the supplied part
		// unchanged if the user closed the window without OK.
		return templatePart;
	}

	private void createDialog(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		this.chkTemplateHead = new Button(parent, SWT.CHECK);
		// New parts default to head parts; when editing, the stored flag overrides this, and only
		// the value 1 counts as checked.
		this.chkTemplateHead.setSelection(true);
		this.chkTemplateHead.setText(TEMPLATE_HEAD);
		if(this.templatePart != null) {
		    this.chkTemplateHead.setSelection(this.templatePart.getIsHeadPart().intValue() == 1);
		}
		Label lblName = new Label(parent, SWT.NONE);
		lblName.setText(NOM_DU_TEMPLATE);
		txtName = new Text(parent, SWT.BORDER);
		txtName.setTextLimit(30);
		// Upper-cases every edit; the fromMe flag stops the listener's own setText from
		// re-entering it, and the saved selection keeps the caret where the user left it.
		txtName.addModifyListener(new ModifyListener() {
			boolean fromMe = false;

			public void modifyText(ModifyEvent e) {
				if (!fromMe) {
					fromMe = true;
					Point select = txtName.getSelection();
					txtName.setText(txtName.getText().toUpperCase());
					txtName.setSelection(select);
					fromMe = false;
				}
			}
		});
		
		if(this.templatePart != null) {
		    // This setText fires the listener above, so a stored lower-case name is shown in upper
		    // case.
		    txtName.setText(this.templatePart.getName());
		}
		
		Label lblDescription = new Label(parent, SWT.NONE);
		lblDescription.setText(DESCRIPTION_DU_TEMPLATE);
		txtDescription = new Text(parent, SWT.BORDER);
		txtDescription.setTextLimit(100);
		if(this.templatePart != null) {
		    txtDescription.setText(this.templatePart.getDescription());
		}
		
		final Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(OK);
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ok();
			}
		});

		// left
		FormData data = new FormData();
		// Controls are stacked vertically, each attached below the previous one, and both text
		// fields stretch from the left edge to the right edge.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		this.chkTemplateHead.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkTemplateHead);
		data.left = new FormAttachment(0);
		lblName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtName);
		data.left = new FormAttachment(0);
		lblDescription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDescription);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtDescription.setLayoutData(data);

		// boutons
		data = new FormData();
		// The OK button sits right-aligned below the description field with the shared standard
		// button width.
		data.top = new FormAttachment(txtDescription);
		data.right = new FormAttachment(100);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);
	}
	
	void ok() {
		// If either field is empty, nothing happens and the dialog stays open.
		if(this.txtName.getText().length() > 0 && this.txtDescription.getText().length() > 0) {
		    if(this.templatePart == null) {
		        // When a part was supplied, that same object is modified in place rather than
		        // copied.
		        this.templatePart = new TemplatePart();
		    }
		    // Stores the checkbox as 1 or 0, the same encoding that createDialog reads back.
		    this.templatePart.setIsHeadPart(new Integer(this.chkTemplateHead.getSelection()?1:0));
		    this.templatePart.setName(this.txtName.getText());
		    this.templatePart.setDescription(this.txtDescription.getText());
		    this.okPressed = true;
		    this.dialog.close();
		}
	}

    /**
     * @param templatePart The templatePart to set.
     */
    public void setTemplate(TemplatePart templatePart) {
        this.templatePart = templatePart;
    }

    /**
     * @return Returns the okPressed.
     */
    public boolean isOkPressed() {
        // This is true only after ok() has accepted non-empty fields and filled the part.
        return this.okPressed;
    }
}
