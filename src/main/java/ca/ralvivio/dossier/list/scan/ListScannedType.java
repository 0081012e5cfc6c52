/*
 * Tree node for one category of scanned documents, described by a ScanImageContainer that carries
 * patient, professional, status, type and result. getChildren loads the matching PatientImageInfo
 * rows through BasePatientImageInfoDAO and wraps each one as a PatientImageElements child, and
 * getText and getImage pick a label and an icon from the container's type. showContextMenu counts
 * documents for result codes 0 to 3 with the same DAO, then hands a copy of the container narrowed
 * to the chosen result to openScanEditor, which registers this node for refresh. Every method
 * reads the shared container, so it must be set with a non-null type before any of them run.
 */
package ca.ralvivio.dossier.list.scan;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.PatientImageElements;
import ca.ralvivio.intro.IntroPlugin;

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

public class ListScannedType implements ITreeElements {
    private static final String _RESULTATS_SO = Messages
            .getString("ListScannedType._RESULTATS_SO");

    private static final String _RESULTATS_NORMAUX = Messages
            .getString("ListScannedType._RESULTATS_NORMAUX");

    private static final String _RESULTATS_ANORMAUX = Messages
            .getString("ListScannedType._RESULTATS_ANORMAUX");

    private static final String _RESULTATS_TRES_ANORMAUX = Messages
            .getString("ListScannedType._RESULTATS_TRES_ANORMAUX");

    private static final String IMPRIMER_LA_LISTE = Messages
            .getString("ListScannedType.IMPRIMER_LA_LISTE");

    /**
     * Tree node this element sits under, returned by getParent and mixed into hashCode.
     */
    private ITreeElements parent;

    /**
     * Make the link patient professional
     */
    ScanImageContainer imageContainer;

