/*
 * Abstract SWT composite for a drawing widget. Its drawing is saved and restored as a string
 * through getDataForSave and setDataFromSave, and it takes listeners for editing-state changes.
 */
package ca.ralvivio.dossier.note.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.widgets.Composite;

public abstract class IPictureDrawer extends Composite
{

	public IPictureDrawer(Composite parent, int style)
	{
		super(parent, style);
	}

	public abstract void createPartControl(Composite parent, int style);
	public abstract void onPaint(PaintEvent e);
	public abstract void eraseAllItems();
	public abstract void addEditionListener(IPictureDrawEditionListener listener);
	/**
	 * @return le string contenant les données vecteurs du dessin
	 */
	public abstract String getDataForSave();
	
	public abstract void setDataFromSave(String data);
}
