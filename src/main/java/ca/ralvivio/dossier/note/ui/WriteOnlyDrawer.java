/*
 * Provides a pen-drawing panel in which strokes made with the left mouse button are recorded as
 * PointDouble rows in a side table, painted onto an off-screen image, and written to and read from
 * a hex text string. The table rows are what gets replayed: whenever lastPoint is null, or the
 * image and GC have been disposed and recreated, onPaint redraws every row through the shared
 * Drawer. During a stroke, onMouseMove draws straight into the same image instead. Spinners resize
 * the drawing area, and buttons or a right-click menu remove rows. Hovering or selecting a row
 * starts a DrawThread that blinks that row's colors, and edits are reported to registered
 * listeners through setDirty.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.IEncounter;
import ca.ralvivio.dossier.hibernate.print.Drawer;
import ca.ralvivio.dossier.hibernate.print.PointDouble;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MySpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.map.MultiValueMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * TODO: recalculer les coordonnée si les dimmensions chagent
 * 	empecher l'utilisation du spinner si un dessin est en cours
 * 
 */

public class WriteOnlyDrawer extends IPictureDrawer {

	/**
	 * Localized labels used for the button texts, the button tooltip and the popup menu item.
	 */
	private static final String ENLEVER_TOUT = Messages.getString("PictureDrawer.ENLEVER_TOUT"); //$NON-NLS-1$

    static final String ENLEVER = Messages.getString("PictureDrawer.ENLEVER"); //$NON-NLS-1$
    
    
    static final String ENLEVER_LAST = Messages.getString("PictureDrawer.ENLEVER_LAST"); //$NON-NLS-1$


    protected org.eclipse.ui.forms.widgets.FormToolkit toolkit;

    protected Composite parent;

    protected Composite compositeForCanvas;

    protected Composite compControls;

    Table tblListeItem;

    MySpinner spnWidth;

    MySpinner spnHeight;

    private MyButton btnEraseLast;

    private MyButton btnErase;

    private MyButton btnEraseAll;

    /**
     * Item type given to each new stroke in onMouseDown; it is 5, the type that setDataFromSave
     * reads as a list of points.
     */
    protected int type;

    protected Image imageScaled;

    protected Image image;

    protected Canvas canvas;

    /**
     * True between a left-button press accepted inside the drawing area and the next release;
     * onMouseMove only records points while it is set, and onMouseHover does nothing while it is
     * set.
     */
    private boolean boolButtonPressed;

    /**
     * Stroke being drawn; replaced on each accepted press and also stored as the data of its table
     * row, so points added later are part of that row.
     */
    private PointDouble ptDouble;

    public boolean boolStopThreadMain;

    /**
     * Set when a row is selected for blinking and cleared by the erase operations.
     */
    public boolean boolItemIsSelected = false;

    /**
     * GC bound to image, created lazily in onPaint and handed to drawer; it is disposed together
     * with image whenever the picture must be rebuilt.
     */
    private GC gcImage;

    public int precNoItem = -1;

    /**
     * Blinking thread for the selected row; each new selection, hover pick or press asks the
     * previous one to stop before anything else is drawn.
     */
    private DrawThread thread;

    protected List<IPictureDrawEditionListener> lstListener;

    /**
     * Allocated from the display, so it is released explicitly in disposeGraphicObject.
     */
    private final Color grey = new Color(this.getDisplay(), new RGB(245, 245, 245));


    /**
     * Renders one PointDouble at a time onto the GC given through setGcImage.
     */
    final Drawer drawer = new Drawer();

    protected Cursor cursorCrayon;

    protected Image cursorImage;

    /**
     * Mouse positions are shifted by these offsets to get image coordinates; at 0 the two
     * coincide.
     */
    private final int borderSizeX = 0;

    private final int borderSizeY = 0;

    private int scaledX;

    private int scaledY;

    /**
     * Current drawing size in pixels: mouse input outside 0..x and 0..y is clamped or dropped, the
     * off-screen image is created at this size, and it is written into the save header. The 800 by
     * 700 default matches the spinner defaults and the load fallback.
     */
    private Point dimCanvas = new Point(800, 700);

    /**
     * Builds the widgets first, because setDataFromSave fills tblListeItem and the spinners, which
     * must already exist.
     */
    public WriteOnlyDrawer(final Composite parent, final int styleList, final FormToolkit toolkit,
            final String strSavedItems, final IEncounter encounter, final EncounterImage encounterImage) {
        super(parent, SWT.NONE);
        this.toolkit = toolkit;
        this.createPartControl(this, styleList);
        this.setDataFromSave(strSavedItems);
    }

