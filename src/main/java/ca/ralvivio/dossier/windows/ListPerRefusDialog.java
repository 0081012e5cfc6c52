/*
 * Shows a blocking window that lists a patient's consent refusal events in a three-column table
 * (reason code, start date, end date), with one button that closes it. The constructor stores the
 * list and the patient, then createDialog builds the shell and toolkit and createChilds builds the
 * viewer, its columns, its providers and the button. The caller must then call open(), which sizes
 * and centers the window and runs the event loop until the shell is disposed. The list is wrapped
 * in a WritableList that the content provider turns into rows, and the inner label provider maps
 * each column index to text.
 */
package ca.ralvivio.dossier.windows;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq_calls.fco.CandidateConsentRefusalEvent;

import java.util.List;

import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This class implements a dialog listing the consent refusals of a patient
 */
public class ListPerRefusDialog 
{

  /**
   * Text of btnClose, looked up under a key that carries another dialog's prefix, unlike the other
   * strings here.
   */
  private static final String FERMER = Messages
      .getString("ListGetDrugDeviceNeverDispenseDialog.FERMER"); //$NON-NLS-1$

  /**
   * Appended directly to the patient's name to form the window title.
   */
  private static final String TITRE = Messages.getString("ListPerRefusDialog.TITRE"); //$NON-NLS-1$
  /**
   * RAISON, DATE_DE and DATE_TO are the headers of columns 0, 1 and 2, in that order.
   */
  private static final String RAISON = Messages.getString("ListPerRefusDialog.RAISON"); //$NON-NLS-1$
  private static final String DATE_DE = Messages.getString("ListPerRefusDialog.DATE_DE"); //$NON-NLS-1$
  private static final String DATE_TO = Messages.getString("ListPerRefusDialog.DATE_TO"); //$NON-NLS-1$

  /**
   * The dialog used to displays the window
   */
  private Shell dialog;

  /**
   * indicates the user clicked the OK button
   */
  private boolean ok;

  /**
   * The SWT form toolkit used to create the UI
   */
  protected FormToolkit toolkit;

  /**
   * The person handled on this form
   */
  protected Patient patient;


  /**
   * Package-visible; the anonymous selection listener reads it through ListPerRefusDialog.this.
   */
  TableViewer viewer;
  
  
  /**
   * Observable wrapper around lstPerRefus, set as the viewer's input.
   */
  private WritableList input;


  /**
   * Events passed to the constructor; createChilds reads it when it builds the table input.
   */
  private List<CandidateConsentRefusalEvent> lstPerRefus;


  /**
   * This method initializes the Dialog
   * 
   * @param parent
   *        The parent shell to use
   */
  @SuppressWarnings ("unchecked")
  public ListPerRefusDialog(
    final Shell parent, 
    final List<CandidateConsentRefusalEvent> lst, 
    Patient person) 
  {
    

    // Both fields must be set before createDialog, because the title reads patient.getName() and
    // createChilds wraps lstPerRefus.
    this.lstPerRefus = lst;
    this.patient=person;
    createDialog(parent);
  }

  /**
   * This method initializes the Dialog
   * 
   * @param parent
   *        The parent shell to use
   */
  public ListPerRefusDialog(
    final Shell parent) 
  {
    createDialog(parent);
  }

