/*
 * Builds the examination page of an encounter. createMyControl stacks five collapsible sections
 * from top to bottom, and each section hosts one list-and-edit control bound to the same encounter
 * anchor. A single edition listener forwards every control's dirty changes to the editor.
 * Listeners set per section keep each title's row count and tooltip in step with its control.
 * Opening a section passes the empty-or-not state of its table to the subclass through
 * ifEmptyCreateNew. The subclass supplies the anchor and the saving. The inherited toolkit and
 * proposalListener are read here, so they must already be set when createMyControl runs.
 */
package ca.ralvivio.dossier.examination.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.PhysicalExamination.PhysicalExaminationControl;
import ca.ralvivio.dossier.examination.ui.bloodpressure.BloodPressureControl;
import ca.ralvivio.dossier.examination.ui.bodytemperature.BodyTemperatureControl;
import ca.ralvivio.dossier.examination.ui.frequency.FrequencyControl;
import ca.ralvivio.dossier.examination.ui.measurement.MeasurementControl;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Layout of the examination page of an encounter: one collapsible section per kind of
 * measure (blood pressure, respiration, temperature, measurements, physical examination), one
 * under the other, each holding its list control. The subclass loads, checks and saves them.
 */
public abstract class BaseExaminationEditor extends BaseSubEditor {

	/**
	 * These are section titles. A key missing from the bundle comes back as "!key!", so the title
	 * shows that text and class loading does not fail.
	 */
	private static final String TENSION_ARTERIELLE = Messages.getString("BaseExaminationEditor.TENSION_ARTERIELLE"); //$NON-NLS-1$
	private static final String FREQUENCE_RESPIRATOIRE = Messages.getString("BaseExaminationEditor.FREQUENCE_RESPIRATOIRE"); //$NON-NLS-1$
	private static final String TEMPERATURE = Messages.getString("BaseExaminationEditor.TEMPERATURE"); //$NON-NLS-1$
	private static final String MENSURATION = Messages.getString("BaseExaminationEditor.MENSURATION"); //$NON-NLS-1$
	private static final String EXAMEN_PHYSIQUE = Messages.getString("BaseExaminationEditor.EXAMEN_PHYSIQUE"); //$NON-NLS-1$

	protected Section sectionBloodPressure;
	protected Section sectionFrequency;
	protected Section sectionBodyTemperature;
	protected Section sectionMeasurement;
	protected Section sectionPhysicalExamination;

	protected BloodPressureControl bloodPressureControl;
	protected FrequencyControl frequencyControl;
	protected BodyTemperatureControl bodyTemperatureControl;
	protected MeasurementControl measurementControl;
	protected PhysicalExaminationControl physicalExaminationControl;

	protected String szErrors = new String();

