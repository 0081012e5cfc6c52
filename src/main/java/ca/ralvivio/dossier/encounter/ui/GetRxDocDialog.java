/*
 * Shows a modal SWT dialog. It lists the current patient's medications, taken from the active
 * encounter editor, the patient editor or a dossier view. The user checks a drug there, or looks
 * one up in RxDrugRef through a proposal popup, and checks one reference web site. For each chosen
 * drug, that site's page opens in the system browser. The constructor builds the controls,
 * restores the last language and site from a settings file, then runs its own event loop, so it
 * returns only once the shell is disposed. onGetDocumentation joins the checked tree items with
 * searchedDrug, fills each site's URL template with name, DIN and ATC, and writes the choices back
 * to the settings file.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.dossier.drugprotocol.ui.MyContentProposalAdapter;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IPatientEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IDrugRefContentProposal;
import ca.ralvivio.dossier.medication.ui.MyDrugRefContentProposalProvider;
import ca.ralvivio.rxdrugref.RxDrugRef;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

public class GetRxDocDialog {
    private static final String    DOCUMENTATION                      = Messages.getString("PatientDocumentationDialog.DOCUMENTATION");

    private static final String    LANGUE                             = Messages.getString("PatientDocumentationDialog.LANGUE");
    private static final String    FRANCAIS                           = Messages.getString("PatientDocumentationDialog.FRANCAIS");
    private static final String    ANGLAIS                            = Messages.getString("PatientDocumentationDialog.ANGLAIS");

    private static final String    CHOIX_DES_MEDICAMENTS              = Messages.getString("PatientDocumentationDialog.CHOIX_DES_MEDICAMENTS");

    static final String            DESELECTIONNEZ_TOUS                = Messages.getString("PatientDocumentationDialog.DESELECTIONNEZ_TOUS");
    static final String            SELECTIONNEZ_TOUS                  = Messages.getString("PatientDocumentationDialog.SELECTIONNEZ_TOUS");

    private static final String    OBTENIR_DOCUMENTATION              = Messages.getString("PatientDocumentationDialog.OBTENIR_DOCUMENTATION");
    private static final String    OBTENIR_PRIX                       = Messages.getString("PatientDocumentationDialog.OBTENIR_PRIX");
    private static final String    FERMER                             = Messages.getString("PatientDocumentationDialog.FERMER");
    private static final String    SITE_WEB                           = Messages.getString("PatientDocumentationDialog.SITE_DE_RECHERCHE");
    private static final String    SANS_IMPORTANCE                    = Messages.getString("PatientDocumentationDialog.SANS_IMPORTANCE");
    // ---------------------------------------------------
    static final String            RECHERCHE                          = ca.ralvivio.dossier.drugprotocol.ui.Messages.getString("MedicationEditorControl.RECHERCHE");
    static final String            RECHERCHE_CLASS_THER               = ca.ralvivio.dossier.drugprotocol.ui.Messages.getString("MedicationEditorControl.RECHERCHE_CLASS_THER");
    private static final String    NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR                                                    = ca.ralvivio.dossier.drugprotocol.ui.Messages.getString("MedicationEditorControl.NOM_DU_MEDICAMENT_RECHERCHE_PUIS_TOUCHE_RETOUR");

    // ---------------------------------------------------
    private final Shell            shell;

    /**
     * One item per drug from getAllDrugs, in that order; each item's data is the Drug it shows,
     * and onGetDocumentation reads the checked ones back through this list.
     */
    final List<TreeItem>           lstTreeItemRx                      = new ArrayList<TreeItem>();
    /**
     * One item per SiteWeb in the order they are added in createControls; each item's data is its
     * SiteWeb, which setDocChoice and getDocChoice match by nom.
     */
    final List<TreeItem>           lstTreeItemSite                    = new ArrayList<TreeItem>();

    /**
     * Rebuilt from scratch on every onGetDocumentation call; getDrugsToDocument hands out this
     * same list object.
     */
    private final List<Drug>       lstDrugsToDocument                 = new ArrayList<Drug>();

    Label                          lblBaseDrugName;
    protected Text                 txtBaseDrugName;
    /**
     * Set only when a proposal is accepted, and reset to null by the modify listener on every text
     * change, so onGetDocumentation only includes it while the field still shows the accepted
     * name.
     */
    protected Drug                 searchedDrug                       = null;
    Combo                          cmbLanguageProfessionnal;
    /**
     * Index into the language combo: 0 French, 1 English, 2 no preference. The constructor sets 1
     * when the default locale's language starts with "en"; a combo selection or the saved "LPro"
     * setting replaces it.
     */
    protected int                  showProfessionnalLanguage          = 0;
    private final boolean          isOk                               = false;

    /**
     * Static, so shared by every dialog instance in the process; holds the time in milliseconds
     * when a two-part URL was last used. Starting at 0 makes the first difference far above 30
     * minutes, so the first such URL always opens its first page.
     */
    public static long             lastOpenedSanteCanada              = 0;

    protected MyDrugRefContentProposalProvider        myDrugRefContentProposalProvider;

    protected MyContentProposalAdapter                contentProposalAdapter;

    protected KeyAdapter           keyAdapterTxtBaseDrug;

    /**
     * Reference client used for the text search, for fetching the accepted proposal's record and
     * for the DIN to ATC lookup.
     */
    RxDrugRef rxDrugRef = new RxDrugRef();

    /**
     * Created and loaded by getDocChoice, written by setDocChoice; it holds the keys "LPro" (combo
     * index) and "site" (site name).
     */
    private DialogSettings patientDocPrintInfo;

    private String patDocPrintFile;

    /**
     * Builds and opens the dialog and blocks in its own event loop until the shell is disposed, so
     * callers can read getDrugsToDocument once the constructor has returned.
     */
    public GetRxDocDialog(final Shell parent) {
    	String lang = Locale.getDefault().getLanguage();
    	if (lang.toLowerCase().startsWith("en")) {
    		showProfessionnalLanguage = 1;
    	}

        this.shell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
        this.shell.setText(DOCUMENTATION);
        // The controls must exist before getDocChoice, which selects the combo entry and checks
        // the saved site item.
        this.createControls(this.shell);
        getDocChoice();

        this.shell.pack();

        // A packed width under 350 pixels is widened to 700, keeping the packed height.
        if (this.shell.getSize().x < 350) {
        	shell.setSize(700, shell.getSize().y);
        }

        // Centres the shell on the display's client area, e.g. a 1920x1080 area and a 700x600
        // shell give location (610, 240).
        final Rectangle clientArea = Display.getDefault().getClientArea();
        this.shell.setLocation((clientArea.width - this.shell.getSize().x) / 2, (clientArea.height - this.shell.getSize().y) / 2);
        this.shell.open();

        // Nested event loop: it ends only when the shell is disposed, by onCancel or by the
        // title-bar close button.
        while (!this.shell.isDisposed()) {
            if (!Display.getDefault().readAndDispatch()) {
                Display.getDefault().sleep();
            }
        }
    }
    /**
     * Create the dialog controls.
     *
     * @param parent Parent composite
     */
    private void createControls(final Composite parent) {
    	// Lays everything out with one FormLayout on the shell: language combo, drug group, search
    	// label and field, site group, then the buttons. Each control is attached below the
    	// previous one.
    	FormLayout layout = new FormLayout();
    	layout.marginBottom = 5;
    	layout.marginHeight = 5;
    	layout.spacing = 5;
        parent.setLayout(layout);
    	parent.setBackground(LibPlugin.white);

    	Label lblLanguageProfessionnal = new Label(parent, SWT.NONE);
    	lblLanguageProfessionnal.setBackground(LibPlugin.white);
    	lblLanguageProfessionnal.setText(LANGUE);
    	cmbLanguageProfessionnal = new Combo(parent, SWT.READ_ONLY);
    	// The item order fixes the index values used by showProfessionnalLanguage and
    	// SiteWeb.getUrl: 0 maps to "fr"/"fra", 1 to "en"/"eng", 2 to no language.
    	cmbLanguageProfessionnal.setItems(new String[] {FRANCAIS, ANGLAIS, SANS_IMPORTANCE});
    	cmbLanguageProfessionnal.select(0);
    	cmbLanguageProfessionnal.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					showProfessionnalLanguage = cmbLanguageProfessionnal.getSelectionIndex();
				}
			}
    	);

    	Group grpChoice = new Group(parent, SWT.NONE);
    	grpChoice.setBackground(LibPlugin.white);
    	grpChoice.setText(CHOIX_DES_MEDICAMENTS);
    	grpChoice.setLayout(new FormLayout());
        final Tree treeChoice = new Tree(grpChoice, SWT.H_SCROLL | SWT.CHECK);

        // select the item under the cursor on mouse down, check only that item on mouse up
        treeChoice.addMouseListener(
        		new MouseAdapter() {
					@Override
					public void mouseDown(MouseEvent e) {
						Tree t = (Tree) e.widget;
						Point p = new Point(e.x, e.y);
						TreeItem ti = t.getItem(p);
						if (ti == null) {
							// When nothing is hit at the click point, it retries 50 pixels to the
							// right, so a click just left of an item's bounds on the same row
							// still finds that item.
							ti = t.getItem(new Point(e.x + 50, e.y));
						}

						if (ti != null) {
							t.select(ti);
						}
					}

					@Override
					public void mouseUp(MouseEvent e) {
						Tree t = (Tree) e.widget;
						TreeItem ti = null;
						// A check is applied only when exactly one item is selected.
						if (t.getSelectionCount() == 1) {
							ti = t.getSelection()[0];
						}
				// only one drug checked at a time
					for (final TreeItem item : GetRxDocDialog.this.lstTreeItemRx) {
						item.setChecked(false);
					}
					// With no selection, the release leaves every drug unchecked; the site tree
					// instead keeps its checks in that case.
					if (ti != null) {
						ti.setChecked(true);
					}
				}
			});

        // The tree is filled once, with no newly searched drug; later profile changes are not
        // reflected while the dialog is open.
        List<Drug> lstDrugs = getAllDrugs(null);
        for (int i = 0; i < lstDrugs.size(); i++) {
            final TreeItem item = new TreeItem(treeChoice, SWT.NONE);
            item.setText(lstDrugs.get(i).getCompleteName());
            item.setData(lstDrugs.get(i));
            this.lstTreeItemRx.add(item);
        }

        this.lblBaseDrugName = new Label(parent, SWT.NONE);
        this.lblBaseDrugName.setBackground(LibPlugin.white);
        this.lblBaseDrugName.setText(RECHERCHE + " / " + RECHERCHE_CLASS_THER);
        this.txtBaseDrugName = new Text(parent, SWT.BORDER);

        // Any edit, typed or set in code, drops the accepted drug and removes the "* " marker from
        // the label.
        this.txtBaseDrugName.addModifyListener(new ModifyListener() {
            public void modifyText(final ModifyEvent e) {
                GetRxDocDialog.this.lblBaseDrugName.setText(GetRxDocDialog.RECHERCHE + " / " + GetRxDocDialog.RECHERCHE_CLASS_THER);
                GetRxDocDialog.this.searchedDrug = null;
            }
        });

        this.txtBaseDrugName.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(final KeyEvent e) {
                    // Ctrl+Space and Enter both start the reference search instead of typing. Any
                    // other key is dropped unless it is a letter, digit, whitespace, backspace,
                    // delete, one of + ( ) - / . , or a left or right arrow.
                    final boolean didCtrlSpc = (e.keyCode == 32 && e.stateMask == SWT.CTRL) || e.character == SWT.CR;
                    // doit is first computed from the allowed keys; the branch below forces it to
                    // false again whenever a search is triggered.
                    e.doit = !didCtrlSpc
                    && (Character.isLetterOrDigit(e.character) || e.character == SWT.BS || e.character == SWT.DEL
                    		|| Character.isWhitespace(e.character) || ( e.character == '+') || (e.character == '(') || (e.character == ')') || (e.character == '-') || (e.character == '/') || (e.character == '.') || (e.character == ',')
                            || e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.ARROW_RIGHT
                        );
                    if (didCtrlSpc) {
                        e.doit = false;
                        final String tt = GetRxDocDialog.this.txtBaseDrugName.getText().trim();
                        // Puts the caret at the length of the trimmed text before the popup opens.
                        GetRxDocDialog.this.txtBaseDrugName.setSelection(tt.length());
                        searchDrugReference(tt);
                    }
                }}
        );

        try {
            final char[] autoActivationCharacters = new char[1];
            final KeyStroke keyStroke = KeyStroke.getInstance("Ctrl+Space");
            // Starts with an empty proposal list; searchDrugReference installs a new provider with
            // the search results.
            this.myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(new Vector<Map<String, Object>>());
            this.contentProposalAdapter = new MyContentProposalAdapter(
                    this.txtBaseDrugName,
                    new TextContentAdapter(),
                    this.myDrugRefContentProposalProvider,
                    keyStroke,
                    autoActivationCharacters) {

                        // Gives the listeners below a way to call openProposalPopup, which
                        // ContentProposalAdapter does not expose publicly.
                        @Override
						public void myOpenProposalPopup() {
                            openProposalPopup();
                        }
                    };
            // A Ctrl+click or a right-button release (button 3) reopens the popup with the current
            // proposals without running a new search.
            this.txtBaseDrugName.addMouseListener(new MouseListener() {
				@Override
				public void mouseUp(MouseEvent e) {
                    if ((e.stateMask & SWT.CTRL) == SWT.CTRL || e.button == 3) {
                        GetRxDocDialog.this.contentProposalAdapter.myOpenProposalPopup();
                    }
				}
				@Override
				public void mouseDoubleClick(MouseEvent e) { }
				@Override
				public void mouseDown(MouseEvent e) { }

            });
            // Keys typed while the popup is open are not passed on to the text field.
            this.contentProposalAdapter.setPropagateKeys(false);

            this.contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {
                public void proposalPopupClosed(final ContentProposalAdapter adapter) {
                }

                public void proposalPopupOpened(final ContentProposalAdapter adapter) {
                }
            });

            final ILabelProvider labelProvider = new LabelProvider() {
                @Override
				public String getText(final Object e) {
                    IDrugRefContentProposal c = (IDrugRefContentProposal)e;
                    // "-" is shown when the proposal or its map is null.
                    String s = "-";
                    if (c != null && c.getHashtable() != null) {
                        String oo = (String) c.getHashtable().get("CodeStatusAssur");
                        // The marker is added only when CodeStatusAssur is non-empty and equals
                        // "AS".
                        String f = ((StringUtils.isNotEmpty(oo)) && oo.equals("AS") ? "*" : "");

                        // insured drugs are prefixed with '*'
	                   s = f + (String) c.getHashtable().get("name");
                    }
                    return s;
                }
            };
            this.contentProposalAdapter.setLabelProvider(labelProvider);

            this.contentProposalAdapter.addContentProposalListener(new IContentProposalListener() {
                public void proposalAccepted(final IContentProposal c) {
                    final IDrugRefContentProposal rep = (IDrugRefContentProposal) c;

                    // The id is read as an Integer; ids of only one digit fail the length > 1 test
                    // and are ignored, e.g. 7 is skipped and 42 is accepted.
                    String pkey = ((Integer) rep.getHashtable().get("id")).toString();
                    if (pkey != null && pkey.trim().length() > 1) {
                        Map<String, Object> drug;
                        drug = rxDrugRef.getDrug(pkey);
                    	System.out.println("drug="+drug.toString()+ ", act="+drug.get("atc")+", product="+drug.get("product")+", DIN="+drug.get("regional_identifier"));

                        Vector<Map<String, Object>> component;
                        component = (Vector<Map<String, Object>>)drug.get("components");
                    	System.out.println("component="+component);

                    	String name = (String)drug.get("name");
                    	String product = (String)drug.get("product");
                    	Integer din = null;
                    	// A numeric identifier becomes the DIN, and its leading zeros are lost,
                    	// e.g. "00012345" becomes 12345; onGetDocumentation pads it back to 8
                    	// digits. A non-numeric identifier leaves din null.
                    	String dinS = (String)drug.get("regional_identifier");

                    	if (StringUtils.isNotEmpty(dinS)) {
                	    	if (GenericValidator.isInt(dinS)) {
                	    		din = Integer.parseInt(dinS);
                	    	}
        		    	}
                    	// No strength is taken from the reference record; the new DrugStrength
                    	// gets an empty string.
                    	String strength = "";

                    	Drug drugFound = null;

        				BaseDrug baseDrug = new BaseDrug();
        				baseDrug.setName(name);
        				baseDrug.setDrugType(BaseDrug.DRUG_TYPE_REGULAR);
        				// The search name is upper-cased, run through AsciiUtils.convertNonAscii,
        				// and any character still outside ASCII is then removed.
        				baseDrug.setSearchName(AsciiUtils.convertNonAscii(name.toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));

        				// Only the BaseDrug is saved here; the Drug and DrugStrength built below
        				// are kept in memory as searchedDrug.
        				BaseBaseDrugDAO.getInstance().save(baseDrug);

        				drugFound = new Drug();
        				drugFound.setBaseDrug(baseDrug);
        				drugFound.setName(product);

        				DrugStrength ds = new DrugStrength();
        				ds.setDin(din);
        				ds.setStrength(strength );
        				ds.setDrug(drugFound);

        				drugFound.setActiveDinDrugStrength(ds);

        			    // setText fires the modify listener, which clears searchedDrug and resets
        			    // the label, so the drug and the "* " marker must be set after this call.
        			    GetRxDocDialog.this.txtBaseDrugName.setText(drugFound.getName());
        			    GetRxDocDialog.this.searchedDrug = drugFound;
        			    GetRxDocDialog.this.lblBaseDrugName.setText("* "+RECHERCHE + " / " + RECHERCHE_CLASS_THER);
        			}

            	}
            });
        } catch (final Exception e1) {
        	// If anything in the proposal setup throws, the error is logged and the dialog opens
        	// without the proposal popup.
        	LibPlugin.log("Erreur", e1);
        }

        final Group grpSiteWeb = new Group(parent, SWT.NONE);
        grpSiteWeb.setBackground(LibPlugin.white);
        grpSiteWeb.setText(SITE_WEB);
        grpSiteWeb.setLayout(new FormLayout());

        final Tree treeSites = new Tree(grpSiteWeb, SWT.H_SCROLL | SWT.CHECK | SWT.SINGLE);
        // select the item under the cursor on mouse down, check only that item on mouse up
        treeSites.addMouseListener(
        		new MouseAdapter() {
					@Override
					public void mouseDown(MouseEvent e) {
						Tree t = (Tree) e.widget;
						Point p = new Point(e.x, e.y);
						TreeItem ti = t.getItem(p);
						if (ti == null) {
							ti = t.getItem(new Point(e.x + 50, e.y));
						}

						if (ti != null) {
							t.select(ti);
						}
					}

					@Override
					public void mouseUp(MouseEvent e) {
						Tree t = (Tree) e.widget;
						TreeItem ti = null;
						if (t.getSelectionCount() == 1) {
							ti = t.getSelection()[0];
						}


						// Unlike the drug tree, a release with no selected item leaves the current
						// site checks as they are.
						if (ti != null) {
							for (final Iterator<TreeItem> i = GetRxDocDialog.this.lstTreeItemSite.iterator(); i.hasNext();) {
								final TreeItem item = i.next();
								item.setChecked(false);
							}

							ti.setChecked(true);
						}
					}
				}
        );
        // Each template may contain the placeholders [name], [din], [atc] and [langue]. The third
        // argument is the site's own language, and the last flag marks sites that onGetPrice
        // checks. The display names double as the keys saved in the settings file.
        List<SiteWeb> lstSites = new ArrayList<SiteWeb>();
        lstSites.add(new SiteWeb("Canoe Health", "http://chealth.canoe.ca/drug_info_details.asp?search_field_name=[din]&channel_id=0&relation_id=1196", "en", false));
        lstSites.add(new SiteWeb("Medbroadcast", "http://www.medbroadcast.com/drug_info_details.asp?dosearch=search&search_field_name=[din]", "en", false));
        lstSites.add(new SiteWeb("Sante Chez Nous", "http://santecheznous.com/search.asp?search=[name]", "fr", false));
        lstSites.add(new SiteWeb("Medline Plus", "http://vsearch.nlm.nih.gov/vivisimo/cgi-bin/query-meta?v%3Aproject=medlineplus&query=[name]&x=0&y=0", "en", false));
        lstSites.add(new SiteWeb("MedecineNet", "http://search.medicinenet.com/search/search_results/default.aspx?Searchwhat=1&query=[name]&I1=Search", "en", false));
        lstSites.add(new SiteWeb("RxList", "http://www.rxlist.com/script/main/srchcont_rxlist.asp?src=[name]&x=0&y=0", "en", false));
        // A template containing "~" yields two URLs, handled by the split in onGetDocumentation.
        lstSites.add(new SiteWeb("Health Canada (par DIN)", "http://webprod3.hc-sc.gc.ca/dpd-bdpp/~http://webprod3.hc-sc.gc.ca/dpd-bdpp/dispatch-repartition.do?lang=[langue]&din=[din]", "en", false));
        lstSites.add(new SiteWeb("Health Canada (par Classe)", "http://webprod3.hc-sc.gc.ca/dpd-bdpp/~http://webprod3.hc-sc.gc.ca/dpd-bdpp/dispatch-repartition.do?lang=[langue]&atc=[atc]", "en", false));
        lstSites.add(new SiteWeb("Can Drug Store (Prix)", "http://www.candrugstore.com/searchSingleMed.aspx?drugname=[name]", "en", true));

        for (int i = 0; i < lstSites.size(); i++) {
            final TreeItem item = new TreeItem(treeSites, SWT.NONE);
            item.setText(lstSites.get(i).nom);
            item.setData(lstSites.get(i));
            this.lstTreeItemSite.add(item);
        }

        final Button cmdPrice = new Button(parent, SWT.PUSH);
        cmdPrice.setText(OBTENIR_PRIX);
        cmdPrice.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(final SelectionEvent e) {
                onGetPrice();
            }
        });

        final Button cmdOk = new Button(parent, SWT.PUSH);
        cmdOk.setText(OBTENIR_DOCUMENTATION);
        cmdOk.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(final SelectionEvent e) {
                onGetDocumentation();
            }
        });

        final Button cmdCancel = new Button(parent, SWT.PUSH);
        cmdCancel.setText(FERMER);
        cmdCancel.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(final SelectionEvent e) {
                onCancel();
            }
        });

        // FormLayout
        FormData data = new FormData();
        // The language label and combo are inset from 5 to 95 percent of the width; the other rows
        // span the full width minus a 5-pixel margin.
        data.left = new FormAttachment(5);
        data.top = new FormAttachment(0);
        lblLanguageProfessionnal.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(5);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(lblLanguageProfessionnal);
        cmbLanguageProfessionnal.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(cmbLanguageProfessionnal);
        // The drug group gets a fixed height of 250 pixels, and the site group below gets 172.
        data.height = 250;
        grpChoice.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(grpChoice);
        lblBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(lblBaseDrugName);
        txtBaseDrugName.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(txtBaseDrugName);
        data.height = 172;
        grpSiteWeb.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100, -1);
        treeChoice.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100, -1);
        treeSites.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(grpSiteWeb);
        data.left = new FormAttachment(0, 5);
        // The documentation button fills the left half, the price button sits to its right, and
        // the close button sits under the price button on the right half.
        data.right = new FormAttachment(50);
        cmdOk.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(grpSiteWeb);
        data.left = new FormAttachment(cmdOk, 1);
        data.right = new FormAttachment(100, -5);
        cmdPrice.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(cmdOk);
        data.left = new FormAttachment(cmdOk, 1);
        data.right = new FormAttachment(100, -5);
        cmdCancel.setLayoutData(data);
    }

    /**
     * Removes every check in the drug tree and leaves the selection as it is.
     */
    protected void deselectAllDrugs() {
        for (final TreeItem item : this.lstTreeItemRx) {
            item.setChecked(false);
        }
    }

    /**
     * Replaces the proposal provider with reference results for rx and opens the popup. A query of
     * fewer than 3 characters only installs an empty provider.
     */
    protected void searchDrugReference(String rx) {
		Vector<Map<String, Object>> arrProposals = new Vector<Map<String, Object>>();

		if (rx.length() > 2) {
			// The query is upper-cased and accents are removed before it is sent.
			String med = MaskedText.removeAccent(rx.toUpperCase());

			System.out.println("chercher "+ med);
			// a leading '+' searches by therapeutic class
			if (med.charAt(0) == '+') {
	        	// A leading '+' is stripped and ";fr" appended, e.g. "+abc" is sent as the class
	        	// query "ABC;fr".
	        	arrProposals = rxDrugRef.getDrugsFromTherapeuticClass(med.substring(1) + ";" + "fr");
			} else {
	        	arrProposals = rxDrugRef.searchDrugs(med);
			}

		    myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
		    contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);
		    contentProposalAdapter.myOpenProposalPopup();
		} else {
		    myDrugRefContentProposalProvider = new MyDrugRefContentProposalProvider(arrProposals);
		    contentProposalAdapter.setContentProposalProvider(myDrugRefContentProposalProvider);
		}
	}

    /**
     * Builds the drug list from the current prescriptions, keeping one drug per DIN. Example: A
     * with DIN 123, B with DIN 123, and C with no active DIN and strengths whose DINs are null
     * then 456 give [A, C], and C's active strength is set to the 456 one. A drug with no DIN on
     * any strength is left out.
     */
    public List<Drug> getAllDrugs(final Drug newDrug) {
        final List<Medication> profile = getPrescriptions();

        final List<Drug> lstDrug = new ArrayList<Drug>();

        final Set<String> dins = new HashSet<String>(profile.size());

        for (final Medication medication : profile) {
        	final Drug drug = medication.getDrug();
        	if (drug != null) {
                final Integer din = (drug.getActiveDinDrugStrength() != null ? drug.getActiveDinDrugStrength().getDin() : null);

                if (din == null) {
                	// no active DIN: use the first strength that has one
                	List<DrugStrength> lstStr = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug, true);
                	for (DrugStrength ds : lstStr) {
                		if (ds.getDin() != null) {
                			final Integer dd = ds.getDin();
                			if (!dins.contains(dd.toString())) {
                				drug.setActiveDinDrugStrength(ds);
                				dins.add(dd.toString());
                				lstDrug.add(drug);
                			}
                			// Only the first strength with a DIN is considered; if that DIN is
                			// already listed, the drug is skipped even when a later strength has
                			// another DIN.
                			break ;
                		}
                	}
                } else if (!dins.contains(din.toString()) ) {
                	dins.add(din.toString());
                    lstDrug.add(drug);
                }

            }
        }

        // newDrug goes last, and only if it has a DIN not already in the list.
        if (newDrug != null && newDrug.getActiveDinDrugStrength() != null && newDrug.getActiveDinDrugStrength().getDin() != null) {
            final String d = newDrug.getActiveDinDrugStrength().getDin().toString();
            if (!dins.contains(d)) {
            	dins.add(d);
                lstDrug.add(newDrug);
            }
        }
        return lstDrug;

    }

    /**
     * Finds the medications to list, trying in order: a dossier view showing a patient when no
     * editor is active, then the encounter editor's prescription control, then the active
     * medications of an edited patient. Otherwise it returns an empty list.
     */
    private List<Medication> getPrescriptions() {

        final IWorkbenchPage page = ControlsPlugin.getActivePage();

        if (page == null) {
            return Collections.<Medication>emptyList();
        }

        final IEditorPart activeEditor = page.getActiveEditor();

        if (activeEditor == null) {

            // look for a dossier view showing a patient
            final IViewReference[] iRef = page.getViewReferences();
            for (final IViewReference reference : iRef) {
                final IViewPart part = reference.getView(false);
                if (part instanceof IDossierView) {
                    final IDossierView dV = (IDossierView) part;
                    final ILstUnPatient view = dV.getLstUnPatient();
                    if (view != null) {
                        final Patient p = (Patient) view.getPatient();
                        if (p != null) {
                            return getPrescriptionsFromPatient(p);
                        }
                    }
                }
            }

        } else if (activeEditor instanceof EncounterEditor) {
        	final EncounterEditor encounterMultiEditor = (EncounterEditor) activeEditor;
        	return getMedFromEditor(encounterMultiEditor);
        } if (activeEditor instanceof IPatientEditor) {
            // The editor input is cast to Patient; a patient with no id yet gives the empty list.
            final Patient patient = (Patient) activeEditor.getEditorInput();
            if (patient != null && patient.getId() != null) {
            	return getPrescriptionsFromPatient(patient);
            }
        }
        return Collections.<Medication>emptyList();
    }

    /**
     * Returns an empty list unless the editor input is an EncounterAnchor and the editor has a
     * medication section.
     */
    private List<Medication> getMedFromEditor(final EncounterEditor activeEditor) {
    	List<Medication> lst = new ArrayList<Medication>();
    	if (activeEditor.getEditorInput() instanceof EncounterAnchor) {
        	if (activeEditor.medication != null) {
        		lst = activeEditor.medication.prescriptionControl.getAllMedication();
        	}
        }
        return lst;
    }

    private List<Medication> getPrescriptionsFromPatient(final Patient patient) {
    	return BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient);
    }

    /**
     * Unchecks every site and checks each one flagged forPrice, then runs the normal documentation
     * path; in the shown list only the last site has the flag.
     */
    void onGetPrice() {
        for (final TreeItem item : this.lstTreeItemSite) {
            item.setChecked(false);
        }

        for (final TreeItem item : this.lstTreeItemSite) {
            final SiteWeb site = (SiteWeb) item.getData();
            if (site.forPrice) {
                item.setChecked(true);
            }
        }

        onGetDocumentation();
    }

    /**
     * Collects the checked drugs in tree order plus searchedDrug, opens the chosen site's page for
     * each, then saves the language and site choice.
     */
    void onGetDocumentation() {
        this.lstDrugsToDocument.clear();

        for (final Iterator<TreeItem> i = this.lstTreeItemRx.iterator(); i.hasNext();) {
            final TreeItem currentTreeItem = i.next();
            if (currentTreeItem.getChecked()) {
                final Drug drug = (Drug) currentTreeItem.getData();
                this.lstDrugsToDocument.add(drug);
            }
        }
        if (this.searchedDrug != null) {
            this.lstDrugsToDocument.add(this.searchedDrug);
        }

        SiteWeb site = null;
        if (!this.lstDrugsToDocument.isEmpty()) {
            // If several sites are checked, the last one in tree order wins; with no drug chosen
            // no site is taken and nothing is opened.
            for (final TreeItem item : this.lstTreeItemSite) {
                if (item.getChecked()) {
                    site = (SiteWeb) item.getData();
                }
            }
        }

        if (site != null) {
            for (final Drug dd : this.lstDrugsToDocument) {
               	// The reference timeout is set to one minute before each drug's ATC lookup.
               	rxDrugRef.setDrugRef2Timeout(TimeUnit.MINUTES.toMillis(1));

            	List<String> lstDins = new ArrayList<String>();
        		// Drugs from getAllDrugs and searchedDrug always have an active strength set, so
        		// this call finds one.
        		Integer dinValue = dd.getActiveDinDrugStrength().getDin();
        		// The DIN is left-padded to 8 digits, e.g. 12345 becomes "00012345"; with no DIN
        		// the string is empty and no ATC lookup is made.
        		String din = dinValue == null ? "" : StringUtils.leftPad(dinValue.toString(), 8 ,  '0');
        		if (dinValue != null) {
        			lstDins.add(din);
        		}

        		List<String> atc = lstDins.isEmpty() ? new ArrayList<String>() : rxDrugRef.getAtcsFromDins(lstDins);

                // Only the first word of the drug name is sent, e.g. "ABC 10 MG" becomes "ABC";
                // "__" stands in for [atc] when no ATC code came back.
                String url = site.getUrl(showProfessionnalLanguage(), dd.getName().split(" ")[0], din, atc.isEmpty() ? "__" : atc.get(0));
                // "first~second": the first page is opened beforehand, at most once every 30 minutes
                String[] urls = url.split("~");
                long openSince = System.currentTimeMillis() - lastOpenedSanteCanada;
                if (urls.length > 1) {
                	if (openSince > TimeUnit.MINUTES.toMillis(30) ) {
	                	Program.launch(urls[0]);
	                    try {
	            			// Waits 3 seconds on the UI thread before launching the second URL.
	            			Thread.sleep(TimeUnit.SECONDS.toMillis(3));
	            		} catch (InterruptedException e) { }
                	}

                	// The timestamp is refreshed on every two-part URL, even when the first page
                	// was skipped. So opening at 0, 20 and 45 minutes opens the first page only at
                	// 0, because each later gap is under 30 minutes.
                	lastOpenedSanteCanada = System.currentTimeMillis();
                	url = urls[1];

                } else {
                    url = urls[0];
                }
                Program.launch(url);
            }
        }
        // Choices are saved even when no page was opened.
        setDocChoice();
    }

    /**
     * Stores the combo index and the name of the first checked site, then writes the file. If no
     * site is checked, the "site" value already in the settings object stays.
     */
    private void setDocChoice()  {
    	patDocPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientDocPrint.xml";
    	patientDocPrintInfo.put("LPro", cmbLanguageProfessionnal.getSelectionIndex());

		for (final TreeItem item : this.lstTreeItemSite) {
    		if (item.getChecked()) {
        		SiteWeb site = (SiteWeb) item.getData();
        		patientDocPrintInfo.put("site", site.nom);
    			break;
    		}
    	}
    	try {
			patientDocPrintInfo.save(patDocPrintFile);
		} catch (IOException e) {
			// A failed write is only logged; the dialog keeps working.
			LibPlugin.log("Exception Catché", e);
		}
    }

    /**
     * Creates the settings object and, when the file exists, restores the combo index,
     * showProfessionnalLanguage and the check on the site whose name matches. It must run after
     * createControls.
     */
    private void getDocChoice()  {
    	patientDocPrintInfo = new DialogSettings("patientDocPrint");
    	patDocPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientDocPrint.xml";

    	if (new File(patDocPrintFile).exists()) {
    		try {
    				patientDocPrintInfo.load(patDocPrintFile);
    				cmbLanguageProfessionnal.select(patientDocPrintInfo.getInt("LPro"));
    				this.showProfessionnalLanguage = cmbLanguageProfessionnal.getSelectionIndex();
    				String siteNom = patientDocPrintInfo.get("site");
    				if (siteNom != null) {
    					for (final TreeItem item : this.lstTreeItemSite) {
    						SiteWeb site = (SiteWeb) item.getData();
    						if (siteNom.equals(site.nom)) {
    							item.setChecked(true);
    						}
    					}
    				}

    		} catch (IOException e) {
    			LibPlugin.log("Exception Catché", e);
    		}
    	}
    }

    /**
     * Closing the shell ends the constructor's event loop.
     */
    void onCancel() {
        this.shell.close();
    }

    /**
     * Returns the live list, which holds whatever the last onGetDocumentation call gathered.
     */
    public List getDrugsToDocument() {
        return this.lstDrugsToDocument;
    }

    public boolean isOkPressed() {
        return this.isOk;
    }

    /**
     * Returns the combo index used by SiteWeb.getUrl: 0 French, 1 English, 2 no preference.
     */
    public int showProfessionnalLanguage() {
        return this.showProfessionnalLanguage;
    }

    /**
     * One documentation site: its display name nom, a URL template with placeholders, its own
     * language ("fr" or "en") and whether onGetPrice selects it.
     */
    static class SiteWeb {
        final String nom;
        final String url;
        final String langue;
        final boolean forPrice;

        SiteWeb(final String n, final String u, final String l, final boolean p) {
            this.nom = n;
            this.url = u;
            this.langue = l;
            this.forPrice = p;
        }

        /**
         * Fills the template with name, din and atc. A template containing [langue] returns at
         * once with "fra" for index 0 and "eng" for any other index, with no translation wrapping.
         * Otherwise, when the chosen language (0 "fr", 1 "en") differs from the site's, the whole
         * URL is encoded and wrapped in a translation URL. For example, an "en" site with index 0
         * is wrapped, while index 2 leaves any site unwrapped.
         */
        String getUrl(final int langue, final String name, final String din, final String atc) {
            String u = StringUtils.replace(this.url, "[name]", name);
            u = StringUtils.replace(u, "[din]", din);
            u = StringUtils.replace(u, "[atc]", atc);
            if (u.indexOf("[langue]") > -1) {
                if (langue == 0) {
                    return StringUtils.replace(u, "[langue]", "fra");
                }
                    return StringUtils.replace(u, "[langue]", "eng");
            }
            String l = (langue == 0 ? "fr" : (langue == 1 ? "en" : ""));
            // site in another language than the chosen one: go through Google Translate
            if (!this.langue.equals(l) && !l.equals("")) {
			    String googleTrans = "http://translate.google.com/translate?hl=fr&sl=en&tl=fr&u=";
			    // For a French site the direction is reversed, translating French to English.
			    if (this.langue.equals("fr")) {
			        googleTrans = StringUtils.replace(googleTrans, "hl=fr&sl=en&tl=fr", "hl=en&sl=fr&tl=en");
			    }
			    String uu = u;
				try {
				    uu = googleTrans + URIUtil.encodeAll(u);
				} catch (URIException e) {
					// If encoding fails, the plain filled URL is returned without the translation
					// prefix.
					e.printStackTrace();
				}
			    return uu;
            } else {
                return u;
            }
        }
    }
}
