/*
 * Modal dialog that asks for a start time and an end time in HH:MM masked fields and returns them
 * as minutes since midnight. Typing in a focused field keeps heureDebut or heureFin up to date,
 * and leaving a field normalizes its text. OK, or Enter in either field, runs ok(). ok() rejects
 * an end that is not after the start; otherwise it stores the pair in lesHeures and closes the
 * shell. open() runs its own event loop until the shell is disposed, so the caller receives the
 * result, or null, synchronously.
 */
package ca.ralvivio.dossier.appointment.ui.window;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FermerHeures {

  private static final String TITRE_CLOSE = Messages.getString("FermerHeures.TITRE_CLOSE"); //$NON-NLS-1$
  private static final String TITRE_OPEN = Messages.getString("FermerHeures.TITRE_OPEN"); //$NON-NLS-1$
  private static final String TITRE_DEPLACER = Messages.getString("FermerHeures.TITRE_DEPLACER"); //$NON-NLS-1$  
  private static final String OK = Messages.getString("PeriodPropertyDialog.OK"); //$NON-NLS-1$
  private static final String ANNULER = Messages.getString("PeriodPropertyDialog.ANNULER"); //$NON-NLS-1$
  private static final String AVERTISSEMENT = Messages.getString("PeriodPropertyDialog.AVERTISSEMENT"); //$NON-NLS-1$
  private static final String IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN = Messages.getString("PeriodPropertyDialog.IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN"); //$NON-NLS-1$
  private static final String LA_LONGUEUR_PAR_DEFAUT_ENTREE_NEST_PAS_UN_MULTIPLE_DE_LA_DUREE_DE_LA_PERIODE = Messages.getString("PeriodPropertyDialog.LA_LONGUEUR_PAR_DEFAUT_ENTREE_NEST_PAS_UN_MULTIPLE_DE_LA_DUREE_DE_LA_PERIODE"); //$NON-NLS-1$
  private static final String LA_PERIODE_SERA_RACCOURCIE_POUR_CORRESPONDRE_A_LA_DUREE = Messages.getString("PeriodPropertyDialog.LA_PERIODE_SERA_RACCOURCIE_POUR_CORRESPONDRE_A_LA_DUREE"); //$NON-NLS-1$
  private static final String DE = Messages.getString("BaseGeneralControl.DE"); //$NON-NLS-1$
  private static final String A = Messages.getString("BaseGeneralControl.A"); //$NON-NLS-1$
  private static final String IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE = Messages.getString("PeriodPropertyDialog.IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE"); //$NON-NLS-1$

  
  private final Shell dialog;
  
  final FormToolkit toolkit;
  
  protected FormMaskedText txtDebut;
  protected FormMaskedText txtFin;

  /**
   * Minutes since midnight, as last parsed from the fields. Both stay 0 until the user types a
   * full time.
   */
  protected int heureDebut = 0;  
  protected int heureFin  = 0;
  
  /**
   * Result of the dialog. It stays null unless ok() accepts the times, so cancelling or closing
   * the window returns null.
   */
  protected Integer[] lesHeures = null;
  
  /**
   * Indexed by the constructor's typeFonction: 0 selects TITRE_CLOSE, 1 TITRE_OPEN and 2
   * TITRE_DEPLACER. Any other value throws ArrayIndexOutOfBoundsException.
   */
  private final String[] titre = {
    TITRE_CLOSE, TITRE_OPEN, TITRE_DEPLACER
  };
  
  /**
   * Builds the dialog without showing it; call open() to display it and wait for the result.
   */
  public FermerHeures(Shell parent, int typeFonction) {
    dialog = new Shell(parent, SWT.DIALOG_TRIM);
    dialog.setText(titre[typeFonction]);
    dialog.setBackground(LibPlugin.white);
    FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginTop = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.spacing = 5;
    dialog.setLayout(layout);

    toolkit = new FormToolkit(dialog.getDisplay());
    // The toolkit lives as long as the shell and is disposed with it.
    dialog.addDisposeListener(new DisposeListener() {
      @Override
			public void widgetDisposed(DisposeEvent e) {
        toolkit.dispose();
      }
    });

    createChilds(dialog);    
  }
  
  private void createChilds(Shell parent) {
    MyLabel lblHDebut = new MyLabel(parent, DE, SWT.NONE, toolkit);
    MyLabel lblHFin = new MyLabel(parent, A, SWT.NONE, toolkit);

    // The 99:99 mask takes four digits, and the listeners read the unmasked value through
    // getBdText as HHMM.
    txtDebut = new FormMaskedText(parent, toolkit, "99:99", 16, 16); //$NON-NLS-1$
    txtFin = new FormMaskedText(parent, toolkit, "99:99", 16, 16); //$NON-NLS-1$

    MyButton btnOk = new MyButton(parent, OK, SWT.PUSH, toolkit);
    MyButton btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);

    txtDebut.addModifyListener(new ModifyListener() {
      @Override
			public void modifyText(ModifyEvent e) {
        // Only changes made while the field has focus update heureDebut. Parsing waits for all
        // four digits; for example, 0830 gives 8*60 + 30 = 510.
        if (((Control)e.widget).isFocusControl()) {
          if (txtDebut.getText().length() == 4) {
          int heure = Integer.parseInt(txtDebut.getBdText().substring(0,2)) * 60;
          heure += Integer.parseInt(txtDebut.getBdText().substring(2,4));
          heureDebut = heure;
          }
        }
      }
    });
    txtDebut.addFocusListener(new FocusAdapter() {
      @Override
			public void focusLost(FocusEvent e) {
        // When the field loses focus, its raw digits go through StrUtils.checkHeures and the
        // returned string replaces them.
        String h = StrUtils.checkHeures(txtDebut.getBdText());
        txtDebut.setBdText(h);
      }
    });
    
    txtFin.addModifyListener(new ModifyListener() {
      @Override
			public void modifyText(ModifyEvent e) {
        // Same parsing as the start field, but it feeds heureFin.
        if (((Control)e.widget).isFocusControl()) { 
          if (txtFin.getText().length() == 4 )  {
          int heure = Integer.parseInt(txtFin.getBdText().substring(0,2)) * 60;
          heure += Integer.parseInt(txtFin.getBdText().substring(2,4));
          heureFin = heure;
          }
        }
      }
    });
    txtFin.addFocusListener(new FocusAdapter() {
      @Override
			public void focusLost(FocusEvent e) {
        String h = StrUtils.checkHeures(txtFin.getBdText());
        txtFin.setBdText(h);
      }
    });
    // KEY LISTENERS
    txtDebut.addKeyListener(new KeyAdapter() {
      @Override
			public void keyPressed(KeyEvent e) {
        // Enter validates as if OK had been clicked.
        if (e.character == SWT.CR) {
          ok();
        }
      }
    });

    txtFin.addKeyListener(new KeyAdapter() {
      @Override
			public void keyPressed(KeyEvent e) {
        if (e.character == SWT.CR) {
          ok();
        }
      }
    });
    
    btnOk.addSelectionListener(new SelectionAdapter() {
      @Override
			public void widgetSelected(SelectionEvent e) {
        ok();
      }      
    });
    
    
    btnCancel.addSelectionListener(new SelectionAdapter() {
      @Override
			public void widgetSelected(SelectionEvent e) {
        cancel();
      }      
    });
    
    // Labels and fields sit in two columns at 0-28% and 30-58% of the width. The buttons go below
    // the start field, with Cancel against the right edge and OK just to its left.
    FormData data = new FormData();
    data.top = new FormAttachment(5);
    data.left = new FormAttachment(0, 10);
    data.right = new FormAttachment(28);
    lblHDebut.setLayoutData(data);
    
    
    data = new FormData();
    data.top = new FormAttachment(5);
    data.left = new FormAttachment(30);
    data.right = new FormAttachment(58);
    lblHFin.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(lblHDebut.getControl());
    data.left = new FormAttachment(0, 10);
    data.right = new FormAttachment(28);
    txtDebut.getControl().setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(lblHDebut.getControl());
    data.left = new FormAttachment(30);
    data.right = new FormAttachment(58);
    txtFin.getControl().setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(txtDebut.getControl());
    data.right = new FormAttachment(btnCancel.getControl());
    data.width = 100;
    btnOk.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(txtDebut.getControl());
    data.right = new FormAttachment(100, -5);
    data.width = 100;
    btnCancel.setLayoutData(data);
    
    fillPeriodValue();
  }

  private void fillPeriodValue() {
  }

  protected void cancel() {
    dialog.close();
  }

  /**
   * A field whose unmasked text is not four characters first receives a FocusOut event. Validation
   * then compares the minute values. If the end is not after the start, a warning appears and the
   * dialog stays open.
   */
  protected void ok() {
    if (txtFin.getBdText().trim().length() != 4)
      txtFin.notifyListeners(SWT.FocusOut, new Event());
    
    if (txtDebut.getBdText().trim().length() != 4)
      txtDebut.notifyListeners(SWT.FocusOut, new Event());
    
    if (heureFin <= heureDebut) {
      MessageDialog.openInformation(dialog, AVERTISSEMENT, IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN);    
    }
    else if (heureDebut == heureFin - 0) {
      MessageDialog.openInformation(dialog, AVERTISSEMENT, IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE);              
    }
    else {
      // The end is stored one minute earlier, which makes it inclusive: 08:30 to 10:00 yields
      // {510, 599}.
      lesHeures = new Integer[] {
        new Integer(heureDebut),
        new Integer(heureFin - 1) 
      };
      dialog.close();
    }
  }

  /**
   * Opens the dialog and blocks until it is closed.
   * Returns the selected start and end minutes, or null if cancelled.
   */
  public Integer[] open() {
    // Sizes the shell to its content and centers it on the parent before showing it.
    dialog.pack();
    UI.centerComposite(dialog, dialog.getParent());
    dialog.open();
    Display display = dialog.getDisplay();
    // ok(), cancel() or the window's close box each dispose the shell, and that ends this loop.
    while (!dialog.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return lesHeures;
  }
  
}