	public void createMyControl(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// The anchor is fetched once and passed to all five controls, so they all load and keep
		// items for the same encounter.
		EncounterAnchor encounterAnchor = getCurrentEncounterAnchor();

		// Each section is created before its control because the control takes the section as its
		// parent. The control becomes the section's client only later, in setUp.
		sectionBloodPressure = createSection(parent, TENSION_ARTERIELLE);
		bloodPressureControl = new BloodPressureControl(sectionBloodPressure, toolkit, encounterAnchor);
		sectionFrequency = createSection(parent, FREQUENCE_RESPIRATOIRE);
		frequencyControl = new FrequencyControl(sectionFrequency, toolkit, encounterAnchor);
		sectionBodyTemperature = createSection(parent, TEMPERATURE);
		bodyTemperatureControl = new BodyTemperatureControl(sectionBodyTemperature, toolkit, encounterAnchor);
		sectionMeasurement = createSection(parent, MENSURATION);
		measurementControl = new MeasurementControl(sectionMeasurement, toolkit, encounterAnchor);
		sectionPhysicalExamination = createSection(parent, EXAMEN_PHYSIQUE);
		physicalExaminationControl = new PhysicalExaminationControl(sectionPhysicalExamination, toolkit, encounterAnchor);

		// One listener for every control: a temporary change sets the temporary dirty state, any
		// other the editor's dirty state.
		IEditionListener modif = new IEditionListener() {
			public void editionStateChanged(boolean isDirty, boolean isTemp) {
				if (isTemp) {
					setTempDirty(isDirty);
				} else {
					setDirty(isDirty);
				}
			}
		};

		// Each control hands proposalListener to its own editor control, so proposals from any
		// section reach this one listener.
		setUp(sectionBloodPressure, TENSION_ARTERIELLE, bloodPressureControl, modif);
		bloodPressureControl.addProposalListener(proposalListener);
		setUp(sectionFrequency, FREQUENCE_RESPIRATOIRE, frequencyControl, modif);
		frequencyControl.addProposalListener(proposalListener);
		setUp(sectionBodyTemperature, TEMPERATURE, bodyTemperatureControl, modif);
		bodyTemperatureControl.addProposalListener(proposalListener);
		setUp(sectionMeasurement, MENSURATION, measurementControl, modif);
		measurementControl.addProposalListener(proposalListener);
		setUp(sectionPhysicalExamination, EXAMEN_PHYSIQUE, physicalExaminationControl, modif);
		physicalExaminationControl.addProposalListener(proposalListener);

		// The sections are stacked in this order, each across the whole width.
		Section[] sections = { sectionBloodPressure, sectionFrequency, sectionBodyTemperature, sectionMeasurement, sectionPhysicalExamination };
		for (int i = 0; i < sections.length; i++) {
			FormData data = new FormData();
			// The first section is attached to the top of the parent and every other one to the
			// bottom of the section before it. With spacing 5, sections sit 5 pixels apart, and a
			// section that expands pushes the ones below it down.
			data.top = i == 0 ? new FormAttachment(0) : new FormAttachment(sections[i - 1]);
			data.left = new FormAttachment(0);
			// The left edge at 0% and the right edge at 100% stretch every section across the
			// parent's width, inside the 10-pixel margins.
			data.right = new FormAttachment(100);
			sections[i].setLayoutData(data);
		}
	}

	private Section createSection(Composite parent, String title) {
		// TWISTIE gives the section its expand and collapse toggle, which fires the expansion
		// listener that setUp adds.
		Section section = toolkit.createSection(parent, Section.TWISTIE);
		// Every title starts at a count of zero, e.g. "Title (0)", until the row listener added in
		// setUp reports the real count.
		section.setText(title + " (0)"); //$NON-NLS-1$
		toolkit.createCompositeSeparator(section);
		return section;
	}

	/**
	 * Makes the control the client of its section. The title follows the number of rows, and a
	 * section opened on an empty list may start a new item (ifEmptyCreateNew).
	 */
	private void setUp(final Section section, final String title, final BaseSwitchTable control, IEditionListener modif) {
		section.setClient(control);
		control.addEditionListener(modif);
		control.addRowListener(new ListTable.IRowCountListener() {
			public void rowCountChanged(int nbRow) {
				// The bare title is kept and the count is appended fresh each time, so a table of
				// 3 rows shows "Title (3)" and never "Title (0) (3)".
				section.setText(title + " (" + nbRow + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
		control.addToolTipListener(new ListTable.IToolTipChanged() {
			public void toolTipChanged(String toolTip) {
				section.setToolTipText(toolTip);
			}
		});
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// Only opening a section is handled, and collapsing it does nothing. The table's
				// item count is read at the moment of opening.
				if (e.getState()) {
					ifEmptyCreateNew(control.getTable().getItemCount() == 0, control);
				}
			}
		});
	}

	protected abstract EncounterAnchor getCurrentEncounterAnchor();

	protected abstract void saveControls();

	/**
	 * boolIsEmpty is true when the control's table holds zero items at the moment its section
	 * opens.
	 */
	protected abstract void ifEmptyCreateNew(boolean boolIsEmpty, BaseSwitchTable baseSwitchTableControl);

}
