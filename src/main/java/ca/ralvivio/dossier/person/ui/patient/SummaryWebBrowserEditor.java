/*
 * Shows a patient's summary HTML in the inherited browser, with a horizontally scrolling strip of
 * ten chart buttons below it. createMyControl builds the inherited controls inside a bordered
 * upper section and lays the buttons out in two rows of five. load must run after createMyControl,
 * since it enables buttons that method creates. load reads the editor input as a Patient and
 * stores it in the patient field, which every button listener reads when clicked. It then fetches
 * the HTML, enables buttons by the patient's age unless shamValue is set, and shows the HTML
 * either as text or through a file URL.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;
import ca.ralvivio.dossier.person.ui.Messages;

import java.io.File;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class SummaryWebBrowserEditor extends WebBrowserEditor
{

	/**
	 * Button labels read once from the Messages bundle when the class loads; each constant labels
	 * exactly one button in createMyControl.
	 */
	private static final String GRAPHIC_POIDS_TAILLE = Messages.getString("SummaryWebBrowserEditor.GRAPHIC_POIDS_TAILLE"); //$NON-NLS-1$

	private static final String POIDS_AGE0_36 = Messages.getString("SummaryWebBrowserEditor.POIDS_AGE0_36"); //$NON-NLS-1$

	private static final String TAILLE_AGE0_36 = Messages.getString("SummaryWebBrowserEditor.TAILLE_AGE0_36"); //$NON-NLS-1$

	private static final String POIDS_TAILLE_C0_36 = Messages.getString("SummaryWebBrowserEditor.POIDS_TAILLE_C0_36"); //$NON-NLS-1$

	private static final String HEAD_CIRC = Messages.getString("SummaryWebBrowserEditor.HEAD_CIRC"); //$NON-NLS-1$

	private static final String POIDS_TAILLE_D0_36 = Messages.getString("SummaryWebBrowserEditor.POIDS_TAILLE_D0_36"); //$NON-NLS-1$

	private static final String POIDS_AGE2_20 = Messages.getString("SummaryWebBrowserEditor.POIDS_AGE2_20"); //$NON-NLS-1$

	private static final String TAILLE_AGE2_20 = Messages.getString("SummaryWebBrowserEditor.TAILLE_AGE2_20"); //$NON-NLS-1$

	private static final String BMI_AGE2_20 = Messages.getString("SummaryWebBrowserEditor.BMI_AGE2_20"); //$NON-NLS-1$

	private static final String POIDS_IDEAL = Messages.getString("SummaryWebBrowserEditor.POIDS_IDEAL"); //$NON-NLS-1$

	/**
	 * Each button is created in createMyControl and has its enabled state set by age in load,
	 * except btnPoidsTaille, which load never changes.
	 */
	protected FormButton btnPoidsTaille;

	protected FormButton btnWeightForAge0_36;

	protected FormButton btnLengthForAge0_36;

	protected FormButton btnWeightForRecumbentLength0_36;

	protected FormButton btnHeadCircumferenceForAge0_36;

	protected FormButton btnWeightForStature0_36;

	protected FormButton btnWeightForAge2_20;

	protected FormButton btnStatureForAge2_20;

	protected FormButton btnBmiForAge2_20;

	protected FormButton btnMetTable;

	/**
	 * Set from the editor input in load; the listeners read this field at click time, so they
	 * chart whichever patient was loaded last.
	 */
	protected Patient patient;

	public SummaryWebBrowserEditor(int style)
	{
		super(style);
	}

	@Override
	public void createMyControl(Composite parent)
	{
		// FormLayout lets the FormData attachments at the end split the parent between the browser
		// area and the button strip.
		parent.setLayout(new FormLayout());

		Composite upperSection = toolkit.createComposite(parent, SWT.BORDER);
		upperSection.setLayout(new FormLayout());
		// The inherited controls go into upperSection rather than parent, so they take its border
		// and its place above the buttons.
		super.createMyControl(upperSection);

		// Only a horizontal scroll bar: the strip is one fixed height of two rows but can be wider
		// than the editor.
		ScrolledComposite lowerScrolledComp = new ScrolledComposite(parent, SWT.H_SCROLL);
		lowerScrolledComp.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.spacing = 0;
		lowerScrolledComp.setLayout(layout);
		Composite lowerSection = toolkit.createComposite(lowerScrolledComp, SWT.NONE);
		lowerSection.setLayout(new FormLayout());
		

		btnWeightForAge0_36 = new FormButton(lowerSection, POIDS_AGE0_36, 8, toolkit);
		btnLengthForAge0_36 = new FormButton(lowerSection, TAILLE_AGE0_36, 8, toolkit);
		btnWeightForRecumbentLength0_36 = new FormButton(lowerSection, POIDS_TAILLE_C0_36, 8, toolkit);
		btnHeadCircumferenceForAge0_36 = new FormButton(lowerSection, HEAD_CIRC, 8, toolkit);
		btnPoidsTaille = new FormButton(lowerSection, GRAPHIC_POIDS_TAILLE, 8, toolkit);
		btnWeightForStature0_36 = new FormButton(lowerSection, POIDS_TAILLE_D0_36, 8, toolkit);
		btnWeightForAge2_20 = new FormButton(lowerSection, POIDS_AGE2_20, 8, toolkit);
		btnStatureForAge2_20 = new FormButton(lowerSection, TAILLE_AGE2_20, 8, toolkit);
		btnBmiForAge2_20 = new FormButton(lowerSection, BMI_AGE2_20 , 8, toolkit);
		btnMetTable = new FormButton(lowerSection, POIDS_IDEAL , 8, toolkit);

		// The scrolled area shows lowerSection at the size it gets from pack at the end of this
		// method.
		lowerScrolledComp.setContent(lowerSection);

		// Each listener calls one chart-building method on the current patient, one button to one
		// method.
		btnWeightForAge0_36.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createWeightForAge0_36Chart();
			}
		});

		btnLengthForAge0_36.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createLengthForAge0_36Chart();
			}
		});

		btnWeightForRecumbentLength0_36.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createWeightForRecumbentLength0_36Chart();
			}
		});
		btnHeadCircumferenceForAge0_36.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createHeadCircumferenceForAge0_36Chart();
			}
		});

		btnPoidsTaille.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createMeasurementChart();
			}
		});

		btnWeightForStature0_36.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createWeightForStatureChart();
			}
		});
		btnWeightForAge2_20.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createWeightForAge2_20Chart();
			}
		});
		btnStatureForAge2_20.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createStatureForAge2_20Chart();
			}
		});
		btnBmiForAge2_20.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createBmiForAge2_20Chart();
			}
		});
		btnMetTable.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				patient.createMetTableChart();
			}
		});

		// The upper section fills the parent except the bottom 90 pixels, which are left for the
		// button strip.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100, -90);
		upperSection.setLayoutData(data);

		data = new FormData();
		// The strip starts 5 pixels below the upper section and stops 1 pixel above the parent's
		// bottom edge.
		data.top = new FormAttachment(upperSection, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100,-1);
		lowerScrolledComp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		lowerSection.setLayoutData(data);

		// First row: every button has top 0, width 180, and its left edge attached to the right
		// edge of the button before it; the first is 5 pixels in, so the row ends near 5 + 5 × 180
		// = 905 pixels.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0,5);
		data.width = 180;
		btnWeightForAge0_36.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnWeightForAge0_36);
		data.width = 180;
		btnLengthForAge0_36.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnLengthForAge0_36);
		data.width = 180;
		btnWeightForRecumbentLength0_36.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnWeightForRecumbentLength0_36);
		data.width = 180;
		btnHeadCircumferenceForAge0_36.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(btnHeadCircumferenceForAge0_36);
		data.width = 180;
		btnPoidsTaille.setLayoutData(data);
		
		// Second row: each top attaches to the bottom of btnWeightForAge0_36, placing the row
		// under the first, with the same chaining of left edges from 5 pixels.
		data = new FormData();
		data.top = new FormAttachment(btnWeightForAge0_36);
		data.left = new FormAttachment(0,5);
		data.width = 180;
		btnWeightForStature0_36.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnWeightForAge0_36);
		data.left = new FormAttachment(btnWeightForStature0_36);
		data.width = 180;
		btnWeightForAge2_20.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnWeightForAge0_36);
		data.left = new FormAttachment(btnWeightForAge2_20);
		data.width = 180;
		btnStatureForAge2_20.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnWeightForAge0_36);
		data.left = new FormAttachment(btnStatureForAge2_20);
		data.width = 180;
		btnBmiForAge2_20.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnWeightForAge0_36);
		data.left = new FormAttachment(btnBmiForAge2_20);
		data.width = 180;
		btnMetTable.setLayoutData(data);
		
		// Packing lowerSection after all layout data is set gives it the preferred size of both
		// rows, which the scrolled composite then scrolls across when the editor is narrower.
		lowerSection.pack(true);
		lowerScrolledComp.pack();
		lowerScrolledComp.setMinWidth(350);
	}

	/**
	 * When true, load leaves the buttons' enabled states as they are; when false, load sets them
	 * from the patient's age.
	 */
	protected boolean shamValue = false;

	@Override
	public void load()
	{
		patient = (Patient) getEditorInput();
		// The summary HTML depends on the inherited style field, which receives the value passed
		// to the constructor.
		html = patient.getHtml(style);

		if (shamValue == false) {
			// Age gates: m36 allows up to 60 months, a20 up to 22 years, p25 from 23 years. A
			// child of 48 months turns on both the 0–36 buttons and the 2–20 buttons; at 22 years
			// only the 2–20 buttons are on, and at 23 only the last button.
			boolean m36 = patient.getPerson().getAgeEnMois(Calendar.getInstance()) <= 60.0;
			boolean a20 = patient.getPerson().getAge() <= 22;
			boolean p25 = patient.getPerson().getAge() >= 23;

			btnWeightForAge0_36.setEnabled(m36);
			btnLengthForAge0_36.setEnabled(m36);
			btnWeightForRecumbentLength0_36.setEnabled(m36);
			btnHeadCircumferenceForAge0_36.setEnabled(m36);
			btnWeightForStature0_36.setEnabled(m36);
			btnWeightForAge2_20.setEnabled(a20);
			btnStatureForAge2_20.setEnabled(a20);
			btnBmiForAge2_20.setEnabled(a20);
			btnMetTable.setEnabled(p25);
		}
		// A result starting with ON_MAC names a file instead of holding HTML: the text after the
		// first colon is appended to LibPlugin.MEDOFFICE_HOME and the browser opens that path, so
		// "ON_MAC:a.html" opens MEDOFFICE_HOME + "a.html".
		if (html.startsWith("ON_MAC")) {
			System.out.println(LibPlugin.MEDOFFICE_HOME + html.substring(html.indexOf(":") + 1));

			brwEncounter.setUrl(LibPlugin.MEDOFFICE_HOME + html.substring(html.indexOf(":") + 1));
			// The file is deleted when the browser is disposed; the listener reads the html field
			// at that moment, so the path comes from the most recent load.
			brwEncounter.addDisposeListener(new DisposeListener()
			{
				@Override
				public void widgetDisposed(DisposeEvent event)
				{
					File f = new File(LibPlugin.MEDOFFICE_HOME + html.substring(html.indexOf(":") + 1));
					f.delete();
				}
			});
		} else {
			// Any other result is shown directly as the page content.
			brwEncounter.setText(html);
		}
		// The focus notice passes a null event, and it is sent only when the inherited boolLoad
		// flag is set and a focus listener exists.
		if (boolLoad && focusListener != null) {
			focusListener.focusGained(null);
		}
	}
}
