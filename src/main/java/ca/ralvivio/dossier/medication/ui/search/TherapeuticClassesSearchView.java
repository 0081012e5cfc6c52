/*
 * Provides a search popup for therapeutic classes. It fetches the class list from a web service
 * once into a static array shared by every instance, then filters it by a case-insensitive
 * substring of the text field. Choosing a result writes its text back into the referenced masked
 * text field and closes the view. A non-empty default text starts a search while the controls are
 * built, and the next setFocus moves focus to the results table instead of the field.
 */
package ca.ralvivio.dossier.medication.ui.search;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.DisclaimerDialog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TherapeuticClassesSearchView extends BaseSearchView {

	private static final String AVIS_IMPORTANT = Messages.getString("DrugSearchView.AVIS_IMPORTANT");
	private static final String THERAP_CLASS = Messages.getString("DrugSearchView.THERAP_CLASS");

	protected FormLabel lblTherapeuticClass;
	protected FormMaskedText txtTherapeuticClass;
	/**
	 * Shared cache where an empty array means the list has not been fetched. An empty reply from
	 * the service is therefore fetched again on each search.
	 */
	public static String[] therapeuticClasses = new String[0];

	protected void selectionDone(SearchItem item) {
		try {
			// The text is written only while the referenced control is not disposed and is a
			// FormMaskedText. Any exception is logged, and the view still closes.
			if (!((Control) getReferencedControl()).isDisposed() && getReferencedControl() instanceof FormMaskedText) {
				((FormMaskedText)getReferencedControl()).setText(item.getText());
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		close();
	}

	public void setFocus() {
		// A non-empty defaultText means a search already ran during createMyControl. Clearing it
		// makes every later call focus the text field.
		if (this.defaultText.length() > 0) {
			tblSearch.setFocus();
			defaultText = "";
		} else {
			txtTherapeuticClass.setFocus();
		}
	}

	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;

		parent.setLayout(layout);
		this.setIsWithButtonNew(false);

		lblTherapeuticClass = new FormLabel(parent, THERAP_CLASS, SWT.NONE, toolkit);
		txtTherapeuticClass = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT,
				SWT.NONE);
		this.txtTherapeuticClass.addKeyListener(this.enterCtrlEnterListener);
		this.txtTherapeuticClass.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		this.txtTherapeuticClass.setText(this.defaultText);

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblTherapeuticClass.setLayoutData(data);
		data = new FormData();
		// The field sits under the label and stretches from the left edge (0%) to the right edge
		// (100%).
		data.top = new FormAttachment(lblTherapeuticClass);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtTherapeuticClass.setLayoutData(data);
		// Starts a search at once so results for the default text appear without a key press.
		if (this.defaultText.length() > 0) {
			this.searchButtonSelected(false);
		}
	}

	protected void createNew(Integer newType) {
	}

	protected SearchItem[] search(boolean inLastUsed) {
		SearchItem[] search = new SearchItem[0];
		try {
			// Without the therapeutic advisor right, the empty array is returned.
			if (DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
				boolean shouldReturn = false;
				// The disclaimer shows only while the static flag is set. Accepting clears the
				// flag for the rest of the session, and cancelling returns the empty result.
				if (LibPlugin.showDisclaimerDrug) {
					DisclaimerDialog disclaimer = new DisclaimerDialog(LibPlugin.getDefault().getShell());
					disclaimer.open(AVIS_IMPORTANT);
					if (disclaimer.isOkPressed()) {
						LibPlugin.showDisclaimerDrug = false;
					} else {
						shouldReturn = true;
					}
				}
				if (!shouldReturn) {
					// The class list is fetched once and cached for later searches
					if (therapeuticClasses.length == 0) {
						JavaSxApiSearchService service = new JavaSxApiSearchService();
						Integer idPerson = DossierHibernatePlugin.getCurrentUser().getIdPerson();
						Professionnal prof = idPerson == null ? null : BaseProfessionnalDAO.getInstance().findByPersonId(idPerson);
						// The user's professional code is sent when one exists; otherwise the
						// person's name is sent in its place (none, in French, for a user with no
						// person: the main administrator).
						String codeProf = "";
						// The code is empty when the user has no person.
						if (prof != null) {
							codeProf = prof.getCode();
						} else if (idPerson != null) {
							codeProf = BasePersonDAO.getInstance().load(idPerson)
									.getName();
						}
						// French is used as the language when the current user has no person.
						therapeuticClasses = service.getTherapeuticClasses(DossierHibernatePlugin.getGlobalPreference()
								.getClientCode(), codeProf, LibPlugin.getMacAddress(), idPerson == null ? Integer.valueOf(Person.LANGUAGE_CODE_FRENCH) : BasePersonDAO.getInstance().load(
								idPerson).getLanguageCode());
					}
					ArrayList<SearchItem> lstItems = new ArrayList<SearchItem>();
					for (String therapeuticClasse : therapeuticClasses) {
						// For example, a typed "cardio" matches "Agents CARDIOVASCULAIRES". An
						// empty field matches every class, since contains("") is true.
						if (therapeuticClasse.toUpperCase().contains(this.txtTherapeuticClass.getBdText().toUpperCase())) {
							// The class name serves as both the item text and its value.
							lstItems.add(new SearchItem(this, therapeuticClasse, therapeuticClasse));
						}
					}
					search = new SearchItem[lstItems.size()];
					lstItems.toArray(search);
					return search;
				}
			}
		} catch (Exception e) {
			// On any failure the empty array is returned.
			LibPlugin.log("Erreur", e);
		}
		return search;
	}

	protected SearchItem[] searchWeb() {
		// This view has no web search.
		return null;
	}

	protected int getSearchId() {
		return 24;
	}

}
