/*
 * Shows a modal warning that lists a patient's future appointments as a checked tree and returns
 * only once the user has closed it. The constructor builds the shell, fills the tree from the
 * given list and then runs its own event loop until the shell is disposed, so the caller reads
 * isBoolIsOkToDo afterwards. Each tree item carries its Appointment as data and is also kept in
 * lstTreeItem, which the select-all checkbox and both open actions iterate. Only onIgnore sets the
 * flag to true, after writing an EditorLog entry; cancel, the open actions and closing the window
 * leave it false.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientFutureAppointmentDialog
{
	private static final String AVERTISSEMENT = Messages.getString("PatientFutureAppointmentDialog.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String LE_PATIENT_A_DEJA_UN_OU_DES_RENDEZVOUS_DANS_LE_FUTUR = Messages
			.getString("PatientFutureAppointmentDialog.LE_PATIENT_A_DEJA_UN_OU_DES_RENDEZVOUS_DANS_LE_FUTUR"); //$NON-NLS-1$

	private static final String LISTE_DES_RENDEZVOUS_FUTURS_DE_CE_PATIENT = Messages
			.getString("PatientFutureAppointmentDialog.LISTE_DES_RENDEZVOUS_FUTURS_DE_CE_PATIENT"); //$NON-NLS-1$

	static final String DESELECTIONNER_TOUS = Messages.getString("PatientFutureAppointmentDialog.DESELECTIONNER_TOUS"); //$NON-NLS-1$

	static final String SELECTIONNER_TOUS = Messages.getString("PatientFutureAppointmentDialog.SELECTIONNER_TOUS"); //$NON-NLS-1$

	private static final String OUVRIR_LES_RENDEZVOUS_SELECTIONNES = Messages
			.getString("PatientFutureAppointmentDialog.OUVRIR_LES_RENDEZVOUS_SELECTIONNES"); //$NON-NLS-1$

	private static final String OUVRIR_LES_JOURNEES_DES_RENDEZVOUS_SELECTIONNES = Messages
			.getString("PatientFutureAppointmentDialog.OUVRIR_LES_JOURNEES_DES_RENDEZVOUS_SELECTIONNES"); //$NON-NLS-1$

	private static final String IGNORER_LAVERTISSEMENT_ET_CONTINUER = Messages
			.getString("PatientFutureAppointmentDialog.IGNORER_LAVERTISSEMENT_ET_CONTINUER"); //$NON-NLS-1$

	private static final String ANNULER_LENREGISTREMENT_DU_RENDEZVOUS = Messages
			.getString("PatientFutureAppointmentDialog.ANNULER_LENREGISTREMENT_DU_RENDEZVOUS"); //$NON-NLS-1$

	private final Shell shell;

	/**
	 * Every TreeItem created by addTreeItem, in the order of lstAppointment; the checkbox and the
	 * open actions read check states from here rather than from the tree.
	 */
	final ArrayList lstTreeItem = new ArrayList();

	/**
	 * Holds only the item most recently created by addTreeItem; nothing else reads it.
	 */
	private TreeItem treeChoiceItem;

	boolean boolIsAppointmentLabelChecked = true;

	boolean boolisConfigLabelChecked = true;

	/**
	 * Starts false and becomes true only in onIgnore, so closing the window with its close box
	 * counts as a refusal.
	 */
	private boolean boolIsOkToDo = false;

	/**
	 * Used only to find the patient id written into the log by onIgnore.
	 */
	private final Appointment appointment;

	public PatientFutureAppointmentDialog(final Shell parent,
			Appointment _appointment, List<Appointment> _lstAppointment)
	{
		this.appointment = _appointment;
		// The field initializer for lstAppointment runs before this body, so this assignment
		// replaces the empty list before createControls reads it to fill the tree.
		this.lstAppointment = _lstAppointment;

		shell = new Shell(parent, SWT.CLOSE | SWT.TITLE | SWT.BORDER
				| SWT.APPLICATION_MODAL);
		shell.setText(AVERTISSEMENT);
		createControls(shell);

		shell.setSize(400, 400);
		UI.centerComposite(shell, parent);
		shell.open();

		// Nested event loop: the constructor does not return until the shell is disposed, by a
		// button, Enter in the tree or the window's close box.
		while (!shell.isDisposed())
		{
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();

		}
	}

	private void createControls(Composite parent)
	{
		FormLayout layout = new FormLayout();

		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		// Its own toolkit, disposed together with the shell by the listener below.
		final FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		toolkit.setBackground(LibPlugin.white);
		toolkit.adapt(parent);
		toolkit.adapt(parent);

		parent.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent arg0)
			{
				toolkit.dispose();

			}
		});

		MyLabel lblTitle = new MyLabel(parent,
				LE_PATIENT_A_DEJA_UN_OU_DES_RENDEZVOUS_DANS_LE_FUTUR, SWT.NONE,
				toolkit);

		final FormGroup grpChoice = new FormGroup(parent, SWT.NONE, toolkit);
		toolkit.adapt(grpChoice);
		grpChoice.setText(LISTE_DES_RENDEZVOUS_FUTURS_DE_CE_PATIENT);
		grpChoice.setLayout(new FormLayout());
		final Tree treeChoice = new Tree(grpChoice, SWT.CHECK | SWT.MULTI
				| SWT.H_SCROLL);
		addFuturAppointment(treeChoice);

		// Starts checked with the "deselect all" label because addTreeItem creates every item
		// already checked.
		Button chkAll = new Button(parent, SWT.CHECK);
		chkAll.setBackground(LibPlugin.white);
		chkAll.setSelection(true);
		chkAll.setText(DESELECTIONNER_TOUS);

		chkAll.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Each item takes the checkbox's new state. The label is set inside the loop, so
				// with an empty list it keeps its previous text.
				Iterator i = lstTreeItem.iterator();

				while (i.hasNext())
				{
					((TreeItem) i.next()).setChecked(((Button) (e.widget))
							.getSelection());

					((Button) (e.widget)).setText(((Button) (e.widget))
							.getSelection() ? DESELECTIONNER_TOUS
							: SELECTIONNER_TOUS);
				}
			}
		});

		// Opens one editor per checked appointment and then closes the dialog.
		MyButton btnOpenAppointment = new MyButton(parent,
				OUVRIR_LES_RENDEZVOUS_SELECTIONNES, SWT.NONE, toolkit);
		btnOpenAppointment.setSelection(false);
		btnOpenAppointment.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				openAppointment();
			}
		});

		// Opens a single date-based editor for the checked appointments and leaves the dialog
		// open.
		MyButton btnOpenAppointmentDays = new MyButton(parent,
				OUVRIR_LES_JOURNEES_DES_RENDEZVOUS_SELECTIONNES, SWT.NONE,
				toolkit);
		btnOpenAppointmentDays.setSelection(false);
		btnOpenAppointmentDays.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				openAppointmentDays();
			}
		});

		MyButton btnIgnore = new MyButton(parent,
				IGNORER_LAVERTISSEMENT_ET_CONTINUER, SWT.PUSH, toolkit);

		btnIgnore.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				onIgnore();
			}
		});

		MyButton btnCancel = new MyButton(parent,
				ANNULER_LENREGISTREMENT_DU_RENDEZVOUS, SWT.PUSH, toolkit);
		btnIgnore.setBackground(LibPlugin.white);
		btnCancel.setText(ANNULER_LENREGISTREMENT_DU_RENDEZVOUS);
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				onCancel();
			}
		});

		// Controls stack from the bottom up: btnCancel is pinned to the bottom edge and each
		// button above attaches its bottom to the next one's top. The group then stretches from
		// the title down to chkAll, so it takes whatever height remains.
		FormData data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.top = new FormAttachment(0);
		lblTitle.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.top = new FormAttachment(lblTitle.getControl());
		data.bottom = new FormAttachment(chkAll, 0);
		grpChoice.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.bottom = new FormAttachment(btnOpenAppointment.getControl(), 0);
		chkAll.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.bottom = new FormAttachment(btnOpenAppointmentDays.getControl());
		btnOpenAppointment.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.bottom = new FormAttachment(btnIgnore.getControl());
		btnOpenAppointmentDays.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.bottom = new FormAttachment(btnCancel.getControl());
		btnIgnore.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100, 0);
		// The tree fills the whole group.
		treeChoice.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		data.bottom = new FormAttachment(100, 0);
		btnCancel.setLayoutData(data);

		data = new FormData();

		// Focus starts in the tree so that Enter reaches the traverse listener below.
		treeChoice.setFocus();
		// Enter in the tree acts as "ignore and continue"
		treeChoice.addTraverseListener(new TraverseListener()
		{
			@Override
			public void keyTraversed(TraverseEvent e)
			{
				if (e.keyCode == SWT.CR)
				{
					onIgnore();
				}
			}
		});

		treeChoice.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
			}

			@Override
			public void keyReleased(KeyEvent ke)
			{
			}
		});

	}

	/**
	 * Gathers the dates of the checked appointments into one container and opens a single editor
	 * on it. With nothing checked no editor opens. An editor that fails to open is only logged.
	 */
	protected void openAppointmentDays()
	{
		AppointmentDateContainer appointmentDateContainer = new AppointmentDateContainer();
		TreeItem currentTreeItem;
		Iterator i;

		boolean hasRow = false;

		i = lstTreeItem.iterator();

		while (i.hasNext())
		{
			currentTreeItem = (TreeItem) i.next();

			if (currentTreeItem.getChecked())
			{
				hasRow = true;
				appointmentDateContainer.addAppointmentDate(((Appointment) currentTreeItem.getData()).getDate());
			}
		}

		if (hasRow)
		{
			try
			{
				ControlsPlugin
						.getDefault()
						.openEditor(
								appointmentDateContainer,
								"ca.ralvivio.dossier.appointment.ui.advanced.AdvancedAppointmentByDateMultiEditor"); //$NON-NLS-1$
			} catch (PartInitException e)
			{
				LibPlugin.log("erreur", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Each checked appointment gets its own editor, and a failed open is logged without stopping
	 * the loop. The shell closes even when nothing is checked, and the flag stays false.
	 */
	protected void openAppointment()
	{
		TreeItem currentTreeItem;
		Iterator i;

		i = lstTreeItem.iterator();
		while (i.hasNext())
		{
			currentTreeItem = (TreeItem) i.next();

			if (currentTreeItem.getChecked())
				try
				{
					ControlsPlugin
							.getDefault()
							.openEditor(
									(Appointment) currentTreeItem.getData(),
									"ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor"); //$NON-NLS-1$
				} catch (PartInitException e)
				{
					LibPlugin.log("erreur", e); //$NON-NLS-1$
				}
		}

		shell.close();
	}

	/**
	 * Logs the ids of every listed appointment, checked or not, before accepting. For example, ids
	 * 12 and 40 build "12,40," and the trailing comma is removed to give "12,40". An empty list
	 * leaves the string empty.
	 */
	void onIgnore()
	{
		String lstId = ""; //$NON-NLS-1$

		for (Appointment a : lstAppointment)
		{
			lstId += a.getId().intValue() + ","; //$NON-NLS-1$
		}

		lstId = StringUtils.removeEnd(lstId, ","); //$NON-NLS-1$

		final EditorLog editorLog = new EditorLog();
		// Tied to the current login session's access log, stamped with the current time in
		// milliseconds, and carries the patient id or null when the appointment has no patient.
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.setValue("RDV futur: Aj. malgre: " + lstId); //$NON-NLS-1$
		editorLog
				.setIdPatient(appointment.getPatient() != null ? appointment
						.getPatient().getId() : null);

		// Saved before the shell closes, so the entry exists by the time the constructor returns
		// with the flag set.
		editorLog.save();

		boolIsOkToDo = true;

		shell.close();
	}

	/**
	 * Sets the flag explicitly, then closes the shell, which ends the constructor's event loop.
	 */
	void onCancel()
	{
		boolIsOkToDo = false;

		shell.close();
	}

	/**
	 * Replaced in the constructor by the caller's list, which supplies both the tree rows and the
	 * ids logged by onIgnore.
	 */
	List<Appointment> lstAppointment = new ArrayList<Appointment>();

	/**
	 * One top-level item per appointment, labelled with getName, in list order.
	 */
	private void addFuturAppointment(final Tree treeChoice)
	{
		for (int i = 0; i < lstAppointment.size(); i++)
			addTreeItem(lstAppointment.get(i).getName(),
					lstAppointment.get(i), treeChoice);
	}

	/**
	 * The parent may be a Tree or a TreeItem, for a top-level or a nested item; this dialog passes
	 * only the Tree. Every item starts checked and is recorded in lstTreeItem.
	 */
	private void addTreeItem(String text, Object data, Object treeParent)
	{
		if (treeParent instanceof Tree)
			treeChoiceItem = new TreeItem((Tree) treeParent, SWT.NONE);
		else
			treeChoiceItem = new TreeItem((TreeItem) treeParent, SWT.NONE);

		treeChoiceItem.setText(text);
		treeChoiceItem.setData(data);
		treeChoiceItem.setChecked(true);
		lstTreeItem.add(treeChoiceItem);
	}

	/**
	 * @return the boolIsOkToDo
	 */
	public boolean isBoolIsOkToDo()
	{
		// Meaningful only after the constructor has returned, because the dialog's event loop runs
		// there.
		return boolIsOkToDo;
	}

}
