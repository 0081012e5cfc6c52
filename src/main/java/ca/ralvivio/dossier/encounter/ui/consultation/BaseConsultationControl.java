/*
 * Builds an SWT tab folder with one tab per consultation, followed by a trailing "+" tab that asks
 * the subclass to add another. The constructor lays out the folder through createMyControl, then
 * calls addTabItem for each consultation. addTabItem turns the current "+" tab into a real tab,
 * fills it through addControlsToCompTab and appends a fresh "+" tab. Each tab's widgets are kept
 * in a TabConsultation together with the Consultation they edit, and their listeners write edits
 * straight into that Consultation and report changes through setConsultationDirty. Loading,
 * saving, validation, searches and completion editing are left to subclasses through abstract
 * methods.
 */
package ca.ralvivio.dossier.encounter.ui.consultation;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormRadio;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseConsultationControl extends Composite 
{
	/**
	 * These labels are resolved once, when the class is initialized, because they are static
	 * finals; later calls to Messages do not relabel existing fields.
	 */
	private static final String CONSULTANT = Messages.getString("BaseConsultationControl.CONSULTANT"); //$NON-NLS-1$
	private static final String NOM_DU_PROFESSIONNEL = Messages.getString("BaseConsultationControl.NOM_DU_PROFESSIONNEL"); //$NON-NLS-1$
	private static final String SERVICE = Messages.getString("BaseConsultationControl.SERVICE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("BaseConsultationControl.EDITION"); //$NON-NLS-1$
	private static final String URGENCE = Messages.getString("BaseConsultationControl.URGENCE"); //$NON-NLS-1$
	private static final String NONURGENT = Messages.getString("BaseConsultationControl.NONURGENT"); //$NON-NLS-1$
	private static final String SEMIURGENT = Messages.getString("BaseConsultationControl.SEMIURGENT"); //$NON-NLS-1$
	private static final String URGENT = Messages.getString("BaseConsultationControl.URGENT"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseConsultationControl.NOTE"); //$NON-NLS-1$
	private static final String ANNEXER_A_LA_DEMANDE = Messages.getString("BaseConsultationControl.ANNEXER_A_LA_DEMANDE"); //$NON-NLS-1$
	private static final String ALLERGIES = Messages.getString("BaseConsultationControl.ALLERGIES"); //$NON-NLS-1$
	private static final String INTOLERANCES = Messages.getString("BaseConsultationControl.INTOLERANCES"); //$NON-NLS-1$
	private static final String MEDICATION = Messages.getString("BaseConsultationControl.MEDICATION"); //$NON-NLS-1$
	private static final String ANTECEDENTS_MEDICAUX = Messages.getString("BaseConsultationControl.ANTECEDENTS_MEDICAUX"); //$NON-NLS-1$
	private static final String ANTECEDENTS_CHIRURGICAUX = Messages.getString("BaseConsultationControl.ANTECEDENTS_CHIRURGICAUX"); //$NON-NLS-1$
	private static final String ANTECEDENTS_FAMILIAUX = Messages.getString("BaseConsultationControl.ANTECEDENTS_FAMILIAUX"); //$NON-NLS-1$
	private static final String IMMUNISATION = Messages.getString("BaseConsultationControl.IMMUNISATION"); //$NON-NLS-1$
	private static final String HABITUS = Messages.getString("BaseConsultationControl.HABITUS"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_TOUS = Messages.getString("BaseConsultationControl.SELECTIONNEZ_TOUS"); //$NON-NLS-1$
	
	protected ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	
	protected boolean consultationDirty;

	/**
	 * Set by createMyControl and used to adapt every widget built afterwards, so it must be set
	 * before addTabItem or addPlusItem runs.
	 */
	protected FormToolkit toolkit;
	
	/**
	 * Once addTabItem has run, the last item is always the "+" tab and every earlier item holds
	 * one consultation's form.
	 */
	protected TabFolder folder;
    /**
     * addTabItem appends one TabConsultation per call, so the list stays in tab order; the
     * constructor replaces this initial list with one sized for the given consultations.
     */
    protected List<TabConsultation> tabConsultationList = new ArrayList<TabConsultation>();
    /**
     * The constructor fills this with the consultations it receives, in array order.
     */
    protected List<Consultation> currentConsultations = new ArrayList<Consultation>();

	/**
	 * addTabItem registers this on the folder. Selecting the last item, which is the "+" tab, asks
	 * the subclass for a new consultation. Example: with Consult-1, Consult-2 and "+",
	 * getItemCount() is 3, so selecting index 2 calls addConsultation, while indices 0 and 1 do
	 * nothing.
	 */
	protected SelectionListener selectionAddTab = new SelectionAdapter()
	{
		@Override
		public void widgetSelected (SelectionEvent e) 
		{
	        int selected = folder.getSelectionIndex();
	        if (selected == folder.getItemCount() - 1)  // on clique sur le signe +
	        	addConsultation();
		}
	};


    /**
     * createMyControl must run before the loop because addTabItem needs folder and toolkit. Tabs
     * are named from a counter, so three consultations give Consult-1, Consult-2 and Consult-3 in
     * array order. An empty array leaves the folder with no items at all, not even "+", because
     * only addTabItem creates that tab. A null array fails when its length is read.
     */
    public BaseConsultationControl(Composite left, FormToolkit toolkit, Consultation[] currentConsultations)
    {
    	super(left, SWT.NONE);
    	
		tabConsultationList = new ArrayList<TabConsultation>(currentConsultations.length);

    	createMyControl(this, toolkit);
    	int tabNumber = 0;
    	for (Consultation consultation : currentConsultations)
    	{
    		this.currentConsultations.add(consultation);
    		addTabItem("Consult-"+ (++tabNumber), consultation); //$NON-NLS-1$
    	}
    }
	
	/**
	 * Gives the composite a FormLayout with 5-pixel margins and spacing, and pins the folder to
	 * its top, left and right edges. No bottom attachment is set, so the folder keeps its
	 * preferred height.
	 */
	public void createMyControl(Composite left, final FormToolkit toolkit) 
	{
		this.toolkit = toolkit;
		
		FormLayout compLayout = new FormLayout();
        compLayout.marginWidth = 5;
        compLayout.marginHeight = 5;
        compLayout.spacing = 5;
        left.setLayout(compLayout);
		left.setBackground(LibPlugin.white);
		
		folder = new TabFolder(left, SWT.NONE);
		folder.setBackground(LibPlugin.white);
		FormData folderData = new FormData();
		folderData.top = new FormAttachment(0, 0);
		folderData.left = new FormAttachment(0, 0);
		folderData.right = new FormAttachment(100, 0);
		folder.setLayoutData(folderData);
		
		folder.setLayout(new FillLayout());
	}

    protected abstract void addConsultation();
    protected abstract void delConsultation();
    
    /**
     * Appends an item labelled "+" whose page is an empty white composite with a 2-pixel
     * FormLayout. addTabItem later relabels this same item and fills its composite, so this
     * FormLayout is the one that the FormData in addControlsToCompTab attach to.
     */
    private void addPlusItem()
    {
		TabItem plus = new TabItem(folder, SWT.NONE);
		plus.setText("+"); //$NON-NLS-1$
		Composite comp = new Composite(folder, SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginTop = 2;
		layout.marginBottom = 2;
		layout.marginLeft = 2;
		layout.marginRight = 2;
		comp.setLayout(layout);
		comp.setBackground(LibPlugin.white);
		plus.setControl(comp);
		
		toolkit.adapt(comp);
    }

    /**
     * Returns the page composite of the new tab, which was the "+" tab's composite before this
     * call.
     */
    protected Composite addTabItem(String sz_libelle, Consultation consult)
    {
    	// The first call has no "+" tab to convert, so it creates one. Later calls detach
    	// selectionAddTab first because it is added again at the end; without the removal, the
    	// folder would hold it once more per tab and call addConsultation several times per click.
    	if (folder.getItemCount() == 0) {
    		addPlusItem();
    	} else {
    		// si on a plus d'un onglet, il faut enlever le selectionAddTab
    		folder.removeSelectionListener(selectionAddTab);
    	}
    	
        // The last item is the "+" tab from the previous call, and it becomes the consultation's
        // tab. Example: the items Consult-1 and "+" become Consult-1 and Consult-2, and a new "+"
        // is then appended at index 2.
        TabItem tab = folder.getItem(folder.getItemCount() - 1);
        tab.setText(sz_libelle);
        Composite comp = (Composite) tab.getControl();

        TabConsultation tabConsult = addControlsToCompTab(comp, consult);

        // Shrinking the page by one pixel and then restoring it changes its size twice, which
        // makes the composite lay out the controls just added to it.
        Point p = comp.getSize();
        comp.setSize(new Point(p.x - 1, p.y));
        comp.setSize(p);

    	tabConsultationList.add(tabConsult);
        
        addPlusItem();
        folder.addSelectionListener(selectionAddTab);

        return comp;
    }

    /**
     * Builds the consultation form on one tab page and wires every widget to write into the
     * consultation. It then loads completion proposals for the note and destination fields, sets
     * the layout, and finally hands the filled TabConsultation to showCurrentConsultation.
     */
    protected TabConsultation addControlsToCompTab(Composite compTab, final Consultation consultation)
    {
        FormGroup grpProfessionnel = new FormGroup(compTab, SWT.NONE, toolkit);
        grpProfessionnel.setText(CONSULTANT);
        FormLayout compLayout = new FormLayout();
        compLayout.marginWidth = 5;
        compLayout.marginHeight = 5;
        compLayout.spacing = 5;
        grpProfessionnel.setLayout(compLayout);
        grpProfessionnel.setBackground(LibPlugin.white);
        toolkit.adapt(grpProfessionnel);
        
        // Created before the widgets so that each field can be stored in it as it is built. The
        // listeners below capture tabConsult and read its currentConsultation on each event.
        final TabConsultation tabConsult = new TabConsultation(consultation);
        
        FormLabel lblReferingProfessionnal = new FormLabel(grpProfessionnel, NOM_DU_PROFESSIONNEL, SWT.NONE, toolkit);
        tabConsult.txtReferingProfessional = new FormSearchText(grpProfessionnel, toolkit, "9999999999", MaskedText.VALID_WITH_COLOR, SWT.NONE, 0); //$NON-NLS-1$
        tabConsult.lblReferingProfessionnalFormSearchText = new FormLabel(grpProfessionnel, "", SWT.NONE, toolkit); //$NON-NLS-1$
        
        FormLabel lblDestinataire = new FormLabel(grpProfessionnel, SERVICE, SWT.NONE, toolkit);
        tabConsult.txtDestinataire = new AssistText(grpProfessionnel, toolkit);
        tabConsult.btnDestinataire = new FormButton(grpProfessionnel, EDITION, SWT.NO_FOCUS, toolkit);
        
        FormGroup grpUrgence = new FormGroup(compTab, SWT.VERTICAL, this.toolkit);
        grpUrgence.setText(URGENCE);
        grpUrgence.setLayout(new FillLayout(SWT.VERTICAL));
        grpUrgence.setBackground(LibPlugin.white);
        toolkit.adapt(grpUrgence);
        
        tabConsult.rdoNonUrgent = new FormRadio(grpUrgence, NONURGENT, SWT.RADIO, toolkit);
        tabConsult.rdoSemiUrgent = new FormRadio(grpUrgence, SEMIURGENT, SWT.RADIO, toolkit);
        tabConsult.rdoUrgent = new FormRadio(grpUrgence, URGENT, SWT.RADIO, toolkit);

        FormLabel lblNote = new FormLabel(compTab, NOTE, SWT.NONE, toolkit);
        tabConsult.txtNote = new AssistText(compTab, toolkit);
        tabConsult.btnNote = new FormButton(compTab, EDITION, SWT.NO_FOCUS, toolkit);

        // Shares the same FormLayout instance as grpProfessionnel, so changing compLayout's
        // margins or spacing affects both groups.
        Group grpAnnexeUrgence = new Group(compTab, SWT.VERTICAL);
        grpAnnexeUrgence.setText(ANNEXER_A_LA_DEMANDE);
        grpAnnexeUrgence.setLayout(compLayout);
        grpAnnexeUrgence.setBackground(LibPlugin.white);
        toolkit.adapt(grpAnnexeUrgence);
        
        // chkAll is not stored in TabConsultation; it can be reached only through the listeners
        // registered in this method.
        FormButton chkAll =  new FormButton(grpAnnexeUrgence, SELECTIONNEZ_TOUS, SWT.CHECK, toolkit);
        tabConsult.chkAllergy = new FormButton(grpAnnexeUrgence, ALLERGIES, SWT.CHECK, toolkit);
        tabConsult.chkIntolerances = new FormButton(grpAnnexeUrgence, INTOLERANCES, SWT.CHECK, toolkit);
        tabConsult.chkMedication = new FormButton(grpAnnexeUrgence, MEDICATION, SWT.CHECK, toolkit);
        tabConsult.chkPreviousMedicalHistory = new FormButton(grpAnnexeUrgence, ANTECEDENTS_MEDICAUX, SWT.CHECK, toolkit);
        tabConsult.chkPreviousSurgery = new FormButton(grpAnnexeUrgence, ANTECEDENTS_CHIRURGICAUX, SWT.CHECK, toolkit);
        tabConsult.chkPreviousFamilyHistory = new FormButton(grpAnnexeUrgence, ANTECEDENTS_FAMILIAUX, SWT.CHECK, toolkit);
        tabConsult.chkImmunizations = new FormButton(grpAnnexeUrgence, IMMUNISATION, SWT.CHECK, toolkit);
        tabConsult.chkHabitus = new FormButton(grpAnnexeUrgence, HABITUS, SWT.CHECK, toolkit);
        
		// A text change marks the consultation dirty only when the changed widget has focus, so
		// text set from code while focus is elsewhere does not count as a user edit.
		ModifyListener modif = new ModifyListener() 
		{
			public void modifyText(final ModifyEvent e) 
			{
				if (((Control) e.widget).isFocusControl()) 
				{
					// on n'apelle que si l'objet à le focus
					setConsultationDirty(true, false);
				}
			}
		};

		// Selections mark the consultation dirty unconditionally, including the events that chkAll
		// sends by hand to each checkbox it changes.
		SelectionListener modifSelect = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setConsultationDirty(true, false);
			}
		};

		// The referring-professional field takes listeners directly, while the two AssistText
		// fields take them through their StyledText.
		tabConsult.txtReferingProfessional.addModifyListener(modif);
		tabConsult.txtDestinataire.getStyledText().addModifyListener(modif);
		tabConsult.rdoUrgent.addSelectionListener(modifSelect);
		tabConsult.rdoSemiUrgent.addSelectionListener(modifSelect);
		tabConsult.rdoNonUrgent.addSelectionListener(modifSelect);
		tabConsult.txtNote.getStyledText().addModifyListener(modif);
		chkAll.addSelectionListener(modifSelect);
		tabConsult.chkAllergy.addSelectionListener(modifSelect);
		tabConsult.chkIntolerances.addSelectionListener(modifSelect);
		tabConsult.chkMedication.addSelectionListener(modifSelect);
		tabConsult.chkPreviousMedicalHistory.addSelectionListener(modifSelect);
		tabConsult.chkPreviousSurgery.addSelectionListener(modifSelect);
		tabConsult.chkPreviousFamilyHistory.addSelectionListener(modifSelect);
		tabConsult.chkImmunizations.addSelectionListener(modifSelect);
		tabConsult.chkHabitus.addSelectionListener(modifSelect);

        // Each radio stores its own severity constant on the consultation when it receives a
        // selection event; this runs alongside modifSelect, which marks the consultation dirty.
        tabConsult.rdoUrgent.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent evt)
          {
        	  tabConsult.currentConsultation.setSeverity(new Integer(Consultation.SEVERITY_URGENT));
          }
        });

        tabConsult.rdoSemiUrgent.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent evt)
          {
        	  tabConsult.currentConsultation.setSeverity(new Integer(Consultation.SEVERITY_SEMI_URGENT));
          }
        });

        tabConsult.rdoNonUrgent.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent evt)
          {
        	  tabConsult.currentConsultation.setSeverity(new Integer(Consultation.SEVERITY_NON_URGENT));
          }
        });
        
		// Copies chkAll's new state to the eight checkboxes. A box is changed only when its state
		// differs, and its listeners are then fired by hand because setSelection raises no event.
		// This matters because each box toggles its Include bit with XOR. Example: Include has
		// ALLERGY set and chkAllergy is checked. Checking chkAll skips chkAllergy, so the bit
		// stays set, whereas notifying it anyway would XOR the bit off.
		chkAll.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button sel = (Button) e.getSource();
				boolean bSelect = sel.getSelection();
				Event event = new Event();
				event.button = SWT.NO_FOCUS;
				// This condition holds exactly when bSelect differs from the box's current state.
				if ((bSelect && ! tabConsult.chkAllergy.getSelection()) || (! bSelect && tabConsult.chkAllergy.getSelection()))
				{
					tabConsult.chkAllergy.setSelection(bSelect);
					tabConsult.chkAllergy.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkIntolerances.getSelection()) || (! bSelect && tabConsult.chkIntolerances.getSelection()))
				{
					tabConsult.chkIntolerances.setSelection(bSelect);
					tabConsult.chkIntolerances.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkMedication.getSelection()) || (! bSelect && tabConsult.chkMedication.getSelection()))
				{
					tabConsult.chkMedication.setSelection(bSelect);
					tabConsult.chkMedication.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkPreviousMedicalHistory.getSelection()) || (! bSelect && tabConsult.chkPreviousMedicalHistory.getSelection()))
				{
					tabConsult.chkPreviousMedicalHistory.setSelection(bSelect);
					tabConsult.chkPreviousMedicalHistory.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkPreviousSurgery.getSelection()) || (! bSelect && tabConsult.chkPreviousSurgery.getSelection()))
				{
					tabConsult.chkPreviousSurgery.setSelection(bSelect);
					tabConsult.chkPreviousSurgery.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkPreviousFamilyHistory.getSelection()) || (! bSelect && tabConsult.chkPreviousFamilyHistory.getSelection()))
				{
					tabConsult.chkPreviousFamilyHistory.setSelection(bSelect);
					tabConsult.chkPreviousFamilyHistory.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkImmunizations.getSelection()) || (! bSelect && tabConsult.chkImmunizations.getSelection()))
				{
					tabConsult.chkImmunizations.setSelection(bSelect);
					tabConsult.chkImmunizations.notifyListeners(SWT.Selection, event);
				}
				if ((bSelect && ! tabConsult.chkHabitus.getSelection()) || (! bSelect && tabConsult.chkHabitus.getSelection()))
				{
					tabConsult.chkHabitus.setSelection(bSelect);
					tabConsult.chkHabitus.notifyListeners(SWT.Selection, event);
				}
			}
		});
		
		// Each checkbox flips its own bit of the Include mask with XOR on every selection event.
		// The mask stays correct only while each event matches a real change of the box. Example:
		// with Include at 0, checking gives 0 ^ ALLERGY = ALLERGY, and unchecking gives ALLERGY ^
		// ALLERGY = 0. getInclude() must not return null, or unboxing throws.
		tabConsult.chkAllergy.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				System.out.println("chkAllergy.addSelectionListener"); //$NON-NLS-1$
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.ALLERGY));
			}
		});

		tabConsult.chkIntolerances.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.INTOLERANCES));
			}
		});

		tabConsult.chkMedication.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.MEDICATION));
			}
		});

		tabConsult.chkPreviousMedicalHistory.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.PREVIOUS_MEDICAL_HISTORY));
			}
		});

		tabConsult.chkPreviousSurgery.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.PREVIOUS_SURGERY));
			}
		});

		tabConsult.chkPreviousFamilyHistory.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.PREVIOUS_FAMILY_HISTORY));
			}
		});

		tabConsult.chkImmunizations.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.IMMUNIZATION));
			}
		});

		tabConsult.chkHabitus.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent evt)
			{
				tabConsult.currentConsultation.setInclude(new Integer(tabConsult.currentConsultation.getInclude().intValue() ^ Consultation.HABITUS));
			}
		});
		
        // Unlike modif, these listeners copy the text on every change, focused or not, so text set
        // from code is also written into the consultation.
        tabConsult.txtNote.getStyledText().addModifyListener(new ModifyListener()
        {
          public void modifyText(ModifyEvent evt)
          {
            tabConsult.currentConsultation.setNote(tabConsult.txtNote.getText());
          }
        });

        tabConsult.txtDestinataire.getStyledText().addModifyListener(new ModifyListener()
        {
          public void modifyText(ModifyEvent evt)
          {
            tabConsult.currentConsultation.setDestination(tabConsult.txtDestinataire.getText());
          }
        });
        
		// A selection event on the search field and Enter typed in it both start the search that
		// the subclass implements.
		tabConsult.txtReferingProfessional.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(final SelectionEvent e) 
			{
				btnSearchReferingProfessionnalSelected(tabConsult);
			}
		});
		tabConsult.txtReferingProfessional.addKeyListener(new KeyAdapter() 
		{
			@Override
			public void keyPressed(final KeyEvent e) 
			{
				if (e.character == SWT.CR) 
				{
					btnSearchReferingProfessionnalSelected(tabConsult);
				}
			}
		});
		// Code validation runs only when getFromMe() on the field returns true; it receives the
		// field's full current text.
		tabConsult.txtReferingProfessional.addModifyListener(new ModifyListener() 
		{
			public void modifyText(final ModifyEvent e) 
			{
				if (tabConsult.txtReferingProfessional.getFromMe())
				{
					validReferingProfessionnalCode(tabConsult, tabConsult.txtReferingProfessional.getText());
				}
			}
		});

		tabConsult.btnDestinataire.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(final SelectionEvent e) 
			{
				btnEditCompletionProposalDestinataire(tabConsult);
			}
		});
		tabConsult.btnNote.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(final SelectionEvent e) 
			{
				btnEditCompletionProposalNote(tabConsult);
			}
		});		

		// This is read outside the try blocks, so a failure while getting the encounter anchor or
		// its encounter is not caught here and stops the tab from being built.
		Encounter enc =  tabConsult.currentConsultation.getEncounterAnchor().getEncounter();
		try
		{
			List<ICompletionProposalHibernate> lstCompletions = null;
			// A current user with a person id gets proposals filtered by that user and by the
			// encounter and patient languages; otherwise every proposal of the type is loaded. The
			// note uses the type that findByControl(-31) returns.
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-31), DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(), enc.getPatient().getPerson().getLanguageCode());
			}
			else
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-31));
			}
			tabConsult.txtNote.addCompletionProposals(lstCompletions);
		}
		catch (Exception e)
		{
			// An error is only logged; the note field then gets no proposals, and the destination
			// lookup below still runs.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		
		// Same lookup as for the note, for the destination field, using the type that
		// findByControl(-32) returns.
		try
		{
			List<ICompletionProposalHibernate> lstCompletions = null;
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-32), DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(),enc.getPatient().getPerson().getLanguageCode());
			}
			else
			{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-32));
			}
			tabConsult.txtDestinataire.addCompletionProposals(lstCompletions);
		}
		catch (Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		
        // grpProfessionnel spans 1% to 70% of the page width; grpUrgence fills the rest of the row
        // beside it.
        FormData data = new FormData();
        data.top = new FormAttachment(1, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(70, 0);
        grpProfessionnel.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(1, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(100, 0);
        lblReferingProfessionnal.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblReferingProfessionnal, 0);
        data.left = new FormAttachment(tabConsult.txtReferingProfessional, 0);
        data.right = new FormAttachment(100, 0);
        tabConsult.lblReferingProfessionnalFormSearchText.setLayoutData(data);

        // The field has a fixed width of 150 pixels; the result label attached to its right edge
        // takes the rest of that row.
        data = new FormData();
        data.top = new FormAttachment(lblReferingProfessionnal, 0);
        data.left = new FormAttachment(1, 0);
        data.width = 150;
        tabConsult.txtReferingProfessional.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.txtReferingProfessional, 5);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(100, 0);
        lblDestinataire.setLayoutData(data);

        // The destination field stretches up to the 60-pixel edit button, which is pinned to the
        // right edge.
        data = new FormData();
        data.top = new FormAttachment(lblDestinataire, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(tabConsult.btnDestinataire, 0);
        tabConsult.txtDestinataire.getControl().setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblDestinataire, 0);
        data.width = 60;
        data.right = new FormAttachment(100, 0);
        tabConsult.btnDestinataire.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(1, 0);
        data.left = new FormAttachment(grpProfessionnel, 5);
        data.right = new FormAttachment(100, 0);
        // The urgency group's bottom is aligned with the bottom of grpProfessionnel, so both
        // groups share one height.
        data.bottom = new FormAttachment(grpProfessionnel, 0, SWT.BOTTOM);
        grpUrgence.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(grpProfessionnel, 5);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        lblNote.setLayoutData(data);

        // The note field is 70 pixels tall and stretches up to its 60-pixel edit button at the
        // right edge.
        data = new FormData();
        data.top = new FormAttachment(lblNote, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(tabConsult.btnNote, 0);
        data.height = 70;
        tabConsult.txtNote.getControl().setLayoutData(data);

        data = new FormData();
        data.right = new FormAttachment(100, 0);
        data.width = 60;
        data.top = new FormAttachment(lblNote, 0);
        tabConsult.btnNote.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.txtNote.getControl(), 5);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(100, 0);
        grpAnnexeUrgence.setLayoutData(data);
		
        // chkAll sits alone on the first row, starting at 30%. The eight boxes below form two
        // columns of four, from 1% to 50% and from 55% to 100%, each attached below the box above
        // it.
        data = new FormData();
        data.top = new FormAttachment(1, 0);
        data.left = new FormAttachment(30, 0);
        data.right = new FormAttachment(100, 0);
        chkAll.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(chkAll, 2);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        tabConsult.chkAllergy.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkAllergy, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        tabConsult.chkIntolerances.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkIntolerances, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        tabConsult.chkMedication.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkMedication, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        tabConsult.chkPreviousMedicalHistory.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(chkAll, 2);
        data.left = new FormAttachment(55, 0);
        data.right = new FormAttachment(100, 0);
        tabConsult.chkPreviousSurgery.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkPreviousSurgery, 0);
        data.left = new FormAttachment(55, 0);
        data.right = new FormAttachment(100, 0);
        tabConsult.chkPreviousFamilyHistory.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkPreviousFamilyHistory, 0);
        data.left = new FormAttachment(55, 0);
        data.right = new FormAttachment(100, 0);
        tabConsult.chkImmunizations.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(tabConsult.chkImmunizations, 0);
        data.left = new FormAttachment(55, 0);
        data.right = new FormAttachment(100, 0);
        tabConsult.chkHabitus.setLayoutData(data);
        
		toolkit.adapt(compTab);
		// This is called only after every listener is attached and the layout is set. Any text it
		// sets fires the modify listeners above, which copy the text back into the consultation
		// but mark it dirty only if the field has focus.
		showCurrentConsultation(tabConsult);
		return tabConsult;
	}
	
	  /**
	   * Subclass hooks called from the edit buttons beside the note and destination fields.
	   */
	  protected abstract void btnEditCompletionProposalNote(TabConsultation tabConsult);
	  protected abstract void btnEditCompletionProposalDestinataire(TabConsultation tabConsult);
	  
	  /**
	   * Called with the field's text when the referring-professional field changes and getFromMe()
	   * is true.
	   */
	  protected abstract void validReferingProfessionnalCode(TabConsultation tabConsult, String code);

	  /**
	   * Called on a selection event in the referring-professional field or when Enter is typed in
	   * it.
	   */
	  protected abstract void btnSearchReferingProfessionnalSelected(TabConsultation tabConsult);
	  /**
	   * Every dirty listener in this class calls this with true and false.
	   */
	  protected abstract void setConsultationDirty(boolean dirty, boolean notifyTreeForChanges);
	  protected abstract void setDirty(boolean dirty, boolean notifyTreeForChanges);

	  /**
	   * Called at the end of addControlsToCompTab, once for each new tab.
	   */
	  public abstract void showCurrentConsultation(TabConsultation tabConsult);
	  protected abstract void doSaveConsultation(TabConsultation tabConsult);
	  protected abstract boolean validConsultation(TabConsultation tabConsult);
	  protected abstract String getErrors();

	    /**
	     * Replaces only the list reference; existing tabs and their TabConsultation objects keep
	     * the consultations they were built with.
	     */
	    protected void setCurrentConsultation(List<Consultation> consultations)
	    {
	        this.currentConsultations = consultations;
	    }

		
	/**
	 * Holds one tab's widgets and the Consultation they edit. The listeners from
	 * addControlsToCompTab read currentConsultation on every event, so reassigning it redirects
	 * later edits on that tab.
	 */
	protected class TabConsultation
	{
	    protected FormSearchText txtReferingProfessional;
	    protected FormLabel lblReferingProfessionnalFormSearchText;
	    protected AssistText txtDestinataire;
	    protected FormButton btnDestinataire;
	    protected FormRadio rdoUrgent;
	    protected FormRadio rdoSemiUrgent;
	    protected FormRadio rdoNonUrgent;
	    protected AssistText txtNote;
	    protected FormButton btnNote;
	    protected FormButton chkAllergy;
	    protected FormButton chkIntolerances;
	    protected FormButton chkMedication;
	    protected FormButton chkPreviousMedicalHistory;
	    protected FormButton chkPreviousSurgery;
	    protected FormButton chkPreviousFamilyHistory;
	    protected FormButton chkImmunizations;
	    protected FormButton chkHabitus;
		protected Consultation currentConsultation;

		protected TabConsultation(Consultation c)
		{
			this.currentConsultation = c;
		}
	}

	protected String szErrors = new String();

	/**
	 * Returns the live list, not a copy, so a caller's changes affect this control.
	 */
	public List<TabConsultation> getTabConsultationList() {
		return tabConsultationList;
	}

	/**
	 * Replaces the list that addTabItem appends to; nothing updates the folder's tabs to match.
	 */
	public void setTabConsultationList(List<TabConsultation> tabConsultationList) {
		this.tabConsultationList = tabConsultationList;
	}
}
