/*
 * Represents a professional in the tree: the label shows the name and code or a new-professional
 * caption, the icon distinguishes treating from referring, and decorations flag unsaved entries,
 * password state and deleted persons. When appointment management applies, the node expands into
 * an appointment list and a scanned-image list, each filtered by its own rights and perspective
 * flags, and a context menu opens the schedule view, the schedule editor and two patient searches.
 * A null id marks an unsaved professional, and id -1 routes to the professional search view
 * instead of the person editor.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.appointment.ui.view.AppointmentView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.appointment.ListProfessionnalAppointment;
import ca.ralvivio.dossier.list.scan.ListScanedProfessionnal;
import ca.ralvivio.dossier.person.ui.search.PatientRecallSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;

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
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class ProfessionnalElements implements ITreeElements {

	private static final String VOIR_LHORAIRE = Messages.getString("ProfessionnalElements.VOIR_LHORAIRE");
	
	private static final String LISTE_DE_RAPPELS = Messages.getString("ProfessionnalElements.LISTE_DE_RAPPELS");
	
	private static final String PATIENTS_QUI_VEULENT_DEVANCER_LEUR_RENDEZVOUS = Messages.getString("ProfessionnalElements.PATIENTS_QUI_VEULENT_DEVANCER_LEUR_RENDEZVOUS");
	
	private static final String MODIFIER_LHORAIRE = Messages.getString("ProfessionnalElements.MODIFIER_LHORAIRE");
	
	private static final String NOUVEAU_PROFESSIONNEL = Messages.getString("ProfessionnalElements.NOUVEAU_PROFESSIONNEL");
	
	
	private ITreeElements parent;
	/**
	 * Package-visible field set by getInstance; getText, getImage and hashCode dereference it, so
	 * it must be non-null.
	 */
	Professionnal professionnal;
	
	public static ProfessionnalElements getInstance(ITreeElements parent,Professionnal professionnal){
		ProfessionnalElements instance = new ProfessionnalElements();
		instance.parent = parent;
		instance.professionnal = professionnal;
		return instance;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		// Writes the parent's class name to standard output on each expansion.
		System.out.println(parent.getClass().getName());
		// The flag is read once, so both children are checked against the same perspective.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Each call builds new containers and child nodes; nothing is cached between expansions.
		ProfessionnalScheduleContainer professionnalScheduleContainer = new ProfessionnalScheduleContainer();
		professionnalScheduleContainer.setProfessionnal(getProfessionnal());
		ListProfessionnalAppointment listAppointment = ListProfessionnalAppointment.getInstance(this,professionnalScheduleContainer);
		// A child is kept only when its flags include every bit of the current flag; e.g. child
		// flags 0b110 and current 0b010 give 0b010 and it is kept, while current 0b001 gives 0 and
		// it is dropped.
		if(listAppointment.isShowRightOk() &&
				(listAppointment.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag){
			lstChilds.add(listAppointment);
		}
		ScanImageContainer imageContainer =  new ScanImageContainer();
		imageContainer.setProfessionnal(professionnal);
		imageContainer.setStatus(new Integer(0));
		ListScanedProfessionnal lstScannedProfessionnal = ListScanedProfessionnal.getInstance(this, imageContainer);
		if(lstScannedProfessionnal.isShowRightOk() &&
				(lstScannedProfessionnal.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag){
			lstChilds.add(lstScannedProfessionnal);
		}
		
		
		
		// Copies the list into an ITreeElements array; when no child passes, the result is an
		// empty array, not null.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for(int i =0;i<child.length;i++){
			child[i] = lstChilds.get(i);
		}
		return child;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
	 */
	public Object getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
	 */
	public boolean hasChildren() {
		// Expandable only when the parent is not a ListUser, the professional is saved with an id
		// other than -1, is a treating professional (1), manages appointments (1), and both the
		// global preference and the current user allow appointments. The checks run left to right,
		// so the null tests on professionnal and its id come before any use of them.
		if((!parent.getClass().getName().equals("ca.ralvivio.dossier.list.ListUser")) && professionnal != null && professionnal.getId() != null &&
		  professionnal.getId().intValue() != -1 && 
		  professionnal.getIsTreatingProfessionnal().intValue() == 1 && 
		  DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() &&
		  DossierHibernatePlugin.getCurrentUser().hasRightAppointment()&&
		  professionnal.getGestionAppointment().intValue() == 1
		){
			return true;
		}
		return false;
		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		String text = "";
		// A null id shows the new-professional caption; otherwise the name is followed by " :
		// code" when a code exists, e.g. name N and code 42 give "N : 42", and a null code gives
		// just "N".
		if(professionnal.getId() == null){
			text = NOUVEAU_PROFESSIONNEL;
		}else{
			text = professionnal.getName() + ((professionnal.getCode() != null) ? " : "  + professionnal.getCode():"");
		}
		return text;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		String iconToget = "medecinTraitant.gif";
		// Only a value of 0 picks the referring icon; any other value keeps the treating icon, and
		// a null value would fail on intValue.
		if(professionnal.getIsTreatingProfessionnal().intValue() == 0){
			iconToget = "medecinReferant.gif";
		}
		return IconGetter.getIcon(Display.getDefault(),iconToget );
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		String editor = "ca.ralvivio.dossier.person.ui.PersonMultiEditor";
		// Id -1 returns a string with a VIEW: prefix naming the search view; a null id or any
		// other id gives the person editor.
		if(professionnal.getId() != null && professionnal.getId().intValue() == -1){
			editor = "VIEW:ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView";
		}
		return editor;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		Professionnal newProfessionnal;
		// An unsaved professional gets a new Professionnal with an empty Person attached; a saved
		// one is loaded by id through the DAO.
		if(professionnal.getId() == null){
			newProfessionnal = new Professionnal();
			newProfessionnal.setPerson(new Person());
		}else{
			newProfessionnal = BaseProfessionnalDAO.getInstance().load(professionnal.getId());
		}
		return newProfessionnal;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(final IDecoration decoration) {
		final IDecoration decorationForThread = decoration;
		// Runs on the UI thread via syncExec, blocking the caller until the overlays are added.
		Display.getDefault().syncExec(new Runnable(){
			public void run(){
				if(professionnal.getId() == null){
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")),IDecoration.BOTTOM_RIGHT);
				}else{
					// Only persons flagged as users (1) get a password overlay at the top right;
					// an exception during the lookup is logged and leaves that overlay off.
					if(professionnal.getPerson().getIsUser().intValue() == 1){
						try{
							int passwordChangeFrequency = DossierHibernatePlugin.getGlobalPreference().getPasswordChangeFrequency();
							String decorator = "password_decorator.gif";
							User user = BaseUserDAO.getInstance().findUserByPerson(professionnal.getPerson().getId());
							
							// && binds tighter than ||, so the expiry check runs when the change
							// frequency is positive, or when a user exists and is deleted.
							if(passwordChangeFrequency > 0 || user != null && user.getIsDeleted().booleanValue()){
								// Adding to the clone leaves the Calendar returned by
								// getPasswordCreationDate unchanged; e.g. a creation date plus a
								// 90-day frequency that lands before now switches to the expired
								// overlay.
								Calendar calendar = (Calendar) BaseUserDAO.getInstance().findUserByPerson(professionnal.getPerson().getId()).getPasswordCreationDate().clone();
								calendar.add(Calendar.DAY_OF_YEAR, passwordChangeFrequency);
								if(calendar.before(Calendar.getInstance())){
									decorator = "password_ended_decorator.gif";
								}
							}

							decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), decorator)),IDecoration.TOP_RIGHT);

						}catch(Exception e){
							LibPlugin.log("Erreur",e);
						}
					}
				}
				// Checked for every professional, saved or not; this overlay sits at the bottom
				// right, the same corner as the add overlay.
				if(professionnal.getPerson().getIsDeleted().intValue() == 1){
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "noenter_decorator.gif")),IDecoration.BOTTOM_RIGHT);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// Editing needs the user's create/modify-professional right and the global patient-record
		// right.
		if(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyProfessionnal() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		// Showing uses the consult-professional right with the same global patient-record check.
		if(DossierHibernatePlugin.getCurrentUser().hasRightConsultProfessionnal() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()){
			return true;
		}
		return false;
	}

	/**
	 * @return the professionnal
	 */
	public Professionnal getProfessionnal() {
		return professionnal;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {
		// The menu appears only for a saved professional who manages appointments (1) while the
		// global appointment right is on.
		if( getProfessionnal().getId() != null && DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() &&
		  getProfessionnal().getGestionAppointment().intValue() == 1){
			// The menu is built on the control and made visible at once; its four items open the
			// schedule view, the schedule editor and two patient search views.
			Menu menu = new Menu(control);
			menu.setVisible(true);
			MenuItem item = new MenuItem(menu,SWT.CASCADE);
			item.setText(VOIR_LHORAIRE);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					AppointmentView.openView(getProfessionnal());
				}
			});
			item = new MenuItem(menu,SWT.CASCADE);
			item.setText(MODIFIER_LHORAIRE);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					openPeriodEditor();
				}
			});
			item = new MenuItem(menu,SWT.CASCADE);
			item.setText(LISTE_DE_RAPPELS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					BaseSearchView.openView(PatientRecallSearchView.class, getProfessionnal());
				}
			});			
			item = new MenuItem(menu,SWT.CASCADE);
			item.setText(PATIENTS_QUI_VEULENT_DEVANCER_LEUR_RENDEZVOUS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					PatientSearchView.openView(PatientSearchView.class,getProfessionnal());
				}
			});
			
		}

	}

	/**
	 * Opens the schedule editor for this professionnal.
	 */
	protected void openPeriodEditor() {
		try{
			// A new container carries the professional to the editor opened by its id string.
			ProfessionnalScheduleContainer professionnalScheduleContainer = new ProfessionnalScheduleContainer();
			professionnalScheduleContainer.setProfessionnal(getProfessionnal());
			IEditorPart theEditor = LibPlugin.getDefault().openEditor(professionnalScheduleContainer,"ca.ralvivio.dossier.appointment.ui.period.ScheduleEditor");
			if(theEditor instanceof IBaseEditor){
				IBaseEditor editor = (IBaseEditor)theEditor;
				// When the editor is an IBaseEditor it is told to refresh this node; other editor
				// types get no refresh link.
				editor.setElementToRefresh(this);
				if(this.getParent() == null){
					System.err.println("PARENT NULL !!!");
				}
			}
		}catch(Exception e){
			// Exceptions while opening are logged rather than passed on to the menu listener.
			LibPlugin.log("Erreur",e);
		}		
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		// Mask combining the five perspective flag bits this node declares.
		return DossierPerspective.FLAG | PersonPerspective.FLAG | AdminPerspective.FLAG | FmedxPerspective.FLAG | AppointmentPerspective.FLAG ;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hashCode()
	 */
	public int hashCode() {
		// Hashes the string "parentHash professionnalHash className". For example, parent 5 and
		// professional 9 hash "5 9 ca.ralvivio.dossier.treeelements.ProfessionnalElements".
		return new String(parent.hashCode() + " "+professionnal.hashCode() + " " +this.getClass().getName()).hashCode();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if(toCompare instanceof ProfessionnalElements){
			// Two ProfessionnalElements are equal when their hash codes match, which ties equality
			// to the parent and professional hashes.
			if(toCompare.hashCode() == this.hashCode()){
				ret = true;
			}
		}
		return ret;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
	 */
	public void doKeyListener(Control control) {
		

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
	 */
	public long getDateElement() {
		// No date is tied to this node, so 0 is returned.
		return 0;
	}
}
