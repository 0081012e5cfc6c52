/*
 * Lays out a form sub-editor whose whole area is one expanded section, titled with the diagnostics
 * label and holding a DiagnosticControl built for the editor's encounter. Edits in that control
 * reach the editor through an edition listener, which maps temporary changes to setTempDirty and
 * lasting ones to setDirty. Autocomplete proposals are forwarded to the inner diagnostic editor.
 * Subclasses decide how saveControls stores the data; DiagnosticEditor delegates to the control's
 * doSaveDiagnostic.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Basic form Editor for the edition of Diagnostics
 * @see DiagnosticControl
 * @see BaseSubEditor
 */
public abstract class BaseDiagnosticEditor extends BaseSubEditor
{
    private final static String DIAGNOSTICS = Messages.getString ("BaseDiagnosticEditor.Diagnostics");
    protected Section sectionDiagnostic;
    protected DiagnosticControl diagControl;
    protected String szErrors;

    /**
     * This method creates the form control
     */
    public void createMyControl(Composite parent)
    {
        FormData tempLData;
        FormLayout tempLayout = new FormLayout();

        tempLayout.marginWidth = 5;
        tempLayout.marginHeight = 5;
        tempLayout.spacing = 5;

        parent.setLayout(tempLayout);

        try
        {
            // The editor input must be an EncounterAnchor for the cast below; a failure while
            // building the section is only logged, and construction goes on.
            sectionDiagnostic = toolkit.createSection(parent, Section.EXPANDED);
            toolkit.createCompositeSeparator(sectionDiagnostic);

            sectionDiagnostic.setText(DIAGNOSTICS);

            diagControl = new DiagnosticControl(sectionDiagnostic, this.toolkit, (EncounterAnchor) getEditorInput(), true);
            // Whenever the list's tooltip changes, the section header gets the same text.
            diagControl.addToolTipListener(new ListTable.IToolTipChanged()
            {
                public void toolTipChanged(String in_szToolTipText)
                {
                    sectionDiagnostic.setToolTipText(in_szToolTipText);
                }
            });

            sectionDiagnostic.setClient(diagControl);

            sectionDiagnostic.addExpansionListener(new IExpansionListener()
            {
                public void expansionStateChanging(ExpansionEvent expansionevent)
                {
                }

                // Runs after both expanding and collapsing, and puts focus on the first field of
                // the inner editor each time.
                public void expansionStateChanged(ExpansionEvent expansionevent)
                {
                    diagControl.diagnosticEditor.setFocusOnFirst();
                }
            });

            tempLayout = new FormLayout();
            tempLayout.marginWidth = 5;
            tempLayout.marginHeight = 5;
            tempLayout.spacing = 5;

            sectionDiagnostic.setLayout(tempLayout);
        }
        catch (Exception ex)
        {
            LibPlugin.log ("Erreur", ex);
        }

        // A temporary edition change only sets the editor's temp-dirty state, while any other
        // change sets its real dirty state.
        IEditionListener l = new IEditionListener()
        {
			@Override
			public void editionStateChanged (boolean in_edited, boolean in_temporary)
			{
	            if (in_temporary)
	            {
                    setTempDirty (in_edited);
	            }
	            else
	            {
                    setDirty (in_edited);
	            }
			};
        };

        diagControl.addEditionListener(l);
        // The control forwards this listener to its inner diagnostic editor, where the proposals
        // are made.
        diagControl.addProposalListener (proposalListener);

        tempLData = new FormData();
        tempLData.top = new FormAttachment(0, 0);
        tempLData.left = new FormAttachment(0, 0);
        tempLData.right = new FormAttachment(100, 0);
        tempLData.bottom = new FormAttachment(100, 0);
        sectionDiagnostic.setLayoutData(tempLData);

        // Only top, left and right are fixed, so the control keeps its natural height inside the
        // section.
        tempLData = new FormData();
        tempLData.top = new FormAttachment(0, 0);
        tempLData.left = new FormAttachment(0, 0);
        tempLData.right = new FormAttachment(100, 0);
        diagControl.setLayoutData(tempLData);
    }

    /**
     * Called from DiagnosticEditor.doSave before the dirty flag is cleared; that version saves
     * through the control and updates whether the form has records.
     */
    protected abstract void saveControls ();
}
