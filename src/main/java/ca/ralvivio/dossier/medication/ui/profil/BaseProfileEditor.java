/*
 * Shared base for the drug profile page. createMyControl keeps the parent and gives it a
 * FormLayout with a 10-pixel side margin and 5 pixels between sections. Subclasses then fill
 * lstSections and chain each new section below lastControl.
 */
package ca.ralvivio.dossier.medication.ui.profil;

import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Layout of the drug profile page of a patient: a column of sections, one per alert or item the
 * interaction check answered, that the subclass adds one under the other and clears.
 */
public abstract class BaseProfileEditor extends BaseSubEditor {

	/** the page the sections are added to */
	protected Composite parent;

	/** the sections shown, top to bottom */
	protected List<Section> lstSections = new ArrayList<Section>();

	/** the lowest section, the next one is attached under it; null when there is none */
	protected Control lastControl;

	/** the colour of the title of a critical section */
	protected Color colorRed;

	/** the interaction check under way, if any */
	protected JobInterne job;

	public void createMyControl(Composite parent) {
		// Must run before any section is added, since sections are created on this parent.
		this.parent = parent;
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		// A shared colour taken from LibPlugin rather than created, so there is nothing here to
		// dispose.
		colorRed = LibPlugin.red;
	}

}
