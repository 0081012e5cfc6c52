/*
 * Base for the print dialogs. createControls builds the fixed controls, lets the subclass add its
 * tree items and extra controls, stacks everything vertically in a FormLayout and finally calls
 * createControlsSpecialLayout. getThenSetInTreeItems, called once the items exist, restores saved
 * checks and options from a DialogSettings file. Print saves the current state through
 * setItemsChoicesInDialogSetting and only then calls onOk. File and settings errors are logged as
 * warnings and never thrown to the caller.
 */
package ca.ralvivio.controls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The print dialogs: a tree of the parts to print (checked items; a checked node checks its
 * children, a node with some children checked is grayed), the number of copies, the choice of the
 * default printer, of a PDF, of the internal PDF viewer, of the landscape orientation and, when
 * showWithCodeBar, of the bar code. The subclass builds its shell, calls createControls then
 * getThenSetInTreeItems, adds its tree items in createControlsSpecial and prints in onOk, through
 * the executor.
 * <p>
 * The choices are saved (setItemsChoicesInDialogSetting) in specificPrintFile and read from it, or
 * else from defaultPrintFile: each tree item under its key (the Long section number, the report or
 * file name, the note id + 1000) with 0 unchecked, 1 checked, 2 grayed, and the keys NB_COPIES,
 * UseDefaultPrinter, WITH_CODEBAR, PDF, useinternalpdfviewer, LANDSCAPE.
 */
public abstract class BasePrintDialog {

	protected static final String COURRIEL = Messages.getString("BasePrintDialog.COURRIEL"); //$NON-NLS-1$
	protected static final String _NE_PAS_REPONDRE_A_CE_COURRIEL = Messages.getString("BasePrintDialog._NE_PAS_REPONDRE_A_CE_COURRIEL"); //$NON-NLS-1$
	protected static final String sep = File.separator;

