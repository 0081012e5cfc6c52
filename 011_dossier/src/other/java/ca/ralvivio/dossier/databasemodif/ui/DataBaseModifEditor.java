/*
 * Lets the user type an SQL statement, run it on the connection from
 * ConnectionFactory.getConnectionPatientRecord, and see the outcome in a table. createMyControl
 * builds the widgets and wires the button to executeQuery. executeQuery runs the text, sets the
 * count label and passes any ResultSet to fillTableResult, which rebuilds the table's columns and
 * rows. The remaining BaseEditor methods keep no dirty state and save nothing.
 */
package ca.ralvivio.dossier.databasemodif.ui;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.Messages;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;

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
	 * Widget captions come from the Messages bundle when the class loads; _LIGNES is appended to a
	 * row number in the count label.
	 */
	private static final String REQUETE = Messages.getString("DataBaseModifEditor.REQUETE"); //$NON-NLS-1$
	private static final String REPONSE = Messages.getString("DataBaseModifEditor.REPONSE"); //$NON-NLS-1$
	private static final String EXECUTER = Messages.getString("DataBaseModifEditor.EXECUTER"); //$NON-NLS-1$
	private static final String _LIGNES = Messages.getString("DataBaseModifEditor._LIGNES"); //$NON-NLS-1$
	
	private FormGroup group;
	private FormGroup groupReturn;
	private Text txtSql;
	private Button btnDo;
	private Table tlbReturn;
	private Label lblReturnCount;

	public void createMyControl(Composite parent) {

		// One FormLayout object is shared by the parent and both groups, so the margin of 10 and
		// spacing of 5 apply to all three.
		FormLayout fl = new FormLayout();
		fl.marginWidth = 10;
		fl.spacing = 5;
		parent.setLayout(fl);
		{
			group = new FormGroup(parent, SWT.NONE, toolkit);
			group.setText(REQUETE);
			group.setLayout(fl);
			toolkit.adapt(group);

			groupReturn = new FormGroup(parent, SWT.NONE, toolkit);
			groupReturn.setText(REPONSE);
			groupReturn.setLayout(fl);
			toolkit.adapt(groupReturn);

			txtSql = toolkit.createText(group, "select * from users.user_table", SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.MULTI); //$NON-NLS-1$

			tlbReturn = toolkit.createTable(groupReturn, SWT.BORDER | SWT.FULL_SELECTION);
			lblReturnCount  = toolkit.createLabel(groupReturn, "");

			btnDo = toolkit.createButton(parent, EXECUTER, SWT.NONE);
			btnDo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) { executeQuery(); }
			});
		}
		{

			// The query group takes the top third of the parent (bottom at 33%), and the SQL text
			// fills that group down to 98% of its height.
			FormData data = new FormData();
			data.top = new FormAttachment(0, 2);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.bottom = new FormAttachment(33, 0);
			group.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(0, 2);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.bottom = new FormAttachment(98, 0);
			txtSql.setLayoutData(data);
			
			// The button sits just below the query group, and the result group stretches from the
			// button to the bottom of the parent.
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

			// Inside the result group, the count label is pinned to the top and the table fills
			// the space under it.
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
		

		
	}

	/**
	 * Uses a scroll-insensitive, read-only statement, and runs the text with execute so both
	 * queries and updates are accepted. On SQLException the message replaces the count label and
	 * the table keeps its previous content. The statement is closed in finally and errors from
	 * close are ignored; the ResultSet is fully read before that.
	 */
	protected void executeQuery() {
		Statement st;
		st = null;
		try {
			
			st = ConnectionFactory.getConnectionPatientRecord().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.execute(txtSql.getText());
			ResultSet rs = st.getResultSet();
			// getUpdateCount is -1 for a query, so the label is blanked and later set by
			// fillTableResult; an update touching 3 rows shows 3 followed by the message text.
			lblReturnCount.setText(st.getUpdateCount() ==-1?"":st.getUpdateCount() +" ligne(s) affect\ufffde(s)");
			fillTableResult(rs);
		} catch (SQLException e) {
			this.lblReturnCount.setText(e.getMessage());
		}finally{
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * A null ResultSet, as an update gives, leaves the table unchanged. Otherwise every old column
	 * is disposed, one column of width 100 is added per result column with its label as header,
	 * old items are removed, and each row becomes one TableItem. An SQLException is only printed,
	 * so the table may be left part filled.
	 */
	private void fillTableResult(ResultSet rs) {
		TableItem tlbTous = null;
		try {
			if(rs != null){
				//RAZ
				for(int i = this.tlbReturn.getColumnCount()-1;i>=0;i--){
					this.tlbReturn.getColumns()[i].dispose();
				}
				this.tlbReturn.setHeaderVisible(true);
				for(int i = 1; i <= rs.getMetaData().getColumnCount() ; i++){
					TableColumn tblCol = new TableColumn(this.tlbReturn, SWT.NULL);
					tblCol.setText(rs.getMetaData().getColumnLabel(i));
					tblCol.setWidth(100);
				}
				this.tlbReturn.removeAll();
				while(rs.next()){
					tlbTous = new TableItem(this.tlbReturn, SWT.NONE);
					String[] fillVal = new String[rs.getMetaData().getColumnCount()];
					// JDBC columns are 1-based and the array is 0-based: with 3 columns,
					// fillVal[0..2] receive getString(1..3).
					for(int i=0 ; i <= rs.getMetaData().getColumnCount()-1 ; i++){
						fillVal[i] = rs.getString(i+1);
					}
					// Rewritten on every row, so the label ends with the last row's number; with
					// no rows it stays as executeQuery left it.
					this.lblReturnCount.setText(rs.getRow() + _LIGNES);
					tlbTous.setText(fillVal);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No dirty tracking: doSave reports false and the cancel and log hooks do nothing.
	 */
	protected void dirtyChanged(boolean isDirty) {
	}

	public boolean doSave() {
		return false;
	}

	public void doCancel() {
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	public String getErrorMessage() {
		return null;
	}

	public void doLog(String opName) {
	}
}
