/*
 * Modal dialog that lets the user pick one page to add to an encounter. The constructor creates
 * the shell and a white color that is freed when the shell is disposed. open() builds a
 * single-column table, runs a nested event loop until the shell closes, and returns the chosen
 * part flag. The table first lists encounter parts that are absent and allowed by the global
 * rights, each carrying its EncounterType flag as data, then every template head from the DAO,
 * each carrying its TemplatePart. ok() stores either the flag or the template, and callers read
 * isOkPressed and getTemplateHead after open returns.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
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

/**
 * Ajouter une nouvelle page à la rencontre
 */
public class EncounterPartDialog {

	private static final String CONSULTATION = Messages.getString("EncounterPartDialog.CONSULTATION"); //$NON-NLS-1$
	private static final String DEMANDE_DEXAMENS = Messages.getString("EncounterPartDialog.DEMANDE_DEXAMENS"); //$NON-NLS-1$
	private static final String FACTURATION = Messages.getString("EncounterPartDialog.FACTURATION"); //$NON-NLS-1$
	private static final String AJOUTER_PAGE_RENCONTRE = Messages.getString("EncounterPartDialog.Ajouter_page_rencontre"); //$NON-NLS-1$
	private static final String OK = Messages.getString("EncounterPartDialog.Ok"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("EncounterPartDialog.Annuler"); //$NON-NLS-1$
	private static final String SOMMAIRE = Messages.getString("EncounterPartDialog.Sommaire"); //$NON-NLS-1$
	private static final String	EXAMEN = Messages.getString("EncounterPartDialog.Examen"); //$NON-NLS-1$
	private static final String	DIAGNOSTIC = Messages.getString("EncounterPartDialog.Diagnostic"); //$NON-NLS-1$
	private static final String	TRAITEMENT = Messages.getString("EncounterPartDialog.Traitement"); //$NON-NLS-1$
	private static final String	PRESCRIPTEUR = Messages.getString("EncounterPartDialog.Prescripteur"); //$NON-NLS-1$
	
	protected Table tabTemplate;
	private final Shell dialog;
	private final EncounterAnchor encounterAnchor;
	/**
	 * Null until ok() confirms a part row; it stays null on cancel or when a template row is
	 * chosen.
	 */
	private Integer selection;
	/**
	 * Set only when a template row is confirmed.
	 */
	private TemplatePart templateHead;
	/**
	 * SWT colors hold OS resources, so this one is disposed by the shell's dispose listener.
	 */
	final Color white;
	
	private boolean okPressed = false;

	public EncounterPartDialog(Composite parent, EncounterAnchor encounterAnchor) {
		dialog = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		dialog.setText(EncounterPartDialog.AJOUTER_PAGE_RENCONTRE);
		white = new Color(dialog.getDisplay(), 0xFF, 0xFF, 0xFF);

		// Centers the shell assuming a 250x350 size; for a 1920x1080 display, x = (1920-250)/2 =
		// 835 and y = (1080-350)/2 = 365.
		dialog.setLocation((parent.getDisplay().getBounds().width - 250) / 2, (parent.getDisplay().getBounds().height - 350) / 2);
		this.encounterAnchor = encounterAnchor;

		dialog.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				white.dispose();
			}
		});

	}

	/**
	 * Blocks until the shell is disposed. It returns null on cancel and also when a template is
	 * chosen, so isOkPressed and getTemplateHead tell those cases apart.
	 */
	public Integer open() {

		try {
			createDialog(dialog);
			dialog.setSize(300, 350);
			dialog.open();
			Display display = dialog.getDisplay();

			// Nested event loop: dispatches pending events and sleeps when none are waiting, until
			// ok() or cancel() closes the shell.
			while (!dialog.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} catch (RuntimeException e) {
			// A runtime error while building or running the dialog is only logged, and whatever
			// selection holds is still returned.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return selection;
	}

	private void createDialog(Composite parent) {

		FormLayout layout;
		FormData data;

		layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		parent.setBackground(white);

		final Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(EncounterPartDialog.OK);
		btnOk.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ok();
			}
		});

		final Button btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(EncounterPartDialog.ANNULER);
		btnCancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				cancel();
			}
		});

		// Without SWT.MULTI only one row can be selected, so ok() can read getSelection()[0].
		tabTemplate = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
		
		TableColumn column = new TableColumn(tabTemplate, SWT.NONE);
		column.setWidth(250); // C'est ma seule colonne, je lui donne toute la
								// place

		tabTemplate.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click that leaves nothing selected does nothing, so ok() is reached
				// only with a row selected.
				if (tabTemplate.getSelectionCount() > 0) {
					ok();
				}
			}
		});

		// Cancel spans 1% to 50% of the width and OK spans 51% to 98%, both pinned to the bottom
		// edge.
		data = new FormData();
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(50);
		btnCancel.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(51);
		data.right = new FormAttachment(98);
		btnOk.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		// Attaching to btnOk ends the table at the top of the button row, so the table fills the
		// space above the buttons.
		data.bottom = new FormAttachment(btnOk);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		tabTemplate.setLayoutData(data);

		// Part rows are added before template rows, so encounter parts appear at the top of the
		// list.
		fillListeEncounterPart();
		fillListeTemplatePart();
	}

	protected void ok() {

		// With no selection nothing happens and the dialog stays open.
		if (tabTemplate.getSelectionCount() > 0) {
			// Integer data marks a part row; any other data is cast to TemplatePart, as only
			// fillListeTemplatePart adds non-Integer rows.
			if (tabTemplate.getSelection()[0].getData() instanceof Integer) {
				selection = (Integer) tabTemplate.getSelection()[0].getData();
			} else {
				setTemplateHead((TemplatePart) tabTemplate.getSelection()[0].getData());
			}
			// okPressed becomes true only here; cancel or closing the window leaves it false.
			okPressed = true;
			dialog.close();
		}
	}

	protected void cancel() {
		dialog.close();
	}

	private void fillListeEncounterPart() {
		// N'affiche que les parties absentes de la rencontre et permises par les droits
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Each block adds a row only when the anchor lacks that part and the matching right is
		// granted; for example, an encounter that already has a summary gets no summary row even
		// with the right.
		if (!encounterAnchor.hasSummary() && global.hasRightPatientSummary()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(SOMMAIRE);
			item.setData(new Integer(EncounterType.FLAG_SUMMARY));
		}
		if (!encounterAnchor.hasExamination() && global.hasRightExamination()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(EXAMEN);
			item.setData(new Integer(EncounterType.FLAG_EXAMINATION));

		}
		if (!encounterAnchor.hasDiagnostic() && global.hasRightDiagnostic()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(DIAGNOSTIC);
			item.setData(new Integer(EncounterType.FLAG_DIAGNOSTIC));

		}
		if (!encounterAnchor.hasTreatment() && global.hasRightTreatment()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(TRAITEMENT);
			item.setData(new Integer(EncounterType.FLAG_TREATMENT));

		}
		if (!encounterAnchor.hasMedication() && global.hasRightPrescription()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(PRESCRIPTEUR);
			item.setData(new Integer(EncounterType.FLAG_MEDICATION));

		}
		if (!encounterAnchor.hasFacturation() && global.hasRightFacturation()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(EncounterPartDialog.FACTURATION);
			item.setData(new Integer(EncounterType.FLAG_FACTURATION));

		}
		if (!encounterAnchor.hasConsultation() && global.hasRightConsultation()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(CONSULTATION);
			item.setData(new Integer(EncounterType.FLAG_CONSULTATION));

		}
		if (!encounterAnchor.hasExaminationRequest() && global.hasRightExaminationRequest()) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(DEMANDE_DEXAMENS);
			item.setData(new Integer(EncounterType.FLAG_EXAMINATION_REQUEST));

		}
	}

	private void fillListeTemplatePart() {
		// Each template head becomes one row whose text is the localized Note label followed by
		// its description.
		List<TemplatePart> listeTemplate = BaseTemplatePartDAO.getInstance().findTemplateHead();
		for(TemplatePart template : listeTemplate) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(Messages.getString("EncounterPartDialog.Note") + template.getDescription()); //$NON-NLS-1$
			item.setData(template);
		}	}

	/**
	 * Lets callers tell a confirmed template choice from a cancel, since open() returns null in
	 * both cases.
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
