/*
 * Declares a theme type that adds no state of its own; each constructor passes its arguments
 * straight to the matching BaseTheme constructor.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.dossier.hibernate.login.base.BaseTheme;

public class Theme extends BaseTheme {
	private static final long serialVersionUID = 1L;
	
	public Theme()
	{
		super();
	}
	
	public Theme(Integer id)
	{
		super(id);
	}

	/**
	 * The six color arguments are all Integer, so a swapped pair still compiles; keep this order
	 * matched to the BaseTheme constructor.
	 */
	public Theme(Integer id, String name, Integer buttonBackgroundColor, Integer buttonForegroundColor, Integer textboxBackgroundColor, Integer labelForegroundColor, Integer buttonBackgroundColorEnabled, Integer buttonForegroundColorEnabled) 
	{
		super(id, name, buttonBackgroundColor, buttonForegroundColor, textboxBackgroundColor, labelForegroundColor, buttonBackgroundColorEnabled, buttonForegroundColorEnabled);
	}
}
