/*
 * Builds the edit form of a table-and-editor control for a professional's special-facility
 * records. The form has a department code with lookup and a name label, a multiplier, a reason,
 * start and end dates, a note, save, save-and-next and cancel buttons, and seven table columns.
 * Each field's listeners write its value straight into currentSpecialFacility, so that object must
 * be assigned before any field changes. Edits raise two separate signals: the subclass hook
 * setProfessionnalSpecialFacilityDirty, and the isModify flag read and reset through isModify and
 * setModify. Department search and validation, saving, listing and error reporting are left to
 * subclasses through the abstract methods.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormTextDecimal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.ArrayList;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseProfessionnalSpecialFacilityControl extends BaseSwitchTable {
    /**
     * The labels are read once from the Messages bundle when the class loads. MULTIPLICATEUR,
     * RAISON, DEBUT, FIN and NOTE serve both as form labels and as table column headers.
     */
    private static final String DEPARTEMENT = Messages.getString("BaseProfessionnalSpecialFacilityControl.DEPARTEMENT"); //$NON-NLS-1$
    private static final String MULTIPLICATEUR = Messages.getString("BaseProfessionnalSpecialFacilityControl.MULTIPLICATEUR"); //$NON-NLS-1$
    private static final String RAISON = Messages.getString("BaseProfessionnalSpecialFacilityControl.RAISON"); //$NON-NLS-1$
    private static final String DEBUT = Messages.getString("BaseProfessionnalSpecialFacilityControl.DEBUT"); //$NON-NLS-1$
    private static final String FIN = Messages.getString("BaseProfessionnalSpecialFacilityControl.FIN"); //$NON-NLS-1$
    private static final String NOTE = Messages.getString("BaseProfessionnalSpecialFacilityControl.NOTE"); //$NON-NLS-1$
    private static final String ENREGISTRER = Messages.getString("BaseProfessionnalSpecialFacilityControl.ENREGISTRER"); //$NON-NLS-1$
    private static final String ENREGISTERSUIVANT = Messages.getString("BaseProfessionnalSpecialFacilityControl.ENREGISTERSUIVANT"); //$NON-NLS-1$
    private static final String ANNULER = Messages.getString("BaseProfessionnalSpecialFacilityControl.ANNULER"); //$NON-NLS-1$
    private static final String CODE_DEP = Messages.getString("BaseProfessionnalSpecialFacilityControl.CODE_DEP");
    private static final String NOM_DEPARTEMENT = Messages.getString("BaseProfessionnalSpecialFacilityControl.NOM_DEPARTEMENT");
    public final static int STANDARD_TEXT_LIMIT = 100;

    protected ArrayList lstListener;

    private MyLabel lblDepartment;

    /**
     * Holds the department code typed or found by search. Its text provider shows a
     * DepartmentFacturation's code and its label provider gives that department's name.
     */
    protected MySearchText txtDepartment;
    
    /**
     * Created with empty text and placed beside the code field; nothing in this class writes to it
     * afterwards.
     */
    protected MyLabel lblDepartmentName;

    private MyLabel lblMultiplicator;

    protected FormTextDecimal txtMultiplicator;

    private MyLabel lblReason;

    protected FormCombo cmbReason;

    private MyLabel lblDebut;

    protected MyCalendarText txtDebut;

    private MyLabel lblFin;

    protected MyCalendarText txtFin;

    private MyLabel lblNote;

    protected MyText txtNote;
    
    protected boolean isNew = false;
    
    public boolean isTableVisible = true;

    protected Professionnal currentProfessionnal;

    /**
     * Every field listener below dereferences this without a null check, so it must be set before
     * the user or code changes any field.
     */
    protected SpecialFacility currentSpecialFacility;
    
    protected boolean professionnalSpecialFacilityDirty = false;
    
    protected String szErrors;

    /**
     * Set to true by any key release in the text fields, or by a selection in the reason combo or
     * department field. It stays true until setModify(false) is called.
     */
    boolean isModify = false;
    /**
     * The constructor.
     */
    public BaseProfessionnalSpecialFacilityControl(Composite parent, FormToolkit toolkit) {
        // Combines the TOP and HIDE_UP_DOWN ListTable flags into one style value.
        super(parent, (ListTable.TOP | ListTable.HIDE_UP_DOWN), toolkit);
        isNew = false;
    }

    @Override
    protected void createEditionControl(BaseSwitchTable base) {
        // All editor widgets go into the base's cEdit area, laid out with a FormLayout with
        // 5-pixel margins and spacing.
        final Composite parent = base.cEdit;

        FormLayout layout = new FormLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        layout.spacing = 5;
        parent.setLayout(layout);

        FormData data;

        /* Department initialization */
        this.lblDepartment = new MyLabel(parent, DEPARTEMENT, SWT.NONE, toolkit);
        this.txtDepartment = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 10), 16, 16);
        // Both providers return null for any object that is not a DepartmentFacturation.
        this.txtDepartment.setLabelProvider(new ProviderAR<IDataObject, String>() {
            @Override
            public String get(IDataObject o) {
                if (o instanceof DepartmentFacturation) {
                    return ((DepartmentFacturation) o).getName();
                }
                return null;
            }
        });
        this.txtDepartment.setTextProvider(new ProviderAR<IDataObject, String>() {
            @Override
            public String get(IDataObject o) {
                if (o instanceof DepartmentFacturation) {
                    return ((DepartmentFacturation) o).getCode();
                }
                return null;
            }
        });
        
      /*
       * Label showing the department name
       */
        this.lblDepartmentName = new MyLabel(parent, "", SWT.NONE, toolkit);

        this.lblMultiplicator = new MyLabel(parent, MULTIPLICATEUR, SWT.NONE, toolkit);
        this.txtMultiplicator = new FormTextDecimal(parent, toolkit, SWT.BORDER);

        this.lblReason = new MyLabel(parent, RAISON, SWT.NONE, toolkit);
        // The combo is read-only, so the reason can only be one of SpecialFacility.REASON_TEXT,
        // and the selected index is what gets stored.
        this.cmbReason = new FormCombo(parent, SWT.READ_ONLY, toolkit);
        this.cmbReason.setItems(SpecialFacility.REASON_TEXT);

        this.lblDebut = new MyLabel(parent, DEBUT, SWT.NONE, toolkit);
        this.txtDebut = new MyCalendarText(parent, toolkit);

        this.lblFin = new MyLabel(parent, FIN, SWT.NONE, toolkit);
        this.txtFin = new MyCalendarText(parent, toolkit);

        this.lblNote = new MyLabel(parent, NOTE, SWT.NONE, toolkit);
        this.txtNote = new MyText(parent, toolkit, SWT.NONE);

        this.btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
        this.btnSaveAndNext = new MyButton(parent, ENREGISTERSUIVANT, SWT.PUSH, toolkit);
        this.btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);

        this.btnSave.setToolTipText(SAVE_TTT);
        this.btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
        this.btnCancel.setToolTipText(CANCEL_TTT);

        /* Table initialisation */
        addColumn(100, CODE_DEP);
        addColumn(200, NOM_DEPARTEMENT);
        addColumn(100, MULTIPLICATEUR);
        addColumn(140, RAISON);
        addColumn(100, DEBUT);
        addColumn(100, FIN);
        addColumn(100, NOTE);

        // Registers the six input controls in the inherited controlToAddKeyListener list.
        this.controlToAddKeyListener.add(this.txtDepartment.getTextControl());
        this.controlToAddKeyListener.add(this.txtMultiplicator.myText);
        this.controlToAddKeyListener.add(this.cmbReason.myCombo);

        this.controlToAddKeyListener.add(this.txtDebut.getMyText());
        this.controlToAddKeyListener.add(this.txtFin.getMyText());
        this.controlToAddKeyListener.add(this.txtNote.myText);

        // Text changes mark the record dirty only when the changed widget has focus, so values
        // filled in by code while focus is elsewhere do not count as edits. Combo selection events
        // mark it dirty without that check.
        final ModifyListener modif = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                    BaseProfessionnalSpecialFacilityControl.this.setProfessionnalSpecialFacilityDirty(true, true);
                }
            }
        };
        final SelectionListener modifCombo = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
            	BaseProfessionnalSpecialFacilityControl.this.setProfessionnalSpecialFacilityDirty(true, true);
            }
        };
        this.txtDepartment.addModifyListener(modif);
        this.txtMultiplicator.addModifyListener(modif);
        this.txtDebut.addModifyListener(modif);
        this.txtFin.addModifyListener(modif);
        this.cmbReason.addSelectionListener(modifCombo);
        this.txtNote.addModifyListener(modif);

        /* Department search */
        this.txtDepartment.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == '\r') {
                	BaseProfessionnalSpecialFacilityControl.this.btnSearchDepartmentSelected();
                }
            }
        });

        this.txtDepartment.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
            	BaseProfessionnalSpecialFacilityControl.this.btnSearchDepartmentSelected();
            }
        });

        // Validates only changes typed by the user, as reported by isEventFromKey, so setting the
        // text from code does not trigger validation.
        this.txtDepartment.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (BaseProfessionnalSpecialFacilityControl.this.txtDepartment.getMyText().isEventFromKey()) {
                    validDepartmentCode(BaseProfessionnalSpecialFacilityControl.this.txtDepartment.getText());
                }
            }
        });
        
        // Shared by the five text fields. Any key release, including navigation keys, sets
        // isModify.
        final KeyAdapter klist = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				isModify = true;
				
			}	
        };      
        
       // use a generic method to  set the isModify to notify the user's update
       final SelectionAdapter sList   = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				isModify = true;
			}       	
       };

        this.txtDepartment.addKeyListener(klist);
        // Unlike the focus-guarded dirty listener, this runs on every change, typed or
        // programmatic, and replaces the department with a lookup on the trimmed text. For
        // example, typing 12 and then 3 looks up 12 and then 123.
        this.txtDepartment.addModifyListener(new ModifyListener() {
             public void modifyText(ModifyEvent e) {
                currentSpecialFacility.setDepartment( BaseDepartmentFacturationDAO.getInstance().findByCode(txtDepartment.getText().trim()) );
            }
        });

        this.txtMultiplicator.addKeyListener(klist);
        this.txtMultiplicator.addModifyListener(new ModifyListener() {
             public void modifyText(ModifyEvent e) {
                // Empty or partial input keeps the previous multiplier until the text is a number.
                if (GenericValidator.isDouble(txtMultiplicator.getText().trim())) {
                    // A value such as 2.5 is stored as Double 2.5; the isDouble check keeps
                    // parseDouble from throwing.
                    currentSpecialFacility.setMultiplicator( new Double(Double.parseDouble(txtMultiplicator.getText().trim())) ) ;
                }
            }
        });

        this.txtDebut.addKeyListener(klist);
        // Start and end dates are copied from the calendar fields on each change; no order between
        // them is enforced here.
        this.txtDebut.addModifyListener(new ModifyListener() {
             public void modifyText(ModifyEvent e) {
                currentSpecialFacility.setDebut(txtDebut.getDateCalendar()) ;
            }
        });

        this.txtFin.addKeyListener(klist);
        this.txtFin.addModifyListener(new ModifyListener() {
             public void modifyText(ModifyEvent e) {
                currentSpecialFacility.setFin( txtFin.getDateCalendar());
            }
        });

        this.txtNote.addKeyListener(klist);
        this.txtNote.addModifyListener(new ModifyListener() {
             public void modifyText(ModifyEvent e) {
                // Notes are stored trimmed, so leading and trailing spaces never reach the record.
                currentSpecialFacility.setNote(txtNote.getText().trim());
            }
        });

        this.cmbReason.addSelectionListener(sList);
        this.cmbReason.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                  // Stores the zero-based position in SpecialFacility.REASON_TEXT; for example,
                  // choosing the third reason stores 2.
                  currentSpecialFacility.setReason(new Integer(cmbReason.getSelectionIndex())) ;
            }
        });
        
        this.txtDepartment.addSelectionListener(sList);

        /* Layout data */
        data = new FormData();
        // The first row puts the department label at the top left. The code field sits under it
        // from 0 to 20 percent of the width, and the name label runs from the field's right edge
        // to 68 percent.
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        this.lblDepartment.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblDepartment.getControl());
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(20);
        this.txtDepartment.setLayoutData(data);
        
        //pas trop loin
        data = new FormData();
        data.top = new FormAttachment(lblDepartment.getControl());
        data.left = new FormAttachment(txtDepartment);
        data.right = new FormAttachment(68);
        this.lblDepartmentName.setLayoutData(data);

        data = new FormData();
        // Each second-row label is attached below the department field, in columns at 0–15, 17–38,
        // 40–53, 55–68 and 70–98 percent.
        data.top = new FormAttachment(txtDepartment);
        data.left = new FormAttachment(0);
        this.lblMultiplicator.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblMultiplicator.getControl());
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(15);
        this.txtMultiplicator.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtDepartment);
        data.left = new FormAttachment(17);
        this.lblReason.setLayoutData(data);

        data = new FormData();
        // The reason combo's top offset comes from LibPlugin.getAjustedPosition() instead of the
        // default spacing the other fields use.
        data.top = new FormAttachment(lblReason.getControl(), LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(17);
        data.right = new FormAttachment(38);
        this.cmbReason.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtDepartment);
        data.left = new FormAttachment(40);
        this.lblDebut.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblDebut.getControl());
        data.left = new FormAttachment(40);
        data.right = new FormAttachment(53);
        this.txtDebut.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtDepartment);
        data.left = new FormAttachment(55);
        this.lblFin.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblFin.getControl());
        data.left = new FormAttachment(55);
        data.right = new FormAttachment(68);
        this.txtFin.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtDepartment);
        data.left = new FormAttachment(70);
        this.lblNote.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblNote.getControl());
        data.left = new FormAttachment(70);
        data.right = new FormAttachment(98);
        this.txtNote.setLayoutData(data);
        
        // have to put something to ALIGN THE BUTTONS
        data = new FormData();
        // The buttons hang below the multiplier field only, are each 150 pixels wide, and are
        // chained left to right as save, save-and-next, cancel.
        data.top = new FormAttachment(txtMultiplicator);
        data.left = new FormAttachment(0);
        data.width = 150;
        this.btnSave.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtMultiplicator);
        data.left = new FormAttachment(this.btnSave.getControl());
        data.width = 150;
        this.btnSaveAndNext.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtMultiplicator);
        data.left = new FormAttachment(this.btnSaveAndNext.getControl());
        data.width = 150;
        this.btnCancel.setLayoutData(data);
      
        }


    /**
     * Called with (true, true) by the focus-guarded text listener and by the reason combo's
     * selection listener.
     */
    protected abstract void setProfessionnalSpecialFacilityDirty(boolean dirty, boolean modified);

    public abstract void doSaveProfessionnalSpecialFacility();

    /**
     * Called on Enter in the department field and on that field's selection event.
     */
    protected abstract void btnSearchDepartmentSelected();

    public abstract void fillProfessionnalSpecialFacilityList();

    public abstract boolean validProfessionnalSpecialFacility();
          
    public abstract String getErrors();
    
    /**
     * Receives the raw, untrimmed department text after each typed change; the boolean result is
     * not used here.
     */
    protected abstract boolean validDepartmentCode(String text);


    public boolean isModify() {
		return isModify;
	}


	/**
	 * This is the only way to reset the flag once a listener has set it.
	 */
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
  

}