    /**
     * Factory used in place of the default constructor. Both fields are stored as given, without
     * null checks, and getText, getImage, getChildren and the menu all dereference the container.
     */
    public static ListScannedType getInstance(ITreeElements parent,
            ScanImageContainer imageContainer) {
        ListScannedType instance = new ListScannedType();
        instance.parent = parent;
        instance.imageContainer = imageContainer;
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
     */
    public Object[] getChildren() {
        // Bit flag of the active perspective. A child is kept only when its own flags include
        // every bit of this one.
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        List lstPatientImageInfo = BasePatientImageInfoDAO.getInstance()
                .findNameByScanImageContainer(imageContainer);
        // A null result from the DAO gives an empty array rather than an error.
        if (lstPatientImageInfo != null) {
            for (int i = 0; i < lstPatientImageInfo.size(); i++) {
                PatientImageInfo patientImageInfo = (PatientImageInfo) lstPatientImageInfo
                        .get(i);
                PatientImageElements patientImageElements = PatientImageElements
                        .getInstance(this, patientImageInfo);
                // Worked case: with a current flag of 2, a child with flags 3 gives 3 & 2 = 2 and
                // is kept, while a child with flags 1 gives 1 & 2 = 0 and is dropped. A current
                // flag of 0 lets every child through this test, leaving only the show right.
                if (patientImageElements.isShowRightOk()
                        && (patientImageElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                    lstChilds.add(patientImageElements);
                }
            }
        }
        // Converted to a typed array sized to the kept children, so an empty list gives a
        // zero-length array.
        ITreeElements[] child = new ITreeElements[lstChilds.size()];
        lstChilds.toArray(child);
        return child;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
     */
    public Object getParent() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
     */
    public boolean hasChildren() {
        // Reports children without querying, so the tree shows an expander even when getChildren
        // later finds nothing to show.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
     */
    public String getText() {
        // The type is used directly as an array index, so it must lie within DOCUMENT_TYPE_NAME; a
        // null or out-of-range type throws.
        return PatientImage.DOCUMENT_TYPE_NAME[imageContainer.getType()
                .intValue()];
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
     */
    public Image getImage() {
        String image = "";
        // Icon file chosen by type. Type 8 has no case, so it and any other unlisted value,
        // negatives included, fall through to scanner.gif.
        switch (imageContainer.getType().intValue()) {
        case 0:
            image = "para_med.gif";
            break;
        case 1:
            image = "medecinTraitant.gif";
            break;
        case 2:
            image = "petri.gif";
            break;
        case 3:
            image = "hemato.gif";
            break;
        case 4:
            image = "xray.gif";
            break;
        case 5:
            image = "heart.gif";
            break;
        case 6:
            image = "lung.gif";
            break;
        case 7:
            image = "patho.gif";
            break;
        case 9:
            image = "archive.gif";
            break;
        default:
            image = "scanner.gif";
            break;
        }
        return IconGetter.getIcon(Display.getDefault(), image);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
     */
    public String getEditorClass() {
        // Editor id that openScanEditor passes to LibPlugin.openEditor.
        return "ca.ralvivio.scan.ui.multiview.ScanMultiViewEditor";
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
     */
    public IEditorInput getEditorInput() {
        ScanImageContainer imageContainer2 = new ScanImageContainer();
        imageContainer2.setProfessionnal(imageContainer.getProfessionnal());
        imageContainer2.setPatient(imageContainer.getPatient());
        imageContainer2.setStatus(new Integer(1));
        return imageContainer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
     */
    public void doKeyListener(Control control) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration)
     */
    public void decorate(IDecoration decoration) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
     */
    public boolean isEditRightOk() {
        // Needs both the current user's scanning right and the global preference's scanning right;
        // if either is missing, editing is refused.
        if (DossierHibernatePlugin.getCurrentUser().hasRightScanning()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightScanning())
            return true;
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
     */
    public boolean isShowRightOk() {
        // Same two-part check as isEditRightOk, so showing and editing are granted or refused
        // together.
        if (DossierHibernatePlugin.getCurrentUser().hasRightScanning()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightScanning())
            return true;
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
     */
    public void showContextMenu(Control control) {
        Menu menu = new Menu(control);
        menu.setVisible(true);

        // One copy of this node's criteria is reused for all four counts. Only the result changes
        // between queries, so each setResult must come before its count call.
        ScanImageContainer counterContainer = new ScanImageContainer();
        counterContainer.setPatient(imageContainer.getPatient());
        counterContainer.setProfessionnal(imageContainer.getProfessionnal());
        counterContainer.setStatus(imageContainer.getStatus());
        counterContainer.setType(imageContainer.getType());

        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        counterContainer.setResult(new Integer(0));
        int count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(counterContainer);
        // The label is the count followed by the localized suffix. A zero count disables the
        // entry, so an empty result list cannot be opened.
        item.setText(count + _RESULTATS_SO);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Opens the editor with result code 0, the same code counted for this entry.
                openScanEditor(0);
            }
        });

        item = new MenuItem(menu, SWT.CASCADE);
        // Result code 1. The same pattern repeats below for 2 and 3, each reusing counterContainer
        // with a new result.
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

        item = new MenuItem(menu, SWT.SEPARATOR);

        // The print entry counts with imageContainer itself rather than counterContainer, so it
        // uses whatever result that container holds, not the codes 0 to 3 set above.
        item = new MenuItem(menu, SWT.CASCADE);
        item.setText(IMPRIMER_LA_LISTE);
        count = BasePatientImageInfoDAO.getInstance()
                .getNumberByScanImageContainer(imageContainer);
        item.setEnabled(count > 0);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Documents are fetched again when the entry is clicked rather than reused from
                // the count. Each PatientImage is added in list order, then a single print call
                // runs.
                List lstPatientInfo = BasePatientImageInfoDAO.getInstance()
                        .findNameByScanImageContainer(imageContainer);
                Print printObj = new Print();

                for (int i = 0; i < lstPatientInfo.size(); i++) {
                    printObj
                            .addPatientImage(((PatientImageInfo) lstPatientInfo
                                    .get(i)).getPatientImage());
                }
                printObj.printPatientImage();
            }
        });
    }

    /**
     * @param result
     *            Should open a patient list due to the result param
     */
    protected void openScanEditor(int result) {
        // Any failure while opening the editor is logged and swallowed, so the menu action never
        // throws.
        try {
            // Fresh container with this node's status and type and the chosen result.
            ScanImageContainer imageContainer2 = new ScanImageContainer();
            imageContainer2.setProfessionnal(imageContainer.getProfessionnal());
            imageContainer2.setPatient(imageContainer.getPatient());
            imageContainer2.setStatus(imageContainer.getStatus());
            imageContainer2.setType(imageContainer.getType());
            imageContainer2.setResult(new Integer(result));
            // Opens the scan editor on the narrowed container, using the editor id from
            // getEditorClass.
            IEditorPart theEditor = LibPlugin.getDefault().openEditor(
                    imageContainer2, getEditorClass());
            if (theEditor instanceof IBaseEditor) {
                IBaseEditor editor = (IBaseEditor) theEditor;
                // Registers this node with the editor as the element to refresh. This is skipped
                // when the returned part is not an IBaseEditor.
                editor.setElementToRefresh(this);

                if (getParent() == null) {
                    System.err.println("PARENT NULL !!!");
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
     */
    public int showForPerspective() {
        // Perspective bits this node reports, of the same kind that getChildren tests on its
        // children.
        return DossierPerspective.FLAG;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
     */
    public long getDateElement() {
        // No date is attached to a category node, so 0 is reported.
        return 0;
    }

    public int hashCode() {
        // Built from the parent's hash and the class name, so every ListScannedType under the same
        // parent gets the same hash and the container plays no part. A null parent throws here.
        return (new String(parent.hashCode() + " " + getClass().getName()))
                .hashCode();
    }

    public boolean equals(Object toCompare) {
        boolean ret = false;
        // Equality depends only on the containers. A null or a different type gives false, and a
        // node with a null container throws.
        if (toCompare instanceof ListScannedType && ((ListScannedType) toCompare).imageContainer.equals(imageContainer)) {
            ret = true;
        }
        return ret;
    }
}
