/*
 * Drives a billing screen that builds a fixed-width CLAIMS file from unsent billings, runs an
 * external transmission program and reads its MESSAGE reply back into statuses and a communication
 * log. Professional and billing tables are filled from the DAOs, and selecting a row opens a
 * PaymentRequestEditor, whose save callback updates the unsent table. sendBilling writes CLAIMS,
 * writes and imports the registry settings, runs MCT.exe, then splits MESSAGE into batches and
 * passes each to parseMessageFileContent. The static flag Billing.useNewBilling and the offset
 * arrays set by Billing.setLenValueForBillingVersion are shared state that decide field widths
 * when writing and offsets when parsing. fillLogList and showCommunicationLog parse stored log
 * text again for display, without changing any billing.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCommunicationLogDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.report.BillingNBReportRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class BillingView extends BaseBillingView {

	
	/**
	 * Localized texts are looked up once, when the class loads, from the Messages bundle; some
	 * keys sit under the BaseBillingView prefix but are used by this class.
	 */
	private static final String _FACTURATION_ = Messages
			.getString("BillingView.FACTURATION");
	private static final String _IL_NY_A_AUCUNE_DEMANDE_DE_PAIEMENT_A_ENVOYER_ = Messages
			.getString("BillingView.IL_NY_A_AUCUNE_DEMANDE_DE_PAIEMENT_A_ENVOYER");
	private static final String _RESULTAT_DE_TRANSMISSION_ = Messages
			.getString("BillingView.RESULTAT_DE_TRANSMISSION");
	private static final String _CODE_DE_STATUS_DE_LOT_INCONNU_ = Messages
			.getString("BillingView.***CODE_DE_STATUS_DE_LOT_INCONNU***");
	private static final String _FACTURE_ = Messages
			.getString("BillingView.__FACTURE_");
	private static final String _CODE_DE_STATUS_DE_FACTURE_INCONNU_ = Messages
			.getString("BillingView.***CODE_DE_STATUS_DE_FACTURE_INCONNU***");
	private static final String _ERREURS_DE_TRANSMISSION_ = Messages
			.getString("BillingView.ERREURS_DE_TRANSMISSION");
	private static final String _ERREUR_LORS_DU_TRAITEMENT_DU_FICHIER_MESSAGE_ = Messages
			.getString("BillingView.ERREUR_LORS_DU_TRAITEMENT_DU_FICHIER_MESSAGE");
	private static final String _AUCUNE_DONNEES_DE_FACTURATION_CONFIGUREES_POUR_CE_PROFESSIONNEL_ = Messages
			.getString("BaseBillingView.AUCUNE_DONNEES_DE_FACTURATION_CONFIGUREES_POUR_CE_PROFESSIONNEL");
	private static final String _IMPOSSIBLE_DE_FACTURER_ = Messages
			.getString("BaseBillingView.IMPOSSIBLE_DE_FACTURER");
	private static final String _DESIREZ_VOUS_OUVRIR_LA_FICHE_DE_CE_PROFESSIONNEL_ = Messages
			.getString("BaseBillingView.DESIREZ_VOUS_OUVRIR_LA_FICHE_DE_CE_PROFESSIONNEL");
	
	
	// Messages indiquant le nombre de Claims traits et leur statut
	private static final String SUCCESS = Messages
			.getString("BaseBillingView.SUCCESS");
	/**
	 * The batch summary built in parseMessageFileContent joins these pieces with the counts and
	 * fee totals from a batch header, e.g. "MD:" + code + " -  " + SUCCESS + TRANSMIS + count +
	 * CLAIMS + fee + UNITS, then the same for the received figures.
	 */
	private static final String CLAIMS = Messages
			.getString("BaseBillingView.CLAIMS");
	private static final String UNITS = Messages
			.getString("BaseBillingView.UNITS");
	private static final String TRANSMIS = Messages
			.getString("BaseBillingView.TRANSMIS");
	private static final String RECUS = Messages
			.getString("BaseBillingView.RECUS");		

	/**
	 * Both the unsent and the sent professional tables get one row per treating professional,
	 * labelled "code - name" and holding the object as row data. The getSelected methods cast that
	 * data to Professionnal, so the DAO's IProfessionnal objects must be Professionnal instances.
	 */
	protected void fillProfessionnalList() {
		this.tblProfessionnal.removeAll();
		this.tblProfessionnalSent.removeAll();
		List<IProfessionnal> lstProfessionnal = BaseProfessionnalDAO.getInstance().findAllTreatingProfessionnals();
		TableItem item = null;
		Iterator<IProfessionnal> it = lstProfessionnal.iterator();
		while (it.hasNext()) {
			IProfessionnal current = it.next();
			item = new TableItem(this.tblProfessionnal, SWT.NONE);
			item.setText(current.getCode()+ " - " + current.getName());
			item.setData(current);
			item = new TableItem(this.tblProfessionnalSent, SWT.NONE);
			item.setText(current.getCode()+ " - " + current.getName());
			item.setData(current);
		}
	}

	/**
	 * Rebuilds the unsent billing table for the given professional. The send and new buttons
	 * follow whether one is selected, and delete stays off until a billing row is picked.
	 */
	protected void professionnalSelected(Professionnal selectedProfessionnal) {
		
		this.tblPaymentRequest.removeAll();

		this.btnSendPaymentsForProfessionnal.setEnabled(selectedProfessionnal != null);
		this.btnDeletePaymentRequest.setEnabled(false);
		this.btnNewPaymentRequest.setEnabled(selectedProfessionnal != null);
		Color red = new Color(Display.getDefault(), new RGB(255, 0, 0));

		if (selectedProfessionnal != null) {
			List<Billing> lstPaymentRequest = BaseBillingDAO.getInstance().findBillingNotSentByProfessionnal(selectedProfessionnal);
			Iterator<Billing> it = lstPaymentRequest.iterator();
			while (it.hasNext()) {
				Billing current = it.next();
				TableItem item = new TableItem(this.tblPaymentRequest, SWT.NONE);
				item.setText(current.toString());
				item.setData(current);
				// Rejected billings are shown in red
				if (current.getStatus().intValue() == Billing.STATUS_ERROR) {
					item.setBackground(red);
				}
			}
		}
		red.dispose();
	}

	/**
	 * Opens or reuses the editor for the billing and registers a listener. When the editor saves,
	 * the matching row (by equals) is relabelled and scrolled into view. If no row matches, as for
	 * a billing made by createNewPaymentRequest, a new row is appended.
	 */
	protected void paymentRequestSelected(final Billing selectedPaymentRequest) {
		if (selectedPaymentRequest != null) {
			try {
				PaymentRequestEditor editor = (PaymentRequestEditor) ControlsPlugin.getDefault().openSameEditor(selectedPaymentRequest, PaymentRequestEditor.class.getName());
				editor.addPaymentRequestListener(new IPaymentRequestListener() {
					
					public void paymentRequestSaved(Billing billing) {
						boolean found = false;
						TableItem[] items = BillingView.this.tblPaymentRequest.getItems();
						for (TableItem item : items) {
							if (((Billing)item.getData()).equals(billing)) {
								item.setText(billing.toString());
								BillingView.this.tblPaymentRequest.showItem(item);
								found = true;
							}
						}
						if (!found) {
							TableItem item = new TableItem(BillingView.this.tblPaymentRequest, SWT.NONE);
							item.setText(billing.toString());
							item.setData(billing);
							BillingView.this.tblPaymentRequest.showItem(item);
						}
					}
				});
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
		}
	}

	/**
	 * Returns the first selected billing, or null when nothing is selected.
	 */
	protected Billing getSelectedPaymentRequest() {
		Billing selectedPaymentRequest = null; 
		if (this.tblPaymentRequest.getSelectionCount() > 0) {
			selectedPaymentRequest = (Billing) this.tblPaymentRequest.getSelection()[0].getData();
		}
		return selectedPaymentRequest;
	}

	protected Professionnal getSelectedProfessionnal() {
		Professionnal selectedProfessionnal = null; 
		if (this.tblProfessionnal.getSelectionCount() > 0) {
			selectedProfessionnal = (Professionnal) this.tblProfessionnal.getSelection()[0].getData();
		}
		return selectedProfessionnal;
	}
	
	/**
	 * On focus with nothing selected, picks the first professional and loads its unsent billings,
	 * so the view never opens on an empty billing table while professionals exist.
	 */
	public void setFocus() {
		if (this.tblProfessionnal.getItemCount() > 0 && this.tblProfessionnal.getSelectionCount() == 0) {
			this.tblProfessionnal.select(0);
			this.professionnalSelected((Professionnal)this.tblProfessionnal.getSelection()[0].getData());
		}
	}

	/**
	 * Sends every unsent billing of every professional in one CLAIMS file. writeClaimsFile and
	 * writeRegistrySettings depend on the DAO returning billings grouped by professional.
	 */
	protected void sendAllProfessionalsBilling() {
		List<Billing> lstBilling = BaseBillingDAO.getInstance().findAllBillingNotSent();
		Billing[] billings =  new Billing[lstBilling.size()];
		lstBilling.toArray(billings);
		this.sendBilling(billings);
	}

	protected void sendProfessionalBilling(final Professionnal selectedProfessionnal) {
		List<Billing> lstMain = BaseBillingDAO.getInstance().findBillingNotSentByProfessionnal(selectedProfessionnal);
		Billing[] billings =  new Billing[lstMain.size()];
		lstMain.toArray(billings);
		this.sendBilling(billings);
	}
	
	/**
	 * Full transmission cycle: prepare the billingNB folder, rewrite CLAIMS, publish settings, run
	 * the transmitter, then read its reply. With zero billings only an information box is shown
	 * and nothing is written.
	 */
	private void sendBilling(Billing[] billings) {
		File file = new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/"); 
		if(!file.exists()) file.mkdirs();
		if (billings.length == 0) {
			MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_INFORMATION);
			msgBox.setText(_FACTURATION_);
			msgBox.setMessage(_IL_NY_A_AUCUNE_DEMANDE_DE_PAIEMENT_A_ENVOYER_);
			msgBox.open();
		} else {
			boolean delOk = true;
			
			// A stale CLAIMS file has to go first. If it cannot be deleted, delOk is false and the
			// error branch below reports the CLAIMS path instead of sending old data.
			if (new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/CLAIMS").exists()) {
				delOk = new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/CLAIMS").delete(); 
			}

			if (delOk && this.writeClaimsFile(billings)) {
				// Called only with a non-empty array, which writeRegistrySettings needs to strip
				// its trailing separator.
				this.writeRegistrySettings(billings);
				try {
					String mctPath = BillingNBPlugin.getMctPath();
					if (mctPath != null) {
						// The previous reply is removed before launching MCT.exe, so a MESSAGE
						// file present afterwards can only come from this run.
						if (new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/MESSAGE").exists()) {
							new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/MESSAGE").delete();
						}
						java.lang.Process process = Runtime.getRuntime().exec(mctPath + "MCT.exe allowentries");
						// Blocks the UI thread until the external program exits, because the reply
						// is read right after.
						process.waitFor();
						// Gestion retour
						if (new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/MESSAGE").exists()) {
							String log = this.readMessageFile();
							// The raw reply is stored before parsing so the log keeps the exact
							// text even if parsing fails.
							CommunicationLog communcationLog = this.saveCommunicationLog(log);
							String[] messages = log.split("\n");
							List<List<String>> batches = new ArrayList<List<String>>();
							List<String> batch = null;
							for (String message : messages) {
								message = message.trim();
								// A batch header line starts a new batch; its length tells the billing version
								if (message.length() == 74 || message.length() == 62) {
									Billing.setLenValueForBillingVersion(message.length() == 62);
									batch = new ArrayList<String>();
									batches.add(batch);
								}
								if (batch != null) {
									batch.add(message);
								}
							}
							StringBuffer result = new StringBuffer();
							for (int i = 0; i < batches.size(); i++) {
								// Each batch starts with its header line. The practitioner number
								// where Billing.profCode puts it is compared with professional codes
								// left-padded to its width, so code "123" becomes "00123".
								String professionnalCode = batches.get(i).get(0).substring(Billing.profCode[0], Billing.profCode[1]);
								// Save the status to the billings
								if (!this.parseMessageFileContent(batches.get(i), result, billings)) {
									for (Billing billing : billings) {
										String codProf = StringUtils.leftPad(billing.getProfessionnal().getCode().trim(), professionnalCode.length(), '0');
										if (codProf.equals(professionnalCode)) {
											billing.setCommunicationLog(communcationLog);
											billing.save();
										}
									}
									// Reloads the unsent table so saved billings drop out and
									// rejected ones show in red.
									this.professionnalSelected(this.getSelectedProfessionnal());
								}
							}
							this.fillLogList();
							String resultat;
							// An empty result means no batch produced text, e.g. a MESSAGE file
							// with no header line.
							if (result.length() == 0) {
								resultat = "Pas de message.";
							} else {
								resultat = result.toString(); 
							}
							MessageDialog.openInformation(LibPlugin.getDefault().getShell(), _RESULTAT_DE_TRANSMISSION_, resultat);
						}
					}
				} catch (Exception e) {
					LibPlugin.log("Erreur", e);
				}
			} else {
				LibPlugin.log("Erreur lors de la cr\ufffdation du fichier de r\ufffdclamations CLAIMS.", null);
				MessageDialog.openError(LibPlugin.getDefault().getShell(), 
						"Cr\ufffdation du fichier 'CLAIMS'", 
						"Erreur lors de la cr\ufffdation du fichier de r\ufffdclamations. \r" +
						LibPlugin.MEDOFFICE_HOME + "/billingNB/CLAIMS");
			}
		}
	}

	/**
	 * Stores the reply text with the current time so fillLogList can list it within its date
	 * range.
	 */
	private CommunicationLog saveCommunicationLog(String log) {
		CommunicationLog communicationLog = new CommunicationLog();
		communicationLog.setCommunicationDateCalendar(Calendar.getInstance());
		communicationLog.setMessage(log);
		communicationLog.save();
		return communicationLog;
	}

	/**
	 * The index must be the table row of this billing, since the row is removed by position. Open
	 * editors whose input equals the deleted billing are closed without saving so they cannot
	 * write it back.
	 */
	protected void deletePaymentRequest(Billing billing, int index) {
		BaseBillingDAO.getInstance().delete(billing);
		this.tblPaymentRequest.remove(index);
		this.btnDeletePaymentRequest.setEnabled(false);
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			for (int i = 0; i < page.getEditorReferences().length; i++) {
				IEditorPart theEditor = page.getEditorReferences()[i].getEditor(false);
				if (theEditor.getEditorInput().equals(billing)) {
					page.closeEditor(theEditor, false);
				}
			}
		}
	}
	/**
	 * A professional needs a New Brunswick billing number before a billing can be made; otherwise
	 * the user is offered the professional's record to fill it in.
	 */
	public void createNewPaymentRequest() {
		
		Professionnal professionnal = this.getSelectedProfessionnal();
		if (professionnal != null) {
			if (professionnal.getProfessionnalFacturation() != null && 
					professionnal.getProfessionnalFacturation().getNoBillingNB() != null) {
				boolean saveOk = true;
				Billing billing = new Billing();
				Billing prevBilling = null;
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				PaymentRequestEditor editor = null;
				// If the active editor holds a billing with unsaved changes it is saved first. A
				// failed save leaves saveOk false and no new billing is created.
				if (page != null && page.getActiveEditor() instanceof PaymentRequestEditor) {
					prevBilling = (Billing)((PaymentRequestEditor)page.getActiveEditor()).getEditorInput();
					editor = (PaymentRequestEditor)page.getActiveEditor();
					if (prevBilling != null && editor.isDirty()) {
						saveOk = editor.doSave();
					}
				}
				if (saveOk) {
					// The new billing copies department, location, province, service date and last
					// charged day from the billing that was being edited, so several claims for
					// one visit can be entered quickly. The editor's current appointment is
					// cleared so it is not carried over.
					if (prevBilling != null) {
						if(editor != null) editor.currentAppointment  = null;
						billing.setDepartmentFacturation(prevBilling.getDepartmentFacturation());
						billing.setLocationCode(prevBilling.getLocationCode());
						billing.setProvince(prevBilling.getProvince());
						billing.setDateOfService(prevBilling.getDateOfService());
						billing.setLastDayCharged(prevBilling.getLastDayCharged());
					}
					billing.setProfessionnal(professionnal);
					// The group number is trimmed and left-padded with zeros to nine characters,
					// e.g. "4567" becomes "000004567".
					if(professionnal.getProfessionnalFacturation().getNoGroupNB() != null &&
						professionnal.getProfessionnalFacturation().getNoGroupNB().length() > 0)
						billing.setGroupAccountNumber(StringUtils.leftPad(professionnal.getProfessionnalFacturation().getNoGroupNB().trim(), 9, '0'));
					
					
					
					// The new billing is not saved here; it shows in the table only once the
					// editor saves it and the listener adds its row.
					this.paymentRequestSelected(billing);
				}
			} else {
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
				msgBox.setMessage(_AUCUNE_DONNEES_DE_FACTURATION_CONFIGUREES_POUR_CE_PROFESSIONNEL_ + '\r' +
						_IMPOSSIBLE_DE_FACTURER_ + '\r' +
						_DESIREZ_VOUS_OUVRIR_LA_FICHE_DE_CE_PROFESSIONNEL_);
				int ret = msgBox.open();
				if (ret == SWT.YES) {
					try {
						ControlsPlugin.getDefault().openEditor(professionnal, "ca.ralvivio.dossier.person.ui.PersonMultiEditor");
					} catch (Exception e) {
						LibPlugin.log("Erreur", e);
					}
				}
			}
		}
	}
	
	protected Billing getSelectedSentPaymentRequest() {
		Billing selectedPaymentRequest = null; 
		if (this.tblPaymentRequestSent.getSelectionCount() > 0) {
			selectedPaymentRequest = (Billing) this.tblPaymentRequestSent.getSelection()[0].getData();
		}
		return selectedPaymentRequest;
	}

	protected Professionnal getSelectedSentProfessionnal() {
		Professionnal selectedProfessionnal = null; 
		if (this.tblProfessionnalSent.getSelectionCount() > 0) {
			selectedProfessionnal = (Professionnal) this.tblProfessionnalSent.getSelection()[0].getData();
		}
		return selectedProfessionnal;
	}

	/**
	 * Enables copying and opens the sent billing in the same editor type used for unsent ones.
	 */
	protected void sentPaymentRequestSelected(Billing selectedPaymentRequest) {
		if (selectedPaymentRequest != null) {
			this.btnCopySentPaymentRequest.setEnabled(true);
			try {
				ControlsPlugin.getDefault().openSameEditor(selectedPaymentRequest, PaymentRequestEditor.class.getName());
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
		}
	}

	/**
	 * Lists the professional's sent billings between the two sent-date fields. A null list from
	 * the DAO just leaves the table empty.
	 */
	protected void sentProfessionnalSelected(Professionnal selectedProfessionnal) {
		this.tblPaymentRequestSent.removeAll();
		this.btnCopySentPaymentRequest.setEnabled(false);
		if (selectedProfessionnal != null) {
			List<Billing> lstPaymentRequest = BaseBillingDAO.getInstance().findBillingSentByProfessionnal(selectedProfessionnal, this.txtDateSentStart.getDateCalendar(), this.txtDateSentEnd.getDateCalendar());
		
			if (lstPaymentRequest != null) {
				Iterator<Billing> it = lstPaymentRequest.iterator();
				while (it.hasNext()) {
					Billing current = it.next();
					TableItem item = new TableItem(this.tblPaymentRequestSent, SWT.NONE);
					item.setText(current.toString());
					item.setData(current);
				}
			}
		}
	}

	/**
	 * Each log row shows its formatted date followed by the summary parsed from its stored text.
	 * Parsing goes through the public overload without billings, so no status changes here.
	 */
	protected void fillLogList() {
		this.tblLog.removeAll();
		List<CommunicationLog> communicationLog = BaseCommunicationLogDAO.getInstance().getAllCommunicationLog(this.txtDateLogStart.getDateCalendar(), this.txtDateLogEnd.getDateCalendar());
		for (int i = 0; i < communicationLog.size(); i++) {
			TableItem item = new TableItem(this.tblLog, SWT.NONE);
			item.setData(communicationLog.get(i));
			String[] messages = communicationLog.get(i).getMessage().split("\n");
			List<List<String>> batches = new ArrayList<List<String>>();
			List<String> batch = null;
			for (String message : messages) {
				message = message.trim();
				if (message.length() == 74 || message.length() == 62) {
					Billing.setLenValueForBillingVersion(message.length() == 62);
					batch = new ArrayList<String>();
					batches.add(batch);
				}
				if (batch != null) {
					batch.add(message);
				}
			}
			StringBuffer result = new StringBuffer();
			for (int j = 0; j < batches.size(); j++) {
				this.parseMessageFileContent(batches.get(j), result);
			}
			item.setText(DateUtil.ttoc(communicationLog.get(i).getCommunicationDate().longValue(), true) + " - " + result.toString());
		}
	}
	
	/**
	 * Shows the full parsed summary of one stored reply; batches are split by header length
	 * exactly as in sendBilling.
	 */
	protected void showCommunicationLog(CommunicationLog communicationLog) {
		String[] messages = communicationLog.getMessage().split("\n");
		List<List<String>> batches = new ArrayList<List<String>>();
		List<String> batch = null;
		for (String message : messages) {
			message = message.trim();
			if (message.length() == 74 || message.length() == 62) {
				Billing.setLenValueForBillingVersion(message.length() == 62);
				batch = new ArrayList<String>();
				batches.add(batch);
			}
			if (batch != null) {
				batch.add(message);
			}
		}
		StringBuffer result = new StringBuffer();
		for (int j = 0; j < batches.size(); j++) {
			this.parseMessageFileContent(batches.get(j), result);
		}
		MessageDialog.openInformation(LibPlugin.getDefault().getShell(), _RESULTAT_DE_TRANSMISSION_, result.toString());
	}

	protected CommunicationLog getSelectedCommunicationLog() {
		CommunicationLog communicationLog = null;
		if (this.tblLog.getSelectionCount() > 0) {
			communicationLog = (CommunicationLog)this.tblLog.getSelection()[0].getData();
		}
		return communicationLog;
	}

	/**
	 * Builds the Username value from the codes of the distinct consecutive professionals, each
	 * left-padded to five digits and joined by ';', e.g. codes 12 and 345 give "00012;00345". The
	 * code strips the final ';', so an empty array would make substring fail.
	 */
	private void writeRegistrySettings(Billing[] billings) {
    	String professionnals = new String();
    	Professionnal lastProfessionnal = null;
		for (Billing billing : billings) {
			if (!billing.getProfessionnal().equals(lastProfessionnal)) {
				lastProfessionnal = billing.getProfessionnal();
				professionnals += this.padLeft(lastProfessionnal.getCode().trim(), '0', 5) + ';';
			}
		}
		String userName = professionnals.substring(0, professionnals.length() - 1); 
		// décomposer en doublebackslash(\) ou slash(/)
    	String regStr = "Windows Registry Editor Version 5.00\r\n" +
    		"[HKEY_CURRENT_USER\\Software\\VB and VBA Program Settings\\CommClient\\Init]\r\n" +
        	"\"Username\"=\"" + userName + "\"\r\n" +
    		"\"Inbox\"=\"" + LibPlugin.MEDOFFICE_HOME.replace("/", "\\").replace("\\", "\\\\") + "billingNB" + "\"\r\n";
    	
    	FileWriter fw = null;
    	File file = new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/settings.reg");
    	try {
    		/* Create the settings.reg file */ 
    		fw = new FileWriter(file, false);
    		fw.write(regStr);
    	} catch (Exception e) {
    		LibPlugin.log("Erreur", e);
    	} finally {
   			try {if (fw != null) fw.close();} catch (Exception ex) {}	    		
    	}
    	// Enter the registry value
		try {
			// reg.exe import loads settings.reg into the current user's hive, and the program
			// waits for it to finish. The file is then deleted whether or not the import worked.
			java.lang.Process process = Runtime.getRuntime().exec(System.getenv("windir") + "\\system32\\reg.exe import \"" + file.getPath() + "\"");
			process.waitFor();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		// clean
		file.delete();
    }

	/**
	 * Writes one header line per run of consecutive billings of the same professional, then that
	 * professional's claim lines. Header fields are code, today's date as DDMMYYYY, claim count
	 * and fee total, with wider fields when useNewBilling is set. Returns true only if all writes
	 * finish without an exception.
	 */
	private boolean writeClaimsFile(Billing[] billings) {
		boolean result = false;
		int practNu = 5;
		int batchCo = 4;
		int totalFee = 6;
		
		if(Billing.useNewBilling)
		{
			practNu  = 9;
			batchCo  = 6;
			totalFee = 8;

		} 
		FileWriter fw = null;
		try {
			// Create claims file
			File file = new File(LibPlugin.MEDOFFICE_HOME + "/billingNB/CLAIMS");
			fw = new FileWriter(file, false);
			Professionnal lastProfessionnal = null;
			for (int i = 0; i < billings.length; i++) {
				if (!billings[i].getProfessionnal().equals(lastProfessionnal)) {
					StringBuffer str = new StringBuffer();
					lastProfessionnal = billings[i].getProfessionnal();
					str.append(this.padLeft(lastProfessionnal.getCode().trim(), '0', practNu));
					Calendar today = Calendar.getInstance();
					str.append(this.padLeft(String.valueOf(today.get(Calendar.DATE)), '0', 2) +
							this.padLeft(String.valueOf(today.get(Calendar.MONTH) + 1), '0', 2) +
							this.padLeft(String.valueOf(today.get(Calendar.YEAR)), '0', 4));
					int fee = 0;
					int j = 0;
					// j stops at the first billing of another professional, so j - i is the run
					// length. In the old format three claims with fees 100, 250 and 50 give count
					// "0003" and total "000400".
					for (j = i; j < billings.length && billings[j].getProfessionnal().equals(lastProfessionnal); j++) {
						fee += billings[j].getFee().intValue();
					}
					str.append(this.padLeft(String.valueOf(j - i), '0', batchCo)); 
					str.append(this.padLeft(String.valueOf(fee), '0', totalFee)); 
					str.append('\r').append('\n');
					fw.write(str.toString());
					fw.flush();
					// getClaimsString scans the whole array, not just this run, which is why
					// billings must arrive grouped by professional.
					String claims = this.getClaimsString(billings, lastProfessionnal);
					fw.write(claims);
					fw.flush();
				}
			}
			result = true;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		} finally {
			try {if (fw != null) fw.close();} catch (Exception ex) {}
		}
		return result;
	}

	/**
	 * Concatenates the claim lines of every billing in the array belonging to the professional, in
	 * array order.
	 */
	private String getClaimsString(Billing[] billings, Professionnal professionnal) {
		StringBuffer str = new StringBuffer();
	    for (Billing billing : billings) {
			if (billing.getProfessionnal().equals(professionnal)) {
				str.append(this.getClaimString(billing));
			}
		}
		return str.toString();
	}
	
	/**
	 * Formats one CLAIMS record as fixed-width fields ended by CRLF. Widths depend on
	 * useNewBilling, and several fields depend on whether the province is "NB". As a side effect
	 * NOT_SENT becomes SENT and COPY becomes RESENT in memory; saving is left to the caller.
	 */
	private String getClaimString(Billing billing) {	
		boolean isNb = "NB".equals(billing.getProvince());
		
		int practRefNu = 5;
		int locCode = 1;
		int nbService = 2;
		int codeService = 4;
		int dx = 40;
		int servDescr = 40;
		int fee = 4;
		int icPremInd = 1;
		int groupAccNo = 5;
		int siteCode = 3;
		int nStartTime = 4;
		int nEndTime = 4;
		int nCciCode = 14;
		int nPriorAppNu = 10;
		int nVaccLotNuS = 25;
		int nRotCodeS = 3;
		int nDxCodeS = 21;
		
		if(Billing.useNewBilling)
		{
			practRefNu = 9;
			locCode = 2;
			nbService = 4;
			codeService = 6;
			dx = 50;
			servDescr = 60;
			fee = 4;
			icPremInd = 4;
			groupAccNo = 9;
			siteCode = 4;
			nStartTime = 4;
			nEndTime = 4;
			nCciCode = 14;
			nPriorAppNu = 10;
			nVaccLotNuS = 25;
			nRotCodeS = 3;
			nDxCodeS = 21;
		}	
		
		StringBuffer str = new StringBuffer();
		// The claim number is padded to five digits in the new format or for NB, and to three
		// otherwise, e.g. 42 gives "00042" or "042".
		if (Billing.useNewBilling) {
			str.append(billing.getNoFact() + 
					this.padLeft(String.valueOf(billing.getClaimNumber()), '0', 5));
		} else {
			if (isNb) {
				str.append(billing.getNoFact() + 
					this.padLeft(String.valueOf(billing.getClaimNumber()), '0', 5));
			} else {
				str.append(billing.getNoFact() + 
						this.padLeft(String.valueOf(billing.getClaimNumber()), '0', 3));
			}
		}
		str.append(this.padLeft(billing.getAnaesthetistTime().trim(), '0', 4));
		if (isNb) {
			str.append(this.padLeft(billing.getHistoryFlag(), ' ', 1));
		}
		str.append(this.padLeft((billing.getReferringProfessionnal() != null) ? billing.getReferringProfessionnal().getCode().trim() : "", '0', practRefNu));
		String hin = billing.getPatient().getHealthInsuranceNumber().trim();

		// An NB health number of ten characters ending in "M" loses the "M" so it fits the
		// nine-digit field; other provinces use twelve digits.
		if (isNb) {
			if (hin.length() == 10 && hin.endsWith("M")) {
				hin = hin.substring(0, 9);
			}
			str.append(this.padLeft(hin, '0', 9));
		} else {
			str.append(this.padLeft(hin, '0', 12));
		}

		str.append(this.getDateDDMMYYYY(billing.getPatient().getPerson().getBirthDate()));
		// The code is 1 or 2 for male or female, 3 or 4 when the health number ends with "M", and
		// 0 when gender is neither "M" nor "F".
		String gender = String.valueOf(this.getPatientSexInteger(billing.getPatient(), billing.getDateOfServiceCalendar()));
		str.append(gender);
		str.append(this.padLeft(billing.getLocationCode(), '0', locCode));
		str.append(this.getDateDDMMYYYY(billing.getDateOfServiceCalendar()));
		str.append(this.padLeft(String.valueOf(billing.getNumberOfService()), '0', nbService));
		str.append(this.padLeft(billing.getService().getCode().trim(),'0', codeService));
		String diagnostic = "";
		if (billing.getDiagnostic() != null) {
			diagnostic = billing.getDiagnostic().getCode() + billing.getDiagnostic().getDescription().trim();
		} else if (billing.getDxCodeCim10() != null){
			diagnostic = billing.getDxCodeCim10().getShortDescription(LibPlugin.language);
		}
		// Only the old format appends the service time to the diagnostic, and only while the
		// diagnostic is under 35 characters and the time is not "0000".
		if(!Billing.useNewBilling)
		{
			if (billing.getTimeService() != null && !billing.getTimeService().equals("0000")) {
				if (diagnostic.length() < 35) {
					diagnostic += " " + billing.getTimeService();
				}
			}
		}
		// The note is appended only if it fits in the room left, e.g. with dx 40 and a
		// 30-character diagnostic a note of up to 10 characters is added. The text is then cut to
		// dx and padded with spaces.
		if (billing.getNote().trim().length() > 0 && billing.getNote().trim().length() <= dx - diagnostic.length()) {
			diagnostic += " " + billing.getNote().trim();
		}
		str.append(this.padRight(StringUtils.left(diagnostic, dx), ' ', dx));
		String service = billing.getService().getDescription().trim();
		if (billing.getNote().trim().length() > 0 && 
				billing.getNote().trim().length() <= servDescr - service.length()) {
			service += " " + billing.getNote().trim();
		}
		// padRight keeps the last servDescr characters, so a description longer than the field
		// loses its start rather than its end.
		str.append(this.padRight(service,' ', servDescr));
		str.append(billing.getPractitionerRole());
		str.append(this.padLeft(String.valueOf(billing.getFee()), '0', fee));
		str.append(this.padLeft((billing.getSpecialConsideration() != null) ? billing.getSpecialConsideration().getCode().trim() : "0", '0', icPremInd));
		str.append(this.getDateDDMMYYYY(billing.getLastDayChargedCalendar()));
		str.append(this.padLeft(billing.getProfessionnal().getProfessionnalFacturation().getNoGroupNB().trim(), '0', groupAccNo));
		str.append(this.padLeft((billing.getDepartmentFacturation() != null) ? billing.getDepartmentFacturation().getCode().trim() : "", '0', siteCode));
		str.append(this.getDateDDMMYYYY(billing.getDateAdmissionCalendar()));
		str.append(this.getDateDDMMYYYY(billing.getDateOfDischargeCalendar()));
		// Non-NB claims carry the patient's last name (18), first name (9), a space and the
		// province code.
		if (!isNb) {
			str.append(this.getStringExactSize(billing.getPatient().getPerson().getLastName().trim(), 18));
			str.append(this.getStringExactSize(billing.getPatient().getPerson().getFirstName().trim(), 9));
			str.append(" ");
			str.append(billing.getProvince());
		}
		// The new format appends start time, end date and time, eight anesthesia modifiers, a
		// service modifier, CCI code, referral date, prior approval number, vaccine lot, on-call
		// flag, rotation code, referral type and CIM10 code. Empty values are padded to their
		// widths so the record length stays fixed.
		if(Billing.useNewBilling)
		{
			// Start Time
			str.append(this.padLeft(billing.getStartTime().trim(), '0', nStartTime));
			// End Date
			str.append(this.getDateDDMMYYYY(billing.getEndDateCalendar()));
			// End Time
			str.append(this.padLeft(billing.getEndTime().trim(), '0', nEndTime));
			// Modifiers 1 to 8
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod1()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod2()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod3()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod4()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod5()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod6()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod7()).getId2char());
			str.append(Billing.ModifAnesthesie.getModifAnesthesie(billing.getAnesthMod8()).getId2char());
			// Services modifiers
			str.append(Billing.ModifService.getModifService(billing.getServiceMod()).getId2char());
			// Clinical Circumstances Indicator code
			// 14 cars sont nécessaires
			str.append(StringUtils.rightPad(StringUtils.defaultString(billing.getCciCode() == null ? "" : billing.getCciCode().getCode(), ""), nCciCode,' '));
			// Referral Date
			str.append(this.getDateDDMMYYYY(billing.getReferralDate()));
			// Prior Approval Number
			str.append(StringUtils.leftPad(billing.getPriorApprovalNo()==null ? "" : String.valueOf(billing.getPriorApprovalNo().longValue()), nPriorAppNu, '0'));
			// Vaccine Lot Number
			str.append(StringUtils.rightPad(StringUtils.defaultString(billing.getVaccineLotNo(), ""), nVaccLotNuS,' '));
			// On Call
			str.append(Billing.OnCall.getOnCall(billing.getOnCall()==null ? 0 : billing.getOnCall().intValue()).getId1char());
			//  Rotation code
			str.append(StringUtils.rightPad(StringUtils.defaultString(billing.getRotationCode(), " "), nRotCodeS,' '));
			//  Referral Type
			str.append(Billing.ReferralType.getReferralType(billing.getReferralType()).getId1char());	
			// DX Code CIM10
			str.append(StringUtils.rightPad(StringUtils.defaultString( (billing.getDxCodeCim10() == null) ? "" : billing.getDxCodeCim10().getCode(),  " "), nDxCodeS,' '));
		}
		
		
		str.append('\r').append('\n');
		// Mark the billing as sent
		if (billing.getStatus().intValue() == Billing.STATUS_NOT_SENT) {
			billing.setStatus(new Integer(Billing.STATUS_SENT));
		} else if (billing.getStatus().intValue() == Billing.STATUS_COPY) {
			billing.setStatus(new Integer(Billing.STATUS_RESENT));
		}
		return str.toString();
	}

	/**
	 * Truncates or right-pads to exactly len characters, keeping the start, e.g. "Smith" with 9
	 * becomes "Smith" plus four spaces.
	 */
	private String getStringExactSize(String value, int len) {
		return StringUtils.rightPad(StringUtils.left(value, len), len, ' ');
	}

	/**
	 * Converts a stored long time to a Calendar; null gives the all-zero date field.
	 */
	private String getDateDDMMYYYY(Long time) {
		Calendar local = null;
		if (time != null) {
			local = DateUtil.getDateFromLong(time); 
		}
		return this.getDateDDMMYYYY(local);
	}

	/**
	 * Calendar months are zero-based, hence the +1; day 5 of month index 2 gives "0503" followed
	 * by the four-digit year. A null calendar gives "00000000".
	 */
	private String getDateDDMMYYYY(Calendar c) {
		String dateDDMMYYYY;
		if (c != null) {
			dateDDMMYYYY = this.padLeft(String.valueOf(c.get(Calendar.DATE)), '0', 2) +
				this.padLeft(String.valueOf(c.get(Calendar.MONTH) + 1), '0', 2) +
				this.padLeft(String.valueOf(c.get(Calendar.YEAR)), '0', 4);
		} else {
			dateDDMMYYYY = this.padLeft("", '0', 8);
		}
		return dateDDMMYYYY;
	}

	private int getPatientSexInteger(Patient patient, Calendar dateService) {
		int sex = 0;
		if (patient.getHealthInsuranceNumber().trim().endsWith("M")) {
			if ("M".equals(patient.getPerson().getGender())) {
				sex = 3;
			} else if ("F".equals(patient.getPerson().getGender())) {
				sex = 4;
			}
		} else {
			if ("M".equals(patient.getPerson().getGender())) {
				sex = 1;
			} else if ("F".equals(patient.getPerson().getGender())) {
				sex = 2;
			}
		}
		return sex;
	}
	
	/**
	 * Reads the reply one character at a time as UTF-8. A missing file or a read error gives an
	 * empty or partial string rather than an exception.
	 */
	private String readMessageFile() {
		StringBuffer message = new StringBuffer();
		String fileName = LibPlugin.MEDOFFICE_HOME + "/billingNB/MESSAGE";
		InputStreamReader fr = null;
		try {
	    	File file = new File(fileName);
	    	if (file.exists()) {
	    		fr = new InputStreamReader(new FileInputStream(file), "UTF-8");
		    	// Always read utf-8 files
	    		int c = -1;
	    		while ((c = fr.read()) != -1) {
	    			message = message.append((char)c);
	    		}
	    	}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		} finally {
			try{if (fr != null) fr.close();} catch (Exception e) {}
		}
		return message.toString();
	}

	/**
	 * Public entry point for display parsing: no billings are passed, so statuses are never
	 * touched.
	 */
	public static boolean parseMessageFileContent(List<String> messages, StringBuffer errorMessage) {
		return parseMessageFileContent(messages, errorMessage, null);
	}
	
	/**
	 * Parses one batch whose first line is the header, appending readable text to errorMessage,
	 * and returns true if any batch or claim error code is found. Offsets come from the static
	 * Billing arrays chosen by the last header length. A header date that cannot be parsed logs
	 * and returns false at once.
	 */
	private static boolean parseMessageFileContent(List<String> messages, StringBuffer errorMessage, Billing[] billings) {
		boolean hasErrors = false;
		try {
			System.out.println(messages.get(0));
			String professionnalCode = messages.get(0).substring(Billing.profCode[0], Billing.profCode[1]).trim();
			Calendar inBatchDate = Calendar.getInstance();
			try {
				inBatchDate.set(
						Integer.parseInt(messages.get(0).substring(Billing.inD1[0], Billing.inD1[1]).trim()), 
						Integer.parseInt(messages.get(0).substring(Billing.inD2[0], Billing.inD2[1]).trim()), 
						Integer.parseInt(messages.get(0).substring(Billing.inD3[0], Billing.inD3[1]).trim()));
			} catch (Exception e) {
				LibPlugin.log("parseMessageFileContent: " + messages, e);
				return false;
			}
			int inBatchCount = Integer.parseInt(messages.get(0).substring(Billing.inBC[0], Billing.inBC[1]).trim());
			int totalFee = Integer.parseInt(messages.get(0).substring(Billing.totF[0], Billing.totF[1]).trim());
			int actualBatchCount = Integer.parseInt(messages.get(0).substring(Billing.actBC[0], Billing.actBC[1]).trim());
			int actualTotalFee = Integer.parseInt(messages.get(0).substring(Billing.actTotF[0], Billing.actTotF[1]).trim());
			Calendar messageDate = Calendar.getInstance();
			
			messageDate.set(
					Integer.parseInt(messages.get(0).substring(Billing.mD1[0], Billing.mD1[1]).trim()), 
					Integer.parseInt(messages.get(0).substring(Billing.mD2[0], Billing.mD2[1]).trim()), 
					Integer.parseInt(messages.get(0).substring(Billing.mD3[0], Billing.mD3[1]).trim()), 
					Integer.parseInt(messages.get(0).substring(Billing.mD4[0], Billing.mD4[1]).trim()), 
					Integer.parseInt(messages.get(0).substring(Billing.mD5[0], Billing.mD5[1]).trim()), 
					Integer.parseInt(messages.get(0).substring(Billing.mD6[0], Billing.mD6[1]).trim()));
			
			String batchStatus = messages.get(0).substring(Billing.bStat[0], Billing.bStat[1]).trim();
			// The status field holds two-digit codes, and each is reduced by one before use. "01"
			// becomes 0, meaning accepted; "03" becomes 2, which marks an error and appends entry
			// 2 of the French batch texts. A raw "00" becomes -1, so it is not an error and adds
			// no text.
			String[] errors = new String[batchStatus.length() / 2];

			for (int ii = 0; ii < errors.length; ii++) {
				int code = Integer.parseInt(batchStatus.substring(ii * 2, ii * 2 + 2)) - 1;
				if (code >= 1) {
					hasErrors = true;
				}
				if (code < BillingNBReportRenderer.BATCH_STATUS_CODES_FR.length) {
					if (code > 0) {
						errors[ii] = BillingNBReportRenderer.BATCH_STATUS_CODES_FR[code];
						errorMessage.append("MD:" + professionnalCode + " - " + 
							errors[ii] + '\r');
					}
				} else {
					errors[ii] = _CODE_DE_STATUS_DE_LOT_INCONNU_;
				}
			}
			// The success summary is added only when no batch code was an error, and it is added
			// before the claim lines are read.
			if (!hasErrors) {
				errorMessage.append(
					"MD:"+professionnalCode +" -  " + SUCCESS + TRANSMIS + inBatchCount
					+ CLAIMS + totalFee + UNITS + RECUS + actualBatchCount
					+ CLAIMS + actualTotalFee + UNITS);
			}
			// 1 is the second message
			for (int i = 1; i < messages.size(); i++) {
				// Only lines longer than 50 characters are read as claim detail lines. A failure
				// on one line is logged and the next line is still parsed.
				if (messages.get(i).length() > 50) {
					try {
						String claimNumber = messages.get(i).substring(Billing.nFact[0], Billing.nFact[1]).trim(); 
						String fieldValue = messages.get(i).substring(Billing.fVal[0], Billing.fVal[1]).trim(); 
						int errorCode = Integer.parseInt(messages.get(i).substring(Billing.erCode[0], Billing.erCode[1]).trim());
						if (errorCode >= 1) {
							hasErrors = true;
						}
						String error = new String();
						// Claim error codes are one-based, so code 1 maps to the first French
						// claim text; 0 means no error for that claim.
						if (errorCode <= BillingNBReportRenderer.CLAIM_STATUS_CODES_FR.length) {
							if (errorCode > 0) {
								error = BillingNBReportRenderer.CLAIM_STATUS_CODES_FR[errorCode - 1];
								errorMessage.append( 
									_FACTURE_ + claimNumber + ": " + error + " - " + fieldValue + '\r');
								if (billings != null) {
									for (Billing billing : billings) {
										// Only the first billing with a matching claim number is
										// marked STATUS_ERROR, which keeps it in the unsent list.
										if (billing.getClaimNumber().equals(claimNumber)) {
											billing.setStatus(Billing.STATUS_ERROR);
											break;
										}
									}
								}
							}
						} else {
							error = _CODE_DE_STATUS_DE_FACTURE_INCONNU_;
						}
					} catch (Exception e) {
						LibPlugin.log("Erreur", e);
					}
				}
			}
			// A carriage return separates each batch's text from the next.
			errorMessage.append('\r');
		} catch (Exception e) {
			// Any other parse failure logs, warns the user and returns whatever hasErrors held at
			// that point.
			LibPlugin.log("Erreur", e);
			MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING);
			msgBox.setText(_ERREURS_DE_TRANSMISSION_);
			msgBox.setMessage(_ERREUR_LORS_DU_TRAITEMENT_DU_FICHIER_MESSAGE_);
			msgBox.open();
		}
		return hasErrors;
	}
	
	/**
	 * Appends fill characters up to length and then keeps the last length characters, so a longer
	 * string loses its beginning.
	 */
	private String padRight(String str, char c, int length) {
		while (str.length() < length) {
			str = str.concat(String.valueOf(c));
		}
		return str.substring(str.length() - length);
	}
	
	/**
	 * Prepends fill characters up to length and keeps the last length characters, e.g. "123" with
	 * 5 gives "00123", while "1234567" with 5 gives "34567".
	 */
	private String padLeft(String str, char c, int length) {
		while (str.length() < length) {
			str = String.valueOf(c).concat(str);
		}
		return str.substring(str.length() - length);
	}

	/**
	 * Callback the editor invokes after a billing is saved, so the view can refresh or add its
	 * table row.
	 */
	public interface IPaymentRequestListener {
		public void paymentRequestSaved(Billing billing); 
	}
}
