/*
 * Builds an SWT form panel for editing a health care facility's address: street, city, country,
 * postal code, province/state and two phone numbers. Every edit does two things: a listener marks
 * the address dirty through the subclass's setAddressDirty, and a second listener copies the value
 * into currentHealthCareFacility. Subclasses fill the three combos and decide what "dirty" means.
 * currentHealthCareFacility must be set before any field's text changes, because the model
 * listeners dereference it with no null check.
 */
package ca.ralvivio.dossier.facility.ui.address;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.MyMasks;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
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
 * Abstract address panel whose widgets are protected so subclasses can load and read them. The
 * panel is also the parent of all its child widgets.
 */
public abstract class BaseAddressControl extends Composite
{
	/**
	 * Label captions are read from the Messages bundle once, when the class loads.
	 */
	private static final String	RUE					       = Messages
	                                                               .getString("BaseAddressControl.RUE");
	private static final String	VILLE					   = Messages
	                                                               .getString("BaseAddressControl.VILLE");
	private static final String	PAYS					   = Messages
	                                                               .getString("BaseAddressControl.PAYS");
	private static final String	CODE_POSTAL			       = Messages
	                                                               .getString("BaseAddressControl.CODE_POSTAL");
	private static final String	PROVINCE_ETAT			   = Messages
	                                                               .getString("BaseAddressControl.PROVINCE_ETAT");
	private static final String	TELEPHONE				   = Messages
	                                                               .getString("BaseAddressControl.TELEPHONE");
	private static final String	TELECOPIE				   = Messages
	                                                               .getString("BaseAddressControl.TELECOPIE");
	/**
	 * Maximum number of characters typed into the city, country and province combos.
	 */
	public static final int       STANDARD_TEXT_LIMIT = 100;
	protected MyLabel				lblStreet;
	protected MyLabel				lblCity;
	protected MyLabel				lblCountry;
	protected MyLabel				lblPostalCode;
	protected MyLabel				lblProvince;
	protected MyLabel				lblNoTel;
	protected MyLabel				lblNoTel2;
	protected CompletionCombo		cmbCity;
	protected CompletionCombo		cmbCountry;
	protected CompletionCombo		cmbProvince;
	protected FormMaskedText		txtStreet;
	protected FormMaskedText		txtPostalCode;
	protected FormMaskedText		txtNoTel;
	protected FormMaskedText		txtNoTel2;
	protected ArrayList				lstListener;
	public boolean					addressDirty;
	/**
	 * Model object that every field edit writes into directly; there is no separate save step in
	 * this class.
	 */
	protected HealthCareFacility	currentHealthCareFacility;
	protected String				szErrors			   = new String();

	/**
	 * The constructor calls createMyControl, and that calls fillCombos. So fillCombos runs before
	 * any subclass constructor body or field initializer has run.
	 */
	public BaseAddressControl(Composite parent, FormToolkit toolkit)
	{
		super(parent, SWT.NULL);
		this.createMyControl(this, toolkit);
	}

