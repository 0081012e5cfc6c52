/*
 * Builds a search panel for choosing an allergy: a text field, four category checkboxes, a search
 * button, a result tree, and Ok and Close buttons arranged with a FormLayout. A background job
 * runs the RxDrugRef element search, fetches therapeutic classes for part of the hits, and fills
 * the tree on the UI thread, each element as a top-level row with its classes as child rows. Tree
 * selection records the chosen element and, for a class row, the class as well. Ok and
 * double-click set isOk true, Close sets it false, Escape leaves it unchanged, and all of them end
 * in the abstract close, after which callers read the getters.
 */
package ca.ralvivio.dossier.medication.ui.intolerance;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.controls.ui.UI;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.rxdrugref.RxDrugRef;
import ca.ralvivio.rxdrugref.RxDrugRef.RxElement;
import ca.ralvivio.rxdrugref.RxDrugRef.RxTC;
import ca.ralvivio.rxdrugref.RxDrugRef.SEARCH_ELEMENT_TYPECODE;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

abstract public class AllergySearchComposite extends Composite {

    static final String MSG_AUCUNES_DONNEES =
        Messages.getString("MSG_AUCUNES_DONNEES");
    private static final String CLASSES_THERAPEUTIQUES =
        Messages.getString("AllergySearchComposite.CLASSES_THERAPEUTIQUES");
    private static final String INGREDIENTS =
        Messages.getString("AllergySearchComposite.INGREDIENTS");
    private static final String GENERIQUES =
        Messages.getString("AllergySearchComposite.GENERIQUES");
    private static final String COMMERCIALS =
        Messages.getString("AllergySearchComposite.COMMERCIALS");
    private static final String RECHERCHER_LES_CATEGORIES_SUIVANTES =
        Messages.getString("AllergySearchComposite.RECHERCHER_LES_CATEGORIES_SUIVANTES");

    final private FormToolkit toolkit;
    private FormText txtText;
    private FormButton btnDrugClasse;
    private FormButton btnIngredient;
    private FormButton btnGenericName;
    private FormButton btnBrandName;
    private FormButton btnOk;
    private FormButton btnCancel;
    /**
     * Selection state written by the tree listener and read through the getters once the panel
     * closes; selectedTc is null unless the last chosen row was a class.
     */
    Tree tree;
    RxDrugRef.RxElement selectedAllergy;
    RxDrugRef.RxTC selectedTc;
    boolean isOk;

    /**
     * One lookup client per panel, called from the search job's thread rather than the UI thread.
     */
    RxDrugRef rxDrugRef = new RxDrugRef();

    public AllergySearchComposite(final Composite parent,
                                  final FormToolkit toolkit,
                                  final int style) {
        super(parent,style);
        this.toolkit = toolkit;
        createMyControl(this,toolkit);
    }
    /**
     * Creates its own toolkit when the caller supplies none.
     */
    public AllergySearchComposite(final Composite parent,
                                  final int style) {
        super(parent,style);
        this.toolkit = UI.createToolKit(this);
        createMyControl(this,this.toolkit);
    }

