/*
 * Tree node for one patient label, backed by a GenericReport and visible in the dossier and admin
 * perspectives. For a saved report, getEditorInput reloads it by id and replaces the cached field.
 * For a report with no id, it builds a fresh GenericReport holding a single first column, so the
 * node serves as a "new label" entry. decorate marks these two cases with different overlays. The
 * context menu deletes the report after confirmation and then refreshes the views from the parent
 * node.
 */
package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.GenericReportColumn;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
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

public class LabelElements implements ITreeElements {
	/**
	 * Title of the deletion confirmation dialog.
	 */
	static final String AVERTISSEMENT = Messages.getString("LabelElements.AVERTISSEMENT");

	/**
     * Parent
     */
    ITreeElements parent;
    
	/**
	 * A report with a null id marks this node as the entry for creating a new label.
	 */
	GenericReport genericReport;

    /**
     *
     * Renvoie une instance
     *
     */
    public static LabelElements getInstance (ITreeElements parent, GenericReport genericReport) {
    	LabelElements instance = new LabelElements ();
        instance.parent = parent;
        instance.genericReport = genericReport;
        return instance;
    }

  
    /**
     * Renvoie un tableau d'objet correspondant aux enfants de cet objet
     *
     */
    public Object [] getChildren() {
        return null;
    }
    /**
     * Renvoie un objet parent à cet objet
     *
     */
    public Object getParent () {
        // Returns the grandparent and skips the direct parent, although the direct parent is still
        // used for the refresh after deletion and in hashCode.
        return this.parent.getParent();
    }
    /**
     * Renvoie true si cet objet a des enfants
     *
     */
    public boolean hasChildren () {
        return false;
    }
    /**
     * Renvoie le texte associé
     *
     */
    public String getText () {
        return this.genericReport.getName();
    }
    /**
     * Renvoie l'icône associée
     *
     */
    public Image getImage () {
        return IconGetter.getIcon (Display.getDefault(), "preferences.gif");
    }
    /**
     * Renvoie le nom de l'éditeur
     *
     */
    public String getEditorClass () {
        return "ca.ralvivio.preferences.ui.patientlabel.PatientLabelEditor";
    }
    /**
     * Renvoie l'élément à éditer
     *
     */
    public IEditorInput getEditorInput () {
    	GenericReport ret = null;
    	// A saved report is re-read from the DAO so the editor gets the stored state, and the
    	// cached field is updated to match.
    	if (this.genericReport.getId() != null) {
    		ret = BaseGenericReportDAO.getInstance().get(genericReport.getId());
    		this.genericReport = ret;
    	} else {
    		// For an unsaved report, the field keeps the original object, so each call builds a
    		// new report whose one column is flagged first and linked back to it.
    		ret = new GenericReport();
    		GenericReportColumn reportColumn = new GenericReportColumn ();
    		reportColumn.setIsFirst (Boolean.TRUE);
    		reportColumn.setReport (ret);
    		ret.addColumn (reportColumn);
    		
    	}
        return ret;
    }
    
    /**
     * Renvoie l'etiquette de patient
     *
     */
    public GenericReport getGenericReport () {
        return this.genericReport;
    }

    /**
     * Decore l'instance
     *
     */
    public void decorate (IDecoration decoration) {
    	// A report with a null id gets the ajouter_decorator overlay; a saved one gets the vert
    	// variant. Both are placed at the bottom right.
    	if (genericReport.getId() == null) {
    		decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT);
        } else {
        	decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator_vert.gif")), IDecoration.BOTTOM_RIGHT);
        }
      
    }
    
    /**
     * Verifie si c'est permis d'editer l'element du TreeView
     * 
     */
	public boolean isEditRightOk (){
		// Editing requires an admin user and the global patient-record right; isShowRightOk
		// applies the same test.
		if (DossierHibernatePlugin.getCurrentUser().isAdmin() && 
				DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()){
			return true;
		}
		return false;
	}
	
	/**
     * Verifie si c'est permis d'afficher l'element du TreeView
     * 
     */
	public boolean isShowRightOk (){
		if (DossierHibernatePlugin.getCurrentUser().isAdmin() && 
				DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()){
			return true;
		}
		return false;
	}
    /**
     * Affiche un context Menu
     *
     */
    public void showContextMenu (Control control){
        Menu menu = new Menu(control);
        menu.setVisible(true);
        // The single "Effacer" item is added even for an unsaved report.
        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText("Effacer");
        
        // The shell is taken from the control before the listener is created, so the dialog opens
        // over the window that holds the tree.
        final Shell shell = control.getShell(); 
        
        item.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e){
            	
            	MessageBox msgBox = new MessageBox(shell, SWT.YES | SWT.NO| SWT.ICON_WARNING);
            	msgBox.setText(AVERTISSEMENT);
            	msgBox.setMessage("Voulez-vous effacer l'étiquette: "+genericReport.getName()+" ?");
            	
            	// Only a YES answer deletes the report; refreshViews then reloads the views
            	// starting from the direct parent node.
            	if(msgBox.open() == SWT.YES){           	
            		genericReport.delete();
           			IntroPlugin.getDefault().refreshViews (parent);
                }
               
           
            }
        });
    }
    
    /**
     *
     * Dans quelle perspective cet objet est-il visible
     *
     */
    public int showForPerspective() {
        return DossierPerspective.FLAG | AdminPerspective.FLAG;
    }
    
	public int hashCode () {
    	// Hashes the text "parentHash reportHash className", for example "17 42 ...LabelElements".
    	// Both parent and genericReport must be non-null.
    	String toHash = (new StringBuilder (String.valueOf(this.parent.hashCode())).append (" ").append (this.genericReport.hashCode()).append (" ").append (this.getClass().getName())).toString();
		return toHash.hashCode();
    }
    public boolean equals (Object toCompare) {
        boolean ret = false;
        // Equality holds when the object is a LabelElements and its hash matches this one, so it
        // depends on the parent and the report.
        if (toCompare instanceof LabelElements && (toCompare.hashCode() == this.hashCode())) {
            ret = true;
        }
        return ret;
    }
	
	
	public void doKeyListener(Control control) {
		// Pour l'instant il n'y a rien
	}
	
	public long getDateElement() {
		return 0;
	}
}
