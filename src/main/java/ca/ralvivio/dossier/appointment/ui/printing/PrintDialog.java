/*
 * Builds and opens a modal SWT dialog for choosing and printing appointment reports, using the
 * base print dialog's tree of choices. The private constructor creates the shell, fills the tree
 * and opens it, so the public constructors assign their own fields only after the dialog is
 * showing. Report templates are copied from the report plugin's default appointment folder into
 * the install's appointment_report folder when missing. Templates are then listed by base name and
 * filtered by dialog type. On OK the time range is read, each checked template is swapped for the
 * patient's language variant if one exists, then compiled, and the print call matching the type is
 * made.
 */
package ca.ralvivio.dossier.appointment.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.ReportPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPatient;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.library.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class PrintDialog extends BasePrintDialog {
    /**
     * Resolved once from the message bundle when the class is loaded, not each time a dialog
     * opens.
     */
    private static final String HEURES_DU00E9BUTFIN = Messages.getString("PrintDialog.HEURES_DU00E9BUTFIN"); //$NON-NLS-1$
    private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
    private static final String TYPE_DIMPRESSION_RENDEZVOUS = Messages.getString("PrintDialog.TYPE_DIMPRESSION_RENDEZVOUS"); //$NON-NLS-1$
    
    // declation des objets utiles
    private AppointmentDateContainer appointmentDateContainer;

    // Declaration des variables
    private final int type;
    /**
     * Updated from the appointment section node's checked state in getPrintChoiceSpecial.
     */
    boolean boolIsAppointmentLabelChecked = true;
    boolean boolisConfigLabelChecked = true;
    private IPatient patient;
    private Appointment appointment;
    /**
     * Start and end of the printed range in minutes since midnight, so 1440 is 24 * 60; onOk
     * writes into this array in place, so an array given to the constructor receives the chosen
     * times.
     */
    private int[] heures = new int[] { 0, 1440 };
    private boolean hidePatientName = false;
    
    /**
     * Stored as Long data on the section node so it can be told apart from report items, whose
     * data is a File.
     */
    private static final int SECTION_APPOINTMENT= 100;

    /**
     * Dialog types; only TYPE_APPOINTMENT enables the hour fields and lists templates not starting
     * with "Patient", while the others list the "Patient" ones.
     */
    public static final int TYPE_PATIENT_PAST = 0;
    public static final int TYPE_PATIENT_FUTURE = 1;
    public static final int TYPE_APPOINTMENT = 2;
    public static final int TYPE_PATIENT_PAST_AND_FUTURE = 3;
    public static final int TYPE_APPOINTMENT_UNIQUE = 4;

    /**
     * appointmentDateContainer is set after the delegated constructor has opened the shell; it is
     * first read in onOk.
     */
    public PrintDialog(Shell parent, AppointmentDateContainer appointmentDateContainer) {
        this(parent, TYPE_APPOINTMENT);
        this.appointmentDateContainer = appointmentDateContainer;
    }

    public PrintDialog(Shell parent, AppointmentDateContainer appointmentDateContainer, int[] heures) {
        this(parent, TYPE_APPOINTMENT);
        this.appointmentDateContainer = appointmentDateContainer;
        this.heures = heures;
    }

    public PrintDialog(Shell parent, Appointment appointment) {
        this(parent, TYPE_APPOINTMENT_UNIQUE);
        this.appointment = appointment;
    }

    public PrintDialog(Shell parent, IPatient patient, int type) {
        this(parent, type);
        this.patient = patient;
    }

    /**
     * Every public constructor passes through here, so each dialog gets the same shell, file
     * paths, minimum width and colour handling.
     */
    private PrintDialog(Shell parent, int type) {
        super();
        
        this.type = type;
        this.showWithCodeBar = true;
        this.specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".appointmentPrint.xml"; //$NON-NLS-1$
        this.defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$

        shell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
        shell.setText(IMPRESSION); //$NON-NLS-1$
        // This colour is released by the dispose listener below, when the shell is disposed.
        white = new Color(shell.getDisplay(), 255, 255, 255);
        
        createControls(shell);
        getThenSetInTreeItems();
        shell.pack();
        // Keeps the packed dialog at least 300 pixels wide.
        if (shell.getSize().x < 300) {
            shell.setSize(300, shell.getSize().y);
        }
        UI.centerComposite(shell, parent);
        shell.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent arg0) {
                white.dispose();
            }
        });
        shell.open();
    }

    /**
     * Report items are added to the tree first, then the time fields. Their "9999" mask takes four
     * digits as HHMM, and the defaults 0000 and 2400 cover the whole day. For types other than
     * TYPE_APPOINTMENT the fields stay disabled, but onOk still parses them.
     */
    protected void createControlsSpecial(Composite parent) {
        addPatientLabelReports(treeChoice);

        lblHeures = new Label(parent, SWT.NONE);
        lblHeures.setBackground(LibPlugin.white);
        lblHeures.setText(HEURES_DU00E9BUTFIN); //$NON-NLS-1$
        txtHre1 = new MyMaskedText(parent, SWT.BORDER, "9999"); //$NON-NLS-1$
        txtHre1.setText("0000"); //$NON-NLS-1$
        txtHre2 = new MyMaskedText(parent, SWT.BORDER, "9999"); //$NON-NLS-1$
        txtHre2.setText("2400"); //$NON-NLS-1$
        txtHre1.setEnabled(type == TYPE_APPOINTMENT);
        txtHre2.setEnabled(type == TYPE_APPOINTMENT);
        chkMaskPatientName = new Button(parent, SWT.CHECK);
        chkMaskPatientName.setBackground(white);
        chkMaskPatientName.setSelection(false);
        chkMaskPatientName.setText(Messages.getString("MASQUER_LE_NOM_DES_PATIENTS")); //$NON-NLS-1$
        
    }
    
    
    /**
     * Copies one template from the plugin's default folder into the install folder, only when the
     * target does not yet exist. Failures are logged, and both streams are closed in finally,
     * where close errors are ignored.
     */
    private void addDefaultReport(String strReportName) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (!new File(Platform.getInstallLocation().getURL().getPath() +
                    "/appointment_report/" + strReportName).exists()) { //$NON-NLS-1$
                in = new FileInputStream(ReportPlugin.getLocation() +
                        "/default/appointment/" + strReportName); //$NON-NLS-1$
                out = new FileOutputStream(Platform.getInstallLocation().getURL().getPath() +
                        "/appointment_report/" + strReportName); //$NON-NLS-1$
                int c;
                while ((c = in.read()) != -1)
                    out.write((char) c);
            }
        } catch (Exception e) {
            LibPlugin.log("erreur", e); //$NON-NLS-1$
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Derives sibling names by replacing the extension, so /r/Agenda.jrxml compiles to
     * /r/Agenda.jasper. Only designs under 600 units high get their orientation set from
     * isLandscape(). A template is recompiled on every print, so the .jasper always reflects the
     * current choice.
     */
    protected void setOrientationOfReport(File file) {
        String name = file.getAbsolutePath();
        name = name.substring(0, name.lastIndexOf('.'));
        String jrxmlName = name + ".jrxml"; //$NON-NLS-1$
        String compiledName = name + ".jasper"; //$NON-NLS-1$
        JasperDesign jd = null;
        try {
            jd = JRXmlLoader.load(jrxmlName);
        } catch (JRException e) {
            LibPlugin.log("erreur", e); //$NON-NLS-1$
        }
        if (jd != null && jd.getPageHeight() < 600)
            jd.setOrientation(isLandscape() ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT);
        try {
            JasperCompileManager.compileReportToFile(jd, compiledName);
        } catch (JRException e) {
            LibPlugin.log("erreur", e); //$NON-NLS-1$
        }
    }
    
    /**
     * Ensures the templates are installed, then adds one tree item per base template under an
     * appointment section node.
     */
    private void addPatientLabelReports(Tree tree) {
    	File installation = new File(Platform.getInstallLocation().getURL().getPath()
                                     + "/appointment_report/"); //$NON-NLS-1$
        String userHome = System.getProperty("user.home") + "/medoffice" + "/appointment_report/"; //$NON-NLS-1$ //$NON-NLS-2$

        // Copying runs when either the install folder or the user-home folder is missing, and each
        // default file is copied only if absent.
        if (!installation.exists() || !new File(userHome).exists()) {
            installation.mkdirs();

            File[] report = new File(ReportPlugin.getLocation() +
                    "/default/appointment/").listFiles(new FilenameFilter() { //$NON-NLS-1$

                        // Takes compiled reports, report sources and gif images from the defaults.
                        public boolean accept(File dir, String name) {
                            if (name.endsWith(".jasper") || name.endsWith(".jrxml") || //$NON-NLS-1$ //$NON-NLS-2$
                                    name.endsWith(".gif")) //$NON-NLS-1$
                                return true;
                            return false;
                        }
                    });
            for (File f : report) {

                this.addDefaultReport(f.getName());
                // Images are also handed to addPictureFileInUserMedo with a target in the
                // user-home report folder.
                if (f.getName().endsWith(".gif")) //$NON-NLS-1$
                    try {
                        this.addPictureFileInUserMedo(new FileInputStream(f), 
                                new File(userHome + f.getName()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
            }
        }

        // Language variants ending in _EN, _FR or _ES are left out here; onOk picks them at print
        // time from the base template.
        File[] reportFile = installation.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String name) {
                if (name.endsWith(".jrxml") && !name.endsWith("_EN.jrxml") && //$NON-NLS-1$ //$NON-NLS-2$
                        !name.endsWith("_FR.jrxml") && //$NON-NLS-1$
                        !name.endsWith("_ES.jrxml")) //$NON-NLS-1$
                    return true;
                return false;
            }
        });
        // listFiles returns null when the folder is missing or unreadable, so an empty array keeps
        // the loop below from failing.
        if (reportFile == null) {
            reportFile = new File[0];
        }
        
        // The section node is added only when at least one template exists.
        if (reportFile.length > 0)
        	this.addTreeItem(new String[] { TYPE_DIMPRESSION_RENDEZVOUS }, new Long(SECTION_APPOINTMENT), tree);
        
        TreeItem treeItemNode = treeChoiceItem;
        for (File element : reportFile) {

            boolean isStartWith = element.getName().startsWith("Patient"); //$NON-NLS-1$
            // With TYPE_APPOINTMENT, Agenda.jrxml is shown and PatientCard.jrxml is hidden; other
            // types show the reverse. The label is the name up to its first dot, e.g. "Agenda".
            if ((type == TYPE_APPOINTMENT && !isStartWith) || (type != TYPE_APPOINTMENT && isStartWith))
                this.addTreeItem(new String[] { element.getName()
                        .substring(0, element.getName().indexOf(".")) }, element, treeItemNode); //$NON-NLS-1$
        }

        // Scrolls the tree so the section node is visible.
        if (treeItemNode != null && treeItemNode.getParent() != null &&
                treeItemNode.getParent().getItemCount() > 0)
            treeItemNode.getParent().showItem(treeChoiceItem);
    }

    
    protected void onOk() {
    	
        // Saves the current tree choices before printing.
        setItemsChoicesInDialogSetting();

        Iterator< TreeItem > i = lstTreeItem.iterator();

        Print printObj = new Print();
        printObj.setUseInternalPdfViewer(useInternalPdfViewer);
        printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
        printObj.setNombreDeCopies(getNombreDeCopies());
        printObj.setWithCodeBar(isWithCodeBar());
        
        // Short input is left-padded to four digits, then split as HHMM: "830" becomes "0830", 8 *
        // 60 + 30 = 510, and "2400" gives 1440.
        String h1 = StringUtils.leftPad(txtHre1.getText().trim(), 4, '0');
        String h2 = StringUtils.leftPad(txtHre2.getText().trim(), 4, '0');
        heures[0] = Integer.parseInt(h1.substring(0, 2)) * 60
                + Integer.parseInt(h1.substring(2, 4));
        heures[1] = Integer.parseInt(h2.substring(0, 2)) * 60
                + Integer.parseInt(h2.substring(2, 4));
        hidePatientName = chkMaskPatientName.getSelection();

        // No patient for the day-range type; a single appointment supplies its own patient; the
        // other types use the patient passed to the constructor.
        IPatient patient = null;
        if (type != TYPE_APPOINTMENT) {
            if (type == TYPE_APPOINTMENT_UNIQUE) {
                 patient = appointment.getPatient();
            } else {
                 patient = this.patient;
            }
        }

        while (i.hasNext()) {
            TreeItem currentTreeItem = i.next();
            // Only checked items carrying a File are printed, which skips the section node.
            if (currentTreeItem.getChecked() && currentTreeItem.getData() instanceof File) {
                File report = (File) currentTreeItem.getData();

                // Use the report variant matching the patient's language when it exists.
                String languageSuffix = new String();
                if (patient != null) {
                    File newReport = null;
                    // Codes 0, 1 and 2 map to _FR, _EN and _ES; any other code keeps the empty
                    // suffix, so the candidate is the base template itself.
                    switch (((Patient) patient).getPerson().getLanguageCode()) {
                        case 0:
                            languageSuffix = "_FR"; //$NON-NLS-1$
                            break;
                        case 1:
                            languageSuffix = "_EN"; //$NON-NLS-1$
                            break;
                        case 2:
                            languageSuffix = "_ES"; //$NON-NLS-1$
                            break;
                        default:
                            break;
                    }
                    // The suffix goes before the extension, so Patient.jrxml with code 1 becomes
                    // Patient_EN.jrxml, used only if that file exists.
                    newReport = new File(report.getParent() +
                            System.getProperty("file.separator") + //$NON-NLS-1$
                            report.getName().substring(0, report.getName().lastIndexOf(".jrxml")) + //$NON-NLS-1$
                            languageSuffix + ".jrxml"); //$NON-NLS-1$
                    if (newReport.exists())
                        report = newReport;
                }

                // Compiling the chosen variant writes its .jasper next to it before the report is
                // handed to Print.
                this.setOrientationOfReport(report);
                printObj.addAppointmentReport(report);
            }
        }

        // boolisPdf and the other print options come from the base dialog; only the day-range type
        // passes the time range and the hide-name choice.
        switch (type) {
            
            case TYPE_PATIENT_PAST:
                printObj.printPastAppointmentByPatient((Patient) patient,boolisPdf);
                break;
            case TYPE_PATIENT_FUTURE:
                printObj.printFutureAppointmentByPatient((Patient) patient,boolisPdf);
                break;
            case TYPE_APPOINTMENT:
                printObj.printAppointment(appointmentDateContainer, heures, boolisPdf,hidePatientName);
                break;
            case TYPE_PATIENT_PAST_AND_FUTURE:
                printObj.printAllAppointmentByPatient((Patient) patient,boolisPdf);
                break;
            case TYPE_APPOINTMENT_UNIQUE:
                printObj.printAppointmentUnique(appointment,boolisPdf);
                break;
        }
        shell.close();
    }
    
    private void setAppointmentItem(boolean value) {
        Iterator< TreeItem > i = lstTreeItem.iterator();
        while (i.hasNext()) {
            TreeItem currentTreeItem = i.next();
            if (currentTreeItem.getData() instanceof File) {
                currentTreeItem.setChecked(value);
            } 
        }
    }    

    
    protected void createControlsSpecialLayout() {}

	/**
	 * For the section node, applies the saved expansion state and records whether the node is
	 * checked.
	 */
	@Override
	protected void getPrintChoiceSpecial(TreeItem currentTreeItem, boolean isExpanded) {
		
		if((((Long) currentTreeItem.getData()).longValue() == SECTION_APPOINTMENT)){
			currentTreeItem.setExpanded(isExpanded);
			boolIsAppointmentLabelChecked = currentTreeItem.getChecked();	
		}
	}

	/**
	 * Persists the expansion state only for the section node, and only when it has children, under
	 * the key "100STATUS".
	 */
	@Override
	protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds) {
		
		if (tree.getData() instanceof Long) {
			if (tree.getItemCount() > 0) {
				if (((Long) tree.getData()).longValue() == SECTION_APPOINTMENT) {
					ds.put(String.valueOf(((Long) tree.getData()).longValue()) 
							+ "STATUS",	tree.getExpanded()); //$NON-NLS-1$
				}
			}
		}	
	}

}
