/*
 * Builds the prescription part of an enclosing editor: an expandable section whose client is a
 * PrescriptionControl, plus a link whose address comes from a stored WebLinks entry. The section
 * title shows the row count. Expanding an empty section lets users with the advanced preference
 * start a new prescription at once, and collapsing it either saves or reopens with a warning.
 * Edition events from the control are forwarded to this editor's dirty and temp-dirty flags, so
 * unsaved state flows up to the enclosing editor.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.WebLinks;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.dossier.lib.BaseSubEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Cette classe est la partie prescription d'un éditeur
 * d'un objet de la classe Dossier qui possède une prescription.
 * Il contient donc un PrescriptionControl correspondant à une Section
 * 
 */
public abstract class BasePrescriptionEditor extends BaseSubEditor  {
	private static final String RAMQ_MEDICAMENTS_DEXCEPTION__SERVICES_EN_LIGNE = Messages.getString("BasePrescriptionEditor.RAMQ_MEDICAMENTS_DEXCEPTION__SERVICES_EN_LIGNE"); //$NON-NLS-1$
	static final String AVERTISSEMENT = Messages.getString("BaseMedicationEditor.AVERTISSEMENT"); //$NON-NLS-1$
	
	protected String szErrors;
  /**
   * Must be set before createMyControl runs, because it is registered on the control only there.
   */
  protected IPrescriptionListener listener;
  protected Section sectionPrescription;
  public PrescriptionControl prescriptionControl;
  private Hyperlink hyperlink;

	
  /**
   * Initialisation de l'éditeur
   */
  public void createMyControl(Composite parent) {
    FormLayout layout = new FormLayout();
    layout.marginWidth = 10;
    layout.spacing = 5;
    parent.setLayout(layout);
    sectionPrescription = toolkit.createSection(parent, Section.EXPANDED);
    // Starts at (0); the row-count listener below rewrites the number whenever rows change.
    sectionPrescription.setText(PrescriptionControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
    toolkit.createCompositeSeparator(sectionPrescription);
    sectionPrescription.addExpansionListener(new IExpansionListener() {
      public void expansionStateChanging(ExpansionEvent e) {
        
      }
      public void expansionStateChanged(ExpansionEvent e) {
    	  // getState is true when the section is being expanded and false when it is collapsing.
    	  if (e.getState()) {
    		  //control visible
    		  if (prescriptionControl.getTable().getItemCount() == 0) {
    			  //aucun item dans la prescription
    			  //on ajout une nouvelle prescription si l'utilisateur
    			  //est un utilisateur avancé
    			  if (DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser().intValue() == 1) {
    				  // Runs only when the table is empty and the advanced-user preference equals
    				  // 1; otherwise expanding just shows the list.
    				  prescriptionControl.createNew();
    			  }
    		  }
    	  } else {
    		  // Invalid input re-expands the section, so it cannot be collapsed with errors
    		  // pending. Valid input is saved with the flag true, the same call the Save button
    		  // makes.
    		  if (prescriptionControl.validPrescription()  == false) {
        		  // si on a des erreurs
        		  // ont avise l'utlisateur
    			  sectionPrescription.setExpanded(true);
        		  MessageBox msg = new MessageBox(sectionPrescription.getShell(), SWT.ICON_WARNING | SWT.OK);
        		  msg.setText(AVERTISSEMENT);
        		  msg.setMessage(prescriptionControl.getErrors());
        		  msg.open();
    		  } else {
        		  // s'il n'y a pas d'erreurs
        		  // on sauvegarde la prescription
    			  prescriptionControl.btnSaveSelected(true);
    		  }
    	  }
      }
    });
    
    // Created with the section as its parent, which Section.setClient below requires.
    prescriptionControl = new PrescriptionControl(sectionPrescription, toolkit);
    prescriptionControl.addPrescriptionListener(listener);
 
    prescriptionControl.addToolTipListener(new ListTable.IToolTipChanged() {
    	public void toolTipChanged(String toolTip) {
    		sectionPrescription.setToolTipText(toolTip);
    	}
    });
    
    sectionPrescription.setClient(prescriptionControl);
    hyperlink = toolkit.createHyperlink(parent, RAMQ_MEDICAMENTS_DEXCEPTION__SERVICES_EN_LIGNE, SWT.NONE);
    // Uses the stored exception-medication link when one is found, otherwise a fixed fallback
    // address. In both cases the tooltip shows the same address as the target.
    WebLinks link = BaseWebLinksDAO.getInstance().findExceptionMedicament();
    if (link != null) {
    	hyperlink.setHref(link.getUrl());
    	hyperlink.setToolTipText(link.getUrl());
    } else {
    	hyperlink.setHref("http://www.ramq.gouv.qc.ca/sel/"); //$NON-NLS-1$
    	hyperlink.setToolTipText("http://www.ramq.gouv.qc.ca/sel/"); //$NON-NLS-1$
    }
    hyperlink.addHyperlinkListener(new IHyperlinkListener() {
		
		public void linkExited(HyperlinkEvent e) {
		}
		
		public void linkEntered(HyperlinkEvent e) {
		}
		
		public void linkActivated(HyperlinkEvent e) {
			// Opens the address with the platform's associated program, normally the default
			// browser.
			Program.launch(e.getHref().toString());
		}
	});
    
    // Temporary edits set the editor's temp-dirty state and all others set its dirty state,
    // keeping the two separate.
    IEditionListener modif = new IEditionListener() {
      public void editionStateChanged(boolean isDirty, boolean isTemp) {
      	if (isTemp) {
      		BasePrescriptionEditor.this.setTempDirty(isDirty);
      	} else {
      		BasePrescriptionEditor.this.setDirty(isDirty);
      	}
      }
    };
    
    prescriptionControl.addRowListener(new ListTable.IRowCountListener() {
		public void rowCountChanged(int nbRow) {
			sectionPrescription.setText(PrescriptionControl.NAME_SECTION + " (" + nbRow + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	});
		
    prescriptionControl.addEditionListener(modif);
    prescriptionControl.addProposalListener(proposalListener);
        
    FormData data = new FormData();
    data.top = new FormAttachment(0, 0);
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    sectionPrescription.setLayoutData(data);
    
    // The link is anchored bottom-left with a fixed height of 300 and no top attachment, so it
    // stays at the bottom whatever the section's size.
    data = new FormData();
    data.left = new FormAttachment(0);
    data.bottom = new FormAttachment(100);
    data.height = 300;
    hyperlink.setLayoutData(data);
  }

  protected abstract void showCurrentPrescription();
  protected abstract EncounterAnchor getCurrentEncounterAnchor();

  protected abstract void saveControls();
}