	public void createMyControl(Composite parent, FormToolkit toolkit)
	{
		FormLayout formLayout;
		FormData data;
		formLayout = new FormLayout();
		formLayout.marginHeight = 5;
		formLayout.marginWidth = 5;
		formLayout.spacing = 5;
		parent.setLayout(formLayout);
		// Widgets are created in visual order; each label is paired with the input that follows
		// it.
		this.lblStreet = new MyLabel(parent, BaseAddressControl.RUE, SWT.NONE, toolkit);
		this.txtStreet = new FormMaskedText(parent, toolkit, MyMaskedText
		        .toLength('!', 100), 6, 8);
		this.lblCity = new MyLabel(parent, BaseAddressControl.VILLE, SWT.NONE, toolkit);
		this.cmbCity = new CompletionCombo(parent, toolkit);
		this.cmbCity.setTextLimit(BaseAddressControl.STANDARD_TEXT_LIMIT);
		this.lblCountry = new MyLabel(parent, BaseAddressControl.PAYS, SWT.NONE, toolkit);
		this.cmbCountry = new CompletionCombo(parent, toolkit);
		this.cmbCountry.setTextLimit(BaseAddressControl.STANDARD_TEXT_LIMIT);
		this.lblPostalCode = new MyLabel(parent, BaseAddressControl.CODE_POSTAL, SWT.NONE, toolkit);
		// This mask is replaced or cleared by the country listener below as soon as the country
		// text changes.
		this.txtPostalCode = new FormMaskedText(parent, toolkit, "A9A 9A9", 14, 16);
		this.lblProvince = new MyLabel(parent, BaseAddressControl.PROVINCE_ETAT, SWT.NONE, toolkit);
		this.cmbProvince = new CompletionCombo(parent, toolkit);
		this.cmbProvince.setTextLimit(BaseAddressControl.STANDARD_TEXT_LIMIT);
		// Called after the three combos exist, so subclasses can populate them. It runs before the
		// phone fields are created, so fillCombos must not touch txtNoTel or txtNoTel2.
		this.fillCombos();
		this.lblNoTel = new MyLabel(parent, BaseAddressControl.TELEPHONE, SWT.NONE, toolkit);
		this.txtNoTel = new FormMaskedText(parent, toolkit, "(999)999-9999", 6, 16);
		this.lblNoTel2 = new MyLabel(parent, BaseAddressControl.TELECOPIE, SWT.NONE, toolkit);
		this.txtNoTel2 = new FormMaskedText(parent, toolkit, "(999)999-9999", 6, 16);
		// The postal code mask only applies to Canadian addresses
		this.cmbCountry.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (((Combo) e.widget).getText() != null)
				{
					// Exact, case-sensitive match. "Canada" or "CANADA " takes the else branch and
					// loses the mask.
					if (((Combo) e.widget).getText().equals("CANADA"))
					{
						BaseAddressControl.this.txtPostalCode
						        .setMask(MyMasks.canadaPostalCode);
						// Bitwise OR adds the two validation flags and keeps whatever flags were
						// already set.
						BaseAddressControl.this.txtPostalCode
						        .setValidStyle(BaseAddressControl.this.txtPostalCode.getValidStyle()
						                | MaskedText.VALID_FIELD_MUST_BE_COMPLETE
						                | MaskedText.VALID_WITH_COLOR);
					} else
					{
						// Only the must-be-complete bit is cleared. VALID_WITH_COLOR stays on, so
						// for a style of (complete | color) leaving Canada yields just color.
						BaseAddressControl.this.txtPostalCode.setMask(null);
						BaseAddressControl.this.txtPostalCode
						        .setValidStyle(BaseAddressControl.this.txtPostalCode.getValidStyle()
						                & ~MaskedText.VALID_FIELD_MUST_BE_COMPLETE);
					}
				}
			}
		});
		// Shared dirty-marker for typed changes. It checks focus, so text set while the widget is
		// unfocused, such as by code loading an address, does not mark the address dirty.
		ModifyListener modif = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (((Control) e.widget).isFocusControl())
				{
					BaseAddressControl.this.setAddressDirty(true, false);
				}
			}
		};
		// Choosing an item from a combo list marks the address dirty whatever has focus.
		SelectionListener modifCombo = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				BaseAddressControl.this.setAddressDirty(true, false);
			}
		};
		this.txtStreet.addModifyListener(modif);
		this.txtNoTel.addModifyListener(modif);
		this.txtNoTel2.addModifyListener(modif);
		this.txtPostalCode.addModifyListener(modif);
		this.cmbCity.addSelectionListener(modifCombo);
		this.cmbCity.addModifyListener(modif);
		this.cmbCountry.addSelectionListener(modifCombo);
		this.cmbCountry.addModifyListener(modif);
		this.cmbProvince.addSelectionListener(modifCombo);
		this.cmbProvince.addModifyListener(modif);
		// A 7-digit number gets the default regional code prepended
		this.txtNoTel.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				// Only a text of exactly 7 characters is expanded; 6 or 8 characters are left
				// untouched. The global preference supplies the prefix, and getBdText provides the
				// rest.
				if (BaseAddressControl.this.txtNoTel.getText().length() == 7)
				{
					BaseAddressControl.this.txtNoTel
					        .setText(DossierHibernatePlugin.getGlobalPreference()
					                .getDefaultRegionalCode()
					                + BaseAddressControl.this.txtNoTel.getBdText());
				}
			}
		});
		this.txtNoTel2.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}

			// Same regional-code completion as the first phone field, applied to the fax number.
			public void focusLost(FocusEvent e)
			{
				if (BaseAddressControl.this.txtNoTel2.getText().length() == 7)
				{
					BaseAddressControl.this.txtNoTel2
					        .setText(DossierHibernatePlugin.getGlobalPreference()
					                .getDefaultRegionalCode()
					                + BaseAddressControl.this.txtNoTel2.getBdText());
				}
			}
		});
		// Ecouteurs avec le modèle
		this.txtStreet.addModifyListener(new ModifyListener()
		{
			// Each keystroke writes the full current text to the model, so the model always
			// mirrors the field.
			public void modifyText(ModifyEvent e)
			{
				BaseAddressControl.this.currentHealthCareFacility
				        .setStreet(BaseAddressControl.this.txtStreet.getText());
			}
		});
		this.txtNoTel.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				BaseAddressControl.this.currentHealthCareFacility
				        .setPhonenumber1(BaseAddressControl.this.txtNoTel.getText());
			}
		});
		this.txtNoTel2.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				BaseAddressControl.this.currentHealthCareFacility
				        .setPhonenumber2(BaseAddressControl.this.txtNoTel2.getText());
			}
		});
		this.txtPostalCode.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				BaseAddressControl.this.currentHealthCareFacility
				        .setPostalCode(BaseAddressControl.this.txtPostalCode.getText());
			}
		});
		this.cmbCity.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Updates are skipped while the combo reports isFromMe(), so changes the combo
				// makes itself are not written back to the model.
				if (!BaseAddressControl.this.cmbCity.isFromMe())
				{
					City city = (City) BaseAddressControl.this.cmbCity.getSelectedItem();
					// No list item is selected, for example when the user typed a name not in the
					// list. A new unsaved City holding only that name is assigned instead.
					if (city == null)
					{
						city = new City();
						city.setName(BaseAddressControl.this.cmbCity.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setCity(city);
				}
			}
		});
		// Mirrors the selection listener, so typing in the combo and picking from its list both
		// update the model the same way.
		this.cmbCity.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (!BaseAddressControl.this.cmbCity.isFromMe())
				{
					City city = (City) BaseAddressControl.this.cmbCity.getSelectedItem();
					if (city == null)
					{
						city = new City();
						city.setName(BaseAddressControl.this.cmbCity.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setCity(city);
				}
			}
		});
		// Country follows the same pattern as city: use the selected Country, otherwise a new one
		// named after the typed text.
		this.cmbCountry.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (!BaseAddressControl.this.cmbCountry.isFromMe())
				{
					Country country = (Country) BaseAddressControl.this.cmbCountry
					        .getSelectedItem();
					if (country == null)
					{
						country = new Country();
						country.setName(BaseAddressControl.this.cmbCountry.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setCountry(country);
				}
			}
		});
		this.cmbCountry.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (!BaseAddressControl.this.cmbCountry.isFromMe())
				{
					Country country = (Country) BaseAddressControl.this.cmbCountry
					        .getSelectedItem();
					if (country == null)
					{
						country = new Country();
						country.setName(BaseAddressControl.this.cmbCountry.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setCountry(country);
				}
			}
		});
		this.cmbProvince.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (!BaseAddressControl.this.cmbProvince.isFromMe())
				{
					Province province = (Province) BaseAddressControl.this.cmbProvince
					        .getSelectedItem();
					if (province == null)
					{
						province = new Province();
						province.setName(BaseAddressControl.this.cmbProvince.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setProvince(province);
				}
			}
		});
		// Province follows the same pattern for typed text: use the selected item or build a new
		// Province from the text.
		this.cmbProvince.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (!BaseAddressControl.this.cmbProvince.isFromMe())
				{
					Province province = (Province) BaseAddressControl.this.cmbProvince
					        .getSelectedItem();
					if (province == null)
					{
						province = new Province();
						province.setName(BaseAddressControl.this.cmbProvince.getText());
					}
					BaseAddressControl.this.currentHealthCareFacility.setProvince(province);
				}
			}
		});
		// Layout in three rows. Row one has street from 0 to 70% and city from the street's right
		// edge to 100%. Row two has country at 0–25%, postal code at 26–38% and province at
		// 39–60%. Row three has two 100-pixel phone fields side by side.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		this.lblStreet.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblStreet.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(70);
		this.txtStreet.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.txtStreet.getControl());
		this.lblCity.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblCity.getControl());
		data.left = new FormAttachment(this.txtStreet.getControl());
		data.right = new FormAttachment(100);
		this.cmbCity.setLayoutData(data);
		data = new FormData();
		// Row-two labels attach below the street field. Row two therefore sits under the first
		// row's left column even if the city combo is taller.
		data.top = new FormAttachment(this.txtStreet.getControl());
		data.left = new FormAttachment(0);
		this.lblCountry.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblCountry.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		this.cmbCountry.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.txtStreet.getControl());
		data.left = new FormAttachment(26);
		this.lblPostalCode.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblPostalCode.getControl());
		data.left = new FormAttachment(26);
		data.right = new FormAttachment(38);
		this.txtPostalCode.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.txtStreet.getControl());
		data.left = new FormAttachment(39);
		this.lblProvince.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblProvince.getControl());
		data.left = new FormAttachment(39);
		data.right = new FormAttachment(60);
		this.cmbProvince.setLayoutData(data);
		data = new FormData();
		// Row three is positioned below the province combo, so the province combo's height sets
		// where the phone row starts.
		data.top = new FormAttachment(this.cmbProvince);
		data.left = new FormAttachment(0);
		this.lblNoTel.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblNoTel.getControl());
		data.left = new FormAttachment(0);
		data.width = 100;
		this.txtNoTel.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.cmbProvince);
		// The fax label and field sit immediately to the right of the first phone field, separated
		// by the layout spacing of 5.
		data.left = new FormAttachment(this.txtNoTel.getControl());
		this.lblNoTel2.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.lblNoTel2.getControl());
		data.left = new FormAttachment(this.txtNoTel.getControl());
		data.width = 100;
		this.txtNoTel2.getControl().setLayoutData(data);
		// Adapted after all children exist, so the toolkit's form styling applies to the finished
		// composite.
		toolkit.adapt(parent);
	}

	/**
	 * Fills the city, country and province combos. It is invoked once, during construction.
	 */
	public abstract void fillCombos();

	/**
	 * Called here only with (true, false) whenever the user edits a field. The handling of the
	 * propagate flag is left to the subclass.
	 */
	protected abstract void setAddressDirty(boolean dirty, boolean propagate);

	/**
	 * Implemented by subclasses to load the current address into the widgets; this class never
	 * calls it.
	 */
	protected abstract void showCurrentAddress();
}
