/*
 * Base for workbench views. createPartControl is final: it keeps the parent as the main composite,
 * lets the subclass build its controls in createMyPartControl, then applies fonts with
 * refreshFont. close hides the view whose id is this class's full name on the active page.
 */
package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.ControlsPlugin;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.ViewPart;

/**
 * Base pour une vue
 * 
 * 
 * 
 */
public abstract class BaseView extends ViewPart {

    private Composite compMain;
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public final void createPartControl(Composite parent) {
       // Must be set before refreshFont, which reads compMain.
       compMain=parent;
       createMyPartControl(parent);
       refreshFont();
    }

    public abstract void createMyPartControl(Composite parent);
    
    public Composite getCompMain()
    {
    	return compMain;
    }

    public void close()
    {
    	IWorkbenchPage page = ControlsPlugin.getActivePage();

		// With no active page there is nothing to hide.
		if ( page != null ) {
			page.hideView(page.findView(this.getClass().getName()));
		}
    }
    
    /**
     * Rafraichit le font
     */
    public void refreshFont()
    {
    	// Refresh le panel
        LibPlugin.refreshFontRecursively(compMain);
        // The size is kept around pack so the font change relays out the children without changing
        // the composite's own size.
        Point p = compMain.getSize();
        compMain.pack();
        compMain.setSize(p);
    }
}
