/*
 * Gives an editor panel where the SQL typed into a text box runs against the patient-record
 * connection when the execute button is pressed, and the outcome is shown below it.
 * createMyControl builds two form groups, the text box, the button, a count label and a result
 * table, and stacks them with form attachments. The button's listener calls executeQuery, which
 * runs the text, writes an update count or an error to the label, and passes any result set to
 * fillTableResult to rebuild the table. The widget fields are shared between these methods, so
 * createMyControl must run before any query.
 */
package ca.ralvivio.dossier.databasemodif.ui;

import ca.ralvivio.controls.form.FormGroup;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.Messages;
import ca.ralvivio.dossier.lib.BaseEditor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class DataBaseModifEditor extends BaseEditor {

    /**
     * Captions are looked up through Messages once, when the class loads, and are used as group
     * titles, the button text and the row-count suffix.
     */
    private static final String REQUETE = Messages.getString("DataBaseModifEditor.REQUETE");

    private static final String REPONSE = Messages.getString("DataBaseModifEditor.REPONSE");

    private static final String EXECUTER = Messages.getString("DataBaseModifEditor.EXECUTER");

    /**
     * Appended to a row number in fillTableResult, so the label reads the row number followed by
     * this text.
     */
    private static final String _LIGNES = Messages.getString("DataBaseModifEditor._LIGNES");

    private FormGroup group;

    private FormGroup groupReturn;

    private Text txtSql;

    private Button btnDo;

    private Table tlbReturn;

    private Label lblReturnCount;

    public void createMyControl(Composite parent) {
        FormLayout layout = new FormLayout();
        layout.marginWidth = 10;
        layout.spacing = 5;

        parent.setLayout(layout);

        group = new FormGroup(parent, SWT.NONE, toolkit);
        group.setText(REQUETE);
        // The same layout object serves the parent and both groups, so all three share its margin
        // width of 10 and spacing of 5.
        group.setLayout(layout);
        toolkit.adapt(group);

        groupReturn = new FormGroup(parent, SWT.NONE, toolkit);
        groupReturn.setText(REPONSE);
        groupReturn.setLayout(layout);
        toolkit.adapt(groupReturn);

        txtSql = toolkit.createText(group, "select * from users.user_table", SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.WRAP);

        tlbReturn = toolkit
                .createTable(groupReturn, SWT.FULL_SELECTION | SWT.BORDER);

        lblReturnCount = toolkit.createLabel(groupReturn, "");

        btnDo = toolkit.createButton(parent, EXECUTER, SWT.NONE);
        btnDo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent arg0) {
                executeQuery();
            }
        });

        FormData data = new FormData();
        data.top = new FormAttachment(0, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        // The query group takes the top third of the parent; the button attaches just below it,
        // and the result group fills the rest down to the bottom edge.
        data.bottom = new FormAttachment(33, 0);
        group.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        data.bottom = new FormAttachment(98, 0);
        txtSql.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(group, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        btnDo.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(btnDo, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        data.bottom = new FormAttachment(100, 0);
        groupReturn.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        lblReturnCount.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblReturnCount, 2);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        data.bottom = new FormAttachment(98, 0);
        tlbReturn.setLayoutData(data);
    }

    protected void executeQuery() {
        Statement statement = null;
        try {
            statement = ConnectionFactory.getConnectionPatientRecord().createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // execute accepts both queries and updates; a query yields a result set, and an update
            // leaves getResultSet null.
            statement.execute(txtSql.getText());
            ResultSet resultSet = statement.getResultSet();
            // getUpdateCount is -1 for a query, which clears the label, while an update of 3 rows
            // shows "3 ligne(s) affectée(s)".
            this.lblReturnCount.setText(statement.getUpdateCount() == -1 ? ""
                    : statement.getUpdateCount() + " ligne(s) affect\u00e9e(s)");

            fillTableResult(resultSet);
        } catch (SQLException e) {
            // A failed statement shows the driver's message in place of any count, and the table
            // keeps its previous contents.
            lblReturnCount.setText(e.getMessage());
        } finally {
            try {
                // Closing the statement releases its result set too, which is why fillTableResult
                // must already have read every row by this point.
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    private void fillTableResult(ResultSet resultSet) {
        TableItem tlbTous = null;
        try {
            // When the statement produced no result set, the previous columns and rows stay in the
            // table.
            if (resultSet != null) {
                // Columns are disposed from last to first because each disposal shrinks the column
                // count and the array.
                for (int i = tlbReturn.getColumnCount() - 1; i >= 0; i--) {
                    tlbReturn.getColumns()[i].dispose();
                }

                tlbReturn.setHeaderVisible(true);
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    TableColumn tblCol = new TableColumn(tlbReturn, SWT.NONE);
                    tblCol.setText(resultSet.getMetaData().getColumnLabel(i));
                    tblCol.setWidth(100);
                }
                // Old rows are removed only after the new columns exist, so every new item has one
                // cell per current column.
                tlbReturn.removeAll();
                while (resultSet.next()) {
                    tlbTous = new TableItem(tlbReturn, SWT.NONE);
                    String[] fillVal = new String[resultSet.getMetaData().getColumnCount()];
                    for (int i = 0; i <= resultSet.getMetaData().getColumnCount() - 1; i++) {
                        // JDBC columns start at 1 and the array starts at 0, so cell i holds
                        // column i + 1.
                        fillVal[i] = resultSet.getString(i + 1);
                    }
                    // Rewritten on every row, so after 5 rows the label shows 5 and the suffix;
                    // with zero rows it stays empty from executeQuery.
                    lblReturnCount.setText(resultSet.getRow() + _LIGNES);
                    tlbTous.setText(fillVal);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected void dirtyChanged(boolean dirty) {
    }

    /**
     * Nothing in this editor is saved, so saving always reports false and the cancel and log hooks
     * do nothing.
     */
    public boolean doSave() {
        return false;
    }

    public void doCancel() {

    }

    public String getErrorMessage() {
        return null;
    }

    public void doLog(String action) {

    }

    protected boolean getOriginalDirty() {
        return false;
    }

}
