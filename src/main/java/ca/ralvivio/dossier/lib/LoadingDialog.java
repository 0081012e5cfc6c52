/*
 * Shows a small modal progress window with a bar, a note label and an optional cancel button,
 * driven from worker threads through static methods. The bar, label, progress counter, cancel flag
 * and flash timer are static, so a newer dialog replaces the widgets that the static methods
 * update. Every constructor resets the counter and the cancel flag. The constructors that take a
 * Shell build the window at once on the UI thread through syncExec, while the title-only
 * constructors need a later call to start. Static updates go through syncExec and skip silently
 * once stop has disposed the window and cleared the bar and label.
 */
package ca.ralvivio.dossier.lib;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class LoadingDialog {
    private static final String ANNULER = Messages.getString("LoadingDialog.ANNULER");
    private static final String CHARGEMENT = Messages.getString("LoadingDialog.CHARGEMENT");
    private static final String READING_DATA = Messages.getString("LoadingDialog.READING_DATA");
    protected Shell shell;
    protected Color white;
    /**
     * Timer and task behind flashNote; stop cancels the timer.
     */
    protected static Timer time;
    protected static TimerTask task;
    protected static Label lblNote;
    protected static ProgressBar bar;
    /**
     * Running bar value used by addProgression; every constructor resets it to 0.
     */
    protected static int progression = 0;
    private static boolean flashIt = false;

    /**
     * Only the cancel button sets this flag; callers poll isCancelled to stop their work. Every
     * constructor resets it to false.
     */
    static boolean cancelled = false;

    private String titre = "";
    protected Display display = Display.getDefault();
    private boolean showCancelButton;

    public LoadingDialog(String titre) {
        this(titre, false);
    }

    public LoadingDialog(String titre, boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        cancelled = false;
        progression = 0;
        this.titre = titre;
    }

    public LoadingDialog(final Shell parent) {
        cancelled = false;
        progression = 0;

        if (parent != null && !parent.isDisposed()) {
            // syncExec runs start on the UI thread and returns only after the runnable has
            // finished, so the window exists by the time the constructor returns. A null or
            // disposed parent creates no window.
            display.syncExec(new Runnable() {
                public void run() {
                    start(parent, SWT.INDETERMINATE);
                }
            });
        }
    }

    public LoadingDialog(String titre, final Shell parent, final int progressBarStyle) {
        this.titre = titre;
        cancelled = false;
        // Only this constructor restores mustRestartAtZero to true, undoing an earlier
        // setMustRestartAtZero(false).
        mustRestartAtZero = true;
        progression = 0;

        if (parent != null && !parent.isDisposed()) {
            display.syncExec(new Runnable() {
                public void run() {
                    start(parent, progressBarStyle);
                }
            });
        }
    }

    public LoadingDialog(final Shell parent, final int progressBarStyle) {
        cancelled = false;
        progression = 0;

        if (parent != null && !parent.isDisposed()) {
            display.syncExec(new Runnable() {
                public void run() {
                    start(parent, progressBarStyle);
                }
            });
        }
    }

    /**
     * Builds and opens the window, so it has to run on the UI thread. An empty title falls back to
     * the localized default texts for both the shell title and the note.
     */
    public void start(Shell parent, int progressBarStyle) {
        shell = new Shell(parent, SWT.APPLICATION_MODAL);
        shell.setText(titre.length() == 0 ? CHARGEMENT : titre);
        shell.setLayout(new FormLayout());
        bar = new ProgressBar(shell, progressBarStyle);
        lblNote = new Label(shell, SWT.NONE);

        // The color is allocated here and freed by the shell's dispose listener, so it lives
        // exactly as long as the window.
        white = new org.eclipse.swt.graphics.Color(display, 255, 255, 255);
        bar.setBackground(white);
        lblNote.setText(titre.length() == 0 ? READING_DATA : titre);
        lblNote.setBackground(white);

        Button btnCancel = null;

        if (showCancelButton) {
            btnCancel = new Button(shell, SWT.PUSH);
            btnCancel.setText(ANNULER);
            // The button only raises the static flag; nothing here stops the work or closes the
            // window.
            btnCancel.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    LoadingDialog.cancelled = true;
                }
            });
        }

        shell.setBackground(white);
        shell.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                e.gc.drawRectangle(0, 0, shell.getSize().x, shell.getSize().y);
            }
        });
        shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                white.dispose();
            }
        });

        // The bar is inset 50 pixels from the left and 17 from the top. Its right edge sits 50
        // pixels from the window edge, or 5 pixels left of the cancel button when that button is
        // present.
        FormData data = new FormData();
        data.left = new FormAttachment(0, 50);

        if (!showCancelButton) {
            data.right = new FormAttachment(100, -50);
        } else {
            data.right = new FormAttachment(btnCancel, -5);
        }

        data.top = new FormAttachment(0, 17);
        bar.setLayoutData(data);
        data = new FormData();
        data.left = new FormAttachment(0, 50);

        if (!showCancelButton) {
            data.right = new FormAttachment(100, -50);
        } else {
            data.right = new FormAttachment(btnCancel, -5);
        }

        data.top = new FormAttachment(bar, 3);
        lblNote.setLayoutData(data);

        if (showCancelButton && btnCancel != null) {
            data = new FormData();
            data.right = new FormAttachment(100, -50);
            data.top = new FormAttachment(0, 17);
            btnCancel.setLayoutData(data);
        }

        shell.pack();
        // pack lays out the children, and then the window is fixed at 400 by 60 and centred on the
        // parent. A parent at x 100 that is 1000 wide gives x = 100 + (1000 - 400) / 2 = 400.
        shell.setSize(400, 60);
        shell.setLocation(parent.getLocation().x + (parent.getSize().x - shell.getSize().x) / 2,
            parent.getLocation().y + (parent.getSize().y - shell.getSize().y) / 2);
        shell.open();
    }

    public void start(Shell parent) {
        start(parent, SWT.INDETERMINATE);
    }

    /**
     * Starts blinking the note: after 210 ms, and then every 200 ms, the task toggles the label on
     * the UI thread. setFlashIt(false) makes the next tick cancel the timer and leave the label
     * visible. Each call stores a new Timer in the shared field, replacing the reference to any
     * earlier one.
     */
    public static void flashNote() {
        setFlashIt(true);
        task = new TimerTask() {
                public void run() {
                    Display.getDefault()
                           .syncExec(new Runnable() {
                            public void run() {
                                if ((lblNote != null) && !lblNote.isDisposed()) {
                                    if (isFlashIt()) {
                                        lblNote.setVisible(!lblNote.getVisible());
                                    } else {
                                        time.cancel();
                                        lblNote.setVisible(true);
                                    }
                                }
                            }
                        });
                }
            };
        time = new Timer();
        time.scheduleAtFixedRate(task, 210, 200);
    }

    public static void setNote(final String note) {
        Display.getDefault()
               .syncExec(new Runnable() {
                public void run() {
                    if ((lblNote != null) && !lblNote.isDisposed()) {
                        lblNote.setText(note);
                    }
                }
            });
    }

    public static void setNoteProgression() {
        Display.getDefault()
               .syncExec(new Runnable() {
                public void run() {
                    if ((lblNote != null) && !lblNote.isDisposed()) {
                        String s = lblNote.getText();

                        // Appends one dot per call and starts over once the text passes 50
                        // characters, so the note never grows without bound. The first reset also
                        // drops the original note text.
                        if (s.length() > 50) {
                            s = "";
                        }

                        lblNote.setText(s + ".");
                    }
                }
            });
    }

    /**
     * Unlike the other static setters, this touches the bar directly, with no syncExec and no null
     * check, so it needs a started dialog and the UI thread.
     */
    public static void setBarMaxMin(int max, int min) {
        bar.setMaximum(max);
        bar.setMinimum(min);
    }

    static boolean mustRestartAtZero = true;

    public static final void setMustRestartAtZero(boolean mustRestartAtZero) {
        LoadingDialog.mustRestartAtZero = mustRestartAtZero;
    }

    public static void addProgression(int percent) {
        progression += percent;

        // Example: at 98, adding 3 gives 101, which wraps to 1 when mustRestartAtZero is true.
        // When it is false, the value keeps growing and is passed to the bar unchanged.
        if (progression > 99 && mustRestartAtZero) {
            progression = 1;
        }

        // The counter is updated on the calling thread; only the bar write goes through syncExec,
        // which blocks until the UI thread applies it.
        Display.getDefault()
               .syncExec(new Runnable() {
                public void run() {
                    if ((bar != null) && !bar.isDisposed()) {
                        bar.setSelection(progression);
                    }
                }
            });
    }

    /**
     * Sets the bar without touching the progression counter, so a later addProgression continues
     * from the old counter value.
     */
    public static void setProgression(final int percent) {
        Display.getDefault()
               .syncExec(new Runnable() {
                public void run() {
                    if ((bar != null) && !bar.isDisposed()) {
                        bar.setSelection(percent);
                    }
                }
            });
    }

    /**
     * Cancels the shared flash timer, then closes and disposes the window. Clearing the bar and
     * the label makes later static updates skip instead of touching disposed widgets.
     */
    public void stop() {
        if (time != null) {
            time.cancel();
        }

        if ((shell != null) && !shell.isDisposed()) {
            shell.close();
            bar = null;
            lblNote = null;
            shell.dispose();
        }
    }

    public Shell getShell() {
        return shell;
    }

    public static ProgressBar getBar() {
        return bar;
    }

    public static boolean isFlashIt() {
        return flashIt;
    }

    public static void setFlashIt(boolean b) {
        flashIt = b;
    }

    public static boolean isCancelled() {
        return cancelled;
    }
}
