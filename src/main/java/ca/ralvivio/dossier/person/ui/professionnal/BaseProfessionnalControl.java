/*
 * Lays out a form for editing a professional and keeps the edited Professionnal in step with its
 * widgets. The fields are a code, a type, a speciality, a secure-key alias and an
 * appointment-management checkbox, placed with a FormLayout. Each widget has one listener that
 * reports the form dirty through setProfessionnalDirty and another that writes the new value
 * straight into currentProfessionnal. Subclasses supply the combo contents, display, validation
 * and saving. currentProfessionnal must be set before any field changes, because every
 * write-through listener dereferences it.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Permet d'éditer les professionnels "référents"
 */
public abstract class BaseProfessionnalControl extends Composite
{
	private static final String GERER_RENDEZVOUS = Messages.getString("BaseProfessionnalControl.GERER_RENDEZVOUS");

	private static final String CODE_PROFESSIONNEL;

	private static final String TYPE_PROFESSIONNEL;

	private static final String SPECIALITE;

	private static final String ENCOUNTER_HEADER;

	private static final String EDITION;

	static {
		CODE_PROFESSIONNEL = Messages.getString("BaseProfessionnalControl.CODE_PROFESSIONNEL");
		TYPE_PROFESSIONNEL = Messages.getString("BaseProfessionnalControl.TYPE_PROFESSIONNEL");
		SPECIALITE = Messages.getString("BaseProfessionnalControl.SPECIALITE");
		ENCOUNTER_HEADER = Messages.getString("BaseProfessionnalControl.ENCOUNTER_HEADER");
		EDITION = Messages.getString("BasePersonControl.EDITION");
	}
	
	public static final int STANDARD_TEXT_LIMIT = 100;
	
	/**
	 * List of Observers for this form
	 */
	protected List<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	
	/**
	 * Matched by index with the items of cmbSpeciality, because the speciality listener looks up
	 * the selected index in this list; fillCombos must fill both in the same order.
	 */
	protected List<Speciality> listSpeciality = new ArrayList<Speciality>();
/**
 * Champ de saisie du code du professionel 
 */
	protected MyLabel lblCodeProfessionnal;
	public FormMaskedText txtCodeProfessionnal;

	protected MyLabel lblTypeProfessionnal;
	protected FormCombo cmbTypeProfessionnal;

	/**
	 * Combo pour selectionner une speciality
	 */
	protected MyLabel lblSpeciality;
	protected MyLabel lblAliasSk;
	protected MyText txtAliasSk;
	protected FormCombo cmbSpeciality;
	protected MyButton chkGestionAppointment;

	/**
	 * Current Professionnal
	 */
	public Professionnal currentProfessionnal;

	/**
	 * The list of erros 
	 */
	protected String szErrors;


	/**
	 * Constructeur de BaseProfessionnalControl
	 * @param parent
	 * @param toolkit
	 */
	public BaseProfessionnalControl(org.eclipse.swt.widgets.Composite parent, FormToolkit toolkit)
	{
		// The widgets are built into this composite itself.
		super(parent, SWT.NONE);
		createMyControl(this,toolkit);
	}



