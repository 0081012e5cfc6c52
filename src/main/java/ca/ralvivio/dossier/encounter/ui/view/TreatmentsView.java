/*
 * Shows a search box, a button and an embedded browser listing the treatments that match the typed
 * text. Enter or the button starts a background job that asks RxDrugRef for treatments. On the UI
 * thread, the result is stored in the treatments field and rendered by TreatmentFormatter as the
 * browser's HTML. The rendered page reports back by changing its title: a "Drug:" title passes the
 * rest to the reference control, and a "url:" title opens web addresses externally. The shared job
 * field lets each new search cancel the previous one, and dispose cancels the last.
 */
package ca.ralvivio.dossier.encounter.ui.view;

import ca.ralvivio.controls.ui.UI;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.encounter.ui.controls.IReferenceControl;
import ca.ralvivio.ofys.util.MiscUtil;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.rxdrugref.RxDrugRef;
import ca.ralvivio.rxdrugref.format.TreatmentFormatter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * A view part whose createPartControl must run before searchForTreatments, refresh or setFocus,
 * since they use the widgets it builds.
 */
public class TreatmentsView extends ViewPart {

    protected static final String ANALYSE = Messages
            .getString("BasePrescriptionSwitchTable.ANALYSE"); //$NON-NLS-1$

    private static final String RECHERCHER = Messages
            .getString("TreatmentsView.RECHERCHER"); //$NON-NLS-1$

    private Browser browser;

    private TreatmentFormatter treatmentsFormatter;

    protected List<Map<String, Object>> treatments;

    protected IReferenceControl referenceControl;

    /**
     * Last title acted on; a title equal to it is ignored, so the same title firing twice neither
     * repeats the callback nor reopens a URL.
     */
    protected String lastBrowserTitle;

    protected MyText txtSearchTreatment;

    private MyButton btnSearchTreatment;

    /**
     * Time in milliseconds when the last two-URL title was handled, shared by all instances
     * because it is static; it starts at 0, so the first such title always counts as more than 30
     * minutes old.
     */
    public static long lastOpenedSanteCanada = 0;

    RxDrugRef rxDrugRef;

    /**
     * Current search job, or null before the first search; each search cancels it and replaces it.
     */
    Job job = null;