  /**
   * This method creates the Dialog
   * 
   * @param parent
   *        The parent shell to use
   */
  private void createDialog(Shell parent) {
    // DIALOG_TRIM gives the shell a title bar, a close control and a border.
    this.dialog =
        new Shell(parent, SWT.DIALOG_TRIM);
    this.dialog.setText(this.patient.getName()+ TITRE);
    this.dialog.setBackground(LibPlugin.white);
    // 5 px margins on every side and 5 px between controls attached to each other.
    FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginTop = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.spacing = 5;
    this.dialog.setLayout(layout);
    // The toolkit is tied to the shell's display, and the dispose listener below releases it when
    // the shell closes.
    this.toolkit = new FormToolkit(this.dialog.getDisplay());
    this.dialog.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent event) {
        toolkit.dispose();
      }
    });

    // Children are built last because FormButton needs the toolkit and the layout must already be
    // set.
    createChilds(this.dialog);
  }

  private void createChilds(Shell parent) 
  {
    // SINGLE limits the selection to one row, so getFirstElement is the whole selection.
    this.viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

    // Casts the input (the WritableList, which is a List) and returns its elements as the row
    // array.
    ObservableListContentProvider contentProvider =
        new ObservableListContentProvider() 
    {
          @SuppressWarnings ("unchecked")
          public Object[] getElements(Object inputElement) 
          {
            List<CandidateConsentRefusalEvent> refusalEvents = (List<CandidateConsentRefusalEvent>)inputElement;
            return refusalEvents.toArray();
          }
    };

    // Columns exist before setInput, so the rows are spread across the three columns when first
    // filled.
    createColumns(this.viewer);

    this.viewer.setContentProvider(contentProvider);
    this.viewer.setLabelProvider(new MessageTypeDrugLabelProvider());
    this.input=new WritableList(this.lstPerRefus, CandidateConsentRefusalEvent.class);
    this.viewer.setInput(this.input);
    
    
    

    FormButton btnClose = new FormButton(parent, FERMER, SWT.PUSH, this.toolkit);
   
    this.viewer.getTable().addSelectionListener(new SelectionListener()
    {
      
      @Override
      public void widgetSelected(SelectionEvent e) 
      {
        StructuredSelection sel = (StructuredSelection)ListPerRefusDialog.this.viewer.getSelection();
        // An empty selection has no first element, so only a real row reaches setSelDrug.
        if (sel != null && sel.getFirstElement() !=null)
        {
          ListPerRefusDialog.this.setSelDrug((CandidateConsentRefusalEvent)sel.getFirstElement());
        }
      }
      
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        
        
      }
    });

    // The close button goes through ok(); closing with the window's own control leaves ok false.
    btnClose.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        ok();
      }
    });

    // Table sits 10 px from the top and left; its right edge is 100% of the width plus 10 px, and
    // 450x500 is the size hint that pack() uses.
    FormData data = new FormData();
    data.top = new FormAttachment(0, 10);
    data.left = new FormAttachment(0, 10);
    data.right = new FormAttachment(100, 10);
    data.height = 500;
    data.width = 450;
    this.viewer.getTable().setLayoutData(data);

    // btnClose
    data = new FormData();
    // Button sits 5 px below the table, 10 px in from the right edge, and is 100 px wide.
    data.top = new FormAttachment(this.viewer.getTable(), 5);
    data.right = new FormAttachment(100, -10);
    data.width = 100;
    btnClose.setLayoutData(data);

    
  }

  /**
   * This method confirms and closes the dialog
   */
  protected void ok() {
    // ok is set before close() because closing disposes the shell and ends the loop in open(),
    // after which the caller reads isOk().
    this.ok = true;
    this.dialog.close();
  }
  
  
  public CandidateConsentRefusalEvent getSelDrug() 
  {
    return null;
  }

  public void setSelDrug(CandidateConsentRefusalEvent drug) 
  {

  }

  /**
   * This method opens the Dialog
   */
  public void open() {
    // Packs to the layout's preferred size, then centers on the default display: for a 1920x1080
    // display and a 480x560 dialog the location is (720, 260).
    this.dialog.pack();
    this.dialog
        .setLocation(
            (Display.getDefault().getBounds().width - this.dialog.getSize().x) / 2,
            (Display.getDefault().getBounds().height - this.dialog.getSize().y) / 2);
    this.dialog.open();
    Display display = this.dialog.getDisplay();
    // Blocks until the shell is disposed by ok() or by the window's close control.
    while (!this.dialog.isDisposed()) {
      if (!display.readAndDispatch())
        display.sleep();
    }
  }

  /**
   * @return the ok
   */
  public final boolean isOk() {
    return ok;
  }

  private void createColumns(final TableViewer viewer) {
    // titles and bounds are parallel arrays: RAISON is 100 px wide and each date column is 150 px.
    String[] titles = {RAISON,
        DATE_DE, DATE_TO};

    int[] bounds = {100, 150, 150};

    // Columns are not movable, so the visible order stays the index order that getColumnText
    // switches on.
    for (int i = 0; i < titles.length; i++) {
      TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
      column.getColumn().setText(titles[i]);
      column.getColumn().setWidth(bounds[i]);
      column.getColumn().setResizable(true);
      column.getColumn().setMoveable(false);

    }


    Table table = viewer.getTable();
    table.setHeaderVisible(true);
    table.setLinesVisible(true);

  }


  /**
   * Text-only label provider: no images, and it keeps no listeners.
   */
  public class MessageTypeDrugLabelProvider implements ITableLabelProvider {
    



    public Image getColumnImage(Object element, int columnIndex) {
      return null;
    }

    public String getColumnText(Object element, int columnIndex) 
    {
      // A null element gives an empty string in every column.
      CandidateConsentRefusalEvent refusal = (CandidateConsentRefusalEvent) element;
      String texte = "";
      if (refusal != null) 
      {
        switch (columnIndex) {
          case 0:
            // A missing reason code shows as empty; otherwise its code field is shown.
            texte = refusal.reasonCode==null ? "" : refusal.reasonCode.code;
            break;
          case 1:
            // Columns 1 and 2 show effectiveTimeLow and effectiveTimeHigh formatted by
            // DateUtil.ttoc.
            texte = DateUtil.ttoc(refusal.effectiveTimeLow);
            break;
          case 2:
            texte = DateUtil.ttoc(refusal.effectiveTimeHigh);
            break;
          default:
            // Only three columns are created, so any other index throws; a new column needs its
            // own case here.
            throw new RuntimeException("Should not happen"); //$NON-NLS-1$
        }
      }

      return texte;
    }

	  public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
      // No property change ever causes a row to be relabeled.
      return false;
    }
    
    
    public void removeListener(ILabelProviderListener listener) {
    }
  }
}
