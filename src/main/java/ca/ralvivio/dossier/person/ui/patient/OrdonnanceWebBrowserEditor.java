/*
 * Shows a patient's prescription report in an embedded browser, filtered by a date range, a
 * prescriber and a drug name. createMyControl builds a filter strip above and places the inherited
 * browser in a bordered section below it. The show button calls load. load fills in any empty
 * date, copies every filter value into static fields of PatientReportRenderer, and then asks the
 * Patient input for HTML in the current style. Because those fields are static, they are shared by
 * all instances and are written just before getHtml. An "ON_MAC" result names a file that is
 * loaded by URL; any other result is set as the browser's text.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.report.PatientReportRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.util1.date.LocalDate;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class OrdonnanceWebBrowserEditor extends WebBrowserEditor {
	
	private static final String AFFICHER = Messages.getString("OrdonnanceWebBrowserEditor.AFFICHER"); //$NON-NLS-1$
	private static final String DATE_FIN = Messages.getString("OrdonnanceWebBrowserEditor.DATE_FIN"); //$NON-NLS-1$
	private static final String DATE_DEBUT = Messages.getString("OrdonnanceWebBrowserEditor.DATE_DEBUT"); //$NON-NLS-1$
	private static final String MD_PRESCRIVEUR = Messages.getString("OrdonnanceWebBrowserEditor.MD_PRESCRIVEUR"); //$NON-NLS-1$
	private static final String NOM_RX = Messages.getString("OrdonnanceWebBrowserEditor.NOM_RX"); //$NON-NLS-1$
	
	private MyCalendarText txtDebut;
	private MyCalendarText txtFin;
	protected FormCombo cboProf;
	/**
	 * Loaded once at class initialisation and shared by every instance, so prescribers added later
	 * do not appear until the class is loaded again.
	 */
	private static List<IProfessionnal> lstProfessionnals = BaseProfessionnalDAO.getInstance().findAllTreatingProfessionnals();
	private FormMaskedText txtNomDuRx;

	public OrdonnanceWebBrowserEditor(int style) {
		super(style);
	}

	@Override
	public void createMyControl(Composite parent) {
		parent.setLayout(new FormLayout());

		Composite upperSection = toolkit.createComposite(parent);
		upperSection.setLayout(new FormLayout());

		MyLabel lblDebut = new MyLabel(upperSection, DATE_DEBUT, SWT.NONE, toolkit);
		MyLabel lblFin = new MyLabel(upperSection, DATE_FIN, SWT.NONE, toolkit);
		txtDebut = new MyCalendarText(upperSection, toolkit);
		Calendar debut = Calendar.getInstance();
		debut.set(Calendar.YEAR, 2000);
		// MONTH 0 is January, so the default start is January 1, 2000.
		debut.set(Calendar.MONTH, 0);
		debut.set(Calendar.DAY_OF_MONTH, 1);
		txtDebut.setDate(LocalDate.fromCalendar(debut));
		txtFin = new MyCalendarText(upperSection, toolkit);
		Calendar fin = Calendar.getInstance();
		// The default end is one day after today.
		fin.add(Calendar.DAY_OF_MONTH, 1);
		txtFin.setDate(LocalDate.fromCalendar(fin));

		MyLabel lblMd = new MyLabel(upperSection, MD_PRESCRIVEUR, SWT.NONE, toolkit);
		cboProf = new FormCombo(upperSection, SWT.READ_ONLY, toolkit);

		MyLabel lblNomRx = new MyLabel(upperSection, NOM_RX, SWT.NONE, toolkit);
		// The mask from toLength('!', 30) limits the drug name to 30 characters.
		txtNomDuRx = new FormMaskedText(upperSection, toolkit, MyMaskedText.toLength('!', 30), 16, 16);

		MyButton btnShow = new MyButton(upperSection, AFFICHER, SWT.PUSH, toolkit);
		btnShow.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				load();
			}
		});
		Composite lowerSection = toolkit.createComposite(parent, SWT.BORDER);
		lowerSection.setLayout(new FormLayout());

		// The inherited browser is built inside lowerSection, which is attached below the filter
		// strip.
		super.createMyControl(lowerSection);

		FormData data;

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		upperSection.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(upperSection, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// Fills the rest of the parent, 5 pixels below the filter strip and 1 pixel above the
		// bottom.
		data.bottom = new FormAttachment(100, -1);
		lowerSection.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(0, 5);
		lblDebut.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDebut.getControl(), 5);
		data.left = new FormAttachment(0, 5);
		// Fields run left to right, each 5 pixels after the previous one, with right edges at 15%,
		// 30%, 50% and 80%; the button stretches to 100%.
		data.right = new FormAttachment(15);
		txtDebut.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(txtDebut, 5);
		lblFin.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDebut.getControl(), 5);
		data.left = new FormAttachment(txtDebut, 5);
		data.right = new FormAttachment(30);
		txtFin.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(txtFin, 5);
		lblMd.setLayoutData(data);

		data = new FormData();
		// The combo and the button are shifted vertically by LibPlugin.getAjustedPosition()
		// relative to the text fields.
		data.top = new FormAttachment(lblDebut.getControl(), 5 + LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtFin, 5);
		data.right = new FormAttachment(50);
		cboProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(cboProf, 5);
		lblNomRx.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDebut.getControl(), 5);
		data.left = new FormAttachment(cboProf, 5);
		data.right = new FormAttachment(80);
		txtNomDuRx.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDebut.getControl(), 5 + LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtNomDuRx.getControl(), 5);
		data.right = new FormAttachment(100);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnShow.setLayoutData(data);

		int i;
		// Each professional's id is stored under its item index as a string key, which load reads
		// back from the selected index.
		for (i=0; i < lstProfessionnals.size(); i++) {
			cboProf.add(lstProfessionnals.get(i).getName());
			cboProf.setData(String.valueOf(i),lstProfessionnals.get(i).getId());
		}
		cboProf.add("S/O"); //$NON-NLS-1$
		cboProf.setData(String.valueOf(i + 1), new Integer(0));

		// After the loop i equals the list size, which is the index of "S/O". For example, with 3
		// professionals it selects index 3.
		cboProf.select(i);

	}

	public void load() {
		// An empty start date returns to January 1, 2000, but an empty end date becomes today, not
		// tomorrow as at creation.
		if (txtDebut.getDate() == null) {
			Calendar debut = Calendar.getInstance();
			debut.set(Calendar.YEAR, 2000);
			debut.set(Calendar.MONTH, 0);
			debut.set(Calendar.DAY_OF_MONTH, 1);
			txtDebut.setDate(LocalDate.fromCalendar(debut));
		}
		if (txtFin.getDate() == null) {
			txtFin.setDate(LocalDate.today());
		}

		PatientReportRenderer.dateDebutOrdonnance = txtDebut.getDateCalendar(); 
		PatientReportRenderer.dateFinOrdonnance = txtFin.getDateCalendar(); 
		// When no id is stored under the selected index's key, profId falls back to 0.
		if (cboProf.getData(cboProf.getSelectionIndex() + "") != null) //$NON-NLS-1$
			PatientReportRenderer.profId = (Integer) cboProf.getData(cboProf.getSelectionIndex() + ""); //$NON-NLS-1$
		else
			PatientReportRenderer.profId = 0; 
		PatientReportRenderer.nomRx = txtNomDuRx.getText(); 
		// The renderer fields above must be assigned before this call.
		html = ((Patient)getEditorInput()).getHtml(style);
		// The text after the first colon is a path relative to MEDOFFICE_HOME that is loaded as a
		// URL.
		if (html.startsWith("ON_MAC")) { //$NON-NLS-1$
			//load the file now
			System.out.println(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":")+1)); //$NON-NLS-1$
			brwEncounter.setUrl(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":")+1)); //$NON-NLS-1$
			// The temporary page is deleted when the browser is disposed.
			brwEncounter.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					//remove the temp web page on disposal
					new File(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":")+1)).delete(); //$NON-NLS-1$
				}
			});
		}
		else { 
			brwEncounter.setText(html);
		}
		// When boolLoad is set and a focus listener exists, it is called directly with a null
		// event.
		if (boolLoad)
			if (focusListener != null)
				focusListener.focusGained(null);
	}

}
