/*
 * Shows a modal SWT dialog listing the encounter page kinds the current encounter still lacks and
 * the global preferences allow, followed by every template head from the DAO, and lets the user
 * pick one row. open() builds the widgets, runs the event loop until the shell is disposed, and
 * returns the chosen flag. OK and double-click both go through ok(), which stores either an
 * Integer flag in selection or a TemplatePart in templateHead, depending on the row's data.
 * Callers check isOkPressed and getTemplateHead after open returns, because picking a template
 * leaves the returned value null.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EncounterPartDialog {
   
    private static final String CONSULTATION = Messages.getString("EncounterPartDialog.CONSULTATION"); //$NON-NLS-1$

    private static final String DEMANDE_DEXAMENS = Messages.getString("EncounterPartDialog.DEMANDE_DEXAMENS"); //$NON-NLS-1$

    private static final String FACTURATION = Messages.getString("EncounterPartDialog.FACTURATION"); //$NON-NLS-1$
    
    private static final String AJOUTER_PAGE_RENCONTRE = Messages.getString("EncounterPartDialog.Ajouter_page_rencontre"); //$NON-NLS-1$
    private static final String OK = Messages.getString("EncounterPartDialog.Ok"); //$NON-NLS-1$
    private static final String ANNULER = Messages.getString("EncounterPartDialog.Annuler"); //$NON-NLS-1$
    private static final String SOMMAIRE = Messages.getString("EncounterPartDialog.Sommaire"); //$NON-NLS-1$
    private static final String EXAMEN = Messages.getString("EncounterPartDialog.Examen"); //$NON-NLS-1$
    private static final String DIAGNOSTIC = Messages.getString("EncounterPartDialog.Diagnostic"); //$NON-NLS-1$
    private static final String TRAITEMENT = Messages.getString("EncounterPartDialog.Traitement"); //$NON-NLS-1$
    private static final String PRESCRIPTEUR = Messages.getString("EncounterPartDialog.Prescripteur"); //$NON-NLS-1$

    /**
     * Each row's data is either an Integer encounter flag or a TemplatePart, and ok() tells the
     * two apart by type.
     */
    protected org.eclipse.swt.widgets.Table tabTemplate;
    private final Shell dialog;
    private final EncounterAnchor encounterAnchor;
    /**
     * Stays null on cancel, on closing the window, or when a template row is chosen.
     */
    private Integer selection;
    private TemplatePart templateHead;
    private boolean okPressed = false;

	/**
	 * The shell is created on the parent's display rather than as a child shell; APPLICATION_MODAL
	 * blocks the rest of the application while it is open.
	 */
	public EncounterPartDialog(Composite parent, EncounterAnchor encounterAnchor) {
		dialog = new Shell(parent.getDisplay(), SWT.BORDER| SWT.RESIZE| SWT.APPLICATION_MODAL
				| SWT.TITLE| SWT.CLOSE);
		dialog.setText(AJOUTER_PAGE_RENCONTRE);
		// The position comes from the display bounds: a 1920x1080 display gives (835, 365).
		dialog.setLocation((parent.getDisplay().getBounds().width - 250) / 2, (parent.getDisplay().getBounds().height - 350) / 2);
		this.encounterAnchor = encounterAnchor;		
	}
	
	/**
	 * Blocks in the SWT read-and-dispatch loop until ok() or cancel() closes, and so disposes, the
	 * shell. A RuntimeException is logged and not rethrown, so whatever selection held at that
	 * moment is returned.
	 */
	public Integer open() {
		try {
			createDialog(dialog);
			dialog.setSize(300, 350);
			dialog.open();
			Display display = dialog.getDisplay();
			while (!dialog.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (RuntimeException e) {
			LibPlugin.log("Erreur", e);
		}
		return selection;
	}

	/**
	 * Cancel takes the left half and OK the right half of the bottom row, and the table fills the
	 * space above them. The encounter kinds are filled before the templates, so they always appear
	 * first.
	 */
	private void createDialog(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		parent.setBackground(LibPlugin.white);
		final Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(OK);
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				ok();
			}

		});
		final Button btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(ANNULER);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				cancel();
			}

		});

        // Without SWT.MULTI the table allows only one selected row, so getSelection()[0] in ok()
        // is the whole selection.
        tabTemplate = new Table (parent, SWT.BORDER | SWT.FULL_SELECTION);
        TableColumn column = new TableColumn (tabTemplate, SWT.NONE);
        column.setWidth (250);
        // A double-click confirms only when a row is selected, so double-clicking empty table
        // space does nothing.
        tabTemplate.addMouseListener(new MouseAdapter() {
        	public void mouseDoubleClick(MouseEvent e) {
        		if (tabTemplate.getSelectionCount()>0)
        			ok();
        	}
        	
        });
        
        
        // le cancel
        FormData data = new FormData();
        data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(50);
		btnCancel.setLayoutData(data);

        // le ok
		data = new FormData();
        data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(51);
		data.right = new FormAttachment(98);
		btnOk.setLayoutData(data);

		// le table
		data = new FormData();
        data.top = new FormAttachment(0);
        // The bottom edge is attached to the top of the OK button; Cancel shares the same bottom
        // attachment, so the table ends above both buttons.
        data.bottom = new FormAttachment(btnOk);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		tabTemplate.setLayoutData(data);
        
        fillListeEncounterPart();
        fillListeTemplatePart();
	}
	
	/**
	 * With nothing selected this returns without closing, so the dialog stays open.
	 */
	protected void ok() {
		if (tabTemplate.getSelectionCount()>0) {
			if (tabTemplate.getSelection()[0].getData() instanceof Integer)
				selection = (Integer) tabTemplate.getSelection()[0].getData();
			else
				setTemplateHead((TemplatePart) tabTemplate.getSelection()[0].getData());
			okPressed = true;
			dialog.close();
		}
	}

	/**
	 * Leaves okPressed false and selection and templateHead untouched.
	 */
	protected void cancel() {
		dialog.close();
	}

	/**
	 * Adds each of the eight kinds only when the anchor does not have it yet and the matching
	 * global right is granted. For example, an anchor that already has a summary gets no SOMMAIRE
	 * row, even with the summary right.
	 */
	private void fillListeEncounterPart() {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (!encounterAnchor.hasSummary() && global.hasRightPatientSummary()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(SOMMAIRE);
	        item.setData(new Integer(EncounterType.FLAG_SUMMARY));
		}
		if (!encounterAnchor.hasExamination() && global.hasRightExamination()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(EXAMEN);
	        item.setData(new Integer(EncounterType.FLAG_EXAMINATION));
		}
		if (!encounterAnchor.hasDiagnostic() && global.hasRightDiagnostic()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(DIAGNOSTIC);
	        item.setData(new Integer(EncounterType.FLAG_DIAGNOSTIC));
		}
		if (!encounterAnchor.hasTreatment() && global.hasRightTreatment()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(TRAITEMENT);
	        item.setData(new Integer(EncounterType.FLAG_TREATMENT));
		}
		if (!encounterAnchor.hasMedication() && global.hasRightPrescription()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(PRESCRIPTEUR);
	        item.setData(new Integer(EncounterType.FLAG_MEDICATION));
		}
		if (!encounterAnchor.hasFacturation() && global.hasRightFacturation()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(FACTURATION);
	        item.setData(new Integer(EncounterType.FLAG_FACTURATION));
		}
		if (!encounterAnchor.hasConsultation() && global.hasRightConsultation()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(CONSULTATION);
	        item.setData(new Integer(EncounterType.FLAG_CONSULTATION));
		}
		if (!encounterAnchor.hasExaminationRequest() && global.hasRightExaminationRequest()) {
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(DEMANDE_DEXAMENS);
	        item.setData(new Integer(EncounterType.FLAG_EXAMINATION_REQUEST));
		}
	}

	/**
	 * Appends one row per template head returned by findTemplateHead, labelled with the Note
	 * prefix plus the description and carrying the TemplatePart itself as data.
	 */
	private void fillListeTemplatePart() {
		Iterator<TemplatePart> i = BaseTemplatePartDAO.getInstance().findTemplateHead().iterator();
		while (i.hasNext()) {
			TemplatePart template = i.next();
	        TableItem item = new TableItem (tabTemplate, SWT.NONE);
	        item.setText(Messages.getString("EncounterPartDialog.Note") + template.getDescription());  //$NON-NLS-1$
	        item.setData(template);
		}
	}
	/**
	 * True only once ok() has accepted a selected row.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	public TemplatePart getTemplateHead() {
		return templateHead;
	}

	public void setTemplateHead(TemplatePart templateHead) {
		this.templateHead = templateHead;
	}
}