    protected void createMyControl(final Composite parent,
                                   final FormToolkit toolkit) {
        // Controls are added to parent, which both constructors pass as this composite, and the
        // layout set at the end goes on that same parent.
        toolkit.adapt(this);

        txtText = new FormText(parent,toolkit);
        final FormLabel lblType = new FormLabel(parent,RECHERCHER_LES_CATEGORIES_SUIVANTES,SWT.NONE,toolkit);

        btnDrugClasse = new FormButton(parent,CLASSES_THERAPEUTIQUES,SWT.CHECK,toolkit);
        // Therapeutic classes are the only category ticked at first, so pressing Enter straight
        // away searches just that category.
        btnDrugClasse.setSelection(true);
        btnIngredient = new FormButton(parent,INGREDIENTS,SWT.CHECK,toolkit);
        btnGenericName = new FormButton(parent,GENERIQUES,SWT.CHECK,toolkit);
        btnBrandName = new FormButton(parent,COMMERCIALS,SWT.CHECK,toolkit);

        final Color black = LibPlugin.getDefault().getColor(new RGB(0,0,0));
        final Color blue = LibPlugin.getDefault().getColor(new RGB(0,0,255));

        final FormButton btnSearch =
            new FormButton(parent,Messages.getString("RECHERCHER"),64,toolkit);
        btnSearch.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                search();
            }
        });
        btnOk = new FormButton(parent,"Ok",64,toolkit);
        btnOk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                isOk = true;
                close();
            }
        });

        btnCancel = new FormButton(parent,Messages.getString("FERMER"),64,toolkit);
        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                isOk = false;
                close();
            }
        });

        tree = new Tree(parent,SWT.BORDER);
        // Child items (therapeutic classes) are drawn in blue, top-level items in black
        tree.addListener(SWT.EraseItem,new Listener() {

            @Override
            public void handleEvent(Event event) {
                TreeItem item = (TreeItem) event.item;

                if (item.getParentItem() != null) {
                    item.setForeground(blue);
                } else {
                    item.setForeground(black);
                }
            }
        });
        tree.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Rows whose data is neither type, such as the loading or no-data row, leave the
                // previous selection as it was.
                TreeItem item = (TreeItem) e.item;
                Object data = item.getData();

                if (data instanceof RxElement) {
                    selectedAllergy = (RxElement) data;
                    selectedTc = null;
                } else if (data instanceof RxTC) {
                    selectedTc = (RxTC) data;
                    // A class row also selects its parent element. Selecting a top-level element
                    // clears selectedTc.
                    selectedAllergy = (RxElement) item.getParentItem().getData();
                }

            }
        });
        // A double-click confirms just like Ok, using whatever selection the tree listener last
        // recorded.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                isOk = true;
                close();
            }
        });
        txtText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter searches; Escape closes without touching isOk, so isOk stays false unless
                // an earlier Ok set it.
                if (UI.CR(e)) search();
                else if (UI.ESC(e)) close();
            }
        });

        FormLayout layout = new FormLayout();
        layout.spacing = 10;
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        parent.setLayout(layout);

        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        txtText.setLayoutData(data);

        data = new FormData();
        // Each control is attached below the one before it, giving the order text field, label,
        // then the row of checkboxes and the search button.
        data.top = new FormAttachment(txtText);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        lblType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        data.left = new FormAttachment(0);
        btnDrugClasse.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        // Each checkbox is placed right of the one before it, forming a single row under the
        // label.
        data.left = new FormAttachment(btnDrugClasse);

        btnIngredient.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        data.left = new FormAttachment(btnIngredient);

        btnGenericName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        data.left = new FormAttachment(btnGenericName);

        btnBrandName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        // The search button shares the checkbox row, pinned to the right edge.
        data.right = new FormAttachment(100);
        data.width = UI.STANDARD_BUTTON_WIDTH;

        btnSearch.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(btnSearch,10);
        // Leaves room under the tree for the Ok and Close row: with a button 25 pixels high, the
        // tree ends 35 pixels above the panel's bottom.
        data.bottom = new FormAttachment(100,-btnSearch.computeSize(SWT.DEFAULT,SWT.DEFAULT).y - 10);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        tree.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tree);
        data.bottom = new FormAttachment(100);
        data.right = new FormAttachment(100);
        data.width = FormButton.getStandardButtonWidth();
        data.height = FormButton.getStandardButtonHeight();
        btnCancel.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tree);
        data.bottom = new FormAttachment(100);
        // Ok is pinned to Close's left edge, so the two buttons sit together at the bottom right.
        data.right = new FormAttachment(btnCancel,0,SWT.LEFT);
        data.height = FormButton.getStandardButtonHeight();
        data.width = FormButton.getStandardButtonWidth();
        btnOk.setLayoutData(data);
    }

    /**
     * Subclasses decide how the panel goes away; it runs after Ok, Close and double-click have set
     * isOk, and directly on Escape.
     */
    abstract protected void close();

    public void search() {
        final String text = txtText.getText();
        final HashSet<SEARCH_ELEMENT_TYPECODE> searchInTypes =
            new HashSet<SEARCH_ELEMENT_TYPECODE>();
        // The checkbox states are read on the UI thread before the job starts, because SWT widgets
        // cannot be read from the job's thread.
        if (btnDrugClasse.getSelection()) searchInTypes.add(SEARCH_ELEMENT_TYPECODE.DRUG_CLASSES);
        if (btnIngredient.getSelection()) searchInTypes.add(SEARCH_ELEMENT_TYPECODE.INGREDIENTS);
        if (btnGenericName.getSelection()) searchInTypes.add(SEARCH_ELEMENT_TYPECODE.GENERIC_NAMES);
        if (btnBrandName.getSelection()) searchInTypes.add(SEARCH_ELEMENT_TYPECODE.BRAND_NAMES);
        // With no box ticked, nothing is searched and the tree keeps its current rows.
        if (searchInTypes.isEmpty()) return;

        Job job = new Job(Messages.getString("RECHERCHE")) {

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                List<RxDrugRef.RxElement> allergies =
                    rxDrugRef.searchElements(text,searchInTypes);

                // Ids are collected as strings because the class map is keyed by string, and
                // searchResponse looks up each element by id.toString().
                Vector<String> drugIds = new Vector<String>();

                // Only category 13 elements are looked up for therapeutic classes
                for (RxElement allergy : allergies) {
                    if (allergy.category == 13) drugIds.add(allergy.id.toString());
                }

                Map<String,List<RxTC>> drugMapTc = new HashMap<String,List<RxTC>>();
                drugMapTc = rxDrugRef.getTherapeuticClassFromDrugs(drugIds);

                // Hands the results to the UI thread; syncExec blocks this job thread until the
                // tree is filled.
                searchResponse(allergies,drugMapTc);

                return Status.OK_STATUS;
            }
        };
        // The job is scheduled before the loading row is added, yet that row still appears first:
        // the results are posted to the UI thread, which stays busy running this method until it
        // returns.
        job.schedule();
        // Clears earlier results and shows a single loading row, which searchResponse removes when
        // the results arrive.
        tree.removeAll();
        TreeItem item = new TreeItem(tree,SWT.NONE);
        item.setText(Messages.getString("CHARGEMENT"));
    }

    void searchResponse(final List<RxDrugRef.RxElement> list,
                        final Map<String,List<RxTC>> drugMapTc) {
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {
                try {
                    // The panel may have been closed while the job ran, and a disposed panel is
                    // left alone.
                    if (isDisposed()) return;
                    tree.removeAll();
                    for (RxElement rxAllergy : list) {
                        TreeItem item1 = new TreeItem(tree,SWT.NONE);
                        item1.setText(rxAllergy.name);
                        item1.setData(rxAllergy);

                        // Elements missing from the map, including every element that was not sent
                        // for class lookup, get no child rows.
                        List<RxTC> tcs = drugMapTc.get(rxAllergy.id.toString());

                        if (tcs != null) {
                            for (RxTC tc : tcs) {
                                // Fills a missing DIN on the element from the first class that
                                // carries a non-blank one. A non-numeric DIN throws
                                // NumberFormatException, which the catch below logs, leaving the
                                // tree only partly filled.
                                if (rxAllergy.din == null &&
                                        StringUtils.isNotBlank(tc.din))
                                    rxAllergy.din = Integer.valueOf(tc.din);
                                TreeItem item2 = new TreeItem(item1,0);
                                item2.setText(tc.name);
                                item2.setData(tc);
                            }
                        }
                    }

                    // An empty result leaves a single no-data row in place of the loading row.
                    if (list.isEmpty()) {
                        TreeItem item = new TreeItem(tree,SWT.NONE);
                        item.setText(MSG_AUCUNES_DONNEES);
                    }
                } catch (RuntimeException e) {
                    LibPlugin.log("erreur",e);
                }
            }
        });
    }

    public RxElement getSelectedAllergy() {
        return selectedAllergy;
    }
    public RxTC getSelectedTc() {
        return selectedTc;
    }

    /**
     * Only meaningful after close: true after Ok or a double-click, false after Close.
     */
    public boolean getIsOk() {
        return isOk;
    }
}
