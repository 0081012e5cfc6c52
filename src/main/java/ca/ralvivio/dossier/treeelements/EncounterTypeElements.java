/*
 * Shows an encounter type as a tree leaf and acts as a launcher. A type with a null id is the "new
 * type" entry: it opens the type editor with the type itself as input. A saved type opens the
 * encounter editor on a new, unsaved encounter for the held patient, prefilled from the type.
 * getEditorClass and getEditorInput branch on the same id test, so the editor and its input always
 * match. The context menu of a saved type can delete the type, edit it, or make it the patient
 * record's quick encounter button.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public class EncounterTypeElements implements ITreeElements {
    /**
     * Package-visible title of the delete confirmation box.
     */
    static final String AVERTISSEMENT = Messages.getString("EncounterTypeElements.AVERTISSEMENT"); //$NON-NLS-1$
    private static final String MODIFIER = Messages.getString("EncounterTypeElements.MODIFIER"); //$NON-NLS-1$
    private static final String ASSOCIER_AU_BOUTON_DE_RENCONTRE_DE_LA_FICHE_PATIENT = Messages.getString("EncounterTypeElements.ASSOCIER_AU_BOUTON_DE_RENCONTRE_DE_LA_FICHE_PATIENT"); //$NON-NLS-1$
    ITreeElements parent;

    EncounterType encounterType;
    private Patient patient;

    /**
     * Factory that assigns all three fields. patient, parent and encounterType are all
     * dereferenced in hashCode, so none may be null.
     */
    public static EncounterTypeElements getInstance(ITreeElements parent, EncounterType encounterType, Patient patient) {
        EncounterTypeElements instance = new EncounterTypeElements();
        instance.parent = parent;
        instance.encounterType = encounterType;
        instance.patient = patient;
        return instance;
    }

    public Object[] getChildren() {
        return null;
    }

    /**
     * Returns the held parent's own parent, one level above the node passed to getInstance.
     * hashCode and the delete refresh still use the held parent directly.
     */
    public Object getParent() {
        return parent.getParent();
    }

    public boolean hasChildren() {
        return false;
    }

    public String getText() {
        return this.encounterType.getName();
    }

    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "rencontre.gif"); //$NON-NLS-1$
    }

    /**
     * The null-id test here must stay in step with getEditorInput. The type editor takes an
     * EncounterType; the encounter editor takes an EncounterAnchor.
     */
    public String getEditorClass() {
        String editorClass = "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor"; //$NON-NLS-1$
        if (this.encounterType.getId() != null)
            editorClass = "ca.ralvivio.dossier.encounter.ui.EncounterEditor"; //$NON-NLS-1$
        return editorClass;
    }

    /**
     * For a saved type this builds an unsaved anchor and encounter: it sets the patient and type
     * and copies the type's content flags onto the anchor.
     */
    public IEditorInput getEditorInput() {
        IEditorInput editorInput = this.encounterType;
        if (this.encounterType.getId() != null) {
            EncounterAnchor encounterAnchor = new EncounterAnchor();
            encounterAnchor.setEncounter(new Encounter());
            encounterAnchor.getEncounter().setPatient(this.patient);
            encounterAnchor.getEncounter().setEncounterType(this.encounterType);
            encounterAnchor.setContentFlags(this.encounterType.getContentFlags());
            // A null or empty default reason leaves the encounter's reason unset.
            if (this.encounterType.getDefaultEncounterReason() != null && this.encounterType.getDefaultEncounterReason().length() > 0) {
                encounterAnchor.getEncounter().setReason(this.encounterType.getDefaultEncounterReason());
            }
            editorInput = encounterAnchor;
        }
        return editorInput;
    }

    public EncounterType getEncounterType() {
        return this.encounterType;
    }

    /**
     * New types get the plain "add" overlay; saved types get the green variant, which marks them
     * as ready to start an encounter.
     */
    public void decorate(IDecoration decoration) {
        if (this.encounterType.getId() == null) {
            decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        } else {
            decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator_vert.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        }
    }

    /**
     * A saved type leads to creating an encounter, so it needs the encounter create/modify rights.
     * The "new type" entry also needs both the global and the user create-type rights.
     */
    public boolean isEditRightOk() {
        boolean ret = false;
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        if (this.encounterType.getId() != null) {
            ret = DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter()
                    && global.hasRightPatientRecord() && global.hasRightEncounter();
        } else {
            ret = global.hasRightCreateEncounterType()
                    && DossierHibernatePlugin.getCurrentUser().hasRightCreateEncounterType()
                    && global.hasRightPatientRecord() && global.hasRightEncounter();
        }
        return ret;
    }

    /**
     * Showing the node needs the create/modify encounter right, not just a consult right.
     */
    public boolean isShowRightOk() {
        boolean ret = false;
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        ret = DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter()
                && global.hasRightPatientRecord() && global.hasRightEncounter();
        if (ret && (IntroPlugin.getCurrentPerspectiveflag() & PrescriptionPerspective.FLAG) == PrescriptionPerspective.FLAG) {
            // In the prescription perspective a type is hidden unless its content flags include
            // every bit of FLAG_MEDICATION.
            if ((this.encounterType.getContentFlags().intValue() & EncounterType.FLAG_MEDICATION) != EncounterType.FLAG_MEDICATION) {
                ret = false;
            }
        }
        return ret;
    }

    public void showContextMenu(Control control) {
        // Only saved types get a menu; the "new type" entry has none.
        if (this.encounterType.getId() != null) {
            Menu menu = new Menu(control);
            menu.setVisible(true);

            MenuItem item = new MenuItem(menu, SWT.CASCADE);
            // The delete label reuses a key of the drug-protocol elements.
            item.setText(Messages.getString("DrugProtocolElements.effacer")); //$NON-NLS-1$
            // The shell is captured now so the confirmation box has a parent when the item is
            // selected later.
            final Shell shell = control.getShell();
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
                    msgBox.setText(AVERTISSEMENT);
                    msgBox.setMessage("Voulez-vous effacer le type de rencontre: " + EncounterTypeElements.this.encounterType.getName() + " ?"); //$NON-NLS-1$ //$NON-NLS-2$
                    // open() blocks until the user answers. Only YES deletes the type, and then
                    // views are refreshed starting from the held parent.
                    int btn = msgBox.open();
                    if (btn == SWT.YES) {
                        EncounterTypeElements.this.encounterType.delete();
                        IntroPlugin.getDefault().refreshViews(EncounterTypeElements.this.parent);
                    }
                }
            });
            item = new MenuItem(menu, SWT.CASCADE);
            item.setText(MODIFIER);
            // Named reference to this node, registered with the opened editor as the element to
            // refresh.
            final EncounterTypeElements localThis = this;
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    try {
                        IEditorPart theEditor = LibPlugin.getDefault().openEditor(EncounterTypeElements.this.encounterType, "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor"); //$NON-NLS-1$
                        if (theEditor instanceof IBaseEditor) {
                            IBaseEditor editor = (IBaseEditor) theEditor;
                            editor.setElementToRefresh(localThis);
                            // A null grandparent is only reported on standard error; the editor
                            // stays open.
                            if (localThis.getParent() == null)
                                System.err.println("PARENT NULL !!!"); //$NON-NLS-1$
                        }
                    } catch (PartInitException e1) {
                        // A failure to open the editor is only logged; the user sees no message.
                        LibPlugin.log("erreur", e1); //$NON-NLS-1$
                    }
                }
            });

            MenuItem itemUseAsFastBtn = new MenuItem(menu, SWT.CASCADE);
            itemUseAsFastBtn.setText(ASSOCIER_AU_BOUTON_DE_RENCONTRE_DE_LA_FICHE_PATIENT);
            itemUseAsFastBtn.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // Stores this type's id as the patient encounter type in the user preferences
                    // and saves them immediately.
                    UserPreferences userPreferences = DossierHibernatePlugin.getUserPreferences();
                    userPreferences.setPatientEncounterTypeId(EncounterTypeElements.this.encounterType.getId());
                    userPreferences.save();
                }

            });
        }
    }

    /**
     * The "new type" entry is left out of the prescription perspective; saved types appear there
     * too.
     */
    public int showForPerspective() {
        if (this.encounterType.getId() != null)
            return (DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG);
        return (DossierPerspective.FLAG | EncounterPerspective.FLAG);
    }

    /**
     * The hash includes the patient, so the same type listed under two patients gives different
     * nodes.
     */
    public int hashCode() {
        return new String(this.parent.hashCode() + " " + this.patient.hashCode() + " " + this.encounterType.hashCode() + " " + getClass().getName()).hashCode(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public boolean equals(Object toCompare) {
        boolean ret = false;
        if (toCompare instanceof EncounterTypeElements && toCompare.hashCode() == hashCode())
            ret = true;
        return ret;
    }

    public void doKeyListener(Control control) {
    }

    /**
     * Encounter types carry no date, so the date key is always 0.
     */
    public long getDateElement() {
        return 0;
    }

}
