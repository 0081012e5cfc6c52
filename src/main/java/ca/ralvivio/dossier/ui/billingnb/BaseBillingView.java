package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.BaseView;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract base for the billing view, built as three tabs: sending, sent payment requests and
 * communication log. It owns the widgets, their layout and their wiring. Data loading and every
 * reaction to a selection or click go to the abstract hooks.
 */
public abstract class BaseBillingView extends BaseView {

	private static final String ENVOI = Messages.getString("BaseBillingView.ENVOI"); //$NON-NLS-1$

	private static final String ENVOYER_TOUTES_LES_DEMANDES_DE_PAIEMENT = Messages.getString("BaseBillingView.ENVOYER_TOUTES_LES_DEMANDES_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String ENVOYER_LES_DEMANDES_DE_PAIEMENT = Messages.getString("BaseBillingView.ENVOYER_LES_DEMANDES_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String NOUVELLE_DEMANDE_DE_PAIEMENT = Messages.getString("BaseBillingView.NOUVELLE_DEMANDE_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String EFFACER_LA_DEMANDE_DE_PAIEMENT = Messages.getString("BaseBillingView.EFFACER_LA_DEMANDE_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String DP_ENVOYEES = Messages.getString("BaseBillingView.DP_ENVOYEES"); //$NON-NLS-1$
	private static final String MEDECINS = Messages.getString("BaseBillingView.MEDECINS"); //$NON-NLS-1$
	private static final String COPIER_LA_DEMANDE_DE_PAIEMENT = Messages.getString("BaseBillingView.COPIER_LA_DEMANDE_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String DEMANDES_DE_PAIEMENT = Messages.getString("BaseBillingView.DEMANDES_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String LOG = Messages.getString("BaseBillingView.LOG"); //$NON-NLS-1$
	private static final String DEBUT = Messages.getString("BaseBillingView.DEBUT"); //$NON-NLS-1$
	private static final String FIN = Messages.getString("BaseBillingView.FIN"); //$NON-NLS-1$
	private static final String RAFRAICHIR = Messages.getString("BaseBillingView.RAFRAICHIR"); //$NON-NLS-1$
	private static final String IMPRIMER = Messages.getString("BaseBillingView.IMPRIMER"); //$NON-NLS-1$
	static final String VEUILLEZ_SELECTIONNER_UN_JOURNAL_DE_COMMUNICATION_A_IMPRIMER = Messages.getString("BaseBillingView.VEUILLEZ_SELECTIONNER_UN_JOURNAL_DE_COMMUNICATION_A_IMPRIMER"); //$NON-NLS-1$

	protected BillingView instance;

	/**
	 * The Table that contains the list of available professionnals
	 */
	protected Table tblProfessionnal;

	/**
	 * The Table that contains the list of payment requests for the selected professionnal
	 */
	protected Table tblPaymentRequest;

	/**
	 * The Button that sends the payment requests for the selected professionnal
	 */
	protected MyButton btnSendPaymentsForProfessionnal;
	protected MyButton btnSendPaymentsForAllProfessionnals;

	/**
	 * The Button that creates a new payment request
	 */
	protected MyButton btnNewPaymentRequest;

	/**
	 * The Table that contains the list of professionnals sent
	 */
	protected Table tblProfessionnalSent;

	/**
	 * The Table that contains the sent payment requests
	 */
	protected Table tblPaymentRequestSent;

	/**
	 * The Button that copies the selected sent payment request
	 */
	protected MyButton btnCopySentPaymentRequest;

	/**
	 * The Button that deletes the selected payment request
	 */
	protected MyButton btnDeletePaymentRequest;

	/**
	 * The Table that contains the list of all Communication Log
	 */
	protected Table tblLog;

	/**
	 * The Button that prints the selected Communication Log
	 */
	protected MyButton btnPrintLog;

	/**
	 * The field that gets the starting date for the log list
	 */
	protected MyCalendarText txtDateLogStart;

	/**
	 * The field that gets the ending date for the log list
	 */
	protected MyCalendarText txtDateLogEnd;

	/**
	 * The field that gets the starting date for the sent professionnal list
	 */
	protected MyCalendarText txtDateSentStart;

	/**
	 * The field that gets the ending date for the sent professionnal list
	 */
	protected MyCalendarText txtDateSentEnd;

	protected FormToolkit toolkit;

	public void createMyPartControl(Composite parent)
	{
		// The toolkit is created per view on the default display and disposed together with the
		// parent; see the dispose listener below.
		this.toolkit = new FormToolkit(Display.getDefault());
		this.toolkit.adapt(parent);

		// Create control
		parent.setLayout(new FormLayout());

		// A single FormLayout instance is shared by all three tab composites, so changing its
		// margins or spacing changes every tab.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;

		// Create a tabbed folder
		CTabFolder folder = new CTabFolder(parent, SWT.NULL);

		// Create the tab for sending
		CTabItem itemSending = new CTabItem(folder, SWT.NULL);
		itemSending.setText(ENVOI);
		this.toolkit.adapt(folder);

		// Reports the offered size hints as its own size and ignores its children. Long tables
		// therefore never make the folder ask for more room. The folder's FormData, stretched to
		// the parent, decides the real size.
		Composite compSending = new Composite(folder, SWT.NULL)
		{
			public Point computeSize(int wHint, int hHint, boolean changed)
			{
				return new Point(wHint, hHint);
			}
		};
		this.toolkit.adapt(compSending);
		compSending.setLayout(layout);
		itemSending.setControl(compSending);

		// Make the tab visible
		folder.setSelection(itemSending);

		// The button to send all claims
		this.btnSendPaymentsForAllProfessionnals = new MyButton(compSending, ENVOYER_TOUTES_LES_DEMANDES_DE_PAIEMENT, SWT.NONE, this.toolkit);

		// The button to send the payment requests for the selected professional
		this.btnSendPaymentsForProfessionnal = new MyButton(compSending, ENVOYER_LES_DEMANDES_DE_PAIEMENT, SWT.NONE, this.toolkit);
		// Nothing in this class enables this button again; that is left to the subclass hooks.
		this.btnSendPaymentsForProfessionnal.setEnabled(false);

		// The label with "professionnel"
		MyLabel lblProfessionnal = new MyLabel(compSending, MEDECINS, SWT.NONE, this.toolkit);

		// The table of professionnal
		this.tblProfessionnal = new Table(compSending, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// A single 2000-pixel column with a hidden header makes the table read as a plain list
		// whose rows are not clipped at usual widths.
		TableColumn column = new TableColumn(this.tblProfessionnal, SWT.NONE);
		column.setWidth(2000);
		this.tblProfessionnal.setHeaderVisible(false);

		// The button to create a new request
		this.btnNewPaymentRequest = new MyButton(compSending, NOUVELLE_DEMANDE_DE_PAIEMENT, SWT.NONE, this.toolkit);
		// Nothing in this class enables this button again; that is left to the subclass hooks.
		this.btnNewPaymentRequest.setEnabled(false);

		// The button to delete a payment request
		this.btnDeletePaymentRequest = new MyButton(compSending, EFFACER_LA_DEMANDE_DE_PAIEMENT, SWT.NONE, this.toolkit);
		// Enabled only by the payment request selection listener, while a request is selected.
		this.btnDeletePaymentRequest.setEnabled(false);

		// The label with "demandes de paiement"
		MyLabel lblDemandesPaiement = new MyLabel(compSending, DEMANDES_DE_PAIEMENT, SWT.NONE, this.toolkit);

		// The table of payment requests
		this.tblPaymentRequest = new Table(compSending, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		column = new TableColumn(this.tblPaymentRequest, SWT.NONE);
		column.setWidth(2000);
		this.tblPaymentRequest.setHeaderVisible(false);

		// Create the tab for the sent payment requests
		CTabItem itemSent = new CTabItem(folder, SWT.NULL);
		itemSent.setText(DP_ENVOYEES);
		Composite compSent = new Composite(folder, SWT.NULL)
		{
			public Point computeSize(int wHint, int hHint, boolean changed)
			{
				return new Point(wHint, hHint);
			}
		};
		this.toolkit.adapt(compSent);
		compSent.setLayout(layout);
		itemSent.setControl(compSent);

		// The label with "professionnel"
		MyLabel lblProfessionnalSent = new MyLabel(compSent, MEDECINS, SWT.NONE, this.toolkit);

		// The table of professionnal
		this.tblProfessionnalSent = new Table(compSent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		column = new TableColumn(this.tblProfessionnalSent, SWT.NONE);
		column.setWidth(2000);
		this.tblProfessionnalSent.setHeaderVisible(false);

		// The button to refresh the list
		MyButton btnRefreshSent = new MyButton(compSent, RAFRAICHIR, SWT.PUSH, this.toolkit);

		// The dates for sent start date
		MyLabel lblDateSentStart = new MyLabel(compSent, DEBUT, SWT.NONE, this.toolkit);
		this.txtDateSentStart = new MyCalendarText(compSent, this.toolkit);
		// The default range runs from one month back to today. Calendar clamps the day, so on 31
		// March the start becomes 28 or 29 February.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		this.txtDateSentStart.setDate(cal);

		// The dates for sent end date
		MyLabel lblDateSentEnd = new MyLabel(compSent, FIN, SWT.NONE, this.toolkit);
		this.txtDateSentEnd = new MyCalendarText(compSent, this.toolkit);
		this.txtDateSentEnd.setDate(Calendar.getInstance());

		// The button to copy the request
		this.btnCopySentPaymentRequest = new MyButton(compSent, COPIER_LA_DEMANDE_DE_PAIEMENT, SWT.NONE, this.toolkit);
		// Nothing in this class enables this button again; that is left to the subclass hooks.
		this.btnCopySentPaymentRequest.setEnabled(false);

		// The label with "demandes de paiement"
		MyLabel lblDemandesPaiementSent = new MyLabel(compSent, DEMANDES_DE_PAIEMENT, SWT.NONE, this.toolkit);

		// The table of payment requests
		this.tblPaymentRequestSent = new Table(compSent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		column = new TableColumn(this.tblPaymentRequestSent, SWT.NONE);
		column.setWidth(2000);
		this.tblPaymentRequestSent.setHeaderVisible(false);

		// Create the tab for the log
		CTabItem itemLog = new CTabItem(folder, SWT.NULL);
		itemLog.setText(LOG);
		Composite compLog = new Composite(folder, SWT.NULL)
		{
			public Point computeSize(int wHint, int hHint, boolean changed)
			{
				return new Point(wHint, hHint);
			}
		};
		this.toolkit.adapt(compLog);
		compLog.setLayout(layout);
		itemLog.setControl(compLog);

		// The table of log
		this.tblLog = new Table(compLog, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		column = new TableColumn(this.tblLog, SWT.NONE);
		column.setWidth(2000);
		this.tblLog.setHeaderVisible(false);

		// The dates for log start date
		MyLabel lblDateLogStart = new MyLabel(compLog, DEBUT, SWT.NONE, this.toolkit);
		this.txtDateLogStart = new MyCalendarText(compLog, this.toolkit);
		// A new Calendar is taken here, so the log range does not share an object with the
		// sent-tab range.
		cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		this.txtDateLogStart.setDate(cal);

		// The dates for log end date
		MyLabel lblDateLogEnd = new MyLabel(compLog, FIN, SWT.NONE, this.toolkit);
		this.txtDateLogEnd = new MyCalendarText(compLog, this.toolkit);
		this.txtDateLogEnd.setDate(Calendar.getInstance());

		// The "rafraichir" button
		MyButton btnRefresh = new MyButton(compLog, RAFRAICHIR, SWT.PUSH, this.toolkit);

		// The "imprimer" button
		this.btnPrintLog = new MyButton(compLog, IMPRIMER, SWT.NONE, this.toolkit);
		// Enabled only by the log selection listener, while a log row is selected.
		this.btnPrintLog.setEnabled(false);

		// Attach listeners
		this.btnSendPaymentsForAllProfessionnals.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				sendAllProfessionalsBilling();
			}
		});
		this.btnSendPaymentsForProfessionnal.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				// Passes the current selection as is, which may be null if no row is selected.
				sendProfessionalBilling(getSelectedProfessionnal());
			}
		});
		this.tblProfessionnal.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				professionnalSelected(getSelectedProfessionnal());
			}
		});
		this.btnNewPaymentRequest.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				createNewPaymentRequest();
			}
		});
		this.btnDeletePaymentRequest.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The row index goes along so the subclass can drop the row. Table returns -1 when
				// nothing is selected.
				deletePaymentRequest(getSelectedPaymentRequest(), BaseBillingView.this.tblPaymentRequest.getSelectionIndex());
			}
		});
		this.tblPaymentRequest.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				Billing billing = getSelectedPaymentRequest();
				// Keeps the delete button in step with the selection. The hook receives null on
				// deselection.
				BaseBillingView.this.btnDeletePaymentRequest.setEnabled(billing != null);
				paymentRequestSelected(billing);
			}
		});
		this.tblProfessionnalSent.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				sentProfessionnalSelected(getSelectedSentProfessionnal());
			}
		});
		btnRefreshSent.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Refresh reuses the selection hook so the list reloads with the current dates. It
				// passes null when no professional is selected.
				sentProfessionnalSelected(getSelectedSentProfessionnal());
			}
		});
		this.btnCopySentPaymentRequest.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				// The copy gets a null id, so it is a new record rather than the sent one. Its
				// claim number is blank and its status is set to 3. It goes to the same hook as a
				// selected sent request and is not added to any table here.
				Billing billing = getSelectedSentPaymentRequest().cloneMe();
				billing.setId(null);
				billing.setClaimNumber("");
				billing.setStatus(new Integer(Billing.STATUS_COPY));

				sentPaymentRequestSelected(billing);
			}
		});
		this.tblPaymentRequestSent.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				sentPaymentRequestSelected(getSelectedSentPaymentRequest());
			}
		});
		btnRefresh.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fillLogList();
			}
		});
		this.tblLog.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				// A double-click on empty space leaves no selection, so it is ignored. Each row's
				// data must be a CommunicationLog for the cast to hold.
				if(BaseBillingView.this.tblLog.getSelectionCount() > 0)
				{
					showCommunicationLog((CommunicationLog) BaseBillingView.this.tblLog.getSelection()[0].getData());
				}

			}
		});
		this.tblLog.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				// Print is enabled only while a log row is selected.
				BaseBillingView.this.btnPrintLog.setEnabled(BaseBillingView.this.tblLog.getSelectionCount() > 0);
			}
		});
		this.btnPrintLog.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The subclass's notion of the selection decides what is printed, not the button
				// state.
				if (getSelectedCommunicationLog() != null)
				{
					new PrintDialog(LibPlugin.getDefault().getShell(), getSelectedCommunicationLog());
				}
				else
				{
					// The answer from this box is not read.
					MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					msgBox.setMessage(VEUILLEZ_SELECTIONNER_UN_JOURNAL_DE_COMMUNICATION_A_IMPRIMER + '\r');
					msgBox.open();
				}
			}
		});

		parent.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent arg0)
			{
				// FormToolkit holds colors and other resources for the display, which are freed
				// here with the view.
				BaseBillingView.this.toolkit.dispose();
			}
		});

		// Layout stuff
		FormData data = new FormData();
		// The folder fills the whole parent.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		folder.setLayoutData(data);

		// Layout for the tab sending
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.btnSendPaymentsForAllProfessionnals.setLayoutData(data);

		data = new FormData();
		// MyButton and MyLabel wrap a control. FormAttachment needs the Control itself, hence
		// getControl(). Tables are attached directly.
		data.top = new FormAttachment(this.btnSendPaymentsForAllProfessionnals.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.btnSendPaymentsForProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnSendPaymentsForProfessionnal.getControl());
		data.left = new FormAttachment(0);
		lblProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// The professional table ends at 45% of the tab height. The payment request table takes
		// the rest down to the bottom.
		data.bottom = new FormAttachment(45);
		this.tblProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.tblProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.btnNewPaymentRequest.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnNewPaymentRequest.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.btnDeletePaymentRequest.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnDeletePaymentRequest.getControl());
		data.left = new FormAttachment(0);
		lblDemandesPaiement.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDemandesPaiement.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.tblPaymentRequest.setLayoutData(data);

		// Layout for the sent tab
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblProfessionnalSent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProfessionnalSent.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// On the sent tab the professional table ends at 40% of the height.
		data.bottom = new FormAttachment(40);
		this.tblProfessionnalSent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.tblProfessionnalSent);
		data.left = new FormAttachment(0);
		lblDateSentStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateSentStart.getControl());
		data.left = new FormAttachment(0);
		// The start date spans 0–45% of the width and the end date 50–95%, which leaves a gap
		// between the two columns.
		data.right = new FormAttachment(45);
		this.txtDateSentStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.tblProfessionnalSent);
		data.left = new FormAttachment(50);
		lblDateSentEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateSentEnd.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(95);
		this.txtDateSentEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtDateSentStart);
		data.left = new FormAttachment(0);
		// A fixed standard width keeps the button from stretching across the tab.
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnRefreshSent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnRefreshSent.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.btnCopySentPaymentRequest.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnCopySentPaymentRequest.getControl());
		data.left = new FormAttachment(0);
		lblDemandesPaiementSent.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDemandesPaiementSent.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.tblPaymentRequestSent.setLayoutData(data);

		// Layout for the log tab
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDateLogStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateLogStart.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(45);
		this.txtDateLogStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(50);
		lblDateLogEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateLogEnd.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(95);
		this.txtDateLogEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtDateLogStart);
		data.left = new FormAttachment(0);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnRefresh.setLayoutData(data);

		data = new FormData();
		// Sits on the same row as Refresh, aligned with the end-date column at 50%.
		data.top = new FormAttachment(this.txtDateLogStart);
		data.left = new FormAttachment(50);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		this.btnPrintLog.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnRefresh.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		// The log table fills everything below the Refresh button.
		this.tblLog.setLayoutData(data);

		// Fill the lists
		fillProfessionnalList();
		fillLogList();
	}

	public abstract void createNewPaymentRequest();

	/**
	 * Returns the selected CommunicationLog
	 * @return the selected CommunicationLog
	 */
	protected abstract CommunicationLog getSelectedCommunicationLog();

	/**
	 * Returns the selected professionnal
	 * @return the selected professionnal
	 */
	protected abstract Professionnal getSelectedProfessionnal();

	/**
	 * Returns the selected payment request
	 * @return the selected payment request
	 */
	protected abstract Billing getSelectedPaymentRequest();

	/**
	 * Returns the selected sent professionnal
	 * @return the selected sent professionnal
	 */
	protected abstract Professionnal getSelectedSentProfessionnal();

	/**
	 * Returns the selected sent payment request
	 * @return the selected sent payment request
	 */
	protected abstract Billing getSelectedSentPaymentRequest();

	/**
	 * Fills the list of Professionnals
	 */
	protected abstract void fillProfessionnalList();

	/**
	 * Fills the Log list
	 */
	protected abstract void fillLogList();

	/**
	 * Handles a new professionnal deselection or selection
	 * @param selected the professionnal that has been (de)selected
	 */
	protected abstract void professionnalSelected(Professionnal selected);

	/**
	 * Handles a new payment request
	 * @param selected the payment request that has been selected (null if is has been deselected)
	 */
	protected abstract void paymentRequestSelected(Billing selected);

	/**
	 * Handles a new sent professionnal selection
	 * @param selected the professionnal that has been selected (can be null)
	 */
	protected abstract void sentProfessionnalSelected(Professionnal selected);

	/**
	 * Handles a new sent payment request selection
	 * @param selected the payment request that has been selected (can be null)
	 */
	protected abstract void sentPaymentRequestSelected(Billing selected);

	/**
	 * Sends the billing for the given professionnal
	 * @param selected
	 */
	protected abstract void sendProfessionalBilling(Professionnal selected);

	/**
	 * Sends the billings for all the professionals
	 */
	protected abstract void sendAllProfessionalsBilling();

	/**
	 * Handles the fact that a communication log has been selected to be shown
	 * @param com
	 */
	protected abstract void showCommunicationLog(CommunicationLog com);

	/**
	 * Handles the fact that a payment request has been selected to be deleted
	 * @param billing
	 * @param index 
	 */
	protected abstract void deletePaymentRequest(Billing billing, int index);
};