	/**
	 * Widgets and layout go into target, while the toolkit.adapt call at the end applies to this
	 * composite; the constructor passes this as target.
	 */
	public void createMyControl(Composite target, FormToolkit toolkit)
	{
		//form variables 
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		target.setLayout(layout);

		lblCodeProfessionnal = new MyLabel(target, CODE_PROFESSIONNEL, SWT.NONE,toolkit);
		// The mask is built from '9' and a length of 20.
		txtCodeProfessionnal = new FormMaskedText(target, toolkit, MyMaskedText.toLength('9',20), 16, 16);

		lblTypeProfessionnal = new MyLabel(target, TYPE_PROFESSIONNEL, SWT.NONE,toolkit);
		cmbTypeProfessionnal = new FormCombo(target, SWT.READ_ONLY, toolkit);
		// The selection index of this combo is stored directly as the professional's type, so the
		// item order must match the type values.
		cmbTypeProfessionnal.setItems(Professionnal.PROFESSIONNAL_TYPE_TEXT);
		
		lblSpeciality = new MyLabel(target, SPECIALITE, SWT.NONE,toolkit);
		cmbSpeciality = new FormCombo(target, SWT.READ_ONLY, toolkit);
		
		lblAliasSk = new MyLabel(target, "Alias 'Secure Key'", SWT.NONE, toolkit);
		txtAliasSk = new MyText(target, toolkit);
		chkGestionAppointment = new MyButton(target, GERER_RENDEZVOUS, SWT.CHECK, toolkit);
		
		//Fill the combos
		fillCombos();


		// The listeners are attached only after fillCombos has run, so filling the combos neither
		// marks the form dirty nor writes into currentProfessionnal.
		ModifyListener modif = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// BUG SWT: L'évènement est déclenché même si le text n'est pas
				// le focus
				if (((Control) e.widget).isFocusControl())
				{
					// Text set from code while the field lacks focus does not mark the form dirty;
					// the flags mean dirty but not forced.
					setProfessionnalDirty(true, false);
				}

			}
		};

		// No focus check is needed here, since SWT fires selection events for user actions and not
		// for setSelection calls.
		SelectionListener modifCombo = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				setProfessionnalDirty(true, false);
			}
		};

		
		txtCodeProfessionnal.addModifyListener(modif);
		// Unlike the dirty listener, this one runs without a focus check, so text set from code
		// also updates the code, trimmed of spaces.
		txtCodeProfessionnal.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				currentProfessionnal.setCode(txtCodeProfessionnal.getText().trim());
			}
		});
		cmbTypeProfessionnal.addSelectionListener(modifCombo);
		cmbTypeProfessionnal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				currentProfessionnal.setType(new Integer(cmbTypeProfessionnal.getSelectionIndex())); 
			}
		}); 
		chkGestionAppointment.addSelectionListener(modifCombo);
		chkGestionAppointment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Stored as 1 when checked and 0 when not.
				currentProfessionnal.setGestionAppointment(new Integer(chkGestionAppointment.getSelection() ? 1 : 0));
			}
		});
		cmbSpeciality.addSelectionListener(modifCombo);
		cmbSpeciality.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Maps the selected combo index into listSpeciality; for example, index 2 stores
				// the third Speciality in the list.
				currentProfessionnal.setSpeciality(listSpeciality.get(cmbSpeciality.getSelectionIndex()));
			}
		  });
		
		cmbTypeProfessionnal.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				// The speciality label and combo are shown only for type index 1 or 2; choosing
				// index 0 hides both. This runs only on user selection, so visibility when data is
				// first shown is left to other code.
				if ((((Combo)e.widget).getSelectionIndex() == 1) || (((Combo)e.widget).getSelectionIndex() == 2))
				{
					cmbSpeciality.setVisible(true);
					lblSpeciality.setVisible(true);
				} else {
					cmbSpeciality.setVisible(false);
					lblSpeciality.setVisible(false);
				}
			}
		});
				
		txtAliasSk.addModifyListener(modif);
		txtAliasSk.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Writes into the professional's Person, so getPerson must not return null while
				// editing.
				currentProfessionnal.getPerson().setAliasSk(txtAliasSk.getText().trim());
			}
		});
		
		
		
		FormData data;
		
		data = new FormData();
		// The first row puts labels at the top and fields below them, in columns spanning 0-22%,
		// 28-58% and 60-90% of the width.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);   //0%
		lblCodeProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCodeProfessionnal.getControl());
		data.left = new FormAttachment(0);   //0%
		data.right = new FormAttachment(22);
		txtCodeProfessionnal.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(28);
		lblTypeProfessionnal.setLayoutData(data);

		data = new FormData();
		// Only the combos are shifted by LibPlugin.getAjustedPosition below their labels; the code
		// field is attached directly.
		data.top = new FormAttachment(lblTypeProfessionnal.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(28);
		data.right = new FormAttachment(58);
		cmbTypeProfessionnal.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(60);
		lblSpeciality.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblSpeciality.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(60);
		data.right = new FormAttachment(90);
		cmbSpeciality.setLayoutData(data);
		//(second row)
		data = new FormData();
		// The second row starts below the code field.
		data.top = new FormAttachment(txtCodeProfessionnal.getControl());
		data.left = new FormAttachment(0);   //0%
		lblAliasSk.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblAliasSk.getControl());
		data.left = new FormAttachment(0);   //0%
		data.right = new FormAttachment(58);
		txtAliasSk.setLayoutData(data);

		data = new FormData();
		// The checkbox shares its top with the alias field, aligned to the 60% column.
		data.top = new FormAttachment(lblAliasSk.getControl());
		data.left = new FormAttachment(60);
		chkGestionAppointment.setLayoutData(data);
		
		// Applies the toolkit's form styling to this composite.
		toolkit.adapt(this);
	}




	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType completionProposalType);

	/**
	 * This method fills the combos
	 */
	protected abstract void fillCombos();


	/**
	 * Set the professionnal Dirty property
	 */
	protected abstract void setProfessionnalDirty(boolean dirty, boolean forced);


	/**
	 * This method shows the current Professionnal
	 */
	abstract public void showCurrentProfessionnal();

	/**
	 * This method save the current Professionnal
	 */
	public abstract void doSaveProfessionnal();

	/**
	 * This method verify if the professionnal is OK
	 * @return
	 */
	abstract public boolean validProfessionnal();


	abstract public String getErrors();

}
