/*
 * Abstract editing panel for one drug line of a protocol, built on a switch table whose edit area
 * holds a drug search field, a commercial-name combo, a type combo, a dosage editor and
 * save/cancel buttons. Ctrl+Space in the search field queries the drug reference through RxDrugRef
 * and fills a content-proposal popup. Accepting a proposal fetches the full reference record,
 * rebuilds name and strength strings, looks up a matching local Drug through BaseDrugDAO and
 * pushes its values into the dosage editor. Subclasses supply drug lookup, current-selection
 * tracking, listener registration, validation and saving through the abstract methods.
 * drugListener is never assigned here, so the type combo handler depends on a subclass providing
 * that list.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IDrugEditionListener;
import ca.ralvivio.dossier.medication.ui.IDrugRefContentProposal;
import ca.ralvivio.dossier.medication.ui.MyDrugRefContentProposalProvider;
import ca.ralvivio.dossier.medication.ui.PrescriptionEditorControl;
import ca.ralvivio.drugRef.RxDrugRef;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Places the list table at the top and leaves the edit composite to createEditionControl, which
 * subclasses call with the switch table whose cEdit area receives the form.
 */
public abstract class BaseDrugProtocolControl extends BaseSwitchTable {

	/**
	 * Column headers, button captions and search hints are resolved once from the message bundle
	 * when the class loads.
	 */
	private static final String NOM_GENERIQUE = Messages.getString("BaseDrugProtocolControl.NOM_GENERIQUE"); //$NON-NLS-1$
	private static final String NOM_COMMERCIAL = Messages.getString("BaseDrugProtocolControl.NOM_COMMERCIAL"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BaseDrugProtocolControl.TYPE"); //$NON-NLS-1$
	private static final String FORCE = Messages.getString("BaseDrugProtocolControl.FORCE"); //$NON-NLS-1$
	private static final String FORMAT = Messages.getString("BaseDrugProtocolControl.FORMAT"); //$NON-NLS-1$
	private static final String ENREGISTER = Messages.getString("BaseDrugProtocolControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTERSUIVANT = Messages.getString("BaseDrugProtocolControl.ENREGISTERSUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseDrugProtocolControl.ANNULER"); //$NON-NLS-1$
	private static final String ENREGISTERCOPIER = Messages.getString("BaseDrugProtocolControl.ENREGISTERCOPIER"); //$NON-NLS-1$
	private static final String RECHERCHE = Messages.getString("MedicationEditorControl.RECHERCHE"); //$NON-NLS-1$
	private static final String RECHERCHE_CLASS_THER = Messages.getString("MedicationEditorControl.RECHERCHE_CLASS_THER"); //$NON-NLS-1$
	private static final String NOM_DU_MEDICAMENT_RECHERCHE_PUIS_CTRL_SPACE = Messages.getString("MedicationEditorControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_CTRL_SPACE"); //$NON-NLS-1$

	protected Protocol currentProtocol;
	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean drugProtocolDirty = false;
	public boolean isTableVisible = true;
	
	/**
	 * True only when the protocol passed to the constructor had no id yet.
	 */
	protected boolean isNew;
	protected FormLabel lblBaseDrugName;
	protected FormLabel lblDrugName;
	protected FormLabel lblBaseDrugType;
	protected FormSearchText txtBaseDrugName;
	protected CompletionCombo cmbDrugName;
	protected FormCombo cmbBaseDrugType;

	protected FormGroup grpValue;
	protected FormGroup grpPosologie;

	protected Drug currentDrug;

	/**
	 * Caps both the search field mask and the commercial-name combo text.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100;

	protected DrugProtocol currentDrugProtocol;
	protected BaseDrug currentBaseDrug;
	protected ProtocolEditorControl prescripEditor;

	protected Integer drugType;
	/**
	 * Notified with the new index whenever the type combo selection changes; it is not created in
	 * this class.
	 */
	protected List<IDrugEditionListener> drugListener; 
	protected FormButton btnSaveCopy;

	/**
	 * Replaced by a fresh provider on every search, so the popup only shows the latest results.
	 */
	protected MyDrugRefContentProposalProvider myDrugRefContentProposalProvider;
	protected MyContentProposalAdapter contentProposalAdapter;
	protected KeyAdapter keyAdapterTxtBaseDrug;

	/**
	 * One reference client shared by the search method and by proposal acceptance.
	 */
	RxDrugRef rxDrugRef = new RxDrugRef();
	/**
	 * The protocol must be non-null because its id is read immediately.
	 */
	public BaseDrugProtocolControl(Composite parent, FormToolkit toolkit, Protocol protocol) {
		super(parent, ListTable.TOP, toolkit);
		currentProtocol = protocol;
		if (currentProtocol.getId() == null) {
			isNew = true;
		}
	}

	/** cree le control et les listeners **/
	protected void createEditionControl(BaseSwitchTable uiDrugProtocol) {
		Composite parent = uiDrugProtocol.cEdit;

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		// Hidden group used only as a holder: the three main controls are stored on it by key
		// further down.
		grpValue = new FormGroup(parent, SWT.NONE, toolkit);
			
		grpValue.setVisible(false);
		lblBaseDrugName = new FormLabel(parent, RECHERCHE + " / " + RECHERCHE_CLASS_THER, SWT.NONE, toolkit);  //$NON-NLS-1$
		
		// The search field's mask is sized by STANDARD_TEXT_LIMIT.
		txtBaseDrugName = new FormSearchText(parent, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT, 1);
		
		// Attached to the right edge with width 0, the field's own button takes no horizontal
		// space.
		FormData data0 = new FormData();
		data0.right = new FormAttachment(100);
		data0.top = new FormAttachment(0);
		data0.bottom = new FormAttachment(100);
		data0.height = 22;
		data0.width = 0;
		txtBaseDrugName.myButton.setLayoutData(data0);
		
		
		txtBaseDrugName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Matches only keyCode 32 with Control as the sole modifier, so Ctrl+Shift+Space
				// is not treated as a search.
				boolean didCtrlSpc = (e.keyCode == 32 && e.stateMask == SWT.CONTROL);
				// Whitelist of accepted keys: letters, digits, backspace, delete, whitespace, + (
				// ) - / . , and left/right arrows; anything else, such as '*' or the up arrow, is
				// swallowed.
				e.doit = !didCtrlSpc && (Character.isLetterOrDigit(e.character) || e.character == SWT.BS || e.character == SWT.DEL || Character.isWhitespace(e.character) || e.character == '+' || e.character == '(' || e.character == ')' || e.character == '-' || e.character == '/' || e.character == '.' || e.character == ',' || e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.ARROW_RIGHT); 
				if (didCtrlSpc) {
					e.doit = false; // sinon l'espace est insere dans le texte
					// The trimmed text is searched and the caret moved to its end, so the popup
					// opens with the caret after the last typed character.
					String tt = txtBaseDrugName.getText().trim();
					txtBaseDrugName.getTextControl().setSelection(tt.length());
					searchDrugReference(tt);
				}
			}
		});
		
