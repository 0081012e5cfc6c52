/*
 * Builds the tree node for one patient's scanned documents, shown in the dossier perspective. It
 * wraps a base ScanImageContainer carrying patient and professional, and getImageContainer copies
 * it into fresh filters with status 0 and no result. getChildren adds a to-see child when that
 * child's rights allow, then one ListScannedType child per type code, type 9 first and then 0 to
 * 8. The context menu shows document counts per result code, opens the multi-view editor filtered
 * on the chosen result, and can print every image matching the base container.
 */
package ca.ralvivio.dossier.list.scan;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class ListScanedPatient implements ITreeElements {

    /**
     * The four result labels follow a count in the context menu and pair with result codes 0, 1, 2
     * and 3 in that order.
     */
    private static final String _RESULTATS_SO = Messages
            .getString("ListScaned._RESULTATS_SO"); //$NON-NLS-1$

    private static final String _RESULTATS_NORMAUX = Messages
            .getString("ListScaned._RESULTATS_NORMAUX"); //$NON-NLS-1$

    private static final String _RESULTATS_ANORMAUX = Messages
            .getString("ListScaned._RESULTATS_ANORMAUX"); //$NON-NLS-1$

    private static final String _RESULTATS_TRES_ANORMAUX = Messages
            .getString("ListScaned._RESULTATS_TRES_ANORMAUX"); //$NON-NLS-1$

    private static final String IMPRIMER_LA_LISTE = Messages
            .getString("ListScaned.IMPRIMER_LA_LISTE"); //$NON-NLS-1$

    /**
     * The label is DOCUMENT_SCAN, then the count, then TO_SEE, with no spacing added between them.
     */
    private static final String DOCUMENT_SCAN = Messages
            .getString("ListScaned.DOCUMENT_SCAN"); //$NON-NLS-1$

    private static final String TO_SEE = Messages
            .getString("ListScaned.TO_SEE"); //$NON-NLS-1$

    private ITreeElements parent;

    /**
     * Base filter given to getInstance. It is the source of patient and professional for every
     * derived container, and it is also used as editor input and as the print filter.
     */
    ScanImageContainer currentImageContainer;

    public static ListScanedPatient getInstance(ITreeElements parent,
            ScanImageContainer imageContainer) {
        ListScanedPatient instance = new ListScanedPatient();
        instance.parent = parent;
        instance.currentImageContainer = imageContainer;

        return instance;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
     */
    public Object[] getChildren() {
        // This first container goes to the to-see child. Each later child gets a new one from
        // getImageContainer, so setting the type on one never changes another.
        ScanImageContainer imageContainer = getImageContainer();
        List<ITreeElements> childs = new ArrayList<ITreeElements>();

        ListScannedToSeen lstScanedToSeen = ListScannedToSeen.getInstance(this,
                imageContainer);

        // Only the to-see child is checked for rights here; the type children are always added.
        if (lstScanedToSeen.isShowRightOk()) {
            childs.add(lstScanedToSeen);
        }

        imageContainer = getImageContainer();
        // Type 9 is added before types 0 through 8, so it comes first in the returned array.
        imageContainer.setType(new Integer(9));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(0));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(1));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(2));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(3));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(4));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(5));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(6));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(7));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        imageContainer = getImageContainer();
        imageContainer.setType(new Integer(8));
        childs.add(ListScannedType.getInstance(this, imageContainer));

        // The array holds ten type children, plus the to-see child when its rights passed.
        ITreeElements[] child = new ITreeElements[childs.size()];
        for (int i = 0; i < childs.size(); i++) {
            child[i] = childs.get(i);
        }

        return child;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
     */
    public Object getParent() {
        return parent;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
     */
    public boolean hasChildren() {
        return true;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
     */
    public String getText() {
        // Builds its own filter instead of copying currentImageContainer. The professional is the
        // logged-in user's, looked up by person id, or null when the user has no person id; the
        // patient comes from this node and the status is 0.
        ScanImageContainer imageContainer = new ScanImageContainer();
        Professionnal professionnal = null;
        if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
            professionnal = BaseProfessionnalDAO.getInstance()
                    .findByPersonId(
                            DossierHibernatePlugin.getCurrentUser()
                                    .getIdPerson());
        }
        imageContainer.setProfessionnal(professionnal);
        imageContainer.setPatient(currentImageContainer.getPatient());
        imageContainer.setStatus(new Integer(0));
        // The label number is the size of the returned name list; five matching entries give
        // DOCUMENT_SCAN + "5" + TO_SEE.
        int size = BasePatientImageInfoDAO.getInstance()
                .findNameByScanImageContainer(imageContainer).size();
        return DOCUMENT_SCAN + size + TO_SEE;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
     */
    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "scanner.gif"); //$NON-NLS-1$
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
     */
    public String getEditorClass() {
        return "ca.ralvivio.scan.ui.multiview.ScanMultiViewEditor"; //$NON-NLS-1$
    }

    /**
     *
     * @return ImageContainer. 
     */
    private ScanImageContainer getImageContainer() {
        // Takes professional and patient from the base container, sets status 0 and clears the
        // result. It returns a new object on each call, so callers may set a type or result
        // without affecting others.
        ScanImageContainer imageContainer = new ScanImageContainer();
        imageContainer.setProfessionnal(currentImageContainer
                .getProfessionnal());
        imageContainer.setPatient(currentImageContainer.getPatient());
        imageContainer.setStatus(new Integer(0));
        imageContainer.setResult(null);
        return imageContainer;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
     */
    public IEditorInput getEditorInput() {
        return currentImageContainer;
    }

    public void decorate(IDecoration decoration) {
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
     */
    public boolean isEditRightOk() {
        // Always false: this node offers no editing, whatever rights are held.
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
     */
    public boolean isShowRightOk() {
        if (DossierHibernatePlugin.getCurrentUser().hasRightScanning()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightScanning()) {
            return true;
        }
        return false;
    }

    /**
     * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
     */
    public void showContextMenu(Control control) {
        Menu menu = new Menu(control);
        menu.setVisible(true);
        // The counter filter combines the node's patient with the logged-in user's professional
        // and sets no status. Its result field is changed before each count, so one object serves
        // all four queries.
        ScanImageContainer counterContainer = new ScanImageContainer();
        counterContainer.setPatient(getImageContainer().getPatient());
        Professionnal professionnal = null;
        if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
            professionnal = BaseProfessionnalDAO.getInstance()
                    .findByPersonId(
                            DossierHibernatePlugin.getCurrentUser()
                                    .getIdPerson());
        }
        counterContainer.setProfessionnal(professionnal);

        MenuItem item = new MenuItem(menu, SWT.CASCADE);

        // Result code 0 pairs with _RESULTATS_SO and with openScanEditor(0). When the count is
        // zero the item is disabled, so its text reads "0" followed by the label, greyed out.
        counterContainer.setResult(new Integer(0));
        int count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(counterContainer);

        item.setText(count + _RESULTATS_SO);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Opens with the base container's professional, not the counter's, so the editor
                // filter can differ from the filter used for the count.
                openScanEditor(0);
            }
        });

        item = new MenuItem(menu, SWT.CASCADE);

        counterContainer.setResult(new Integer(1));
        count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(counterContainer);
        item.setText(count + _RESULTATS_NORMAUX);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                openScanEditor(1);
            }
        });

        item = new MenuItem(menu, SWT.CASCADE);

        counterContainer.setResult(new Integer(2));
        count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(counterContainer);
        item.setText(count + _RESULTATS_ANORMAUX);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                openScanEditor(2);
            }
        });

        item = new MenuItem(menu, SWT.CASCADE);

        counterContainer.setResult(new Integer(3));
        count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(counterContainer);
        item.setText(count + _RESULTATS_TRES_ANORMAUX);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                openScanEditor(3);
            }
        });

        // A separator sets the four result entries apart from the print entry.
        item = new MenuItem(menu, SWT.SEPARATOR);

        item = new MenuItem(menu, SWT.CASCADE);

        item.setText(IMPRIMER_LA_LISTE);
        // Enablement comes from a count over the base container as given, unlike the result items,
        // which count with the counter filter.
        count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(currentImageContainer);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The list is fetched when the item is clicked, not when the menu is built. Each
                // entry is cast to PatientImageInfo and its image is queued, then a single print
                // call runs.
                List lstPatientInfo = BasePatientImageInfoDAO.getInstance()
                        .findNameByScanImageContainer(currentImageContainer);
                Print printObj = new Print();
                for (int i = 0; i < lstPatientInfo.size(); i++) {
                    printObj.addPatientImage(((PatientImageInfo) lstPatientInfo
                            .get(i)).getPatientImage());
                }
                printObj.printPatientImage();
            }
        });
    }

    /**
     * 
     * @param result
     *            Lui indique quel resultat il doit s'occuper.
     */
    protected void openScanEditor(int result) {
        try {
            // Fresh filter with status 0 and the requested result, taking professional and patient
            // from the base container.
            ScanImageContainer imageContainer = new ScanImageContainer();

            imageContainer.setProfessionnal(currentImageContainer
                    .getProfessionnal());
            imageContainer.setPatient(currentImageContainer.getPatient());
            imageContainer.setStatus(new Integer(0));
            imageContainer.setResult(new Integer(result));
            // Opens the editor named by getEditorClass with this filter; an editor that implements
            // IBaseEditor is told to refresh this node.
            IEditorPart theEditor = LibPlugin.getDefault().openEditor(
                    imageContainer, getEditorClass());

            if (theEditor instanceof IBaseEditor) {
                IBaseEditor editor = (IBaseEditor) theEditor;
                editor.setElementToRefresh(this);
                if (getParent() == null) {
                    System.err.println("PARENT NULL !!!");
                }
            }
        } catch (Exception e) {
            // Any failure while opening is logged and not rethrown, so the menu action simply
            // ends.
            LibPlugin.log("Erreur", e);
        }
    }

    public int showForPerspective() {
        return DossierPerspective.FLAG;
    }

    public int hashCode() {
        // The hash uses the parent and the class name, while equals compares containers; the
        // parent must be non-null here.
        return (new String(parent.hashCode() + " " + this.getClass().getName())) //$NON-NLS-1$
                .hashCode();
    }

    public boolean equals(Object toCompare) {
        boolean ret = false;
        if (toCompare instanceof ListScanedPatient) {
            // Equality delegates to ScanImageContainer.equals, so the other node's container must
            // be non-null.
            if (((ListScanedPatient) toCompare).currentImageContainer
                    .equals(currentImageContainer)) {
                ret = true;
            }
        }
        return ret;
    }

    public void doKeyListener(Control control) {
        // NOTHING
    }

    /**
     * Constant 0; this node tracks no date.
     */
    public long getDateElement() {
        return 0;
    }

}
