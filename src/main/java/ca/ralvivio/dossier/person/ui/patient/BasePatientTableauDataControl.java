/*
 * Shows a patient's recorded data as two side-by-side SWT tables: a list of data types on the left
 * and the rows of the selected type on the right, with an optional chart of those rows. A subclass
 * fills the type table through setMapInDataOfTblControl, which reads the shared fields values,
 * lstMeasurements and lstBloodPressures. Each type row carries a data tag that the selection
 * listener uses to pick one of the two setMapInDataResultOfTblControl overloads. That overload
 * clears and rebuilds the result table. The popup menu's GRAPHIC item then calls createChart,
 * which reads the result table's columns and cells back into chart series, so it only has
 * something to plot after a type has been selected.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.dao.NoteValueDAO.ResultatsValues;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.PatientMultiEditor;
import ca.ralvivio.lib.jFreeChart.MultipleAxis;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.jfree.chart.ChartFrame;
import org.jfree.ui.RefineryUtilities;

public abstract class BasePatientTableauDataControl extends Composite {
    /** Localized */
    private static final String TYPES_TESTS = Messages.getString("BasePatientTableauDataControl.TYPES_TESTS"); //$NON-NLS-1$
    /** Localized */
    private static final String RESULTATS = Messages.getString("BasePatientTableauDataControl.RESULTATS"); //$NON-NLS-1$
    
    protected static final String MESURES = Messages.getString("BasePatientTableauDataControl.MESURES"); //$NON-NLS-1$
    protected static final String BP = Messages.getString("BasePatientTableauDataControl.BP"); //$NON-NLS-1$

    private static final String DATE = Messages.getString("BasePatientTableauDataControl.DATE"); //$NON-NLS-1$
    private static final String TAILLE = Messages.getString("BasePatientTableauDataControl.TAILLE"); //$NON-NLS-1$
    private static final String MASSE = Messages.getString("BasePatientTableauDataControl.MASSE"); //$NON-NLS-1$
    private static final String TOUR_TAILLE = Messages.getString("BasePatientTableauDataControl.TOUR_TAILLE"); //$NON-NLS-1$
    private static final String CIRC_TETE = Messages.getString("BasePatientTableauDataControl.CIRC_TETE"); //$NON-NLS-1$
    
    private static final String TAS = Messages.getString("BasePatientTableauDataControl.TAS"); //$NON-NLS-1$
    private static final String TAD = Messages.getString("BasePatientTableauDataControl.TAD"); //$NON-NLS-1$
    private static final String FC = Messages.getString("BasePatientTableauDataControl.FC"); //$NON-NLS-1$
    
    

    /**
     * Used only in createChart, for the patient name shown on the chart.
     */
    protected Patient currentPatient;

    protected FormLabel lblType;
    protected FormLabel lblResult;
    protected Table tblDataType;
    protected Table tblDataResult;
    
    protected FormToolkit toolkit;
    /**
     * Keyed by template id; each value is a list of MultiValueMap whose entries are result rows,
     * each a collection of ResultatsValues forming that row's cells. It must be set before
     * setMapInDataOfTblControl runs, which iterates it with no null check.
     */
    protected MultiMap values;
    protected List<Measurement> lstMeasurements;
    protected List<BloodPressure> lstBloodPressures;
    

    /**
     * 
     * @param parent
     * @param styleList
     * @param toolkit
     */
    public BasePatientTableauDataControl(Composite parent, int styleList, FormToolkit toolkit) {
        // The control is fully built by the time the constructor returns, so subclasses can use
        // the tables right after super().
        super(parent, styleList);
        createControl(parent, toolkit);
    }

    @SuppressWarnings("unchecked")
    protected void createControl(Composite parent, final FormToolkit toolkit) {
        this.toolkit = toolkit;
        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;

        setLayout(layout);
        setBackground(LibPlugin.white);
        lblType = new FormLabel(this, TYPES_TESTS, SWT.NONE, toolkit);
        tblDataType = toolkit.createTable(this, SWT.BORDER);
        lblResult = new FormLabel(this, RESULTATS, SWT.NONE, toolkit);
        tblDataResult = toolkit.createTable(this, SWT.BORDER);
        

        // Makes this composite fill its parent; this takes effect only when the parent itself uses
        // a FormLayout.
        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        setLayoutData(data);

        // The type label is fixed at 200 pixels wide, and the type table below is aligned to its
        // right edge, so the left column stays 200 pixels wide whatever the window size.
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(0, 200);
        lblType.setLayoutData(data);
        
        // The result label starts 10 pixels right of the type label and stretches to the right
        // edge; the result table takes the same horizontal span.
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(lblType, 10);
        data.right = new FormAttachment(100);
        lblResult.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblType);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(lblType, 0, SWT.RIGHT);
        data.bottom = new FormAttachment(100);
        tblDataType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblResult);
        data.left = new FormAttachment(lblResult, 0, SWT.LEFT);
        data.right = new FormAttachment(lblResult, 0, SWT.RIGHT);
        data.bottom = new FormAttachment(100);
        tblDataResult.setLayoutData(data);
        
        tblDataType.addSelectionListener(new SelectionAdapter() {
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Dispatch order matters: template rows store a ResultatsValues as their default
                // data, while the measurement and blood-pressure rows store their lists under the
                // MESURES or BP key, as set in setMapInDataOfTblControl.
                TableItem item = (TableItem)e.item;
                if (item.getData() != null && item.getData() instanceof ResultatsValues) {
                    ResultatsValues rv = (ResultatsValues)item.getData();
                    setMapInDataResultOfTblControl(tblDataResult, rv);
                } else if (item.getData(BP) != null) {
                    setMapInDataResultOfTblControl(tblDataResult, lstBloodPressures);
                } else if (item.getData(MESURES) != null) {
                    setMapInDataResultOfTblControl(tblDataResult, lstMeasurements);
                }
            }
        });
        
        tblDataType.addMouseListener(new MouseListener(){
            public void mouseDoubleClick(MouseEvent arg0) {
            }
            public void mouseDown(MouseEvent arg0) {
            }
            public void mouseUp(MouseEvent e) {
                // Opens the menu on a right-button release, or on a left-button release with Ctrl
                // held. A new Menu is built and set as the table's menu on each such release.
                if (e.button == 3 || (e.button == 1 && (e.stateMask & SWT.CTRL) == SWT.CTRL  )) {
                    Menu popup = new Menu(tblDataType);
                   
                    MenuItem itemSelectSelected = new MenuItem(popup, SWT.PUSH);
                    itemSelectSelected.setText("GRAPHIC"); //$NON-NLS-1$

                    itemSelectSelected.addSelectionListener(new SelectionAdapter(){
                        /* (non-Javadoc)
                         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
                         */
                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // The chart is built from whatever the result table currently shows,
                            // so it plots the rows of the last selected type.
                            TableItem[] itemsSelcted = tblDataType.getSelection();
                            if(itemsSelcted != null && itemsSelcted.length > 0) {
                                createChart();
                            }
                        }
                    });
                    tblDataType.setMenu(popup);
                }
                
            }
        });
    }

    /**
     * 
     * @param tabList
     * @param width
     * @param title
     */
    public void addColumn(Table tabList, int width, String title) {
        // Columns are appended in call order, so the order of addColumn calls sets the column
        // order of the rows passed to setText.
        TableColumn tblCol = new TableColumn(tabList, SWT.NONE);
        tblCol.setWidth(width);
        tblCol.setText(title);
        tabList.setHeaderVisible(true);
    }
    
    @SuppressWarnings("unchecked")
    protected void setMapInDataResultOfTblControl(Table table, List<?> lst) {
        // Rows and columns are both dropped so the table can switch between layouts of different
        // widths, such as five measurement columns or four blood-pressure columns.
        table.removeAll();
        table.clearAll();
        if (table.getColumns() != null) {
            for (TableColumn c : table.getColumns()) {
                c.dispose();
            }
        }
        List<String[]> listString = new ArrayList<String[]>();
        String[] texte = null;
        boolean first = true;
        // The headers are chosen from the type of the first element, and later elements of the
        // same type only add rows.
        for(Object o : lst) {
            if (o instanceof Measurement) {
                if (first) {
                    first = false;
                    addColumn(table, 120, DATE);
                    addColumn(table, 120, TAILLE);
                    addColumn(table, 120, MASSE);
                    addColumn(table, 120, TOUR_TAILLE);
                    addColumn(table, 120, CIRC_TETE);
                }
                Measurement b = (Measurement)o;
                texte = new String[5];
                texte[0] = DateUtil.dtoc(b.getEntryDate());
                texte[1] = b.getHeight().toString();
                texte[2] = b.getWeight().toString();
                texte[3] = b.getWaistMeasurement().toString();
                texte[4] = b.getHeadCirc().toString();
            } else if (o instanceof BloodPressure) {
                if (first) {
                    first = false;
                    addColumn(table, 120, DATE);
                    addColumn(table, 120, TAS);
                    addColumn(table, 120, TAD);
                    addColumn(table, 120, FC);
                }
                BloodPressure b = (BloodPressure)o;
                texte = new String[4];
                texte[0] = DateUtil.dtoc(b.getEntryDate());
                texte[1] = b.getSystolic().toString();
                texte[2] = b.getDiastolic().toString();
                texte[3] = b.getPulse().toString();
            }
            listString.add(texte);
        }
        // Rows are put in descending order by the text of the first column, the formatted date,
        // using string comparison.
        Collections.sort(listString, new Comparator<String[]>(){
            public int compare(String[] o1, String[] o2) {
                return o2[0].compareTo(o1[0]);
            }
        });
        for(String[] s : listString) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(s);
        }
    }
    

    @SuppressWarnings("unchecked")
    protected void setMapInDataResultOfTblControl(Table table, ResultatsValues r) {
        // Rebuilds the result table for one template by looking up its rows in values by template
        // id. If the id is absent, the table is simply left empty.
        table.removeAll();
        table.clearAll();
        if (table.getColumns() != null) {
            for (TableColumn c : table.getColumns()) {
                c.dispose();
            }
        }
        List<String[]> listString = new ArrayList<String[]>();
        String[] texte = null;
        int nbCol = 0;
        if (values.containsKey(r.getTemplate().getId())) {
            List<MultiValueMap> vals = (ArrayList<MultiValueMap>)values.get(r.getTemplate().getId());
            boolean firstPass = true;
            for (MultiMap rows : vals) {
                Iterator<Map.Entry<?,?>> rowIter = rows.entrySet().iterator();
                while (rowIter.hasNext()) {
                    Map.Entry<?,?> row = rowIter.next();
                    Collection<ResultatsValues> rowValues = (Collection<ResultatsValues>)row.getValue();
                    // Headers come from the field labels of the first row only. nbCol is taken
                    // from that row's size and is used to size every later row.
                    if (firstPass) {
                        for(ResultatsValues rr : rowValues) {
                            addColumn(table, 120, rr.getField().getLabel());
                        }
                        nbCol = rowValues.size();
                        firstPass = false;
                    }
                    texte = new String[nbCol];
                    int tx = 0;
                    for(ResultatsValues rr : rowValues) {
                        String val = rr.getNoteValue().getValue();
                        // Only the first cell is checked for a date: if it strictly matches
                        // yyyyMMdd, it is reformatted with DateUtil.stoc so it displays like the
                        // other date columns and sorts on that text.
                        if (tx == 0) {
                            if (GenericValidator.isDate(val, "yyyyMMdd", true)) { //$NON-NLS-1$
                                val = DateUtil.stoc(val);
                            }
                        }
                        texte[tx++] = val;
                    }
                    listString.add(texte);
                    texte = new String[nbCol];
                }
            }
            // Same descending string sort on the first column as the measurement and
            // blood-pressure overload.
            Collections.sort(listString, new Comparator<String[]>(){
                public int compare(String[] o1, String[] o2) {
                    return o2[0].compareTo(o1[0]);
                }
            });
            for(String[] s : listString) {
                TableItem item = new TableItem(table, SWT.NONE);
                item.setText(s);
            }
            return;
        }
    }


    /**
     * Fills the type table. For each template entry in values it keeps only the ResultatsValues of
     * the first non-empty row, which then supplies the description and serves as the row's data.
     * The foundIt flag breaks out of both the row loop and the list loop once that value is found.
     */
    protected void setMapInDataOfTblControl(Table t) {
        // seulement la premiere noteValue de chaque template ...
        List<ResultatsValues> lstNote = new ArrayList<ResultatsValues>();
        Iterator<Map.Entry<?,?>> iter = values.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<?,?> entry = iter.next();
            List<MultiValueMap> vals = (ArrayList<MultiValueMap>)entry.getValue();
            boolean foundIt = false;
            for(MultiValueMap multiValueMap : vals) {
                MultiMap rows = (multiValueMap);
                Iterator<Map.Entry<?,?>> rowIter = rows.entrySet().iterator();
                while (rowIter.hasNext()) {
                    Map.Entry<?,?> row = rowIter.next();
                    Object value = row.getValue();
                    // Prints the class name of every row value it visits to standard output.
                    System.out.println(value.getClass().getName());
                    Collection<ResultatsValues> rowValues = (Collection<ResultatsValues>)row.getValue();
                    Iterator it = rowValues.iterator();
                    if (it.hasNext()) {
                        ResultatsValues firstValue = (ResultatsValues)it.next();
                        lstNote.add(firstValue);
                        foundIt = true;
                    }
                    if (foundIt) {
                        break;
                    }
                }
                if (foundIt) {
                    break;
                }
            }
        }
        // The measurement and blood-pressure rows are added only when their lists are non-empty,
        // and always ahead of the template rows. Their lists go under keys rather than as default
        // data, which keeps them apart from the template rows in the selection listener.
        if (lstMeasurements != null && lstMeasurements.size() > 0) {
            TableItem item = new TableItem(t, SWT.NONE);
            item.setText(MESURES);
            item.setData(MESURES, lstMeasurements);
        }
        if (lstBloodPressures != null && lstBloodPressures.size() > 0) {
            TableItem item = new TableItem(t, SWT.NONE);
            item.setText(BP);
            item.setData(BP, lstBloodPressures);
        }
        // Template rows are ordered alphabetically by template description.
        Collections.sort(lstNote, new Comparator<ResultatsValues>(){
            public int compare(ResultatsValues o1, ResultatsValues o2) {
                return o1.getTemplate().getDescription().compareTo(o2.getTemplate().getDescription());
            }});
        for(ResultatsValues rv : lstNote) {
            TableItem item = new TableItem(t, SWT.NONE);
            item.setText(rv.getTemplate().getDescription());
            item.setData(rv);
        }
    }
    
    
    public abstract void fillTypes();

    public abstract void setFirstFocus();

    /**
     * @return the tblDataType
     */
    public Table getTblDataType() {
        return tblDataType;
    }

    /**
     * Turns the result table into series for MultipleAxis. Column 0 is read as the date axis, and
     * each later column, up to five, is a named series. The series name is repeated in both slots
     * of its setsName pair.
     */
    public void createChart() {
        TableColumn[] col = tblDataResult.getColumns();
        String[][] setsName = new String[5][2];
        List<MultipleAxis.DataSets>[] sets = (List<MultipleAxis.DataSets>[])new ArrayList[5];
        int i = 1;
        // Example: a blood-pressure table has four columns, so i runs 1 to 3 and fills slots 0 to
        // 2. The loop then exits with i at 4, and the next loop nulls slot 3.
        for(; i < col.length && i <= setsName.length; i++) {
            setsName[i - 1] = new String[]{col[i].getText(), col[i].getText()};
            sets[i - 1] = new ArrayList<MultipleAxis.DataSets>();
        }
        for(; i < setsName.length; i++) {
            setsName[i - 1] = null;
        }
        // etape un fill des listes...
        for(TableItem item : tblDataResult.getItems()) {
            // Parses each row's displayed date back into a Date, so the first column must hold
            // text that DateUtil.ctod accepts.
            Date mDate = DateUtil.ctod(item.getText(0)).getTime();
            for(i = 1; i < col.length && i < sets.length; i++) {
                String m = item.getText(i);
                // The cell text is passed through MyNumberUtils.doubleToString2Dec with argument 1
                // and then parsed as a float. If the result is not numeric, Float.parseFloat
                // throws NumberFormatException.
                sets[i - 1].add(new MultipleAxis.DataSets(mDate, Float.parseFloat(MyNumberUtils.doubleToString2Dec(m, 1))));
            }
        }
        
        String titre = PatientMultiEditor.CUMULATIF;
        // The chart and window title is the text of the first selected type row.
        if (tblDataType.getSelection() != null) {
            titre = tblDataType.getSelection()[0].getText();
        }
        MultipleAxis chartMultiple = new MultipleAxis(titre, currentPatient.getName(), 
                setsName[0], sets[0],
                setsName[1], sets[1],
                setsName[2], sets[2],
                setsName[3], sets[3],
                setsName[4], sets[4]
                );
        
        // The chart opens in a separate AWT ChartFrame of 720 by 500 pixels, centred on the
        // screen.
        ChartFrame frame = new ChartFrame(titre, chartMultiple.getChart());

        frame.setPreferredSize(new Dimension(720, 500));
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }
}
