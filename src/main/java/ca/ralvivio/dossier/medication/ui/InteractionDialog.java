/*
 * Builds and shows a modal SWT dialog that lists the alerts and the not-found drugs, allergies and
 * intolerances carried by an AlertAndNotFound result, filtered by the user's stored preferences,
 * and lets the user edit those preferences. The constructor loads the preferences and calls
 * createControls, which builds the widgets and calls addAlert to fill the trees and count the rows
 * it adds in alertCpt. It then copies the preferences into the widgets and centres the window, and
 * opens it only if at least one row was added. Each preference widget writes its value into the
 * shared UserPreferences object as soon as it is changed, and onOk saves them and closes. The
 * trees are filled once, so changed preferences only affect dialogs built later.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.ejb.sxapi.AlertItem;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.IntoleranceItem;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class InteractionDialog {
	/**
	 * Labels are looked up from the Messages bundle once, when the class is loaded, and are not
	 * refreshed afterwards.
	 */
	private static final String INTERACTION                                    = Messages.getString("InteractionDialog.INTERACTION");
	private static final String LISTE_DES_INTERACTIONS                         = Messages.getString("InteractionDialog.LISTE_DES_INTERACTIONS");
	private static final String PREFERENCES                                    = Messages.getString("InteractionDialog.PREFERENCES");
	private static final String NIVEAU_DALERTE_MINIMUM_A_AFFICHER              = Messages.getString("InteractionDialog.NIVEAU_DALERTE_MINIMUM_A_AFFICHER");
	private static final String AFFICHER_LES_ALERTES_DALLERGIES                = Messages.getString("InteractionDialog.AFFICHER_LES_ALERTES_DALLERGIES");
	private static final String AFFICHER_LES_ALERTES_DALLERGIES_CROISEES       = Messages.getString("InteractionDialog.AFFICHER_LES_ALERTES_DALLERGIES_CROISEES");
	private static final String AFFICHER_LES_ALERTES_DE_DUPLICATION_THERAPEUTIQUE = Messages.getString("InteractionDialog.AFFICHER_LES_ALERTES_DE_DUPLICATION_THERAPEUTIQUE");
	private static final String AFFICHER_LES_MEDICAMENTS_NONTROUVEES           = Messages.getString("InteractionDialog.AFFICHER_LES_MEDICAMENTS_NONTROUVEES");
	private static final String AFFICHER_LES_ALLERGIES_NONTROUVEES             = Messages.getString("InteractionDialog.AFFICHER_LES_ALLERGIES_NONTROUVEES");
	private static final String AFFICHER_LES_INTOLERANCES_NONTROUVEES          = Messages.getString("InteractionDialog.AFFICHER_LES_INTOLERANCES_NONTROUVEES");
	private static final String OK                                             = Messages.getString("InteractionDialog.OK");
	private static final String MEDICAMENTS_NONTROUVES_DANS_LA_LISTE           = Messages.getString("InteractionDialog.MEDICAMENTS_NONTROUVES_DANS_LA_LISTE");
	private static final String ALLERGIES_NONTROUVEES_DANS_LA_LISTE            = Messages.getString("InteractionDialog.ALLERGIES_NONTROUVEES_DANS_LA_LISTE");
	private static final String INTOLERANCES_NONTROUVEES_DANS_LA_LISTE         = Messages.getString("InteractionDialog.INTOLERANCES_NONTROUVEES_DANS_LA_LISTE");
	/**
	 * These three prefixes are read from the ProfileEditor keys and placed in front of each
	 * not-found name in the lower trees.
	 */
	private static final String MEDICAMENT_NONTROUVE_ = Messages.getString("ProfileEditor.MEDICAMENT_NONTROUVE_");
	private static final String ALLERGIE_NONTROUVEE_ = Messages.getString("ProfileEditor.ALLERGIE_NONTROUVEE_");
	private static final String INTOLERANCE_NONTROUVEE_ = Messages.getString("ProfileEditor.INTOLERANCE_NONTROUVEE_");


	private final Shell shell;
	/**
	 * Holds the item most recently created by addTreeItem; it is overwritten on every call and is
	 * not read anywhere else.
	 */
	private TreeItem treeChoiceItem;
	private FormButton btnOk;
	/**
	 * The dialog owns both colours and frees them in the shell's dispose listener; white is also
	 * the toolkit and label background, so it must exist before createControls runs.
	 */
	final Color white, red;
	private final AlertAndNotFound alert;
	/**
	 * The preference widgets are null until createControls runs, and showAlertPreference and the
	 * listeners depend on them being built first.
	 */
	FormCombo cboAlertLevelToShow;
	FormButton chkShowAlertAllergies;
	FormButton chkShowAlertCrossAllergies;
	FormButton chkShowAlertTherapeuticDuplication;
	FormButton chkShowDrugsNotFound;
	FormButton chkShowAllergiesNotFound;
	FormButton chkShowIntolerancesNotFound;
	/**
	 * Counts every row added by addAlert across the four trees; zero means the dialog is disposed
	 * without being opened.
	 */
	private int alertCpt;
	final UserPreferences userPreferences;

	/**
	 * The order of steps matters: the colours are needed by createControls, the widgets it creates
	 * are needed by showAlertPreference, and alertCpt is only known once createControls has run
	 * addAlert.
	 */
	public InteractionDialog(final Shell parent,
			final AlertAndNotFound alert) {
		this.alert = alert;
		this.userPreferences = DossierHibernatePlugin.getUserPreferences();
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(INTERACTION);
		white = new Color(shell.getDisplay(), 255, 255, 255);
		red = new Color(shell.getDisplay(), 255, 0, 0);
		createControls(shell);
		showAlertPreference();
		// Centres on the default display using the size fixed at the end of createControls; for
		// example, a 1920-pixel-wide client area and a 500-pixel shell give x = (1920 - 500) / 2 =
		// 710.
		final Rectangle clientArea = Display.getDefault().getClientArea();
		shell.setLocation((clientArea.width - shell.getSize().x) / 2,
				(clientArea.height - shell.getSize().y) / 2);
		// This listener also runs when the shell is disposed unopened below, so the colours are
		// freed on both paths.
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent event) {
				white.dispose();
				red.dispose();
			}
		});
		// With nothing to show, the dialog is disposed at once and never appears; otherwise open
		// returns straight away and the user interacts through the event loop.
		if (alertCpt == 0) {
			shell.dispose();
		} else {
			shell.open();
		}
	}

	/**
	 * Each flag is kept as an Integer where only 1 means checked, so any other value leaves the
	 * box unchecked; the combo index is the alert level itself.
	 */
	private void showAlertPreference() {
		cboAlertLevelToShow.select(userPreferences.getAlertLevelToShow());
		chkShowAlertAllergies.setSelection(userPreferences.getShowAlertAllergies() == 1);
		chkShowAlertCrossAllergies.setSelection(userPreferences.getShowAlertCrossAllergies() == 1);
		chkShowAlertTherapeuticDuplication.setSelection(userPreferences.getShowAlertTherapeuticDuplication() == 1);
		chkShowDrugsNotFound.setSelection(userPreferences.getShowDrugsNotFound() == 1);
		chkShowAllergiesNotFound.setSelection(userPreferences.getShowAllergiesNotFound() == 1);
		chkShowIntolerancesNotFound.setSelection(userPreferences.getShowIntolerancesNotFound() == 1);
	}

	/**
	 * Lays out, from top to bottom, the interaction list, up to three not-found sections, the
	 * preference group and the OK button. The shell height starts at 430 pixels and grows by 100
	 * for each not-found section shown.
	 */
	private void createControls(final Composite parent) {
		final Tree treeChoice, treeDrugs, treeAllergies, treeIntolerances;
		final FormToolkit toolkit;
		final FormLabel lblInt, lblAlertLevelToShow;
		final FormGroup grpPref;
		final FormLayout layout = new FormLayout();
		FormData data;
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		toolkit = new FormToolkit(shell.getDisplay());
		toolkit.setBackground(white);
		toolkit.adapt(parent);
		// The toolkit is tied to the parent's lifetime so that its resources are released with the
		// dialog.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent event) {
				toolkit.dispose();
			}
		});
		int height = 430;
		lblInt = new FormLabel(parent, LISTE_DES_INTERACTIONS, SWT.NONE, toolkit);
		treeChoice = toolkit.createTree(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.BORDER);
		treeDrugs = toolkit.createTree(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.BORDER);
		treeAllergies = toolkit.createTree(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.BORDER);
		treeIntolerances = toolkit.createTree(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.BORDER);
		// The three not-found trees stay hidden and get no layout data unless their list has
		// entries.
		treeDrugs.setVisible(false);
		treeIntolerances.setVisible(false);
		treeAllergies.setVisible(false);
		grpPref = new FormGroup(parent, SWT.NONE, toolkit);
		grpPref.setText(PREFERENCES);
		grpPref.setLayout(new FormLayout());
		toolkit.adapt(grpPref);
		// addAlert reads preferences only from userPreferences, not from the widgets, so it can
		// run before the preference controls below exist.
		addAlert(treeChoice, treeDrugs, treeAllergies, treeIntolerances);
		lblAlertLevelToShow = new FormLabel(grpPref, NIVEAU_DALERTE_MINIMUM_A_AFFICHER, SWT.NONE, toolkit);
		cboAlertLevelToShow = new FormCombo(grpPref, SWT.READ_ONLY, toolkit);
		// The combo's item order defines the stored alert level: item index n is saved as level n
		// and compared against alert types in addAlert.
		cboAlertLevelToShow.setItems(UserPreferences.ALERT_LEVELS_TEXT);
		cboAlertLevelToShow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The selection index is stored at once; it is written to storage only when OK
				// calls save.
				userPreferences.setAlertLevelToShow(new Integer(cboAlertLevelToShow.getSelectionIndex()));
			}
		});
		chkShowAlertAllergies = new FormButton(grpPref, AFFICHER_LES_ALERTES_DALLERGIES, SWT.CHECK, toolkit);
		chkShowAlertAllergies.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				// Checkbox state is stored as Integer 1 or 0 to match the encoding read in
				// showAlertPreference and addAlert.
				userPreferences.setShowAlertAllergies(new Integer(chkShowAlertAllergies.getSelection() ? 1 : 0));
			}
		});
		chkShowAlertCrossAllergies = new FormButton(grpPref, AFFICHER_LES_ALERTES_DALLERGIES_CROISEES, SWT.CHECK, toolkit);
		chkShowAlertCrossAllergies.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				userPreferences.setShowAlertCrossAllergies(new Integer(chkShowAlertCrossAllergies.getSelection() ? 1 : 0));
			}
		});
		chkShowAlertTherapeuticDuplication = new FormButton(grpPref, AFFICHER_LES_ALERTES_DE_DUPLICATION_THERAPEUTIQUE, SWT.CHECK, toolkit);
		chkShowAlertTherapeuticDuplication.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				userPreferences.setShowAlertTherapeuticDuplication(new Integer(chkShowAlertTherapeuticDuplication.getSelection() ? 1 : 0));
			}
		});
		chkShowDrugsNotFound = new FormButton(grpPref, AFFICHER_LES_MEDICAMENTS_NONTROUVEES, SWT.CHECK, toolkit);
		chkShowDrugsNotFound.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				userPreferences.setShowDrugsNotFound(new Integer(chkShowDrugsNotFound.getSelection() ? 1 : 0));
			}
		});
		chkShowAllergiesNotFound = new FormButton(grpPref, AFFICHER_LES_ALLERGIES_NONTROUVEES, SWT.CHECK, toolkit);
		chkShowAllergiesNotFound.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				userPreferences.setShowAllergiesNotFound(new Integer(chkShowAllergiesNotFound.getSelection() ? 1 : 0));
			}
		});
		chkShowIntolerancesNotFound = new FormButton(grpPref, AFFICHER_LES_INTOLERANCES_NONTROUVEES, SWT.CHECK, toolkit);
		chkShowIntolerancesNotFound.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				userPreferences.setShowIntolerancesNotFound(new Integer(chkShowIntolerancesNotFound.getSelection() ? 1 : 0));
			}
		});
		btnOk = new FormButton(parent, OK, SWT.PUSH, toolkit);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				onOk();
			}
		});
		// Left and right edges are attached at 5% and 95% of the shell width so that every block
		// lines up.
		data = new FormData();
		data.left = new FormAttachment(5);
		data.top = new FormAttachment(0);
		data.right = new FormAttachment(95);
		lblInt.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(5);
		data.top = new FormAttachment(lblInt);
		data.height=150;
		data.right = new FormAttachment(95);
		treeChoice.setLayoutData(data);
		org.eclipse.swt.widgets.Label lblDrugs;
		// lastTree tracks the lowest visible block, so each section attaches under the previous
		// visible one and hidden sections leave no gap. For example, with no missing drugs but
		// some missing allergies, the allergy label attaches under treeChoice and the height
		// becomes 530.
		Tree lastTree=treeChoice;
		// The section is shown whenever the list is non-empty, even when the matching show
		// preference is off and the tree therefore has no rows.
		if (alert.getDrugs().size()!=0) {
			lblDrugs = new org.eclipse.swt.widgets.Label(parent, SWT.WRAP);
			lblDrugs.setText(MEDICAMENTS_NONTROUVES_DANS_LA_LISTE);
			lblDrugs.setBackground(white);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lastTree);
			data.right = new FormAttachment(100);
			lblDrugs.setLayoutData(data);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lblDrugs);
			data.height = 50;
			data.right = new FormAttachment(95);
			treeDrugs.setLayoutData(data);
			treeDrugs.setVisible(true);
			height += 100;
			lastTree = treeDrugs;
		}
		org.eclipse.swt.widgets.Label lblAllergies;
		if (alert.getAllergies().size()!=0) {
			lblAllergies = new org.eclipse.swt.widgets.Label(parent, SWT.WRAP);
			lblAllergies.setText(ALLERGIES_NONTROUVEES_DANS_LA_LISTE);
			lblAllergies.setBackground(white);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lastTree);
			data.right = new FormAttachment(100);
			lblAllergies.setLayoutData(data);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lblAllergies);
			data.height = 50;
			data.right = new FormAttachment(95);
			treeAllergies.setLayoutData(data);
			height += 100;
			treeAllergies.setVisible(true);
			lastTree = treeAllergies;
		}
		org.eclipse.swt.widgets.Label lblIntolerances;
		if (alert.getIntolerances().size()!=0) {
			lblIntolerances = new org.eclipse.swt.widgets.Label(parent, SWT.WRAP);
			lblIntolerances.setText(INTOLERANCES_NONTROUVEES_DANS_LA_LISTE);
			lblIntolerances.setBackground(white);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lastTree);
			data.right = new FormAttachment(100);
			lblIntolerances.setLayoutData(data);
			data = new FormData();
			data.left = new FormAttachment(5);
			data.top = new FormAttachment(lblIntolerances);
			data.height = 50;
			data.right = new FormAttachment(95);
			treeIntolerances.setLayoutData(data);
			height += 100;
			treeIntolerances.setVisible(true);
			lastTree = treeIntolerances;
		}
		// The preference group follows whichever tree ended up last, so it moves down as not-found
		// sections are added.
		data = new FormData();
		data.left = new FormAttachment(5);
		data.top = new FormAttachment(lastTree);
		data.right = new FormAttachment(95);
		grpPref.setLayoutData(data);
		data = new FormData();
		// lblAlertLevelToShow gets no layout data, so it sits at the group's top-left, and the
		// combo and the chain of checkboxes stack beneath it.
		data.top = new FormAttachment(lblAlertLevelToShow);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		cboAlertLevelToShow.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cboAlertLevelToShow, 0);
		data.left = new FormAttachment(0);
		chkShowAlertAllergies.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkShowAlertAllergies, 0);
		data.left = new FormAttachment(0);
		chkShowAlertCrossAllergies.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkShowAlertCrossAllergies, 0);
		data.left = new FormAttachment(0);
		chkShowAlertTherapeuticDuplication.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkShowAlertTherapeuticDuplication, 0);
		data.left = new FormAttachment(0);
		chkShowDrugsNotFound.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkShowDrugsNotFound, 0);
		data.left = new FormAttachment(0);
		chkShowAllergiesNotFound.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkShowAllergiesNotFound, 0);
		data.left = new FormAttachment(0);
		chkShowIntolerancesNotFound.setLayoutData(data);
		// The OK button is right-aligned at 95% under the group and given the standard button
		// width.
		data = new FormData();
		data.right = new FormAttachment(95);
		data.top = new FormAttachment(grpPref);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);
		// pack lays the controls out, then setSize replaces the packed size with a fixed 500-pixel
		// width and the height computed above.
		shell.pack();
		shell.setSize(500, height);
		data = new FormData();

	}
	/**
	 * Fills treeChoice with the alerts allowed by the preferences and fills each not-found tree
	 * when its show flag is 1, adding one to alertCpt for every row.
	 */
	private void addAlert(Tree treeChoice, Tree treeDrugs, Tree treeAllergies, Tree treeIntolerances) {
		final List<AlertItem> lstAlert = alert.getAlerts();
		final List<DrugItem> lstDrugs = alert.getDrugs();
		final List<AllergyItem> lstAllergies = alert.getAllergies();
		final List<IntoleranceItem> lstIntolerances = alert.getIntolerances();
		// Sorts that list in place by ascending numeric type, so that rows are grouped by type
		// with type 1 first.
		Collections.sort(lstAlert, new Comparator<AlertItem>() {
			public int compare(final AlertItem o1, final AlertItem o2) {
				return (o1.getType() == o2.getType() ? 0 : (o1.getType() < o2
						.getType() ? -1 : 1));
			}
		});
		// Types 1 to 5 map to level thresholds: type n is shown when the level is at least n - 1.
		// For example, level 2 shows types 1, 2 and 3 but hides 4 and 5. Types 6, 7, 11 and 12
		// follow their own flags, and any other type is never shown.
		for (final AlertItem element : lstAlert) {
			boolean showAlert = false, criticalAlert = false;
			// Types 1 to 5 are filtered by the minimum alert level; type 1 is shown as critical
			switch ((int) element.getType()) {
			case 1:
				showAlert = userPreferences.getAlertLevelToShow().intValue() >= 0;
				criticalAlert = true;
				break;
			case 2:
				showAlert = userPreferences.getAlertLevelToShow().intValue() >= 1;
				break;
			case 3:
				showAlert = userPreferences.getAlertLevelToShow().intValue() >= 2;
				break;
			case 4:
				showAlert = userPreferences.getAlertLevelToShow().intValue() >= 3;
				break;
			case 5:
				showAlert = userPreferences.getAlertLevelToShow().intValue() >= 4;
				break;
			case 6:
				showAlert = userPreferences.getShowAlertAllergies() == 1;
				break;
			case 7:
				showAlert = userPreferences.getShowAlertCrossAllergies() == 1;
				break;
			case 11:
				showAlert = userPreferences.getShowAlertTherapeuticDuplication() == 1;
				break;
			case 12:
				showAlert = userPreferences.getShowAlertTherapeuticDuplication() == 1;
				break;
			}
			if (showAlert) {
				// Each alert row carries a Long value of 1 as its data, and only type 1 rows are
				// painted red.
				addTreeItem(JavaSxApiSearchService.getFormattedAlertItem(element), new Long(1L), treeChoice, criticalAlert);
				alertCpt++;
			}
		}
		// Not-found rows are plain text made of the prefix followed by the item name, and they are
		// never painted red.
		if (userPreferences.getShowDrugsNotFound() == 1)
			for (final DrugItem lstDrug : lstDrugs) {
				addTreeItem(MEDICAMENT_NONTROUVE_ + lstDrug.getName(), new Long(1), treeDrugs, false);
				alertCpt++;
			}
		if (userPreferences.getShowAllergiesNotFound() == 1)
			for (final AllergyItem lstAllergie : lstAllergies) {
				addTreeItem(ALLERGIE_NONTROUVEE_ + lstAllergie.getName(), new Long(1), treeAllergies, false);
				alertCpt++;
			}
		if (userPreferences.getShowIntolerancesNotFound() == 1)
			for (final IntoleranceItem lstIntolerance : lstIntolerances) {
				addTreeItem(INTOLERANCE_NONTROUVEE_ + lstIntolerance.getName(), new Long(1), treeIntolerances, false);
				alertCpt++;
			}
	}

	/**
	 * Saves every preference change made in this dialog, then closes the shell, which runs the
	 * dispose listeners that free the colours and the toolkit.
	 */
	void onOk() {
		userPreferences.save();
		shell.close();
	}

	/**
	 * Accepts either a Tree or a TreeItem as parent, so rows could be nested; any other type makes
	 * the TreeItem cast throw ClassCastException. Every row is marked grayed.
	 */
	private void addTreeItem(final String text, final Object data,
			final Object treeParent, boolean isRed) {
		if (treeParent instanceof Tree)
			treeChoiceItem = new TreeItem((Tree) treeParent, SWT.SINGLE);
		else
			treeChoiceItem = new TreeItem((TreeItem) treeParent, SWT.SINGLE);
		treeChoiceItem.setText(text);
		if (isRed)
			treeChoiceItem.setBackground(red);
		treeChoiceItem.setData(data);
		treeChoiceItem.setGrayed(true);
	}
}