    @Override
    public void createPartControl(final Composite parentComposite, final int styleList) {
        this.parent = parentComposite;
        final FormLayout layout = new FormLayout();
        layout.spacing = 3;
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        parentComposite.setLayout(layout);

        // Draws a one-pixel frame just inside the composite; drawRectangle with width w-1 covers w
        // pixels, so a 920-pixel-wide composite gets a frame spanning columns 0 to 919.
        this.parent.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(final PaintEvent e) {
                e.gc.drawRectangle(0, 0, WriteOnlyDrawer.this.parent.getSize().x - 1, WriteOnlyDrawer.this.parent
                        .getSize().y - 1);
            }
        });
        this.toolkit.adapt(parentComposite);

        this.type = 5;

        this.cursorImage = IconGetter.getIcon(this.parent.getDisplay(), "crayon.png"); //$NON-NLS-1$

        // The hot spot is at x 0, y 14 of the icon, so a click registers at that pixel of the
        // pencil rather than at its top-left corner.
        this.cursorCrayon = new Cursor(this.parent.getDisplay(), this.cursorImage.getImageData(), 0, 14);

        this.ptDouble = new PointDouble();

        this.compositeForCanvas = new Composite(parentComposite, SWT.NONE);
        final FillLayout layoutForCanvas = new FillLayout();
        layoutForCanvas.marginHeight = 2;
        layoutForCanvas.marginWidth = 2;
        this.compositeForCanvas.setLayout(layoutForCanvas);
        this.compositeForCanvas.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(final PaintEvent e) {
                e.gc.drawRectangle(0, 0, WriteOnlyDrawer.this.compositeForCanvas.getSize().x - 1,
                        WriteOnlyDrawer.this.compositeForCanvas.getSize().y - 1);
            }
        });

        // NO_BACKGROUND keeps SWT from clearing the canvas before painting; onPaint covers the
        // area by drawing the whole off-screen image.
        this.canvas = new Canvas(this.compositeForCanvas, SWT.NO_BACKGROUND);
        this.canvas.setCursor(this.cursorCrayon);
        this.canvas.addMouseListener(new MouseListener() {
            @Override
            public void mouseUp(final MouseEvent e) {
                System.out.print("mouseUp:" + e.button); //$NON-NLS-1$
                // Right button: reselect by proximity, and offer a one-item popup menu for
                // removing the row only when that selected exactly one row.
                if (e.button == 3) {
                    // Clearing first means the selection count checked below reflects only what
                    // onMouseHover picked for this click point.
                    WriteOnlyDrawer.this.tblListeItem.deselectAll();
                    WriteOnlyDrawer.this.onMouseHover(e);
                    if (WriteOnlyDrawer.this.tblListeItem.getSelectionCount() == 1) {
                        final Menu menu = new Menu(WriteOnlyDrawer.this.canvas);
                        menu.setVisible(true);
                        final MenuItem item = new MenuItem(menu, SWT.CASCADE);
                        item.setText(WriteOnlyDrawer.ENLEVER);
                        item.addSelectionListener(new SelectionAdapter() {

                            @Override
                            public void widgetSelected(final SelectionEvent e) {
                                WriteOnlyDrawer.this.eraseSelectedItem();
                                WriteOnlyDrawer.this.tblListeItem.deselectAll();
                            }

                        });
                    }
                }
                else {
                    // Any other button ends the stroke; onMouseUp itself ignores releases when no
                    // press was accepted.
                    System.out.println("    ----> UP"); //$NON-NLS-1$
                    WriteOnlyDrawer.this.onMouseUp(e);
                }
            }

            @Override
            public void mouseDoubleClick(final MouseEvent e) {

            }

            @Override
            public void mouseDown(final MouseEvent e) {
                System.out.print("mouseDown:" + e.button); //$NON-NLS-1$
                // Only the left button starts a stroke; other presses are ignored here.
                if (e.button == 1) {
                    System.out.println("    ----> DOWN"); //$NON-NLS-1$
                    WriteOnlyDrawer.this.onMouseDown(e);
                }
            }
        });
        this.canvas.addMouseMoveListener(new MouseMoveListener() {
            @Override
            public void mouseMove(final MouseEvent e) {
                WriteOnlyDrawer.this.onMouseMove(e);
            }
        });
        this.canvas.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent e) {
                // Frees the image, colors and cursor when the canvas goes away.
                WriteOnlyDrawer.this.disposeGraphicObject();
            }
        });
        this.canvas.addMouseTrackListener(new MouseTrackListener() {
            @Override
            public void mouseEnter(final MouseEvent e) {

            }

            @Override
            public void mouseExit(final MouseEvent e) {

            }

            @Override
            public void mouseHover(final MouseEvent e) {
                WriteOnlyDrawer.this.onMouseHover(e);
            }
        });
        this.canvas.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(final PaintEvent e) {
                WriteOnlyDrawer.this.onPaint(e);
            }
        });

        this.compControls = new Composite(parentComposite, SWT.NONE);
        this.compControls.setLayout(new FormLayout());

        this.spnWidth = new MySpinner(this.compControls, this.toolkit, "Largeur"); //$NON-NLS-1$
        this.spnHeight = new MySpinner(this.compControls, this.toolkit, "Hauteur"); //$NON-NLS-1$
        // These six values are read as selection, minimum, maximum, digits, increment and page
        // increment: width 800 within 400..1200 in steps of 50, and height 700 within 200..3000 in
        // steps of 100.
        this.spnWidth.mySpinner.setValues(800, 400, 1200, 0, 50, 200);
        this.spnHeight.mySpinner.setValues(700, 200, 3000, 0, 100, 500);
        // Both listeners pass both spinner values, so changing one dimension keeps the other.
        this.spnWidth.mySpinner.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                WriteOnlyDrawer.this.onImgeModSize(WriteOnlyDrawer.this.spnWidth.getValue(),
                        WriteOnlyDrawer.this.spnHeight.getValue());
            }
        });
        this.spnHeight.mySpinner.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                WriteOnlyDrawer.this.onImgeModSize(WriteOnlyDrawer.this.spnWidth.getValue(),
                        WriteOnlyDrawer.this.spnHeight.getValue());
            }
        });
        
        this.btnEraseLast = new MyButton(this.compControls, "<==", SWT.FLAT, this.toolkit); //$NON-NLS-1$
        this.btnEraseLast.setToolTipText(WriteOnlyDrawer.ENLEVER_LAST);
        this.btnEraseLast.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                WriteOnlyDrawer.this.eraseLastItem();
            }
        });
        
        this.btnErase = new MyButton(this.compControls, WriteOnlyDrawer.ENLEVER, SWT.FLAT, this.toolkit);
        this.btnErase.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                WriteOnlyDrawer.this.eraseSelectedItem();
            }
        });
        
        this.btnEraseAll = new MyButton(this.compControls, ENLEVER_TOUT, SWT.FLAT, this.toolkit);
        this.btnEraseAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                WriteOnlyDrawer.this.eraseAllItems();
            }
        });
        // Each row holds one PointDouble under the key PointData; row order is both drawing order
        // and save order.
        this.tblListeItem = this.toolkit.createTable(this.compControls, SWT.FULL_SELECTION | SWT.BORDER);
        this.tblListeItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                WriteOnlyDrawer.this.onlisteItemSelected();
            }
        });
        // The first FormData is replaced at once. The controls column is pinned to the left edge,
        // 120 pixels wide and full height, with the spinners, the three buttons and the table
        // stacked inside it, and the table takes the remaining height.
        FormData data = new FormData();

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0, 0);
        data.right = new FormAttachment(0, 120);
        data.bottom = new FormAttachment(100, 0);
        this.compControls.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.spnWidth.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(this.spnWidth);
        data.right = new FormAttachment(100, 0);
        this.spnHeight.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 2);
        data.top = new FormAttachment(this.spnHeight, 0);
        data.right = new FormAttachment(100, 0);
        this.btnEraseLast.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 2);
        data.top = new FormAttachment(this.btnEraseLast.getControl(), 0);
        data.right = new FormAttachment(100, 0);
        this.btnErase.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 2);
        data.top = new FormAttachment(this.btnErase.getControl(), 0);
        data.right = new FormAttachment(100, 0);
        this.btnEraseAll.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(this.btnEraseAll.getControl(), 0);
        data.bottom = new FormAttachment(100, 0);
        data.left = new FormAttachment(0, 2);
        data.right = new FormAttachment(100, 0);
        this.tblListeItem.setLayoutData(data);

        // The canvas area sits to the right of the controls with a fixed size equal to dimCanvas;
        // onImgeModSize replaces this data when the spinners change.
        data = new FormData();
        data.left = new FormAttachment(this.compControls, 2);
        data.top = new FormAttachment(0);
        data.width = this.dimCanvas.x;
        data.height = this.dimCanvas.y;
        this.compositeForCanvas.setLayoutData(data);

    }

    /**
     * Stops any blinking row, clears lastPoint so repaints replay all rows with their current
     * colors, and starts a new DrawThread for the first selected row. At least one row must be
     * selected, since getSelection()[0] is read.
     */
    protected void onlisteItemSelected() {
        if (this.thread != null) {
            this.thread.stopThread();
        }
        this.lastPoint = null;
        this.boolItemIsSelected = true;
        this.thread = new DrawThread();
        this.thread.setPointDouble((PointDouble) this.tblListeItem.getSelection()[0].getData("PointData")); //$NON-NLS-1$
        this.thread.start();

    }

    /**
     * Selects the row that has a point nearest the cursor, measured in a square box around it.
     * Each point is tested against boxes of half-width 30, 20, 12, 6 and 3 pixels, and the row
     * index is added under every key it passes. Example: a point 5 pixels right of and 2 below the
     * cursor passes 30, 20, 12 and 6 but not 3, since 5 is not below 4.
     */
    protected void onMouseHover(final MouseEvent e) {

        // Skipped while a stroke is in progress, so hovering never interrupts drawing.
        if (!this.boolButtonPressed) {
            if (this.thread != null) {
                this.thread.stopThread();
            }
            this.lastPoint = null;
            int selected = -1;
            // items grouped by the distance (in pixels) between the cursor and one of their points
            final MultiValueMap map = new MultiValueMap();
            for (int i = 0; i < this.tblListeItem.getItemCount(); i++) {
                final PointDouble pd = (PointDouble) this.tblListeItem.getItem(i).getData("PointData"); //$NON-NLS-1$
                final List<PointDouble.PointTime> lst = pd.getLstPoint();
                for (final PointDouble.PointTime t : lst) {
                    if (Math.abs(t.p.x - e.x) < 31 && Math.abs(t.p.y - e.y) < 31) {
                        map.put("30", new Integer(i)); //$NON-NLS-1$
                        if (Math.abs(t.p.x - e.x) < 21 && Math.abs(t.p.y - e.y) < 21) {
                            map.put("20", new Integer(i)); //$NON-NLS-1$
                            if (Math.abs(t.p.x - e.x) < 13 && Math.abs(t.p.y - e.y) < 13) {
                                map.put("12", new Integer(i)); //$NON-NLS-1$
                                if (Math.abs(t.p.x - e.x) < 7 && Math.abs(t.p.y - e.y) < 7) {
                                    map.put("6", new Integer(i)); //$NON-NLS-1$
                                    if (Math.abs(t.p.x - e.x) < 4 && Math.abs(t.p.y - e.y) < 4) {

                                        map.put("3", new Integer(i)); //$NON-NLS-1$
                                        // A hit within 3 pixels ends the scan of this row's points
                                        // and, just below, of all rows, since no tighter key
                                        // exists.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (map.get("3") != null) { //$NON-NLS-1$
                    break;
                }
            }
            // The tightest non-empty key wins, and within it the lowest row index, because rows
            // are scanned in order and MultiValueMap appends to each key's list.
            if (map.get("3") != null) { //$NON-NLS-1$
                @SuppressWarnings("unchecked")
                final List<Integer> l = (List<Integer>) map.get("3"); //$NON-NLS-1$
                selected = l.get(0);
            }
            else if (map.get("6") != null) { //$NON-NLS-1$
                @SuppressWarnings("unchecked")
                final List<Integer> l = (List<Integer>) map.get("6"); //$NON-NLS-1$
                selected = l.get(0);
            }
            else if (map.get("12") != null) { //$NON-NLS-1$
                @SuppressWarnings("unchecked")
                final List<Integer> l = (List<Integer>) map.get("12"); //$NON-NLS-1$
                selected = l.get(0);
            }
            else if (map.get("20") != null) { //$NON-NLS-1$
                @SuppressWarnings("unchecked")
                final List<Integer> l = (List<Integer>) map.get("20"); //$NON-NLS-1$
                selected = l.get(0);
            }
            else if (map.get("30") != null) { //$NON-NLS-1$
                @SuppressWarnings("unchecked")
                final
                List<Integer> l = (List<Integer>) map.get("30"); //$NON-NLS-1$
                selected = l.get(0);
            }
            // With no point within 30 pixels nothing is selected here, and the blinking thread
            // stopped above is not restarted.
            if (selected > -1) {
                this.tblListeItem.select(selected);
                this.onlisteItemSelected();
            }
        }
    }

    /**
     * Starts a new stroke only when the press lies within the drawing area, bounds included. The
     * new PointDouble gets its table row at once, so it is saved and replayed even if the button
     * is released outside.
     */
    protected void onMouseDown(final MouseEvent e) {
        if (e.x - this.borderSizeX >= 0 && e.x - this.borderSizeX <= this.dimCanvas.x) {
            if (e.y - this.borderSizeY >= 0 && e.y - this.borderSizeY <= this.dimCanvas.y) {
                if (this.thread != null) {
                    this.thread.stopThread();
                }
                this.lastPoint = null;
                this.ptDouble = new PointDouble();
                this.ptDouble.typeItem = this.type;
                this.ptDouble.setColor(LibPlugin.black);

                // A non-null lastPoint makes onPaint skip the full replay during the stroke, so
                // only the lines drawn incrementally by onMouseMove appear.
                this.lastPoint = new Point(e.x - this.borderSizeX, e.y - this.borderSizeY);
                this.ptDouble.addlstPoint(e.x - this.borderSizeX, e.y - this.borderSizeY);
                final TableItem item = new TableItem(this.tblListeItem, SWT.NONE);
                item.setData("PointData", this.ptDouble); //$NON-NLS-1$
                item.setText("--------"); //$NON-NLS-1$
                item.setBackground(this.ptDouble.currentColor);
                item.setForeground(this.ptDouble.invertedColor);
                this.boolButtonPressed = true;
            }
        }

    }

    /**
     * Ends the stroke: the release point is added only when both coordinates are inside the area.
     * Either way the stroke stays in the table, the change is reported and the press flag is
     * cleared.
     */
    protected void onMouseUp(final MouseEvent e) {
        if (this.boolButtonPressed) {
            boolean shouldRedraw = false;
            int x = e.x - this.borderSizeX;
            int y = e.y - this.borderSizeY;
            // An out-of-range x is clamped but leaves shouldRedraw false, so an out-of-range
            // coordinate on either axis drops the point; y is only checked when x was inside.
            // Example: with width 800, x 850 becomes 800 and nothing is added.
            if (x > this.dimCanvas.x) {
                x = this.dimCanvas.x;
            }
            else {
                if (x < 0) {
                    x = 0;
                }
                else {
                    shouldRedraw = true;
                }
            }
            if (shouldRedraw) {
                shouldRedraw = false;
                if (y > this.dimCanvas.y) {
                    y = this.dimCanvas.y;
                }
                else {
                    if (y < 0) {
                        y = 0;
                    }
                    else {
                        shouldRedraw = true;
                    }
                }

            }
            if (shouldRedraw) {
                // lastPoint stays non-null after release, so the next paint shows the
                // incrementally drawn image instead of replaying all rows.
                this.lastPoint = new Point(e.x - this.borderSizeX, e.y - this.borderSizeY);
                // The end is stored as an offset from the stroke's x and y fields.
                this.ptDouble.x2 = x - this.ptDouble.x;
                this.ptDouble.y2 = y - this.ptDouble.y;
                this.ptDouble.addlstPoint(e.x - this.borderSizeX, e.y - this.borderSizeY);
                System.out.println(e.x);
                this.canvas.redraw();
            }
            this.setDirty(true);
            this.boolButtonPressed = false;
        }
    }

    private Point lastPoint = null;

    /**
     * While the left button is held, records each in-range position and draws it straight into the
     * off-screen image, joined to the previous point by a line, then asks the canvas to repaint.
     * This relies on onPaint having already created gcImage.
     */
    protected void onMouseMove(final MouseEvent e) {
        if (this.boolButtonPressed) {
            boolean shouldRedraw = false;
            int x = e.x - this.borderSizeX;
            int y = e.y - this.borderSizeY;
            if (x > this.dimCanvas.x) {
                x = this.dimCanvas.x;
            }
            else {
                if (x < 0) {
                    x = 0;
                }
                else {
                    shouldRedraw = true;
                }
            }
            if (shouldRedraw) {
                shouldRedraw = false;
                if (y > this.dimCanvas.y) {
                    y = this.dimCanvas.y;
                }
                else {
                    if (y < 0) {
                        y = 0;
                    }
                    else {
                        shouldRedraw = true;
                    }
                }

            }
            if (shouldRedraw) {
                this.ptDouble.addlstPoint(x, y);
                final Point tempPoint = new Point(x, y);
                this.gcImage.drawPoint(tempPoint.x + this.borderSizeX, tempPoint.y + this.borderSizeY);
                // A line is drawn only when a previous accepted point is known.
                if (this.lastPoint != null) {
                    this.gcImage.drawLine(tempPoint.x + this.borderSizeX, tempPoint.y + this.borderSizeY,
                            this.lastPoint.x + this.borderSizeX, this.lastPoint.y + this.borderSizeY);
                }
                this.lastPoint = tempPoint;

                this.canvas.redraw();
            }

        }
    }

    /**
     * Applies a new drawing size: disposes the image and its GC so the next onPaint recreates them
     * at w by h and replays all rows, resizes the canvas area and this widget, and passes the new
     * size on to an enclosing Section stored as parentSection data on the parent's parent.
     */
    public void onImgeModSize(int w, int h) {
        this.lastPoint = null;
        
        if (this.image != null && !this.image.isDisposed()) {
            this.image.dispose();
        }
        if (this.gcImage != null && !this.gcImage.isDisposed()) {
            this.gcImage.dispose();
        }
        
        // Compared before dimCanvas is overwritten; only a height change makes the scrolled form
        // reflow.
        boolean changedH = false;
        if (h != dimCanvas.y)
        	changedH = true;

        this.dimCanvas = new Point(w, h);
        
        this.setDirty(true);

        FormData data = new FormData();
        data.left = new FormAttachment(this.compControls, 2);
        data.top = new FormAttachment(0);
        data.height = h;
        data.width = w;
        this.compositeForCanvas.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.height = h;
        // The extra 125 pixels leave room for the 120-pixel controls column plus the gap beside
        // it.
        data.width = w + 125;
        this.parent.setLayoutData(data);
        
		Object section = this.parent.getParent().getData("parentSection");//$NON-NLS-1$
		if(section != null) {
	        ((Section)section).computeSize(w+138, h +10, true);
	        toolkit.adapt((Section)section);
	        ((Section)section).getParent().pack();
			Composite cParent = ((Section)section).getParent();
			// Walks up from the section's parent to the first ancestor with a vertical scroll bar
			// and reflows it as a ScrolledForm, so the page's scroll range follows the new height.
			if(changedH) {
				while(cParent != null) {
					if (cParent.getVerticalBar() != null) {
						((ScrolledForm)cParent).reflow(true);
						break;
					}
					cParent = cParent.getParent();
				}
			}
		}
        
        this.redraw();
    }

    @Override
    public void onPaint(final PaintEvent e) {
    	System.out.println("On paint");
        if (this.image == null || this.image.isDisposed()) {
            this.image = new Image(Display.getDefault(), this.dimCanvas.x, this.dimCanvas.y);
        }
        if (this.gcImage == null || this.gcImage.isDisposed()) {
            this.gcImage = new GC(this.image);
            this.gcImage.setLineWidth(2);
            // Antialiasing can fail where advanced graphics are unavailable; the error is ignored
            // and drawing goes on without it.
            try {
                this.gcImage.setAntialias(SWT.ON);
            }
            catch (final Exception e1) {
            }
            // Drawer is rebound whenever a new GC is made, because the previous GC has been
            // disposed.
            this.drawer.setGcImage(this.gcImage);
        }
        // Rows are drawn over the existing image without clearing it; callers that need a rebuilt
        // picture dispose image first so that a new one is created.
        if (this.lastPoint == null) {
            for (int i = 0; i < this.tblListeItem.getItemCount(); i++) {
                final PointDouble pd = (PointDouble) this.tblListeItem.getItem(i).getData("PointData"); //$NON-NLS-1$
                this.drawer.drawPenLine(pd);
            }
        }
        e.gc.drawImage(this.image, 0, 0);
    }

    /**
     * Removes the newest row, at the bottom of the table, discards the image and GC so the next
     * paint rebuilds from the remaining rows, and marks the picture changed. setSelection with the
     * old last index then points past the end, so no row stays selected.
     */
    protected void eraseLastItem() {
        if (this.tblListeItem.getItemCount() > 0) {
            final int selection = this.tblListeItem.getItemCount() - 1;
            if (selection >= 0) {
                this.tblListeItem.remove(selection);
                this.precNoItem = -1;
                this.lastPoint = null;
                this.image.dispose();
                this.gcImage.dispose();
                this.canvas.redraw();
                this.boolItemIsSelected = false;
                this.tblListeItem.setSelection(selection);
                this.setDirty(true);
            }
        }        
    }

    /**
     * Removes the selected row the same way; the row that moves into its index becomes selected,
     * or none if the removed row was last. Does nothing when no row is selected, since
     * getSelectionIndex is then -1.
     */
    protected void eraseSelectedItem() {
        final int selection = this.tblListeItem.getSelectionIndex();
        if (selection >= 0) {
            this.tblListeItem.remove(selection);
            this.precNoItem = -1;
            this.lastPoint = null;
            this.image.dispose();
            this.gcImage.dispose();
            this.canvas.redraw();
            this.boolItemIsSelected = false;
            this.tblListeItem.setSelection(selection);
            this.setDirty(true);
        }
    }

    @Override
    public void eraseAllItems() {
        this.tblListeItem.removeAll();
        this.precNoItem = -1;
        this.boolItemIsSelected = false;
        this.lastPoint = null;
        this.image.dispose();
        this.gcImage.dispose();
        this.canvas.redraw();
        this.setDirty(true);
    }

    /**
     * Releases graphics resources tied to this widget: the off-screen image, the grey color, the
     * pencil cursor, and the three colors of each row whose unkeyed item data is a PointDouble,
     * skipping any color already disposed.
     */
    protected void disposeGraphicObject() {
        if (this.image != null && !this.image.isDisposed()) {
            this.image.dispose();
        }
        this.grey.dispose();
        this.cursorCrayon.dispose();
        if (this.tblListeItem != null && !this.tblListeItem.isDisposed()) {
            for (int i = 0; i < this.tblListeItem.getItemCount(); i++) {
                if ((PointDouble) this.tblListeItem.getItem(i).getData() != null) {
                    if (!((PointDouble) this.tblListeItem.getItem(i).getData()).currentColor.isDisposed()) {
                        ((PointDouble) this.tblListeItem.getItem(i).getData()).currentColor.dispose();
                    }
                    if (!((PointDouble) this.tblListeItem.getItem(i).getData()).defaultColor.isDisposed()) {
                        ((PointDouble) this.tblListeItem.getItem(i).getData()).defaultColor.dispose();
                    }
                    if (!((PointDouble) this.tblListeItem.getItem(i).getData()).invertedColor.isDisposed()) {
                        ((PointDouble) this.tblListeItem.getItem(i).getData()).invertedColor.dispose();
                    }
                }
            }
        }
    }

    /**
     * Reports the edit state to every registered listener, passing this drawer as the source; with
     * no listener added, nothing happens.
     */
    protected void setDirty(final boolean value) {
        if (this.lstListener != null) {
            for (int i = 0; i < this.lstListener.size(); i++) {
                this.lstListener.get(i).pictureDrawEditionStateChanged(value, this);
            }
        }        
    }

    @Override
    public void addEditionListener(final IPictureDrawEditionListener listener) {
        if (this.lstListener == null) {
            this.lstListener = new ArrayList<IPictureDrawEditionListener>();
        }
        this.lstListener.add(listener);
    }

    @Override
    public String getDataForSave() {
        final StringBuffer strBuff = new StringBuffer();
        String strTemp = "XXXXXXXX"; //$NON-NLS-1$
        strBuff.append(strTemp.substring(strTemp.length() - 8) + "~"); //$NON-NLS-1$
        strTemp = "00000000" + Integer.toHexString(this.dimCanvas.x); //$NON-NLS-1$
        strBuff.append(strTemp.substring(strTemp.length() - 8) + "~"); //$NON-NLS-1$
        strTemp = "00000000" + Integer.toHexString(this.dimCanvas.y); //$NON-NLS-1$
        strBuff.append(strTemp.substring(strTemp.length() - 8) + "~"); //$NON-NLS-1$
        strTemp = "00ff"; //$NON-NLS-1$
        strBuff.append(strTemp.substring(strTemp.length() - 2) + "~"); //$NON-NLS-1$
        for (int i = 0; i < this.tblListeItem.getItemCount(); i++) {
            strBuff.append(((PointDouble) this.tblListeItem.getItem(i).getData("PointData")).getFormatedString()); //$NON-NLS-1$
        }
        return strBuff.toString();
    }

    @Override
    public void setDataFromSave(final String strload) {
        if (strload == null || strload.length() < 8) {
            return;
        }
        final int x = Integer.parseInt(strload.substring(9, 17), 16);
        final int y = Integer.parseInt(strload.substring(18, 26), 16);
        // A zero dimension in the header falls back to 800 or 700; the spinners are only set when
        // at least one dimension is non-zero.
        final boolean needRefreshSize = y != 0 || x != 0;
        int R;
        int G;
        int B;
        final int sizeToRepresentItem = 13;
        final int newX = x == 0 ? 800 : x;
        final int newY = y == 0 ? 700 : y;
        if (needRefreshSize) {
            this.spnHeight.setValue(newY);
            this.spnWidth.setValue(newX);
        }
        int i = 30;
        while (i < strload.length()) {
            final PointDouble ptDouble = new PointDouble();
            ptDouble.typeItem = Integer.parseInt(strload.substring(i, i + 1));
            // Type 5 rows vary in length: after the type digit come pairs of 3-hex-digit x and y
            // values up to a '#', then 6 hex digits of RGB and one more character. Example: 5
            // followed by 00A014 and then '#' gives the point (10,20).
            if (ptDouble.typeItem == 5) {
                i++;
                // The loop also stops when a '#' sits three characters ahead.
                while (strload.charAt(i) != '#' && strload.charAt(i + 3) != '#') {
                    ptDouble.addlstPoint(Integer.parseInt(strload.substring(i, i + 3), 16), Integer.parseInt(strload
                            .substring(i + 3, i + 6), 16));
                    i += 6;
                }
                final int place = i + 1;
                R = Integer.parseInt(strload.substring(place, place + 2), 16);
                G = Integer.parseInt(strload.substring(place + 2, place + 4), 16);
                B = Integer.parseInt(strload.substring(place + 4, place + 6), 16);
                // Moves i past the color and the single character after it.
                i = place + 7;
                // compensates the fixed step added at the end of the loop
                i -= sizeToRepresentItem * 2;
            }
            else {
                // Other types use a fixed record: the type digit, then x, y, end x and end y as 3
                // hex digits each, then RGB. x2 and y2 are kept as offsets from the start point,
                // and the loop advances 26 characters per record.
                ptDouble.x = Integer.parseInt(strload.substring(i + 1, i + 4), 16);
                ptDouble.y = Integer.parseInt(strload.substring(i + 4, i + 7), 16);
                ptDouble.x2 = Integer.parseInt(strload.substring(i + 7, i + 10), 16) - ptDouble.x;
                ptDouble.y2 = Integer.parseInt(strload.substring(i + 10, i + 13), 16) - ptDouble.y;
                R = Integer.parseInt(strload.substring(i + 13, i + 15), 16);
                G = Integer.parseInt(strload.substring(i + 15, i + 17), 16);
                B = Integer.parseInt(strload.substring(i + 17, i + 19), 16);
            }
            // The row color is built from the three parsed components.
            ptDouble.setColor(LibPlugin.getDefault().getColor(new RGB(R, G, B)));
            final TableItem item = new TableItem(this.tblListeItem, SWT.NONE);
            item.setData("PointData", ptDouble); //$NON-NLS-1$
            item.setText("--------"); //$NON-NLS-1$
            item.setBackground(ptDouble.currentColor);
            item.setForeground(ptDouble.invertedColor);
            i += sizeToRepresentItem * 2;
        }
    }

    /**
     * Blinks one row's stroke by swapping its currentColor between the inverted and default colors
     * every 300 ms, for up to ten steps, about three seconds. Every color change and redraw runs
     * through syncExec on the UI thread, while the sleeping happens on this thread.
     */
    protected class DrawThread extends Thread {

        /**
         * Set from the UI thread by stopThread and checked after each sleep.
         */
        private boolean stopThread = false;

        protected PointDouble pointDouble;

        protected Color colorDefault;

        protected Color colorInverse;

        public void stopThread() {
            this.stopThread = true;
        }

        @Override
        public void run() {
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    DrawThread.this.colorDefault = DrawThread.this.pointDouble.defaultColor;
                    DrawThread.this.colorInverse = DrawThread.this.pointDouble.invertedColor;
                }
            });

            // Even steps show the inverted color and odd steps the default; the last step, 9, is
            // odd, so the stroke ends in its default color.
            for (int i = 0; i < 10; i++) {
                final boolean showDefaultColor = i % 2 == 1;
                try {
                    Display.getDefault().syncExec(new Runnable() {

                        @Override
                        public void run() {
                            if (showDefaultColor) {
                                DrawThread.this.pointDouble.currentColor = DrawThread.this.colorDefault;
                            }
                            else {
                                DrawThread.this.pointDouble.currentColor = DrawThread.this.colorInverse;
                            }
                            if (!WriteOnlyDrawer.this.canvas.isDisposed()) {
                                WriteOnlyDrawer.this.canvas.redraw();
                            }
                        }

                    });
                    Thread.sleep(300);
                    // A stop request is honored only after a default-color step. Example:
                    // stopThread called during step 2 lets step 3 restore the default color, and
                    // then the loop ends.
                    if (this.stopThread && showDefaultColor) {
                        break;
                    }
                }
                catch (final InterruptedException e) {
                    // An interrupt is only logged; the loop goes on to the next step.
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
            }

        }

        /**
         * Must be called before start, because run reads the colors from this PointDouble.
         */
        public void setPointDouble(final PointDouble pointDouble) {
            this.pointDouble = pointDouble;
        }

    }
}
