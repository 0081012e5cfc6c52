/*
 * Shows a blocking window in which the user picks one location from a single-column table, under a
 * label the caller supplies, with OK and cancel buttons. The constructor stores the locations and
 * the label text, then builds the shell, label, table and buttons. The caller must then call
 * open(), which sizes and centers the window and runs the event loop until the shell is disposed.
 * Clicking a row stores that location as the selection; ok() keeps it and sets isOk, cancel()
 * clears both, and closing with the window control leaves the last clicked row selected with isOk
 * false. The caller reads isOk and getSelection after open returns.
 */
package ca.ralvivio.dossier.windows;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq_calls.odslds.ILocation;

import java.util.List;

import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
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
 * This class implements a dialog to select a location from a list
 */
public class ListSelectDialog 
{

  /**
   * The title of the Dialog
   */
  private static final String SELECT_FROM_LIST_TITLE = Messages.getString("SelectListNewDialog.SELECT_FROM_LIST_TITLE"); //$NON-NLS-1$
  /**
   * The label of the OK button
   */
  private static final String OK = Messages.getString("SelectListNewDialog.OK"); //$NON-NLS-1$

  /**
   * The label of the cancel button
   */
  private static final String ANNULER = Messages.getString("SelectListNewDialog.CANCEL"); //$NON-NLS-1$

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
   * Text of the label shown above the table.
   */
  private String lbl;

  /**
   * Package-visible; the anonymous selection listener reads it through ListSelectDialog.this.
   */
  TableViewer listViewer;
  
  
  /**
   * Observable wrapper around lstLocation, set as the viewer's input.
   */
  private WritableList input;


  /**
   * The location selected
   */
  protected ILocation selection;

  /**
   * The locations to choose from
   */
  protected List<ILocation> lstLocation;

  /**
   * This method initializes the Location Dialog
   * 
   * @param parent
   *        The parent shell to use
   */
  @SuppressWarnings ("unchecked")
  public ListSelectDialog(
    final Shell parent, 
    final List<ILocation> locations,
    final String lblTexte) 
  {
    

    // Both fields must be set before createDialog, because createChilds reads lbl for the label
    // and lstLocation for the table input.
    this.lstLocation = locations;
    this.lbl =lblTexte;
    createDialog(parent);
  }

