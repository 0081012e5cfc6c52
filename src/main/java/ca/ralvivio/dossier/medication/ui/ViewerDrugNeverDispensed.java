/*
 * Shows never-dispensed prescriptions in a single-column, single-selection table, one row per
 * prescription summary. Each row shows the drug or device name followed by its dosage text or
 * usage instructions. The list arrives through the list-taking constructor, or through
 * setLstNeverDispensed followed by setViewerInput, which wraps it in a WritableList and sets that
 * as the viewer input. A paint listener tints rows whose prescription has at least one refusal to
 * fill, and the table is laid out to fill its parent.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceSummary;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugSummary;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.IPrescriptionSummary;

import java.util.List;

import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ViewerDrugNeverDispensed {

    private TableViewer viewer;
    private WritableList input;

    private List<IPrescriptionSummary> lstNeverDispensed;
    protected IPrescriptionSummary selection;

    /**
     * Sets header visibility; it is applied after createColumns, which switches the header on
     * unconditionally.
     */
    private final boolean withColomnTitle;


    public ViewerDrugNeverDispensed(Composite parent,boolean withColomnTitle) {
        super();
        this.withColomnTitle = withColomnTitle;
        createControls(parent);
    }
    public ViewerDrugNeverDispensed(Composite parent,
                                    List<IPrescriptionSummary> lst,
                                    boolean withColomnTitle) {
        super();
        // The list must be stored before createControls runs, because that method's own
        // setViewerInput call is what first loads it.
        lstNeverDispensed = lst;
        this.withColomnTitle = withColomnTitle;
        createControls(parent);
        setViewerInput();
    }


    private void createControls(Composite parent) {
        viewer = new TableViewer(parent,SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        ObservableListContentProvider olcMsgType = new ObservableListContentProvider() {

            @Override
            public Object[] getElements(Object inputElement) {
                // The input set by setViewerInput is a WritableList, which implements List, so
                // this cast holds for it.
                List<IPrescriptionSummary> examens = (List<IPrescriptionSummary>) inputElement;
                return examens.toArray();
            }
        };
        createColumns(viewer);
        // Must follow createColumns: that method turns the header on, and this line then applies
        // the constructor flag, hiding the Description title when withColomnTitle is false.
        viewer.getTable().setHeaderVisible(withColomnTitle);
        viewer.setContentProvider(olcMsgType);
        viewer.setLabelProvider(new MessageTypeDrugLabelProvider());
        setViewerInput();

        // Highlights prescriptions that have refusals to fill
        viewer.getTable().addListener(SWT.PaintItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                TableItem item = (TableItem) event.item;
                IPrescriptionSummary ex = (IPrescriptionSummary) item.getData();
                // Rows without data are skipped. Otherwise the colour is reapplied on every paint:
                // a prescription with two refusals is painted red, and an empty or null refusal
                // list passes null, which restores the default background.
                if (ex != null) {
                    item.setBackground(ex.getRefusalsToFill() != null && ex.getRefusalsToFill()
                                                                           .size() > 0 ? LibPlugin.red : null);
                }
            }
        });


        // Stretches the table to all four edges of the parent, which assumes the parent uses a
        // FormLayout.
        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        viewer.getTable().setLayoutData(data);


    }
    public void setViewerInput() {
        // With no list set, this does nothing and leaves any earlier input in place.
        if (lstNeverDispensed != null) {
            input = new WritableList(lstNeverDispensed,IPrescriptionSummary.class);
            viewer.setInput(input);
        }

    }
    public TableViewer getViewer() {
        return viewer;
    }

    public final List<IPrescriptionSummary> getLstNeverDispensed() {
        return lstNeverDispensed;
    }

    public final void setLstNeverDispensed(List<IPrescriptionSummary> lstNeverDispensed) {
        // Does not refresh the table; call setViewerInput afterwards to show the new list.
        this.lstNeverDispensed = lstNeverDispensed;
    }

    private void createColumns(TableViewer viewer) {
        // Titles and widths are parallel arrays, so a new column needs an entry at the same index
        // in both; the single column here is 460 pixels wide.
        String[] titles = { "Description" };
        int[] bounds = { 460 };

        for (int i = 0; i < titles.length; i++) {
            TableViewerColumn column = new TableViewerColumn(viewer,SWT.NONE);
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
     * Labels are computed on demand and never change on their own, so the listener methods keep
     * nothing and isLabelProperty answers false, meaning property updates do not relabel rows.
     */
    public class MessageTypeDrugLabelProvider implements ITableLabelProvider {

        @Override
        public Image getColumnImage(Object element,int columnIndex) {
            return null;
        }

        @Override
        public String getColumnText(Object element,int columnIndex) {
            IPrescriptionSummary ex = (IPrescriptionSummary) element;
            String texte = "";
            switch (columnIndex) {
            case 0:
                // Summaries of any other type get an empty label.
                if (ex instanceof PrescriptionDrugSummary) {
                    texte =
                        ((PrescriptionDrugSummary) ex).medication.name + ": " +
                                ((PrescriptionDrugSummary) ex).dosageText;
                }
                else if (ex instanceof PrescriptionDeviceSummary) {
                    texte =
                        ((PrescriptionDeviceSummary) ex).device.name + ": " +
                                ((PrescriptionDeviceSummary) ex).usageInstructions;
                }


                return texte;
            default:
                // Reached only if createColumns adds a column beyond the first without a matching
                // case here.
                throw new RuntimeException("Should not happen");
            }
        }

        @Override
        public void addListener(ILabelProviderListener listener) {
        }

        @Override
        public void dispose() {

        }

        @Override
        public boolean isLabelProperty(Object element,String property) {
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener) {


        }

    }
}
