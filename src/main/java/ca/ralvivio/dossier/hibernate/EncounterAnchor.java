/*
 * Anchors an encounter in the patient record and keeps a bit mask of which sections it has, read
 * by the has* methods. The anchor acts as an editor input and renders itself as HTML through a new
 * EncounterReportRenderer. getAlerts() asks the drug-reference service once and caches the answer.
 * The double-click listener clears that cache and asks again. save() marks this anchor as the
 * current one before writing it.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.report.EncounterReportRenderer;
import ca.ralvivio.dossier.lib.IHtmlRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.InteractionDialog;
import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class EncounterAnchor extends BaseEncounterAnchor implements IEditorInput, IHtmlRenderer {
    
	/**
	 * This same label is the editor name of every anchor.
	 */
	private static final String ENCOUNTER = Messages.getString("Encounter.ENCOUNTER"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	/** The alerts of the patient's profile, asked of the drug-reference service once. */
	private transient AlertAndNotFound alerts;
	
	/*[CONSTRUCTOR MARKER BEGIN]*/
	public EncounterAnchor() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public EncounterAnchor(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public EncounterAnchor(
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Encounter encounter,
		java.lang.Integer contentFlags) {

		super(
			id,
			encounter,
			contentFlags);
	}

/*[CONSTRUCTOR MARKER END]*/

	public void initialize() {
	}
	
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return ENCOUNTER;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * The encounter and its patient must be set, or this throws.
	 */
	public String getToolTipText() {
		return getEncounter().getPatient().getName() + " : " + getEncounter().getReason();  //$NON-NLS-1$
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
	
	public void save() {
		// The anchor becomes current before the write, so it stays current even if the save then
		// throws.
		EncounterAnchorDAO.setCurrentEncounterAnchor(this);
		if (getId() == null) {
			BaseEncounterAnchorDAO.getInstance().save(this);
		}
		else {
			BaseEncounterAnchorDAO.getInstance().update(this);
		}
	}

	public String getHtml(int style) {
		// A new renderer is built on each call; nothing is kept between renderings.
		return new EncounterReportRenderer(this).getHtml(style);
	}

	public String getHtml(int style, Object note) {
		return new EncounterReportRenderer(this).getHtml(style, note);
	}
	
	public boolean hasDiagnostic() {
		// A flag counts only when all of its bits are set: if a flag were 4 and the mask 6, then 6
		// & 4 = 4 gives true. Every has* method below uses this same test. A null mask throws.
		if ((getContentFlags().intValue() & EncounterType.FLAG_DIAGNOSTIC) == EncounterType.FLAG_DIAGNOSTIC) {
			return true;
		}
		return false;
	}
	
	public boolean hasExamination() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_EXAMINATION) == EncounterType.FLAG_EXAMINATION) {
			return true;
		}
		return false;
	}

	public boolean hasFacturation() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_FACTURATION) == EncounterType.FLAG_FACTURATION) {
			return true;
		}
		return false;
	}

	public boolean hasMedication() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_MEDICATION) == EncounterType.FLAG_MEDICATION) {
			return true;
		}
		return false;
	}

	public boolean hasSummary() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_SUMMARY) == EncounterType.FLAG_SUMMARY) {
			return true;
		}
		return false;
	}

	public boolean hasConsultation() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_CONSULTATION) == EncounterType.FLAG_CONSULTATION) {
			return true;
		}
		return false;
	}
	
	public boolean hasExaminationRequest() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_EXAMINATION_REQUEST) == EncounterType.FLAG_EXAMINATION_REQUEST) {
			return true;
		}
		return false;
	}
	
	public boolean hasTreatment() {
		if ((getContentFlags().intValue() & EncounterType.FLAG_TREATMENT) == EncounterType.FLAG_TREATMENT) {
			return true;
		}
		return false;
	}

	/**
	 * The interaction, allergy and intolerance alerts of the patient's therapeutic profile, asked
	 * of the drug-reference service the first time and kept; null when the service gives none or
	 * the therapeutic advisor right is not held or the user is no person (the main administrator).
	 */
	public AlertAndNotFound getAlerts() {
		// The current user's person id is read on every call, even when alerts are already cached.
		Integer idPerson = DossierHibernatePlugin.getCurrentUser().getIdPerson();
		// Only a null cache triggers a request, so a null answer from the service is asked for
		// again on the next call.
		if (alerts == null && idPerson != null && DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
			// The professional's code identifies the caller when the user is a professional;
			// otherwise the person's name is used.
			Professionnal prof = BaseProfessionnalDAO.getInstance().findByPersonId(idPerson);
			Person person = BasePersonDAO.getInstance().load(idPerson);
			// The request sends the client code, the caller identifier, the machine's MAC address,
			// the patient's generated profile and the person's language code.
			alerts = new JavaSxApiSearchService().checkAllInteractions(DossierHibernatePlugin.getGlobalPreference().getClientCode(),
					prof != null ? prof.getCode() : person.getName(), LibPlugin.getMacAddress(),
					getEncounter().getPatient().generateProfile(), person.getLanguageCode());
		}
		return alerts;
	}

	/**
	 * A double click in the table asks the alerts again and shows them in the interaction dialog.
	 * The table keeps only the listener of the last anchor set on it.
	 */
	public void addAlertAndNotFoundListener(final Table table) {
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				// Clearing the cache forces getAlerts() to query the service again.
				alerts = null;
				if (getAlerts() != null) {
					// The dialog opens only when the service returned alerts.
					new InteractionDialog(LibPlugin.getDefault().getShell(), alerts);
				}
				// The table is redrawn whether or not alerts came back.
				table.redraw();
			}
		};
		// The listener is stored under the "alertListener" data key, which is the only way a later
		// call can find and remove it.
		if (table.getData("alertListener") != null) //$NON-NLS-1$
			table.removeListener(SWT.MouseDoubleClick, (Listener) table.getData("alertListener")); //$NON-NLS-1$
		table.setData("alertListener", listener); //$NON-NLS-1$
		table.addListener(SWT.MouseDoubleClick, listener);
	}
}
