/*
 * Provides a special-considerations screen that switches between a table of every record returned
 * by the DAO and an edit form for creating or changing one record. editItem and createNewItem set
 * specialConsiderationNB, then fill the form, whose listeners copy each field back into that
 * object. The save and cancel handlers then validate and store the object, or roll it back, and
 * return to the table. A local dirty flag, kept beside the base class's dirty state, decides
 * whether a save or a validation has anything to do.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialConsiderationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormTextDecimal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SpecialConsiderationsListControl extends BaseSwitchTable
{
	private static final String	ENREGISTRER					= Messages.getString("SpecialConsiderationsListControl.ENREGISTRER");
	private static final String	ENREGISTRERSUIVANT			= Messages.getString("SpecialConsiderationsListControl.ENREGISTRERSUIVANT");
	private static final String	ANNULER						= Messages.getString("SpecialConsiderationsListControl.ANNULER");
	private static final String		CODE						= Messages.getString("SpecialConsiderationsListControl.CODE");
	private static final String		DESCRIPTION					= Messages.getString("SpecialConsiderationsListControl.DESCRIPTION");
	private static final String		MULTIPLICATEUR					= Messages.getString("SpecialConsiderationsListControl.MULTIPLICATEUR");
	private static final String		NOMBRE_MINIMUM_DUNITES					= Messages.getString("SpecialConsiderationsListControl.NOMBRE_MINIMUM_DUNITES");
	private static final String	AVERTISSEMENT				= Messages.getString("SpecialConsiderationsListControl.AVERTISSEMENT");
	private static final String	SPECIALCONSIDERATIONS_		= Messages.getString("SpecialConsiderationsListControl.SPECIALCONSIDERATIONS_");
	
	/**
	 * The start-date label comes from a DiagnosticListControl message key, not from a key of this
	 * class.
	 */
	private static final String		DATE_DE_DEPART					= Messages.getString("DiagnosticListControl.DATE_DE_DEPART");

	FormMaskedText	 txtCode;
	MyText			txtDescription;
	FormTextDecimal			txtMultiplier;
	FormMaskedText			txtMinimumUnits;
	MyCalendarText	txtStartDate;
	
	/**
	 * In edit mode this is the instance taken from the table, so typing changes the table's item
	 * directly; in create mode it is a fresh object that joins the list only through save().
	 */
	SpecialConsideration specialConsiderationNB;
	
	/**
	 * Only setSpecialConsiderationDirty sets this, and it is true only after a temporary dirty
	 * call; it gates both btnSaveSelected and validSpecialConsideration.
	 */
	private boolean _specialConsiderationDirty = false;
	/**
	 * Chooses save() over updated() on save, and tells Cancel whether there are snapshot values to
	 * restore.
	 */
	private boolean _isNew = false;
	protected boolean isTableVisible = true;	 // Indique si le champ table a le focus ou non
	/**
	 * Holds the text of the last failed validation; validSpecialConsideration resets it to empty
	 * at the start of each run.
	 */
	private String _strErrors = new String();
	/**
	 * Snapshot taken by editItem and read only by btnCancelSelected for an existing record;
	 * createNewItem leaves these values as they were.
	 */
	private String _origCode;
	private String _origDescription;
	private Double _origMultiplier;
	private Integer _origMinimumUnits;
	private Long _origStartDate;
	
	public SpecialConsiderationsListControl(Composite parent,
			int styleList,
			FormToolkit toolkit,
			StatusList specialConsiderations) {
		super(parent, styleList, toolkit, specialConsiderations);
	}

	
	/**
	 * Builds the edit panel in the base class's cEdit composite: labelled fields, three buttons,
	 * the table columns, and listeners that mark the form dirty and push each edit into
	 * specialConsiderationNB.
	 */
	protected void createEditionControl(BaseSwitchTable in)
	{
		// On crée un layout rempli d'abord par la partie édition
		Composite cEdition = in.cEdit;
		FormLayout eLayout = new FormLayout();
		eLayout.marginBottom = 5;
		eLayout.marginHeight = 5;
		eLayout.spacing = 5;
		cEdition.setLayout(eLayout);
	
		MyLabel lblCode = new MyLabel(cEdition, CODE, SWT.NONE, toolkit);
		txtCode = new FormMaskedText(cEdition, toolkit, MyMaskedText.toLength('9', 2), 16, 16);
		
		MyLabel lblDescription = new MyLabel(cEdition, DESCRIPTION, SWT.NONE, toolkit);
		txtDescription = new MyText(cEdition, toolkit);
		
		MyLabel lblMultiplier = new MyLabel(cEdition, MULTIPLICATEUR, SWT.NONE, toolkit);
		txtMultiplier = new FormTextDecimal(cEdition, toolkit);
		
		MyLabel lblMinimumUnits = new MyLabel(cEdition, NOMBRE_MINIMUM_DUNITES, SWT.NONE, toolkit);
		txtMinimumUnits = new FormMaskedText(cEdition, toolkit, MyMaskedText.toLength('9', 5), 16, 16);
		
		MyLabel lblStartDate = new MyLabel(cEdition, DATE_DE_DEPART, SWT.NONE, toolkit);
		txtStartDate = new MyCalendarText(cEdition, toolkit);
		
		// Les trois boutons : 
		btnSave = new MyButton(cEdition, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new MyButton(cEdition, ENREGISTRERSUIVANT, SWT.PUSH, toolkit);
		btnCancel = new MyButton(cEdition, ANNULER, SWT.PUSH, toolkit);
		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
	
		addColumn(80, CODE);
		addColumn(300, DESCRIPTION);
		addColumn(100, MULTIPLICATEUR);
		addColumn(180, NOMBRE_MINIMUM_DUNITES);
		
		// Registers the inner text widgets in the base class's controlToAddKeyListener list, the
		// same list for every field.
		controlToAddKeyListener.add(txtCode.getMyText());
		controlToAddKeyListener.add(txtDescription.myText);
		controlToAddKeyListener.add(txtMultiplier.myText);
		controlToAddKeyListener.add(txtMinimumUnits.getMyText());
		controlToAddKeyListener.add(txtStartDate.getMyText());
	
		// The focus test makes only user typing mark the form dirty; setText calls made while
		// showing a record fire with focus elsewhere and are ignored here.
		ModifyListener modif = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (((Control) e.widget).isFocusControl())
				{
					setSpecialConsiderationDirty(true, true);
				}
			}
		};
		
		txtCode.addModifyListener(modif);
		txtDescription.addModifyListener(modif);
		txtMultiplier.addModifyListener(modif);
		txtMinimumUnits.addModifyListener(modif);
		txtStartDate.addModifyListener(modif);
	
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				btnCancelSelected();
			}
		});
	
		// These listeners fire on every change, including setText when a record is shown, so
		// specialConsiderationNB must be assigned before the fields are filled. For an existing
		// item they write straight into the object held by the table; Cancel restores the values
		// kept in editItem and switches back.
		txtCode.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				specialConsiderationNB.setCode(txtCode.getText().trim());
			}
		});
	
		txtDescription.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				specialConsiderationNB.setDescription(txtDescription.getText().trim());
			}
		});
		
		txtMultiplier.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				// Empty or non-numeric text leaves the multiplier at its previous value.
				if (GenericValidator.isDouble(txtMultiplier.getText().trim()))
				{
					specialConsiderationNB.setMultiplier(Double.valueOf(txtMultiplier.getText().trim()));
				}
			}
		});
			
		txtMinimumUnits.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				// StringUtils.isNumeric returns true for an empty string, so the length test is
				// needed; for example, "" and "a1" both store 0, while "12" stores 12.
				if(StringUtils.isNumeric(txtMinimumUnits.getText().trim()) && txtMinimumUnits.getText().trim().length()>0) {
					specialConsiderationNB.setMinimumUnits(new Integer(Integer.parseInt(txtMinimumUnits.getText().trim())));
				} else {
					specialConsiderationNB.setMinimumUnits(new Integer(0));
				}
			}
		});

		txtStartDate.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				// Unlike the code, description and multiplier listeners, this one writes only on
				// focus, so the setDate call in showCurrentSpecialConsideration does not write the
				// date back into the object.
				if (((Control) arg0.widget).isFocusControl())
				{
					specialConsiderationNB.setStartDateCalendar(txtStartDate.getDateCalendar());
				}
			}
		});
		
		// On positionne...
		FormData data;
		
		// The fields sit in two rows laid out by percentage of the width: code 0 to 15 and
		// description 17 to 100, then multiplier 0 to 15, minimum units 17 to 32 and start date 34
		// to 50.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblCode.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(15);
		txtCode.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(17);
		lblDescription.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDescription.getControl());
		data.left = new FormAttachment(17);
		data.right = new FormAttachment(100);
		txtDescription.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(0);
		lblMultiplier.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblMultiplier.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(15);
		txtMultiplier.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(17);
		lblMinimumUnits.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblMinimumUnits.getControl());
		data.left = new FormAttachment(17);
		data.right = new FormAttachment(32);
		txtMinimumUnits.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(34);
		lblStartDate.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblStartDate.getControl());
		data.left = new FormAttachment(34);
		data.right = new FormAttachment(50);
		txtStartDate.setLayoutData(data);
		
		// The buttons line up under the multiplier field, each 150 pixels wide and each attached
		// to the right edge of the one before.
		data = new FormData();
		data.top = new FormAttachment(txtMultiplier);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(txtMultiplier);
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(txtMultiplier);
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);
	
		// Champ table
		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
	
		// The table height is taken once, from the shell height at creation time minus 130, so a
		// later resize of the shell does not change it.
		int h = cEdition.getShell().getBounds().height - 130;
		data.height = h;
		setListTableSwitchLayoutData(data);
	}
	
	/**
	 * Rebuilds the table from scratch by clearing it and then adding the records in the order
	 * findAll returns them.
	 */
	public void fillSpecialConsiderationList()
	{
		clearList();
		//récupérer les considérations spéciales existantes et les ajouter au tableau
		List <SpecialConsideration> lstSpecialConsiderations = BaseSpecialConsiderationDAO.getInstance().findAll();
		for (SpecialConsideration specialConsideration : lstSpecialConsiderations) {
			addItem(specialConsideration);
		}
	}

	
	/**
	 * Entered when a new item is requested, and again after a successful "save and next"; _isNew
	 * makes the next save call save() instead of updated().
	 */
	protected void createNewItem() 
	{
		specialConsiderationNB = new SpecialConsideration();
		isTableVisible = false;
		_isNew = true;
		showCurrentSpecialConsideration();
	}
	
	/**
	 * The original values are copied before showCurrentSpecialConsideration runs, because filling
	 * the fields already writes into this same object.
	 */
	protected void editItem(ListTable.IListTableItem selection) 
	{
		specialConsiderationNB = (SpecialConsideration) selection;
		_origCode = specialConsiderationNB.getCode();
		_origDescription = specialConsiderationNB.getDescription();
		_origMultiplier = specialConsiderationNB.getMultiplier();
		_origMinimumUnits = specialConsiderationNB.getMinimumUnits();
		_origStartDate = specialConsiderationNB.getStartDate();
		_isNew = false;
		isTableVisible = false;
		showCurrentSpecialConsideration();
	}
	
	private void showCurrentSpecialConsideration()
	{
		// specialConsiderationNB must be assigned before these calls, since the field listeners
		// write into it as the text changes.
		txtCode.setText(specialConsiderationNB.getCode());
		txtDescription.setText(specialConsiderationNB.getDescription());
		txtMultiplier.setText(specialConsiderationNB.getMultiplier().toString());
		txtMinimumUnits.setText(specialConsiderationNB.getMinimumUnits().toString());
		txtStartDate.setDate(specialConsiderationNB.getStartDateCalendar());
		// On met le focus sur le code
		txtCode.setFocus();
		// The record is marked temporarily dirty as soon as it is shown, so a save with no user
		// edit still validates and stores it.
		setSpecialConsiderationDirty(true, true);
	}
	
	/**
	 * Forwards both arguments to setDirty, but the local flag ends true only for (true, true);
	 * (true, false), (false, true) and (false, false) all clear it.
	 */
	protected void setSpecialConsiderationDirty(boolean b, boolean isTemp)
	{
		setDirty(b, isTemp);
		if (b && !isTemp)
		{
			_specialConsiderationDirty = false;
		} else
			_specialConsiderationDirty = b;
	}

	
	/**
	 * With boolSwitch true, a successful save returns to the table; with it false, a new blank
	 * record opens for the next entry. A failed validation keeps the form open and shows the
	 * collected errors.
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean b)
	{
		if (_specialConsiderationDirty)
		{
			if (validSpecialConsideration())
			{
				// On sauve la considération nouvelle ou modifiée
				try
				{
					if (_isNew)
						save(specialConsiderationNB);
					else
						updated();
					// Each call leaves the local flag false. The base class first gets a temporary
					// clean state, then a non-temporary dirty one.
					setSpecialConsiderationDirty(false, true);
					setSpecialConsiderationDirty(true, false);
				}
				catch (Exception e)
				{
					// The exception is only logged, so the local flag stays set and the switch or
					// new-item step below still runs.
					LibPlugin.log("Erreur", e);
				}

				// On passe en nouvelle considération ou on montre la table
				if (boolSwitch)
				{
					// The table visibility flag is set only after switchFocus has run, so Cancel
					// and doSaveSpecialConsiderationList see the table as hidden until then.
					switchFocus();
					isTableVisible = true;
				}
				else
					createNewItem();
			}
			else
			{
				// Erreur trouv&eacute;e, on affiche un message
				MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
				// _strErrors already holds the heading line followed by the entity's errors, built
				// in validSpecialConsideration.
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(_strErrors);
				msgBox.open();
			}
		}
		// Rien &agrave; sauver, on peut basculer
		else if (boolSwitch)
		{
			// When nothing is pending, "save and next" (boolSwitch false) does nothing at all.
			switchFocus();
			isTableVisible = true;
		}
	}
	
	/**
	 * Cancel has an effect only while the edit form is showing.
	 */
	public void btnCancelSelected()
	{
		if (!isTableVisible)
		{
			// A new record needs no restore; it was never added to the table, so it is simply
			// dropped when the view switches back.
			if (!_isNew)
			{
				specialConsiderationNB.setCode(_origCode);
				specialConsiderationNB.setDescription(_origDescription);
				specialConsiderationNB.setMultiplier(_origMultiplier);
				specialConsiderationNB.setMinimumUnits(_origMinimumUnits);
				specialConsiderationNB.setStartDate(_origStartDate);
			}
			setSpecialConsiderationDirty(false, true);
			switchFocus();
			isTableVisible = true;
		}
	}


	/**
	 * A clean form passes without calling valid() and leaves _strErrors empty; otherwise the
	 * entity's errors are gathered after a heading line.
	 */
	public boolean validSpecialConsideration()
	{
		boolean b = true;
		_strErrors = new String();

		if (_specialConsiderationDirty)
		{
			MultiStatus s2 = specialConsiderationNB.valid();
			if (!s2.isOK())
			{
				_strErrors = _strErrors.concat(specialConsiderationNB.getErrors());
				b = false;
			}

			if (!b)
			{
				// For example, one entity error yields the heading, a carriage return, and then
				// the text from getErrors.
				_strErrors = SPECIALCONSIDERATIONS_ + '\r' + _strErrors;
			}
		}
		return b;
	}
	
	/**
	 * Lets outside code commit a pending edit as if "save" were pressed, then switch back to the
	 * table on success; with the table showing it does nothing.
	 */
	public void doSaveSpecialConsiderationList()
	{
		if (!isTableVisible)
			btnSaveSelected(true, false);
	}
	
	
	/**
	 * Returns the text from the last validation, which is empty if that validation passed or found
	 * nothing dirty.
	 */
	public String getErrors()
	{
		return _strErrors;
	}

}
