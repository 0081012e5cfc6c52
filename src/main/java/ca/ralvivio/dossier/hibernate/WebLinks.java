/*
 * Web link entity whose three constructors pass their arguments straight to the base class: none,
 * the key alone, or the key with description and link URL. valid, validQuestion and save each
 * return null here.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseWebLinks;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class WebLinks extends BaseWebLinks {


	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public WebLinks () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public WebLinks (Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public WebLinks (
		Integer id,
		String description,
		String linkUrl) {

		super (
			id,
			description,
			linkUrl);
	}

	/*[CONSTRUCTOR MARKER END]*/


	public IStatus valid() {
		return null;
	}

	public IStatus validQuestion() {
		return null;
	}

	public MultiStatus save() {
		return null;
	}
}