	private static final String A_IMPRIMER = Messages.getString("BasePrintDialog.A_IMPRIMER"); //$NON-NLS-1$
	private static final String NOMBRE_DE_COPIES = Messages.getString("BasePrintDialog.NOMBRE_DE_COPIES"); //$NON-NLS-1$
	private static final String IMPRIMANTE_PAR_DEFAUT = Messages.getString("BasePrintDialog.IMPRIMANTE_PAR_DEFAUT"); //$NON-NLS-1$
	private static final String PDF = Messages.getString("BasePrintDialog.PDF"); //$NON-NLS-1$
	private static final String VISIONNEUSE_PDF_INTERNE = Messages.getString("BasePrintDialog.VISIONNEUSE_PDF_INTERNE"); //$NON-NLS-1$
	private static final String PAYSAGE = Messages.getString("BasePrintDialog.PAYSAGE"); //$NON-NLS-1$
	private static final String CODE_BARRE = Messages.getString("BasePrintDialog.CODE_BARRE"); //$NON-NLS-1$
	private static final String IMPRIMER = Messages.getString("BasePrintDialog.IMPRIMER"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BasePrintDialog.ANNULER"); //$NON-NLS-1$

	/**
	 * One single-thread executor serves all dialogs, so print jobs run one after another in
	 * submission order; the daemon thread does not keep the JVM running.
	 */
	private static final ExecutorService PRINT_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "print"); //$NON-NLS-1$
		thread.setDaemon(true);
		return thread;
	});

	/** runs the printing away from the user interface */
	protected Executor executor = PRINT_EXECUTOR;

	protected Shell shell;
	/**
	 * When null, the shell and labels keep the platform background.
	 */
	protected Color white;

	protected Tree treeChoice;
	/** the item added last by addTreeItem */
	protected TreeItem treeChoiceItem;
	/** every item of the tree */
	protected List<TreeItem> lstTreeItem = new ArrayList<TreeItem>();

	protected Spinner spnCopies;
	protected Button chkUseDefaultPrinter;
	protected Button chkPdf;
	protected Button chkInternalPdfViewer;
	protected Button chkLandscape;
	protected Button chkWithCodeBar;

	/** controls that a subclass may create in createControlsSpecial; they are placed by the base */
	protected Label lblHeures;
	protected MaskedText txtHre1;
	protected MaskedText txtHre2;
	protected Button chkMaskPatientName;
	protected Button chkCourriel;

	/** a composite under the options, hidden unless the subclass fills and shows it */
	protected Composite compositeOptionnel;
	/** the last control placed by the base, under which compositeOptionnel goes */
	protected Control lastControl;

	protected String specificPrintFile;
	/**
	 * specificPrintFile is the only file written; defaultPrintFile is only read, when the specific
	 * one does not exist yet.
	 */
	protected String defaultPrintFile;

	/**
	 * Must be set before createControls, which creates chkWithCodeBar only when it is true.
	 */
	protected boolean showWithCodeBar;
	protected boolean sendProfessionnalEmail;

	/** the choices read at OK (setItemsChoicesInDialogSetting) */
	protected boolean boolisPdf;
	protected boolean isLandscape;
	protected boolean isWithCodeBar;
	/** 1 to show the PDF in the internal viewer, 0 not, as the printing takes it */
	protected int useInternalPdfViewer;

	/**
	 * Adds the items of the tree (addTreeItem) and the controls of the subclass.
	 */
	protected abstract void createControlsSpecial(Composite parent);

	/**
	 * Places the controls of the subclass that the base does not place.
	 */
	protected void createControlsSpecialLayout() {
	}

	/**
	 * Prints what is chosen.
	 */
	protected abstract void onOk();

	/**
	 * Called when an item is checked or unchecked, with its expansion.
	 */
	protected abstract void getPrintChoiceSpecial(TreeItem currentTreeItem, boolean isExpanded);

	/**
	 * Called for each item when the choices are saved, to save more about it.
	 */
	protected abstract void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds);

	/**
	 * Builds the dialog in the parent (the shell).
	 */
	protected void createControls(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		if (white != null) {
			parent.setBackground(white);
		}

		Label lblChoice = newLabel(parent, A_IMPRIMER);
		treeChoice = new Tree(parent, SWT.BORDER | SWT.CHECK | SWT.V_SCROLL);
		// event.detail is SWT.CHECK only for a click on a check box, so merely selecting a row
		// changes nothing.
		treeChoice.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.CHECK) {
					TreeItem item = (TreeItem) event.item;
					checkTree(item, item.getChecked());
					// the dialogs keep the state of their top-level items (sections, notes) only
					if (item.getParentItem() == null) {
						getPrintChoiceSpecial(item, item.getExpanded());
					}
				}
			}
		});

		Label lblCopies = newLabel(parent, NOMBRE_DE_COPIES);
		spnCopies = new Spinner(parent, SWT.BORDER);
		// The range is 1 to 99; a saved count outside it is moved into the range by setSelection.
		spnCopies.setMinimum(1);
		spnCopies.setMaximum(99);
		spnCopies.setSelection(1);
		chkUseDefaultPrinter = newCheck(parent, IMPRIMANTE_PAR_DEFAUT);
		chkPdf = newCheck(parent, PDF);
		chkInternalPdfViewer = newCheck(parent, VISIONNEUSE_PDF_INTERNE);
		chkLandscape = newCheck(parent, PAYSAGE);
		if (showWithCodeBar) {
			chkWithCodeBar = newCheck(parent, CODE_BARRE);
		}

		// The subclass's items and controls exist from here on, so lblHeures, txtHre1, txtHre2,
		// chkMaskPatientName and chkCourriel are placed below only if they were created in
		// createControlsSpecial.
		createControlsSpecial(parent);

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblChoice.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblChoice);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 200;
		data.width = 300;
		treeChoice.setLayoutData(data);
		data = new FormData();
		// The label is centred on the spinner's row instead of being stacked above it.
		data.top = new FormAttachment(spnCopies, 0, SWT.CENTER);
		data.left = new FormAttachment(0);
		lblCopies.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(treeChoice);
		data.left = new FormAttachment(lblCopies);
		spnCopies.setLayoutData(data);
		// Each below() attaches the next control under the previous one at the left edge, and
		// lastControl ends at the lowest: spinner, then default printer, PDF, viewer, landscape
		// and so on.
		lastControl = spnCopies;
		lastControl = below(chkUseDefaultPrinter, lastControl);
		lastControl = below(chkPdf, lastControl);
		lastControl = below(chkInternalPdfViewer, lastControl);
		lastControl = below(chkLandscape, lastControl);
		if (chkWithCodeBar != null) {
			lastControl = below(chkWithCodeBar, lastControl);
		}
		if (lblHeures != null) {
			lastControl = below(lblHeures, lastControl);
			if (txtHre1 != null) {
				data = new FormData();
				// The two hour fields sit on the label's row, each 50 pixels wide, the second
				// after the first, or after the label when there is no first.
				data.top = new FormAttachment(lblHeures, 0, SWT.CENTER);
				data.left = new FormAttachment(lblHeures, 5);
				data.width = 50;
				txtHre1.setLayoutData(data);
			}
			if (txtHre2 != null) {
				data = new FormData();
				data.top = new FormAttachment(lblHeures, 0, SWT.CENTER);
				data.left = txtHre1 != null ? new FormAttachment(txtHre1, 5) : new FormAttachment(lblHeures, 5);
				data.width = 50;
				txtHre2.setLayoutData(data);
			}
		}
		if (chkMaskPatientName != null) {
			lastControl = below(chkMaskPatientName, lastControl);
		}
		if (chkCourriel != null) {
			lastControl = below(chkCourriel, lastControl);
		}

		compositeOptionnel = new Composite(parent, SWT.NONE);
		compositeOptionnel.setLayout(new FormLayout());
		compositeOptionnel.setVisible(false);
		data = new FormData();
		data.top = new FormAttachment(lastControl);
		data.left = new FormAttachment(0);
		// Zero size, so the hidden composite takes no room; a subclass that shows it must also
		// give it a size.
		data.width = 0;
		data.height = 0;
		compositeOptionnel.setLayoutData(data);

		Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(IMPRIMER);
		Button btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(ANNULER);
		data = new FormData();
		// Both buttons hang 10 pixels under compositeOptionnel; OK's right edge is attached to
		// Cancel, which is held against the right border.
		data.top = new FormAttachment(compositeOptionnel, 10);
		data.right = new FormAttachment(btnCancel);
		data.width = 100;
		btnOk.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(compositeOptionnel, 10);
		data.right = new FormAttachment(100);
		data.width = 100;
		btnCancel.setLayoutData(data);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// the options chosen are read before any dialog prints (ProfPrintDialog reads them as is)
				setItemsChoicesInDialogSetting();
				onOk();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		// Enter then presses Print when the parent is a shell.
		if (parent instanceof Shell) {
			((Shell) parent).setDefaultButton(btnOk);
		}

		// Called last, so the subclass can attach its own controls to any base control already
		// laid out.
		createControlsSpecialLayout();
	}

	private Label newLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		if (white != null) {
			label.setBackground(white);
		}
		return label;
	}

	private Button newCheck(Composite parent, String text) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		return button;
	}

	private static Control below(Control control, Control above) {
		FormData data = new FormData();
		data.top = new FormAttachment(above);
		data.left = new FormAttachment(0);
		control.setLayoutData(data);
		return control;
	}

	/**
	 * Adds an item to the tree.
	 *
	 * @param texts the text of the item first
	 * @param data what the item stands for (a Long section number, a report, a file, a note)
	 * @param parent the Tree or the TreeItem under which it goes
	 * @return the item, also kept in treeChoiceItem
	 */
	protected TreeItem addTreeItem(String[] texts, Object data, Object parent) {
		// parent must be a Tree or a TreeItem, since anything else fails the cast; a null text
		// shows as empty.
		TreeItem item = parent instanceof TreeItem ? new TreeItem((TreeItem) parent, SWT.NONE) : new TreeItem((Tree) parent, SWT.NONE);
		item.setText(texts[0] == null ? "" : texts[0]); //$NON-NLS-1$
		item.setData(data);
		lstTreeItem.add(item);
		treeChoiceItem = item;
		return item;
	}

	/**
	 * Checks or unchecks the item and its children, then updates its parents: a parent is checked
	 * when one of its children is, and grayed when not all are.
	 */
	static void checkTree(TreeItem item, boolean checked) {
		// Example: for a parent with children A and B, checking A leaves the parent checked and
		// grayed, checking B as well makes it checked and not grayed, and unchecking both unchecks
		// it. A grayed child counts as not fully checked, so the gray climbs to every ancestor.
		checkChildren(item, checked);
		item.setGrayed(false);
		TreeItem parent = item.getParentItem();
		while (parent != null) {
			boolean all = true;
			boolean any = false;
			for (TreeItem child : parent.getItems()) {
				all &= child.getChecked() && !child.getGrayed();
				any |= child.getChecked();
			}
			parent.setChecked(any);
			parent.setGrayed(any && !all);
			parent = parent.getParentItem();
		}
	}

	/**
	 * The whole subtree takes the same state and loses any gray.
	 */
	private static void checkChildren(TreeItem item, boolean checked) {
		item.setChecked(checked);
		item.setGrayed(false);
		for (TreeItem child : item.getItems()) {
			checkChildren(child, checked);
		}
	}

	/**
	 * The key under which an item's choice is saved, null for an item that is not saved.
	 */
	static String keyOf(TreeItem item) {
		// The instanceof order decides the key for data that matches several types; section 12
		// saves under "12", and note 5 under "1005".
		Object data = item.getData();
		if (data instanceof IGenericReport) {
			return String.valueOf(((IGenericReport) data).getName());
		} else if (data instanceof File) {
			return ((File) data).getName();
		} else if (data instanceof IPrintDialogTools) {
			return ((IPrintDialogTools) data).getNameForTreeItem();
		} else if (data instanceof Long) {
			return String.valueOf(((Long) data).longValue());
		} else if (data instanceof INote) {
			return String.valueOf(((INote) data).getId().intValue() + 1000);
		}
		return null;
	}

	/**
	 * Reads the choices of specificPrintFile, else of defaultPrintFile, into the dialog.
	 */
	protected void getThenSetInTreeItems() {
		try {
			// The specific file wins only if it exists; with neither file present nothing changes,
			// and the dialog keeps its defaults.
			String file = specificPrintFile != null && new File(specificPrintFile).exists() ? specificPrintFile : defaultPrintFile;
			if (file == null || !new File(file).exists()) {
				return;
			}
			DialogSettings printInfo = new DialogSettings("print"); //$NON-NLS-1$
			printInfo.load(file);
			String value = printInfo.get("NB_COPIES"); //$NON-NLS-1$
			// Only plain digits are parsed; a value too large for an int throws, which the catch
			// below logs, and the rest of the loading is skipped.
			if (value != null && value.matches("[0-9]+")) { //$NON-NLS-1$
				spnCopies.setSelection(Integer.parseInt(value));
			}
			// chkWithCodeBar exists only when showWithCodeBar is true, which is why the flag
			// guards its use; "1" means with bar code, as setItemsChoicesInDialogSetting writes
			// it.
			if (showWithCodeBar && printInfo.get("WITH_CODEBAR") != null) { //$NON-NLS-1$
				isWithCodeBar = "1".equals(printInfo.get("WITH_CODEBAR")); //$NON-NLS-1$ //$NON-NLS-2$
				chkWithCodeBar.setSelection(isWithCodeBar);
			}
			setTreeChoices(treeChoice, printInfo);
			// Loads the same file again to read the checkbox options.
			getDefaultValue(file);
		} catch (IOException | RuntimeException e) {
			warn("getThenSetInTreeItems", e); //$NON-NLS-1$
		}
	}

	/**
	 * Checks the items of the tree as the settings say (0 unchecked, 1 checked, 2 grayed).
	 */
	protected void setTreeChoices(Tree tree, DialogSettings settings) {
		// Goes over lstTreeItem, every item added by addTreeItem at any depth; items with no key
		// or no saved value keep their current state.
		for (TreeItem item : lstTreeItem) {
			String key = keyOf(item);
			String value = key == null ? null : settings.get(key);
			if (value != null) {
				// Each item is set as saved, without recomputing its parents: "0" unchecks, "1"
				// checks, "2" checks and grays, and any other value also checks.
				item.setChecked(!"0".equals(value)); //$NON-NLS-1$
				item.setGrayed("2".equals(value)); //$NON-NLS-1$
				String status = settings.get(key + "STATUS"); //$NON-NLS-1$
				if (status != null) {
					item.setExpanded(Boolean.parseBoolean(status));
				}
				// As with a user click on a top-level item, this tells the subclass the restored
				// state.
				if (item.getParentItem() == null) {
					getPrintChoiceSpecial(item, item.getExpanded());
				}
			}
		}
	}

	/**
	 * Reads the options of a settings file (printer, PDF, PDF viewer, orientation) into the dialog.
	 */
	protected void getDefaultValue(String fileName) {
		try {
			if (fileName == null || !new File(fileName).exists()) {
				return;
			}
			DialogSettings settings = new DialogSettings("print"); //$NON-NLS-1$
			settings.load(fileName);
			// Only the keys present change a checkbox; a file without a key leaves that checkbox
			// as it is.
			if (settings.get("UseDefaultPrinter") != null) { //$NON-NLS-1$
				chkUseDefaultPrinter.setSelection(settings.getBoolean("UseDefaultPrinter")); //$NON-NLS-1$
			}
			if (settings.get("PDF") != null) { //$NON-NLS-1$
				chkPdf.setSelection(settings.getBoolean("PDF")); //$NON-NLS-1$
			}
			if (settings.get("useinternalpdfviewer") != null && chkInternalPdfViewer != null) { //$NON-NLS-1$
				chkInternalPdfViewer.setSelection(settings.getBoolean("useinternalpdfviewer")); //$NON-NLS-1$
			}
			if (settings.get("LANDSCAPE") != null) { //$NON-NLS-1$
				chkLandscape.setSelection(settings.getBoolean("LANDSCAPE")); //$NON-NLS-1$
			}
		} catch (IOException | RuntimeException e) {
			warn("getDefaultValue", e); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the options chosen into boolisPdf, isLandscape, isWithCodeBar and
	 * useInternalPdfViewer, and saves the choices in specificPrintFile.
	 */
	protected void setItemsChoicesInDialogSetting() {
		boolisPdf = chkPdf.getSelection();
		isLandscape = chkLandscape.getSelection();
		useInternalPdfViewer = chkInternalPdfViewer != null && chkInternalPdfViewer.getSelection() ? 1 : 0;
		if (chkWithCodeBar != null) {
			isWithCodeBar = chkWithCodeBar.getSelection();
		}
		// A fresh settings object is made each time, so the saved file holds only the current
		// items and options, nothing from earlier saves.
		DialogSettings settings = new DialogSettings("print"); //$NON-NLS-1$
		Iterator<TreeItem> i = lstTreeItem.iterator();
		while (i.hasNext()) {
			TreeItem item = i.next();
			String key = keyOf(item);
			if (key != null) {
				// Gray takes precedence: a grayed item, which checkTree also checks, saves 2, so
				// that setTreeChoices restores both states.
				settings.put(key, item.getGrayed() ? 2 : (item.getChecked() ? 1 : 0));
			}
			// Called for every item, including those without a key, so the subclass can add its
			// own entries.
			setPrintChoiceSpecial(item, settings);
		}
		settings.put("NB_COPIES", spnCopies.getSelection()); //$NON-NLS-1$
		settings.put("UseDefaultPrinter", chkUseDefaultPrinter.getSelection()); //$NON-NLS-1$
		// When there is no bar code checkbox, the value loaded earlier, or false, is saved
		// unchanged.
		settings.put("WITH_CODEBAR", isWithCodeBar ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		settings.put("PDF", boolisPdf); //$NON-NLS-1$
		settings.put("useinternalpdfviewer", useInternalPdfViewer == 1); //$NON-NLS-1$
		settings.put("LANDSCAPE", isLandscape); //$NON-NLS-1$
		if (specificPrintFile != null) {
			try {
				// The parent folder is made first, since writing into a missing folder fails; with
				// no specificPrintFile the fields are still set, but nothing is written.
				new File(specificPrintFile).getAbsoluteFile().getParentFile().mkdirs();
				settings.save(specificPrintFile);
			} catch (IOException e) {
				warn("setItemsChoicesInDialogSetting", e); //$NON-NLS-1$
			}
		}
	}

	public int getNombreDeCopies() {
		return spnCopies.getSelection();
	}

	public boolean isLandscape() {
		// Reads the checkbox now, unlike the isLandscape field, which holds the value from the
		// last Print.
		return chkLandscape.getSelection();
	}

	public boolean isWithCodeBar() {
		// Falls back to the flag when there is no checkbox.
		return chkWithCodeBar != null ? chkWithCodeBar.getSelection() : isWithCodeBar;
	}

	/**
	 * Copies a picture (of a report) into the user's folder, unless it is already there.
	 */
	protected void addPictureFileInUserMedo(FileInputStream in, File target) {
		// The given stream is closed in every case, even when the target already exists and
		// nothing is copied; an existing file is never replaced.
		try (InputStream input = in) {
			if (target.exists()) {
				return;
			}
			target.getAbsoluteFile().getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = input.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			warn("addPictureFileInUserMedo", e); //$NON-NLS-1$
		}
	}

	private static void warn(String where, Exception e) {
		// getDefault() may be null; the stack trace then goes to standard error instead of the
		// plugin log.
		ControlsPlugin plugin = ControlsPlugin.getDefault();
		if (plugin != null) {
			plugin.getLog().log(new Status(IStatus.WARNING, plugin.getBundle().getSymbolicName(), 0, where, e));
		} else {
			e.printStackTrace();
		}
	}
}
