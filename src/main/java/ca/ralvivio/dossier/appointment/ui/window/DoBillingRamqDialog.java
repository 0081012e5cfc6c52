/*
 * Shows a modal SWT dialog for entering a provincial billing request (diagnosis, notes, up to
 * three rows of billing codes with a modifier each, and a to-complete flag) for one patient's
 * appointment, then sends it to the billing web service. Building the dialog asks the service for
 * the professional's letter shortcuts for codes and modifiers and for any billing already saved,
 * which prefills the fields through fillValue. The combo listeners append or set the chosen letter
 * in the matching text field. On OK, ok parses each code field with getAllLettersAndCodes into one
 * line per code carrying that row's modifier, submits the request and closes the shell, which ends
 * the event loop in open.
 */
package ca.ralvivio.dossier.appointment.ui.window;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.factramq.AutoCode;
import ca.ralvivio.factramq.AutoMod;
import ca.ralvivio.factramq.CodeModAuto;
import ca.ralvivio.factramq.FacturationE;
import ca.ralvivio.factramq.FacturationP;
import ca.ralvivio.factramq.WSFactRamqClient;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.web.factramq.FacturationRamq;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DoBillingRamqDialog {
	private static final String OK=Messages.getString("PeriodPropertyDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER=Messages.getString("PeriodPropertyDialog.ANNULER"); //$NON-NLS-1$
	private static final String MEDECIN="M\ufffddecin : ";
	private static final String SECT_DX="Section du diagnostic";
	private static final String CODE="Code";
	private static final String DESCR="Description";
	private static final String INFO_DX="(Laissez ces cases vides si vous voulez que MED-Office reprenne le dernier diagnostic de facturation du patient)";
	private static final String INFO_DX_TTT="Entrez le dx complet ou forcer la recherche par mots cl\ufffds en \ufffdcrivant @ au d\ufffdbut de la ligne. Si vous proc\ufffddez pas mots cl\ufffds, le premier dx trouv\ufffd sera utilis\ufffd et son code sera mis dans la case du code. Si aucun code n'est trouv\ufffd, le dx sera mis dans les renseignements compl\ufffdmentaires.";
	private static final String NOTE="Note";
	private static final String NOTE_TTT="Pr\ufffdc\ufffddez les lignes \ufffd mettre dans les renseignements compl\ufffdmentaires par un caract\ufffdre @";
	private static final String CODES="Codes";
	private static final String MODIF="Modificateurs";
	private static final String TO_COMPLETE="Demande de paiement \ufffd valider manuellement dans MED-Office";
	private static final String TXT_CODE_TTT="Vous pouvez saisir une lettre correspondant \ufffd un code automatique ou plusieurs lettres. Vous pouvez aussi saisir le code en chiffres. Veuillez s\ufffdparer les codes en chiffres par un espace.";
	private static final String TXT_MOD_TTT="Vous pouvez saisir une lettre correspondant \ufffd un modificateur automatique ou mettre le modificateur directement en chiffres. Veuillez mettre un maximum de 1 modificateur ici (une lettre ou un chiffre, p.ex. 019).";


	/**
	 * Top-level shell for the dialog; open runs the event loop until it is disposed, and both ok
	 * and cancel close it.
	 */
	private final Shell dialog;

	/**
	 * Created on the dialog's display and disposed by the dispose listener registered in the
	 * constructor, so its lifetime matches the shell's.
	 */
	final FormToolkit toolkit;

	protected FormMaskedText txtDxCode;
	protected FormMaskedText txtDxDescr;
	protected FormMaskedText txtNotes;

	/**
	 * Read-only pickers whose items are "letter: description". Their listeners copy only the first
	 * character into the paired text field, so each item must start with its shortcut letter.
	 */
	protected FormCombo cmbCodeAuto1;
	protected FormCombo cmbCodeAuto2;
	protected FormCombo cmbCodeAuto3;
	protected FormCombo cmbModAuto1;
	protected FormCombo cmbModAuto2;
	protected FormCombo cmbModAuto3;
	/**
	 * Code field N goes with modifier field N. ok bills every code of a row with that row's
	 * modifier, and fillValue fills the rows by grouping saved lines that share a modifier.
	 */
	protected FormMaskedText txtCode1;
	protected FormMaskedText txtMod1;
	protected FormMaskedText txtCode2;
	protected FormMaskedText txtMod2;
	protected FormMaskedText txtCode3;
	protected FormMaskedText txtMod3;

	protected MyButton chkToComplete;

	protected AppointmentLists.PatientListText patient;
	protected AppointmentDate apptDate;

	/**
	 * Billing already stored for this appointment, kept by fillValue; stays null when the service
	 * returns none. ok builds a new request and does not read this field.
	 */
	protected FacturationP facturationP=null;


	/**
	 * The appointment date is an integer day count from 1970. It is formatted for the title here
	 * and sent unchanged as the billing date in ok.
	 */
	public DoBillingRamqDialog(final Shell parent, AppointmentDate appointmentDate, AppointmentLists.PatientListText patientText) {
		this.patient=patientText;
		this.apptDate=appointmentDate;


		dialog = new Shell(parent, SWT.DIALOG_TRIM);
		dialog.setText("Facturation RAMQ de "+patientText.getName()+" le "+DateUtil.dtoc(LocalDate.fromDayFrom1970(appointmentDate.getDate().intValue())));
		dialog.setBackground(LibPlugin.white);

		FormLayout layout = new FormLayout( );
		layout.marginBottom=5;
		layout.marginTop=5;
		layout.marginLeft=5;
		layout.marginRight=5;
		layout.spacing=5;
		dialog.setLayout( layout );

		// The toolkit is disposed with the shell so its resources are freed however the dialog is
		// closed.
		toolkit = new FormToolkit( dialog.getDisplay( ) );
		dialog.addDisposeListener( new DisposeListener( ) {
			@Override
			public void widgetDisposed( DisposeEvent event ) {
				toolkit.dispose( );
			}

		} );

		// createChilds packs the shell, so its final size is known before centering over the
		// parent.
		createChilds(dialog);
		UI.centerComposite(dialog, parent);

	}

	/**
	 * Builds the widgets, wires the listeners, lays out a grid of labels, fields and combos, then
	 * calls the web service to fill the shortcut combos and any saved billing. Construction
	 * therefore waits for that service call to finish.
	 */
	private void createChilds(Shell parent) {
		MyLabel lblMedecin=new MyLabel(parent,MEDECIN+apptDate.getProfessionnal().getName()+" ("+apptDate.getProfessionnal().getCode()+")",SWT.NONE,toolkit);
		MyLabel lblDx=new MyLabel(parent,SECT_DX,SWT.NONE,toolkit);
		MyLabel lblDxCode=new MyLabel(parent,CODE,SWT.NONE,toolkit);
		txtDxCode=new FormMaskedText(parent,toolkit,"!999",16,16);
		MyLabel lblDxDescr=new MyLabel(parent,DESCR,SWT.NONE,toolkit);
		txtDxDescr=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 30),16,16);
		MyLabel lblDxMsg=new MyLabel(parent,INFO_DX,SWT.NONE,toolkit);
		txtDxDescr.setToolTipText(INFO_DX_TTT);

		MyLabel lblNotes=new MyLabel(parent,NOTE,SWT.NONE,toolkit);
		txtNotes=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 200),SWT.MULTI | SWT.WRAP | SWT.BORDER,16,8);
		txtNotes.setToolTipText(NOTE_TTT);

		MyLabel lblCode=new MyLabel(parent,CODES,SWT.NONE,toolkit);
		MyLabel lblMod=new MyLabel(parent,MODIF,SWT.NONE,toolkit);
		cmbCodeAuto1=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtCode1=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 30),16,16);
		txtCode1.setToolTipText(TXT_CODE_TTT);
		cmbModAuto1=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtMod1=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 3),16,16);
		txtMod1.setToolTipText(TXT_MOD_TTT);
		cmbCodeAuto2=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtCode2=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 30),16,16);
		txtCode2.setToolTipText(TXT_CODE_TTT);
		cmbModAuto2=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtMod2=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 3),16,16);
		txtMod2.setToolTipText(TXT_MOD_TTT);
		cmbCodeAuto3=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtCode3=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 30),16,16);
		txtCode3.setToolTipText(TXT_CODE_TTT);
		cmbModAuto3=new FormCombo(parent,SWT.READ_ONLY,toolkit);
		txtMod3=new FormMaskedText(parent,toolkit,MyMaskedText.toLength('!', 3),16,16);
		txtMod3.setToolTipText(TXT_MOD_TTT);


		chkToComplete=new MyButton(parent,TO_COMPLETE,SWT.CHECK,toolkit);

		MyButton btnOk=new MyButton(parent,OK,SWT.PUSH,toolkit);
		MyButton btnCancel=new MyButton(parent,ANNULER,SWT.PUSH,toolkit);

		// Listeners
		cmbCodeAuto1.addSelectionListener(new ComboCodeSelectionListener(txtCode1));
		// Each code combo appends its letter to its own row's code field; each modifier combo
		// replaces the text of its own row's modifier field.
		cmbCodeAuto2.addSelectionListener(new ComboCodeSelectionListener(txtCode2));
		cmbCodeAuto3.addSelectionListener(new ComboCodeSelectionListener(txtCode3));
		cmbModAuto1.addSelectionListener(new ComboSelectionListener(txtMod1));
		cmbModAuto2.addSelectionListener(new ComboSelectionListener(txtMod2));
		cmbModAuto3.addSelectionListener(new ComboSelectionListener(txtMod3));

		// When a code field holds several space-separated entries, its listener cuts the paired
		// modifier field down to its first token.
		txtCode1.addModifyListener(new TxtModifyListener(txtMod1));
		txtCode2.addModifyListener(new TxtModifyListener(txtMod2));
		txtCode3.addModifyListener(new TxtModifyListener(txtMod3));


		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				ok( );

			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				cancel( );

			}
		});


		//Layout
		FormData data = new FormData( );
		data.top=new FormAttachment(0,5);
		data.left=new FormAttachment(0,5);
		lblMedecin.setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(lblMedecin.getControl(),10);
		data.left=new FormAttachment(0,5);
		lblDx.setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(lblDx.getControl());
		data.left=new FormAttachment(0,5);
		lblDxCode.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblDxCode.getControl());
		data.left=new FormAttachment(0,5);
		data.width=100;
		txtDxCode.getControl().setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(lblDx.getControl());
		data.left=new FormAttachment(txtDxCode.getControl(),5);
		lblDxDescr.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblDxCode.getControl());
		data.left=new FormAttachment(txtDxCode.getControl(),5);
		data.right=new FormAttachment(100,-5);
		txtDxDescr.getControl().setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(txtDxCode.getControl());
		data.left=new FormAttachment(0,5);
		lblDxMsg.setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(lblDxMsg.getControl(),10);
		data.left=new FormAttachment(0,5);
		lblNotes.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblDxMsg.getControl(),10);
		data.left=new FormAttachment(lblNotes.getControl(),5);
		data.right=new FormAttachment(100,-5);
		data.height=80;
		txtNotes.getControl().setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(txtNotes.getControl(),10);
		data.left=new FormAttachment(0,5);
		lblCode.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtNotes.getControl(),10);
		// The modifier column starts at 60% of the dialog width, and the code text fields stop 5
		// pixels left of that point.
		data.left=new FormAttachment(60);
		lblMod.setLayoutData(data);

		data=new FormData();
		// Combos are shifted by a plugin-supplied offset so they line up vertically with the text
		// field on the same row.
		data.top=new FormAttachment(lblCode.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(0,5);
		data.width=100;
		cmbCodeAuto1.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblCode.getControl());
		data.left=new FormAttachment(cmbCodeAuto1,5);
		data.right=new FormAttachment(60,-5);
		txtCode1.getControl().setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblCode.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(60);
		data.width=100;
		cmbModAuto1.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(lblCode.getControl());
		data.left=new FormAttachment(cmbModAuto1,5);
		data.right=new FormAttachment(100,-5);
		txtMod1.getControl().setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(txtMod1.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(0,5);
		data.width=100;
		cmbCodeAuto2.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod1.getControl());
		// Rows 2 and 3 attach their left edge to the row-1 combos. All combos are 100 pixels wide,
		// so the fields stay aligned in columns.
		data.left=new FormAttachment(cmbCodeAuto1,5);
		data.right=new FormAttachment(60,-5);
		txtCode2.getControl().setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod1.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(60);
		data.width=100;
		cmbModAuto2.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod1.getControl());
		data.left=new FormAttachment(cmbModAuto1,5);
		data.right=new FormAttachment(100,-5);
		txtMod2.getControl().setLayoutData(data);

		data=new FormData();
		data.top=new FormAttachment(txtMod2.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(0,5);
		data.width=100;
		cmbCodeAuto3.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod2.getControl());
		data.left=new FormAttachment(cmbCodeAuto1,5);
		data.right=new FormAttachment(60,-5);
		txtCode3.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod2.getControl(),LibPlugin.getAjustedPosition());
		data.left=new FormAttachment(60);
		data.width=100;
		cmbModAuto3.setLayoutData(data);
		data=new FormData();
		data.top=new FormAttachment(txtMod2.getControl());
		data.left=new FormAttachment(cmbModAuto1,5);
		data.right=new FormAttachment(100,-5);
		txtMod3.getControl().setLayoutData(data);

		// The checkbox is pinned above the OK button, which is pinned to the bottom edge. The
		// buttons are placed right to left from Cancel.
		data=new FormData();
		data.top=new FormAttachment(txtCode3.getControl());
		data.left=new FormAttachment(0,5);
		data.bottom=new FormAttachment(btnOk.getControl(),-10);
		chkToComplete.setLayoutData(data);


		data=new FormData();
		data.right=new FormAttachment(btnCancel.getControl());
		data.bottom=new FormAttachment(100);
		data.width=100;
		btnOk.setLayoutData(data);
		data=new FormData();
		data.right=new FormAttachment(100,-5);
		data.bottom=new FormAttachment(100);
		data.width=100;
		btnCancel.setLayoutData(data);

		// Fetches the shortcut letters and any saved billing using the professional's agency
		// number and code, the appointment day and the appointment id. A null reply leaves the
		// combos empty and the fields blank.
		WSFactRamqClient ws=FacturationRamq.getInstanceWsc();
		CodeModAuto getCodeModMd = ws.getCodeModMd(apptDate.getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq(),apptDate.getProfessionnal().getCode(),new Integer(apptDate.getDate().intValue()),patient.getAppointment().getId());
		if (getCodeModMd!=null) {
			List<AutoCode> lstCodes = getCodeModMd.getLstAutoCode();
			List<AutoMod> lstMods = getCodeModMd.getLstAutoMod();
			if (lstCodes!=null) {
				for (AutoCode autoCode : lstCodes) {
					cmbCodeAuto1.add(autoCode.getLettreCode()+": "+autoCode.getDescription());
					cmbCodeAuto2.add(autoCode.getLettreCode()+": "+autoCode.getDescription());
					cmbCodeAuto3.add(autoCode.getLettreCode()+": "+autoCode.getDescription());
				}
			}
			if (lstMods!=null) {
				for (AutoMod autoMod : lstMods) {
					cmbModAuto1.add(autoMod.getLettreMod()+": "+autoMod.getDescription());
					cmbModAuto2.add(autoMod.getLettreMod()+": "+autoMod.getDescription());
					cmbModAuto3.add(autoMod.getLettreMod()+": "+autoMod.getDescription());
				}
			}
			// Only an existing saved billing prefills the form; otherwise every field starts
			// empty.
			if (getCodeModMd.getFacturation()!=null) {
				FacturationP fact = getCodeModMd.getFacturation();
				fillValue(fact);
			}
		}

		// Sizes the shell to its preferred layout after all content, including prefilled text, is
		// in place.
		dialog.pack( );

	}


	/**
	 * Loads a saved billing into the form. Consecutive lines with the same trimmed modifier (null
	 * counts as empty) are joined into one row, and a new row starts each time the modifier
	 * changes. For lines (A,"019"), (B,"019"), (C,"") the first row gets codes "A B" with modifier
	 * "019" and the second gets "C" with an empty modifier. A toComplete value of 1 checks the
	 * box.
	 */
	protected void fillValue(FacturationP facturation) {
		this.facturationP=facturation;

		txtDxCode.setText(facturation.getDxCode());
		txtDxDescr.setText(facturation.getDxDescr());
		txtNotes.setText(facturation.getNoteFact());
		chkToComplete.setSelection(facturation.getToComplete().intValue()==1);
		List<FacturationE> lstFe=facturation.getLstFacturationE();
		// Three slots, one per on-screen row; each collects codes separated by spaces and is
		// trimmed before display.
		String[] codes={"","",""};
		String[] mods={"","",""};
		String lastMod="";
		int i=0;
		boolean firstBoucle=true;
		// Grouping follows list order, so lines with the same modifier that are not next to each
		// other land in different rows.
		for (FacturationE fe : lstFe) {
			String m=StringUtils.defaultString(fe.getModFact(), "").trim();
			if (firstBoucle) {
				firstBoucle=false;
				lastMod=m;
				mods[i]=m;
			}
			// The first line always matches here because lastMod was just set to its modifier.
			if (m.equals(lastMod)) {
				codes[i]+=fe.getCodeFact()+" ";
			} else {
				// Change of modifier: move to the next row. The modifier gets a trailing space
				// that the final trim removes.
				lastMod=m;
				i++;
				codes[i]+=fe.getCodeFact()+" ";
				mods[i]+=m+" ";
			}
		}
		txtCode1.setText(codes[0].trim());
		txtCode2.setText(codes[1].trim());
		txtCode3.setText(codes[2].trim());
		txtMod1.setText(mods[0].trim());
		txtMod2.setText(mods[1].trim());
		txtMod3.setText(mods[2].trim());
	}

	/**
	 * Closes without sending anything. open still returns true.
	 */
	protected void cancel() {
		dialog.close();
	}

	/**
	 * Builds a new billing request from the patient record and the form and sends it to the web
	 * service, then closes the dialog. Each non-blank code row turns into one line per token from
	 * getAllLettersAndCodes, all carrying that row's trimmed modifier. Rows are added in order 1
	 * to 3.
	 */
	protected void ok() {
		WSFactRamqClient ws=FacturationRamq.getInstanceWsc();
		FacturationP fp=new FacturationP();
		fp.setIdAppointment(patient.getAppointment().getId());
		// Same day count since 1970 that the constructor formats for the title.
		fp.setDateFact(new Integer(apptDate.getDate().intValue()));
		fp.setDxCode(txtDxCode.getText());
		fp.setDxDescr(txtDxDescr.getText());

		fp.setFirstName(patient.getPatient().getPerson().getFirstName());
		fp.setLastName(patient.getPatient().getPerson().getLastName());
		fp.setGender(patient.getPatient().getPerson().getGender());
		fp.setNam(patient.getPatient().getHealthInsuranceNumber());
		// The checkbox is stored as 1 when checked and 0 when not, matching the test in fillValue.
		fp.setToComplete(chkToComplete.getSelection()?new Integer(1):new Integer(0));

		// Birth date is sent as epoch milliseconds and left unset when the person has none.
		if (patient.getPatient().getPerson().getBirthDate()!=null)
			fp.setBirthDay(new Long(patient.getPatient().getPerson().getBirthDate().getTimeInMillis()));
		// Only the person's first address is used: street, city name and postal code. With no
		// address these stay unset.
		Address adrs = BaseAddressDAO.getInstance().findFirstAddress(patient.getPatient().getPerson());
		if (adrs!=null) {
			fp.setAdresse1(adrs.getStreet());
			fp.setAdresse2(adrs.getCity().getName());
			fp.setCp(adrs.getPostalCode());
		}
		fp.setNoteFact(txtNotes.getText());
		List<FacturationE> lstFe=new ArrayList<FacturationE>();
		// A row whose code field is blank sends nothing, even if its modifier field is filled.
		if (txtCode1.getText().trim().length()>0) {
			String[] codes = getAllLettersAndCodes(txtCode1.getText());
			String mod=txtMod1.getText().trim();
			for (String c: codes) {
				FacturationE fe=new FacturationE();
				fe.setCodeFact(c);
				fe.setModFact(mod);
				lstFe.add(fe);
			}
		}
		if (txtCode2.getText().trim().length()>0) {
			String[] codes = getAllLettersAndCodes(txtCode2.getText());
			String mod=txtMod2.getText().trim();
			for (String c: codes) {
				FacturationE fe=new FacturationE();
				fe.setCodeFact(c);
				fe.setModFact(mod);
				lstFe.add(fe);
			}
		}
		if (txtCode3.getText().trim().length()>0) {
			String[] codes = getAllLettersAndCodes(txtCode3.getText());
			String mod=txtMod3.getText().trim();
			for (String c: codes) {
				FacturationE fe=new FacturationE();
				fe.setCodeFact(c);
				fe.setModFact(mod);
				lstFe.add(fe);
			}
		}
		// The lines are appended to the request's own list instead of assigning a new list.
		fp.getLstFacturationE().addAll(lstFe);
		// Submits under the professional's agency number and code. The shell closes after the call
		// returns.
		ws.addFacturationRamq(apptDate.getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq(),apptDate.getProfessionnal().getCode(), fp);

		dialog.close();
	}



	/**
	 * Opens the shell and runs the SWT event loop until it is disposed, blocking the caller. The
	 * result is the same whether the user pressed OK or Cancel.
	 */
	public boolean open() {
		dialog.open( );
		Display display = dialog.getDisplay();
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Always true, so callers cannot tell a submit from a cancel by this value.
		return true;
	}


	/**
	 * Splits a code field into tokens. Each ASCII letter becomes its own token, runs of ASCII
	 * digits form one token, and any other character ends a digit run and is dropped. For example
	 * "AB 09090 12C" gives "A", "B", "09090", "12", "C". Empty input gives an empty array.
	 */
	private String[] getAllLettersAndCodes(String letters) {
		String[] ret=new String[0];
		List<String> lst=new ArrayList<String>();
		if (letters.length()>0) {
			char[] codes = letters.toCharArray();
			String cc="";
			for (char c: codes ) {
				// Digits build up the current number until a letter or separator ends it.
				if (CharUtils.isAsciiNumeric(c)) {
					cc+=String.valueOf(c);
				} else if (CharUtils.isAsciiAlpha(c)) {
					// une lettre
					if (cc.length()>0) {
						lst.add(cc);
						cc="";
					}
					// Letters are never joined, so "AB" is treated as two shortcut letters and not
					// one code.
					lst.add(String.valueOf(c));
				} else {
					// on a un espace ou autre chose qui n'est pas un chiffre ou une lettre
					if (cc.length()>0) {
						lst.add(cc);
						cc="";
					}
				}
			}
			// Flushes a number that runs to the end of the input, such as "12" in "A 12".
			if (cc.length()>0) {
				lst.add(cc);
			}
			ret=new String[lst.size()];
			for (int i=0;i<lst.size();i++) {
				ret[i]=lst.get(i);
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Keeps one modifier per row once a row holds several codes: if the code field splits into
	 * more than one token on spaces and the modifier field also has several tokens, only the first
	 * modifier is kept.
	 */
	class TxtModifyListener implements ModifyListener {
		FormMaskedText txtMod;
		boolean inModify=false;


		public TxtModifyListener(FormMaskedText txtMod) {
			super();
			this.txtMod = txtMod;
		}

		@Override
		public void modifyText(ModifyEvent e) {
			Text text=(Text)e.widget;
			String ss=text.getText().trim();
			// Splits on single spaces, so two spaces in a row also yield more than one token.
			String[] cds = ss.split(" ");
			if (cds.length>1) {
				String[] m=txtMod.getText().split(" ");
				if (m.length>1)
					txtMod.setText(m[0]);
			}
		}


	}

	/**
	 * Appends the selected shortcut letter to a code field and moves the caret to the end. With
	 * "09090 " in the field, picking "B: ..." gives "09090B ", which getAllLettersAndCodes splits
	 * into "09090" and "B".
	 */
	class ComboCodeSelectionListener extends SelectionAdapter {
		FormMaskedText txtCode;

		public ComboCodeSelectionListener(FormMaskedText txtCode) {
			super();
			this.txtCode = txtCode;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Combo c=(Combo)e.getSource();
			// Items are "letter: description", so the first character is the shortcut letter.
			String l = c.getText().substring(0,1);
			String t=txtCode.getText();
			// The existing text is trimmed before appending, so consecutive picks give "AB " and
			// not "A B ". The trailing space ends the entry.
			txtCode.setText((t.trim().length()==0? "":t.trim())+l+" ");
			int start = txtCode.getText().length();
			txtCode.setSelection(start, start);
		}
	}
	/**
	 * Replaces the modifier field with the selected shortcut letter, in line with the
	 * one-modifier-per-row rule.
	 */
	class ComboSelectionListener extends SelectionAdapter {
		FormMaskedText txtMod;

		public ComboSelectionListener(FormMaskedText txtMod) {
			super();
			this.txtMod = txtMod;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Combo c=(Combo)e.getSource();
			// Takes the leading letter of a "letter: description" item; the description is not
			// copied.
			String l = c.getText().substring(0,1);
			txtMod.setText(l);
		}
	}
}
