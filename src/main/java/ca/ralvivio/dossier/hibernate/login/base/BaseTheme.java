/*
 * Holds a named theme made of six Integer colour settings, for button background and foreground in
 * two states, text box background and label foreground, keyed by an Integer id. The
 * required-fields constructor assigns all of them through the setters and then calls the
 * initialize hook. Equality and hashing depend only on the id: equals compares ids of Theme
 * instances, and hashCode caches a value built from the class name and id until setId resets it.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.Theme;

import java.io.Serializable;

/**
 * This class have information about the theme configuration.
 */

public abstract class BaseTheme  implements Serializable {

	/**
	 * REF names the entity and each PROP_ constant holds a property name as a plain string.
	 */
	public static String REF = "Theme";
	public static String PROP_NAME = "name";
	public static String PROP_BUTTON_BACKGROUND_COLOR = "buttonBackgroundColor";
	public static String PROP_BUTTON_FOREGROUND_COLOR = "ButtonForegroundColor";
	public static String PROP_TEXTBOX_BACKGROUND_COLOR = "textboxBackgroundColor";
	public static String PROP_LABEL_FOREGROUND_COLOR = "labelForegroundColor";
	public static String PROP_BUTTON_BACKGROUND_COLOR_ENABLED = "buttonBackgroundColorEnabled";
	public static String PROP_BUTTON_FOREGROUND_COLOR_ENABLED = "ButtonForegroundColorEnabled";


	// constructors
	public BaseTheme () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseTheme (java.lang.Integer id) {
		// Only the id is set; the name and all colour settings remain null until their setters
		// run.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseTheme (
		java.lang.Integer id,
		java.lang.String name,
		java.lang.Integer buttonBackgroundColor,
		java.lang.Integer buttonForegroundColor,
		java.lang.Integer textboxBackgroundColor,
		java.lang.Integer labelForegroundColor,
		java.lang.Integer buttonBackgroundColorEnabled,
		java.lang.Integer buttonForegroundColorEnabled) {

		// Every field is assigned before initialize runs, so an override of that hook can rely on
		// the complete set of values.
		this.setId(id);
		this.setName(name);
		this.setButtonBackgroundColor(buttonBackgroundColor);
		this.setButtonForegroundColor(buttonForegroundColor);
		this.setTextboxBackgroundColor(textboxBackgroundColor);
		this.setLabelForegroundColor(labelForegroundColor);
		this.setButtonBackgroundColorEnabled(buttonBackgroundColorEnabled);
		this.setButtonForegroundColorEnabled(buttonForegroundColorEnabled);
		initialize();
	}

	/**
	 * Empty hook run last by every constructor; a subclass may override it.
	 */
	protected void initialize () {}



	/**
	 * Cached hash, where Integer.MIN_VALUE marks it as not yet computed; only setId resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String name;
	/**
	 * Colour settings are Integer objects and may be null when the instance was built with the
	 * no-argument or id-only constructor.
	 */
	private java.lang.Integer buttonBackgroundColor;
	private java.lang.Integer buttonForegroundColor;
	private java.lang.Integer textboxBackgroundColor;
	private java.lang.Integer labelForegroundColor;
	private java.lang.Integer buttonBackgroundColorEnabled;
	private java.lang.Integer buttonForegroundColorEnabled;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Resetting the marker forces the next hashCode call to recompute from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getName () {
		return name;
	}

	public void setName (java.lang.String name) {
		this.name = name;
	}



	public java.lang.Integer getButtonBackgroundColor () {
		return buttonBackgroundColor;
	}

	public void setButtonBackgroundColor (java.lang.Integer buttonBackgroundColor) {
		this.buttonBackgroundColor = buttonBackgroundColor;
	}



	public java.lang.Integer getButtonForegroundColor () {
		return buttonForegroundColor;
	}

	public void setButtonForegroundColor (java.lang.Integer buttonForegroundColor) {
		this.buttonForegroundColor = buttonForegroundColor;
	}



	public java.lang.Integer getTextboxBackgroundColor () {
		return textboxBackgroundColor;
	}

	public void setTextboxBackgroundColor (java.lang.Integer textboxBackgroundColor) {
		this.textboxBackgroundColor = textboxBackgroundColor;
	}



	public java.lang.Integer getLabelForegroundColor () {
		return labelForegroundColor;
	}

	public void setLabelForegroundColor (java.lang.Integer labelForegroundColor) {
		this.labelForegroundColor = labelForegroundColor;
	}



	public java.lang.Integer getButtonBackgroundColorEnabled () {
		return buttonBackgroundColorEnabled;
	}

	public void setButtonBackgroundColorEnabled (java.lang.Integer buttonBackgroundColorEnabled) {
		this.buttonBackgroundColorEnabled = buttonBackgroundColorEnabled;
	}



	public java.lang.Integer getButtonForegroundColorEnabled () {
		return buttonForegroundColorEnabled;
	}

	public void setButtonForegroundColorEnabled (java.lang.Integer buttonForegroundColorEnabled) {
		this.buttonForegroundColorEnabled = buttonForegroundColorEnabled;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete Theme type can match; anything else, including null,
		// gives false.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.Theme)) return false;
		else {
			ca.ralvivio.dossier.hibernate.login.Theme theme = (ca.ralvivio.dossier.hibernate.login.Theme) obj;
			// If either side has no id the themes are unequal, so two unsaved themes never match;
			// otherwise the ids are compared by value.
			if (null == this.getId() || null == theme.getId()) return false;
			else return (this.getId().equals(theme.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An id-less theme returns Object's identity hash without caching it, so the hash
			// changes after an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Builds the runtime class name plus ":" plus the id's hash, e.g. ":3" appended
				// for id 3, and caches the hash of that string.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Returns Object's default text of class name and hex identity hash, showing neither the name
	 * nor the colour settings.
	 */
	public String toString () {
		return super.toString();
	}


}
