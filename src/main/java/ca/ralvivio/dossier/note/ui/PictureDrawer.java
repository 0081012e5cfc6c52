/*
 * Hosts an SWT panel for marking up a clinical picture: a stored image is chosen from a combo,
 * scaled onto a canvas, and the user drags shapes onto it with a tool column of eight buttons.
 * Each shape is a PointDouble kept as the "PointData" of a row in the side table, so the table is
 * the single list that painting, erasing, blinking and saving all walk. Mouse handlers build the
 * current PointDouble, and onPaint redraws the cached background plus every row through a shared
 * Drawer. getDataForSave and setDataFromSave turn the image id, opacity and shapes into a
 * fixed-width hex string and back. Edits are reported through setDirty to the registered edition
 * listeners.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.IEncounter;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.hibernate.print.Drawer;
import ca.ralvivio.dossier.hibernate.print.PointDouble;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.scan.ScanPlugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** 
 *
 * It draws a picture.
 * It can record information in list.
 * Information would be stored so that it could be retrive from the database.
 *
 * 
 */
public  class PictureDrawer  extends IPictureDrawer 
{
	/**
	 * Labels for buttons, tooltips, table rows and dialogs, looked up by key through Messages once
	 * when the class loads.
	 */
	private static final String NUMERISER = Messages.getString("PictureDrawer.NUMERISER"); //$NON-NLS-1$
	private static final String COPIER = Messages.getString("PictureDrawer.COPIER"); //$NON-NLS-1$
	private static final String ENLEVER_TOUT = Messages.getString("PictureDrawer.ENLEVER_TOUT"); //$NON-NLS-1$
	private static final String AJOUTER_UNE_IMAGE = Messages.getString("PictureDrawer.AJOUTER_UNE_IMAGE"); //$NON-NLS-1$
    private static final String AU_PATIENT = Messages.getString("PictureDrawer.AU_PATIENT"); //$NON-NLS-1$
	private static final String A_TOUS = Messages.getString("PictureDrawer.A_TOUS"); //$NON-NLS-1$
	private static final String TOUTES_LES_IMAGES = Messages.getString("PictureDrawer.TOUTES_LES_IMAGES"); //$NON-NLS-1$
	private static final String AVERTISEMENT = Messages.getString("PictureDrawer.AVERTISEMENT"); //$NON-NLS-1$
	private static final String CECI_NEST_PAS_UNE_IMAGE_VALIDE = Messages.getString("PictureDrawer.CECI_NEST_PAS_UNE_IMAGE_VALIDE"); //$NON-NLS-1$
	private static final String CERCLE = Messages.getString("PictureDrawer.CERCLE"); //$NON-NLS-1$
	private static final String CERCLE_P = Messages.getString("PictureDrawer.CERCLE_P"); //$NON-NLS-1$
	private static final String LIGNE = Messages.getString("PictureDrawer.LIGNE"); //$NON-NLS-1$
	private static final String FLECHE = Messages.getString("PictureDrawer.FLECHE"); //$NON-NLS-1$
	private static final String NORMAL = Messages.getString("PictureDrawer.NORMAL"); //$NON-NLS-1$
	private static final String CRAYON = Messages.getString("PictureDrawer.CRAYON"); //$NON-NLS-1$
	private static final String X = Messages.getString("PictureDrawer.X"); //$NON-NLS-1$
	private static final String CARRE = Messages.getString("PictureDrawer.CARRE"); //$NON-NLS-1$
	private static final String CERCLE_PLEIN = Messages.getString("PictureDrawer.CERCLE_PLEIN"); //$NON-NLS-1$
	private static final String CIBLE = Messages.getString("PictureDrawer.CIBLE"); //$NON-NLS-1$
	private static final String ENLEVER = Messages.getString("PictureDrawer.ENLEVER"); //$NON-NLS-1$
	private static final String CHOIX_DES_COULEURS = Messages.getString("PictureDrawer.CHOIX_DES_COULEURS"); //$NON-NLS-1$
	

	

	
	/**
	 * Supplies the form styling for every child widget, so it must be set before createPartControl
	 * runs.
	 */
	protected FormToolkit toolkit;
	protected Composite parent;
	/**
	 * Row labels indexed by the shape type code, so the order must follow the codes used by the
	 * tool buttons and the onPaint switch (0 to 7); index 5, the pen stroke, shows LIGNE.
	 */
	protected final static String[] TYPE_NAME = {
			CERCLE, CERCLE_P, X, CIBLE, CARRE, LIGNE, FLECHE, NORMAL};

	/**
	 * Its background colour is the current drawing colour; onMouseDown reads it for each new
	 * shape.
	 */
	Label lblColorPreview;
	protected Button btnX;
	protected Button btnCircle;
	protected Button btnSquare;
	protected Button btnCircleFull;
	protected Button btnArrow;
	protected Button btnPen;
	protected Button btnTarget;
	protected Button btnNormal;
	private Table tblListeItem;
	private MyButton btnErase;
	private MyButton btnEraseAll;
	/**
	 * Code of the selected tool: 0 filled circle, 1 circle, 2 X, 3 target, 4 square, 5 pen, 6
	 * arrow, 7 normal.
	 */
	protected int type;
	/**
	 * Picture drawn behind the shapes; after the first paint it holds the scaled, alpha-adjusted
	 * copy, and its bounds are the drawable area used to clamp mouse positions.
	 */
	protected Image imagett;
	protected Canvas canvas;
	/**
	 * True between a mouse-down inside the picture and the following mouse-up; move and up events
	 * are ignored while it is false.
	 */
	private boolean boolButtonPressed;
	
	/**
	 * Shape being drawn by the current drag; replaced on each mouse-down.
	 */
	private PointDouble ptDouble;

	public boolean boolStopThreadMain;
	/**
	 * When true, the next mouse-down overwrites the selected table row instead of appending a new
	 * one; cleared after that overwrite and whenever rows are cleared or removed.
	 */
	public boolean boolItemIsSelected=false;
	/**
	 * Canvas-sized cache holding the grey backdrop with the picture centred on it; each paint
	 * copies it before drawing shapes.
	 */
	private Image image;
	private Image imageBtnRond;
	private Image imageBtnX;
	private Image imageBtnSquare;
	private Image imageBtnRondFull;
	private Image imageBtnTarget;
	private Image imageBtnPen;
	private Image imageBtnArrow;
	private Image imageBtnNormal;
	private GC gcImage;
	/**
	 * Reset to -1 whenever the table is emptied or a row is removed.
	 */
	public int precNoItem=-1;
	/**
	 * Tool button whose red frame is currently drawn; onPaintBtn uses it to clear the previous
	 * highlight.
	 */
	private Button btnPrec;