		try {
			// The single activation character is '\0', which typing never produces, so the popup
			// opens only through the keystroke, the mouse handler or searchDrugReference.
			char[] autoActivationCharacters = new char[1];
			KeyStroke keyStroke = KeyStroke.getInstance("Ctrl+Space"); //$NON-NLS-1$
			// Starts empty so the popup has nothing to show before the first search.
			myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(new Vector<Map<String, Object>>());
			// Anonymous subclass exposes the adapter's protected openProposalPopup so other
			// handlers can trigger it.
			contentProposalAdapter = new MyContentProposalAdapter(txtBaseDrugName.getTextControl(), new TextContentAdapter(), myDrugRefContentProposalProvider, keyStroke, autoActivationCharacters) {
				@Override
				public void myOpenProposalPopup() {
					openProposalPopup();
				}
			};
			txtBaseDrugName.getTextControl().addMouseListener(new MouseListener() {
				public void mouseUp(MouseEvent e) {
					// Mouse-up with Ctrl held, or with button 3, reopens the popup with the
					// current proposals.
					if (((e.stateMask & SWT.CONTROL) == SWT.CONTROL) || e.button == 3) {
						contentProposalAdapter.myOpenProposalPopup();
					}
				}

				@Override
				public void mouseDoubleClick(MouseEvent e) { }

				@Override
				public void mouseDown(MouseEvent e) { }
			});
			// Keys typed while the popup is open are not passed on to the text field.
			contentProposalAdapter.setPropagateKeys(false);

			contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {
				public void proposalPopupClosed(
						ContentProposalAdapter adapter) {
				}

				public void proposalPopupOpened(ContentProposalAdapter c) {
				}
			});

