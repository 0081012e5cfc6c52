/*
 * Provides the tree node and context menu for starting a new encounter for one patient.
 * getChildren lists one EncounterTypeElements per stored encounter type. When both the global
 * preference and the user allow creating types, an unsaved placeholder type is put first. Each
 * entry is kept only if it is visible in the current perspective. showContextMenu turns those
 * children into a submenu: a selection opens the encounter-type editor for an unsaved type, or
 * opens the encounter editor on a new encounter of a saved type. The patient given at construction
 * is passed to every child and set on every new encounter.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.EncounterTypeElements;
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
import org.eclipse.ui.PartInitException;

public class ListEncounterType implements ITreeElements {
	/**
	 * Final; handed to every child element and set on every encounter this node creates.
	 */
	private final Patient patient;
    private ITreeElements parent;

    /**
     * 
     * Static building for ListEncounterType
     * 
     * @return a new list attached to the given parent and patient
     */
    public static ListEncounterType getInstance(final ITreeElements parent,final Patient patient)
    {
        ListEncounterType instance = new ListEncounterType(patient);
        instance.parent = parent;
        return instance;
    }
    public ListEncounterType(final Patient patient)
    {
      this.patient=patient;
    }
    public Object[] getChildren() {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
		// The placeholder is offered only when both the global preference and the current user
		// grant the create-encounter-type right, and it then comes before all stored types.
		if(global.hasRightCreateEncounterType()&&DossierHibernatePlugin.getCurrentUser().hasRightCreateEncounterType())
        {
            // A new type named with the placeholder label; showContextMenu sends any type whose id
            // is null to the type editor instead of the encounter editor.
            EncounterType newEncounterType = new EncounterType();
            newEncounterType.setName(Messages.getString("ListEncounterType.newTypeRencontre")); //$NON-NLS-1$
        	EncounterTypeElements encounterTypeElements= EncounterTypeElements.getInstance(this, newEncounterType,patient);
        	if((encounterTypeElements.isShowRightOk())&&((encounterTypeElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
        	{
        		lstChilds.add(encounterTypeElements);
        	}
        }
    	// Raw list from the DAO; each entry is cast to EncounterType below, so the list must hold
    	// only that type.
    	List lstEncounterType=BaseEncounterTypeDAO.getInstance().findAll();
        for (int i = 0; i < lstEncounterType.size(); i++) {
        	// Stored types pass the same rights and perspective filter as the placeholder.
        	EncounterTypeElements encounterTypeElements= EncounterTypeElements.getInstance(this, (EncounterType)lstEncounterType.get(i),patient);
        	if((encounterTypeElements.isShowRightOk())&&((encounterTypeElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag))
        	{
        		lstChilds.add(encounterTypeElements);
        	}
        }
        // The array is sized to the filtered list, so an empty result gives an empty array while
        // hasChildren still reports true.
        ITreeElements[] child = new ITreeElements[lstChilds.size()];

        for (int i = 0; i < child.length; i++) {
            child[i] = lstChilds.get(i);
        }
        return child;
    }

    public Object getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return true;
    }

    public String getText() {
        return Messages.getString("ListEncounterType.newRencontre"); //$NON-NLS-1$
    }

    public Image getImage() {
        Image image = IconGetter.getIcon(Display.getDefault(), "rencontre.gif"); //$NON-NLS-1$
        return image;
    }

    public String getEditorClass() {
        return null;
    }

    public IEditorInput getEditorInput() {
        return null;
    }

    public void decorate(IDecoration decoration) {
    }

    public boolean isEditRightOk()
    {
    	GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter())&&(global.hasRightPatientRecord())&&(global.hasRightEncounter()))
    		return true;
    	else
    		return false;
    }
    
    /**
     * Uses the create-or-modify encounter right, the same test as isEditRightOk, rather than a
     * consult right.
     */
    public boolean isShowRightOk()
    {
    	GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter())&&(global.hasRightPatientRecord())&&(global.hasRightEncounter()))
    		return true;
    	else
    		return false;
    }
    public void showContextMenu(Control control)
    {
    	GlobalPreference global=DossierHibernatePlugin.getGlobalPreference();
    	// The menu is built only with the create-or-modify right, both global rights and a patient
    	// that has an id; otherwise the call shows nothing.
    	if((DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter())&&(global.hasRightPatientRecord())&&(global.hasRightEncounter())&&(patient.getId()!=null))
    	{
			Menu menu = new Menu(control);
			menu.setVisible(true);
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(Messages.getString("ListEncounterType.newRencontre")); //$NON-NLS-1$
	        Menu subMenu = new Menu(menu);
	        subMenu.setVisible(true);
	        item.setMenu(subMenu);
	        // The cast holds because getChildren returns an ITreeElements array, and each of its
	        // entries is an EncounterTypeElements.
	        ITreeElements[] child = (ITreeElements[])getChildren();
	        // Unsaved types (no id) open the type editor, saved ones start a new encounter
	        SelectionAdapter selection = new SelectionAdapter() {
	            public void widgetSelected(SelectionEvent e) {
	            	// Reads the Boolean stored under the "NewEncounterType" key on the clicked
	            	// item; true sends the stored type to the type editor, false starts a new
	            	// encounter with it.
	            	if((Boolean)e.widget.getData("NewEncounterType"))
	            		createNewEncounterType((EncounterType)e.widget.getData());
	            	else
	            		createNewEncounter((EncounterType)e.widget.getData());
	            }
	        };

	        for(ITreeElements element:child)
	        {
	        	MenuItem subItem = new MenuItem(subMenu, SWT.CHECK);
	        	subItem.setText(((EncounterTypeElements)element).getEncounterType().getName());
				subItem.setData(((EncounterTypeElements)element).getEncounterType());
				// True when the type has no id, which is the case for the placeholder and for any
				// other unsaved type.
				subItem.setData("NewEncounterType",new Boolean(((EncounterTypeElements)element).getEncounterType().getId()==null));//$NON-NLS-1$
				subItem.addSelectionListener(selection);
	        }
    	}
    }
    protected void createNewEncounterType(final EncounterType encounterType)
    {
    	try
        {
        	// A PartInitException from opening the editor is logged and not rethrown, so the menu
        	// action simply ends.
        	LibPlugin.getDefault().openEditor(encounterType, "ca.ralvivio.dossier.encounter.type.ui.EncounterTypeEditor"); //$NON-NLS-1$
        } 
        catch (PartInitException e) 
        {
        	LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }
    
    protected void createNewEncounter(final EncounterType encounterType)
    {
    	try
    	{
    		// The new encounter is assembled in memory and handed to the editor; nothing in this
    		// method saves it.
    		EncounterAnchor encounterAnchor=new EncounterAnchor();
    		encounterAnchor.setEncounter(new Encounter());
    		encounterAnchor.getEncounter().setPatient(patient);            	
    		encounterAnchor.getEncounter().setEncounterType(encounterType);
    		encounterAnchor.setContentFlags(encounterType.getContentFlags());            	
    		// A default reason is applied only when it is non-null and has at least one character;
    		// otherwise the new encounter keeps the reason it was created with.
    		if(encounterType.getDefaultEncounterReason()!=null&&encounterType.getDefaultEncounterReason().length()>0)
    			encounterAnchor.getEncounter().setReason(encounterType.getDefaultEncounterReason());
    		IEditorPart theEditor= LibPlugin.getDefault().openEditor(encounterAnchor, "ca.ralvivio.dossier.encounter.ui.EncounterEditor"); //$NON-NLS-1$

    		// Only an IBaseEditor receives this node as its refresh target; any other editor part
    		// is left as opened.
    		if(theEditor instanceof IBaseEditor)
    		{
                IBaseEditor editor=(IBaseEditor)theEditor;
                editor.setElementToRefresh(this);
    		}
    	} 
    	catch (PartInitException e) 
    	{
    		LibPlugin.log("Erreur", e); //$NON-NLS-1$
    	}
    }

    public int showForPerspective()
    {
        return DossierPerspective.FLAG
        |EncounterPerspective.FLAG
        |PrescriptionPerspective.FLAG;
    }
    public int hashCode() {
        // The hash comes from the parent's hash and the class name, not from the patient, so
        // parent must be non-null, and nodes for different patients under parents with equal
        // hashes hash alike.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        // Equal when the other object is a ListEncounterType with the same hash; the patient is
        // not compared.
        if ((toCompare instanceof ListEncounterType)&&(toCompare.hashCode() == this.hashCode()))
            ret = true;

        return ret;
    }
    public void doKeyListener(Control control) {
        
    }
    public long getDateElement()
    {        
        // Fixed at Long.MAX_VALUE, unlike the 0 returned by the other list nodes.
        return Long.MAX_VALUE;
    }

}