    @Override
    public void createPartControl(Composite parent) {
        treatmentsFormatter = new TreatmentFormatter();
        // Matches the "Drug:" prefix that the title listener below strips before calling the
        // reference control.
        treatmentsFormatter.setPrefixForDrugSelection("Drug:"); //$NON-NLS-1$
        FormToolkit toolkit = UI.createToolKit(parent);
        toolkit.adapt(parent);
        btnSearchTreatment = new MyButton(parent, RECHERCHER, SWT.PUSH, toolkit);
        txtSearchTreatment = new MyText(parent, toolkit);
        txtSearchTreatment.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (UI.CR(e)) {
                    // Both the Enter path and the button pass the box's own text, so
                    // searchForTreatments finds it equal and leaves the box untouched.
                    searchForTreatments(txtSearchTreatment.getText());
                }
            }
        });

        btnSearchTreatment.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                searchForTreatments(txtSearchTreatment.getText());
            }
        });
        this.rxDrugRef = new RxDrugRef();
        // Both lookup timeouts are set to one minute, 60000 ms.
        rxDrugRef.setDrugRef2Timeout(TimeUnit.MINUTES.toMillis(1));
        rxDrugRef.setMyDrugRefTimeout(TimeUnit.MINUTES.toMillis(1));
        browser = new Browser(parent, SWT.NONE);
        browser.addTitleListener(new TitleListener() {
            @Override
            public void changed(TitleEvent e) {
                String title = e.title;
                // Acts only on a title that differs from the last handled one, is not blank and
                // starts with one of the two prefixes.
                if (!MiscUtil.areObjectsEquals(lastBrowserTitle, title)) {
                    if (StringUtils.isNotBlank(title)
                            && (title.startsWith("Drug:") || title.startsWith("url:"))) {
                        // Keeps the previous title so that a RuntimeException can restore it
                        // before rethrowing, letting the same title be handled again later.
                        String temp = lastBrowserTitle;
                        try {
                            lastBrowserTitle = title;
                            if (title.startsWith("url:")) {
                                // A title such as "url:A;url:B" splits into two entries that each
                                // still carry "url:", which substring cuts off before launching;
                                // entries past the second are ignored.
                                String[] urls = title.split(";");
                                String url;
                                long openSince = System.currentTimeMillis()
                                        - lastOpenedSanteCanada;
                                // With two entries, the first opens only if more than 30 minutes
                                // (1800000 ms) have passed since lastOpenedSanteCanada, while the
                                // second always opens; handled at t=0 and again at t=20 min, the
                                // second time opens only B.
                                if (urls.length > 1) {
                                    if (openSince > TimeUnit.MINUTES.toMillis(30)) {
                                        /* More than 30 minutes since the last time: open the first URL and wait before opening the second one */
                                        launchWebUrl(urls[0].substring("url:".length())); //$NON-NLS-1$
                                        try {
                                            Thread.sleep(TimeUnit.SECONDS.toMillis(3));
                                        } catch (InterruptedException e1) {
                                            ;
                                        }
                                    }
                                    // Reset on every two-URL title, even when the first URL was
                                    // skipped, so titles repeated within 30 minutes keep skipping
                                    // it.
                                    lastOpenedSanteCanada = System.currentTimeMillis();
                                    url = urls[1].substring("url:".length());
                                } else {
                                    url = urls[0].substring("url:".length());
                                }
                                launchWebUrl(url);
                            } else {
                                // Drug titles are dropped while no reference control is set.
                                if (referenceControl != null) {
                                    if (title.startsWith("Drug:")) {
                                        title = title.substring("Drug:".length());
                                        System.out.println(title);
                                        referenceControl.callback(title);
                                    }
                                }
                            }
                        } catch (RuntimeException e2) {
                            lastBrowserTitle = temp;
                            throw e2;
                        }
                    }
                }
            }
        });

        FormLayout layout = new FormLayout();
        layout.spacing = 5;
        parent.setLayout(layout);

        FormData data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -MyButton.getStandardButtonWidth() - 10);
        txtSearchTreatment.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.width = MyButton.getStandardButtonWidth();
        btnSearchTreatment.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(btnSearchTreatment.getControl(), 5);
        data.left = new FormAttachment(0, 3);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        browser.setLayoutData(data);

        parent.setTabList(new Control[] { txtSearchTreatment.getControl(),
                btnSearchTreatment.getControl(), browser });

    }

    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
    }

    public TreatmentsView() {
    }

    @Override
    public void dispose() {
        super.dispose();
        if (job != null) {
            job.cancel();
        }
    }

    @Override
    public void setFocus() {
        txtSearchTreatment.setFocus();
    }

    public void searchForTreatments(final String text) {
        // Updates the box only when the text differs, then puts the caret after the last
        // character.
        if (!txtSearchTreatment.getText().equals(text)) {
            txtSearchTreatment.setText(text);
            if (text != null) {
                txtSearchTreatment.setSelection(text.length());
            }
        }
        // Cancelling makes the old job's monitor report cancelled, so its result is discarded
        // either before the asyncExec or inside the runnable.
        if (job != null) {
            job.cancel();
        }
        job = new Job(ANALYSE) {
            @Override
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(ANALYSE, 100);
                // This runs on a job thread. The result is stored in a field and redrawn on the UI
                // thread, unless this search was cancelled meanwhile.
                final List<Map<String, Object>> result = rxDrugRef.getTreatments(text);
                if (monitor.isCanceled()) {
                    return Status.CANCEL_STATUS;
                }
                // Widgets and the treatments field are touched only on the UI thread, which
                // asyncExec provides.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (monitor.isCanceled()) {
                            return;
                        }
                        treatments = result;
                        refresh();
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    public void refresh() {
        // Skips work once the browser is disposed, for example when the runnable arrives after the
        // view has closed.
        if (!browser.isDisposed()) {
            // The same formatter is used for every page, called in this order: reuse, addAll,
            // finalize, then toString for the HTML.
            treatmentsFormatter.reuse();
            treatmentsFormatter.addAll(treatments);
            treatmentsFormatter.finalize();
            String raw = treatmentsFormatter.toString();
            browser.setText(raw);
        }
    }

    public IReferenceControl getReferenceControl() {
        return referenceControl;
    }

    private static void launchWebUrl(String url) {
        try {
            // Only the scheme is checked, on the trimmed text; Program.launch gets the URL as
            // given.
            String scheme = new URI(url.trim()).getScheme();
            // http and https match in any letter case; any other scheme, or a null one, opens
            // nothing.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) { //$NON-NLS-1$ //$NON-NLS-2$
                Program.launch(url);
            }
        } catch (URISyntaxException e) {
            // not a web address, nothing to open
        }
    }

    /**
     * Receives drug names from the browser's "Drug:" titles; null turns that callback off.
     */
    public void setReferenceControl(IReferenceControl referenceControl) {
        this.referenceControl = referenceControl;
    }
}