			// Shows the proposal name prefixed with "*" when CodeStatusAssur equals "AS"; for
			// example {CodeStatusAssur: "AS", name: "X"} gives "*X", and a null proposal or map
			// gives "-".
			ILabelProvider labelProvider = new LabelProvider() {
				public String getText(Object e) {
					IDrugRefContentProposal c = (IDrugRefContentProposal) e;

					String s = "-"; //$NON-NLS-1$
					if (c != null) {
						if (c.getHashtable() != null) {
							String oo = (String) c.getHashtable().get("CodeStatusAssur"); //$NON-NLS-1$
							s = (StringUtils.isNotEmpty(oo) && oo.equals("AS") ? "*" : ""); //$NON-NLS-1$ //$NON-NLS-2$
							s += (String) c.getHashtable().get("name"); //$NON-NLS-1$
						}
					}

					return s;
				}
			};

			contentProposalAdapter.setLabelProvider(labelProvider);
			contentProposalAdapter.addContentProposalListener(new IContentProposalListener() {
				public void proposalAccepted(IContentProposal c) {
					IDrugRefContentProposal rep = (IDrugRefContentProposal) c;

					// The id must be an Integer in the proposal map; its string form must be
					// longer than one character, so an id of 7 ("7") is ignored while 12 proceeds.
					String pkey = ((Integer) rep.getHashtable().get("id")).toString(); //$NON-NLS-1$

					if (pkey != null && pkey.trim().length() > 1) {
						// Full reference record for the chosen id; its name, product, DIN,
						// components, route and form drive the local lookup.
						Map<String, Object> drug = rxDrugRef.getDrug(pkey);
						System.out.println("drug=" + drug.toString() + ", act=" + drug.get("atc") + ", product=" + drug.get("product")+", DIN="+drug.get("regional_identifier")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						@SuppressWarnings("unchecked")
						Vector<Map<String, Object>> component = (Vector<Map<String, Object>>) drug.get("components"); //$NON-NLS-1$
						System.out.println("component=" + component); //$NON-NLS-1$

						String name = (String) drug.get("name"); //$NON-NLS-1$
						String product = (String) drug.get("product"); //$NON-NLS-1$
						// DIN stays null unless regional_identifier is a non-empty integer string,
						// in which case the lookup runs with a null DIN.
						Integer din = null; 
						String dinS = (String) drug.get("regional_identifier"); //$NON-NLS-1$
						if (StringUtils.isNotEmpty(dinS) && GenericValidator.isInt(dinS)) {
							din = new Integer(Integer.parseInt(dinS));
						}
						@SuppressWarnings("unchecked")
						Vector<String> routeVector = (Vector<String>) drug.get("drugRoute"); //$NON-NLS-1$
						// Only the first route in drugRoute is kept; with none, the route stays
						// empty and the dosage form is tried instead.
						String route = ""; //on prend le premier s'il y en a //$NON-NLS-1$
						if (routeVector != null && !routeVector.isEmpty()) {
							for (Iterator<String> iterator = routeVector.iterator(); iterator.hasNext();) {
								String sr = iterator.next();
								route = sr;
								break;
							}
						}

						//un seul composant ou plusieurs composants
						String format = (String) drug.get("drugForm"); //$NON-NLS-1$
						String strength = ""; //$NON-NLS-1$
						Drug drugFound = null;
						// With no components there is no local lookup, so drugFound stays null and
						// only the reference name is written.
						if (component != null) {
							// Single component: a whole strength drops its decimal, so 500.0 with
							// unit mg gives "500mg", while 2.5 with unit mL gives "2.5mL".
							if (component.size() == 1) {
								for (Map<String, Object> map : component) {
									System.out.print("Component:" + map.toString() + " --> "); //$NON-NLS-1$ //$NON-NLS-2$
									//on prend l'un des composants...
									Double fStrength = (Double) map.get("strength"); //$NON-NLS-1$
									double fl = (double) fStrength;
									int fi = fStrength.intValue();
									if (fl == fi) {
										strength = String.valueOf(fi);
									} else {
										strength = String.valueOf(fl);
									}
									strength += map.get("unit"); //$NON-NLS-1$
								}
								// Local match is searched by DIN, product, reference name,
								// formatted strength and form together.
								drugFound = BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(din, product, name, strength, format);
							} else { //on prend tous les composants
								// Several components: the name becomes the component names joined
								// with " / " and the strength their values joined with "-"; A 5.0
								// mg plus B 12.5 mg gives "A / B" and "5mg-12.5mg".
								name = ""; //$NON-NLS-1$
								String totalStr = ""; //$NON-NLS-1$
								for (Map<String, Object> map : component) {
									System.out.print("Component:" + map.toString() + " --> "); //$NON-NLS-1$ //$NON-NLS-2$
									System.out.println(map.get("name") + ", " + map.get("strength") + ", " + map.get("unit")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									Double fStrength = (Double) map.get("strength"); //$NON-NLS-1$
									double fl = (double) fStrength;
									int fi = fStrength.intValue();
									if (fl == fi) {
										strength = String.valueOf(fi);
									} else {
										strength = String.valueOf(fl);
									}
									totalStr += strength + map.get("unit") + "-"; //$NON-NLS-1$ //$NON-NLS-2$
									name += (String)map.get("name") + " / "; //$NON-NLS-1$ //$NON-NLS-2$
								}
								// Trailing separators left by the loop are stripped before the
								// lookup.
								totalStr = StringUtils.removeEnd(totalStr, "-"); //$NON-NLS-1$
								name = StringUtils.removeEnd(name, " / "); //$NON-NLS-1$
								drugFound = BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(din, product, name, totalStr, format);
							}

							//route
							if (drugFound != null) {
								// The route name is tried first, then the dosage form; if neither
								// maps to a route, the route combo keeps its current value.
								Prescription.MyRouteOfAdministration routeAdmin = null;
								if (StringUtils.isNotEmpty(route)) {
									routeAdmin = Prescription.MyRouteOfAdministration.getRoute(route);
								}
								if (routeAdmin == null) {
									routeAdmin = Prescription.MyRouteOfAdministration.getRoute(format);
								}
								if (routeAdmin != null) {
									prescripEditor.cmbRoute.select(routeAdmin);
								}
							}
						}

						// The reference name is shown even when no local drug matches; on a match
						// it is overwritten by the base drug name.
						txtBaseDrugName.setText(name);
						if (drugFound != null) {
							// These setText calls fire the modify listeners; the explicit
							// setCurrentDrug and setCurrentBaseDrug right after then set the found
							// drug and its base drug.
							cmbDrugName.setText(drugFound.getName());
							txtBaseDrugName.setText(drugFound.getBaseDrug().getName());
							setCurrentDrug(drugFound);
							setCurrentBaseDrug(drugFound.getBaseDrug());
							prescripEditor.cmbStrength.setText(drugFound.getActiveDinDrugStrength().getStrength());
							prescripEditor.cmbFormat.select(Prescription.MyOrderableDrugForm.getDrugForm(drugFound.getActiveDinDrugStrength().getFormat()));
							// Frequency defaults to "ID" on every successful match.
							prescripEditor.cmbFrequency.setText("ID"); //$NON-NLS-1$
							// When the active strength carries a DIN, the strength and format
							// combos are disabled so those values come from the matched drug.
							boolean hasDIN = drugFound.getActiveDinDrugStrength().getDin() != null;
							prescripEditor.cmbStrength.setEnabled(!hasDIN);
							prescripEditor.lblStrength.setText(PrescriptionEditorControl.FORCE + " - non modifiable *DIN"); //$NON-NLS-1$
							prescripEditor.cmbFormat.setEnabled(!hasDIN);
							// Focus moves to the quantity on a match and back to the search field
							// on a miss.
							prescripEditor.txtQuantity.myText.setFocus();
						} else {
							txtBaseDrugName.getTextControl().setFocus();
						}
					}
				}
			});
		} catch (Exception e) {
			// A failure anywhere in the proposal setup is logged and the rest of the form is still
			// built.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		txtBaseDrugName.getTextControl().setToolTipText(NOM_DU_MEDICAMENT_RECHERCHE_PUIS_CTRL_SPACE);

		lblDrugName = new FormLabel(parent, NOM_COMMERCIAL, SWT.NONE, toolkit);
		cmbDrugName = new CompletionCombo(parent, toolkit);
		cmbDrugName.setTextLimit(STANDARD_TEXT_LIMIT);

		lblBaseDrugType = new FormLabel(parent, TYPE, SWT.NONE, toolkit);
		cmbBaseDrugType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Items come from BASE_DRUG_TYPE_TEXT; the selected index is what listeners receive as the
		// drug type.
		cmbBaseDrugType.setItems(BaseDrug.BASE_DRUG_TYPE_TEXT);
		
		// Table columns in order: generic name, commercial name, type, strength, format.
		addColumn(200, NOM_GENERIQUE);
		addColumn(200, NOM_COMMERCIAL);
		addColumn(200, TYPE);
		addColumn(100, FORCE);
		addColumn(100, FORMAT);

		grpPosologie = new FormGroup(parent, SWT.NONE, toolkit);
		// The dosage group reuses the parent's layout object, with the same margins and spacing.
		toolkit.adapt(grpPosologie);
		grpPosologie.setLayout(layout);

		prescripEditor = new ProtocolEditorControl(grpPosologie, toolkit);
		// The dosage editor's controls join this form's controls in the shared
		// controlToAddKeyListener list.
		controlToAddKeyListener.addAll(prescripEditor.controlToAddKeyListener);

		// btnSave, btnSaveAndNext and btnCancel are inherited fields; only the copy button gets
		// its handler here.
		btnSave = new FormButton(parent, ENREGISTER, SWT.PUSH, toolkit); 
		btnSaveAndNext = new FormButton(parent, ENREGISTERSUIVANT, SWT.PUSH, toolkit); 
		btnSaveCopy = new FormButton(parent, ENREGISTERCOPIER, SWT.PUSH, toolkit); 
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit); 

		//initialisations
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT); 
		// Stored under fixed keys so the controls can be retrieved from grpValue by name.
		grpValue.setData("txtBaseDrugName", txtBaseDrugName); //$NON-NLS-1$
		grpValue.setData("cmbDrugName", cmbDrugName); //$NON-NLS-1$
		grpValue.setData("cmbBaseDrugType", cmbBaseDrugType); //$NON-NLS-1$