	/**
	 * Blinking thread for the selected row; kept so a new selection can stop the previous one.
	 */
	private DrawThread thread;

	protected ArrayList lstListener;

	private FormCombo cbmChoix;

	private MyButton btnAdd;

	private Scale sldBlanding;

	/**
	 * Source of the patient for the image lists and passed to the image import dialog.
	 */
	private final EncounterAnchor encounterAnchor;

	private final Encounter encounter;

	/**
	 * Backdrop colour for the canvas margins and the progress bar; created from this widget's
	 * display and disposed with the canvas.
	 */
	private final Color grey = new Color(getDisplay(),new RGB(245, 245, 245));

	/**
	 * Database id of the displayed picture; written first in the saved string and used to
	 * pre-select the combo.
	 */
	private Integer imageId;

	/**
	 * DAO rows for the patient's own images, each an Object[] with the Integer id at 0 and the
	 * display name at 1; these fill combo indexes 1 to n.
	 */
	private List lstNameImageByPatient;

	/**
	 * Same row shape for images not tied to this patient; they follow the A_TOUS header in the
	 * combo.
	 */
	private List lstNameImageWithoutPatient;

	private ProgressBar bar;

	private Image imageScaled;

	private final Drawer drawer = new Drawer();

	/**
	 * Set whenever imagett is replaced or its opacity changes; tells onPaint to rebuild the scaled
	 * background before drawing.
	 */
	private boolean isPictureChanged;

	/**
	 * Horizontal offset of the picture inside the canvas; subtracting it from a mouse x gives a
	 * picture coordinate, and Drawer receives it to map back.
	 */
	private int borderSizeX=0;

	private int borderSizeY=0;

	private final EncounterImage encounterImage;

	/**
	 * Width and height of the scaled picture from the last rebuild; written into the saved string.
	 */
	private int scaledX;

	private int scaledY;
	
	/**
	 * Builds the editor for an encounter anchor. The order matters: createPartControl creates the
	 * slider, table and combo, setDataFromSave then fills the table and may set imageId, and only
	 * afterwards fillComboChoix selects and loads the saved image from that id.
	 */
	public PictureDrawer(Composite parent, int style, FormToolkit toolkit, String strSavedItems,EncounterAnchor anchor,EncounterImage encounterImage) {
		super(parent,SWT.NONE);

		this.encounterAnchor=anchor;
		this.encounter=encounterAnchor.getEncounter();
		this.toolkit = toolkit;
		this.encounterImage=encounterImage;
		createPartControl(this,style);
		setDataFromSave(strSavedItems);
		fillComboChoix();
		
	}
	/**
	 * Constructeur propre aux encounters.
	 */
	public PictureDrawer(Composite parent, int style, FormToolkit toolkit, String strSavedItems,IEncounter  encounter,EncounterImage encounterImage) {
		super(parent,SWT.NONE);
		this.encounterAnchor=encounter.getEncounterAnchor();
		this.encounter=(Encounter) encounter;
		this.toolkit = toolkit;
		this.encounterImage=encounterImage;
		createPartControl(this,style);
		setDataFromSave(strSavedItems);
		fillComboChoix();
		
	}