  /**
   * This method initializes the Dialog
   * 
   * @param parent
   *        The parent shell to use
   */
  public ListSelectDialog(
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
    // DIALOG_TRIM gives the shell a title bar, a close control and a border; the title is fixed
    // whatever the list holds.
    this.dialog =
        new Shell(parent, SWT.DIALOG_TRIM);
    this.dialog.setText(SELECT_FROM_LIST_TITLE);
    this.dialog.setBackground(LibPlugin.white);
    FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginTop = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.spacing = 5;
    this.dialog.setLayout(layout);
    // The toolkit is tied to the shell's display and released by the dispose listener when the
    // shell closes.
    this.toolkit = new FormToolkit(this.dialog.getDisplay());
    this.dialog.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent event) {
        toolkit.dispose();
      }
    });

    createChilds(this.dialog);
  }

  private void createChilds(Shell parent) 
  {
    // The label is created first so that the table can be attached below it.
    FormLabel lblText = new FormLabel(parent, this.lbl, SWT.NONE, this.toolkit);
    
    // SINGLE limits the selection to one row, so getFirstElement is the whole selection.
    this.listViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

    // Casts the input (the WritableList, which is a List) and returns its locations as the row
    // array.
    ObservableListContentProvider contentProvider =
        new ObservableListContentProvider() 
    {
          @SuppressWarnings ("unchecked")
          public Object[] getElements(Object inputElement) 
          {
            List<ILocation> locations = (List<ILocation>)inputElement;
            return locations.toArray();
          }
    };

    createColumns(this.listViewer);

    this.listViewer.setContentProvider(contentProvider);
    this.listViewer.setLabelProvider(new MessageTypeLabelProvider());
    
    

    
    // Each row click replaces the stored selection; an empty selection has no first element and
    // leaves the earlier choice in place.
    this.listViewer.getTable().addSelectionListener(new SelectionListener()
    {
      
      @Override
      public void widgetSelected(SelectionEvent e) 
      {
        StructuredSelection sel = (StructuredSelection)ListSelectDialog.this.listViewer.getSelection();
        if (sel.getFirstElement() !=null)
        {
          ListSelectDialog.this.setSelection((ILocation)sel.getFirstElement());
        }
      }
      
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        
        
      }
    });
    
    // The input is set after the content provider, label provider and columns, so the rows render
    // with their text at once.
    this.input=new WritableList(this.lstLocation, ILocation.class);
    this.listViewer.setInput(this.input);
    

    FormButton btnOk = new FormButton(parent, OK, SWT.PUSH, this.toolkit);
    FormButton btnCancel =  new FormButton(parent, ANNULER, SWT.PUSH, this.toolkit);
   
    

    // OK keeps the current selection and sets the ok flag.
    btnOk.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        ok();
      }
    });
    
    // Cancel clears both the flag and the selection.
    btnCancel.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        cancel();
      }
    });

    
    // Label sits 10 px from the top and left of the shell.
    FormData data = new FormData();
    data.top = new FormAttachment(0, 10);
    data.left = new FormAttachment(0, 10);
    lblText.setLayoutData(data);
    

    // Table sits 5 px below the label; its right edge is 100% of the width plus 10 px, and 800x300
    // is the size hint that pack() uses.
    data = new FormData();
    data.top = new FormAttachment(lblText, 5);
    data.left = new FormAttachment(0, 10);
    data.right = new FormAttachment(100, 10);
    data.height = 300;
    data.width = 800;
    this.listViewer.getTable().setLayoutData(data);

    // btnOk
    data = new FormData();
    data.top = new FormAttachment(this.listViewer.getTable(), 5);
    // Attaching the right edge to btnCancel places OK just to its left, separated by the layout's
    // 5 px spacing.
    data.right = new FormAttachment(btnCancel);
    data.width = 100;
    btnOk.setLayoutData(data);

    // btnCancel
    data = new FormData();
    data.top = new FormAttachment(this.listViewer.getTable(), 5);
    // Cancel sits 5 px in from the right edge, on the same row as OK.
    data.right = new FormAttachment(100, -5);
    data.width = 100;
    btnCancel.setLayoutData(data);

    
    
  }

  /**
   * This method cancel everything and close the dialog
   */
  protected void cancel() {
    // Clearing the selection means a caller that reads getSelection after cancelling gets null.
    this.ok = false;
    this.setSelection(null);
    this.dialog.close();
  }
  
  /**
   * This method confirms the selection and closes the dialog
   */
  protected void ok() {
    // The selection is not checked here: if no row was clicked, isOk is true while getSelection
    // still returns null.
    this.ok = true;
    this.dialog.close();
  }

  
  
  /**
   * Returns the last clicked location, or null if none was clicked or the dialog was cancelled.
   */
  public ILocation getSelection() {
    return selection;
  }

  public void setSelection(ILocation selection) {
    this.selection = selection;
  }

  /**
   * This method opens the Dialog
   */
  public void open() {
    // Packs to the layout's preferred size, then centers on the default display: for a 1920x1080
    // display and an 830x370 dialog the location is (545, 355).
    this.dialog.pack();
    this.dialog
        .setLocation(
            (Display.getDefault().getBounds().width - this.dialog.getSize().x) / 2,
            (Display.getDefault().getBounds().height - this.dialog.getSize().y) / 2);
    this.dialog.open();
    Display display = this.dialog.getDisplay();
    // Blocks until the shell is disposed by ok(), cancel() or the window's close control.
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
    // One column whose 800 px width matches the table's width hint.
    String[] titles = {"Description"};

    int[] bounds = {800};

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
   * Text-only label provider with one column: no images, and it keeps no listeners.
   */
  public class MessageTypeLabelProvider implements ITableLabelProvider {
    public Image getColumnImage(Object element, int columnIndex) {
      return null;
    }

    public String getColumnText(Object element, int columnIndex) {
      ILocation location = (ILocation) element;

      switch (columnIndex) {
        case 0:
          // The row text is the location's name and its address joined by a single space.
          return location.getName()+" "+location.getAddress();
        default:
          // Only one column is created, so any index other than 0 throws.
          throw new RuntimeException("Should not happen"); //$NON-NLS-1$
      }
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

  /**
   * Cell editing for the location table: it builds a TextCellEditor on the viewer's table whatever
   * the column index, and canEdit accepts every element.
   */
  public class ListEditingSupport extends EditingSupport {

    private final CellEditor editor;
    private final int column;

    public ListEditingSupport(ColumnViewer viewer, int column) {
      super(viewer);
      this.column = column;
      switch (column) {
        case 0:
          editor = new TextCellEditor(((TableViewer) viewer).getTable());
          break;
        default:
          editor = new TextCellEditor(((TableViewer) viewer).getTable());
          break;
      }
    }

    @Override
    protected boolean canEdit(Object element) {
      return true;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
      return editor;
    }

    @Override
    protected Object getValue(Object element) {
      // For column 0 the editor starts from the same name-and-address text as the label provider;
      // other columns give null.
      ILocation location = (ILocation) element;

      switch (this.column) {
        case 0:
          return location.getName()+" "+location.getAddress().toString();
        default:
          return null;
      }
    }

    @Override
    protected void setValue(Object element, Object value) {
      // The switch has only a default branch, so no column writes the edited value back to the
      // location.
      ILocation location = (ILocation) element;

      switch (this.column) {

        default:
          break;
      }
    }
  }

}