		controlToAddKeyListener.add(txtBaseDrugName.getTextControl());
		controlToAddKeyListener.add(cmbDrugName.getControl());
		controlToAddKeyListener.add(cmbBaseDrugType.myCombo);

		btnSaveCopy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Save-and-copy calls btnSaveSelected with false and true.
				btnSaveSelected(false, true);
			}
		});

		// Leaving the commercial combo re-syncs the current drug with its selection.
		cmbDrugName.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setCurrentDrug(getSelectedDrug());
			}
		});

		cmbDrugName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// isFromMe filters out changes the combo makes itself; other edits look the drug
				// up by its text.
				if (!cmbDrugName.isFromMe()) {
					setCurrentDrug((Drug) cmbDrugName.findItem(cmbDrugName.getText()));
				}
			}
		});

		txtBaseDrugName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every change to the search text, including programmatic setText after a
				// proposal, re-resolves the base drug by name.
				setCurrentBaseDrug(findBaseDrug(txtBaseDrugName.getText()));
			}
		});

		// Forwards drug and type changes to the dosage editor; registration goes through the
		// subclass's addDrugEditionListener.
		IDrugEditionListener drugModif = new IDrugEditionListener() {
			public void selectedDrugChanged(Drug drug) {
				prescripEditor.setCurrentDrug(drug);
			}

			@Override
			public void selectedDrugTypeChanged(Integer theDrugType) {
				prescripEditor.setDrugType(theDrugType);
			}
		};
		addDrugEditionListener(drugModif);

		cmbBaseDrugType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each registered listener receives the combo's selection index as the new type.
				for (int i = 0; i < drugListener.size(); i++) {
					drugListener.get(i).selectedDrugTypeChanged(new Integer(cmbBaseDrugType.getSelectionIndex()));
				}
			}
		});
		//initialisation
		cmbBaseDrugType.select(0);
		// The type combo starts at index 0 and the dosage editor is given the regular type
		// directly.
		prescripEditor.setDrugType(new Integer(BaseDrug.DRUG_TYPE_REGULAR));


		// Top row: search field from the left edge to 55%, commercial combo up to 85%, type combo
		// to the right edge, each under its label.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblBaseDrugName.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblBaseDrugName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(55);
		txtBaseDrugName.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtBaseDrugName);
		lblDrugName.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDrugName, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtBaseDrugName);
		data.right = new FormAttachment(85);
		cmbDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(cmbDrugName);
		lblBaseDrugType.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblBaseDrugType);
		data.left = new FormAttachment(cmbDrugName);
		data.right = new FormAttachment(100);
		cmbBaseDrugType.setLayoutData(data);
	
		// The dosage group spans the full width under the commercial combo; the button row sits
		// under the group.
		data = new FormData();
		data.top = new FormAttachment(cmbDrugName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		grpPosologie.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.right = new FormAttachment(100);
		prescripEditor.setLayoutData(data);

		// Buttons are chained left to right, each 150 pixels wide: save, save-next, save-copy,
		// cancel.
		data = new FormData();
		data.top = new FormAttachment(grpPosologie);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(grpPosologie);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(grpPosologie);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnSaveCopy.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(grpPosologie);
		data.left = new FormAttachment(btnSaveCopy);
		data.width = 150;
		btnCancel.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(grpPosologie);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 100;
	}

	protected abstract void btnSearchBaseDrugSelected();

	/**
	 * Called from the commercial combo's focus and modify handlers and after a proposal match.
	 */
	public abstract void setCurrentDrug(Drug drug);

	public abstract void addDrugEditionListener(IDrugEditionListener aListener);

	public abstract void fillDrugCombo(BaseDrug drugBase);

	/**
	 * Runs on every change to the search text, so it should cope with partial or unknown names.
	 */
	protected abstract BaseDrug findBaseDrug(String drugName);

	protected abstract void setCurrentBaseDrug(BaseDrug drug);

	
	public abstract Drug getSelectedDrug(); 

	protected abstract void setDrugProtocolDirty(boolean drugDirty, boolean state);

	protected abstract void doSaveDrugProtocol();

	/** rafraichir la liste **/
	public abstract void fillDrugProtocolList();
	

	protected abstract boolean validDrugProtocol();

	protected abstract String getErrors();

	/**
	 * Queries the drug reference only for text of three or more characters; shorter input installs
	 * an empty provider without opening the popup, clearing earlier results.
	 */
	protected void searchDrugReference(String rx) {
		Vector<Map<String, Object>> arrProposals = new Vector<Map<String, Object>>();
		if (rx.length() > 2) {
			String med;
			// Input is uppercased and accents are removed before searching.
			med = MaskedText.removeAccent(rx.toUpperCase());
			System.out.println("chercher " + med); //$NON-NLS-1$

			// A leading '+' switches to a therapeutic-class search with the French suffix: "+ab"
			// becomes "AB;fr".
			if (med.charAt(0) == '+') {
				arrProposals = rxDrugRef.getDrugsFromTherapeuticClass(med.substring(1) + ";fr"); //$NON-NLS-1$
			} else {
				arrProposals = rxDrugRef.searchDrugs(med);
			}

			// The new provider replaces the old one before the popup opens, so it shows only these
			// results.
			myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
			contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);
			contentProposalAdapter.myOpenProposalPopup();
		} else {
			myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
			contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);
		}
	}

}