	/**
	 * Creates every child widget with its listeners, then places them with a FormLayout: the tool
	 * buttons are stacked down the left edge, the combo, add, scan and progress bar run along the
	 * top, the canvas sits in the middle, and the erase buttons and table fill the right side down
	 * to the opacity slider.
	 */
	public void createPartControl(Composite parentComposite, int style) {
		parent =  parentComposite;

		FormLayout layout = new FormLayout();
		
		layout.spacing = 3;
		layout.marginTop = 5;
		layout.marginBottom = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		
		parentComposite.setLayout(layout);
	
		parent.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				// Draws a one-pixel frame around the whole panel; the -1 keeps the right and
				// bottom edges inside the client area.
				e.gc.drawRectangle(0,0,parent.getSize().x - 1,parent.getSize().y-1);
			}});

		
		
		toolkit.adapt(parentComposite);
		
		
		// Starting tool code and empty shape; the pen setup further down sets the tool to 5.
		type = 0;
		ptDouble = new PointDouble();
		
		Composite compositeForCanvas = new Composite(parentComposite,SWT.NONE);
		FillLayout layoutForCanvas = new FillLayout();
		layoutForCanvas.marginHeight = 1;
		layoutForCanvas.marginWidth = 1;
		compositeForCanvas.setLayout(layoutForCanvas);
		
		compositeForCanvas.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				e.gc.drawRectangle(0,0,compositeForCanvas.getSize().x - 1,compositeForCanvas.getSize().y-1);
			}});
		
		// NO_BACKGROUND skips the background erase, which is possible because onPaint blits a
		// canvas-sized buffer covering every pixel.
		canvas = new Canvas(compositeForCanvas, SWT.NO_BACKGROUND);

		// Blank 600x400 picture; its bounds give the canvas container its initial layout size
		// until a real image is loaded.
		imagett = new Image(Display.getDefault(), 600, 400);
		
		lblColorPreview = toolkit.createLabel(parentComposite,"    ",SWT.BORDER);
		// Black starting drawing colour.
		Color color = new Color(lblColorPreview.getDisplay(),new RGB(0,0,0));
		lblColorPreview.setBackground(color);
		color.dispose();
		
		
		
		cbmChoix = new FormCombo(parentComposite,SWT.READ_ONLY,toolkit);
		cbmChoix.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0) {
				onCbmChoixSelected();	
			}});
		
		btnAdd = new MyButton(parentComposite,AJOUTER_UNE_IMAGE,SWT.NONE,toolkit);
		btnAdd.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				onBtnAjouterSelected();
			}
			
		});
		
		MyButton btnScan = new MyButton(parentComposite,NUMERISER,SWT.NONE,toolkit);
		btnScan.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				onBtnScanSelected();
			}
			
		});
		
		
		bar = new ProgressBar(parentComposite,SWT.NONE);
		bar.setBackground(grey);
		
		
		//Le bouton seleeciotnner un picto
		btnPen = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnPen.setToolTipText(CRAYON);
		imageBtnPen = new Image(getDisplay(),getClass().getResourceAsStream("img/pen.jpg")); //$NON-NLS-1$
		btnPen.setImage(imageBtnPen);
		// Pen is the default tool, so its button starts flagged and framed.
		type =5;
		btnPen.setData(new Boolean(true));
		btnPen.redraw();
		// Each tool button follows the same pattern: set the type code, flag itself true in its
		// data, and redraw so onPaintBtn frames it and clears the previous one.
		btnPen.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type =5;
				btnPen.setData(new Boolean(true));
				btnPen.redraw();
			}
		});
		btnPen.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnPen);	
			}});
		
		//LE deuxieme bouton
		btnCircle = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnCircle.setToolTipText(CERCLE);
		imageBtnRond = new Image(getDisplay(),getClass().getResourceAsStream("img/rond.jpg")); //$NON-NLS-1$
		btnCircle.setImage(imageBtnRond);
		btnCircle.setData(new Boolean(false));
		btnCircle.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type = 1;
				btnCircle.setData(new Boolean(true));
				btnCircle.redraw();
			}
		});
		btnCircle.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnCircle);	
			}});
		
		
		//LE troisieme bouton
		btnCircleFull = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnCircleFull.setToolTipText(CERCLE_PLEIN);
		imageBtnRondFull = new Image(getDisplay(),getClass().getResourceAsStream("img/rondplein.jpg")); //$NON-NLS-1$
		btnCircleFull.setImage(imageBtnRondFull);
		btnCircleFull.setData(new Boolean(false));
		btnCircleFull.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type = 0;
				btnCircleFull.setData(new Boolean(true));
				btnCircleFull.redraw();
			}
		});
		btnCircleFull.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnCircleFull);	
			}});
		
		//LE quatrieme bouton
		btnSquare = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnSquare.setToolTipText(CARRE);
		imageBtnSquare = new Image(getDisplay(),getClass().getResourceAsStream("img/carre.jpg")); //$NON-NLS-1$
		btnSquare.setImage(imageBtnSquare);
		btnSquare.setData(new Boolean(false));
		btnSquare.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type = 4;
				btnSquare.setData(new Boolean(true));
				btnSquare.redraw();
			}
		});
		btnSquare.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnSquare);	
			}});
		
		//LE cinquieme bouton
		btnX = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnX.setToolTipText(X);
		imageBtnX = new Image(getDisplay(),getClass().getResourceAsStream("img/x.jpg")); //$NON-NLS-1$
		btnX.setImage(imageBtnX);
		btnX.setData(new Boolean(false));
		btnX.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type =2;
				btnX.setData(new Boolean(true));
				btnX.redraw();
			}
		});
		btnX.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnX);	
			}});
		
		//LE sixieme bouton
		btnArrow = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnArrow.setToolTipText(FLECHE);
		imageBtnArrow = new Image(getDisplay(),getClass().getResourceAsStream("img/arrow.jpg")); //$NON-NLS-1$
		btnArrow.setImage(imageBtnArrow);
		btnArrow.setData(new Boolean(false));
		btnArrow.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type =6;
				btnArrow.setData(new Boolean(true));
				btnArrow.redraw();
			}
		});
		btnArrow.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnArrow);	
			}});
		
		//LE septieme bouton
		btnTarget = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnTarget.setToolTipText(CIBLE);
		imageBtnTarget = new Image(getDisplay(),getClass().getResourceAsStream("img/target.jpg")); //$NON-NLS-1$
		btnTarget.setImage(imageBtnTarget);
		btnTarget.setData(new Boolean(false));
		btnTarget.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type =3;
				btnTarget.setData(new Boolean(true));
				btnTarget.redraw();
			}
		});
		btnTarget.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnTarget);	
			}});
		
		//LE huitieme bouton
		btnNormal = toolkit.createButton(parentComposite,"",SWT.FLAT);
		btnNormal.setToolTipText(NORMAL);
		imageBtnNormal = new Image(getDisplay(),getClass().getResourceAsStream("img/normal.jpg")); //$NON-NLS-1$
		btnNormal.setImage(imageBtnNormal);
		btnNormal.setData(new Boolean(false));
		btnNormal.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				type = 7;
				btnNormal.setData(new Boolean(true));
				btnNormal.redraw();
			}
		});
		btnNormal.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaintBtn(e.gc,btnNormal);	
			}});
		
		
		//On veut que cliquer sur le preview ouvre les couleurs
		lblColorPreview.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent arg0) {
				openColorDialog();	
			}});

		// The slider value is the picture's global alpha, from 255 (opaque) down to 28, so the
		// picture never fades out completely.
		sldBlanding = new Scale(parentComposite,SWT.HORIZONTAL);
		color = new Color(lblColorPreview.getDisplay(),new RGB(255,255,255));
		sldBlanding.setBackground(color);
		sldBlanding.setMaximum(255);
		sldBlanding.setSelection(255);
		sldBlanding.setMinimum(28);
		// Each move re-applies the alpha to imagett and reports an edit.
		sldBlanding.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0) {
				setBlanding();
				setDirty(true);
			}});
		color.dispose();

			
		//Le canvas
		
		canvas.setCursor(new Cursor(getDisplay(),SWT.CURSOR_CROSS));	
		canvas.addMouseListener(new MouseListener(){
			public void mouseUp(MouseEvent e) {
				onMouseUp(e);
			}
			public void mouseDoubleClick(MouseEvent e) {
			}
			public void mouseDown(MouseEvent e) {
				onMouseDown(e);
			}});
		
		canvas.addMouseMoveListener(new MouseMoveListener(){
			public void mouseMove(MouseEvent e) {
				onMouseMove(e);	
			}});
		
		// Releases the images and colours when the canvas goes away.
		canvas.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				disposeGraphicObject();
			}});
		
		canvas.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				onPaint(e);
			}});

		
		//Ajout des boutons plus des listes
		btnErase = new MyButton(parentComposite,ENLEVER,SWT.FLAT,toolkit);
		btnErase.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				eraseSelectedItem();
			}
		});
		
		btnEraseAll = new MyButton(parentComposite,ENLEVER_TOUT,SWT.FLAT,toolkit);
		btnEraseAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				eraseAllItems();	
			}
		});
		
		tblListeItem = toolkit.createTable(parentComposite,SWT.FULL_SELECTION | SWT.BORDER);
		tblListeItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				onlisteItemSelected();
			}
		});
		
		MyButton btnCopyToClipBoard = new MyButton(parentComposite,COPIER,SWT.FLAT,toolkit);
		btnCopyToClipBoard.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				copyToClipBoard();	
			}
		});
		
		
		//La place de tout les oblets
		FormData data = new FormData();

		data = new FormData();
		data.left = new FormAttachment(btnCircle, 2);
		data.top = new FormAttachment(0,0);
		cbmChoix.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(cbmChoix, 2);
		data.top = new FormAttachment(0,0);
		data.width=MyButton.STANDARD_BUTTON_WIDTH - 10;		
		btnAdd.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(btnAdd.getControl(), 2);
		data.top = new FormAttachment(0,0);
		data.width=MyButton.STANDARD_BUTTON_WIDTH - 10;		
		btnScan.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(btnScan.getControl(), 2);
		data.top = new FormAttachment(0,5);
		data.width=150;
		bar.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(cbmChoix,0);
		btnPen.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnPen,0);
		btnCircle.setLayoutData(data);

		
		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnCircle,0);
		btnCircleFull.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnCircleFull,0);
		btnSquare.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnSquare,0);
		btnX.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnX,0);
		btnArrow.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnArrow,0);
		btnTarget.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.top = new FormAttachment(btnTarget,0);
		btnNormal.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0,2);
		data.bottom = new FormAttachment(100,0);
		data.right = new FormAttachment(compositeForCanvas, 0);
		lblColorPreview.setLayoutData(data);
		
		// Keeps the colour preview square. The label is anchored at the bottom, so when it is
		// wider than tall its height is set to its width and it is moved up by the difference; for
		// 40x20, pos is 20, y moves up 20 and the height becomes 40.
		lblColorPreview.addControlListener(new ControlAdapter(){
			public void controlResized(ControlEvent arg0) {
				if(lblColorPreview.getSize().x!=lblColorPreview.getSize().y)
				{
					int pos = lblColorPreview.getSize().x - lblColorPreview.getSize().y;
					lblColorPreview.setBounds(lblColorPreview.getBounds().x,lblColorPreview.getBounds().y - pos,lblColorPreview.getSize().x,lblColorPreview.getSize().x);
				}				
			}});
		
		data = new FormData();
		data.left = new FormAttachment(btnX,2);
		data.top = new FormAttachment(cbmChoix,2);
		data.height=imagett.getBounds().height;
		data.width=imagett.getBounds().width;
		compositeForCanvas.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(btnX,2);
		data.top = new FormAttachment(compositeForCanvas,0);
		data.right = new FormAttachment(tblListeItem,0);
		sldBlanding.setLayoutData(data);

			
		data = new FormData();
		data.left = new FormAttachment(compositeForCanvas,2);
		data.top = new FormAttachment(cbmChoix,0);
		data.right = new FormAttachment(100,0);
		btnErase.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(compositeForCanvas,2);
		data.top = new FormAttachment(btnErase.getControl(),0);
		data.right = new FormAttachment(100,0);
		btnEraseAll.setLayoutData(data);

		
		
		data = new FormData();
		data.top = new FormAttachment(btnEraseAll.getControl(),0);
		data.bottom = new FormAttachment(sldBlanding,0);
		data.left = new FormAttachment(compositeForCanvas,2);
		data.right = new FormAttachment(100,0);
		tblListeItem.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(compositeForCanvas,0);
		data.left = new FormAttachment(sldBlanding,2);
		data.right = new FormAttachment(100,0);
		btnCopyToClipBoard.setLayoutData(data);
		
		// Created and placed so the layout can attach to it, but kept hidden; its handler is
		// empty.
		btnCopyToClipBoard.setVisible(false);
		
		
		
}


	/**
	 * Runs the scanner tool from the scan plugin folder with the scanned folder as its argument,
	 * then opens the file picker on that folder so the user can pick the result.
	 */
	protected void onBtnScanSelected() {
		String path = ScanPlugin.getLocation();
		try {
			 Process process = Runtime.getRuntime().exec(path + "/BatchScan.exe " + LibPlugin.MEDOFFICE_HOME +"/scanned/"); //$NON-NLS-1$ //$NON-NLS-2$				
				
			 boolean finish = false;
			 // exitValue throws IllegalThreadStateException while the process is still running, so
			 // the loop polls every 10 ms until it returns. This runs on the calling thread, so
			 // the panel does not repaint until the scan tool exits.
			 while(finish==false) {
			      try {
			        //Tenter d'avoir un valeur de retour, n'importe laquelle
			        process.exitValue();
			        //On a pu le faire, c'est donc fini
			        finish = true;
			      }
			      catch (IllegalThreadStateException e) {
			    	   //Toujours pas fini
			    	   try {
			    		   Thread.sleep (10);
			    	   } catch (InterruptedException ie) {}
			      }
			  }  
			
			} catch (IOException e) {
				// If the tool cannot be started the error is logged, and the file picker still
				// opens.
				LibPlugin.log("erreur",e); //$NON-NLS-1$
			}
			openFileEditor(LibPlugin.MEDOFFICE_HOME+"scanned"); //$NON-NLS-1$
		
	}
	
	
	/**
	 * Loads the picture chosen in the combo, then clears every shape, since its coordinates belong
	 * to the previous picture. The two header rows, index 0 and index n+1, load nothing but still
	 * clear the table and report an edit. The progress bar steps 0, 25, 50, 100 on the UI thread
	 * and is hidden again at the end.
	 */
	protected void onCbmChoixSelected() {
		bar.setVisible(true);
		bar.redraw();
		bar.setSelection(0);
		
		// Maps a combo index to a list row. With 3 patient images, index 2 reads
		// lstNameImageByPatient row 1, index 4 is the A_TOUS header, and index 6 reads
		// lstNameImageWithoutPatient row 6-(3+2)=1.
		if(cbmChoix.getSelectionIndex()!=0&&cbmChoix.getSelectionIndex()!=lstNameImageByPatient.size()+1)
		{
			int id;
			if(cbmChoix.getSelectionIndex()<=lstNameImageByPatient.size())
			{
				id = ((Integer)((Object[])lstNameImageByPatient.get(cbmChoix.getSelectionIndex()-1))[0]).intValue();			
			}else{
				id = ((Integer)((Object[])lstNameImageWithoutPatient.get(cbmChoix.getSelectionIndex()-(lstNameImageByPatient.size()+2)))[0]).intValue();
			}
			
			bar.setSelection(25);
			EncounterImage encounterImage = BaseEncounterImageDAO.getInstance().load(new Integer(id));
			// The old picture is released before the bytes from the DAO are decoded into the new
			// one.
			if(imagett != null) {
				imagett.dispose();
			}
			// Forces onPaint to scale the new picture and recompute the borders.
			isPictureChanged=true;
			imagett = new Image(getDisplay(), new ByteArrayInputStream(encounterImage.getImage()));
			imageId = encounterImage.getId();
		}
		setDirty(true);	
		tblListeItem.removeAll();
		precNoItem=-1;
		boolItemIsSelected=false;
		bar.setSelection(50);
		canvas.redraw();	
		
		bar.setSelection(100);
		bar.setVisible(false);
		bar.redraw();

	}
	/**
	 * Rebuilds the combo as AU_PATIENT, the patient's image names, A_TOUS, then the other image
	 * names. If imageId is still null it falls back to the id of the EncounterImage given to the
	 * constructor. The entry whose id matches is selected and its image decoded into imagett; with
	 * no match, the combo has no selection and the blank picture stays.
	 */
	private void fillComboChoix() {
		cbmChoix.removeAll();
		
		lstNameImageByPatient = BaseEncounterImageDAO.getInstance().findNameByPatient(encounterAnchor.getEncounter().getPatient());
		lstNameImageWithoutPatient = BaseEncounterImageDAO.getInstance().findNameImageWithoutPatient(encounterAnchor.getEncounter().getPatient()) ;
		if(imageId==null&&encounterImage!=null)
		{
			imageId=encounterImage.getId();
		}		
		int i;
		cbmChoix.add(AU_PATIENT);
		System.out.println(imageId);
		for(i=0;i<lstNameImageByPatient.size();i++)
		{
			cbmChoix.add((String)(((Object[])lstNameImageByPatient.get(i))[1]));
			if(imageId!=null&&imageId.intValue()==((Integer)(((Object[])lstNameImageByPatient.get(i))[0])).intValue())
			{
				cbmChoix.select(i+1);
				
				if(imagett != null) {
					imagett.dispose();
				}
				isPictureChanged=true;
				imagett = new Image(getDisplay(), new ByteArrayInputStream(BaseEncounterImageDAO.getInstance().load((Integer)((Object[])lstNameImageByPatient.get(i))[0]).getImage()));
			}
		}
		cbmChoix.add(A_TOUS);
		for(int y=0;y<lstNameImageWithoutPatient.size();y++)
		{
			cbmChoix.add((String)(((Object[])lstNameImageWithoutPatient.get(y))[1]));
			if(imageId!=null&&imageId.intValue()==((Integer)(((Object[])lstNameImageWithoutPatient.get(y))[0])).intValue())
			{
				// i equals the size of the patient list once the first loop ends, so y+i+2 skips
				// both headers and all patient rows.
				cbmChoix.select(y+i+2);
				
				if(imagett != null) {
					imagett.dispose();
				}
				isPictureChanged=true;
				imagett = new Image(getDisplay(), new ByteArrayInputStream(BaseEncounterImageDAO.getInstance().load((Integer)((Object[])lstNameImageWithoutPatient.get(y))[0]).getImage()));
			}
		}
		
	}
	/**
	 * Frames the button when its data flag is true. If another button was framed before, its flag
	 * is cleared and it is redrawn, so only the last selected tool shows the red frame. The data
	 * must already hold a Boolean, which every tool button sets at creation.
	 */
	protected void onPaintBtn(GC gc, Button btn) {
		if(((Boolean)btn.getData()).booleanValue() == true)
		{
			drawSelectedBtn(gc);			
			if(btnPrec == null)
			{
				btnPrec=btn;
			}else{
				if(btnPrec.equals(btn)==false)
				{
					btnPrec.setData(new Boolean(false));	
					btnPrec.redraw();
				}
			}				
			btnPrec=btn;
		}
	}
	
	/**
	 * During a drag, converts the pointer to picture coordinates and clamps them to 0..width and
	 * 0..height of imagett. A pen stroke gains a point on each move; other shapes store the end as
	 * an offset from the start, so a drag from (10,20) to (50,80) gives x2=40, y2=60.
	 */
	protected void onMouseMove(MouseEvent e) {
		if(boolButtonPressed==true)
		{

			int x=e.x-borderSizeX;
			int y=e.y-borderSizeY;		
			
			
			if(x>imagett.getBounds().width)
			{
				x=imagett.getBounds().width;
			}else if(x<0){
				x=0;
			}
			if(y>imagett.getBounds().height)
			{
				y=imagett.getBounds().height;
			}else if(y<0){
				y=0;
			}
			
			
			if(type == 5)
			{
				ptDouble.addlstPoint(x,y);
			}else{
				ptDouble.x2 = x - ptDouble.x;
				ptDouble.y2 = y - ptDouble.y;
				System.out.println(ptDouble.x2);
			}
			canvas.redraw();
		
		}
		
	}
	
	/**
	 * Starts a shape only when the press lands on the picture, not on the grey margins. The new
	 * PointDouble takes the current tool and preview colour. It is attached to the selected row
	 * when one was chosen (that shape is replaced), or to a new row otherwise.
	 */
	protected void onMouseDown(MouseEvent e) {
		if( (e.x-borderSizeX >= 0) && (e.x - borderSizeX <= imagett.getImageData( ) .width ) && (e.y-borderSizeY >= 0) && (e.y- borderSizeY <= imagett.getImageData().height) )
		{			
			ptDouble = new PointDouble();
			ptDouble.typeItem = type;
			ptDouble.setColor(lblColorPreview.getBackground());
			if(type == 5)
			{
				ptDouble.addlstPoint(e.x - borderSizeX,e.y - borderSizeY);
			}else{
				ptDouble.x = e.x - borderSizeX;
				ptDouble.y = e.y - borderSizeY;
			}
			TableItem item;
			if(boolItemIsSelected == true){
				item = tblListeItem.getSelection()[0];
				boolItemIsSelected=false;
			}else{
				item = new TableItem(tblListeItem,SWT.NONE);				
			}
			item.setData("PointData",ptDouble); //$NON-NLS-1$
			// The row shows the shape name from TYPE_NAME, with the shape colour as background and
			// the inverted colour as text.
			item.setText(TYPE_NAME[ptDouble.typeItem]);
			item.setBackground(ptDouble.currentColor);
			item.setForeground(ptDouble.invertedColor);
			boolButtonPressed =true;
		}
	}
	
	/**
	 * Ends the drag with the same clamping as onMouseMove, stores the final end offset, repaints
	 * and reports an edit.
	 */
	protected void onMouseUp(MouseEvent e) {
		if(boolButtonPressed==true)
		{
			int x=e.x-borderSizeX;
			int y=e.y-borderSizeY;		
			
			
			if(x>imagett.getBounds().width)
			{
				x=imagett.getBounds().width;
			}else if(x<0){
				x=0;
			}
			if(y>imagett.getBounds().height)
			{
				y=imagett.getBounds().height;
			}else if(y<0){
				y=0;
			}
			
			ptDouble.x2 = x - ptDouble.x;
			ptDouble.y2 = y - ptDouble.y;
			System.out.println(e.x);
			boolButtonPressed =false;
			canvas.redraw();
			setDirty(true);
		}
		
	}
	/**
	 * Marks the row as selected, so the next press on the canvas redraws it, and starts a thread
	 * that blinks its colour. Any earlier blinking thread is asked to stop first.
	 */
	protected void onlisteItemSelected() {
		if(thread!=null)
		{
			thread.stopThread();
		}
		boolItemIsSelected=true;
		thread = new DrawThread();
		thread.setPointDouble((PointDouble) tblListeItem.getSelection()[0].getData("PointData")); //$NON-NLS-1$
		thread.start();
	
	}
	/**
	 * Paints in two stages. When the picture has changed, it rebuilds the cached canvas-sized
	 * background: grey fill plus the picture scaled and centred. On every paint it copies that
	 * cache, draws each table row on the copy through Drawer, and blits the result.
	 */
	public void onPaint(PaintEvent e)
	{
		if(imagett != null && isPictureChanged)
		{
			// setBlanding re-applies the slider alpha and sets isPictureChanged again; it is
			// cleared only after the rebuild below.
			setBlanding();
			// A wider picture is fitted to the canvas width, otherwise to its height. For a
			// 600x400 picture on a 500x450 canvas, scale is 500/600, giving 500x333; either side
			// is then capped at the canvas size.
			double scale = 1;
			if(imagett.getBounds().width>imagett.getBounds().height)
			{
				scale = (double)canvas.getBounds().width / (double)imagett.getBounds().width;
			}else{
				scale = (double)canvas.getBounds().height / (double)imagett.getBounds().height;
			}
			// Holds the unscaled picture so it can be disposed once the scaled copy replaces
			// imagett.
			imageScaled = imagett;

			
			scaledX = (int)(imageScaled.getBounds().width * scale);
			if(scaledX > canvas.getBounds().width)
			{
				scaledX = canvas.getBounds().width;
			}
			scaledY = (int)(imageScaled.getBounds().height * scale);
			if(scaledY > canvas.getBounds().height){scaledY = canvas.getBounds().height;}
			imagett = new Image(getDisplay(),imageScaled.getImageData().scaledTo(scaledX ,scaledY));
			
			imageScaled.dispose();
			if(image != null) {
				image.dispose();
			}
			image = new Image(Display.getDefault(), canvas.getBounds().width, canvas.getBounds().height);
			 gcImage = new GC(image);
			
			
			gcImage.setForeground(grey);
			gcImage.setBackground(grey);
			gcImage.fillRectangle(0,0, canvas.getSize().x, canvas.getSize().y);
			
		
			// Centres the picture: with a 500x450 canvas and a 500x333 picture, borderSizeX is 0
			// and borderSizeY is (450-333)/2 = 58. The mouse handlers subtract these offsets and
			// Drawer adds them back.
			borderSizeX = (image.getImageData().width - imagett.getImageData().width)/2;
			borderSizeY = (image.getImageData().height - imagett.getImageData().height)/2;
			drawer.setBorderSizeX(borderSizeX);
			drawer.setBorderSizeY(borderSizeY);
			gcImage.drawImage(imagett,borderSizeX ,borderSizeY);
			isPictureChanged=false;
			gcImage.dispose();			
		}
		// Before any picture rebuild has happened, an empty canvas-sized cache still gives the
		// copy below a source.
		if(image == null)
		{
			image = new Image(Display.getDefault(), canvas.getBounds().width, canvas.getBounds().height);
		}
		
		// Shapes are drawn on a fresh copy each time, so removed or moved shapes never stay baked
		// into the cache.
		final Image bufferImage = new Image(Display.getDefault(), image,SWT.IMAGE_COPY);
		gcImage = new GC(bufferImage);
			
		drawer.setGcImage(gcImage);
		// Dispatches by type code; a code outside 0..7 draws nothing.
		for(int i=0; i<tblListeItem.getItemCount();i++)
		{
			//Dessine chaque element selon son type
			switch(((PointDouble)tblListeItem.getItem(i).getData("PointData")).typeItem) //$NON-NLS-1$
			{
				case 0 :
					drawer.drawOval( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 1 :					
					drawer.drawEmptyOval( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 2 :
					drawer.drawX( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 3 :
					drawer.drawTarget( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 4 :
					drawer.drawSquare( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 5 :
					drawer.drawPenLine( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 6 :
					drawer.drawArrow( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;
				case 7 :
					drawer.drawNormal( (PointDouble) tblListeItem.getItem(i).getData("PointData")); //$NON-NLS-1$
					break;	
				default :
					break;
			}
				
		
		}
		e.gc.drawImage(bufferImage,0,0);
		bufferImage.dispose();
		gcImage.dispose();
	}


	/**
	 * Opens the image picker with no starting folder.
	 */
	void onBtnAjouterSelected() {
		openFileEditor(""); //$NON-NLS-1$
	}
	/**
	 * Shows an image file picker and checks that the chosen name contains .jpg, .gif, .bmp or
	 * .jpeg anywhere, ignoring case. Other names get a warning box. An accepted file goes to
	 * PictureDrawerImageDialog with this anchor, and the combo is then rebuilt from the DAO. A
	 * cancelled picker does nothing.
	 */
	private void openFileEditor(String path) {
		String strPath ="";
		FileDialog fl = new FileDialog(getShell());				
		fl.setFilterNames(
				new String[] { TOUTES_LES_IMAGES, "JPEG", "BMP", "GIF" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		fl.setFilterExtensions(
				new String[] {"*.jpg;*.bmp;*.gif;*.jpeg", "*.jpg;*.jpeg", "*.bmp", "*.gif" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		fl.setFilterPath(path);
		
		if ((strPath = fl.open()) != null)
		{ 
			String fileName = fl.getFileName();
			if(fileName.toLowerCase().indexOf(".jpg")==-1 && fileName.toLowerCase().indexOf(".gif")==-1 && fileName.toLowerCase().indexOf(".bmp")==-1 && fileName.toLowerCase().indexOf(".jpeg")==-1 ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{
				MessageBox msgBox = new MessageBox(getShell(), SWT.OK |SWT.ICON_WARNING);
				msgBox.setText(AVERTISEMENT);
				msgBox.setMessage(CECI_NEST_PAS_UNE_IMAGE_VALIDE);
			
				msgBox.open();
				
			}else{
				new PictureDrawerImageDialog(getShell(),strPath,encounterAnchor);
				fillComboChoix();
				
				
				
			}
			
		}
				
	}
	/**
	 * Removes the selected row and selects the same index again, which is now the row that
	 * followed it. Does nothing when no row is selected.
	 */
	protected void eraseSelectedItem() {
		int selection = tblListeItem.getSelectionIndex();
		if(selection >= 0)
		{
			tblListeItem.remove( selection );
			precNoItem=-1;
			canvas.redraw();
			boolItemIsSelected=false;
			tblListeItem.setSelection(selection);
			setDirty(true);
			
		}
	}
	/**
	 * Clears every shape and the selection state, then repaints and reports an edit.
	 */
	public void eraseAllItems() {
		tblListeItem.removeAll();
		precNoItem=-1;
		boolItemIsSelected=false;
		setDirty(true);
		canvas.redraw();
	}
	
	protected void copyToClipBoard() {
	}
	/**
	 * The colour dialog opens on white rather than on the current colour; a cancelled dialog
	 * returns null and leaves the drawing colour unchanged.
	 */
	protected void openColorDialog() {
		ColorDialog cd = new ColorDialog(Display.getDefault().getActiveShell());
		cd.setText(CHOIX_DES_COULEURS);
		cd.setRGB(new RGB(255,255,255));
		RGB cdRGB = cd.open();
		if(cdRGB!=null)
		{
			Color color = new Color(btnAdd.getDisplay(),cdRGB);
			lblColorPreview.setBackground(color);
			color.dispose();			
		}
	}


	/**
	 * Sets the image's global alpha from the slider (28 to 255) and rebuilds imagett from the
	 * changed data, so the next paint blends the picture over the grey backdrop.
	 */
	void setBlanding() {
		ImageData imageData = imagett.getImageData();
		imageData.alpha=sldBlanding.getSelection();
		imagett.dispose();
		imagett=new Image(Display.getDefault(), imageData);
		isPictureChanged=true;
		canvas.redraw();
	}




	/**
	 * Runs when the canvas is disposed and releases the picture, the eight tool icons, the cached
	 * background and the grey colour.
	 */
	protected void disposeGraphicObject() {
		imagett.dispose();
		imageBtnRond.dispose();
		imageBtnX.dispose();
		imageBtnSquare.dispose();
		imageBtnRondFull.dispose();
		imageBtnTarget.dispose();
		imageBtnPen.dispose();
		imageBtnArrow.dispose();
		imageBtnNormal.dispose();
		if(image != null && image.isDisposed()==false){image.dispose();}
		grey.dispose();
		if(tblListeItem != null && tblListeItem.isDisposed()==false)
		{
			for(int i=0; i<tblListeItem.getItemCount();i++)
			{
				
				if((PointDouble)tblListeItem.getItem(i).getData() != null)
				{
					if(((PointDouble)tblListeItem.getItem(i).getData()).currentColor.isDisposed() == false)
					{
						((PointDouble)tblListeItem.getItem(i).getData()).currentColor.dispose();
					}
					if(((PointDouble)tblListeItem.getItem(i).getData()).defaultColor.isDisposed() == false)
					{
						((PointDouble)tblListeItem.getItem(i).getData()).defaultColor.dispose();
					}
					if(((PointDouble)tblListeItem.getItem(i).getData()).invertedColor.isDisposed() == false)
					{
						((PointDouble)tblListeItem.getItem(i).getData()).invertedColor.dispose();
					}
				}
			}
		}
		
	}
	
	
	
	 /**
	  * Outlines the selected tool button with a 5-pixel red frame inset 3 pixels, 29 by 26; the
	  * colour comes from the plugin's colour lookup.
	  */
	 protected void drawSelectedBtn(GC gc) {
		gc.setForeground(LibPlugin.getDefault().getColor(new RGB(255,0,0)));
		gc.setBackground(LibPlugin.getDefault().getColor(new RGB(255,0,0)));
		gc.setLineWidth(5);
		gc.drawRectangle(3, 3, 29, 26);
	 }
	 
	 /**
	  * Tells every registered listener, in order, that the edit state changed; does nothing when
	  * none were added.
	  */
	 protected void setDirty(boolean value) {
			if ( lstListener == null ) {
				return;
			}
			for ( int i = 0; i < lstListener.size(); i++ ) {
				((IPictureDrawEditionListener)lstListener.get(i)).pictureDrawEditionStateChanged(value,this);
			}
		 
	 }


	/**
	 * The list is created on the first registration; a listener added twice is notified twice.
	 */
	public void addEditionListener(IPictureDrawEditionListener listener) {
		if ( lstListener == null ) {
			lstListener = new ArrayList();
		} 
		lstListener.add( listener );
	}
	
	/**
	 * Builds the saved string: 8 hex digits of the image id, or XXXXXXXX when there is none, then
	 * 8 for the scaled width, 8 for the scaled height and 2 for the alpha, each followed by "~",
	 * then every row's formatted string in table order. For id 26 and alpha 200 it starts
	 * "0000001a~", and the alpha field is "c8~". The shapes therefore start at offset 30.
	 */
	public String getDataForSave()  {
			StringBuffer strBuff = new StringBuffer();
			
			canvas.redraw();
			
			
			String strTemp;
			if( imageId != null) {
				// Prefixing zeros and keeping the last 8 characters pads the hex id to a fixed
				// width, as the loader expects.
				strTemp = "0000000"+Integer.toHexString(imageId.intValue()); //$NON-NLS-1$
			}else{
				strTemp = "XXXXXXXX";			 //$NON-NLS-1$
			}
			strBuff.append(strTemp.substring(strTemp.length()-8)+"~"); //$NON-NLS-1$
			strTemp ="00000000"+Integer.toHexString(scaledX);
			strBuff.append(strTemp.substring(strTemp.length()-8)+"~"); //$NON-NLS-1$
			
			strTemp ="00000000"+Integer.toHexString(scaledY);
			strBuff.append(strTemp.substring(strTemp.length()-8)+"~"); //$NON-NLS-1$
			
			strTemp ="00"+Integer.toHexString(sldBlanding.getSelection());
			strBuff.append(strTemp.substring(strTemp.length()-2)+"~"); //$NON-NLS-1$

			
	
			for(int i=0; i<tblListeItem.getItemCount();i++)
			{
				strBuff.append(((PointDouble)tblListeItem.getItem(i).getData("PointData")).getFormatedString()); //$NON-NLS-1$
			}
			return strBuff.toString();
		}
		
		/**
		 * Restores what getDataForSave wrote. Null or strings shorter than 8 characters are
		 * ignored. Otherwise the id, the alpha at offsets 27 to 28 and the shapes from offset 30
		 * are read; the two size fields are skipped. Shapes are appended to the table as new rows.
		 */
		public void setDataFromSave(String strload) {
			if ( (strload == null) || (strload.length() < 8))
				return;
			
			if( strload.substring(0,8).equals("XXXXXXXX") == false)           //$NON-NLS-1$
			{				
				imageId = new Integer(Integer.parseInt(strload.substring(0,8),16));			
			}
			sldBlanding.setSelection(Integer.parseInt(strload.substring(27,29),16));
			PointDouble ptDouble;
			
			// Non-pen records take 26 characters: type digit, then 3-hex start x and y, 3-hex end
			// x and y (converted to offsets from the start), then 2-hex R, G and B. For start
			// (10,20) and end (50,80), x2 and y2 become 40 and 60.
			for(int i = 30;i<strload.length();i+=26)
			{
				
				ptDouble = new PointDouble();
				ptDouble.typeItem = Integer.parseInt(strload.substring(i,i+1));
				int place;		
				int R;
				int G;
				int B;
				
				// A pen record holds a run of 6-hex points (3 for x, 3 for y) up to a '#' marker,
				// followed by the colour. i is set so that adding 26 makes the next record start 8
				// characters after the marker.
				if(ptDouble.typeItem==5)
				{
					for(place = i+1;strload.charAt(place)!='#'&&strload.charAt(place+3)!='#';place+=6)
					{
						
						ptDouble.addlstPoint(Integer.parseInt(strload.substring(place,place+3),16),Integer.parseInt(strload.substring(place+3,place+6),16));
					}
					
					R = Integer.parseInt(strload.substring(place+1,place+3),16);
					G = Integer.parseInt(strload.substring(place+3,place+5),16);
					B = Integer.parseInt(strload.substring(place+5,place+7),16);
					i = place +8 -26;
				}else{
					
					ptDouble.x = Integer.parseInt(strload.substring(i+1,i+4),16);			
					ptDouble.y = Integer.parseInt(strload.substring(i+4,i+7),16);
					ptDouble.x2 = Integer.parseInt(strload.substring(i+7,i+10),16) - ptDouble.x;
					ptDouble.y2 = Integer.parseInt(strload.substring(i+10,i+13),16) - ptDouble.y;
					R = Integer.parseInt(strload.substring(i+13,i+15),16);
					G = Integer.parseInt(strload.substring(i+15,i+17),16);
					B = Integer.parseInt(strload.substring(i+17,i+19),16);
					
				}
				// The row colours come from the plugin's colour lookup for the parsed RGB.
				ptDouble.setColor(LibPlugin.getDefault().getColor(new RGB(R,G,B)));			
				TableItem item;
				item = new TableItem(tblListeItem,SWT.NONE);	
				item.setData("PointData",ptDouble); //$NON-NLS-1$
				item.setText(TYPE_NAME[ptDouble.typeItem]);
				item.setBackground(ptDouble.currentColor);
				item.setForeground(ptDouble.invertedColor);
			}			
		}

	
	


	/**
	 * Blinks one shape by swapping its current colour between inverted and default ten times, 300
	 * ms apart, about three seconds in all. Colour changes and redraws run on the UI thread
	 * through syncExec. After stopThread it returns only following a step that set the default
	 * colour, so the shape never stays inverted; a full run also ends on the default colour.
	 */
	protected class DrawThread extends Thread {
		private boolean stopThread=false;
		protected PointDouble pointDouble;
		protected Color colorDefault;
		protected Color colorInverse;
		public void stopThread()
		{
			stopThread=true;
		}
		/**
		 * The two colours are read on the UI thread first, so every later swap uses the same pair.
		 */
		public void run()
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					colorDefault = pointDouble.defaultColor;
					colorInverse = pointDouble.invertedColor;
				}});
			
			for(int i=0; i<10;i++)
			{
				// Even steps show the inverted colour and odd steps the default, starting with
				// inverted.
				final boolean showDefaultColor = (i%2==1);
				try {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							if(showDefaultColor) {
								pointDouble.currentColor = colorDefault;
							}else{
								pointDouble.currentColor = colorInverse;
							}
							// The panel may be closed while the thread is still sleeping, so the
							// redraw is skipped once the canvas is disposed.
							if( canvas.isDisposed() == false) {
								canvas.redraw();
							}
						}});		
					
					Thread.sleep(300);
					if(stopThread && showDefaultColor) {
						return;
					}
				
				} catch (InterruptedException e) {
					LibPlugin.log("Erreur",e); //$NON-NLS-1$
				}	
			}
		}
		/**
		 * Must be called before start; run reads the colours of this shape.
		 */
		public void setPointDouble(PointDouble pointDouble) {
			this.pointDouble=pointDouble;			
		}
	}
	


	

}
