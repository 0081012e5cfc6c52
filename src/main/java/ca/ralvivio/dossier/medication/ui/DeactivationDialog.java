/*
 * Shows a modal dialog that asks why a medication is being deactivated: a free-text stop reason
 * with completion proposals, an allergy choice and a severity choice. The constructor builds the
 * controls, sizes and centres the shell, then runs its own event loop, so it returns only after
 * the shell is disposed. The OK and Cancel handlers store results in fields before closing, and
 * callers read them through the getters after construction. Severity stays disabled and at index 0
 * unless a non-zero allergy entry is chosen.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DeactivationDialog {
	private static final String RAISON_DE_DESACTIVATION = Messages.getString("DeactivationDialog.RAISON_DE_DESACTIVATION"); //$NON-NLS-1$
	private static final String RAISON_DARRET = Messages.getString("DeactivationDialog.RAISON_DARRET"); //$NON-NLS-1$
	private static final String ALLERGIE = Messages.getString("DeactivationDialog.ALLERGIE"); //$NON-NLS-1$
	private static final String SEVERITE = Messages.getString("DeactivationDialog.SEVERITE"); //$NON-NLS-1$
	private static final String OK = Messages.getString("DeactivationDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("DeactivationDialog.ANNULER"); //$NON-NLS-1$
	private final IProposalListener proposalListener;
	
	private final Shell shell;
	
	/**
	 * Starts as an empty string and zero indexes, and these values remain if the shell is closed
	 * from its title bar rather than through OK or Cancel.
	 */
	private String stopReason = ""; //$NON-NLS-1$
	private int allergy = 0;
	private int severity = 0;
	
	/**
	 * Blocks the caller: the loop below keeps dispatching events until OK, Cancel or the window
	 * trim closes the shell, so the getters only reflect the user's answer once this returns.
	 */
	public DeactivationDialog(Shell parent, FormToolkit toolkit, String text, final IProposalListener listener) {
		proposalListener = listener;
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shell.setText(RAISON_DE_DESACTIVATION + text);
		
		createControls(shell, toolkit);
		
		shell.pack();
		// Widens a narrow packed shell, for example a packed width of 280 becomes 350, while 320
		// is kept as is.
		if(shell.getSize().x < 300) {
			shell.setSize(350, shell.getSize().y);
		}
		
		Rectangle clientArea = Display.getDefault().getClientArea();
		// Centres on the default display's client area, for example a 1920 wide area and a 350
		// wide shell give x = (1920 - 350) / 2 = 785.
		shell.setLocation((clientArea.width - shell.getSize().x) / 2, (clientArea.height - shell.getSize().y) / 2);
		
		shell.open();
		while(!shell.isDisposed()) {
			if(!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
	}
	
	private FormLabel lblStopReason;
	private AssistText txtStopReason;
	private FormLabel lblAllergy;
	private FormCombo cmbAllergy;
	private FormLabel lblSeverity;
	FormCombo cmbSeverity;
	private void createControls(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		
		parent.setLayout(layout);
		parent.setBackground(new Color(shell.getDisplay(), 255, 255, 255));
		
		lblStopReason = new FormLabel(parent, RAISON_DARRET, SWT.NONE, toolkit);
		txtStopReason = new AssistText(parent, toolkit);
		// A failed lookup is only logged, so the dialog still opens with a plain text field and no
		// proposals.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List lstCompletions = null;
			// -19 is the completion proposal type of the stop reason control
			if(user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-19), 
						user.getIdPerson());
			}
			else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-19));
			}
			txtStopReason.addCompletionProposals(lstCompletions);
		}
		catch(Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		// Caps the stop reason at 100 characters.
		txtStopReason.getStyledText().setTextLimit(100);
		txtStopReason.addProposalListener(proposalListener);
		
		lblAllergy = new FormLabel(parent, ALLERGIE, SWT.NONE, toolkit);
		cmbAllergy = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbAllergy.setItems(Medication.ALLERGY_TEXT);
		// Picking any allergy entry past the first enables severity, and going back to the first
		// resets severity to index 0 and disables it, so a severity is only recorded alongside an
		// allergy.
		cmbAllergy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(((Combo) e.widget).getSelectionIndex() > 0) {
					cmbSeverity.setEnabled(true);
				}
				else {
					cmbSeverity.select(0);
					cmbSeverity.setEnabled(false);
				}
			}
		});
		// Selecting in code does not fire the selection listener, which is why severity is
		// explicitly selected and disabled just below.
		cmbAllergy.select(0);
		
		lblSeverity = new FormLabel(parent, SEVERITE, SWT.NONE, toolkit);
		cmbSeverity = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbSeverity.setItems(Medication.SEVERITY_TEXT);
		cmbSeverity.select(0);
		cmbSeverity.setEnabled(false);
		
		FormButton cmdOk = new FormButton(parent, OK, SWT.PUSH, toolkit);
		cmdOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onOk();
			}
		});
		FormButton cmdCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
		cmdCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onCancel();
			}
		});
		
		FormData data = new FormData();
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(2);
		lblStopReason.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblStopReason);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtStopReason.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtStopReason.getControl());
		data.left = new FormAttachment(4);
		lblAllergy.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblAllergy);
		data.left = new FormAttachment(4);
		data.right = new FormAttachment(34);
		cmbAllergy.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtStopReason.getControl());
		data.left = new FormAttachment(50);
		lblSeverity.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblSeverity);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(80);
		cmbSeverity.setLayoutData(data);
		
		data = new FormData();
		// The Cancel button's right edge attaches to the OK button, so Cancel sits immediately
		// left of OK, both 10 pixels below the allergy combo.
		data.top = new FormAttachment(cmbAllergy, 10);
		data.right = new FormAttachment(cmdOk);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		cmdCancel.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(cmbAllergy, 10);
		data.right = new FormAttachment(98);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		cmdOk.setLayoutData(data);
	}
	
	/* package */ void onOk() {
		// Both combos are read-only and start with index 0 selected, so the stored indexes are
		// never -1.
		stopReason = txtStopReason.getText();
		allergy = cmbAllergy.getSelectionIndex();
		severity = cmbSeverity.getSelectionIndex();

		shell.close();
	}
	
	/* package */ void onCancel() {
		// Null marks a cancelled dialog, which callers can tell apart from the empty string of a
		// dialog closed by its title bar.
		stopReason = null;
		allergy = 0;
		severity = 0;
		
		shell.close();
	}
	
	public String getStopReason() {
		return stopReason;
	}
	
	public int getAllergy() {
		return allergy;
	}
	
	public int getSeverity() {
		return severity;
	}
	
}
