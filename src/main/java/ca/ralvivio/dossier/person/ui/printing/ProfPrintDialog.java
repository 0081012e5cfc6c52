/*
 * Builds a modal print dialog for one professional whose choice tree lists label report templates,
 * then prints the checked ones in the background. The constructor builds the controls and tree
 * items through inherited methods, then sizes, centers and opens the shell. The first time it is
 * used, the template folder under the install location is created and filled from the report
 * plugin's default folder. On OK, each checked template is recompiled with the chosen orientation
 * and added to a Print object. Printing then runs on the executor while the shell closes.
 */
package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.report.ReportPlugin;
import ca.ralvivio.ofys.ui.library.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ProfPrintDialog extends BasePrintDialog
{
	private static final String IMPRESSION; 

	static {
		IMPRESSION = Messages.getString("PrintDialog.IMPRESSION");
		LABEL_MDREF = Messages.getString("PrintDialog.LABEL_MDREF");
		// Set once when the class loads, so that reports compiled at run time (see
		// setOrientationOfReport) use the install location as their class path.
		System.setProperty("jasper.reports.compile.class.path", Platform.getInstallLocation().getURL().getPath());
	}
	private static final String LABEL_MDREF;

	final Professionnal professionnal;
	
	/**
	 * Tree data value that tags the label section node; getPrintChoiceSpecial and
	 * setPrintChoiceSpecial compare item data against it.
	 */
	private static final int SECTION_ETTIQUETTE_REF = 0x86;
	public String					 champManuel	= "";

	String fileNameAutoPrint = LibPlugin.MEDOFFICE_HOME + ".autoPrint.xml";
	Button chkAutoPrintSaveNew;
	Button btnAutoPrintSaveNew;
	Button chkSeeAutoPrintReport;
	boolean autoPrintSaveNew = false;
	boolean autoPrintFromSaveNew = false;
	
	/**
	 * Constructeur de PrintDialog
	 * @param parent
	 * @param professionnal
	 * @param autoPrint
	 * @wbp.parser.constructor
	 */
	public ProfPrintDialog(Shell parent, Professionnal professionnal, boolean autoPrint)
	{
		// Both inherited settings paths sit under MEDOFFICE_HOME.
		specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".profPrint.xml";
		defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml";
		this.professionnal = professionnal;
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		shell.setText(IMPRESSION);
		white = new Color(shell.getDisplay(), 0xFF, 0xFF, 0xFF);

		createControls(shell);
		getThenSetInTreeItems();


		shell.pack();
		// Widens the packed shell to at least 300 pixels and keeps its height; a packed size of
		// 240x400 becomes 300x400.
		if (shell.getSize().x < 300)
		{
			shell.setSize(300, shell.getSize().y);
		}
		UI.centerComposite(shell, parent);

		// The white color is an OS resource made in this constructor, so it is released together
		// with the shell.
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent arg0) {
				white.dispose();
			}
		});
		
		shell.open();
	}

	/**
	 * Adds the label report section and its templates to the inherited treeChoice tree.
	 */
	protected void createControlsSpecial(Composite c) {
		addProfessionnalLabelReports(treeChoice);
	}

	public void onOk() {
		onOk(false);
	}

	
	protected void onOk(boolean autoPrint) {
		final Print printObj = new Print();
		printObj.setUseInternalPdfViewer(ProfPrintDialog.this.useInternalPdfViewer);
		printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
		printObj.setNombreDeCopies(getNombreDeCopies());
		Iterator<TreeItem> it = lstTreeItem.iterator();
		while (it.hasNext()) {
			TreeItem ti = it.next();
			// Grayed items are skipped even when checked. Only items whose data is a File inside
			// the label folder count, and section nodes carry Long data, so they fail the
			// instanceof test.
			if (ti.getChecked() && !ti.getGrayed()) {
				if (ti.getData() instanceof File) {
					if (((File)ti.getData()).getPath().contains("professionnal_label_report")) {
						// The template is recompiled on the UI thread before the job is queued, so
						// the .jasper file on disk already has the chosen orientation when
						// printing starts.
						setOrientationOfReport((File)ti.getData());
						printObj.addLabelReportProf((File)ti.getData());
					}
				}
			}
		}
		printObj.setLandscape(isLandscape);
		// Copied into a final local so the Runnable sees the value that was current when OK was
		// pressed.
		final boolean pdf = ProfPrintDialog.this.boolisPdf;
		executor.execute(
				new Runnable() {
				public void run() {
					printObj.printProfessionnalJasper(professionnal, pdf);
				}
		});
		shell.close();
	}
	
	
	/**
	 * This method sets the orientation of the report depending on the chosen orientation (landscape or not)
	 * and recompiles it
	 * @param file
	 */
	protected void setOrientationOfReport(File file) {
		String fileName = file.getAbsolutePath();
		// Strips the extension: "/x/card.jrxml" becomes "/x/card", which then gives
		// "/x/card.jrxml" and "/x/card.jasper".
		fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		String fileNameJrxml = fileName + ".jrxml";
		String fileNameJasper = fileName + ".jasper";
		JasperDesign jasperDesign = null;
		try {
			jasperDesign = JRXmlLoader.load(fileNameJrxml);
		} catch (JRException e) {
			LibPlugin.log("erreur", e);
		}
		// Only designs whose page height is under 600 are reoriented; the others are compiled as
		// designed.
		if (jasperDesign != null && jasperDesign.getPageHeight() < 600) {
			// 2 = landscape, 1 = portrait
			jasperDesign.setOrientation(net.sf.jasperreports.engine.type.OrientationEnum.getByValue(isLandscape() ? (byte) 2 : (byte) 1));
		}
		try {
			// Writes the compiled report next to its .jrxml source, replacing any earlier .jasper
			// file.
			JasperCompileManager.compileReportToFile(jasperDesign, fileNameJasper);
		} catch (JRException e) {
			LibPlugin.log("erreur", e);
		}
	}

	/**
	 * @param treeChoice
	 */
	private void addProfessionnalLabelReports(Tree treeChoice)
	{
		File file = new File(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/");
		// The folder is seeded only when it does not exist yet, so files added, changed or removed
		// there later survive when the dialog is opened again.
		if (!file.exists()) {
			file.mkdirs();
			File[] report = new File(ReportPlugin.getLocation() + "/default/professionnal_label/").listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// Copies compiled reports, sources and gif images from the default folder.
					if (name.endsWith(".jasper") || name.endsWith(".jrxml") || name.endsWith(".gif")) {
						return true;
					}
					return false;
				}
			});
			for (File f: report) {
				addDefaultReportProf(f.getName());
			}
		}
		File[] reportFile = file.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jrxml");
			}
		});
		// listFiles returns null when the path is not a readable directory; an empty array then
		// adds no items.
		if (reportFile == null) {
			reportFile = new File[0];
		}
		// The section node is added only when at least one .jrxml exists. treeChoiceItem is read
		// right after that call, and the templates are placed under it.
		if (reportFile.length > 0)
			addTreeItem(new String[] { LABEL_MDREF }, new Long(SECTION_ETTIQUETTE_REF), treeChoice);
		TreeItem treeItemNode = treeChoiceItem;
		for (File element : reportFile) {
			// The label is the name up to its first dot, so "card.v2.jrxml" shows as "card". The
			// File is kept as item data for onOk.
			addTreeItem(new String[] { element.getName().substring(0, element.getName().indexOf(".")) }, element, treeItemNode);
		}
	}

	private void addDefaultReportProf(String strReportName)
	{
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// Copies only when the target does not exist yet and the source is not a directory, so
			// existing copies are never overwritten.
			if (!new File(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/" + strReportName).exists() &&
				!new File(ReportPlugin.getLocation() + "/default/professionnal_label/" + strReportName).isDirectory()) {
				inputStream = new FileInputStream(ReportPlugin.getLocation() + "/default/professionnal_label/" + strReportName);
	
				outputStream  = new FileOutputStream(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/" + strReportName);		
				int theChar;
				// Copies one byte at a time until read returns -1 at end of file.
				while ((theChar = inputStream.read()) != -1)
					outputStream.write((char)theChar);
			}
		}
		catch (Exception e)
		{
			LibPlugin.log("erreur", e);
		} finally {
			// Both streams are closed here even after a failed copy; errors while closing are
			// ignored.
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			} catch (Exception ex) {
				
			}
		}
	}
	/**
	 * Get the special TreeItem for this dialog
	 * @param currentTreeItem
	 * @param boolIsExpanded
	 */
	protected void getPrintChoiceSpecial(TreeItem currentTreeItem, boolean boolIsExpanded)
	{
		// The cast assumes the caller passes only items whose data is a Long. Only the label
		// section's expansion is restored.
		if (((Long) currentTreeItem.getData()).longValue() == SECTION_ETTIQUETTE_REF)
		{
			currentTreeItem.setExpanded(boolIsExpanded);

		}
	}

	/**
	 * Set the special TreeItem for this dialog
	 * @param tree
	 * @param ds
	 */
	protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds)
	{
		if ((tree.getData() instanceof Long) && (tree.getItemCount() > 0))
		{
			if (((Long) tree.getData()).longValue() ==  SECTION_ETTIQUETTE_REF)
			{

				// String.valueOf(0x86) is "134", so the key is "134STATUS". It is stored only when
				// the section node has children.
				ds.put(String.valueOf(((Long) tree.getData()).longValue()) + "STATUS", tree.getExpanded());
			}
		}
	}

	/**
	 * This dialog needs no extra layout.
	 */
	protected void createControlsSpecialLayout() {}

}
